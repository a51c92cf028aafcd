// Stand-in for the host (Minecraft): an NBT compound, with the binary form that saved data is written in.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class CompoundTag implements Tag {
    // Values are Byte, Integer, Long, Float, Double, int[] or CompoundTag.
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /**
     * A type of 99 never matches here, while in the game 99 matches any numeric tag.
     */
    public boolean contains(String key, int type) {
        Object value = values.get(key);
        return value != null && typeOf(value) == type;
    }

    public void remove(String key) {
        values.remove(key);
    }

    /**
     * Returns the tag just stored; the game's put returns the tag the key held before, or null.
     */
    public Tag put(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        values.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof int[] array && array.length == 4;
    }

    public UUID getUUID(String key) {
        int[] a = (int[]) values.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Number number && number.byteValue() != 0;
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number number ? number.longValue() : 0L;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Number number ? number.floatValue() : 0.0F;
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Number number ? number.doubleValue() : 0.0D;
    }

    /** Like the game, a missing or mistyped key gives a new empty compound that is not stored. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy()
                : value instanceof int[] array ? array.clone() : value));
        return copy;
    }

    /**
     * Values print in plain Java form, without the type suffixes such as 1b or 5L that the game's
     * SNBT text uses.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        values.forEach((key, value) -> builder.append(builder.length() > 1 ? "," : "").append(key).append(':')
                .append(value instanceof int[] array ? java.util.Arrays.toString(array) : value));
        return builder.append('}').toString();
    }

    private static int typeOf(Object value) {
        return switch (value) {
            case Byte b -> TAG_BYTE;
            case Integer i -> TAG_INT;
            case Long l -> TAG_LONG;
            case Float f -> TAG_FLOAT;
            case Double d -> TAG_DOUBLE;
            case int[] a -> TAG_INT_ARRAY;
            default -> TAG_COMPOUND;
        };
    }

    /** Writes the entries, each as its type id, name and payload, ended by a 0 byte. */
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            out.writeByte(typeOf(value));
            out.writeUTF(entry.getKey());
            switch (value) {
                case Byte b -> out.writeByte(b);
                case Integer i -> out.writeInt(i);
                case Long l -> out.writeLong(l);
                case Float f -> out.writeFloat(f);
                case Double d -> out.writeDouble(d);
                case int[] array -> {
                    out.writeInt(array.length);
                    for (int i : array) out.writeInt(i);
                }
                default -> ((CompoundTag) value).write(out);
            }
        }
        out.writeByte(0);
    }

    /**
     * Only the seven tag types above are read and any other id throws; the game reads every NBT
     * type and caps nesting depth and size, which this read does not.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            Object value = switch (type) {
                case TAG_BYTE -> in.readByte();
                case TAG_INT -> in.readInt();
                case TAG_LONG -> in.readLong();
                case TAG_FLOAT -> in.readFloat();
                case TAG_DOUBLE -> in.readDouble();
                case TAG_INT_ARRAY -> {
                    int[] array = new int[in.readInt()];
                    for (int i = 0; i < array.length; i++) array[i] = in.readInt();
                    yield array;
                }
                case TAG_COMPOUND -> read(in);
                default -> throw new IOException("Unknown tag type " + type);
            };
            tag.values.put(key, value);
        }
        return tag;
    }
}
