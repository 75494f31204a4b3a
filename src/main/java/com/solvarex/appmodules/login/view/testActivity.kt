/*
 * Declares an empty activity that only runs the default onCreate.
 */
package com.solvarex.appmodules.login.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class testActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
