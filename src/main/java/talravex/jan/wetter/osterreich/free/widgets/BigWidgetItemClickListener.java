/*
 * Handles a pick in the city list dialog. It stores the position as the activity's city index,
 * marks a pending change and hands the index to applyCitySelection before closing the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class BigWidgetItemClickListener implements AdapterView.OnItemClickListener {
    final AktualneBigSettingsClickListener owner;
    final Dialog dialog;

    BigWidgetItemClickListener(AktualneBigSettingsClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.activity.cityIndex = position;
        // The flag is set before applyCitySelection runs, so that call already sees it.
        owner.activity.pendingChange = true;
        owner.activity.applyCitySelection(false, false, owner.activity.cityIndex, false);
        dialog.cancel();
    }
}
