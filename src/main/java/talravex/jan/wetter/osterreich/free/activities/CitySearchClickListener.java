/*
 * Starts a geocoding search for the text in the search field, if the device is online. It first
 * shows a cancelable progress dialog, then creates a GeocodeTask and stores it on the activity,
 * runs it with the typed text, and registers a cancel listener that stops that task. When offline
 * it only shows a toast. Either way the search dialog is cancelled at the end.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.task.GeocodeTask;

class CitySearchClickListener implements View.OnClickListener {
    final Activity_Nastavenia activity;
    final EditText searchField;
    final AlertDialog dialog;

    CitySearchClickListener(Activity_Nastavenia activity, EditText searchField, AlertDialog dialog) {
        this.activity = activity;
        this.searchField = searchField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity.isOnline()) {
            // The progress dialog can be cancelled by the back key but not by touching outside it;
            // cancelling it fires SearchCancelListener.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.search_desc));
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.search_title));
            activity.progressDialog.setCancelable(true);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
            // The task is stored on the activity so that CityItemClickListener2 and
            // SearchCancelListener can later reach its results and cancel it.
            activity.geocodeTask = new GeocodeTask(activity);
            activity.geocodeTask.owner = activity;
            activity.geocodeTask.execute(searchField.getText().toString());
            activity.progressDialog.setOnCancelListener(new SearchCancelListener(this));
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.pripojtesakinternetu), Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
