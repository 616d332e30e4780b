package talravex.jan.wetter.osterreich.free.activities;

import com.animation.core.Animation;
import com.animation.core.AnimationListener;

import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

class ImageLoadingListener implements AnimationListener {
    final Activity_Aktualne_Detail activity;

    ImageLoadingListener(final Activity_Aktualne_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.imageLoader.displayImage("drawable://" + ((CurrentWeather) activity.weatherList.get(activity.currentPage)).imgBg, activity.backgroundImage3, activity.displayOptions);
    }

    @Override
    public void onAnimationCancel(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.showWeather();
        activity.fadeInSet.start();
    }
}
