// Stand-in for WorkManager's ForegroundInfo: what a worker asks to show while it runs in the foreground.
package H0;

public final class r_2 {
}
