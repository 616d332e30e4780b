package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;

/**
 * Every click on the attached view opens the drawer of the main screen.
 */
class ActionClickListener implements View.OnClickListener {

	final RegioFragment fragment;

	ActionClickListener(RegioFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		((Menu_Fragments) fragment.getActivity()).openDrawer();
	}

}
