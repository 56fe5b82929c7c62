package com.teamcenter.rac.util;

/**
 * Two values kept together; pairs with equal values are equal. Either value can be replaced.
 */
public class Pair<L, R>
{
    private L m_left;
    private R m_right;

    public Pair(L left, R right)
    {
        m_left = left;
        m_right = right;
    }

    public L getLeft()
    {
        return m_left;
    }

    public R getRight()
    {
        return m_right;
    }

    /** Replaces the left value. */
    public void left(L left)
    {
        m_left = left;
    }

    /** Replaces the right value. */
    public void right(R right)
    {
        m_right = right;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Pair))
            return false;
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return (m_left == null ? other.m_left == null : m_left.equals(other.m_left))
                && (m_right == null ? other.m_right == null : m_right.equals(other.m_right));
    }

    @Override
    public int hashCode()
    {
        return (m_left == null ? 0 : m_left.hashCode()) * 31 + (m_right == null ? 0 : m_right.hashCode());
    }

    @Override
    public String toString()
    {
        return "(" + m_left + ", " + m_right + ")";
    }
}
