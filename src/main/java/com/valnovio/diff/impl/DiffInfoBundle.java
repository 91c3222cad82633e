/*
 * Collects the changed lines of one hunk: add counts additions and deletions and remembers the
 * first line, and toFancyString turns those into a header followed by the prefixed lines.
 */
package com.valnovio.diff.impl;

import java.util.ArrayList;

class DiffInfoBundle extends ArrayList<DiffInfo> {
  DiffInfo firstDiffInfo;
  private DiffInfo prevDiffInfo;

  @Override
  public boolean add(DiffInfo diffInfo) {
    if (diffInfo.type() == DiffInfo.Type.ADDITION) additions++;
    else if (diffInfo.type() == DiffInfo.Type.DELETION) removals++;
    // prevDiffInfo is null only before the first add, so firstDiffInfo is set once and keeps the
    // hunk's start.
    if (prevDiffInfo == null) firstDiffInfo = diffInfo;
    this.prevDiffInfo = diffInfo;
    return super.add(diffInfo);
  }

  public DiffInfo prev() {
    return prevDiffInfo;
  }

  // Renders a hunk: "@@ -(first line A),(removals) +(first line B),(additions) @@",
  // followed by each line prefixed with its type marker.

  int additions, removals;
  public String toFancyString() {
    StringBuilder stringBuilder = new StringBuilder();
    // Example: a first line at A 3, B 4 with 2 removals and 1 addition gives "@@ -3,2 +4,1 @@"; an
    // empty bundle has no firstDiffInfo to read.
    stringBuilder.append("@@ -").append(firstDiffInfo.lineNumberA()).append(",").append(removals).append(" +").append(firstDiffInfo.lineNumberB()).append(",").append(additions).append(" @@\n");
    for (DiffInfo diffInfo : this) {
      String diffString = diffInfo.type().toString() + diffInfo.object();
      stringBuilder.append(diffString +  "\n");
    }
    return stringBuilder.toString();
  }



}
