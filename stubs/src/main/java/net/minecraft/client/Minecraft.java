// Stand-in for the host (Minecraft): the client. One JVM holds server and client, so the client's player and level are the server's.
package net.minecraft.client;

import io.github.manasmods.tensura.handler.client.OverlayHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The GUI size of a 1280x720 window at GUI scale 3. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    public ServerPlayer player;
    public Level level;
    public Screen screen;
    /** What the crosshair points at; null or any non-entity result counts as a miss. */
    public HitResult hitResult;
    public final Font font = new Font();
    /** The key mappings registered through RegisterKeyMappingsEvent. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** The UI sounds played, oldest first. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Replaces the open screen; the new one is laid out for the window's GUI size. Null closes all screens. */
    public void setScreen(Screen screen) {
        // Unlike Minecraft, the old screen gets no removed() call, and null with no level opens no
        // title screen.
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** Queues work for the client thread; it runs at the start of the next client tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** A client tick: the queued work runs, then ClientTickEvent.Post is posted. */
    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
        // Only Post is posted here; NeoForge also posts ClientTickEvent.Pre before each tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * A left click: an entity under the crosshair is attacked; otherwise the attack strength resets
     * and NeoForge posts PlayerInteractEvent.LeftClickEmpty. The arm swings either way.
     */
    public void startAttack() {
        if (player == null) return;
        if (hitResult instanceof EntityHitResult hit) {
            player.attack(hit.getEntity());
        } else {
            player.resetAttackStrengthTicker();
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(player));
        }
        player.swing(InteractionHand.MAIN_HAND);
    }

    /** A key press (a GLFW key code): it goes to the open screen, or with none open clicks every key mapping bound to it. */
    public void keyPressed(int key, boolean shiftDown) {
        if (screen != null) {
            screen.keyPressed(key, 0, shiftDown ? GLFW.GLFW_MOD_SHIFT : 0);
            return;
        }
        for (KeyMapping mapping : keyMappings) {
            if (mapping.matches(key, shiftDown)) mapping.click();
        }
    }

    /** Types the characters into the open screen. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (screen != null) screen.charTyped(c, 0);
        }
    }

    /** Draws one frame, Tensura's HUD overlay under the open screen and its tooltip, and returns what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        OverlayHandler.render(graphics);
        if (screen != null) screen.renderWithTooltip(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }
}
