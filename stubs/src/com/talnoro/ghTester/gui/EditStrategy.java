// Stand-in for the host application: where a resource type is edited.
package com.talnoro.ghTester.gui;

public enum EditStrategy {
	PHYSICAL_VIEW
}
