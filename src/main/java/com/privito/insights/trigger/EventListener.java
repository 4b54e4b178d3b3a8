/*
 * Contract for trigger receivers: onTrigger receives each broadcast intent, and tryHandle reports
 * whether an event was accepted.
 */
package com.privito.insights.trigger;

import android.content.Intent;

import com.privito.insights.ReferrerSource;
import com.privito.insights.StorageException;

public interface EventListener {

    void onTrigger(TriggerReceiver receiver, Intent intent);

    boolean tryHandle(ReferrerSource event, boolean timedOut) throws StorageException;

}
