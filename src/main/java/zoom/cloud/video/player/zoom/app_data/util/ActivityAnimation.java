/*
 * Applies the platform's slide-in-from-left, slide-out-to-right transition to the activity switch
 * now pending.
 */
package zoom.cloud.video.player.zoom.app_data.util;

import android.app.Activity;

public class ActivityAnimation {

    public static void leftToRightAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
