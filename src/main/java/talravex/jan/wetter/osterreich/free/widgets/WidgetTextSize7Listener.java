/*
 * Copies a seek bar change made by the user into textSize7. It passes the value to
 * savePercentSetting with key widgetAktualneCasTextSize7, the label view and that label's caption
 * string.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class WidgetTextSize7Listener implements SeekBar.OnSeekBarChangeListener {
    final SettingsClickListener3 owner;
    final TextView view;

    WidgetTextSize7Listener(SettingsClickListener3 owner, TextView view) { this.owner = owner; this.view = view; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so only user drags
        // change or save the size.
        if (fromUser) {
            owner.settingsActivity.textSize7 = progress;
            owner.settingsActivity.savePercentSetting(progress, "widgetAktualneCasTextSize7", view,
              owner.settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_7));
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar) {}
}
