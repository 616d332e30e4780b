/*
 * Swaps the daily detail background while an animation runs. When its animator starts, the
 * listener loads the background drawable for the item at the activity's currentPage. When the
 * animator ends, it refreshes the views and starts the fade-in animator. currentPage must already
 * hold the new page before the animation starts.
 */
package talravex.jan.wetter.osterreich.free.activities;

class DailyImageLoadListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Daily activity;

	DailyImageLoadListener(
			final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Daily _activity) {
		this.activity = _activity;
	}

	@Override
	public void onAnimationStart(final com.nineoldandroids.animation.Animator event) {

		// isDay is passed as true, so daily pages always resolve the item's day background name.
		this.activity.imageLoader.displayImage(
				"drawable://"
						+ this.activity.getIconResource(
								true,
								true,
								this.activity.items.get(this.activity.currentPage).imgBgDay,
								this.activity.items.get(this.activity.currentPage).imgBgNight),
				this.activity.backgroundImage5, this.activity.displayOptions);
	}

	@Override
	public void onAnimationEnd(final com.nineoldandroids.animation.Animator event) {
		this.activity.updateViews();
		this.activity.fadeInAnimator.start();
	}

	@Override
	public void onAnimationCancel(final com.nineoldandroids.animation.Animator event) {
	}
}
