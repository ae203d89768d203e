// Stand-in for ProtocolLib's reflect.StructureModifier (a server plug-in, not run here): the fields of one type
// of an object, from its class up to its superclasses, read by index.
package com.comphenix.protocol.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class StructureModifier<T> {
    private final Object target;
    private final Function<Object, T> converter;
    private final List<Field> fields = new ArrayList<>();

    public StructureModifier(Object target, Class<?> fieldType, Function<Object, T> converter) {
        this.target = target;
        this.converter = converter;
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == fieldType && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    /** The value of the field at that index; an index past the fields throws. */
    public T read(int index) {
        try {
            Object value = fields.get(index).get(target);
            return value == null ? null : converter.apply(value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** As read, but null where the packet has no field at that index. */
    public T readSafely(int index) {
        return index >= 0 && index < fields.size() ? read(index) : null;
    }
}
