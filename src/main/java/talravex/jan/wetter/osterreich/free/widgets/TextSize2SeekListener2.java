/*
 * Handles the second text size seek bar. Each user move stores the progress in textSize2 and
 * passes it to saveTextSize with the key widgetRegioHourlyTextSize2, the size label and that
 * label's base string.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import talravex.jan.wetter.osterreich.free.R;

class TextSize2SeekListener2 implements android.widget.SeekBar.OnSeekBarChangeListener
{
	final TextSettingsDialogOpener parent;
	final android.widget.TextView textView;

	TextSize2SeekListener2(TextSettingsDialogOpener Parent,
			android.widget.TextView TextSizeView)
	{
		parent = Parent;
		textView = TextSizeView;
	}
	/**
	 * Touch start and stop need no handling, because every progress step is saved as it happens.
	 */
	@Override
	public void onStartTrackingTouch(android.widget.SeekBar seekBar)
	{
	}
	@Override
	public void onStopTrackingTouch(android.widget.SeekBar seekBar)
	{
	}
	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar,
			int progress, boolean fromUser)
	{
		// Only user drags are saved; progress set from code arrives with fromUser false and is
		// skipped.
		if (fromUser) {
			// zmen velkost textu
			parent.activity.textSize2 = progress;
			parent.activity.saveTextSize(
					progress,
					"widgetRegioHourlyTextSize2", textView,
					parent.activity.getResources()
							.getString(
									R.string.widget_regio_hourly_txt_2));
		}
	}
}
