/*
 * Each click flips textVisible1, then hands the new value, the check box and key
 * widgetAktualneCasTextVis1 to saveCheckSetting. What gets saved is therefore the state after the
 * toggle.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis1ToggleListener implements View.OnClickListener {
    final SettingsClickListener3 owner;
    final CheckBox box;

    TextVis1ToggleListener(SettingsClickListener3 owner, CheckBox box) { this.owner = owner; this.box = box; }

    @Override
    public void onClick(View v) {
        owner.settingsActivity.textVisible1 = !owner.settingsActivity.textVisible1;
        owner.settingsActivity.saveCheckSetting(box, "widgetAktualneCasTextVis1", owner.settingsActivity.textVisible1);
    }
}
