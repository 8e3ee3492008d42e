/*
 * Counts exception occurrences per type code and name, keeps the running totals in a cache file,
 * and reports them in batches. Record calls go through enqueue, which puts an entry on a lock-free
 * queue and then starts either an immediate save or a 100 ms delayed one, depending on queue size,
 * burst count and time since the last save. The save runnable drains the queue, merges the counts
 * into the cached map and rewrites the cache file under the instance monitor. reportIfNeeded runs
 * when the configured interval has passed or the file exceeds the size limit: it moves the file to
 * a temp copy, turns each type's counts into one string and sends the data in slices. The
 * saveTriggered flag and pendingFuture, guarded by lock, make sure at most one save is pending.
 */
package cn.jiguang.commons.stats;

import Y8.a_2;
import Y8.c_2;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.commons.apps.AppContext;
import cn.jiguang.commons.apps.CacheStore;
import cn.jiguang.commons.apps.FileUtils;
import cn.jiguang.commons.apps.PropertyReader;
import cn.jiguang.commons.config.ServerConfigManager;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.model.ConfigItem;
import cn.jiguang.commons.report.ReportManager;
import cn.jiguang.commons.store.ReportTimeStore;
import cn.jiguang.commons.store.keys.AppCacheKeys;
import cn.jiguang.commons.task.TaskScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class ExceptionStatsManager {

    private static final String TAG = "JEXS";
    /**
     * Queue size at which enqueue stops waiting for a delayed save; it logs the full-queue message
     * at exactly this size.
     */
    private static final int MAX_SIZE = 1000;
    /**
     * Most entries one save run drains. It is also the step, in multiples of 5000, at which a
     * queue of 1000 or more logs the full message again.
     */
    private static final int BATCH_LIMIT = 5000;
    /**
     * 524288 bytes; a cache file larger than this forces a report even if the interval has not
     * passed.
     */
    private static final int MAX_FILE_SIZE = 512 * 1024;
    /**
     * Backlog left after a drain at or above which saveRunnable starts another save at once
     * instead of a delayed one.
     */
    private static final int TRIGGER_THRESHOLD = 500;
    /**
     * The three thresholds below must all hold for enqueue to defer the save: queue under 5
     * entries, fewer than 30 calls since the last save, and less than 1000 ms since it.
     */
    private static final int MIN_QUEUE_THRESHOLD = 5;
    private static final int MAX_COUNT_THRESHOLD = 30;
    private static final long MIN_TIME_THRESHOLD = 1000;
    private static final long DELAY_MS = 100;

    private static final String cacheFileName = AppCacheKeys.EXCEPTION_STATS_CACHE;
    private static final String tempFileName = AppCacheKeys.EXCEPTION_STATS_TEMP;

    /**
     * Per-thread switch read by recordStat8 and recordStat9. It stays set on that thread until
     * clearThreadFlag is called, so pooled threads carry it over to later work.
     */
    private static final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();

    // Maps error codes to exception type codes
    private static final HashMap<Integer, String> errorCodeMap = new HashMap<>();
    static {
        // Only recordMapped reads this table. For example, code 1500 yields type "6", the same
        // type recordStat6 uses.
        errorCodeMap.put(1100, "11");
        errorCodeMap.put(1500, "6");
        errorCodeMap.put(1502, "7");
        errorCodeMap.put(1505, "9");
        errorCodeMap.put(1501, "8");
        errorCodeMap.put(1614, "14");
        errorCodeMap.put(1104, "18");
        errorCodeMap.put(1112, "19");
    }

    /**
     * Starts true, so entries are accepted before updateSwitch has ever run.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(true);
    private final Context context;
    private final ConcurrentLinkedQueue<StatsEntry> queue = new ConcurrentLinkedQueue<>();
    /**
     * Tracked apart from the queue because its size() is not constant time. It can briefly lag the
     * real queue, which is why saveRunnable clamps it.
     */
    private final AtomicInteger queueSize = new AtomicInteger(0);
    /**
     * In-memory copy of the cache file's counts, type code to name to count. Null means not loaded
     * yet. It is replaced only after a successful write or when a report empties the file.
     */
    private final AtomicReference<HashMap> cachedStats = new AtomicReference<>();
    /**
     * Starts at 0, so the first enqueue sees a huge elapsed time and saves at once.
     */
    private final AtomicLong lastSaveTime = new AtomicLong(0);
    private final AtomicInteger recentCount = new AtomicInteger(0);
    private final Object lock = new Object();
    private final AtomicBoolean saveTriggered = new AtomicBoolean(false);
    /**
     * Delayed save scheduled by scheduleReport. It is read and replaced only under lock, so
     * triggerSave can cancel it.
     */
    private volatile ScheduledFuture pendingFuture;
    /**
     * Counts offers that failed, for the log message only.
     */
    private final AtomicInteger droppedCount = new AtomicInteger(0);
    /**
     * Remembers the last queue size that logged a full-queue message, so each size logs once. It
     * is reset when a drain empties the queue.
     */
    private final AtomicInteger fullSizeCounter = new AtomicInteger(0);

    /**
     * Each run drains at most BATCH_LIMIT entries, merges them into the cache file, then decides
     * how to handle any backlog.
     */
    private final Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks a save as in progress so enqueue calls during the drain do not schedule
            // another run.
            saveTriggered.compareAndSet(false, true);
            try {
                ArrayList<StatsEntry> bundles = new ArrayList<>();
                int count = 0;
                StatsEntry bundle;
                while ((bundle = queue.poll()) != null) {
                    bundles.add(bundle);
                    // Kept in step with each poll so enqueue's size checks see the drain.
                    queueSize.decrementAndGet();
                    count++;
                    if (count >= BATCH_LIMIT) break;
                }

                if (!bundles.isEmpty()) {
                    Logger.i(TAG, "queue poll count:" + bundles.size());
                    saveEntries(bundles);
                }

                if (!queue.isEmpty()) {
                    // Cleared before re-triggering, since triggerSave and scheduleReport both
                    // refuse to act while the flag is set.
                    saveTriggered.set(false);
                    int qSize = queueSize.get();
                    // enqueue offers before it increments the counter, so a drain can decrement
                    // first and push the count below zero. The count is reset to 0 here.
                    if (qSize < 0) {
                        queueSize.set(0);
                        qSize = 0;
                    }
                    if (qSize >= TRIGGER_THRESHOLD) {
                        triggerSave(qSize, 0, 0);
                    } else {
                        scheduleReport();
                    }
                } else {
                    // An empty queue lets the next full-queue episode log again at 1000.
                    fullSizeCounter.set(0);
                }
            } catch (Throwable e) {
                Logger.e(TAG, "process bundles err: " + e.getMessage());
            } finally {
                // Always cleared, including after an exception, so later enqueue calls can start
                // saves again.
                saveTriggered.set(false);
            }
        }
    };

    /**
     * The first block hands the cache file over to a temp file, then the second block reads and
     * sends the temp copy. The network work never holds the monitor.
     */
    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Same monitor as saveEntries, so a save cannot write between the copy, the delete
                // and the cache reset and lose counts.
                synchronized (ExceptionStatsManager.this) {
                    FileUtils.copy(cacheFileName, tempFileName);
                    FileUtils.delete(cacheFileName);
                    // Resets the in-memory totals to match the deleted file, so the next save
                    // starts counting from zero rather than reloading old numbers.
                    cachedStats.set(new HashMap());
                }
                Logger.i(TAG, "file copied to temp");
            } catch (Throwable e) {
                Logger.e(TAG, "file ops err: " + e.getMessage());
                // If the hand-over fails, nothing is sent this round.
                return;
            }

            try {
                c_2 cache = FileUtils.readJson(tempFileName);
                if (cache == null) {
                    cache = new c_2();
                }
                a_2 dataArray = cache.w("data");
                if (dataArray == null) {
                    dataArray = new a_2();
                }

                String statusMsg;
                if (dataArray.q() == 0) {
                    statusMsg = "no data to report";
                } else {
                    Logger.i(TAG, "data types to report:" + dataArray.q());
                    // Must run before splitting so every sent item carries the "result" string
                    // instead of its stats.
                    convertResults(dataArray);

                    ArrayList<a_2> slices = PropertyReader.split(dataArray);
                    if (slices != null && !slices.isEmpty()) {
                        Logger.i(TAG, "report slices:" + slices.size());

                        int total = slices.size();
                        for (int i = 0; i < total; i++) {
                            a_2 slice = slices.get(i);
                            c_2 pkg = new c_2();
                            // Slice numbers are 1-based, so three slices are sent as 1/3, 2/3 and
                            // 3/3, each with its own random sequence string.
                            pkg.E("slice_index", i + 1);
                            pkg.E("slice_count", total);
                            pkg.G("data", slice);
                            pkg.G("sequence", UUID.randomUUID().toString());
                            ReportManager.getInstance().send(pkg, "exception_stats");
                            Logger.i(TAG, "report slice " + (i + 1) + "/" + total);
                        }
                        // The time is recorded and the temp file deleted only when splitting
                        // produced slices; otherwise the temp file is left in place.
                        CacheStore.getInstance().putLong("exception_report_mills", System.currentTimeMillis());
                        FileUtils.delete(tempFileName);
                        ReportTimeStore.saveReportTime(TAG);
                        statusMsg = "report completed";
                    } else {
                        statusMsg = "partition failed";
                    }
                }
                Logger.i(TAG, statusMsg);
            } catch (Throwable e) {
                Logger.e(TAG, "report err: " + e.getMessage());
            }
        }
    };

    private ExceptionStatsManager() {
        this.context = AppContext.getContext();
    }

    /**
     * Inverse of parseReport. Each type with a non-empty inner map becomes one item carrying its
     * type code and a stats value. Counts of zero or less are left out, and a null or empty map
     * gives an empty result.
     */
    private c_2 buildReport(HashMap collection) {
        c_2 result = new c_2();
        if (collection == null || collection.isEmpty()) {
            return result;
        }

        try {
            a_2 histArray = new a_2();
            Set<String> statTypes = collection.keySet();

            for (String type : statTypes) {
                HashMap<String, Integer> values = (HashMap<String, Integer>) collection.get(type);
                if (values != null && !values.isEmpty()) {
                    c_2 item = new c_2();
                    item.G("exception_type", type);
                    c_2 vals = new c_2();
                    Set<String> names = values.keySet();
                    for (String name : names) {
                        Integer value = values.get(name);
                        if (value != null && value > 0) {
                            vals.G(name, value);
                        }
                    }
                    item.G("stats", vals);
                    histArray.D(item);
                }
            }
            result.G("data", histArray);
        } catch (Throwable e) {
            Logger.e(TAG, "convert map to json err: " + e.getMessage());
        }
        return result;
    }

    /**
     * Reads the items stored under "data" back into a type-to-name-to-count map. Items with no
     * type or no stats are skipped. An error partway keeps whatever was read before it.
     */
    private HashMap parseReport(c_2 cache) {
        HashMap mapData = new HashMap();
        if (cache == null) {
            return mapData;
        }

        try {
            a_2 dataItems = cache.w("data");
            if (dataItems == null) {
                return mapData;
            }

            for (int i = 0; i < dataItems.q(); i++) {
                c_2 item = dataItems.w(i);
                if (item == null) continue;

                String type = item.A("exception_type");
                c_2 stats = item.x("stats");

                if (TextUtils.isEmpty(type) || stats == null) continue;

                HashMap<String, Object> typeMap = new HashMap<>();
                Iterator<String> metricNames = stats.m();
                while (metricNames.hasNext()) {
                    String name = metricNames.next();
                    int value = stats.v(name, 0);
                    typeMap.put(name, value);
                }
                mapData.put(type, typeMap);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "extract data map err: " + e.getMessage());
        }
        return mapData;
    }

    /**
     * Loads the cache file on first use only, then serves the in-memory map. A read failure caches
     * an empty map, so the file is not read again until a report resets the cache.
     */
    private HashMap getCachedStats() {
        HashMap cached = cachedStats.get();
        if (cached != null) {
            return cached;
        }
        try {
            c_2 cache = FileUtils.readJson(cacheFileName);
            if (cache == null) {
                cache = new c_2();
            }
            HashMap loaded = parseReport(cache);
            cachedStats.set(loaded);
            return loaded;
        } catch (Throwable e) {
            Logger.e(TAG, "get cache err: " + e.getMessage());
            HashMap empty = new HashMap();
            cachedStats.set(empty);
            return empty;
        }
    }

    /**
     * The compare-and-set lets only one caller schedule saveRunnable while a save is pending or
     * running; the others return at once.
     */
    private void triggerSave(int qSize, int cnt, long elapsed) {
        if (!saveTriggered.compareAndSet(false, true)) {
            return;
        }

        synchronized (lock) {
            // An immediate save covers the delayed one, so the delayed one is cancelled without
            // interrupting a run already under way.
            if (pendingFuture != null && !pendingFuture.isDone()) {
                pendingFuture.cancel(false);
                pendingFuture = null;
            }
        }

        TaskScheduler.getInstance().schedule(saveRunnable, TaskScheduler.TaskType.DEVICE_INFO);
        Logger.i(TAG, "trigger save, qsize:" + qSize);
    }

    /**
     * Starts a new burst window for enqueue's count and time thresholds.
     */
    private void markSaveTime(long timestamp) {
        recentCount.set(0);
        lastSaveTime.set(timestamp);
    }

    /**
     * Schedules saveRunnable after DELAY_MS, unless a delayed run is already waiting or a save is
     * already triggered. Repeated calls inside the window fold into one save.
     */
    private void scheduleReport() {
        synchronized (lock) {
            if ((pendingFuture == null || pendingFuture.isDone()) && !saveTriggered.get()) {
                pendingFuture = TaskScheduler.getInstance().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // pendingFuture is cleared before the flag is claimed, so a later call can
                        // schedule a fresh delayed run. If triggerSave has claimed the flag
                        // meanwhile, this run does nothing.
                        synchronized (lock) {
                            pendingFuture = null;
                        }
                        if (saveTriggered.compareAndSet(false, true)) {
                            TaskScheduler.getInstance().schedule(saveRunnable, TaskScheduler.TaskType.DEVICE_INFO);
                        }
                    }
                }, DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Returns true when config 3101 exists and at least its interval has passed since the last
     * report time. It returns false when the config is absent or reading fails.
     */
    private boolean isReportIntervalElapsed() {
        try {
            ConfigItem config = ServerConfigManager.getInstance().getConfig(3101);
            if (config == null) {
                return false;
            }

            long lastTime = ReportTimeStore.getReportTime(TAG);
            long current = System.currentTimeMillis();
            long interval = config.getInterval();
            // The absolute value means a clock set backwards still counts as time passed.
            long diff = Math.abs(current - lastTime);

            return diff >= interval;
        } catch (Exception e) {
            Logger.e(TAG, "check report interval err: " + e.getMessage());
            return false;
        }
    }

    private boolean isFileTooLarge() {
        try {
            // The file is looked up in the app's files directory under the cache file name.
            File cacheFile = new File(context.getFilesDir(), cacheFileName);
            if (cacheFile.exists() && cacheFile.length() > MAX_FILE_SIZE) {
                Logger.e(TAG, "data too large: " + cacheFile.length() + " bytes, force report");
                return true;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "check file size err: " + e.getMessage());
        }
        return false;
    }

    /**
     * Synchronized with reportRunnable's hand-over. It merges a drained batch into a copy of the
     * cached totals and makes the copy current only once the file write succeeds.
     */
    private synchronized void saveEntries(List<StatsEntry> bundles) {
        if (bundles == null || bundles.isEmpty()) {
            return;
        }

        try {
            HashMap currentMap = getCachedStats();
            // Copies one level deep so a failed write leaves the cached map untouched.
            HashMap updatedMap = new HashMap();

            Set<String> types = currentMap.keySet();
            for (String type : types) {
                HashMap<String, Integer> typeMap = (HashMap<String, Integer>) currentMap.get(type);
                if (typeMap != null && !typeMap.isEmpty()) {
                    updatedMap.put(type, new HashMap<>(typeMap));
                }
            }

            int validCount = 0;
            int invalidCount = 0;

            for (StatsEntry bundle : bundles) {
                if (bundle == null) {
                    invalidCount++;
                    continue;
                }

                String metricName = bundle.statName;
                String category = bundle.statType;

                if (TextUtils.isEmpty(category) || TextUtils.isEmpty(metricName)) {
                    invalidCount++;
                    continue;
                }

                validCount++;

                HashMap<String, Integer> categoryMap = (HashMap<String, Integer>) updatedMap.get(category);
                if (categoryMap == null) {
                    categoryMap = new HashMap<>();
                    updatedMap.put(category, categoryMap);
                }

                Integer current = categoryMap.get(metricName);
                // For example, with cached {"6":{"404":2}} and the batch ("404","6"), ("500","6"),
                // null, the result is {"6":{"404":3,"500":1}}, with 2 valid and 1 invalid.
                int newValue = (current != null ? current : 0) + 1;
                categoryMap.put(metricName, newValue);
            }

            // A batch with no valid entries leaves the file untouched.
            if (validCount == 0) {
                return;
            }

            c_2 toStore = buildReport(updatedMap);
            int processed = bundles.size();

            HashMap<String, Integer> typeStats = new HashMap<>();
            for (StatsEntry entry : bundles) {
                if (entry != null && !TextUtils.isEmpty(entry.statType)) {
                    Integer c = typeStats.get(entry.statType);
                    typeStats.put(entry.statType, c == null ? 1 : c + 1);
                }
            }

            boolean saveOk = FileUtils.writeJson(cacheFileName, toStore);
            if (saveOk) {
                cachedStats.set(updatedMap);
                String msg = "save ok, poll:" + processed + ", valid:" + validCount;
                if (invalidCount > 0) {
                    msg += ", invalid:" + invalidCount;
                }
                msg += ", final size:" + updatedMap.size();
                Logger.i(TAG, msg);
            } else {
                // Put valid entries back so the next save retries them
                int restored = 0;
                // Only entries that passed validation are put back. Invalid ones are dropped for
                // good, and the requeued ones wait for the next drain.
                for (StatsEntry entry : bundles) {
                    if (entry != null && !TextUtils.isEmpty(entry.statType) && !TextUtils.isEmpty(entry.statName)) {
                        if (queue.offer(entry)) {
                            restored++;
                            queueSize.incrementAndGet();
                        }
                    }
                }
                String msg = "save failed, poll:" + processed + ", valid:" + validCount;
                if (invalidCount > 0) {
                    msg += ", invalid:" + invalidCount;
                }
                msg += ", requeued:" + restored;
                if (restored < validCount) {
                    msg += ", requeue failed:" + (validCount - restored);
                }
                Logger.e(TAG, msg);
            }

        } catch (Throwable e) {
            Logger.e(TAG, "process data err: " + e.getMessage());
        }
    }

    /**
     * Replaces each item's stats with a "result" string built by formatStats, so the sent data
     * holds one string per type. Items with no stats, or empty stats, keep their form.
     */
    private void convertResults(a_2 array) {
        if (array == null) {
            return;
        }

        try {
            for (int i = 0; i < array.q(); i++) {
                c_2 item = array.w(i);
                if (item == null) continue;

                c_2 stats = item.x("stats");
                if (stats != null && stats.n() > 0) {
                    String formatted = formatStats(stats);
                    item.G("result", formatted);
                    item.L("stats");
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "convert result err: " + e.getMessage());
        }
    }

    /**
     * Joins the pairs as name_count separated by "&", in the order the names are iterated. For
     * example, names "1100" with 2 and "1500" with 1 give "1100_2&1500_1". Empty input or an error
     * gives "".
     */
    private String formatStats(c_2 stats) {
        if (stats == null || stats.n() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        try {
            Iterator<String> keys = stats.m();
            boolean first = true;
            while (keys.hasNext()) {
                String name = keys.next();
                if (!first) {
                    sb.append("&");
                }
                first = false;
                int value = stats.v(name, 0);
                sb.append(name).append("_").append(value);
            }
            return sb.toString();
        } catch (Throwable e) {
            Logger.e(TAG, "convert stats err: " + e.getMessage());
            return "";
        }
    }

    /**
     * statName is the counted value and statType the category. Calls with either one empty, or
     * made while disabled, are ignored.
     */
    public void enqueue(String statName, String statType) {
        if (TextUtils.isEmpty(statName) || TextUtils.isEmpty(statType)) {
            return;
        }

        try {
            if (!enabled.get()) {
                Logger.i(TAG, "stats disabled");
                return;
            }

            StatsEntry bundle = new StatsEntry(statName, statType);
            boolean offered = queue.offer(bundle);
            if (!offered) {
                int dropped = droppedCount.incrementAndGet();
                Logger.e(TAG, "queue offer failed, dropped:" + dropped);
                return;
            }

            int currentSize = queueSize.incrementAndGet();
            long current = System.currentTimeMillis();
            // Time since the last immediate save; with lastSaveTime still 0 this is the whole
            // epoch time.
            long elapsed = current - lastSaveTime.get();
            int cnt = recentCount.incrementAndGet();

            // At 1000 or more entries the save is always immediate. The log fires at exactly 1000,
            // then at sizes such as 5000 or 10000 that differ from the last logged size.
            if (currentSize >= MAX_SIZE) {
                int lastSize = fullSizeCounter.get();
                if (currentSize == MAX_SIZE || (currentSize % BATCH_LIMIT == 0 && currentSize != lastSize)) {
                    if (fullSizeCounter.compareAndSet(lastSize, currentSize)) {
                        Logger.e(TAG, "queue full, size: " + currentSize + ", trigger save");
                    }
                }
            } else if (currentSize < MIN_QUEUE_THRESHOLD && cnt < MAX_COUNT_THRESHOLD && elapsed < MIN_TIME_THRESHOLD) {
                // Small bursts are batched through a delayed save
                scheduleReport();
                return;
            }

            triggerSave(currentSize, cnt, elapsed);
            // Reset even when triggerSave returned early because a save was already pending.
            markSaveTime(current);
        } catch (Throwable e) {
            Logger.e(TAG, "save data err: " + e.getMessage());
        }
    }

    public void recordStat4(Object value) {
        enqueue(String.valueOf(value), "4");
    }

    public void recordStat6(Object value) {
        enqueue(String.valueOf(value), "6");
    }

    public void recordStat7(Object value) {
        enqueue(String.valueOf(value), "7");
    }

    /**
     * The calling thread's flag switches the type code from "8" to "16".
     */
    public void recordStat8(Object value) {
        boolean isFlagged = hasThreadFlag();
        String typeCode = isFlagged ? "16" : "8";
        enqueue(String.valueOf(value), typeCode);
    }

    /**
     * The calling thread's flag switches the type code from "9" to "15".
     */
    public void recordStat9(Object value) {
        boolean isFlagged = hasThreadFlag();
        String typeCode = isFlagged ? "15" : "9";
        enqueue(String.valueOf(value), typeCode);
    }

    public void recordStat10(Object value) {
        enqueue(String.valueOf(value), "10");
    }

    public void recordStat11(Object value) {
        enqueue(String.valueOf(value), "11");
    }

    public void recordStat14(Object value) {
        enqueue(String.valueOf(value), "14");
    }

    public void recordStat15(Object value) {
        enqueue(String.valueOf(value), "15");
    }

    public void recordStat16(Object value) {
        enqueue(String.valueOf(value), "16");
    }

    public void recordStat17(Object value) {
        enqueue(String.valueOf(value), "17");
    }

    public void recordStat18(Object value) {
        enqueue(String.valueOf(value), "18");
    }

    public void recordStat19(Object value) {
        enqueue(String.valueOf(value), "19");
    }

    public void recordStat20(Object value) {
        enqueue(String.valueOf(value), "20");
    }

    /**
     * Error codes missing from the table are ignored. For mapped codes, errorNum becomes the
     * counted name.
     */
    public void recordMapped(int errorCode, int errorNum) {
        if (errorCodeMap.containsKey(errorCode)) {
            String typeCode = errorCodeMap.get(errorCode);
            enqueue(String.valueOf(errorNum), typeCode);
        }
    }

    public void setThreadFlag(boolean flag) {
        threadFlag.set(flag);
    }

    private boolean hasThreadFlag() {
        Boolean flag = threadFlag.get();
        return flag != null && flag;
    }

    public void clearThreadFlag() {
        threadFlag.remove();
    }

    /**
     * Both checks always run. When either passes, the report is queued on the network task type,
     * but only while enabled.
     */
    public void reportIfNeeded() {
        if (!enabled.get()) {
            Logger.i(TAG, "stats disabled, skip report");
            return;
        }

        boolean enough = isReportIntervalElapsed();
        boolean tooLarge = isFileTooLarge();

        if (!enough && !tooLarge) {
            return;
        }

        Logger.i(TAG, "start report");
        TaskScheduler.getInstance().schedule(reportRunnable, TaskScheduler.TaskType.NETWORK);
    }

    /**
     * Stats stay enabled only while config 3101 exists. If the lookup throws, the previous setting
     * is kept.
     */
    public void updateSwitch() {
        try {
            ConfigItem config = ServerConfigManager.getInstance().getConfig(3101);
            enabled.set(config != null);
        } catch (Throwable e) {
            Logger.e(TAG, "update switch err: " + e.getMessage());
        }
    }

    public static ExceptionStatsManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class StatsEntry {
        final String statName;
        final String statType;

        public StatsEntry(String statName, String statType) {
            this.statName = statName;
            this.statType = statType;
        }
    }

    /**
     * The holder's static field is built when the class is first used, which makes the instance
     * lazy, and class initialisation makes it thread-safe. The constructor reads the app context
     * at that moment.
     */
    public abstract static class InstanceHolder {
        private static final ExceptionStatsManager instance = new ExceptionStatsManager();
        public static ExceptionStatsManager getInstance() {
            return instance;
        }
    }
}
