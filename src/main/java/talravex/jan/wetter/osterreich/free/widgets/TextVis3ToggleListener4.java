/*
 * Each tap on the third text row flips textVisible3, then passes the checkbox, the key
 * widgetRegioHourlyTextVis3 and the new value to saveTextVisibility. Because the flip comes first,
 * the new state is the one saved.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

class TextVis3ToggleListener4 implements android.view.View.OnClickListener
{
	final TextSettingsDialogOpener parent;
	final android.widget.CheckBox checkBox;

	TextVis3ToggleListener4(TextSettingsDialogOpener Parent, android.widget.CheckBox CheckBox)
	{
		parent = Parent;
		checkBox = CheckBox;
	}

	@Override
	public void onClick(View v)
	{
		// zmen widget text visibility
		parent.activity.textVisible3 = !parent.activity.textVisible3;
		parent.activity.saveTextVisibility(checkBox,
				"widgetRegioHourlyTextVis3",
				parent.activity.textVisible3);
	}
}
