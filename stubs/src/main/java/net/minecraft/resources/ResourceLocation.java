package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceLocation. */
public class ResourceLocation {

    private final String namespace;
    private final String path;

    /**
     * No validity check here; Minecraft's constructor throws on invalid characters.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
