/*
 * Decides per component id whether it is enabled, using the disable and enable id lists and the
 * category flags held by UserConfig. The constructor builds fixed group and dependency tables,
 * restores both lists from CacheStore and computes the states. updateFromBundle applies new lists
 * from a Bundle; when anything changed, it recomputes under the instance lock and then saves the
 * lists. recomputeStates first evaluates each group whose key is not a dependent, and then
 * evaluates each dependent only if at least one of its dependencies came out enabled. isEnabled
 * reads the volatile map without locking and treats unknown ids as enabled.
 */
package cn.jiguang.commons.config;

import json.JsonFormatException;
import json.JsonList;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.commons.apps.CacheStore;
import cn.jiguang.commons.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用户配置管理器
 * 管理用户的组件禁用/启用配置，支持依赖关系
 */
public class UserConfigManager {
    
    // 组件组定义：将相关的组件ID分组，同组内的组件共同决定最终状态
    private final HashMap groups = new HashMap<>();
    
    // 依赖关系：defined componentId -> 被依赖的底层组件
    private final HashMap dependencies = new HashMap<>();
    
    // 计算缓存：componentId -> 最终启用状态
    private volatile HashMap enabledStates = new HashMap<>();

    public abstract static class SingletonHolder {
        /**
         * Created the first time the holder is initialized; the constructor below then builds the
         * tables and restores saved state.
         */
        private static final UserConfigManager INSTANCE = new UserConfigManager();

        public static UserConfigManager getInstance() {
            return INSTANCE;
        }
    }
    
    private UserConfigManager() {
        // The rules must be built first, because restoreFromPrefs ends in recomputeStates, which
        // walks groups and dependencies.
        initDefaultRules();
        restoreFromPrefs();
    }
    
    public static UserConfigManager getInstance() {
        return UserConfigManager.SingletonHolder.getInstance();
    }
    
    /**
     * 从Bundle中读取禁用列表
     */
    private ArrayList readDisableList(Bundle config) {
        // A missing key gives an empty list; applyChanges later reads each element as an Integer.
        ArrayList disable = (ArrayList) config.getSerializable("DISABLE_DATA");
        return disable != null ? disable : new ArrayList();
    }
    
    /**
     * 从Bundle中读取启用列表
     */
    private ArrayList readEnableList(Bundle config) {
        ArrayList enable = (ArrayList) config.getSerializable("ENABLE_DATA");
        return enable != null ? enable : new ArrayList();
    }
    
    /**
     * 重新计算所有组件状态
     */
    private void recomputeStates() {
        // Called from restoreFromPrefs in the constructor and from updateFromBundle inside
        // synchronized(this).
        UserConfig userConfig = UserConfig.getInstance();
        
        // 缓存用户配置，避免重复调用同步方法
        HashSet enabledIds = new HashSet<>(userConfig.getEnabledIds());
        boolean disUser = userConfig.disableUser;
        boolean disComm = userConfig.disableCommon;
        boolean disPerm = userConfig.disablePermission;
        
        // 第一步：计算所有底层组件的状态
        HashMap newStates = new HashMap<>(groups.size());
        
        // Each group key gets one Boolean for its group.
        for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
            int componentId = (Integer) entry.getKey();
            
            // 如果是依赖组件，跳过第一轮计算
            if (dependencies.containsKey(componentId)) {
                continue;
            }
            
            try {
                boolean enabled = computeEnabled(componentId, (HashSet) entry.getValue(), enabledIds, disUser, disComm, disPerm);
                newStates.put(componentId, enabled);
            } catch (Throwable e) {
                Logger.error("UserConfigManager", "compute fail:" + componentId);
                // A failed computation stores TRUE, so errors leave the component enabled.
                newStates.put(componentId, Boolean.TRUE);
            }
        }
        
        // 第二步：处理依赖组件
        for (Map.Entry entry : (Set<Map.Entry>) dependencies.entrySet()) {
            int componentId = (Integer) entry.getKey();
            
            // 检查是否有任一依赖启用
            boolean anyDepEnabled = false;
            for (Integer depId : (HashSet<Integer>) entry.getValue()) {
                // A dependency with no entry in newStates counts as not enabled.
                Boolean depEnabled = (Boolean) newStates.get(depId);
                if (depEnabled != null && depEnabled) {
                    anyDepEnabled = true;
                    break;
                }
            }
            
            // 如果有依赖启用，再计算自身状态
            if (anyDepEnabled) {
                // With the default rules, 1610 and 1611 have no group, so when 1608 or 1601 is
                // enabled they get no entry and isEnabled reports them enabled through its null
                // default.
                HashSet componentGroup = (HashSet) groups.get(componentId);
                if (componentGroup != null) {
                    try {
                        boolean enabled = computeEnabled(componentId, componentGroup, enabledIds, disUser, disComm, disPerm);
                        newStates.put(componentId, enabled);
                    } catch (Throwable e) {
                        Logger.error("UserConfigManager", "compute dep fail:" + componentId);
                        newStates.put(componentId, Boolean.TRUE);
                    }
                }
            } else {
                // 如果所有依赖都被禁用，则当前组件也禁用
                newStates.put(componentId, Boolean.FALSE);
                // A dependent is stored as FALSE whenever none of its dependencies is enabled,
                // whatever its own group says.
                Logger.debug("UserConfigManager", "dep closed:" + componentId);
            }
        }
        
        // 原子更新状态
        this.enabledStates = newStates;
        Logger.debug("UserConfigManager", "recompute done size=" + newStates.size());
    }
    
    /**
     * 更新配置
     */
    public void updateFromBundle(Bundle config) {
        // Declared outside the try so that saving happens after the lock is released and even if a
        // later step throws.
        boolean changed = false;
        try {
            // 1. 检查空配置
            if (config == null || config.size() == 0) {
                // A null or empty bundle changes nothing.
                Logger.debug("UserConfigManager", "cfg:empty");
                return;
            }
            
            // 2. 检查是否包含相关配置数据
            if (!config.containsKey("DISABLE_DATA") && 
                !config.containsKey("ENABLE_DATA")) {
                // A bundle carrying only one of the two keys is still applied, and the missing
                // list is treated as empty.
                return;
            }
            
            // 3. 读取禁用和启用列表
            ArrayList d = readDisableList(config);
            ArrayList e = readEnableList(config);
            Logger.debug("UserConfigManager", "cfg update d:" + d.size() + "" + e.size());
            
            // 4. 应用变更
            synchronized (this) {
                // The lock keeps applying the lists and recomputing together, so concurrent
                // updates cannot interleave between them.
                changed = applyChanges(d, e);
                if (changed) {
                    recomputeStates();
                }
            }
        } catch (Throwable e) {
            Logger.error("UserConfigManager", "cfg update fail:" + e.getMessage());
        }
        
        if (changed) {
            // Only changed lists are written, outside the lock and outside the try.
            saveToPrefs();
        }
    }
    
    // 添加组件组
    private void addGroup(int masterId, int... componentIds) {
        // The master id is the id that isEnabled is asked about, and the members decide its state;
        // adding the same master again replaces its set.
        HashSet group = new HashSet<>();
        for (int id : componentIds) {
            group.add(id);
        }
        groups.put(masterId, group);
    }
    
    // 添加依赖关系
    private void addDependency(int componentId, int... dependsOn) {
        // The component is enabled only if at least one listed id is enabled; adding the same
        // component again replaces its set.
        HashSet deps = new HashSet<>();
        for (int dep : dependsOn) {
            deps.add(dep);
        }
        dependencies.put(componentId, deps);
    }
    
    private void initDefaultRules() {
        // Members are sorted by range in computeEnabled: 1000–1999 are user ids, 2000–2999 common
        // ids and 3000–3999 permission ids. For example, 1502 has one of each, so it counts three
        // types.
        addGroup(1502, 2000, 3000, 1000);

        addGroup(1100, 2001, 3001, 1001);
        addGroup(1101, 2001, 3001, 1001);
        addGroup(1104, 2001, 3001, 1001);
        addGroup(1112, 2001, 3001, 1001);
        addGroup(1102, 2001, 3001, 1001);
        addGroup(1110, 2001, 3001, 1001);
        addGroup(1108, 2001, 3001, 1001);
        addGroup(1109, 2001, 3001, 1001);
        
        addGroup(1013, 3003); // 获取手机型号
        addGroup(1014, 3004); // 获取手机版本号
        addGroup(1015, 3007);
        addGroup(1011, 3008); // 获取手机制造商
        addGroup(1017, 3005, 2006);
        
        addGroup(1009, 2005, 3006);
        addGroup(1010, 2009, 3009, 1005);
        addGroup(1505, 2003, 3010, 1012);
        
        addGroup(1608, 1006, 2010, 3011);
        addGroup(1601, 2004, 3012, 1007);
        addGroup(1501, 1008, 2011, 3013);
        addGroup(2004, 2007, 3014, 1003);
        
        addGroup(1012, 2008, 3015);
        
        addGroup(2005, 3016, 1010, 2012); // 混合组件
        addGroup(2201, 3017, 2013); // 混合组件
        
        addGroup(2400, 1014);
        
        // 1610 and 1611 each depend on 1608 or 1601 being enabled.
        addDependency(1610, 1608, 1601);
        addDependency(1611, 1608, 1601);
    }
    
    /**
     * 这个组件是否可以用:
     */
    public boolean isEnabled(int componentId) {
        Boolean enabled = (Boolean) enabledStates.get(componentId);
        // Ids with no computed state, including anything outside the tables, count as enabled.
        return enabled == null || enabled;
    }
    
    /**
     * 计算组件被启用状态
     */
    private boolean computeEnabled(int componentId, HashSet componentGroup, HashSet enabledIds, boolean disUser, boolean disComm, boolean disPerm) {
        // A null or empty group is always enabled.
        if (componentGroup == null || componentGroup.isEmpty()) {
            return true;
        }

        boolean hasUser = false;
        boolean hasComm = false;
        boolean hasPerm = false;
        boolean hasEnabled = false;
        
        // 第一次遍历：判断组件类型和是否被用户启用
        for (Integer componentIdInGroup : (HashSet<Integer>) componentGroup) {
            // Members outside 1000–3999 set no type flag, but they can still set hasEnabled.
            if (componentIdInGroup >= 1000 && componentIdInGroup <= 1999) {
                hasUser = true;
            } else if (componentIdInGroup >= 2000 && componentIdInGroup <= 2999) {
                hasComm = true;
            } else if (componentIdInGroup >= 3000 && componentIdInGroup <= 3999) {
                hasPerm = true;
            }
            
            // Any member in the user's enabled list can override a disabled category in the checks
            // below.
            if (enabledIds.contains(componentIdInGroup)) {
                hasEnabled = true;
            }
        }
        
        // 检查组类型被禁用状态
        boolean groupDis = (hasUser && disUser) || (hasComm && disComm) || (hasPerm && disPerm);
        
        // 计算组件类型数量
        int typeCount = (hasUser ? 1 : 0) + (hasComm ? 1 : 0) + (hasPerm ? 1 : 0);

        // 2400单独判断
        if (componentId == 2400) return !groupDis || hasEnabled;

        // 根据组件类型组合进行判断
        if (typeCount == 1) {
            // 只有一种类型
            if (hasPerm && (disUser || disComm)) return true;     // 仅perm(3xxx)：用户(1xxx)或公共(2xxx)被禁时启用
            if (hasComm && (disUser || disPerm)) return true;     // 仅comm(2xxx)：用户(1xxx)或权限(3xxx)被禁时启用
            if (hasUser && (disComm || disPerm)) return true;    // 仅user(1xxx)：公共(2xxx)或权限(3xxx)被禁时启用
            if (hasEnabled) return true;                                // 组内有被用户启用的ID：启用
        } else if (typeCount == 2) {
            // 两种类型组合
            if (hasComm && hasPerm && disUser) return true;     // comm(2xxx)+perm(3xxx)：用户(1xxx)禁时启用
            if (hasUser && hasPerm && disComm) return true;     // user(1xxx)+perm(3xxx)：公共(2xxx)禁时启用
            if (hasUser && hasComm && disPerm) return true;    // user(1xxx)+comm(2xxx)：权限(3xxx)禁时启用
            if (hasEnabled) return true;                      // 组内有被用户启用的ID：启用
        }
        
        // For three-type groups such as 1502, this is the first check, so an explicitly enabled
        // member wins over any category flag.
        if (hasEnabled) return true;
        
        // 其他情况：只有在当前组类型没有被禁用时才启用
        boolean enabled = !groupDis;
        if (!enabled) {
            Logger.debug("UserConfigManager", componentId + " disabled tc=" + typeCount + ""+ hasUser +"" + hasComm +"" + hasPerm + "" + disUser +"" + disComm +"" + disPerm);
        }
        return enabled;
    }
    
    /**
     * 批量应用新的禁用和启用列表
     */
    private boolean applyChanges(ArrayList d, ArrayList e) {
        // Disables are applied before enables, so an id in both lists ends up enabled; ids that
        // fail isValidId are ignored.
        UserConfig userConfig = UserConfig.getInstance();
        boolean changed = false;
        
        // 1. 应用禁用列表
        if (!d.isEmpty()) {
            for (Integer id : (ArrayList<Integer>) d) {
                if (!userConfig.isValidId(id.intValue())) {
                    continue;
                }
                boolean disabledAdded = userConfig.addDisabled(id);
                boolean enabledRemoved = userConfig.removeEnabled(id);
                
                if (!disabledAdded && !enabledRemoved) {
                    continue;
                }
                // Any id for which either the add or the remove call returns true marks the update
                // as changed.
                changed = true;
            }
        }
        
        // 2. 应用启用列表
        if (!e.isEmpty()) {
            for (Integer id : (ArrayList<Integer>) e) {
                if (!userConfig.isValidId(id.intValue())) {
                    continue;
                }
                boolean enabledAdded = userConfig.addEnabled(id);
                boolean disabledRemoved = userConfig.removeDisabled(id);
                
                if (!enabledAdded && !disabledRemoved) {
                    continue;
                }
                changed = true;
            }
        }
        return changed;
    }
    
    private String toJsonString(HashSet config) {
        // A null or empty set is stored as "[]", which restoreList parses as an empty list.
        if (config == null || config.isEmpty()) {
            return "[]";
        }
        try {
            JsonList json = new JsonList();
            for (Integer id : (HashSet<Integer>) config) {
                // Ids are written in HashSet iteration order, which carries no meaning.
                json.put(id);
            }
            return json.toString();
        } catch (Throwable e) {
            Logger.error("UserConfigManager", "convert fail:" + e.getMessage());
            return "[]";
        }
    }
    
    private void restoreFromPrefs() {
        try {
            CacheStore prefs = CacheStore.getInstance();
            UserConfig userConfig = UserConfig.getInstance();
            // Clearing first means the restored state comes only from the saved strings.
            userConfig.clear(); // 清空现有配置
            
            String d = prefs.getString("user_disable_config", "");
            String e = prefs.getString("user_enable_config", "");
            
            // When both strings are empty, the lists stay cleared, but the states are still
            // recomputed below.
            if (!TextUtils.isEmpty(d) || !TextUtils.isEmpty(e)) {
                restoreList(userConfig, d, true);  // 恢复禁用列表
                restoreList(userConfig, e, false); // 恢复启用列表
                Logger.debug("UserConfigManager", "restore:d=" +userConfig.getDisabledIds().size() +""+ userConfig.getEnabledIds().size());
            } else {
                Logger.debug("UserConfigManager", "restore:no saved,use default");
            }
            
            // This runs in every case, so enabledStates is filled even on first use.
            recomputeStates();
        } catch (Throwable e) {
            Logger.error("UserConfigManager", "restore fail:" + e.getMessage());
        }
    }
    
    /**
     * 恢复配置列表（禁用或启用）
     * @param userConfig 用户配置实例
     * @param data JSON字符串数据
     * @param isDisable true表示禁用列表，false表示启用列表
     */
    private void restoreList(UserConfig userConfig, String data, boolean isDisable) {
        String listType = isDisable ? "disable" : "enable";
        
        // The getString fallback of "" for a missing key ends here without parsing.
        if (data.isEmpty()) {
            return;
        }
        
        try {
            // A JsonFormatException stops the loop, keeping the ids applied so far; other
            // exceptions reach the catch in restoreFromPrefs.
            JsonList json = new JsonList(data);
            for (int j = 0; j < json.length(); j++) {
                int id = json.getInt(j);
                // Each restored id is also removed from the opposite list; since the enable list
                // is restored second, an id in both ends up enabled, as in applyChanges.
                if (isDisable) {
                    // 恢复禁用配置
                    userConfig.addDisabled(Integer.valueOf(id));
                    userConfig.removeEnabled(Integer.valueOf(id));
                } else {
                    // 恢复启用配置
                    userConfig.addEnabled(Integer.valueOf(id));
                    userConfig.removeDisabled(Integer.valueOf(id));
                }
            }
        } catch (JsonFormatException e) {
            Logger.error("UserConfigManager", "parse " + listType + " fail:" + e.getMessage());
        }
    }
    
    private void saveToPrefs() {
        try {
            CacheStore prefs = CacheStore.getInstance();
            HashSet d = UserConfig.getInstance().getDisabledIds();
            HashSet e = UserConfig.getInstance().getEnabledIds();
            
            // These keys are the ones restoreFromPrefs reads, so the next start restores exactly
            // these lists.
            prefs.saveString("user_disable_config", toJsonString(d));
            prefs.saveString("user_enable_config", toJsonString(e));
            
            Logger.debug("UserConfigManager", "sp saved d:" + d.size() + "" + e.size());
        } catch (Throwable e) {
            Logger.error("UserConfigManager", "sp save fail:" + e.getMessage());
        }
    }
}
