package com.zenrivio.android.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Calls hidden constructors and methods by reflection.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    public static <T> T newInstance(Class<T> clazz, Class<?>[] types, Object... args)
            throws Exception {
        final Constructor<T> constructor = clazz.getDeclaredConstructor(types);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    /**
     * Invokes the named method, looked up on the object's class and its superclasses.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object... args)
            throws Exception {
        Class<?> clazz = target.getClass();
        while (clazz != null) {
            try {
                final Method method = clazz.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }
}
