// Stand-in for AndroidX SavedStateRegistry: the named state providers whose state goes into the activity's saved state.
package androidx.savedstate;

import android.os.Bundle;

import androidx.appcompat.app.DelegateSavedStateProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
    private final Map<String, DelegateSavedStateProvider> providers = new LinkedHashMap<>();

    public void registerSavedStateProvider(String key, DelegateSavedStateProvider provider) {
        this.providers.put(key, provider);
    }

    public void performSave(Bundle outState) {
        for (Map.Entry<String, DelegateSavedStateProvider> entry : this.providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }
}
