/*
 * Gives indexed access to elements, with size, length and getLength all delegating to getSize.
 */
package com.valnovio.diff.impl;

public interface Lengthable {
  public int getSize();

  public default int size() {
    return getSize();
  }

  public default int length() {
    return getSize();
  }

  public default int getLength() {
    return getSize();
  }

  Object getElemOf(int index);


}
