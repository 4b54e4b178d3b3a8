package com.dalrito.adboost;

/**
 * Default ad listener which provides stubs for all events.<br/>
 * May be used where a custom IAdListener implementation is required
 * for only one or so events.
 */
public class DefaultAdListener implements IAdListener {

    @Override
    public void adReceived() {

    }

    @Override
    public void adFailed(final AdError[] errors) {

    }

    @Override
    public void adShown() {

    }

    @Override
    public void adClicked() {

    }

    @Override
    public void adDismissed() {

    }
}
