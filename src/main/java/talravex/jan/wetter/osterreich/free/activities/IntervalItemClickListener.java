/*
 * Saves the interval picked in the refresh-interval dialog and closes it. The clicked row's
 * position selects an entry from values, which is stored as an int together with the position
 * itself so the next dialog can preselect that row.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class IntervalItemClickListener implements AdapterView.OnItemClickListener {
    final IntervalDialogClickListener owner;
    final String[] values;
    final AlertDialog dialog;

    IntervalItemClickListener(IntervalDialogClickListener owner, String[] values, AlertDialog dialog) {
        this.owner = owner;
        this.values = values;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        owner.activity.editor = owner.activity.prefs.edit();
        // Integer.parseInt throws NumberFormatException if the entry is not a whole number; then
        // nothing is saved and the dialog stays open. Example: position 1 with values[1] "30"
        // stores 30 and 1.
        owner.activity.editor.putInt("velkostIntervaluObnovyUdajov", Integer.parseInt(values[position]));
        owner.activity.editor.putInt("velkostIntervaluObnovyUdajovPosInt", position);
        // apply writes to disk asynchronously, and both keys go in the same edit.
        owner.activity.editor.apply();
        dialog.dismiss();
    }
}
