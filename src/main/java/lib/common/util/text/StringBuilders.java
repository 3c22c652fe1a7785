package lib.common.util.text;

/**
 * Starts a StringBuilder with a first piece of text.
 */
public class StringBuilders {

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
