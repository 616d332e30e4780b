/*
 * On dialog cancel, cancels searchTask of the fragment held by the given RegioSearchClickListener;
 * cancel(true) also interrupts a task that is already running.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.content.DialogInterface;

class AktualneCancelListener implements DialogInterface.OnCancelListener {

	final RegioSearchClickListener fragment;

	AktualneCancelListener(RegioSearchClickListener parent) {
		this.fragment = parent;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		fragment.fragment.searchTask.cancel(true);
	}
}
