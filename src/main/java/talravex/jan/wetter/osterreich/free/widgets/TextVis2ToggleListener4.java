/*
 * Each tap on the second text row flips textVisible2, then passes the checkbox, the key
 * widgetRegioHourlyTextVis2 and the new value to saveTextVisibility. Because the flip comes first,
 * the new state is the one saved.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class TextVis2ToggleListener4 implements android.view.View.OnClickListener
{
	final TextSettingsDialogOpener parent;
	final android.widget.CheckBox checkBox;

	TextVis2ToggleListener4(TextSettingsDialogOpener Parent, android.widget.CheckBox CheckBox)
	{
		parent = Parent;
		checkBox = CheckBox;
	}

	@Override
	public void onClick(View v)
	{
		// zmen widget text visibility
		parent.activity.textVisible2 = !parent.activity.textVisible2;
		parent.activity.saveTextVisibility(checkBox,
				"widgetRegioHourlyTextVis2",
				parent.activity.textVisible2);
	}
}
