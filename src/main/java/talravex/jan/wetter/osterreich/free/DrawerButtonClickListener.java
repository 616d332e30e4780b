package talravex.jan.wetter.osterreich.free;

import android.view.View;

/**
 * The drawer button of a screen's title bar opens the drawer of the main screen.
 */
class DrawerButtonClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    DrawerButtonClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof Menu_Fragments) {
            ((Menu_Fragments) fragment.getActivity()).openDrawer();
        }
    }
}
