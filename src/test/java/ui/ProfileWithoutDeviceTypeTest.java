package ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Runs in a JVM of its own: a profile that cannot be read skips the cross-checks, not the direct-memory scan. */
public class ProfileWithoutDeviceTypeTest {

	@Test
	public void unreadProfileIsReportedOnceAndTheScanStillRuns() throws Exception {
		// Drops the deviceType line with its comma; 1003 must appear, the model check 1022 must
		// not, and the scan must still finish.
		String log = Window.startWithProfile("\"deviceType\": \"WaterMeter\",", "");
		assertTrue(log, log.contains("ERROR CODE = 1003,"));
		assertFalse(log, log.contains("ERROR CODE = 1022,"));
		assertFalse(log, log.contains("init failed"));
		assertTrue(log, log.contains("--- check method \"allocateMemory()\" , \"allocateDirect()\" complete---"));
	}
}
