/*
 * Callback that gets the ScrollState value each time a scroll state is reported.
 */
package talravex.jan.wetter.osterreich.free.views;

public interface OnScrollStateChangedListener {
	public void onScrollStateChanged(ScrollState scrollState);
}
