// Stand-in for AndroidX AppCompatActivity: the framework Activity with ComponentActivity's saved-state registry, context-available listeners and back dispatcher.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.savedstate.SavedStateRegistryController;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidX ComponentActivity, onCreate never restores the saved-state registry, and a
 * listener added after onCreate is never called, where AndroidX calls it at once.
 */
public class AppCompatActivity extends Activity {
    public final SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController();
    private final List<DelegateContextAvailableListener> contextListeners = new ArrayList<>();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());

    public final void addOnContextAvailableListener(DelegateContextAvailableListener listener) {
        this.contextListeners.add(listener);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (DelegateContextAvailableListener listener : this.contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.savedStateRegistryController.savedStateRegistry.performSave(outState);
    }

    @Override
    public void onBackPressed() {
        this.backDispatcher.onBackPressed();
    }
}
