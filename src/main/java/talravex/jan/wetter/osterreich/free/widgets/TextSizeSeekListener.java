/*
 * Turns user drags on a seek bar into a saved widget text size: the progress is stored on the
 * settings activity reached through the holder, then persisted under a preference key with the
 * label refreshed.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsClickListener3 holder;
    final TextView sizeLabel;

    TextSizeSeekListener(SettingsClickListener3 holder, TextView sizeLabel) {
        this.holder = holder;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code reports fromUser false, so initialising the bar neither
        // overwrites nor re-saves the stored size.
        if (!fromUser) return;
        holder.settingsActivity.textSize4 = progress;
        holder.settingsActivity.savePercentSetting(progress, "widgetAktualneCasTextSize4", sizeLabel,
                holder.settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_4));
    }

    /**
     * Only the final progress value matters, so touch start and stop are ignored.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
