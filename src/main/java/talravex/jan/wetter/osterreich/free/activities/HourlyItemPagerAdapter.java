/*
 * Creates the hourly detail pages. Each page inflates the item layout, labels itself with the
 * item's start time formatted by the activity, with the first character capitalised, and closes
 * the screen when its icon is tapped. The new icon and label views are written into the activity's
 * slots array at the page's position.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.HourViewHolder;

class HourlyItemPagerAdapter extends PagerAdapter {

	final Activity_Regiopocasie_Detail_Item_Hourly activity;

	private View itemView;
	private int itemCount;

	public HourlyItemPagerAdapter(Activity_Regiopocasie_Detail_Item_Hourly _activity, int _count) {
		this.activity = _activity;
		this.itemCount = _count;
	}
	
	/**
	 * POSITION_NONE forces ViewPager to discard and recreate every page whenever the data set
	 * changes, which re-fills the slots.
	 */
	@Override
	public int getItemPosition(Object item) {
	    return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// No parent is passed to inflate; the page is added to the container manually before
		// returning.
		itemView = this.activity.inflater.inflate(R.layout.regio_item, null);

		final ImageView icon = (ImageView) itemView
				.findViewById(R.id.imgBack);
		final TextView txtDate = (TextView) itemView
				.findViewById(R.id.txtTime);

		// If from cannot be parsed, or the formatted text is empty so charAt(0) throws, the label
		// shows "----".
		try {
			Date date = this.activity.parseFormat
					.parse(this.activity.items.get(position).from);
			
			String dayOfTheWeek = this.activity.displayFormat.format(date);
			txtDate.setText(Character.toUpperCase(dayOfTheWeek.charAt(0))
					+ dayOfTheWeek.substring(1));
		} catch (final Exception e) {
			txtDate.setText("----");
		}

		icon.setOnClickListener(new HourlyItemClickListener(this));

		// The slots array must be at least as long as getCount(), otherwise this index throws.
		HourViewHolder holder = this.activity.slots[position];

		holder.icon = icon;
		holder.timeText = txtDate;

		// Add the page view to the container
		container.addView(itemView);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
