/*
 * Deletes the app's database folders once the user confirms. Among the entries in the parent of
 * the cache directory, only those named databases or database are removed recursively. A success
 * toast follows, and the dialog closes in every case.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import talravex.jan.wetter.osterreich.free.R;

class ClearDatabaseOkListener implements View.OnClickListener {
    final ClearDatabaseDialogListener owner;
    final AlertDialog dialog;

    ClearDatabaseOkListener(ClearDatabaseDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            final File cache = owner.activity.getCacheDir();
            // The app's data root is derived as the parent of the cache directory.
            final File appDir = new File(cache.getParent());
            if (appDir.exists()) {
                // A null listing makes the loop throw; the catch skips the toast and finally
                // closes the dialog.
                String[] files = appDir.list();
                for (String s : files) {
                    // Both spellings are matched. Example: entries cache, databases and files lead
                    // to deleting only databases.
                    if (s.equals("databases") || s.equals("database")) {
                        Activity_Nastavenia.deleteRecursive(new File(appDir, s));
                    }
                }
            }
            // The toast is reached only when listing and deletion throw nothing, since any
            // exception is swallowed silently.
            Toast.makeText(owner.activity, R.string.dialog_cleardatabase_result,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        } finally {
            dialog.cancel();
        }
    }
}
