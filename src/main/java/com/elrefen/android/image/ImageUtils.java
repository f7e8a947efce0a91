/*
 * Decodes images into bitmaps sized for the display, and builds small avatar bitmaps with rounded
 * corners. loadPhoto reads the asset twice. The first decode reads only the bounds to learn the
 * source size, and the second decodes with a sample size derived from DisplaySettings.
 * createAvatar crops the decoded image to a square placed by percentage, scales it to 60x60 and
 * cuts rounded corners with a static mask. The mask, its canvas and its paint are built once in
 * the static initialiser and reused by every createAvatar call, so changing them alters every
 * later avatar.
 */
package com.elrefen.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.elrefen.android.client.ElrefenDataManager;
import com.elrefen.android.client.data.ContentStream;
import com.elrefen.android.client.util.Logger;
import com.elrefen.comms.DisplaySettings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

    /**
     * Canvas over the mask; it is used only during static initialisation to paint the rounded
     * rectangle.
     */
    private static Canvas maskCanvas;
    /**
     * A 60x60 rounded rectangle whose alpha decides which avatar pixels survive; its size matches
     * buttonSize in createAvatar.
     */
    private static Bitmap mask;
    /**
     * After initialisation this paint carries DST_IN, so drawing the mask keeps destination pixels
     * only where the mask is opaque.
     */
    private static Paint maskPaint;

    static {
        mask = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);

        maskCanvas = new Canvas(mask);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Any opaque colour works, because under DST_IN only the mask's alpha matters.
        maskPaint.setColor(0xFFFF0000);
        // Corner radius of 8 pixels on the 60-pixel square.
        maskCanvas.drawRoundRect(new RectF(0, 0, 60, 60),
                8, 8, maskPaint);

        // The transfer mode is set after the rectangle is drawn, so the mask itself was painted
        // normally; from here on the paint is used only for compositing in createAvatar.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Returns a bitmap downsampled toward the display size, or null when the asset can't be opened
     * or decoded; an OutOfMemoryError is reported and then rethrown.
     */
    public static Bitmap loadPhoto(Uri uriPhoto) {

        ContentStream content = null;
        Bitmap bitmap = null;

        try {

            // The asset is opened twice because the bounds-only decode consumes the stream.
            content = ElrefenDataManager.openAvatarAsset(uriPhoto);

            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decodes only the header, so outWidth and outHeight are filled in without allocating
            // pixels.
            o.inJustDecodeBounds = true;
            o.inPurgeable = true;
            o.inInputShareable = true;
            BitmapFactory.decodeStream(content.stream , null, o);

            // close stream from first decode attempt
            content.stream.close();

            // get the width and height of the source image
            final int width = o.outWidth;
            final int height = o.outHeight;
            int inSampleSize = 1;

            Logger.logInfo("ImageUtils","Default Values width:" +
            		DisplaySettings.getInstance().getHeight() +
                    " heigth:" + DisplaySettings.getInstance().getWidth());

            // Landscape and square images are compared against the display height and portrait ones
            // against the width. Images within bounds keep a scale of 1.
            if (width >= height && width > DisplaySettings.getInstance().getHeight()) {
            	// Integer division gives the factor. A 2000x1000 image against a bound of 800
            	// gives 2000/800 = 2, while 1500/800 gives 1, so no downsampling happens below
            	// twice the bound; the decoder may round the factor down to a power of two.
            	inSampleSize = width / DisplaySettings.getInstance().getHeight();
            	Logger.logInfo("ImageUtils","Width is larger:" +
    	            	width +
    	                " default width: " +
    	                DisplaySettings.getInstance().getHeight() +
    	                " scale:" + inSampleSize);
            } else if(height > width && height > DisplaySettings.getInstance().getWidth()) {
                inSampleSize = height / DisplaySettings.getInstance().getWidth();
                Logger.logInfo("ImageUtils","Heigth is larger:" +
    		                height +
    		                " default heigth: " +
    		                DisplaySettings.getInstance().getWidth() +
    		                " scale:" + inSampleSize);
            }

            Logger.logInfo("ImageUtils","Photorization goal scale:" +
            		inSampleSize +
            		" width:" +
            		width/inSampleSize +
            		" heigth:" +
            		height/inSampleSize);

            Logger.logInfo("ImageUtils","Unphotorized bitmap density:" +
                    o.inDensity +
                    " width:" + o.outWidth +
                    " heigth:" + o.outHeight);

            // decode the image again, downsampled by the computed scale
            BitmapFactory.Options options = new BitmapFactory.Options();

            // use the sample size
            options.inSampleSize = inSampleSize;

            // set various memory usage options
            options.inPurgeable = true;
            // A 16 KB scratch buffer for the decoder, allocated on every call.
            options.inTempStorage = new byte[16*1024];
            options.inInputShareable = true;

            // Reopens the asset so the real decode starts from the beginning; the stream from the
            // bounds pass was closed above.
            content = ElrefenDataManager.openAvatarAsset(uriPhoto);

            bitmap = BitmapFactory.decodeStream(content.stream, null, options);

            Logger.logInfo("ImageUtils","Photorized bitmap heigth:" +
            	bitmap.getHeight() +
            	" width:" +
            	bitmap.getWidth());

            return bitmap;
        } catch (FileNotFoundException e) {
            Log.e("ImageUtils", "File Not Found " + uriPhoto.toString() + " to " + uriPhoto, e);
            return null;
        } catch (IOException e) {
            Log.e("ImageUtils", "Error resizing image " + uriPhoto.toString() + " to " + uriPhoto, e);
            return null;
        } catch (Exception e) {
            // Unlike the two handlers above, this one does not return, so control goes on to the
            // crash report below and then returns null.
            Log.e("ImageUtils", "Error loading photo data " + uriPhoto.toString(), e);
        } catch (OutOfMemoryError oom) {
        	// OutOfMemoryError is not an Exception, so only this handler sees it; after reporting,
        	// it rethrows so the caller still fails.
        	Logger.reportSilentError("ImageUtils","Crashed photorizing " + uriPhoto.toString(), oom);
        	throw oom;
        } finally {
            // Closes whichever stream content holds last, which is the second one after a
            // successful reopen.
            if(content != null && content.stream != null) {
                try {
                    content.stream.close();
                } catch (IOException e) {
                    Log.e("ImageUtils", e.getMessage(), e);
                }
            }
        }

        // Reached only from the generic Exception handler; bitmap is non-null here only if the
        // failure came after the second decode.
        if (bitmap != null) {
            return bitmap;
        }

        Logger.reportCrash("ImageUtils","Photorize returning NULL " + uriPhoto.toString());

        return null;
    }

    /**
     * Returns a 60x60 ARGB_8888 avatar with rounded corners, or null if the stream does not
     * decode. The percentages place the centre of the square crop along the longer side, and
     * negative values mean 50.
     */
    public static Bitmap createAvatar(final InputStream in,
            int horizontalPercentage, int verticalPercentage){
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPurgeable = true;
        o.inInputShareable = true;
        Bitmap originalBitmap = BitmapFactory.decodeStream(in, null, o);
        if (originalBitmap == null){
            return null;
        }

        if (horizontalPercentage < 0) {
            horizontalPercentage = 50;
        }

        if (verticalPercentage < 0) {
            verticalPercentage = 50;
        }

        int buttonSize = 60; //pixels
        int cropWitdh = originalBitmap.getWidth();
        int cropHeight = originalBitmap.getHeight();
        int cropX = 0;
        int cropY = 0;

        // The crop is a square as long as the shorter side, and only the longer axis gets an
        // offset. Example: a 400x1000 portrait with verticalPercentage 30 gives cropHeight 400 and
        // cropY = 1000*30/100 - 200 = 100.
        if (originalBitmap.getHeight() > originalBitmap.getWidth()) {
            cropHeight = originalBitmap.getWidth();
            cropY = originalBitmap.getHeight() * verticalPercentage / 100 - cropHeight / 2;
        } else {
            // Square images take this branch too; their offset is clamped to 0 below, so the
            // percentage has no effect on them.
            cropWitdh = originalBitmap.getHeight();
            cropX = originalBitmap.getWidth() * horizontalPercentage / 100 - cropWitdh / 2;
        }

        // Offsets are clamped at both edges, so a percentage near 0 or 100 crops at that edge.
        cropX = Math.max(0, Math.min(originalBitmap.getWidth() - cropWitdh, cropX));
        cropY = Math.max(0, Math.min(originalBitmap.getHeight() - cropHeight, cropY));

        // The clamps above keep this rectangle inside the source bitmap.
        Bitmap crop = Bitmap.createBitmap(originalBitmap, cropX, cropY, cropWitdh, cropHeight);
        // Passing true filters while scaling to the mask's 60-pixel size, which smooths the
        // result.
        Bitmap scaleBitmap = Bitmap.createScaledBitmap(crop, buttonSize, buttonSize, true);
        // A fresh ARGB_8888 target lets the corner pixels become transparent, whatever config the
        // decoded image had.
        Bitmap newBitmap = Bitmap.createBitmap(buttonSize, buttonSize, Bitmap.Config.ARGB_8888);

        Canvas newCanvas = new Canvas(newBitmap);

        newCanvas.drawBitmap(scaleBitmap, 0, 0, null);

        // Under DST_IN the avatar pixels outside the rounded mask get zero alpha, leaving the
        // corners transparent.
        newCanvas.drawBitmap(mask, 0, 0, maskPaint);

        Logger.logVerbose("ImageUtils","Created bitmap " +
        		"width:" + newBitmap.getWidth() +
        		" height: " + newBitmap.getHeight()+
        		" density: " + newBitmap.getDensity() +
                " config: " + newBitmap.getConfig());

        return newBitmap;
    }



}
