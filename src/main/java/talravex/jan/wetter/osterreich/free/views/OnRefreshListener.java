/*
 * Callback interface with one no-argument onRefresh method for listeners to implement.
 */
package talravex.jan.wetter.osterreich.free.views;

public interface OnRefreshListener {
	public void onRefresh();
}
