/*
 * Zeroes the stored data-size counter when the dialog's reset button is pressed, closes the dialog
 * and confirms with a short toast.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;

class DataSizeResetClick implements View.OnClickListener {
    final Activity_Nastavenia activity;
    final AlertDialog dialog;

    DataSizeResetClick(Activity_Nastavenia activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.activity.dataSize = 0.0F;
        this.activity.editor = this.activity.prefs.edit();
        this.activity.editor.putFloat("dataSizeFloat", this.activity.dataSize);
        this.activity.editor.apply();
        this.dialog.cancel();
        // Runs after the field and the stored value are zeroed, so the summary refresh sees the
        // reset value.
        this.activity.updateDataSizeSummary();
        Toast.makeText(this.activity, R.string.dialog_datasize_result, 0).show();
    }
}
