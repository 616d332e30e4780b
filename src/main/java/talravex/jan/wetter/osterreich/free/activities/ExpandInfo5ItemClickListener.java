/*
 * Records the tapped row of the notifExpandInfo5 dialog: the parsed value and the row index are
 * saved, startWeatherNotification is called, and the dialog closes.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ExpandInfo5ItemClickListener implements AdapterView.OnItemClickListener
{
    final ExpandInfo5PrefClickListener activity;
    final String[] list_text_int;
    final AlertDialog dialog;

    ExpandInfo5ItemClickListener(ExpandInfo5PrefClickListener activity, String[] list_text_int,AlertDialog dialog)
    {
        this.activity = activity;
        this.list_text_int = list_text_int;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView l, View v, int position, final long id)
    {
        activity.activity.editor = activity.activity.prefs.edit();
        // For example, tapping row 1 whose value entry is "3" stores 3 here and 1 under
        // notifExpandInfo5PosInt. A non-numeric entry makes parseInt throw before anything is
        // written.
        activity.activity.editor.putInt("notifExpandInfo5Int", Integer.parseInt(list_text_int[position]));
        activity.activity.editor.putInt("notifExpandInfo5PosInt", position);
        activity.activity.editor.apply();
        activity.activity.startWeatherNotification();
        dialog.dismiss();
    }
}
