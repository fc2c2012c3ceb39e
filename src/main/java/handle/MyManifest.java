/*
 * Carries a name, version and symbolic name as three separate strings, each null until set, with
 * nothing tying them together or checking them.
 */
package handle;

public class MyManifest {
	private String name;
	private String version;
	private String symbolicName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSymbolicName() {
		return symbolicName;
	}

	public void setSymbolicName(String symbolicName) {
		this.symbolicName = symbolicName;
	}
}
