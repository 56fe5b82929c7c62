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
     * Assumes the type component is a TCComponentFolderType; any other type makes the cast throw
     * ClassCastException.
     */
    public TCComponentFolderType getTypeComponent()
    {
        return (TCComponentFolderType)super.getTypeComponent();
    }

    @Deprecated
    public static TCComponentFolder getHomeFolder(TCSession tcsession)
        throws TCException
    {
        return tcsession.getUser().getHomeFolder();
    }

    @Deprecated
    public static TCComponentFolder getNewStuffFolder(TCSession tcsession)
        throws TCException
    {
        return tcsession.getUser().getNewStuffFolder();
    }

    public TCComponentFolder saveAs(String s)
        throws TCException
    {
        TCComponentFolderType tccomponentfoldertype = getTypeComponent();
        return tccomponentfoldertype.saveAs(this, s);
    }

    public void moveUp(TCComponent tccomponent)
        throws TCException
    {
        ArrayList arraylist = new ArrayList(1);
        arraylist.add(tccomponent);
        moveUp(((List) (arraylist)));
    }

    public void moveUp(List<? extends TCComponent> list)
        throws TCException
    {
        TCComponent atccomponent[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType tccomponentfoldertype = getTypeComponent();
        tccomponentfoldertype.moveUp(this, atccomponent);
    }

    public void moveDown(TCComponent tccomponent)
        throws TCException
    {
        ArrayList arraylist = new ArrayList(1);
        arraylist.add(tccomponent);
        moveDown(((List) (arraylist)));
    }

    public void moveDown(List<? extends TCComponent> list)
        throws TCException
    {
        TCComponent atccomponent[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType tccomponentfoldertype = getTypeComponent();
        tccomponentfoldertype.moveDown(this, atccomponent);
    }

    public void moveTop(TCComponent tccomponent)
        throws TCException
    {
        ArrayList arraylist = new ArrayList(1);
        arraylist.add(tccomponent);
        moveTop(((List) (arraylist)));
    }

    public void moveTop(List<? extends TCComponent> list)
        throws TCException
    {
        TCComponent atccomponent[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType tccomponentfoldertype = getTypeComponent();
        tccomponentfoldertype.moveTop(this, atccomponent);
    }

    public void moveBottom(TCComponent tccomponent)
        throws TCException
    {
        ArrayList arraylist = new ArrayList(1);
        arraylist.add(tccomponent);
        moveBottom(((List) (arraylist)));
    }

    public void moveBottom(List<TCComponent> list)
        throws TCException
    {
        TCComponent atccomponent[] = list.toArray(new TCComponent[list.size()]);
        TCComponentFolderType tccomponentfoldertype = getTypeComponent();
        tccomponentfoldertype.moveBottom(this, atccomponent);
    }

    /**
     * Moves the listed children so that the first one lands at index i. An empty list does
     * nothing.
     */
    public void moveTo(List<? extends TCComponent> list, int i)
        throws TCException
    {

        if(list.isEmpty())
            return;
        int j = getPositionIndex((TCComponent)list.get(0));
        int k = getPositionIndex((TCComponent)list.get(list.size() - 1));
        int l = getChildrenCount();
        // i1 is the shift toward the top and j1 is the last item's new index. For example, first
        // at 5, last at 7 and target 2 give i1 = 3 and j1 = 4.
        int i1 = j - i;
        int j1 = k - i1;
        l--;
        // Clamp the target so the moved range stays within the folder
        if(i1 > 0 && i < 0)
        {
            // Moving up past the top is pinned at the top. For example, first at 3 with target -2
            // becomes i1 = 3 and i = 0.
            i1 = j;
            i = 0;
        } else
        if(i1 < 0 && j1 > l)
        {
            i1 = k - l;
            i = j - i1;
        }
        // A zero shift skips every server call.
        if(i1 == 0)
            return;
        try
        {
            // Adjacent children move as one block. Scattered children move one at a time by the
            // same shift.
            if(isConsecutive(getPositionIndexs(list)))
            {
                moveAsBlock(list, i);
            } else
            {
                if(i1 > 0)
                {
                    moveUpAsIndividual(list, i1);
                    return;
                }
                moveDownAsIndividual(list, i1);
            }
        }
        catch(TCException tcexception)
        {
            // Unlocks before rethrowing any failure from the moves.
            unlock();
            throw tcexception;
        }
    }

    private void moveAsBlock(List list, int i)
        throws TCException
    {
        move(list, i);
    }

    private void moveUpAsIndividual(List list, int i)
        throws TCException
    {
        // Positions are read once before any move. Items go first to last here and last to first
        // in moveDownAsIndividual.
        int ai[] = getPositionIndexs(list);
        for(int j = 0; j < list.size(); j++)
        {
            TCComponent tccomponent = (TCComponent)list.get(j);
            ArrayList arraylist = new ArrayList(1);
            arraylist.add(tccomponent);
            move(arraylist, ai[j] - i);
        }

    }

    private void moveDownAsIndividual(List list, int i)
        throws TCException
    {
        int ai[] = getPositionIndexs(list);
        for(int j = list.size() - 1; j >= 0; j--)
        {
            TCComponent tccomponent = (TCComponent)list.get(j);
            ArrayList arraylist = new ArrayList(1);
            arraylist.add(tccomponent);
            move(arraylist, ai[j] - i);
        }

    }

    public String getPreferredPasteRelation(InterfaceAIFComponent interfaceaifcomponent)
        throws TCException
    {
        // Wolf objects are pasted with the external object link relation; all others use the
        // inherited choice.
        if(interfaceaifcomponent instanceof TCComponentWolfObject)
            return "IMAN_external_object_link";
        else
            return super.getPreferredPasteRelation(interfaceaifcomponent);
    }

    /**
     * Only a User_Inbox folder is reordered. Any other folder returns the inherited children
     * unchanged.
     */
    public AIFComponentContext[] getChildren()
        throws TCException
    {
        AIFComponentContext acontext[] = super.getChildren();
        String s = getType();
        if(!s.equals("User_Inbox"))
            return acontext;
        int i = -1;
        AIFComponentContext aifcomponentcontext = null;
        TCComponent tccomponent = getSession().getUser();
        for(int j = 0; j < acontext.length; j++)
            try
            {
                // Compares owning_user with the user's string form, and the first match wins. A
                // child whose property read fails is logged and skipped.
                if(tccomponent.toString().equals(acontext[j].getComponent().getProperty("owning_user")))
                {
                    aifcomponentcontext = acontext[j];
                    i = j;
                    break;
                }
            }
            catch(Exception exception)
            {
            	m_tcLogger.error(exception.getLocalizedMessage(), exception);
            }

        // Move the current user's own entry to the front of the inbox
        if(i > 0)
        {
            // Earlier entries shift down by one, so a match at 2 turns [a, b, c, d] into [c, a, b,
            // d]. A match at 0, or no match, leaves the order alone.
            for(int k = i; k > 0; k--)
                acontext[k] = acontext[k - 1];

            acontext[0] = aifcomponentcontext;
        }
        return acontext;
    }

    /**
     * Returns 0 both for the first child and for a component that is not a child.
     */
    private int getPositionIndex(TCComponent tccomponent)
        throws TCException
    {
        AIFComponentContext acontext[] = super.getChildren();
        for(int i = 0; i < acontext.length; i++)
        {
            TCComponent tccomponent1 = (TCComponent)acontext[i].getComponent();
            if(tccomponent1.equals(tccomponent))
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
        AIFComponentContext acontext[] = super.getChildren();
        int ai[] = new int[list.size()];
        TCComponent tccomponent = null;
        for(int i = 0; i < list.size(); i++)
        {
            tccomponent = (TCComponent)list.get(i);
            ai[i] = 0;
            for(int j = 0; j < acontext.length; j++)
            {
                TCComponent tccomponent1 = (TCComponent)acontext[j].getComponent();
                if(!tccomponent1.equals(tccomponent))
                    continue;
                ai[i] = j;
                break;
            }

        }

        return ai;
    }

    /**
     * True when the indices rise by exactly one: {4, 5, 6} is true, while {4, 6} and {5, 4} are
     * false. The array needs at least one element, since ai[0] is read first.
     */
    protected boolean isConsecutive(int ai[])
    {
        int i = ai[0];
        for(int j = 1; j < ai.length; j++)
            if(ai[j] != i + j)
                return false;

        return true;
    }
}
