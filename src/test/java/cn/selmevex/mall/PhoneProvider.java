package cn.selmevex.mall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** Stands in for a content provider of the phone (contacts, media): each query gets the rows a test set. */
public class PhoneProvider extends ContentProvider {
	private Object[][] rows = {};

	/** Registers the provider for the authority; each row holds a value for each column the app asks for, in its order. */
	public static void serve(String authority, Object[]... rows) {
		Robolectric.setupContentProvider(PhoneProvider.class, authority).rows = rows;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Selection, arguments and sort order are ignored, so every query gets all the set rows,
		// in their given order, under the projection's columns.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows) {
			// addRow throws IllegalArgumentException when a row's length differs from the
			// projection's column count.
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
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
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
