package talravex.jan.wetter.osterreich.free.fragments;

import android.content.Intent;
import android.view.View;

import talravex.jan.wetter.osterreich.free.activities.Activity_OdomknutObsah;

/**
 * The button of the lock layout over the premium groups opens the unlock screen.
 */
class ToolbarClickListener implements View.OnClickListener {

    final AktualneFragment fragment;

    ToolbarClickListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityAnimated(new Intent(fragment.getActivity(), Activity_OdomknutObsah.class));
    }
}
