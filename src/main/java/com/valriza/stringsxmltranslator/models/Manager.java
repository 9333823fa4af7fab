/*
 * Pairs a shown name with a path and compares entries by name alone, ignoring case, so two names
 * that differ only in case compare equal and "b" sorts before "C".
 */
package com.valriza.stringsxmltranslator.models;

/**
 * Uma pasta ou um arquivo listado em SelectFileDialogActivity, ordenado pelo nome.
 */
public class Manager implements Comparable<Manager> {

  private final String dirName;
  private final String dirPath;

  public Manager(String dirName, String dirPath) {
    this.dirName = dirName;
    this.dirPath = dirPath;
  }

  public String getDirName() {
    return dirName;
  }

  public String getDirPath() {
    return dirPath;
  }

  @Override
  public int compareTo(Manager other) {
    return dirName.compareToIgnoreCase(other.dirName);
  }
}
