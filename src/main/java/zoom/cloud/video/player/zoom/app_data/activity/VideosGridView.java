/*
 * Shows the videos of one media-store folder as a grid, with search, multi-select delete and
 * share, column and info settings, and ads. On creation, a background task queries videos whose
 * bucket name matches the folder name from the intent and sorts them newest first. When it
 * finishes, the screen swaps in two lists: the unfiltered list that search filters from, and the
 * displayed list the adapter reads through data. A long press starts an action mode whose callback
 * deletes or shares the items in multiSelectItems. Column and info changes are saved in shared
 * preferences and applied by recreating the activity.
 */
package zoom.cloud.video.player.zoom.app_data.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import zoom.cloud.video.player.zoom.R;
import zoom.cloud.video.player.zoom.app_data.util.ActivityAnimation;
import zoom.cloud.video.player.zoom.app_data.util.Constants;
import zoom.cloud.video.player.zoom.app_data.util.Function;
import zoom.cloud.video.player.zoom.app_data.util.MapComparator;
import zoom.cloud.video.player.zoom.app_data.util.SharedPref;
import zoom.cloud.video.player.zoom.splash.Glob;

public class VideosGridView extends AppCompatActivity {

    /**
     * Set by the adapter constructor to the activity passed in; used to inflate rows and to scope
     * Glide loads.
     */
    public Activity activity;
    public GridView galleryGridView;
    /**
     * Rows currently shown in the grid. These are either all loaded videos or the current search
     * result. Clicks and multi-select index into this list by grid position.
     */
    public ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
    public SingleAlbumAdapter adapter;
    public String album_name = "";
    /**
     * Column width in pixels, derived in onCreate from the screen width and the saved column
     * count.
     */
    public float px;
    /**
     * The list the adapter reads for its count and rows; the adapter constructor and selection
     * code point it at imageList.
     */
    public ArrayList<HashMap<String, String>> data;
    public boolean isMultiSelect = false;
    public ActionMode actionMode;
    public Menu contextMenu;
    /**
     * Maps picked in multi-select mode. The adapter constructor replaces it with an empty list, so
     * building a new adapter clears any selection.
     */
    public ArrayList<HashMap<String, String>> multiSelectItems;
    /**
     * Every loaded video in the folder, unfiltered; search always filters from this list, not from
     * imageList.
     */
    public ArrayList<HashMap<String, String>> originalVideoDetailsList = new ArrayList<>();
    public final Handler proressHandler = new Handler();
    /**
     * Chooses what onDestroyActionMode does. When true, it just clears the selection. When false,
     * set only by a confirmed delete, it runs the delete progress dialog and then removes the
     * items from the grid.
     */
    public boolean removeMultiSelect = true;
    ImageView back1;
    TextView folder_name;
    private MenuItem deleteItem;
    private Menu mainMenu;
    private SharedPref sharedpref;
    private Runnable progressRunnable;
    private InterstitialAd mBaseInterstitialAd;
    public boolean shouldHideInfo;
    /**
     * Drives the contextual bar started by a long press. Its delete and share actions work on
     * multiSelectItems, and ending the mode either clears the selection or finishes a delete.
     */
    public final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_multi_select, menu);
            // Kept so deleteVisible and deleteInvisible can reach the delete item; those calls
            // only work after this has run.
            contextMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.action_delete:

                    AlertDialog.Builder alert = new AlertDialog.Builder(VideosGridView.this);

                    // The dialog text uses the singular form for exactly one selected item and
                    // shows the count otherwise.
                    if (multiSelectItems.size() == 1)
                        alert.setMessage("Do you want to delete this item?");
                    else
                        alert.setMessage("Do you want to delete these " + multiSelectItems.size() + " items?");

                    alert.setCancelable(true);
                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Cancelling keeps the items; the flag makes onDestroyActionMode clear
                            // the selection instead of starting the delete progress.
                            removeMultiSelect = true;
                            actionMode.finish();
                        }
                    });

                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Only paths that still exist are scanned. Each scan reports the
                            // file's media-store URI in a callback, and that entry is deleted
                            // there, so the deletes finish asynchronously after this loop returns.
                            for (int j = 0; j < multiSelectItems.size(); j++) {

                                File file = new File(String.valueOf(multiSelectItems.get(j).get("path")));
                                if (file.exists()) {
                                    try {
                                        // Scan the file so its media store entry can be removed
                                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        if (uri != null) {
                                                            getApplicationContext().getContentResolver().delete(uri, null, null);
                                                        }
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Set before finishing the mode so onDestroyActionMode shows the
                            // progress dialog and then updates the grid, instead of just clearing
                            // the selection.
                            removeMultiSelect = false;

                            dialog.dismiss();
                            actionMode.finish();

                        }
                    });

                    final AlertDialog dialog = alert.create();
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setDimAmount(0.8f);
                    dialog.show();

                    return true;

                case R.id.action_share:

                    ArrayList<Uri> files = new ArrayList<>();

                    // Before Lollipop the share carries plain file URIs. From Lollipop on, each
                    // path is wrapped in a content URI from the FileProvider with the given
                    // authority, which must match the provider the app declares.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        for (int i = 0; i < multiSelectItems.size(); i++) {
                            files.add(Uri.fromFile(new File(String.valueOf(multiSelectItems.get(i).get("path")))));
                        }
                    } else {
                        for (int i = 0; i < multiSelectItems.size(); i++) {
                            files.add(FileProvider.getUriForFile(VideosGridView.this,
                                    "zoom.cloud.video.player.zoom.provider", new File(String.valueOf(multiSelectItems.get(i).get("path")))));
                        }
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("video/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                    startActivity(Intent.createChooser(intent, "Share via"));
                    // Sharing removes nothing, so ending the mode only clears the selection.
                    removeMultiSelect = true;
                    actionMode.finish();
                    return true;

            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared first so the next long press starts a new action mode.
            actionMode = null;
            if (removeMultiSelect) {
                isMultiSelect = false;
                multiSelectItems = new ArrayList<>();
                adapter.notifyDataSetChanged();
            } else {
                deleteProgressBar();
            }
        }
    };
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Preferences are loaded and the theme helper is called before super.onCreate and
        // setContentView, so whatever it applies is in place before the layout is inflated.
        sharedpref = new SharedPref(this);
        sharedpref.setThemeWithToolBar(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_grid);

        Intent in = getIntent();
        album_name = in.getStringExtra("name");
        // Also stored in a shared static so other screens can read the current folder name.
        Constants.Folder_name = album_name;
        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        folder_name = findViewById(R.id.folder_name);
        folder_name.setText(album_name);
        setTitle(album_name);

        // Read once here; the adapter checks this field when it inflates rows, and the menu toggle
        // recreates the activity so new rows pick up a changed value.
        shouldHideInfo = sharedpref.hideInfo();

        galleryGridView = findViewById(R.id.galleryGridView);
        // Screen width in pixels divided by density over the default density gives the width in
        // dp, which is split by the saved column count and converted back. For example, 1080 px at
        // 480 dpi is 1080 / 3 = 360; with 3 columns, 120 is passed to convertDpToPixel.
        px = Function.convertDpToPixel((getResources().getDisplayMetrics().widthPixels / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) / sharedpref.loadColumn()), getApplicationContext());
        galleryGridView.setColumnWidth((int) px);
        // Loading runs off the main thread; the grid stays empty until onPostExecute sets the
        // adapter.
        LoadAlbumImages loadAlbumImages = new LoadAlbumImages();
        loadAlbumImages.execute();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Marks the result as OK for whichever screen started this one.
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK);
        finish();
        // Plays the screen's exit transition after finishing.
        ActivityAnimation.leftToRightAnimation(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hide_show_video_info_menu, menu);
        mainMenu = menu;//getting the menu in mainMenu object

        // The menu entry for the column count already in use is hidden, so only the other two
        // choices show.
        MenuItem columnTwo = mainMenu.findItem(R.id.two_column);
        if (sharedpref.loadColumn() == 2)
            columnTwo.setVisible(false);

        MenuItem columnThree = mainMenu.findItem(R.id.three_column);
        if (sharedpref.loadColumn() == 3)
            columnThree.setVisible(false);

        MenuItem columnFour = mainMenu.findItem(R.id.four_column);
        if (sharedpref.loadColumn() == 4)
            columnFour.setVisible(false);


        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // Looks up the SearchView's internal text field by its platform resource name to restyle
        // its text and hint.
        TextView textView = searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        textView.setTextColor(Color.parseColor("#F80000"));
        textView.setHintTextColor(Color.parseColor("#50000000"));
        textView.setHint("Enter video name here");

        searchView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public synchronized boolean onQueryTextChange(String newText) {
                ArrayList<HashMap<String, String>> filteredData = filter(originalVideoDetailsList, newText);
                Collections.sort(filteredData, new MapComparator("timestamp", "dsc"));
                imageList = filteredData;
                adapter = new SingleAlbumAdapter(VideosGridView.this, imageList, multiSelectItems);
                galleryGridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });
        return true;
    }

    /**
     * Keeps the rows whose path contains the query, ignoring case, in their original order. An
     * empty query matches every row. For example, "Clip" becomes "clip" and matches
     * "/x/MyClip.mp4".
     */
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> modelArrayList, String newText) {
        newText = newText.toLowerCase();
        ArrayList<HashMap<String, String>> newList = new ArrayList<>();
        for (int i = 0; i < modelArrayList.size(); i++) {
            String path = modelArrayList.get(i).get("path").toLowerCase();
            if (path.contains(newText)) {
                newList.add(modelArrayList.get(i));
            }
        }
        return newList;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        // Runs when the action bar's overflow menu opens, and relabels the info toggle so it names
        // the action the next tap will take.
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu == null) {

            MenuItem item = mainMenu.findItem(R.id.hide_show_info);
            if (sharedpref.hideInfo())
                item.setTitle("Show video info");
            else
                item.setTitle("Hide video info");

        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.hide_show_info:
                // The flipped value is saved, and recreate rebuilds the grid so rows inflate with
                // the new visibility.
                shouldHideInfo = !shouldHideInfo;
                sharedpref.setHideInfo(shouldHideInfo);
                recreate();
                break;

            case R.id.two_column:
                // Each column choice saves the count and recreates the screen, so onCreate
                // recomputes the column width from it.
                columnChanges(2);
                recreate();
                break;

            case R.id.three_column:
                columnChanges(3);
                recreate();
                break;

            case R.id.four_column:
                columnChanges(4);
                recreate();
                break;

        }

        // True is returned for every item, including ones not handled here.
        return true;
    }

    /**
     * Stores the new count and raises the column-changed flag in preferences for code that reads
     * it.
     */
    public void columnChanges(Integer column) {
        sharedpref.setColumn(column);
        sharedpref.setColumnChange(true);
    }

    /**
     * Toggles the row at this grid position in or out of the selection and retitles the bar with
     * the count. When nothing is left selected the bar is finished, and onDestroyActionMode then
     * resets the mode. Nothing happens when no action mode is active.
     */
    public void onMultiSelect(int position) {
        if (actionMode != null) {
            if (multiSelectItems.contains(imageList.get(position)))
                multiSelectItems.remove(imageList.get(position));
            else
                multiSelectItems.add(imageList.get(position));

            if (multiSelectItems.size() > 1)
                actionMode.setTitle("" + multiSelectItems.size() + "  items");
            else if (multiSelectItems.size() == 1)
                actionMode.setTitle("" + multiSelectItems.size() + "  item");
            else if (multiSelectItems.size() == 0)
                actionMode.finish();

            data = imageList;
        }
    }

    public void deleteInvisible() {
        // Relies on contextMenu, which only exists after onCreateActionMode has run.
        deleteItem = contextMenu.findItem(R.id.action_delete);
        deleteItem.setVisible(false);
    }

    public void deleteVisible() {
        deleteItem = contextMenu.findItem(R.id.action_delete);
        deleteItem.setVisible(true);
    }

    /**
     * Shows a non-cancellable bar whose maximum is the number of selected items and steps it by
     * one every half second. When it reaches the maximum it dismisses and calls updateGrid. With 3
     * items, steps run at 0, 500 and 1000 ms and the finish runs at 1500 ms.
     */
    public void deleteProgressBar() {
        final ProgressDialog progreso = new ProgressDialog(this);
        progreso.setMax(multiSelectItems.size());
        progreso.setMessage("Deleting...");
        progreso.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progreso.setCanceledOnTouchOutside(false);
        progreso.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progreso.setProgress(0);
        progreso.show();

        progressRunnable = new Runnable() {
            public void run() {
                if (progreso.getProgress() != progreso.getMax()) {
                    progreso.incrementProgressBy(1);
                    // Waits half a second between incrementing the progress
                    proressHandler.postDelayed(this, 500);
                } else {
                    proressHandler.removeCallbacks(this);
                    progreso.dismiss();
                    updateGrid();
                }
            }
        };
        // The first step is posted with no delay; each later one is re-posted from inside the
        // runnable.
        proressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Removes each selected map from the shown and the full lists. HashMap equality compares
     * contents, so equal rows match even if they are different objects. It then leaves
     * multi-select mode and resets the flag for the next action mode.
     */
    public void updateGrid() {
        for (int j = 0; j < multiSelectItems.size(); j++) {
            imageList.remove(multiSelectItems.get(j));
            originalVideoDetailsList.remove(multiSelectItems.get(j));
            data = imageList;
        }
        isMultiSelect = false;
        multiSelectItems = new ArrayList<>();
        adapter.notifyDataSetChanged();
        removeMultiSelect = true;
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints it to one decimal place.
     * For example, 1536 gives 1.5 KB, while 1024 gives kb equal to 1, not above 1, so it prints
     * "1024.0 Bytes".
     */
    public static String formatFileSize(long size) {
        double kb = size / (double) 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        if (tb > 1) {
            String tbStr = decimalFormat.format(tb);
            return (tbStr + " TB");

        } else if (gb > 1) {

            String gbStr = decimalFormat.format(gb);
            return (gbStr + " GB");

        } else if (mb > 1) {

            String mbStr = decimalFormat.format(mb);
            return (mbStr + " MB");

        } else if (kb > 1) {

            String kbStr = decimalFormat.format(kb);
            return (kbStr + " KB");

        } else {

            String byteStr = decimalFormat.format(size);
            return (byteStr + " Bytes");
        }
    }

    /**
     * Loads a banner into the second ad view; an exception from the request is only logged.
     */
    public void setBannerad() {
        AdView ad_view = findViewById(R.id.adViewf);
        try {
            AdRequest ad_request = new AdRequest.Builder().build();
            ad_view.loadAd(ad_request);
        } catch (Exception e) {
            Log.d("My AD ERROR", "" + e);
        }
    }//END Bannerad

    /**
     * Builds the interstitial with the unit id from resources. After each close it requests the
     * next ad, so one is ready for the next showing.
     */
    public void initAdmobInterstitial() {
        mBaseInterstitialAd = new InterstitialAd(VideosGridView.this);
        mBaseInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mBaseInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    /**
     * Does nothing until initAdmobInterstitial has created the ad.
     */
    public void loadAdmobInterstitial() {
        if (mBaseInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mBaseInterstitialAd.loadAd(adRequest);
        }
    }

    private class LoadAlbumImages extends AsyncTask<String, Void, String> {
        // The worker fills lists of its own, which the screen takes in onPostExecute, so a search
        // typed meanwhile never reads or replaces a list that is still being filled.
        private final ArrayList<HashMap<String, String>> loadedList = new ArrayList<>();
        private final ArrayList<HashMap<String, String>> loadedOriginalList = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clears the shown rows on the main thread before the worker starts.
            imageList.clear();
        }

        @Override
        public String doInBackground(String... strings) {
            Uri uriExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE};

            // Selects only videos whose bucket display name equals the folder name passed in the
            // intent.
            String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = {String.valueOf(album_name)};
            Cursor cursor = getContentResolver().query(uriExternal, projection, selection, selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                String date = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                // Rows missing a path, date or size are skipped entirely.
                if (path != null && size != null && date != null) {
                    try {
                        long videoSize = Long.parseLong(size);
                        // Files of 20480 bytes or less are left out. A size that cannot be parsed
                        // as a number goes to the catch, and the row is kept anyway.
                        if (videoSize > 20480) {
                            loadedList.add(Function.mappingInbox(null, path, date, null, size));
                            loadedOriginalList.add(Function.mappingInbox(null, path, date, null, size));

                        }
                    } catch (Exception e) {
                        loadedList.add(Function.mappingInbox(null, path, date, null, size));
                        loadedOriginalList.add(Function.mappingInbox(null, path, date, null, size));

                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // Both lists are ordered by the timestamp key, newest first, matching the order search
            // results use.
            Collections.sort(loadedList, new MapComparator("timestamp", "dsc"));
            Collections.sort(loadedOriginalList, new MapComparator("timestamp", "dsc"));
            // The result string is not read by onPostExecute.
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            // Runs on the main thread, so the lists are swapped and the adapter is set without
            // racing the worker.
            imageList = loadedList;
            originalVideoDetailsList = loadedOriginalList;
            adapter = new SingleAlbumAdapter(VideosGridView.this, imageList, multiSelectItems);
            galleryGridView.setAdapter(adapter);
        }
    }

    private class SingleAlbumAdapter extends BaseAdapter {

        /**
         * Points the outer data field at the given list and empties the selection; the selection
         * list argument is not stored.
         */
        SingleAlbumAdapter(Activity act, ArrayList<HashMap<String, String>> filepath, ArrayList<HashMap<String, String>> multiSelectedList) {
            activity = act;
            data = filepath;
            multiSelectItems = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row map; rows are read from data directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("WrongConstant")
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // New rows cache their child views in a holder stored as the view's tag; recycled rows
            // reuse it.
            SingleAlbumViewHolder holder = null;
            if (view == null) {
                holder = new SingleAlbumViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.videos_grid_row, viewGroup, false);
                holder.viewPlace = view.findViewById(R.id.view_place);
                holder.selectedView = view.findViewById(R.id.selected_view);
                holder.galleryImage =  view.findViewById(R.id.galleryImage);
                holder.videoIcon = view.findViewById(R.id.video_icon);

                holder.vidTittle = view.findViewById(R.id.tittle);
                holder.vidSize = view.findViewById(R.id.size);

                // Info visibility is set only when a row is inflated, which is why toggling it
                // recreates the activity.
                if (shouldHideInfo) {
                    holder.vidSize.setVisibility(View.GONE);
                    holder.vidTittle.setVisibility(View.GONE);
                }

                view.setTag(holder);

            } else
                holder = (SingleAlbumViewHolder) view.getTag();

            // Gives the thumbnail a view id equal to its position.
            holder.galleryImage.setId(i);

            // The video icon shows outside multi-select and is hidden while selecting. The selection
            // overlay shows only on selected rows.
            if (isMultiSelect && multiSelectItems.contains(data.get(i))) {
                holder.videoIcon.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.VISIBLE);
            } else if (isMultiSelect) {
                holder.selectedView.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.VISIBLE);
            }

            // The title is the file name from the path and the size is formatted from the stored
            // byte count; both are skipped when info is hidden.
            if (!shouldHideInfo) {
                File videoFile = new File(data.get(i).get("path"));
                holder.vidTittle.setText(videoFile.getName());
                long size = Long.parseLong(data.get(i).get("size"));
                holder.vidSize.setText(formatFileSize(size));
            }

            try {
                Glide.with(activity)
                        .load(new File(data.get(i).get("path")))
                        .into(holder.galleryImage);

                // Listeners are set again on every bind so they capture the current position i.
                holder.viewPlace.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!isMultiSelect) {
                            Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            if (vibratorService != null)
                                vibratorService.vibrate(100);
                            isMultiSelect = true;

                            // Only one action mode is started; later long presses reuse it and
                            // just toggle items.
                            if (actionMode == null) {
                                actionMode = startActionMode(mActionModeCallback);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // Delete is offered on devices below KitKat, or when the pressed row's
                        // path lies under /storage/emulated/; otherwise only share remains.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || data.get(i).get("path").contains("/storage/emulated/"))
                            deleteVisible();
                        else
                            deleteInvisible();

                        // Toggling happens after the mode exists, since onMultiSelect does nothing
                        // while actionMode is null.
                        onMultiSelect(i);
                        return true;
                    }
                });


                holder.viewPlace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isMultiSelect) {
                            onMultiSelect(i);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Hands the shown list and position to the player screen through both
                            // the static holder and intent extras, so the player starts at the
                            // tapped video within the current, possibly filtered, list.
                            Glob.floating_click = false;
                                // Loading images from device
                                Glob.get_all_list = imageList;
                                Glob.position = i;
                                Intent intent1 = new Intent(VideosGridView.this, MainActivity.class);
                                intent1.putExtra("path", imageList.get(i).get("path"));
                                intent1.putExtra("position", i);
                                intent1.putExtra("pathList", imageList);
                                startActivity(intent1);
                            }
                        }
                    });

            } catch (Exception e) {
            }

            return view;
        }

        /**
         * Holds a row's child views so recycled rows skip repeated findViewById lookups.
         */
        class SingleAlbumViewHolder {
            LinearLayout viewPlace;
            ImageView galleryImage;
            RelativeLayout selectedView;
            TextView vidTittle, vidSize;
            ImageView videoIcon;
        }
    }
}
