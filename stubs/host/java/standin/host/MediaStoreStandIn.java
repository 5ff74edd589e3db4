/*
 * The phone's media store, a plain stand-in for the device: it lists the video files in the
 * device's Movies folder, newest first, each as long as the host's media engine plays every
 * stream (an hour). StandInApplication registers it under the media store's authority.
 */
package standin.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class MediaStoreStandIn extends ContentProvider {

	/** The folder that holds the device's videos. */
	public static File folder() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		dir.mkdirs();
		return dir;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { MediaStore.Video.Media.DATA };
		MatrixCursor cursor = new MatrixCursor(columns);
		File[] files = folder().listFiles();
		if (files == null) {
			return cursor;
		}
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		for (File file : files) {
			String name = file.getName();
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				switch (columns[i]) {
				case MediaStore.Video.Media.DATA:
					row[i] = file.getAbsolutePath();
					break;
				case MediaStore.Video.Media.TITLE:
					row[i] = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
					break;
				case MediaStore.Video.Media.SIZE:
					row[i] = file.length();
					break;
				case MediaStore.Video.Media.DURATION:
					row[i] = 3600000L;
					break;
				case MediaStore.Video.Media.DATE_MODIFIED:
					row[i] = file.lastModified() / 1000;
					break;
				default:
					row[i] = null;
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
