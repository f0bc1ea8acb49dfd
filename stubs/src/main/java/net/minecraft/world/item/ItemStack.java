// Stand-in for Minecraft 1.20.1's ItemStack: an item id and a count.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new ResourceLocation("air"), 0);

    private final ResourceLocation item;
    private int count;

    public ItemStack(ResourceLocation item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Any id whose path is air counts; Minecraft checks the air item.
     */
    public boolean m_41619_() { return count <= 0 || item.m_135815_().equals("air"); }

    public ResourceLocation item() { return item; }

    public void shrink(int by) { count -= by; }
}
