/*
 * Mutable holder for the per-call readings that DeviceInfo.getDynamicData fills: location,
 * connection type, orientation and operator params.
 */
package android.support.v7;

import com.privito.sdk.network.MobileNetworkOperatorParams;
import com.privito.sdk.network.VisitorDetectedLocation;

public class DynamicDeviceInfo {

	private VisitorDetectedLocation location;
	/**
	 * These defaults last only until a setter runs. getDynamicData sets both, so they show only on
	 * objects built some other way.
	 */
	private DeviceInfo.NetworkType internetAccessType = DeviceInfo.NetworkType.UNKNOWN;
	private DeviceInfo.ScreenOrientation screenOrientation = DeviceInfo.ScreenOrientation.PORTRAIT;
    /**
     * Stays null until setNetworkParams is called.
     */
    private MobileNetworkOperatorParams networkParams;

	public VisitorDetectedLocation getLocation() {
		return location;
	}

	public void setLocation(VisitorDetectedLocation visitorDetectedLocation) {
		location = visitorDetectedLocation;
	}

	public DeviceInfo.NetworkType getInternetAccessType() {
		return internetAccessType;
	}

	public void setInternetAccessType(DeviceInfo.NetworkType internetAccessType) {
		this.internetAccessType = internetAccessType;
	}

	public DeviceInfo.ScreenOrientation getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(DeviceInfo.ScreenOrientation screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public MobileNetworkOperatorParams getNetworkParams() {
		return networkParams;
	}

	public void setNetworkParams(MobileNetworkOperatorParams mobileNetworkOperatorParams) {
		this.networkParams = mobileNetworkOperatorParams;
	}

}
