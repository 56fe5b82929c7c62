package com.teamcenter.rac.stylesheet.gdt.text;

/**
 * Encodes typed text for the GDT marshal value, in which '<' opens a tag and '&' an entity: the
 * characters that would open or close a tag or an entity are written as entities.
 */
public class GdtEncoder {

    private GdtEncoder() {
    }

    public static String encodeText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                buffer.append("&lt;");
                break;
            case '>':
                buffer.append("&gt;");
                break;
            case '&':
                buffer.append("&amp;");
                break;
            default:
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

}
