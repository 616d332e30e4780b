/*
 * Toggles whether the first text line is visible: each click flips the activity's textVisible1 and
 * passes the new value to saveCheckSetting, together with the check box and the key
 * "widgetAktualneTextVis1".
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVisibilityToggleListener implements View.OnClickListener {

    private final WidgetSettingsClickListener holder;
    private final CheckBox checkBox;

    TextVisibilityToggleListener(WidgetSettingsClickListener holder, CheckBox checkBox) {
        this.holder = holder;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The new value is flipped from the field and not read from the check box, so the field
        // and the box must start out in agreement.
        holder.activity.textVisible1= !holder.activity.textVisible1;
        holder.activity.saveCheckSetting(checkBox, "widgetAktualneTextVis1", holder.activity.textVisible1);
    }

}
