package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

import com.sothree.slidinguppanel.e;

class SlidingPanelListener implements e {
    final Activity_Regiopocasie_Detail activity;

    SlidingPanelListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void a(View panel) {

    }

    @Override
    public void b(View panel) {

    }

    @Override
    public void a(View panel, float slideOffset) {
        activity.moveContentByOffset((float) activity.slidingLayout.getCurrentParalaxOffset());
    }

    @Override
    public void c(View panel) {

    }

    @Override
    public void d(View panel) {

    }
}
