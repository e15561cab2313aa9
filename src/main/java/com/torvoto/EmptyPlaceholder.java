/*
 * Declares a final class with no members, holding no state or behavior.
 */
package com.torvoto;

public final class EmptyPlaceholder {
}
