// Stand-in for the messaging library's internal intent handler: whoever receives an Intent to work on.
package background;

import android.content.Intent;

public interface IntentHandler {
    void handle(Intent intent);
}
