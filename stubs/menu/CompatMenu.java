// Stand-in for AndroidX SupportMenu: the framework Menu.
package menu;

import android.view.Menu;

public interface CompatMenu extends Menu {
}
