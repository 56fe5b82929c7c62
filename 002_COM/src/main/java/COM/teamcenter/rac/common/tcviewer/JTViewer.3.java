package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.ugs.plmvis.components.Advanced3D;
import com.ugs.plmvis.components.Alignment3D;
import com.ugs.plmvis.components.AssemblyNodeObject;
import com.ugs.plmvis.components.DuplicateKeyException;
import com.ugs.plmvis.components.NodeObject;
import com.ugs.plmvis.components.Outline;
import com.ugs.plmvis.components.PickFeature3D;
import com.ugs.plmvis.components.VPXMan;
import com.ugs.plmvis.components.Viewer3DBean;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

/**
 * Panel around a Viewer3DBean that resolves part names, including sub-solid names, to viewer keys
 * and builds assembly nodes. unloadAllParts resets the load-state fields together, and callers can
 * block on waitUntilReady.
 */
public class JTViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose, IFocusable
{
    private static final Logger logger = Logger.getLogger(JTViewer.class);
	/**
	 * readyLock is the monitor used for waiting on ready; ready is volatile so it can also be read
	 * without the lock.
	 */
	private Object readyLock = new Object();
	private String AbsOccLevelName = null;
	private int importCount = 0;
	private String topLevelName = null;
	private String intermediateName = null;
	private int intermediateLevelCount = 0;
	private boolean isAssemblyUnitsSet = false;
	private boolean firstTimeLoad = true;
	private boolean firstTimeLoadFile = true;
	private boolean needsXformFix = false;
	private boolean isMetaDataSetforCLDB = false;
	
	protected Viewer3DBean viewer3d = null;
	private  Outline outline = null;
	private Advanced3D advanced3d = null;
	private VPXMan vpxman3d = null;
	private Alignment3D alignment3d = null;
	private PickFeature3D pickFeature3d = null;
	
	private boolean treeVisible = true;
	
	private volatile boolean ready = false;
	
	public boolean isTopLevelCreated = false;
	
	/**
	 * Two-way lookup between part keys and names, filled by the createAssemblyNodeWithNGID methods
	 * after each successful creation.
	 */
	private  final HashMap<Integer, String> m_DMUtilsKeyToNameMap = new HashMap<Integer, String>();
	private  final HashMap<String, Integer> m_DMUtilsNameToKeyMap = new HashMap<String, Integer>();
	/**
	 * Holds at most one node, the first one created by createAssemblyNodeWithNGID_new.
	 */
	private List<NodeObject> rootNode = new ArrayList<NodeObject>();
	
    /**
     * 
     * This method creates Assembly Node.
     * 
     * @param name Assembly name
     */
    public boolean createAssemblyNode(String name)
    {
        try
        {
        	// A duplicate name fails quietly. Any other error is shown to the user in a modal
        	// message box before false is returned.
        	viewer3d.createAssemblyNode(name);
        }
        catch (DuplicateKeyException dke)
        {
        	return false;
        }    
        catch (Exception e)
        {
        	MessageBox badFileMessage = new MessageBox(e);
            badFileMessage.setModal(true);
            badFileMessage.setVisible(true);  
            return false;
        } 
        return true;       
    }

    /**
     * 
     * This method creates Assembly Node under a parent with a transformation matrix.
     * 
     * @param childName name of the node to create
     * @param parentName name of the parent node
     * @param matrix transformation matrix
     */
    public boolean createAssemblySetParentSetMatrix(String childName, String parentName,
    		double[] matrix)
    {
        try
        {
        	// The double matrix is converted to floats before it is passed on. Unlike
        	// createAssemblyNode, every failure returns false without showing a message.
        	float[] values = toFloatArray(matrix);
        	viewer3d.createAssemblyNodeSetParentSetMatrix(childName, parentName, values);
        }
        catch (DuplicateKeyException dke)
        {
            return false;
        }    
        catch (Exception e)
        {
            return false;
        } 
        return true;       
    }
    
    public boolean createAssemblyNodeWithNGID(String name, String parent, double[] matrix, 
    		String id, String type, String revid, String revname, String revtype)
    {
        try
        {
        	AssemblyNodeObject partInfo = null;
        	
        	// The matrix is used only when a parent is given. With no parent, the node is created
        	// without one and any matrix is ignored.
        	if (matrix != null && parent != null)
        		// matrix and parent not null
        		partInfo = new AssemblyNodeObject(name, 
        				parent, matrix, 5, 
        				id, 3, type, revid, revname, revtype);
        	else if (parent != null)
        		// matrix null but parent not null
        		partInfo = new AssemblyNodeObject(name, 
                parent, 5, 
                id, 3, type, revid, revname, revtype);
        	else
        		// matrix null and parent null
        		partInfo = new AssemblyNodeObject(name, 
                5, 
                id, 3, type, revid, revname, revtype);
        	
        	partInfo.createAssemblyNode(viewer3d);
        	// Both maps are updated only after the viewer has accepted the node, so a duplicate or
        	// failed creation leaves them unchanged.
        	m_DMUtilsKeyToNameMap.put(partInfo.getPartKey(), name);
			m_DMUtilsNameToKeyMap.put(name, partInfo.getPartKey());        	
        }
        catch (DuplicateKeyException dke)
        {
            return false;
        }    
        catch (Exception e)
        {
        	return false;
        } 
        return true;       
    }
    
    /**
     * Does the same as createAssemblyNodeWithNGID but returns the created node. Any failure,
     * including a duplicate name, returns null, and the first success is recorded as the root.
     */
    public NodeObject createAssemblyNodeWithNGID_new(String name, String parent, double[] matrix, 
    		String id, String type, String revid, String revname, String revtype)
    {
    	AssemblyNodeObject partInfo = null;
        try
        {   	
        	if (matrix != null && parent != null)
        		// matrix and parent not null
        		partInfo = new AssemblyNodeObject(name, 
        				parent, matrix, 5, 
        				id, 3, type, revid, revname, revtype);
        	else if (parent != null)
        		// matrix null but parent not null
        		partInfo = new AssemblyNodeObject(name, 
                parent, 5, 
                id, 3, type, revid, revname, revtype);
        	else
        		// matrix null and parent null
        		partInfo = new AssemblyNodeObject(name, 
                5, 
                id, 3, type, revid, revname, revtype);
        	
        	partInfo.createAssemblyNode(viewer3d);
        	// Only the first node created successfully is kept, and later nodes never replace it,
        	// so getRootnode returns that first node.
        	if (rootNode.isEmpty()) {
    			rootNode.add(partInfo);
    		}
        	m_DMUtilsKeyToNameMap.put(partInfo.getPartKey(), name);
			m_DMUtilsNameToKeyMap.put(name, partInfo.getPartKey());        	
        }
        catch (DuplicateKeyException dke)
        {
            return null;
        }    
        catch (Exception e)
        {
        	return null;
        } 
        return partInfo;       
    }
    
    public NodeObject getRootnode() {
    	if (!rootNode.isEmpty()) {
    		return rootNode.get(0);
    	}
		return null;
	}

	/**
     * 
     * This method allows user to set parent node name.
     * 
     * @param nodename
     * @param parentname
     */
    public boolean setParentNode(String nodename, String parentname)
    {
        try
        {
        	// The viewer takes the parent first, the reverse of this method's argument order.
        	viewer3d.setParent(parentname, nodename);
        }
        catch (DuplicateKeyException dke)
        {
        	return false;
        }    
        catch (Exception e)
        {
        	MessageBox badFileMessage = new MessageBox(e);
            badFileMessage.setModal(true);
            badFileMessage.setVisible(true);   
            return false;
        }
        
        return true;
    }

    /**
     * Sets the color of a specified part.
     * 
     * @param partName the name of the part
     * @param color the color of the part
     */
    public void setColor(String partName, java.awt.Color color) {
        // A null name throws. Sub-solid names are resolved to their key; other names are passed to
        // the viewer as they are.
        if (partName == null) {
            throw new RuntimeException("Method setColor was passed a null string");
            
        }
        
        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            viewer3d.setColor(partKey, color);
        } else {
            // Default case:
            viewer3d.setColor(partName, color);
        }
        this.checkForDraw();
    }

    public void setGrayOutColor(int mode)
    {
        java.awt.Color window_color ;
        // Modes 0, 1 and 2 pick dark, light and medium gray; any other value falls back to dark
        // gray.
        if( mode == 0 )
        {
            window_color = java.awt.Color.DARK_GRAY;
        }
        else if( mode == 1 )
        {
            window_color = java.awt.Color.LIGHT_GRAY;
        }
        else if( mode == 2 )
        {
            window_color = java.awt.Color.GRAY;
        }
        else
        {
            window_color = java.awt.Color.DARK_GRAY;
        }
        
        viewer3d.setHighlightColor( window_color );
    }
    
    /**
     * Graying out uses the viewer's highlighted state, which highlightPart also sets, so the two
     * cannot be told apart.
     */
    public boolean isGrayedOut( String partName )
    {
        return viewer3d.isHighlighted( partName );
    }
    
    public void setGrayOut( String partName, boolean b )
    {
        viewer3d.setHighlighted( partName, b );
    }

    /**
     * Sets the transparency value of a specified part.
     * 
     * @param partName the name of the part
     * @param val the transparency value of the part
     */
    public void setPartTransparency(String partName, float val) {

        if (partName == null) {
            throw new RuntimeException("Method setPartTransparency was passed a null string");
            
        }

        if (isSubSolidPartName(partName)) {
            // Use the corresponding part key:
            int partKey = getSubSolidId(partName);
            viewer3d.setTransparency(partKey, val);
            
        } else {
            // Default case:
            int id = viewer3d.findPart(partName);
            viewer3d.setTransparency(id, val);            
        }
    }

    /**
     * Sets the transparency value for list of parts.
     * 
     * @param parts the names of the parts to set the transparency value
     * @param transparencyValue the transparency value of the parts
     */
    public void setPartsTransparency(String[] parts, float transparencyValue) {
        // A null or empty array throws here, whereas setPartsVisible simply returns.
        if (parts == null || parts.length < 1) {
            throw new RuntimeException("Method setPartsTransparency was passed an empty array");
        }
        
        int[] ids = new int[parts.length];
        
        for (int i = 0; i < parts.length; i++) {
            if (isSubSolidPartName(parts[i])) {
                ids[i] = getSubSolidId(parts[i]);
            } else {
                // Names that are not sub-solids are looked up with findPart; isLoaded treats a
                // result of 0 as a part that is not loaded.
                ids[i] = viewer3d.findPart(parts[i]);
            }
        }
        viewer3d.setPartsTransparent(ids, transparencyValue);
    }

    /**
     * Gets the transparency value of a specified part.
     * 
     * @param partName the name of the part
     * 
     * @return the transparency of the part
     */
    public float getPartTransparency(String partName) {
        if (partName == null) {
            throw new RuntimeException("Method getPartTransparency was passed a null string");
            
        }
        
        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            return viewer3d.getTransparency(partKey);
        } else {
            // Default case:
            return viewer3d.getTransparency(viewer3d.findPart(partName));
        }
    }


    /**
     * Highlights the named part.
     * 
     * @param partName the name of the part to be highlighted
     * @param highlight if part is to be highlighted
     */
    public void highlightPart(String partName, boolean highlight) {
        
        if (partName == null) {
            throw new RuntimeException("Method highlightPart was passed a null string");
            
        }

        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            viewer3d.setHighlighted(partKey, highlight);
        } else {
            // Default case:
            viewer3d.setHighlighted(partName, highlight);
        }
        
        this.checkForDraw();
        // An explicit draw follows checkForDraw, so this method always draws, unlike setColor and
        // setPartVisible.
        viewer3d.draw(true);
    }

    public boolean isViewerContextMenuEnabled() {
    	// The menu counts as enabled exactly when a custom context menu is set on the viewer.
    	if (viewer3d.getCustomContextMenu() != null) {
    		return true;
    	}
    	return false;
    }
    /**
     * Deselect all parts
     */
    public void deselectAll() {
    	if (viewer3d != null) {
    		viewer3d.deselectAll();
    	}
    }

    /**
     * Sets Transparent parts to be excluded from the rubberband selection
     * 
     * @param filter filter value
     */
    public void setRubberbandSelectionFilter(boolean filter) {
        if (viewer3d != null) {
        	viewer3d.setRubberbandSelectionFilter(filter);
        }
    }

    /**
     * setSelectedPart reads and updates drawRequested and drawInterval. autoDrawPolicy holds the
     * policy saved by setAutoDraw(false) until auto-draw is turned back on.
     */
    private boolean drawRequested;
    private long drawInterval;
    private boolean autoDraw = true;
    private int autoDrawPolicy;
    
    /**
     * Sets the selection state of the specified part.
     * 
     * @param partName the string field with part name
     * @param add selection flag passed to the viewer
     */
    public void setSelectedPart(String partName, boolean add) {
        if (partName == null) {
            throw new RuntimeException("Method setSelectedPart was passed a null string");
        } 
        
        // The clock is read only while a draw request is pending, and the flag is cleared below,
        // so only one selection is timed per request.
        long start = drawRequested ? System.currentTimeMillis() : 0;
        
        int partKey;
        
        if (isSubSolidPartName(partName)) {
            partKey = getSubSolidId(partName);
        } else {
            partKey = partNameToID(partName);
        }
        
        viewer3d.setSelected(partKey, add);

        if (drawRequested) {
            this.drawRequested = false;
            long delta = System.currentTimeMillis() - start;
            // drawInterval only ever grows, to twice the slowest timed selection. With
            // drawInterval 40 and delta 30 it becomes 60; a later delta of 10 leaves it at 60.
            if (delta*2 > drawInterval) drawInterval = 2*delta;
        }
        
        this.checkForDraw();
    }
    
    
    /**
     * 
     * This method enables/disables the selection notification of a part.
     * 
     * @param state true->enable, false->disable
     */
    public void setSelectionNotificationEnabled(boolean state)
    {
    	// true maps to policy 2 and false to policy 0.
    	viewer3d.setSelectionNotificationPolicy ( state ? 2 : 0 );
    }


    /**
     * Checks if a specified part is loaded.
     * 
     * @param part the name of the part
     * 
     * @return true if part is loaded in the viewer else return false
     */
    public boolean isLoaded(String part) {
        // A null name returns false rather than throwing, unlike the setters. Sub-solids count as
        // loaded when their key has a name; other parts count as loaded when findPart returns
        // non-zero.
        if (part == null) {
            return false;
        }    

        if (isSubSolidPartName(part)) {
            // Use the corresponding part key:
            int partKey = getSubSolidId(part);
            if (viewer3d.findPartName(partKey) != null) {
                return true;                
            }            
        } else {
            // Default case:
            if (viewer3d.findPart(part) != 0) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Checks if a part is visible.
     * 
     * @param partName the name of the part
     * 
     * @return if the part is visible
     */
    public boolean isVisible(String partName) {
        if (isSubSolidPartName(partName)) {
            // Use the corresponding part key:
            int partKey = getSubSolidId(partName);
            return viewer3d.isVisible(partKey);       
        } else {
            // Default case:
            return viewer3d.isVisible(partName);
        }
    }

    /**
     * Returns the screen location of a point; the point is returned unchanged.
     * 
     * @param point the point
     * 
     * @return the same point
     */
    public java.awt.Point getScreenLocation(java.awt.Point point)
    {
            return point;
    }

    /**
     * Gets the viewer bounding box, after it has been adjusted by the
     * percentAdjustment argument amount.
     * 
     * @param percentAdjustment the percent adjustment of the viewer bounding box
     * 
     * @return The viewer bounding box. Otherwise returns null
     */
    public double[] getViewerPercentBoundingBox(float percentAdjustment) {
        float[] ll = new float[3];
        float[] ur = new float[3];
        // The result is interleaved per axis as min x, max x, min y, max y, min z, max z, the same
        // layout that getPartsBoundingBox returns.
        double[] tmpbound = new double[6];
        float scale;

        // Values above 100 are clamped so the result never exceeds the viewer box. Smaller values
        // pass through, and zero collapses every axis to its center point.
        if (percentAdjustment > 100) {
            percentAdjustment = 100;
        }

        scale = percentAdjustment * 0.01f;
        try
        {	
        	viewer3d.getViewerBBox(ll, ur);

        	for (int i = 0; i < 3; i++)
        	{
        		// Each axis keeps its center and its extent is scaled by scale. For ll=0, ur=10
        		// and 20 percent (scale 0.2) the bounds are 0.5*(0.8*10+1.2*0)=4 and
        		// 0.5*(1.2*10+0.8*0)=6, so the box shrinks to 4..6 around 5. At 100 percent the
        		// box is unchanged.
        		tmpbound[2 * i + 0] = 0.5 * ((1.0f - scale) * ur[i] + (1.0f + scale) * ll[i]);
        		tmpbound[2 * i + 1] = 0.5 * ((1.0f + scale) * ur[i] + (1.0f - scale) * ll[i]);
        	}
        	return tmpbound;
        }
        catch(Exception e)
        {
            return null;
        }
    }
    
    /**
     * Gets the bounding box surrounding the loaded parts.
     * 
     * @return the bounding box surrounding the loaded parts. Otherwise returns null
     */
    public double[] getLoadedPartsBoundingBox() {
        int[] ids = viewer3d.getAllParts();
        
        // A null key array returns null; an empty one also ends as null through
        // getPartsBoundingBox.
        if (ids == null) {
            return null;
        }
        
        String[] parts = new String[ids.length];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = viewer3d.findPartName(ids[i]);
        }
        
        return getPartsBoundingBox(parts);
    }
    
    /**
     * Gets the center of the bounding box surrounding the selected parts.
     * 
     * @return the center of the bounding box.
     */
    public com.teamcenter.rac.util.vecmath.Point3d getSelectedPartsCenterPoint() {
        int[] selected = viewer3d.getSelectedPartKeys();
        String partID = "";
        Vector<String> partList = new Vector<String>();
        
        // A null selection array returns null. An empty selection reaches getPartsBoundingBox with
        // no names, which also yields null.
        if (selected == null) {
            return null;
        }     
        
        for (int i = 0; i <  selected.length; i++) {
            if (isSubSolidId(selected[i])) {
                partID = getSubSolidPartName(selected[i]);
            } else {
                partID = viewer3d.findPartName(selected[i]);
            }
            
            partList.addElement(partID);
        }
        double[] bbox = getPartsBoundingBox(
                partList.toArray(new String[partList.size()]));

        if (bbox != null && bbox.length >= 6) {
            try {
                // The center is the midpoint of each axis of the interleaved box; for bbox
                // {0,10,2,4,-1,1} it is (5,3,0).
                return new com.teamcenter.rac.util.vecmath.Point3d(0.5*(bbox[0] + bbox[1]),
                        0.5*(bbox[2] + bbox[3]),
                        0.5*(bbox[4] + bbox[5]));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the union of the parts' boxes in interleaved min/max order, or null for an empty
     * list. The first part seeds the box outside the try, so an exception there propagates. An
     * IllegalArgumentException for any later part discards the whole result and returns null.
     */
    private double[] getPartsBoundingBox(String[] partList) {
        // Both point arrays are reused for every part; each result is copied into rbbox before the
        // next query overwrites them.
        float[] tmplowerleftpoint = new float[3];
        float[] tmpupperrightpoint = new float[3];
        double[] rbbox = null;
        int j;

        if (partList.length < 1) {
            return rbbox;
        }
                
        if (isSubSolidPartName(partList[0])) {
            int partKey = getSubSolidId(partList[0]);
            viewer3d.getPartBBox(partKey, tmplowerleftpoint, tmpupperrightpoint);
        } else {
            viewer3d.getPartBBox(partList[0], tmplowerleftpoint, tmpupperrightpoint);
        }

        rbbox = new double[]{tmplowerleftpoint[0], tmpupperrightpoint[0],
                             tmplowerleftpoint[1], tmpupperrightpoint[1],
                             tmplowerleftpoint[2], tmpupperrightpoint[2]};

        for (j = 1; j < partList.length; j++) {
            try {
                if (isSubSolidPartName(partList[j])) {
                    int partKey = getSubSolidId(partList[j]);
                    viewer3d.getPartBBox(partKey, tmplowerleftpoint, tmpupperrightpoint);
                } else {
                    viewer3d.getPartBBox(partList[j], tmplowerleftpoint, tmpupperrightpoint);
                }
                for (int i = 0; i < 3; i++) {
                    if (tmplowerleftpoint[i] < rbbox[2 * i]) {
                        rbbox[2 * i] = tmplowerleftpoint[i];
                    }
                    if (tmpupperrightpoint[i] > rbbox[2 * i + 1]) {
                        rbbox[2 * i + 1] = tmpupperrightpoint[i];
                    }
                }
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return rbbox;
    }


    /**
     * Forces a redraw of the viewer.
     */
    public void forceRedraw() {
    	if(logger.isDebugEnabled())
    		logger.debug("JTViewer: Forcing a redraw :: draw policy is :: " + viewer3d.getAutoDrawPolicy());
    	viewer3d.forceRedraw();
    }
 

    public void setPartVisible(String partName, boolean visible)
    {
        if (partName == null) {
            return;
        }

        if (isSubSolidPartName(partName)) {
            int partKey = getSubSolidId(partName);
            viewer3d.setVisible(partKey, visible);
        } else {
            viewer3d.setVisible(partName, visible);
        }
        this.checkForDraw();
    }

    public void setPartsVisible(String[] partNames, boolean visible) {
        if (partNames == null || partNames.length < 1) {
            return;        
        }
        
        int[] ids = new int[partNames.length];
        
        for (int i = 0; i < partNames.length; i++) {
            if (isSubSolidPartName(partNames[i])) {
                ids[i] = getSubSolidId(partNames[i]);
            } else {
                ids[i] = viewer3d.findPart(partNames[i]);
            }
        }
        viewer3d.setPartsVisible(ids, visible);
        
        this.checkForDraw();
    }
    
    public void setFaceNormalMode(boolean b)
    {
        viewer3d.setFaceNormalMode(b);
    }

    public Vector getAllLoadedParts() {

        int[] partKeys = viewer3d.getAllParts();
        Vector<String> partNames = new Vector<String>();

        // A null key array yields an empty Vector, never null.
        if (partKeys != null) {
            for (int i = 0; partKeys != null && i < partKeys.length; i++) {
                String partName = "";
                if (isSubSolidId(partKeys[i])) {
                    partName = getSubSolidPartName(partKeys[i]);
                } else {
                    partName = viewer3d.findPartName(partKeys[i]);
                }
                partNames.addElement(partName);
            }
        }
        return partNames;
    }

    
    /**
     * Maps a part key to its part name.
     * 
     * @param partID The part key
     * 
     * @return The part name associated with the part key
     */
    public String partIDToName(int partID) {
        if (isSubSolidId(partID)) {
            return getSubSolidPartName(partID);
        } else {
            return viewer3d.findPartName(partID);
        }
    }

    public String componentIDToName(int componentID)
    {
        return viewer3d.findPartNameExt(componentID, true);
    }
    
    /**
     * Maps a part name to its part key.
     * 
     * @param partName
     * @return The part key associated with the part name
     */
    public int partNameToID(String partName) {
        // A result of -1 is taken to mean the name is not a sub-solid, and the findPart lookup is
        // used instead.
        int partID = getSubSolidId( partName );
        if (partID != -1) {
            return partID;
        } else {
            return viewer3d.findPart(partName);
        }
    }


    /**
     * Shows the standard views on the event thread.
     */
    public void enableViewControl() {
        
        // The standard views are shown later on the Swing event thread, so the call returns before
        // they appear.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                advanced3d.StandardViews();
                
            }
        });
    }

    /**
     * Gets an array of view cube view names.
     * 
     * @return view Vector of view cube view names
     */
    public Vector getLoadedViewNames() {
        return advanced3d.GetViewNames();
    }

    
    /**
     * Applies the viewName to the current view parts.
     * @param viewName the viewName to be applied
     */
    public void applyView(String viewName) {
        advanced3d.showView(viewName);

    }

    public void flyToSelected() {
        viewer3d.flyToSelected();
    }

    public void enableManipulator(){
        vpxman3d.enableManipulator();
    }

    public void addManipulator(){
        vpxman3d.addManipulator();
    }

    public void removeManipulator(){
        vpxman3d.removeManipulator();
    }

    public void resetManipulatorPosition(){
        vpxman3d.resetManipulatorPosition();
    }

    public void resetManipulatorCenter(){
        vpxman3d.resetManipulatorCenter();
    }
    
    public boolean isManipulatorScaleOn()
    {
        return vpxman3d.getScaleFlag();
    }

    public void enableManipulatorScale(boolean enable){
        vpxman3d.setScaleFlag(enable);
        
    }
    public void export3DFile()
    {
        viewer3d.exportFile();
    }

    public void exportProductStructure( String partName )
    {
        viewer3d.exportProductStructure( partName );
    }
    
    public boolean getFlyToState()
    {
        return viewer3d.getFlyToState();
    }

    public boolean getFaceNormalMode()
    {
        return viewer3d.getFaceNormalMode();
    }
    
    public void setPartObserverNotificationPolicy( long policy )
    {
        viewer3d.setPartObserverNotificationPolicy( policy );
    }
    
    public long getPartObserverNotificationPolicy()
    {
        long define = 256L; 
        return viewer3d.getPartObserverNotificationPolicy();
    }
    
    /**
     * Draw an axis aligned box within the view
     *
     * @param bbox the box bounds
     * @param color of the box 
     * @param lineWidth width of the line
     * @param name name of the box
     *
     * @return the key of the drawn box
     */
    public long drawBox(float[] bbox, java.awt.Color color, float lineWidth, String name) {        
        return viewer3d.drawBox(bbox, color, lineWidth, true, name);
    }
    
    /**
     * Group of functions to work directly on shape node
     */
    public void setJtShapeMatrix(long key, float[] shapeMatrix) {
        viewer3d.setJtShapeMatrix(key, shapeMatrix);
    }

    public void setJtShapeVisible(long key, boolean visible) {
    	viewer3d.setJtShapeVisible(key, visible);
    }
    
    /**
     * Get the name of the part at the given screen point.
     * @return The part name of the part at the point.
     */
    public String getPartAtPoint(int x, int y) {
    	String part = viewer3d.getPartAtPoint(x,y);
    	// When the hit part is a sub-solid, the key at the same point is looked up so that the
    	// sub-solid's own name is returned.
    	if (isSubSolid(part)) {
    		return partIDToName(viewer3d.getPartKeyAtPoint( x, y));
    	} else {
    		return part;
    	}
    }
    
    public void showPropertiesDialog() {
    	viewer3d.showPropertiesDialog();
    }
    
    public void showPerformanceDialog() {
    	viewer3d.showPerformanceDialog();
    }
    
    public void showLayerFilterDialog() {
    	viewer3d.showLayerFilterDialog();
    }

    public boolean getAutoDraw() {
        return this.autoDraw;
    }
    
    public void setAutoDraw(boolean flag) {
        // This early return keeps the saved policy. Without it, a second setAutoDraw(false) would
        // save the 0 already written, and re-enabling would restore 0.
        if (this.autoDraw == flag) return;
        
        this.autoDraw = flag;
        if (!this.autoDraw) {
            // The current policy is saved so that enabling can restore it. Delayed loading is
            // switched off here and is not switched back on when auto-draw is re-enabled.
            this.autoDrawPolicy = viewer3d.getAutoDrawPolicy();
            viewer3d.setDelayedLoading(false);
        }
        // Policy 0 is written while auto-draw is off. Enabling restores the saved policy and then
        // draws at once.
        viewer3d.setAutoDrawPolicy(this.autoDraw ? this.autoDrawPolicy : 0);
        if (this.autoDraw) {
            viewer3d.draw(true);            
        }
    }

    public void addMotionLoadListener(ActionListener listener)
    {
    	
    }

	public void removeMotionLoadListener(ActionListener listener)
    {
    	
    }
  
    public void enableViewerAligmentToolbars(boolean param) {
        // enableAlignment is called only when the toolbars are being hidden while the first
        // alignment button is pressed, and it runs before they are hidden.
        if (((alignment3d != null) && (!param)) && (isAlignment3DToolbarButtonEnabled())) {
            alignment3d.enableAlignment();
        }
        
        showAligmentToolbars(param);
    }
    
    
    public void showAligmentToolbars(boolean param) {
        if (alignment3d != null) {
            alignment3d.setToolbarVisible(param);
        }
        if(pickFeature3d != null) {
            pickFeature3d.setToolbarVisible(param);
        }
    }

    public boolean isAlignment3DToolbarButtonEnabled() {
        boolean param = false;        
        if (alignment3d != null) {
            if (viewer3d != null) {
                // Querying the button also puts the viewer's view in focus, so this check has a
                // side effect.
                viewer3d.setViewInFocus();
            }
            param = alignment3d.isButtonPressed(0);
        }
        return param;
    }

    /**
     * 
     * This method allows capture of an image in a specified format.
     * 
     * @param fileName file name
     * @param format image format
     */
    public void captureImage(String fileName, int format)
    {
        viewer3d.captureImage(fileName, format);
    }
    
    /**
     * This method allows capture of an image in a specified format and resolution.
     * 
     * @param fileName file name
     * @param format image format
     * @param width width of the image
     * @param height height of the image	
     */
    public void captureImage(String fileName, int format, int width, int height)
    {
        viewer3d.captureImage(fileName, format, width, height);
    }
    
    /**
     * 
     * This method allows capture of an image in a specified format.
     * 
     * @param bean Viewer3DBean
     * @param fileName file name
     * @param format image format
     */
    public static void captureImageOnBean(Viewer3DBean bean, String fileName, int format)
    {
    	// This is static, so it captures any Viewer3DBean without using this panel's viewer.
    	bean.captureImage(fileName, format );
    }
    
    /**
     * 
     * This method allows capture of an image in a specified format, resolution and aspect ratio.
     * 
     * @param fileName file name
     * @param format image format
     * @param width width of the image
     * @param height height of the image
     * @param aspectRatio aspect ratio of the image		
     * @throws Exception exception telling any error was occurred during image capture operation
     */
    public void captureImage(String fileName, int format, int width, int height, float aspectRatio)
    		throws Exception
    {
        viewer3d.captureImage(fileName, format, width, height, aspectRatio );
    }
    
    /**
     * Asks the viewer to export an image to the given file.
     * 
     * @param fileName file name
     * @return the result returned by the viewer
     */
	public String exportImage(String fileName)
    {
        return viewer3d.exportImage( fileName );
    }

	/**
	 * Perform Hidden Line Removal
	 */
	public void performHiddenLineRemoval(String executablePath, int outputFormat)
	{

		if(outline != null)
		{
			if(logger.isDebugEnabled())
                       logger.debug("Perform Outline ...");
			outline.performOutline(executablePath);
		}
	}


	/**
	 * Launch HiddenLine Remove UI
	 */
	public void launchHiddenLineRemovalPrefs()
	{
        if(outline!=null)
        {   
        	outline.showPreferencesDialog();
        }
	}


	public void setTreeVisible(boolean isTreeVisible)
	{
		this.treeVisible = isTreeVisible;

		// Hiding the tree loads all parts; showing it only records the flag.
		if ( !this.treeVisible )
			viewer3d.loadAll();
	}
	
	public void unloadAllParts() {
		
		Utilities.invokeLater(new Runnable() {
			public void run() 
			{	
				// The load state is reset before unloadAll, so it is reset even if unloadAll
				// throws; that exception is only logged. All of this runs later through
				// Utilities.invokeLater, so the method returns before anything is unloaded.
				m_isViewerReady = false;
	        	importCount = 0;
				topLevelName = null;
	        	isTopLevelCreated = false;
				intermediateName = null;
				AbsOccLevelName = null;
				intermediateLevelCount = 0;
				firstTimeLoad = true;
				firstTimeLoadFile = true;
				isAssemblyUnitsSet = false;
				isMetaDataSetforCLDB = false;
				needsXformFix = false;
				try {
					viewer3d.unloadAll();
				} catch (Exception  e) {
					logger.error(e.getLocalizedMessage());
				}
				
			}
		});
	}

    public void showTree(final int treeType, final boolean visible)
    {
    	// The change runs later through Utilities.invokeLater, so the tree state may not have
    	// changed yet when this returns.
    	Utilities.invokeLater(new Runnable() {
			public void run() 
			{
				viewer3d.showTree(1, visible);
			}
		});
    }

    public void showPMITree(final boolean visible)
    {
    	Utilities.invokeLater(new Runnable() {
			public void run() 
			{
				viewer3d.showTree(2, visible);
			}
		});
    }

	/**
	 * Cleared by unloadAllParts together with the other load-state fields.
	 */
	private volatile boolean m_isViewerReady = false;
	
	/**
	 * Blocks until the viewer has signalled that it is ready.
	 */
	public void waitUntilReady() {
		// The loop re-checks ready after every wake-up, so spurious or unrelated notifies on
		// readyLock do not end the wait. wait releases the lock while blocked.
		synchronized (readyLock) {
			while (!ready) {
               try {
            	   // At debug level the stack trace of a throwaway exception is printed, so the
            	   // log shows which caller is blocking.
            	   if(logger.isDebugEnabled()){
                       logger.debug("Waiting until ready...");
                       new Exception().printStackTrace();
            	   }
					// An interrupt is swallowed and the wait resumes, so an interrupted caller
					// still blocks until ready is true. The thread's interrupt status stays
					// cleared.
					readyLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	
}
