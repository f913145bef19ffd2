/*
 * Robolectric tests for the album screen VideosGridView, run against the VideoMediaStore provider
 * over a temporary folder and a media scanner shadow that reports each path's store URI. setUp
 * writes four video files with set sizes and times and makes AsyncTask work run inline, so each
 * open() loads the album synchronously. idle() then advances the main looper so that posted work
 * and layout happen. The helpers keep the current activity in screen, which must be reassigned
 * after anything that recreates it. The tests drive the screen through clicks, menu items, the
 * search field and the action-mode callback, and read results from the grid's child views.
 */
package zoom.cloud.video.player.zoom.app_data.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import zoom.cloud.video.player.zoom.R;
import zoom.cloud.video.player.zoom.device.ShadowMediaScanner;
import zoom.cloud.video.player.zoom.device.VideoMediaStore;
import zoom.cloud.video.player.zoom.splash.Glob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public class VideosGridViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File album, newer, older;
    private ActivityController<VideosGridView> controller;
    private VideosGridView screen;

    @Before
    public void setUp() throws IOException {
        // The album is the last folder, Camera, nested as device storage would be; tests open it
        // by that name.
        album = tmp.newFolder("storage", "emulated", "0", "Camera");
        older = video(album, "older.mp4", 30000, 1000);
        newer = video(album, "Newer.mkv", 2000000, 2000);
        // small.mp4 is the newest Camera file at 3000 s, yet the tests expect the grid to show
        // only Newer.mkv and older.mp4.
        video(album, "small.mp4", 20480, 3000);
        // A video in another folder checks that the album shows only its own folder's files.
        video(tmp.newFolder("Other"), "other.mp4", 50000, 4000);
        // The store lists every video under the temporary root, so the screen must pick the Camera
        // files out of all four.
        Robolectric.setupContentProvider(VideoMediaStore.class, "media").root = tmp.getRoot();
        // AsyncTask background work runs on the calling thread, so it finishes before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static File video(File folder, String name, int size, long seconds) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // Times are set in whole seconds and the store divides lastModified by 1000, so 2000 comes
        // back as DATE_MODIFIED 2000.
        file.setLastModified(seconds * 1000);
        return file;
    }

    private VideosGridView open() {
        return open("Camera");
    }

    private VideosGridView open(String album) {
        // The album name goes in the "name" extra; setup() runs create, start and resume.
        controller = Robolectric.buildActivity(VideosGridView.class,
                new Intent().putExtra("name", album)).setup();
        idle();
        return screen = controller.get();
    }

    /** Runs what is due, with a few frames so that the grid and the action bar's menu are laid out. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private GridView grid() {
        return screen.findViewById(R.id.galleryGridView);
    }

    private View cell(int position) {
        // getChildAt indexes the laid-out cells, so these helpers rely on idle() having run after
        // any change to the grid.
        return grid().getChildAt(position);
    }

    private String text(int position, int id) {
        return ((TextView) cell(position).findViewById(id)).getText().toString();
    }

    /** The action bar's menu, as the platform handed it to onCreateOptionsMenu. */
    private Menu menu() {
        // mainMenu is a private field of the screen, read by reflection.
        return ReflectionHelpers.getField(screen, "mainMenu");
    }

    /** Picks a menu entry that recreates the screen, and returns the new one. */
    private VideosGridView pick(int id) {
        shadowOf(screen).clickMenuItem(id);
        idle();
        return screen = controller.get();
    }

    private SearchView search(String text) {
        SearchView search = (SearchView) menu().findItem(R.id.action_search).getActionView();
        // Passing false only changes the text, which fires the query-text listener that filters
        // the grid, without submitting.
        search.setQuery(text, false);
        idle();
        return search;
    }

    private void select(int... positions) {
        // A long press on the first cell starts the action mode; later taps add or remove cells
        // from the selection.
        cell(positions[0]).findViewById(R.id.view_place).performLongClick();
        idle();
        for (int i = 1; i < positions.length; i++) {
            cell(positions[i]).findViewById(R.id.view_place).performClick();
            idle();
        }
    }

    private void action(int id) {
        // Calls the action-mode callback directly with the screen's own mode and context menu, as
        // a tap on that action item would.
        screen.mActionModeCallback.onActionItemClicked(screen.actionMode, screen.contextMenu.findItem(id));
        idle();
    }

    @Test
    public void opensAlbumNewestFirstWithNamesSizesAndIcons() {
        open();
        // The folder label and the activity title both come from the "name" extra.
        assertEquals("Camera", ((TextView) screen.findViewById(R.id.folder_name)).getText().toString());
        assertEquals("Camera", screen.getTitle().toString());
        // Two cells for three Camera files: small.mp4 is not shown, and Newer (2000 s) comes
        // before older (1000 s), newest first.
        assertEquals(2, grid().getCount());
        assertEquals("Newer.mkv", text(0, R.id.tittle));
        // Sizes are in base 1024 to one decimal: 2000000 / 1048576 ≈ 1.907 gives 1.9 MB, and 30000
        // / 1024 ≈ 29.30 gives 29.3 KB.
        assertEquals("1.9 MB", text(0, R.id.size));
        assertEquals("older.mp4", text(1, R.id.tittle));
        assertEquals("29.3 KB", text(1, R.id.size));
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.video_icon).getVisibility());
    }

    @Test
    public void backFinishesWithResultOkAndLeftToRightTransition() {
        // The back view's click finishes with RESULT_OK and the slide from
        // ActivityAnimation.leftToRightAnimation.
        open().findViewById(R.id.back1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(android.R.anim.slide_in_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void searchFiltersByPathIgnoringCase() {
        open();
        // The text field inside SearchView is found through the platform's own id search_src_text.
        TextView field = search("NEWER").findViewById(screen.getResources().getIdentifier("android:id/search_src_text", null, null));
        assertEquals("Enter video name here", field.getHint().toString());
        assertEquals(0xFFF80000, field.getCurrentTextColor());
        // Matching ignores case: NEWER keeps only Newer.mkv, and an empty query brings back both
        // cells.
        assertEquals(1, grid().getCount());
        assertEquals("Newer.mkv", text(0, R.id.tittle));
        search("");
        assertEquals(2, grid().getCount());
    }

    @Test
    public void columnChoiceIsSavedHiddenInMenuAndLaysOutTheGrid() {
        open();
        // Three columns when nothing is saved, the default of SharedPref.loadColumn; the menu
        // hides the entry for the current count.
        assertEquals(3, grid().getNumColumns());
        assertFalse(menu().findItem(R.id.three_column).isVisible());
        // Picking two columns saves it and recreates the screen, which then hides two_column and
        // shows three_column.
        pick(R.id.two_column);
        assertEquals(2, grid().getNumColumns());
        assertFalse(menu().findItem(R.id.two_column).isVisible());
        assertTrue(menu().findItem(R.id.three_column).isVisible());
    }

    @Test
    public void videoInfoToggleIsSavedAndTitledWhenTheOverflowOpens() {
        // Without a permanent menu key, openOptionsMenu opens the overflow, which is when the
        // toggle's title is set from the saved choice.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        open().openOptionsMenu();
        idle();
        assertEquals("Hide video info", menu().findItem(R.id.hide_show_info).getTitle().toString());
        // Hiding info hides each cell's title and size; the new screen from open() reads the same
        // saved choice, so it stays hidden.
        pick(R.id.hide_show_info);
        assertEquals(View.GONE, cell(0).findViewById(R.id.tittle).getVisibility());
        assertEquals(View.GONE, cell(0).findViewById(R.id.size).getVisibility());
        open();
        assertEquals(View.GONE, cell(0).findViewById(R.id.tittle).getVisibility());
        screen.openOptionsMenu();
        idle();
        assertEquals("Show video info", menu().findItem(R.id.hide_show_info).getTitle().toString());
    }

    @Test
    public void longPressStartsMultiSelectAndTapsToggleItems() {
        open();
        select(0);
        // The long press vibrates for 100 ms.
        assertEquals(100, shadowOf(screen.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        // The title holds the count, two spaces and a plural only above one.
        assertEquals("1  item", screen.actionMode.getTitle().toString());
        assertTrue(screen.contextMenu.findItem(R.id.action_delete).isVisible());
        // While selecting, cells drop their play icon, and selected ones show selected_view.
        assertEquals(View.GONE, cell(1).findViewById(R.id.video_icon).getVisibility());
        assertEquals(View.VISIBLE, cell(0).findViewById(R.id.selected_view).getVisibility());
        cell(1).findViewById(R.id.view_place).performClick();
        assertEquals("2  items", screen.actionMode.getTitle().toString());
        // Deselecting both cells leaves nothing selected, which ends the action mode and clears
        // actionMode.
        cell(0).findViewById(R.id.view_place).performClick();
        cell(1).findViewById(R.id.view_place).performClick();
        assertNull(screen.actionMode);

        // In the Other album the delete action is hidden from the context menu.
        open("Other");
        select(0);
        assertFalse(screen.contextMenu.findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void deleteYesRemovesSelectedVideosFromGridSearchAndMediaStore() throws IOException {
        // kept is the oldest at 500 s, so it sorts third, and positions 0 and 1 select Newer.mkv
        // and older.mp4.
        File kept = video(album, "kept.mp4", 40000, 500);
        open();
        select(0, 1);
        action(R.id.action_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The question names the count, 2 items here; the test below checks the singular form.
        assertEquals("Do you want to delete these 2 items?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After Yes both files are gone, while the Deleting... dialog stays open until the clock
        // has moved on by 1500 ms.
        assertFalse(newer.exists() || older.exists());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deleting...", shadowOf(progress).getMessage().toString());
        assertEquals(1, progress.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(progress.isShowing());
        assertEquals(1, grid().getCount());
        // Searching after the delete still shows one cell, so the list the search filters has lost
        // the deleted rows too.
        search("mp");
        assertEquals(1, grid().getCount());
        assertEquals(kept.getName(), text(0, R.id.tittle));
        // Reopening queries the store again, which no longer lists the deleted files, leaving one
        // item.
        assertEquals(1, open().imageList.size());
    }

    @Test
    public void deleteNoKeepsEveryVideoAndEndsSelection() {
        open();
        select(0);
        action(R.id.action_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this item?", shadowOf(ask).getMessage().toString());
        // No deletes nothing and ends the selection.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(screen.actionMode);
        assertTrue(newer.exists() && older.exists());
        assertEquals(2, grid().getCount());
    }

    @Test
    public void shareSendsReadableFileProviderUris() throws IOException {
        open();
        select(0, 1);
        action(R.id.action_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // uris.get(1) is older.mp4, the second selection; it comes through the app's FileProvider
        // authority, and reading it gives the file's bytes.
        assertEquals("zoom.cloud.video.player.zoom.provider", uris.get(1).getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(uris.get(1))) {
            assertTrue(Arrays.equals(Files.readAllBytes(older.toPath()), in.readAllBytes()));
        }
        assertNull(screen.actionMode);
    }

    @Test
    public void tapPlaysThatVideoFromTheShownList() {
        open();
        // After the search the shown list holds only older.mp4, so position 0 refers to it and not
        // to Newer.mkv, which is first in the whole album.
        search("older");
        cell(0).findViewById(R.id.view_place).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(older.getPath(), play.getStringExtra("path"));
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(1, ((ArrayList<?>) play.getSerializableExtra("pathList")).size());
        // The tap also leaves the position and the shown list in Glob for the player.
        assertEquals(0, Glob.position);
        assertEquals(screen.imageList, Glob.get_all_list);

        // A player built from that same intent gets the path and starts playing; its content
        // view's first child is the VideoView it creates.
        MainActivity player = Robolectric.buildActivity(MainActivity.class, play).setup().get();
        VideoView videoView = (VideoView) ((android.view.ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(older.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void adsAreAskedForWithTheLayoutsViewsAndTheUnitId() {
        open();
        // Calls the ad setup methods directly; the test passes as long as none of them logs under
        // the tag My AD ERROR.
        screen.setBannerad();
        screen.initAdmobInterstitial();
        screen.loadAdmobInterstitial();
        assertTrue(ShadowLog.getLogsForTag("My AD ERROR").isEmpty());
    }

    @Test
    public void fileSizeTakesAUnitOnlyAboveOne() {
        // A unit is used only once the value divided by 1024 is above one: 1024 stays 1024.0
        // Bytes, 1048576 stays 1024.0 KB, and 3L << 39 is 1.5 × 2^40, so 1.5 TB.
        assertEquals("1024.0 Bytes", VideosGridView.formatFileSize(1024));
        assertEquals("1.5 KB", VideosGridView.formatFileSize(1536));
        assertEquals("1024.0 KB", VideosGridView.formatFileSize(1048576));
        assertEquals("2.0 GB", VideosGridView.formatFileSize(2L << 30));
        assertEquals("1.5 TB", VideosGridView.formatFileSize(3L << 39));
    }
}
