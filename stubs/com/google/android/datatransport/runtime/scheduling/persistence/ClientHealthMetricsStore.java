// Stand-in for the transport runtime's client health metrics store.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface ClientHealthMetricsStore {
}
