/*
 * Records wake launches and reports them, or stores them on disk until an account uid exists.
 * handleWake builds a record; with a uid above zero it triggers a scene check, reports the record
 * and then flushes any stored records in one batch, and otherwise it appends the wrapped record to
 * a JSON cache file. The volatile cachedFlag caches whether that file holds records so callers can
 * skip reading it, and every read, write and delete of the file synchronizes on the file-name
 * constant.
 */
package cn.jiguang.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import cn.jiguang.account.AccountHelper;
import cn.jiguang.action.ActionDispatcher;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.log.Logger;
import cn.jiguang.report.ReportSender;
import cn.jiguang.utils.JsonFileStore;

public class WakeLaunchHelper {

    /**
     * Also serves as the lock object for all cache file access and cachedFlag updates.
     */
    private static final String CACHE_FILE_NAME = "wake_launch_cache.json";
    /**
     * Three states: null means not yet checked against the file, and TRUE or FALSE is the last
     * known result, updated on each save, load or clear.
     */
    private static volatile Boolean cachedFlag = null;

    public static class WakeLaunchRecord {
        private int mode;
        private int state;
        private WakeLaunchRecord(int mode) {
            this.mode = mode;
        }

        private Y8.c_2 toJson() {
            Y8.c_2 json = new Y8.c_2();
            try {
                json.E("mode", mode);
                json.E("state", state);
            } catch (Throwable ignored) {
            }
            return json;
        }

        public static Y8.c_2 toJson(WakeLaunchRecord record) {
            return record.toJson();
        }

        /**
         * State is derived at creation from the two values, so a record never changes after create
         * returns.
         */
        public static WakeLaunchRecord create(int mode, long startId, long elapseTime) {
            WakeLaunchRecord record = new WakeLaunchRecord(mode);
            record.updateState(startId, elapseTime);
            return record;
        }

        /**
         * State is 1 when the two values differ by more than 300 in either direction: startId 1000
         * and elapseTime 1400 give 400, so state 1, while 1000 and 1300 give exactly 300, so state
         * 0.
         */
        private void updateState(long startId, long elapseTime) {
            int state = 0;
            if (Math.abs(startId - elapseTime) > 300) {
                state = 1;
            }
            this.state = state;
        }

    }

    /**
     * Uses mode 1 and the current elapsedRealtime as the value compared against the stored start
     * id.
     */
    public static void wakeLaunch(Context context) {
        handleWake(context, 1, JCoreManager.getStartId(context), SystemClock.elapsedRealtime());
    }

    /**
     * Returns the non-empty "content" array or null, and sets cachedFlag to FALSE whenever the
     * file is missing or holds no records.
     */
    private static Y8.a_2 getCachedData(Context context) {
        if (!hasCachedData()) {
            Logger.debug("WakeLaunchHelper", "no cached wake launch data");
            return null;
        }
        synchronized (CACHE_FILE_NAME) {
            Y8.c_2 cacheData = JsonFileStore.read(CACHE_FILE_NAME);
            if (cacheData == null) {
                cachedFlag = Boolean.FALSE;
                Logger.debug("WakeLaunchHelper", "no cached wake launch data");
                return null;
            }
            Y8.a_2 array = cacheData.w("content");
            if (array == null || array.q() == 0) {
                cachedFlag = Boolean.FALSE;
                Logger.debug("WakeLaunchHelper", "no cached wake launch data");
                return null;
            }
            Logger.debug("WakeLaunchHelper", "get cached wake launch data, count: " + array.q());
            return array;
        }
    }

    /**
     * The live record is reported before the backlog is flushed; without a uid it is only cached,
     * for a later call to reportCachedData.
     */
    public static void handleWake(Context context, int mode, long startId, long elapseTime) {
        WakeLaunchRecord record = WakeLaunchRecord.create(mode, startId, elapseTime);
        if (AccountHelper.getUid(context) > 0) {
            triggerSceneCheck(context, "");
            ReportSender.report(context, WakeLaunchRecord.toJson(record), "wake_launch");
            // 上报该条数据后, 再上报缓存数据
            reportCachedData(context);
        } else {
            saveCachedData(context, WakeLaunchRecord.toJson(record));
        }
    }

    /**
     * Each record is wrapped by AccountHelper.wrapReportData before storage, so the cache holds
     * the wrapped objects that reportCachedData later sends.
     */
    private static void saveCachedData(Context context, Y8.c_2 data) {
        try {
            if (data != null) {
                Y8.c_2 jsonObject = AccountHelper.wrapReportData(context, data, "wake_launch");
                synchronized (CACHE_FILE_NAME) {
                    // Read, append and write all happen under the lock, so concurrent saves and a
                    // flush cannot lose each other's records.
                    Y8.c_2 cacheData = JsonFileStore.read(CACHE_FILE_NAME);
                    if (cacheData == null) {
                        cacheData = new Y8.c_2();
                    }
                    Y8.a_2 contentArray = cacheData.w("content");
                    if (contentArray == null) {
                        contentArray = new Y8.a_2();
                    }
                    contentArray.D(jsonObject);
                    cacheData.G("content", contentArray);
                    JsonFileStore.write(CACHE_FILE_NAME, cacheData);
                    cachedFlag = Boolean.TRUE;
                    Logger.debug("WakeLaunchHelper", "save wake launch data : " + cacheData.toString());
                }
            }
        } catch (Throwable th) {
            Logger.error("WakeLaunchHelper", "saveCachedData failed:" + th.getMessage(), th);
        }
    }

    /**
     * Dispatches a "notification_state" action with "scence" set to 5 for the given component; it
     * does nothing while the uid is not above zero.
     */
    private static void triggerSceneCheck(Context context, String component) {
        // UID存在才进行run
        if (AccountHelper.getUid(context) <= 0) {
            Logger.debug("WakeLaunchHelper", "triggerSceneCheck aborted: invalid UID");
            return;
        }
        Bundle data = new Bundle();
        data.putInt("scence", 5);
        ActionDispatcher.dispatch(context, component, "notification_state", data);
    }

    /**
     * Double-checked lookup: the volatile read skips the lock once the flag is known, and the
     * second check inside the lock keeps a concurrent caller from reading the file again.
     */
    private static boolean hasCachedData() {
        if (cachedFlag != null) {
            return cachedFlag;
        }
        synchronized (CACHE_FILE_NAME) {
            if (cachedFlag != null) {
                return cachedFlag;
            }
            Y8.c_2 cacheData = JsonFileStore.read(CACHE_FILE_NAME);
            if (cacheData == null) {
                cachedFlag = Boolean.FALSE;
                return cachedFlag;
            }
            Y8.a_2 array = cacheData.w("content");
            cachedFlag = array != null && array.q() > 0;
            return cachedFlag;
        }
    }

    /**
     * Sends every stored record in one batch and then deletes the file; both the flag check and
     * the uid check run before the lock is taken.
     */
    public static void reportCachedData(Context context) {
        if(!hasCachedData()) {
            Logger.debug("WakeLaunchHelper", "no cached data to report");
            return;
        }
        if (AccountHelper.getUid(context) <= 0) {
            Logger.debug("WakeLaunchHelper", "UID not available, skip report cached data");
            return;
        }
        synchronized (CACHE_FILE_NAME) {
            Y8.a_2 cached = getCachedData(context);
            if (cached == null || cached.q() == 0) {
                Logger.debug("WakeLaunchHelper", "no cached data to report");
                return;
            }
            try {
                // The cache is cleared only when reportBatch returns without throwing; on an
                // exception the file is kept for the next attempt.
                ReportSender.reportBatch(context, cached);
                Logger.debug("WakeLaunchHelper", "report cached wake launch data, count: " + cached.q());
                clearCachedData(context);
            }catch (Throwable th) {
                Logger.error("WakeLaunchHelper", "reportCachedData failed:" + th.getMessage(), th);
                return;
            }
        }
    }

    /**
     * Deleting the file and setting the flag to FALSE under one lock keeps hasCachedData from
     * reporting records that are gone.
     */
    private static void clearCachedData(Context context) {
        synchronized (CACHE_FILE_NAME) {
            JsonFileStore.delete(CACHE_FILE_NAME);
            cachedFlag = Boolean.FALSE;
            Logger.debug("WakeLaunchHelper", "clean cached wake launch data");
        }
    }
}
