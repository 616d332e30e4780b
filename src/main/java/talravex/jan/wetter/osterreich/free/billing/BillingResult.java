package talravex.jan.wetter.osterreich.free.billing;

/**
 * Outcome of a billing call: a response code (0 = OK) and its message, shown by the callers.
 */
public class BillingResult {
    public static final int OK = 0;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return message;
    }
}
