/*
 * Handles the seekbar for text size slot three. Each user move stores the progress in textSize3
 * and passes it to savePercentSetting with that slot's key, label and caption.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSize3Listener implements SeekBar.OnSeekBarChangeListener {

    final SettingsClickListener3 owner;
    final TextView label;

    TextSize3Listener(SettingsClickListener3 owner, TextView label)
    {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are stored, not changes made through setProgress.
        if (fromUser) {
            owner.settingsActivity.textSize3 = progress;
            owner.settingsActivity.savePercentSetting(progress, "widgetAktualneCasTextSize3", label, owner.settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_3));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
