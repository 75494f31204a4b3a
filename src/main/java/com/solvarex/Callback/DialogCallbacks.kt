/*
 * Declares a single callback for a dialog's positive click.
 */
package com.solvarex.Callback

interface DialogCallbacks {
    fun onPositiveClick()
}
