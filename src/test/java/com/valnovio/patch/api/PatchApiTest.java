/*
 * Checks that PatchApi.patchFile applies patch text to a file read from disk, returning the
 * patched lines joined with no trailing newline.
 */
package com.valnovio.patch.api;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PatchApiTest {
  @Test
  void patchFileAppliesAPatchText(@TempDir Path dir) throws IOException {
    Path path = Files.writeString(dir.resolve("a.txt"), "alpha\nbeta\ngamma\n");
    String patch = "--- a\n+++ b\n@@ -2,1 +1,1 @@\n-beta\n+BETA\n";
    assertEquals("alpha\nBETA\ngamma", PatchApi.newInstance().patchFile(path, patch));
  }
}
