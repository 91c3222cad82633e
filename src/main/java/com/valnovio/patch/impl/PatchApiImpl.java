/*
 * Applies unified-diff style patch text by splitting it and the original into lines, walking the
 * patch hunks and inserting or removing entries in a list of original lines, then joining them
 * with newlines. The file variants read their inputs and pass them to patchString, and
 * patchDirectory pairs each original file with a same-named .patch file and writes results under
 * the same relative path. I/O failures surface as RuntimeException.
 */
package com.valnovio.patch.impl;

import com.valnovio.patch.api.PatchApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class PatchApiImpl implements PatchApi {
  @Override
  public String patchString(String original, String patch) {
    // Normalising CRLF first keeps a trailing carriage return out of every split line, so prefixes
    // and numbers parse the same with Windows line endings.
    patch = patch.replaceAll("\r\n", "\n");
    original = original.replaceAll("\r\n", "\n");
    String[] patchLines = patch.split("\n");
    // split on an empty string yields one empty element, so an empty original becomes zero lines
    // instead.
    String[] originalLines = original.isEmpty() ? new String[0] : original.split("\n");
    List<String> stringList = new ArrayList<>();
    for (String originalLine : originalLines) {
      stringList.add(originalLine);
    }
    String originalFileName;
    String patchedFileName;
    originalFileName = patchLines[0];
    patchedFileName = patchLines[1];
    int originalLineNumber = 0;
    int patchedLineNumber = 0;
    int offset = 0;
    // Reading patchLines[i + 1] makes the walk start at index 2, past the two header lines held
    // above, and end at the last line.
    for (int i = 1; i < patchLines.length - 1; i++) {
      String line = patchLines[i + 1];
      System.out.println("line: " + line);
      if (line.startsWith("@@")) {
        // Example: "@@ -3,2 +4,1 @@" gives originalRange "3,2" and patchedRange "4,1 "; only the
        // part before each comma is parsed, giving 3 and 4.
        String ranges = line.substring(4);
        int indexOfSpace = ranges.indexOf(" ");
        String originalRange = ranges.substring(0, indexOfSpace);
        String patchedRangeOnward = ranges.substring(indexOfSpace + 2);
        int indexOfAt = patchedRangeOnward.indexOf("@");
        String patchedRange = patchedRangeOnward.substring(0, indexOfAt);
        System.out.println(patchedRange);
        String[] originalRangeParts = originalRange.split(",");
        String[] patchedRangeParts = patchedRange.split(",");
        originalLineNumber = Integer.parseInt(originalRangeParts[0]);
        patchedLineNumber = Integer.parseInt(patchedRangeParts[0]);
        offset = 0;
      } else if (line.startsWith(" ")) {
        // Unmodified line, safe to ignore
      } else if (line.startsWith("+")) {
        // Line numbers are 1-based, so start 4 inserts at index 3; each addition advances
        // patchedLineNumber so consecutive additions keep their order.
        stringList.add((patchedLineNumber - 1) + offset, line.substring(1));
        patchedLineNumber++;
      } else if (line.startsWith("-")) {
        System.out.println(patchedLineNumber + " " + line);
        // Removes at index patchedLineNumber without advancing it, and offset then shifts later
        // insertions in this hunk by one.
        stringList.remove(patchedLineNumber);
        offset = 1;
      }
      originalLineNumber++;
    }
    for (String s : stringList) {
      System.out.println(s);
    }
    return String.join("\n", stringList);
  }

  @Override
  public String patchFile(Path path, Path patch) {
    try {
      return patchString(Files.readString(path), Files.readString(patch));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String patchFile(Path path, String patch) {
    try {
      return patchString(Files.readString(path), patch);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static List<Path> collectFilesRecursively(Path directory) throws IOException {
    List<Path> fileList = new ArrayList<>();
    Files.walk(directory)
            .filter(Files::isRegularFile)
            .forEach(fileList::add);
    return fileList;
  }

  @Override
  public void patchDirectory(Path original, Path patches, Path output) {
    List<Path> originalFiles = null;
    try {
      originalFiles = collectFilesRecursively(original);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    List<Path> patchFiles = null;
    try {
      patchFiles = collectFilesRecursively(patches);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    List<Path> dirARelative = new ArrayList<>();
    List<Path> dirBRelative = new ArrayList<>();
    for (Path dirAFile : originalFiles) {
      dirARelative.add(original.relativize(dirAFile));
    }
    for (Path dirBFile : patchFiles) {
      dirBRelative.add(patches.relativize(dirBFile));
    }
    // Example: a/b.txt is kept only if a/b.txt.patch exists in the patch tree; originals without
    // one are not written to output.
    List<Path> patchedPaths = dirARelative.stream().filter(relativePath -> {
      String oFileName = relativePath.getFileName().toString();
      oFileName = oFileName + ".patch";
      return dirBRelative.contains(relativePath.resolveSibling(oFileName));
    }).toList();
    for (Path path : patchedPaths) {
      Path outputPath = output.resolve(path);
      outputPath.toFile().getParentFile().mkdirs();
      try {
        Files.writeString(outputPath,
                patchFile(original.resolve(path), patches.resolve(path.resolveSibling(path.getFileName() + ".patch"))));
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
