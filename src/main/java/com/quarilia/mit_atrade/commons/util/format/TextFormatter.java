/*
 * Pretty-prints the toString text of maps and lists by scanning its characters. An opening brace
 * or bracket starts an indented line, and a comma starts a line at the same depth. A closing one
 * starts a line one level further out before it is written.
 */
package com.quarilia.mit_atrade.commons.util.format;

/**
 * Lays out a map's or list's text for the log: one entry a line, nested ones indented.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    public static String format(String text, String indent) {
        StringBuilder out = new StringBuilder();
        int depth = 0;
        for (char c : text.toCharArray()) {
            if (c == '}' || c == ']') {
                // Braces and brackets inside values also count, so the depth follows every one of
                // them in the text.
                newLine(out, indent, --depth);
            }
            out.append(c);
            if (c == '{' || c == '[') {
                newLine(out, indent, ++depth);
            } else if (c == ',') {
                newLine(out, indent, depth);
            }
        }
        return out.toString();
    }

    private static void newLine(StringBuilder out, String indent, int depth) {
        out.append('\n');
        for (int i = 0; i < depth; i++) {
            out.append(indent);
        }
    }
}
