/*
 * An immutable language entry pairing a display name with a flag drawable resource id.
 */
package com.valriza.stringsxmltranslator.models

data class Language(val name: String, val flagDrawableResource: Int)
