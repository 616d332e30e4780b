/*
 * Reacts to the fourth text-size seek bar. Each progress change made by the user updates the
 * activity's textSize4 and passes that value to saveTextSizeSetting, together with the key
 * "widgetAktualneTextSize4", the value label and its caption.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSize4ChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final WidgetSettingsClickListener holder;
    private final TextView valueView;

    TextSize4ChangeListener(WidgetSettingsClickListener holder, TextView valueView) {
        this.holder = holder;
        this.valueView = valueView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes that did not come from the user, such as setting the bar's position in code, are
        // ignored, so they are not saved back.
        if (fromUser) {
            holder.activity.textSize4 = progress;
            holder.activity.saveTextSizeSetting(progress, "widgetAktualneTextSize4", valueView, holder.activity.getResources().getString(R.string.widget_aktualne_txt_4));
        }
    }

    /**
     * Nothing happens when a drag starts or ends, because each step is handled in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
