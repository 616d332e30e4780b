/*
 * Shows a three-page introduction with a circle page indicator and a start button, applying the
 * fullscreen preference before the layout is set. The start button's listener receives this
 * activity. markIntroSeen writes a preference flag. The back key is kept from the superclass
 * handler, and on destroy a fade-out transition is applied when animations are enabled.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.securepreferences.SecurePreferences;
import com.viewpagerindicator.CirclePageIndicator;

import talravex.jan.wetter.osterreich.free.R;

public class Activity_Intro extends Activity {

    private SecurePreferences prefs;
    boolean animationEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requestWindowFeature is accepted only before
        // content is added.
        loadPreferences();
        setContentView(R.layout.activity_intro);

        int getPages = 3;

        IntroPagerAdapter adapter = new IntroPagerAdapter(this, getPages);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        pager.setAdapter(adapter);
        pager.setPageMargin(0);
        indicator.setViewPager(pager);

        Button button = (Button) findViewById(R.id.btnStart);
        button.setOnClickListener(new IntroNextClickListener(this));
    }

    private void loadPreferences(){

        prefs = new SecurePreferences(this);

        // get fullscreen mode and apply it if is necessary
        boolean fullscreen = prefs.getBoolean("celaobrazovka", false);
        animationEnabled = prefs.getBoolean("animationBool", true);

        if(fullscreen)
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean toReturn = false;
        switch( keyCode ) {

            case KeyEvent.KEYCODE_BACK:
            {
                return false;
            }
            default:
            {
                toReturn = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return toReturn;
    }

    /**
     * apply writes asynchronously, so this returns before the value is stored.
     */
    final void markIntroSeen() {

        SecurePreferences.Editor editor = prefs.edit();
        editor.putBoolean("uvod_iMeteo", false);
        editor.apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // animationEnabled comes from loadPreferences and defaults to true.
        if(animationEnabled){
            overridePendingTransition(R.anim.nothing, R.anim.fade_out);
        }
    }
}
