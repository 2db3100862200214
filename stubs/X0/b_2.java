// Stand-in for the transport runtime's SynchronizationGuard.CriticalSection: work done under the store's guard.
package X0;

public interface b_2 {
    Object d();
}
