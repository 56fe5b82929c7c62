package com.teamcenter.rac.ms.util;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * The BOM lines of a selection.
 */
public final class SelectionUtil
{
    private SelectionUtil()
    {
    }

    /**
     * The selected elements that are (or adapt to) BOM lines, in selection order; empty for no
     * selection or one that is not structured.
     */
    public static TCComponentBOMLine[] getSelectedBOMLines(ISelection selection)
    {
        List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
        if (selection instanceof IStructuredSelection)
        {
            for (Object element : ((IStructuredSelection) selection).toList())
            {
                TCComponentBOMLine line = AdapterUtil.getAdapter(element, TCComponentBOMLine.class);
                if (line != null)
                {
                    lines.add(line);
                }
            }
        }
        return lines.toArray(new TCComponentBOMLine[lines.size()]);
    }
}
