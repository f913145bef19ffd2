// Stand-in for androidx.appcompat's AppCompatActivity: hands on to the platform's Activity and its action bar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
