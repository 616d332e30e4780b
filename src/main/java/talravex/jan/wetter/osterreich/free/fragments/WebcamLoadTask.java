/*
 * Runs WebcamLoader on the first URL argument in the background, then gives the list, or null, to
 * WebcamFragment.showWebcams on the main thread.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.os.AsyncTask;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.webcam.WebcamLoader;

/**
 * Fetches the webcam list off the main thread and hands it to the fragment.
 */
class WebcamLoadTask extends AsyncTask<String, Void, ArrayList> {
    final WebcamFragment fragment;

    WebcamLoadTask(WebcamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList doInBackground(String... urls) {
        WebcamLoader loader = new WebcamLoader();
        loader.loadWebcams(urls[0]);
        return loader.hasWebcams() ? loader.getWebcams() : null;
    }

    @Override
    protected void onPostExecute(ArrayList webcams) {
        // A fragment detached during the load gets no result, since showWebcams needs its
        // activity.
        if (fragment.isAdded()) {
            fragment.showWebcams(webcams);
        }
    }
}
