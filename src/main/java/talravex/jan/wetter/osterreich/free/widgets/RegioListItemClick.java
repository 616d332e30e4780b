/*
 * Stores the tapped row's position as the activity's data2Type and closes the list dialog; nothing
 * is written to preferences here.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RegioListItemClick implements AdapterView.OnItemClickListener {
    final RegioListDialogClick owner;
    final AlertDialog dialog;

    RegioListItemClick(RegioListDialogClick owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        owner.activity.data2Type = position;
        // dismiss() closes the dialog without running a cancel listener.
        dialog.dismiss();
    }
}
