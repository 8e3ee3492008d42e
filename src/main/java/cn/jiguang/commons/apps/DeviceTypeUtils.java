/*
 * Classifies the Android device as one of the type codes named in resultTypeName (phone, tablet,
 * watch, automotive, tv, appliance, desktop, vr, iot, embedded or unknown). detectDeviceType calls
 * six collectors in a fixed order: system features, foldable signals, build-property keywords,
 * storage mount blocks, screen metrics and UI mode. It nests each collector's c_2 into an evidence
 * object under a short key, then classifyResult picks one type by source priority and buildResult
 * packages the type, the deciding rule code and the evidence. Collectors that need a Context get
 * it from AppContext.getContext() and skip their context-based checks when it is null.
 */
package cn.jiguang.commons.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jiguang.commons.device.DeviceInfoCache;
import cn.jiguang.commons.log.Logger;

import Y8.b_2;
import Y8.c_2;

/**
 * Every member is static, and detectDeviceType is the only public static method; the rest are
 * helpers that the collectors and the classifier share.
 */
public abstract class DeviceTypeUtils {
    private static final String TAG = "DeviceTypeUtils";

    /**
     * Generic foldable flags, read by checkPropEqualsOne; a property counts only when its value is
     * exactly "1".
     */
    private static final String[] FOLDABLE_PROP_KEYS = {
            "vendor.display.foldable",
            "sys.foldphone.status"
    };
    /**
     * Read only when the manufacturer is exactly "vivo"; the value must equal "foldable".
     */
    private static final String[] VIVO_TYPE_PROPS = {
            "ro.vivo.device.type"
    };
    /**
     * Read only for Xiaomi manufacturers; the value must equal "fold".
     */
    private static final String[] MI_OS_PROPS = {
            "ro.mi.os.flavor"
    };
    /**
     * Read for every manufacturer by checkCommaProps; any value containing a comma counts.
     */
    private static final String[] FOLD_DISP_PROPS = {
            "ro.config.fold_disp"
    };
    /**
     * Read by checkPropsExist, so any non-empty value counts as foldable, whatever it contains.
     */
    private static final String[] BOOT_FOLDABLE_PROPS = {
            "ro.boot.foldable_state"
    };
    /**
     * Read by checkPropTrueValues and counted when the value is "true" or "1". The entry
     * containing "vivo" is read only when the manufacturer is exactly "vivo".
     */
    private static final String[] VENDOR_FOLDABLE_PROPS = {
            "ro.vendor.foldable_state",
            "sys.foldable.state",
            "vendor.foldable.state",
            "ro.vendor.vivo.hardware.display.xdr:foldable"
    };
    /**
     * Huawei only; the value counts when its lowercased form contains "fold".
     */
    private static final String[] HW_PHONE_TYPE_PROPS = {
            "hw_sc.build.os.phonetype"
    };
    /**
     * Huawei only; the value must contain a comma with at least one digit on each side of it.
     */
    private static final String[] HW_FOLD_DISP_PROPS = {
            "ro.config.hw_fold_disp"
    };
    /**
     * Read by collectStorageData, which matches each value's prefix against block-device name
     * patterns.
     */
    private static final String[] STORAGE_MOUNT_BLOCKS = {
            "dev.mnt.blk.data",
            "dev.mnt.blk.odm",
            "dev.mnt.blk.product",
            "dev.mnt.blk.vendor",
            "dev.mnt.blk.system_ext"
    };
    /**
     * Lowercase substrings searched in the lowercased model and Build.DEVICE. Multi-word entries
     * such as "mate x" match only when the value itself contains that space.
     */
    private static final String[] FOLD_KEYWORDS = {
            "fold", "flip", "foldable", "duo", "mate x",
            "galaxy z", "galaxy fold", "galaxy flip",
            "pixel fold", "oppo find n", "xiaomi mix fold", "vivo x fold"
    };
    /**
     * Compared with startsWith against the lowercased model, and only when the manufacturer
     * contains "samsung".
     */
    private static final String[] SAMSUNG_FOLD_PREFIXES = {
            "sm-f", "sm-g"
    };
    /**
     * Tablet keywords are the last list collectBuildPropertyData tries, so a value that also hits
     * an earlier list is classified by that earlier list.
     */
    private static final String[] TABLET_KEYWORDS = {
            "tab", "pad", "tablet", "mediapad", "sm-t", "lenovo tab"
    };
    /**
     * The automotive list is tried first in collectBuildPropertyData, ahead of watch, tv, vr,
     * embedded, iot and tablet.
     */
    private static final String[] AUTO_KEYWORDS = {
            "car", "auto", "automotive", "vehicle", "drive"
    };
    private static final String[] WATCH_KEYWORDS = {
            "watch", "wear", "gear", "wrist", "smartwatch"
    };
    private static final String[] TV_KEYWORDS = {
            "tv", "androidtv", "television", "settop", "stb",
            "settopbox", "leanback", "mi box", "nexus player"
    };
    private static final String[] VR_KEYWORDS = {
            "vr", "virtualreality", "daydream", "oculus",
            "gearvr", "cardboard", "pico"
    };
    private static final String[] EMBEDDED_KEYWORDS = {
            "embedded", "industrial", "medical", "panel", "hmi", "kiosk"
    };
    private static final String[] IOT_KEYWORDS = {
            "iot", "sbc", "rpi", "raspberry", "beaglebone",
            "orangepi", "nanopi"
    };

    /**
     * Returns resultType as soon as any of the four fields contains a keyword as a substring,
     * otherwise -1. Empty or null fields are skipped inside containsAnyKeyword. Example: model
     * "sm-t870" with TABLET_KEYWORDS and 1 hits "sm-t" and returns 1.
     */
    private static int matchKeywords(String product, String model, String device,
                                     String board, String[] keywords, int resultType) {
        if (containsAnyKeyword(product, keywords)
                || containsAnyKeyword(model, keywords)
                || containsAnyKeyword(device, keywords)
                || containsAnyKeyword(board, keywords)) {
            return resultType;
        }
        return -1;
    }

    /**
     * Runs independent foldable checks and lets any one positive mark the device. After the
     * initial H("det", false), every later call on "det" passes true, so no check can undo
     * another's positive. Each positive also offers a label for "m", guarded by i("m"), so G("m",
     * ...) runs only while i("m") is false. Vendor-specific checks therefore run before the
     * generic ones.
     */
    private static c_2 collectFoldableData() {
        c_2 data = new c_2();
        try {
            data.H("det", false);
            // Manufacturer is already lowercased. vivo is tested with equals, while Huawei,
            // Samsung and Xiaomi are tested with contains.
            String manufacturer = getManufacturer();
            boolean isVivo = "vivo".equals(manufacturer);
            boolean isHuawei = manufacturer.contains("huawei");
            boolean isSamsung = manufacturer.contains("samsung");
            boolean isXiaomi = manufacturer.contains("xiaomi");
            Context context = AppContext.getContext();

            if (isVivo) {
                checkFoldableProps(data, VIVO_TYPE_PROPS);
            }
            if (isXiaomi) {
                checkXiaomiFoldProps(data, MI_OS_PROPS);
            }
            if (isHuawei) {
                checkFoldPhoneProps(data, HW_PHONE_TYPE_PROPS);
                checkFoldDispProps(data, HW_FOLD_DISP_PROPS);
            }
            // These three generic property checks run for every manufacturer, after the vendor
            // ones.
            checkPropEqualsOne(data, FOLDABLE_PROP_KEYS);
            checkCommaProps(data, FOLD_DISP_PROPS);
            checkPropsExist(data, BOOT_FOLDABLE_PROPS);

            if (context != null) {
                try {
                    // The global setting is read only on API 31 and above. Any non-empty value is
                    // recorded under "folded", but only "1" or "true" marks the device foldable
                    // with the "settings" label.
                    if (Build.VERSION.SDK_INT >= 31) {
                        String deviceFolded = Settings.Global.getString(
                                context.getContentResolver(), "device_folded");
                        if (!TextUtils.isEmpty(deviceFolded)) {
                            data.G("folded", deviceFolded);
                            if ("1".equals(deviceFolded) || "true".equals(deviceFolded)) {
                                data.H("det", true);
                                if (!data.i("m")) {
                                    data.G("m", "settings");
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "get device_folded setting err: " + e.getMessage());
                }
            }

            String model = getModel();
            // Build.DEVICE falls back to "" so that toLowerCase and contains below never see null.
            String device = !TextUtils.isEmpty(Build.DEVICE) ? Build.DEVICE : "";
            if (!TextUtils.isEmpty(device)) {
                data.G("bd", device);
            }
            String modelLower = model.toLowerCase();
            String deviceLower = device.toLowerCase();
            // Example: model "Galaxy Z Fold5" lowercases to "galaxy z fold5", which contains
            // "fold", so the device is marked with the "keyword" label; break stops at the first
            // hit.
            for (String keyword : FOLD_KEYWORDS) {
                if (modelLower.contains(keyword) || deviceLower.contains(keyword)) {
                    data.H("det", true);
                    if (!data.i("m")) {
                        data.G("m", "keyword");
                    }
                    break;
                }
            }

            // Samsung models are also matched by prefix; example: "sm-f936b" starts with "sm-f".
            if (isSamsung) {
                for (String samsungPrefix : SAMSUNG_FOLD_PREFIXES) {
                    if (modelLower.startsWith(samsungPrefix)) {
                        data.H("det", true);
                        if (!data.i("m")) {
                            data.G("m", "keyword");
                        }
                        break;
                    }
                }
            }
            // isVivo is passed as excludeVivo, so the vivo-named vendor property is read only on
            // vivo devices.
            checkPropTrueValues(data, VENDOR_FOLDABLE_PROPS, isVivo);

            // Example: screenLayout size LARGE or XLARGE together with the freeform window
            // management feature marks the device with the "multiwindow" label; a NORMAL size does
            // not, whatever the feature reports.
            if (context != null) {
                try {
                    int currentSize = context.getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK;
                    boolean hasMultiwindow = context.getPackageManager()
                            .hasSystemFeature("android.software.freeform_window_management");
                    if ((currentSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                            || currentSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                            && hasMultiwindow) {
                        data.H("det", true);
                        if (!data.i("m")) {
                            data.G("m", "multiwindow");
                        }
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "check screen config for foldable err: " + e.getMessage());
                }
            }
        } catch (b_2 e) {
            Logger.e(TAG, "collect foldable raw data err: " + e.getMessage());
        }
        return data;
    }

    /**
     * Produces "result" 1 (tablet), 0 (phone) or -1 from three cues tried in turn: smallest width
     * in dp, physical diagonal in inches, then the layout size bucket. A later cue is consulted
     * only while result is still -1.
     */
    private static c_2 collectScreenData() {
        c_2 data = new c_2();
        try {
            Context context = AppContext.getContext();
            if (context != null) {
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                int layoutSize = configuration.screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK;
                int sw = configuration.smallestScreenWidthDp;
                data.E("size_m", layoutSize);
                data.E("sw_dp", sw);

                float diag = 0;
                // Both densities must be positive to avoid dividing by zero. Otherwise diag stays
                // 0 and the diagonal step below is skipped. Example: 1080x2400 px at 400 dpi gives
                // 2.7 by 6.0 inches and a diagonal of about 6.58.
                if (metrics.xdpi > 0 && metrics.ydpi > 0) {
                    float widthInch = (float) metrics.widthPixels / metrics.xdpi;
                    float heightInch = (float) metrics.heightPixels / metrics.ydpi;
                    diag = (float) Math.sqrt(widthInch * widthInch + heightInch * heightInch);
                    data.D("diag", diag);
                }

                int result = -1;
                // Example: sw 800 gives 1 and sw 520 gives 0. A phone at sw 411 stays -1 here and
                // falls through to the diagonal.
                if (sw >= 600) {
                    result = 1;
                } else if (sw >= 480) {
                    result = 0;
                }
                // Example: a 6.58-inch diagonal is below 7.0 but at least 5.5, so it gives 0. A
                // 5.0-inch diagonal leaves -1.
                if (result == -1 && diag > 0) {
                    if (diag >= 7.0f) {
                        result = 1;
                    } else if (diag >= 5.5f) {
                        result = 0;
                    }
                }
                // Last resort: an UNDEFINED layout size leaves result at -1.
                if (result == -1) {
                    if (layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                            || layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        result = 1;
                    } else if (layoutSize == Configuration.SCREENLAYOUT_SIZE_SMALL
                            || layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                        result = 0;
                    }
                }
                data.E("result", result);
            }
        } catch (b_2 e) {
            Logger.e(TAG, "collect screen raw data err: " + e.getMessage());
        }
        return data;
    }

    /**
     * Scans the mount-block properties. Values starting "dm-", "sdc" or "sda" set "p_det" true and
     * values starting "mmcblk0p" set "t_det" true. Each property is tested on its own, so both
     * flags can end up true, and empty reads are ignored.
     */
    private static c_2 collectStorageData() {
        c_2 data = new c_2();
        try {
            data.H("p_det", false);
            data.H("t_det", false);
            for (String prop : STORAGE_MOUNT_BLOCKS) {
                String value = PropertyReader.read(prop);
                if (!TextUtils.isEmpty(value)) {
                    if (value.startsWith("dm-") || value.startsWith("sdc") || value.startsWith("sda")) {
                        data.H("p_det", true);
                    }
                    if (value.startsWith("mmcblk0p")) {
                        data.H("t_det", true);
                    }
                }
            }
        } catch (b_2 e) {
            Logger.e(TAG, "collect storage raw data err: " + e.getMessage());
        }
        return data;
    }

    /**
     * Derives a type from PackageManager features. Specialised hardware types win in the order
     * automotive, watch, vr, tv, embedded, pc, and only then is telephony combined with screen
     * size to tell a phone from a tablet.
     */
    private static c_2 collectSystemFeatureData() {
        c_2 data = new c_2();
        try {
            Context context = AppContext.getContext();
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                Resources resources = context.getResources();
                boolean hasTelephony = packageManager.hasSystemFeature(
                        "android.hardware.telephony");
                // Large means smallestScreenWidthDp of at least 600; see isLargeScreen.
                boolean hasTabletSize = isLargeScreen(resources.getConfiguration());
                int apiLevel = Build.VERSION.SDK_INT;

                boolean hasAutomotive = hasFeature(packageManager, "android.hardware.type.automotive");
                boolean hasWatch = hasFeature(packageManager, "android.hardware.type.watch");
                boolean hasTelevision = hasFeature(packageManager, "android.hardware.type.television");
                boolean hasEmbedded = hasFeature(packageManager, "android.hardware.type.embedded");
                boolean hasVrMode = false;
                boolean hasPcType = false;
                boolean hasVrHighPerf = false;
                // The vr and pc features are queried only on API 24 and above; below that they
                // stay false.
                if (apiLevel >= 24) {
                    hasVrMode = hasFeature(packageManager, "android.software.vr.mode");
                    hasPcType = hasFeature(packageManager, "android.hardware.type.pc");
                    hasVrHighPerf = hasFeature(packageManager, "android.hardware.vr.high_performance");
                }

                // "tel" and "lg_s" are always written. The type flags are written only when true,
                // and all of them are written before the result is chosen, so the evidence shows
                // every feature found, not just the winner.
                data.H("tel", hasTelephony);
                data.H("lg_s", hasTabletSize);
                if (hasAutomotive) data.H("auto", true);
                if (hasWatch) data.H("watch", true);
                if (hasTelevision) data.H("tv", true);
                if (hasVrMode || hasVrHighPerf) data.H("vr", true);
                if (hasPcType) data.H("desk", true);
                if (hasEmbedded) data.H("emb", true);

                // Only one result is stored, so the different order classifyResult uses among
                // these codes (desktop before embedded) cannot change the outcome.
                if (hasAutomotive) {
                    data.E("result", 3);
                    return data;
                } else if (hasWatch) {
                    data.E("result", 2);
                    return data;
                } else if (hasVrMode || hasVrHighPerf) {
                    data.E("result", 7);
                    return data;
                } else if (hasTelevision) {
                    data.E("result", 4);
                    return data;
                } else if (hasEmbedded) {
                    data.E("result", 9);
                    return data;
                } else if (hasPcType) {
                    data.E("result", 6);
                    return data;
                }

                // Example: an LTE tablet with telephony and sw 800 matches neither branch and
                // stores -1, which leaves the decision to the later sources.
                if (hasTelephony && !hasTabletSize) {
                    data.E("result", 0);
                    return data;
                } else if (!hasTelephony && hasTabletSize) {
                    data.E("result", 1);
                    return data;
                }
                data.E("result", -1);
            }
        } catch (b_2 e) {
            Logger.e(TAG, "collect system feature raw data err: " + e.getMessage());
        }
        return data;
    }

    /**
     * Maps the masked UI mode type to a type code. Car gives 3, television 4, appliance 5 and
     * watch 2; a VR headset gives 7 on API 24 and above. Any other mode leaves -1. Unlike the
     * other collectors, this one catches every Throwable.
     */
    private static c_2 collectUiModeData() {
        c_2 data = new c_2();
        try {
            Context context = AppContext.getContext();
            if (context != null) {
                int uiMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_TYPE_MASK;
                // The raw masked mode is recorded as evidence whether or not it maps to a type.
                data.E("ui_t", uiMode);
                int result = -1;
                switch (uiMode) {
                    case Configuration.UI_MODE_TYPE_CAR:
                        result = 3;
                        break;
                    case Configuration.UI_MODE_TYPE_TELEVISION:
                        result = 4;
                        break;
                    case Configuration.UI_MODE_TYPE_APPLIANCE:
                        result = 5;
                        break;
                    case Configuration.UI_MODE_TYPE_WATCH:
                        result = 2;
                        break;
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    if (uiMode == Configuration.UI_MODE_TYPE_VR_HEADSET) {
                        result = 7;
                    }
                }
                data.E("result", result);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "collect ui mode raw data err: " + e.getMessage());
        }
        return data;
    }

    /**
     * Collector order matters. The screen step may change foldableData through
     * checkMultiwindowCandidate, so isFoldable is read again after it, and the build-property
     * result is needed before the effective screen result is derived.
     */
    public static c_2 detectDeviceType() {
        Logger.i(TAG, "start detect device type");
        c_2 evidence = new c_2();

        c_2 systemFeatureData = collectSystemFeatureData();
        putNestedData(evidence, "sf", systemFeatureData);
        // The system feature result is only logged here; it is acted on later in classifyResult.
        int systemFeatureResult = systemFeatureData.v("result", -1);
        if (systemFeatureResult != -1) {
            Logger.i(TAG, "detected by system feature: " + resultTypeName(systemFeatureResult));
        }

        c_2 foldableData = collectFoldableData();
        putNestedData(evidence, "fold", foldableData);
        // Both flags are read with false as the default, so a c_2 without them counts as not
        // foldable.
        boolean isFoldable = foldableData.r("det", false);
        boolean isFoldableCandidate = foldableData.r("mw_c", false);
        if (isFoldable) {
            Logger.i(TAG, "detected as foldable phone");
        } else if (isFoldableCandidate) {
            Logger.i(TAG, "detected foldable candidate (large screen + multiwindow)");
        }

        c_2 buildPropData = collectBuildPropertyData();
        putNestedData(evidence, "bp", buildPropData);
        int buildPropertyResult = buildPropData.v("result", -1);
        logDetection("build property", buildPropertyResult);

        c_2 storageData = collectStorageData();
        putNestedData(evidence, "stor", storageData);
        // Storage flags are weak evidence and decide the type only when every other source gives
        // nothing.
        boolean storagePhoneDetected = storageData.r("p_det", false);
        boolean storageTabletDetected = storageData.r("t_det", false);
        if (storagePhoneDetected) {
            Logger.i(TAG, "detected as phone by storage mount");
        }
        if (storageTabletDetected) {
            Logger.i(TAG, "detected as tablet by storage mount");
        }

        c_2 screenData = collectScreenData();
        putNestedData(evidence, "scr", screenData);
        int screenSizeResult = screenData.v("result", -1);
        if (screenSizeResult == 0) {
            Logger.i(TAG, "detected as phone by screen size");
        }
        // When the screen says tablet, checkMultiwindowCandidate may mark foldableData. isFoldable
        // is reread so that a large screen with freeform window support is classified as a
        // foldable phone (code 7) rather than a tablet.
        if (screenSizeResult == 1) {
            checkMultiwindowCandidate(foldableData, isFoldable, screenSizeResult);
            isFoldable = foldableData.r("det", false);
            Logger.i(TAG, "detected as tablet by screen size");
        }

        c_2 uiModeData = collectUiModeData();
        putNestedData(evidence, "ui", uiModeData);
        int uiModeResult = uiModeData.v("result", -1);
        logDetection("ui mode", uiModeResult);

        // A build property tablet lifts an unknown screen result to 1. Example:
        // buildPropertyResult 1 with screenSizeResult -1 gives 1, while a screen result of 0 is
        // kept.
        int effectiveScreenResult = screenSizeResult;
        if (buildPropertyResult == 1 && screenSizeResult == -1) {
            Logger.i(TAG, "enhanced screen result by build property");
            effectiveScreenResult = 1;
        }

        Logger.i(TAG, "=== detection summary ===");
        Logger.i(TAG, "system_feature:" + systemFeatureResult
                + ", foldable:" + isFoldable
                + ", build_property:" + buildPropertyResult
                + ", phone_storage:" + storagePhoneDetected
                + ", tablet_storage:" + storageTabletDetected
                + ", screen:" + effectiveScreenResult
                + ", ui_mode:" + uiModeResult);

        // A multiwindow candidate counts as foldable only when the effective screen result is
        // tablet-sized.
        if (!isFoldable && isFoldableCandidate && effectiveScreenResult == 1) {
            Logger.i(TAG, "enhanced foldable detection: multiwindow candidate + tablet screen");
            isFoldable = true;
        }

        // The source string is used only for logging; buildResult receives just the type and the
        // rule code.
        DetectionResult detectionResult = classifyResult(
                systemFeatureResult, uiModeResult, isFoldable,
                effectiveScreenResult, buildPropertyResult,
                storagePhoneDetected, storageTabletDetected);
        Logger.i(TAG, "final result: " + resultTypeName(detectionResult.type)
                + " (" + detectionResult.source + ")");

        return buildResult(detectionResult.type, detectionResult.code, evidence);
    }

    /**
     * Matches lowercased product, model, device and board against the keyword lists, then falls
     * back to known tablet models and finally to telephony plus a small screen for a phone. If
     * nothing applies, no result is written, and detectDeviceType reads it as -1 through its
     * default.
     */
    private static c_2 collectBuildPropertyData() {
        c_2 data = new c_2();
        try {
            String product = toLowerOrEmpty(getProduct());
            String model = toLowerOrEmpty(getModel());
            String device = toLowerOrEmpty(Build.DEVICE != null ? Build.DEVICE : "");
            String board = toLowerOrEmpty(Build.BOARD != null ? Build.BOARD : "");
            String manufacturer = getManufacturer();

            if (!TextUtils.isEmpty(board)) {
                data.G("b", board);
            }

            Logger.i(TAG, "build property check - product:" + product + ", model:" + model
                    + ", device:" + device + ", board:" + board + ", manufacturer:" + manufacturer);

            String combined = product + " " + model + " " + device + " " + board;
            // The chain stops at the first list that matches, which has already written its
            // result. Example: "sm-t870" hits none of the auto, watch, tv, vr, embedded or iot
            // keywords in any field, then hits "sm-t" in the tablet list and yields 1.
            if (!matchKeywordResult(data, product, model, device, board, combined,
                    AUTO_KEYWORDS, 3)
                    && !matchKeywordResult(data, product, model, device, board, combined,
                    WATCH_KEYWORDS, 2)
                    && !matchKeywordResult(data, product, model, device, board, combined,
                    TV_KEYWORDS, 4)
                    && !matchKeywordResult(data, product, model, device, board, combined,
                    VR_KEYWORDS, 7)
                    && !matchKeywordResult(data, product, model, device, board, combined,
                    EMBEDDED_KEYWORDS, 9)
                    && !matchKeywordResult(data, product, model, device, board, combined,
                    IOT_KEYWORDS, 8)
                    && !matchKeywordResult(data, product, model, device, board, combined,
                    TABLET_KEYWORDS, 1)) {
                if (isTabletBuildProperty(model, product, manufacturer)) {
                    data.E("result", 1);
                    Logger.i(TAG, "build property detected as tablet by known model");
                } else {
                    // This branch only logs a numeric Xiaomi model; it writes no result.
                    if (!TextUtils.isEmpty(manufacturer)
                            && manufacturer.contains("xiaomi")
                            && !TextUtils.isEmpty(model)
                            && model.matches("^[0-9]+.*")) {
                        Logger.i(TAG, "build property: xiaomi device with numeric model pattern, "
                                + "but cannot confirm without additional evidence");
                    }
                    // Phone is inferred only when telephony is present and smallestScreenWidthDp
                    // is below 600. A large screen with telephony, a missing feature or a null
                    // context leaves the result unset.
                    Context context = AppContext.getContext();
                    if (context != null) {
                        try {
                            boolean hasTelephony = context.getPackageManager()
                                    .hasSystemFeature("android.hardware.telephony");
                            if (hasTelephony) {
                                Configuration configuration = context.getResources().getConfiguration();
                                if (!isLargeScreen(configuration)) {
                                    data.E("result", 0);
                                    Logger.i(TAG, "build property detected as phone by telephony + small screen");
                                } else {
                                    Logger.i(TAG, "build property: has telephony but tablet size, no result set");
                                }
                            } else {
                                Logger.i(TAG, "build property: no telephony feature, no result set");
                            }
                        } catch (Throwable e) {
                            Logger.e(TAG, "build property check telephony err: " + e.getMessage());
                        }
                    } else {
                        Logger.i(TAG, "build property: context is null, no result set");
                    }
                    if (!data.i("result")) {
                        Logger.i(TAG, "build property: no keywords matched, result unknown");
                    }
                }
            }
        } catch (b_2 e) {
            Logger.e(TAG, "collect build property raw data err: " + e.getMessage());
        }
        return data;
    }

    /**
     * Mode 5: the property counts when its lowercased value contains "fold"; the label is
     * "prop_foldphone".
     */
    private static void checkFoldPhoneProps(c_2 data, String[] props) throws b_2 {
        checkPropsWithMode(data, props, 5, "prop_foldphone");
    }

    /**
     * Mode 1: the value must be exactly "1".
     */
    private static void checkPropEqualsOne(c_2 data, String[] props) throws b_2 {
        checkPropsWithMode(data, props, 1, "prop_1");
    }

    /**
     * Mode 7: the value must be exactly "fold".
     */
    private static void checkXiaomiFoldProps(c_2 data, String[] props) throws b_2 {
        checkPropsWithMode(data, props, 7, "prop_xiaomi_fold");
    }

    /**
     * Mode 2: the value must be exactly "foldable".
     */
    private static void checkFoldableProps(c_2 data, String[] props) throws b_2 {
        checkPropsWithMode(data, props, 2, "prop_foldable");
    }

    /**
     * Mode 4: any non-empty value counts.
     */
    private static void checkPropsExist(c_2 data, String[] props) throws b_2 {
        checkPropsWithMode(data, props, 4, "prop_exists");
    }

    /**
     * Mode 6: the value needs a comma and digits on both sides of it.
     */
    private static void checkFoldDispProps(c_2 data, String[] props) throws b_2 {
        checkPropsWithMode(data, props, 6, "prop_fold_disp");
    }

    /**
     * Only smallestScreenWidthDp of 600 or more counts as large; any Throwable while reading it
     * gives false.
     */
    private static boolean isLargeScreen(Configuration configuration) {
        try {
            if (configuration.smallestScreenWidthDp >= 600) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Expects model and manufacturer already lowercased by the caller. Examples: "sm-t" model
     * prefix; Lenovo with "tab" or "yb"; Huawei with "m2", "m3", "m5" or "m6"; Xiaomi with "pad".
     * Any of these returns true.
     */
    private static boolean isTabletBuildProperty(String model, String product, String manufacturer) {
        if (!TextUtils.isEmpty(model) && model.startsWith("sm-t")) {
            return true;
        } else if (!TextUtils.isEmpty(manufacturer)
                && manufacturer.contains("lenovo")
                && !TextUtils.isEmpty(model)
                && (model.contains("tab") || model.contains("yb"))) {
            return true;
        } else if (!TextUtils.isEmpty(manufacturer)
                && manufacturer.contains("huawei")
                && !TextUtils.isEmpty(model)
                && (model.contains("m2") || model.contains("m3")
                || model.contains("m5") || model.contains("m6"))) {
            return true;
        } else if (!TextUtils.isEmpty(manufacturer)
                && manufacturer.contains("xiaomi")
                && !TextUtils.isEmpty(model)
                && model.contains("pad")) {
            return true;
        }
        return false;
    }

    /**
     * Lowercases the value before the substring test; this works because every keyword array above
     * is written in lowercase. Null or empty values never match.
     */
    private static boolean containsAnyKeyword(String value, String[] keywords) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String lowered = value.toLowerCase();
        for (String keyword : keywords) {
            if (lowered.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the lowercased manufacturer, or "" when the cache returns null, so callers can call
     * contains without a null check.
     */
    private static String getManufacturer() {
        String manufacturer = DeviceInfoCache.getInstance().getString(1011, false);
        return manufacturer != null ? manufacturer.toLowerCase() : "";
    }

    /**
     * Returns the model unchanged in case, or "" when it is null or empty; callers lowercase it
     * themselves.
     */
    private static String getModel() {
        String model = DeviceInfoCache.getInstance().getString(1013, false);
        return !TextUtils.isEmpty(model) ? model : "";
    }

    /**
     * Same null-to-empty rule as getModel, with no lowercasing.
     */
    private static String getProduct() {
        String product = DeviceInfoCache.getInstance().getString(1015, false);
        return !TextUtils.isEmpty(product) ? product : "";
    }

    /**
     * Any Throwable from the feature query is treated as the feature being absent.
     */
    private static boolean hasFeature(PackageManager packageManager, String feature) {
        try {
            return packageManager.hasSystemFeature(feature);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Writes the type under "result" and the rule code under "resultDesc". Evidence is attached
     * only when evidence.n() is above zero. On a b_2 the two numeric writes are retried on the
     * same object, and if that fails too an untouched new c_2 is returned.
     */
    private static c_2 buildResult(int resultType, int detectionCode, c_2 evidence) {
        c_2 result = new c_2();
        try {
            result.E("result", resultType);
            result.E("resultDesc", detectionCode);
            if (evidence.n() > 0) {
                result.G("evidences", evidence);
            }
        } catch (b_2 e) {
            Logger.e(TAG, "build json result err: " + e.getMessage());
            try {
                result.E("result", resultType);
                result.E("resultDesc", detectionCode);
            } catch (b_2 ex) {
                Logger.e(TAG, "build basic json result err: " + ex.getMessage());
                return new c_2();
            }
        }
        return result;
    }

    /**
     * Unknown (-1) results are not logged.
     */
    private static void logDetection(String source, int result) {
        if (result != -1) {
            Logger.i(TAG, "detected as " + resultTypeName(result) + " by " + source);
        }
    }

    /**
     * A null source, or one whose n() is zero, is left out of the evidence. A b_2 while nesting is
     * logged and swallowed, so one failing source does not stop detection.
     */
    private static void putNestedData(c_2 result, String key, c_2 data) {
        if (data != null && data.n() > 0) {
            try {
                result.G(key, data);
            } catch (b_2 e) {
                Logger.e(TAG, "put " + key + " data err: " + e.getMessage());
            }
        }
    }

    // Picks the final device type by source priority; code identifies the deciding rule.
    private static DetectionResult classifyResult(int systemFeatureResult,
                                                  int uiModeResult,
                                                  boolean isFoldable,
                                                  int screenSizeResult,
                                                  int buildPropertyResult,
                                                  boolean storagePhoneDetected,
                                                  boolean storageTabletDetected) {
        // Rule codes rise from 0 to 21 as priority falls: specialised system feature types, then
        // UI appliance, foldable, system feature phone or tablet, build property, screen size, UI
        // mode phone or tablet, storage, and finally unknown.
        if (systemFeatureResult == 3) {
            return new DetectionResult(3, 0, "system feature");
        }
        if (systemFeatureResult == 2) {
            return new DetectionResult(2, 1, "system feature");
        }
        if (systemFeatureResult == 7) {
            return new DetectionResult(7, 2, "system feature");
        }
        if (systemFeatureResult == 4) {
            return new DetectionResult(4, 3, "system feature");
        }
        if (systemFeatureResult == 6) {
            return new DetectionResult(6, 4, "system feature");
        }
        if (systemFeatureResult == 9) {
            return new DetectionResult(9, 5, "system feature");
        }
        if (uiModeResult == 5) {
            return new DetectionResult(5, 6, "ui mode");
        }
        // Foldable outranks the phone/tablet system feature results. Example: systemFeatureResult
        // 1 with isFoldable true gives phone with code 7.
        if (isFoldable) {
            return new DetectionResult(0, 7, "foldable");
        }
        if (systemFeatureResult == 0) {
            return new DetectionResult(0, 8, "system feature");
        }
        if (systemFeatureResult == 1) {
            return new DetectionResult(1, 9, "system feature");
        }
        // Only build property codes 7, 8, 9, 1 and 0 are checked here.
        if (buildPropertyResult == 7) {
            return new DetectionResult(7, 10, "build property");
        }
        if (buildPropertyResult == 8) {
            return new DetectionResult(8, 11, "build property");
        }
        if (buildPropertyResult == 9) {
            return new DetectionResult(9, 12, "build property");
        }
        if (buildPropertyResult == 1) {
            return new DetectionResult(1, 13, "build property");
        }
        if (buildPropertyResult == 0) {
            return new DetectionResult(0, 14, "build property");
        }
        if (screenSizeResult == 0) {
            return new DetectionResult(0, 15, "screen size");
        }
        if (screenSizeResult == 1) {
            return new DetectionResult(1, 16, "screen size");
        }
        if (uiModeResult == 0) {
            return new DetectionResult(0, 17, "ui mode");
        }
        if (uiModeResult == 1) {
            return new DetectionResult(1, 18, "ui mode");
        }
        // The phone flag is checked before the tablet flag, so when both storage flags are true
        // the result is phone with code 19.
        if (storagePhoneDetected) {
            return new DetectionResult(0, 19, "storage mount (weak)");
        }
        if (storageTabletDetected) {
            return new DetectionResult(1, 20, "storage mount (weak)");
        }
        // With no deciding source, the type is -1 with code 21.
        return new DetectionResult(-1, 21, "unknown");
    }

    /**
     * Type codes are shared by every collector and classifyResult; anything outside 0 to 9,
     * including -1, is named "unknown".
     */
    private static String resultTypeName(int result) {
        switch (result) {
            case 0:
                return "phone";
            case 1:
                return "tablet";
            case 2:
                return "watch";
            case 3:
                return "automotive";
            case 4:
                return "tv";
            case 5:
                return "appliance";
            case 6:
                return "desktop";
            case 7:
                return "vr";
            case 8:
                return "iot";
            case 9:
                return "embedded";
            default:
                return "unknown";
        }
    }

    /**
     * Null and empty both become "", so the keyword checks never see null.
     */
    private static String toLowerOrEmpty(String value) {
        return !TextUtils.isEmpty(value) ? value.toLowerCase() : "";
    }

    /**
     * Writes into foldableData, which the caller reads again. The isFoldable and screen-size guard
     * repeats the caller's condition, and a failure querying the package manager is only logged at
     * info level.
     */
    private static void checkMultiwindowCandidate(c_2 foldableData,
                                                  boolean isFoldable,
                                                  int screenSizeResult) {
        if (!isFoldable && screenSizeResult == 1) {
            Context context = AppContext.getContext();
            if (context != null) {
                try {
                    boolean hasMultiwindow = context.getPackageManager()
                            .hasSystemFeature("android.software.freeform_window_management");
                    if (hasMultiwindow) {
                        try {
                            foldableData.H("det", true);
                            if (!foldableData.i("m")) {
                                foldableData.G("m", "multiwindow");
                            }
                        } catch (b_2 e) {
                            Logger.e(TAG, "put foldable multiwindow data err: " + e.getMessage());
                        }
                        Logger.i(TAG, "large screen with multiwindow support, detected as foldable phone");
                    }
                } catch (Throwable e) {
                    Logger.i(TAG, "check multiwindow err: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Mode 3: any value containing a comma counts.
     */
    private static void checkCommaProps(c_2 data, String[] props) throws b_2 {
        checkPropsWithMode(data, props, 3, "prop_comma");
    }

    // Records each non-empty property under "fp"; checkMode selects how a value marks the device as foldable.
    private static void checkPropsWithMode(c_2 data, String[] props, int checkMode, String method) throws b_2 {
        // Reuses the object from f("fp") when i("fp") reports true, so property values from
        // earlier checks in the same collectFoldableData run are kept together. Otherwise it
        // starts a new c_2, and any b_2 during the lookup falls back to a new one too.
        c_2 fpData = null;
        try {
            if (data.i("fp")) {
                fpData = data.f("fp");
            }
        } catch (b_2 ignored) {
        }
        if (fpData == null) {
            fpData = new c_2();
        }
        boolean hasValidProp = false;
        // Every non-empty value is recorded whether or not it marks the device. A checkMode
        // outside 1 to 7 records values but never marks.
        for (String prop : props) {
            String value = PropertyReader.read(prop);
            if (!TextUtils.isEmpty(value)) {
                hasValidProp = true;
                fpData.G(prop, value);
                boolean isValidProp = false;
                switch (checkMode) {
                    case 1:
                        isValidProp = "1".equals(value);
                        break;
                    case 2:
                        isValidProp = "foldable".equals(value);
                        break;
                    case 3:
                        isValidProp = value.contains(",");
                        break;
                    case 4:
                        isValidProp = true;
                        break;
                    case 5:
                        isValidProp = "foldphone".equals(value.toLowerCase())
                                || value.toLowerCase().contains("fold");
                        break;
                    case 6:
                        // Example: "12,34" has digits on both sides of the comma and matches;
                        // "a,b" has a comma but no digits and does not.
                        isValidProp = value.contains(",") && value.matches(".*\\d+.*,.*\\d+.*");
                        break;
                    case 7:
                        isValidProp = "fold".equals(value);
                        break;
                }
                if (isValidProp) {
                    data.H("det", true);
                    if (!data.i("m")) {
                        data.G("m", method);
                    }
                }
            }
        }
        // "fp" is written back only when at least one property in this batch was non-empty.
        if (hasValidProp) {
            data.G("fp", fpData);
        }
    }

    /**
     * Uses the same "fp" reuse and write-back rules as checkPropsWithMode, but counts a value only
     * when it is exactly "true" or "1", case-sensitive.
     */
    private static void checkPropTrueValues(c_2 data, String[] props, boolean excludeVivo) throws b_2 {
        c_2 fpData = null;
        try {
            if (data.i("fp")) {
                fpData = data.f("fp");
            }
        } catch (b_2 ignored) {
        }
        if (fpData == null) {
            fpData = new c_2();
        }
        boolean hasValidProp = false;
        for (String prop : props) {
            // Example: on a non-vivo device excludeVivo is false, so
            // "ro.vendor.vivo.hardware.display.xdr:foldable" is skipped and only the other three
            // properties are read.
            if (prop.contains("vivo") && !excludeVivo) {
                continue;
            }
            String value = PropertyReader.read(prop);
            if (!TextUtils.isEmpty(value)) {
                hasValidProp = true;
                fpData.G(prop, value);
                if ("true".equals(value) || "1".equals(value)) {
                    data.H("det", true);
                    if (!data.i("m")) {
                        data.G("m", "prop_true1");
                    }
                }
            }
        }
        if (hasValidProp) {
            data.G("fp", fpData);
        }
    }

    /**
     * Returns true only when a keyword matched and the result write succeeded. A b_2 during the
     * write is logged and returns false, so the caller's chain goes on to the next list.
     */
    private static boolean matchKeywordResult(c_2 data, String product, String model,
                                              String device, String board, String combined,
                                              String[] keywords, int resultType) {
        try {
            int matched = matchKeywords(product, model, device, board, keywords, resultType);
            if (matched != -1) {
                data.E("result", matched);
                return true;
            }
        } catch (b_2 e) {
            Logger.e(TAG, "detect keyword result err: " + e.getMessage());
        }
        return false;
    }

    /**
     * type is a code from resultTypeName, code is the classifyResult rule number that buildResult
     * stores as "resultDesc", and source is a label used only in logs.
     */
    public static class DetectionResult {
        final int type;
        final int code;
        final String source;

        public DetectionResult(int type, int code, String source) {
            this.type = type;
            this.code = code;
            this.source = source;
        }
    }
}
