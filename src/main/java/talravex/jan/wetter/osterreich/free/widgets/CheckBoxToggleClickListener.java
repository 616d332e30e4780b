/*
 * Toggles the first text-visibility flag on the settings activity when its row is tapped. It then
 * passes the new value, the row's checkbox and the preference key to saveVisibility.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleClickListener implements View.OnClickListener {
    final RegioWidgetOptionsClickListener outer;
    final CheckBox checkBox;

    CheckBoxToggleClickListener(RegioWidgetOptionsClickListener outer, CheckBox checkBox) {
        this.outer = outer;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped before the save, so saveVisibility gets the new state and not the
        // old one.
        outer.settings.textVisible1 = !outer.settings.textVisible1;
        outer.settings.saveVisibility(checkBox, "widgetRegioTextVis1", outer.settings.textVisible1);
    }
}
