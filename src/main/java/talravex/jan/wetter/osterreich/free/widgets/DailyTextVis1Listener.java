/*
 * Row click handler for the first text visibility option. It inverts textVisible1 on the activity
 * first, then passes the checkbox, the preference key and the new value to saveBooleanSetting.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class DailyTextVis1Listener implements View.OnClickListener {
    final DailySettingsClick parent;
    final CheckBox checkBox;

    DailyTextVis1Listener(DailySettingsClick dailySettingsClick, CheckBox checkBox) {
        this.parent = dailySettingsClick;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.textVisible1 = !this.parent.activity.textVisible1;
        this.parent.activity.saveBooleanSetting(this.checkBox, "widgetRegioDailyTextVis1", this.parent.activity.textVisible1);
    }
}
