// Stand-in for AppCompat SupportActionModeWrapper: a framework ActionMode that hands on to an AppCompat ActionMode.
package androidx.appcompat.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

/**
 * Hands each shown framework ActionMode call on to the AppCompat mode; unlike AppCompat, tag and
 * title-optional calls are not passed on, so the framework ActionMode's own handling applies to
 * them.
 */
public final class SupportActionModeWrapper extends android.view.ActionMode {
    public final Context mContext;
    public final ActionMode mWrappedObject;

    public SupportActionModeWrapper(Context context, ActionMode wrapped) {
        this.mContext = context;
        this.mWrappedObject = wrapped;
    }

    @Override
    public void setTitle(CharSequence title) {
        mWrappedObject.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        mWrappedObject.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mWrappedObject.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        mWrappedObject.setSubtitle(resId);
    }

    @Override
    public void setCustomView(View view) {
        mWrappedObject.setCustomView(view);
    }

    @Override
    public void invalidate() {
        mWrappedObject.invalidate();
    }

    @Override
    public void finish() {
        mWrappedObject.finish();
    }

    /**
     * Returns the wrapped mode's menu as it is, where AppCompat wraps it in a MenuWrapperICS.
     */
    @Override
    public Menu getMenu() {
        return mWrappedObject.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return mWrappedObject.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return mWrappedObject.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return mWrappedObject.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return mWrappedObject.getMenuInflater();
    }

    // Stand-in for AppCompat SupportActionModeWrapper.CallbackWrapper: a framework ActionMode.Callback with its wrappers.
    public static final class CallbackWrapper {
        public android.view.ActionMode.Callback mWrappedCallback;
        public Context mContext;
        public final ArrayList<SupportActionModeWrapper> mActionModes = new ArrayList<>();
        public final SimpleArrayMap mMenus = new SimpleArrayMap();

        // Reuses the wrapper already made for this mode, else makes and keeps one.
        public SupportActionModeWrapper getActionModeWrapper(ActionMode mode) {
            for (SupportActionModeWrapper wrapper : mActionModes) {
                if (wrapper != null && wrapper.mWrappedObject == mode) {
                    return wrapper;
                }
            }
            SupportActionModeWrapper wrapper = new SupportActionModeWrapper(mContext, mode);
            mActionModes.add(wrapper);
            return wrapper;
        }
    }
}
