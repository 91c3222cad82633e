/*
 * Declares applying patch text to a string, a file or a directory tree; newInstance supplies a
 * PatchApiImpl.
 */
package com.valnovio.patch.api;

import com.valnovio.patch.impl.PatchApiImpl;

import java.nio.file.Path;

public interface PatchApi {
  static PatchApi newInstance() {
    return new PatchApiImpl();
  }

  public String patchString(String original, String patch);

  public String patchFile(Path path, Path patch);

  public String patchFile(Path path, String patch);

  public void patchDirectory(Path original, Path patches, Path output);
}
