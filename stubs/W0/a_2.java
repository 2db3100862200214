// Stand-in for the transport event store's config: b, the most events loaded at once.
package W0;

public final class a_2 {
    public final int b;

    public a_2(int loadBatchSize) {
        this.b = loadBatchSize;
    }
}
