/*
 * Records the index of the tapped list row in the activity's dataPos6 and then dismisses the
 * dialog. The index is only set in memory here and is not written to preferences.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class OptionSelectListener6 implements AdapterView.OnItemClickListener {

    private final WidgetSettingsClickListener holder;
    private final AlertDialog dialog;

    OptionSelectListener6(WidgetSettingsClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        holder.activity.dataPos6 = (which);
        dialog.dismiss();
    }

}
