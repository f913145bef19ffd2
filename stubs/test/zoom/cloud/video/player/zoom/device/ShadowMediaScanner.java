// Stand-in for the device's media scanner: reports each scanned path's media store URI (null when the
// media store has no row for it) to the callback, which Robolectric's own shadow never calls.
package zoom.cloud.video.player.zoom.device;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        for (String path : paths) {
            Uri uri = null;
            try (Cursor cursor = context.getContentResolver().query(videos, new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst())
                    uri = ContentUris.withAppendedId(videos, cursor.getLong(0));
            }
            if (callback != null)
                callback.onScanCompleted(path, uri);
        }
    }
}
