// Stand-in for okio's BufferedSource: hands on to the served okio.BufferedSource.
package b4;

import java.io.IOException;

import okio.BufferedSource;

public final class A_2 {
    public final BufferedSource source;

    public A_2(BufferedSource source) {
        this.source = source;
    }

    // Reads a little-endian long.
    public long f() throws IOException {
        return source.readLongLe();
    }

    public void skip(long byteCount) throws IOException {
        source.skip(byteCount);
    }
}
