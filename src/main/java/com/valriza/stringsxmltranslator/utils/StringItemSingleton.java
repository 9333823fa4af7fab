package com.valriza.stringsxmltranslator.utils;

/**
 * Singleton que contem o texto original e traduzido
 */
public class StringItemSingleton {

  /**
   * The content fields are static, so every instance shares the same two texts, and the static
   * accessors work without calling getInstance.
   */
  private static StringItemSingleton instance = null;
  private static String stringOriginalContent;
  public static String translatedStringContent;

  /**
   * Package-private, so classes in this package can create extra instances, which still share the
   * static content.
   */
  StringItemSingleton() {

  }

  /**
   * Retorna uma instancia da classe.
   *
   * @return StringItemSingleton.
   */
  public static StringItemSingleton getInstance() {
    if (instance == null) {
      // cria uma nova instancia
      instance = new StringItemSingleton();
    }
    return instance;
  }

  /**
   * Salva o texto original
   *
   * @param text texto
   */
  public static void setStringOriginalContent(String text) {
    stringOriginalContent = text;
  }

  /**
   * Retorna o texto original.
   *
   * @return String.
   */
  public static String getStringOriginalContent() {
    return stringOriginalContent;
  }

  /**
   * Salva o texto traduzido
   *
   * @param text texto
   */
  public static void setTranslatedStringContent(String text) {
    translatedStringContent = text;
  }

  /**
   * Retorna o texto traduzido
   *
   * @return String.
   */
  public static String getTranslatedStringContent() {
    return translatedStringContent;
  }
}
