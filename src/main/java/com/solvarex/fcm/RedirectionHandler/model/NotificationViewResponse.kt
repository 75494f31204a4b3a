/*
 * Response of the notification-seen request: the unchecked notification count, 0 when absent.
 */
package com.solvarex.fcm.RedirectionHandler.model

class NotificationViewResponse {
    var uncheckedNotificationsCount: Int = 0;
}
