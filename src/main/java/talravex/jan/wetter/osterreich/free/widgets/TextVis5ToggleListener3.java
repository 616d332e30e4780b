/*
 * Toggles whether the clock widget's fifth text is shown, then passes the CheckBox, the key
 * widgetRegioCasTextVis5 and the new flag to saveCheckBoxPref.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;
import android.widget.CheckBox;

class TextVis5ToggleListener3 implements View.OnClickListener {
    final RegioCasTextDialogListener parent;
    final CheckBox checkBox;

    TextVis5ToggleListener3(RegioCasTextDialogListener regioCasTextDialogListener, CheckBox checkBox) {
        this.parent = regioCasTextDialogListener;
        this.checkBox = checkBox;
    }

    public void onClick(View view) {
        // The flag is flipped instead of being read from the box, so it has to match the box's
        // state when the dialog opens.
        this.parent.activity.textVisible5 = !this.parent.activity.textVisible5;
        this.parent.activity.saveCheckBoxPref(this.checkBox, "widgetRegioCasTextVis5", this.parent.activity.textVisible5);
    }
}
