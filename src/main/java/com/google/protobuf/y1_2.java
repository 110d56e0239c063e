/*
 * Growable list backed by the array b, of which only the first c slots are elements; the array may
 * be longer than c. Every mutator calls the inherited a() first and bumps modCount. Reads go
 * through the bounds check c(), which tests against c rather than the array length.
 */
package com.google.protobuf;

import java.util.Arrays;
import java.util.RandomAccess;

public final class y1_2 extends d_2 implements RandomAccess {
  /**
   * Shared empty instance; its static block clears the inherited a field.
   */
  public static final y1_2 d = new y1_2(0, new Object[0]);

  static {
    d.a = false;
  }

  public Object[] b;
  public int c;

  public y1_2(int size, Object[] array) {
    this.b = array;
    this.c = size;
  }
  
  @Override
  public final boolean add(Object e) {
    a();
    if (c == b.length) {
      // Grows by about half plus one, so a capacity of 0 becomes 1 and 10 becomes 16.
      int length = c * 3 / 2 + 1;
      this.b = Arrays.copyOf(b, length);
    }

    b[c++] = e;
    modCount++;
    return true;
  }

  @Override
  public final u0_2 b(int minimumCapacity) {
    if (minimumCapacity < c) {
      throw new IllegalArgumentException();
    }
    Object[] newArray = Arrays.copyOf(b, minimumCapacity);
    return new y1_2(c, newArray);
  }

  public final void c(int index) {
    if (index < 0 || index >= c) {
      throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + c);
    }
  }

  @Override
  public final Object get(int index) {
    c(index);
    return b[index];
  }

  @Override
  public final Object remove(int index) {
    a();
    c(index);
    Object value = b[index];

    int numMoved = c - index - 1;
    if (numMoved > 0) {
      System.arraycopy(b, index + 1, b, index, numMoved);
    }
    c--;
    modCount++;
    return value;
  }

  @Override
  public final Object set(int index, Object element) {
    a();
    c(index);
    Object toReturn = b[index];
    b[index] = element;
    modCount++;
    return toReturn;
  }

  @Override
  public final int size() {
    return c;
  }

  @Override
  public final void add(int index, Object element) {
    a();
    // An index equal to c is allowed and appends at the end.
    if (index < 0 || index > c) {
      throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + c);
    }

    if (c < b.length) {
      System.arraycopy(b, index, b, index + 1, c - index);
    } else {
      int length = c * 3 / 2 + 1;
      Object[] newArray = new Object[length];

      System.arraycopy(b, 0, newArray, 0, index);
      System.arraycopy(b, index, newArray, index + 1, c - index);
      this.b = newArray;
    }

    b[index] = element;
    c++;
    modCount++;
  }
}
