package zoom.cloud.video.player.zoom.app_data.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import zoom.cloud.video.player.zoom.R;

/**
 * The app's saved choices: whether the video info is hidden and how many columns the grid has.
 */
public class SharedPref {

    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences("video_player", Context.MODE_PRIVATE);
    }

    /**
     * The app's theme, which has an action bar.
     */
    public void setThemeWithToolBar(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    public boolean hideInfo() {
        return prefs.getBoolean("hide_info", false);
    }

    /**
     * Saves whether the video info is hidden.
     */
    public void setHideInfo(boolean hide) {
        prefs.edit().putBoolean("hide_info", hide).apply();
    }

    public int loadColumn() {
        return prefs.getInt("column", 3);
    }

    public void setColumn(Integer column) {
        prefs.edit().putInt("column", column).apply();
    }

    public void setColumnChange(boolean changed) {
        prefs.edit().putBoolean("column_change", changed).apply();
    }
}
