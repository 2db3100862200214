// Stand-in for AndroidX NotificationCompat.Builder: hands on to android.app.Notification.Builder.
package z;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public final class s_2 {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public CharSequence e;  // content title
    public CharSequence f;  // content text
    public CharSequence j;  // content info
    public int l;           // priority
    public CharSequence p;  // sub text
    public boolean r;       // colorized
    public boolean s;       // colorized was set
    public String t;        // category
    public int v;           // color
    public int w;           // visibility
    public int y;           // badge icon type
    public Bitmap largeIcon;
    // The notification's own fields: small icon, sound, lights, flags.
    public final Notification A = new Notification();

    public s_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.A.when = System.currentTimeMillis();
    }

    // limitCharSequenceLength
    public static CharSequence c(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    // setLargeIcon
    public void e(Bitmap icon) {
        this.largeIcon = icon;
    }

    // setFlag
    public void d(int flag, boolean on) {
        if (on) {
            this.A.flags |= flag;
        } else {
            this.A.flags &= ~flag;
        }
    }

    // setSound
    public void g(Uri sound) {
        this.A.sound = sound;
    }

    // setLights
    public void f(int argb, int onMs, int offMs) {
        this.A.ledARGB = argb;
        this.A.ledOnMS = onMs;
        this.A.ledOffMS = offMs;
        boolean showLights = onMs != 0 && offMs != 0;
        d(Notification.FLAG_SHOW_LIGHTS, showLights);
    }

    // build
    public Notification b() {
        Notification.Builder builder = new Notification.Builder(this.context, this.channelId)
                .setWhen(this.A.when)
                .setSmallIcon(this.A.icon)
                .setLargeIcon(this.largeIcon)
                .setContentTitle(this.e)
                .setContentText(this.f)
                .setContentInfo(this.j)
                .setSubText(this.p)
                .setPriority(this.l)
                .setCategory(this.t)
                .setColor(this.v)
                .setVisibility(this.w)
                .setBadgeIconType(this.y)
                .setSound(this.A.sound)
                .setLights(this.A.ledARGB, this.A.ledOnMS, this.A.ledOffMS);
        if (this.s) builder.setColorized(this.r);
        Notification notification = builder.build();
        notification.flags |= this.A.flags;
        return notification;
    }
}
