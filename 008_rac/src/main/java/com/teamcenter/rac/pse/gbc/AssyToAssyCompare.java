package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBomChange;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The parts to show for the compare of two assemblies, from the BOM changes found between them
 * (grouped lists of changes, as the change type hands them out): an added part is shown from the
 * lines of its item in the first (primary) structure, a cancelled part from the lines of its item
 * in the second; a moved part appears on both sides (added-and-moved, cancelled-and-moved).
 */
public class AssyToAssyCompare
{
    private static final Logger logger = Logger.getLogger(AssyToAssyCompare.class);

    /** Part types as the parts manager reads them. */
    private static final int ADDED = 0;

    private static final int CANCELLED = 1;

    private static final int ADDED_MOVED = 2;

    private static final int CANCELLED_MOVED = 3;

    private final List<GBCViewableComponent> parts = new ArrayList<GBCViewableComponent>();

    public AssyToAssyCompare(List bomChanges, InterfaceStructurePanel primaryPanel, InterfaceStructurePanel secondaryPanel, TCSession session)
    {
        Set<TCComponentBomChange> changes = new LinkedHashSet<TCComponentBomChange>();
        collect(bomChanges, changes);
        for (TCComponentBomChange change : changes)
        {
            try
            {
                TCComponentItem item = change.getItem();
                switch (change.getChangeType())
                {
                case TCComponentBomChange.BOM_ADD:
                    addLines(primaryPanel.getStructureWindow(), item, ADDED);
                    break;
                case TCComponentBomChange.BOM_CANCEL:
                    addLines(secondaryPanel.getStructureWindow(), item, CANCELLED);
                    break;
                case TCComponentBomChange.BOM_MOVE:
                    addLines(primaryPanel.getStructureWindow(), item, ADDED_MOVED);
                    addLines(secondaryPanel.getStructureWindow(), item, CANCELLED_MOVED);
                    break;
                default:
                    break;
                }
            }
            catch (TCException e)
            {
                logger.error("Cannot read the BOM change " + change, e);
            }
        }
    }

    /** The changes of the (nested) lists. */
    private static void collect(Object entry, Set<TCComponentBomChange> changes)
    {
        if (entry instanceof TCComponentBomChange)
        {
            changes.add((TCComponentBomChange) entry);
        }
        else if (entry instanceof List)
        {
            for (Object element : (List<?>) entry)
            {
                collect(element, changes);
            }
        }
    }

    /** Adds a part for every line of the item in the window's structure. */
    private void addLines(TCComponentBOMWindow window, TCComponentItem item, int type) throws TCException
    {
        if (window == null || item == null)
        {
            return;
        }
        List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
        findLines(window.getTopBOMLine(), item, lines);
        for (TCComponentBOMLine line : lines)
        {
            parts.add(new GBCViewableComponent(new BOMLineNode(line), type));
        }
    }

    private static void findLines(TCComponentBOMLine line, TCComponentItem item, List<TCComponentBOMLine> found) throws TCException
    {
        if (line == null)
        {
            return;
        }
        if (item.equals(line.getItem()))
        {
            found.add(line);
        }
        for (AIFComponentContext child : line.getChildren())
        {
            if (child.getComponent() instanceof TCComponentBOMLine)
            {
                findLines((TCComponentBOMLine) child.getComponent(), item, found);
            }
        }
    }

    public GBCViewableComponent[] getListParts()
    {
        return parts.toArray(new GBCViewableComponent[parts.size()]);
    }
}
