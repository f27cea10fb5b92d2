/*
 * Keeps the project's schema provider in step with myWebMethods server definitions in the
 * application model. When a definition is added, the listener registers a TaskSchemaSource wrapped
 * in a CachingSchemaSource under the definition's ID. A rename, change or move finds that source
 * by ID, unwraps it, sets it up again from the definition, marks it stale and drops the provider's
 * schema for that ID. A removal drops the source by the item's ID. Setting up a source assigns its
 * domain root, its CAF services from the registry and a display name.
 */
package com.talnoro.wm.bpm.schema;

import com.talnoro.ghTester.applicationmodel.ApplicationModelEvent;
import com.talnoro.ghTester.applicationmodel.ApplicationModelEvent.ApplicationModelEventType;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.applicationmodel.IApplicationModelListener;
import com.talnoro.ghTester.applicationmodel.extensions.IApplicationModelListenerFactory;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.schema.CachingSchemaSource;
import com.talnoro.schema.SchemaSource;
import com.talnoro.wm.bpm.MyWebMethodsServerDefinition;
import com.talnoro.wm.bpm.nls.GHMessages;
import com.talnoro.wm.bpm.runtime.CAFServicesRegistry;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * {@link IApplicationModelListenerFactory} for updating the myWebMethods
 * schemas for Server definitions.
 */
public class MyWebMethodsSchemaManager implements IApplicationModelListenerFactory {

	/**
	 * Each call returns a new listener bound to the given project, and that listener reads the
	 * project's schema provider on every event.
	 */
	@Override
	public IApplicationModelListener newInstance(IApplicationModel model, final Project project) {

		return new IApplicationModelListener() {
			@Override
			public void applicationItemEvent(ApplicationModelEvent event) {
				// Event types other than the five in supportedEvents fall to default and are
				// ignored.
				switch ( event.getType() ) {
				case ITEM_ADDED:
					X_storeItemInserted( event );
					break;
				case ITEM_REMOVED:
					X_storeItemRemoved( event );
					break;
				case ITEM_RENAMED:
				case ITEM_CHANGED:
				case ITEM_MOVED:
					X_storeItemChanged( event );
					break;
				default:
					break;
				}
			}

			private void X_storeItemChanged(ApplicationModelEvent event) {
				final MyWebMethodsServerDefinition resource = (MyWebMethodsServerDefinition) event.getEditableResource(
						MyWebMethodsServerDefinition.class, ResourceDeserialisationContext.createDefaultContext() );
				final SchemaSource schemaSource = project.getSchemaProvider().getSource( resource.getID() );
				// A change for a definition with no registered source is ignored, and no source is
				// created here.
				if ( schemaSource != null ) {
					// Unwraps the caching layer added on insert. The cast fails if the inner
					// source is not a TaskSchemaSource.
					final TaskSchemaSource unwrapped = (TaskSchemaSource) CachingSchemaSource.getSchemaSource( schemaSource );
					// The source is updated in place, so the registered wrapper and its ID stay
					// the same.
					X_initialiseSchemaSource( unwrapped, resource );
					schemaSource.setStale();

					// Drops the schema already held for this ID, in addition to marking the source
					// stale.
					project.getSchemaProvider().removeSchema( resource.getID() );
				}
			}

			private void X_storeItemRemoved(ApplicationModelEvent event) {
				// Only the item's ID is needed, so the resource is not deserialized.
				project.getSchemaProvider().removeSource( event.getItem().getID() );
			}

			private void X_storeItemInserted(ApplicationModelEvent event) {
				final MyWebMethodsServerDefinition resource = (MyWebMethodsServerDefinition) event.getEditableResource(
						MyWebMethodsServerDefinition.class, ResourceDeserialisationContext.createDefaultContext() );

				// The source is keyed by the definition's ID, and the change and remove paths look
				// it up by that same ID.
				final TaskSchemaSource schemaSource = new TaskSchemaSource( resource.getID() );

				X_initialiseSchemaSource( schemaSource, resource );
				// Registered inside a caching wrapper, which is why the change path must unwrap
				// it.
				project.getSchemaProvider().addSource( new CachingSchemaSource( schemaSource ) );
			}

			private void X_initialiseSchemaSource(final TaskSchemaSource schemaSource, final MyWebMethodsServerDefinition serverDefinition ) {
				schemaSource.setDomainRoot( serverDefinition.getProperties().getDomainRoot() );
				// The registry supplies the services for this server definition.
				schemaSource.setCAFServices(CAFServicesRegistry.getCAFServices(serverDefinition));
				// The display name is a localized prefix followed directly by the domain root
				// path.
				schemaSource.setDisplayName( GHMessages.MyWebMethodsSchemaManager_taskSchemasFrom +  serverDefinition.getProperties().getDomainRoot() );
			}
		};
	}

	@Override
	public EnumSet<ApplicationModelEventType> supportedEvents() {
		// Must list the same types that the listener's switch handles.
		return EnumSet.of(
				ApplicationModelEventType.ITEM_ADDED,
				ApplicationModelEventType.ITEM_REMOVED,
				ApplicationModelEventType.ITEM_RENAMED,
				ApplicationModelEventType.ITEM_CHANGED,
				ApplicationModelEventType.ITEM_MOVED );
	}

	@Override
	public Collection<String> supportedItems() {
		// Limits the listener to server definition items.
		return Collections.singleton(MyWebMethodsServerDefinition.TEMPLATE_TYPE);
	}
}
