/*
 * Fetches, decrypts and parses the remote server configuration, as a singleton subclass of
 * ConfigFetcher that supplies its request and parsing hooks. buildParams gathers the app key,
 * device and SDK fields and the last sign and pb_sign values, and createRequest encrypts that JSON
 * into a text body with 15-second timeouts. parseConfig decrypts the reply and, for code 2000,
 * passes its data object to buildConfig. buildConfig rebuilds the configs map and reportTimes list
 * from scratch, and its extra sections update the priority mode, pbSign, appList and
 * configVersion, which keep their values between calls. getConfig, getAppList and getVersion read
 * the inherited configRef, and the last two fall back to these fields when it is null.
 */
package cn.jiguang.commons.config;

import json.JsonList;
import json.JsonRecord;

import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.commons.apps.AppUtils;
import cn.jiguang.commons.apps.CacheStore;
import cn.jiguang.commons.apps.CryptoUtils;
import cn.jiguang.commons.apps.FileUtils;
import cn.jiguang.commons.apps.StringUtils;
import cn.jiguang.commons.constants.Constants;
import cn.jiguang.commons.http.HttpRequest;
import cn.jiguang.commons.info.DeviceInfo;
import cn.jiguang.commons.info.SdkInfo;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.model.ConfigItem;
import cn.jiguang.commons.model.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 服务器配置管理器
 */
public class ServerConfigManager extends ConfigFetcher {
    
    /**
     * Both defaults come from StringUtils.decode of a byte array, and initConfig installs them in
     * hosts in this order.
     */
    private static final String defaultUrl1 = StringUtils.decode(new byte[]{});
    private static final String defaultUrl2 = StringUtils.decode(new byte[]{});
    
    /**
     * Set from each parsed data object, even when its status is not 0, and sent back as the "sign"
     * field of the next request.
     */
    private final AtomicReference sign = new AtomicReference<>("");
    /**
     * Changed only by processPbSign when the reply carries a non-empty pb_sign; sent in every
     * request and copied into each built ServerConfig.
     */
    private final AtomicReference pbSign = new AtomicReference<>("");
    /**
     * Keyed by ConfigItem id; cleared at the start of every buildConfig, so items from an earlier
     * reply do not carry over.
     */
    private final ConcurrentHashMap configs = new ConcurrentHashMap<>();
    /**
     * Each element is a two-string array holding the start and end parts of one report window.
     */
    private final List reportTimes = new ArrayList<>();
    /**
     * buildConfig does not reset this field or configVersion, so a reply without a pb section
     * keeps the values from the previous one.
     */
    private String appList = "";
    private int configVersion = 1;

    private ServerConfigManager() {
        // Passes a cache key, a period of 86400000 ms (one day) and the "server_" prefix to the
        // base class.
        super("ServerConfigManager", 
              Constants.AppCacheKeys.SERVER_CONFIG_KEY,
              86400000L,
              "server_");
        
        Logger.debug("ServerConfigManager", "initializing serverconfigmanager");
        Logger.debug("ServerConfigManager", "serverconfigmanager initialized with " + hosts.size() + " urls");
    }
    
    public static ServerConfigManager getInstance() {
        // The instance is created the first time SingletonHolder is initialized, which happens on
        // the first call here.
        return SingletonHolder.getInstance();
    }
    
    /**
     * 构建配置
     */
    private ServerConfig buildConfig(JsonRecord data) {
        // Returns null if any step throws, but the fields already cleared or changed before the
        // failure keep that partial state.
        try {
            configs.clear();
            reportTimes.clear();
            
            // getInt throws when "status" is absent, and the catch below then returns null.
            int status = data.getInt("status");
            sign.set(data.optString("sign"));
            
            // Only status 0 loads report times and config items; any other status leaves configs
            // and reportTimes empty, but the extra section is still applied.
            if (status == 0) {
                processConfigItems(data);
            } else {
                Logger.warn("ServerConfigManager", "config status is disabled:" + status);
            }
            
            // 处理额外配置
            JsonRecord extra = data.optObject("extra");
            processExtra(extra);
            
            Logger.debug("ServerConfigManager", "config data processing completed");
            // The ServerConfig carries the current field values, so it holds the pb data from this
            // reply or, when this reply has no pb section, from an earlier one.
            return new ServerConfig(configs, reportTimes, (String) sign.get(), (String) pbSign.get(), appList, configVersion);
        } catch (Exception e) {
            Logger.error("ServerConfigManager", "error processing config data:" + e.getMessage());
            return null;
        }
    }
    
    /**
     * 处理配置项
     */
    private void processConfigItems(JsonRecord dataObj) {
        // Report windows are filled before config items, and both write into the lists cleared by
        // buildConfig.
        processReportTimes(dataObj);
        loadPermissions(dataObj);
    }
    
    /**
     * 处理额外配置
     */
    private void processExtra(JsonRecord extra) {
        // With no extra object, the priority mode, pbSign, appList and configVersion all stay
        // unchanged.
        if (extra == null) {
            Logger.debug("ServerConfigManager", "no extra config to process");
            return;
        }
        
        processPriority(extra);
        processPbSign(extra);
    }
    
    /**
     * 加载权限配置
     */
    private void loadPermissions(JsonRecord dataObject) {
        // Entries that are not objects are skipped, and a later entry with the same id replaces an
        // earlier one in configs.
        JsonList permissions = dataObject.optArray("");
        if (permissions != null) {
            Logger.debug("ServerConfigManager", "processing permissions config with " + permissions.length() + " entries");
            
            for (int i = 0; i < permissions.length(); i++) {
                JsonRecord permObj = permissions.optObject(i);
                if (permObj != null) {
                    ConfigItem config = parseConfigItem(permObj);
                    configs.put(config.getId(), config);
                }
            }
        }
    }
    
    /**
     * 构建请求参数
     */
    @Override
    public JsonRecord buildParams() {
        try {
            String appKey = SdkInfo.getInstance().getAppKey();
            // Without an app key no params are built, and null is returned.
            if (TextUtils.isEmpty(appKey)) {
                Logger.error("ServerConfigManager", "cannot get appkey for config request");
                return null;
            }
            
            JsonRecord params = new JsonRecord();
            params.put("", appKey);
            params.put("", "");
            params.put("", "5");
            params.put("sign", sign.get());
            params.put("file_version", "");
            params.put("manufacturer", DeviceInfo.getInstance().getInfo(1011, true));
            params.put("", DeviceInfo.getInstance().getInfo(1019, true));
            params.put("model", DeviceInfo.getInstance().getInfo(1013, true));
            // osversion is the numeric API level taken from Build.VERSION.SDK_INT, not a release
            // name.
            params.put("osversion", Integer.toString(Build.VERSION.SDK_INT));
            
            String androidVer = DeviceInfo.getInstance().getInfo(1014, true);
            // android_ver is added only when the device info lookup returns a non-empty value.
            if (!TextUtils.isEmpty(androidVer)) {
                params.put("android_ver", androidVer);
            }
            
            params.put("jcore_ver", SdkInfo.getInstance().getJCoreVersion());
            params.put("jpush_ver", SdkInfo.getInstance().getJPushVersion());
            params.put("pb_sign", pbSign.get());
            
            Logger.debug("ServerConfigManager", "built request params:" + params.toString());
            return params;
        } catch (Exception e) {
            Logger.error("ServerConfigManager", "error building request params:" + e.getMessage());
            return null;
        }
    }
    
    /**
     * 创建请求对象
     */
    @Override
    public HttpRequest createRequest(String url, JsonRecord params) {
        try {
            HttpRequest request = new HttpRequest(url);
            
            request.addHeader("Content-Type", "text/plain");
            request.addHeader("Accept", "application/json");
            request.addHeader("Charset", "UTF-8");
            
            // The JSON text is encrypted with the same key and IV that refreshConfig uses to
            // decrypt replies; getBytes() uses the platform default charset.
            String paramStr = params.toString();
            String enStr = CryptoUtils.encrypt(paramStr.getBytes(), 
                                                Constants.CRYPTO_KEY, Constants.CRYPTO_IV);
            Logger.debug("ServerConfigManager", "encryptStr:" + enStr + ", paramJson: " + params);
            
            request.setBody(enStr);
            // Both the connect and read limits are 15000 ms, that is, 15 seconds.
            request.setConnectTimeout(15000);
            request.setReadTimeout(15000);
            
            return request;
        } catch (Throwable e) {
            Logger.error("ServerConfigManager", "error creating http request:" + e.getMessage());
            return null;
        }
    }
    
    /**
     * 解析配置数据
     */
    @Override
    public Object parseConfig(String jsonResponse) {
        // Returns a ServerConfig, or null for every reply that is not a usable code-2000 response.
        return refreshConfig(jsonResponse);
    }
    
    /**
     * 刷新配置
     */
    public ServerConfig refreshConfig(String jsonResponse) {
        // Null or empty input returns null before any decryption is tried.
        if (TextUtils.isEmpty(jsonResponse)) {
            Logger.warn("ServerConfigManager", "config string is empty");
            return null;
        }
        
        try {
            byte[] decryptBytes = CryptoUtils.decrypt(jsonResponse,
                                                      Constants.CRYPTO_KEY, Constants.CRYPTO_IV);
            // The decrypted bytes are read as UTF-8 before JSON parsing, and a missing "code"
            // field makes getInt throw into the catch below.
            String decodeStr = new String(decryptBytes, "UTF-8");
            
            JsonRecord jsonObject = new JsonRecord(decodeStr);
            int resultCode = jsonObject.getInt("code");
            String resultMessage = jsonObject.optString("message");
            
            // 2000 with a data object builds a config; 4009 is logged as not updated; any other
            // code is logged as a failure. Each path except a successful build returns null.
            if (resultCode == 2000) {
                JsonRecord dataObj = jsonObject.optObject("data");
                if (dataObj != null) {
                    return buildConfig(dataObj);
                } else {
                    Logger.warn("ServerConfigManager", "config data is null");
                }
            } else if (4009 == resultCode) {
                Logger.warn("ServerConfigManager", "config not update,code:" + resultCode + ", message:" + resultMessage);
            } else {
                Logger.warn("ServerConfigManager", "config request failed - code:" + resultCode + ", message:" + resultMessage);
            }
        } catch (Exception e) {
            Logger.error("ServerConfigManager", "error refreshing config:" + e.getMessage());
        }
        
        return null;
    }
    
    /**
     * 创建空配置
     */
    public ServerConfig createEmptyConfig() {
        // Holds an empty map and list, the current signatures, an empty app list and version 1;
        // isValidConfig accepts it because its map is not null.
        return new ServerConfig(new ConcurrentHashMap<>(), new ArrayList<String[]>(),
                (String) sign.get(), (String) pbSign.get(), "", 1);
    }
    
    /**
     * 处理pb签名
     */
    private void processPbSign(JsonRecord extra) {
        JsonRecord pb = extra.optObject("");
        // A missing pb object or an empty pb_sign returns early, so configVersion and appList keep
        // their earlier values.
        if (pb == null || TextUtils.isEmpty(pb.optString("pb_sign"))) {
            return;
        }
        
        // oldPbSign is the value stored in the cache by an earlier run, and oldSign is the one
        // just received.
        String oldPbSign = CacheStore.getInstance().getString("pb_sign", "");
        String oldSign = pb.optString("pb_sign");
        pbSign.set(oldSign);
        
        // configVersion falls back to 1 when the pb object lacks that field.
        configVersion = pb.optInt("", 1);
        boolean b = TextUtils.equals(oldPbSign, oldSign);
        String list = pb.optString("list");
        
        // When the signatures match, the file copy wins: file "X" with list "Y" gives "X"; an
        // empty file with list "Y" gives "Y", which is then rewritten to the file; both empty
        // gives "".
        if (b) {
            String pbData = FileUtils.readText(Constants.AppCacheKeys.PB_FILE);
            if (TextUtils.isEmpty(pbData) && TextUtils.isEmpty(list)) {
                appList = "";
            } else if (!TextUtils.isEmpty(pbData)) {
                appList = pbData;
            } else {
                appList = list;
                FileUtils.writeText(Constants.AppCacheKeys.PB_FILE, list);
                Logger.warn("ServerConfigManager", "pb data inconsistent");
            }
        } else {
            // A new signature replaces the file contents and the cached pb_sign with this reply's
            // values, so the next matching reply reads them from the file.
            appList = list;
            FileUtils.writeText(Constants.AppCacheKeys.PB_FILE, list);
            CacheStore.getInstance().putString("pb_sign", oldSign);
            Logger.debug("ServerConfigManager", "pb updated");
        }
    }
    
    /**
     * 处理上报时间
     */
    private void processReportTimes(JsonRecord dataObj) {
        JsonList timeArray = dataObj.optArray("");
        if (timeArray != null) {
            Logger.debug("ServerConfigManager", "processing report time config with " + timeArray.length() + " entries");
            
            for (int j = 0; j < timeArray.length(); j++) {
                // Empty strings are skipped, and each other entry goes through addReportTime.
                String timeStr = timeArray.optString(j);
                if (!TextUtils.isEmpty(timeStr)) {
                    addReportTime(timeStr);
                }
            }
        }
    }
    
    /**
     * 处理优先级
     */
    private void processPriority(JsonRecord extra) {
        JsonRecord priority = extra.optObject("");
        if (priority != null) {
            // Writes the shared static AppUtils.currentMode, which falls back to AppUtils.MODE_CMD
            // when "priority" is absent.
            AppUtils.currentMode = priority.optInt(
                    "priority", AppUtils.MODE_CMD);
            Logger.debug("ServerConfigManager", "updated app list priority:" + AppUtils.currentMode);
        }
    }
    
    /**
     * 获取应用列表
     */
    public String getAppList() {
        ServerConfig config = (ServerConfig) configRef.get();
        // The published config is preferred, and the field is used only before configRef holds
        // one.
        return config != null ? config.getAppList() : appList;
    }
    
    /**
     * 添加上报时间
     */
    private void addReportTime(String timeStr) {
        // For example, "08:00-10:00" gives the pair ("08:00", "10:00"), "a-b-c" keeps "a" and "b",
        // and a string without "-" adds nothing.
        String[] timeRange = timeStr.split("-");
        if (timeRange.length >= 2) {
            String[] times = new String[]{timeRange[0], timeRange[1]};
            reportTimes.add(times);
            Logger.debug("ServerConfigManager", "added report time:" + times[0] + "-" + times[1]);
        }
    }
    
    /**
     * 解析配置项
     */
    private ConfigItem parseConfigItem(JsonRecord obj) {
        ConfigItem config = new ConfigItem();
        // Each getInt throws on a missing field, and the catch returns the item with only the
        // fields set before that point.
        try {
            config.setId(obj.getInt(""));
            // The seconds-to-milliseconds multiplication is done in int arithmetic, so values
            // above 2147483 seconds wrap before they are stored.
            config.setInterval(obj.getInt("") * 1000);
            // The cast to long happens after the int multiplication, so it does not widen the
            // range.
            config.setDelay((long) (obj.getInt("") * 1000));
            config.setStartDelay(obj.getInt("") * 1000);
            config.setCacheTime(obj.getInt("") * 1000);
            config.setLimitTime(obj.getInt("") * 1000);
            config.setStatus(obj.optInt("", 1));
            
            int loopInterval = obj.getInt("");
            // Only positive values are converted from minutes to milliseconds (5 becomes 300000);
            // zero or negative values are stored unchanged.
            if (loopInterval > 0) {
                loopInterval = loopInterval * 1000 * 60;
            }
            config.setLoopInterval(loopInterval);
            // Minutes become milliseconds in int arithmetic before the cast to long; for example,
            // 2 becomes 120000.
            config.setRetryInterval((long) (obj.getInt("") * 1000 * 60));
            config.setMaxCount(obj.getInt(""));
        } catch (Throwable e) {
            Logger.debug("ServerConfigManager", "createConfigFromJson throwable=" + e);
        }
        return config;
    }
    
    /**
     * 根据ID获取配置
     */
    public ConfigItem getConfig(int id) {
        // Ids of zero or below return null without reading the config.
        if (!isValidConfigId(id)) {
            Logger.warn("ServerConfigManager", "invalid config id:" + id);
            return null;
        }
        
        ServerConfig config = (ServerConfig) configRef.get();
        if (config != null) {
            // A missing id is logged by logMissingConfig and returned as null.
            ConfigItem result = (ConfigItem) config.getConfigs().get(id);
            logMissingConfig(id, result != null);
            return result;
        }
        return null;
    }
    
    /**
     * 验证配置ID
     */
    private boolean isValidConfigId(int id) {
        return id > 0;
    }
    
    /**
     * 初始化配置
     */
    @Override
    public void initConfig() {
        // Clearing first means repeated calls leave exactly the two default hosts, not duplicates.
        hosts.clear();
        hosts.add(defaultUrl1);
        hosts.add(defaultUrl2);
    }
    
    /**
     * 记录缺失配置
     */
    private void logMissingConfig(int id, boolean found) {
        if (!found) {
            Logger.warn("ServerConfigManager", "config not found: " + id);
        }
    }
    
    /**
     * 获取版本号
     */
    public int getVersion() {
        ServerConfig config = (ServerConfig) configRef.get();
        // Before any config is published, this returns the field, which starts at 1.
        return config != null ? config.getVersion() : configVersion;
    }


    @Override
    public boolean isValidConfig(Object config) {
        // The cast picks the ServerConfig overload; null gives false, and an object of another
        // type throws ClassCastException.
        return isValidConfig((ServerConfig) config);
    }

    @Override
    public Object getDefaultConfig() {
        // Used as the fallback config and has the same contents as createEmptyConfig.
        return createEmptyConfig();
    }

    /**
     * 检查是否有效配置
     */
    public boolean isValidConfig(ServerConfig config) {
        return config != null && config.getConfigs() != null;
    }
    
    public abstract static class SingletonHolder {
        /**
         * Initialized on first access through getInstance, which runs the private constructor
         * once.
         */
        private static final ServerConfigManager INSTANCE = new ServerConfigManager();
        
        public static ServerConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
