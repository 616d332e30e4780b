/*
 * Deletes most of the app's private data once the user confirms. Every entry in the parent of the
 * cache directory is removed recursively, except lib and databases. A toast then reports success,
 * and the dialog is closed whether or not deletion succeeded.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import talravex.jan.wetter.osterreich.free.R;

class ClearCacheOkListener implements View.OnClickListener {
    final ClearCacheDialogListener owner;
    final AlertDialog dialog;

    ClearCacheOkListener(ClearCacheDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            final File cache = owner.activity.getCacheDir();
            // The data root is taken as the cache directory's parent, so the cache directory
            // itself is one of the deleted entries.
            final File appDir = new File(cache.getParent());
            if (appDir.exists()) {
                // If list() returns null, the loop throws. The catch then skips the toast, and
                // finally still closes the dialog.
                String[] files = appDir.list();
                for (String s : files) {
                    // Example: entries cache, files, lib and databases lead to deleting only cache
                    // and files, so stored databases survive.
                    if (!s.equals("lib") && !s.equals("databases")) {
                        Activity_Nastavenia.deleteRecursive(new File(appDir, s));
                    }
                }
            }
            Toast.makeText(owner.activity, R.string.dialog_clearcache_result,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        } finally {
            // Cancel runs in finally, so the dialog closes on success and after a swallowed
            // exception alike.
            dialog.cancel();
        }
    }
}
