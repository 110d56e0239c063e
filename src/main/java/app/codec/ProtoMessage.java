/*
 * Serves as the base for messages that subclasses serialize field by field. Each subclass reports
 * its size, writes its fields through a CodedWriter and reads them back from an InputReader;
 * toByteArray and parseFrom wrap those calls for plain byte arrays. Static helpers compare lists
 * and maps with the shared comparator, hash strings and read system properties. Others convert a
 * ByteBuffer to one that fully spans its array, and track the current network identifier in the
 * static netIdentifier.
 */
package app.codec;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import logging.Logger2;

public abstract class ProtoMessage {
   public static final com.xiaomi.push.service.f0_2 comparator = new com.xiaomi.push.service.f0_2(8);
   public static String netIdentifier = null;
   public static int netType = -1;
   public static boolean initialized = false;
   public static SharedInfo sharedInfo = null;

   public abstract int getCachedSize();

   public abstract ProtoMessage mergeFrom(InputReader reader);

   public abstract void writeFields(proto.CodedWriter writer) throws IOException;

   public abstract int computeSize();

   public byte[] toByteArray() {
      int size = this.computeSize();
      byte[] data = new byte[size];
      // computeSize must run first, because writeTo requires writeFields to fill exactly that many
      // bytes.
      this.writeTo(data, 0, size);
      return data;
   }

   public void writeTo(byte[] data, int offset, int length) {
      try {
         // The writer is pointed straight at the caller's array range, with no byte buffer behind
         // it.
         proto.CodedWriter writer = new proto.CodedWriter(0);
         writer.byteBuffer = null;
         writer.buffer = data;
         writer.position = offset;
         writer.limit = offset + length;
         this.writeFields(writer);
         // Space left over means writeFields wrote fewer bytes than length promised.
         if (writer.limit - writer.position != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
         }
      } catch (IOException e) {
         throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).");
      }
   }

   public void parseFrom(int offset, int length, byte[] data) {
      try {
         try {
            InputReader reader = new InputReader(data, offset, length);
            this.mergeFrom(reader);
            // A nonzero last tag after merging means an end-group tag was left unmatched.
            if (reader.lastTag != 0) {
               throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
            }
            return;
         } catch (InvalidProtocolBufferException e) {
            throw e;
         } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
         }
      } catch (Throwable thrown) {
         // Any throwable, including the InvalidProtocolBufferException above, reaches the caller
         // as it is.
         throw sneakyThrow(thrown);
      }
   }

   public static int compareInts(int first, int second) {
      if (first < second) {
         return -1;
      } else if (second < first) {
         return 1;
      } else {
         return 0;
      }
   }

   public static int compareLongs(long first, long second) {
      if (first < second) {
         return -1;
      } else if (second < first) {
         return 1;
      } else {
         return 0;
      }
   }

   public static int compareLists(List first, List second) {
      // Sizes decide first, so [1, 2] sorts before [1, 2, 3] without comparing elements; equal
      // sizes fall through to pairwise comparison in iteration order.
      int result = compareInts(first.size(), second.size());
      if (result != 0) {
         return result;
      } else {
         Iterator firstIterator = first.iterator();
         Iterator secondIterator = second.iterator();

         while(firstIterator.hasNext() && secondIterator.hasNext()) {
            int compare = comparator.compare(firstIterator.next(), secondIterator.next());
            if (compare != 0) {
               return compare;
            }
         }

         return 0;
      }
   }

   public static int compareMaps(Map first, Map second) {
      int result = compareInts(first.size(), second.size());
      if (result != 0) {
         return result;
      } else {
         // Both maps are copied into TreeMaps ordered by the shared comparator, so entries are
         // paired by sorted key rather than by each map's own order; keys are compared before
         // values.
         TreeMap sortedFirst = new TreeMap(comparator);
         sortedFirst.putAll(first);
         Iterator firstIterator = sortedFirst.entrySet().iterator();
         TreeMap sortedSecond = new TreeMap(comparator);
         sortedSecond.putAll(second);
         Iterator secondIterator = sortedSecond.entrySet().iterator();

         while(firstIterator.hasNext() && secondIterator.hasNext()) {
            Map.Entry firstEntry = (Map.Entry)firstIterator.next();
            Map.Entry secondEntry = (Map.Entry)secondIterator.next();
            result = comparator.compare(firstEntry.getKey(), secondEntry.getKey());
            if (result != 0) {
               return result;
            }

            result = comparator.compare(firstEntry.getValue(), secondEntry.getValue());
            if (result != 0) {
               return result;
            }
         }

         return 0;
      }
   }

   public static int compareBooleans(boolean first, boolean second) {
      // false sorts before true.
      return Boolean.valueOf(first).compareTo(second);
   }

   /**
    * Returns null when MD5 is unavailable; the text is turned into bytes with the platform default
    * charset.
    */
   public static String md5(String text) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         return null;
      }

      StringBuffer buffer = new StringBuffer();
      digest.update(text.getBytes());
      byte[] hash = digest.digest();

      for(int index = 0; index < hash.length; ++index) {
         byte value = hash[index];
         // Unsigned value of the byte.
         int unsigned = (value & 0x7f) + (value < 0 ? 128 : 0);
         // For example, byte -1 gives 127 + 128 = 255, written as ff, and byte 10 gives 0a because
         // of the leading zero.
         buffer.append((unsigned < 16 ? "0" : "") + Integer.toHexString(unsigned).toLowerCase());
      }

      return buffer.toString();
   }

   public static String getSystemProperty(String key, String defaultValue) {
      try {
         // The method is looked up by reflection; any failure, such as a missing class or method,
         // is logged and yields defaultValue.
         return (String)ReflectUtils.forName(null, "android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
      } catch (Exception e) {
         Logger2.debug("SystemProperties.get: " + e);
         return defaultValue;
      }
   }

   public static ByteBuffer toHeapBuffer(ByteBuffer buffer) {
      // A buffer that fully spans its array from index 0 is returned as is. Any other buffer has
      // its remaining bytes copied into a new array, and the source's position is left unchanged.
      if (!isHeapBuffer(buffer)) {
         byte[] bytes;
         if (isHeapBuffer(buffer)) {
            bytes = buffer.array();
         } else {
            bytes = new byte[buffer.remaining()];
            if (buffer.hasArray()) {
               int remaining = buffer.remaining();
               byte[] array = buffer.array();
               int arrayOffset = buffer.arrayOffset();
               System.arraycopy(array, buffer.position() + arrayOffset, bytes, 0, remaining);
            } else {
               // duplicate() reads the bytes without moving the original buffer's position.
               buffer.duplicate().get(bytes);
            }
         }

         buffer = ByteBuffer.wrap(bytes);
      }

      return buffer;
   }

   public static boolean isHeapBuffer(ByteBuffer buffer) {
      // True only when the array holds exactly the buffer's contents, as with capacity 16,
      // position 0, remaining 16 and array offset 0.
      return buffer.hasArray() && buffer.position() == 0 && buffer.arrayOffset() == 0 && buffer.remaining() == buffer.capacity();
   }

   /**
    * Returns 0 for type 0, 1 for types 1 and 6, and -1 for any other type, a missing network or an
    * exception. Each path records a matching identifier.
    */
   public static int updateNetType() {
      try {
         NetworkInfo info = NetworkUtils.getNetworkInfo();
         if (info != null) {
            if (info.getType() == 0) {
               String name = info.getName();
               // A usable name gets an "M-" prefix; an empty or "UNKNOWN" name clears the
               // identifier.
               setNetIdentifier(!TextUtils.isEmpty(name) && !"UNKNOWN".equalsIgnoreCase(name) ? "M-" + name : null);
               return 0;
            }

            if (info.getType() != 1 && info.getType() != 6) {
               setNetIdentifier(null);
               return -1;
            }

            // Wi-Fi is passed as a marker rather than as an actual identifier.
            setNetIdentifier("WIFI-ID-UNKNOWN");
            return 1;
         }

         setNetIdentifier(null);
         return -1;
      } catch (Exception e) {
         Logger2.error("DisconnectStatsHelper getNetType occurred error: " + e.getMessage());
         setNetIdentifier(null);
         return -1;
      }
   }

   public static synchronized void setNetIdentifier(String identifier) {
      // The marker itself is never stored: it either leaves the current value in place or clears
      // it.
      if ("WIFI-ID-UNKNOWN".equals(identifier)) {
         String current = netIdentifier;
         // A known Wi-Fi identifier is kept.
         if (current == null || !current.startsWith("W-")) {
            netIdentifier = null;
         }
      } else {
         netIdentifier = identifier;
      }

      List items = PendingList.items;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
