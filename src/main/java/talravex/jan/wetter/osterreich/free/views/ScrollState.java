/*
 * Three scroll phases: idle, finger-driven scrolling and flinging; the gesture listener's onScroll
 * sets the touch phase.
 */
package talravex.jan.wetter.osterreich.free.views;

public enum ScrollState {
	SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING;
	
}
