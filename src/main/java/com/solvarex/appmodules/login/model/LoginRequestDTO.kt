package com.solvarex.appmodules.login.model

import com.solvarex.appmodules.home.model.DeviceDetails

/**
 * Login body; Gson writes the property names as keys and leaves out nulls.
 */
class LoginRequestDTO {
    var email: String? = null

    var password: String? = null

    var userCategory: String? = null

    var appInstance: DeviceDetails.AppInstance? = null
}
