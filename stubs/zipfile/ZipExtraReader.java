// Stand-in for okio's zip extra-field reader (BufferedSource.readExtra): walks the records of an extra field.
package zipfile;

import java.io.IOException;

import kotlin.jvm.functions.Function2;

import okio.BufferedSource;

public final class ZipExtraReader {
    private ZipExtraReader() {
    }

    // Each record is a little-endian id and size, then size bytes; block gets (id, size) and the
    // bytes it leaves unread are skipped.
    public static void readExtra(BufferedSource source, int extraSize, Function2 block) throws IOException {
        long remaining = extraSize;
        while (remaining != 0L) {
            if (remaining < 4) {
                throw new IOException("bad zip: truncated header in extra field");
            }
            int headerId = source.readShortLe() & 0xffff;
            long dataSize = source.readShortLe() & 0xffffL;
            remaining -= 4;
            if (remaining < dataSize) {
                throw new IOException("bad zip: truncated value in extra field");
            }
            source.require(dataSize);
            long sizeBefore = source.getBuffer().size();
            block.invoke(headerId, dataSize);
            long fieldRemaining = dataSize + source.getBuffer().size() - sizeBefore;
            if (fieldRemaining < 0) {
                throw new IOException("unsupported zip: too many bytes processed for " + headerId);
            }
            if (fieldRemaining > 0) {
                source.getBuffer().skip(fieldRemaining);
            }
            remaining -= dataSize;
        }
    }
}
