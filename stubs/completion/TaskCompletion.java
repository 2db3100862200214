// Stand-in for the Tasks library's TaskCompletionSource, under the name DispatchRunnable uses: the Play Tasks one, E1.h_2.
package completion;

public class TaskCompletion extends E1.h_2 {
}
