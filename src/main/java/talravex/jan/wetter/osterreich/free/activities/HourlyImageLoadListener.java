package talravex.jan.wetter.osterreich.free.activities;

/**
 * Callback for the hourly detail screen. Each method works on the item at the activity's
 * currentPage.
 */
class HourlyImageLoadListener implements com.c.a.b_2 {
	final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Hourly activity;

	HourlyImageLoadListener(
			final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Hourly _activity) {
		this.activity = _activity;
	}

	@Override
	public void a(final com.c.a.a_2 event) {
		// Unlike the daily screen, the item's own isDay flag chooses between the day and night
		// background, which is shown in backgroundImage6.
		this.activity.imageLoader.a(
				"drawable://"
						+ this.activity.getIconResource(
								this.activity.items.get(this.activity.currentPage).isDay,
								true,
								this.activity.items.get(this.activity.currentPage).imgBgDay,
								this.activity.items.get(this.activity.currentPage).imgBgNight),
				this.activity.backgroundImage6, this.activity.displayOptions);
	}

	@Override
	public void b(final com.c.a.a_2 event) {
		// Views are refreshed before fadeInAnimator is called.
		this.activity.updateViews();
		this.activity.fadeInAnimator.a();
	}

	@Override
	public void c(final com.c.a.a_2 event) {
	}
}
