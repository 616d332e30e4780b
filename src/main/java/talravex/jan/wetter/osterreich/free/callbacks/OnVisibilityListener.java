/*
 * Distinct boolean callback type, so implementers of the other listener interfaces cannot be used
 * in its place.
 */
package talravex.jan.wetter.osterreich.free.callbacks;

public interface OnVisibilityListener {
    void onToggle(boolean value);
}
