/*
 * Callback for reloading the caller's screen once a notification is marked seen.
 */
package com.solvarex.fcm.RedirectionHandler.callBackInterface

interface NotifInterface {
    fun refreshPage();
}
