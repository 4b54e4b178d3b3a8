package android.support.v7;

public class StatusHolder {
    /**
     * Reference kept as given; may be null.
     */
    private Status status;

    public StatusHolder(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
