/*
 * Builds line-based text patches between two strings, two files, or every pair of same-named files
 * in two directory trees. All three entry points end in diff, which splits both texts into lines,
 * runs a Myers search to get a per-line sequence of unchanged, added and deleted entries, and
 * passes that sequence to DiffInfoSimplifier.simplify. It then appends each resulting bundle's
 * toFancyString after a "---"/"+++" header. I/O failures are rethrown unchecked as
 * RuntimeException.
 */
package com.valnovio.diff.impl;

import com.valnovio.diff.api.DiffApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

public final class DiffApiImpl implements DiffApi {
  @Override
  public String diffStrings(String a, String b) {
    // The header uses the fixed names "a" and "b" because strings have no paths.
    return diff("a", a, "b", b);
  }

  @Override
  public String diffFiles(Path a, Path b) {
    try {
      // Both files are read whole, so the header carries the paths as given.
      return diff(a.toString(), Files.readString(a), b.toString(), Files.readString(b));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public void diffDirectories(Path dirA, Path dirB, Path output) {
    List<Path> filesA;
    // Files.walk also yields dirA and its subdirectories, hence the regular-file filter;
    // try-with-resources closes the directory stream.
    try (Stream<Path> files = Files.walk(dirA)) {
      filesA = files.filter(Files::isRegularFile).toList();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    for (Path fileA : filesA) {
      Path relativePath = dirA.relativize(fileA);
      Path fileB = dirB.resolve(relativePath);
      // A file only in dirA gets no patch, and a file only in dirB is never visited because only
      // dirA is walked.
      if (!Files.isRegularFile(fileB)) continue;
      // For example, sub/x.txt is written to output/sub/x.txt.patch.
      Path outputPath = output.resolve(relativePath + ".patch");
      // Creates any missing parent directories so that writeString can create the file.
      outputPath.toFile().getParentFile().mkdirs();
      try {
        Files.writeString(outputPath, diffFiles(fileA, fileB));
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

  private static String diff(String nameA, String a, String nameB, String b) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("--- ").append(nameA).append("\n+++ ").append(nameB).append("\n");
    for (DiffInfoBundle bundle : DiffInfoSimplifier.simplify(myers(lines(a), lines(b)))) {
      stringBuilder.append(bundle.toFancyString());
    }
    return stringBuilder.toString();
  }

  private static Lengthable lines(String text) {
    // Empty text gives zero lines rather than one empty line. CRLF is turned into LF first, and
    // split drops trailing empty strings, so "a\r\nb\r\n" gives ["a", "b"].
    String[] lines = text.isEmpty() ? new String[0] : text.replaceAll("\r\n", "\n").split("\n");
    return new Lengthable() {
      @Override
      public int getSize() {
        return lines.length;
      }

      @Override
      public Object getElemOf(int index) {
        return lines[index];
      }
    };
  }

  // Myers's greedy shortest edit script ("An O(ND) Difference Algorithm and Its Variations", 1986):
  // v[max + k] holds the furthest x reached on diagonal k; trace keeps v as it stood before each round d.
  private static List<DiffInfo> myers(Lengthable a, Lengthable b) {
    int n = a.getSize();
    int m = b.getSize();
    int max = n + m;
    // The size 2*max+2 keeps the reads at max+k+1 and max+k-1 in bounds for every k from -max to
    // max.
    int[] v = new int[2 * max + 2];
    List<int[]> trace = new ArrayList<>();
    search:
    for (int d = 0; d <= max; d++) {
      // The snapshot from before round d lets the backtrack redo round d's choice.
      trace.add(v.clone());
      for (int k = -d; k <= d; k += 2) {
        // A down move comes from diagonal k+1 with the same x, which inserts a line of b. A right
        // move comes from diagonal k-1 with x+1, which deletes a line of a. The edges k=-d and k=d
        // have only one neighbour.
        boolean down = k == -d || (k != d && v[max + k - 1] < v[max + k + 1]);
        int x = down ? v[max + k + 1] : v[max + k - 1] + 1;
        int y = x - k;
        while (x < n && y < m && a.getElemOf(x).equals(b.getElemOf(y))) {
          x++;
          y++;
        }
        v[max + k] = x;
        // Reaching (n, m) ends both loops, so trace holds exactly d+1 snapshots.
        if (x >= n && y >= m) break search;
      }
    }
    List<DiffInfo> diffInfos = new ArrayList<>();
    int x = n;
    int y = m;
    for (int d = trace.size() - 1; d >= 0; d--) {
      int[] previous = trace.get(d);
      int k = x - y;
      // Repeats the forward choice using the snapshot from before round d.
      boolean down = k == -d || (k != d && previous[max + k - 1] < previous[max + k + 1]);
      int previousK = down ? k + 1 : k - 1;
      int previousX = previous[max + previousK];
      int previousY = previousX - previousK;
      while (x > previousX && y > previousY) {
        diffInfos.add(new DiffInfo(a.getElemOf(x - 1), x, y, DiffInfo.Type.UNCHANGED));
        x--;
        y--;
      }
      // Round 0 starts at (0,0) and has only the matching run, so it adds no edit.
      if (d > 0) {
        if (down) diffInfos.add(new DiffInfo(b.getElemOf(y - 1), x, y, DiffInfo.Type.ADDITION));
        else diffInfos.add(new DiffInfo(a.getElemOf(x - 1), x, y, DiffInfo.Type.DELETION));
      }
      x = previousX;
      y = previousY;
    }
    // The entries were collected from the end backwards.
    Collections.reverse(diffInfos);
    return diffInfos;
  }
}
