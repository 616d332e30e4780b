/*
 * Opens the confirm dialog for removing the app's home-screen widgets when its settings entry is
 * clicked. It inflates dialog_clear_widgets and shows a cancelable AlertDialog. It then binds the
 * OK button to ClearWidgetsOkListener and the cancel button to ClearWidgetsCancelListener, passing
 * both the same dialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import talravex.jan.wetter.osterreich.free.R;

// =====================================================================================
// listener dialogu vymazania widgetov
// =====================================================================================

class ClearWidgetsDialogListener implements Preference.OnPreferenceClickListener {

    final Activity_Nastavenia activity;

    ClearWidgetsDialogListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The null parent is used because the inflated view is handed to the builder as dialog
        // content.
        View dialogLayout = LayoutInflater.from(activity).inflate(
                R.layout.dialog_clear_widgets, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogLayout);
        // Lookup happens on the inflated layout, so the buttons are available before the dialog is
        // created.
        Button buttonOk = (Button) dialogLayout.findViewById(R.id.btnOk);
        Button buttonCancel = (Button) dialogLayout.findViewById(R.id.btnCancel);
        dialogBuilder.setCancelable(true);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Listeners set after show() still apply, since the buttons belong to the displayed view.
        buttonOk.setOnClickListener(new ClearWidgetsOkListener(this, dialog));
        buttonCancel.setOnClickListener(new ClearWidgetsCancelListener(this, dialog));
        // True reports the click as handled.
        return true;
    }
}
