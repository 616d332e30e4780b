/*
 * Launcher activity. It reads whether the intro is still due and whether animations and fullscreen
 * are on, shows the splash layout and schedules SplashTimerTask after SPLASH_DELAY. That task
 * chooses the next screen. onDestroy cancels the timer so that a destroyed splash does not trigger
 * it.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.securepreferences.SecurePreferences;

import java.util.Timer;

import talravex.jan.wetter.osterreich.free.R;

/**
 * The launcher: shows the splash and, when its timer fires, the intro (until its Start button
 * clears uvod_iMeteo) or the main screen.
 */
public class Activity_SplashScreen extends Activity {

    /**
     * 1500 ms, which is 1.5 seconds of splash.
     */
    static final long SPLASH_DELAY = 1500;

    boolean introShown;
    boolean animationEnabled;
    Timer splashTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SecurePreferences prefs = new SecurePreferences(this);
        // Defaults to true, so the intro is due until the preference is set false.
        introShown = prefs.getBoolean("uvod_iMeteo", true);
        animationEnabled = prefs.getBoolean("animationBool", true);
        if (prefs.getBoolean("celaobrazovka", false)) {
            // requestWindowFeature must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_splashscreen);

        splashTimer = new Timer();
        // One-shot task; it runs on the Timer's own thread, not on the UI thread.
        splashTimer.schedule(new SplashTimerTask(this), SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        if (splashTimer != null) {
            // Cancelling stops a still-pending task from firing after the user has left the
            // splash.
            splashTimer.cancel();
            splashTimer = null;
        }
        super.onDestroy();
    }
}
