/*
 * When OK is tapped, writes the picker's color into the activity's shadowColor, refreshes the
 * summaries and closes the dialog.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.AlertDialog;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;

class ShadowColorOkListener implements View.OnClickListener {

    final WallpaperSettClickListener owner;
    final ColorPicker picker;
    final AlertDialog dialog;

    ShadowColorOkListener(WallpaperSettClickListener wallpaperSettClickListener, ColorPicker picker, AlertDialog d) {
        this.owner = wallpaperSettClickListener;
        this.picker = picker;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // getColor() returns the current ARGB color, including the opacity and saturation/value
        // set on the bars linked to this picker.
        owner.activity.shadowColor = picker.getColor();
        owner.activity.updateSummaries();
        dialog.cancel();
    }
}
