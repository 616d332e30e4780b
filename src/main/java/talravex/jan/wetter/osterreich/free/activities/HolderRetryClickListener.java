/*
 * Click handler that closes the detail activity reached through the pager adapter's detailActivity
 * field.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class HolderRetryClickListener implements View.OnClickListener {
    final AktualnePagerAdapter holder;

    HolderRetryClickListener(AktualnePagerAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.detailActivity.closeActivity();
    }
}
