package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;

/**
 * Writes a session file of the structure shown in the active structure table: its visible parts,
 * revision rule and variant rule, with the description given.
 */
public class SaveSessionOperation extends AbstractAIFOperation
{
    private final InterfaceBOMLineViewerApplicationPanel panel;

    private final String fileName;

    private final String description;

    public SaveSessionOperation(InterfaceBOMLineViewerApplicationPanel panel, String fileName, String description, int mode)
    {
        this.panel = panel;
        this.fileName = fileName;
        this.description = description;
    }

    @Override
    public void executeOperation() throws Exception
    {
        panel.getActiveBOMTreeTable().saveSession(fileName, description);
    }
}
