/*
 * Shows a web portal in a WebView, with a MoPub banner unless the app is unlocked. onCreateView
 * inflates the layout, sets up ads, then finds the WebView and the reload layout. onResume then
 * calls loadPortal, which shows an info dialog once and then loads the page, or shows a snackbar
 * when offline. Clicking the reload layout calls loadPortal again through RefreshClickListener.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubView;
import com.securepreferences.SecurePreferences;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.BaseFragment;

public class IncaceFragment extends BaseFragment {
    private WebView webView;
    private FrameLayout reloadLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_incace, container, false);

        initBaseViews();
        setupAds();
        findViews();

        return rootView;
    }

    private void findViews () {
        webView = (WebView) rootView.findViewById(R.id.adresa);
        reloadLayout = (FrameLayout) rootView.findViewById(R.id.ltReload);
    }

    @Override
    public void onDestroyView() {
        // The guard covers a view destroyed before setupAds has set adView.
        if (adView != null)  {
            adView.destroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the page reloads each time the fragment returns to the front;
        // it relies on findViews having run in onCreateView.
        loadPortal();

        // Each resume sets a new listener, which replaces the previous one.
        reloadLayout.setOnClickListener(new RefreshClickListener(this));
    }

    final void loadPortal() {
        final SecurePreferences sp = new SecurePreferences(getActivity());

        // The flag defaults to true, so the dialog shows on the first call; it is stored as false
        // before the dialog appears, so later calls skip it.
        if (sp.getBoolean("incaceDialog", true)) {
            final SecurePreferences.Editor spe = sp.edit();
            spe.putBoolean("incaceDialog", false);
            spe.apply();
            showIncaceDialog();
        }

        if (isNetworkAvailable()) {
            // JavaScript is turned on before loadUrl so that scripts in the loaded page can run.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("http://www.inca-ce.eu/CE-Portal/m/index.html#mappage");
        } else {
            showSnackbar(getActivity().getResources().getString(R.string.pripojtesakinternetu));
        }
    }

    /**
     * Rozlišuje medzi PP a Free reklamou
     */
    private void setupAds() {
        adContainer = (LinearLayout) rootView.findViewById(R.id.ltAdView);

        adView = (MoPubView) rootView.findViewById(R.id.adView);
        adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");

        // When the app is unlocked, loadAd is never called.
        if (!unlocked) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void showIncaceDialog() {
        //Creating dialog box
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog_basic, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
        alertDialogBuilderUserInput.setView(mView);

        Button mOk = (Button) mView.findViewById(R.id.btnOk);

        // Being cancelable lets the back key close the dialog as well as the OK button.
        alertDialogBuilderUserInput.setCancelable(true);

        AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();

        // The listener is attached after show; it only needs the dialog object, which exists once
        // create has returned.
        mOk.setOnClickListener(new DialogCancelListener(this, alertDialog));
    }
}
