/*
 * Handles the sixth text size bar of the regional time widget: each user change is written to
 * textSize6 and passed to saveTextSize with its key, the label and the sixth label text.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class RegioCasTextSize6Listener implements SeekBar.OnSeekBarChangeListener {

    final RegioCasTextDialogListener owner;
    final TextView txt;

    RegioCasTextSize6Listener(RegioCasTextDialogListener owner, TextView txt) {
        this.owner = owner;
        this.txt = txt;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are stored; values set in code arrive with fromUser false
        // and are skipped.
        if (fromUser) {
            owner.activity.textSize6 = progress;
            owner.activity.saveTextSize(progress, "widgetRegioCasTextSize6", txt, owner.activity.getResources().getString(R.string.widget_regio_cas_txt_6));
        }
    }

    /**
     * No work at touch start or end, since onProgressChanged already handles every progress step
     * of a drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
