/*
 * Drives the background swap on the city detail screen. When the animation starts, it loads the
 * current page's background drawable into the third background image. When it ends, it refreshes
 * the weather views and then starts the fade-in set.
 */
package talravex.jan.wetter.osterreich.free.activities;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

class ImageLoadingListener extends AnimatorListenerAdapter {
    final Activity_Aktualne_Detail activity;

    ImageLoadingListener(final Activity_Aktualne_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.imageLoader.displayImage("drawable://" + ((CurrentWeather) activity.weatherList.get(activity.currentPage)).imgBg, activity.backgroundImage3, activity.displayOptions);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showWeather();
        activity.fadeInSet.start();
    }
}
