/*
 * Holds the device and app fields that HomePresenter sends as the body of the device sync request.
 */
package com.solvarex.appmodules.home.model

class DeviceDetails {
     var appInstance: AppInstance? = null


   class AppInstance
    {
        var uniqueDeviceId: String? = ""

        var appVersion: String? = ""

        var fcmRegistrationToken: String? = ""

        var appName: String? = ""

        var platform: String? = ""

    }

}
