/*
 * Records the newly selected page index on the detail activity and starts the activity's fade-out
 * animation set. Scroll progress and scroll-state changes are ignored, so only a completed page
 * selection triggers the fade.
 */
package talravex.jan.wetter.osterreich.free.activities;

class AktualneDetailPageChangeListener implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	final talravex.jan.wetter.osterreich.free.activities.Activity_Aktualne_Detail activity;

	AktualneDetailPageChangeListener(
			talravex.jan.wetter.osterreich.free.activities.Activity_Aktualne_Detail _activity) {
		this.activity = _activity;
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.currentPage = position;
		this.activity.fadeOutSet.start();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
