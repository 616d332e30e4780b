/*
 * Records the first text size of the clock widget while the user drags the seek bar. The value
 * goes to textSize1 on the activity, and saveTextSize gets it together with the key
 * widgetRegioCasTextSize1, the given TextView and the widget_regio_cas_txt_1 label.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSize1SeekListener implements SeekBar.OnSeekBarChangeListener {
    final RegioCasTextDialogListener parent;
    final TextView textView;

    TextSize1SeekListener(RegioCasTextDialogListener regioCasTextDialogListener, TextView textView) {
        this.parent = regioCasTextDialogListener;
        this.textView = textView;
    }

    public void onProgressChanged(SeekBar seekBar, int seekBarValue, boolean fromUser) {
        // Calls to setProgress from code report fromUser as false, so setting the bar's starting
        // value stores nothing.
        if (fromUser) {
            this.parent.activity.textSize1 = seekBarValue;
            this.parent.activity.saveTextSize(seekBarValue, "widgetRegioCasTextSize1", this.textView, this.parent.activity.getResources().getString(R.string.widget_regio_cas_txt_1));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
