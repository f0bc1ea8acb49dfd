// Stand-in for Minecraft 1.20.1's EntityType: an id and a body size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Only id and size; Minecraft's type also holds the entity factory, category and tracking
 * settings.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> PIG = new EntityType<>("pig", 0.9f, 0.9f);
    public static final EntityType<Entity> ITEM = new EntityType<>("item", 0.25f, 0.25f);
    public static final EntityType<Entity> ARMOR_STAND = new EntityType<>("armor_stand", 0.5f, 1.975f);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", 0.6f, 1.8f);

    private final ResourceLocation id;
    private final float width;
    private final float height;

    private EntityType(String name, float width, float height) {
        this.id = new ResourceLocation(name);
        this.width = width;
        this.height = height;
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tag.contains(id); }

    public ResourceLocation id() { return id; }

    public float width() { return width; }

    public float height() { return height; }
}
