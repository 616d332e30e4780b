/*
 * Subscription lengths the user can buy, matched against the SKUs of purchases.
 */
package talravex.jan.wetter.osterreich.free.activities;

enum SubscriptionPeriod
{

    MONTH_1, MONTH_12;
}
