/*
 * Row click handler for visibility setting 2 in the widget customize panel: it flips the
 * activity's textVisible2, then hands the checkbox, the key widgetAktualneTextVis2 and the new
 * value to saveCheckSetting.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis2ToggleListener2 implements View.OnClickListener {

    final WidgetSettingsClickListener parent;

    final CheckBox check2;

    TextVis2ToggleListener2(WidgetSettingsClickListener base, CheckBox check) {
        parent = base;
        this.check2 = check;
    }

    @Override
    public void onClick(View v) {
        parent.activity.textVisible2 = !parent.activity.textVisible2;
        parent.activity.saveCheckSetting(check2, "widgetAktualneTextVis2", parent.activity.textVisible2);
    }
}
