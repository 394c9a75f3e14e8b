/*
 * Obtains the device OAID and caches it. init loads the last saved value through
 * SharedPreferencesProvider. getIds answers at once from that cache when it is non-empty;
 * otherwise it starts MdidSdkHelper with this object as the listener. OnSupport receives the SDK
 * result, keeps a non-empty OAID in memory and in preferences, and reports it. Every report
 * carries code 0 or -1, a message key, the current OAID and the nanoseconds since getIds began.
 * The single instance shares callback and startTime across calls, so init must run before
 * OnSupport can save anything.
 */
package com.base.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.ref.SoftReference;

/**
 * 1008611：	不支持的设备厂商
 * 1008612：	不支持的设备版本
 * 1008613：	加载配置文件出错
 * 1008614：	获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
 * 1008615：	反射调用出错
 */
public class IdsManager implements IIdentifierListener {
    /**
     * Result codes passed to OaidCallback.onResult; failure reports still pass the last known
     * OAID, which may be empty.
     */
    private final static int CODE_SUCCESS = 0;
    private final static int CODE_FAILED = -1;

    private final static String PF_KEY = "oaid";

    private final static String MSG_INIT_ERROR_BEGIN = "init_error_begin";
    private final static String MSG_INIT_ERROR_DEVICE_NOSUPPORT = "init_error_device_nosupport";
    private final static String MSG_INIT_ERROR_MANUFACTURER_NOSUPPORT = "init_error_manufacturer_nosupport";
    private final static String MSG_INIT_ERROR_LOAD_CONFIGFILE = "init_error_load_configfile";
    private final static String MSG_INIT_HELPER_CALL_ERROR = "init_helper_call_error";
    private final static String MSG_ERROR_UNKNOWN = "unknown_error";
    private final static String MSG_CODE_EXCEPTION = "code_exception";
    private final static String MSG_SUPPLIER_IS_NULL = "supplier_is_null";
    private final static String MSG_OAID_IS_NULL = "oaid_is_null";
    private final static String MSG_SUCCESS = "success";

    /**
     * Declared volatile so the double-checked locking in getInstance hands out a fully built
     * instance.
     */
    private static volatile IdsManager manager;
    private SoftReference<Context> context;
    private String oaid = "";
    private OaidCallback callback;
    private SharedPreferencesProvider preferencesProvider;

    /**
     * Set by getIds and read by OnSupport, so a second getIds call while one is pending resets the
     * timing of the first.
     */
    private long startTime;

    private IdsManager(Context context) {
        this.context = new SoftReference<>(context);
    }

    /**
     * Only the first caller's context is kept, as its application context; contexts passed later
     * are ignored.
     */
    public static IdsManager getInstance(Context context) {
        if (manager == null) {
            synchronized (IdsManager.class) {
                if (manager == null) {
                    manager = new IdsManager(context.getApplicationContext());
                }
            }
        }
        return manager;
    }

    /**
     * Any failure, such as a cleared soft reference, is swallowed and leaves preferencesProvider
     * null and oaid empty. OnSupport then fails to save a new OAID and reports code_exception
     * after it has already updated the in-memory value.
     */
    public void init() {
        try {
            preferencesProvider = new SharedPreferencesProvider(context.get());
            oaid = preferencesProvider.getString(PF_KEY, "");
        } catch (Throwable e) {

        }
    }

    public String getOAID() {
        return oaid;
    }

    /**
     * The callback goes into the shared field so OnSupport answers the most recent caller; a
     * cached OAID skips the SDK entirely.
     */
    public void getIds(Context context, OaidCallback callback) {
        startTime = System.nanoTime();
        this.callback = callback;
        if (!TextUtils.isEmpty(oaid)) {
            callback.onResult(CODE_SUCCESS, MSG_SUCCESS, oaid, System.nanoTime() - startTime);
            return;
        }
        // Below Android 9 (API 28) the SDK is never tried and init_error_device_nosupport is
        // reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                //第三个参数是sdk event 回调
                int initCode = MdidSdkHelper.InitSdk(context, true, this);
                // An empty msg means no immediate callback. Only code 1008614 leaves it empty, and
                // that result arrives later through OnSupport, possibly on a worker thread.
                String msg = "";
                switch (initCode) {
                    case 1008610:
                        //todo 初始化的错误码是非法的  可以算作异常
                        msg = MSG_INIT_ERROR_BEGIN;
                        break;
                    case 1008611:
                        //todo  不支持的设备厂商
                        msg = MSG_INIT_ERROR_MANUFACTURER_NOSUPPORT;
                        break;
                    case 1008612:
                        //todo  不支持的设备版本
                        msg = MSG_INIT_ERROR_DEVICE_NOSUPPORT;
                        break;
                    case 1008613:
                        msg = MSG_INIT_ERROR_LOAD_CONFIGFILE;
                        break;
                    case 1008614:
                        //成功 等待回调
                        break;
                    case 1008615:
                        //todo 反射调用出错
                        msg = MSG_INIT_HELPER_CALL_ERROR;
                        break;
                    default:
                        //todo msg表示未知
                        msg = MSG_ERROR_UNKNOWN;
                        break;
                }
                // All other init codes report failure here, for example 1008612 becomes
                // init_error_device_nosupport.
                if (!TextUtils.isEmpty(msg)) {
                    if (callback != null) {
                        callback.onResult(CODE_FAILED, msg, oaid, System.nanoTime() - startTime);
                    }
                }
            } catch (Throwable e) {
                //todo 异常统计
                callback.onResult(CODE_FAILED, MSG_CODE_EXCEPTION, oaid, System.nanoTime() - startTime);
            }
        } else {
            callback.onResult(CODE_FAILED, MSG_INIT_ERROR_DEVICE_NOSUPPORT, oaid, System.nanoTime() - startTime);
        }
    }

    /**
     * Callback from the SDK. Checks run in order: null supplier, unsupported device, then empty
     * OAID; each failure reports the previously cached OAID.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        try {
            if (idSupplier == null) {
                //todo  并未拿到idsupplier 异常统计
                callback.onResult(CODE_FAILED, MSG_SUPPLIER_IS_NULL, oaid, System.nanoTime() - startTime);
                return;
            }
            if (!isSupport) {
                //todo  不支持的设备
                callback.onResult(CODE_FAILED, MSG_INIT_ERROR_DEVICE_NOSUPPORT, oaid, System.nanoTime() - startTime);
                return;
            }
            String currentOAID = idSupplier.getOAID();
            if (TextUtils.isEmpty(currentOAID)) {
                //todo 空的oaid 异常统计
                callback.onResult(CODE_FAILED, MSG_OAID_IS_NULL, oaid, System.nanoTime() - startTime);
            } else {
                // Memory is updated before saving, so if the save throws, getOAID still returns
                // the new value.
                oaid = currentOAID;
                preferencesProvider.putString(PF_KEY, currentOAID);
                callback.onResult(CODE_SUCCESS, MSG_SUCCESS, oaid, System.nanoTime() - startTime);
            }
        } catch (Throwable e) {
            //todo 异常统计
            callback.onResult(CODE_FAILED, MSG_CODE_EXCEPTION, oaid, System.nanoTime() - startTime);
        }
    }

}
