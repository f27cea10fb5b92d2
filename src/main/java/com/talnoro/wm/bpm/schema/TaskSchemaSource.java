/*
 * Builds a schema of task message types by scanning a deploy directory for web applications that
 * hold task definitions under WEB-INF/tasks. For each app folder it reads every
 * taskDefinition.xml, loads the named task data class from that app's WEB-INF/classes, and turns
 * the class's public static INPUTS, OUTPUTS and FIELD_NAMES arrays into one INPUT and one OUTPUT
 * root and definition per enabled task. A header definition taken from CAFServices is added last.
 * createBPMModel later reads those roots back to build one step per task name. setDomainRoot and
 * setCAFServices must both be called before a refresh, since refreshSchema uses both fields
 * unchecked.
 */
package com.talnoro.wm.bpm.schema;

import com.talnoro.a3.a3utils.typemapping.JavaTypeMapper;
import com.talnoro.a3.a3utils.typemapping.LanguageTypeMapper;
import com.talnoro.ghTester.bpm.model.BPMFactory;
import com.talnoro.ghTester.bpm.model.BPMNodeModel;
import com.talnoro.schema.AbstractSchemaSource;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElementFactory;
import com.talnoro.schema.SchemaProperty;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.SchemaUtils;
import com.talnoro.schema.SchemaWarningHandler;
import com.talnoro.wm.bpm.WMBPMPlugin;
import com.talnoro.wm.bpm.runtime.CAFServices;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.core.runtime.OperationCanceledException;

public class TaskSchemaSource extends AbstractSchemaSource {
	/**
	 * Holds the attributes read from the wm_xt_task_definition element of one taskDefinition.xml;
	 * enabled is true only when the isEnabled attribute is exactly "true".
	 */
	public static class Task {
	    private final String description;
	    private final boolean enabled;
	    private final String name;
	    private final String taskDataImplClass;

	    public Task(final String name, final String description, final boolean enabled,
	    			    final String taskDataImplClass) {
	    	this.name = name;
	    	this.description = description;
	    	this.enabled = enabled;
	    	this.taskDataImplClass = taskDataImplClass;
	    }

	    public String getDescription() {
	        return description;
	    }

	    public String getName() {
	        return name;
	    }

	    public String getTaskDataImplClass() {
	        return taskDataImplClass;
	    }
	    
	    public boolean isEnabled() {
	    	return enabled;
	    }

	    @Override
	    public String toString() {
	        return "Task [description=" + description + ", enabled=" + enabled + ", name=" + name + ", taskDataImplClass="
	                + taskDataImplClass + "]";
	    }
	}
	
	/**
	 * Callback that withEachTasksAppFolder runs once for each app folder that holds task
	 * definitions.
	 */
	private static interface FileProcessor {
		void apply(File file);
	}
	
	/**
	 * Names of public static fields read by reflection from each task data class: INPUTS and
	 * OUTPUTS are String arrays that give property order, and FIELD_NAMES is a String[][] of
	 * property name to schema name pairs.
	 */
	private static final String FIELD_OUTPUTS = "OUTPUTS";
	private static final String FIELD_INPUTS = "INPUTS";
	private static final String FIELD_FIELD_NAMES = "FIELD_NAMES";
	/**
	 * Directory scanned for app folders; set through setDomainRoot and required before
	 * refreshSchema.
	 */
	private String m_deployPath = null;
	/**
	 * Source of the header fields; set through setCAFServices and required before refreshSchema,
	 * which calls it to add the header definition.
	 */
	private CAFServices m_cafServices = null;    
	
	/**
	 * Adds definitions for types that need more than a scalar and recurses through array component
	 * types, so that a String[][] registers both levels.
	 */
	static void addComplexDefinitions(Class<?> clazz, Schema schema) {
		if (clazz != null) {
			if (clazz.isArray()) {
				SchemaUtils.addArrayDefinition(schema, SchemaObjectUtils.getMetaInfo(clazz), -1, 0, getId(clazz.getComponentType(), schema), SchemaObjectUtils.getMetaInfo(clazz.getComponentType()));
				addComplexDefinitions(clazz.getComponentType(), schema);
			} else if (Map.class.isAssignableFrom(clazz) && schema.getDefinitions().getChild(Map.class.getName()) == null) {
				// Maps are described with String keys and one choice per supported value type
				Definition def = SchemaElementFactory.createDefinition();
				def.setID(Map.class.getName());
				def.setMinChild(0);
				def.setMaxChild(-1);
				addMapElement(def, "#String", "String");
				addMapElement(def, "#Byte", "Byte");
				addMapElement(def, "#Short", "Short");
				addMapElement(def, "#Integer", "Integer");
				addMapElement(def, "#Long", "Long");
				addMapElement(def, "#Float", "Float");
				addMapElement(def, "#Double", "Double");
				addMapElement(def, "#Boolean", "Boolean");
				addMapElement(def, "#ByteArray", "ByteArray");
				addMapElement(def, "#Char", "Char");
				schema.getDefinitions().addChild(def);
				
			}else {
				String id = getId(clazz, schema);
				// A plain class gets a definition only when it declares a non-empty FIELD_NAMES
				// mapping; other classes are left as the id from getId.
				if (schema.getDefinitions().getChild(id) == null) {
					Map<String, String> fields = getFieldNameCaseMap(clazz);
					if (!fields.isEmpty()) {
						Definition def = SchemaElementFactory.createDefinition();
						def.setID(id);
						// The definition is registered before its properties are visited, so a
						// class that refers to itself finds its own id through the getChild check
						// above instead of recursing without end.
						schema.getDefinitions().addChild(def);
						List<PropertyDescriptor> descs = SchemaObjectUtils.getPropertyDescriptors(clazz);
						for (PropertyDescriptor desc : descs) {
							def.addChild(createAssocDef(desc, schema, fields));
						}
						// Max children equals the number of properties because each property
						// occurs exactly once.
						def.setMaxChild(def.getChildrenRO().size());
					}
				}
			}
		}
	}

	/**
	 * Adds one open choice to the Map definition: any number of entries of the given value type,
	 * each with a non-empty name the user chooses.
	 */
	private static void addMapElement(Definition def,
		String id, String metaInfo) {
		AssocDef choice = SchemaElementFactory.createAssocDef();
		
		choice.setID(id);  //"#String"
		choice.setIDFixed(false);
		choice.setNameFixed(false);
		choice.setMetaType(metaInfo); //"String"
		choice.setNoEmptyNames(true);
		choice.setMinOccurs(0);
		choice.setMaxOccurs(-1);
		
		def.addChild(choice);
	}

	/**
	 * Uses the schema name from FIELD_NAMES when the property is listed there, e.g. a pair
	 * {"orderId","OrderID"} gives an element named OrderID; otherwise the bean property name is
	 * kept.
	 */
	private static AssocDef createAssocDef(PropertyDescriptor descriptor, Schema schema, Map<String, String> fieldMap) {
		Class<?> type = descriptor.getPropertyType();
		String name = descriptor.getName();
		return createAssocDef(type, fieldMap.containsKey(name) ? fieldMap.get(name) : name, schema);
	}

	/**
	 * Adds a root and, if absent, a definition, both with the id part + "__" + task name, e.g.
	 * INPUT__Approve for a task named Approve; the root is added even when the definition already
	 * exists.
	 */
	private static void createDefinitions(Task task, String part, Collection<PropertyDescriptor> descriptors, Schema schema, Map<String, String> fieldMap) {
		String id = part + "__" + task.getName();
		String name = task.getName();
		addRootToSchema(schema, id, name, task.getDescription(), part);
		if (schema.getDefinitions().getChild(id) == null) {
			schema.getDefinitions().addChild(createDefinitions(schema, id, name, fieldMap, descriptors));
		}
	}

	private static Definition createDefinitions(Schema schema, String id, String name,
			Map<String, String> fieldMap, Collection<PropertyDescriptor> descriptors) {
		final Definition def = SchemaElementFactory.createDefinition();
		def.setID(id);
		def.setName(name);
		for (PropertyDescriptor descriptor : descriptors) {
			def.addChild(createAssocDef(descriptor, schema, fieldMap));
		}
		def.setMaxChild(def.getChildrenRO().size());
		return def;
	}

	private static void addRootToSchema(Schema schema, String id, String name,
		String description, final String part) {
		// Roots carry name, description and part as String properties, which createBPMModel reads
		// back.
		Root root = SchemaElementFactory.createRoot(id);
		addPropertyToRoot(root, PROPERTY_NAME, name);
		addPropertyToRoot(root, PROPERTY_DESCRIPTION, description);
		addPropertyToRoot(root, PROPERTY_PART, part);
		schema.getRoots().addChild(root);
	}

	private static void addPropertyToRoot(Root root, String attr, String value) {
		// Null values are skipped, so the header root gets no properties at all and createBPMModel
		// ignores it because it has no name.
		if (value != null) {
			root.addProperty(new SchemaProperty(attr, value, "String"));
		}
	}
	
	/**
	 * Types known to the Java type mapper become scalars with an id of "#" plus the mapped type
	 * name, registered in the schema as a side effect; Maps use the shared java.util.Map id, and
	 * all other classes use their meta info.
	 */
	static String getId(final Class<?> clazz, Schema schema) {
		LanguageTypeMapper mapper = JavaTypeMapper.getInstance();
		if (mapper.isMappable(clazz.getName())) {
			final String id = "#" + mapper.getMapping(clazz.getName()).getType().getName();
			schema.getScalars().addChild(SchemaElementFactory.createScalar(id, id));
			return id;
		}

		if (Map.class.isAssignableFrom(clazz)) {
			return Map.class.getName();
		}
		return SchemaObjectUtils.getMetaInfo(clazz);
	}		
	
	private static Collection<PropertyDescriptor> getInputs(final Class<?> dataImpl) {
		return SchemaObjectUtils.getPropertyDescriptors(dataImpl,
				                                 getDescriptorOrder(dataImpl, FIELD_INPUTS));
	}
	
	private static Collection<PropertyDescriptor> getOutputs(final Class<?> dataImpl) {
		return SchemaObjectUtils.getPropertyDescriptors(dataImpl,
				                                 getDescriptorOrder(dataImpl, FIELD_OUTPUTS));
	}
	
	/**
	 * Reads a public static String[] by reflection; get(null) works because the field is static. A
	 * missing field or wrong access is wrapped in a RuntimeException, which refreshSchema turns
	 * into a warning for that task.
	 */
	private static List<String> getDescriptorOrder(final Class<?> dataImpl, final String field) {
		try {
			return Arrays.asList((String[]) dataImpl.getField(field).get(null));
		} catch (final IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (final SecurityException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Loads classes from the app's WEB-INF/classes with the thread context class loader as parent,
	 * so classes the parent can load are resolved there first.
	 */
	private static ClassLoader X_createTaskClassLoader(final File webappRoot) {
	    try {
	    	final Collection<URL> urls = new ArrayList<URL>();
	    	urls.add(new File(new File(webappRoot, "WEB-INF"), "classes").toURI().toURL());
	    	return new URLClassLoader(urls.toArray(new URL[urls.size()]), Thread.currentThread().getContextClassLoader());
	    } catch (final MalformedURLException e) {
	    	throw new RuntimeException(e);
	    }
	}
	
	private static String getTaskDataImplClass(final XMLStreamReader parser) {
	    return parser.getAttributeValue(null, "task_data_impl_class");
	}
	
	private static File getTaskDefinitionFile(final File taskDefinitionFolder) {
	    return new File(taskDefinitionFolder, "taskDefinition.xml");
	}
	
	private static File getTaskDefinitionsFolder(final File base) {
	    return new File(new File(base, "WEB-INF"), "tasks");
	}
	
	/**
	 * Retrieve the task definition from the give task definition folder.
	 * 
	 * @param taskDefinitionFolder
	 * @return the task definition model if found and valid, otherwise <code>null</code>
	 */
	private static Task getTaskDefintion(final File taskDefinitionFolder) throws FactoryConfigurationError {
	    
	    try {
	        // The stream and the parser are each closed in their own finally block, so both are
	        // released whether parsing returns or throws.
	        final FileInputStream fis = new FileInputStream(getTaskDefinitionFile(taskDefinitionFolder));
	        try {
	            final XMLInputFactory factory = XMLInputFactory.newInstance();
	            // Turns off external entity resolution while the definition file is parsed.
	            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	            final XMLStreamReader parser = factory.createXMLStreamReader(fis);
	            try {
	                int event;
	                // Skips events until the first start element named wm_xt_task_definition; its
	                // attributes alone give the Task, and the rest of the file is never read.
	                do {
	                    event = parser.next();
	                } while (event != XMLStreamConstants.START_ELEMENT || !"wm_xt_task_definition".equals(parser.getLocalName()));
	                return new Task(getTaskName(parser), getTaskDescription(parser), isTaskEnabled(parser), getTaskDataImplClass(parser));
	            } finally {
	                parser.close();
	            }
	        } finally {
	            fis.close();
	        }    
	    } catch (final IOException e) {
	        // A missing or unreadable file and malformed XML are both logged, and null is returned
	        // so the caller skips the folder.
	        Logger.getLogger(TaskSchemaSource.class.getName()).log(Level.WARNING, null, e);
	    } catch (final XMLStreamException e) {
	        Logger.getLogger(TaskSchemaSource.class.getName()).log(Level.WARNING, null, e);
	    }
	    
	    return null;
    }
	
	private static String getTaskDescription(final XMLStreamReader parser) {
	    return parser.getAttributeValue(null, "description");
	}
	
	private static String getTaskName(final XMLStreamReader parser) {
	    return parser.getAttributeValue(null, "name");
	}
	
	private static boolean isTaskDefintionFolder(final File taskDefinitionFolder) {
	    // A folder counts as a task definition folder only when taskDefinition.xml inside it is a
	    // regular file.
	    return getTaskDefinitionFile(taskDefinitionFolder).isFile();
	}
	
	private static boolean isTaskEnabled(final XMLStreamReader parser) {
	    return "true".equals(parser.getAttributeValue(null, "isEnabled"));
	}
	
	private static boolean isTasksAppFolder(final File base) {
	    final File taskDefinitonsFolder = getTaskDefinitionsFolder(base);
	    // The tasks folder must exist as a directory and hold at least one entry.
	    return taskDefinitonsFolder.isDirectory() && taskDefinitonsFolder.list().length > 0; 
	}
	
	private static void withEachTasksAppFolder(final SchemaWarningHandler handler, final String filePath, final FileProcessor functor) {
        // listFiles gives null when the path is not a readable directory, and then no folder is
        // processed.
        final File[] listFiles = new File(filePath).listFiles();
        if (listFiles != null) {
	        for (final File file : listFiles) {
	            // Cancellation is checked before each entry; the exception is thrown outside the
	            // per-task catch blocks, so it leaves refreshSchema.
	            if (handler.isCanceled()) {
	                throw new OperationCanceledException();
	            }
	            
	            if (file.isDirectory() && isTasksAppFolder(file)) {
	                functor.apply(file);
	            }
	        }
        }
	}
    
	private static final String PROPERTY_DESCRIPTION = "description";
	private static final String PROPERTY_NAME = "name";
	private static final String PROPERTY_PART = "part";
	private static final String PROPERTY_PART_OUTPUT = "OUTPUT";
	private static final String PROPERTY_PART_INPUT = "INPUT";
	
	/**
	 * Creates a resource that gets its schema from the file system
	 * @param id The resource id
	 */
	public TaskSchemaSource(final String id) {
		super(id);		
	}

	@Override
	public String convertMetaType(String metaInfo) {
		// Strips the ten characters of "java.lang." only when a capital letter follows, so
		// "java.lang.String" becomes "String" while "java.lang.reflect.Method" is kept as it is.
		if (metaInfo.matches("java\\.lang\\.[A-Z].*")) {
			return metaInfo.substring(10);
		}
		return metaInfo;
	}

	@Override
	public final SchemaType getType() {
		return new SchemaType(getID(), getDisplayName());
	}
	
	/**
	 * Create a schema
	 * @param handler The warning handler
	 * @return A schema
	 */
	@Override
	protected Schema refreshSchema(final SchemaWarningHandler handler) throws Exception {
		final Schema schema = SchemaElementFactory.createSchema();
		schema.setName(getID());
		schema.addProperty(new SchemaProperty("anyOrder", "true"));
		schema.addProperty(new SchemaProperty("ignoreNonPresent", "true"));
		// Each app folder gets its own class loader, shared by all tasks in that folder.
		withEachTasksAppFolder(handler, m_deployPath, new FileProcessor() {
		    @Override
		    public void apply(final File base) {
		        final ClassLoader loader = X_createTaskClassLoader(base);
		        for (final File taskDef : getTaskDefinitionsFolder(base).listFiles()) {
		            try {
                        if (isTaskDefintionFolder(taskDef)) {
                            final Task task = getTaskDefintion(taskDef);
                            if (task != null && task.isEnabled()) {
                                // Passing false defers static initialization of the class until
                                // its static fields are read below.
                                final Class<?> dataImpl = Class.forName(task.getTaskDataImplClass(), false, loader);
                                // The same field name map serves both the input and the output
                                // definitions of a task.
                                final Map<String, String> fieldMap = getFieldNameCaseMap(dataImpl);
                                createDefinitions(task, PROPERTY_PART_INPUT, getInputs(dataImpl), schema, fieldMap);
                                createDefinitions(task, PROPERTY_PART_OUTPUT, getOutputs(dataImpl), schema, fieldMap);
                            }
                        }
                    } catch (RuntimeException e) {
                    	handler.addWarnings(TaskSchemaSource.this, Collections.singletonList(e.toString() + " when processing " + taskDef.getName()));
                        Logger.getLogger(TaskSchemaSource.class.getName()).log(Level.WARNING, null, e);
                    } catch (ClassNotFoundException e) {
                    	handler.addWarnings(TaskSchemaSource.this, Collections.singletonList(e.toString() + " when processing " + taskDef.getName()));
                        Logger.getLogger(TaskSchemaSource.class.getName()).log(Level.WARNING, null, e);
                    } catch (NoClassDefFoundError e) {
                    	handler.addWarnings(TaskSchemaSource.this, Collections.singletonList(e.toString() + " when processing " + taskDef.getName()));
                        Logger.getLogger(TaskSchemaSource.class.getName()).log(Level.WARNING, null, e);
					}
		        }
		    }
		});
		// The header is added after all tasks, so it appears once however many apps were scanned.
		X_addHeaderDefinition(schema);
		return schema;
	}
	
	/**
	 * Builds a property name to schema name map from the public static FIELD_NAMES pairs, keeping
	 * their order; each pair uses only its first two entries. A missing field gives an empty map
	 * silently, a null array also gives an empty map, and other reflection errors are logged at
	 * INFO before the empty map is returned.
	 */
	private static Map<String, String> getFieldNameCaseMap(final Class<?> dataImpl) {
		try {
			final Map<String, String> out = new LinkedHashMap<String, String>();
			final String[][] mapping = (String[][]) dataImpl.getField(FIELD_FIELD_NAMES).get(null);
			if (mapping != null) {
				for (String[] each : mapping) {
					out.put(each[0], each[1]);
				}
				return out;
			}
		} catch (NoSuchFieldException e) { // no field name mapping declared
		} catch (Exception e) {
			Logger.getLogger(TaskSchemaSource.class.getName()).log(Level.INFO, null, e);
		}
		return Collections.emptyMap();
	}
	
	private void X_addHeaderDefinition(final Schema schema) {
		// Each entry of the task info meta becomes one header element named by its key and typed
		// by its class value.
		final Map<String, Class<?>> headerFields = m_cafServices.getTaskInfoMeta();
		// The header root is added with null name, description and part, so it carries no
		// properties.
		addRootToSchema(schema, WMBPMPlugin.TASK_HEADER_SCHEMA_ROOT_ID, null, null, null);
		final Definition def = SchemaElementFactory.createDefinition();
		def.setID(WMBPMPlugin.TASK_HEADER_SCHEMA_ROOT_ID);
		def.setName("Header");
		for(Map.Entry<String, Class<?>> entry : headerFields.entrySet())
		{
			def.addChild(createAssocDef(entry.getValue(), entry.getKey(),schema));
		}		
		def.setMaxChild(def.getChildrenRO().size());
		schema.getDefinitions().addChild(def);
	}

	public void setDomainRoot(final String domainRoot) {
		m_deployPath = domainRoot;
		
	}

	
	/**
	 * Groups roots by their name property: each task has an INPUT and an OUTPUT root, and both
	 * root ids become the message types of one step. For a task Approve the step gets input type
	 * INPUT__Approve and output type OUTPUT__Approve, qualified by the schema name.
	 */
	public static BPMNodeModel createBPMModel(final Schema schema) {
		BPMNodeModel model = BPMFactory.getInstance().makeNodeModel();
		// A set collapses the two roots of a task into one name, so each task gives one step.
		Collection<String> names = new HashSet<String>();
		Map<String, String> descriptions = new HashMap<String, String>();
		Map<String, String> ins = new HashMap<String, String>();
		Map<String, String> outs = new HashMap<String, String>();
		
		// With a null schema no names are collected, so the loop below never reads the schema's
		// name.
		if (schema != null) {
			for (final Root root : schema.getRoots().getChildrenRO()) {
				if (root.getProperties().has(PROPERTY_NAME)) {
					final String name = root.getProperties().get(PROPERTY_NAME).getValue();
					names.add(name);
					// A task defined without a description gives a step with none.
					final String description = root.getProperties().has(PROPERTY_DESCRIPTION) ? root.getProperties().get(PROPERTY_DESCRIPTION).getValue() : null;
					descriptions.put(name, description);
					// Roots that have a name always carry a part here, because addRootToSchema
					// writes name and part together for tasks.
					final String part = root.getProperties().get(PROPERTY_PART).getValue();
					if (PROPERTY_PART_INPUT.equals(part)) {
						ins.put(name, root.getID());  //Q: how can we get the BPM Type from a description?
					} else if (PROPERTY_PART_OUTPUT.equals(part)) {
						outs.put(name, root.getID());  //Q: how can we get the BPM Type from a description?
					}
				}
			}
			
		}
		
		// A task seen in only one part gets null from the other map for that message type.
		for(String name : names) {
			  model.addStep( BPMFactory.getInstance().makeStep(name, descriptions.get(name),
					                                           BPMFactory.getInstance().makeMessageType(schema.getName(), ins.get(name)),
					                                           BPMFactory.getInstance().makeMessageType(schema.getName(), outs.get(name))));
		}
		
		return model;
	}
	
	public void setCAFServices(final CAFServices cafServices) {
		m_cafServices = cafServices;
	}
	
	
	/**
	 * Every element made here is required exactly once and has a fixed name; its referenced type
	 * is registered first, so the id set below already exists in the schema.
	 */
	static AssocDef createAssocDef(final Class<?> clazz, final String name, final Schema schema) {
		addComplexDefinitions(clazz, schema);
		
		final AssocDef assocDef = SchemaElementFactory.createAssocDef();
		assocDef.setID(getId(clazz, schema));
		assocDef.setName(name);
		assocDef.setMetaType(SchemaObjectUtils.getMetaInfo(clazz));
		assocDef.setNameFixed(true);
		assocDef.setMinOccurs(1);
		assocDef.setMaxOccurs(1);
		return assocDef;
    }
	
}
