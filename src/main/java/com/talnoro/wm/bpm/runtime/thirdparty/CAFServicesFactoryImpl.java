/*
 * Creates the CAF services object for a server's properties, and turns a class that cannot be
 * loaded while building it into a runtime error with a localized message.
 */
package com.talnoro.wm.bpm.runtime.thirdparty;

import com.talnoro.wm.bpm.MyWebMethodsServerProperties;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServices;
import com.talnoro.wm.bpm.runtime.CAFServicesFactory;

public class CAFServicesFactoryImpl implements CAFServicesFactory {

	@Override
	public CAFServices newInstance(MyWebMethodsServerProperties properties) {
		try {
			return new CAFServicesImpl(properties);
		} catch (NoClassDefFoundError e) {
			throw new RuntimeException(GHMessages.CAFServicesFactoryImpl_bpmsSupportJarsUnavailable, e);
		}
	}
}
