package cn.paycloud.quinticble;

/**
 * Stand-in for the card reader library's callback.
 */
public class QuinticCallback<T> {

    public void onComplete(T result) {
    }

    public void onError(QuinticException ex) {
    }

    public void onProgress(int progress) {
    }
}
