package zoom.cloud.video.player.zoom.app_data.util;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders maps by the value of one key, as numbers where both parse, else as text. "dsc" puts the
 * largest first.
 */
public class MapComparator implements Comparator<HashMap<String, String>> {

    private final String key;
    private final String order;

    public MapComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
        String a = first.get(key);
        String b = second.get(key);
        int result;
        try {
            result = Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            result = String.valueOf(a).compareTo(String.valueOf(b));
        }
        return "dsc".equals(order) ? -result : result;
    }
}
