/*
 * Flips visibility flag eight when its row in the customize dialog is clicked. The new value goes
 * to saveCheckSetting together with the checkbox and the preference key.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis8ToggleListener implements View.OnClickListener {

    final SettingsClickListener3 owner;
    final CheckBox checkBox;

    TextVis8ToggleListener(SettingsClickListener3 owner, CheckBox checkBox)
    {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // TOGGLE VALUE
        owner.settingsActivity.textVisible8 = !owner.settingsActivity.textVisible8;
        // Runs after the flip, so it receives the new value.
        owner.settingsActivity.saveCheckSetting(checkBox, "widgetAktualneCasTextVis8", owner.settingsActivity.textVisible8);
    }
}
