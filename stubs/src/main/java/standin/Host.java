// Stand-in for the game that loads the mod (Forge on a Minecraft 1.20.1 client with its integrated
// server): it starts, ticks, acts and stops as the game would, so the example and the tests can
// play the host's part and read what was recorded. Nothing here does the mod's work.
package standin;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.ClientConnection;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    public static final ResourceLocation ENDER_EYE = new ResourceLocation("ender_eye");
    private static final int WIDTH = 854;
    private static final int HEIGHT = 480;
    private static final int GUI_SCALE = 2;
    private static final double FOV = 70.0;

    public final Path folder;
    public final IEventBus modBus = new EventBus();
    public final Minecraft client;
    public final ClasspathResources assets = new ClasspathResources("assets");
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new java.util.LinkedHashMap<>();
    private final Queue<Runnable> clientWork = new ArrayDeque<>();

    public MinecraftServer server;
    public ServerPlayer player;
    /** The FOV and camera angles the last frame's viewport events left. */
    public double fov;
    public float pitch;
    public float roll;
    /** What the last frame's block entity renderers drew, by render type. */
    public final MultiBufferSource.Recorder buffers = new MultiBufferSource.Recorder();
    /** What the last frame's GUI pass drew. */
    public GuiGraphics gui;

    /** Loads the mod as Forge does on a physical client, then opens a world with a player in it. */
    public Host(Path folder, Class<?> modClass) {
        this.folder = folder;
        FMLEnvironment.dist = Dist.CLIENT;
        FMLJavaModLoadingContext.set(modBus);
        ModList.scan();
        if (modClass.getAnnotation(Mod.class) == null) throw new IllegalArgumentException(modClass + " is not a @Mod");
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mod construction failed", e);
        }
        reloadConfigs();
        // A single event for all registries; Forge posts one RegisterEvent per registry.
        modBus.post(new RegisterEvent());

        client = new Minecraft(new Window(WIDTH, HEIGHT, GUI_SCALE), assets);
        modBus.post(new RegisterParticleProvidersEvent(client.f_91061_));
        RegisterClientReloadListenersEvent listeners = new RegisterClientReloadListenersEvent();
        modBus.post(listeners);
        reloadListeners.addAll(listeners.listeners());
        EntityRenderersEvent.RegisterRenderers renderersEvent = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderersEvent);
        // Built once here; the game builds its block entity renderers again on every resource
        // reload.
        renderersEvent.renderers().forEach((type, provider) ->
                renderers.put(type, provider.m_173570_(new BlockEntityRendererProvider.Context())));
        reloadResources();
        openWorld(folder.resolve("world"));
    }

    /** Reads every registered config file from the config folder again, as a file change does. */
    public void reloadConfigs() {
        for (ModConfig config : ModLoadingContext.get().configs()) config.load(folder.resolve("config"));
    }

    /** A resource reload: language, tags, particle sprites, shaders and the reload listeners. */
    public void reloadResources() {
        try {
            Language.load(assets);
            TagLoader.load(new ClasspathResources("data"));
            client.f_91061_.reload(assets);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        modBus.post(new RegisterShadersEvent(assets));
        reloadListeners.forEach(listener -> listener.reload(assets));
    }

    /** Starts the integrated server on a save folder and joins it in the overworld at 0.5, 64, 0.5. */
    public void openWorld(Path save) {
        // Always the same seed, where a new game world takes a random or chosen one.
        server = new MinecraftServer(save, 12345L);
        player = new ServerPlayer(server.m_129783_(), "Player");
        server.m_129783_().addEntity(player);
        ClientConnection.register(player, clientWork::add);
        joinClient(server.m_129783_());
        moveTo(0.5, 64, 0.5);
    }

    private void joinClient(ServerLevel level) {
        ClientLevel view = new ClientLevel(level.store(), level.f_46441_);
        client.f_91073_ = view;
        client.f_91074_ = new LocalPlayer(view);
        client.f_91074_.setPos(player.m_20182_().f_82479_, player.m_20182_().f_82480_, player.m_20182_().f_82481_);
    }

    public ServerLevel level() { return (ServerLevel) player.level(); }

    public LocalPlayer localPlayer() { return client.f_91074_; }

    public void setBlock(int x, int y, int z, BlockState state) { level().setBlock(new BlockPos(x, y, z), state); }

    /** Moves the player on both sides. */
    public void moveTo(double x, double y, double z) {
        player.setPos(x, y, z);
        client.f_91074_.setPos(x, y, z);
    }

    /** The player changes dimension: a new client level and player, as a respawn makes. */
    public void changeDimension(ResourceKey<Level> dimension, double x, double y, double z) {
        level().entities().remove(player);
        ServerLevel target = server.level(dimension);
        player.setLevel(target);
        target.addEntity(player);
        joinClient(target);
        moveTo(x, y, z);
    }

    /** The player uses an item in the main hand on a block: the Forge event first, then what vanilla does. */
    public void useItemOn(BlockPos pos, ItemStack stack) {
        ServerLevel level = level();
        player.setMainHand(stack);
        // The event's cancellation is never read, so the vanilla steps below run even when a
        // listener cancels; in Forge a cancelled RightClickBlock skips them.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, pos, InteractionHand.MAIN_HAND, stack));
        BlockState state = level.m_8055_(pos);
        if (stack.m_41619_() || !stack.item().equals(ENDER_EYE) || !state.m_60713_(Blocks.END_PORTAL_FRAME)
                || state.m_61143_(Blocks.EYE)) {
            return;
        }
        level.setBlock(pos, state.setValue(Blocks.EYE, true));
        stack.shrink(1);
        fillRing(level, pos);
    }

    /** The twelfth eye of a ring of frames round a 3 by 3 opening fills the opening with portal. */
    private static void fillRing(ServerLevel level, BlockPos frame) {
        for (int cx = -2; cx <= 2; cx++) {
            for (int cz = -2; cz <= 2; cz++) {
                BlockPos centre = frame.m_7918_(cx, 0, cz);
                if (ringComplete(level, centre)) {
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) level.setBlock(centre.m_7918_(dx, 0, dz), Blocks.f_50257_.defaultBlockState());
                    }
                    return;
                }
            }
        }
    }

    private static boolean ringComplete(ServerLevel level, BlockPos centre) {
        for (BlockPos at : ring(centre)) {
            BlockState state = level.m_8055_(at);
            // Facing is not checked; vanilla's portal shape also needs every frame to face into
            // the opening.
            if (!state.m_60713_(Blocks.END_PORTAL_FRAME) || !state.m_61143_(Blocks.EYE)) return false;
        }
        return true;
    }

    /** The twelve frame places round a 3 by 3 opening at centre. */
    public static List<BlockPos> ring(BlockPos centre) {
        List<BlockPos> places = new ArrayList<>();
        for (int i = -1; i <= 1; i++) {
            places.add(centre.m_7918_(i, 0, -2));
            places.add(centre.m_7918_(i, 0, 2));
            places.add(centre.m_7918_(-2, 0, i));
            places.add(centre.m_7918_(2, 0, i));
        }
        return places;
    }

    /** Builds an empty ring of twelve frames round centre. */
    public void buildRing(BlockPos centre) {
        for (BlockPos at : ring(centre)) level().setBlock(at, Blocks.END_PORTAL_FRAME.defaultBlockState());
    }

    /** Seats an eye in each of the twelve frames, one server and client tick after each. */
    public void seatRing(BlockPos centre) {
        for (BlockPos at : ring(centre)) {
            useItemOn(at, new ItemStack(ENDER_EYE, 1));
            tick();
        }
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        tickServer();
        tickClient();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : server.levels()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        // A marked motion change is sent to the player's client.
        if (player.f_19864_) {
            client.f_91074_.m_20256_(player.m_20184_());
            player.f_19864_ = false;
        }
    }

    /** One client tick: work queued by packets runs first, then the tick events and particles. */
    public void tickClient() {
        for (Runnable work; (work = clientWork.poll()) != null; ) work.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!client.m_91104_()) client.f_91061_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * One frame: camera angles and FOV, the block entity renderers of the portals and gateways in
     * view, the level stages, particles, the GUI and an open screen.
     */
    public void frame(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        RenderSystem.replayQueue();
        if (client.f_91073_ != null && client.f_91074_ != null) {
            LocalPlayer me = client.f_91074_;
            // From the player's look each frame (the stand-in's player looks straight ahead), so a
            // listener's change holds for this frame only, as in the game.
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0.0f, 0.0f, 0.0f, partialTick);
            MinecraftForge.EVENT_BUS.post(angles);
            pitch = angles.getPitch();
            roll = angles.getRoll();
            client.f_91063_.m_109153_().set(me.m_146892_(), angles.getYaw(), pitch);
            ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(FOV, partialTick);
            MinecraftForge.EVENT_BUS.post(fovEvent);
            fov = fovEvent.getFOV();
            client.m_91385_().m_83947_(true);
            renderBlockEntities(partialTick);
            PoseStack view = new PoseStack();
            // Only two stages are posted; the game posts more, such as AFTER_SKY and
            // AFTER_SOLID_BLOCKS.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                    view, client.f_91063_.m_109153_(), partialTick));
            client.f_91061_.render(partialTick);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES,
                    view, client.f_91063_.m_109153_(), partialTick));
            gui = new GuiGraphics(client.m_91268_().m_85445_(), client.m_91268_().getGuiScaledHeight());
            // Only Post is posted; the game posts RenderGuiEvent.Pre before the GUI draws and Post
            // after.
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, partialTick));
        }
        // Only Render.Pre is posted and the screen itself never renders; the game also renders it
        // and posts Render.Post.
        if (client.screen != null) MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(client.screen));
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }

    /** Calls the registered renderer of each portal and gateway within its view distance. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderBlockEntities(float partialTick) {
        Vec3 eye = client.f_91063_.m_109153_().m_90583_();
        buffers.clear();
        for (BlockEntity entity : new ArrayList<>(client.f_91073_.blockEntities().values())) {
            BlockEntityRenderer renderer = renderers.get(entity.getType());
            if (renderer == null) continue;
            double reach = renderer.m_142163_();
            // No frustum test: one behind the camera still draws if near enough, while the game
            // draws only those in visible sections.
            if (Vec3.m_82512_(entity.m_58899_()).m_82557_(eye) > reach * reach) continue;
            PoseStack pose = new PoseStack();
            pose.m_252880_((float) (entity.m_58899_().m_123341_() - eye.f_82479_),
                    (float) (entity.m_58899_().m_123342_() - eye.f_82480_), (float) (entity.m_58899_().m_123343_() - eye.f_82481_));
            renderer.m_6922_(entity, partialTick, pose, buffers, 0xF000F0, OverlayTexture.f_118083_);
        }
    }

    public void openScreen(Screen screen) { client.screen = screen; }

    /** Leaves the world: the logout event, then the client forgets its level and player. */
    public void logOut() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        client.f_91073_ = null;
        client.f_91074_ = null;
    }

    /** Stops the integrated server: saved data is written, then ServerStoppedEvent. */
    public void stopServer() {
        try {
            server.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
