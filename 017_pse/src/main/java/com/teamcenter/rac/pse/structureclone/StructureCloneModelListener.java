package com.teamcenter.rac.pse.structureclone;

import com.teamcenter.services.rac.structuremanagement._2012_10.Structure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.TreeItem;

//This is the listener interface that will take care of when the model changes
//or the validation changes.
public interface StructureCloneModelListener 
{
	//allow data model to detect change
	public boolean modelChanged();
	
	//allow tree view to be updated for changes in validation
	public void validationChanged();	
	
	//allow model to apply the default naming pattern
	public void applyDefaultNaming(TreeItem root, List<StructureCloneTreeNode> groupNodes, boolean finalForm);
	
	/**
	 * Gives the nodes that validation currently marks as invalid, as an array.
	 */
	public StructureCloneTreeNode[] getListOfInvalidNodes();
	
	//method to return the replacement
	public String getReplacement();
	
	//method to return the default naming pattern 
	public HashMap<String, String> getDefaultNamingPattern();
	
	/**
	 * Returns the dependency type names as a string array.
	 */
	public String[] getDependencyTypes();
	
	/**
	 * Returns a string array parallel in purpose to getDependencyTypes.
	 */
	public String[] getDepType4FromDepType();
	
	//Method to inform whether to change file names also
	public boolean toRenameFiles();
	
	//Method to inform whether to assign new clones to project
	public boolean toAssignToProject();
	
	//Method to inform whether to Run In Background
	public boolean toRunInBackground();
	
	//Used to check whether Run In Background is valid
	public boolean runInBackgroundValid();
	
	//Method to return the tree provider
	public StructureCloneTreeProvider getProvider();
	
	//Method to return the map of structure item ids
	public Map getMapOfStructureItemIds();

	//Used to reset all Maps
	public void resetMaps();
	
	//Used to pass Duplicate Item Ids
	public Structure.DuplicateIdStructure4[] getDuplicateIdStructure();
	
	//Used to get the required Button for enabling or disabling them
	public Button getOkButton();
	
	//Used to get the required Button for enabling or disabling them
	public Button getCancelButton();
	
	//Used to change the state of Apply By Selection Button
	public void changeStateOfApplyBySelectionButton(StructureCloneTreeNode selectedNode,boolean enabled); 
	
	//Used to change the state of Apply Default ID Button
	public void changeStateOfApplyDefaultIDButton(StructureCloneTreeNode selectedNode,boolean enabled);
	
	//Used to keep all TreeItems in Main Tree Map
	public void getAllTreeItemsMap(TreeItem root);
	
	//This flag is required to know if default ID is applied
	public boolean isDefaultIDApplied();
	 
}
