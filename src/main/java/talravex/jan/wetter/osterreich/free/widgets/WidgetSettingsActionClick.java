/*
 * A click hands straight off to the activity's resetColors(), and no state is read or changed in
 * this class.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class WidgetSettingsActionClick implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia activity;

    WidgetSettingsActionClick(Activity_Regiopocasie_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetColors();
    }
}
