/*
 * Links tests to a check class revision when they are pasted onto it. A pasted test item is
 * resolved to its latest revision, and a test revision is used as it is. Each resolved revision is
 * appended to the mds4_ListTests reference list unless it is already there. After that the
 * revision refreshes itself and queues a refresh of the new-stuff folder and the home view on the
 * SWT display thread. The single-context paste returns null once it has handled the paste. The
 * multi-context paste builds the whole list first and writes it once.
 */
package com.teamcenter.rac.imm.kernel.testlab;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSNewstuffFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

public class TCComponentMDS4_CheckClassRevision extends TCComponentItemRevision {
	
	
	/**
	 * Handles a single pasted test. A component that is neither MDS4_Test nor MDS4_TestRevision
	 * leaves the list untouched, but the refreshes still run and null is returned, so the default
	 * paste is skipped. The default paste is used only when an exception occurs, and then its
	 * result is returned.
	 */
	@Override
	public AIFComponentContext pasteOperation(AIFComponentContext context)
			throws TCException {
		
		TCComponent component = null;
		TCComponent matTestRev = null;
		
		try{
			component = (TCComponent) context.getComponent();
			String type = component.getType();
			if(component != null && type.equals("MDS4_Test")){
				// An item is linked through its latest revision, never as the item itself.
				matTestRev = ((TCComponentItem)component).getLatestItemRevision();
			}else if(component != null && type.equals("MDS4_TestRevision")){
				matTestRev = component;
			}
			TCComponentItemRevision currentCheckClassRev = this;
			TCProperty matTestListProp = currentCheckClassRev.getTCProperty("mds4_ListTests");
			TCComponent[] catRevs = matTestListProp.getReferenceValueArray();
			
			// This duplicate check keeps the list free of repeats and adds a new entry at the end.
			// For example, with [A, B], pasting C gives [A, B, C], while pasting B leaves the list
			// unchanged.
			if(matTestRev != null && !Arrays.asList(catRevs).contains(matTestRev)){
				Vector<TCComponent> catRevVector = new Vector<TCComponent>(); 
				catRevVector.addAll(Arrays.asList(catRevs));
				catRevVector.add(matTestRev);
				matTestListProp.setReferenceValueArray(catRevVector.toArray(new TCComponent[0]));
			}
			refresh();
			// asyncExec runs the view refresh later on the UI thread. Each singleton is checked
			// for null because the view may not be open.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if(MDSNewstuffFolder.getInstance() != null){
						MDSNewstuffFolder.getInstance().refresh();
					}
					if(MDSHomeView.home_view != null){
						MDSHomeView.home_view.startRefreshFoldersJob();
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
			return super.pasteOperation(context);
		}
		return null;
	}
	
	@Override
	public Object pasteOperation(AIFComponentContext[] context) throws TCException {

		// Every pasted context is used. The default paste always runs afterwards, and
		// errors are printed and swallowed.
		if (context.length > 0) {			
			TCComponent component = null;
			TCComponent matTestRev = null;
			
			try{
				TCComponentItemRevision currentCheckClassRev = this;
				TCProperty matTestListProp = currentCheckClassRev.getTCProperty("mds4_ListTests");
				TCComponent[] catRevs = matTestListProp.getReferenceValueArray();
				// The working vector starts from the stored list and is checked on each add, so a
				// revision pasted twice in the same batch is added only once.
				Vector<TCComponent> catRevVector = new Vector<TCComponent>(); 
				catRevVector.addAll(Arrays.asList(catRevs));

				for(int i = 0; i < context.length; i++) {
					matTestRev = null;
					component = (TCComponent) context[i].getComponent();
					String type = component.getType();

					if(component != null && type.equals("MDS4_Test")) {
						matTestRev = ((TCComponentItem)component).getLatestItemRevision();
					}else if(component != null && type.equals("MDS4_TestRevision")) {
						matTestRev = component;
					}
					if(matTestRev != null && !catRevVector.contains(matTestRev)){
						catRevVector.add(matTestRev);
					}
				}
					
				// The list is written only when something new was collected. For example, 2 stored
				// entries plus 3 pasted tests, one of them already stored, give a size of 4, which
				// is greater than 2, so the list is written.
				if(catRevVector.size() > catRevs.length){
					matTestListProp.setReferenceValueArray(catRevVector.toArray(new TCComponent[0]));
				}
					refresh();
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if(MDSNewstuffFolder.getInstance() != null){
								MDSNewstuffFolder.getInstance().refresh();
							}
							if(MDSHomeView.home_view != null){
								MDSHomeView.home_view.startRefreshFoldersJob();
							}
						}
					});
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return super.pasteOperation(context);
	}
}
