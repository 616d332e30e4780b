/*
 * Flips textVisible2 on the owner's settings activity on each click, so two clicks restore the old
 * value, and then hands the result on for saving.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class RegioTextVis2Click implements View.OnClickListener {
    final RegioWidgetOptionsClickListener owner;
    final CheckBox checkBox;

    RegioTextVis2Click(RegioWidgetOptionsClickListener owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        owner.settings.textVisible2 = !owner.settings.textVisible2;
        // Saving runs after the flip, so saveVisibility receives the new value, not the old one.
        owner.settings.saveVisibility(checkBox, "widgetRegioTextVis2", owner.settings.textVisible2);
    }
}
