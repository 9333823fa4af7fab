/*
 * A mutable record holding one string's name, its source text and its translation.
 */
package com.valriza.stringsxmltranslator.models

class StringItem(var stringName: String, var originalString: String, var translatedString: String) {
}
