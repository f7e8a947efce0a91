/*
 * Displays a photo in a zoomable view and keeps a set of tags on it, each at a position on the
 * grid addTagAt produces, 0 to 99 on each axis. Tags live in the tags list plus two lookup maps
 * keyed by id and by view, which addTag and removeTag keep in step; refreshTags rebuilds every tag
 * view from that list and maps grid positions onto the screen through the current zoom. A tap in
 * scrollBy either opens the friend picker for the pending box, selects an editable tag or starts a
 * new box through addTagAt, and the chosen friend comes back in onActivityResult. saveAndFinish
 * compares tags with originalTags, the snapshot taken in onCreate, and uploads only the
 * difference.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.sonyericsson.zoom.ImageZoomView;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.TagData;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.gui.ItemImageController;
import com.elrefen.android.gui.ItemImagePosition;
import com.elrefen.android.gui.TagLayout;
import com.elrefen.comms.ImagePool;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows a zoomable photo and lets the user view, add and remove its tags.
 */
public class TagPhotoActivity2
	extends ElrefenActivity
	implements ItemImageController
{

	private Uri photoUri;
	private String photoId;
	private Bitmap photoBitmap;
	private PhotoData photoData;
	private Button saveButton;
	private ImageZoomView zoomView;
	private RelativeLayout photoLayout;
	private EditText titleEdit;
	private TextView previewText;
	private TagLayout tagLayout;
	private LinearLayout topLayout;
	/**
	 * Posted by updateZoomControls 1.5 seconds after each show; created once in onCreate together
	 * with the zoom controls.
	 */
	Runnable hideZoomTask;
	/**
	 * Pixel size of one grid cell and a vertical shift, recomputed in loadImage and refreshTags
	 * from zoomView.b() and zoomView.c(); refreshTags divides by 100, matching the 0 to 99 tag
	 * grid.
	 */
	private int offsetY = 0;
	private int cellWidth = 0;
	private int cellHeight = 0;
	public static final String TAG = "TagPhotoActivity2";
	/**
	 * Request code sent by openFriendPicker and matched again in onActivityResult.
	 */
	private static final int PHOTO_SELECT_FRIEND = 283674897;
	private static final int MODE_ADD = 0;
	private static final int MODE_VISUALIZE = 1;

	/**
	 * MODE_ADD decodes the photo from a stream and MODE_VISUALIZE is read-only; any other value
	 * from the intent gives the editable view of an existing photo.
	 */
	private int mode = MODE_ADD;
	public static final int ACTIVITY_RESULT_TAG = 1;
	protected final Handler handler = new TagPhoto2Handler(this);

	/**
	 * Every tag shown, in drawing order; tagsById and tagsByView index the same Tag objects and
	 * must change together through addTag and removeTag.
	 */
	public List tags = new ArrayList();
	/**
	 * Pending box the user placed but has not yet given a friend; it is not in tags, so it is
	 * never saved.
	 */
	Tag newTag;
	/**
	 * Grid position of newTag, saved before the friend picker opens, because onActivityResult
	 * builds the real tag from these two values.
	 */
	int newTagY;
	int newTagX;
	/**
	 * Copy of the selected tag that carries the delete button view, rebuilt on each refreshTags;
	 * selectedTagId is what marks the selection, with -1 meaning none.
	 */
	Tag selectedTag;
	public Map tagsById = new HashMap();
	public Map tagsByView = new HashMap();
	/**
	 * Tags received from photoData in onCreate, keyed by id; saveAndFinish compares the current
	 * tags against this map.
	 */
	public Map originalTags = new HashMap();
	ZoomControls zoomControls;
	com.sonyericsson.zoom.b zoomState;
	private com.sonyericsson.zoom.d zoomGestureDetector;
	private int pendingTagId = -1;
	long selectedTagId = -1l;

	private void addTag(Tag tag)
	{
		// A tag with an id already present first removes the old entry from all three collections,
		// so the list never holds two tags for one id and the old view no longer maps to a tag.
		if (tagsById.containsKey(tag.id))
			removeTag((Tag) tagsById.get(tag.id));
		tags.add(tag);
		tagsById.put(tag.id, tag);
		tagsByView.put(tag.view, tag);
	}

	private boolean loadImage(Uri uri)
	{

		InputStream inputStream;
		// Stays true unless the file is missing; a null stream or undecodable data leaves
		// photoBitmap as it was and still returns true.
		boolean hasImage = true;
		try
		{
			// this is just the image stream
			inputStream = ElrefenDataManager.openStreamOrNull(uri);
			if (inputStream != null)
			{
				BitmapFactory.Options o = new BitmapFactory.Options();
				// Purgeable, input-shareable decoding lets Android reclaim the pixel memory of
				// this bitmap and decode it again when it is needed.
				o.inPurgeable = true;
				o.inInputShareable = true;
				photoBitmap = BitmapFactory.decodeStream(inputStream, null, o);
			}
			if (photoBitmap != null)
			{
				zoomView.a(photoBitmap);
				// These cell sizes use a divisor of 20; refreshTags overwrites them with a divisor
				// of 100 before it positions any tag.
				cellWidth = zoomView.b() / 20;
				cellHeight = zoomView.c() / 20;
				offsetY = Math.max(zoomView.b(),zoomView.c()) / 10;
			}
		}
		catch (final FileNotFoundException e)
		{
			Log.e(TAG, "File not found");
			hasImage = false;
		}
		return hasImage;
	}

	private void addTagAt(float x, float y)
	{
		// Reverses the transform refreshTags applies: each scale is the zoom factor times the view
		// size over imgWidth or imgHeight, and each margin is the scaled pan point minus half the
		// view.
		int viewWidth = zoomView.getWidth();
		int viewHeight = zoomView.getHeight();
		int imgWidth = zoomView.b();
		int imgHeight = zoomView.c();
		float scaleY = zoomState.a().b(zoomState.c()) * viewHeight / imgHeight;
		float scaleX = zoomState.a().a(zoomState.c()) * viewWidth / imgWidth;
		float displayedImageTop = zoomState.a().b() * imgHeight * scaleY;
		float displayedImageLeft = zoomState.a().a() * imgWidth * scaleX;
		int topMargin = (int) displayedImageTop - viewHeight / 2;
		int leftMargin = (int) displayedImageLeft - viewWidth / 2;
		// Converts the touch into grid percent: with scaleX 1, imgWidth 400 and leftMargin 0, a
		// touch at x 100 gives 100 * 100 / 400 = 25. Touches outside the picture fall outside 0 to
		// 99 and create no box.
		int x1 = (int) ((x + leftMargin) * 100 / (scaleX * imgWidth));
		int y1 = (int) ((y + topMargin) * 100 / (scaleY * imgHeight));
		if( x1 >= 0 && x1 < 100 && y1 >= 0 && y1 < 100)
		{
			newTag = new Tag(-1l, "", x1, y1, true);
		 	refreshTags();
		}
		// Cancels any earlier message 1000 so only one is pending, then queues a new one for two
		// seconds later, even when no box was created.
		this.handler.removeMessages(1000);
		this.handler.sendMessageDelayed(handler.obtainMessage(1000), 2000);
	}

	@Override
	protected final void bindViews()
	{
		zoomView = (ImageZoomView) this.findViewById(R.id.zoomview);
		saveButton = (Button) this.findViewById(R.id.bt_save);
		titleEdit = (EditText) this.findViewById(R.id.et_title);
		// Caption input is capped at 64 characters.
		titleEdit.setFilters(new InputFilter[]
		{new InputFilter.LengthFilter(64)}) ;
		// Focus moves from the title field to the photo layout so the field does not start out
		// focused.
		titleEdit.clearFocus();
		previewText = (TextView) this.findViewById(R.id.tv_preview);
		topLayout = (LinearLayout) this.findViewById(R.id.ll_top);
		topLayout.setFocusable(true);
		photoLayout = (RelativeLayout) this.findViewById(R.id.rl_photo);
		photoLayout.requestFocus();
		tagLayout = (TagLayout) this.findViewById(R.id.item_layout);
		// Starts the tag layout with no offset and unit scale until refreshTags supplies the zoom
		// transform.
		tagLayout.rescaleTags(0, 0, 1f, 1f);
	}

	/**
	 * The pending new-tag box is dropped; a tag made from it is already in tags.
	 */
	static void commitNewTag(TagPhotoActivity2 activity)
	{
		activity.newTag = null;
	}

	/**
	 * Unselects the tag, so the next redraw shows it without its delete button.
	 */
	static void removeSelectedTag(TagPhotoActivity2 activity)
	{
		activity.selectedTagId = -1l;
	}

	/**
	 * Drops the reference to the delete-button copy made in refreshTags; selectedTagId is left
	 * unchanged.
	 */
	static void clearSelectedTag(TagPhotoActivity2 activity)
	{
		activity.selectedTag = null;
	}

	/**
	 * Shows the zoom controls again and restarts their 1.5 second hide timeout.
	 */
	static void updateZoomControls(TagPhotoActivity2 activity)
	{
		activity.zoomControls.show();
		activity.handler.postDelayed(activity.hideZoomTask, 1500L);
	}

	private void addTagToLayout(Tag tag)
	{
		tagLayout.addTag(tag);
	}

	/**
	 * Puts the zoom state back to fixed defaults and notifies observers once, after all fields are
	 * set; both onCreate and loadData call this.
	 */
	private void resetZoom()
	{
		zoomState.a().c(.5f);
		zoomState.a().d(.5f);
		zoomState.a().e(1f);
		zoomState.b(0f, 0f);
		zoomState.a().notifyObservers();
	}

	private void removeTag(Tag tag)
	{
		tags.remove(tag);
		tagsById.remove(tag.id);
		tagsByView.remove(tag.view);
	}

	/**
	 * Holds a tag's id, label, grid position and editable flag; the view, mapped point and size it
	 * draws with are inherited from ItemImagePosition.
	 */
	public static final class Tag extends ItemImagePosition implements Parcelable
	{
		public static final Parcelable.Creator CREATOR = new TagPhoto2TagCreator();
		long id;
		String text;
		public int x;
		public int y;
		boolean editable;

		public Tag(long id, String text, int x, int y, boolean editable)
		{
			this.id = id;
			this.text = text;
			this.x = x;
			this.y = y;
			this.editable = editable;
		}

		/**
		 * Copies only the five fields declared here; the view and layout data are left for the
		 * caller to set, as refreshTags does.
		 */
		public Tag(Tag tag)
		{
			this.id = tag.id;
			this.text = tag.text;
			this.x = tag.x;
			this.y = tag.y;
			this.editable = tag.editable;
		}

		public boolean containsPoint(int x, int y)
		{
			// The box is centred horizontally on mappedPoint[0] and runs down from mappedPoint[1],
			// with left and top edges inclusive. With mappedPoint (100, 50), width 40 and height
			// 20, x 80 to 119 and y 50 to 69 are hits.
			return x >= mappedPoint[0] - width / 2 && x < mappedPoint[0] - width / 2 + width && y >= mappedPoint[1]
				&& y <  mappedPoint[1] + height;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// The Parcel constructor below reads the fields in this exact order, so the two must
			// change together.
			dest.writeLong(id);
			dest.writeString(text);
			dest.writeInt(x);
			dest.writeInt(y);
			dest.writeByte((byte) (editable ? 1 : 0));
		}

		public Tag(Parcel parcel)
		{
			this.id = parcel.readLong();
			this.text = parcel.readString();
			this.x = parcel.readInt();
			this.y = parcel.readInt();
			// Any byte other than 1 reads as not editable.
			this.editable = parcel.readByte() == 1;
		}
	
	}

	@Override
	final void loadData()
	{
		// Only resets the zoom; onCreate is where tags are loaded.
		resetZoom();
	}

	@Override
	protected final void bindLogoClick()
	{
		saveButton.setOnClickListener(new TagPhoto2DoneListener(this));
	}

	final void refreshTags()
	{
		// Discards all tag views and builds new ones, so tag.view values from earlier passes
		// become stale.
		tagLayout.removeAllViews();
		cellWidth = zoomView.b() / 100;
		cellHeight = zoomView.c() / 100;
		offsetY = Math.max( zoomView.c(),zoomView.b())  / 10;
		for (Iterator it = tags.iterator(); it.hasNext();)
		{
			Tag tag = (Tag) it.next();
			TextView v = new TextView(this);
			v.setTextColor(Color.BLACK);
			v.setText(tag.text);
			v.setBackgroundResource(R.drawable.tag);
			tag.view = v;
			// Places the label at the centre of its grid cell plus half of offsetY: with cellWidth
			// 8, x 25 gives 25 * 8 + 4 = 204 before zoom scaling.
			tag.setPosition(tag.x * cellWidth + cellWidth / 2, tag.y * cellHeight + cellHeight/2 + offsetY/2, Gravity.CENTER);
			addTagToLayout(tag);
			if( this.selectedTagId == tag.id){
				// The selected tag gets a second entry: a copy whose view is the delete button,
				// added after the label at the same spot. selectedTag holds that copy, not the Tag
				// in tags.
				tag = this.selectedTag = new Tag(tag);
				ImageView clearImage = new ImageView(this);
				clearImage.setImageResource(R.drawable.delete_button);
				tag.view = clearImage;
				tag.setPosition(tag.x * cellWidth + cellWidth / 2, tag.y * cellHeight  + cellHeight/2  + offsetY/2, Gravity.CENTER);
				clearImage.setOnClickListener(new TagPhoto2ResetListener(this));
				addTagToLayout(tag);
			}
		}
		if (newTag != null)
		{
			// The pending box is drawn 1.5 cells wide and tall and sits three quarters of a cell
			// above its grid point.
			newTag.view = new ImageView(this);
			((ImageView) newTag.view).setImageResource(R.drawable.box);
			newTag.view.setLayoutParams(new LayoutParams(cellWidth + cellWidth/2, cellHeight + cellHeight/2));
			newTag.setPosition(newTag.x * cellWidth , newTag.y * cellHeight - cellHeight + cellHeight/2/2 + offsetY/2, Gravity.CENTER);
			addTagToLayout(newTag);
			// add accept button
			Tag tag = new Tag(newTag);
			tag.text = resources.getString(R.string.add_tag_photo);
			TextView v = new TextView(this);
			v.setTextColor(Color.BLACK);
			v.setText(tag.text);
			v.setBackgroundResource(R.drawable.tag);
			tag.view = v;
			tag.setPosition(tag.x * cellWidth , tag.y * cellHeight - cellHeight + cellHeight/2/2 + offsetY/2, Gravity.CENTER);
			tag.yOffset = newTag.height;
			// Clicking the accept label runs TagPhoto2SelectListener; the box itself has no click
			// listener and is hit only through scrollBy.
			v.setOnClickListener(new TagPhoto2SelectListener(this));
			addTagToLayout(tag);
		}
		// Applies the same transform as addTagAt in the forward direction: the negated margins and
		// the scales map layout positions onto the zoomed picture.
		int viewWidth = zoomView.getWidth();
		int viewHeight = zoomView.getHeight();
		int imgWidth = zoomView.b();
		int imgHeight = zoomView.c();
		float scaleY = zoomState.a().b(zoomState.c()) * viewHeight / imgHeight;
		float scaleX = zoomState.a().a(zoomState.c()) * viewWidth / imgWidth;
		float displayedImageTop = zoomState.a().b() * imgHeight * scaleY;
		float displayedImageLeft = zoomState.a().a() * imgWidth * scaleX;
		int topMargin = (int) displayedImageTop - viewHeight / 2;
		int leftMargin = (int) displayedImageLeft - viewWidth / 2;
		tagLayout.rescaleTags(-leftMargin, -topMargin, scaleX, scaleY);
		photoLayout.invalidate();
	}

	@Override
	protected final void handleError(ElrefenError error)
	{
		Log.d(TAG, "Error received " + error.getCode());
		super.handleError(error);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case PHOTO_SELECT_FRIEND:
			switch (resultCode)
			{
				// A tag is created only for FRIEND_LIST_RESULT with a uid extra other than -1;
				// other results add nothing.
				case FRIEND_LIST_RESULT:
				if (data != null)
				{
					long id = data.getLongExtra("uid", -1);
					if (id != -1)
					{
						String name = data.getStringExtra("fullname");
						// Builds the tag at the grid position saved in scrollBy. An existing tag
						// for the same friend is replaced, and saveAndFinish then sees the
						// replacement as a move.
						this.addTag(new Tag(id, name, newTagX, newTagY, true));
						this.refreshTags();
						// Sends message 1000 at once, not after the two-second delay that addTagAt
						// uses.
						handler.sendMessage(handler.obtainMessage(1000));
					}
				}
				break;
			}
			break;
		}
	}
	public static final int FRIEND_LIST_RESULT = 320487;

	final void openFriendPicker()
	{
		Intent intent = new Intent(this,FriendListActivity.class);
		intent.putExtra("title","Select a friend to add");
		intent.putExtra("include_profile", true);
		intent.putExtra("from_tag", true);
		startActivityForResult(intent,PHOTO_SELECT_FRIEND);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.screen_tagphoto2);
		this.bindViews();
		bindLogoClick();
		Intent intent = this.getIntent();
		if (intent != null)
		{
			photoId = intent.getStringExtra("photo_id");
			mode = intent.getIntExtra("mode", MODE_ADD);
			if (photoId != null)
			{
				if (mode == MODE_ADD)
				{
					String uri = intent.getStringExtra("photo_uri");
					if (uri != null)
					{
						photoUri = Uri.parse(uri);
						if (photoUri != null)
						{
							// finish() only schedules the close, so the rest of onCreate still
							// runs.
							if (!loadImage(photoUri))
							{
								Log.e(TAG, "Couldn't load image " + photoUri + "!");
								finish();
							}
						}
						previewText.setVisibility(View.GONE);
						titleEdit.setVisibility(View.VISIBLE);
						saveButton.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					String uri = intent.getStringExtra("photo_uri");
					if (uri != null)
					{
						// Non-add modes take the bitmap from the ImagePool cache alone and do not
						// fetch it.
						if (!ImagePool.isCached(uri))
						{
							Log.e(TAG, "Couldn't load image " + uri + "!");
							finish();
						}
						else
						{
							photoBitmap = ImagePool.getCachedBitmap(uri);
							zoomView.a(photoBitmap);
							cellWidth = zoomView.b() / 20;
							cellHeight = zoomView.c() / 20;
							offsetY = Math.max(zoomView.b(),zoomView.c()) / 10;
						}
						// A caption reading null, in any letter case, is shown as empty in both
						// branches below.
						PhotoData photoData = (PhotoData) intent.getParcelableExtra("photo_data");
						if (mode == MODE_VISUALIZE)
						{
							// hide title display tags
							String caption = photoData.getCaption();
							if (caption != null && caption.length() > 0 && !caption.equalsIgnoreCase("null"))
								previewText.setText(photoData.getCaption());
							else
								previewText.setText("");
							previewText.setVisibility(View.VISIBLE);
							titleEdit.setVisibility(View.GONE);
							saveButton.setVisibility(View.GONE);
						}
						else
						{
							// edit title, save button
							String caption = photoData.getCaption();
							if (caption != null && caption.length() > 0 && !caption.equalsIgnoreCase("null"))
								titleEdit.setText(photoData.getCaption());
							else
								titleEdit.setText("");
							previewText.setVisibility(View.GONE);
							titleEdit.setVisibility(View.VISIBLE);
							saveButton.setVisibility(View.VISIBLE);
							// The caption can be edited only when photoData.isVisible() is true.
							titleEdit.setEnabled(photoData.isVisible());
							titleEdit.setClickable(photoData.isVisible());
							titleEdit.setFocusable(photoData.isVisible());
							titleEdit.clearFocus();
							photoLayout.requestFocus();
						}
						this.photoData = photoData;
					}
				}
			}
		}
		// Links the zoom objects with zoomView in both directions; zoomGestureDetector becomes the
		// view's touch listener and is handed this activity, which implements the
		// ItemImageController callbacks below.
		zoomState = new com.sonyericsson.zoom.b();
		zoomGestureDetector = new com.sonyericsson.zoom.d(getApplicationContext());
		zoomGestureDetector.a(zoomState);
		zoomGestureDetector.a(this);
		zoomState.a(this);
		zoomView.a(zoomState.a());
		zoomView.setOnTouchListener(zoomGestureDetector);
		zoomState.a(zoomView.a());
		resetZoom();
		RelativeLayout.LayoutParams zoomControlsParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		zoomControlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomControlsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The controls and hideZoomTask are created only when zoomControls is still null.
		if (zoomControls == null)
		{
			zoomControls = new ZoomControls(this);
			zoomControls.setVisibility(View.GONE);
			zoomControls.setZoomSpeed(0);
			hideZoomTask = new TagPhoto2HideRunnable(this);
			zoomControls.setOnZoomInClickListener(new TagPhoto2ZoomInListener(this));
			zoomControls.setOnZoomOutClickListener(new TagPhoto2ZoomOutListener(this));
		}
		photoLayout.addView(this.zoomControls, zoomControlsParams);
		if (this.mode != MODE_ADD)
		{
			// Tags from the photo go into tags and originalTags as the same objects, so only a
			// replacement through addTag makes saveAndFinish report a changed position.
			Collection thumbs = photoData.getThumbnails();
			for (Iterator it = thumbs.iterator(); it.hasNext();)
			{
				TagData tagData = (TagData) it.next();
				Tag tag = new Tag(tagData.id, tagData.name, tagData.x, tagData.y, tagData.editable);
				this.addTag(tag);
				originalTags.put(tag.id, tag);
			}
			this.refreshTags();
		}
		else
			return;
	}

	/**
	 * Deletes the selected tag from all three collections and clears the selection, and does
	 * nothing when no tag has selectedTagId. originalTags keeps the tag, so saveAndFinish reports
	 * it.
	 */
	protected final void disconnectService()
	{
		Tag tag = (Tag) tagsById.get(selectedTagId);
		if(tag != null)
		{
			removeTag(tag);
			selectedTagId = -1l;
		}
	}


	protected final void saveAndFinish()
	{
		if (serviceBinder != null)
		{
			// Starts from an empty PhotoData that carries only the caption and the changes found
			// below.
			PhotoData photoData = new PhotoData();
			photoData.setCaption(titleEdit.getText().toString());
			// add tag
			Iterator it = tags.iterator();
			Tag tag;
			while(it.hasNext())
			{
				tag = (Tag) it.next();
				// New ids go to addThumbnail; known ids go to both addImage and addThumbnail only
				// when their grid position differs. An original at (10, 20) replaced at (30, 20)
				// appears in both.
				if(!this.originalTags.containsKey(tag.id))
					photoData.addThumbnail(tag.id, tag.x, tag.y, "", tag.editable);
				else
				{
					Tag original = (Tag) this.originalTags.get(tag.id);
					if(original.x != tag.x || original.y != tag.y){
						photoData.addImage(tag.id, tag.x, tag.y, "", tag.editable);
						photoData.addThumbnail(tag.id, tag.x, tag.y, "", tag.editable);
					}
				}
			}
			// Originals whose id is gone from tagsById are passed to addImage with their original
			// position.
			Collection c = this.originalTags.values();
			Iterator it2 = c.iterator();
			while(it2.hasNext())
			{
				tag = (Tag) it2.next();
				if(!this.tagsById.containsKey(tag.id))
				{
					photoData.addImage(tag.id, tag.x, tag.y, "", tag.editable);
				}
			}
			try
			{
				serviceBinder.uploadPhotoData(photoId, photoData);
			}
			catch (RemoteException e)
			{
			}
			// The caller gets the same change set under ACTIVITY_RESULT_TAG; without a binder no
			// result is set, but the activity still finishes.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("photo_data", photoData);
			this.setResult(ACTIVITY_RESULT_TAG, resultIntent);
		}
		this.finish();
	}

	@Override
	public final void reset()
	{
	}

	@Override
	public final boolean canScrollHorizontally()
	{
		return true;
	}

	@Override
	public final boolean canScrollVertically()
	{
		return true;
	}

	@Override
	public final void scrollBy(float currentX, float currentY)
	{
		// Checks the point in order: the pending box opens the friend picker, an editable tag
		// under it becomes selected, and empty space starts a new box. MODE_VISUALIZE ignores the
		// point entirely.
		if(mode != MODE_VISUALIZE)
		{
			if(this.newTag != null && newTag.containsPoint((int)currentX, (int) currentY))
			{
				this.newTagX = newTag.x;
				this.newTagY = newTag.y;
				openFriendPicker();
			}else{
				ItemImagePosition tag = tagLayout.findTagAt((int)currentX, (int)currentY); 	
				if(tag != null ){
					if( ((Tag)tag).editable){
						selectedTagId = ((Tag) tag).id;
						// Message 1001 is queued two seconds later; tags that are not editable are
						// ignored.
						handler.sendMessageDelayed(handler.obtainMessage(1001), 2000);
						Logger.logDebug(TAG, ((Tag)tag).text + " clicked!");
						refreshTags();
					}
				}else{
					// The new box is placed 25 density-scaled pixels above the point.
					addTagAt(currentX, currentY - 25.0f * density);
				}
			}	
		}
	}

	@Override
	public final void stopScrolling()
	{
		// Rebuilds the tag views once scrolling stops, so they follow the new zoom transform.
		refreshTags();
	}
}
