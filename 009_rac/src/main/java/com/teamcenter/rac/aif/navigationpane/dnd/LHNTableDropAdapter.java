/*
 * Passes components dropped on a navigation table to the task pane section attached to that table.
 * The dropped objects come from the shared SwtAwtDnDExchange drag list rather than from the drop
 * data. Each one is adapted to InterfaceAIFComponent and passed to the section's handleDrop in
 * turn.
 */
package com.teamcenter.rac.aif.navigationpane.dnd;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SwtAwtDnDExchange;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * 用于左侧应用导航的Table拖放
 *
 */
public class LHNTableDropAdapter extends ViewerDropAdapter
{

    public LHNTableDropAdapter(final TableViewer table)
    {
        super(table);
    }

    /**
     * The data argument is ignored. The method returns false only when no viewer is attached, and
     * true otherwise, even if no section is stored or nothing adapts.
     */
    @Override
    public boolean performDrop(final Object data)
    {
        final TableViewer viewer = (TableViewer)getViewer();
        if(viewer == null)
        {
            return false;
        }

        // 当前的任务面板
        final ITaskPaneSection section = (ITaskPaneSection)viewer.getData(ITaskPaneSection.class.getSimpleName());

        final InterfaceAIFComponent[] targets = getDraggedObjects();
        // The section is looked up under the key "ITaskPaneSection", the interface's simple name,
        // so whoever creates the table must store it there; without it the drop does nothing.
        if(section != null && targets != null && targets.length > 0)
        {

            // 获取当前的选择，分发到具体的任务区进行处理
            for(final InterfaceAIFComponent target : targets)
            {
                if(target != null)
                {
                    section.handleDrop(target);
                }
            }
        }
        return true;
    }


    /**
     * Accepts every drop, whatever the target, operation or transfer type.
     */
    @Override
    public boolean validateDrop(final Object target, final int operation, final TransferData transferType)
    {
        return true;
    }


    /**
     * 获取拖动的目标对象
     */
    private InterfaceAIFComponent[] getDraggedObjects()
    {
        // Returns null, not an empty array, when the drag list is empty or no entry adapts.
        // Entries that do not adapt are skipped, so three dragged objects of which one adapts give
        // a one-element array.
        InterfaceAIFComponent[] availableTarget = null;
        final List<Object> dragTarget = SwtAwtDnDExchange.getInstance().getDraggedObjectList();
        if(!dragTarget.isEmpty())
        {
            final List<InterfaceAIFComponent> legalTarget = new ArrayList<InterfaceAIFComponent>();
            for(final Object obj : dragTarget)
            {
                final InterfaceAIFComponent compent = AdapterUtil.getAdapter(obj, InterfaceAIFComponent.class);
                if(compent != null)
                {
                    legalTarget.add(compent);
                }
            }
            if(!legalTarget.isEmpty())
            {
                availableTarget = legalTarget.toArray(new InterfaceAIFComponent[legalTarget.size()]);
            }
        }
        return availableTarget;
    }
}
