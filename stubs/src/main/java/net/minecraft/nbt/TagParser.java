package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/// Stand-in for Minecraft's TagParser: reads SNBT (which JSON text also is) into a CompoundTag.
public final class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /// `parseTag`
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        parser.skip();
        if (parser.pos != text.length()) throw parser.error("Unexpected trailing data");
        return tag;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek() == '}') { pos++; return tag; }
        do {
            String key = peek() == '"' || peek() == '\'' ? quoted() : word();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.putValue(key, value());
        } while (next(','));
        expect('}');
        return tag;
    }

    private Object value() throws CommandSyntaxException {
        char c = peek();
        if (c == '{') return compound();
        if (c == '"' || c == '\'') return quoted();
        // Typed arrays such as [I;1,2] are not read here, and mixed element types are kept, where
        // the game's parser reads the one and rejects the other.
        if (c == '[') {
            pos++;
            ListTag list = new ListTag();
            if (peek() == ']') { pos++; return list; }
            do list.add(value()); while (next(','));
            expect(']');
            return list;
        }
        String word = word();
        if (word.isEmpty()) throw error("Expected value");
        return primitive(word);
    }

    private static Object primitive(String word) {
        if (word.equals("true")) return (byte) 1;
        if (word.equals("false")) return (byte) 0;
        try {
            if (word.matches("[-+]?\\d+[bB]")) return Byte.parseByte(word.substring(0, word.length() - 1));
            if (word.matches("[-+]?\\d+[sS]")) return Short.parseShort(word.substring(0, word.length() - 1));
            if (word.matches("[-+]?\\d+[lL]")) return Long.parseLong(word.substring(0, word.length() - 1));
            if (word.matches("[-+]?\\d+")) return Integer.parseInt(word);
            if (word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fF]")) return Float.parseFloat(word);
            if (word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[dD]?")) return Double.parseDouble(word);
        } catch (NumberFormatException outOfRange) {
            // Out of range numbers are kept as text, as the game does.
        }
        return word;
    }

    private String quoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != quote) {
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) {
                char escaped = text.charAt(pos++);
                if (escaped == 'u' && pos + 4 <= text.length()) { out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; }
                else out.append(switch (escaped) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> escaped; });
            } else out.append(c);
        }
        expect(quote);
        return out.toString();
    }

    /**
     * Any Unicode letter or digit counts here, where the game's unquoted text allows only ASCII
     * letters, digits and _-.+.
     */
    private String word() {
        skip();
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0)) pos++;
        return text.substring(start, pos);
    }

    private char peek() {
        skip();
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private boolean next(char c) {
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!next(c)) throw error("Expected '" + c + "'");
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text.substring(Math.max(0, pos - 10), Math.min(text.length(), pos + 10)));
    }
}
