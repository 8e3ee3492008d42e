/*
 * Fetches a server configuration and keeps it in local files, with all state held in static fields
 * that the methods below share. scheduleRequest loads the saved timing state, checks that reqGap
 * has passed since lastTime, and schedules ActiveConfigTask after 3000 ms. The task checks
 * shouldRequestConfig, then posts an encrypted parameter object to each host in turn. It decrypts
 * the first successful reply and accepts it only when its code is 2000. The reply's data object
 * then replaces sign, al_idx, req_gap and t_interval, which are saved to CacheStore. Its config
 * string is written encrypted to a cache file named by the index, and the directory's files can be
 * merged into one encrypted cache file read back by getCachedConfig.
 */
package cn.jiguang.commons.config;

import json.JSONObject;

import android.text.TextUtils;

import cn.jiguang.commons.apps.AppChecker;
import cn.jiguang.commons.apps.AppContext;
import cn.jiguang.commons.apps.CacheStore;
import cn.jiguang.commons.apps.CipherUtils;
import cn.jiguang.commons.apps.CryptoUtils;
import cn.jiguang.commons.apps.FileUtils;
import cn.jiguang.commons.apps.StorageUtils;
import cn.jiguang.commons.apps.StringUtils;
import cn.jiguang.commons.constants.Constants.AppCacheKeys;
import cn.jiguang.commons.constants.Constants.CryptoConstants;
import cn.jiguang.commons.http.HttpClient;
import cn.jiguang.commons.http.HttpRequest;
import cn.jiguang.commons.http.HttpResponse;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.sdk.ConfigManager;
import cn.jiguang.commons.sdk.SdkInfo;
import cn.jiguang.commons.sdk.ServiceRegistry;
import cn.jiguang.commons.task.TaskScheduler;
import cn.jiguang.commons.timer.TimerUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ActiveConfigManager {

    /**
     * Both hosts are set once at class load, and initHostList puts them in hostList in this order,
     * so postToHosts tries the primary host first.
     */
    private static final String primaryHost = StringUtils.decodeBytes(new byte[]{});
    private static final String backupHost = StringUtils.decodeBytes(new byte[]{});
    /**
     * Sent as al_idx in every request and used to name the cache file in applyConfig; the server's
     * reply replaces it and saveState persists it.
     */
    private static int alIndex = 0;
    /**
     * In-memory copy of the merged cache content; getCachedConfig returns it while it is non-empty
     * and only reads the cache file when it is empty.
     */
    private static String cachedConfig = "";
    /**
     * Returned by the server and sent back in later requests; getSign turns an empty value or the
     * text "null" into an empty string.
     */
    private static String sign = "";
    /**
     * Wall-clock milliseconds of the last request attempt, compared against reqGap in
     * scheduleRequest.
     */
    private static long lastTime = 0;
    private static long lastAllTime = 0;


    private static final ActiveConfigTask refreshTask = new ActiveConfigTask();

    /**
     * Seconds between requests: 43200 becomes 43,200,000 ms (12 hours) when scheduleRequest
     * multiplies it by 1000.
     */
    private static long reqGap = 43200;
    /**
     * Seconds, 172800 by default (48 hours); the server can replace it, and it is saved and loaded
     * with the other state.
     */
    private static long tInterval = 172800;

    /**
     * Raw list, cast to LinkedList<String> where postToHosts iterates it.
     */
    private static final LinkedList hostList = new LinkedList<>();

    static {
        // Static fields are initialized in textual order, so hostList and both hosts already exist
        // when this block runs.
        initHostList();
    }

    private ActiveConfigManager() {}

    /**
     * Holder class: the single instance is built when this class is first loaded, which happens on
     * the first getInstance call.
     */
    public abstract static class InstanceHolder {
        private static final ActiveConfigManager instance = new ActiveConfigManager();

        public static ActiveConfigManager getInstance() {
            return instance;
        }
    }

    public static ActiveConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * This setter and the others below return the value just stored.
     */
    public static long setTInterval(long v) {
        tInterval = v;
        return tInterval;
    }

    public static int setAlIndex(int id) {
        alIndex = id;
        return alIndex;
    }

    public static long setReqGap(long gap) {
        reqGap = gap;
        return reqGap;
    }

    public static String getConfigPayload() {
        return requestConfig();
    }

    public static int getAlIndex() {
        return alIndex;
    }

    public static JSONObject parseConfigResponse(String response) {
        return processResponse(response);
    }

    public static long setLastTime(long time) {
        lastTime = time;
        return time;
    }

    /**
     * Each host gets a fresh request carrying the same three headers; postToHosts sets the body on
     * it.
     */
    private static HttpRequest createRequest(String host) {
        HttpRequest request = new HttpRequest(host);
        request.setHeader("Content-Type", "text/plain");
        request.setHeader("Accept", "application/json");
        request.setHeader("Charset", "UTF-8");
        return request;
    }

    // Entries are separated by "&&"; each entry is "names&package", names separated by "@".
    public static HashMap parsePackageConfig(String content) {
        // Example: "a@b&com.x&&c&com.y" gives {com.x=[a, b], com.y=[c]}. Counters track malformed
        // entries, entries with an empty half, packages rejected by AppChecker, and repeats.
        HashMap<String, List<String>> map = new HashMap<>();
        int total = 0;
        int duplicated = 0;
        int malformed = 0;
        int emptyParts = 0;
        int invalid = 0;
        try {
            if (TextUtils.isEmpty(content)) {
                return map;
            }
            String[] entries = content.split("&&");
            for (String entry : entries) {
                total++;
                // Only the first two parts are used; any text after a second "&" in one entry is
                // ignored.
                String[] parts = entry.split("&");
                if (parts.length < 2) {
                    malformed++;
                } else {
                    String names = parts[0];
                    String pkg = parts[1];
                    if (!TextUtils.isEmpty(names) && !TextUtils.isEmpty(pkg)) {
                        if (!AppChecker.isValidPackage(pkg)) {
                            invalid++;
                        } else {
                            // A repeated package is counted, and its later names replace the
                            // earlier list.
                            if (map.containsKey(pkg)) {
                                duplicated++;
                            }
                            map.put(pkg, Arrays.asList(names.split("@")));
                        }
                    } else {
                        emptyParts++;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Any exception inside the loop ends parsing, and the map built so far is still logged and
        // returned.
        Logger.i("ActiveConfigManager",
                "parse pkg: t=" + total + "" + map.size() + "" + malformed + "" + emptyParts + "" + invalid + "" + duplicated);
        return map;
    }

    /**
     * The decrypted reply must parse as JSON with code 2000 and a data object. Every other case
     * returns null, including an empty reply and any exception.
     */
    private static JSONObject processResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            response = CryptoUtils.decrypt(response, true);

            JSONObject json = new JSONObject(response);
            Logger.i("ActiveConfigManager", json.toString());

            int code = json.u("code");
            if (code != 2000) {
                return null;
            }

            JSONObject data = json.x("data");
            if (data != null) {
                return data;
            }
        } catch (Throwable ignored) {

        }

        return null;
    }

    /**
     * Returns null if building the object throws, and requestConfig then skips the network call.
     */
    private static JSONObject createRequestParam(String appKey, long uid) {
        try {
            JSONObject param = new JSONObject();
            param.G("appkey", appKey);
            param.F("uid", uid);
            param.G("sign", getSign());
            param.G("", "");
            param.E("", 1);
            param.E("al_idx", alIndex);
            return param;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static ActiveConfigTask getRefreshTask() {
        return refreshTask;
    }

    /**
     * Index 3 gives the name "3.cache", so each al_idx value has its own file.
     */
    private static String cacheFileName(int i) {
        return "" + i + ".cache";
    }

    public static String getCacheFileName(int i) {
        return cacheFileName(i);
    }

    public static String setSign(String s) {
        sign = s;
        return sign;
    }

    public static boolean shouldRequestConfig() {
        return checkNeedRequest();
    }

    /**
     * The body is encrypted once and reused for every host. A host that throws or fails isSuccess
     * moves the loop on to the next host, and null is returned only when every host fails.
     */
    private static String postToHosts(JSONObject param) {
        String encryptParam = CryptoUtils.encrypt(param.toString(), true);
        for (String host : (LinkedList<String>) hostList) {
            try {
                HttpRequest request = createRequest(host);
                request.setBody(encryptParam);
                HttpResponse response = HttpClient.execute(request);
                if (isSuccess(response)) {
                    return response.getBody();
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static void persistState() {
        saveState();
    }

    /**
     * Reads every file in the named directory under the app's files dir, decrypts each one and
     * joins them with "&&". The joined text is encrypted again and written to
     * AppCacheKeys.CACHE_FILE. needSave gates both the appending and the update of cachedConfig.
     */
    public static void saveCachedFiles(String s, boolean needSave) {
        if (!TextUtils.isEmpty(s)) {
            StringBuilder builder = new StringBuilder();
            File cacheDir = new File(AppContext.getContext().getFilesDir(), s);

            try {
                if (cacheDir.exists() && cacheDir.isDirectory()) {
                    File[] files = cacheDir.listFiles();
                    if (files != null && files.length != 0) {
                        // Any exception from reading, decrypting or writing is swallowed, and the
                        // previous cache file is left unchanged.
                        appendFileContents(files, builder, needSave);

                        String readContent = builder.toString();
                        if (!TextUtils.isEmpty(readContent)) {
                            if (needSave) {
                                cachedConfig = readContent;
                            }

                            readContent = CipherUtils.encrypt(readContent, CryptoConstants.KEY);
                            FileUtils.writeFile(AppCacheKeys.CACHE_FILE, readContent);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Three readable files holding A, B and C give "A&&B&&C". A file that is missing, empty or
     * decrypts to empty text adds nothing, but the separator after an earlier file is still
     * decided by its index.
     */
    private static void appendFileContents(File[] files, StringBuilder builder, boolean needSave) {
        for (int i = 0; i < files.length; ++i) {
            File content = files[i];
            if (content.exists() && content.isFile()) {
                String fileContent = FileUtils.readFile(content);
                if (!TextUtils.isEmpty(fileContent)) {
                    fileContent = CipherUtils.decrypt(fileContent, CryptoConstants.KEY);
                    if (!TextUtils.isEmpty(fileContent) && needSave) {
                        builder.append(fileContent);
                        if (i < files.length - 1) {
                            builder.append("&&");
                        }
                    }
                }
            }
        }
    }

    /**
     * A response counts as success only with status 200 and a non-empty body.
     */
    private static boolean isSuccess(HttpResponse response) {
        return response != null && response.getStatusCode() == 200 && !TextUtils.isEmpty(response.getBody());
    }

    /**
     * Synchronized so that concurrent callers do not fill cachedConfig at the same time. Once the
     * field is non-empty it is returned without any file access.
     */
    public static synchronized String getCachedConfig() {
        if (!TextUtils.isEmpty(cachedConfig)) {
            return cachedConfig;
        } else {
            String filePath = FileUtils.readString(AppCacheKeys.CACHE_FILE);
            if (!TextUtils.isEmpty(filePath)) {
                cachedConfig = CipherUtils.decrypt(filePath, CryptoConstants.KEY);
            }

            if (!TextUtils.isEmpty(cachedConfig)) {
                saveCachedFiles("", true);
            }

            return cachedConfig;
        }
    }

    private static String getSign() {
        if (!TextUtils.isEmpty(sign) && !"null".equalsIgnoreCase(sign)) {
            return sign;
        }
        return "";
    }

    /**
     * The defaults here match the field initializers, so a fresh install starts with reqGap 43200
     * and tInterval 172800.
     */
    private static void loadState() {
        CacheStore cache = CacheStore.getInstance();
        lastTime = cache.getLong("last_time", 0L);
        lastAllTime = cache.getLong("last_all_time", 0L);
        sign = cache.getString("sign", "");
        alIndex = cache.getInt("al_idx", 0);
        reqGap = cache.getLong("req_gap", 43200L);
        tInterval = cache.getLong("t_interval", 172800L);
    }

    private static void initHostList() {
        hostList.clear();
        hostList.add(primaryHost);
        hostList.add(backupHost);
    }

    /**
     * Returns true only when no service is registered under 1100 and either feature 1110 is
     * disabled or storage is unavailable; every other case logs and returns false.
     */
    private static boolean checkNeedRequest() {
        List list = ServiceRegistry.getInstance().getServices(1100, false);
        String logText;
        if (list != null && !list.isEmpty()) {
            logText = "";
        } else {
            if (!ConfigManager.getInstance().isEnabled(1110) || !StorageUtils.isAvailable()) {
                Logger.i("ActiveConfigManager", "need req");
                return true;
            }
            logText = "";
        }

        Logger.i("ActiveConfigManager", logText);
        return false;
    }

    /**
     * A missing app key or a uid of 0 returns null without any network call, and any exception is
     * swallowed the same way.
     */
    private static String requestConfig() {
        String result = null;
        try {
            String appKey = SdkInfo.getInstance().getAppKey();
            long uid = SdkInfo.getInstance().getUid();
            if (!TextUtils.isEmpty(appKey) && uid != 0L) {
                JSONObject param = createRequestParam(appKey, uid);
                if (param == null) {
                    return null;
                }
                result = postToHosts(param);
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    private static void saveState() {
        CacheStore cache = CacheStore.getInstance();
        cache.putLong("last_time", lastTime);
        cache.putString("sign", sign);
        cache.putInt("al_idx", alIndex);
        cache.putLong("req_gap", reqGap);
        cache.putLong("t_interval", tInterval);
    }

    /**
     * State is loaded first so that lastTime and reqGap hold the persisted values before the
     * interval check. When checkIntervalOrRun returns true the Runnable path is left to schedule
     * the task; otherwise it is scheduled here. Both paths use the same 3000 ms delay.
     */
    public void scheduleRequest() {
        loadState();
        boolean checkReqGap = TimerUtils.isIntervalPassed("ActiveConfigManager", lastTime, reqGap * 1000L);
        if (!checkReqGap) {
            return;
        }
        boolean checkOrRun = TimerUtils.checkIntervalOrRun("ActiveConfigManager", lastTime, reqGap * 1000L, new Runnable() {
            @Override
            public void run() {
                TaskScheduler.getInstance().schedule(getRefreshTask(), 3000);
            }
        });
        if (checkOrRun) {
            return;
        }
        TaskScheduler.getInstance().schedule(refreshTask, 3000);
    }

    public static class ActiveConfigTask implements Runnable {
        @Override
        public void run() {
            try {
                if (!ActiveConfigManager.shouldRequestConfig()) {
                    Logger.i("ActiveConfigManager", "Cannot request config");
                    return;
                }

                // lastTime is set after every attempt, even when the payload is empty, but it is
                // written to CacheStore only when applyConfig calls persistState.
                String payload = ActiveConfigManager.getConfigPayload();
                ActiveConfigManager.setLastTime(System.currentTimeMillis());
                if (!TextUtils.isEmpty(payload)) {
                    // A non-empty payload cancels the timer registered under this tag, even if the
                    // reply later fails the code check.
                    TimerUtils.cancel("ActiveConfigManager");
                    JSONObject data = ActiveConfigManager.parseConfigResponse(payload);
                    if (data != null) {
                        applyConfig(data);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * Missing fields fall back to the same defaults as loadState. The state is saved before
         * the config is written, so the cache file name uses the al_idx just received.
         */
        private void applyConfig(JSONObject data) {
            String config = data.B("", "");
            ActiveConfigManager.setSign(data.B("sign", ""));
            ActiveConfigManager.setAlIndex(data.v("al_idx", 0));
            ActiveConfigManager.setReqGap(data.z("req_gap", 43200L));
            ActiveConfigManager.setTInterval(data.z("t_interval", 172800L));
            ActiveConfigManager.persistState();
            // An empty config, or the literal "null", leaves the existing cache files untouched.
            if (!TextUtils.isEmpty(config) && !"null".equalsIgnoreCase(config)) {
                config = CipherUtils.encrypt(config, CryptoConstants.KEY);
                FileUtils.writeFileInDir(ActiveConfigManager.getCacheFileName(ActiveConfigManager.getAlIndex()), "", config);
                ActiveConfigManager.saveCachedFiles("", true);
            }
        }
    }
}
