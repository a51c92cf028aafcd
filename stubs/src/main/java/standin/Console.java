// Part of the stand-in host: the start. A dedicated server with one operator player; each console line runs as a command that player typed.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

/**
 * Each console line runs as a command typed by the op player, not by the server console, and the
 * world advances one tick per line rather than on a real server's own timed loop.
 */
public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws IOException {
        Loader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("tensura-traits-world"));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Dev");
        // A fixed seed, so every run rolls the same starting trait.
        player.setRandom(RandomSource.create(1L));
        server.getPlayerList().op(player);
        System.out.println("Dev joins the server.");
        server.getPlayerList().placeNewPlayer(player);
        Report report = new Report(player);
        report.print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            server.tickServer();
            report.print();
        }
    }

    /** Prints what the player was told since the last call, and the items it got or that fell at its feet. */
    private static final class Report {
        private final ServerPlayer player;
        private final List<ItemStack> seen = new ArrayList<>();
        private int told;

        Report(ServerPlayer player) {
            this.player = player;
        }

        void print() {
            List<Component> messages = player.receivedMessages();
            for (; told < messages.size(); told++) {
                System.out.println("[to Dev] " + messages.get(told).getString());
            }
            List<String> received = new ArrayList<>();
            for (ItemStack stack : player.getInventory().items) {
                if (!stack.isEmpty() && seen.stream().noneMatch(old -> old == stack)) received.add(stack.toString());
            }
            List<String> dropped = new ArrayList<>();
            for (Entity entity : player.level().getAllEntities()) {
                if (entity instanceof ItemEntity item && seen.stream().noneMatch(old -> old == item.getItem())) {
                    dropped.add(item.getItem().toString());
                    seen.add(item.getItem());
                }
            }
            player.getInventory().items.stream().filter(stack -> !stack.isEmpty()).forEach(seen::add);
            if (!received.isEmpty()) System.out.println("[inventory] " + received.size() + " new: " + String.join(", ", received));
            if (!dropped.isEmpty()) System.out.println("[dropped, inventory full] " + dropped.size() + ": " + String.join(", ", dropped));
        }
    }
}
