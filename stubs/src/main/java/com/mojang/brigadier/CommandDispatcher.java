// Stand-in for Brigadier's CommandDispatcher: the command tree; register merges literals into the root, execute parses and runs a line.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    /**
     * Input is split on any run of whitespace here, so tabs and repeated spaces pass; Brigadier
     * reads with a StringReader, expects single spaces between arguments, and lets an argument
     * such as a quoted or greedy string span several words.
     */
    private static final Pattern TOKEN = Pattern.compile("\\S+");
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return built;
    }

    /** Parses the whitespace-separated words of {@code input} down the tree, then runs the command found. */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<int[]> spans = new ArrayList<>();
        Matcher m = TOKEN.matcher(input);
        while (m.find()) spans.add(new int[]{m.start(), m.end()});
        Parsed<S> parsed = parse(root, input, spans, 0, source, new LinkedHashMap<>());
        return parsed.command.run(new CommandContext<>(source, input, parsed.arguments));
    }

    private record Parsed<S>(Command<S> command, Map<String, Object> arguments) {}

    private Parsed<S> parse(CommandNode<S> node, String input, List<int[]> spans, int index, S source,
                            Map<String, Object> arguments) throws CommandSyntaxException {
        if (index == spans.size()) {
            if (node.getCommand() == null) throw new CommandSyntaxException("Unknown command", input, input.length());
            return new Parsed<>(node.getCommand(), arguments);
        }
        int[] span = spans.get(index);
        String token = input.substring(span[0], span[1]);
        // As Brigadier: a literal named like the word is the only candidate; otherwise every argument child is tried.
        List<CommandNode<S>> candidates = new ArrayList<>();
        CommandNode<S> named = node.getChild(token);
        if (named instanceof LiteralCommandNode) candidates.add(named);
        else for (CommandNode<S> child : node.getChildren()) if (child instanceof ArgumentCommandNode) candidates.add(child);
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            Map<String, Object> next = arguments;
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    Object value = argument.getType().parse(token);
                    next = new LinkedHashMap<>(arguments);
                    next.put(argument.getName(), value);
                } catch (CommandSyntaxException e) {
                    if (error == null) error = new CommandSyntaxException(e.getRawMessage(), input, span[0]);
                    continue;
                }
            }
            try {
                return parse(child, input, spans, index + 1, source, next);
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        if (error != null) throw error;
        throw new CommandSyntaxException(index == 0 ? "Unknown command" : "Incorrect argument for command", input, span[0]);
    }
}
