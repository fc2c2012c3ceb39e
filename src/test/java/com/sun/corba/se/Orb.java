package com.sun.corba.se;

/** A class of the package the scan forbids, for DirectMemoryAnalyserTest; left out of the jars it scans. */
public class Orb {
	/**
	 * CorbaUser's call to this puts com.sun.corba.se.Orb among its references.
	 */
	public static int id() {
		return 1;
	}
}
