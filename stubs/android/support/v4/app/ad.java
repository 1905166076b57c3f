/*
 * Stand-in for the support library's big-picture notification style (the real library is not
 * served under this name); it hands on to android.app.Notification.BigPictureStyle.
 */
package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class ad {
	final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

	public ad a(Bitmap picture) {
		style.bigPicture(picture);
		return this;
	}
}
