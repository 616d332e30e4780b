/*
 * On click, hides the given hint layout with GONE so it no longer takes space; WindyMapFragment
 * attaches it to its first-time hint layout.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;
import android.widget.LinearLayout;

import talravex.jan.wetter.osterreich.free.BaseFragment;

class FirstTimeHintClickListener implements View.OnClickListener {
    final BaseFragment fragment;
    final LinearLayout layout;

    FirstTimeHintClickListener(BaseFragment fragment, LinearLayout layout)
    {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
    }
}
