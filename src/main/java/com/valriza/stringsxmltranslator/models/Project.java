/*
 * Plain data holder for one project, with each field written by a setter and read by a getter
 * exactly as given, without checks or derived values.
 */
package com.valriza.stringsxmltranslator.models;

/**
 * Representa os dados de um projeto.
 */
public class Project {
  /**
   * Until their setters run, id and lastEditedLine stay 0 and every String field stays null, so
   * readers must handle null text.
   */
  private int id;
  private String projectName;
  private String translation;
  private String translationCode;
  private String originalString;
  private String translatedString;

  /**
   * No range is enforced, so a negative or out-of-range line number is stored and returned
   * unchanged.
   */
  private int lastEditedLine;

  public void setId(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setTranslation(String translation) {
    this.translation = translation;
  }

  public String getTranslation() {
    return translation;
  }

  public void setTranslationCode(String translationCode) {
    this.translationCode = translationCode;
  }

  public String getTranslationCode() {
    return translationCode;
  }

  public void setOriginalString(String originalString) {
    this.originalString = originalString;
  }

  public String getOriginalString() {
    return originalString;
  }

  public void setTranslatedString(String translatedString) {
    this.translatedString = translatedString;
  }

  public String getTranslatedString() {
    return translatedString;
  }

  public void setLastEditedLine(int lastEditedLine) {
    this.lastEditedLine = lastEditedLine;
  }

  public int getLastEditedLine() {
    return lastEditedLine;
  }
}
