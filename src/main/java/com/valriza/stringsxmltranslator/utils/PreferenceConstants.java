/*
 * Holds the names of two preference files and the keys saved in them, so code that writes and
 * reads a setting uses the same spelling.
 */
package com.valriza.stringsxmltranslator.utils;

/**
 * Utilizado para definir constantes para salvar e ler preferencias
 */
public class PreferenceConstants {

  /**
   * Renaming a file or key value makes entries saved under the old name unreachable.
   */
  public static final String PREF_FILE_STRING_VIEWER_SETTINGS = "StringViewerSettings";
  public static final String PREF_FILE_SETTINGS = "Settings";

  /**
   * Which of the two files a key is stored in is not fixed here.
   */
  public static final String PREF_THEME = "theme";
  public static final String PREF_APPLICATION_THEME = "applicationTheme";
  public static final String PREF_SHOW_LINE_NUMBER = "showLineNumber";
  public static final String PREF_FONT_SIZE = "fontSize";
  public static final String PREF_WRAP_LINE = "wrapLine";
  public static final String PREF_ZOOM_ENABLED = "zoomEnabled";
  public static final String PREF_SAVE_STRINGS_DIRECTLY = "saveStringsDirectly";
}
