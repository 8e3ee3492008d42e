/*
 * Takes the "configs" array from a pushed JSON object and applies each item. An item must have a
 * type, and its sdk_range, if given, must include the current SDK version; then the manager for
 * that type is asked to refresh. The callbacks passed to the managers discard their results. A
 * counted success therefore means the refresh call returned without throwing, not that new data
 * arrived.
 */
package cn.jiguang.commons.config;

import json.JSONArray;
import json.JSONObject;

import android.text.TextUtils;

import cn.jiguang.commons.apps.AppContext;
import cn.jiguang.commons.location.LocationManager;
import cn.jiguang.commons.log.Logger;
import cn.jiguang.commons.model.DataConfig;
import cn.jiguang.commons.model.LocationConfig;
import cn.jiguang.commons.sdk.SdkInfo;
import cn.jiguang.commons.uaid.UaidManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ConfigRefreshManager {

    private static final String TAG = "ConfigRefreshManager";

    private static final Pattern sdkRangePattern = Pattern.compile("");

    public static void refreshConfigs(JSONObject jsonContent) {
        if (jsonContent == null) {
            Logger.w(TAG, "jsonContent is null");
            return;
        }

        // A null or empty array logs and stops.
        JSONArray configs = jsonContent.w("configs");
        if (configs == null || configs.q() == 0) {
            Logger.w(TAG, "configs is empty");
            return;
        }

        Logger.i(TAG, "reset config start, count=" + configs.q());

        int successCount = 0;
        // An exception from one item is logged and the loop moves on to the next, so one bad item
        // does not block the rest.
        for (int i = 0; i < configs.q(); i++) {
            try {
                JSONObject configItem = configs.j(i);
                if (applyConfigItem(configItem)) {
                    successCount++;
                }
            } catch (Exception e) {
                Logger.i(TAG, "process config[" + i + "] failed", e);
            }
        }

        Logger.i(TAG, "reset config done, success=" + successCount + "/" + configs.q());
    }

    /**
     * Returns false for an empty type, an SDK outside the range, an unknown type, or an exception
     * from the manager call.
     */
    private static boolean applyConfigItem(JSONObject config) {
        String type = config.A("type");
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        String sdkRange = config.A("sdk_range");
        if (!isSdkInRange(sdkRange)) {
            Logger.i(TAG, "skip config " + type + " due to sdk version");
            return false;
        }

        try {
            switch (type) {
                case "":
                    LocationManager locationManager = LocationManager.getInstance();

                    // The empty callback discards the result, so true is returned as soon as
                    // requestRefresh returns.
                    locationManager.requestRefresh(new ConfigCallback<LocationConfig>() {
                        @Override
                        public void onResult(LocationConfig data) {
                        }
                    });

                    Logger.i(TAG, "location config updated");
                    return true;
                case "data_conf":
                    ServerConfigManager dataConfigManager = ServerConfigManager.getInstance();

                    dataConfigManager.requestRefresh(new ConfigCallback<DataConfig>() {
                        @Override
                        public void onResult(DataConfig data) {
                        }
                    });

                    Logger.i(TAG, "data config updated");
                    return true;
                case "uaid":
                    UaidManager uaidManager = UaidManager.getInstance();
                    // Unlike the other two types, this calls refresh directly with the application
                    // context and takes no callback.
                    uaidManager.refresh(AppContext.getContext());
                    Logger.i(TAG, "uaid config updated");
                    return true;
                default:
                    Logger.w(TAG, "unknown config type: " + type);
                    return false;
            }
        } catch (Exception e) {
            Logger.i(TAG, type + " config update failed", e);
            return false;
        }
    }

    /**
     * Permissive by design: an empty range, text the pattern does not match, and a number that
     * fails to parse all return true. Bounds are inclusive: with min 200 and max 300, version 250
     * passes, 199 fails and 301 fails.
     */
    private static boolean isSdkInRange(String sdkRange) {
        if (TextUtils.isEmpty(sdkRange)) {
            return true;
        }

        try {
            Matcher matcher = sdkRangePattern.matcher(sdkRange.trim());
            if (!matcher.matches()) {
                Logger.w(TAG, "invalid sdk range format: " + sdkRange);
                return true;
            }

            String minStr = matcher.group(1);
            String maxStr = matcher.group(2);

            int currentSdk = SdkInfo.getInstance().getSdkVersion();

            // An empty group skips that bound, so a range may give only a minimum or only a
            // maximum.
            if (!TextUtils.isEmpty(minStr)) {
                int minSdk = Integer.parseInt(minStr);
                if (currentSdk < minSdk) {
                    Logger.i(TAG, "sdk version " + currentSdk + " < min " + minSdk);
                    return false;
                }
            }

            if (!TextUtils.isEmpty(maxStr)) {
                int maxSdk = Integer.parseInt(maxStr);
                if (currentSdk > maxSdk) {
                    Logger.i(TAG, "sdk version " + currentSdk + " > max " + maxSdk);
                    return false;
                }
            }

            return true;
        } catch (NumberFormatException e) {
            Logger.w(TAG, "parse sdk range failed: " + sdkRange);
            return true;
        }
    }
}
