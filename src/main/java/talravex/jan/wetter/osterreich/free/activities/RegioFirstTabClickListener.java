/*
 * Click handler for the first tab that switches the pager to page 0.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class RegioFirstTabClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Detail activity;

    RegioFirstTabClickListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectPager(0);
    }
}
