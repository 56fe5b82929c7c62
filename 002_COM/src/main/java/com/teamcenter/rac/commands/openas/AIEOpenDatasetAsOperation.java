/*
 * Decides whether a dataset open is taken over by an Edge Manager launch instead of the caller's
 * normal open. It returns true only when the dataset type is one of the seven listed Solid Edge
 * types and the tool is a TCComponentTool, after launching Edge Manager with that tool. In every
 * other case it returns false, and the caller does its own open.
 */
package com.teamcenter.rac.commands.openas;

import com.teamcenter.rac.kernel.AIEEdgeManagerUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentEncapsulation;
import com.teamcenter.rac.kernel.TCComponentTool;

import java.awt.Frame;

public class AIEOpenDatasetAsOperation
{

    public AIEOpenDatasetAsOperation()
    {
    }

    public static boolean open(TCComponentDataset dataset, TCComponent tool, String unusedArg, String filename, Frame frame)
        throws Exception
    {
        boolean aieApplicable = false;
        boolean solidEdgeType = false;
        boolean handled = false;
        String type = dataset.getType();
        // Type names must match exactly; any other type, including a null-safe miss, leaves
        // solidEdgeType false.
        if(type.equals("SE Assembly") || type.equals("SE Draft") || type.equals("SE Part") || type.equals("SE SheetMetal") || type.equals("SE Weldment") || type.equals("SE Component") || type.equals("SE Connection"))
            solidEdgeType = true;
        if(solidEdgeType || TCComponentEncapsulation.isEMInstalled(dataset.getSession()))
            aieApplicable = true;
        if(aieApplicable)
            // Solid Edge datasets go through Edge Manager, others are left to the caller's plain open
            if(solidEdgeType)
            {
                // A Solid Edge dataset with a tool that isn't a TCComponentTool returns false and
                // falls back to the caller.
                if(tool instanceof TCComponentTool)
                {
                    AIEEdgeManagerUtil.launchEdgeManager(dataset, (TCComponentTool)tool);
                    handled = true;
                }
            } else
            if(TCComponentEncapsulation.isRegistered(dataset.getSession(), dataset.getType(), tool.toString(), 3))
                handled = false;
        return handled;
    }
}
