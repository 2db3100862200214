// Stand-in for a Firebase library-version extractor: o says which value it reads (21 target SDK, 22 min SDK, 23 device kind, else installer).
package B2;

public final class a_2 {
    public final int o;

    public a_2(int kind) {
        this.o = kind;
    }
}
