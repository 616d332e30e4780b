/*
 * Records the third text size of the clock widget while the user drags the seek bar. The value
 * goes to textSize3 on the activity, and saveTextSize gets it together with the key
 * widgetRegioCasTextSize3, the given TextView and the widget_regio_cas_txt_3 label.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSize3SeekListener implements SeekBar.OnSeekBarChangeListener {
    final RegioCasTextDialogListener parent;
    final TextView textView;

    TextSize3SeekListener(RegioCasTextDialogListener regioCasTextDialogListener, TextView textView) {
        this.parent = regioCasTextDialogListener;
        this.textView = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int seekBarValue, boolean fromUser) {
        // Calls to setProgress from code report fromUser as false, so setting the bar's starting
        // value stores nothing.
        if (fromUser) {
            this.parent.activity.textSize3 = seekBarValue;
            this.parent.activity.saveTextSize(seekBarValue, "widgetRegioCasTextSize3", this.textView, this.parent.activity.getResources().getString(R.string.widget_regio_cas_txt_3));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
