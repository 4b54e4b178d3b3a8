package android.support.v7;

/**
 * Interface for analytic integrations.
 */
public interface AnalyticsIntegration {

    void start();

    /**
     * Receives the event after Analytics has filled in its default parameters.
     */
    void track(ConfirmationEvent event);

    void stop();

}
