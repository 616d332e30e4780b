/*
 * Runs a city search on the text in the fragment's search field. Online, it shows a progress
 * dialog and starts a GeocodeTask, storing both in the fragment where onStateChanged reads them.
 * Offline, it only filters the adapter's list.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.app.ProgressDialog;
import android.view.View;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.task.GeocodeTask;

class RegioSearchClickListener implements View.OnClickListener {
    final RegioFragment fragment;
    RegioSearchClickListener(RegioFragment regioFragment) {
        this.fragment = regioFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isNetworkAvailable()) {
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.search_desc));
            fragment.progressDialog.setTitle(fragment.getResources().getString(R.string.search_title));
            // Back can cancel the dialog but a touch outside cannot; the cancel listener is
            // attached only after the task has started.
            fragment.progressDialog.setCancelable(true);
            fragment.progressDialog.setCanceledOnTouchOutside(false);
            fragment.progressDialog.show();
            fragment.searchTask = new GeocodeTask(fragment.getActivity());
            fragment.searchTask.owner = fragment;
            fragment.searchTask.execute(fragment.searchField.getText().toString());
            fragment.progressDialog.setOnCancelListener(new AktualneCancelListener(this));
        } else {
            // Without a network no task or dialog is created, so progressDialog and searchTask
            // keep their values from any earlier search.
            fragment.adapter.filterCities(fragment.searchField.getText().toString(), true, -1);
        }
    }
}
