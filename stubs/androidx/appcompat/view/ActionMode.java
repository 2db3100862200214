// Stand-in for AppCompat's own ActionMode: it has the framework ActionMode's members, so it extends that.
package androidx.appcompat.view;

public abstract class ActionMode extends android.view.ActionMode {
}
