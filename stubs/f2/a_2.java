// Stand-in for the Play in-app review ReviewInfo.
package f2;

public abstract class a_2 {
}
