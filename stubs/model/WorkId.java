// Stand-in for WorkManager's WorkGenerationalId: names one piece of work.
package model;

public class WorkId {
}
