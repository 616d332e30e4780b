/*
 * Row click handler for visibility setting 4 in the customize panel: it inverts textVisible4 on
 * the activity, then gives saveCheckSetting the checkbox, the key widgetAktualneTextVis4 and the
 * new value.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis4ToggleListener2 implements View.OnClickListener {

    final WidgetSettingsClickListener parent;

    final CheckBox check4;

    TextVis4ToggleListener2(WidgetSettingsClickListener base, CheckBox check) {
        parent = base;
        this.check4 = check;
    }

    @Override
    public void onClick(View v) {
        parent.activity.textVisible4 = !parent.activity.textVisible4;
        parent.activity.saveCheckSetting(check4, "widgetAktualneTextVis4", parent.activity.textVisible4);
    }
}
