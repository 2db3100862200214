package app.store;

import util.NullChecks;

public final class WorkTag {
    public final String tag;
    public final String workSpecId;

    /**
     * Both values are required; a null tag or workSpecId is rejected.
     */
    public WorkTag(String tag, String workSpecId) {
        NullChecks.checkParameter(tag, "tag");
        NullChecks.checkParameter(workSpecId, "workSpecId");
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
