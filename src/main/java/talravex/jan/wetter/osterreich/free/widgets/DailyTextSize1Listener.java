/*
 * Seek bar listener for the first daily text size. When the user drags, it stores the new progress
 * in textSize1 and passes it to saveTextSize together with its preference key, its label view and
 * its label text.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class DailyTextSize1Listener implements SeekBar.OnSeekBarChangeListener {
    final DailySettingsClick parent;
    final TextView textView;

    DailyTextSize1Listener(DailySettingsClick dailySettingsClick, TextView textView) {
        this.parent = dailySettingsClick;
        this.textView = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // The fromUser flag filters out programmatic setProgress calls, so only real user drags
        // are stored and saved.
        if (z) {
            this.parent.activity.textSize1 = i;
            this.parent.activity.saveTextSize(i, "widgetRegioDailyTextSize1", this.textView, this.parent.activity.getResources().getString(R.string.widget_regio_daily_txt_1));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
