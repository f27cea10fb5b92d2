// Stand-in for the host application: contributes an item type to the application model.
package com.talnoro.ghTester.applicationmodel.extensions;

import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;

public class ApplicationModelPlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.applicationmodel.item";

	private final String templateType;
	private final ApplicationModelRoot root;

	public ApplicationModelPlugin(String templateType, ApplicationModelRoot root) {
		this.templateType = templateType;
		this.root = root;
	}
}
