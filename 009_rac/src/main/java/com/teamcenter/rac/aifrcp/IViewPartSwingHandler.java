package com.teamcenter.rac.aifrcp;

/**
 * Handler notified when a view part is deactivated.
 */
public interface IViewPartSwingHandler
{
    /**
     * Invoked when the part is deactivated.
     */
    public void partDeactivated();
}
