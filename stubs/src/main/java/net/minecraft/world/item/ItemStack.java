package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack. An empty stack is no item at all. */
public class ItemStack {

    private final Items item;
    public int count;

    public ItemStack(Items item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_150930_(Items other) {
        return count > 0 && item == other;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }
}
