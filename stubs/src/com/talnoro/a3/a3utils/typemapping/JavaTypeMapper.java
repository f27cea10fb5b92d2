// Stand-in for the host application: maps String, the primitives and their wrappers to native types.
package com.talnoro.a3.a3utils.typemapping;

import com.talnoro.type.NativeTypes;

import java.util.HashMap;
import java.util.Map;

public class JavaTypeMapper extends LanguageTypeMapper {
	private static final JavaTypeMapper INSTANCE = new JavaTypeMapper();

	private final Map<String, NativeTypes> types = new HashMap<>();
	private final Map<String, Class<?>> primitives = new HashMap<>();

	private JavaTypeMapper() {
		map(String.class, null, NativeTypes.STRING);
		map(Byte.class, byte.class, NativeTypes.BYTE);
		map(Short.class, short.class, NativeTypes.SHORT);
		map(Integer.class, int.class, NativeTypes.INTEGER);
		map(Long.class, long.class, NativeTypes.LONG);
		map(Float.class, float.class, NativeTypes.FLOAT);
		map(Double.class, double.class, NativeTypes.DOUBLE);
		map(Boolean.class, boolean.class, NativeTypes.BOOLEAN);
		map(Character.class, char.class, NativeTypes.CHAR);
	}

	private void map(Class<?> clazz, Class<?> primitive, NativeTypes type) {
		types.put(clazz.getName(), type);
		if (primitive != null) {
			types.put(primitive.getName(), type);
			primitives.put(primitive.getName(), primitive);
		}
	}

	public static JavaTypeMapper getInstance() {
		return INSTANCE;
	}

	@Override
	public Mapping getMapping(String className) {
		final NativeTypes type = types.get(className);
		return type == null ? null : () -> type;
	}

	public Map<String, Class<?>> getPrimitiveClasses() {
		return primitives;
	}
}
