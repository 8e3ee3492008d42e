package cn.jiguang.commons.apps;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jiguang.commons.cache.AppCacheManager;
import cn.jiguang.commons.config.ConfigManager;
import cn.jiguang.commons.constant.Constants.AppCacheKeys;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.model.AppInfo;
import cn.jiguang.commons.report.ReportManager;
import cn.jiguang.commons.E.StatsManager;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import json.JsonArr;
import json.JsonObj;

public abstract class AppUtils {
   public static int currentMode;

   private static volatile List cachedAppList = null;
   private static volatile List cachedAppListAlt = null;
   private static List backupAppList = null;
   private static boolean loadingBackup = false;
   public static int MODE_API = 1;
   private static final byte[] methodNameBytes = {};
   public static int MODE_CMD = 2;
   private static List installedAppsCache = null;
   private static final FilenameFilter packageFileFilter = new FilenameFilter() {
      public boolean accept(File file, String name) {
         return !TextUtils.isEmpty(name) && name.matches("");
      }
   };

   private static int initialCapacity(int bufferSize) {
      return (int)((float)bufferSize / 0.75F) + 1;
   }

   public static AppInfo newAppInfo(String str) {
      if (TextUtils.isEmpty(str)) {
         return null;
      } else {
         AppInfo appInfo = new AppInfo();
         appInfo.packageName = str;
         appInfo.appName = "";
         appInfo.versionName = "";
         appInfo.versionCode = 0;
         appInfo.flags = 0;
         appInfo.status = 0;
         appInfo.lastUpdateTime = System.currentTimeMillis();
         appInfo.firstInstallTime = appInfo.lastUpdateTime;
         appInfo.signatureMd5 = "";
         appInfo.signatureSha1 = "";
         appInfo.signatureSha256 = "";
         appInfo.permissions = new String[0];
         appInfo.services = new String[0];
         return appInfo;
      }
   }

   private static AppInfo createPlainAppInfo(String pkgName) {
      AppInfo appInfo = new AppInfo();
      appInfo.packageName = pkgName;
      return appInfo;
   }

   private static String getBasicFileName(int id) {
      return 1110 == id ? AppCacheKeys.altBasicFile : AppCacheKeys.basicFile;
   }

   private static String getServiceFileName(int id) {
      return 1110 == id ? AppCacheKeys.altServiceFile : AppCacheKeys.serviceFile;
   }

   private static AppInfo parseAppInfo(JsonObj serviceObj) {
      try {
         AppInfo appInfo = new AppInfo();
         appInfo.appName = serviceObj.optString("name", "");
         appInfo.packageName = serviceObj.optString("pkg", "");
         appInfo.versionName = serviceObj.optString("", "");
         appInfo.versionCode = serviceObj.optInt("", 0);
         appInfo.flags = serviceObj.optInt("", 0);
         appInfo.status = serviceObj.optInt("", 0);
         appInfo.firstInstallTime = serviceObj.optLong("", 0);
         appInfo.lastUpdateTime = serviceObj.optLong("", 0);
         appInfo.signatureMd5 = serviceObj.optString("", "");
         appInfo.signatureSha1 = serviceObj.optString("ss", "");
         appInfo.signatureSha256 = serviceObj.optString("", "");
         return appInfo;
      } catch (Exception e) {
         Logger.i("AppUtils", "parse app info from json failed: " + e.getMessage(), e);
         return null;
      }
   }


   private static String toBasicJson(List apps) {
      try {
         JsonArr jsonArray = new JsonArr();
         Iterator iterator = apps.iterator();

         while(iterator.hasNext()) {
            AppInfo appInfo = (AppInfo)iterator.next();
            JsonObj jsonObject = new JsonObj();
            jsonObject.put("pkg", nonNull(appInfo.packageName));
            jsonObject.put("name", nonNull(appInfo.appName));
            jsonObject.put("", nonNull(appInfo.versionName));
            jsonObject.put("", appInfo.versionCode);
            jsonObject.put("", appInfo.flags);
            jsonObject.put("", appInfo.status);
            jsonObject.put("", appInfo.firstInstallTime);
            jsonObject.put("", appInfo.lastUpdateTime);
            jsonObject.put("", nonNull(appInfo.signatureMd5));
            jsonObject.put("ss", nonNull(appInfo.signatureSha1));
            jsonObject.put("", nonNull(appInfo.signatureSha256));
            jsonArray.put(jsonObject);
         }

         return jsonArray.toString();
      } catch (Exception e) {
         Logger.i("AppUtils", "convert basic json failed: " + e.getMessage(), e);
         return "[]";
      }
   }

   private static String getBackupFileName(int id) {
      return 1110 == id ? AppCacheKeys.altBackupFile : AppCacheKeys.backupFile;
   }

   public static List loadInstalledCache() {
      try {
         String content = FileUtils.readFile(AppCacheKeys.serviceFile);
         if (TextUtils.isEmpty(content)) {
            return Collections.EMPTY_LIST;
         } else {
            ArrayList apps = new ArrayList();
            JsonArr jsonArray = new JsonArr(content);

            for(int i = 0; i < jsonArray.length(); ++i) {
               JsonObj appObj = jsonArray.getJsonObj(i);
               AppInfo appInfo = new AppInfo();
               appInfo.packageName = appObj.optString("pkg", "");
               JsonArr serviceArray = appObj.optJsonArr("");
               if (serviceArray != null && serviceArray.length() > 0) {
                  String[] services = new String[serviceArray.length()];

                  for(int index = 0; index < serviceArray.length(); ++index) {
                     services[index] = serviceArray.optString(index, "");
                  }

                  appInfo.services = services;
               }

               apps.add(appInfo);
            }

            Logger.i("AppUtils", "service info loaded: " + apps.size() + " apps");
            return apps;
         }
      } catch (Exception e) {
         Logger.i("AppUtils", "load service info failed: " + e.getMessage(), e);
         return Collections.EMPTY_LIST;
      }
   }

   public static List parseAppList(String json) {
      try {
         if (TextUtils.isEmpty(json)) {
            return Collections.EMPTY_LIST;
         } else {
            JsonArr jsonArray = new JsonArr(json);
            ArrayList apps = new ArrayList(jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {
               try {
                  AppInfo app = parseAppInfo(jsonArray.getJsonObj(i));
                  if (app != null) {
                     apps.add(app);
                  }
               } catch (Exception e) {
                  Logger.i("AppUtils", "parse app info failed at index " + i + ": " + e.getMessage(), e);
               }
            }

            Logger.i("AppUtils", "parsed app list: " + apps.size() + " items");
            return apps;
         }
      } catch (Exception e) {
         Logger.i("AppUtils", "json parse failed: " + e.getMessage(), e);
         return loadBackupList();
      }
   }


   public static AppInfo createAppInfo(PackageInfo packageInfo, boolean useChineseName) {
      try {
         ConfigManager configManager = ConfigManager.getInstance();
         return buildAppInfo(packageInfo, configManager.isEnabled(1300, useChineseName), configManager.isEnabled(1038, useChineseName), configManager.isEnabled(1034, useChineseName), configManager.isEnabled(1039, useChineseName), configManager.isEnabled(1033, useChineseName), configManager.isEnabled(1103, useChineseName));
      } catch (Exception e) {
         Logger.e("AppUtils", "get config err:" + e.getMessage());
         return buildAppInfo(packageInfo, false, false, false, false, false, false);
      }
   }

   public static List getCachedList(int id) {
      if (1100 == id) {
         if (cachedAppList == null || cachedAppList.size() <= 0) {
            cachedAppList = loadFromFile(AppCacheKeys.basicFile);
         }

         return cachedAppList;
      } else if (1110 == id) {
         if (cachedAppListAlt == null || cachedAppListAlt.size() <= 0) {
            cachedAppListAlt = loadFromFile(AppCacheKeys.altBasicFile);
         }

         return cachedAppListAlt;
      } else {
         return null;
      }
   }

   private static String toServiceJson(List appList) {
      try {
         JsonArr arrayObj = new JsonArr();
         Iterator iter = appList.iterator();

         while(iter.hasNext()) {
            AppInfo appInfo = (AppInfo)iter.next();
            String[] array = appInfo.services;
            if (array != null && array.length > 0) {
               JsonObj pkgObj = new JsonObj();
               pkgObj.put("pkg", nonNull(appInfo.packageName));
               JsonArr serviceArray = new JsonArr();
               String[] services = appInfo.services;

               for(int index = 0; index < services.length; ++index) {
                  String s = services[index];
                  if (!TextUtils.isEmpty(s)) {
                     serviceArray.put(s);
                  }
               }

               pkgObj.put("", serviceArray);
               arrayObj.put(pkgObj);
            }
         }

         return arrayObj.toString();
      } catch (Exception e) {
         Logger.i("AppUtils", "convert service json failed: " + e.getMessage(), e);
         return "[]";
      }
   }

   private static List loadFromFile(String filePath) {
      try {
         String content = FileUtils.readFile(filePath);
         if (TextUtils.isEmpty(content)) {
            return Collections.EMPTY_LIST;
         } else {
            ArrayList appList = new ArrayList();
            JsonArr jsonArr = new JsonArr(content);
            for (int i = 0; i < jsonArr.length(); i++) {
               JsonObj appObj = jsonArr.getJsonObj(i);
               AppInfo appInfo = new AppInfo();
               appInfo.packageName = appObj.optString("pkg", "");
               appInfo.appName = appObj.optString("name", "");
               appInfo.versionName = appObj.optString("", "");
               appInfo.versionCode = appObj.optInt("", 0);
               appInfo.flags = appObj.optInt("", 0);
               appInfo.status = appObj.optInt("", 0);
               appInfo.firstInstallTime = appObj.optLong("", 0);
               appInfo.lastUpdateTime = appObj.optLong("", 0);
               appInfo.signatureMd5 = appObj.optString("", "");
               appInfo.signatureSha1 = appObj.optString("ss", "");
               appInfo.signatureSha256 = appObj.optString("", "");
               appList.add(appInfo);
            }

            return appList;
         }
      } catch (Exception e) {
         return Collections.EMPTY_LIST;
      }
   }

   private static AppInfo buildAppInfo(PackageInfo packageInfo, boolean collectSystemApp, boolean collectSignature, boolean collectFirstInstallTime, boolean collectLastUpdateTime, boolean collectFlags, boolean collectServices) {
      if (packageInfo == null) {
         return null;
      } else {
         try {
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = packageInfo.packageName;
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            appInfo.firstInstallTime = PackageUtils.getFirstInstallTime(packageInfo, collectFirstInstallTime);
            appInfo.lastUpdateTime = PackageUtils.getLastUpdateTime(packageInfo, collectLastUpdateTime);

            try {
               appInfo.appName = PackageUtils.getAppName(packageInfo);
            } catch (Exception e) {
               appInfo.appName = packageInfo.packageName;
            }

            appInfo.flags = PackageUtils.getFlags(packageInfo, collectFlags);
            appInfo.permissions = PackageUtils.getPermissions(packageInfo, collectSystemApp);
            appInfo.signatureMd5 = PackageUtils.getSignatureMd5(packageInfo, collectSignature);
            appInfo.signatureSha1 = PackageUtils.getSignatureSha1(packageInfo, collectSignature);
            appInfo.signatureSha256 = PackageUtils.getSignatureSha256(packageInfo, collectSignature);
            appInfo.services = PackageUtils.getServices(packageInfo);
            appInfo.status = PackageUtils.getStatus(packageInfo.packageName, collectServices);
            return appInfo;
         } catch (Exception e) {
            Logger.i("AppUtils", "Error converting package info: " + packageInfo.packageName, e);
            return null;
         }
      }
   }

   private static List getApiApps(boolean enableTimestamp) {
      List result = null;
      try {
         if (!ConfigManager.getInstance().isEnabled(1108, enableTimestamp)) {
            Logger.w("AppUtils", "App list API collection is disabled by user or server config");
            return result;
         }

         PackageManager pm = AppContext.getContext().getPackageManager();

         // The method name is decoded from methodNameBytes and invoked reflectively
         Method listMethod = pm.getClass().getDeclaredMethod(StringUtils.fromBytes(methodNameBytes), Integer.TYPE);
         result = (List) listMethod.invoke(pm, PackageUtils.getInfoFlags(enableTimestamp));


         if (result != null && !result.isEmpty()) {
            ReportManager.getInstance().recordStat(3025);
         } else {
            ReportManager.getInstance().recordStat(3027);
         }
      } catch (Throwable e) {
         Logger.w("AppUtils", "getInstalledAppsFromApi failed: " + e.getMessage());
         ReportManager.getInstance().recordStat(3002);
      }

      return result;
   }


   public static List getInstalledList() {
      return installedAppsCache != null && installedAppsCache.size() > 0 ? installedAppsCache : (installedAppsCache = loadInstalledCache());
   }


   public static List getAppsFromStorage(boolean enableTimestamp) {
      ArrayList result = new ArrayList();

      try {
         if (StorageUtils.hasStoragePermission()) {
            String appsDir = FileUtils.getAppsDir();
            if (TextUtils.isEmpty(appsDir)) {
               return result;
            }

            File dir = new File(appsDir);
            if (!dir.exists() || !dir.isDirectory()) {
               return result;
            }

            String[] fileNames = dir.list(packageFileFilter);
            if (fileNames != null && fileNames.length > 0) {
               boolean needDetail = ConfigManager.getInstance().isEnabled(1105, enableTimestamp);
               int flags = 0;

               if (needDetail) {
                  try {
                     flags = PackageUtils.getInfoFlags(enableTimestamp);
                  } catch (Throwable e) {
                     Logger.e("AppUtils", "throwable=" + e);
                  }
               }

               for(int i = 0; i < fileNames.length; ++i) {
                  result.add(createAppInfoFromFile(fileNames[i], needDetail, flags));
               }
            }
         } else {
            Logger.w("AppUtils", "No permission to read external storage");
         }
      } catch (Exception e) {
      }

      if (result.size() > 0) {
         saveAppList(1110, result);
      }

      return result;
   }

   private static AppInfo createAppInfoFromFile(String pkgName, boolean hasConfig, int flags) {
      if (!hasConfig) {
         return createPlainAppInfo(pkgName);
      } else {
         try {
            PackageInfo pInfo = PackageUtils.getPackageInfo(pkgName, false, flags, true);
            if (pInfo != null) {
               AppInfo appInfo = createAppInfo(pInfo, false);
               if (appInfo != null) {
                  return appInfo;
               }
            }
         } catch (Exception e) {
            Logger.e("AppUtils", "create app info from pkg err:" + e.getMessage());
         }

         return createPlainAppInfo(pkgName);
      }
   }

   private static Map loadCachedAppMap() {
      try {
         List cachedList = getCachedList(1100);
         if (cachedList != null && !cachedList.isEmpty()) {
            HashMap map = new HashMap(initialCapacity(cachedList.size()));
            Iterator iterator = cachedList.iterator();

            while(iterator.hasNext()) {
               AppInfo app = (AppInfo)iterator.next();
               if (app != null && !TextUtils.isEmpty(app.packageName)) {
                  map.put(app.packageName, app);
               }
            }

            Logger.i("AppUtils", "loaded cached app map: " + map.size() + " apps");
            return map;
         } else {
            Logger.i("AppUtils", "no cached app list for signature comparison");
            return Collections.EMPTY_MAP;
         }
      } catch (Exception e) {
         Logger.i("AppUtils", "load cached app map failed: " + e.getMessage(), e);
         return Collections.EMPTY_MAP;
      }
   }

   private static List getAppsFromShell(boolean enableTimestamp) {
      try {
         if (!ConfigManager.getInstance().isEnabled(1109, enableTimestamp)) {
            Logger.w("AppUtils", "App list CMD collection is disabled by user or server config");
            return null;
         }

         List pkgList = ShellUtils.listInstalledPackages();
         if (pkgList != null && !pkgList.isEmpty()) {
            ArrayList infoList = new ArrayList();
            boolean needDetail = ConfigManager.getInstance().isEnabled(1105, enableTimestamp);
            int flags = 0;

            if (needDetail) {
               try {
                  flags = PackageUtils.getInfoFlags(enableTimestamp);
               } catch (Throwable e) {
                  Logger.e("AppUtils", "throwable=" + e);
               }
            }

            Iterator iterator = pkgList.iterator();

            while(iterator.hasNext()) {
               String pkgName = (String)iterator.next();
               if (!TextUtils.isEmpty(pkgName)) {
                  PackageInfo pInfo = needDetail ? PackageUtils.getPackageInfo(pkgName, enableTimestamp, flags, true) : null;
                  if (pInfo == null) {
                     pInfo = new PackageInfo();
                     pInfo.packageName = pkgName;
                  }

                  infoList.add(pInfo);
               }
            }

            if (!infoList.isEmpty()) {
               ReportManager.getInstance().recordStat(3026);
            } else {
               ReportManager.getInstance().recordStat(3028);
            }

            return infoList;
         } else {
            ReportManager.getInstance().recordStat(3028);
            return null;
         }
      } catch (Exception e) {
         Logger.i("AppUtils", "Error getting installed apps from shell", e);
         ReportManager.getInstance().recordStat(3002);
         return null;
      }
   }


   public static Map toPackageMap(List appList) {
      if (appList != null && !appList.isEmpty()) {
         HashMap map = new HashMap(initialCapacity(appList.size()));
         Iterator iterator = appList.iterator();

         while(iterator.hasNext()) {
            AppInfo app = (AppInfo)iterator.next();
            if (app != null && !TextUtils.isEmpty(app.packageName)) {
               map.put(app.packageName, app);
            }
         }

         return map;
      } else {
         return Collections.EMPTY_MAP;
      }
   }

   // Yields "1" when the signature matches the cached one or the cached value is already "1"
   private static String mergeSignature(String currentSignature, String cachedSignature) {
      return !TextUtils.equals(currentSignature, cachedSignature) && !"1".equals(cachedSignature) ? currentSignature : "1";
   }

   private static void saveAppList(int mode, List appList) {
      try {
         Logger.i("AppUtils", "save app list files only start, configId=" + mode + ", size=" + (appList != null ? appList.size() : 0));
         backupOldCache(mode, appList);
         boolean success = saveAndVerify(mode, appList);
         Logger.i("AppUtils", "save app list files only end, configId=" + mode + ", success=" + success);
      } catch (Exception e) {
         Logger.i("AppUtils", "save app list files only failed:key=" + mode + "," + e.getMessage(), e);
      }

   }

   private static boolean saveAndVerify(int id, List appList) {
      try {
         String basicJson = toBasicJson(appList);
         String serviceJson = toServiceJson(appList);
         Logger.i("AppUtils", "save key=" + id + ",basicSize=" + (basicJson != null ? basicJson.length() : 0) + ",serviceSize=" + (serviceJson != null ? serviceJson.length() : 0));
         setCachedList(id, appList);
         Logger.i("AppUtils", "me ca up, configId=" + id + "" + (1100 == id ? (cachedAppList == null ? 0 : cachedAppList.size()) : (cachedAppListAlt == null ? 0 : cachedAppListAlt.size())));
         String basicFile = getBasicFileName(id);
         String serviceFile = getServiceFileName(id);
         boolean basicOk = FileUtils.writeFile(basicFile, basicJson);
         boolean serviceOk = FileUtils.writeFile(serviceFile, serviceJson);
         boolean result = basicOk && serviceOk;
         Logger.i("AppUtils", "save c al, configId=" + id + "" + basicOk + "" + serviceOk + "" + result);
         return result;
      } catch (Exception e) {
         Logger.i("AppUtils", "save failed:key=" + id + "," + e.getMessage(), e);
         return false;
      }
   }

   private static void setCachedList(int id, List appList) {
      if (1110 == id) {
         cachedAppListAlt = appList;
      } else {
         cachedAppList = appList;
      }

   }

   public static String toAppJson(List appList) {
      try {
         JsonArr arrayObj = new JsonArr();
         Iterator iter = appList.iterator();

         while(iter.hasNext()) {
            AppInfo appInfo = (AppInfo)iter.next();
            if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
               JsonObj pkgObj = new JsonObj();
               pkgObj.put("name", nonNull(appInfo.appName));
               pkgObj.put("pkg", nonNull(appInfo.packageName));
               pkgObj.put("", nonNull(appInfo.versionName));
               pkgObj.put("", appInfo.versionCode);
               pkgObj.put("", appInfo.flags);
               pkgObj.put("", appInfo.status);
               pkgObj.put("", appInfo.firstInstallTime);
               pkgObj.put("", appInfo.lastUpdateTime);
               pkgObj.put("", nonNull(appInfo.signatureMd5));
               pkgObj.put("ss", nonNull(appInfo.signatureSha1));
               pkgObj.put("", nonNull(appInfo.signatureSha256));
               arrayObj.put(pkgObj);
            }
         }

         return arrayObj.toString();
      } catch (Exception e) {
         Logger.i("AppUtils", "Error converting app list to JSON", e);
         return null;
      }
   }

   public static List loadBackupList() {
      try {
         if (backupAppList != null && backupAppList.size() > 0) {
            return backupAppList;
         } else if (loadingBackup) {
            // The backup itself failed to parse, and parseAppList fell back to it again.
            return Collections.EMPTY_LIST;
         } else {
            loadingBackup = true;
            String content = FileUtils.readFile(AppCacheKeys.backupFile);
            return backupAppList = parseAppList(content);
         }
      } catch (Exception e) {
         return Collections.EMPTY_LIST;
      } finally {
         loadingBackup = false;
      }
   }

   public static List getInstalledApps(int configId, boolean enableTimestamp, boolean allowFallback) {
      try {
         List packages = fetchInstalledApps(enableTimestamp);
         if (packages != null && !packages.isEmpty()) {
            List apps = convertPackages(packages, enableTimestamp);
            if (apps != null && apps.size() > 0) {
               saveAppList(configId, apps);
            }

            if (allowFallback) {
               AppCacheManager.getInstance().save(configId, apps);
            }

            return apps;
         } else {
            Logger.w("AppUtils", "no apps found");
            return Collections.EMPTY_LIST;
         }
      } catch (Exception e) {
         Logger.i("AppUtils", "Error getting installed apps info", e);
         return Collections.EMPTY_LIST;
      }
   }


   public static List convertPackages(List packages, boolean enableTimestamp) {
      if (packages != null && !packages.isEmpty()) {
         ArrayList apps = new ArrayList(packages.size());
         ConfigManager configManager = ConfigManager.getInstance();
         boolean needStatus = configManager.isEnabled(1300, enableTimestamp);
         boolean needSignature = configManager.isEnabled(1038, enableTimestamp);
         boolean needFirstInstall = configManager.isEnabled(1034, enableTimestamp);
         boolean needLastUpdate = configManager.isEnabled(1039, enableTimestamp);
         boolean needFlags = configManager.isEnabled(1033, enableTimestamp);
         boolean needServices = configManager.isEnabled(1103, enableTimestamp);
         Map cachedMap = loadCachedAppMap();

         try {
            for(int i = 0; i < packages.size(); ++i) {
               PackageInfo pInfo = (PackageInfo) packages.get(i);
               if (pInfo == null) {
                  continue;
               }
               AppInfo appInfo = buildAppInfo(pInfo, needStatus, needSignature, needFirstInstall, needLastUpdate, needFlags, needServices);
               if (appInfo != null) {
                  applySignatureCompare(appInfo, cachedMap);
                  apps.add(appInfo);
               }
            }
         } catch (Exception e) {
            Logger.i("AppUtils", "Error converting package info list", e);
         }

         return apps;
      } else {
         Logger.w("AppUtils", "PackageInfo list is null or empty");
         return Collections.EMPTY_LIST;
      }
   }


   public static List fetchInstalledApps(boolean enableTimestamp) {
      try {
         boolean useApi = currentMode == MODE_API;
         return fetchAppsWithFallback(enableTimestamp, useApi);
      } catch (Exception e) {
         Logger.e("AppUtils", "get installed apps err:" + e.getMessage());
         return null;
      }
   }

   private static List fetchAppsWithFallback(boolean enableTimestamp, boolean preferApi) {
      List result;
      if (preferApi) {
         result = getApiApps(enableTimestamp);
         StatsManager.getInstance().setMode(StatsManager.MODE_API);
      } else {
         result = getAppsFromShell(enableTimestamp);
         StatsManager.getInstance().setMode(StatsManager.MODE_CMD);
      }

      boolean needFallback = result == null || result.isEmpty() || preferApi && result.size() == 1;
      Logger.i("AppUtils", "first try:" + (preferApi ? "api" : "cmd") + ", apps:" + (result != null ? result.size() : 0) + ", needFallback:" + needFallback);
      if (needFallback) {
         Logger.w("AppUtils", (preferApi ? "api" : "cmd") + " failed, try " + (preferApi ? "cmd" : "api"));
         if (preferApi) {
            result = getAppsFromShell(enableTimestamp);
            StatsManager.getInstance().setMode(StatsManager.MODE_CMD);
         } else {
            result = getApiApps(enableTimestamp);
            StatsManager.getInstance().setMode(StatsManager.MODE_API);
         }
      }

      Logger.i("AppUtils", "final result:" + (result != null ? result.size() : 0) + " apps");
      return result;
   }

   private static void backupOldCache(int mode, List appList) {
      try {
         List oldApps = loadFromFile(getBasicFileName(mode));
         if (oldApps == null || oldApps.isEmpty()) {
            Logger.i("AppUtils", "no old cache, sk bk:key=" + mode);
            return;
         }

         Logger.i("AppUtils", "" + mode + ",size=" + oldApps.size());
         backupAppList = oldApps;
         String backupJson = toAppJson(oldApps);
         Logger.i("AppUtils", "bk json data size:key=" + mode + ",size=" + (backupJson != null ? backupJson.length() : 0));
         FileUtils.writeFile(getBackupFileName(mode), backupJson);
      } catch (Exception e) {
         Logger.i("AppUtils", "backup err:key=" + mode + "," + e.getMessage(), e);
      }

   }


   private static void applySignatureCompare(AppInfo app, Map cachedMap) {
      try {
         if (app != null && !TextUtils.isEmpty(app.packageName)) {
            AppInfo cachedApp = (AppInfo)cachedMap.get(app.packageName);
            if (cachedApp != null) {
               app.signatureMd5 = mergeSignature(app.signatureMd5, cachedApp.signatureMd5);
               app.signatureSha1 = mergeSignature(app.signatureSha1, cachedApp.signatureSha1);
               app.signatureSha256 = mergeSignature(app.signatureSha256, cachedApp.signatureSha256);
            }
         }
      } catch (Exception e) {
         Logger.e("AppUtils", "process sign cmp failed:" + e.getMessage());
      }

   }

   public static void clearCache(String key) {
      try {
         cachedAppList = null;
         cachedAppListAlt = null;
         AppListStore.getInstance().clear(key);
         Logger.i("AppUtils", "cache cleared:key=" + key);
      } catch (Exception e) {
         Logger.i("AppUtils", "clear cache err:key=" + key + "," + e.getMessage(), e);
      }

   }

   private static String nonNull(String value) {
      return value != null ? value : "";
   }

   static {
      currentMode = MODE_CMD;
   }
}
