/*
 * Handles drops onto a JFace tree viewer. The current drop target and its location are stored on
 * the viewer under "DROPTARGET" and "DROPLOCATION". Each dragged object, taken from the shared
 * SWT/AWT drag exchange and adapted to InterfaceAIFComponent, is then handed to the
 * ITaskPaneSection stored on the viewer. The keys are set before the handleDrop loop and cleared
 * after it, so they are readable from the viewer only during those calls. validateDrop accepts
 * every drop.
 */
package com.teamcenter.rac.aif.navigationpane.dnd;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SwtAwtDnDExchange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

public class LHNTreeDropAdapter extends ViewerDropAdapter {

	public LHNTreeDropAdapter(final TreeViewer viewer) {
		super(viewer);
	}

	@SuppressWarnings("unused")
	public boolean performDrop(Object data) {
		
		TreeViewer treeViewer = (TreeViewer) getViewer(); 

		if (treeViewer == null) return false;
		
		// get drop target
		Object target = this.getCurrentTarget();
		// With no target the keys are left as they are, which after an earlier drop through this
		// method means null, because the end of this method clears them.
		if (target != null) {
			treeViewer.setData("DROPTARGET", target);
			treeViewer.setData("DROPLOCATION", this.getCurrentLocation());
		}
        
        ITaskPaneSection section = (ITaskPaneSection) treeViewer.getData("ITaskPaneSection");
		InterfaceAIFComponent[] draggedObjects = getDraggedObjects();
		
		if (section != null && draggedObjects != null && draggedObjects.length > 0) {
			for (InterfaceAIFComponent draggedObject : draggedObjects) {
				if (draggedObject == null) continue;
				section.handleDrop(draggedObject);
			}
		}
		// clear the drop target again
		treeViewer.setData("DROPTARGET", null);
		treeViewer.setData("DROPLOCATION", null);
		
		return true;
	}

	public boolean validateDrop(Object target, int operation, TransferData transferType) {
		return true;
	}
	
	/**
	 * Get dragged object InterfaceAIFComponent.
	 * 
	 * @return InterfaceAIFComponent[]
	 */
	private InterfaceAIFComponent[] getDraggedObjects() {
		
		// Null rather than empty when nothing adapts; the caller's null check relies on that.
		InterfaceAIFComponent[] draggedObjects = null;
		List<?> dndData = SwtAwtDnDExchange.getInstance().getDraggedObjectList();
		
		if (!dndData.isEmpty()) {
			List<InterfaceAIFComponent> cdrOfs = new ArrayList<InterfaceAIFComponent>();
			
			Iterator<?> iterator = dndData.iterator();
			while (iterator.hasNext()) {
				
				Object dat = iterator.next();
				InterfaceAIFComponent cmp = (InterfaceAIFComponent) AdapterUtil.getAdapter(dat, InterfaceAIFComponent.class);
				
				if (cmp != null) cdrOfs.add(cmp);
				
			}
			
			if (!cdrOfs.isEmpty())
				draggedObjects = cdrOfs.toArray(new InterfaceAIFComponent[cdrOfs.size()]);
			
		}
		
		return draggedObjects;
	}
	
}
