// Stand-in for okio's NTFS extra-field lambda: reads the modified, accessed and created times of attribute 1.
package zipfile;

import b4.A_2;

import g3.i_2;

import java.io.IOException;

import s3.p_2;

import t3.m_2;

public final class NtfsTimestampReader implements p_2 {
    public final m_2 modifiedTime;
    public final A_2 source;
    public final m_2 accessTime;
    public final m_2 createTime;

    public NtfsTimestampReader(m_2 modifiedTime, A_2 source, m_2 accessTime, m_2 createTime) {
        this.modifiedTime = modifiedTime;
        this.source = source;
        this.accessTime = accessTime;
        this.createTime = createTime;
    }

    @Override
    public Object g(Object attributeId, Object attributeSize) {
        try {
            if ((Integer) attributeId == 1) {
                if (modifiedTime.o != null) {
                    throw new IOException("bad zip: NTFS extra attribute tag 0x0001 repeated");
                }
                if ((Long) attributeSize != 24L) {
                    throw new IOException("bad zip: NTFS extra attribute tag 0x0001 size != 24");
                }
                modifiedTime.o = source.f();
                accessTime.o = source.f();
                createTime.o = source.f();
            }
            return i_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the exception without declaring it on g, as the Kotlin lambda does.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
