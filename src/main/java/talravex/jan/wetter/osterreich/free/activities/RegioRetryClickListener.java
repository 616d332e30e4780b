/*
 * Click handler that closes the regional detail activity.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class RegioRetryClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Detail activity;

    RegioRetryClickListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
