/*
 * Runnable scheduled by MediationManager.scheduleUpdate that starts a configuration fetch when the
 * refresh delay runs out.
 */
package com.dalrito.adboost.mediation.impl;

class ConfigRefresher implements Runnable {
    final MediationManager manager;

    ConfigRefresher(MediationManager mediationManager) {
        this.manager = mediationManager;
    }

    @Override
    public void run() {
        manager.fetchConfig();
    }
}
