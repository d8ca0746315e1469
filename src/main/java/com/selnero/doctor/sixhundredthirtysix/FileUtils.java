package com.selnero.doctor.sixhundredthirtysix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths of picked documents.
 */
public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * The file path behind the URI: the path of a file URI, the media store's file of a content
	 * URI, or else a copy of the content in the app's cache under its display name (so the
	 * extension is kept). null when the content cannot be read.
	 */
	public static String getRealPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		String data = queryString(context, uri, MediaStore.MediaColumns.DATA);
		if (data != null && new File(data).canRead())
			return data;
		String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
		if (name == null)
			name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "document";
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			File dir = new File(context.getCacheDir(), "picked");
			dir.mkdirs();
			File file = new File(dir, name);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e(TAG, "copy of " + uri + ": " + e);
			return null;
		}
	}

	private static String queryString(Context context, Uri uri, String column) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0)
					return cursor.getString(index);
			}
		} catch (Exception e) {
			// the provider has no such column
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
}
