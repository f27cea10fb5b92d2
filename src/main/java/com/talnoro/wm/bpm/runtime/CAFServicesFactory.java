/*
 * Builds a CAFServices instance from server connection properties.
 */
package com.talnoro.wm.bpm.runtime;

import com.talnoro.wm.bpm.MyWebMethodsServerProperties;

public interface CAFServicesFactory {
    public CAFServices newInstance(MyWebMethodsServerProperties properties);
}
