package com.teamcenter.rac.aif.common.contextsensitivity;

/**
 * Is told when the selection of an application changes.
 */
public interface AIFComponentSelectionListener
{
    public void componentSelected(AIFComponentSelectionEvent event);
}
