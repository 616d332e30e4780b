/*
 * Checks the three feedback fields from the dialog and, when all of them pass, hands a plain-text
 * bug report to an email app through a share chooser. The field texts and the result are written
 * to the activity's feedbackEmail, feedbackModel, feedbackText and valid fields, so they stay
 * readable there after the click. Checks run in the order email, model, text and stop at the first
 * failure, which shows one toast and leaves the dialog open.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;

class FeedbackEmailClick implements View.OnClickListener {
    final Activity_Nastavenia activity;
    final EditText emailField;
    final EditText modelField;
    final EditText textField;
    final AlertDialog dialog;

    FeedbackEmailClick(Activity_Nastavenia activity, EditText emailField, EditText modelField, EditText textField, AlertDialog dialog) {
        this.activity = activity;
        this.emailField = emailField;
        this.modelField = modelField;
        this.textField = textField;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        activity.feedbackEmail = this.emailField.getText().toString();
        activity.feedbackModel = this.modelField.getText().toString();
        activity.feedbackText = this.textField.getText().toString();
        if (!activity.feedbackEmail.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.zabudolsivlozitemail), 0).show();
            activity.valid = false;
        } else if (activity.feedbackModel.matches("")) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.zabudolsivlozitmodel), 0).show();
            activity.valid = false;
        } else if (activity.feedbackText.matches("")) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.zabudolsivlozittext), 0).show();
            activity.valid = false;
        } else {
            activity.valid = true;
        }

        if (activity.valid) {
            try {
                String appName = this.activity.getResources().getString(R.string.app_name);
                String body = "Anwendungsname: " + appName + "\n" + "Email: " + activity.feedbackEmail + "\n" + "Handy-Modell und Android-Version: " + activity.feedbackModel + "\n" + "Beschreibung: " + this.activity.feedbackText;
                Intent intent = new Intent();
                // getPackageInfo can throw NameNotFoundException, and startActivity throws if
                // nothing can handle the chooser; the catch below takes both without a message.
                String versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
                String subject = "Wetter Deutschland " + versionName + "\n\n" + "Fehler melden";
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", body);
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@app-support.example"});
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.vyberte)));
            } catch (Exception ignored) {
            }

            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.emailboluspesneodoslany), 0).show();
            this.dialog.cancel();
        }

    }
}
