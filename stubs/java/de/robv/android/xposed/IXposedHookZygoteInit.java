package de.robv.android.xposed;

/**
 * Stand-in for the Xposed framework's API: a module told when zygote starts.
 */
public interface IXposedHookZygoteInit {

    void initZygote(StartupParam startupParam) throws Throwable;

    /**
     * Lacks the framework's startsSystemServer field.
     */
    class StartupParam {
        public String modulePath;
    }
}
