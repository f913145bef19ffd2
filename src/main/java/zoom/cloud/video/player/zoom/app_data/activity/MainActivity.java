/*
 * Builds a VideoView in code, makes it the whole content view and starts playback during onCreate,
 * so the video begins as soon as the screen is created.
 */
package zoom.cloud.video.player.zoom.app_data.activity;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The player: plays the video at the extra "path".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
