package com.valnovio.diff.impl;

import java.util.ArrayList;
import java.util.List;

class DiffInfoSimplifier {
  /**
   * Splits the changes into hunks at each UNCHANGED entry. Empty bundles, such as those from
   * adjacent unchanged entries, are filtered out.
   */
  public static List<DiffInfoBundle> simplify(List<DiffInfo> diffInfos) {
    List<DiffInfoBundle> difference = new ArrayList<>();
    // Starts with one bundle so that changes before any unchanged entry have somewhere to go.
    DiffInfoBundle bundle = new DiffInfoBundle();
    difference.add(bundle);
    for (DiffInfo diffInfo : diffInfos) {
      if (diffInfo.type() == DiffInfo.Type.UNCHANGED) {
        // Bundle each difference section
        // The DiffInfo with UNCHANGED type is merely to let us know
        // that there's an unchanged section. We don't need that, we
        // only care about changed lines.
        bundle = new DiffInfoBundle();
        difference.add(bundle);
        continue;
      }
      bundle.add(diffInfo);
    }
    if (difference.get(difference.size() - 1).firstDiffInfo == null) {
      // The last bundle received no changed lines, so drop it.
      difference.remove(bundle);
    }
    return difference.stream().filter(it -> it.firstDiffInfo != null).toList();
  }
}
