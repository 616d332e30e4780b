/*
 * Opens the yr.no website through the activity's openUrl when the bound view is clicked.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class YrNoLinkClick implements View.OnClickListener {
    final Activity_Nastavenia activity;

    YrNoLinkClick(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.openUrl("http://www.yr.no/");
    }
}
