// Stand-in for AndroidX SavedStateRegistry: the named state providers whose state goes into the activity's saved state.
package l;

import android.os.Bundle;

import e.g_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class t_2 {
    private final Map<String, g_2> providers = new LinkedHashMap<>();

    // registerSavedStateProvider
    public void e(String key, g_2 provider) {
        this.providers.put(key, provider);
    }

    public void save(Bundle outState) {
        for (Map.Entry<String, g_2> entry : this.providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().a());
        }
    }
}
