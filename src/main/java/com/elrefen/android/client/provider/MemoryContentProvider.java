/*
 * Exposes files in a per-package directory through a content provider, allowing them to be opened
 * or deleted by wildcard. onCreate picks the directory: it uses /sdcard when external storage is
 * mounted and /data otherwise, creating it if missing. openFile resolves the URI path under that
 * directory and turns the mode string into descriptor flags. delete splits the URI into a
 * directory and a wildcard name and removes the matching entries. Both refuse targets whose
 * canonical path leaves the storage directory; query, insert, update and getType return null or
 * zero.
 */
package com.elrefen.android.client.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MemoryContentProvider extends ContentProvider {
    /**
     * Set in onCreate; delete uses it only as a fallback when storageDir is null.
     */
    private Context context;
    // Locate the files under data/{package_name}/files.
    protected File          storageDir;

    // Turns a wildcard pattern (* and ?) into a regular expression.
    private static String toRegex(String pattern) {
        // Example: "a*.txt" becomes "a.*\.txt", so the dot is matched literally while the star
        // matches any run of characters.
        StringBuffer buffer = new StringBuffer();
        char[] chars = pattern.toCharArray();
        for (int counter = 0;counter < chars.length;counter++) {
            if (chars[counter] == '*') {
                buffer.append(".*");
            }
            else if (chars[counter] == '?') {
                buffer.append(".");
            }
            else if ("+()^$.{}[]|\\".indexOf(chars[counter]) != -1) {
                buffer.append('\\').append(chars[counter]);
            }
            else {
                buffer.append(chars[counter]);
            }
        }
        return buffer.toString();
    }

    // Tells whether the given file lies at or below the base directory.
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator keeps a sibling such as ".../files2" from passing as inside
            // ".../files".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        }
        catch (IOException e) {
            // A path that cannot be canonicalized is treated as outside, so callers reject it.
            return false;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        String name = null;
        List<String> pathsegs = uri.getPathSegments();
        File workingDir = storageDir;
        // Example: segments [logs, 2, *.tmp] give workingDir storageDir/logs/2 and name "*.tmp"; a
        // single segment keeps storageDir itself.
        switch (pathsegs.size()) {
        case 0:
            // An empty path deletes nothing.
            return count;
        case 1:
            name = pathsegs.get(0);
            break;
        default:
            StringBuffer buffer = new StringBuffer();
            buffer.append(pathsegs.get(0));
            for (int counter = 1;counter + 1 < pathsegs.size();counter++) {
                buffer.append('/');
                buffer.append(pathsegs.get(counter));
            }
            workingDir = new File(storageDir, buffer.toString());
            name = pathsegs.get(pathsegs.size() - 1);
            break;
        }
        if (workingDir == null) {
            workingDir = context.getFileStreamPath(".");
        }
        else if (storageDir != null && !isWithin(storageDir, workingDir)) {
            // Rejects paths such as "../x" that resolve outside storageDir, reporting zero
            // deletions.
            return count;
        }
        String regex = toRegex(name);
        // Only entries that FilenamePatternFilter accepts for the regex are returned.
        String[] files = workingDir.list(new FilenamePatternFilter(MemoryContentProvider.this, regex));
        // list returns null when workingDir is not a readable directory.
        if (files != null) {
            for (int counter2 = 0;counter2 < files.length;counter2++) {
                // Only successful deletions are counted; a failed delete is silently skipped.
                if (new File(workingDir, files[counter2]).delete()) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        context = getContext();
        // Example: package "a.b" gives "data/a.b/files".
        String path = "data/" + context.getPackageName() + "/files";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = new File("/sdcard/" + path);
        }
        else {
            storageDir = new File("/data/" + path);
        }
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // getPath starts with '/', and File joins it as a child of storageDir.
        File resource = new File(storageDir, uri.getPath());
        if (storageDir != null && !isWithin(storageDir, resource)) {
            throw new FileNotFoundException(uri.getPath());
        }
        // Only "r", in any case, opens read-only; every other mode opens read-write and creates
        // the file.
        if (mode.equalsIgnoreCase("r")) {
            return ParcelFileDescriptor.open(resource, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        int flags = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
        // A plain "w" truncates too, as ParcelFileDescriptor.parseMode reads it.
        if (mode.indexOf('t') != -1 || mode.equals("w")) {
            flags |= ParcelFileDescriptor.MODE_TRUNCATE;
        }
        // 'a' anywhere in the mode adds append.
        if (mode.indexOf('a') != -1) {
            flags |= ParcelFileDescriptor.MODE_APPEND;
        }
        return ParcelFileDescriptor.open(resource, flags);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
