package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

/** Stand-in for Minecraft's FriendlyByteBuf over a netty buffer. */
public class FriendlyByteBuf {

    /**
     * Wraps the netty buffer, whereas Minecraft's FriendlyByteBuf extends ByteBuf itself.
     */
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public int readInt() {
        return source.readInt();
    }
}
