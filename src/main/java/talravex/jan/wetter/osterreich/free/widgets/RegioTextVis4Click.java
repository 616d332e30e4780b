/*
 * Flips textVisible4 on the owner's settings activity on each click, so two clicks restore the old
 * value, and then hands the result on for saving.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class RegioTextVis4Click implements View.OnClickListener {
    final RegioWidgetOptionsClickListener owner;
    final CheckBox checkBox;

    RegioTextVis4Click(RegioWidgetOptionsClickListener owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        owner.settings.textVisible4 = !owner.settings.textVisible4;
        // Saving runs after the flip, so saveVisibility receives the new value, not the old one.
        owner.settings.saveVisibility(checkBox, "widgetRegioTextVis4", owner.settings.textVisible4);
    }
}
