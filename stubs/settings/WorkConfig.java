// Stand-in for WorkManager's Clock handed to SystemJobInfoConverter (the code calls none of its members).
package settings;

public interface WorkConfig {
}
