/*
 * Stores the row tapped in the notification bar dialog, then restarts the notifier and closes the
 * dialog. It is created by BarPrefClickListener, whose activity field supplies the preferences and
 * editor.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BarItemClickListener implements AdapterView.OnItemClickListener
{
    final BarPrefClickListener activity;
    final String[] list_text_int;
    final AlertDialog dialog;
    BarItemClickListener(BarPrefClickListener activity,String[] list_text_int,AlertDialog dialog)
    {
        this.activity = activity;
        this.list_text_int = list_text_int;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(final AdapterView l, View v, int position, final long id)
    {
        activity.activity.editor = activity.activity.prefs.edit();
        // position indexes list_text_int, so that array needs an entry for every displayed row.
        // Each entry must be a decimal integer, or parseInt throws before anything is saved.
        activity.activity.editor.putInt("notifikacieBarInteger", Integer.parseInt(list_text_int[position]));
        activity.activity.editor.putInt("notifikacieBarPosInt", position);
        activity.activity.editor.apply();
        activity.activity.startWeatherNotifier();
        dialog.dismiss();
    }
}
