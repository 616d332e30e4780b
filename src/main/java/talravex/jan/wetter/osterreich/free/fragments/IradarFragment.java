/*
 * Inflates the radar layout and shows a hint once, on the first visit. On each resume it loads the
 * image at the server URL plus the radar path into the image view through the shared ImageLoader,
 * or shows a snackbar when there is no network.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.securepreferences.SecurePreferences;

import talravex.jan.wetter.osterreich.free.BaseFragment;
import talravex.jan.wetter.osterreich.free.R;

/**
 * The radar screen: the current radar image of the data server, loaded anew on every resume.
 */
public class IradarFragment extends BaseFragment {
    private ImageView radarImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_iradar, container, false);

        initBaseViews();
        radarImage = (ImageView) rootView.findViewById(R.id.imgRadar);
        // Runs after rootView is assigned, since the hint layout is looked up in it.
        showFirstTimeHint();

        return rootView;
    }

    private void showFirstTimeHint() {
        // The flag is stored as false before the hint appears, so the hint shows on one visit
        // only, even if it is never tapped.
        if (preferences.getBoolean("iradarFirstTimeBool", true)) {
            final SecurePreferences.Editor spe = preferences.edit();
            spe.putBoolean("iradarFirstTimeBool", false);
            spe.commit();
            final LinearLayout hint = (LinearLayout) rootView.findViewById(R.id.ltFirstTime);
            hint.setVisibility(View.VISIBLE);

            hint.setOnClickListener(new FirstTimeHintClickListener(this, hint));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onResume follows onCreateView and each return to the screen, the image is
        // fetched again each time the screen becomes visible.
        loadRadar();
    }

    final void loadRadar() {
        if (isNetworkAvailable()) {
            // The radar image changes, so it is neither kept in memory nor on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(false).build();
            ImageLoader.getInstance().displayImage(getString(R.string.server_url)
                    + getString(R.string.radar_path), radarImage, options);
        } else {
            showSnackbar(getActivity().getResources().getString(R.string.pripojtesakinternetu));
        }
    }
}
