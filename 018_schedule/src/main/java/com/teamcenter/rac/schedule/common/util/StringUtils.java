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
    public static String reverseString(String s)
    {
        String s1;
        if(s == null)
            s1 = null;
        else
        {
            int i = s.length();
            char chars[] = new char[i];
            for(int j = 0; j < i; j++)
                chars[j] = s.charAt(i - j - 1);

            s1 = new String(chars);
        }
        return s1;
    }

    public static String removeSpaces(String s)
    {
        return removeSpaces(s, true);
    }

    /**
     * Trims, then drops every whitespace char; null stays null. With flag false, a whitespace run
     * between two digits leaves one space: "12 34 ab" gives "12 34ab".
     */
    public static String removeSpaces(String s, boolean flag)
    {
        String s1;
        if(s == null)
            s1 = null;
        else
        {
            StringBuffer stringbuffer = new StringBuffer();
            char chars[] = s.trim().toCharArray();
            int i = chars.length;
            boolean flag1 = false;
            for(int j = 0; j < i; j++)
            {
                char c = chars[j];
                if(!Character.isWhitespace(c))
                {
                    stringbuffer.append(c);
                    flag1 = Character.isDigit(c);
                    continue;
                }
                // keep a single space between two digit groups when not removing all spaces
                if(!flag && flag1 && j + 1 < i && Character.isDigit(chars[j + 1]))
                    stringbuffer.append(' ');
            }

            s1 = stringbuffer.toString();
        }
        return s1;
    }

    /**
     * Index of whichever of s1 or s2 occurs first in s; a null search string is ignored. Returns
     * -1 when s is null, both are null, or neither occurs.
     */
    public static int findFirstIndexOf(String s, String s1, String s2)
    {
        int index = -1;
        if(s != null && (s1 != null || s2 != null))
            if(s1 == null)
                index = s.indexOf(s2);
            else
            if(s2 == null)
                index = s.indexOf(s1);
            else
                index = findFirstValidIndex(s.indexOf(s1), s.indexOf(s2));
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
    public static int indexOfNumber(String s)
    {
        int i = -1;
        if(s != null)
        {
            char chars[] = s.toCharArray();
            int j = chars.length;
            boolean flag = false;
            for(int k = 0; k < j && !flag; k++)
                if(isNumber(chars[k]))
                {
                    flag = true;
                    i = k;
                }

        }
        return i;
    }

    /**
     * First char outside the digit, '.', '-', ',' set: "12.5kg" gives 4.
     */
    public static int indexOfNonNumber(String s)
    {
        int i = -1;
        if(s != null)
        {
            char chars[] = s.toCharArray();
            int j = chars.length;
            boolean flag = false;
            for(int k = 0; k < j && !flag; k++)
                if(!isNumber(chars[k]))
                {
                    flag = true;
                    i = k;
                }

        }
        return i;
    }

    private static boolean isNumber(char c)
    {
        boolean flag = false;
        if(Character.isDigit(c) || c == '.' || c == '-' || c == ',')
            flag = true;
        return flag;
    }

    public static int indexOfLetter(String s)
    {
        int i = -1;
        if(s != null)
        {
            char chars[] = s.toCharArray();
            int j = chars.length;
            boolean flag = false;
            for(int k = 0; k < j && !flag; k++)
                if(Character.isLetter(chars[k]))
                {
                    flag = true;
                    i = k;
                }

        }
        return i;
    }

    public static int indexOfNonLetter(String s)
    {
        int i = -1;
        if(s != null)
        {
            char chars[] = s.toCharArray();
            int j = chars.length;
            boolean flag = false;
            for(int k = 0; k < j && !flag; k++)
                if(!Character.isLetter(chars[k]))
                {
                    flag = true;
                    i = k;
                }

        }
        return i;
    }

    /**
     * Each pass rescans from the start, so text joined by a cut is removed too: ("aabb", "ab")
     * gives "". A null or empty s1 returns s unchanged.
     */
    public static String removeString(String s, String s1)
    {
        String s2;
        if(s1 == null || s == null || s1.length() == 0)
            s2 = s;
        else
        {
            int i = s1.length();
            int j;
            for(; (j = s.indexOf(s1)) != -1; s = (new StringBuilder(String.valueOf(s.substring(0, j)))).append(s.substring(j + i)).toString());
            if(s.indexOf(s1) != -1)
                removeString(s, s1);
            s2 = s;
        }
        return s2;
    }

    public static int indexOfWhiteSpace(String s)
    {
        int i = -1;
        if(s != null)
        {
            char chars[] = s.toCharArray();
            int j = chars.length;
            boolean flag = false;
            for(int k = 0; k < j && !flag; k++)
                if(Character.isWhitespace(chars[k]))
                {
                    flag = true;
                    i = k;
                }

        }
        return i;
    }

    /**
     * True only when s has at least one character left after trim().
     */
    public static boolean exists(String s)
    {
        return s != null && s.trim().length() > 0;
    }

    /**
     * Splits on the literal text s1, not a regex. Empty pieces from adjacent or edge separators
     * are dropped. With flag, each separator is added as its own element: ("a,,b", ",") gives [a,
     * ",", ",", b].
     */
    public static ArrayList split(String s, String s1, boolean flag)
    {
        ArrayList arraylist = new ArrayList();
        if(s == null || s1 == null || s.length() <= 0 || s1.length() <= 0)
            return arraylist;
        int i = 0;
        int j = 0;
        int k = s1.length();
        while((j = s.indexOf(s1, i)) != -1) 
        {
            if(j > i)
                arraylist.add(s.substring(i, j));
            if(flag)
                arraylist.add(s1);
            i = j + k;
        }
        if(i < s.length())
            arraylist.add(s.substring(i));
        return arraylist;
    }

    public static ArrayList split(String s, String s1)
    {
        return split(s, s1, false);
    }

    /**
     * Replaces non-overlapping matches left to right, so ("aaa", "aa", "b") gives "ba". A null s2
     * deletes the matches.
     */
    public static String replaceString(String s, String s1, String s2)
    {
        String s3;
        if(s == null || s1 == null || s.length() == 0 || s1.length() == 0)
            s3 = s;
        else
        {
            StringBuffer stringbuffer = new StringBuffer();
            int i = s1.length();
            int j = s.length();
            int k = 0;
            int l;
            for(int i1 = -1; k < j && (l = s.indexOf(s1, k)) != -1; k = l + i)
            {
                stringbuffer.append(s.substring(k, l));
                if(s2 != null)
                    stringbuffer.append(s2);
            }

            if(k < j)
                stringbuffer.append(s.substring(k));
            s3 = stringbuffer.toString();
        }
        return s3;
    }

    /**
     * Returns null for a null tokenizer; otherwise the caller must check hasMoreTokens, since
     * nextToken throws when none remain. With s as '"' and s1 as " ", the tokens '"a' and 'b"'
     * come back as '"a b"'.
     */
    public static String nextStringToken(StringTokenizer stringtokenizer, String s, String s1)
    {
        StringBuffer stringbuffer = null;
        Object obj = null;
        String s2 = null;
        if(stringtokenizer != null)
        {
            stringbuffer = new StringBuffer(stringtokenizer.nextToken());
            // a token opened by the quote string is joined with the following tokens until one closes it
            if(stringbuffer.toString().startsWith(s) && !stringbuffer.toString().endsWith(s) && stringtokenizer.hasMoreTokens())
            {
                StringBuffer stringbuffer1 = new StringBuffer(stringtokenizer.nextToken());
                for(; !stringbuffer1.toString().endsWith(s) && stringtokenizer.hasMoreTokens(); stringbuffer1.append(s1).append(stringtokenizer.nextToken()));
                stringbuffer.append(s1).append(stringbuffer1.toString());
            }
        }
        if(stringbuffer != null)
            s2 = stringbuffer.toString();
        return s2;
    }
}
