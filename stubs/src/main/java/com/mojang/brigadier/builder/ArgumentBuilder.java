// Stand-in for the host (Brigadier): builds a command node and its children.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    /** Builds the child at once, as Brigadier does, so children added to it later are lost. */
    public T then(ArgumentBuilder<S, ?> child) {
        // Same-named children stay separate here; Brigadier merges them into one node.
        children.add(child.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    protected CommandNode<S> build(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions) {
        return new CommandNode<>(name, type, requirement, command, suggestions, List.copyOf(children));
    }
}
