package handle.directMemoryCheck;

import java.nio.ByteBuffer;

/** Allocates direct memory, for DirectMemoryAnalyserTest (a top-level class: jd-cli skips inner ones). */
class DirectUser {
	ByteBuffer use() {
		// This call holds "allocateDirect(", which the method check matches for 6003.
		return ByteBuffer.allocateDirect(16);
	}
}
