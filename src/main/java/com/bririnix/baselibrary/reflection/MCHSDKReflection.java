/*
 * A single shared instance forwards game lifecycle, account, payment and role calls to one
 * MCHSdkProxy. It looks up each proxy method by name and exact parameter types through reflection
 * on every call, then invokes it. Each public forwarder returns true only when both the lookup and
 * the invocation succeed. A missing method, an access failure or an exception thrown inside the
 * proxy is logged and reported as false instead of being propagated. attachBaseContext also tries
 * to install the support MultiDex library before forwarding.
 */
package com.bririnix.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.util.MyLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MCHSDKReflection {

    private static final String TAG = "dyna_MCHSDKReflection";
    private static final String MULTIDEX = "android.support.multidex.MultiDex";

    private static final Boolean IS_UN_LINE = false;

    /**
     * Gate checked by reflection(): while it is false, every forwarder returns false without
     * touching the proxy.
     */
    private Boolean isReflection = true;// 是否反射

    /**
     * Class searched by transferMethod; the constructor always sets it to the runtime class of
     * sdkProxy, so lookups and invocations target the same object.
     */
    private final Class libProviderClazz;

    private final MCHSdkProxy sdkProxy;

    /**
     * Private so the only instance is the one built by SingletonHolder; the proxy is created once
     * here and shared by all forwarders.
     */
    private MCHSDKReflection() {
        sdkProxy = new MCHSdkProxy();
        libProviderClazz = sdkProxy.getClass();
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialized, on the first call
     * here, and JVM class initialization runs that exactly once even under concurrent calls.
     */
    public static final MCHSDKReflection getInstance() {
        return MCHSDKReflection.SingletonHolder.INSTANCE;
    }

    /**
     * True only when the gate flag is set and both the proxy and its class exist; otherwise it
     * logs a load failure so callers can return false.
     */
    private boolean reflection() {
        if (!(isReflection && (sdkProxy != null) && (libProviderClazz != null))) {
            MyLog.e(TAG, "libInterface load fail");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null when the gate is closed or no public method (inherited ones included) matches
     * the name and parameter list exactly. Primitive parameters must be given as int.class, not
     * Integer.class, or the lookup fails. Nothing is cached, so the lookup is repeated on each
     * forwarded call.
     */
    private Method transferMethod(String methodName, Class<?>... paramTypes) {
        Method method = null;
        if (reflection()) {
            try {
                Method declareMethod = libProviderClazz.getMethod(methodName, paramTypes);
                // Lets invoke skip Java access checks on the found method.
                declareMethod.setAccessible(true);
                method = declareMethod;
            } catch (NoSuchMethodException e) {
                Log.e(TAG, e.toString());
            }
        }
        return method;
    }

    /**
     * Runs MultiDex first, so the install is attempted even when the proxy method cannot be found
     * and false is returned.
     */
    public boolean attachBaseContext(Application application, Context baseContext) {
        multiDexInstall(application);

        Method method = transferMethod("attachBaseContext", Application.class, Context.class);
        if (method == null) {
            return false;
        } else {
            try {
                // Exceptions thrown by the proxy method arrive wrapped in
                // InvocationTargetException and are caught below, so the proxy's own failures
                // become a false return.
                method.invoke(sdkProxy, application, baseContext);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Returns true once the proxy's exit has run; any user choice made in the channel's exit
     * dialog arrives later through the proxy's callbacks, not through this result.
     */
    public boolean exit(Activity paramActivity) {
        Method method = transferMethod("exit", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Same lookup, invoke and false-on-failure pattern as the other forwarders, here with the
     * activity and the intent it received.
     */
    public boolean handleIntent(Activity paramActivity, Intent paramIntent) {
        Method method = transferMethod("handleIntent", Activity.class, Intent.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity, paramIntent);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }


    /**
     * The result only says the call reached the proxy; the real init outcome is reported
     * asynchronously by the proxy.
     */
    public boolean init(Activity mActivity) {
        Method method = transferMethod("init", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, mActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Forwards application-level setup, which the proxy needs before activity-level calls such as
     * init and pay.
     */
    public boolean initApplication(Application application) {
        Method method = transferMethod("initApplication", Application.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, application);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * True means login was started; the login result itself is delivered later by the proxy's
     * account callbacks.
     */
    public boolean login(Activity paramActivity) {
        Method method = transferMethod("login", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Forwards logout to the proxy and reports only whether that call itself succeeded.
     */
    public boolean logout(Activity paramActivity) {
        Method method = transferMethod("logout", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }


    /**
     * Loads MultiDex by class name, so the app still works when the library is not on the
     * classpath. Any failure, such as a missing class or a failed install, is logged as a warning
     * and ignored. The method always returns true.
     */
    public boolean multiDexInstall(Application paramApplication) {
        try {
            Class<?> mltClazz = Class.forName(MULTIDEX);
            Method mltMethod = mltClazz.getMethod("install", new Class[]{Application.class});
            // Null receiver because install is a static method.
            mltMethod.invoke(null, new Object[]{paramApplication});
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
        return true;
    }

    /**
     * The two int parameters are looked up as int.class; invoke unboxes the autoboxed Integer
     * arguments back to int.
     */
    public boolean onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
        Method method = transferMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity, paramInt1, paramInt2, paramIntent);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Forwards application configuration changes with the same false-on-failure handling.
     */
    public boolean onConfigurationChanged(Application paramApplication, Configuration paramConfiguration) {
        Method method = transferMethod("onConfigurationChanged", Application.class, Configuration.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramApplication, paramConfiguration);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Activity lifecycle forwarders from here on share one shape: look up by name with a single
     * Activity parameter, invoke, and log and return false on any reflective failure.
     */
    public boolean onDestroy(Activity paramActivity) {
        Method method = transferMethod("onDestroy", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    public boolean onPause(Activity paramActivity) {
        Method method = transferMethod("onPause", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Lookup uses the array classes String[].class and int[].class. Because several arguments are
     * passed, invoke treats each array as a single argument rather than spreading it.
     */
    public boolean onRequestPermissionsResult(Activity paramActivity, int paramInt, String[] paramArray, int[] paramArrayOfInt) {
        Method method = transferMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity, paramInt, paramArray, paramArrayOfInt);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    public boolean onRestart(Activity paramActivity) {
        Method method = transferMethod("onRestart", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    public boolean onResume(Activity paramActivity) {
        Method method = transferMethod("onResume", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    public boolean onStart(Activity paramActivity) {
        Method method = transferMethod("onStart", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    public boolean onStop(Activity paramActivity) {
        Method method = transferMethod("onStop", Activity.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Forwards application termination with the same pattern.
     */
    public boolean onTerminate(Application paramApplication) {
        Method method = transferMethod("onTerminate", Application.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramApplication);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * True means the payment request was handed to the proxy; the payment outcome is delivered
     * separately through the proxy's pay callback.
     */
    public boolean pay(Activity paramActivity, PayCreateEntity paramPayCreateEntity, GamePropsInfo paramGamePropsInfo) {
        Method method = transferMethod("pay", Activity.class, PayCreateEntity.class, GamePropsInfo.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity, paramPayCreateEntity, paramGamePropsInfo);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Passes the role data unchanged; the proxy reads it without a null check.
     */
    public boolean submitRoleInfo(Activity paramActivity, RolesInfo paramRolesInfo) {
        Method method = transferMethod("submitRoleInfo", Activity.class, RolesInfo.class);
        if (method == null) {
            return false;
        } else {
            try {
                method.invoke(sdkProxy, paramActivity, paramRolesInfo);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e(TAG, e.toString());
                return false;
            }
            return true;
        }
    }

    /**
     * Holds the single instance so that it is built only when getInstance is first called.
     */
    private static class SingletonHolder {
        private static final MCHSDKReflection INSTANCE = new MCHSDKReflection();
    }

}
