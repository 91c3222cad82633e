/*
 * Holds one diff line with its content, its line numbers in inputs A and B, and a type whose
 * string form is the line's one-character prefix.
 */
package com.valnovio.diff.impl;

public record DiffInfo(Object object, int lineNumberA, int lineNumberB, Type type) {
  @Override
  public String toString() {
    return type.toString() + object + " >> " + lineNumberA + " " + lineNumberB;
  }



  public enum Type {
    UNCHANGED, ADDITION, DELETION;

    @Override
    public String toString() {
      return switch (this) {
        case ADDITION -> "+";
        case DELETION -> "-";
        case UNCHANGED -> " ";
      };
    }
  }
}
