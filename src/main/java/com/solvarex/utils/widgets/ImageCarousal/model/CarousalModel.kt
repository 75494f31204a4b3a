/*
 * Mutable holder for an image URL, an identifier and an optional File.
 */
package com.solvarex.utils.widgets.ImageCarousal.model

import java.io.File

class CarousalModel {

    var imageUrl:String = ""

    var identifier :String = ""

    /**
     * Stays null until a caller assigns a file.
     */
    var file : File? = null
}
