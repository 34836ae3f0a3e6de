package com.zenrivio.android.utils;

import java.lang.reflect.Field;

public final class Reflection2 {

    private Reflection2() {
    }

    /**
     * Reads the named field of the object, declared on its class or a superclass.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object target, String name) throws Exception {
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                final Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }
}
