// Stand-in for the Play Tasks Continuation: turns a finished task into the next result.
package E1;

public interface a_2 {
    Object a(r_2 task);
}
