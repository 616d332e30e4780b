/*
 * Row click handler for the second text visibility option. It inverts textVisible2 on the activity
 * first, then passes the checkbox, the preference key and the new value to saveBooleanSetting.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class DailyTextVis2Listener implements View.OnClickListener {
    final DailySettingsClick parent;
    final CheckBox checkBox;

    DailyTextVis2Listener(DailySettingsClick dailySettingsClick, CheckBox checkBox) {
        this.parent = dailySettingsClick;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.textVisible2 = !this.parent.activity.textVisible2;
        this.parent.activity.saveBooleanSetting(this.checkBox, "widgetRegioDailyTextVis2", this.parent.activity.textVisible2);
    }
}
