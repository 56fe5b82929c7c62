/*
 * In dialog mode, runs the inherited remote import and then maps the imported published objects
 * back to local items so the current application's BOM window can be refreshed for them.
 * executeModal runs the import and the refresh back to back on the Swing event thread, either
 * directly or queued. updateImportedItems reads the dialog's success list. itemsImported turns
 * each published object's id into an Item found in the session, and the resulting array drives the
 * BOM window update and the per-item change events.
 */
package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.importremote.ImportRemoteCommand;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PSEImportRemoteCommand extends ImportRemoteCommand {
	
	private static final Logger logger = Logger.getLogger(PSEImportRemoteCommand.class);

	public PSEImportRemoteCommand (Frame frame, AIFComponentContext[] context) {
		super(frame, context);
	}
	
	public PSEImportRemoteCommand (AIFComponentContext[] context) {
		super(context);
	}
	
	public PSEImportRemoteCommand (Frame frame, AIFComponentContext[] context, String s) {
		super(frame, context, s);
	}

	public void executeModal() throws Exception {
		if (isDialog())
		{
			// Off the event thread, both steps are queued with invokeLater, so this method returns
			// before the import or the refresh has run.
			if (SwingUtilities.isEventDispatchThread()){
				executeSwingCommand();
				updateImportedItems();
			} else {
				try {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() { 
							executeSwingCommand();
							updateImportedItems();
						}
					});
				} catch (Exception exception) {
					logger.error(exception);
				}
			} 
		}else{
			// Without a dialog, only executeCommand runs and the imported items are not refreshed
			// here; a runtime failure is logged rather than thrown.
			try {
				executeCommand();
			} catch (RuntimeException runtimeexception) {
				logger.error(runtimeexception.getClass().getName(), runtimeexception);
			}
		}
	}
	
	/**
	 * The session of the first success component is used for every lookup. The BOM window is
	 * updated before any change event fires, and a TCException from either step is logged and
	 * stops the remaining events.
	 */
	private void updateImportedItems(){		
		TCComponent []successComps=this.dia.getSucessComponents();		
		if(successComps!=null){
			TCSession session = (TCSession)(( InterfaceAIFComponent )successComps[0]).getSession();
			TCComponentItem []importedItems = itemsImported(session,successComps);
			try{
				if(importedItems!=null){
					AbstractTCApplication app = (AbstractTCApplication)(AIFUtility.getCurrentApplication());
					app.getBOMWindow().updateForImportedItems(importedItems);
					for(TCComponentItem item:importedItems){
						item.fireComponentChangeEvent();
					}
				}
			}catch(TCException tce){
				logger.error(tce);
			}
		}		
	}
	/**
	 * Returns null rather than an empty array when nothing maps to an item, which is why the
	 * caller tests for null. Entries that are not published objects are skipped, and a TCException
	 * on one entry drops only that entry. The same item can be added twice.
	 */
	private TCComponentItem []itemsImported(TCSession session,InterfaceAIFComponent[] items){
		TCComponentItem []toReturn = null;
		TCPreferenceService ps = session.getPreferenceService();
		String itemPOSeparator = ps.getString(0,"FLColumnCatIVFSeparatorPref");
		if(items!=null){					
			List<TCComponentItem> itemsImported = new ArrayList<TCComponentItem>();
			for(int i=0;i<items.length;i++){
				if(items [i] instanceof TCComponentPublishedObject){
					TCComponentPublishedObject item = (TCComponentPublishedObject)items[i];
					try{
					  String itemID = item.getStringProperty(TCComponentPublishedObject.PROP_PO_OBJECT_ID);					 
					  if (itemID.length() > 0) {
				            // The item id is the text before the first occurrence of the separator
				            // preference, or the whole id when the separator is absent. For
				            // example, if the separator were "#", the id "P100#X" gives index 4
				            // and yields "P100".
				            int j = itemID.indexOf(itemPOSeparator);
				            if (j < 0)
				                j = itemID.length();
				            String id = itemID.substring(0, j);				           
		                    TCComponentItemType classTypeComp = (TCComponentItemType)session.getTypeComponent("Item");			
				            TCComponentItem torit = classTypeComp.find(id);					           
				            if(torit!=null){
				            	itemsImported.add(torit);
				            }
				      }
					}catch(TCException te){//ignore
						
					}
				}
			}
			if(itemsImported.size()>0){
				toReturn = itemsImported.toArray(new TCComponentItem[itemsImported.size()]);
			}
		}
		return toReturn;
	}			

}
