/*
 * Adds Teamcenter drag and drop to JFace tree and table viewers. Drag support exports the viewer's
 * structured selection as a ComponentTransfer. Drop support attaches SwtTCDropTargetAdapter
 * subclasses whose getTargetComponent hit-tests the drop point to find the item under it. The
 * richer drop overload falls back to the parent viewer's input when the drop lands on empty space.
 * It also uses canAcceptDroppingTarget in two places: to veto such drops while dragging, and to
 * set the relation and dataset types on the adapter. isDragDropEnabled reads an on/off switch from
 * the registry.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEffect;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

public class TCDnDHelper {
	
	/**
	 * Default, copy and move operations; used for every drop target here and as the default for
	 * drag support.
	 */
	public static final int COMMON_DND_OPERATIONS = DND.DROP_DEFAULT | DND.DROP_COPY| DND.DROP_MOVE;
	
	public static void addDragSupportToViewer(final StructuredViewer viewer){
		addDragSupportToViewer(viewer, COMMON_DND_OPERATIONS);
	}
	
	public static void addDragSupportToViewer(final StructuredViewer viewer, int eventType){
		if(viewer == null){
			return;
		}
		
		viewer.addDragSupport(
				eventType, 
				new Transfer[] { ComponentTransfer.getInstance(), },
				new SwtTCDragSourceAdapter(){
					@Override
					protected List<Object> getDraggedObjectList(){
						ISelection selection = viewer.getSelection();
						if(selection != null && selection instanceof StructuredSelection){
							viewer.setSelection(selection);
							return ((StructuredSelection)selection).toList();
						}
						
						// A null or non-structured selection gives an empty list rather than null.
						return new ArrayList<Object>(0);
					}
		});
		
	}
	
	public static void addDropSupportToViewer(final StructuredViewer viewer){
			
		if(viewer == null){
			return;
		}
		
		// Accepts both components and external files; the file case ends in the adapter's file
		// dialog path.
		viewer.addDropSupport(
            COMMON_DND_OPERATIONS,
            new Transfer[]{ ComponentTransfer.getInstance(),
        					FileTransfer.getInstance() },
        	new SwtTCDropTargetAdapter(){
				@Override
				protected InterfaceAIFComponent getTargetComponent(DropTargetEvent e){
					
					Control c = null;

					Item targetItem = null;
					if(viewer instanceof TreeViewer){
						Tree tree = ((TreeViewer)viewer).getTree();
						c = tree;
						// SWT reports drop coordinates relative to the display, so they are mapped
						// into the control before hit-testing.
						Point location = e.display.map(null, c, e.x, e.y);
						targetItem = tree.getItem(location);
					}
					else if(viewer instanceof TableViewer){
						Table table = ((TableViewer)viewer).getTable();
						c = table;
						Point location = e.display.map(null, c, e.x, e.y);
						targetItem = table.getItem(location);
					}
				
					// For viewers that are neither tree nor table, targetItem stays null and no
					// target item's data is used.
					Object targetUserObj = null;
					if(targetItem != null){
						targetUserObj = targetItem.getData();
					}
					
					return (InterfaceAIFComponent)AdapterUtil.getAdapter(targetUserObj, InterfaceAIFComponent.class);
				}
			});
		
	}
	
	public static void addDropSupportToViewer(final StructuredViewer viewer, final String[] acceptedTypes, final String relationName,
			final boolean processConstitutiveRelations, final ContentViewer parentViewer){
			
		if(viewer == null){
			return;
		}
		
        Transfer[] transfers = new Transfer[] { ComponentTransfer.getInstance(), FileTransfer.getInstance() };
        
        // Unlike the simpler overload, this adapter is registered on a DropTarget built below
        // rather than through viewer.addDropSupport, so a drop effect can be chosen for the
        // control.
        SwtTCDropTargetAdapter dropTargetAdapter = new SwtTCDropTargetAdapter() {
			@Override
			protected InterfaceAIFComponent getTargetComponent(DropTargetEvent e) {
				Item targetItem = getDropTargetItem(e);
				Object targetObj = null;
				if(targetItem != null && targetItem.getData() != null) {
					targetObj = targetItem.getData();
					// Clears any relation left by an earlier drop onto empty space, so a file drop
					// onto an item is not handed that relation.
					setRelation(null);
				}
				else if(parentViewer != null) {
					// Empty space: the parent viewer's input becomes the target when it adapts to
					// a component.
					Object constObj = AdapterUtil.getAdapter(parentViewer.getInput(), InterfaceAIFComponent.class); 
					if(constObj != null) {
						targetObj = constObj;
					}
					
					TCComponent[] sourceComps = getSourceComponents(e);
					ArrayList<String> relationList = new ArrayList<String>();
					// The relation is set only when the drop is acceptable. relationList is filled
					// only in the file case, and only then replaces the accepted types, so earlier
					// accepted types are kept otherwise.
					if(canAcceptDroppingTarget(e, acceptedTypes, sourceComps, relationList)) {
						setRelation(relationName); 
						if(!relationList.isEmpty()){
							setAcceptedTypes(relationList.toArray(new String[relationList.size()]));
						}
					}
				}
				
				return (InterfaceAIFComponent) AdapterUtil.getAdapter(targetObj, InterfaceAIFComponent.class);
			}
			
			@Override
	        protected boolean processIfItsBeenLongEnough(String method, DropTargetEvent e) {
	        	// The delay check runs first, and it also clears or restores e.detail.
	        	boolean processIt = super.processIfItsBeenLongEnough(method, e);
	        	if(!processIt) {
	        		return false;
	        	}
	        	
	        	Item targetItem = getDropTargetItem(e);
				// Only drops onto empty space are filtered by accepted types; a drop onto an item
				// with data passes once the delay has elapsed.
				if(targetItem == null || targetItem.getData() == null) {
					if(parentViewer != null) {
						TCComponent[] sourceComps = getSourceComponents(e);
						ArrayList<String> relationList = new ArrayList<String>();
						processIt = canAcceptDroppingTarget(e, acceptedTypes, sourceComps, relationList);
						if(!processIt) {
							// DROP_NONE shows the no-drop feedback; because this override returns
							// false, the inherited drop() returns early as well.
							e.detail = DND.DROP_NONE;
						}
					}
				}
		    	
	        	return processIt;
	        }
			
			/**
			 * to get the drop target item based on the drop event
			 * @param e - the drop event
			 *
			 */
			@Override
			protected Item getDropTargetItem(DropTargetEvent e) {
				Control c = null;					
				Item targetItem = null;
				if(viewer instanceof TreeViewer){
					Tree tree = ((TreeViewer)viewer).getTree();
					c = tree;
					Point location = e.display.map(null, c, e.x, e.y);
					targetItem = tree.getItem(location);
				}
				else if(viewer instanceof TableViewer){
					Table table = ((TableViewer)viewer).getTable();
					c = table;
					Point location = e.display.map(null, c, e.x, e.y);
					targetItem = table.getItem(location);
				}						
				return targetItem;
			}
		};
		
        Control targetControl = viewer.getControl();
        DropTarget dropTarget = new DropTarget(targetControl, COMMON_DND_OPERATIONS);
        dropTarget.setTransfer(transfers);
        dropTarget.addDropListener(dropTargetAdapter);
		DropTargetEffect dropTargetEffect = null;
		// Tables and trees get their own drop effects; any other control gets the generic one.
		if(targetControl instanceof Table) {
			dropTargetEffect = new TableSwtTCDropTargetEffect((Table) targetControl);
		} else if(targetControl instanceof Tree) {
			dropTargetEffect = new TreeSwtTCDropTargetEffect((Tree) targetControl);
		} else {
			dropTargetEffect = new SwtTCDropTargetEffect((Control) targetControl);
		}
		dropTarget.setDropTargetEffect(dropTargetEffect);
		
	}
	
    public static boolean canAcceptDroppingTarget(DropTargetEvent e, String[] acceptedTypes, TCComponent[] sourceComps,
    		ArrayList<String> matchedTypes) {
    	boolean canAccept = true;
    	// Component drop: with no accepted types it is accepted; otherwise at least one source
    	// must be of an accepted type. Null or empty sources, or a TCException, leave it rejected.
    	if(ComponentTransfer.getInstance().isSupportedType(e.currentDataType)) {
    		if(acceptedTypes != null && acceptedTypes.length > 0){
    			canAccept = false;
    			if(sourceComps != null && sourceComps.length > 0){
    				try {
    					for (TCComponent abstractSelectedObject : sourceComps) {
    						if(abstractSelectedObject.isTypeOf(acceptedTypes)) {
    							canAccept = true;
    							break;
    						}
    					}
    				} catch (TCException e1) {
    					Logger.getLogger(TCDnDHelper.class).error(e1.getLocalizedMessage(), e1);
    				}
     			}
    		}
    	}
    	else if(FileTransfer.getInstance().isSupportedType(e.currentDataType)) { // for file import case
    		// A file drop with no accepted types keeps canAccept true.
    		if(acceptedTypes != null && acceptedTypes.length > 0){
    			// Sorts the caller's array in place, because binarySearch needs sorted input.
    			// Example: {"Folder","Dataset"} becomes {"Dataset","Folder"}, the search finds
    			// "Dataset", and the drop is accepted with matchedTypes left empty.
    			Arrays.sort(acceptedTypes);
    			canAccept = Arrays.binarySearch(acceptedTypes, "Dataset") >=0;
    			ArrayList<String> dsList = new ArrayList<String> ();
        		if(!canAccept){ 
        			// Otherwise each name is looked up as a type. Only the names whose type is a
        			// Dataset subtype go into matchedTypes, and the drop is accepted if there is
        			// at least one. If only one of two names resolves to a Dataset subtype, that
        			// name alone is added.
        			ISessionService sessionService = (ISessionService)OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
        			try {
    					 TCSession session = (TCSession) sessionService.getSession(TCSession.class.getName());
        				for (String type : acceptedTypes) {
        					TCComponentType ctype = session.getTypeComponent(type);
        					if(ctype != null && ctype.isTypeOf("Dataset")){
        						dsList.add(type);
   								matchedTypes.add(type);
        	            	}
    					}
        				canAccept = !dsList.isEmpty();
    				} catch (Exception e1) {
    					// On failure canAccept stays false, though matchedTypes may keep names
    					// added before the exception.
    					Logger.getLogger(TCDnDHelper.class).error(e1.getLocalizedMessage(), e1);
    				}
        		}
    		}
    	}
    	else {
    		// Any other transfer type is refused outright.
    		return false;
    	}
    	
		return canAccept;
	}

	
	public static boolean isDragDropEnabled(){
		
				try{
					Registry reg = Registry.getRegistry(TCDnDHelper.class);
					if(reg == null ){
						return false;
					}
					// Only the value "true", in any letter case, enables drag and drop. A missing
					// registry, a missing key (the default is "false") or a
					// MissingResourceException all give false.
					String enabled =  reg.getString("enableDragAndDrop","false");
					return enabled.equalsIgnoreCase("true") ? true : false;
				}catch(MissingResourceException e){	
				}
	
		return false;
	}
}
