package handle.directMemoryCheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

import ui.Window;

/** Runs in surefire's execution "jdeps-not-runnable": JAVA_HOME is a folder whose bin/jdeps is a plain file, not a program. */
public class JdepsNotRunnableTest {

	@Test
	public void scanThatCannotRunJdepsFailsTheStart() throws Exception {
		// JAVA_HOME must be set; it points at a folder this test may overwrite.
		Path jdeps = Paths.get(System.getenv("JAVA_HOME"), "bin", "jdeps");
		Files.createDirectories(jdeps.getParent());
		Files.deleteIfExists(jdeps);
		// An empty plain file stands where jdeps is looked up, so starting it fails.
		Files.createFile(jdeps);

		// Must be the first start in this JVM, since Window.start keeps its first log.
		String log = Window.start();
		assertFalse(log, log.contains("--- check class \"java.nio.DirectByteBuffer\" complete---"));
		assertTrue(log, log.contains("--- init failed! ---"));
	}
}
