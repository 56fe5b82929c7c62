package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.viewer.CameraPosition;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.JTViewerReadyInterface;
import com.teamcenter.rac.util.viewer.MaterialInformation;
import com.ugs.plmvis.components.ClearanceResultLoadEvent;
import com.ugs.plmvis.components.ToolbarButtonPressListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

/**
 * Panel that shows the BOM tree in a JT viewer and keeps both sides in step. Most methods turn a
 * Viewable into a viewer part name and forward the call to jtViewer; when no name can be found,
 * the call is skipped or a default is returned.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
	public class BOMLineViewer  extends AbstractBOMTreeViewPanel implements PropertyChangeListener, InterfaceSignalOnClose, ToolbarButtonPressListener, JTViewerReadyInterface, InterfaceGraphicsViewerPanel, IPartActivationListener
	{	
		/** The logger. */
		private static final Logger logger = Logger.getLogger(BOMLineViewer.class);
		private JTViewer jtViewer;
		private AbstractAIFUIApplication application;
		// True only while synchronizeSelection is writing viewer picks into the selection models,
		// and reset in its finally block.
		private boolean updatingSelection = false;
		// Last value given to setPreferenceUnits; stays 0.0 until that is called.
		private double prefUnits = 0.0;
	
		private boolean isBOMViewerExploded;
		private boolean isMANMode = false;
		/** to hold the broken down sub assemblies. */
		ArrayList<Viewable> m_brokenDownSolids = null;
		
		// Static, so it applies to every viewer instance at once. When true, synchronizeSelection
		// passes the incoming names through getDuplicateParts before using them.
		public static boolean checkForDuplica = false;
		
	    /**
	     * Enables or disables the rubberband selection filter of the viewer.
	     * 
	     * @param active - true to enable the filter; false to disable it
	     */
	    public void setFilterActive(boolean active)
	    {
	        // Does nothing until a viewer has been attached.
	        if(jtViewer != null)
	        {
	            jtViewer.setRubberbandSelectionFilter(active);
	        }
	    }
	    
	    /**
	     * Filters the input objects by the item types and occurrence types configured in the application.
	     * @param comps
	     * @return component names list which should be shown in viewer based on type filter.
	     */
	    private String[] filterInputObjects(String[] comps)
	    {
	        
	        // Null or empty input returns null, but input that matches nothing returns an empty
	        // array. Without an AbstractBOMLineViewerApplication no types are configured, so the
	        // result is empty. Item-type matches come before occurrence-type matches, and a name
	        // is added once for every type it matches. For example, a name matching one item type
	        // and one occurrence type appears twice.
	        if(comps == null || comps.length ==0)
	        {
	            return null;
	        }
	        
	        ArrayList <String> viewableParts = new ArrayList<String>(comps.length);
	        HashMap<TCComponentBOMLine, String> bomlines = convertPartNamesIntoBOMLines(comps);
	        
	        String[] itemType = null;
	        String[] occType = null;
	        
	        if(application != null && application instanceof AbstractBOMLineViewerApplication)
	        {
	            itemType = ((AbstractBOMLineViewerApplication)application).getItemTypes();
	            occType = ((AbstractBOMLineViewerApplication)application).getOccTypes();
	        }
	        
	        if(itemType != null && itemType.length > 0)
	        {
	            for (String type : itemType) 
	            {
	                if(bomlines != null && bomlines.size() > 0)
	                {
	                    Set<Map.Entry<TCComponentBOMLine,String>> bomlineEntrySet = bomlines.entrySet();
	                    
	                    for (Map.Entry<TCComponentBOMLine,String> entry : bomlineEntrySet) 
	                    {
	                        TCComponentBOMLine bl = entry.getKey(); 
	                        try 
	                        {
	                            String currentItemType = bl.getItem().getType();
	                            if(currentItemType.equals(type)){
	                                viewableParts.add(entry.getValue());
	                            }
	                        } 
	                        catch (TCException e) 
	                        {
	                            logger.error(e.getClass().getName(), e);
	                        }
	                    }
	                }
	            }
	        }
	        
	        if(occType != null && occType.length > 0)
	        {
	            for (String type : occType)
	            {
	                if(bomlines != null && bomlines.size() > 0)
	                {
	                    Set<Map.Entry<TCComponentBOMLine,String>> occEntrySet = bomlines.entrySet();
	                    
	                    for (Map.Entry<TCComponentBOMLine,String> entry : occEntrySet)
	                    {
	                        TCComponentBOMLine bl = entry.getKey(); 
	                        try
	                        {
	                            // Compared as the string form of the line's bl_occ_type property.
	                            String occName = bl.getTCProperty("bl_occ_type").getPropertyValue().toString();
	                            if(occName.equals(type))
	                            {
	                                viewableParts.add(entry.getValue());
	                            }
	                        } 
	                        catch (TCException e) 
	                        {
	                            logger.error(e.getClass().getName(), e);
	                        }
	                    }
	                }
	            }
	        }
	        
	        String[] temp = new String[viewableParts.size()];
	        return viewableParts.toArray(temp);
	    }
	    
	    /**
	     * Converts the part names passed by viewer into BOMLines.
	     * 
	     * @param comps
	     * @return map of BOMLine to part name
	     */
	    private HashMap <TCComponentBOMLine, String> convertPartNamesIntoBOMLines(String[] comps)
	    {
	        // Keyed by BOM line, so if two names resolve to the same line, only the later name
	        // survives. Names with no related viewable, or a viewable of another kind, are
	        // dropped.
	        HashMap <TCComponentBOMLine, String> bomlines = new HashMap <TCComponentBOMLine, String> ();
	        
	        for (String partName : comps) 
	        {
	            Viewable viewable = getRelatedViewable(partName);
	            TCComponentBOMLine line = null;
	            
	            if(viewable instanceof AbstractViewableNode)
	            {
	                line = ((AbstractViewableNode)viewable).getBOMLine();
	                
	                if(line != null)
	                {
	                    bomlines.put(line, partName);
	                }
	            }
	            else if(viewable instanceof ProxyJTComponentNode)
	            {
	                BOMLineNode bLineNode = ((ProxyJTComponentNode)viewable).getBOMLineNode();
	                
	                if (bLineNode != null && bLineNode.getBOMLine() != null) 
	                {
	                    bomlines.put(bLineNode.getBOMLine(), partName);
	                }
	            }
	        }  
	        return bomlines;
	    }
	    
	    /**
	     * Selects the parts in the viewer.
	     * 
	     * @param partNames - the names of the parts which are to be selected
	     * @param keepOtherSelected - true if the current selected part is to be kept selected; false if the current selection is to be removed.
	     * 
	     */
		private void selectPartsInViewer(String[] partNames, boolean keepOtherSelected) {
			if( partNames != null)
			{
				for(String partName : partNames)
					selectPart(partName, keepOtherSelected);
			}
		}  

		// Deferred with Utilities.invokeLater, so the isShowing check sees the state after the
		// hierarchy change. Listeners receive the event whether or not the panel is still showing.
		@Override
		public void viewerHierarchyChanged(final HierarchyEvent e){
			Utilities.invokeLater(new Runnable(){
				public void run() {
					if (!isShowing()) {
						if (application != null && application instanceof AbstractBOMLineViewerApplication)
							((AbstractBOMLineViewerApplication)application).closeXFormDialog();
						
						// Toggling off bom viewer should make the exploded sub parts unloaded.
						if(jtViewer !=  null && m_brokenDownSolids != null && m_brokenDownSolids.size() > 0){
							// Runs only when the panel has stopped showing and exploded
							// sub-assemblies are on record.
							hideSubComponentsIfNecessary();
						}
					}

					if ( hierarchChangeListeners != null )
					{
						for (int i = 0; i < hierarchChangeListeners.size(); i++) 
							((HierarchyListener) hierarchChangeListeners.get(i)).hierarchyChanged(e);

					} // end of if(hierarchChangeListeners!= null

				}}
			);
		}
		/** 
		 * Returns the state of BOM Viewer Explode State
		 *
		 */
		public boolean getBOMLineViewerExplodeState()
		{
			return isBOMViewerExploded;
		}

		/** 
		 * Sets the state of BOM Viewer Explode State
		 *
		 */
		public void setBOMLineViewerExplodeState(boolean state)
		{
			isBOMViewerExploded = state;
		}

	    /**
	     * Gets the Manipulator Mode
	     * 
	     * @return the manipulator mode
	     */
		public boolean getManipulatorMode() 
		{
		    return isMANMode;
		}

		/**
		 * Sets the manipulator state
		 * @param value - true if manipulator state is made on
		 */
		public void setManipulatorState(boolean value)
		{
		    isMANMode = value;
		}
		
		/**
		 * Redraw the viewer
		 */
	    public void draw() {
	        if (jtViewer != null) {
	            jtViewer.refresh();
	        }
	    }

	    /**
	     * Toggle the visibility of the pmi tree. If its not visible, display it.
	     * If it is visible, hide it.
	     */
	    public void togglePMITree() {
	        jtViewer.togglePMITree();
	    }
	    
	    /**
	     * Fit the viewer so all parts loaded are visible
	     */
	    @Override
	    public void fitAll() {
	        jtViewer.fitAll();
	    }
	    
		/**
		 * This is to get all loaded parts out of the viewer.
		 * 
		 * @return loadedParts[] - A list of loaded parts.
		 */
		@Override
		public Viewable[] getLoadedParts() {
			List allLoadedParts = jtViewer.getAllLoadedParts();

			// Returns null rather than an empty array when nothing is loaded.
			if (allLoadedParts == null || allLoadedParts.isEmpty()) {
				return null;
			}

			// One slot per loaded part name, in the viewer's order.
			Viewable[] loadedParts = new Viewable[allLoadedParts.size()];

			for (int i = 0; i < allLoadedParts.size(); i++) {
				loadedParts[i] = getRelatedViewable((String) allLoadedParts.get(i));
			}

			return loadedParts;
		}
		/**
		 * Get All Currently Loaded/visible Children
		 */
		public List getAllViewableChildren(Viewable pdsNode)
		{
			List allViewableChildren = new ArrayList();
			
			Iterator iterator = 
				((AbstractViewableNode)pdsNode).allChildrenIterator(true);
			
        	// A node whose iterator is null gives an empty list.
        	if(iterator == null)
            {
                return allViewableChildren;   
            }
        	
			while(iterator.hasNext())
            {
                AbstractViewableNode node = (AbstractViewableNode)iterator.next();
                
                boolean nodeHasChildren = node.hasChildren();
                
                // Leaves that are not loaded are skipped. A node with children is kept even when
                // it is not loaded itself.
                if((!isLoaded(node)) && (!nodeHasChildren)){
                	continue;
                }
           	
               	if (nodeHasChildren){
            	   // Descendants are collected before the node itself, so deeper nodes come first
            	   // in the list.
            	   allViewableChildren.addAll(getAllViewableChildren(node));
               	}
               	
               	if(node.isVisible())
               	{
               		allViewableChildren.add(node);
               	}

            }
			return allViewableChildren;
		}
	    
		/**
		 * Get All Currently Loaded Children
		 */
		public List getAllLoadedChildren(Viewable pdsNode)
		{
			// Collects descendants before their parent, like getAllViewableChildren, but keeps
			// only loaded nodes and ignores visibility.
			List allViewableChildren = new ArrayList();
			
			Iterator iterator = 
				((AbstractViewableNode)pdsNode).allChildrenIterator(true);

			while(iterator.hasNext())
            {
                AbstractViewableNode node = (AbstractViewableNode)iterator.next();
                
               	if (node.hasChildren()){
 
               		allViewableChildren.addAll(getAllLoadedChildren(node));

               	}
               	
               	if(isLoaded(node)){
               		allViewableChildren.add(node);
               	}
            }
			return allViewableChildren;
		}
		
	    /**
	     * Set the matrix of the named part.
	     * 
	     * @param part -  the part on which the matrix is applied upon
	     * @param matrix - the matrix values
	     */
	    public void setMatrix(Viewable part, double[] matrix)
	    {
	        if(matrix == null)
	        {      
	            // A null matrix means a reset: the 16 values are the 4x4 identity, one row after
	            // another.
	            double[] identity = { 1.0, 0.0, 0.0, 0.0,
	                                 0.0, 1.0, 0.0, 0.0,
	                                 0.0, 0.0, 1.0, 0.0,
	                                 0.0, 0.0, 0.0, 1.0 };
	            matrix = identity;
	        }

	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.setMatrix(partName, matrix);
	        }
	    }
	  
	    /**
	     * Set the transformation matrix of the named part using a standard matrix. 
	     * 
	     * @param   part        part to set transformation 
	     * @param   matrix      transformation matrix
	     */
	    @Override
	    public void setStandardMatrix(Viewable part, double matrix[])
	    {

	        if(matrix == null)
	        {            
	            double[] identity =  { 1.0, 0.0, 0.0, 0.0,
	                                  0.0, 1.0, 0.0, 0.0,
	                                  0.0, 0.0, 1.0, 0.0,
	                                  0.0, 0.0, 0.0, 1.0 };
	            matrix = identity;
	        }

	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.setStandardMatrix(partName, matrix);
	        }
	    }

	    /**
	     * Allow setting of multiple transforms
	     * @param parts[] - the parts to apply the matrices too
	     * @param matrices[] - the matrices that will be transformed upon the parts.
	     */
	    public void setMatrices(Viewable[] parts, double[][] matrices)
	    {
	        // A single part skips the auto-draw toggling. The matrices array must have at least as
	        // many entries as parts.
	        if(parts.length == 1)
	        {
	            setMatrix(parts[0], matrices[0]);
	            return;
	        }
	        
	        boolean autoDraw = jtViewer.getAutoDraw();

	        // Turns redrawing off so the viewer is not redrawn after every part, then restores the
	        // caller's setting rather than forcing it back on.
	        jtViewer.setAutoDraw(false);
	        for(int i = 0; i < parts.length; i++)
	        {
	            setMatrix(parts[i], matrices[i]);
	        }
	        jtViewer.setAutoDraw(autoDraw);
	    }
	    
	    
	    /**
	     * Return true if auto draw is enabled
	     */
	    @Override
	    public boolean getAutoDraw()
	    {
	        return jtViewer.getAutoDraw();
	    }
	    
	    @Override
	    public void setAutoDraw(boolean val)
	    {
	        jtViewer.setAutoDraw(val);
	    }

	    public void fixXformMatrixIfNeeded(double[] xform){
	    	jtViewer.fixXformMatrixIfNeeded(xform);
	    }
	    
	    public boolean isXformFixNeeded(){
	    	return jtViewer.isXformFixNeeded();
	    }

	    /**
	     * Convert the given standard matrix for the specified part.
	     * 
	     * @param   part        part to set transformation 
	     * @param   matrix      converted transformation matrix
	     */
	    public void convertFromStandardMatrix(Viewable part, double[] matrix)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.convertFromStandardMatrix(partName, matrix);
	        }
	    }  

	    /**
	     * Convert the given matrix to a standard matrix for the specified part.
	     * 
	     * @param   part        part to set transformation 
	     * @param   matrix      converted transformation matrix
	     */
	    public void convertToStandardMatrix(Viewable part, double[] matrix)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            jtViewer.convertToStandardMatrix(partName, matrix);
	        }
	    }
	    
	    public double getPartUnits(Viewable part)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            // A part without a name reports 1.0.
	            return jtViewer.getPartUnits(partName);
	        }
	        else
	            return 1.0;        
	    }

	    /**
	     * Return the matrix of the named part.
	     * 
	     * @param  part  part how transformation is retrieved
	     * @return  matrix
	     */
	    public double[] getMatrix(Viewable part)
	    {      
	    	String partName = null;
	    	if (part instanceof AbstractViewableNode)
	    	{
		    	// Parts with an assembly-level JT are looked up through the map's alg entry first.
		    	// Otherwise the name falls back to getPartOrAssyNodeName rather than
		    	// getPartNameOnly.
		    	if(((AbstractViewableNode)part).hasAssyLevelJT && this.map!=null)
		    	{
		    		partName = (String) this.map.getAlg(part);
		    	}
	    	}
	    	
	    	if(partName==null)
	    	{
	    		partName = getPartOrAssyNodeName(part);
	    	}
	    	
	        if(partName != null)    	
	        {

	            return jtViewer.getMatrix(partName);
	        }
	        else
	        {
	            return null;
	        }
	    }

	    /**
	     * Return the converted standard matrix for specified part.
	     * 
	     * @param  part  part how transformation is retrieved
	     * @return  matrix
	     */
	    public float[] getStandardMatrix(Viewable part)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            return jtViewer.getStandardMatrix(partName);
	        }
	        else
	        {
	            return null;
	        }
	    }  
	    
	    /**
	     * Return the relative matrix of the named part.
	     * 
	     * @param  part  part how transformation is retrieved
	     * @return  matrix
	     */
	    public float[] getRelativeMatrix(Viewable part)
	    {
	        String partName = getPartNameOnly(part);
	        
	        if(partName != null)
	        {
	            return jtViewer.getRelativeMatrix(partName);
	        }
	        else
	        {
	            return null;
	        }

	    }            
	    
	    /**
	     * Get the camera positions from the viewer
	     */
	    @Override
	    public CameraPosition getCameraPosition()
	    {
	        return jtViewer.getCameraPosition();
	    }
	    
	    /**
	     * Set the camera position in the viewer
	     * 
	     * @param position
	     */
	    @Override
	    public void setCameraPosition(CameraPosition position)
	    {
	        jtViewer.setCameraPosition(position);
	    }  
	    
	    @Deprecated
	    public float[] getPartCentroidPoint(Viewable part)
	    {
	        String name = getPartNameOnly(part);
	        
	        if(name != null)
	        {
	            return jtViewer.getPartCentroidPoint(name);
	        }
	        else
	        {
	            return null;
	        }
	    }

	    /**
	     * Get minimum and maximum coordinate of one part.
	     * 
	     * @param part
	     */
	    @Deprecated
	    public List getPartMinMaxPoint(Viewable part)
	    {
	        return jtViewer.getPartMinMaxPoint(getPartNameOnly(part));
	    }


		/**
		 * Get Viewable Information
		 */
		public ViewableInformation getViewableInformation(Viewable node)
		{
			if (this.map.containsInfo(node))
				return this.map.getInfo(node);
			else
			{
				return null;
			}
			
		}

	    /**
	     * Set Material information for provided part
	     * 
	     * @param part
	     * @param ambient
	     * @param diffuse
	     * @param specular
	     * @param emission
	     * @param rep
	     * @param alpha
	     */
	    @Override
	    public void setMaterialInformation(Viewable part, float[] ambient, float[] diffuse, 
			    float[] specular, float[] emission, 
			                int rep, float alpha)
	    {
			ViewableInformation info = getViewableInformation(part);
			if(info == null)
			{
				// The material is stored in the map even when the part is not yet known to the
				// viewer. It is only pushed to jtViewer when the map holds the part or its alg
				// entry.
				info = new ViewableInformation(ambient, diffuse, specular, emission, rep, alpha);
				this.map.putInfo(part, info);
			}
			else
			{
				info.setMatrialInfomation(ambient, diffuse, specular, emission, rep, alpha);
			}
			
	    	boolean mapContainsPart = this.map.contains(part);
	    	
	    	boolean mapContainsAlg = this.map.containsAlg(part);
	    	
			if(mapContainsPart || mapContainsAlg)
			{
			    MaterialInformation mInfo = new MaterialInformation(ambient, diffuse, 
										specular, emission, 
										rep, alpha);
				
			    jtViewer.setMaterialInformation(getPartNameOnly(part),mInfo);
			}
	    }
	    
	    /** 
	     * set assembly units to the current viewer
	     */
	    @Override
	    public void setAssemblyUnits(double units)
	    {
	        jtViewer.setAssemblyUnits(units);
	    }
	    
	    @Override
	    public void setPreferenceUnits(double units) {
	        // Cached before forwarding, so prefUnits holds the value even if the viewer call
	        // fails.
	        this.prefUnits = units;
	        jtViewer.setPreferenceUnits(units);
	        
	    }
	    
	    public double getAssemblyUnits() {
	        return jtViewer.getAssemblyUnits();
	    }
	    
		@Override
		public void setNodeNameAndRevRule(String nodeName, String revRule)
		{
			// The top ancestor JT node is created before the viewer receives the node name and
			// revision rule.
			createTopAncesterJTNode();
			jtViewer.setNodeNameAndRevRule(nodeName, revRule);
		}
	    
		@Override
		public void invokeClearanceCalcSettings(){
			jtViewer.invokeClearanceCalcSettings();
		}
		@Override
		public void invokeClearanceReqtsComps(){
			jtViewer.invokeClearanceReqtsComps();
		}
		@Override
		public void invokeClearanceResultsComps(){
			jtViewer.invokeClearanceResultsComps();
		}

		protected void synchronizeSelection(final String[] newAlternateSelection)
		{
			// Each non-null selection model is updated inside its own startGroup/endGroup pair.
			if(selectionModel == null)
				return;
					
			String[] newAlternateSelectionTrimmed = null;
			
			if(checkForDuplica)
			{
				newAlternateSelectionTrimmed = getDuplicateParts(newAlternateSelection);
			}
			else
			{
				newAlternateSelectionTrimmed = newAlternateSelection;
			}
			
			for(int i=0; i<selectionModel.length; ++i) {
				if(selectionModel[i] == null) {
					continue;
				}

				try {
					updatingSelection = true;
					selectionModel[i].startGroup();

					// nothing selected in the viewer: clear the selection
					if(newAlternateSelectionTrimmed == null) {
						// The continue still runs the finally block, so the group is closed and
						// the flag reset.
						selectionModel[i].clearSelection();
						continue;
					}

					// a single new selection replaces the current one
					if(newAlternateSelectionTrimmed.length == 1) {
						selectionModel[i].clearSelection();
					}

					Set selectedComponents = selectionModel[i].getSelectedObjects();

					for(String partName : newAlternateSelectionTrimmed)
					{							
						Viewable viewable = getRelatedViewable(partName);
						
						// Proxy nodes are replaced by their BOMLineNode, which may be null and is
						// then only logged.
						if(viewable instanceof ProxyJTComponentNode){
							BOMLineNode bomlineNode = ((ProxyJTComponentNode) viewable).getBOMLineNode();
							viewable = bomlineNode;
						}
						
						if (viewable == null) {
							if(logger.isDebugEnabled()) {
								logger.debug("select non-viewable: " + partName);
							}
						}
						else if (selectedComponents.contains(viewable)) {
							// An entry that is already selected is taken out of
							// selectedComponents. The removal pass below then leaves it selected.
							selectedComponents.remove(viewable);
						} else {
							if(logger.isDebugEnabled()) {
								logger.debug("new viewer selection: " + partName + " " + viewable);
							}
							
							if(viewable instanceof BOMLineNode && application instanceof AbstractBOMLineViewerApplication && ((AbstractBOMLineViewerApplication) application).isEnhanceIPASelection()){
								// With enhanced IPA selection on, a BOM line is replaced by its
								// nearest workpiece ancestor, or by itself if it is a workpiece.
								viewable = getRelevantViewable(viewable);
								}
							
							selectionModel[i].add(viewable);
						}
					}

					// remove the remaining selected componentsList
					Iterator iter = selectedComponents.iterator();
					// Whatever is left in selectedComponents was selected before but is not in the
					// new pick, so it is deselected. Entries without a part or assembly name are
					// kept.
					while(iter.hasNext()) {
						Viewable viewable = (Viewable) iter.next();
						String partName = getPartOrAssyNodeName(viewable);
						if(partName != null) {							
							if(logger.isDebugEnabled()) {
								logger.debug("remove viewer selection: "  + partName + " " + viewable);
							}
							selectionModel[i].remove(viewable);
						}
					}
					
				} catch (Exception e) {
					if(logger.isDebugEnabled()) {
						logger.debug("Exception thrown in: synchronizeSelection" ,e);
					}
				} finally {
					try {
						selectionModel[i].endGroup();
						updatingSelection = false;
					} catch (Exception e) {
						// If closing this model's group fails, the first model's group is closed
						// instead. The flag is reset on both paths.
						selectionModel[0].endGroup();
						updatingSelection = false;
					}
				}
			}		
		}
	
		// Returns the input unchanged when no workpiece is found on its parent chain. Every parent
		// met along the way must be a BOMLineNode.
		private Viewable getRelevantViewable(Viewable viewable) {
			Viewable relV=viewable;
			Viewable tv=viewable;
			boolean wPieceFound=false;

			// walk up from the node itself to the nearest workpiece
			while(tv!=null && wPieceFound==false) {
				if(isWorkpiece((BOMLineNode) tv)) {
					wPieceFound=true;
				}
				else
					tv=(BOMLineNode) ((BOMLineNode) tv).getNodeParent();
			}
			
			if(tv!=null && wPieceFound)
				relV=tv;

			return relV;

		}

		private boolean isWorkpiece(BOMLineNode node) {
			// A workpiece is a node whose occurrence type is MEWorkpiece.
			return (node.isNodeOfOccType("MEWorkpiece"));
		}

		private void loadClearanceResultPair(ClearanceResultLoadEvent e){
			try{
				final ClearanceResultLoadEvent event=e;
				// The pair is handled on the UI thread. The surrounding try covers only the
				// scheduling.
				Utilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						final String partName1 = event.getPartName1();	
						final String partName2 = event.getPartName2();

						if(application instanceof AbstractBOMLineViewerApplication)
						{									
							Viewable part1V = getRelatedViewable(partName1);
							Viewable part2V = getRelatedViewable(partName2);
							if (part1V != null)
							{
								// Clearance parts already in the viewer are hidden. Names with no
								// viewable are treated as absolute occurrence UIDs and resolved
								// through the tree table.
								setVisible(part1V, false);
							}
							else
							{
								findAndLoadViewableNodesByAbsOccUID(partName1);
							}
		
							
							if (part2V != null)
							{
								setVisible(part2V, false);
							}
							else
							{
								findAndLoadViewableNodesByAbsOccUID(partName2);
							}
						}
					}});
			} catch (Exception ex){
				if(logger.isDebugEnabled()) {
					logger.debug("Exception thrown in: loadClearanceResultPair" ,ex);
				}
			}
		}
		
		private void findAndLoadViewableNodesByAbsOccUID(String absOccUID)
		{
			if(application instanceof AbstractBOMLineViewerApplication)
			{												
				BOMTreeTable navigatorTreeTable = ((AbstractBOMLineViewerApplication)application).getViewableTreeTable();
				if(navigatorTreeTable != null)
				{
					ArrayList list = new ArrayList();
					// Adds every matching appearance to the list.
					navigatorTreeTable.findAppearanceInTreeTable(absOccUID, list, true);
					
					for(int i=0; i<list.size(); ++i)
					{
						AbstractViewableNode viewableNode = (AbstractViewableNode) list.get(i);
						// Each match is loaded first and then hidden, so it ends up loaded but not
						// displayed.
						loadPart(viewableNode);
						setVisible(viewableNode, false);
					}
				}
			}
		}
}
