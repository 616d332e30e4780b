/*
 * Handles the fifth text size bar of the regional time widget: on a user drag it stores the
 * progress in textSize5 and passes it to saveTextSize with its key, the label and the fifth label
 * text.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class RegioCasTextSize5Listener implements SeekBar.OnSeekBarChangeListener {

    final RegioCasTextDialogListener owner;
    final TextView txt;

    RegioCasTextSize5Listener(RegioCasTextDialogListener owner, TextView txt) {
        this.owner = owner;
        this.txt = txt;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made through setProgress arrive with fromUser false and are ignored, so setting
        // the bar's starting value never saves anything.
        if (fromUser) {
            owner.activity.textSize5 = progress;
            owner.activity.saveTextSize(progress, "widgetRegioCasTextSize5", txt, owner.activity.getResources().getString(R.string.widget_regio_cas_txt_5));
        }
    }

    /**
     * Touch start and stop do nothing; each step of a drag is already handled in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
