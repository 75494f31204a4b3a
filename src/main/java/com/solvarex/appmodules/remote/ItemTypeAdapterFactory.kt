/*
 * Wraps the adapter Gson would otherwise pick for each type. On read, the whole JSON value is
 * first loaded into a JsonElement tree and then converted from that tree. On write, values pass
 * straight to the original adapter.
 */
package com.solvarex.appmodules.remote

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ItemTypeAdapterFactory : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the wrapper never wraps itself.
        val delegate: TypeAdapter<T> = gson.getDelegateAdapter(this, type)
        val elementAdapter: TypeAdapter<JsonElement> = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }

            override fun read(`in`: JsonReader): T? {
                val jsonElement: JsonElement? = elementAdapter.read(`in`)
                return delegate.fromJsonTree(jsonElement)
            }
        }.nullSafe()
    }
}
