/*
 * Registers the /tensuratraits command tree and carries out its actions. givebook and grant act on
 * the player running the command, while the entity branch grants, removes or lists traits on
 * selected entities. Trait arguments are single words resolved by TraitCatalog.parse, with all
 * checked first, case-insensitively, as every catalog entry. Each handler returns a count, either
 * of books handed out or of trait changes reported by TraitData, which becomes the command's
 * result value.
 */
package com.welrotra.tensuratraits;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class TraitCommands {
    private TraitCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        // The check sits on the root, so every subcommand needs permission level 2 or a player in
        // creative mode.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("tensuratraits")
                .requires(source -> source.hasPermission(2) || (source.getEntity() instanceof ServerPlayer player && player.isCreative()));

        // With no argument, givebook hands out a book for every entry. getPlayerOrException makes
        // the player-only branches fail when run from a console or other non-player source.
        root.then(Commands.literal("givebook")
                .executes(ctx -> giveAllBooks(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("trait", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                Stream.concat(Stream.of("all"), TraitCatalog.all().stream().map(trait -> trait.id().getPath())),
                                builder
                        ))
                        .executes(ctx -> giveSelectedBook(ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "trait")))
                ));

        root.then(Commands.literal("grant")
                .executes(ctx -> grantAll(ctx.getSource().getPlayerOrException()))
                .then(Commands.argument("trait", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                Stream.concat(Stream.of("all"), TraitCatalog.all().stream().map(trait -> trait.id().getPath())),
                                builder
                        ))
                        .executes(ctx -> grantSelected(ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "trait")))
                ));

        // The entity literal has no executes of its own, so a grant, remove or list subcommand is
        // required.
        var entityRoot = Commands.literal("entity");
        entityRoot.then(Commands.literal("grant")
                .then(Commands.argument("targets", EntityArgument.entities())
                        .then(traitArgument()
                                .executes(ctx -> grantTargets(ctx.getSource(), EntityArgument.getEntities(ctx, "targets"), StringArgumentType.getString(ctx, "trait")))
                        )
                )
        );
        entityRoot.then(Commands.literal("remove")
                .then(Commands.argument("targets", EntityArgument.entities())
                        .then(traitArgument()
                                .executes(ctx -> removeTargets(ctx.getSource(), EntityArgument.getEntities(ctx, "targets"), StringArgumentType.getString(ctx, "trait")))
                        )
                )
        );
        entityRoot.then(Commands.literal("list")
                .then(Commands.argument("target", EntityArgument.entity())
                        .executes(ctx -> listTraits(ctx.getSource(), EntityArgument.getEntity(ctx, "target")))
                )
        );

        root.then(entityRoot);
        event.getDispatcher().register(root);
    }

    /**
     * Shared trait argument for the entity branch, suggesting all followed by every catalog path
     * in list order.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> traitArgument() {
        return Commands.argument("trait", StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                        Stream.concat(Stream.of("all"), TraitCatalog.all().stream().map(trait -> trait.id().getPath())),
                        builder
                ));
    }

    /**
     * An unknown trait name returns 0 and sends no feedback.
     */
    private static int giveSelectedBook(ServerPlayer player, String raw) {
        if ("all".equalsIgnoreCase(raw)) {
            return giveAllBooks(player);
        }
        return TraitCatalog.parse(raw).map(trait -> giveBook(player, trait)).orElse(0);
    }

    private static int giveAllBooks(ServerPlayer player) {
        int count = 0;
        for (TraitCatalog.Entry trait : TraitCatalog.all()) {
            count += giveBook(player, trait);
        }
        return count;
    }

    /**
     * Inventory.add returns false when the book does not fit, and the book is then dropped at the
     * player. Either way it counts as one book given.
     */
    private static int giveBook(ServerPlayer player, TraitCatalog.Entry trait) {
        ItemStack book = TraitCatalog.createBook(trait);
        if (!player.getInventory().add(book)) {
            player.drop(book, false);
        }
        return 1;
    }

    private static int grantSelected(ServerPlayer player, String raw) {
        if ("all".equalsIgnoreCase(raw)) {
            return grantAll(player);
        }
        // Yields 1 only when TraitData reports that the grant changed something, and 0 for an
        // unknown name or no change.
        return TraitCatalog.parse(raw).map(trait -> TraitCatalog.grant(player, trait) ? 1 : 0).orElse(0);
    }

    /**
     * Counts only entries whose grant reported a change, so with 50 catalog entries the result is
     * between 0 and 50.
     */
    private static int grantAll(ServerPlayer player) {
        int changed = 0;
        for (TraitCatalog.Entry trait : TraitCatalog.all()) {
            if (TraitCatalog.grant(player, trait)) {
                changed++;
            }
        }
        return changed;
    }

    /**
     * Entities that are not living are skipped and left out of the target count. The trait text is
     * parsed again for each target. An unknown name leaves changed at 0, but the success message
     * is still sent. With all on two living targets, up to 100 changes can be counted.
     */
    private static int grantTargets(CommandSourceStack source, Collection<? extends Entity> targets, String raw) {
        int changed = 0;
        int livingTargets = 0;
        for (Entity target : targets) {
            if (!(target instanceof LivingEntity living)) {
                continue;
            }
            livingTargets++;
            if ("all".equalsIgnoreCase(raw)) {
                for (TraitCatalog.Entry trait : TraitCatalog.all()) {
                    if (TraitData.grant(living, trait)) {
                        changed++;
                    }
                }
                continue;
            }
            TraitCatalog.Entry trait = TraitCatalog.parse(raw).orElse(null);
            if (trait != null && TraitData.grant(living, trait)) {
                changed++;
            }
        }
        // The lambda below can only capture effectively final locals, so the mutated counters are
        // copied first.
        final int finalChanged = changed;
        final int finalLivingTargets = livingTargets;
        // Passing true lets the feedback also reach other operators and the server log.
        source.sendSuccess(() -> Component.literal("Granted " + finalChanged + " trait level(s) across " + finalLivingTargets + " living target(s)."), true);
        return changed;
    }

    /**
     * Mirrors grantTargets but calls TraitData.revoke, counting each removal it reports.
     */
    private static int removeTargets(CommandSourceStack source, Collection<? extends Entity> targets, String raw) {
        int changed = 0;
        int livingTargets = 0;
        for (Entity target : targets) {
            if (!(target instanceof LivingEntity living)) {
                continue;
            }
            livingTargets++;
            if ("all".equalsIgnoreCase(raw)) {
                for (TraitCatalog.Entry trait : TraitCatalog.all()) {
                    if (TraitData.revoke(living, trait)) {
                        changed++;
                    }
                }
                continue;
            }
            TraitCatalog.Entry trait = TraitCatalog.parse(raw).orElse(null);
            if (trait != null && TraitData.revoke(living, trait)) {
                changed++;
            }
        }
        final int finalChanged = changed;
        final int finalLivingTargets = livingTargets;
        source.sendSuccess(() -> Component.literal("Removed " + finalChanged + " trait(s) across " + finalLivingTargets + " living target(s)."), true);
        return changed;
    }

    /**
     * Lists owned traits in catalog order, each marked [on] or [off] by whether it is enabled, or
     * none if there are no owned traits. The result is the number owned, and the feedback is not
     * broadcast.
     */
    private static int listTraits(CommandSourceStack source, Entity target) {
        if (!(target instanceof LivingEntity living)) {
            // A non-living target gets a failure message and a result of 0.
            source.sendFailure(Component.literal(target.getDisplayName().getString() + " is not a living entity."));
            return 0;
        }
        List<String> traits = TraitCatalog.all().stream()
                .filter(trait -> TraitData.owns(living, trait))
                .map(trait -> trait.name().getString() + (TraitData.isEnabled(living, trait) ? " [on]" : " [off]"))
                .toList();
        String joined = traits.isEmpty() ? "none" : String.join(", ", traits);
        source.sendSuccess(() -> Component.literal(target.getDisplayName().getString() + " traits: " + joined), false);
        return traits.size();
    }
}
