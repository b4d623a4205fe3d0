/*
 * Bundles the settings for an Android notification into one object: small icon, large bitmap,
 * flags, defaults, timestamp, tap intent, ticker, title, text and an optional custom RemoteViews
 * layout. Three static factories each fill a fresh instance with preset values from the given
 * context and strings. Getters and setters then read or override each setting on its own. Nothing
 * is built or posted here; the object only carries the values.
 */
package happy.entity;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.zalveren.crystal.R;

public class NotificationConfig {

    private Context mCtx;

    private boolean onGoing = false;

    private int flags;

    private boolean autoCancel = false;

    private int defaults;

    private int icon;

    private Bitmap bigIconbitmap;

    private long when;

    private PendingIntent mPendingIntent;

    private String tickerText;

    private String contentTitle;

    private String contentText;

    private RemoteViews mRemoteViews;

    /**
     * Plain preset: icons from app drawables, all system defaults, autoCancel on, timestamp taken
     * now and ticker fixed to a new-message string; context must be non-null because its resources
     * are read at once.
     */
    public static NotificationConfig getDefault(Context context, PendingIntent intent, String context_title,
                                                String context_text) {
        NotificationConfig config = new NotificationConfig();
        config.mCtx = context;
        config.onGoing = false;
        // flags is 0 on a new instance, so |= leaves exactly the ORed constants.
        config.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        // DEFAULT_ALL asks for the system's default sound, vibration and lights together.
        config.defaults |= Notification.DEFAULT_ALL;
        config.icon = R.drawable.ic_noti;
        // The bitmap is decoded anew on every factory call; nothing is shared between instances.
        config.bigIconbitmap=BitmapFactory.decodeResource(config.mCtx.getResources(), R.drawable.ic_notification);
        config.autoCancel = true;
        // when records the moment this config was created, not when anything is later shown.
        config.when = System.currentTimeMillis();
        //初始化PendingIntent
        config.mPendingIntent = intent;
        config.tickerText = "新消息";
        config.contentTitle = context_title;
        config.contentText = context_text;
        return config;
    }
    /**
     * Same preset as the plain factory with the caller's RemoteViews added; the other two
     * factories leave mRemoteViews null.
     */
    public static NotificationConfig getDefault(Context context, PendingIntent intent, RemoteViews mRemoteViews, String context_title,
                                                String context_text) {
        NotificationConfig config = new NotificationConfig();
        config.mCtx = context;
        config.onGoing = false;
        config.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        config.defaults |= Notification.DEFAULT_ALL;
        config.icon = R.drawable.ic_noti;
        config.autoCancel = true;
        config.when = System.currentTimeMillis();
        //初始化PendingIntent
        config.bigIconbitmap=BitmapFactory.decodeResource(config.mCtx.getResources(), R.drawable.ic_notification);
        config.mPendingIntent = intent;
        config.tickerText = "新消息";
        config.mRemoteViews =mRemoteViews;
        config.contentTitle = context_title;
        config.contentText = context_text;
        return config;
    }

    /**
     * Persistent preset: FLAG_NO_CLEAR joins FLAG_ONGOING_EVENT, FLAG_AUTO_CANCEL is left out of
     * the flags, autoCancel is false and the ticker text is empty.
     */
    public static NotificationConfig getDefaultOnGoing(Context context, PendingIntent intent,
                                                       String context_title, String context_text) {
        NotificationConfig config = new NotificationConfig();
        config.mCtx = context;
        config.onGoing = true;
        config.flags |= Notification.FLAG_ONGOING_EVENT;
        config.flags |= Notification.FLAG_NO_CLEAR;
        config.defaults |= Notification.DEFAULT_ALL;
        config.icon = R.drawable.ic_noti;
        config.autoCancel = false;
        config.when = System.currentTimeMillis();
        //初始化PendingIntent
        config.bigIconbitmap=BitmapFactory.decodeResource(config.mCtx.getResources(), R.drawable.ic_notification);
        config.mPendingIntent = intent;
        config.tickerText = "";
        config.contentTitle = context_title;
        config.contentText = context_text;
        return config;
    }

    public Context getmCtx() {
        return mCtx;
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setmRemoteViews(RemoteViews mRemoteViews) {
        this.mRemoteViews = mRemoteViews;
    }

    public boolean isOnGoing() {
        return onGoing;
    }

    public void setOnGoing(boolean onGoing) {
        this.onGoing = onGoing;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Replaces the whole bit set instead of adding to it, so OR in getFlags() to keep the preset
     * bits.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public int getDefaults() {
        return defaults;
    }

    /**
     * Replaces the defaults mask the factories set to DEFAULT_ALL.
     */
    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }

    public PendingIntent getmPendingIntent() {
        return mPendingIntent;
    }

    public void setmPendingIntent(PendingIntent mPendingIntent) {
        this.mPendingIntent = mPendingIntent;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public Bitmap getBigIconbitmap() {
        return bigIconbitmap;
    }

    public void setBigIconbitmap(Bitmap bigIconbitmap) {
        this.bigIconbitmap = bigIconbitmap;
    }

    public RemoteViews getmRemoteViews() {
        return mRemoteViews;
    }
}
