// Stand-in for the host (Brigadier): a command line that does not parse, or a command that fails.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Only a message here; Brigadier's also carries the input and cursor.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
