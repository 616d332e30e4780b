/*
 * Takes a tapped list position as selectedCityIndex and sets initialized. It passes that index to
 * applyCitySelection with the three flags false, then cancels the dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ListItemSelectListener implements AdapterView.OnItemClickListener {
    final SettingsClickListener3 owner;
    final Dialog dialog;

    ListItemSelectListener(SettingsClickListener3 owner, Dialog dialog) { this.owner = owner; this.dialog = dialog; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.settingsActivity.selectedCityIndex = position;
        owner.settingsActivity.initialized = true;
        owner.settingsActivity.applyCitySelection(false, false, owner.settingsActivity.selectedCityIndex, false);
        dialog.cancel();
    }
}
