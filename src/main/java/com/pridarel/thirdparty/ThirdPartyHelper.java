/*
 * Fans each app event out to a fixed list of optional integration classes by reflection, so the
 * game calls one place and every listed helper present in the build receives the event. Each
 * dispatcher walks thirdPartyHelperClasses in order, resolves the class through getClass, looks up
 * a public method with the event's name and parameter types, and invokes it with the Class object
 * as receiver, which Java ignores for static methods, so hooks are public static methods. A
 * missing class or method is skipped, and exceptions thrown inside a hook are caught so later
 * helpers still run. exitGameProcess instead ends the app's processes.
 */
package com.pridarel.thirdparty;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThirdPartyHelper {

    /**
     * Dispatch order for every event runs from first to last entry, which matters for
     * handleQuitGame, where the first helper returning true ends the loop. An entry whose class is
     * not packaged fails to load and is skipped at every event.
     */
    private static String [] thirdPartyHelperClasses = {
            "com.pridarel.thirdparty.weixin.WXEntryHandler",
            "com.pridarel.thirdparty.ysdk.YSDKHelper",
            "com.pridarel.thirdparty.baidu.BaiduHelper",
            "com.pridarel.thirdparty.qihoo.QihooHelper",
            "com.pridarel.thirdparty.huawei.HWHelper",
            "com.pridarel.thirdparty.trackingio.TrackingIOHelper",
            "com.pridarel.thirdparty.paptrans.PaptransHelper",
            "com.pridarel.thirdparty.xiaomi.XiaomiHelper",
            "com.pridarel.thirdparty.vivo.VivoHelper",
            "com.pridarel.thirdparty.oppo.OppoHelper",
            "com.pridarel.thirdparty.toutiao.ToutiaoHelper",
            "com.pridarel.thirdparty.gdt.GDTHelper",
            "com.pridarel.thirdparty.push.PushHelper",
            "com.pridarel.thirdparty.youqushare.YouQuShareHelper",
            "com.pridarel.thirdparty.meizu.MeizuHelper",
            "com.pridarel.thirdparty.samsung.SamsungHelper",
            "com.pridarel.thirdparty.toutiaoapplog.ToutiaoAppLog",
            "com.pridarel.thirdparty.baidu.BaiduAdHelper",
            "com.pridarel.thirdparty.csj.CsjAdHelper",
            "com.pridarel.thirdparty.adzone.AdZoneHelper",
            "com.pridarel.utils.record.RecordHelper",
            "com.pridarel.thirdparty.douyin.DouyinHelper",
            "com.pridarel.thirdparty.ks.KuaishouHelper",
            "com.pridarel.utils.PridarelOaidHelper",
            "com.pridarel.thirdparty.alimobile.AlimobileHelper",
    };

    /**
     * Asks helpers in order whether they take over quitting. It returns true as soon as one hook
     * returns true, and false when no helper has the hook or all return false. Example: if the
     * third helper that has handleQuitGame returns true, helpers after it are never asked.
     */
    public static boolean handleQuitGame(String str) {
        boolean bQuitGame = false;
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    // getMethod finds only public methods, so the hook must be public and take
                    // exactly one String.
                    Method m = cls.getMethod("handleQuitGame", new Class[]{String.class});
                    // invoke returns an Object that is unboxed here; a true result returns on the
                    // next line.
                    bQuitGame = (boolean)m.invoke(cls, new Object[]{str});
                    if (bQuitGame) {
                        return bQuitGame;
                    }
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
        return bQuitGame;
    }

    /**
     * Returns null when loading fails for any reason, which is how helpers absent from the build
     * are skipped. Class.forName also runs the class's static initializer on its first load.
     */
    private static Class<?> getClass(String className) {
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
        }
        return cls;
    }

    /**
     * Passes the launch screen's Context to each helper defining onLaunchCreate(Context); a
     * failing helper does not stop the loop.
     */
    public static void onLaunchCreate(Context context) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onLaunchCreate", new Class[]{Context.class});
                    m.invoke(cls, new Object[]{context});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * Same fan-out as onLaunchCreate but for the main screen, and unlike the other dispatchers it
     * prints stack traces. HWHelper stores this Context as its activity here, so this must run
     * before HWHelper.initHwjosSDK, which does nothing without it.
     */
    public static void onMainCreate(Context context) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onMainCreate", new Class[]{Context.class});
                    m.invoke(cls, new Object[]{context});
                } catch (NoSuchMethodException e) {
                    // Printed for every present helper that lacks an onMainCreate hook, not only
                    // on real errors.
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each helper decides what a resume means; HWHelper, for one, shows its floating window when
     * the Context is the game activity.
     */
    public static void onResume(Context context) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onResume", new Class[]{Context.class});
                    m.invoke(cls, new Object[]{context});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * Mirror of onResume for the move to the background.
     */
    public static void onPause(Context context) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onPause", new Class[]{Context.class});
                    m.invoke(cls, new Object[]{context});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * Absent hooks and exceptions thrown by hooks are ignored here, as in the other lifecycle
     * dispatchers.
     */
    public static void onStop(Context context) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onStop", new Class[]{Context.class});
                    m.invoke(cls, new Object[]{context});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void onDestroy(Context context) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onDestroy", new Class[]{Context.class});
                    m.invoke(cls, new Object[]{context});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void onRestart(Context context) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onRestart", new Class[]{Context.class});
                    m.invoke(cls, new Object[]{context});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * Every helper receives the same Intent object, so changes one hook makes to it are seen by
     * the helpers after it.
     */
    public static void onNewIntent(Intent intent) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onNewIntent", new Class[]{Intent.class});
                    m.invoke(cls, new Object[]{intent});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * Every present helper gets every result, so each must check requestCode itself, as HWHelper
     * does with its own codes. The lookup uses primitive int via Integer.TYPE, so a hook declared
     * with Integer parameters does not match.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onActivityResult", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class});
                    // The two ints are autoboxed into the argument array and unboxed by reflection
                    // for the int parameters.
                    m.invoke(cls, new Object[]{requestCode, resultCode, data});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * activeDevice and the six methods after it share one shape: the String is passed unchanged to
     * the same-named static hook of each helper.
     */
    public static void activeDevice(String params) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("activeDevice", new Class[]{String.class});
                    m.invoke(cls, new Object[]{params});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void registerAccount(String params) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("registerAccount", new Class[]{String.class});
                    m.invoke(cls, new Object[]{params});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void loginSuccess(String params) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("loginSuccess", new Class[]{String.class});
                    m.invoke(cls, new Object[]{params});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void startPay(String params) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("startPay", new Class[]{String.class});
                    m.invoke(cls, new Object[]{params});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void paySuccess(String params) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("paySuccess", new Class[]{String.class});
                    m.invoke(cls, new Object[]{params});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void nextDayStay(String params) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("nextDayStay", new Class[]{String.class});
                    m.invoke(cls, new Object[]{params});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    public static void weekStay(String params) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("weekStay", new Class[]{String.class});
                    m.invoke(cls, new Object[]{params});
                } catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                } catch (IllegalAccessException e) {
                }
            }
        }
    }

    /**
     * Collects the pids of running processes whose name equals the package name, finishes the
     * activity if it is not already finishing, kills each collected pid and then calls
     * System.exit(0). A process whose name adds a suffix to the package name does not match equals
     * and is not killed. Any exception skips the remaining steps without a report.
     */
    public static void exitGameProcess(Activity activity) {
        try {
            ArrayList<Integer> pids = new ArrayList<>();
            Iterator<ActivityManager.RunningAppProcessInfo> processIterator = getRunningApp(activity);
            if (processIterator != null) {
                String packageName = activity.getPackageName();
                while (processIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = processIterator.next();
                    if (runningAppProcessInfo.processName.equals(packageName)) {
                        pids.add(runningAppProcessInfo.pid);
                    }
                }
            }
            // The isFinishing check avoids a second finish call on an activity that is already
            // closing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
            Iterator<Integer> pidIterator = pids.iterator();
            while (pidIterator.hasNext()) {
                int pid = pidIterator.next();
                // Pid 0 is skipped rather than passed to killProcess.
                if (pid != 0) {
                    // When the pid is this process's own, killProcess ends it here, so later pids
                    // and System.exit may not be reached.
                    Process.killProcess(pid);
                }
            }
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null instead of an empty iterator when the system reports no processes, so callers
     * must check for null, as exitGameProcess does.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningApp(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return null;
        }
        return runningAppProcesses.iterator();
    }

    /**
     * Parameter order is permissions, grantResults, requestCode, unlike the Activity callback
     * where requestCode comes first; hooks must declare (String[], int[], int) in this order.
     * Every Exception is caught and printed, so a missing hook also prints a trace.
     */
    public static void onRequestPermissionsResult(final String[] permissions, final int[] grantResults, final int requestCode) {
        for (String className : ThirdPartyHelper.thirdPartyHelperClasses) {
            Class<?> cls = getClass(className);
            if (cls != null) {
                try {
                    Method m = cls.getMethod("onRequestPermissionsResult", new Class[]{String[].class, int[].class, Integer.TYPE});
                    m.invoke(cls, new Object[]{permissions, grantResults, requestCode});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
