/*
 * Times network stages (type codes 1 to 6, each mapped to one monitor class) and reports the
 * collected data about once a day. A caller gets an id from start() for a type and later closes it
 * with endSucc or endFail; for non-init types, the cost is also added to the init monitor. A boot
 * timestamp, held both in a volatile field and in preferences, tags one generation of monitors.
 * MonitorCache keeps one monitor per type, built for the current boot timestamp. When
 * prepareReport (run from startInit) finds at least a day has passed, it saves that timestamp as
 * the report key, drops the cache and resets the boot timestamp, and reportData later rebuilds,
 * sends and deletes that generation's data.
 */
package cn.jiguang.tcptime;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.aq.ConnectMonitor;
import cn.jiguang.aq.DnsMonitor;
import cn.jiguang.aq.InitMonitor;
import cn.jiguang.aq.LoginMonitor;
import cn.jiguang.aq.MonitorBase;
import cn.jiguang.aq.ReceiveMonitor;
import cn.jiguang.aq.SocketMonitor;
import cn.jiguang.av.TaskScheduler;
import cn.jiguang.e.PrefKey;
import cn.jiguang.e.PreferenceStore;
import cn.jiguang.w.Logger;
import cn.jiguang.z.ReportSender;

import json.JsonList;
import json.JsonMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TCP性能统计管理类，统一管理各个场景的监控器
 */
public class TcpTimeManager {
    
    /**
     * Zero means "not loaded yet". The field is volatile because loadBootTimestamp reads it
     * outside bootLock on its fast path, while writes happen under bootLock.
     */
    private static volatile long bootTimestamp = 0;
    /**
     * Guards the load-or-generate step in loadBootTimestamp and the reset in prepareReport, so the
     * two cannot interleave.
     */
    private static final Object bootLock = new Object();
    /**
     * Serializes prepareReport, so two concurrent callers cannot both pass the one-day check and
     * both close the same generation.
     */
    private static final Object reportLock = new Object(); // 用于 ReportCondition 的锁
    /**
     * Used only to decide whether to log the switch value; it is logged on the first call and
     * whenever the value differs from the last one seen.
     */
    private static Boolean cachedReportSwitch = null; // 缓存useReportTcpTimeSwitch开关状态，用于检测变化

    /**
     * 开始监控
     * 
     * @param context 上下文
     * @param type 监控类型
     * @return 任务ID，如果type无效则返回0
     */
    public static long start(Context context, int type) {
        // 0 is the "no task" id; endSucc and endFail reject any id <= 0, so ending a start that
        // failed here is ignored.
        if (context == null) {
            Logger.warn("TCPTimeManager", "context is null, cannot start");
            return 0;
        }
        
        // 检查开关是否打开
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, skip start");
            return 0;
        }
        
        // 加载并获取开机时间时间戳
        loadBootTimestamp(context);
        
        // 获取或创建对应的监控器
        MonitorBase monitor = MonitorCache.getMonitor(context, type);
        
        // A type outside 1 to 6 makes createMonitor return null, and nothing is cached for it, so
        // every such call lands here.
        if (monitor == null) {
            Logger.warn("TCPTimeManager", "monitor is null for type: " + type);
            return 0;
        }
        
        // The returned id is what the caller must pass back to endSucc or endFail for the same
        // type.
        long id = monitor.begin();
        Logger.debug("TCPTimeManager", "start type: " + type + ", id: " + id);
        return id;
    }
    
    /**
     * 根据type和时间戳创建对应的监控器
     * 
     * @param context 上下文
     * @param type 监控类型
     * @param timestamp 时间戳
     * @return 监控器对象
     */
    public static MonitorBase getMonitor(Context context, int type, long timestamp) {
        // Builds a fresh, uncached instance on each call. MonitorCache calls it with the current
        // boot timestamp, and reportData calls it with the saved report timestamp to read back an
        // older generation.
        return createMonitor(context, type, timestamp);
    }
    
    /**
     * 创建监控器实例
     */
    private static MonitorBase createMonitor(Context context, int type, long timestamp) {
        // These codes are also used as literals elsewhere: 6 is hard-coded as init in endInit,
        // endInitFail, recordInitCost and startInit, and reportData walks the fixed list 1 to 6.
        switch (type) {
            case 1:
                return new DnsMonitor(context, timestamp);
            case 2:
                return new SocketMonitor(context, timestamp);
            case 3:
                return new LoginMonitor(context, timestamp);
            case 4:
                return new ReceiveMonitor(context, timestamp);
            case 5:
                return new ConnectMonitor(context, timestamp);
            case 6:
                return new InitMonitor(context, timestamp);
            default:
                // Unknown codes yield null, which every caller checks before use.
                Logger.warn("TCPTimeManager", "Unknown type: " + type);
                return null;
        }
    }
    

    
    /**
     * 初始化结束回调
     * 结束使用固定的 ID=1
     * 只处理成功的情况
     * @param context 上下文
     */
    public static void endInit(Context context) {
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, skip endInit");
            return;
        }
        
        final int TYPE_INIT = 6;
        // startInit ignores any value from beginAt, so init is ended with the constant id 1, which
        // passes endSucc's id > 0 check.
        long TASK_ID_INIT = 1;
        
        // 只处理成功的情况
        endSucc(context, TYPE_INIT, TASK_ID_INIT);
    }
    

    
    /**
     * 检查上报条件是否满足，满足条件直接准备并执行上报
     * 
     * @param context 上下文
     * @return 是否满足上报条件
     */
    public static boolean prepareReport(Context context) {
        if (context == null) {
            Logger.warn("TCPTimeManager", "context is null, cannot check report condition");
            return false;
        }
        
        // 检查开关是否打开
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, skip check report condition");
            return false;
        }
        
        // 加锁，保护 ReportCondition 的操作
        synchronized(reportLock) {
            // The last report time read here decides whether a day has passed since the previous
            // report.
            long lastReportTimestamp = PreferenceStore.get(context, PrefKey.lastReportTime()).longValue();
            
            // 如果最后上报时间时间戳不存在，设置为当前时间，并保存到SP
            if (lastReportTimestamp <= 0) {
                // On the first ever call, the current time is stored as the last report time, so
                // the first report comes one day later rather than immediately.
                lastReportTimestamp = System.currentTimeMillis();
                PreferenceStore.set(context, new PrefKey[]{PrefKey.lastReportTime().withValue(Long.valueOf(lastReportTimestamp))});
            }
            
            // 检查上报间隔（一天）
            long currentTimestamp = System.currentTimeMillis();
            // 86400000 ms is one day. Example: last = 1,000 and now = 86,401,000 gives a
            // difference of exactly 86,400,000, which is satisfied; on the first call the
            // difference is 0, which is not.
            boolean satisfied = lastReportTimestamp <= 0 || (currentTimestamp - lastReportTimestamp >= 86400000L);
            
            if (!satisfied) {
                Logger.debug("TCPTimeManager", "Not yet time to report, last report time: " + lastReportTimestamp + ", current time: " + currentTimestamp);
                return false;
            }
            
            // 上报条件满足，立即 prepareReport
            // 先加载当前 bootTimestamp（确保已初始化）
            long timestampToSave = loadBootTimestamp(context);
            
            // Zero is the "none" marker for both boot keys, so a zero value could not identify the
            // generation to report.
            if (timestampToSave == 0) {
                Logger.warn("TCPTimeManager", "bootTimestamp is 0, cannot prepare report");
                return false;
            }
            
            Logger.debug("TCPTimeManager", "Report condition met, preparing report. bootTimestamp: " + timestampToSave);
            
            // 1. 保存当前 bootTimestamp 到 SP，作为上报的 bootTimestamp
            PreferenceStore.set(context, new PrefKey[]{PrefKey.reportBootTimestamp().withValue(Long.valueOf(timestampToSave))});
            Logger.debug("TCPTimeManager", "Saved bootTimestamp to report SP: " + timestampToSave);
            
            // 2. 清除所有监控器缓存
            MonitorCache.clear();
            Logger.debug("TCPTimeManager", "Cleared all monitor cache");
            
            // 3. 重置 bootTimestamp，下次启动时会重新生成新的时间戳
            synchronized(bootLock) {
                bootTimestamp = 0;
                // 同时更新 SP 中的 bootTimestamp，确保下次启动加载时也是 0
                PreferenceStore.set(context, new PrefKey[]{PrefKey.bootTimestamp().withValue(Long.valueOf(0L))});
                Logger.debug("TCPTimeManager", "Reset bootTimestamp, will generate new one on next call");
            }
            
            // 4. 更新下一次上报时间
            PreferenceStore.set(context, new PrefKey[]{PrefKey.lastReportTime().withValue(Long.valueOf(currentTimestamp))});
            
            // 5. 执行上报
            reportData(context);
            
            return true;
        }
    }

    /**
     * 上报 tcp 性能数据
     * @param context 上下文
     */
    public static void reportData(Context context) {
        if (context == null) {
            Logger.warn("TCPTimeManager", "context is null, cannot report data");
            return;
        }
        
        // 检查开关是否打开
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, not report data");
            return;
        }
        
        // 加载上报用的 bootTimestamp
        long timestamp = PreferenceStore.get(context, PrefKey.reportBootTimestamp()).longValue();
        
        // bootTimestamp 为 0 时不上报
        if(timestamp == 0) {
            return ;
        }
        
        // 使用 bootTimestamp 作为 key，相同的 bootTimestamp 只存在一个任务
        String taskKey = "tcp_time_report_task_" + timestamp;
        
        // 安排延时任务
        TaskScheduler scheduler = TaskScheduler.getInstance();
        // The key embeds the timestamp, so repeated calls for one generation schedule at most one
        // task, while a different generation gets its own key.
        if(!scheduler.hasTask(taskKey)){  // 如果没有任务，则安排延时任务
            // The task runs after 3000 ms on the scheduler and captures context and timestamp from
            // this call.
            scheduler.schedule(taskKey, new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.debug("TCPTimeManager", "Starting to report data with bootTimestamp: " + timestamp);
                        
                        // 创建 JSON 数组，将多条数据放进去
                        JsonList monitorDataArray = new JsonList();
                        // 保存所有MonitorBase实例
                        List<MonitorBase> allMonitors = new ArrayList<MonitorBase>();
                        // Every type is rebuilt from the saved timestamp rather than taken from
                        // the cache, because the cache now holds monitors of the newer generation.
                        int[] allTypes = { 1, 2, 3, 4, 5, 6 };
                        for(int type : allTypes) {
                            // Each type is guarded on its own, so a failure in one monitor does
                            // not stop the others from being reported.
                            try {
                                MonitorBase monitor = TcpTimeManager.getMonitor(context, type, timestamp);
                                if(monitor != null) {
                                    allMonitors.add(monitor);
                                    monitor.load();
                                    // 为每一条监控数据创建 JSON 对象
                                    JsonMap monitorData = monitor.toJson();
                                    // A monitor whose toJson is null adds nothing, but it stays in
                                    // allMonitors, so its files are still deleted after a report.
                                    if(monitorData != null) {
                                        // 将监控数据添加到 JSON 数组中
                                        monitorDataArray.add(monitorData);
                                        Logger.debug("TCPTimeManager", "Added monitor data for type: " + type);
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.warn("TCPTimeManager", "Failed to load and add monitor data for type: " + type + ", error: " + e.getMessage());
                            }
                        }
                        
                        // 如果有数据，创建一个包含 JSON 数组的 JSON 对象上报
                        if(monitorDataArray.size() > 0) {
                            JsonMap reportJson = new JsonMap();
                            try {
                                reportJson.put("data", monitorDataArray);
                            } catch (Throwable e) {
                            }
                            // The payload is a single object whose "data" field holds one entry
                            // per monitor type that produced JSON.
                            ReportSender.report(context, reportJson, "sdk_moniter");
                            Logger.debug("TCPTimeManager", "Reported " + monitorDataArray.size() + " monitor data items");
                            Logger.debug("TCPTimeManager", "Reported json:" + reportJson.toString());

                            // 重置上报用的 bootTimestamp
                            PreferenceStore.set(context, new PrefKey[]{PrefKey.reportBootTimestamp().withValue(Long.valueOf(0L))});
                            Logger.debug("TCPTimeManager", "Cleared report bootTimestamp from SP");


                            // 上报完成后删除所有相关文件
                            for(MonitorBase monitor: allMonitors) {
                                if(monitor != null) {
                                    try {
                                        monitor.deleteFiles();
                                    } catch (Throwable e) {
                                        Logger.warn("TCPTimeManager", "Failed to delete file, error: " + e.getMessage());
                                    }
                                }
                            }
                            Logger.debug("TCPTimeManager", "Finished deleting report files for bootTimestamp: " + timestamp);
                        } else {
                            Logger.warn("TCPTimeManager", "No data to report");
                        }
                        
                    } catch (Throwable e) {
                        Logger.error("TCPTimeManager", "Exception in report task: " + e.getMessage(), e);
                    }
                }
            }, 3000L);
            Logger.debug("TCPTimeManager", "Scheduled report task (delay 3s) with key: " + taskKey);
        }
    }

    
    /**
     * 结束成功回调
     * 
     * @param context 上下文
     * @param type 监控类型
     * @param id 任务ID
     */
    public static void endSucc(Context context, int type, long id) {
        if (context == null) {
            Logger.warn("TCPTimeManager", "context is null, cannot end");
            return;
        }
        
        // 检查开关是否打开
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, skip endSucc");
            return;
        }
        
        // Ids <= 0 come from a start that was skipped or failed; such calls end nothing.
        if (id <= 0) {
            Logger.warn("TCPTimeManager", "id is invalid, cannot end");
            return;
        }
        
        // If prepareReport cleared the cache after start, this returns a new instance, and the id
        // is passed to that instance rather than the one that issued it.
        MonitorBase monitor = MonitorCache.getMonitor(context, type);

        if (monitor == null) {
            Logger.warn("TCPTimeManager", "monitor is null for type: " + type);
            return;
        }

        long costTime = monitor.endSuccess(id);
        Logger.debug("TCPTimeManager", "endSucc type: " + type + ", costTime: " + costTime + "ms, id: " + id);
        
        // 如果不是init类型，将耗时记录到InitMonitor
        if (type != 6 && costTime > 0) {
            recordInitCost(context, costTime);
        }
    }
    
    /**
     * 结束失败回调
     * 
     * @param context 上下文
     * @param type 监控类型
     * @param id 任务ID
     * @param errorCode 错误码
     * @param additionalInfo 附加信息
     */
    public static void endFail(Context context, int type, long id, int errorCode, String additionalInfo) {
        if (context == null) {
            Logger.warn("TCPTimeManager", "context is null, cannot end");
            return;
        }
        
        // 检查开关是否打开
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, skip endFail");
            return;
        }
        
        if (id <= 0) {
            Logger.warn("TCPTimeManager", "id is invalid, cannot end");
            return;
        }

        MonitorBase monitor = MonitorCache.getMonitor(context, type);

        if (monitor == null) {
            Logger.warn("TCPTimeManager", "monitor is null for type: " + type);
            return;
        }
        
        // The failure path also returns a cost, and a positive cost is added to the init monitor
        // in the same way as on success.
        long costTime = monitor.endFail(id, errorCode, additionalInfo);
        Logger.debug("TCPTimeManager", "endFail type: " + type + ", costTime: " + costTime + "ms, id: " + id + ", code: " + errorCode + ", msg: " + additionalInfo);
        
        // 如果不是init类型，将耗时记录到InitMonitor
        if (type != 6 && costTime > 0) {
            recordInitCost(context, costTime);
        }
    }
    
    /**
     * 初始化结束回调（失败）
     * @param context 上下文
     * @param errorCode 错误码
     * @param errorMessage 错误消息
     */
    public static void endInitFail(Context context, int errorCode, String errorMessage) {
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, skip endInit");
            return;
        }
        
        final int TYPE_INIT = 6; // InitMonitor 的类型
        // Uses the same fixed id 1 as endInit, for the same reason.
        long TASK_ID_INIT = 1;
        
        // 处理失败情况
        endFail(context, TYPE_INIT, TASK_ID_INIT, errorCode, errorMessage);
    }
    
    /**
     * 记录初始化耗时到InitMonitor
     * @param context 上下文
     * @param costTime 耗时（毫秒）
     */
    private static void recordInitCost(Context context, long costTime) {
        // Repeats the caller's checks, so a direct call with a non-positive cost does nothing.
        if (context == null || costTime <= 0) {
            return;
        }
        
        MonitorBase initMonitor = MonitorCache.getMonitor(context, 6);
        // Type 6 is created as an InitMonitor in createMonitor; the instanceof check keeps the
        // cast from throwing if the cache ever holds another class.
        if (initMonitor != null && initMonitor instanceof InitMonitor) {
            ((InitMonitor) initMonitor).recordCost(costTime);
        }
    }
    
    /**
     * 开始初始化监控
     * @param context 上下文
     * @param bundle 包含启动时间的Bundle
     */
    public static void startInit(Context context,Bundle bundle) {
        Logger.debug("TCPTimeManager", "startInit");
        if (context == null) {
            Logger.warn("TCPTimeManager", "context is null, cannot start");
            return;
        }
        
        // 检查开关是否打开
        if (!isReportSwitchOn(context)) {
            Logger.debug("TCPTimeManager", "TCP time report switch is off, skip startInit");
            return;
        }

        // 检查是否要进行上报，满足条件就直接执行
        prepareReport(context);
        
        // 从Bundle中获取启动时间
        if (bundle == null) {
            // The report check above runs before this point, so it happens on every startInit even
            // without a bundle; because it may reset the boot timestamp, the init monitor below
            // then belongs to the new generation.
            Logger.debug("TCPTimeManager", "bundle is null, cannot get start time");
            return;
        }
        
        final String BUNDLE_KEY_INIT_START_TIME = "jg_init_start_time";
        // A missing key reads as 0, and 0 is rejected by the next check.
        long startTime = bundle.getLong(BUNDLE_KEY_INIT_START_TIME, 0);
        if (startTime <= 0) {
            Logger.debug("TCPTimeManager", "startTime is invalid: " + startTime);
            return;
        }

        // 检查是否tcp被客户主动关闭，不记录耗时
        boolean bTCPClosedByActive = PreferenceStore.get(context, PrefKey.tcpClosedByActive()).booleanValue();
        // When this stored flag is set, init timing is skipped entirely.
        if (bTCPClosedByActive) {
            Logger.debug("TCPTimeManager", "tcp has close by active");
            return;
        }
        
        // 加载并获取开机时间时间戳
        loadBootTimestamp(context);
        
        // 获取或创建初始化监控器
        MonitorBase monitor = MonitorCache.getMonitor(context, 6);
        
        // Only null if the context is null, because type 6 is always a known code.
        if (monitor == null) {
            Logger.warn("TCPTimeManager", "monitor is null for type: 6");
            return;
        }
        
        // 启动监控
        Logger.debug("TCPTimeManager", "startInit startTime: " + startTime);
        // Starts from the caller's recorded start time instead of now, so the init cost also
        // covers the time before this call.
        monitor.beginAt(startTime);
    }
    

    
    /**
     * 获取开机时间时间戳
     * @param context 上下文
     * @return 时间戳
     */
    public static long getBootTimestamp(Context context) {
        // Also generates and persists a new timestamp if none exists, just as loadBootTimestamp
        // does.
        return loadBootTimestamp(context);
    }
    
    /**
     * 加载开机时间时间戳
     * @param context 上下文
     * @return 时间戳
     */
    private static long loadBootTimestamp(Context context) {
        // Double-checked: the fast path reads the volatile field without locking, and the second
        // check under bootLock stops two threads from both generating a value.
        if (bootTimestamp == 0) {
            synchronized (bootLock) {
                if (bootTimestamp == 0) {
                    long storedTimestamp = PreferenceStore.get(context, PrefKey.bootTimestamp()).longValue();
                    // A stored 0 means no generation is open, either on first use or after
                    // prepareReport reset it. The new value is persisted, so a process restart
                    // keeps adding to the same generation until the next report.
                    if (storedTimestamp == 0) {
                        // 如果没有存储的timestamp，生成新的
                        bootTimestamp = System.currentTimeMillis();
                        // 存储到SP中
                        PreferenceStore.set(context, new PrefKey[]{PrefKey.bootTimestamp().withValue(Long.valueOf(bootTimestamp))});
                        Logger.debug("TCPTimeManager", "Generated and saved boot timestamp to SP: " + bootTimestamp);
                    } else {
                        // Restores the stored generation after a restart, so the monitors keep the
                        // timestamp their earlier data was saved under.
                        bootTimestamp = storedTimestamp;
                        Logger.debug("TCPTimeManager", "Loaded boot timestamp from SP: " + bootTimestamp);
                    }
                }
            }
        }
        return bootTimestamp;
    }
    
    /**
     * 获取useReportTcpTimeSwitch开关状态
     * @param context 上下文
     * @return 开关状态
     */
    private static boolean isReportSwitchOn(Context context) {
        // The Boolean is unboxed on return, so every gated method depends on this read.
        Boolean useReportTcpTimeSwitch = PreferenceStore.get(context, PrefKey.useReportTcpTimeSwitch());
        
        // 记录开关状态变化日志
        if(cachedReportSwitch == null || !useReportTcpTimeSwitch.equals(cachedReportSwitch)) {
            cachedReportSwitch = useReportTcpTimeSwitch;
            Logger.debug("TCPTimeManager", "getUseReportTcpTimeSwitch useReportTcpTimeSwitch: " + useReportTcpTimeSwitch);
        }
        
        return useReportTcpTimeSwitch;
    }
    
    /**
     * 监控器缓存管理类
     */
    public static class MonitorCache {
        /**
         * Holds one monitor per type code, all bound to the boot timestamp that was current when
         * each was created.
         */
        private static final Map<Integer, MonitorBase> monitors = new ConcurrentHashMap<>();
        
        /**
         * Creates the monitor under the map's lock and calls load before put, so a thread on the
         * lock-free fast path never sees a monitor that has not been loaded yet.
         */
        public static MonitorBase getMonitor(Context context, int type) {
            if (context == null) {
                Logger.warn("MonitorCache", "context is null, cannot get monitor");
                return null;
            }
            
            MonitorBase monitor = monitors.get(type);
            if (monitor == null) {
                synchronized (monitors) {
                    monitor = monitors.get(type);
                    if (monitor == null) {
                        // A null result for an unknown type is not stored, so the map only holds
                        // valid types.
                        monitor = createMonitor(context, type);
                        if (monitor != null) {
                            monitor.load();
                            monitors.put(type, monitor);
                        }
                    }
                }
            }
            return monitor;
        }
        
        /**
         * 清除所有监控器缓存
         * 用于上报前清除缓存，确保下次获取时创建新的监控器实例
         */
        public static void clear() {
            // Clears under the same lock that getMonitor uses to create and store, so a clear
            // cannot interleave with a half-finished creation.
            synchronized (monitors) {
                monitors.clear();
            }
        }
        
        private static MonitorBase createMonitor(Context context, int type) {
            // May generate a new boot timestamp if prepareReport reset it, which binds new
            // monitors to the next generation.
            long timestamp = getBootTimestamp(context);
            return TcpTimeManager.getMonitor(context, type, timestamp);
        }
    }
}
