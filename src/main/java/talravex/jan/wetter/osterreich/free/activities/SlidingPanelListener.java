/*
 * Moves the detail screen's content as the sliding panel slides. It ignores the slideOffset
 * argument and uses the layout's current parallax offset, cast to float. The other panel events do
 * nothing.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class SlidingPanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    final Activity_Regiopocasie_Detail activity;

    SlidingPanelListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelCollapsed(View panel) {

    }

    @Override
    public void onPanelExpanded(View panel) {

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        activity.moveContentByOffset((float) activity.slidingLayout.getCurrentParalaxOffset());
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelHidden(View panel) {

    }
}
