package com.teamcenter.rac.commands.assigncomploc;

import java.util.Comparator;

/**
 * Orders the children of an organisation node: groups before users, each by their displayed
 * name, ignoring case. Two children with the same kind and name count as the same child.
 */
class ProxyUserSorter implements Comparator<Object>
{
    @Override
    public int compare(Object first, Object second)
    {
        int byKind = Integer.compare(rank(first), rank(second));
        if (byKind != 0)
        {
            return byKind;
        }
        return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
    }

    private static int rank(Object child)
    {
        return child instanceof ProxyGroup ? 0 : child instanceof ProxyUser ? 1 : 2;
    }
}
