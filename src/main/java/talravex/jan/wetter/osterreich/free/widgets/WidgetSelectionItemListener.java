package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Records the tapped position in dataPos1 and closes the list. Nothing is written to preferences
 * here.
 */
class WidgetSelectionItemListener implements AdapterView.OnItemClickListener {
        final AktualneBigSettingsClickListener outer;
        final AlertDialog dialog;

        WidgetSelectionItemListener(AktualneBigSettingsClickListener outer, AlertDialog dialog) {
            this.outer = outer;
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            outer.activity.dataPos1 = position;
            dialog.dismiss();
        }
    }
