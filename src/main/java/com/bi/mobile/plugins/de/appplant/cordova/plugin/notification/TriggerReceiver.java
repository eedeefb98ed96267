/*
 * Handles a fired trigger by showing the notification, ignoring the update flag, and builds
 * notifications directly from the given builder.
 */
package com.bi.mobile.plugins.de.appplant.cordova.plugin.notification;

public class TriggerReceiver extends AbstractTriggerReceiver {

    @Override
    public void onTrigger(Notification notification, boolean update) {
        notification.show();
    }

    @Override
    public Notification buildNotification(Builder builder) {
        return  builder.build();
    }
}
