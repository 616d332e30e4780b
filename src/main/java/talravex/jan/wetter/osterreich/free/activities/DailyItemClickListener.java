/*
 * Closes the daily detail activity when a page icon is tapped, reaching the activity through the
 * adapter.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class DailyItemClickListener implements View.OnClickListener {

	final DailyItemPagerAdapter pagerAdapter;

	DailyItemClickListener(DailyItemPagerAdapter _pagerAdapter) {
		this.pagerAdapter = _pagerAdapter;
	}

	@Override
	public void onClick(View v) {
		pagerAdapter.activity.closeActivity();
	}

}
