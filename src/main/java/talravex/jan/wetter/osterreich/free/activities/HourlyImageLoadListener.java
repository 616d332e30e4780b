/*
 * Swaps the hourly detail background while an animation runs. On start, it loads the background
 * for the item at the activity's currentPage. On end, it updates the views and starts the fade-in
 * animator. Unlike the daily listener, it passes the item's own isDay flag, so night hours get the
 * night background.
 */
package talravex.jan.wetter.osterreich.free.activities;

class HourlyImageLoadListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Hourly activity;

	HourlyImageLoadListener(
			final talravex.jan.wetter.osterreich.free.activities.Activity_Regiopocasie_Detail_Item_Hourly _activity) {
		this.activity = _activity;
	}

	@Override
	public void onAnimationStart(final com.nineoldandroids.animation.Animator event) {
		// currentPage must be a valid index into items when the animation starts, or get throws.
		this.activity.imageLoader.displayImage(
				"drawable://"
						+ this.activity.getIconResource(
								this.activity.items.get(this.activity.currentPage).isDay,
								true,
								this.activity.items.get(this.activity.currentPage).imgBgDay,
								this.activity.items.get(this.activity.currentPage).imgBgNight),
				this.activity.backgroundImage6, this.activity.displayOptions);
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
