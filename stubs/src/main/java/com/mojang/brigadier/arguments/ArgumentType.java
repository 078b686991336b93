// Stand-in for Brigadier's ArgumentType: turns one whitespace-separated token into the argument's value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Gets the whole word as a String, not a StringReader as in Brigadier.
     */
    T parse(String token) throws CommandSyntaxException;
}
