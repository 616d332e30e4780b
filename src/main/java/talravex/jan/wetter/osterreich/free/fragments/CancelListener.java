package talravex.jan.wetter.osterreich.free.fragments;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog of a group refresh stops its loader.
 */
class CancelListener implements DialogInterface.OnCancelListener {

    final AktualneFragment fragment;

    CancelListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.loadTask.cancel(true);
    }
}
