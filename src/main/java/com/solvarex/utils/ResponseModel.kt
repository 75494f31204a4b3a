/*
 * Holds a response message that starts as empty and may be null.
 */
package com.solvarex.utils

class ResponseModel {
    var message: String? = ""
}
