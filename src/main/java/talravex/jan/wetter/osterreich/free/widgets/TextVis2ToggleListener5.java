/*
 * Flips the second text visibility flag of the big widget on each click and passes the checkbox,
 * key and new value to saveBooleanSetting.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis2ToggleListener5 implements View.OnClickListener {
    final AktualneBigSettingsClickListener owner;
    final CheckBox checkBox;

    TextVis2ToggleListener5(AktualneBigSettingsClickListener owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // The new value comes from flipping the field, not from reading the checkbox, so the field
        // and the box must start out equal.
        owner.activity.textVis2 = !owner.activity.textVis2;
        owner.activity.saveBooleanSetting(checkBox, "widgetAktualneBigTextVis2", owner.activity.textVis2);
    }
}
