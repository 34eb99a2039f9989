package de.robv.android.xposed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Xposed framework's API. Hooks are recorded; where the framework patches the
 * runtime, here a hooked member runs with its hooks when it is called through callHooked.
 */
public final class XposedBridge {
    private static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<>();

    public static void log(Throwable t) {
        t.printStackTrace();
    }

    public static synchronized void hookMethod(Member member, XC_MethodHook callback) {
        if (!hooks.containsKey(member)) {
            hooks.put(member, new ArrayList<XC_MethodHook>());
        }
        // A callback added twice runs twice here, where the framework keeps each once in a
        // priority-sorted set.
        hooks.get(member).add(callback);
    }

    public static void hookAllConstructors(Class<?> clazz, XC_MethodHook callback) {
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            hookMethod(constructor, callback);
        }
    }

    public static void hookAllMethods(Class<?> clazz, String methodName, XC_MethodHook callback) {
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                hookMethod(method, callback);
            }
        }
    }

    /**
     * The runtime's part: the before-hooks, then the member unless one of them set a result, then
     * the after-hooks. A constructor's result, and its after-hooks' thisObject, is the new object.
     */
    public static Object callHooked(Member member, Object thisObject, Object... args) throws Throwable {
        List<XC_MethodHook> callbacks;
        synchronized (XposedBridge.class) {
            callbacks = hooks.containsKey(member) ? new ArrayList<>(hooks.get(member)) : new ArrayList<XC_MethodHook>();
        }
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = member;
        param.thisObject = thisObject;
        param.args = args;
        for (XC_MethodHook callback : callbacks) {
            // A hook that throws stops the call here; the framework logs it and goes on.
            callback.beforeHookedMethod(param);
        }
        if (!param.returnEarly) {
            try {
                if (member instanceof Constructor) {
                    Constructor<?> constructor = (Constructor<?>) member;
                    constructor.setAccessible(true);
                    param.thisObject = constructor.newInstance(param.args);
                    param.setResult(param.thisObject);
                } else {
                    Method method = (Method) member;
                    method.setAccessible(true);
                    param.setResult(method.invoke(thisObject, param.args));
                }
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        // After-hooks run in the order they were added, where the framework runs them in reverse.
        for (XC_MethodHook callback : callbacks) {
            callback.afterHookedMethod(param);
        }
        return param.getResult();
    }
}
