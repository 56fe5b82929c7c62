/*
 * Handles drops onto a JFace table viewer. It reads whatever the shared SWT/AWT drag exchange
 * holds, adapts each entry to InterfaceAIFComponent, and passes the results one by one to the
 * ITaskPaneSection stored on the viewer under the key "ITaskPaneSection". validateDrop accepts
 * every drop, so performDrop alone decides what happens. If no section has been attached to the
 * viewer with setData, the drop is consumed without any action.
 */
package com.teamcenter.rac.aif.navigationpane.dnd;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SwtAwtDnDExchange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

public class LHNTableDropAdapter extends ViewerDropAdapter {

	public LHNTableDropAdapter(final TableViewer viewer) {
		super(viewer);
	}

	@SuppressWarnings("unused")
	public boolean performDrop(Object data) {
		
		TableViewer tableViewer = (TableViewer) getViewer();
        
        if (tableViewer == null) return false;
        
        ITaskPaneSection section = (ITaskPaneSection) tableViewer.getData("ITaskPaneSection");
		InterfaceAIFComponent[] draggedObjects = getDraggedObjects();
		
		// Returning true when there is nothing to hand over still reports the drop as completed;
		// only a missing viewer reports failure.
		if (section == null || draggedObjects == null || draggedObjects.length == 0) return true;
			
		for (InterfaceAIFComponent draggedObject : draggedObjects) {
			if (draggedObject == null) continue;			
			section.handleDrop(draggedObject);
		}
		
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
		
		// Stays null, not an empty array, when the exchange list is empty or no entry adapts. For
		// example, dragged entries a, b and c where only b adapts give the one-element array {b}.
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
