/*
 * Checks DirectMemoryAnalyser's three direct-memory scans by what they print to the tool's
 * console. scan clears the console, runs the class, package and method checks as one task on the
 * Swing event thread, waits for it and returns the console text. jarOf packs one compiled test
 * class into a fresh jar. The plug-in jar under tmp_package must pass all three checks with no
 * ERROR, while DirectUser must give 6003 and CorbaUser 6002.
 */
package handle.directMemoryCheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.FutureTask;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ui.Window;

/** The direct-memory scan as Simulator.checkPlugin runs it, on the stand-in plug-in and on jars made of DirectUser and CorbaUser. */
public class DirectMemoryAnalyserTest {
	/**
	 * A fresh folder for each test, deleted after it, so the file name that jarOf asks for is
	 * always free.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// The console that scan reads belongs to the window Window.start builds; later calls in
		// the same JVM reuse that window.
		Window.start();
	}

	private String scan(String jarFile) throws Exception {
		Window.press("clear log");
		DependencyResult result = new DependencyResult();
		// get() below blocks until this task has ended on the event thread, so the console already
		// holds the output of all three checks when it is read.
		FutureTask<Void> checks = new FutureTask<Void>(() -> {
			DirectMemoryAnalyser.analyseUnsafeClass(jarFile, "java.nio.DirectByteBuffer", result);
			DirectMemoryAnalyser.analyseUnsafePackage(jarFile, "com.sun.corba.se", result);
			DirectMemoryAnalyser.analyseUnsafeMethod(jarFile, new String[] { "allocateMemory(", "allocateDirect(" }, result);
			return null;
		});
		SwingUtilities.invokeLater(checks);
		checks.get();
		return Window.console();
	}

	private String jarOf(Class<?> type) throws Exception {
		// For DirectUser this gives handle/directMemoryCheck/DirectUser.class, which serves as
		// both the class loader's resource name and the jar entry.
		String entry = type.getName().replace('.', '/') + ".class";
		File jar = folder.newFile(type.getSimpleName() + ".jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
				InputStream in = type.getClassLoader().getResourceAsStream(entry)) {
			out.putNextEntry(new ZipEntry(entry));
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return jar.getAbsolutePath();
	}

	@Test
	public void standInPluginPassesTheThreeChecks() throws Exception {
		String log = scan(new File("tmp_package/preload/DemoCodec-1.0.0.jar").getAbsolutePath());
		assertTrue(log, log.contains("--- check class \"java.nio.DirectByteBuffer\" complete---"));
		assertTrue(log, log.contains("--- check package \"com.sun.corba.se\" complete ---"));
		assertTrue(log, log.contains("--- check method \"allocateMemory()\" , \"allocateDirect()\" complete---"));
		assertFalse(log, log.contains("ERROR"));
	}

	@Test
	public void allocateDirectGives6003() throws Exception {
		String log = scan(jarOf(DirectUser.class));
		assertTrue(log, log.contains("ERROR CODE = 6003,"));
		assertTrue(log, log.contains("allocateDirect("));
	}

	@Test
	public void corbaPackageGives6002() throws Exception {
		String log = scan(jarOf(CorbaUser.class));
		assertTrue(log, log.contains("ERROR CODE = 6002,"));
		assertTrue(log, log.contains("com.sun.corba.se.Orb"));
	}
}
