/*
 * Row click handler for visibility setting 3 in the customize panel: it inverts textVisible3 on
 * the activity and passes the checkbox, key widgetAktualneTextVis3 and the flipped value to
 * saveCheckSetting.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis3ToggleListener2 implements View.OnClickListener {

    final WidgetSettingsClickListener parent;

    final CheckBox check3;

    TextVis3ToggleListener2(WidgetSettingsClickListener base, CheckBox check) {
        parent = base;
        this.check3 = check;
    }

    @Override
    public void onClick(View v) {
        parent.activity.textVisible3 = !parent.activity.textVisible3;
        parent.activity.saveCheckSetting(check3, "widgetAktualneTextVis3", parent.activity.textVisible3);
    }
}
