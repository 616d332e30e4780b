/*
 * Offers two subscription unlocks, one month and twelve months, and runs the purchase through
 * BillingHelper. onCreate sets a hidden title with a back image, wires the two period buttons and
 * starts billing setup with a listener built from this activity. startPurchase records the chosen
 * period in selectedUnlock before launching the flow. onDestroy disposes of the helper.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.util.Base64;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.billing.BillingHelper;
import talravex.jan.wetter.osterreich.free.billing.InventoryCallback;
import talravex.jan.wetter.osterreich.free.billing.PurchaseListener;

public class Activity_OdomknutObsah extends BaseActivity{

    // instance fields
    private Button month1Button;
    private Button month12Button;

    BillingHelper billingHelper;
    /**
     * Both listeners are created with the instance and hold this activity. purchaseListener is
     * passed to every purchase flow.
     */
    PurchaseListener purchaseListener = new PurchaseResultListener(this);
    InventoryCallback setupListener = new InventoryResultListener(this);
    SubscriptionPeriod selectedUnlock;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_odomknutobsah);

        initPreferences();
        showTitle(getResources().getString(R.string.menu_odomknut));

        initDayNightCalendars();
        findButtons();
        setupClickListeners();
        setupBilling();
    }

    private void setupBilling(){
        // Any failure while building or starting the helper is swallowed, which can leave
        // billingHelper null. startPurchase and onDestroy both check for null.
        try {
            // zaciatok vsetko potrebne okolo odomknutia
            billingHelper = new BillingHelper(this,
                    decodeXor("",
                    ""));
            billingHelper.setDebugLogging(false);
            billingHelper.startSetup(new SetupResultListener(this));
        }
        catch(Exception ex){}
    }

    /**
     * Base64-decodes s with default flags, then XORs each byte with the key, cycling through key
     * indexes 0 to length-2. The key's last byte is therefore never used: with a 4-byte key the
     * pattern is 0,1,2,0,1,2. A key shorter than two bytes throws as soon as s decodes to any
     * bytes. The result is built with the platform default charset.
     */
    public static String decodeXor(String s, String key) {
        byte[] string = Base64.decode(s, 0);
        int strLen = string.length;
        byte[] keyBytes = key.getBytes();
        int keyLen = keyBytes.length - 1;
        byte[] decoded = new byte[strLen];
        for(int i = 0; i < strLen; i++) {
            decoded[i] = (byte) (string[i] ^ keyBytes[i % keyLen]);
        }
        return new String(decoded);
    }

    private void setupClickListeners(){
        month1Button.setOnClickListener(new Month1ClickListener(this));
        month12Button.setOnClickListener(new Month12ClickListener(this));
    }

    /**
     * The chosen period is stored before launch. Both products use request code 10001, a period
     * other than the two handled here launches nothing, and any exception from the flow is
     * swallowed.
     */
    void startPurchase(SubscriptionPeriod s_type){

        // start purchase, ask play
        if(billingHelper != null){
            billingHelper.flagEndAsync();
        }

        String key = "";

        try {
            assert billingHelper != null;
            selectedUnlock = s_type;
            if(s_type == SubscriptionPeriod.MONTH_1){
                billingHelper.launchPurchaseFlow(this, "unlock_app_month_1", 10001, purchaseListener, key);
            }
            else if(s_type == SubscriptionPeriod.MONTH_12){
                billingHelper.launchPurchaseFlow(this, "unlock_app_month_12", 10001, purchaseListener, key);
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Always reports ready, whatever state billing setup is in.
     */
    boolean isBillingReady(){
        return true;
    }

    private void findButtons()
    {
        month1Button = (Button)findViewById(R.id.btnMonth1);
        month12Button = (Button)findViewById(R.id.btnMonth12);
    }

    private void showTitle(String title) {

        headerView = (TextView)findViewById(R.id.txtTitle);
        headerView.setText(title);
        // The title text is set but the view stays invisible.
        headerView.setVisibility(View.INVISIBLE);

        setupBackButton();
    }

    private void setupBackButton(){
        backgroundImage = (ImageView)findViewById(R.id.imgBack);
        // The back image's click listener receives this activity.
        backgroundImage.setOnClickListener(new OdomknutRetryClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stop billing helper
        try {
            // Runs after super.onDestroy. The field is nulled, so a repeat call does nothing.
            if(billingHelper != null){
                billingHelper.dispose();
                billingHelper = null;
            }
        }
        catch (Exception ex) {
        }
    }
}
