package com.teamcenter.rac.plmxmlexportimportadministration;

/**
 * The scope of a transfer mode, closure rule or property set: export (direction 0), import
 * (direction 1), or either.
 */
public enum ScopeValues
{
    scope_export(0), scope_import(1), scope_all(-1);

    private final int m_direction;

    ScopeValues(int direction)
    {
        m_direction = direction;
    }

    /**
     * Whether an object of the given direction belongs to this scope.
     */
    public boolean matches(int direction)
    {
        return m_direction < 0 || m_direction == direction;
    }
}
