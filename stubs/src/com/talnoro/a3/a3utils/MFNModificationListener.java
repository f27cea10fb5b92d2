// Stand-in for the host application: a listener for field node changes.
package com.talnoro.a3.a3utils;

public interface MFNModificationListener {
	MFNModificationListener NONE = new MFNModificationListener() {
	};
}
