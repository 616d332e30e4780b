/*
 * Click handler for the second tab that switches the pager to page 1.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class RegioSecondTabClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Detail activity;

    RegioSecondTabClickListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectPager(1);
    }
}
