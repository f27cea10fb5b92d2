// Stand-in for the host application: the roots of the application model.
package com.talnoro.ghTester.applicationmodel;

public enum ApplicationModelRoot {
	PHYSICAL
}
