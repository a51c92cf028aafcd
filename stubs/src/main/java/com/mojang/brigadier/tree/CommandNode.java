// Stand-in for the host (Brigadier): a node of the command tree, a literal (no type) or an argument.
package com.mojang.brigadier.tree;

import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/** A node whose requirement fails for a source is invisible to it; command and suggestions may be null. */
public record CommandNode<S>(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                             SuggestionProvider<S> suggestions, List<CommandNode<S>> children) {
}
