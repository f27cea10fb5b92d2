package com.talnoro.wm.bpm.schema;

import com.talnoro.a3.a3core.DefaultMessage;
import com.talnoro.a3.a3core.Message;
import com.talnoro.a3.a3core.MessageField;
import com.talnoro.a3.a3utils.typemapping.JavaTypeMapper;
import com.talnoro.a3.a3utils.typemapping.Mapping;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Converts between message trees and objects through public fields, arrays, collections and maps.
 */
public class SchemaObjectUtils {

	private static MessageField asMessageField(final String name, final Class<?> clazz, final Object value) throws IllegalAccessException {
		final JavaTypeMapper mapper = JavaTypeMapper.getInstance();
		final Mapping mapping = mapper.getMapping(clazz.getName());

		// Classes without a type mapping become nested messages. For a non-null value the meta
		// type records the runtime class name, which newInstance later uses to rebuild the object.
		final Type type = mapping != null ? mapping.getType() : null;
		if (type == null) {
			// We don't have a primitive mapping for it so let's hope it's a bean
			final MessageField messageField = new MessageField(name, copyTo(value, new DefaultMessage()), NativeTypes.MESSAGE.getType());
			if (value != null) {
				messageField.setMetaType(getMetaInfo(value.getClass()));
			}
			return messageField;
		}

		return new MessageField(name, value, type.getType());
	}

	private static Object asObject(final MessageField field) throws IllegalAccessException, InstantiationException, ClassNotFoundException {
		if (field != null) {
			final Object value = field.getValue();
			if (value instanceof Message) {
				// Nested messages are rebuilt into a new instance of the class named by the meta
				// type; other values are returned as they are.
				return copyTo((Message) value, newInstance(field));
			}
			return value;
		}

		return null;
	}

	public static Hashtable makeTaskBody(final Hashtable existing, final Message message) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// The existing table is copied, not modified. Null fields and values are skipped, so an
		// existing value stays. A nested message merges into an existing Hashtable child; otherwise
		// it starts empty. Example: existing {a=1, b={x=1, y=2}} with message {b={y=3}} gives
		// {a=1, b={x=1, y=3}}.
		final Hashtable result = new Hashtable();
		if ( existing != null ) {
			result.putAll( existing );
		}

		for ( final MessageField field : message ) {
			if ( field != null && field.getValue() != null ) {
				final String name = field.getName();
				Object value = field.getValue();
				if ( value instanceof Message ) {
					final Object child = result.get( name );
					if ( child instanceof Hashtable ) {
						value = makeTaskBody( (Hashtable) child, (Message) value );
					} else {
						value = makeTaskBody( null, (Message) value );
					}
				}
				result.put(name, value);
			}
		}

		return result;
	}

	/**
	 * @param source
	 * 		The {@link Message} to copy from.
	 * @param target
	 * 		The object to copy to.
	 * @return
	 * 		The target, or null if the source is null. Note that the target is correctly typed to allow caller to assign without casting.
	 */
	public static <T> T copyTo(final Message source, final T target) throws InstantiationException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException {
		if (source != null) {
			final Class<?> clazz = target.getClass();
			if (clazz.isArray()) {
				// Array length is fixed by the target; slot ii takes the source field at position
				// ii.
				for (int ii = 0, size = Array.getLength(target); ii < size; ii++) {
					final MessageField field = (MessageField) source.get(ii);
					Array.set(target, ii, asObject(field));
				}
				return target;
			} else if (Collection.class.isAssignableFrom(clazz)) {
				// Collections and maps are added to, never cleared first.
				for (final MessageField field : source) {
					((Collection) target).add(asObject(field));
				}
				return target;
			} else if (Map.class.isAssignableFrom(clazz)) {
				for (final MessageField field : source) {
					((Map) target).put(field.getName(), asObject(field));
				}
				return target;
			}

			for (final Field field : target.getClass().getFields()) {
				// Absent or null children leave the target field at its current value.
				final Object value = asObject(source.getChild(field.getName()));
				if (value != null) {
					field.set(target, value);
				}
			}
			return target;
		}

		return null;
	}

	/**
	 * @param source
	 * 		The object to copy from.
	 * @param target
	 * 		The {@link Message} to copy to.
	 * @return
	 * 		The target, or null if the source is null. Note that the target is correctly typed to allow caller to assign without casting.
	 */
	public static<T extends Message> T copyTo(final Object source, final T target) throws IllegalAccessException {
		if (source != null) {
			final Class<?> clazz = source.getClass();
			if (clazz.isArray()) {
				for (int ii = 0, size = Array.getLength(source); ii < size; ii++) {
					final Object field = Array.get(source, ii);
					// Array elements get empty names; primitive elements are boxed, and a null
					// element is typed by the array's component type.
					target.add(asMessageField("", field == null ? clazz.getComponentType() : field.getClass(), field)); //$NON-NLS-1$
				}
				return target;
			} else if (Iterable.class.isAssignableFrom(clazz)) {
				for (final Object field : (Iterable<?>) source) {
					target.add(asMessageField("", field == null ? Object.class : field.getClass(), field)); //$NON-NLS-1$
				}
				return target;
			} else if (Map.class.isAssignableFrom(clazz)) {
				for (final Entry<String, ?> field : ((Map<String, ?>) source).entrySet()) {
					// we don't really want the class field to be in here.
					if (! "__class".equals(field.getKey())) { //$NON-NLS-1$
						target.add(asMessageField(field.getKey(), field.getValue() == null ? Object.class : field.getValue().getClass(), field.getValue()));
					}
				}
				return target;
			}

			for (final Field field : source.getClass().getFields()) {
				target.add(asMessageField(field.getName(), field.getType(), field.get(source)));
			}
			return target;
		}

		return null;
	}

	private static String getArrayComponent(final String clazz) {
		// Strips the trailing "[]": "int[][]" gives "int[]".
		return clazz.substring(0, clazz.length() - 2);
	}

	private static Class<?> getArrayComponentType(final String clazz) throws ClassNotFoundException {
		if (clazz.endsWith("[]")) { //$NON-NLS-1$
			// Returns the class for the whole name, built from zero-length arrays: "int[][]"
			// yields int[][].class.
			return Array.newInstance(getArrayComponentType(getArrayComponent(clazz)), 0).getClass();
		}

		// Primitive names such as "int" come from the mapper's table, since Class.forName cannot
		// load them.
		final Class<?> primitiveClass = (Class<?>) JavaTypeMapper.getInstance().getPrimitiveClasses().get(clazz);
		if (primitiveClass == null) {
			return Class.forName(clazz);
		}
		return primitiveClass;
	}

	public static String getMetaInfo(final Class<?> clazz) {
		if (clazz.isArray()) {
			// Example: int[][].class gives "int[][]", the form that getArrayComponentType reads
			// back.
			return getMetaInfo(clazz.getComponentType()) + "[]"; //$NON-NLS-1$
		}
		return clazz.getName();
	}

	public static List<PropertyDescriptor> getPropertyDescriptors(final Class<?> dataImpl) {
		try {
			final BeanInfo beanInfo = Introspector.getBeanInfo(dataImpl);
			final PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			final List<PropertyDescriptor> descs =  new ArrayList<PropertyDescriptor>(propertyDescriptors.length);
			for ( final PropertyDescriptor desc : propertyDescriptors ) {
				// Only writable properties are kept.
				if (desc.getWriteMethod() != null) {
					descs.add( desc );
				}
			}
			return descs;
		} catch (final IntrospectionException e) {
			throw new RuntimeException( e );
		} catch (final IllegalArgumentException e) {
			throw new RuntimeException( e );
		} catch (final SecurityException e) {
			throw new RuntimeException( e );
		}
	}

	public static List<PropertyDescriptor> getPropertyDescriptors(final Class<?> dataImpl, final Collection<? extends String> order) {
		try {
			final List<PropertyDescriptor> descriptors= new ArrayList<PropertyDescriptor>(order.size());
			final BeanInfo beanInfo = Introspector.getBeanInfo(dataImpl);
			// The result follows the given order; names with no matching property are skipped, and
			// repeated names repeat.
			for (final String property : order) {
				for (final PropertyDescriptor descriptor : beanInfo.getPropertyDescriptors()) {
					if (property.equals(descriptor.getName())) {
						descriptors.add(descriptor);
					}
				}
			}
			return descriptors;
		} catch (final IntrospectionException e) {
			throw new RuntimeException( e );
		} catch (final IllegalArgumentException e) {
			throw new RuntimeException( e );
		} catch (final SecurityException e) {
			throw new RuntimeException( e );
		}
	}
	private static Object newInstance(final MessageField field) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		final String clazz = field.getMetaType();
		if (clazz.endsWith("[]")) { //$NON-NLS-1$
			// Array meta types give an array sized to the nested message's field count.
			return Array.newInstance(getArrayComponentType(getArrayComponent(clazz)), ((Message) field.getValue()).size());
		}

		try {
			// Loaded through the thread context class loader; an unknown name throws with the meta
			// type in its message.
			final Class<?> classObj = Thread.currentThread().getContextClassLoader().loadClass(clazz);

			// Needs an accessible no-argument constructor.
			return classObj.newInstance();
		} catch (final ClassNotFoundException e) {
			throw new ClassNotFoundException("No class for meta type " + clazz, e);
		}
	}
}
