/*
 * Applies a tapped preset row as the activity's city choice. It stores the row index in cityIndex
 * and flags a pending save. It then calls updateCitySelection with that index and cancels the
 * dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class WidgetPresetItemClickListener implements AdapterView.OnItemClickListener {

    private final WidgetSettingsClickListener holder;
    private final Dialog dialog;

    WidgetPresetItemClickListener(WidgetSettingsClickListener holder, Dialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        holder.activity.cityIndex = (which);
        // The flag is set before the selection update, so any code that reads it during or after
        // that call sees that a save is still due.
        holder.activity.pendingSave = true;
        holder.activity.updateCitySelection(false, false, holder.activity.cityIndex, false);
        dialog.cancel();
    }

}
