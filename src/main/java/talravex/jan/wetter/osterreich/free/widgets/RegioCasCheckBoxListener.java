/*
 * Toggles the first text visibility flag when its row is tapped, then passes the check box, key
 * and new value to saveCheckBoxPref.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class RegioCasCheckBoxListener implements View.OnClickListener {

    final RegioCasTextDialogListener owner;
    final CheckBox cb;

    RegioCasCheckBoxListener(RegioCasTextDialogListener owner, CheckBox cb) {
        this.owner = owner;
        this.cb = cb;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped from the activity field rather than read from the box, so the box
        // must start in step with it, as the text dialog does when it opens.
        owner.activity.textVisible1 = !owner.activity.textVisible1;
        owner.activity.saveCheckBoxPref(cb, "widgetRegioCasTextVis1", owner.activity.textVisible1);
    }
}
