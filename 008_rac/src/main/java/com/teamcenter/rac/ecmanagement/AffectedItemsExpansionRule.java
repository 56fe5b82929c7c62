/*
 * A tree expansion rule that, under an item revision, hides the children whose names match one of
 * the view types available for that revision; other components expand exactly as in the base rule.
 * getChildren asks the base class for the children and, for item revisions only, passes them
 * through filterOutOtherViews. That method looks up the available view types by item id and
 * revision id, keeps the children that match none of them, and builds the result array through
 * vectorToArray.
 */
package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.ExpansionRule;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Vector;

public class AffectedItemsExpansionRule extends ExpansionRule
{
    /**
     * Supplies the title of the warning box shown when the view-type lookup fails.
     */
    private Registry registry = Registry.getRegistry( this );

    /*
     * For a TCComponentItemRevision, drop the children that match one of
     * the revision's available view types.
     */
    public AIFComponentContext[] getChildren( TCComponent component )
        throws TCException
    {
        Object [] children = null;
        if (component instanceof TCComponentItemRevision)
        {
            children = filterOutOtherViews (component,
                                          super.getChildren(component));
        }
        else
        {
            children = super.getChildren(component);
        }
        
        // Both branches already produce an AIFComponentContext array, so the cast only narrows the
        // declared type.
        return (AIFComponentContext[]) children;
    }
         
    protected AIFComponentContext[] vectorToArray (Vector vec)
    {
        // Copies the kept children into an array of the same size, in the same order.
        AIFComponentContext[] newchildren =
            new AIFComponentContext[vec.size()];
             
        for (int index = 0; index < vec.size(); index++)
        {
            newchildren[index] = (AIFComponentContext) vec.elementAt(index);
        }
         
        return(newchildren);
    }
   
    
    protected AIFComponentContext[] filterOutOtherViews (TCComponent component,
                                         AIFComponentContext[] children)
    {
        AIFComponentContext[] nchildren = null;
        Vector vect = new Vector();
        // Null children give a null result rather than an empty array.
        if (children == null)
        {
            return(nchildren);
        }
             
        TCComponentViewType[] types = null;
     
        try
        {
            String itemId = 
                ((TCComponentItemRevision)component).getItem().
                getProperty("item_id");
            
            String revId = 
                ((TCComponentItemRevision)component).getProperty("item_revision_id");
            
            TCComponentType rtype =
                component.getSession().getTypeComponent("PSBOMViewRevision");
            
            // The revision's item id and revision id select which view types are available.
            types =
                ((TCComponentBOMViewRevisionType)rtype).getAvailableViewTypes(itemId, revId);
        }
        catch(TCException ex)
        {                
            // On failure a warning box is shown and types stays null, so the loop below is skipped
            // and an empty array is returned, dropping every child.
            MessageBox msgbox =
                new MessageBox(ex.toString(), registry.getString("warn.TITLE"), 4);
            msgbox.setVisible(true);
            msgbox.setModal(true);
        }
        
        if (types != null)
        {
            for (int index = 0; index < children.length; index++)
            {
                boolean addit = false;
                for (int tindex = 0; tindex < types.length; tindex++)
                {
                    // Spaces in a view type name become underscores before comparison, so a type
                    // shown as "Design View" matches a child whose string is "Design_View".
                    String str = types[tindex].toString().replace(' ','_');
                    if (str.equals(children[index].getComponent().toString()))
                    {
                        addit = true;
                    }
                }
                // Only children matching no view type are kept; matched ones are left out of the
                // result.
                if (addit == false)
                {
                    vect.addElement(children[index]);
                }
            }
        }
         
        nchildren = vectorToArray(vect);
        return(nchildren);
    }
}
