package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentFolder extends TCComponent
{
	public TCComponentFolder()
	{
	}

	public TCComponentFolderType getTypeComponent()
	{
		return (TCComponentFolderType)super.getTypeComponent();
	}

	/**
	 * @deprecated employ user's folder property <code>home_folder</code>
	 */
    @Deprecated
	public static TCComponentFolder getHomeFolder(TCSession session) throws TCException
	{
		return session.getUser().getHomeFolder();
	}

    /**
     * @deprecated employ user's folder property <code>new_stuff_folder</code>
     */
    
    @Deprecated
	public static TCComponentFolder getNewStuffFolder(TCSession session) throws TCException
	{
		return session.getUser().getNewStuffFolder();
	}

	public TCComponentFolder saveAs(String s) throws TCException
	{
		return getTypeComponent().saveAs(this, s);
	}

	public void moveUp(TCComponent tccomponent) throws TCException
	{
		// A single component is wrapped in a one-element list, and the other single-item moves do
		// the same.
		ArrayList<TCComponent> list = new ArrayList<TCComponent>(1);
		list.add(tccomponent);
		moveUp(list);
	}

	public void moveUp(List<TCComponent> list) throws TCException
	{
		TCComponent[] array = list.toArray(new TCComponent[list.size()]);
		getTypeComponent().moveUp(this, array);
	}

	public void moveDown(TCComponent tccomponent) throws TCException
	{
		ArrayList<TCComponent> list = new ArrayList<TCComponent>(1);
		list.add(tccomponent);
		moveDown(list);
	}

	public void moveDown(List<? extends TCComponent> list) throws TCException
	{
		TCComponent[] array = list.toArray(new TCComponent[list.size()]);
		getTypeComponent().moveDown(this, array);
	}

	public void moveTop(TCComponent tccomponent) throws TCException
	{
		ArrayList<TCComponent> list = new ArrayList<TCComponent>(1);
		list.add(tccomponent);
		moveTop(list);
	}

	public void moveTop(List<? extends TCComponent> list) throws TCException
	{
		TCComponent[] array = list.toArray(new TCComponent[list.size()]);
		getTypeComponent().moveTop(this, array);
	}

	public void moveBottom(TCComponent tccomponent) throws TCException
	{
		ArrayList<TCComponent> list = new ArrayList<TCComponent>(1);
		list.add(tccomponent);
		moveBottom(list);
	}

	public void moveBottom(List<TCComponent> list) throws TCException
	{
		TCComponent[] array = list.toArray(new TCComponent[list.size()]);
		getTypeComponent().moveBottom(this, array);
	}

	public void moveTo(List<? extends TCComponent> list, int i) throws TCException{
		// The early return also keeps isConsecutive from reading an empty array.
		if (list.isEmpty()) return;
		// Assumes the list is in folder order with the topmost item first, since only the first
		// and last items bound the move.
		int index1 = getPositionIndex(list.get(0));      // Position of the first objects to be moved
		int index2 = getPositionIndex(list.get(list.size()-1));   // Position of the last index
		int num = getChildrenCount();
		// left is how far the first item moves, positive meaning up, and right is where the last
		// item lands. Example: items at 5..7 moved to i=2 give left=3, right=4.
		int left = index1 - i;
		int right = index2 - left;

		// Clamp the move so it stays within the folder's children
		if (left > 0 && i < 0) {
			i = 0;
			left = index1;
		} else if (left < 0 &&  right > num -1) {
			left = index2 - (num -1);
			i = index1 - left;
		}
		
		if (left == 0) return; // no movement at all
		
		try
		{
			if (isConsecutive(getPositionIndexs(list)))  // Consecutive ones are moved as a block
			{
				moveAsBlock(list, i);
			}
			else if (left > 0 ) {// move up, need to move from the beginning to the end
				moveUpAsIndividual(list, left);
			} else { // move down, need to move from the end to the beginning
				moveDownAsIndividual(list, left);
			}
		}
		catch(TCException tcexception)
		{
			unlock();
			throw tcexception;
		}
	}
	
	private void moveAsBlock(List<? extends TCComponent> list, int i) throws TCException{
		move(list, i);
	}
	
	private void moveUpAsIndividual(List<? extends TCComponent> list, int left) throws TCException{
		int[] allIndexes = getPositionIndexs(list);
		
		// going from top down
		for (int index=0; index < list.size(); index++){
			TCComponent cmp = list.get(index);
			List<TCComponent> currentList = new ArrayList<TCComponent>(1);
			currentList.add(cmp);
			move(currentList, allIndexes[index] - left);
		}
	}
	
	private void moveDownAsIndividual(List<? extends TCComponent> list, int left) throws TCException{
		int[] allIndexes = getPositionIndexs(list);
		// going from bottom up 
		for (int index=list.size() -1; index >= 0; index--){
			TCComponent cmp = list.get(index);	
			List<TCComponent> currentList = new ArrayList<TCComponent>(1);
			currentList.add(cmp);
			move(currentList, allIndexes[index] - left);
		}		
	}
	
	
	@Override
	public String getPreferredPasteRelation(
			InterfaceAIFComponent interfaceaifcomponent) throws TCException
	{
		if(interfaceaifcomponent instanceof TCComponentWolfObject)
			return "IMAN_external_object_link";
		else
			return super.getPreferredPasteRelation(interfaceaifcomponent);
	}
	
	//Get the children of the folder.
	//If it's a User_Inbox, then the child owned by the current user is
	//placed topmost
	@Override
	public AIFComponentContext[] getChildren() throws TCException
	{	
		//This gets the children
		AIFComponentContext[] tempChildren = super.getChildren();
		
		//Only the User_Inbox type gets reordered
		if (!(this.getType()).equals("User_Inbox"))
			return tempChildren;
		
		//Find the child owned by the current user
		AIFComponentContext inbox = null;	
		TCComponent user = getSession().getUser();
		int index = -1;
		for(int i = 0; i < tempChildren.length; i++){
			try{
				//We found user's inbox. Store it in inbox
				if(user.toString().equals(tempChildren[i].getComponent().getProperty("owning_user")))
				{
					inbox = tempChildren[i];
					index = i;
					break;
				}
			}
			catch(Exception e)
			{
				Logger.getLogger(TCComponentFolder.class).error(e.getLocalizedMessage(), e);
			}
		}
		// index 0 means the child is already first, and -1 means no match; both return the array
		// unchanged.
		if (index > 0)
		{
			//Move everything before the user's inbox one step down
			//to "make room" for it at the front
			for (int i = index; i > 0; i-- )
				tempChildren[i] = tempChildren[i -1];
		    tempChildren[0] = inbox;       // Let's put inbox to the front in an array of the same size			
			return tempChildren;
		}
	    else
	    	return tempChildren;
	}
	
	private int getPositionIndex( TCComponent cmp)
	        throws TCException
	    {
	        // Positions come from the unreordered children, so a User_Inbox is indexed in its stored order.
	        AIFComponentContext aaifcomponentcontext[] = super.getChildren();
	        for(int i = 0; i < aaifcomponentcontext.length; i++){
	            if(((TCComponent) aaifcomponentcontext[i].getComponent()).equals(cmp))
	                return i;
	        }
	
	        // A component not among the children reports 0, the same as the first child.
	        return 0;
	    }
	
	protected int[] getPositionIndexs(List<? extends TCComponent> list)
			throws TCException {
		AIFComponentContext aaifcomponentcontext[] = super.getChildren();
		int[] temp = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			TCComponent cmp = list.get(i);
			// Same rule: a component that is not found counts as position 0.
			temp[i] = 0;
			for (int j = 0; j < aaifcomponentcontext.length; j++)
				if (((TCComponent) aaifcomponentcontext[j].getComponent())
						.equals(cmp)) {
					temp[i] = j;
					break;
				}

		}

		return temp;
	}
	
	/**
	 * Needs at least one element. It is true only for steps of exactly one upward, such as 4,5,6.
	 */
	protected boolean isConsecutive(int[] array){
		int first = array[0];
		for (int i=1; i < array.length; i++){
			if (array[i] != first+i) return false;
		}
		
		return true;
	}
}
