package com.teamcenter.rac.common;

/**
 * A view or panel that tells whether its property edits follow the data integrity rules (edits
 * checked out and saved together, as the perspective and view definitions allow). Editors find
 * it through the adapter of their nearest enclosing component.
 */
public interface IDataIntegrityEditing
{
    /**
     * @return true when edits made in this view or panel follow the data integrity rules
     */
    boolean isDataIntegritySupported();
}
