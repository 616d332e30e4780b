/*
 * Stores the tapped background-type position in preferences and closes the list dialog.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class WidgetBgTypeItemClickListener implements AdapterView.OnItemClickListener {
    final WidgetBgTypeClickListener outer;
    final AlertDialog dialog;

    WidgetBgTypeItemClickListener(WidgetBgTypeClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        outer.settings.prefsEditor = outer.settings.prefs.edit();
        // The raw list position is stored as an index into the entries array, so it must match the
        // adapter order.
        outer.settings.prefsEditor.putInt("widgetRegioBgTypeInt", position);
        // apply() saves the value asynchronously, which is enough because nothing here reads it
        // back at once.
        outer.settings.prefsEditor.apply();
        dialog.dismiss();
    }
}
