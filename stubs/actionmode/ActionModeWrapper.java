// Stand-in for AppCompat SupportActionModeWrapper: a framework ActionMode that hands on to a SupportActionMode.
package actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public final class ActionModeWrapper extends android.view.ActionMode {
    public final Context context;
    public final SupportActionMode wrapped;

    public ActionModeWrapper(Context context, SupportActionMode wrapped) {
        this.context = context;
        this.wrapped = wrapped;
    }

    @Override
    public void setTitle(CharSequence title) {
        wrapped.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        wrapped.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        wrapped.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        wrapped.setSubtitle(resId);
    }

    @Override
    public void setCustomView(View view) {
        wrapped.setCustomView(view);
    }

    @Override
    public void invalidate() {
        wrapped.invalidate();
    }

    @Override
    public void finish() {
        wrapped.finish();
    }

    @Override
    public Menu getMenu() {
        return wrapped.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return wrapped.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return wrapped.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return wrapped.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return wrapped.getMenuInflater();
    }
}
