// Stand-in for the host application: the listener factories contributed by plug-ins, by ID.
package com.talnoro.ghTester.applicationmodel.extensions;

import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.applicationmodel.IApplicationModelListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApplicationModelListenerFactoryRegistry {
	public static final String EXTENSION_POINT_ID = "com.talnoro.ghTester.applicationmodel.listenerFactory";

	private static final Map<String, IApplicationModelListenerFactory> FACTORIES = new LinkedHashMap<>();

	public static synchronized void register(String id, IApplicationModelListenerFactory factory) {
		FACTORIES.put(id, factory);
	}

	public static synchronized Map<String, IApplicationModelListenerFactory> getFactories() {
		return new LinkedHashMap<>(FACTORIES);
	}

	public static IApplicationModelListener getInstance(IApplicationModel model, String id) {
		IApplicationModelListenerFactory factory = getFactories().get(id);
		return factory == null ? null : model.getListener(id, factory);
	}
}
