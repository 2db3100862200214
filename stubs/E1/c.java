// Stand-in for the Play Tasks OnCompleteListener: told when a task has finished.
package E1;

public interface c {
    void f(r_2 task);
}
