// Stand-in for AndroidX NotificationCompat.BigTextStyle: a notification's big text with its title and summary.
package notification;

import z.s_2;

public final class ActivityHolder {
    public CharSequence title;
    public CharSequence summary;
    public CharSequence bigText;

    public void setBigText(CharSequence text) {
        this.bigText = s_2.c(text);
    }
}
