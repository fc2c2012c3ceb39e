package handle.directMemoryCheck;

/** Uses a class of com.sun.corba.se, for DirectMemoryAnalyserTest. */
class CorbaUser {
	int use() {
		// This reference is what the package check reports as 6002.
		return com.sun.corba.se.Orb.id();
	}
}
