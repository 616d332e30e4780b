/*
 * Keeps the fifth text size in step with its seek bar. Each user drag stores the progress in
 * textSize5. It then passes the value, its preference key, the preview label and the label's base
 * text to saveTextSize.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSize5SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RegioWidgetOptionsClickListener outer;
    final TextView preview;

    TextSize5SeekBarListener(RegioWidgetOptionsClickListener outer, TextView preview) {
        this.outer = outer;
        this.preview = preview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code by setProgress report fromUser as false and are skipped, so only
        // user drags save.
        if (fromUser) {
            outer.settings.textSize5 = progress;
            outer.settings.saveTextSize(progress, "widgetRegioTextSize5", preview, outer.settings.getResources().getString(R.string.widget_regio_txt_5));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
