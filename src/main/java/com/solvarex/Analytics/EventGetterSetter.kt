/*
 * Holds an initially empty, mutable string-to-string map.
 */
package com.solvarex.Analytics

class EventGetterSetter{

    var mutableMap: MutableMap<String,String> = mutableMapOf()
    fun addEventName(){

    }



}
