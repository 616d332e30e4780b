package talravex.jan.wetter.osterreich.free.activities;

/**
 * Callback for the daily detail screen. Each method works on the item at the activity's
 * currentPage.
 */
class DailyImageLoadListener implements com.c.a.b_2 {
	final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Daily activity;

	DailyImageLoadListener(
			final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Daily _activity) {
		this.activity = _activity;
	}

	@Override
	public void a(final com.c.a.a_2 event) {

		// The background is always looked up as daytime (isDay true) and goes into
		// backgroundImage5. Unknown names fall back to the default drawable.
		this.activity.imageLoader.a(
				"drawable://"
						+ this.activity.getIconResource(
								true,
								true,
								this.activity.items.get(this.activity.currentPage).imgBgDay,
								this.activity.items.get(this.activity.currentPage).imgBgNight),
				this.activity.backgroundImage5, this.activity.displayOptions);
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
