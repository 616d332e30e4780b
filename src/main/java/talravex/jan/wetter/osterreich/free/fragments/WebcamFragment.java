/*
 * Creating the view starts WebcamLoadTask on the server URL plus the webcam list path. Its result
 * comes back in showWebcams, which fills the list through WebcamAdapter. A tap goes through
 * WebcamItemClickListener to showWebcamImage, which loads that item's image into a dialog. The
 * list and the dialog share the same display options.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.BaseFragment;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.WebcamAdapter;
import talravex.jan.wetter.osterreich.free.models.WeatherSettings;

/**
 * The webcam list of the data server; a row opens that webcam's large image.
 */
public class WebcamFragment extends BaseFragment {
    ListView webcamList;
    /**
     * Holds the task of the latest load; each call of loadWebcams replaces it with a new one.
     */
    WebcamLoadTask loadTask;
    final DisplayImageOptions displayOptions = DisplayImageOptions.createSimple();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webcam, container, false);

        initBaseViews();
        webcamList = (ListView) rootView.findViewById(R.id.listWebcam);
        webcamList.setOnItemClickListener(new WebcamItemClickListener(this));
        loadWebcams();

        return rootView;
    }

    final void loadWebcams() {
        if (isNetworkAvailable()) {
            loadTask = new WebcamLoadTask(this);
            loadTask.execute(getString(R.string.server_url) + getString(R.string.webcam_list_path));
        } else {
            showSnackbar(getActivity().getResources().getString(R.string.pripojtesakinternetu));
        }
    }

    final void showWebcams(ArrayList webcams) {
        // The load task passes null when no webcams were found; the list then keeps whatever
        // adapter it already had.
        if (webcams == null) {
            showSnackbar(getActivity().getResources().getString(R.string.webcam_none));
            return;
        }
        webcamList.setAdapter(new WebcamAdapter(getActivity(), R.layout.icon_webcam, webcams,
                displayOptions, ImageLoader.getInstance(), false));
    }

    final void showWebcamImage(WeatherSettings webcam) {
        // The image URL comes from getImgName and the dialog title from getDatabaseName; the OK
        // button has no listener and only closes the dialog.
        ImageView image = new ImageView(getActivity());
        image.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage(webcam.getImgName(), image, displayOptions);
        new AlertDialog.Builder(getActivity())
                .setTitle(webcam.getDatabaseName())
                .setView(image)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
