/*
 * Records the tapped row's position as the activity's dataIndex and dismisses the list dialog;
 * nothing is written to preferences here, so the choice lives only in the activity field.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class RegioCasListItemClickListener implements AdapterView.OnItemClickListener {

    final RegioCasDataTypeClickListener owner;
    final AlertDialog alertD;

    RegioCasListItemClickListener(RegioCasDataTypeClickListener owner, AlertDialog alertD) {
        this.owner = owner;
        this.alertD = alertD;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        owner.activity.dataIndex = which;
        alertD.dismiss();
    }
}
