/*
 * Removes stale asset links from the active page's dataset by cutting related components through
 * the IMAN_PublishingPageAssetContext relation. In the normal case it collects the structure
 * contexts related to the dataset. It drops from that list every one whose UID belongs to a shape
 * the panel reports as ready for update or uncommitted, then cuts whatever remains. In the
 * abandoned case it skips that comparison and cuts the panel's unsaved asset components instead.
 * Both paths refresh the dataset and clear its cached relation first. A failed cut is logged
 * rather than thrown.
 */
package com.teamcenter.rac.publish.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.cut.CutOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.publish.PublishingPagePanel;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class cuts extra assets that should no longer be referenced by the
 * page dataset
 */
public class SyncPageAssetsOperation extends AbstractAIFOperation
{
    /**
     * Source of the page dataset, shape keys, shape component UIDs and unsaved components; it must
     * be non-null because executeOperation dereferences it without a check.
     */
    private PublishingPagePanel panel = null;
    /**
     * Chooses the branch in executeOperation: false compares against the panel's shapes, true cuts
     * the unsaved components.
     */
    private boolean pageAbandoned = false;
    
    /**
     * Constructor
     * @param panel Current active page panel
     */
    public SyncPageAssetsOperation(PublishingPagePanel panel)
    {
        this.panel = panel;
        this.pageAbandoned = false;
    }
    
    /**
     * Constructor
     * @param panel Current active page panel
     * @param bool If page was abandoned or not
     */
    public SyncPageAssetsOperation(PublishingPagePanel panel, boolean bool)
    {
        this.panel = panel;
        this.pageAbandoned = bool;
    }

    /**
     * Execute
     */
    public void executeOperation() throws Exception
    {
        
        // Get page dataset
        TCComponentDataset dataset = this.panel.getPageDataset();
        
        if (dataset != null)
        {
           // Refreshing and then clearing the cached relation makes getRelated below read the
           // current relations rather than a cached list, so already-removed assets are not cut
           // twice and new ones are not missed.
           dataset.refresh();
           dataset.clearCache("IMAN_PublishingPageAssetContext");

           if (pageAbandoned == false)
           {
        	// Get all assigned assets
        	AIFComponentContext[] contextArray = dataset.getRelated("IMAN_PublishingPageAssetContext");
            
               // Check array
               if (contextArray != null && contextArray.length >= 1)
               {
                // Declare working vector
                Vector<TCComponent> componentVector = new Vector<TCComponent>();
            
                // Load all relations into vector
                for (int i = 0; i < contextArray.length; i++)
                {
                    // Only structure contexts are candidates; any other component related through
                    // this relation is never cut by this branch.
                    if (contextArray[i].getComponent() instanceof TCComponentStructureContext)
                    {
                        componentVector.add((TCComponent) contextArray[i].getComponent());
                    }
                }
               
                // Copy vector
                Vector<TCComponent> copyOfComponentVector = new Vector<TCComponent>(componentVector);
            
                // Get structurecontexts from shapeUI to compare changes
                long[] shapeKeys = this.panel.getAllAssets();
            
                // Check shape keys
                if (shapeKeys != null)
                {
                    // Loop
                    for (int i = 0; i < shapeKeys.length; i++)
                    {
                        // Only shapes that are ready for update or uncommitted protect their
                        // components; components referenced only by shapes in any other state stay
                        // in the copy and are cut.
                        long shapeID = shapeKeys[i];
    
                        // Current assets
                        if (this.panel.isShapeReadyForUpdate(shapeID) == true
                                || this.panel.isShapeUncommitted(shapeID) == true)
                        {                
                            // Get uids of shape components
                            String[] componentUids = this.panel.getShapeComponentUIDsForSync(shapeKeys[i]);
                      
                            // Check uids
                            if (componentUids != null)
                            {
                                // Loop comp vector
                                for (int j = 0; j < componentVector.size(); j++)
                                {
                                    // Vector.remove removes the first equal element and returns
                                    // false if it is absent, so several matching UIDs, or the same
                                    // component matched by two shapes, remove it only once.
                                    TCComponent comp = componentVector.elementAt(j);
                                
                                    // Loop uids
                                    for (int k = 0; k < componentUids.length; k++)
                                    {
                                        // Compare uids
                                        if (componentVector.elementAt(j).getUid().equals(componentUids[k]))
                                        {
                                            // Remove
                                            copyOfComponentVector.remove(comp);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Check for missing, cut
                if (!copyOfComponentVector.isEmpty())
                {
                    // Create array from vector
                    final AIFComponentContext[] missingAssetArray = new AIFComponentContext[copyOfComponentVector
                            .size()];
        
                    // Loop vector
                    for (int i = 0; i < copyOfComponentVector.size(); i++)
                    {
                        // Create context
                        missingAssetArray[i] = new AIFComponentContext(dataset, copyOfComponentVector.elementAt(i),
                                "IMAN_PublishingPageAssetContext");
                    }
                
                    // Execute cut operation
                    try
                    {
                        // Each context names the dataset as parent and the same relation, so only
                        // these relation links are cut.
                        CutOperation cutOperation = new CutOperation(dataset, missingAssetArray, false);
                        cutOperation.executeOperation();
                    }
                    catch (Exception e)
                    {
                        // Only the message is logged and the operation still completes normally,
                        // so callers cannot tell that the cut failed.
                        Logger.getLogger(this.getClass()).error(e.getMessage());
                    }
                }
            }
               
           }
           else //abandon case
           {
        	   // In the abandon case shape states are not consulted; everything the panel reports
        	   // as unsaved is cut, and a null or empty result cuts nothing.
        	   TCComponent[] unsavedAssetComps = panel.getUnsavedAssetComponents();  
        	   if (unsavedAssetComps != null && unsavedAssetComps.length > 0)
        	   {
        		   AIFComponentContext[] missingAssetArray = new AIFComponentContext[unsavedAssetComps.length];
        		   for (int i = 0; i < unsavedAssetComps.length; i++)
        		   {
        			   // Create context
                       missingAssetArray[i] = new AIFComponentContext(dataset, unsavedAssetComps[i],
                               "IMAN_PublishingPageAssetContext");
        		   } 
        		   // Execute cut operation
                   try
                   {
                       CutOperation cutOperation = new CutOperation(dataset, missingAssetArray, false);                     
                       cutOperation.executeOperation();
                   }
                   catch (Exception e)
                   {
                       Logger.getLogger(this.getClass()).error(e.getMessage());
                   }
        	   }
           }
        }
    }
}
