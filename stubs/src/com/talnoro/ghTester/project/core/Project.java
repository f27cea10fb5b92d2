// Stand-in for the host application: a project, with its application model and schema provider.
package com.talnoro.ghTester.project.core;

import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.schema.SchemaProvider;
import com.talnoro.schema.StaticSchemaProvider;

public class Project {
	private final IApplicationModel applicationModel = new IApplicationModel(this);

	public IApplicationModel getApplicationModel() {
		return applicationModel;
	}

	public SchemaProvider getSchemaProvider() {
		return StaticSchemaProvider.getSchemaProvider();
	}
}
