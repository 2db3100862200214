// Stand-in for a transport event's metadata entry: name a, value b.
package W0;

public final class h_2 {
    public final String a;
    public final String b;

    public h_2(String name, String value) {
        this.a = name;
        this.b = value;
    }
}
