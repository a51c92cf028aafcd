// Stand-in for the host (Minecraft): a parsed entity selector, @s, @p, @a, @e or a player name.
package net.minecraft.commands.arguments.selector;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record EntitySelector(String text) {
    /**
     * @s is the source's entity, @p the nearest living player in its level, @a every player, @e
     * every living entity in its level, and a name the online player of that name (any case).
     */
    public List<Entity> findEntities(CommandSourceStack source) {
        Entity self = source.getEntity();
        List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
        Stream<? extends Entity> found = switch (text) {
            case "@s" -> Stream.ofNullable(self);
            case "@p" -> players.stream()
                    .filter(player -> player.isAlive() && player.level() == source.getLevel())
                    .min(Comparator.comparingDouble(player -> player.distanceToSqr(self))).stream();
            case "@a" -> players.stream();
            case "@e" -> StreamSupport.stream(source.getLevel().getAllEntities().spliterator(), false).filter(Entity::isAlive);
            default -> players.stream().filter(player -> player.getName().getString().equalsIgnoreCase(text)).limit(1);
        };
        return found.map(Entity.class::cast).toList();
    }
}
