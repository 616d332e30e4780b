/*
 * Saves the selected quick-view background number under rychlyPrehladBgInt, closes the dialog and
 * tells the user that the app must restart for the change to take effect.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import talravex.jan.wetter.osterreich.free.R;

class QuickViewItemClick implements AdapterView.OnItemClickListener {
    final QuickViewPreferenceClick owner;
    final String[] values;
    final AlertDialog dialog;

    QuickViewItemClick(QuickViewPreferenceClick owner, String[] values, AlertDialog dialog) {
        this.owner = owner;
        this.values = values;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.owner.activity.editor = this.owner.activity.prefs.edit();
        // Unlike the notification handlers, this stores only the parsed value and not the row
        // index, and an entry that is not numeric makes parseInt throw.
        this.owner.activity.editor.putInt("rychlyPrehladBgInt", Integer.parseInt(this.values[position]));
        this.owner.activity.editor.apply();
        this.dialog.dismiss();
        this.owner.activity.showToast(this.owner.activity.getResources().getString(R.string.restartaplikacie));
    }
}
