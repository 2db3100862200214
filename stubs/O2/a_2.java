// Stand-in for the Firebase component EventHandler: handles an event.
package O2;

public interface a_2 {
    void e(b_2 event);
}
