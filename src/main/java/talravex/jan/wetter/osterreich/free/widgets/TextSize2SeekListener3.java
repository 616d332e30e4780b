/*
 * Keeps the settings activity's textSize2 in step with a SeekBar, passing each user-made value to
 * saveTextSize with its own key, label and label text.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSize2SeekListener3 implements SeekBar.OnSeekBarChangeListener {
    final RegioWidgetOptionsClickListener owner;
    final TextView label;

    TextSize2SeekListener3(RegioWidgetOptionsClickListener owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false when progress is set from code, so such changes are neither stored nor
        // saved.
        if (fromUser) {
            owner.settings.textSize2 = progress;
            owner.settings.saveTextSize(progress, "widgetRegioTextSize2", label, owner.settings.getResources().getString(R.string.widget_regio_txt_2));
        }
    }

    /**
     * Every intermediate value is handled in onProgressChanged, so the start and end of a drag
     * need nothing.
     */
    @Override public void onStartTrackingTouch(SeekBar seekBar) { }
    @Override public void onStopTrackingTouch(SeekBar seekBar) { }
}
