package com.evvonix.connectfactorylibrary;

/**
 * Stand-in for the card link library: the link to a card (NFC, secure element, BLE wearable).
 */
public interface ConnectFactoryImpl {

    /**
     * Sends one APDU (hex) and returns the card's response with its status word (hex),
     * or null when the link fails.
     */
    String transceive(String apdu);
}
