package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;

/**
 * The drawer button in the fragment's title bar opens the main screen's navigation drawer.
 */
class ButtonClickListener implements View.OnClickListener {

    final AktualneFragment fragment;

    ButtonClickListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View v) {
        ((Menu_Fragments) fragment.getActivity()).openDrawer();
    }
}
