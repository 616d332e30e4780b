/*
 * On click, reloads the portal through IncaceFragment.loadPortal; the fragment attaches this
 * listener to its reload layout on each resume.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final IncaceFragment fragment;

    RefreshClickListener(IncaceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadPortal();
    }
}
