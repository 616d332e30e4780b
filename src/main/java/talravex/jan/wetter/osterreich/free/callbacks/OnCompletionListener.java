/*
 * Callback contract whose single method receives one boolean value.
 */
package talravex.jan.wetter.osterreich.free.callbacks;

public interface OnCompletionListener {
    void onToggle(boolean value);
}
