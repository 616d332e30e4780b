/*
 * Saves the tapped list position as the background type index in the activity's preferences, then
 * dismisses the dialog that holds the list.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BgTypeItemClickListener4 implements AdapterView.OnItemClickListener {
    final BgTypeClickListener2 owner;
    final AlertDialog dialog;

    BgTypeItemClickListener4(BgTypeClickListener2 owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh editor is put into the activity's shared prefsEditor field before each write.
        owner.activity.prefsEditor = owner.activity.prefs.edit();
        // The raw position is stored, so it counts into the entries array in the same order.
        owner.activity.prefsEditor.putInt("widgetAktualneCasBgTypeInt", position);
        owner.activity.prefsEditor.apply();
        dialog.dismiss();
    }
}
