/*
 * Each tap on the first text row flips textVisible1, then passes the checkbox, the key
 * widgetRegioHourlyTextVis1 and the new value to saveTextVisibility. Because the flip comes first,
 * the new state is the one saved.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class TextVis1ToggleListener2 implements android.view.View.OnClickListener
{
	final TextSettingsDialogOpener parent;
	final android.widget.CheckBox checkBox;

	TextVis1ToggleListener2(TextSettingsDialogOpener Parent, android.widget.CheckBox CheckBox)
	{
		parent = Parent;
		checkBox = CheckBox;
	}

	@Override
	public void onClick(View v)
	{
		// zmen widget text visibility
		parent.activity.textVisible1 = !parent.activity.textVisible1;
		parent.activity.saveTextVisibility(checkBox,
				"widgetRegioHourlyTextVis1",
				parent.activity.textVisible1);
	}
}
