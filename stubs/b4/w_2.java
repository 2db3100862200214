// Stand-in for okio's Path: holds the served okio.Path.
package b4;

import okio.Path;

public final class w_2 {
    public final Path path;

    public w_2(Path path) {
        this.path = path;
    }
}
