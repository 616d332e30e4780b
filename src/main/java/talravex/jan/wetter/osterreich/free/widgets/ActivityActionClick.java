/*
 * Forwards every click to the settings activity's resetColors, holding that activity so the
 * listener can act on its current state.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class ActivityActionClick implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

    ActivityActionClick(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        this.activity.resetColors();
    }
}
