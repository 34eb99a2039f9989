package de.robv.android.xposed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Stand-in for the Xposed framework's API: reflection helpers.
 */
public final class XposedHelpers {

    public static Class<?> findClass(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (ClassNotFoundException e) {
            // The framework throws its own XposedHelpers.ClassNotFoundError instead of
            // NoClassDefFoundError.
            throw new NoClassDefFoundError(className);
        }
    }

    /**
     * The last argument is the hook; the ones before it are the method's parameter types.
     */
    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName, Object... parameterTypesAndCallback) {
        // Unlike the framework, class-name strings as parameter types fail here, and a last
        // argument that is not a hook fails on the cast, not with IllegalArgumentException.
        Object[] types = Arrays.copyOf(parameterTypesAndCallback, parameterTypesAndCallback.length - 1);
        Class<?>[] parameterTypes = Arrays.copyOf(types, types.length, Class[].class);
        try {
            Method method = findClass(className, classLoader).getDeclaredMethod(methodName, parameterTypes);
            XposedBridge.hookMethod(method, (XC_MethodHook) parameterTypesAndCallback[types.length]);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(className + "#" + methodName);
        }
    }

    public static Object getObjectField(Object obj, String fieldName) {
        try {
            return findField(obj.getClass(), fieldName).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(fieldName);
        }
    }

    public static void setStaticBooleanField(Class<?> clazz, String fieldName, boolean value) {
        try {
            findField(clazz, fieldName).setBoolean(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalAccessError(fieldName);
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new NoSuchFieldError(fieldName);
    }
}
