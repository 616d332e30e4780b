/*
 * Forwards every click on the view it is attached to into performSearch of the owning
 * RegioFragment.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final RegioFragment fragment;

	ActionClickListener(RegioFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void onClick(View v) {
		fragment.performSearch();
	}

}
