// Stand-in for the FCM RemoteMessage.Notification: p its tag (code), q its body, r its title.
package G0;

public final class m_2 {
    public final String p;
    public final String q;
    public final String r;

    public m_2(String tag, String body, String title) {
        this.p = tag;
        this.q = body;
        this.r = title;
    }
}
