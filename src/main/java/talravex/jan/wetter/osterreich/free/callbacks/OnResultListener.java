/*
 * Single-method callback that hands one boolean to its implementer through onToggle.
 */
package talravex.jan.wetter.osterreich.free.callbacks;

public interface OnResultListener {
    void onToggle(boolean value);
}
