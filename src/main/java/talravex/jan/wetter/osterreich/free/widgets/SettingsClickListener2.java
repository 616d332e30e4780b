/*
 * Passes a button tap to the clock widget settings activity's resetColors() and adds no logic of
 * its own.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class SettingsClickListener2 implements View.OnClickListener {
    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

     SettingsClickListener2(Activity_Regiopocasie_Cas_WidgetNastavenia activity_Regiopocasie_Cas_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Cas_WidgetNastavenia;
    }

    public void onClick(View view) {
        this.activity.resetColors();
    }
}
