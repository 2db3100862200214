// Stand-in for Kotlin's Iterable.toSet: a copy of the items as a set, in their order.
package collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetHelper {
    public static <T> Set<T> toSet(Collection<? extends T> items) {
        return new LinkedHashSet<>(items);
    }
}
