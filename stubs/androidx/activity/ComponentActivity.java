// Stand-in for androidx.activity's ComponentActivity (not served here): only the members this app calls.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
    /** The activity's own back handling (Activity.onBackPressed), past any override. */
    public static void access$001(ComponentActivity activity) {
        activity.activityOnBackPressed();
    }

    private void activityOnBackPressed() {
        super.onBackPressed();
    }
}
