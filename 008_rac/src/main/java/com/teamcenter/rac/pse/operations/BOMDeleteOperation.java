/*
 * Deletes a list of BOM components with one structure-service cut call, passing the BOM window as
 * the cut parent only when it is a window with a valid UID. Partial errors from that call are
 * merged into a single exception. Otherwise, if the window's top-line revision was among the
 * deleted items and the application panel offers a current BOM panel, that panel is closed
 * afterwards.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.delete.DeleteOperation;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.services.rac.structuremanagement._2012_10.Structure;
import com.teamcenter.soa.client.model.ErrorStack;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * BOM Delete operation class.
 */
public class BOMDeleteOperation extends DeleteOperation
{
    /**
     * Components sent to the cut call, in list order; each one fills one slot of the request's
     * object array.
     */
    private List<TCComponent> m_items;
    
    /**
     * construct a Delete job from list of items to be deleted
     * 
     * @param parent the parent
     * @param items the component list to be deleted
     */     
    public BOMDeleteOperation(TCComponent parent, List<TCComponent> items)
    {
        super(parent);
        m_items = items;    
    }

    /**
     * delete the items
     * @exception TCException on error
     */    
    public void executeOperation() throws TCException
    {
        // Looked up before the cut so the open BOM panel is known before the top line disappears;
        // the cast assumes the current application is an AbstractTCApplication.
        JPanel p = ((AbstractTCApplication)AIFUtility.getCurrentApplication()).getApplicationPanel();
        Object currentBOMPanel = null;
        if( p != null )
        {
            currentBOMPanel = Utilities.invokeMethodIfExist(p, "getCurrentBOMPanel", new Object[0]);
        }
        
        StructureService structureService = StructureService.getService(m_parentCmp.getSession());                                         
        Structure.CutItemParam params[] = new Structure.CutItemParam[1];
        params[0] = new Structure.CutItemParam();
        // Any other parent, or a window whose UID is not valid, leaves the request's parent unset.
        if( m_parentCmp instanceof TCComponentBOMWindow && ((TCComponentBOMWindow)m_parentCmp).isValidUid())
        {
            params[0].parent = m_parentCmp;
        }
        params[0].objs = new TCComponent[m_items.size()];
        boolean topLineSelected = false;
        for(int i=0;i<m_items.size(); i++)
        {
            params[0].objs[i] = m_items.get(i);
            // Compares each item with the window's top-line item revision; once a match is found,
            // the check is skipped for the remaining items.
            if( !topLineSelected && m_parentCmp instanceof TCComponentBOMWindow && ((TCComponentBOMWindow)m_parentCmp).getTopBOMLine().getItemRevision().equals(params[0].objs[i]) )
            {
                // A match only counts when a BOM panel was found, so the later close step always
                // has a panel to pass.
                if( currentBOMPanel != null )                    
                    topLineSelected = true;
            }
        }  
        ServiceData serviceData = structureService.cutItems(params);
        // Each error stack adds its levels and codes to the combined arrays, one associated
        // object, and all of its messages, so the message count can exceed the object count.
        if( serviceData.sizeOfPartialErrors() > 0 )
        {
            int levels[] = null;
            int codes[] = null;
            List messages = new ArrayList();
            List objs = new ArrayList();
            
            for(int i=0;i<serviceData.sizeOfPartialErrors();i++)
            {
                ErrorStack errorStack = serviceData.getPartialError(i);   
                levels = Utilities.combineArray(levels, errorStack.getLevels());
                codes = Utilities.combineArray(codes, errorStack.getCodes());
                objs.add((TCComponent)errorStack.getAssociatedObject()); 
                for( String msg : errorStack.getMessages() )
                {
                    messages.add(msg);
                }
            }
            // Throwing here skips the panel close, so any partial error leaves the BOM panel open.
            throw new TCExceptionPartial(levels, codes, (String[])(messages.toArray(new String[messages.size()])), (TCComponent[]) objs.toArray(new TCComponent[objs.size()]) );            
        }
        if( topLineSelected )
        {
            // Runs only after a cut with no partial errors in which the top line's revision was
            // deleted.
            Utilities.invokeMethodIfExist(p, "closeBOMPanel", new Object[]{currentBOMPanel});
        }
    }
}
