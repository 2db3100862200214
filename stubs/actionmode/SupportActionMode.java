// Stand-in for AppCompat's own ActionMode: it has the framework ActionMode's members, so it extends that.
package actionmode;

public abstract class SupportActionMode extends android.view.ActionMode {
}
