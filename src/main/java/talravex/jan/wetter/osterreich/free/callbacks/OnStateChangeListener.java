/*
 * Single-method callback that reports one boolean through onStateChanged when invoked.
 */
package talravex.jan.wetter.osterreich.free.callbacks;

public interface OnStateChangeListener {
    void onStateChanged(boolean value);
}
