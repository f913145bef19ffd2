// Stand-in for androidx.appcompat's AppCompatDelegate: the feature id is the platform action bar's.
package androidx.appcompat.app;

import android.view.Window;

public abstract class AppCompatDelegate {
    public static final int FEATURE_SUPPORT_ACTION_BAR = Window.FEATURE_ACTION_BAR;
}
