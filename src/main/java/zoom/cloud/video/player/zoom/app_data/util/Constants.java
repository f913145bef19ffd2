/*
 * Holds one static, writable folder name shared across the app.
 */
package zoom.cloud.video.player.zoom.app_data.util;

public class Constants {
    public static String Folder_name = "";
}
