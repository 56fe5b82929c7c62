/*
 * Opens an access dialog for a selected component and collects the objects to publish with a
 * selection. Each constructor first resolves the target to a persistent object, where BOM lines
 * and ME config lines give way to their underlying component. It rejects a null, pseudo-folder or
 * task-inbox selection with a message, and otherwise sets an AccessDialog as the runnable.
 * getPersistentPublishTargets resolves an array and then appends related NX part family Items,
 * chosen by session preferences. The part family helpers share the nxPFMTargets, session and prefs
 * fields, which getPartFamilyPublishTargets sets before calling them; most helper errors are
 * posted in a message box and the work goes on.
 */
package com.teamcenter.rac.commands.access;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

/**
 *  New Command Object for manage access
 */
public class AccessCommand extends AbstractAIFCommand
{
	/**
	 * Owner for every message box posted here; it stays null when the target-only constructor is
	 * used.
	 */
	private Window parent = null;
	private TCSession session = null;
    /**
     * Assigned only in getPartFamilyPublishTargets, so the three publish preference readers must
     * not run before that method has set it.
     */
    private TCPreferenceService prefs;

		
	/**
	 * If resolving the target throws, the error is posted and the constructor returns without
	 * setting a runnable, so running the command then does nothing from here.
	 */
	public AccessCommand(Frame frame, InterfaceAIFComponent target)
	{
		parent = frame;
		InterfaceAIFComponent object = null;
		try
		{
			object = getPersistentTarget(target);
		}
		catch (Exception e)
		{
			MessageBox.post(e);
			return;
		}
		// The cast to Frame holds because parent was just assigned from the frame argument.
		if (isValidComponent(object))
			setRunnable( new AccessDialog((Frame)parent, object));        
	
	}
	
	/**
	 * Same flow as the Frame constructor, but the dialog is owned by a Dialog.
	 */
	public AccessCommand(Dialog dialog, InterfaceAIFComponent target)
	{
		parent = dialog;
		InterfaceAIFComponent object = null;
		try
		{
			object = getPersistentTarget(target);
		}
		catch (Exception e)
		{
			MessageBox.post(e);
			return;
		}
		if (isValidComponent(object))
			setRunnable( new AccessDialog((Dialog)parent, object));        
	
	}
	
	/**
	 * With no owner window, parent stays null and any validation message is posted without a
	 * parent.
	 */
	public AccessCommand(InterfaceAIFComponent target)
	{
		InterfaceAIFComponent object = null;
		try
		{
			object = getPersistentTarget(target);
		}
		catch (Exception e)
		{
			MessageBox.post(e);
			return;
		}
		if (isValidComponent(object))
			setRunnable( new AccessDialog(object) );        
	}
	
	/**
	 * Returns true only for a non-null object that is neither a pseudo-folder nor a task inbox,
	 * posting a registry message for each rejected case.
	 */
	private boolean isValidComponent( final InterfaceAIFComponent obj )
	{
		boolean valid = false;
		Registry RB = Registry.getRegistry(this);
		if( obj == null )
		{
			MessageBox.post( parent, RB.getString("noObjectsSelected"), RB.getString("accessNoSelection.TITLE"),
                  1 );
		}
		else if( obj instanceof TCComponentPseudoFolder ||
		obj instanceof TCComponentTaskInBox )
		{
			MessageBox.post( parent, RB.getString("notValidObjectsSelected"), RB.getString("accessNoSelection.TITLE"),
                  1 );
		}
		else
			valid = true;		
		return valid;
	}
	
	/**
	 * Method calls getPersistentTarget() for persistent objects in the argument array, and returns
	 * the result in an array of the same dimension and type.
	 * 
	 * @param objs
	 * @return - InterfaceAIFComponent[]
	 * @throws Exception
	 */
	public static InterfaceAIFComponent[] getPersistentTargets( final InterfaceAIFComponent[] objs ) throws Exception
	{
		// The result has the same length and order as the input; the first resolution failure is
		// rethrown, so no partial array is returned.
		InterfaceAIFComponent[] newObjs = new InterfaceAIFComponent[objs.length];
		for (int i=0; i < newObjs.length; i++)
		{
			try
			{
				newObjs[i] = getPersistentTarget( objs[i] );
			}
			catch (Exception e)
			{
				throw e;
			}			
		}
		return newObjs;
	}
	/**
	 * In the context of this application, this method will provide the persistent object to be used in
	 * the following piece of disconnected command logic:
	 * 
	 * @param obj - InterfaceAIFComponent
	 * @return - InterfaceAIFComponent
	 * @throws Exception
	 */
	public static InterfaceAIFComponent getPersistentTarget( final InterfaceAIFComponent obj ) throws Exception
	{
		InterfaceAIFComponent object = null;
		// For a BOM line the access target becomes the object behind the line, for example its
		// revision, rather than the line itself; any other object, including null, passes through
		// unchanged.
		if( obj instanceof TCComponentMECfgLine || obj instanceof TCComponentBOMLine )
		{
			object = ((TCComponent)obj).getUnderlyingComponent();
			// A line with nothing behind it cannot be given access, so this raises an error with
			// the registry's invalid-selection text.
			if (object == null)
				throw new TCException(Registry.getRegistry("com.teamcenter.rac.commands.access.access").getString("notValidObjectsSelected"));
		}
		else
			object = obj;
		return object;
	}
    
	private boolean publishPFTwithPFM()
	{
		try 
		{
			// Compares the preference case-insensitively, so "true" or "True" also enable
			// publishing templates with members.
			if ("TRUE".equalsIgnoreCase(prefs.getString(0,"Tc_publish_pftemplate_with_pfmember")))
				return true;
			return false;
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
			return false;
		}
	}
	private boolean publishPFMwithPFT()
	{
		try
		{
			if (prefs.getString(0,"Tc_publish_pfmembers_with_pftemplate").equalsIgnoreCase("TRUE"))
				return true;
			return false;
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
			return false;
		}
	}
	private String publishPFMwithAssy()
	{
		try
		{
			// Holds the assembly publish mode, which the caller treats as None or as a traversal
			// mode passed to getNXPFMComponentTargets.
			String value = prefs.getString(0, "Tc_publish_pfdata_with_assemblies");
			if (value == null)
				return null;
			return value;
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
		}
		return null;
	}
		/**
		 * Reset on each getPartFamilyPublishTargets call and filled by addNXPFMTarget, so it holds
		 * distinct, locally owned Items.
		 */
		private Vector nxPFMTargets = null;
	
	/**
	 * Gives true only for an Item whose latest revision has an IMAN_specification UGMASTER dataset
	 * with object_application NXPartFamilyTemplate; it stops at the first match, and errors are
	 * posted and give false.
	 */
	private boolean isPartFamilyTemplate(TCComponent target)
	{
		String appProp = "object_application";
		TCComponentDataset ugmDataset = null;
		try
		{
			if (!target.isTypeOf("Item"))
				return false;
			TCComponentItemRevision itemRev = ((TCComponentItem)target).getLatestItemRevision();
			TCComponent [] datasets = itemRev.getRelatedComponents("IMAN_specification");
			if (datasets.length == 0)
				return false;
			for (int iDS=0; iDS < datasets.length; iDS++)
			{
				if (datasets[iDS] instanceof TCComponentDataset)
				{
					TCComponentDataset dataset = (TCComponentDataset)datasets[iDS];
					if (dataset != null && dataset.getType().equals("UGMASTER"))
					{
						String propValue = dataset.getProperty(appProp).toString();
						if (propValue.equals("NXPartFamilyTemplate"))
						{
							return true;
						}
					}
				}
			}
				
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
		}
		return false;
	}
	
	/**
	 * Same test as isPartFamilyTemplate, but matching the NXPartFamilyMember application value.
	 */
	private boolean isPartFamilyMember(TCComponent target)
	{
		String appProp = "object_application";
		TCComponentDataset ugmDataset = null;
		try
		{
			if (!target.isTypeOf("Item"))
				return false;
			TCComponentItemRevision itemRev = ((TCComponentItem)target).getLatestItemRevision();
			TCComponent [] datasets = itemRev.getRelatedComponents("IMAN_specification");
			if (datasets.length == 0)
				return false;
			for (int iDS=0; iDS < datasets.length; iDS++)
			{
				if (datasets[iDS] instanceof TCComponentDataset)
				{
					TCComponentDataset dataset = (TCComponentDataset)datasets[iDS];
					if (dataset != null && dataset.getType().equals("UGMASTER"))
					{
						String propValue = dataset.getProperty(appProp).toString();
						if (propValue.equals("NXPartFamilyMember"))
						{
							return true;
						}
					}
				}
			}
				
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
		}
		return false;
	}
		
	/**
	 * Requires nxPFMTargets to be initialised first; it skips non-Items and Items already in the
	 * vector.
	 */
	private void addNXPFMTarget(TCComponent component)
	{
		try
		{
			if (component.isTypeOf("Item"))
			{
				if (nxPFMTargets.contains(component) == false)
				{
					String siteProp = component.getProperty("owning_site");
					// A non-empty owning_site marks the Item as owned by another site.
					if (siteProp != null && !siteProp.equals(""))    // cannot publish non-local Data
						return;
					nxPFMTargets.addElement(component);        
				}
			}
		}
		catch (Exception e)
		{
			MessageBox.post(this.parent, e);
		}
	}
	
	// For a revision of an NXPartFamilyMember get the Items of the
	// corresponding NXPartFamilyTemplates.
	private void getNXPFTemplateTargets(TCComponentItemRevision itemRev)
	{
		 	try
		 	{
		 		// The secondary objects of a member revision are where its templates are found;
		 		// each one that is a revision of a template Item has that Item added.
		 		AIFComponentContext relationships [] = itemRev.getSecondary();
		 		
		 		for (int iR=0; iR < relationships.length; iR++)
		 		{
		 			TCComponent member = (TCComponent)relationships[iR].getComponent();
		 			if (member.isTypeOf("ItemRevision"))
		 			{
		 				TCComponentItem item = ((TCComponentItemRevision)member).getItem();
		 				if (isPartFamilyTemplate(item))
		 				{
		 					addNXPFMTarget(item);
		 				}
		 			}
		 		}
		 	}
		 	catch (Exception e)
		 	{
		 		MessageBox.post(this.parent, e);
		 	}			
	}
	// For a revision of an NXPartFamilyTemplate get the Items of the
	// corresponding NXPartFamilyMembers.
	private void getNXPFMemberTargets(TCComponentItemRevision itemRev)
	{
		try
		{
			// The opposite direction to getNXPFTemplateTargets: members are found among the
			// primary objects of the template revision.
			AIFComponentContext relationships [] = itemRev.getPrimary();
			for (int iR=0; iR < relationships.length; iR++)
			{
				TCComponent template = (TCComponent)relationships[iR].getComponent();
				if (template.isTypeOf("ItemRevision"))
				{
					TCComponentItem item = ((TCComponentItemRevision)template).getItem();
					if (isPartFamilyMember(item))
					{
						addNXPFMTarget(item);
					}
				}
			}
		}
		catch (Exception e)
		{
			MessageBox.post(this.parent, e);
		}
	}

	// For each child of a bom line whose item is a PFMember, add the member and/or its
	// templates to the targets, then recurse into the child.
	private void getNXPFMComponentTargets(TCComponentBOMLine topLine, String associatedObjType)
	{
		// Walks the tree depth-first and recurses into every child whether or not it matched; a
		// mode other than Members, Templates or Both adds nothing but still walks the whole tree.
		try
		{
			AIFComponentContext childLines [] = topLine.getChildren();
			for (int iC=0; iC < childLines.length; iC++)
			{
				TCComponent childLine = (TCComponent)childLines[iC].getComponent();
				TCComponent item = childLine.getReferenceProperty("bl_item");
				if (isPartFamilyMember(item))
				{
					if (associatedObjType.equalsIgnoreCase("Members"))
					{
						addNXPFMTarget(item);
					}
					else if (associatedObjType.equalsIgnoreCase("Templates"))
					{
						getNXPFTemplateTargets(((TCComponentItem)item).getLatestItemRevision());
					}
					else if (associatedObjType.equalsIgnoreCase("Both"))
					{
						addNXPFMTarget(item);
						getNXPFTemplateTargets(((TCComponentItem)item).getLatestItemRevision());						
					}
				}
				// Recursion stops at leaf lines, whose getChildren gives an empty array.
				getNXPFMComponentTargets((TCComponentBOMLine)childLines[iC].getComponent(), associatedObjType);
			}
		}
		catch (Exception e)
		{
			MessageBox.post(this.parent, e);
		}
	}
	
	// Here we get the BVR from the target and open it, then call getNXPFMComponentTargets
	// to add PFMs to the targets list.
    private void traverseBOMForNXPFMComponents(TCComponent target, String associatedObjType)
    {
		TCComponentBOMLine topLine = null;
		TCComponentBOMWindow window = null;
		try
		{
			 TCComponentBOMWindowType bomType = (TCComponentBOMWindowType)this.session.getTypeComponent("BOMWindow");
			 TCComponentRevisionRuleType ruleType = (TCComponentRevisionRuleType)this.session.getTypeComponent("RevisionRule");
			// The window uses the session's default revision rule, so child lines resolve to the
			// revisions that rule selects.
			window = bomType.create(ruleType.getDefaultRule());
			topLine = window.setWindowTopLine(null, null, null, target);
			getNXPFMComponentTargets(topLine, associatedObjType);
		}
		catch (Exception e)
		{
			MessageBox.post(this.parent, e);
		}
		finally
		{
			// Closing in finally releases the window even when the traversal throws.
			if (window != null)
			{
				try
				{
					window.close();
				}
				catch (Exception e)
				{
					MessageBox.post(this.parent, e);
				}
			}
		}
    }

	private InterfaceAIFComponent[] getPartFamilyPublishTargets( InterfaceAIFComponent[] objs)
	{
		// A fresh vector per call keeps targets from an earlier call out of this result.
		this.nxPFMTargets = new Vector();
		for (int iObj=0; iObj < objs.length; iObj++)
		{
			TCComponent obj = (TCComponent)objs[iObj];
			try
			{
				boolean bPublishPFwithPFM = false;
				boolean bPublishPFMwithPFT = false;
				String strPublishPFMwithAssy = null;
				// Session and preferences are taken from the first object on every pass, so all
				// inputs are read against that object's session.
				session = (TCSession) objs[0].getSession();
				
				
				prefs = this.session.getPreferenceService();
				
				
				if (obj.isTypeOf("Item"))
				{
					if (isPartFamilyMember(obj))
					{
						bPublishPFwithPFM = publishPFTwithPFM();
					}
					// When the member preference is on, the template and assembly checks are
					// skipped for this object.
					if (bPublishPFwithPFM)
					{
						// Add the NXPartFamilyTemplates referenced by the latest revision of the NXPartFamilyMember.
						this.getNXPFTemplateTargets(((TCComponentItem)obj).getLatestItemRevision());
					}
					else
					{
						if (isPartFamilyTemplate(obj))
						{
							bPublishPFMwithPFT = publishPFMwithPFT();							
						}
						if (bPublishPFMwithPFT)
						{
							TCComponent [] allRevs = null;
							TCComponent [] template = null;
							// For all the revisions (released and WIPs) of the NXPartFamilyTemplate determine the
							// NXPartFamilyMember items they reference and add them to nxPFMTargets.
							allRevs = ((TCComponentItem)obj).getWorkingItemRevisions();
							template = ((TCComponentItem)obj).getReleasedItemRevisions();
							for (int iRev = 0; iRev < allRevs.length; iRev++)
							{
								TCComponentItemRevision itemRev = (TCComponentItemRevision)allRevs[iRev];
								this.getNXPFMemberTargets(itemRev);
							}
							for (int iRev = 0; iRev < template.length; iRev++)
							{
								TCComponentItemRevision itemRev = (TCComponentItemRevision)template[iRev];
								this.getNXPFMemberTargets(itemRev);								
							}
						}
						else
						{
							strPublishPFMwithAssy = publishPFMwithAssy();
							// A missing preference or "None" turns off assembly publishing; any
							// other value is passed on as the traversal mode.
							if (strPublishPFMwithAssy != null && !strPublishPFMwithAssy.equalsIgnoreCase("None"))
							{
							
								  TCComponent rels[] = ((TCComponentItem)obj).getLatestItemRevision().getRelatedComponents("structure_revisions");
								
							
								  // Only the first BOM view revision whose view type equals the
								  // TC_UG_View_Type preference is traversed, because of the break
								  // below.
								  String pref = prefs.getString(4, "TC_UG_View_Type");
								   for (int i = 0; i < rels.length; i++) {
								     if ((rels[i] instanceof TCComponentBOMViewRevision) && 
								       (rels[i].getReferenceProperty("bom_view").getProperty("view_type").equals(pref))) {
								    	    traverseBOMForNXPFMComponents(rels[i], strPublishPFMwithAssy);
								       		break;
								     }
								   }
					
							} 
						}
					}
				}
			}
			catch (Exception e)
			{
				// A failure on one object is posted, and the loop goes on with the next object.
				MessageBox.post(this.parent, e);
				
			}
		}
		// Converts the collected Items into an array sized to the vector, in the order they were
		// added.
		InterfaceAIFComponent returnVal[] = new InterfaceAIFComponent[this.nxPFMTargets.size()];
		returnVal = (InterfaceAIFComponent[])this.nxPFMTargets.toArray(returnVal);
		return returnVal;
	}
	/**
	 * Method calls getPersistentTarget() for persistent objects in the argument array, and returns
	 * the result followed by the related part family publish targets.
	 * 
	 * @param objs
	 * @return - InterfaceAIFComponent[]
	 * @throws Exception
	 */
	public InterfaceAIFComponent[] getPersistentPublishTargets( InterfaceAIFComponent[] objs ) throws Exception
	{
		InterfaceAIFComponent[] newObjs = new InterfaceAIFComponent[objs.length];
		for (int i=0; i < newObjs.length; i++)
		{
			try
			{
				newObjs[i] = getPersistentTarget( objs[i] );
			}
			catch (Exception e)
			{
				throw e;
			}			
		}
	
		// The resolved selections come first, followed by the part family targets; for example, 2
		// selections and 3 found Items give an array of 5, with the found Items at indexes 2 to 4.
		InterfaceAIFComponent[] pftargets = getPartFamilyPublishTargets(newObjs);
		if (pftargets.length == 0) {
			return newObjs;
		}
		InterfaceAIFComponent[] newtargets = new InterfaceAIFComponent[
			newObjs.length + pftargets.length];
		for (int i = 0; i<newObjs.length; i++)
			newtargets[i] = newObjs[i];
		for (int i = newObjs.length; i<newtargets.length; i++)
			newtargets[i] = pftargets[i-(newObjs.length)];
		return newtargets;
	}

}
