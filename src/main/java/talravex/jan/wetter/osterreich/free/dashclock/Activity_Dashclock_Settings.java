/*
 * Lets the user choose what the DashClock extension shows: which city to use, the icon, and the
 * status, title and body texts. onCreate must run initPreferences before bindViews, because
 * bindViews reads the saved positions from prefs. It must also run loadArrays before updateLabels,
 * which indexes the name arrays. Each row opens a dialog through SettingsClickListener, and a pick
 * changes a position field in memory. Only saveSettings writes the positions, under the same keys
 * Dashclock_Service reads on each update.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.BaseActivity;

public class Activity_Dashclock_Settings extends BaseActivity {
    LinearLayout bgTypeLayout;
    LinearLayout titleLayout;
    LinearLayout descLayout;
    LinearLayout statusLayout;
    LinearLayout cityLayout;
    LinearLayout restartLayout;
    LinearLayout finishLayout;

    private TextView bgTypeText;
    private TextView cityText;
    private TextView titleText;
    private TextView statusText;
    private TextView descText;

    String[] cityNames;
    String[] bgTypeNames;
    String[] titleNames;
    String[] statusNames;

    /**
     * Positions are row indexes into the arrays loaded below, and the service turns the same
     * numbers into content; for example, statusPos 1 gives the temperature followed by "°C".
     */
    int cityPos;
    int bgTypePos;
    int titlePos;
    int statusPos;
    int descPos;

    private View.OnClickListener clickListener = new SettingsClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreferences();
        setContentView(R.layout.activity_dashclock_settings);
        bindViews();
        loadArrays();
        updateLabels();
    }

    /**
     * Each label is a resource caption, then ": ", then the chosen entry. The description row also
     * looks up titleNames because its choices come from the same list as the title row.
     */
    final void updateLabels() {
        cityText.setText(getResources().getString(R.string.wallpaper_widget_city) + ": " + cityNames[ cityPos]);
        bgTypeText.setText(getResources().getString(R.string.widget_bg_type) + ": " + bgTypeNames[ bgTypePos]);
        statusText.setText(getResources().getString(R.string.widget_txt_status) + ": " + statusNames[ statusPos]);
        titleText.setText(getResources().getString(R.string.widget_txt_title) + ": " + titleNames[ titlePos]);
        descText.setText(getResources().getString(R.string.widget_txt_desc) + ": " + titleNames[ descPos]);
    }

    /**
     * commit() writes synchronously, so the values are stored before the caller finishes the
     * activity.
     */
    final void saveSettings() {
        prefsEditor = prefs.edit();
        prefsEditor.putInt("dashclockCityPosInt", cityPos);
        prefsEditor.putInt("dashclockImgPosInt", bgTypePos);
        prefsEditor.putInt("dashclockTxtStatusPosInt", statusPos);
        prefsEditor.putInt("dashclockTxtTitlePosInt", titlePos);
        prefsEditor.putInt("dashclockTxtDescPosInt", descPos);
        prefsEditor.commit();
    }

    /**
     * These are the same values as the getInt defaults in bindViews and in the service's
     * loadPrefs, so a reset matches a fresh install. It only changes memory, so the caller must
     * refresh the labels, and the user must still tap finish to save.
     */
    final void resetDefaults() {
        cityPos = 0;
        bgTypePos = 0;
        statusPos = 1;
        titlePos = 0;
        descPos = 1;
    }

    private void bindViews() {
        bgTypeLayout = (LinearLayout) findViewById(R.id.ltIconType);
        titleLayout = (LinearLayout) findViewById(R.id.ltTxtTitle);
        descLayout = (LinearLayout) findViewById(R.id.ltTxtDesc);
        statusLayout = (LinearLayout) findViewById(R.id.ltTxtStatus);
        cityLayout = (LinearLayout) findViewById(R.id.ltCitySelect);
        restartLayout = (LinearLayout) findViewById(R.id.ltRestart);
        finishLayout = (LinearLayout) findViewById(R.id.ltFinish);
        bgTypeText = (TextView) findViewById(R.id.txtIconType);
        titleText = (TextView) findViewById(R.id.txtTxtTitle);
        statusText = (TextView) findViewById(R.id.txtTxtStatus);
        descText = (TextView) findViewById(R.id.txtTxtDesc);
        cityText = (TextView) findViewById(R.id.txtCity);
        bgTypeLayout.setOnClickListener(clickListener);
        titleLayout.setOnClickListener(clickListener);
        descLayout.setOnClickListener(clickListener);
        statusLayout.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
        restartLayout.setOnClickListener(clickListener);
        finishLayout.setOnClickListener(clickListener);
        // These defaults must stay equal to resetDefaults and to the service's loadPrefs defaults,
        // or the screen would show choices different from those the service uses.
        cityPos = prefs.getInt("dashclockCityPosInt", 0);
        bgTypePos = prefs.getInt("dashclockImgPosInt", 0);
        titlePos = prefs.getInt("dashclockTxtTitlePosInt", 0);
        statusPos = prefs.getInt("dashclockTxtStatusPosInt", 1);
        descPos = prefs.getInt("dashclockTxtDescPosInt", 1);
    }

    private void loadArrays() {
        cityNames = getResources().getStringArray(R.array.array_wallpaper_city);
        bgTypeNames = getResources().getStringArray(R.array.array_dashclock_img);
        // statusNames has its own array: the status texts are the short ones the service publishes.
        titleNames = getResources().getStringArray(R.array.array_dashclock_txt);
        statusNames = getResources().getStringArray(R.array.array_dashclock_status);
    }
}
