package com.talnoro.wm.bpm.runtime;

import com.talnoro.ghTester.applicationmodel.ApplicationModelEvent;
import com.talnoro.ghTester.applicationmodel.IApplicationModelListener;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelListenerFactoryRegistry;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.MyWebMethodsServerProperties;
import com.talnoro.wm.bpm.WMBPMPlugin;
import com.talnoro.wm.bpm.runtime.thirdparty.CAFServicesFactoryImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one CAFServices per server definition ID within an application model. Any model event for
 * an item evicts that item's entry.
 */
public class CAFServicesRegistry implements IApplicationModelListener {

    private final Map<String, CAFServices> services = new HashMap<String, CAFServices>();
    
    /**
     * Obtains a CAFServices instance configured with the properties provided
     * @param properties the properties required to establish server connectivity
     * @return CAFServices instance
     */
    public static CAFServices getCAFServices(MyWebMethodsServerProperties properties) {
        // Creates a new factory and instance on every call, with no caching. The editor's
        // connection test goes through here.
        CAFServicesFactory factory = new CAFServicesFactoryImpl();
        return factory.newInstance(properties);
    }
    
    /**
     * obtain the CAFServices registered against the definition provided
     * @param def definition to use for obtaining the instance
     * @return the CAFServices instance registered 
     */
    public static CAFServices getCAFServices(MyWebMethodsServerDefinition def) {
        if(def!=null) {
            // The listener registered under APPMODEL_LISTENER_ID for this model must be a
            // CAFServicesRegistry, or the cast throws.
            CAFServicesRegistry registry = (CAFServicesRegistry) ApplicationModelListenerFactoryRegistry.getInstance(
                    def.getProject().getApplicationModel(), WMBPMPlugin.APPMODEL_LISTENER_ID);
            return registry.getCAFServicesForDefinition(def);
        } else {
            return null;
        }
    }
    
    /**
     * obtain the CAFServices registered against the definition provided
     * @param def definition to use for obtaining the instance
     * @return the CAFServices instance registered 
     */
    private CAFServices getCAFServicesForDefinition(MyWebMethodsServerDefinition def) {
        // Lookup, creation and insert happen under one lock, so each ID gets exactly one instance.
        // Concurrent callers wait while it is built.
        synchronized(services) {
            CAFServices serv = services.get(def.getID());
            if(serv==null) {
                serv = getCAFServices(def.getProperties());
                services.put(def.getID(), serv);
            }
            return serv;
        }
    }

    @Override
    public void applicationItemEvent(ApplicationModelEvent event) {
        synchronized(services) {
            // The next lookup rebuilds the entry from the current properties. Removing an ID that
            // is not cached does nothing.
            services.remove(event.getItem().getID());
        }
    }
}
