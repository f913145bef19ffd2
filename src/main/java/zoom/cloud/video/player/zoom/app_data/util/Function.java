package zoom.cloud.video.player.zoom.app_data.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;

public class Function {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * One video as a map. The album and time are not read on the album screen and are left out.
     */
    public static HashMap<String, String> mappingInbox(String album, String path, String timestamp, String time, String size) {
        HashMap<String, String> map = new HashMap<>();
        map.put("path", path);
        map.put("timestamp", timestamp);
        map.put("size", size);
        return map;
    }
}
