/*
 * Keeps a state map built from the initial map and exposes it to an androidx SavedStateRegistry
 * through a provider. putValue writes a key into the map and sets the value on any i_2 registered
 * under that key in liveData or restoredLiveData. When the registry asks for state,
 * buildSavedState first writes the current i_2 values and the nested providers' output into the
 * map through putValue. It then packs every entry into a Bundle.
 */
package app.state;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import lifecycle.j_2;

import java.util.LinkedHashMap;
import java.util.Map;

import o8.i_2;

import androidx.core.os.BundleKt;

public final class StateHolder {

    public final Map<String, Object> state;

    public final Map<String, SavedStateRegistry.SavedStateProvider> providers;

    public final Map<String, i_2> liveData;

    public final Map<String, i_2> restoredLiveData;

    public final SavedStateRegistry.SavedStateProvider provider;

    public StateHolder(Map<String, ? extends Object> initialState) {
        Intrinsics.f(initialState, "initialState");
        this.state = MapsKt.u(initialState);
        this.providers = new LinkedHashMap();
        this.liveData = new LinkedHashMap();
        this.restoredLiveData = new LinkedHashMap();
        // The lambda captures this, so each save reads the maps as they are at save time.
        this.provider = () -> buildSavedState(this);
    }

    public static final Bundle buildSavedState(StateHolder holder) {
        // i_2 values are written first and nested provider output second, so when both use the
        // same key the provider's value ends up in the bundle.
        for (Map.Entry<String, i_2> entry : MapsKt.s(holder.restoredLiveData).entrySet()) {
            holder.putValue(entry.getKey(), entry.getValue().getValue());
        }
        for (Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry2 : MapsKt.s(holder.providers).entrySet()) {
            holder.putValue(entry2.getKey(), entry2.getValue().saveState());
        }
        Map<String, Object> map = holder.state;
        Pair<String, ? extends Object>[] pairArr = new Pair[map.size()];
        int i = 0;
        for (Map.Entry<String, Object> entry3 : map.entrySet()) {
            pairArr[i] = TuplesKt.to(entry3.getKey(), entry3.getValue());
            i++;
        }
        Bundle bundleOf = BundleKt.bundleOf(pairArr);
        j_2.a(bundleOf);
        return bundleOf;
    }

    public final SavedStateRegistry.SavedStateProvider getProvider() {
        return this.provider;
    }

    public final void putValue(String key, Object value) {
        Intrinsics.f(key, "key");
        this.state.put(key, value);
        // A key registered in both maps gets the value set on both objects.
        i_2 liveData = this.liveData.get(key);
        if (liveData != null) {
            liveData.setValue(value);
        }
        i_2 restoredLiveData = this.restoredLiveData.get(key);
        if (restoredLiveData != null) {
            restoredLiveData.setValue(value);
        }
    }

    // Default-arguments constructor: bit 0 of the mask selects an empty initial state.
    public StateHolder(Map map, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? MapsKt.i() : map);
    }
}
