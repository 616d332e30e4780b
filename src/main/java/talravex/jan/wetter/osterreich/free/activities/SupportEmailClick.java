/*
 * Opens an email chooser filled in with the support address, and with a subject and body taken
 * from string resources, then closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class SupportEmailClick implements View.OnClickListener {
    final Activity_Nastavenia activity;
    final AlertDialog dialog;

    SupportEmailClick(Activity_Nastavenia activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        android.content.Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"developer@mail.example"});
        intent.putExtra("android.intent.extra.SUBJECT", this.activity.getResources().getString(R.string.email_subject));
        intent.putExtra("android.intent.extra.TEXT", this.activity.getResources().getString(R.string.email_text));
        // The message/rfc822 type limits the chooser to apps that handle email rather than any app
        // that shares text.
        intent.setType("message/rfc822");
        // createChooser makes the picker appear every time instead of reusing a default app, with
        // the choose_client string as its title.
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.choose_client)));
        // The fade applies only when animation is set. The dialog is cancelled after the
        // chooser has been started.
        if (this.activity.animation) {
            this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        this.dialog.cancel();
    }
}
