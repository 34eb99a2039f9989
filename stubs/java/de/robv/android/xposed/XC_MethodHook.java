package de.robv.android.xposed;

import java.lang.reflect.Member;

/**
 * Stand-in for the Xposed framework's API: code run before and after a hooked member.
 */
public abstract class XC_MethodHook {

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * Unlike the framework's, has no throwable for hooks to read or set.
     */
    public static class MethodHookParam {
        public Member method;
        public Object thisObject;
        public Object[] args;
        private Object result;
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        /**
         * Set in a before-hook, the member itself is not run.
         */
        public void setResult(Object result) {
            this.result = result;
            returnEarly = true;
        }
    }
}
