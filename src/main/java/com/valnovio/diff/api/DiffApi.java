/*
 * Declares diffing of strings, files and directory trees; newInstance supplies a DiffApiImpl.
 */
package com.valnovio.diff.api;

import com.valnovio.diff.impl.DiffApiImpl;

import java.nio.file.Path;

public interface DiffApi {

  static DiffApi newInstance() {
    return new DiffApiImpl();
  }

  public String diffStrings(String a, String b);

  public String diffFiles(Path a, Path b);

  public void diffDirectories(Path dirA, Path dirB, Path output);

}
