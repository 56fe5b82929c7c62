/*
 * Fetches the lines that getImplementingLines returns for the given BOM line and, if there are
 * any, makes them the whole selection of the application's viewable tree table. An empty or null
 * result posts a message and leaves the selection as it was.
 */
package com.teamcenter.rac.mechatronics.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

/**
 * Selects in the structure the lines the selected line implements. The lines come from the server; when there are none the user
 * is told so and the selection stays.
 */
public class ShowImplementsOperation extends AbstractAIFOperation
{
    private final AbstractPSEApplication app;
    private final TCComponentBOMLine bomLine;

    public ShowImplementsOperation(AbstractPSEApplication app, TCComponentBOMLine bomLine)
    {
        this.app = app;
        this.bomLine = bomLine;
    }

    @Override
    public void executeOperation() throws TCException
    {
        final Registry reg = Registry.getRegistry(this);
        // The lines are fetched here, outside the invokeLater block, so only the selection change
        // runs on the event thread.
        final TCComponentBOMLine[] lines = bomLine.getImplementingLines();
        if (lines == null || lines.length == 0)
        {
            MessageBox.post(reg.getString("noRelatedLines"), reg.getString("genericError.TITLE"), 2); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        // The tree table's selection is changed on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                BOMTreeTable treeTable = app.getViewableTreeTable();
                // With no viewable tree table there is nothing to select in, and the lines are
                // dropped without a message.
                if (treeTable == null)
                    return;
                // Clearing first makes the result exactly the returned lines instead of adding
                // them to the old selection.
                treeTable.clearSelection();
                treeTable.addSelectedBOMLines(lines);
            }
        });
    }
}
