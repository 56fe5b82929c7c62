package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.common.AbstractAIFTreeNode;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.TCTwoDViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * @ingroup MarkupLayerTreeNode
 */

@SuppressWarnings("serial")
public class MarkupLayerTreeNode extends AbstractAIFTreeNode 
{
    /**
     * nodeType selects the viewer path. Only VIEWER_3D_TYPE goes through JTViewer. VIEWER_2D_TYPE
     * only changes the file extension and the dataset reference name.
     */
    private static final Logger logger = Logger.getLogger(MarkupLayerTreeNode.class);
    public static int VIEWER_3D_TYPE = 1;
	public static int VIEWER_2D_TYPE = 0;
	
	protected String layerName;
	protected int layerIndex;
    protected ISubViewer viewer = null;
    protected ISubViewer treeViewer = null;
    protected TCComponentDataset mkDataSet = null;
    protected File layerFile = null;
    protected String workingDir = null;  
    private boolean checked = false;    
    private boolean isLayerLoaded = false;
    private boolean isRoot = false;
    private boolean isActiveLayer = false;
    private int nodeType;
    private Registry reg = null;
    
	/**	
	 * Constructs a MarkupLayerTreeNode for a datset component 
	 */
	public MarkupLayerTreeNode(ISubViewer treeViewer, TCComponentDataset mkDataSet, String workingDir, String layerName,
            File layerFile, int layerIndex, int nodeType) 
	{
		// A BOMLineViewer is kept as treeViewer so anchor parts can be reloaded, and its JT viewer
		// becomes viewer. Any other viewer is used directly and treeViewer stays null. For the 3D
		// type, viewer must be a JTViewer because it is cast without a check.
		super(mkDataSet);

        if (treeViewer instanceof BOMLineViewer)
        {
            this.treeViewer = treeViewer;
            this.viewer = ((BOMLineViewer)treeViewer).getJtViewer();
        }
        else
        {
            this.viewer = treeViewer;
        }
        this.mkDataSet = mkDataSet;   
        this.reg  = Registry.getRegistry(this);
        this.workingDir = workingDir;
        this.nodeType = nodeType;
        // Any index below -1 marks the root node. For example, -2 is the root while -1 and 0 are
        // layers. This flag decides how getTreeModel finds the model.
        if(layerIndex < -1)
        {
        	isRoot = true;
        }
        this.layerFile = layerFile;
		this.layerIndex = layerIndex;	
		this.layerName = layerName;
		this.setUserObject(layerName);
	}

    /**
     * The root's parent holds the TreeModel as its user object, and layer nodes sit one level
     * lower, so they use their grandparent. Any other tree shape fails the cast.
     */
    public TreeModel getTreeModel() 
    {
        if(isRoot){
            return (TreeModel) ((DefaultMutableTreeNode)getParent()).getUserObject();
        }else{
            return (TreeModel) ((DefaultMutableTreeNode)getParent().getParent()).getUserObject();
        }
    }

	/**
	 
	 * @param layerName the name of the markup layer
	 */
	public void setNodeName(String layerName) 
	{
		// Only the field changes, not the user object or the viewer layer. toString returns this
		// field, so the displayed text follows it.
		this.layerName = layerName;
	}

	/**
	 Rename markup layer name
	 @param layerName the new markup layer name
	 */

    public void renameLayerName(String layerName) 
    {
    	// For the 3D type, the layer is renamed only when it has no unsaved edits. The
    	// renamed layer is then saved under the new name by createNewMarkupLayer. The old file is
    	// removed from the dataset and disk first, and the name fields change last.
    	boolean dirty = false;
    	if(nodeType == VIEWER_3D_TYPE)
    	{
    		dirty = ((JTViewer)viewer).getDirtyLayer(this.layerName);
    	}
    	if(!dirty)
    	{
    		if(nodeType == VIEWER_3D_TYPE)
    		{
    			layerIndex = ((JTViewer)viewer).getLayerIndex(this.layerName);
        		((JTViewer)viewer).setLayerName(layerIndex,layerName);
    		}
    	deleteLayerFile();
    	createNewMarkupLayer(layerName);
		this.layerName = layerName;
		this.setUserObject(layerName);
    	}
    }
    
	/**
	 Gets if markup layer is dirty
	 @return if markup layer is dirty
	 */
    
    public boolean isNodeDirty() 
    {
    	// A 2D layer always reports clean.
    	if(nodeType == VIEWER_3D_TYPE)
    	{
    		return ((JTViewer)viewer).getDirtyLayer(layerName);
    	}
        return false;
    }

	/**
	 Gets if markup layer is active
	 @return if markup layer is active
	 */
    
    public boolean isNodeActive() 
    {
	      // The cached active flag is recomputed on every call. For the 2D type, activeName stays
	      // null, so the result is false, and a null layerName also gives false.
	      String activeName = null;
	      if(nodeType == VIEWER_3D_TYPE)
	      {
	    	  activeName = ((JTViewer)viewer).getActiveLayer();
	      }	      
	      if(layerName != null && layerName.equals(activeName))
	      {
	    	  isActiveLayer = true;
	      }else
	      {
	    	  isActiveLayer =false;
	      }
        return isActiveLayer;
    }

	/**
	 Sets markup layer to be active or not
	 @param isActiveLayer if the layer is active
	 */
    
    public void setNodeActive(boolean isActiveLayer) 
    {
    	// For the 3D type, activating also makes the layer active in the viewer. The stored flag
    	// always ends equal to the argument.
    	if(isActiveLayer && nodeType == VIEWER_3D_TYPE)
    	{
		    this.isActiveLayer = ((JTViewer)viewer).setActiveLayer(layerName);
    	}
    	this.isActiveLayer = isActiveLayer;
    }

	/**
	 Gets the tree path of this markup layer tree path
	 @return markup layer tree path
	 */
    public TreePath getTreePath() 
    {
	    TreeNode[] arr = this.getPath();
	    TreePath treepath = new TreePath(arr);
	    return treepath;
    }

	/**
	 Gets layer name of this markup layer
	 @return layer name of this markup layer
	 */
    public String getLayerName() 
    {
        return this.layerName;
    }

	/**
	 Gets layer file of this markup layer
	 @return layer file of this markup layer
	 */
    public File getLayerFile() 
    {
        return this.layerFile;
    }
	/**
	 Gets layer index of this markup layer
	 @return layer index of this markup layer
	 */
    
    public int getLayerIndex() 
    {
    	// For the 3D type, the index is looked up by name in the viewer each time, and the stored
    	// layerIndex is only returned for other types.
    	if(nodeType == VIEWER_3D_TYPE)
    	{
    		return ((JTViewer)viewer).getLayerIndex(layerName);
    	}
    	return this.layerIndex;
    }

	/**
	 Sets layer index to this markup layer
	 */
    
    public void setLayerIndex(int layerIndex) 
    {
    	this.layerIndex = layerIndex;
    }
    
	/**
	 Delete the markup layer file
	 */
    public void deleteLayerFile() 
    {
        // This does nothing when no file is held. The file is removed by name from the named
        // reference for the viewer type ("3DMarkup" or "Markup"). A TCException is only logged,
        // and the local file is still deleted. Clearing layerFile makes a second call a no-op.
        if (layerFile == null) 
        {
            return;
        }
        Object tcFile = null;
        String[] markupRef = null;
        if(nodeType == VIEWER_3D_TYPE)
        {
        	markupRef = new String[] { "3DMarkup" };	
        }else if(nodeType == VIEWER_2D_TYPE)
        {
        	markupRef = new String[] { "Markup" };	
        }
        String fileName = layerFile.getName();
        String[] mkupNames = new String[]{fileName};

        try {
        	if (mkDataSet != null) 
        	{
            	mkDataSet.removeFiles(mkupNames, markupRef);
            }
        } 
        catch (TCException e) 
        {
        	logger.error(e.getClass().getName(), e);
        }

        //Make sure it is deleted locally
        layerFile.delete();
        layerFile = null;
    }
    
	/**
	 Creates new markup layer file
	 @param markupName new markup layer file name
	 @return the new markup layer file
	 */

    public File createNewMarkupLayerFile(String markupName) 
    {
    	// The path is workingDir plus the name with a viewer-specific extension. Assert throws
    	// when the path is invalid.
    	String markpupFileName = null;
    	if(nodeType == VIEWER_3D_TYPE)
    	{
    		markpupFileName = JTViewer.modifyFileNameExt(markupName);
    	}else if(nodeType == VIEWER_2D_TYPE)
    	{
    		markpupFileName = TCTwoDViewer.modifyFileNameExt(markupName);
    	}
        String line = workingDir + File.separator + markpupFileName;
        Assert.isTrue(FileUtility.isValidPathString(line),
                Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - "
                        + line);
        File file = new File(line);                
        // A leftover file is deleted first, so the wait loop below cannot mistake stale content
        // for the new save. deleteOnExit is registered only in that case.
        if (file.exists()) {
            file.delete();
            file = null;
        }
        if(nodeType == VIEWER_3D_TYPE)
        {
            
        	((JTViewer)viewer).saveLayer(markupName,line);
        }
        // The loop polls every 250 ms for up to 30000 ms, about 120 polls. It ends only when a
        // non-empty file appears or the time runs out.
        int maxWaitTime = 30000;
        long startTime = System.currentTimeMillis();
        long startTime1 = startTime;
        if (file == null)
        {
            
            file = new File(line);            
            file.deleteOnExit();              
        }
        try {
        
        // Wait until the viewer has written the layer file
        while(!file.exists() || file.length()<1)
        {
           Thread.sleep(250);
           if (((System.currentTimeMillis() - startTime1) > maxWaitTime)) 
           {
              {
                 MessageBox.post(reg.getString("Time_out_for_create_dataset"), reg.getString("Error"), 1);
                 // On timeout the File is still returned even though it may not exist on disk.
                 return file;
              }
          } 

        }
        } catch (Exception e) 
        {
           if (Debug.isOn("JTViewer")) logger.info("Timing Error - Can not create temporary file"+ line);
           return file;
        }
        // Anchor parts are reloaded only when a non-empty file appeared in time.
        if(treeViewer != null && treeViewer instanceof BOMLineViewer)
        {
           ((BOMLineViewer)treeViewer).reloadAnchorParts();
        }        
        return file;
    }
    
    /**
	 Saves markup layer
	 */
    
    public void saveLayer()
    {
    	// The warning is informational, and the file and dataset are rewritten even when nothing
    	// is dirty.
    	if(nodeType == VIEWER_3D_TYPE)
    	{
    		boolean dirty = ((JTViewer)viewer).getDirtyLayer(layerName);
    		if(!dirty)
    		{
    			MessageBox.post(reg.getString("There_is_no_new_markup_to_save"), reg.getString("Warning"), 4);
    		}
    	}
		deleteLayerFile();
	    createNewMarkupLayer(layerName);
    }
    
	/**
	 Called by rename to create new markup layer
	 @param markupName new markup layer name
	 */

    public void createNewMarkupLayer(String markupName) 
    {
        // The new file is attached with the dataset's own type as file type, format "Plain" and
        // the reference for the viewer type. Failures are shown to the user, not thrown.
        layerFile = createNewMarkupLayerFile(markupName);
        if (layerFile == null) {
            return;
        }
        String filePath = layerFile.getPath();
        
        //Add file to dataset maskupName + ext
        String[] files = new String[] { filePath };
        String[] fileTypes = new String[] { mkDataSet.getType() };
        String[] fileFormat =null;
        if(nodeType == VIEWER_3D_TYPE)
        {
        	fileFormat = new String[] { "Plain" };
        }else if(nodeType == VIEWER_2D_TYPE)
        {
        	fileFormat = new String[] { "Plain" };
        }
        try {
        	String[] markupRef = null;
        	if(nodeType == VIEWER_3D_TYPE)
        	{
        		markupRef = new String[] { "3DMarkup" };	
        	}else if(nodeType == VIEWER_2D_TYPE)
        	{
        		markupRef = new String[] { "Markup" };	
        	}
            mkDataSet.setFiles(files, fileTypes, fileFormat, markupRef);

        } catch (Exception e) {
            MessageBox.post(e);
        }
    }
    
	/**
	 Loads the markup layer
	 @param loadIt if to load markup layer
	 */
    public void loadMarkupLayer(boolean loadIt) 
    {
        // Loading runs later via invokeLater, so layerName and layerIndex change after this method
        // returns. They are taken from the viewer's active layer once the file is loaded, and any
        // failure there is logged and shown. Unloading hides and then removes the layer right away.
        // The 2D type does nothing either way.
        if (loadIt) 
        {
            if (layerFile != null) 
            {
            	if(nodeType == VIEWER_3D_TYPE)
            	{
                    Utilities.invokeLater(new Runnable()
                    {
                        public void run() 
                        {
                            try {
                                ((JTViewer)viewer).loadLayerFile3D(layerFile.getAbsoluteFile().getAbsolutePath());
                                layerName = ((JTViewer)viewer).getActiveLayer();    
                                layerIndex = ((JTViewer)viewer).getLayerIndex(layerName);
                            } catch (Exception e) {
                                logger.error(e.getClass().getName(), e);
                                MessageBox.post(e);
                            }
                            
                        }
                    });               
            	}
            }
        } 
        else 
        {
        	if(nodeType == VIEWER_3D_TYPE)
        	{
	        	((JTViewer)viewer).setLayerVisibility(layerName,false);
	        	((JTViewer)viewer).removeLayer(layerName);
        	}
        }
        
    }

    /**
     * A dirty layer is only shown again so unsaved edits survive. A clean one is removed and
     * reloaded from its file, which happens asynchronously. The 2D type is a no-op.
     */
    public void setLayerVisible(boolean visible) 
    {
        if (nodeType == VIEWER_3D_TYPE) 
        {
            if (visible) 
            {
                if (((JTViewer)viewer).getDirtyLayer(layerName))
                {
                    ((JTViewer)viewer).setLayerVisibility(layerName, visible);
                } 
                else
                {
                    ((JTViewer)viewer).removeLayer(layerName);
                    loadMarkupLayer(true);
                }
            } 
            else 
            {
                ((JTViewer)viewer).setLayerVisibility(layerName, false);
            }
        }
    }
    /**
	 Gets if the markup layer is loaded
	 @return isLayerLoaded if the markup layer is loaded
	 */    
    public boolean isLoaded()
    {
        // This is a plain flag and does not consult the viewer.
        return this.isLayerLoaded;
    }
    /**
	 Sets if the markup layer is loaded
	 @param isLayerLoaded if the markup layer is loaded
	 */
    public void setLayerLoaded(boolean isLayerLoaded)
    {
        this.isLayerLoaded = isLayerLoaded;
    }
    /**
	 Gets if the markup layer is set visible
	 @return checked if the markup layer is set visible
	 */
    public boolean getChecked()
    {
        // This is a plain flag, and setting it does not change viewer visibility.
        return this.checked;
    }
    /**
	 Sets if the markup layer is set visible
	 @param isChecked if to set markup layer visible
	 */
    public void setChecked(boolean isChecked)
    {
        this.checked = isChecked;
    }
    
    public boolean isRoot()
    {
    	return isRoot;
    }
    
    public String toString()
    {
    	// This becomes the tree label, and it may be null.
    	return layerName;
    }
}
