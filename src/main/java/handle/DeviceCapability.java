/*
 * Holds a device's type, manufacturer id and name, model, protocol type and list of service ids as
 * plain mutable fields, each null until its setter runs and never checked here.
 */
package handle;

import java.util.List;

public class DeviceCapability {
	private String deviceType;
	private String manufacturerId;
	private String manufacturerName;
	private String model;
	private String protocolType;
	/**
	 * Stored as the very list passed in, so later changes to that list by the caller show through
	 * getServiceIdList.
	 */
	private List<String> serviceIdList;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getManufacturerId() {
		return manufacturerId;
	}

	public void setManufacturerId(String manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	public List<String> getServiceIdList() {
		return serviceIdList;
	}

	public void setServiceIdList(List<String> serviceIdList) {
		this.serviceIdList = serviceIdList;
	}
}
