// Stand-in for Tag Manager's ContainerHolder: the loaded container and its load status.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public interface ContainerHolder {
    Container getContainer();

    Status getStatus();

    void setContainerAvailableListener(ContainerAvailableListener listener);

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}
