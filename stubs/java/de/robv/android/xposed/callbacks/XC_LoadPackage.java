package de.robv.android.xposed.callbacks;

/**
 * Stand-in for the Xposed framework's API: what a package load hands the module.
 */
public abstract class XC_LoadPackage {

    /**
     * Lacks the framework's processName, appInfo and isFirstApplication fields.
     */
    public static class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
