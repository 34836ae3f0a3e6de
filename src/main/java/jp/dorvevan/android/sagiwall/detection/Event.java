package jp.dorvevan.android.sagiwall.detection;

/**
 * One-shot LiveData payload: the content is handed out once, so a re-observed value (rotation,
 * re-attach) does not repeat its action.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /** The content on the first call, null after it. */
    public synchronized T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /** The content, whether handled or not. */
    public T peekContent() {
        return content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }
}
