/*
 * Tree-table node that shows one referenced component to a viewer as a Viewable dataset. The
 * constructor stores the component, swaps a BOM line for its item revision where that succeeds,
 * and parses the line's absolute transform into 16 doubles. getJTUrl goes from a revision through
 * its IMAN_Rendering relation to a DirectModel dataset and returns the cached path of its first
 * file. A miss clears hasJTFile, which stops setVisible from checking the node and selects the
 * disabled state icon. setLoaded(false) removes the node from its ReferenceContainerNode parent on
 * the Swing event thread.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.CheckIcon;
import com.teamcenter.rac.psebase.common.ReferenceContainerNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 *  Tree node for a referenced {@link TCComponent} that can be shown as a
 *  {@link Viewable}. For a {@link TCComponentBOMLine} it holds the line's
 *  item revision and the line's absolute transform.
 *
 */
public class ReferenceComponentNode extends TreeTableNode  implements Viewable 
{
    private TCComponent comp;
    /**
     * Starts true and becomes false only in getJTUrl when no DirectModel file is found; nothing
     * here sets it back to true.
     */
    private boolean hasJTFile = true;
    /**
     * Null when the component is not a BOM line or the transform did not parse to exactly 16
     * values; getTransform then returns the identity.
     */
    private double[] transform;
    /**
     * The icons are shared by all nodes.
     */
    private static final Icon checkedStateIcon = new CheckIcon(true);
    private static final Icon uncheckedStateIcon = new CheckIcon(false);
    private static final Icon uncheckedDisabledStateIcon = new CheckIcon(false, false);

    public ReferenceComponentNode(TCComponent tccomponent)
    {
        comp = tccomponent;

        // Gets the abs transform property of the BOM line.
        if (comp instanceof TCComponentBOMLine) 
        {
            try 
            {
                String transformString = null;
                TCComponentBOMLine bomLine = (TCComponentBOMLine) tccomponent;
                try
                {
                    // If the revision cannot be fetched, comp stays the BOM line, and getJTUrl
                    // then finds neither a revision nor a dataset and returns null.
                    comp = bomLine.getItemRevision();
                }
                catch (TCException ex)
                {
                    //don't do anything
                }
                // The transform is read from the BOM line even after comp has been replaced by its
                // revision.
                transformString = bomLine
                    .getStringProperty("bl_plmxml_abs_xform");
                if (transformString != null && transformString != "") 
                {
                    StringTokenizer xrft = new StringTokenizer(transformString);
                    transform = new double[16];
                    double value = 0;
                    int index = 0;
                    while (xrft.hasMoreTokens()) 
                    {
                        String str = xrft.nextToken();
                        value = Double.valueOf(str).doubleValue();
                        transform[index] = value;
                        index++;
                    }
                    // Any count other than 16 discards the array; for example, 12 values leave
                    // transform null.
                    if (index != 16) 
                        transform = null;

                    
                }

            } 
            catch (TCException tcexception) 
            {
                transform = null;
            }
        }
    }

    /**
     * Returns null and clears hasJTFile when no dataset is reached, the file lookup fails, the
     * dataset has no files, or the type is not DirectModel. Exceptions from the relation and file
     * lookups are swallowed.
     */
    @Override
    public String getJTUrl()
    {        
        TCComponent tempComp = comp;
        boolean checkRelation = (comp instanceof TCComponentBOMLine);
        
        if(tempComp instanceof TCComponentItemRevision) 
        {
            try 
            {
                tempComp = ((TCComponentItemRevision)tempComp).getRelatedComponent("IMAN_Rendering");
            } 
            catch (TCException ex) 
            {
            }
        }
        
        
        if(tempComp instanceof TCComponentDataset) 
        {
            TCComponentDataset jtdataset = (TCComponentDataset) tempComp;
            TCComponentTcFile[] jtfiles = null;
            
            try 
            {
                jtfiles = jtdataset.getTcFiles();
            }
            catch (TCException e) 
            {
            }
            // Only the first file is used, even when the dataset holds several.
            if (jtfiles != null && jtfiles.length > 0 && jtdataset.getType().equals("DirectModel")) 
                return JTFileCache.getCachedFile(jtfiles[0]);
        }
      
        hasJTFile = false;
        return null;
    }

    @Override
    public double[] getTransform()
    {
        // The stored array itself is returned, while the identity fallback is a new array on each
        // call.
        if( transform != null)
            return transform;
        
        double[] tempTransform = { 1.0, 0.00, 0.00, 0.00,//
                                   0.00, 1.00, 0.00, 0.00, //
                                   0.00, 0.00, 1.00, 0.00, //
                                   0.00, 0.00, 0.00, 1.00};

        return tempTransform;
    }

    @Override
    public TCComponent getComponent()
    {
        return comp;
    }

    public TCSession getSession()
    {
        return comp.getSession();
    }

    /**
     *  Sets the checked state to the given visibility, but only if this
     *  node has a JT file.
     */
    @Override
    public void setVisible(boolean visible)
    {
        // Because hasJTFile turns false only inside getJTUrl, a node whose URL has not yet been
        // asked for can still be checked.
        if (hasJTFile) 
        {
            setChecked(visible);
        }
    }

    @Override
    public void setLoaded(boolean loaded)
    {
        // Only a false argument has an effect. The removal is queued with invokeLater, and the
        // parent is read when the task runs, so a node that is already detached is skipped.
        if (!loaded) 
        {
            SwingUtilities.invokeLater(new Runnable() 
            {
                @Override
                public void run()
                {
                    ReferenceContainerNode container = (ReferenceContainerNode) getParent();
                    if (container != null) 
                    {
                        container.remove(ReferenceComponentNode.this);
                    }
                }

            });
        }
    }
    @Override
    public String getProperty(String property)
    {
        // Only the model's tree property yields text, namely the component's string; every other
        // property gives null.
        if (property.equals(getModel().getTreeProperty())) 
        {
            return comp.toString();
         }
         return null;
    }
    
    
    @Override
    public String toString()
    {
        return "ReferenceComponentNode: " + comp;
    }

    @Override
    public Icon getIcon()
    {
        //Render using icon using TCComponent
        return TCTypeRenderer.getIcon(comp, false);
    }

    @Override
    public Icon getStateIcon()
    {
        // The checks run in order: hidden state icons first, then the checked state, then whether
        // a JT file was found.
        if (!getModel().getShowsStateIcons()) 
            return null;
        if (getChecked())
            return checkedStateIcon;
        // if it doesnt have a JT Dataset, it cant ever be checked!
        if (hasJTFile)
            return uncheckedStateIcon;
        return uncheckedDisabledStateIcon;
    }

    public String debugString()
    {
        return toString();
    }

    //  ---------- Viewable Interface Methods
    @Override
    public String getName() 
    {
        return comp.toString();
    }
    
    @Override
    public String getRoute()
    {
        return null;
    }
    
    @Override
    public Viewable.Type getViewableType() 
    {
        return Viewable.Type.DATASET;
    }
    
    
    /**
     * Delegates to getJTUrl, so a miss here also clears hasJTFile.
     */
    @Override
    public String getDakObid() 
    {
        return getJTUrl();
    }

    @Override
    public Object getAdapter(Class class1)
    {
        // The wrapped component is adapted first, and the tree node's own adaptation is used only
        // when that gives null.
        Object adapter = AdapterUtil.getAdapter(comp, class1);
        if (adapter != null)
            return adapter;
        return super.getAdapter(class1);
    }
}
