// Stand-in for the transport runtime's TransportRuntime: one instance holding the uploader.
package runtime;

public class DeliveryRuntime {
    private static DeliveryRuntime instance;

    public final DeliveryUploader uploader = new DeliveryUploader();

    public static synchronized DeliveryRuntime getInstance() {
        if (instance == null) {
            instance = new DeliveryRuntime();
        }
        return instance;
    }
}
