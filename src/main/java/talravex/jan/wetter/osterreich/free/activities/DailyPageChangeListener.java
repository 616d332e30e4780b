/*
 * Stores each selected page on the daily detail activity and starts its fade-out animator. When
 * scrolling returns to idle, it shifts the position numbers held by the three slot holders,
 * treating page 1 as the centre. A rest on page 0 moves the window back one step, and a rest on
 * page 2 moves it forward one step.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.support.v4.view.ViewPager;

import talravex.jan.wetter.osterreich.free.models.HourViewHolder;

class DailyPageChangeListener implements ViewPager.OnPageChangeListener {
	final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Daily activity;

	DailyPageChangeListener(
			final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Daily _activity) {
		this.activity = _activity;
	}

	@Override
	public void onPageSelected(final int position) {
		this.activity.currentPage = position;
		this.activity.fadeOutAnimator.start();
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// State 0 is the idle scroll state, so the shift happens once per settled swipe rather
		// than during the drag.
		if (state == 0) {
			final HourViewHolder holder0 = this.activity.slots[0];
			final HourViewHolder holder1 = this.activity.slots[1];
			final HourViewHolder holder2 = this.activity.slots[2];

			final int holderPos0 = holder0.position;
			final int holderPos1 = holder1.position;
			final int holderPos2 = holder2.position;

			// Example: with holder positions 4, 5, 6, settling on page 0 gives 3, 4, 5 and
			// settling on page 2 gives 5, 6, 7. Page 1 leaves them unchanged. The old values are
			// captured first because each holder is overwritten from its neighbour.
			if (this.activity.currentPage == 0) {
				holder0.position = holderPos0 - 1;
				holder1.position = holderPos0;
				holder2.position = holderPos1;
			} else if (this.activity.currentPage == 2) {
				holder0.position = holderPos1;
				holder1.position = holderPos2;
				holder2.position = holderPos2 + 1;
			}
		}
	}
}
