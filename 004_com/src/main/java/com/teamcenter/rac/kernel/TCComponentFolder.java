/*
 * Adds child reordering, copying and inbox ordering to a folder component. moveUp, moveDown,
 * moveTop and moveBottom wrap their targets in an array and pass them to the folder's
 * TCComponentFolderType, which calls the server stub and then refreshes this folder. moveTo reads
 * positions from the stored child order and clamps the target. It then moves a consecutive run in
 * one call or moves each item on its own, and it calls unlock if a TCException escapes.
 * getChildren moves the current user's own entry to the front only in a User_Inbox folder, while
 * the position helpers read the children without that reordering.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;

public class TCComponentFolder extends TCComponent
{

	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentFolder.class);

    public TCComponentFolder()
    {
    }

    /**
     * Casts the inherited type component; a folder whose type is not a TCComponentFolderType would
     * throw ClassCastException here.
     */
    public TCComponentFolderType getTypeComponent()
    {
        return (TCComponentFolderType)super.getTypeComponent();
    }

    /**
     * Deprecated static shortcut that asks the session's user for its home folder.
     */
    @Deprecated
    public static TCComponentFolder getHomeFolder(TCSession session)
        throws TCException
    {
        return session.getUser().getHomeFolder();
    }

    /**
     * Deprecated static shortcut that asks the session's user for its new-stuff folder.
     */
    @Deprecated
    public static TCComponentFolder getNewStuffFolder(TCSession session)
        throws TCException
    {
        return session.getUser().getNewStuffFolder();
    }

    /**
     * Copies this folder under newName through the type component, which returns the new folder it
     * finds by the UID the server reports.
     */
    public TCComponentFolder saveAs(String newName)
        throws TCException
    {
        TCComponentFolderType folderType = getTypeComponent();
        return folderType.saveAs(this, newName);
    }

    /**
     * Wraps the single component in a one-element list so that the list overload does the work;
     * the moveDown, moveTop and moveBottom single-item overloads do the same.
     */
    public void moveUp(TCComponent component)
        throws TCException
    {
        ArrayList components = new ArrayList(1);
        components.add(component);
        moveUp(((List) (components)));
    }

    /**
     * Copies the list into an array in its given order, and the folder type then sends those UIDs
     * to the server's moveUp and refreshes this folder.
     */
    public void moveUp(List<? extends TCComponent> list)
        throws TCException
    {
        TCComponent components[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType folderType = getTypeComponent();
        folderType.moveUp(this, components);
    }

    public void moveDown(TCComponent component)
        throws TCException
    {
        ArrayList components = new ArrayList(1);
        components.add(component);
        moveDown(((List) (components)));
    }

    /**
     * Same path as moveUp(List), but through the type's moveDown.
     */
    public void moveDown(List<? extends TCComponent> list)
        throws TCException
    {
        TCComponent components[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType folderType = getTypeComponent();
        folderType.moveDown(this, components);
    }

    public void moveTop(TCComponent component)
        throws TCException
    {
        ArrayList components = new ArrayList(1);
        components.add(component);
        moveTop(((List) (components)));
    }

    public void moveTop(List<? extends TCComponent> list)
        throws TCException
    {
        TCComponent components[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType folderType = getTypeComponent();
        folderType.moveTop(this, components);
    }

    public void moveBottom(TCComponent component)
        throws TCException
    {
        ArrayList components = new ArrayList(1);
        components.add(component);
        moveBottom(((List) (components)));
    }

    /**
     * Unlike the other list overloads, this one takes exactly List<TCComponent>, so a list
     * declared with a subtype element will not compile against it.
     */
    public void moveBottom(List<TCComponent> list)
        throws TCException
    {
        TCComponent components[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType folderType = getTypeComponent();
        folderType.moveBottom(this, components);
    }

    /**
     * Moves the listed children so that the first one lands at index targetIndex. An empty list does
     * nothing.
     */
    public void moveTo(List<? extends TCComponent> list, int targetIndex)
        throws TCException
    {

        if(list.isEmpty())
            return;
        // Positions come from the stored child order, and a component not found in the folder
        // counts as 0.
        int firstIndex = getPositionIndex((TCComponent)list.get(0));
        int lastIndex = getPositionIndex((TCComponent)list.get(list.size() - 1));
        int maxIndex = getChildrenCount();
        // shift is the distance toward the top and newLastIndex is the last item's new index. For
        // example, first at 5, last at 7 and target 2 give shift = 3 and newLastIndex = 4.
        int shift = firstIndex - targetIndex;
        int newLastIndex = lastIndex - shift;
        // maxIndex becomes the last valid index; with 10 children it is 9.
        maxIndex--;
        // Clamp the target so the moved range stays within the folder
        if(shift > 0 && targetIndex < 0)
        {
            // Moving up past the top is pinned at the top. For example, first at 3 with target -2
            // becomes shift = 3 and targetIndex = 0.
            shift = firstIndex;
            targetIndex = 0;
        } else
        if(shift < 0 && newLastIndex > maxIndex)
        {
            // Moving down past the bottom pins the last item at maxIndex. For example, first at 6,
            // last at 7, target 9 and 10 children give shift = -3 and newLastIndex = 10 > 9, so
            // shift becomes -2 and targetIndex becomes 8.
            shift = lastIndex - maxIndex;
            targetIndex = firstIndex - shift;
        }
        // A zero shift, including one left by the clamping (such as a first item already at 0 with
        // a negative target), means nothing needs to move.
        if(shift == 0)
            return;
        try
        {
            // isConsecutive reads positions in list order, so indices 4, 5, 6 move in one block,
            // while 6, 5, 4 or 4, 6 move item by item.
            if(isConsecutive(getPositionIndexs(list)))
            {
                moveAsBlock(list, targetIndex);
            } else
            {
                // Upward moves run from first to last and downward moves from last to first, each
                // over positions captured once before any move is made.
                if(shift > 0)
                {
                    moveUpAsIndividual(list, shift);
                    return;
                }
                moveDownAsIndividual(list, shift);
            }
        }
        catch(TCException e)
        {
            // unlock runs only when a TCException escapes; other exceptions and the normal path do
            // not call it.
            unlock();
            throw e;
        }
    }

    /**
     * Moves the whole list to targetIndex with a single inherited move call.
     */
    private void moveAsBlock(List list, int targetIndex)
        throws TCException
    {
        move(list, targetIndex);
    }

    /**
     * Moves each item on its own to its captured position minus shift; for positions 2 and 5 with
     * shift 2, the targets are 0 and 3.
     */
    private void moveUpAsIndividual(List list, int shift)
        throws TCException
    {
        int positions[] = getPositionIndexs(list);
        for(int j = 0; j < list.size(); j++)
        {
            TCComponent component = (TCComponent)list.get(j);
            ArrayList components = new ArrayList(1);
            components.add(component);
            move(components, positions[j] - shift);
        }

    }

    /**
     * Here shift is negative, so subtracting it moves items down; positions 3 and 6 with shift -2
     * go to 5 and 8, the later item first.
     */
    private void moveDownAsIndividual(List list, int shift)
        throws TCException
    {
        int positions[] = getPositionIndexs(list);
        for(int j = list.size() - 1; j >= 0; j--)
        {
            TCComponent component = (TCComponent)list.get(j);
            ArrayList components = new ArrayList(1);
            components.add(component);
            move(components, positions[j] - shift);
        }

    }

    /**
     * TCComponentWolfObject instances are pasted under the IMAN_external_object_link relation;
     * every other type uses the inherited choice.
     */
    public String getPreferredPasteRelation(InterfaceAIFComponent component)
        throws TCException
    {
        if(component instanceof TCComponentWolfObject)
            return "IMAN_external_object_link";
        else
            return super.getPreferredPasteRelation(component);
    }

    public AIFComponentContext[] getChildren()
        throws TCException
    {
        AIFComponentContext contexts[] = super.getChildren();
        String type = getType();
        // Folders of any other type return the inherited children unchanged.
        if(!type.equals("User_Inbox"))
            return contexts;
        int userIndex = -1;
        AIFComponentContext userContext = null;
        TCComponent user = getSession().getUser();
        for(int j = 0; j < contexts.length; j++)
            try
            {
                // Matches the first child whose owning_user equals the session user's string form;
                // a child whose lookup throws is logged and the search goes on.
                if(user.toString().equals(contexts[j].getComponent().getProperty("owning_user")))
                {
                    userContext = contexts[j];
                    userIndex = j;
                    break;
                }
            }
            catch(Exception exception)
            {
            	m_tcLogger.error(exception.getLocalizedMessage(), exception);
            }

        // Move the current user's own entry to the front of the inbox
        if(userIndex > 0)
        {
            // Shifts entries 0 to userIndex-1 down by one and then fills slot 0; for userIndex 2,
            // [a, b, u, c] becomes [u, a, b, c]. An index of 0 needs no move, and -1 means no
            // match.
            for(int k = userIndex; k > 0; k--)
                contexts[k] = contexts[k - 1];

            contexts[0] = userContext;
        }
        return contexts;
    }

    /**
     * Linear search over the stored children; a component that is absent returns 0, the same as
     * one found at index 0.
     */
    private int getPositionIndex(TCComponent component)
        throws TCException
    {
        AIFComponentContext contexts[] = super.getChildren();
        for(int i = 0; i < contexts.length; i++)
        {
            TCComponent child = (TCComponent)contexts[i].getComponent();
            if(child.equals(component))
                return i;
        }

        return 0;
    }

    /**
     * Indices come from the unreordered children, so in a User_Inbox folder they refer to the stored
     * order. A missing component maps to 0.
     */
    protected int[] getPositionIndexs(List<? extends TCComponent> list)
        throws TCException
    {
        // With n list items and m children this is an n-by-m scan; a child that appears twice maps
        // to its first index.
        AIFComponentContext contexts[] = super.getChildren();
        int positions[] = new int[list.size()];
        TCComponent component = null;
        for(int i = 0; i < list.size(); i++)
        {
            component = (TCComponent)list.get(i);
            positions[i] = 0;
            for(int j = 0; j < contexts.length; j++)
            {
                TCComponent child = (TCComponent)contexts[j].getComponent();
                if(!child.equals(component))
                    continue;
                positions[i] = j;
                break;
            }

        }

        return positions;
    }

    /**
     * True when the indices rise by exactly one: {4, 5, 6} is true, while {4, 6} and {5, 4} are
     * false. The array needs at least one element, since positions[0] is read first.
     */
    protected boolean isConsecutive(int positions[])
    {
        // moveTo calls this only after its empty-list return, so positions always has an element
        // here when reached from there.
        int first = positions[0];
        for(int j = 1; j < positions.length; j++)
            if(positions[j] != first + j)
                return false;

        return true;
    }
}
