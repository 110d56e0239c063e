/*
 * Holds four optional settings fields and converts them to and from the protobuf wire format. Each
 * has-flag records whether its field was read or set, and writeFields and computeSize include only
 * flagged fields. getCachedSize computes the byte size once and then reuses the stored value.
 */
package app.codec;

import java.io.IOException;

import proto.CodedWriter;

public final class SettingsMessage extends ProtoMessage {
    /**
     * Encoded byte size, or -1 until computeSize has run; changing a field does not reset it, so
     * computeSize must run again for getCachedSize to reflect edits.
     */
    public int cachedSize;

    public boolean hasDesc;

    public boolean hasEnabled;

    public boolean hasName;

    public boolean hasTag;

    public String name;

    public String desc;

    public boolean enabled;

    public String tag;

    public SettingsMessage() {
        enabled = false;
        name = "";
        desc = "";
        tag = "";
        cachedSize = -1;
    }

    @Override
    public final int getCachedSize() {
        if (cachedSize < 0) {
            computeSize();
        }
        return cachedSize;
    }

    @Override
    public final ProtoMessage mergeFrom(InputReader reader) {
        while (true) {
            // A tag of 0 marks the end of input. Each tag packs (field << 3) | wireType, so 8 is
            // field 1 as a varint and 18, 26 and 34 are fields 2, 3 and 4 as length-delimited
            // strings.
            int tag = reader.readTag();
            if (tag == 0) {
                break;
            }

            switch (tag) {
                case 8:
                    // Any nonzero varint decodes as true.
                    boolean enabled = reader.readRawVarint() != 0;
                    this.hasEnabled = true;
                    this.enabled = enabled;
                    break;
                case 18:
                    String name = reader.readString();
                    this.hasName = true;
                    this.name = name;
                    break;
                case 26:
                    String desc = reader.readString();
                    this.hasDesc = true;
                    this.desc = desc;
                    break;
                case 34:
                    String tag2 = reader.readString();
                    this.hasTag = true;
                    this.tag = tag2;
                    break;
                default:
                    // Unknown fields are skipped; if skipField reports failure, parsing stops and
                    // the fields read so far are kept.
                    if (!reader.skipField(tag)) {
                        return this;
                    }
            }
        }

        return this;
    }

    @Override
    public final void writeFields(CodedWriter writer) throws IOException {
        if (hasEnabled) {
            // Field 1 with wire type 0 (varint), matching case 8 in mergeFrom.
            writer.writeTag(1, 0);
            writer.writeVarint(enabled ? 1 : 0);
        }
        if (hasName) {
            writer.writeString(2, name);
        }
        if (hasDesc) {
            writer.writeString(3, desc);
        }
        if (hasTag) {
            writer.writeString(4, tag);
        }
    }

    @Override
    public final int computeSize() {
        int size = 0;
        if (hasEnabled) {
            // A boolean varint always takes one byte, so field 1 costs its tag size plus 1; plain
            // assignment works because size is still 0 here.
            size = CodedWriter.computeTagSize(1) + 1;
        }
        if (hasName) {
            size += CodedWriter.computeStringSize(2, name);
        }
        if (hasDesc) {
            size += CodedWriter.computeStringSize(3, desc);
        }
        if (hasTag) {
            size += CodedWriter.computeStringSize(4, tag);
        }
        this.cachedSize = size;
        return size;
    }
}
