// Stand-in for okio's NTFS extra-field lambda: reads the modified, accessed and created times of attribute 1.
package zipfile;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import okio.BufferedSource;

public final class NtfsTimestampReader implements Function2 {
    public final Ref.ObjectRef modifiedTime;
    public final BufferedSource source;
    public final Ref.ObjectRef accessTime;
    public final Ref.ObjectRef createTime;

    public NtfsTimestampReader(Ref.ObjectRef modifiedTime, BufferedSource source, Ref.ObjectRef accessTime, Ref.ObjectRef createTime) {
        this.modifiedTime = modifiedTime;
        this.source = source;
        this.accessTime = accessTime;
        this.createTime = createTime;
    }

    @Override
    public Object invoke(Object attributeId, Object attributeSize) {
        try {
            if ((Integer) attributeId == 1) {
                if (modifiedTime.element != null) {
                    throw new IOException("bad zip: NTFS extra attribute tag 0x0001 repeated");
                }
                if ((Long) attributeSize != 24L) {
                    throw new IOException("bad zip: NTFS extra attribute tag 0x0001 size != 24");
                }
                modifiedTime.element = source.readLongLe();
                accessTime.element = source.readLongLe();
                createTime.element = source.readLongLe();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the exception without declaring it on invoke, as the Kotlin lambda does.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
