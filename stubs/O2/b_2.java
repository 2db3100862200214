// Stand-in for the Firebase component Event: what an event handler is given.
package O2;

public class b_2 {
}
