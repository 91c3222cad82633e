/*
 * Checks that each patch DiffApi writes from strings, files or directories gives the target text
 * when PatchApi applies it to the source. It also checks the exact patch text in simple cases and
 * that a missing file surfaces as a RuntimeException.
 */
package com.valnovio.diff.api;

import com.valnovio.patch.api.PatchApi;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class DiffApiTest {
  @Test
  void diffStringsWritesThePatchThatPatchStringReadsBack() {
    String a = "alpha\nbeta\ngamma\n";
    String patch = DiffApi.newInstance().diffStrings(a, "alpha\nBETA\ngamma\ndelta\n");
    assertEquals("--- a\n+++ b\n@@ -2,1 +1,1 @@\n-beta\n+BETA\n@@ -3,0 +4,1 @@\n+delta\n", patch);
    // The patched result has no trailing newline, even though both inputs end with one.
    assertEquals("alpha\nBETA\ngamma\ndelta", PatchApi.newInstance().patchString(a, patch));
    // Identical inputs produce only the two header lines.
    assertEquals("--- a\n+++ b\n", DiffApi.newInstance().diffStrings(a, a));
    String fromEmpty = DiffApi.newInstance().diffStrings("", "x\n");
    // The empty source has zero lines, so the patch consists of a single added line.
    assertEquals("--- a\n+++ b\n@@ -0,0 +1,1 @@\n+x\n", fromEmpty);
    assertEquals("x", PatchApi.newInstance().patchString("", fromEmpty));
  }

  @Test
  void diffFilesIsPatchedBackFromAPatchFile(@TempDir Path dir) throws IOException {
    Path a = Files.writeString(dir.resolve("a.txt"), "one\ntwo\nthree\n");
    Path b = Files.writeString(dir.resolve("b.txt"), "zero\none\nthree\nfour\n");
    String patch = DiffApi.newInstance().diffFiles(a, b);
    // Only the header is compared, because it embeds the temp-directory paths.
    assertEquals("--- " + a + "\n+++ " + b + "\n", patch.substring(0, patch.indexOf("@@")));
    Path patchPath = Files.writeString(dir.resolve("a.txt.patch"), patch);
    assertEquals("zero\none\nthree\nfour", PatchApi.newInstance().patchFile(a, patchPath));
  }

  @Test
  void diffDirectoriesIsPatchedBackByPatchDirectory(@TempDir Path dir) throws IOException {
    Path dirA = Files.createDirectories(dir.resolve("a/sub"));
    Path dirB = Files.createDirectories(dir.resolve("b/sub"));
    Files.writeString(dirA.resolve("x.txt"), "1\n2\n3\n");
    Files.writeString(dirB.resolve("x.txt"), "1\n3\n4\n");
    Files.writeString(dirA.resolve("onlyA.txt"), "gone\n");
    DiffApi.newInstance().diffDirectories(dir.resolve("a"), dir.resolve("b"), dir.resolve("patches"));
    // onlyA.txt has no counterpart under b, so no patch is written for it.
    assertFalse(Files.exists(dir.resolve("patches/sub/onlyA.txt.patch")));
    PatchApi.newInstance().patchDirectory(dir.resolve("a"), dir.resolve("patches"), dir.resolve("result"));
    assertEquals("1\n3\n4", Files.readString(dir.resolve("result/sub/x.txt")));
  }

  @Test
  void severalHunksAndCrlfLineEndsArePatchedBack() {
    String a = "a\r\nb\r\nc\r\nd\r\ne\r\nf\r\ng\r\n";
    String b = "a\r\nB\r\nc\r\nd\r\ne\r\nf\r\nG\r\nh\r\n";
    String patch = DiffApi.newInstance().diffStrings(a, b);
    // Splitting on "@@ -" gives one more piece than there are hunks, so the edits at the second
    // line and at the end must form two hunks.
    assertEquals(2, patch.split("@@ -").length - 1);
    // The CRLF input is patched to LF-only text.
    assertEquals("a\nB\nc\nd\ne\nf\nG\nh", PatchApi.newInstance().patchString(a, patch));
  }

  @Test
  void aMissingFileGivesARuntimeException(@TempDir Path dir) {
    Path missing = dir.resolve("missing.txt");
    // The IOException from reading the file is wrapped in a RuntimeException.
    assertThrows(RuntimeException.class, () -> DiffApi.newInstance().diffFiles(missing, missing));
  }
}
