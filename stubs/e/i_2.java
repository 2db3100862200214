// Stand-in for AndroidX AppCompatActivity: the framework Activity with ComponentActivity's saved-state registry, context-available listeners and back dispatcher.
package e;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class i_2 extends Activity {
    public final SavedStateController s = new SavedStateController();
    private final List<h_2> contextListeners = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher(() -> super.onBackPressed());

    // addOnContextAvailableListener
    public final void h(h_2 listener) {
        this.contextListeners.add(listener);
    }

    // getOnBackPressedDispatcher
    public final BackDispatcher i() {
        return this.backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (h_2 listener : this.contextListeners) {
            listener.a(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.s.q.save(outState);
    }

    @Override
    public void onBackPressed() {
        this.backDispatcher.onBackPressed();
    }
}
