/*
 * Stand-in for the support library's notification builder (the real library is not served under
 * this name); it hands each call on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

@SuppressWarnings("deprecation")
public class af {
	private final Notification.Builder builder;

	public af(Context context) {
		builder = new Notification.Builder(context);
	}

	public af a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public af a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public af b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public af a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public af b(int priority) {
		builder.setPriority(priority);
		return this;
	}

	public af a(ad style) {
		builder.setStyle(style.style);
		return this;
	}

	public af a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public af a(int icon, CharSequence title, PendingIntent intent) {
		builder.addAction(icon, title, intent);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
