/*
 * Event holding a long received time; the no-argument constructor stores 0 instead.
 */
package android.support.v7;

public class InterstitialReceivedEvent {
    private long value;

    public InterstitialReceivedEvent() {
        this.value = 0;
    }

    public InterstitialReceivedEvent(long timeReceived) {
        this.value = timeReceived;
    }

    public long getValue() {
        return this.value;
    }
}
