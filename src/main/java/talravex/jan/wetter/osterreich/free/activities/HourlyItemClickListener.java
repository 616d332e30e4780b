/*
 * Closes the hourly detail activity when a page icon is tapped, going through the adapter's
 * activity reference.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class HourlyItemClickListener implements View.OnClickListener {

	final HourlyItemPagerAdapter pagerAdapter;

	HourlyItemClickListener(HourlyItemPagerAdapter _pagerAdapter) {
		this.pagerAdapter = _pagerAdapter;
	}

	@Override
	public void onClick(View v) {
			pagerAdapter.activity.closeActivity();
	}

}
