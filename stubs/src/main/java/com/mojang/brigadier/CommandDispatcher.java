// Stand-in for the host (Brigadier): the command tree; parses a line one space-separated token per node and runs it.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    private static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null, new ArrayList<>());

    public void register(LiteralArgumentBuilder<S> command) {
        // Brigadier merges a literal into an already registered one of the same name; here both
        // are kept and the first one wins.
        root.children().add(command.build());
    }

    /** Runs the command of the last node the input reaches; failing, as the game words it, if there is none. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(input, source, arguments);
        if (node.command() == null) throw new CommandSyntaxException(UNKNOWN_COMMAND);
        return node.command().run(new CommandContext<>(source, arguments));
    }

    /**
     * Completions for the token after the last space of a partial line: the visible literals that
     * start with it and what the argument nodes' providers offer, sorted. None if an earlier token fails.
     */
    public Suggestions getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        String typed = input.substring(start).toLowerCase(Locale.ROOT);
        Map<String, Object> arguments = new HashMap<>();
        List<String> found = new ArrayList<>();
        try {
            CommandNode<S> node = parse(input.substring(0, Math.max(0, start - 1)), source, arguments);
            for (CommandNode<S> child : node.children()) {
                if (!child.requirement().test(source)) continue;
                if (child.type() == null && child.name().toLowerCase(Locale.ROOT).startsWith(typed)) {
                    found.add(child.name());
                } else if (child.suggestions() != null) {
                    found.addAll(child.suggestions()
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(input, start))
                            .join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            return new Suggestions(List.of());
        }
        return new Suggestions(found.stream().distinct().sorted(String.CASE_INSENSITIVE_ORDER).toList());
    }

    /** Walks the tree one token at a time, putting argument values into arguments; returns the last node reached. */
    private CommandNode<S> parse(String input, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip();
                if (!reader.canRead()) throw new CommandSyntaxException(UNKNOWN_ARGUMENT);
            }
            node = parseChild(node, reader, source, arguments);
        }
        return node;
    }

    /**
     * Literals match their exact name; an argument must parse and end at a space or the end of the
     * line. With no match, the first argument's error is thrown, else unknown command or argument.
     */
    private CommandNode<S> parseChild(CommandNode<S> parent, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String input = reader.getString();
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Children are tried in order, so an earlier argument can take a word that a later literal
        // names; Brigadier prefers the literal.
        for (CommandNode<S> child : parent.children()) {
            if (!child.requirement().test(source)) continue;
            reader.setCursor(start);
            if (child.type() == null) {
                int end = start + child.name().length();
                if (input.startsWith(child.name(), start) && (end == input.length() || input.charAt(end) == ' ')) {
                    reader.setCursor(end);
                    return child;
                }
                continue;
            }
            try {
                Object value = child.type().parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    arguments.put(child.name(), value);
                    return child;
                }
                if (error == null) error = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        if (error != null) throw error;
        throw new CommandSyntaxException(parent == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT);
    }
}
