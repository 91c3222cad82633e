package com.valnovio.patch.api;

import com.valnovio.patch.impl.PatchApiImpl;

import java.nio.file.Path;

public interface PatchApi {
  static PatchApi newInstance() {
    return new PatchApiImpl();
  }

  public String patchString(String A, String B);

  public String patchFile(Path a, Path b);

  public String patchFile(Path a, String b);

  public void patchDirectory(Path dirA, Path dirB, Path output);
}
