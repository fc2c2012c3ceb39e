/*
 * Gathers the descriptive fields of a package, from spec and package version through manufacturer,
 * file and bundle names to device type, model and platform. Every field is a string with a plain
 * getter and setter, so nothing is parsed, checked or derived here, and a caller reads back
 * exactly what it stored, or null if it never set it.
 */
package handle;

public class PackageInfo {
	private String specVersion;
	private String version;
	private String manufacturerName;
	private String packageType;
	private String fileName;
	private String bundleName;
	private String deviceType;
	private String model;
	/**
	 * Separate from version above; setting one never changes the other.
	 */
	private String bundleVersion;
	private String platform;

	public String getSpecVersion() {
		return specVersion;
	}

	public void setSpecVersion(String specVersion) {
		this.specVersion = specVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBundleVersion() {
		return bundleVersion;
	}

	public void setBundleVersion(String bundleVersion) {
		this.bundleVersion = bundleVersion;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
