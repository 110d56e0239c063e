/*
 * Holds an enabled flag and three integers as a message that serializes only the fields whose
 * presence flag is set. computeSize and writeFields walk the same flags in the same order, so the
 * size they report matches the bytes written. mergeFrom sets each value together with its flag as
 * the tag is read.
 */
package app.codec;

import java.io.IOException;

public final class NetworkConfig extends ProtoMessage {
   public boolean hasEnabled;
   public boolean hasTimeout;
   public boolean hasRetries;
   public boolean hasLimit;
   public boolean enabled = false;
   public int timeout = 0;
   public int retries = 0;
   public int limit = 0;
   /**
    * -1 means no size has been computed yet. computeSize stores each result here and getCachedSize
    * reuses it, so field changes made after a size is cached show up only once computeSize runs
    * again.
    */
   public int cachedSize = -1;

   @Override
   public final int getCachedSize() {
      if (this.cachedSize < 0) {
         this.computeSize();
      }

      return this.cachedSize;
   }

   @Override
   public final void writeFields(proto.CodedWriter writer) throws IOException {
      if (this.hasEnabled) {
         // The flag goes out as a single raw byte under field 1 with wire type 0, which is why
         // computeSize adds exactly 1 after the tag size.
         int value = this.enabled ? 1 : 0;
         writer.writeTag(1, 0);
         writer.writeRawByte(value);
      }

      if (this.hasTimeout) {
         writer.writeInt32(3, this.timeout);
      }

      if (this.hasRetries) {
         writer.writeInt32(4, this.retries);
      }

      if (this.hasLimit) {
         writer.writeInt32(5, this.limit);
      }

   }

   @Override
   public final int computeSize() {
      int size;
      if (this.hasEnabled) {
         size = proto.CodedWriter.computeTagSize(1) + 1;
      } else {
         size = 0;
      }

      if (this.hasTimeout) {
         size += proto.CodedWriter.computeInt32Size(3, this.timeout);
      }

      if (this.hasRetries) {
         size += proto.CodedWriter.computeInt32Size(4, this.retries);
      }

      if (this.hasLimit) {
         size += proto.CodedWriter.computeInt32Size(5, this.limit);
      }

      this.cachedSize = size;
      return size;
   }

   @Override
   public final ProtoMessage mergeFrom(InputReader reader) {
      while(true) {
         int tag = reader.readTag();
         if (tag == 0) {
            return this;
         }

         // Each tag is the field number times 8 plus the wire type: field 1 as a varint is 8, and
         // fields 3, 4 and 5 are 24, 32 and 40.
         if (tag != 8) {
            if (tag == 24) {
               int value = reader.readInt32();
               this.hasTimeout = true;
               this.timeout = value;
            } else if (tag == 32) {
               int value = reader.readInt32();
               this.hasRetries = true;
               this.retries = value;
            } else if (tag == 40) {
               int value = reader.readInt32();
               this.hasLimit = true;
               this.limit = value;
            } else if (!reader.skipField(tag)) {
               return this;
            }
         } else {
            // Any nonzero value counts as true.
            boolean value = reader.readInt32() != 0;
            this.hasEnabled = true;
            this.enabled = value;
         }
      }
   }
}
