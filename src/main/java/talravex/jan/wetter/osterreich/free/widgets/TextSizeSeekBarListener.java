/*
 * Saves a text size picked on a seek bar. The value is stored in the settings activity's textSize5
 * field, reached through settingsHolder. It is then passed to savePercentSetting together with the
 * preference key widgetAktualneCasTextSize5, the label to refresh and that label's resource text.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.widget.SeekBar;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    
    final TextView label;
    final SettingsClickListener3 settingsHolder;
    
    TextSizeSeekBarListener(SettingsClickListener3 settingsHolder, TextView label)
    {
        super();
        this.settingsHolder = settingsHolder;
        this.label = label;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags are saved. Progress set from code arrives with fromUser false and is not
        // stored.
        if (fromUser) {
            settingsHolder.settingsActivity.textSize5 = progress;
            settingsHolder.settingsActivity.savePercentSetting(progress, "widgetAktualneCasTextSize5", label,
                    settingsHolder.settingsActivity.getResources().getString(R.string.widget_aktualne_cas_txt_5));
        }
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
