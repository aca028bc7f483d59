package cn.paycloud.quinticble;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the BLE card reader (a device). Power on and off answer at once; each command is
 * answered with the next bytes queued on it, or with an error when none is queued.
 */
public class QuinticReader {
    private static final QuinticReader INSTANCE = new QuinticReader();
    private final Deque<byte[]> answers = new ArrayDeque<>();

    public static QuinticReader getInstance() {
        return INSTANCE;
    }

    /** Queues the reader's answer to the next command. */
    public synchronized void queue(byte[] answer) {
        answers.add(answer);
    }

    public void powerOn(QuinticCallback<Void> callback) {
        callback.onComplete(null);
    }

    public void powerOff(QuinticCallback<Void> callback) {
        callback.onComplete(null);
    }

    public void send(byte[] command, QuinticCallback<byte[]> callback) {
        byte[] answer;
        synchronized (this) {
            answer = answers.poll();
        }
        if (answer == null) {
            callback.onError(new QuinticException("no answer from the reader"));
        } else {
            callback.onComplete(answer);
        }
    }
}
