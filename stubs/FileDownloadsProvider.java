/*
 * A stand-in for Android's media provider (authority "media"), for Robolectric, which has none:
 * enough of MediaStore.Downloads for the app to save a download and read it back. Each insert
 * makes a file <root>/<relative_path>/<display_name>; its content URI opens that file.
 * Register with HostStandIns.register(root).
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileDownloadsProvider extends ContentProvider {
    static File root;
    private final Map<Long, File> files = new LinkedHashMap<>();
    private final Map<Long, String> types = new LinkedHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String relative = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : "Download";
        File dir = new File(root, relative);
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        long id = files.size() + 1;
        files.put(id, new File(dir, name));
        types.put(id, values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(ContentUris.parseId(uri));
        if (file == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = files.get(ContentUris.parseId(uri));
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE});
        if (file != null) cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        return types.get(ContentUris.parseId(uri));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = files.remove(ContentUris.parseId(uri));
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The file behind a content URI this provider made, for checks. */
    public static File fileOf(FileDownloadsProvider provider, Uri uri) {
        return provider.files.get(ContentUris.parseId(uri));
    }
}
