/*
 * Draws the chart for the selected spinner entry, except when showAds is set. In that case the
 * selection is swallowed once and the flag is cleared, so the next selection draws normally.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;
import android.widget.AdapterView;

class RegioSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final Activity_Regiopocasie_Detail activity;

    RegioSpinnerSelectListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, with showAds true, the setSelection(0) made when loading ends draws nothing
        // and clears the flag.
        if (!activity.showAds) {
            activity.createChart(position);
        } else {
            activity.showAds = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
