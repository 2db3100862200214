// Stand-in for the compiled libraries' shared string-concatenation helper.
package strings;

public final class StringConcat {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
