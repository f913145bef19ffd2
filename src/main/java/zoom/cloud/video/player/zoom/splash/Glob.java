package zoom.cloud.video.player.zoom.splash;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What one screen hands the player: the list of videos and the position tapped.
 */
public class Glob {
    public static boolean floating_click = false;
    public static ArrayList<HashMap<String, String>> get_all_list = new ArrayList<>();
    public static int position = 0;
}
