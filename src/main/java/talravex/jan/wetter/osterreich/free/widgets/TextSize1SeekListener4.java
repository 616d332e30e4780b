/*
 * Keeps the first text size of the big widget in step with a SeekBar. Each user drag copies the
 * progress into the activity's textSize1 and hands it to showPercentSetting together with a
 * preference key, a label and a caption.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSize1SeekListener4 implements SeekBar.OnSeekBarChangeListener {
    final AktualneBigSettingsClickListener owner;
    final TextView label;

    TextSize1SeekListener4(AktualneBigSettingsClickListener owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Android reports setProgress calls from code with fromUser false, so setting the bar's
        // initial position leaves the setting untouched.
        if (fromUser) {
            owner.activity.textSize1 = progress;
            owner.activity.showPercentSetting(progress, "widgetAktualneBigTextSize1", label, owner.activity.getResources().getString(R.string.widget_aktualne_big_txt_1));
        }
    }

    /**
     * The interface requires these handlers, and the value is acted on only in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
