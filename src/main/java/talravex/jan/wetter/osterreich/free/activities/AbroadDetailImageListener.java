/*
 * Ties an animation's lifecycle to Activity_Aktualne_Abroad_Detail, whose fields it reads
 * directly. The start hook loads the current page's background into the second background view.
 * The end hook refreshes the weather and starts the fade-in set.
 */
package talravex.jan.wetter.osterreich.free.activities;

// listener animacie: pri starte nacita obrazok pozadia, po skonceni zobrazi pocasie
class AbroadDetailImageListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final Activity_Aktualne_Abroad_Detail detail;

    AbroadDetailImageListener(Activity_Aktualne_Abroad_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        detail.imageLoader.displayImage("drawable://"
                + detail.weatherList.get(detail.currentPage).imgBg, detail.backgroundImage2,
                detail.displayOptions);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // Weather is updated before fadeInSet starts, so the fade-in plays over the new content.
        detail.showWeather();
        detail.fadeInSet.start();
    }
}
