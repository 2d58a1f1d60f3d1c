// Stand-in for Brigadier's CommandDispatcher; not the library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, new StringReader(input), source, Map.of(), List.of());
        StringReader reader = new StringReader(input);
        reader.setCursor(parse.cursor());
        if (reader.canRead()) {
            if (parse.errors().size() == 1) {
                throw parse.errors().getFirst();
            }
            throw (parse.nodes().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
        }
        Command<S> command = parse.nodes().isEmpty() ? null : parse.nodes().getLast().getCommand();
        if (command == null) {
            throw UNKNOWN_COMMAND.createWithContext(reader);
        }
        // The stub only runs the last node's command and returns its value. Real Brigadier also
        // follows redirects and forks.
        return command.run(new CommandContext<>(source, input, parse.arguments(), parse.nodes()));
    }

    private record Parse<S>(int cursor, Map<String, Object> arguments, List<CommandNode<S>> nodes,
                            List<CommandSyntaxException> errors) {
        int rank(int length) {
            return (cursor < length ? 2 : 0) + (errors.isEmpty() ? 0 : 1);
        }
    }

    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source,
                           Map<String, Object> arguments, List<CommandNode<S>> nodes) {
        int start = reader.getCursor();
        int length = reader.getString().length();
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parse<S> best = null;
        for (CommandNode<S> child : candidates(node, reader, source)) {
            StringReader childReader = new StringReader(reader.getString());
            childReader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    childArguments.put(argument.getName(), argument.getType().parse(childReader));
                    if (childReader.canRead() && childReader.peek() != ' ') {
                        throw EXPECTED_SEPARATOR.createWithContext(childReader);
                    }
                } else {
                    childReader.setCursor(start + child.getName().length());
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            List<CommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(child);
            Parse<S> result;
            // The stub always asks for two more characters before descending. Real Brigadier asks
            // for only one after a node with a redirect, which the stub does not model.
            if (childReader.canRead(2)) {
                childReader.skip();
                result = parse(child, childReader, source, childArguments, childNodes);
            } else {
                result = new Parse<>(childReader.getCursor(), childArguments, childNodes, List.of());
            }
            if (best == null || result.rank(length) < best.rank(length)) {
                best = result;
            }
        }
        return best != null ? best : new Parse<>(start, arguments, nodes, errors);
    }

    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader, S source) {
        String remaining = reader.getRemaining();
        int space = remaining.indexOf(' ');
        String word = space < 0 ? remaining : remaining.substring(0, space);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().equals(word)) {
                    return List.of(child);
                }
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }
}
