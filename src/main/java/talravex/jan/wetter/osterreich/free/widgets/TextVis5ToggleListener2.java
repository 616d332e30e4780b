/*
 * Row click handler for visibility setting 5 in the customize panel: it flips textVisible5 on the
 * activity and passes its checkbox, key widgetAktualneTextVis5 and the resulting value to
 * saveCheckSetting.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis5ToggleListener2 implements View.OnClickListener {

    final WidgetSettingsClickListener parent;

    final CheckBox check5;

    TextVis5ToggleListener2(WidgetSettingsClickListener base, CheckBox check) {
        parent = base;
        this.check5 = check;
    }

    @Override
    public void onClick(View v) {
        parent.activity.textVisible5 = !parent.activity.textVisible5;
        parent.activity.saveCheckSetting(check5, "widgetAktualneTextVis5", parent.activity.textVisible5);
    }
}
