/*
 * Shows a weather map in a WebView as an iframe sized to the fragment's root layout. onCreateView
 * finds the views, shows a one-time hint and registers MapSizeLayoutListener. After the first
 * layout pass, that listener stores the root's size in dp and calls loadMap. loadMap builds an
 * HTML page with the fixed coordinates and zoom and loads it, or shows a snackbar when offline.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.securepreferences.SecurePreferences;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.BaseFragment;

public class WindyMapFragment extends BaseFragment {
    private WebView webView;
    /**
     * Set by MapSizeLayoutListener before it calls loadMap; they hold whole dp values as floats,
     * so they enter the HTML as text such as 361.0.
     */
    float mapWidth;
    float mapHeight;
    RelativeLayout homeRoot;
    private String latitude = "47.771";
    private String longitude = "14.936";
    private String zoom = "8";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mapy, container, false);

        initBaseViews();
        findViews();
        showFirstTimeHint();

        homeRoot = (RelativeLayout) rootView.findViewById(R.id.home_root);
        ViewTreeObserver vto = homeRoot.getViewTreeObserver();
        //find width height original page in dp
        vto.addOnGlobalLayoutListener(new MapSizeLayoutListener(this));

        return rootView;
    }

    /**
     * Divides by the density factor densityDpi / 160; for example, 1080 px at 480 dpi gives 1080 /
     * 3 = 360 dp.
     */
    public static float pxToDp(float px, Context context){
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    private void showFirstTimeHint() {
        // The flag is written as false with commit before the hint is shown, so the hint appears
        // only while the stored flag is absent or true.
        if (preferences.getBoolean("iradarFirstTimeBool", true)) {
            final SecurePreferences.Editor spe = preferences.edit();
            spe.putBoolean("iradarFirstTimeBool", false);
            spe.commit();
            final LinearLayout hint = (LinearLayout) rootView.findViewById(R.id.ltFirstTime);
            hint.setVisibility(View.VISIBLE);

            hint.setOnClickListener(new FirstTimeHintClickListener(this, hint));
        }
    }

    private void findViews () {
        webView = (WebView) rootView.findViewById(R.id.adresa);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    final void loadMap() {
        if (isNetworkAvailable()) {
            webView.getSettings().setJavaScriptEnabled(true);

            String link = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body style=\"margin: 0px;\">\n" +
                    "\n" +
                    "<iframe src=\"https://embed.windyty.com/?surface,temp,now," + latitude + "," + longitude + "," + zoom + ",marker,menu,message,\" width=\"" + mapWidth + "\" height=\"" + mapHeight + "\" frameborder=\"0\"></iframe>\n" +
                    "\n" +
                    "</body>\n" +
                    "</html>";

            // A null base URL with inline HTML means the page is built locally, and only the
            // iframe fetches content from the network.
            webView.loadDataWithBaseURL(null, link, "text/html", "UTF-8", null);

        } else {
            showSnackbar(getActivity().getResources().getString(R.string.pripojtesakinternetu));
        }
    }

    @Override
    public void onDestroyView() {
        if (adView != null)  {
            adView.destroy();
        }

        super.onDestroyView();
    }
}
