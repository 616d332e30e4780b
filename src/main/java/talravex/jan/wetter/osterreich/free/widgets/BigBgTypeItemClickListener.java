/*
 * Item click handler for the big widget background-type list: it saves the tapped row's zero-based
 * position under widgetAktualneBigBgTypeInt with apply, then dismisses the dialog it was built
 * with.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BigBgTypeItemClickListener implements AdapterView.OnItemClickListener {

    final BgTypeDialogListener parent;
    final AlertDialog al;

    BigBgTypeItemClickListener(BgTypeDialogListener base, AlertDialog dialog) {
        parent = base;
        al = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int pos, long positionLong) {
        parent.activity.prefsEditor = parent.activity.prefs.edit();
        parent.activity.prefsEditor.putInt("widgetAktualneBigBgTypeInt", pos);
        parent.activity.prefsEditor.apply();

        al.dismiss();
    }
}
