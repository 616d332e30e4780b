/*
 * Row click handler for visibility setting 6 in the customize panel: it inverts textVisible6 on
 * the activity, then hands saveCheckSetting the checkbox, the key widgetAktualneTextVis6 and the
 * new value.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis6ToggleListener2 implements View.OnClickListener {

    final WidgetSettingsClickListener parent;

    final CheckBox check6;

    TextVis6ToggleListener2(WidgetSettingsClickListener base, CheckBox check) {
        parent = base;
        this.check6 = check;
    }

    @Override
    public void onClick(View v) {
        parent.activity.textVisible6 = !parent.activity.textVisible6;
        parent.activity.saveCheckSetting(check6, "widgetAktualneTextVis6", parent.activity.textVisible6);
    }
}
