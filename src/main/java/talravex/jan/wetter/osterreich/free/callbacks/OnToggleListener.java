/*
 * Single-method callback that passes one boolean to its implementer through onToggle.
 */
package talravex.jan.wetter.osterreich.free.callbacks;

public interface OnToggleListener {
    void onToggle(boolean value);
}
