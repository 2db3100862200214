/*
 * Holds one ZIP entry's parsed header values as final fields. The full constructor rejects a null
 * path or comment. The second constructor fills chosen fields with defaults from a bit mask and
 * always leaves the three dates null. Every instance starts with an empty, mutable extraRecords
 * list.
 */
package zipfile;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import okio.Path;

public final class ZipEntryHeader {
    public final String comment;
    public final long compressedSize;
    public final Path canonicalPath;
    public final boolean directory;
    public final long size;
    public final long offset;
    public final int diskNumber;
    public final long externalAttributes;
    public final int versionMadeBy;
    public final int versionNeeded;
    public final Long modifiedTime;
    public final Long accessTime;
    public final Long createTime;
    public final Integer modifiedDate;
    public final Integer accessDate;
    public final Integer createDate;
    /**
     * Starts empty in every instance; it is the only part of the object that can change after
     * construction.
     */
    public final ArrayList extraRecords;

    public ZipEntryHeader(Path canonicalPath, boolean directory, String comment, long compressedSize, long size, long offset, int diskNumber, long externalAttributes, int versionMadeBy, int versionNeeded, Long modifiedTime, Long accessTime, Long createTime, Integer modifiedDate, Integer accessDate, Integer createDate) {
        // Intrinsics throws here when canonicalPath or comment is null.
        Intrinsics.checkNotNullParameter(canonicalPath, "canonicalPath");
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.canonicalPath = canonicalPath;
        this.directory = directory;
        this.comment = comment;
        this.compressedSize = compressedSize;
        this.size = size;
        this.offset = offset;
        this.diskNumber = diskNumber;
        this.externalAttributes = externalAttributes;
        this.versionMadeBy = versionMadeBy;
        this.versionNeeded = versionNeeded;
        this.modifiedTime = modifiedTime;
        this.accessTime = accessTime;
        this.createTime = createTime;
        this.modifiedDate = modifiedDate;
        this.accessDate = accessDate;
        this.createDate = createDate;
        this.extraRecords = new ArrayList();
    }

    // Los bits de defaultsMask indican que parametros toman su valor por defecto
    public ZipEntryHeader(Path canonicalPath, boolean directory, String comment, long compressedSize, long size, long offset, int diskNumber, long externalAttributes, int versionMadeBy, int versionNeeded, Long modifiedTime, Long accessTime, Long createTime, int defaultsMask) {
        // Bits 4 through 4096 of defaultsMask select defaults: "" for the comment, -1 for the
        // sizes, offset, disk number, attributes and versions, and null for the three times. Bits
        // 1 and 2 are never tested, so the path and directory flag always come from the arguments.
        // Example: mask 12 (4|8) yields comment "" and compressedSize -1 whatever was passed,
        // which also keeps a null comment from failing the null check.
        this(canonicalPath, directory, (defaultsMask & 4) != 0 ? "" : comment, (defaultsMask & 8) != 0 ? -1L : compressedSize, (defaultsMask & 16) != 0 ? -1L : size, (defaultsMask & 32) != 0 ? -1L : offset, (defaultsMask & 64) != 0 ? -1 : diskNumber, (defaultsMask & 128) != 0 ? -1L : externalAttributes, (defaultsMask & 256) != 0 ? -1 : versionMadeBy, (defaultsMask & 512) != 0 ? -1 : versionNeeded, (defaultsMask & 1024) != 0 ? null : modifiedTime, (defaultsMask & 2048) != 0 ? null : accessTime, (defaultsMask & 4096) != 0 ? null : createTime, null, null, null);
    }
}
