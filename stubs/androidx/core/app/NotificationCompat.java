// Stand-in for AndroidX NotificationCompat: its Builder hands on to android.app.Notification.Builder; its BigTextStyle is a notification's big text with its title and summary.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Builder collects notification fields and builds through android.app.Notification.Builder; unlike
 * AndroidX, its setters return nothing, and build applies no style, actions, extras or intents, so
 * a BigTextStyle never reaches the notification.
 */
public final class NotificationCompat {

    // Stand-in for AndroidX NotificationCompat.Builder: hands on to android.app.Notification.Builder.
    public static final class Builder {
        private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

        public final Context mContext;
        public final String mChannelId;
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public CharSequence mContentInfo;
        public int mPriority;
        public CharSequence mSubText;
        public boolean mColorized;
        public boolean mColorizedSet;
        public String mCategory;
        public int mColor;
        public int mVisibility;
        public int mBadgeIcon;
        public Bitmap mLargeIcon;
        // The notification's own fields: small icon, sound, lights, flags.
        public final Notification mNotification = new Notification();

        /**
         * Sets only the post time; AndroidX also sets the default audio stream type here.
         */
        public Builder(Context context, String channelId) {
            this.mContext = context;
            this.mChannelId = channelId;
            this.mNotification.when = System.currentTimeMillis();
        }

        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
                return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return text;
        }

        public void setLargeIcon(Bitmap icon) {
            this.mLargeIcon = icon;
        }

        public void setFlag(int flag, boolean on) {
            if (on) {
                this.mNotification.flags |= flag;
            } else {
                this.mNotification.flags &= ~flag;
            }
        }

        /**
         * Sets only the sound URI; AndroidX also sets the default stream type and audio
         * attributes.
         */
        public void setSound(Uri sound) {
            this.mNotification.sound = sound;
        }

        public void setLights(int argb, int onMs, int offMs) {
            this.mNotification.ledARGB = argb;
            this.mNotification.ledOnMS = onMs;
            this.mNotification.ledOffMS = offMs;
            boolean showLights = onMs != 0 && offMs != 0;
            setFlag(Notification.FLAG_SHOW_LIGHTS, showLights);
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(this.mContext, this.mChannelId)
                    .setWhen(this.mNotification.when)
                    .setSmallIcon(this.mNotification.icon)
                    .setLargeIcon(this.mLargeIcon)
                    .setContentTitle(this.mContentTitle)
                    .setContentText(this.mContentText)
                    .setContentInfo(this.mContentInfo)
                    .setSubText(this.mSubText)
                    .setPriority(this.mPriority)
                    .setCategory(this.mCategory)
                    .setColor(this.mColor)
                    .setVisibility(this.mVisibility)
                    .setBadgeIconType(this.mBadgeIcon)
                    .setSound(this.mNotification.sound)
                    .setLights(this.mNotification.ledARGB, this.mNotification.ledOnMS, this.mNotification.ledOffMS);
            if (this.mColorizedSet) builder.setColorized(this.mColorized);
            Notification notification = builder.build();
            notification.flags |= this.mNotification.flags;
            return notification;
        }
    }

    // Stand-in for AndroidX NotificationCompat.BigTextStyle: a notification's big text with its title and summary.
    public static final class BigTextStyle {
        public CharSequence mBigContentTitle;
        public CharSequence mSummaryText;
        public CharSequence mBigText;

        public void bigText(CharSequence text) {
            this.mBigText = Builder.limitCharSequenceLength(text);
        }
    }
}
