package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.PublishShapeDataHelper;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.Date;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 @ingroup Nodes
 @{
 This class is a TreeTableNode class used to wrap TCComponentItemRevision and TCComponentIDCLine objects for 3D viewing.
 @}
 */
@SuppressWarnings("serial")
public class ProxyJTComponentNode extends TreeTableNode implements Viewable 
{
    private static final Logger logger = Logger.getLogger(ProxyJTComponentNode.class);

    private TCComponent comp;
    /**
     * This holds a 4x4 transform as 16 doubles.
     */
    private double[] transform;   
    
    // This node is being used for both default BOMLines and IDCLines. 
    private BOMLineNode blNode;

    /**
     * This is a per-node cache of local file names. Weak keys let an entry disappear once its
     * TcFile is no longer referenced elsewhere.
     */
    private WeakHashMap<TCComponentTcFile, String> fileCache = new WeakHashMap<TCComponentTcFile, String>();

    /**
     * Wraps a TCComponentItemRevision as a ProxyJTComponentNode - the identity transform will be applied when rendering
     * this node.
     */
    public ProxyJTComponentNode(TCComponentItemRevision comp) 
    {
        if (comp == null) 
        {
            throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
        }

        this.comp = comp;
        // The identity matrix has 1.0 at positions 0, 5, 10 and 15.
        this.transform = new double[]
        { 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
    }

    /**
     * Wraps a TCComponentItemRevision as a ProxyJTComponentNode along with the associated BOMLineNode - the identity
     * transform will be applied when rendering this node.
     */
    public ProxyJTComponentNode(TCComponentItemRevision comp, BOMLineNode blNode) 
    {
        if (comp == null) 
        {
            throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
        }

        this.comp = comp;
        this.blNode = blNode;
        this.transform = new double[]
        { 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
    }

    /**
     * Wraps a TCComponentIDCLine as a ProxyJTComponentNode along with the associated transform.
     */
    public ProxyJTComponentNode(TCComponentIDCLine comp) 
    {
        if (comp == null) 
        {
            throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
        }

        this.comp = comp;
        // Take the transform from the IDC line
        this.transform = PublishShapeDataHelper.askTransform(comp);
    }
   
    /**
     * Wraps a TCComponentIDCLine as a ProxyJTComponentNode.
     */
    public ProxyJTComponentNode(TCComponentIDCLine comp, BOMLineNode blNode) 
    {
        if (comp == null) 
        {
            throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
        }

        this.comp = comp;
        this.blNode = blNode;
        // Take the transform from the IDC line
        this.transform = PublishShapeDataHelper.askTransform(comp);
    }
    
    @Override
    public String getJTUrl() 
    {
        // An item revision uses its newest "DirectModel" dataset on "IMAN_Rendering", and an IDC
        // line asks the helper. The first file whose name contains ".jt" wins, otherwise the first
        // file. The result is null when there is no dataset, the type differs, there are no files,
        // or a TCException occurs.
        String retval = null;
        TCComponentDataset ds = null;
        TCComponent com = comp;        
        try 
        {
            if (com instanceof TCComponentItemRevision) 
            {
                ds = this.getRelatedComponent("IMAN_Rendering", "DirectModel");
            } 
            else if (com instanceof TCComponentIDCLine) 
            {
                ds = PublishShapeDataHelper.getJTDatasetFromIDCLine((TCComponentIDCLine) com);
            }
            if ((ds != null) && ds.getType().equals("DirectModel")) 
            {
                TCComponentTcFile[] files = ds.getTcFiles();
                if ((files != null) && (files.length > 0)) 
                {
                    for (TCComponentTcFile file : files)
                    {
                        if ((file != null) && file.toString().contains(".jt")) 
                        {
                            return getCachedFile(file);
                        }
                    }
                    return getCachedFile(files[0]);
                }
            }
        } 
        catch (TCException e) 
        {
            logger.error(e.getClass().getName(), e);
        }
        
        return retval;
    }

    /**
     * Get a cached JT file.  If the file is not in the cache, add it.
     * 
     * @param key
     * @return
     */
    private String getCachedFile(TCComponentTcFile key)
    {
        // A null name from JTFileCache is stored but reads back as a miss, so it is looked up
        // again next time.
        String fileName = fileCache.get(key);
        if (fileName == null)
        {
            fileName = JTFileCache.getCachedFile(key);
            fileCache.put(key, fileName);
        }
        return fileName;
    }

    /**
     * Manually load a JT filename into the hash map
     * 
     * @param key
     * @param value
     */
    public void setCachedFile(TCComponentTcFile key, String value)
    {
        // This overrides whatever getCachedFile would resolve for this key.
        fileCache.put(key, value);
    }
    
    /**
     * Return the JT files in this node's cache.
     * 
     * @return
     */
    public WeakHashMap<TCComponentTcFile, String> getFileCache()
    {
        // The live map is returned, so changes by the caller affect this node's cache.
        return fileCache;
    }
    
    /**
     * @param relation_type
     *            the relation type string.
     * @param type
     *            the type of the component.
     * @return the most recently created dataset of type "type" among the components attached by relation "relation_type"
     * @exception TCException
     */
    public TCComponentDataset getRelatedComponent(String relation_type, String type) throws TCException 
    {
        // This keeps the newest matching dataset by "creation_date". When either date is null, or
        // the dates are equal, the one found earlier in the list is kept. The result is null when
        // nothing matches.
        TCComponentDataset result = null;

        TCComponent[] results = comp.getRelatedComponents(relation_type);
        if (results != null) 
        {
            for (TCComponent c : results) 
            {
                if ((c instanceof TCComponentDataset) && c.getType().equals(type)) 
                {
                    if (result != null) 
                    {
                        Date d1 = result.getDateProperty("creation_date");
                        Date d2 = ((TCComponentDataset) c).getDateProperty("creation_date");
                        if ((d1 != null) && (d2 != null) && d1.before(d2)) 
                        {
                            result = (TCComponentDataset) c;
                        }
                    } 
                    else 
                    {
                        result = (TCComponentDataset) c;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public double[] getTransform() 
    {
        // The stored array itself is returned, so changes by the caller alter this node's
        // transform. setTransform also keeps the reference it is given.
        return transform;
    }

    @Override
    public String toString() 
    {
        return "ProxyJTComponentNode: " + comp;
    }

    @Override
    public String getName()
    {
    	return comp.toString();
    }
    
    public void setTransform(double[] matrix)
    {
    	
		this.transform = matrix;
		
    }

    @Override
    public TCSession getSession()
    {    	
        return this.comp.getSession();
    }

    @Override
    public TCComponent getComponent()
    {    	 
		 return this.comp;
    }
    
    public Viewable.Type getViewableType() 
    {
        return Viewable.Type.DATASET;
    }
    
    public void setLoaded(boolean loaded) {
        //TODO: Currently contains dummy method
    }
    
    public void setVisible(boolean visible) {
        //TODO: Currently contains dummy method
    }
    
    public String getRoute() {
    	return null;
    }
    
    public String getDakObid() {
        // This resolves the JT file on every call, and the per-node cache limits repeated lookups.
        return getJTUrl();
    }
    
    public BOMLineNode getBOMLineNode()
    {
        return this.blNode;
    }
    
    public Object getAdapter(Class adapter) 
    {
        // The wrapped component's adapters take precedence over the node's own.
        Object retval = AdapterUtil.getAdapter(comp, adapter);
        if (retval != null) return retval;      
        else return super.getAdapter(adapter);
    }

}
