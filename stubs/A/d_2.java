// Stand-in for the compiled libraries' shared string-concatenation helper.
package A;

public final class d_2 {
    public static String k(String first, String second, String third) {
        return first + second + third;
    }
}
