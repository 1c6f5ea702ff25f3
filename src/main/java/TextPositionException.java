/**
 * An exception that pairs a message with the source text and a start–end span inside it; toString
 * prints the source on one line, then a line of spaces up to start, followed by a fixed indicator
 * string and the message.
 */
public class TextPositionException extends Exception {

    String message;
    String source;
    int start;
    int end;

    // Clamps start and end into the bounds of source, with end never before start.
    public TextPositionException(String message, String source, int start, int end) {
        this.message = message;
        this.source = source;
        // Calling source.length() means a null source throws NullPointerException here.
        if (start < 0) start = 0;
        if (start > source.length()) start = source.length();
        this.start = start;
        if (end < 0) end = 0;
        // End is raised to start before being capped at the length, so it lands between start and
        // the length; e.g. length 5, start 7, end 2 gives start 5, end 5.
        if (end < start) end = start;
        if (end > source.length()) end = source.length();
        this.end = end;

    }
    
    public String getMessage() {
        return message;
    }

    public String toString() {
        String result = source+"\n";
        int i = 0;
        // One space per index before start puts the indicator under the character at start.
        while (i<start) {
            result += " ";
            i++;
        }
        result += indicatorText;
        result += message+"\n";
        return result;
    }


    private static final String indicatorText;

    // The text is stored XOR-scrambled with a repeating five-value key.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so index 6 uses the same key as index 1.
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        indicatorText = new String(chars).intern();
    }

}
