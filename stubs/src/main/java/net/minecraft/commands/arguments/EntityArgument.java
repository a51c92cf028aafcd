// Stand-in for the host (Minecraft): an entity selector argument, for one entity or many.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.world.entity.Entity;

public final class EntityArgument implements ArgumentType<EntitySelector> {
    private static final String NOT_SINGLE = "Only one entity is allowed, but the provided selector allows more than one";
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument entities() {
        return new EntityArgument(false);
    }

    public static EntityArgument entity() {
        return new EntityArgument(true);
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<? extends Entity> found = getEntities(context, name);
        if (found.size() > 1) throw new CommandSyntaxException(NOT_SINGLE);
        return found.iterator().next();
    }

    /** Reads @s, @p, @a, @e (the last two only for many entities) or a player name of up to 16 characters. */
    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != '@') {
            String name = reader.readUnquotedString();
            // A UUID, being longer than 16 characters, is rejected here, though the game accepts
            // one in place of a name.
            if (name.isEmpty() || name.length() > 16) throw new CommandSyntaxException("Invalid name or UUID");
            return new EntitySelector(name);
        }
        reader.skip();
        if (!reader.canRead()) throw new CommandSyntaxException("Missing selector type");
        char type = reader.peek();
        reader.skip();
        // Only these four types are read, with no bracketed filters after them; the game also
        // takes @r and options such as [limit=1].
        if ("spae".indexOf(type) < 0) throw new CommandSyntaxException("Unknown selector type '@" + type + "'");
        if (single && (type == 'a' || type == 'e')) throw new CommandSyntaxException(NOT_SINGLE);
        return new EntitySelector("@" + type);
    }
}
