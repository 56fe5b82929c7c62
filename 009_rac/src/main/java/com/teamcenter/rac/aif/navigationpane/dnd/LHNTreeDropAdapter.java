/*
 * Does the same dispatch as the table drop adapter, but for a navigation tree, and also records
 * where the drop landed. Before the dragged components are passed to the task pane section's
 * handleDrop, the element under the pointer and the drop location are stored in the viewer's data
 * under "DROPTARGET" and "DROPLOCATION". Both keys are cleared afterwards.
 */
package com.teamcenter.rac.aif.navigationpane.dnd;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SwtAwtDnDExchange;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * 用于左侧应用导航的Tree组件拖放处理
 *
 */
public class LHNTreeDropAdapter extends ViewerDropAdapter
{

    public LHNTreeDropAdapter(final TreeViewer tree)
    {
        super(tree);
    }

    @Override
    public boolean performDrop(final Object data)
    {
        final TreeViewer viewer = (TreeViewer)getViewer();
        if(viewer == null)
        {
            return false;
        }
        // The target is the tree element under the pointer, and getCurrentLocation says where the
        // drop falls relative to it, as one of ViewerDropAdapter's LOCATION constants. When there
        // is no element, neither key is set.
        final Object target = getCurrentTarget();
        if(target != null)
        {
            // 放置数据
            viewer.setData("DROPTARGET", target);
            viewer.setData("DROPLOCATION", getCurrentLocation());
        }

        // 当前的任务面板
        final ITaskPaneSection section = (ITaskPaneSection)viewer.getData(ITaskPaneSection.class.getSimpleName());

        // The keys are set before this loop so they can be read through the viewer's getData while
        // each handleDrop call runs.
        final InterfaceAIFComponent[] targets = getDraggedObjects();
        if(section != null && targets != null && targets.length > 0)
        {

            // 获取当前的选择，分发到具体的任务区进行处理
            for(final InterfaceAIFComponent target2 : targets)
            {
                if(target2 != null)
                {
                    section.handleDrop(target2);
                }
            }
        }

        // 清除缓存的数据
        viewer.setData("DROPTARGET", null);
        // Both keys are cleared even when no target was set, so a later drop never sees the
        // previous drop's target or location.
        viewer.setData("DROPLOCATION", null);

        return true;
    }


    /**
     * Every drop is accepted, whatever the target, operation or transfer type.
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
        // Null is returned when nothing in the shared drag list adapts to InterfaceAIFComponent,
        // and performDrop checks for that before dispatching.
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
