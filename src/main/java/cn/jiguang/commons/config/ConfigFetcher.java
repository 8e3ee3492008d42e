/*
 * Base class for fetching one configuration over HTTP. Subclasses supply the request parameters,
 * the request, parsing, validation and a default. postRequest runs doRequest on the network
 * thread. doRequest answers from the current or default config when offline; otherwise it lets one
 * request run at a time and queues the callbacks of concurrent callers until that request ends.
 * requestFromNetwork tries each host in order. The first valid body is cached under cacheKey and
 * stored in configRef, and the request time is saved under a key built from keyPrefix.
 */
package cn.jiguang.commons.config;

import json.JSONObject;

import android.text.TextUtils;

import cn.jiguang.commons.apps.CacheStore;
import cn.jiguang.commons.apps.FileUtils;
import cn.jiguang.commons.apps.NetworkUtils;
import cn.jiguang.commons.http.HttpClient;
import cn.jiguang.commons.http.HttpRequest;
import cn.jiguang.commons.http.HttpResponse;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.task.TaskScheduler;
import cn.jiguang.commons.timer.TimerUtils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ConfigFetcher {

    /**
     * Tried in list order by requestFromNetwork; the copy-on-write list lets that loop run while
     * another thread changes the list.
     */
    protected final CopyOnWriteArrayList hosts = new CopyOnWriteArrayList();
    /**
     * Latest usable config, set by cache recovery, a valid network reply, or the default fallback
     * in doRequest.
     */
    protected final AtomicReference configRef = new AtomicReference();
    /**
     * In-progress flag: doRequest sets it with compareAndSet, so only one caller at a time reaches
     * the network.
     */
    protected final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by requestRefresh and cleared by RequestTask after each doRequest.
     */
    private final AtomicBoolean forceRefresh = new AtomicBoolean(false);
    protected final AtomicLong lastRequestTime = new AtomicLong(0);
    /**
     * Callbacks from callers that found a request already running; the caller holding the flag
     * drains this queue.
     */
    private final ConcurrentLinkedQueue callbacks = new ConcurrentLinkedQueue();

    protected final String cacheKey;
    protected final long refreshInterval;
    protected final String keyPrefix;
    private String tag;

    /**
     * initConfig runs inside this constructor, before any subclass field initializers, so a
     * subclass override must not depend on its own initialized fields.
     */
    public ConfigFetcher(String tag, String cacheKey, long refreshInterval, String keyPrefix) {
        this.cacheKey = cacheKey;
        this.refreshInterval = refreshInterval;
        this.keyPrefix = keyPrefix;
        this.tag = tag;
        initConfig();
        loadLastRequestTime();
    }

    public abstract JSONObject buildParams();

    public abstract HttpRequest createRequest(String host, JSONObject param);

    public abstract Object parseConfig(String data);

    public abstract boolean isValidConfig(Object config);

    public abstract Object getDefaultConfig();

    public abstract void initConfig();

    /**
     * Cached text that parses but fails isValidConfig is deleted. Exceptions are logged, and
     * configRef keeps its old value.
     */
    public void recoverFromCache() {
        try {
            String cachedConfig = FileUtils.readString(cacheKey);
            if (!TextUtils.isEmpty(cachedConfig)) {
                Logger.i(tag, "recovering config from cache:" + cacheKey);
                Object config = parseConfig(cachedConfig);
                if (isValidConfig(config)) {
                    configRef.set(config);
                    Logger.i(tag, "config recovered from cache successfully");
                } else {
                    FileUtils.deleteFile(cacheKey);
                    Logger.w(tag, "invalid config recovered from cache");
                }
            }
        } catch (Exception e) {
            Logger.e(tag, "error recovering config from cache:" + e.getMessage());
        }
    }

    /**
     * The finally block saves the current time even on the early returns for no network or null
     * params, so lastRequestTime records attempts, not successes.
     */
    public String requestFromNetwork() {
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                Logger.w(tag, "");
                return null;
            }

            JSONObject params = buildParams();
            if (params == null) {
                Logger.w(tag, "");
                return null;
            }

            Logger.i(tag, "requesting config with params:" + params.toString());

            for (String host : (CopyOnWriteArrayList<String>) hosts) {
                String response = requestFromHost(host, params);
                if (response != null) {
                    return response;
                }
            }
        } catch (Exception e) {
            Logger.e(tag, "request config failed:" + e.getMessage());
        } finally {
            saveLastRequestTime(System.currentTimeMillis());
        }
        return null;
    }

    /**
     * Returns the raw body only for status 200 with a non-empty body that parses to a valid
     * config; that body is first written under cacheKey and set in configRef. Every other case
     * returns null, so the loop tries the next host.
     */
    private String requestFromHost(String host, JSONObject params) {
        try {
            HttpRequest request = createRequest(host, params);
            HttpResponse response = HttpClient.execute(request);

            int statusCode = response.getStatusCode();
            Logger.i(tag, "response code from " + host + ":" + statusCode);

            if (statusCode == 200) {
                String body = response.getBody();
                Logger.i(tag, "ori response=" + body);
                if (!TextUtils.isEmpty(body)) {
                    try {
                        Object config = parseConfig(body);

                        if (isValidConfig(config)) {
                            FileUtils.writeFile(cacheKey, body);
                            configRef.set(config);
                            return body;
                        }
                    } catch (Exception e) {
                        Logger.e(tag, "error parsing config from " + host + ":" + e.getMessage());
                    }
                } else {
                    Logger.w(tag, "response body is empty from " + host);
                }
            } else {
                Logger.w(tag, "response code is not 200 from " + host + ": " + statusCode);
            }
        } catch (Exception e) {
            Logger.e(tag, "error sending request to " + host + ":" + e.getMessage());
        }
        return null;
    }

    /**
     * Every path that reaches the network or the fallback answers the given callback once. An
     * exception passes it null instead of a config.
     */
    private void doRequest(ConfigCallback callback) {
        boolean acquired = false;
        try {
            if (!NetworkUtils.isNetworkAvailable()) {
                Logger.w(tag, "network not available, using cached/default config");
                Object config = configRef.get();
                if (config == null) {
                    config = getDefaultConfig();
                    configRef.set(config);
                }
                notifyCallback(callback, config);
                return;
            }

            // A caller that loses this race queues its callback and returns; a null callback is
            // simply dropped.
            if (!requesting.compareAndSet(false, true)) {
                Logger.i(tag, "request already in progress, adding callback to queue");
                if (callback != null) {
                    callbacks.offer(callback);
                }
                return;
            }
            // Marks this caller as the holder of the flag, so that the finally block below
            // releases it.
            acquired = true;

            Logger.i(tag, "requesting config from network");
            String requestResult = requestFromNetwork();
            // On failure the caller gets the existing config, or the default, which is then stored
            // so later offline calls reuse it.
            if (requestResult != null) {
                Logger.i(tag, "network config request successful");
                TimerUtils.cancel(tag);
                notifyCallback(callback, configRef.get());
            } else {
                Object currentConfig = configRef.get();
                if (currentConfig == null) {
                    currentConfig = getDefaultConfig();
                    configRef.set(currentConfig);
                }
                notifyCallback(callback, currentConfig);
            }
        } catch (Exception e) {
            notifyCallback(callback, null);
        } finally {
            // Only the call that set the in-progress flag clears it and answers the queued callbacks.
            if (acquired) {
                requesting.set(false);
                ConfigCallback queued;
                // Queued callbacks all receive whatever configRef holds after this request, even
                // when the request failed or threw.
                while ((queued = (ConfigCallback) callbacks.poll()) != null) {
                    queued.onResult(configRef.get());
                }
            }
        }
    }

    /**
     * A null callback schedules nothing, so no request is made.
     */
    public void postRequest(ConfigCallback callback) {
        if (callback == null) {
            return;
        }
        TaskScheduler.getInstance().schedule(new ConfigFetcher.RequestTask(this, callback), TaskScheduler.ThreadType.NETWORK);
    }

    public void requestRefresh(ConfigCallback callback) {
        forceRefresh.set(true);
        postRequest(callback);
    }

    private static class RequestTask implements Runnable {
        private final ConfigFetcher fetcher;
        private final ConfigCallback callback;

        RequestTask(ConfigFetcher fetcher, ConfigCallback callback) {
            this.fetcher = fetcher;
            this.callback = callback;
        }

        @Override
        public void run() {
            fetcher.doRequest(callback);
            // The flag is cleared only after doRequest returns, including when the request was
            // merely queued.
            fetcher.forceRefresh.set(false);
        }
    }

    private void notifyCallback(ConfigCallback callback, Object config) {
        if (callback != null) {
            callback.onResult(config);
        }
    }

    /**
     * With keyPrefix "loc_" the key is "loc_config_last_request_time", so each fetcher keeps its
     * own time.
     */
    private void loadLastRequestTime() {
        String key = keyPrefix + "config_last_request_time";
        long lastTime = CacheStore.getInstance().getLong(key, 0);
        lastRequestTime.set(lastTime);
        Logger.i(tag, "loaded last request time:" + lastTime);
    }

    private void saveLastRequestTime(long requestTime) {
        String key = keyPrefix + "config_last_request_time";
        CacheStore.getInstance().putLong(key, requestTime);
        lastRequestTime.set(requestTime);
        Logger.i(tag, "saved last request time:" + requestTime);
    }
}
