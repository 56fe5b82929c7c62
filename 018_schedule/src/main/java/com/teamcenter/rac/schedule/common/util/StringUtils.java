package com.teamcenter.rac.schedule.common.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StringUtils
{

    public StringUtils()
    {
    }

    /**
     * Reverses char by char, so "abc" gives "cba"; null stays null and "" stays "".
     */
    public static String reverseString(String text)
    {
        String reversed;
        if(text == null)
            reversed = null;
        else
        {
            int length = text.length();
            char chars[] = new char[length];
            for(int j = 0; j < length; j++)
                chars[j] = text.charAt(length - j - 1);

            reversed = new String(chars);
        }
        return reversed;
    }

    public static String removeSpaces(String text)
    {
        return removeSpaces(text, true);
    }

    /**
     * Trims, then drops every whitespace char; null stays null. With removeAll false, a whitespace run
     * between two digits leaves one space: "12 34 ab" gives "12 34ab".
     */
    public static String removeSpaces(String text, boolean removeAll)
    {
        String result;
        if(text == null)
            result = null;
        else
        {
            StringBuffer stringbuffer = new StringBuffer();
            char chars[] = text.trim().toCharArray();
            int length = chars.length;
            boolean afterDigit = false;
            for(int j = 0; j < length; j++)
            {
                char c = chars[j];
                if(!Character.isWhitespace(c))
                {
                    stringbuffer.append(c);
                    afterDigit = Character.isDigit(c);
                    continue;
                }
                // keep a single space between two digit groups when not removing all spaces
                if(!removeAll && afterDigit && j + 1 < length && Character.isDigit(chars[j + 1]))
                    stringbuffer.append(' ');
            }

            result = stringbuffer.toString();
        }
        return result;
    }

    /**
     * Index of whichever of first or second occurs first in text; a null search string is ignored. Returns
     * -1 when text is null, both are null, or neither occurs.
     */
    public static int findFirstIndexOf(String text, String first, String second)
    {
        int index = -1;
        if(text != null && (first != null || second != null))
            if(first == null)
                index = text.indexOf(second);
            else
            if(second == null)
                index = text.indexOf(first);
            else
                index = findFirstValidIndex(text.indexOf(first), text.indexOf(second));
        return index;
    }

    /**
     * Picks the smaller of two indexOf results, treating negatives as not found: (5, 2) gives 2,
     * (5, -1) gives 5, (-1, -1) gives -1.
     */
    public static int findFirstValidIndex(int i, int j)
    {
        int index = -1;
        if(i < 0)
            index = Math.max(-1, j);
        else
        if(j > -1)
            index = Math.min(j, i);
        else
            index = Math.max(-1, i);
        return index;
    }

    /**
     * "Number" here means a digit, '.', '-' or ','. Returns -1 for null or when no such char
     * exists.
     */
    public static int indexOfNumber(String text)
    {
        int index = -1;
        if(text != null)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            boolean found = false;
            for(int k = 0; k < length && !found; k++)
                if(isNumber(chars[k]))
                {
                    found = true;
                    index = k;
                }

        }
        return index;
    }

    /**
     * First char outside the digit, '.', '-', ',' set: "12.5kg" gives 4.
     */
    public static int indexOfNonNumber(String text)
    {
        int index = -1;
        if(text != null)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            boolean found = false;
            for(int k = 0; k < length && !found; k++)
                if(!isNumber(chars[k]))
                {
                    found = true;
                    index = k;
                }

        }
        return index;
    }

    private static boolean isNumber(char c)
    {
        boolean flag = false;
        if(Character.isDigit(c) || c == '.' || c == '-' || c == ',')
            flag = true;
        return flag;
    }

    public static int indexOfLetter(String text)
    {
        int index = -1;
        if(text != null)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            boolean found = false;
            for(int k = 0; k < length && !found; k++)
                if(Character.isLetter(chars[k]))
                {
                    found = true;
                    index = k;
                }

        }
        return index;
    }

    public static int indexOfNonLetter(String text)
    {
        int index = -1;
        if(text != null)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            boolean found = false;
            for(int k = 0; k < length && !found; k++)
                if(!Character.isLetter(chars[k]))
                {
                    found = true;
                    index = k;
                }

        }
        return index;
    }

    /**
     * Each pass rescans from the start, so text joined by a cut is removed too: ("aabb", "ab")
     * gives "". A null or empty part returns text unchanged.
     */
    public static String removeString(String text, String part)
    {
        String result;
        if(part == null || text == null || part.length() == 0)
            result = text;
        else
        {
            int partLength = part.length();
            int index;
            for(; (index = text.indexOf(part)) != -1; text = (new StringBuilder(String.valueOf(text.substring(0, index)))).append(text.substring(index + partLength)).toString());
            if(text.indexOf(part) != -1)
                removeString(text, part);
            result = text;
        }
        return result;
    }

    public static int indexOfWhiteSpace(String text)
    {
        int index = -1;
        if(text != null)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            boolean found = false;
            for(int k = 0; k < length && !found; k++)
                if(Character.isWhitespace(chars[k]))
                {
                    found = true;
                    index = k;
                }

        }
        return index;
    }

    /**
     * True only when text has at least one character left after trim().
     */
    public static boolean exists(String text)
    {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Splits on the literal text separator, not a regex. Empty pieces from adjacent or edge separators
     * are dropped. With keepSeparators, each separator is added as its own element: ("a,,b", ",") gives [a,
     * ",", ",", b].
     */
    public static ArrayList split(String text, String separator, boolean keepSeparators)
    {
        ArrayList arraylist = new ArrayList();
        if(text == null || separator == null || text.length() <= 0 || separator.length() <= 0)
            return arraylist;
        int start = 0;
        int index = 0;
        int separatorLength = separator.length();
        while((index = text.indexOf(separator, start)) != -1) 
        {
            if(index > start)
                arraylist.add(text.substring(start, index));
            if(keepSeparators)
                arraylist.add(separator);
            start = index + separatorLength;
        }
        if(start < text.length())
            arraylist.add(text.substring(start));
        return arraylist;
    }

    public static ArrayList split(String text, String separator)
    {
        return split(text, separator, false);
    }

    /**
     * Replaces non-overlapping matches left to right, so ("aaa", "aa", "b") gives "ba". A null replacement
     * deletes the matches.
     */
    public static String replaceString(String text, String target, String replacement)
    {
        String result;
        if(text == null || target == null || text.length() == 0 || target.length() == 0)
            result = text;
        else
        {
            StringBuffer stringbuffer = new StringBuffer();
            int targetLength = target.length();
            int length = text.length();
            int start = 0;
            int index;
            for(int i1 = -1; start < length && (index = text.indexOf(target, start)) != -1; start = index + targetLength)
            {
                stringbuffer.append(text.substring(start, index));
                if(replacement != null)
                    stringbuffer.append(replacement);
            }

            if(start < length)
                stringbuffer.append(text.substring(start));
            result = stringbuffer.toString();
        }
        return result;
    }

    /**
     * Returns null for a null tokenizer; otherwise the caller must check hasMoreTokens, since
     * nextToken throws when none remain. With quote as '"' and delimiter as " ", the tokens '"a' and 'b"'
     * come back as '"a b"'.
     */
    public static String nextStringToken(StringTokenizer stringtokenizer, String quote, String delimiter)
    {
        StringBuffer stringbuffer = null;
        Object obj = null;
        String result = null;
        if(stringtokenizer != null)
        {
            stringbuffer = new StringBuffer(stringtokenizer.nextToken());
            // a token opened by the quote string is joined with the following tokens until one closes it
            if(stringbuffer.toString().startsWith(quote) && !stringbuffer.toString().endsWith(quote) && stringtokenizer.hasMoreTokens())
            {
                StringBuffer stringbuffer1 = new StringBuffer(stringtokenizer.nextToken());
                for(; !stringbuffer1.toString().endsWith(quote) && stringtokenizer.hasMoreTokens(); stringbuffer1.append(delimiter).append(stringtokenizer.nextToken()));
                stringbuffer.append(delimiter).append(stringbuffer1.toString());
            }
        }
        if(stringbuffer != null)
            result = stringbuffer.toString();
        return result;
    }
}
