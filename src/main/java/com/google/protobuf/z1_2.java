package com.google.protobuf;

public final class z1_2 {
  public final int d;
  public final o1_2 a;
  public final String b;
  public final Object[] c;

  public z1_2(
      o1_2 defaultInstance, String info, Object[] objects) {
    this.a = defaultInstance;
    this.b = info;
    this.c = objects;

    char first = info.charAt(0);
    if (first < 0xD800) {
      this.d = first;
      return;
    }

    // Chars at or above 0xD800 carry 13 bits each; the first char below it ends the value.
    int flags = first & 0x1FFF;
    int bits = 13;
    int index = 1;
    char ch;
    while ((ch = info.charAt(index++)) >= 0xD800) {
      flags |= (ch & 0x1FFF) << bits;
      bits += 13;
    }
    // Example: 0xD801 then 0x0002 gives 1 | (2 << 13) = 16385.
    flags |= ch << bits;
    this.d = flags;
  }
}
