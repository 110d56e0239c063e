/*
 * Builds one schema object per message class and caches it for the life of the process, shared
 * through the singleton c. On a cache miss, a() checks the class type and asks the holder a's f1_2
 * lookup for the class's z1_2 info. It then picks s1_2 or r1_2.D from bits 1 and 2 of the decoded
 * info flags and from whether the class is a k0_2. Concurrent misses may each build a schema, but
 * putIfAbsent makes every caller get the first one stored.
 */
package com.google.protobuf;

import java.util.concurrent.ConcurrentHashMap;

public final class x1_2 {
  public static final x1_2 c = new x1_2();
  public final ConcurrentHashMap b = new ConcurrentHashMap<>();
  public final g1_2 a;

  public x1_2() {
    this.a = new g1_2();
  }

  public final a2_2 a(Class messageType) {
    v0_2.a(messageType, "messageType");
    ConcurrentHashMap cache = b;
    // A hit returns without building anything; null means no schema is cached yet for this class.
    a2_2 schema = (a2_2) cache.get(messageType);
    if (schema != null) {
      return schema;
    }
    g1_2 holder = a;
    if (!k0_2.class.isAssignableFrom(messageType)) {
      Class generatedMessageClass = b2_2.a;
      // When b2_2.a is null, classes that are not k0_2 pass without further checking.
      if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
        throw new IllegalArgumentException("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
      }
    }
    z1_2 info = ((f1_2) holder.a).a(messageType);
    int flags = info.d;
    o1_2 defaultInstance = info.a;
    // The low bits of the info flags choose the schema kind and the helpers it is built with.
    if ((flags & 2) == 2) {
      // Bit 2 is tested before bit 1, so when bit 2 is set, bit 1 has no effect on the result.
      if (k0_2.class.isAssignableFrom(messageType)) {
        schema = new s1_2(b2_2.d, a0_2.a, defaultInstance);
      } else {
        l2_2 unknownFieldSchema = b2_2.b;
        z_2 extensionSchema = a0_2.b;
        if (extensionSchema == null) {
          throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
        schema = new s1_2(unknownFieldSchema, extensionSchema, defaultInstance);
      }
    } else if (k0_2.class.isAssignableFrom(messageType)) {
      // Bit 1 decides whether the extension helper a0_2.a is passed or null.
      if ((flags & 1) == 1) {
        schema = r1_2.D(info, u1_2.b, d1_2.b, b2_2.d, a0_2.a, l1_2.b);
      } else {
        schema = r1_2.D(info, u1_2.b, d1_2.b, b2_2.d, null, l1_2.b);
      }
    } else if ((flags & 1) == 1) {
      l2_2 unknownFieldSchema = b2_2.b;
      z_2 extensionSchema = a0_2.b;
      if (extensionSchema == null) {
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
      }
      schema = r1_2.D(info, u1_2.a, d1_2.a, unknownFieldSchema, extensionSchema, l1_2.a);
    } else {
      schema = r1_2.D(info, u1_2.a, d1_2.a, b2_2.c, null, l1_2.a);
    }
    // A racing thread may have stored its schema first; that schema is returned and this one is
    // dropped.
    a2_2 previous = (a2_2) cache.putIfAbsent(messageType, schema);
    return previous != null ? previous : schema;
  }
}
