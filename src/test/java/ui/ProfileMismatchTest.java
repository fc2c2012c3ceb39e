package ui;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

/** Runs in a JVM of its own (surefire reuseForks=false): the start reads a profile whose model the package does not have. */
public class ProfileMismatchTest {
	private final Path profile = Paths.get("devicetype-capability.json");
	private byte[] original;

	@Test
	public void startReportsAModelThatDiffersFromTheProfile() throws Exception {
		original = Files.readAllBytes(profile);
		String text = new String(original, StandardCharsets.UTF_8);
		Files.write(profile, text.replace("\"model\": \"WM100\"", "\"model\": \"WM200\"").getBytes(StandardCharsets.UTF_8));

		String log = Window.start();
		assertTrue(log, log.contains("ERROR CODE = 1022,"));
		assertTrue(log, log.contains("check model in package-info and devicetype-capability.json"));
	}

	@After
	public void restoreProfile() throws Exception {
		if (original != null) {
			Files.write(profile, original);
		}
	}
}
