package cn.paycloud.quinticble;

/**
 * Stand-in for the card reader library's error.
 */
public class QuinticException extends Exception {

    public QuinticException(String message) {
        super(message);
    }
}
