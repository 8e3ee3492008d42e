/*
 * Applies server-sent reset configurations: resetConfiguration walks the "configs" array, filters
 * each item by an optional SDK version range, looks up a handler by the item's "type", and lets
 * handleConfig check the handler's current protocol version against an optional range before
 * calling updateImmediately. Ranges come from parseVersionRange, where a null result means no
 * constraint. Separately, DelayedTaskHelper decides whether a run should be deferred and picks a
 * delay from a table indexed by a per-tag count kept in DelayCountStore. The handler registry and
 * the delay table are static and filled once when the class loads.
 */
package cn.jiguang.startup;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.awake.AwakeConfig;
import cn.jiguang.concurrent.WorkerTask;
import cn.jiguang.dy.DyManager;
import cn.jiguang.log.Logger;
import cn.jiguang.prefs.DelayCountStore;
import cn.jiguang.report.ReportSender;
import cn.jiguang.sdk.SdkInfo;
import cn.jiguang.sentry.SentryConfig;
import cn.jiguang.sis.SisManager;
import cn.jiguang.utils.DelayedTaskManager;
import cn.jiguang.utils.StorageUtils;

import java.util.HashMap;
import java.util.Map;

public class ResetConfigurationHelper {
    
    /**
     * Inclusive version interval in which either bound may be null, meaning unbounded on that
     * side; both null accepts every version.
     */
    public static class VersionRange {
        Integer minVersion;
        Integer maxVersion;
        
        public VersionRange(Integer min, Integer max) {
            this.minVersion = min;
            this.maxVersion = max;
        }
        
        /**
         * Checks each bound independently, so with min 3 and max null, version 2 fails the first
         * test while 3 and 1000 pass; with min 1 and max 5, version 6 fails the second test.
         */
        public boolean isInRange(int version) {
            if (minVersion == null && maxVersion == null) {
                return true;
            }
            if (minVersion != null && version < minVersion) {
                return false;
            }
            if (maxVersion != null && version > maxVersion) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "VersionRange{" +
                    "min=" + minVersion +
                    ", max=" + maxVersion +
                    '}';
        }
    }

/**
 * Deferral policy shared through a per-tag counter: each consecutive deferral for the same tag
 * raises the stored count, which selects a shorter delay from retryDelays.
 */
public static class DelayedTaskHelper {
    
    /**
     * Delay in milliseconds per consecutive-deferral count, from 10 minutes at count 0 down to 5
     * seconds at count 8; counts outside 0..8 have no entry and fall back to 5 seconds in
     * scheduleDelayed.
     */
    private static Map<Integer, Integer> retryDelays = new HashMap<>();
    
    static {
        retryDelays.put(0, 10 * 60 * 1000);  // 10分钟
        retryDelays.put(1, 8 * 60 * 1000);   // 8分钟
        retryDelays.put(2, 6 * 60 * 1000);   // 6分钟
        retryDelays.put(3, 4 * 60 * 1000);   // 4分钟
        retryDelays.put(4, 3 * 60 * 1000);   // 3分钟
        retryDelays.put(5, 1 * 60 * 1000);   // 1分钟
        retryDelays.put(6, 30 * 1000);       // 30秒
        retryDelays.put(7, 10 * 1000);       // 10秒
        retryDelays.put(8, 5 * 1000);        // 5秒
    }
    
    public static DyManager.DelayStrategy getDyProvider() {
        return DyDelayProvider.getInstance();
    }
    
    /**
     * Holds one shared DelayStrategy that adapts DyManager's callback to scheduleDelayed, using
     * "dy_" plus the id as the tag, e.g. id 7 gives "dy_7", so each id has its own schedule slot
     * and counter.
     */
    public static class DyDelayProvider {
        private static DyManager.DelayStrategy instance = new DyManager.DelayStrategy() {
            @Override
            public boolean shouldDelay(Context context, boolean enableLog, long now, long lastTime, long diff, int dyid, Runnable runnable) {
                return scheduleDelayed(context, enableLog, now, lastTime, diff, "dy_" + dyid, runnable);
            }
        };
        
        public static DyManager.DelayStrategy getInstance() {
            return instance;
        }
    }
    
    /**
     * Returns true when the runnable has been, or already is, scheduled for later, and false when
     * the caller should go ahead now; the stored count for the tag is raised on each new deferral
     * and reset to 0 on every false result.
     */
    public static boolean scheduleDelayed(Context context, boolean enableLog, long now, long lastTime, long diff, String tag, Runnable runnable) {
        // Deferral needs enableLog, a recorded lastTime and at least twice diff elapsed since it:
        // with lastTime 5000, diff 1000, now 7000 the gap 2000 equals 2000 and the branch is
        // taken, while now 6999 falls to the reset branch.
        if (enableLog && lastTime > 0 && (now - lastTime) >= (diff * 2)) {
            // A pending task under the same tag is left as is and the count is not raised, so
            // repeated calls while one is waiting do not stack deferrals or skip through the
            // table.
            if (DelayedTaskManager.getInstance().isScheduled(tag)) {
                Logger.debug("ResetConfigurationHelper", "delayed tag:" + tag + ", is has delayed");
                return true;
            }
            
            // Count 2 maps to 6 * 60 * 1000 = 360000 ms; a count of 9 or more finds no entry and
            // the null check below supplies 5000 ms.
            int n = DelayCountStore.getCount(context, tag);
            Integer delayTime = retryDelays.get(n);
            if (delayTime == null) {
                delayTime = 5 * 1000;
            }
            // The value scheduled and logged is what StorageUtils.adjustDelay returns for the
            // table entry, not the raw table value.
            long delay = StorageUtils.adjustDelay(delayTime);
            
            DelayedTaskManager.getInstance().schedule(tag, runnable, delay);
            Logger.debug("ResetConfigurationHelper", "delayed tag:" + tag + ", time:" + delay + ", n:" + n);
            
            // Persisting n + 1 means the next deferral for this tag reads the following table
            // entry, e.g. after count 2 the next one uses 4 minutes.
            DelayCountStore.setCount(context, tag, n + 1);
            return true;
        } else {
            // Any call that does not meet the deferral condition starts the tag's table over from
            // the 10-minute entry.
            DelayCountStore.setCount(context, tag, 0);
            return false;
        }
    }
}

    /**
     * Registry mapping the "type" string of a config item to its handler; it is filled once in the
     * static block and only read afterwards.
     */
    public static class ConfigHandlerManager {
        // Strategy map: config type -> handler
        private static final Map<String, ConfigHandler> handlers = new HashMap<>();

        static {
            // Register all config handlers
            handlers.put("awake", new AwakeConfigHandler());
            handlers.put("banned", new BannedConfigHandler());
            handlers.put("dy", new DyConfigHandler());
            handlers.put("sis", new SisConfigHandler());
            handlers.put("sentry", new SentryConfigHandler());
            handlers.put("limit", new LimitConfigHandler());
        }

        /**
         * Returns null for a type with no registered handler, which resetConfiguration logs and
         * skips.
         */
        public static ConfigHandler getHandler(String type) {
            return handlers.get(type);
        }

        /**
         * Contract used by handleConfig: getProtocolVersion supplies the value tested against the
         * item's ver_range, and a null return disables that test; updateImmediately then receives
         * the whole config item.
         */
        public interface ConfigHandler {
            Integer getProtocolVersion(); // null means skip version check

            void updateImmediately(Context context, Y8.c_2 config);
        }

        /**
         * Uses AwakeConfig's version for the range test and resets AwakeConfig, ignoring the
         * fields of the config item.
         */
        public static class AwakeConfigHandler implements ConfigHandler {
            private AwakeConfigHandler() {}

            @Override
            public Integer getProtocolVersion() {
                return AwakeConfig.getConfigVersion();
            }

            @Override
            public void updateImmediately(Context context, Y8.c_2 config) {
                AwakeConfig.resetConfig(context);
            }
        }

        /**
         * Registered under "banned"; checks and resets through AppContext without reading the
         * config item.
         */
        public static class BannedConfigHandler implements ConfigHandler {
            private BannedConfigHandler() {}

            @Override
            public Integer getProtocolVersion() {
                return AppContext.getConfigVersion();
            }

            @Override
            public void updateImmediately(Context context, Y8.c_2 config) {
                AppContext.resetConfig(context);
            }
        }

        /**
         * The only handler that reads the config item: it needs a "dy_id" field and dynamic
         * loading support before passing the id to DyManager.
         */
        public static class DyConfigHandler implements ConfigHandler {
            private DyConfigHandler() {}

            @Override
            public Integer getProtocolVersion() {
                // 不支持动态加载时返回null，跳过版本校验
                try {
                    // Every path other than a successful DyManager.getVersion call returns null,
                    // so when dynamic loading is off or the check throws, handleConfig applies the
                    // item without any ver_range test.
                    if (SdkInfo.isDynamicSupported()) {
                        // 支持动态加载，返回动态SDK版本用于版本检测
                        try {
                            return DyManager.getInstance().getVersion();
                        } catch (Throwable th) {
                            Logger.warn("ConfigHandlerManager", "getProtocolVersion failed - DY supported but error: " + th.getMessage());
                            return null;
                        }
                    } else {
                        Logger.debug("ConfigHandlerManager", "getProtocolVersion - DY not supported");
                        return null;
                    }
                } catch (Throwable th) {
                    Logger.warn("ConfigHandlerManager", "getProtocolVersion failed - check DY support error: " + th.getMessage());
                    return null;
                }
            }

            @Override
            public void updateImmediately(Context context, final Y8.c_2 config) {
                // Checks run in order: null arguments, then the "dy_id" field, then dynamic
                // support; the first that fails logs and returns without scheduling any work.
                try {
                    if (context == null || config == null) {
                        Logger.info("ConfigHandlerManager", "updateImmediately failed: context or config is null");
                        return;
                    }

                    // 检查并解析dy_id字段
                    if (!config.i("dy_id")) {
                        Logger.info("ConfigHandlerManager", "updateImmediately failed: dy_id not found in config");
                        return;
                    }

                    // Read into a final local so the worker task below can capture it.
                    final int dyId = config.u("dy_id");
                    Logger.debug("ConfigHandlerManager", "Processing dy config with dy_id: " + dyId);

                    // 检查SDK是否支持动态加载
                    if (!SdkInfo.isDynamicSupported()) {
                        Logger.info("ConfigHandlerManager", "Skip dy config update: dynamic loading not supported");
                        return;
                    }

                    // The DyManager update runs inside a WorkerTask handed to ReportSender.execute
                    // rather than on the caller's thread; its own catch logs failures there,
                    // because the outer catch only covers scheduling it.
                    ReportSender.execute(new WorkerTask() {
                        @Override
                        public void doWork() {
                            try {
                                DyManager.getInstance().update(context, dyId, "");
                                Logger.debug("ConfigHandlerManager", "Successfully updated dy config for dy_id: " + dyId);
                            } catch (Throwable th) {
                                Logger.warn("ConfigHandlerManager", "Failed to update dy config for dy_id: " + dyId + ", error: " + th.getMessage());
                            }
                        }
                    });
                    
                } catch (Throwable th) {
                    Logger.warn("ConfigHandlerManager", "updateImmediately failed: " + th.getMessage());
                }
            }
        }

        /**
         * Checks and resets through the SisManager singleton; the config item is not read.
         */
        public static class SisConfigHandler implements ConfigHandler {
            private SisConfigHandler() {}

            @Override
            public Integer getProtocolVersion() {
                return SisManager.getInstance().getConfigVersion();
            }

            @Override
            public void updateImmediately(Context context, Y8.c_2 config) {
                SisManager.getInstance().resetConfig(context);
            }
        }

        /**
         * Checks and resets through SentryConfig; the config item is not read.
         */
        public static class SentryConfigHandler implements ConfigHandler {
            private SentryConfigHandler() {}

            @Override
            public Integer getProtocolVersion() {
                return SentryConfig.getConfigVersion();
            }

            @Override
            public void updateImmediately(Context context, Y8.c_2 config) {
                SentryConfig.resetConfig(context);
            }
        }

        /**
         * Registered under "limit"; checks and resets through LimitConfigManager without reading
         * the config item.
         */
        public static class LimitConfigHandler implements ConfigHandler {
            private LimitConfigHandler() {}

            @Override
            public Integer getProtocolVersion() {
                return LimitConfigManager.getConfigVersion();
            }

            @Override
            public void updateImmediately(Context context, Y8.c_2 config) {
                LimitConfigManager.resetConfig(context);
            }
        }
    }

    /**
     * Parses interval text such as "[1,5]", "[1,]" or "[,5]" into a VersionRange; empty input,
     * missing brackets, a part count other than two and non-numeric bounds all yield null, which
     * callers treat as no constraint.
     */
    private static VersionRange parseVersionRange(String rangeStr) {
        if (TextUtils.isEmpty(rangeStr)) {
            return null;
        }

        try {
            String content = rangeStr.trim();

            // Must start with [ and end with ] for interval notation
            if (!content.startsWith("[") || !content.endsWith("]")) {
                Logger.debug("ResetConfigurationHelper", "Parse version range failed: invalid format, should be like [1,5] or [1,] or [,5] or []");
                return null;
            }

            // Split by comma
            String[] parts = content.split(",");

            // More than one comma, as in "[1,2,3]", gives three parts and is rejected here.
            if (parts.length != 2) {
                Logger.debug("ResetConfigurationHelper", "Failed to parse version range: invalid number of parts, expected 2 parts separated by comma, " +
                        "content: " + content);
                return null;
            }

            // Parse minimum version
            Integer min = null;
            String minStr = parts[0].trim();

            // Remove leading [ if present
            if (minStr.startsWith("[")) {
                // Stripping the bracket leaves "1" from "[1" and an empty string from "[", which
                // leaves min as null.
                minStr = minStr.substring(1).trim();
            }

            if (!minStr.isEmpty()) {
                min = Integer.parseInt(minStr);
            }

            // Parse maximum version
            Integer max = null;
            String maxStr = parts[1].trim();

            // Remove trailing ] if present
            if (maxStr.endsWith("]")) {
                // "5]" becomes "5" and a lone "]" becomes empty, which leaves max as null.
                maxStr = maxStr.substring(0, maxStr.length() - 1).trim();
            }

            if (!maxStr.isEmpty()) {
                max = Integer.parseInt(maxStr);
            }

            return new VersionRange(min, max);
        } catch (Exception e) {
            // Integer.parseInt failures such as "[a,5]" land here, so a malformed range disables
            // the check instead of rejecting the item.
            Logger.warn("ResetConfigurationHelper", "Parse version range failed: " + e.getMessage() + ", input: " + rangeStr);
            return null;
        }
    }

    // Single unified function to handle all config types
    public static void resetConfiguration(Context context, Y8.c_2 rootJson) {
        // Entry point; every failure is logged and swallowed, so callers never see an exception
        // from here.
        if (context == null || rootJson == null) {
            Logger.info("ResetConfigurationHelper", "resetConfiguration failed: context or jsonContent is null");
            return;
        }

        try {
            Y8.a_2 configs = rootJson.w("configs");
            if (configs == null || configs.q() == 0) {
                Logger.info("ResetConfigurationHelper", "resetConfiguration failed: configs is empty");
                return;
            }

            // Each item has its own try, so an exception on one item is logged with its index and
            // the loop continues with the next.
            for (int i = 0; i < configs.q(); i++) {
                try {
                    Y8.c_2 configItem = configs.j(i);
                    String type = configItem.A("type");

                    if (TextUtils.isEmpty(type)) {
                        Logger.info("ResetConfigurationHelper", "Skip config: type is empty");
                        continue;
                    }
                    Logger.debug("ResetConfigurationHelper", "config :" + configItem);

                    // Parse configuration parameters
                    VersionRange verRange = parseVersionRange(configItem.A("ver_range"));                                    // Protocol version range
                    // Both ranges are parsed before any filtering; sdk_range is applied here
                    // against SdkInfo.sdkVersionCode, while ver_range is passed on to handleConfig
                    // to test against the handler's own version.
                    VersionRange sdkRange = parseVersionRange(configItem.A("sdk_range"));                                     // SDK version range
                    
                    boolean partialUpdate = configItem.r("partial_update", false);                   // Partial update flag

                    Logger.debug("ResetConfigurationHelper", "verRange :" + verRange);Logger.debug("ResetConfigurationHelper", "sdkRange :" + sdkRange);Logger.debug("ResetConfigurationHelper", "partialUpdate :" + partialUpdate);
                    // Check SDK version range if specified
                    if (sdkRange != null) {
                        // For example, with sdk_range "[300,]" and an SDK version code of 250, the
                        // item is skipped before any handler is looked up.
                        if (!sdkRange.isInRange(SdkInfo.sdkVersionCode)) {
                            Logger.debug("ResetConfigurationHelper", "Skip config type: " + type +
                                    ", current SDK version " + SdkInfo.sdkVersionCode + " not in range [" +
                                    (sdkRange.minVersion != null ? sdkRange.minVersion : "") + "," +
                                    (sdkRange.maxVersion != null ? sdkRange.maxVersion : "") + "]");
                            continue;
                        }
                    }

                    // The type lookup comes after the SDK filter, so items for other SDK versions
                    // are skipped even when their type is unknown.
                    ConfigHandlerManager.ConfigHandler handler = ConfigHandlerManager.getHandler(type);
                    if (handler != null) {
                        handleConfig(context, configItem, verRange, partialUpdate, handler, type);
                    } else {
                        Logger.info("ResetConfigurationHelper", "Unknown config type: " + type);
                    }
                } catch (Throwable th) {
                    Logger.warn("ResetConfigurationHelper", "Process config at index " + i + " failed: " + th.getMessage());
                }
            }
        } catch (Throwable th) {
            Logger.warn("ResetConfigurationHelper", "resetConfiguration failed: " + th.getMessage());
        }
    }

    /**
     * Applies one item through its handler: the ver_range test runs only when both the handler's
     * version and the parsed range are non-null, and otherwise updateImmediately is called without
     * it.
     */
    private static void handleConfig(Context context, Y8.c_2 configItem, VersionRange verRange, 
                                   boolean partialUpdate, ConfigHandlerManager.ConfigHandler handler, String type) {

        Logger.debug("ResetConfigurationHelper", "Handle " + type + " config: verRange=[" + 
                    (verRange != null ? verRange.minVersion + "," + verRange.maxVersion : "null") + "], " +
                    "partialUpdate=" + partialUpdate);
        
        // Check current protocol version first
        Integer currentProtocolVersion = handler.getProtocolVersion();
        
        // Check current protocol version if available
        if (currentProtocolVersion != null && verRange != null) {
            // For example, a handler version of 4 with ver_range "[5,]" logs and returns, so the
            // handler is never reset for this item.
            if (!verRange.isInRange(currentProtocolVersion)) {
                Logger.debug("ResetConfigurationHelper", "Skip " + type + " update: current protocol version " + 
                            currentProtocolVersion + " not in range [" +
                            (verRange.minVersion != null ? verRange.minVersion : "") + "," +
                            (verRange.maxVersion != null ? verRange.maxVersion : "") + "]");
                return;
            }
        }
        
        // Always use immediate update
        handler.updateImmediately(context, configItem);
    }
}
