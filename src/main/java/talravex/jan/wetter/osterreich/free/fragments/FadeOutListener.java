package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the list has faded out after a load, rebuilds both lists from the cache and fades the
 * station list back in.
 */
class FadeOutListener implements Animation.AnimationListener {

    final AktualneFragment fragment;

    FadeOutListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.reloadAll();
        // The pull hint stays only while the cache is still empty.
        fragment.contentLayout.setVisibility(fragment.duplicateCities.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.pullToRefreshList.startAnimation(fragment.fadeInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
