package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;

/**
 * OK button of the image dialog.
 */
class ClearImagesOkListener implements View.OnClickListener {
    final ClearImagesDialogListener owner;
    final AlertDialog dialog;

    ClearImagesOkListener(ClearImagesDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Calls clearMemoryCache then clearDiskCache; with no try block, an exception here leaves the dialog open and skips
        // the toast.
        owner.activity.imageLoader.clearMemoryCache();
        owner.activity.imageLoader.clearDiskCache();
        dialog.cancel();
        Toast.makeText(owner.activity, R.string.dialog_clearcache_result,
                Toast.LENGTH_SHORT).show();
    }
}
