/*
 * Gives the network model the host stored in a server definition's properties. Any other kind of
 * resource gets null, so only this resource type yields a host here.
 */
package com.talnoro.wm.bpm;

import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.network.model.EditableResourcePhysicalHostTranslator;

public class MyWebMethodsServerPhysicalHostTranslator implements EditableResourcePhysicalHostTranslator {

    @Override
    public String getHost(EditableResource editableResource) {
        if (editableResource instanceof MyWebMethodsServerDefinition) {
            return ((MyWebMethodsServerDefinition) editableResource).getProperties().getHost();
        }
        return null;
    }
}
