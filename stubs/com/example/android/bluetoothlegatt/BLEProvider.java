package com.example.android.bluetoothlegatt;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the host app's BLE link to a wearable. It has no radio: each command is answered
 * with the next bytes queued on it, and with null (no answer) when none is queued.
 */
public class BLEProvider {
    private final Deque<byte[]> answers = new ArrayDeque<>();

    /** Queues the wearable's answer to the next command. */
    public synchronized void queue(byte[] answer) {
        answers.add(answer);
    }

    public synchronized byte[] send(byte[] command) {
        return answers.poll();
    }
}
