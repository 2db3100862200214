// Stand-in for AppCompat SupportActionModeWrapper.CallbackWrapper: a framework ActionMode.Callback with its wrappers.
package app.store;

import android.content.Context;
import android.view.ActionMode;

import actionmode.ActionModeWrapper;
import actionmode.SupportActionMode;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class ActionModeCallbackWrapper {
    public ActionMode.Callback callback;
    public Context context;
    public final ArrayList<ActionModeWrapper> actionModes = new ArrayList<>();
    public final SimpleArrayMap menus = new SimpleArrayMap();

    // Reuses the wrapper already made for this mode, else makes and keeps one.
    public ActionModeWrapper getActionModeWrapper(SupportActionMode mode) {
        for (ActionModeWrapper wrapper : actionModes) {
            if (wrapper != null && wrapper.wrapped == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper(context, mode);
        actionModes.add(wrapper);
        return wrapper;
    }
}
