// Stand-in for the host application: gives the network model the host of a resource type.
package com.talnoro.ghTester.network.extensions;

import com.talnoro.ghTester.network.model.EditableResourcePhysicalHostTranslator;

public class NetworkModelPlugin {
	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.network.model";

	private final String templateType;
	private final EditableResourcePhysicalHostTranslator translator;

	public NetworkModelPlugin(String templateType, EditableResourcePhysicalHostTranslator translator) {
		this.templateType = templateType;
		this.translator = translator;
	}

	public EditableResourcePhysicalHostTranslator getTranslator() {
		return translator;
	}
}
