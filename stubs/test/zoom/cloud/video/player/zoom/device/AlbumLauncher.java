// The start: opens the album screen under Robolectric as Android would, with the media store stand-in over
// the folder -Dvideos, and prints what it shows. Run it with: mvn -q test -Dtest=AlbumLauncher -Dalbum=NAME -Dvideos=DIR
package zoom.cloud.video.player.zoom.device;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import zoom.cloud.video.player.zoom.R;
import zoom.cloud.video.player.zoom.app_data.activity.VideosGridView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the album screen, drains the main looper and prints its title, folder name, columns and
 * cells; AsyncTasks here run at once on the calling thread, unlike Android's background executor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public class AlbumLauncher {

    @Test
    public void start() {
        Robolectric.setupContentProvider(VideoMediaStore.class, "media").root = new File(System.getProperty("videos", "."));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent().putExtra("name", System.getProperty("album", ""));
        VideosGridView screen = Robolectric.buildActivity(VideosGridView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = screen.findViewById(R.id.galleryGridView);
        System.out.println("title: " + screen.getTitle());
        System.out.println("folder_name: " + ((TextView) screen.findViewById(R.id.folder_name)).getText());
        System.out.println("columns: " + grid.getNumColumns());
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("cell " + i + ": " + ((TextView) cell.findViewById(R.id.tittle)).getText() + " | "
                    + ((TextView) cell.findViewById(R.id.size)).getText() + " | play icon "
                    + (cell.findViewById(R.id.video_icon).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
    }
}
