package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * A line of the "All History" branch of a structure table (see {@link AllHistoryContainerNode}).
 */
public class AllHistoryNode extends BOMLineNode
{
    public AllHistoryNode(BOMTreeTableModel model, TCComponentBOMLine line)
    {
        super(model, line);
    }
}
