/*
 * Handles one ZIP extra-field record per invoke(headerId, dataSize) call. Results go into Ref
 * holders shared with the caller instead of being returned. For a Zip64 record (id 1) it checks
 * that the record is the first and long enough, then reads the 64-bit values that the 32-bit
 * header fields marked. For an NTFS record (id 10) it skips 4 bytes and passes the rest to
 * ZipExtraReader with an NtfsTimestampReader that fills the three time refs. Any other id returns
 * without reading from source.
 */
package zipfile;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import okio.BufferedSource;

public final class Zip64ExtraField implements Function2 {
    /**
     * The flag persists across calls, which is what makes a second id-1 record fail.
     */
    public final Ref.BooleanRef sawZip64Extra;
    public final long minLength;
    public final Ref.LongRef compressedSizeField;
    public final BufferedSource source;
    public final Ref.LongRef uncompressedSizeField;
    public final Ref.LongRef offsetField;
    public final Ref.ObjectRef ntfsModifiedTime;
    public final Ref.ObjectRef ntfsAccessTime;
    public final Ref.ObjectRef ntfsCreateTime;

    public Zip64ExtraField(Ref.BooleanRef sawZip64Extra, long minLength, Ref.LongRef compressedSizeField, BufferedSource source, Ref.LongRef uncompressedSizeField, Ref.LongRef offsetField, Ref.ObjectRef ntfsModifiedTime, Ref.ObjectRef ntfsAccessTime, Ref.ObjectRef ntfsCreateTime) {
        this.sawZip64Extra = sawZip64Extra;
        this.minLength = minLength;
        this.compressedSizeField = compressedSizeField;
        this.source = source;
        this.uncompressedSizeField = uncompressedSizeField;
        this.offsetField = offsetField;
        this.ntfsModifiedTime = ntfsModifiedTime;
        this.ntfsAccessTime = ntfsAccessTime;
        this.ntfsCreateTime = ntfsCreateTime;
    }

    @Override
    public final Object invoke(Object headerId, Object dataSizeValue) {
        try {
            // headerId must be an Integer and dataSizeValue a Long. Otherwise the
            // ClassCastException is caught below and rethrown.
            int id = (Integer) headerId;
            long dataSize = (Long) dataSizeValue;

            if (id == 1) {
                Ref.BooleanRef sawZip64Extra = this.sawZip64Extra;
                if (sawZip64Extra.element) {
                    throw new IOException("bad zip: zip64 extra repeated");
                } else {
                    // The flag is set before the length check, so even a too-short record counts
                    // as the one Zip64 record seen.
                    sawZip64Extra.element = true;
                    if (dataSize < this.minLength) {
                        throw new IOException("bad zip: zip64 extra too short");
                    } else {
                        // Zip64 values come in a fixed order: uncompressed size, compressed size,
                        // offset. Each is read only when its 32-bit header field holds the
                        // 0xFFFFFFFF marker, so these three reads must stay in this order.
                        Ref.LongRef uncompressedSize = this.uncompressedSizeField;
                        // Example: uncompressed 1000, compressed 0xFFFFFFFF and offset 0xFFFFFFFF
                        // lead to two 8-byte reads. The first goes to the compressed size, the
                        // second to the offset, and the uncompressed size stays 1000.
                        uncompressedSize.element = uncompressedSize.element == 4294967295L ? this.source.readLongLe() : uncompressedSize.element;
                        Ref.LongRef compressedSize = this.compressedSizeField;
                        compressedSize.element = compressedSize.element == 4294967295L ? this.source.readLongLe() : compressedSize.element;
                        Ref.LongRef offset = this.offsetField;
                        offset.element = offset.element == 4294967295L ? this.source.readLongLe() : offset.element;
                    }
                }
            } else if (id == 10) {
                if (dataSize < 4) {
                    throw new IOException("bad zip: NTFS extra too short");
                } else {
                    // The 4 skipped bytes count toward dataSize, so the nested reader gets
                    // dataSize - 4. For example, a dataSize of 32 leaves 28 bytes of sub-records.
                    this.source.skip(4L);
                    ZipExtraReader.readExtra(this.source, (int) (dataSize - 4),
                        new NtfsTimestampReader(this.ntfsModifiedTime, this.source, this.ntfsAccessTime, this.ntfsCreateTime));
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Relanza la excepcion sin declararla en la firma de invoke
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable, checked IOException included, leaves
        // unchanged. At the call site T is inferred as RuntimeException, and the outer throw is
        // never reached.
        throw (T) thrown;
    }
}
