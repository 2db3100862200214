// Stand-in for AndroidX SavedStateRegistryController: holds the activity's saved-state registry.
package e;

import l.t_2;

public final class SavedStateController {
    // The registry.
    public final t_2 q = new t_2();
}
