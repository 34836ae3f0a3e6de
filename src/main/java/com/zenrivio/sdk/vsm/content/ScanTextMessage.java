package com.zenrivio.sdk.vsm.content;

/**
 * SMS messages to scan.
 */
public class ScanTextMessage implements ScanMessageBase {
    private int mMsgId;

    /**
     * Constructor of ScanTextMessage.
     * @param msgId ID of the SMS message to scan.
     */
    public ScanTextMessage(final int msgId) {
        mMsgId = msgId;
    }

    /**
     * Get the ID of SMS message.
     * @return ID of the SMS message for scanning.
     */
    public int getMsgId() {
        return mMsgId;
    }

    @Override
    public String toString() {
        return "Text message" + " (" + mMsgId + ")";
    }
}
