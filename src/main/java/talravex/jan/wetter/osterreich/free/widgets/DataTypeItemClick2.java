/*
 * Stores the tapped row's position as the activity's data1Type and closes the list dialog; nothing
 * is written to preferences here.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class DataTypeItemClick2 implements AdapterView.OnItemClickListener {
    final DataTypeDialogClick owner;
    final AlertDialog dialog;

    DataTypeItemClick2(DataTypeDialogClick owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        owner.activity.data1Type = position;
        // dismiss() closes the dialog without running a cancel listener.
        dialog.dismiss();
    }
}
