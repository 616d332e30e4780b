/*
 * Validates and sends the error-report form. It copies the three fields into the activity, checks
 * them in order, and on success builds a plain-text mail and hands it to a chooser. The activity's
 * email, model, description and formValid fields carry the form state between this listener and
 * showReportErrorDialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import talravex.jan.wetter.osterreich.free.R;

class ReportSendClickListener implements View.OnClickListener {
    final AppBaseActivity activity;
    final EditText editTextEmail, editTextModel, editTextDesc;
    final AlertDialog dialog;

    ReportSendClickListener(final AppBaseActivity activity, final EditText editTextEmail, final EditText editTextModel, final EditText editTextDesc,
                           final AlertDialog dialog) {
        this.activity = activity;
        this.editTextEmail = editTextEmail;
        this.editTextModel = editTextModel;
        this.editTextDesc = editTextDesc;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.email = editTextEmail.getText().toString();
        activity.model = editTextModel.getText().toString();
        activity.description = editTextDesc.getText().toString();

        // matches with an empty pattern is true only for an empty string, so whitespace counts as
        // filled; checks stop at the first empty field in the order email, model, description, and
        // one message names it.
        if ((activity).email.matches("")) {
            activity.showMessage(activity.getResources().getString(R.string.zabudolsivlozitemail)); activity.formValid = false;
        } else if (activity.model.matches("")) {
            activity.showMessage(activity.getResources().getString(R.string.zabudolsivlozitmodel)); activity.formValid = false;
        } else if (activity.description.matches("")) {
            activity.showMessage(activity.getResources().getString(R.string.zabudolsivlozittext)); activity.formValid = false;
        } else {
            activity.formValid = true;
        }

        if (activity.formValid) {
            try {
                StringBuilder mailbody = new StringBuilder();
                // The body lists the app name and the three entries, one per line, with the
                // description last.
                mailbody.append("Anwendungsname: ").append(activity.getResources().getString(R.string.app_name)).append("\n");
                mailbody.append("Email: ").append((activity).email).append("\n");
                mailbody.append("Handy-Modell und Android-Version: ").append(activity.model).append("\n");
                mailbody.append("Beschreibung: ").append(activity.description);

                Intent emailIntent = new Intent();

                StringBuilder emailText = new StringBuilder();
                // The subject adds the installed version name; getPackageInfo can throw
                // NameNotFoundException, which the catch below absorbs.
                emailText.append("Wetter Deutschland ").append(activity.getPackageManager().getPackageInfo(activity
                        .getPackageName(), 0).versionName).append("\n\nFehler melden");

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailText.toString());
                emailIntent.putExtra(Intent.EXTRA_TEXT, mailbody.toString());
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                // The chooser lets the user pick which app handles the ACTION_SEND text intent.
                activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.vyberte)));

            } catch (Exception e) {
            }
            // These lines run after the try whatever its outcome, so the success message and the
            // dialog closing happen even if building or starting the chooser threw.
            activity.showMessage(activity.getResources().getString(R.string.emailboluspesneodoslany));
            dialog.cancel();
        }
    }
}
