/*
 * Shared base for the drawer screens. onCreate reads the unlock flag, the animation switch and the
 * day and night times from SecurePreferences, so these fields are set before any view is built.
 * Subclasses assign rootView and then call initBaseViews to wire the title bar. The remaining
 * helpers cover permissions, the network check, messages, animated activity starts, tablet
 * detection and icon lookup. isDaytimeAt and isDayHour turn a time into minutes since midnight and
 * test it against a start and end "HH:mm" window.
 */
package talravex.jan.wetter.osterreich.free;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mrengineer13.snackbar.SnackBar;
import com.mopub.mobileads.MoPubView;
import com.securepreferences.SecurePreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared base of the drawer screens: preferences and the unlock flag, the title bar with its drawer
 * button, network check, messages and the day and night checks.
 */
public class BaseFragment extends Fragment {

    /**
     * Must be assigned by the subclass before initBaseViews runs, because that method calls
     * findViewById on it.
     */
    public View rootView;
    public SecurePreferences preferences;
    /**
     * Read once in onCreate from "isUnlockedApp" with a default of false, so a later change to
     * that preference is only seen by a newly created fragment.
     */
    public boolean unlocked;
    public boolean animationEnabled;
    public String dayTime, nightTime;

    public MoPubView adView;
    public LinearLayout adContainer;
    public TextView titleText;
    public ImageView drawerButton;

    public Handler refreshHandler;
    public Runnable refreshRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading preferences here rather than in onCreateView means the fields are already filled
        // when the subclass builds its views.
        initBaseData();
    }

    public void initBaseData() {
        preferences = new SecurePreferences(getActivity());
        unlocked = preferences.getBoolean("isUnlockedApp", false);
        animationEnabled = preferences.getBoolean("animationBool", true);
        // These defaults, 06:25 and 18:34, become the window that isDayHour uses until the user
        // stores other times.
        dayTime = preferences.getString("dayTimeString", "06:25");
        nightTime = preferences.getString("nightTimeString", "18:34");
    }

    /** The title bar of the screen: its drawer button opens the drawer of the main screen. */
    public void initBaseViews() {
        titleText = (TextView) rootView.findViewById(R.id.txtTitle);
        drawerButton = (ImageView) rootView.findViewById(R.id.imgDrawer);
        // Layouts without a drawer button return null here, and the listener is then skipped.
        if (drawerButton != null) {
            drawerButton.setOnClickListener(new DrawerButtonClickListener(this));
        }
    }

    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for both fine and coarse location with request code 1 whenever fine location is
            // not granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any non-null active network info counts as available; the connected state is not
        // inspected.
        return cm.getActiveNetworkInfo() != null;
    }

    public void showSnackbar(String text) {
        // Concatenating with "" turns a null text into the word "null" instead of passing null to
        // the builder.
        new SnackBar.Builder(getActivity()).withMessage("" + text).show();
    }

    public void startActivityAnimated(Intent intent) {
        getActivity().startActivity(intent);
        if (animationEnabled) {
            // overridePendingTransition has to follow startActivity to apply to that transition.
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public boolean isTabletLayout() {
        // Masks out the size bits, so both LARGE and XLARGE screens count as tablet layouts.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The drawable of the given name, or obrazokvelkenezname when there is none. */
    public int getIconResource(final boolean isDay, final boolean goodNight,
                               final String iconDay, final String iconNight) {
        // getIdentifier returns 0 for an unknown name, which selects the fallback below; goodNight
        // does not affect the result.
        int res = getResources().getIdentifier(isDay ? iconDay : iconNight, "drawable",
                getActivity().getPackageName());
        if (res <= 0) {
            res = R.drawable.obrazokvelkenezname;
        }
        return res;
    }

    /** Whether the Unix time (seconds) lies between the "HH:mm" times of sunrise and sunset. */
    public boolean isDaytimeAt(String timestamp, String sunrise, String sunset) {
        final Calendar cal = Calendar.getInstance();
        // The timestamp is in seconds and Date takes milliseconds, so "3600" becomes 3,600,000 ms;
        // a non-numeric string throws NumberFormatException, which is not caught here.
        cal.setTime(new Date(Long.parseLong(timestamp) * 1000));
        return isWithinDaytime(cal, sunrise, sunset);
    }

    /** Whether the yyyy-MM-dd'T'HH:mm:ss time lies in the day; an unreadable time counts as day. */
    public boolean isDayHour(String isoTime) {
        try {
            final Calendar cal = Calendar.getInstance();
            // A parse failure, including a null string, lands in the catch block and counts as
            // day.
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(isoTime));
            return isWithinDaytime(cal, dayTime, nightTime);
        } catch (Exception ex) {
            return true;
        }
    }

    private boolean isWithinDaytime(Calendar cal, String start, String end) {
        // Minutes since midnight, so 07:10 gives 430; with the defaults of 385 and 1114 that falls
        // in the day. The end is exclusive, and if the end comes before the start, no time counts
        // as day.
        int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        return now >= minutesOf(start) && now < minutesOf(end);
    }

    private static int minutesOf(String time) {
        // "06:25" gives 6*60+25 = 385; a string without ':' makes indexOf return -1, and substring
        // then throws.
        return Integer.parseInt(time.substring(0, time.indexOf(':'))) * 60
                + Integer.parseInt(time.substring(time.indexOf(':') + 1));
    }
}
