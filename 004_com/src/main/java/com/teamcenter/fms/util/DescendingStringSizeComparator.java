package com.teamcenter.fms.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders strings longest first, and strings of one length in their natural order, so that a
 * substitution over a sorted map replaces a longer name before a shorter name it contains.
 */
public class DescendingStringSizeComparator implements Comparator<String>, Serializable
{
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(String a, String b)
    {
        if (a.length() != b.length())
            return b.length() - a.length();
        return a.compareTo(b);
    }
}
