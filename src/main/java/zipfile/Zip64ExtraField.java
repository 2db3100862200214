package zipfile;

import b4.A_2;

import g3.i_2;

import java.io.IOException;

import s3.p_2;

import t3.j_2;
import t3.l_2;
import t3.m_2;

/**
 * Called once per extra field record of an entry. Id 1 is the zip64 extra and id 10 the NTFS
 * extra; any other id is ignored.
 */
public final class Zip64ExtraField implements p_2 {
    public final j_2 state;
    public final long minLength;
    public final l_2 compressedSizeField;
    public final A_2 source;
    public final l_2 uncompressedSizeField;
    public final l_2 offsetField;
    public final m_2 ntfsModifiedTime;
    public final m_2 ntfsAccessTime;
    public final m_2 ntfsCreateTime;

    public Zip64ExtraField(j_2 sawZip64Extra, long minLength, l_2 compressedSizeField, A_2 source, l_2 uncompressedSizeField, l_2 offsetField, m_2 ntfsModifiedTime, m_2 ntfsAccessTime, m_2 ntfsCreateTime) {
        this.state = sawZip64Extra;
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
    public final Object g(Object headerId, Object dataSizeValue) {
        try {
            int id = (Integer) headerId;
            long dataSize = (Long) dataSizeValue;

            if (id == 1) {
                j_2 sawZip64Extra = this.state;
                // A second zip64 record in the same entry is rejected. The flag lives in the
                // shared state, not in this call.
                if (sawZip64Extra.o) {
                    throw new IOException("bad zip: zip64 extra repeated");
                } else {
                    sawZip64Extra.o = true;
                    if (dataSize < this.minLength) {
                        throw new IOException("bad zip: zip64 extra too short");
                    } else {
                        // Zip64 values come in a fixed order: uncompressed size, compressed size,
                        // offset. Each is read only when its 32-bit header field holds the
                        // 0xFFFFFFFF marker, so these three reads must stay in this order.
                        l_2 uncompressedSize = this.uncompressedSizeField;
                        uncompressedSize.o = uncompressedSize.o == 4294967295L ? this.source.f() : uncompressedSize.o;
                        l_2 compressedSize = this.compressedSizeField;
                        compressedSize.o = compressedSize.o == 4294967295L ? this.source.f() : compressedSize.o;
                        l_2 offset = this.offsetField;
                        offset.o = offset.o == 4294967295L ? this.source.f() : offset.o;
                    }
                }
            } else if (id == 10) {
                if (dataSize < 4) {
                    throw new IOException("bad zip: NTFS extra too short");
                } else {
                    // The first 4 bytes of the NTFS record are skipped. The remaining dataSize - 4
                    // bytes hold the timestamp attributes.
                    this.source.skip(4L);
                    ZipExtraReader.readExtra(this.source, (int) (dataSize - 4),
                        new NtfsTimestampReader(this.ntfsModifiedTime, this.source, this.ntfsAccessTime, this.ntfsCreateTime));
                }
            }
            return i_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Relanza la excepcion sin declararla en la firma de g
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
