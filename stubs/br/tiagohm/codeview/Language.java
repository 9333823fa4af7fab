// Stand-in for the br.tiagohm CodeView library: the languages the app uses.
package br.tiagohm.codeview;

/**
 * Only XML; the library lists many languages.
 */
public enum Language {
    XML
}
