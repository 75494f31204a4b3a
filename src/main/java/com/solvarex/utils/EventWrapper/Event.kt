package com.solvarex.utils.EventWrapper

/**
 * LiveData payload that is handed out once: contentIfNotHandled gives the content the first
 * time and null after that.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    val contentIfNotHandled: T?
        get() {
            if (hasBeenHandled) return null
            hasBeenHandled = true
            return content
        }
}
