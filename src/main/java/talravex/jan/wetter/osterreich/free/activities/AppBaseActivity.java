/*
 * Gives the app's activities shared session prompts, an error-report form, a network check and
 * billing state. countSessionPrompts raises counters in the preference store and, at set
 * multiples, opens the rating or pro dialog. Those dialogs' button listeners write flags back
 * through the shared editor field so the prompts stop. initBilling starts BillingHelper setup; its
 * callback queries the inventory, and the inventory callback sets isUnlocked and the stored unlock
 * flag. preferences is never assigned here, so it must be set before countSessionPrompts,
 * startActivityWithFade or any listener reads it.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.securepreferences.SecurePreferences;
import android.util.Base64;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.adapters.DrawerMenuAdapter;
import talravex.jan.wetter.osterreich.free.billing.BillingHelper;
import talravex.jan.wetter.osterreich.free.billing.InventoryCallback;
import talravex.jan.wetter.osterreich.free.fragments.AktualneFragment;
import talravex.jan.wetter.osterreich.free.fragments.IncaceFragment;
import talravex.jan.wetter.osterreich.free.fragments.IradarFragment;
import talravex.jan.wetter.osterreich.free.fragments.QuickOverviewFragment;
import talravex.jan.wetter.osterreich.free.fragments.RegioFragment;
import talravex.jan.wetter.osterreich.free.fragments.WebcamFragment;
import talravex.jan.wetter.osterreich.free.fragments.WindyMapFragment;

public class AppBaseActivity extends SherlockFragmentActivity {

    /**
     * Preference store read by this class and its listener classes without a null check.
     */
    public SecurePreferences preferences;
    /**
     * Editor shared with the listener classes; each writer first reassigns it from
     * preferences.edit(), so no writer reuses another's edit.
     */
    public SecurePreferences.Editor editor;

    /**
     * PREMENNE NA POSIELANIE EMAIL
     **/
    public boolean destroyed = false;
    /**
     * Report form contents, reset to empty when the report dialog opens and overwritten from the
     * text fields when Send is pressed.
     */
    String email;
    String model;
    String description;
    /**
     * Recomputed by ReportSendClickListener on each Send press; it is true only when all three
     * report fields are non-empty.
     */
    boolean formValid = true;

    /**
     * PREMENNE PRE BILLING
     **/
    InventoryCallback inventoryListener = new InventoryListener(this);
    /**
     * Created in initBilling, then disposed and set back to null in onDestroy, so it is null
     * before setup and after destroy.
     */
    BillingHelper billingHelper;

    public boolean isLoaded = false;
    /**
     * Set by InventoryListener from the purchase inventory; while it is true, countSessionPrompts
     * stops counting toward the pro dialog.
     */
    protected boolean isUnlocked;

    public QuickOverviewFragment adHelper = new QuickOverviewFragment();

    public AktualneFragment cityStore = new AktualneFragment();
    public RegioFragment weatherStore = new RegioFragment();
    public IradarFragment bookmarkStore = new IradarFragment();
    public WindyMapFragment tileStore = new WindyMapFragment();

    public WebcamFragment atmosphereStore = new WebcamFragment();
    public IncaceFragment radarStore = new IncaceFragment();

    protected int resultState = 0;

    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    protected ListView drawerList;
    protected DrawerMenuAdapter menuAdapter;
    protected int[] iconIds;
    protected String[] titles;
    protected String[] subtitles;
    protected String[] descriptions;
    protected String keys[];
    protected RelativeLayout headerLayout;
    protected RelativeLayout footerLayout;

    /**
     * Created when the activity is constructed, so it is bound to the looper of the thread that
     * builds the activity.
     */
    protected Handler handler = new Handler();

    // Counts sessions; every 10th asks for a rating, every 20th offers the pro version
    protected void countSessionPrompts() {
        // Example: a stored count of 19 becomes 20, a multiple of 10, so the rating dialog opens
        // unless ohodnotenieBoolean is already set.
        int prompts = preferences.getInt("ohodnotenie", 0) + 1;
        editor = preferences.edit();
        editor.putInt("ohodnotenie", prompts);
        editor.apply();

        if (prompts % 10 == 0) {
            if (!preferences.getBoolean("ohodnotenieBoolean", false))
                showRateDialog();
        }
        // The pro counter only advances while the app is locked, so it counts locked sessions; at
        // 20, 40 and so on the pro dialog opens unless proDialogBool is set.
        if (!isUnlocked) {
            int promptsInfo = preferences.getInt("proDialogCounter", 0) + 1;
            editor = preferences.edit();
            editor.putInt("proDialogCounter", promptsInfo);
            editor.apply();

            if (promptsInfo % 20 == 0) {
                if (!preferences.getBoolean("proDialogBool", false))
                    showProDialog();
            }
        }
    }

    /**
     * Inflates the rating layout, shows the dialog, then attaches listeners that hold the dialog
     * so they can cancel it; any exception is swallowed and never reaches countSessionPrompts.
     */
    private void showRateDialog() {
        try {

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_rate, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // Set up the buttons
            Button okButton = (Button) view.findViewById(R.id.btnOk);
            Button cancelButton = (Button) view.findViewById(R.id.btnCancel);

            builder.setCancelable(true);
            final AlertDialog myDialog = builder.create();
            myDialog.show();
            okButton.setOnClickListener(new RateOkClickListener(this, myDialog));
            cancelButton.setOnClickListener(new RateLaterClickListener(this, myDialog));
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as showRateDialog with the pro layout; both buttons set proDialogBool, and only
     * the confirm button goes on to the unlock screen.
     */
    private void showProDialog() {
        try {

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_pro, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // Set up the buttons
            Button okButton = (Button) view.findViewById(R.id.btnOk);
            Button cancelButton = (Button) view.findViewById(R.id.btnCancel);

            builder.setCancelable(true);
            final AlertDialog myDialog = builder.create();
            myDialog.show();
            okButton.setOnClickListener(new ProOkClickListener(this, myDialog));
            cancelButton.setOnClickListener(new ProLaterClickListener(this, myDialog));
        } catch (Exception e) {
        }
    }

    /**
     * Concatenating with an empty string turns a null message into the text null, so the snackbar
     * never receives null.
     */
    public void showMessage(String message) {
        new com.github.mrengineer13.snackbar.SnackBar.Builder(this).withMessage("" + message).show();
    }

    /**
     * Only the presence of an active network entry is tested; the result is false if the service
     * lookup or the query throws.
     */
    protected boolean isNetworkAvailable() {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            isConnected = (connectivityManager.getActiveNetworkInfo() != null);
        } catch (Exception e) {
        }
        return isConnected;
    }

    /**
     * Clears the stored form values, attaches watchers that swap a marker icon as each field
     * empties or fills, and leaves validation and sending to ReportSendClickListener; unlike the
     * prompt dialogs, errors here are not caught.
     */
    public void showReportErrorDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_report_error, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // Set up the buttons
        Button okButton = (Button) view.findViewById(R.id.btnOk);
        Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
        EditText editTextEmail = (EditText)view.findViewById(R.id.edittextEmail);
        EditText editTextModel = (EditText)view.findViewById(R.id.edittextModel);
        EditText editTextDesc = (EditText)view.findViewById(R.id.edittextDesc);

        email = "";
        model = "";
        description = "";

        // The email and model fields use EmailFieldWatcher and the description field uses
        // ModelFieldWatcher; both classes only distinguish empty from non-empty.
        editTextEmail.addTextChangedListener(new EmailFieldWatcher(this, editTextEmail));

        editTextModel.addTextChangedListener(new EmailFieldWatcher(this, editTextModel));

        editTextDesc.addTextChangedListener(new ModelFieldWatcher(this, editTextDesc));

        builder.setCancelable(true);
        final AlertDialog myDialog = builder.create();
        myDialog.show();

        okButton.setOnClickListener(new ReportSendClickListener(this, editTextEmail, editTextModel, editTextDesc, myDialog));
        cancelButton.setOnClickListener(new ReportCancelClickListener(this, myDialog));
    }

    // XORs the Base64-decoded bytes with the key, cycling over all key bytes but the last
    public static String xorDecode(String msg, String key) {
        byte[] decoded = Base64.decode(msg, Base64.DEFAULT);
        int length = decoded.length;
        byte[] keyBytes = key.getBytes();
        int keyLength = keyBytes.length - 1;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            // i % keyLength keeps the index inside the key; with a 5-byte key, keyLength is 4 and
            // the index cycles 0, 1, 2, 3.
            result[i] = (byte) (decoded[i] ^ keyBytes[i % keyLength]);
        }
        return new String(result);
    }

    ////////////////////////////// BILLING //////////////////////////////

    protected void initBilling() {
        // The setup result arrives in BillingSetupListener, which then queries the inventory, so
        // isUnlocked changes only when those callbacks run; exceptions here are swallowed and can
        // leave billingHelper unset.
        try {
            billingHelper = new BillingHelper(this, xorDecode("",
                    ""));
            billingHelper.setDebugLogging(false);

            billingHelper.startSetup(new BillingSetupListener(this));
        } catch (Exception e) {
        }
    }

    // Called after the inventory confirms that the app is unlocked
    void onAppUnlocked() {

    }

    /**
     * Returns true in this class, so InventoryListener's unlock decision depends only on whether a
     * purchase was found.
     */
    boolean hasPurchaseSupport() {
        return true;
    }

    /**
     * True once onDestroy has started.
     */
    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Marks the activity destroyed first, then disposes the billing helper and clears the field so
     * a repeated call skips disposal; disposal errors are swallowed so super.onDestroy still runs.
     */
    public void onDestroy() {
        destroyed = true;
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
                billingHelper = null;
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultState == 0) {
            }
        }
    }

    /**
     * Opens the unlock screen through startActivityWithFade, using the application context to
     * build the intent.
     */
    public void openUnlockContent() {
        Intent intent = new Intent(getApplicationContext(), Activity_OdomknutObsah.class);
        startActivityWithFade(intent);
    }

    /**
     * The transition is overridden right after startActivity, as overridePendingTransition
     * requires; animationBool defaults to true, so fading is on unless it was turned off.
     */
    public void startActivityWithFade(Intent intent) {
        startActivity(intent);
        if (preferences.getBoolean("animationBool", true)) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

}
