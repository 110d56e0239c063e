/*
 * List of strings whose backing ArrayList may hold String, l_2 or byte[] elements. get converts
 * the stored value to a String and writes it back only when bs.k() or u2_2.a.c accepts it, so
 * later reads of that slot skip conversion. remove and set convert the old value without storing
 * it. B and J expose the raw elements, and addAll goes through B so another a1_2's elements are
 * copied unconverted.
 */
package com.google.protobuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class z0_2 extends d_2 implements a1_2, RandomAccess {

  static {
    new z0_2(10).a = false;
  }

  public final ArrayList b;

  public z0_2(final int initialCapacity) {
    this(new ArrayList(initialCapacity));
  }

  public z0_2(ArrayList list) {
    this.b = list;
  }

  @Override
  public final List B() {
    return Collections.unmodifiableList(b);
  }

  @Override
  public final a1_2 D() {
    // When the inherited flag a is true, wraps this list in o2_2; otherwise returns this list
    // itself.
    return a ? new o2_2(this) : this;
  }

  @Override
  public final Object J(int index) {
    return b.get(index);
  }

  @Override
  public final void add(int index, Object element) {
    // A non-String element fails this cast before the list is changed.
    String s = (String) element;
    a();
    b.add(index, s);
    modCount++;
  }

  @Override
  public final boolean addAll(Collection c) {
    return addAll(b.size(), c);
  }

  @Override
  public final boolean addAll(int index, Collection c) {
    a();

    c = c instanceof a1_2 ? ((a1_2) c).B() : c;
    boolean ret = b.addAll(index, c);
    modCount++;
    return ret;
  }

  @Override
  public final u0_2 b(int capacity) {
    if (capacity < b.size()) {
      throw new IllegalArgumentException();
    }
    ArrayList newList = new ArrayList(capacity);
    newList.addAll(b);
    return new z0_2(newList);
  }

  @Override
  public final void clear() {
    a();
    b.clear();
    modCount++;
  }

  @Override
  public final Object get(int index) {
    Object o = b.get(index);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof l_2) {
      l_2 bs = (l_2) o;
      String s = bs.p();
      if (bs.k()) {
        // The write-back replaces the element without touching modCount.
        b.set(index, s);
      }
      return s;
    } else {
      // Any element that is neither a String nor an l_2 is taken to be a byte[] and decoded with
      // the charset v0_2.a.
      byte[] ba = (byte[]) o;
      String s = new String(ba, v0_2.a);
      if (u2_2.a.c(0, ba.length, ba)) {
        b.set(index, s);
      }
      return s;
    }
  }

  /**
   * Stores the l_2 as is; it is decoded only when read.
   */
  @Override
  public final void h(l_2 element) {
    a();
    b.add(element);
    modCount++;
  }

  @Override
  public final Object remove(int index) {
    a();
    Object o = b.remove(index);
    modCount++;
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof l_2) {
      return ((l_2) o).p();
    } else {
      byte[] ba = (byte[]) o;
      return new String(ba, v0_2.a);
    }
  }

  @Override
  public final Object set(int index, Object element) {
    String s = (String) element;
    a();
    Object o = b.set(index, s);
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof l_2) {
      return ((l_2) o).p();
    } else {
      byte[] ba = (byte[]) o;
      return new String(ba, v0_2.a);
    }
  }

  @Override
  public final int size() {
    return b.size();
  }
}
