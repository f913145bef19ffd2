// Stand-in for the device's media store, which Robolectric lacks: lists the video files under a folder as the
// rows of MediaStore.Video.Media (authority "media"), answers "COLUMN = ?" queries and deletes a row's file.
package zoom.cloud.video.player.zoom.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoMediaStore extends ContentProvider {

    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

    /** The folder whose videos the store lists. */
    public File root;
    /** A row's id is its path's place in this list, plus one, so it stays the same between queries. */
    private final List<String> ids = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri and sortOrder are ignored, unlike Android's media store, which honours the sort
        // order; rows come unsorted.
        MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
        List<String> names = Arrays.asList(COLUMNS);
        List<File> files = new ArrayList<>();
        collect(root, files);
        for (File file : files) {
            String path = file.getAbsolutePath();
            if (!ids.contains(path))
                ids.add(path);
            Object[] row = {ids.indexOf(path) + 1, path, file.lastModified() / 1000, file.length(), file.getParentFile().getName()};
            // Only the selection's first word is read and compared with selectionArgs[0], unlike
            // Android's media store, which takes full SQL selections.
            if (selection != null && !String.valueOf(row[names.indexOf(selection.split(" ")[0])]).equals(selectionArgs[0]))
                continue;
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : cursor.getColumnNames())
                builder.add(row[names.indexOf(column)]);
        }
        return cursor;
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder == null ? null : folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory())
                collect(child, files);
            else if (child.getName().matches("(?i).*\\.(mp4|mkv|3gp|avi|webm|mov)"))
                files.add(child);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int id = (int) ContentUris.parseId(uri);
        return id > 0 && id <= ids.size() && new File(ids.get(id - 1)).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts nothing and returns null, unlike Android's media store, which adds a row.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
