/*
 * Creates the CAFServicesRegistry listener that caches CAFServices per server definition, and
 * declares the events and item type it handles. The registry drops an item's cached entry on any
 * listed event, so the next lookup rebuilds the services from the current properties.
 */
package com.talnoro.wm.bpm.runtime;

import com.talnoro.ghTester.applicationmodel.ApplicationModelEvent;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.applicationmodel.IApplicationModelListener;
import com.talnoro.ghTester.applicationmodel.extensions.IApplicationModelListenerFactory;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public class CAFServicesRegistryFactory implements IApplicationModelListenerFactory {

    @Override
    public IApplicationModelListener newInstance(IApplicationModel applicationModel, Project project) {
        // Both arguments are unused; each call returns a new registry with an empty cache.
        return new CAFServicesRegistry();
    }

    @Override
    public EnumSet<ApplicationModelEvent.ApplicationModelEventType> supportedEvents() {
        // Adding, removing, renaming, changing or moving a definition clears its cache entry.
        return EnumSet.of(
                ApplicationModelEvent.ApplicationModelEventType.ITEM_ADDED,
                ApplicationModelEvent.ApplicationModelEventType.ITEM_REMOVED,
                ApplicationModelEvent.ApplicationModelEventType.ITEM_RENAMED,
                ApplicationModelEvent.ApplicationModelEventType.ITEM_CHANGED,
                ApplicationModelEvent.ApplicationModelEventType.ITEM_MOVED);
    }

    @Override
    public Collection<String> supportedItems() {
        // The server definition template type is the only item type declared.
        return Collections.singleton(MyWebMethodsServerDefinition.TEMPLATE_TYPE);
    }
}
