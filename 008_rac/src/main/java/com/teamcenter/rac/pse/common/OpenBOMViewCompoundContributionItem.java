/*
 * Builds the entries of a dynamic Eclipse menu from the current workbench selection. When the
 * first selected element adapts to a BOM line whose item has BOM views, one push entry is returned
 * per view. Every entry runs the same open-BOM-view command and is told apart only by a parameter
 * and label taken from the view's string form. If a BOM line is found but yields no views, a
 * single disabled entry carrying a registry message is shown instead. If no BOM line is selected,
 * the menu is empty, and failures are logged rather than thrown.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Class to generate dynamic menu items to open alternate BOM view
 */
public class OpenBOMViewCompoundContributionItem extends CompoundContributionItem
{
	private static final Logger logger = Logger.getLogger(OpenBOMViewCompoundContributionItem.class);
	
	/**
	 * Registry key for the label of the disabled placeholder entry shown when the selected line
	 * offers no BOM views.
	 */
	private static final String NO_BOM_VIEW_MSG_REG_KEY = "noBOMViewDisplayMessage";

	 /**
     * Constructor
     */
   public OpenBOMViewCompoundContributionItem()
   {
   	super();
   }
   
    /**
     * Constructor
     * 
     * @param id
     */
   public OpenBOMViewCompoundContributionItem(String id)
   {
   	super(id);
   }
	
   /**
    * This method should return an array of the new IContributionItems which
    * should be displayed in this contribution.
    * <p>
    * Subclasses must implement this method.
    * </p>
    * @return The list of new contributions; must not contain
    *         <code>null</code>.
    */
   protected IContributionItem [] getContributionItems()
   {
   	// Holds the entries built so far; the catch path also returns this list, so anything added
   	// before a failure is still shown.
   	List<IContributionItem> contributionItemList = new ArrayList<IContributionItem>();
   	
   	try 
   	{
			Object selectedElement = null;
       		ISelection sel = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
       		if (sel instanceof IStructuredSelection)
       		{       			
       			// Only the first element counts; the rest of a multi-selection is ignored.
       			selectedElement = ((IStructuredSelection) sel).getFirstElement();
       		}
       		
       		TCComponent tcComp = null;
       		TCComponentBOMLine thisBOMLine = null;
       		if (selectedElement != null)
       		{
		           // The adapter manager lets selection wrappers resolve to a TCComponent;
		           // components that are not BOM lines leave thisBOMLine null.
		           tcComp = Platform.getAdapterManager().getAdapter(selectedElement, TCComponent.class);
		           if(tcComp instanceof TCComponentBOMLine)
		           {
		           		thisBOMLine =  (TCComponentBOMLine) tcComp;
		           }
       		}
       		
       		if (thisBOMLine == null)
       		{
       			// The list is still empty here, so this returns a zero-length array: no entries
       			// and no placeholder.
       			return new IContributionItem[contributionItemList.size()];
       		}
       		
       		TCComponentBOMViewRevision tcBOMViewRev = thisBOMLine.getBOMViewRevision();
       		// A line without a BOM view revision skips straight to the placeholder entry.
       		if (tcBOMViewRev != null) 
       		{
       			
       			TCComponentItem item = thisBOMLine.getItem();
       			if ( item != null )
       			{
	       			// Each view component's toString() becomes both the menu label and the command
	       			// parameter value.
	       			TCComponent [] relatedComps = item.getRelatedComponents("bom_view_tags");
	       			
	       				for (TCComponent tcComp1 : relatedComps) 
	       				{
			
							Map<String,String> parms = new HashMap<String, String>();
							parms.put ("com.teamcenter.rac.OpenBOMViewID", tcComp1.toString());
				      		// Arguments follow the Eclipse constructor order: service locator,
				      		// item id, command id, parameters, three icons, label, mnemonic,
				      		// tooltip, style, help context id and visibleEnabled. Every entry
				      		// shares the same item id.
				      		CommandContributionItemParameter cIParm = new CommandContributionItemParameter (PlatformUI.getWorkbench().getActiveWorkbenchWindow(), 
				      																																												"com.teamcenter.rac.OpenBOMView",
				      																																												"com.teamcenter.rac.OpenBOMView", 
				      																																												parms,
				      																																												null,
				      																																												null,
				      																																												null,
				      																																												tcComp1.toString(),
				      																																												null,
				      																																												null,
				      																																												CommandContributionItem.STYLE_PUSH,
				      																																												null,
				      																																												false);
	
				      		CommandContributionItem cI = new CommandContributionItem (cIParm);
	
				      		contributionItemList.add (cI);
			
	       				}
	       				
	       				// An item with no related views falls through to the placeholder below.
	       				if (!contributionItemList.isEmpty())
	       				{
	       					return contributionItemList.toArray(new IContributionItem[contributionItemList.size()]);
	       				}
		         }
       		}
       		
       		final String noDisplayMessage = Registry.getRegistry(this).getString(NO_BOM_VIEW_MSG_REG_KEY);
      		// Action is abstract in JFace, so an empty anonymous subclass is needed just to carry
      		// the label.
      		IAction action = new Action(noDisplayMessage) {};
      		// Disabled so the entry only informs and cannot be run.
      		action.setEnabled(false);
      		contributionItemList.add(new ActionContributionItem(action));      		
		} 
   	
   	catch (Exception e) {
		// Any exception ends the build early; the method then returns whatever entries were
		// collected.
		logger.error(e.getLocalizedMessage(), e);
		}
		IContributionItem temp[]=new IContributionItem[contributionItemList.size()];
		return contributionItemList.toArray(temp);
   }
}
