/*
 * Provides the two pages of the regional detail pager, daily first and hourly second, titled from
 * string resources. Each page inflates its layout, hands its pull-to-refresh list to the activity
 * for setup and pull labels, and is added to the activity's viewPager. Only building the hourly
 * page makes the activity create its fade animators. Saved state is dropped, and pages take half
 * the width on landscape tablets so both fit on screen.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.res.Configuration;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import talravex.jan.wetter.osterreich.free.R;

class RegioDetailPagerAdapter extends android.support.v4.view.PagerAdapter {
	
	final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail activity;
	private View dailyView;
	private View hourlyView;
	private final String[] titles;

	public RegioDetailPagerAdapter(Activity_Regiopocasie_Detail _activity) {
		this.activity = _activity;
		// The title array's length fixes the page count at two, and getPageTitle indexes it
		// directly, so any other position throws.
		this.titles = new String[] { activity.getResources().getString(R.string.predpovednadni), activity.getResources().getString(R.string.hodinovapredpoved) };
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;

		switch (position) {
		case 0:
			dailyView = this.activity.inflater.inflate(R.layout.regio_item_daily, null);
			this.activity.dailyListView = (PullToRefreshListView) this.dailyView.findViewById(R.id.listRegioDaily);
			this.activity.setupDailyList();

			this.activity.setupPullLabels(this.activity.dailyListView);
			
			// The page is added to the activity's viewPager at index 0, not to the container
			// argument; destroyItem later removes it from the container.
			this.activity.viewPager.addView(dailyView, 0);
			view = dailyView;
			break;

		case 1:
			hourlyView = this.activity.inflater.inflate(R.layout.regio_item_hourly, null);
			this.activity.hourlyListView = (PullToRefreshListView) this.hourlyView.findViewById(R.id.listRegioHourly);
			this.activity.setupHourlyList();

			this.activity.setupPullLabels(this.activity.hourlyListView);
			// The fade animators exist only after the hourly page has been instantiated, so
			// anything using them must not run earlier.
			this.activity.createFadeAnimators();
			
			this.activity.viewPager.addView(hourlyView, 0);
			view = hourlyView;
			break;

		default:
			// Not reached while getCount returns two.
			view = this.activity.inflater.inflate(0, null);
			this.activity.viewPager.addView(view, 0);
			break;
		}

		return view;
	}

	

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	@Override
	public Parcelable saveState(){
	    // Returning null means the pager keeps no adapter state across recreation.
	    return null;
	}
	
	@Override
	public float getPageWidth(int position){
		float result = 1;
		
		if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
				this.activity.isTablet()){
			result = 0.5f;
		} else {
			result =  1f;
		}
		
		return result;
	}
}
