package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.ugs.plmvis.components.DirectModelMemoryLimitException;
import com.ugs.plmvis.components.DuplicateKeyException;
import com.ugs.plmvis.components.InvalidFileFormatException;
import com.ugs.plmvis.components.InvalidFilenameException;
import com.ugs.plmvis.components.InvalidKeyException;
import com.ugs.plmvis.components.LoadPartException;
import com.ugs.plmvis.components.NodeObject;
import com.ugs.plmvis.components.PSMDValue;
import com.ugs.plmvis.components.PartNodeObject;
import com.ugs.plmvis.components.Viewer3D;
import com.ugs.plmvis.components.Viewer3DBean;
import java.io.FileNotFoundException;
import java.security.KeyException;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.log4j.Logger;

/**
 * Builds the part tree under one top-level node: leaf parts in intermediate nodes of up to 500,
 * other parts under one anchor node. Between startGroup and endGroup, drawing is throttled and
 * queued nodes are created in bulk.
 */
public class JTViewer extends AbstractVisViewPanel implements InterfaceSignalOnClose, IFocusable
{
	private static final Logger logger = Logger.getLogger(JTViewer.class);
    private String                   topLevelName = null; 
    private String                   intermediateName = null; 
    private int                      intermediateLevelCount = 0; 
    private int                      importCount = 0;

    private String                   AbsOccLevelName = null;
    
    /**
     * The first import fixes assemblyUnits and needsXformFix; later imports are scaled by them.
     */
    private boolean                  firstTimeLoad = true; 

    private boolean                  isAssemblyUnitsSet = false;
    private double                   assemblyUnits = 0.0;

    private double                   prefUnits = 1.0; 
    private boolean                  usePrefUnits = false;
    private boolean                  needsXformFix = false; 

    protected Viewer3DBean           viewer3d = null; 

    public boolean                   isTopLevelCreated = false;
    
    private boolean isImportUnitSet = false;
    
    public boolean viewerErrState = false;
    
    private java.util.List<NodeObject> nodesToBeCreated = new ArrayList<>(); 
    /**
     * A subset of nodesToBeCreated, cleared together with it.
     */
    private java.util.List<NodeObject> nodesToBeSetVisibleInViewer = new ArrayList<>();
    
    /**
     * The queue is flushed once it holds more than this many nodes.
     */
    private int tcVisJTLoaderNodesBatchMaxSize = 2000; 
    
    //Acceleration control:
    private boolean inGroup = false; //are we in a startGroup 
    private int     oldAutoDrawPolicy; //what it used to be before group 
    private long    lastDrawTime; //milliseconds of last draw
    private long    initialDrawInterval; //how often to draw in millis
    private long    drawInterval; //how often to draw (adaptive)
    private boolean anythingToDraw; //have we even imported any parts 
    private boolean anythingToLoad; 
    private boolean drawRequested; 

    private static boolean unix;

    public boolean importPart(String partName, String str1, String parentName, double matrix[],
    		boolean supplimentalRep, String symbolicGeometryName) 
    throws InvalidFileFormatException, FileNotFoundException, Exception
    {
        boolean isDebugInfo = logger.isDebugEnabled();
        
        if (isDebugInfo)
        	logger.debug("partName: " + partName + "   supplimentalRep: " + supplimentalRep); 
        
        if (partName == null || str1 == null || parentName == null)
            return false;
        try
        {
            if (isDebugInfo)
            	logger.debug("JTViewer: import: " + partName + " " + str1 + " under: " + parentName); 
            
            long millisBeforeImport = 0L;
            if (drawRequested)
                millisBeforeImport = System.currentTimeMillis();
            float localMatrix[] = toFloatArray(matrix);

            double partUnits = 1.0;
            // After the first import, only entries 12 to 14 are rescaled: by prefUnits when
            // needsXformFix is set, otherwise by assemblyUnits. For example, prefUnits 1000 turns
            // 2500 into 2.5. Nothing checks for zero here, so a zero divisor yields Infinity or
            // NaN.
            if (!firstTimeLoad)
            {
                double scaler = 1.0;
                if (needsXformFix)
                    scaler = prefUnits;
                else
                    scaler = assemblyUnits;
                localMatrix[12] /= scaler;
                localMatrix[13] /= scaler;
                localMatrix[14] /= scaler;
            }
            // On a first load with preference units this import is skipped and partUnits becomes
            // 0.0. The part is imported further down, once assemblyUnits is fixed, so each call
            // imports the part only once.
            if (!firstTimeLoad || !usePrefUnits)
            {
                if (firstTimeLoad && isAssemblyUnitsSet)
                {
                    localMatrix[12] /= assemblyUnits;
                    localMatrix[13] /= assemblyUnits;
                    localMatrix[14] /= assemblyUnits;
                }
               
				try 
				{	
                if (supplimentalRep)
                	viewer3d.addSupplementalRepSetMatrix(partName, str1, parentName, localMatrix, -1);
				else if (symbolicGeometryName == null)
					viewer3d.importPartSetParentSetMatrix(partName, str1, parentName, localMatrix);
				else
				{
					viewer3d.importPartSetParentSetMatrix(partName, str1, parentName, localMatrix, symbolicGeometryName);
				}
				}
				catch (LoadPartException e) 
				{	logger.error("LoadPartException occurred", e);  
				
				// A memory-limit failure is the only load failure shown to the user, and it also
				// sets viewerErrState. Every LoadPartException makes the call return false.
				if (e instanceof DirectModelMemoryLimitException)
				{	MessageBox.post(Registry.getRegistry(this).getString("JTViewer.OutOfMemory"),
								Registry.getRegistry(this).getString("error.TITLE"),
								1);
								viewerErrState = true;
				}
					return false;
				}
				
                partUnits = getPartUnits(partName);
             
            } 
            else 
            {
            	partUnits = 0.0;
            }

            if (firstTimeLoad)
            {
            	// The first import fixes assemblyUnits once: prefUnits when usePrefUnits is set,
            	// otherwise the units read from that first part. needsXformFix records whether
            	// these differ from prefUnits, and it picks the divisor for every later import.
            	if (this.prefUnits != 0.0 && ! isAssemblyUnitsSet)
            	{	if (!isAssemblyUnitsSet)
					{
						if (usePrefUnits)
							assemblyUnits = prefUnits;
						else
							assemblyUnits = partUnits;
						setAssemblyUnits(assemblyUnits);
						if (assemblyUnits != prefUnits)
							needsXformFix = true;
						else
							needsXformFix = false;
					}
            	}
            	else
					needsXformFix = false;           
               

                if (usePrefUnits)
                {
                    localMatrix[12] /= prefUnits;
                    localMatrix[13] /= prefUnits;
                    localMatrix[14] /= prefUnits;
                    try {
                    	if (supplimentalRep)
                    		viewer3d.addSupplementalRepSetMatrix(partName, str1, parentName, localMatrix, -1);
                    	else
                    		viewer3d.importPartSetParentSetMatrix(partName, str1, parentName, localMatrix, symbolicGeometryName);

                    	} catch (LoadPartException e) 
                    	{
                    								logger.error("LoadPartException occurred", e);  
                    								if (e instanceof DirectModelMemoryLimitException)
                    								{	MessageBox.post(Registry.getRegistry(this).getString("JTViewer.OutOfMemory"),
                    												Registry.getRegistry(this).getString("error.TITLE"),
                    												1);
                    												viewerErrState = true;
                    								}
                    									return false;
                    	}
                    
                }

                firstTimeLoad = false;
            }
            // The standard matrix is set only for parts whose units differ from assemblyUnits.
            // With preference units the first part keeps partUnits 0.0, so its matrix is set
            // whenever assemblyUnits is nonzero.
            if (partUnits != assemblyUnits)
                if (!isImportUnitSet)
                {
                // Divides the caller's entries 12 to 14 by prefUnits / assemblyUnits. For example,
                // prefUnits 1000 and assemblyUnits 10 divide 500 by 100 to give 5.
                if(needsXformFix && assemblyUnits != 0.0 && prefUnits != 0.0)
                {
                    matrix[12] /= prefUnits / assemblyUnits;
                    matrix[13] /= prefUnits / assemblyUnits;
                    matrix[14] /= prefUnits / assemblyUnits;
                }
            	setStandardMatrix(partName, matrix);
                }
            if (!supplimentalRep)
            {
                // drawRequested is set after a draw on unix. The next import's duration, doubled,
                // may then widen drawInterval: a 300 ms import lifts a 500 ms interval to 600 ms.
                if (drawRequested)
                {
                    drawRequested = false;
                    long millis = System.currentTimeMillis() - millisBeforeImport;
                    if (millis * 2L > drawInterval)
                        drawInterval = millis * 2L;
                }
                checkForDraw(); 
            }
        }
        catch (DuplicateKeyException ex2)
        {
            // duplicate keys are ignored
        }
        catch (KeyException ex3)
        {
            MessageBox.post(ex3);
        }
        catch (InvalidKeyException ex4)
        {
        	logger.error(str1 + " :: InvalidKeyException in JTViewer.loadPart()", ex4);
        	logger.error("EAI Exception " + ex4.getMessage(), ex4);
        	logger.error("partName = " + partName, ex4);
        	logger.error("ParentName = " + parentName, ex4);
        }
            // Also reached after the handled key exceptions, so true does not prove the part was
            // imported. Other exceptions propagate to the caller.
            return true;
    }
    
    /* Queues the part as a node object; nodes are created in bulk by batchLoadNodes */
    public boolean importPartWithNGID(String partName, String str1, String parentName, double matrix[], boolean supplimentalRep,
            String symbolicGeometryName, String metaDataNameA, String metaDataValueA, 
            String metaDataNameB, String metaDataName, boolean isEnabled, String tcObjuid)
    {
        // Unlike importPart, a null parentName is accepted. Any exception thrown in this method
        // yields false rather than propagating.
        if (partName == null || str1 == null)
            return false;
        try
        {
            long millisBeforeImport = 0L;
            if (drawRequested)
                millisBeforeImport = System.currentTimeMillis();
            // localMatrix is the caller's own array, so every division below also changes the
            // caller's matrix. The later division of matrix[12..14] then acts on values already
            // scaled here.
            double localMatrix[] = matrix;

            double partUnits = 1.0;
            if (!firstTimeLoad)
            {
                double scaler = 1.0;
                if (needsXformFix)
                    scaler = prefUnits;
                else
                    scaler = assemblyUnits;
                // A zero or negative scaler leaves entries 12 to 14 untouched instead of dividing
                // by it.
                if (scaler > 0.0D)
                {
                localMatrix[12] /= scaler;
                localMatrix[13] /= scaler;
                localMatrix[14] /= scaler;
                }
            }
            
            // As in importPart, one node is queued per call. It is queued here for later loads and
            // for a first load without preference units, and further down for a first load with
            // them.
            if ((firstTimeLoad && usePrefUnits))
            {                
            	partUnits = 0.0;
            }
            else
            {
            	if (firstTimeLoad && isAssemblyUnitsSet)
                {
                    localMatrix[12] /= assemblyUnits;
                    localMatrix[13] /= assemblyUnits;
                    localMatrix[14] /= assemblyUnits;
                }
            	            	
                int optionalFlags = 2000;
               
                if (supplimentalRep)
                {
                	optionalFlags = 6000;
                }
                
                // a missing symbolic name is passed on as an empty string
               if (symbolicGeometryName == null)
                	symbolicGeometryName = "";
                
                PartNodeObject tempNode = new PartNodeObject(partName, str1, parentName, localMatrix, symbolicGeometryName, 5,
                		metaDataNameA, 3, metaDataValueA, metaDataNameB, metaDataName, optionalFlags);
                if (tcObjuid != null && !tcObjuid.isEmpty())
                {	
                	PSMDValue metaValue = new PSMDValue();
                	metaValue.valueType = 4;
					metaValue.stringVal = tcObjuid;                	
					if (supplimentalRep)
						tempNode.setMetaData("TC_object_ID", metaValue, 0, true);
					else
						tempNode.setMetaData("TC_object_ID", metaValue, 0, false);
                }
					
                tempNode.setCountChildren(true);
                // Nodes are created hidden. Only enabled, non-supplemental ones are listed for
                // setPartsVisible after bulk creation.
                tempNode.setVisibility(false);
                nodesToBeCreated.add(tempNode);
                
                if(isEnabled && !supplimentalRep)
                {                 
                	nodesToBeSetVisibleInViewer.add(tempNode);
                }
                
                if(!isImportUnitSet)
                {
                	partUnits = getPartUnits(partName);                
                }
            } 


            if (firstTimeLoad)
            {
            	if (this.prefUnits != 0.0 && ! isAssemblyUnitsSet)
            	{	if (!isAssemblyUnitsSet)
					{
						if (usePrefUnits)
							assemblyUnits = prefUnits;
						else
							assemblyUnits = partUnits;
						setAssemblyUnits(assemblyUnits);
						if (assemblyUnits != prefUnits)
							needsXformFix = true;
						else
							needsXformFix = false;
					}
            	}
            	else
					needsXformFix = false;  
            	
                if (usePrefUnits)
                {
                    localMatrix[12] /= prefUnits;
                    localMatrix[13] /= prefUnits;
                    localMatrix[14] /= prefUnits;
                    
                    int optionalFlags = 2000;
                   
                    if (supplimentalRep)
                    {
                    	optionalFlags = 6000;
                    }
                                    
                    // a missing symbolic name is passed on as an empty string
                   if (symbolicGeometryName == null)
                    	symbolicGeometryName = "";
                    
                  PartNodeObject tempNode = new PartNodeObject(partName, str1, parentName, localMatrix, symbolicGeometryName, 5,
                		metaDataNameA, 3, metaDataValueA, metaDataNameB, metaDataName, optionalFlags);
                  if (tcObjuid != null && !tcObjuid.isEmpty())
                  {	
                  	PSMDValue metaValue = new PSMDValue();
                  	metaValue.valueType = 4;
  					metaValue.stringVal = tcObjuid;                	
  					if (supplimentalRep)
  						tempNode.setMetaData("TC_object_ID", metaValue, 0, true);
  					else
  						tempNode.setMetaData("TC_object_ID", metaValue, 0, false);
                  }
  					
                  tempNode.setCountChildren(true);                  
                  nodesToBeCreated.add(tempNode);
                  if(isEnabled && !supplimentalRep)
                  {                 
                  	nodesToBeSetVisibleInViewer.add(tempNode);
                  }

                }

                firstTimeLoad = false;
            }
            
            if (partUnits != assemblyUnits)
            {
                if(!isImportUnitSet)
                {
                    if(needsXformFix && assemblyUnits != 0.0 && prefUnits != 0.0)
                    {
                        matrix[12] /= prefUnits / assemblyUnits;
                        matrix[13] /= prefUnits / assemblyUnits;
                        matrix[14] /= prefUnits / assemblyUnits;
                    }
                	setStandardMatrix(partName, matrix);
                }
            }
            if (!supplimentalRep)
            {
                if (drawRequested)
                {
                    anythingToDraw = true;
                    drawRequested = false;
                    long milliPassed = System.currentTimeMillis() - millisBeforeImport;
                    if (milliPassed * 2L > drawInterval)
                        drawInterval = milliPassed * 2L;
                }                               
            }
            // Parts queued here are not drawn right away, since checkForDraw is never called. They
            // appear when the remaining nodes are flushed in endGroup.
            anythingToDraw = true;
            batchLoadNodes();
        }
        catch(InvalidKeyException ex)
        {            
            return false;
        }
        catch(Exception ex)
        {           
            return false;
        }
        return true;
    }
    
    
    /**
     * Groups do not nest: a second startGroup is ignored, so the first endGroup ends the whole
     * group. Auto-draw is set to policy 0, and the previous policy is kept for endGroup. Disabling
     * the viewer is posted through Utilities.invokeLater.
     */
    public void startGroup()
    {
        if (inGroup)
        {	if (logger.isDebugEnabled())
        		logger.debug("Starting group when already in group");
        }
        else
        {
            inGroup = true;
            oldAutoDrawPolicy = viewer3d.getAutoDrawPolicy();
            startBatchLoad();  
            viewer3d.setAutoDrawPolicy(0);
           
            setBusy(true);
            Utilities.invokeLater(new Runnable()

            {
                @Override
                public void run()
                {
                	viewer3d.setEnabled(false);
                    setBusy(false);
                }
            });
            viewer3d.setDelayedLoading(false);
            lastDrawTime = System.currentTimeMillis();
            // Reset here because, within a group, imports and checkForDraw only ever widen the
            // interval.
            drawInterval = initialDrawInterval;
            anythingToDraw = false;
            drawRequested = false;
        }
    }
    
    /**
     * Queued nodes are flushed before the saved draw policy is restored.
     */
    public void endGroup()
    {
        if (anythingToLoad)
            batchLoadRemainingNodes();
        inGroup = false;
        viewer3d.setAutoDrawPolicy(oldAutoDrawPolicy);
        setBusy(true);
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The runnable runs later, so viewer3d may be null by then. setBusy(false) is
                // skipped along with it.
                if (viewer3d != null) 
                {
                	viewer3d.setEnabled(true);
                    setBusy(false);
                }
            }
        });
        if (anythingToDraw)
        {
            // Policy 1 is forced only for this one draw, then the restored policy is put back.
            boolean changedPolicy = false;
            if (viewer3d.getAutoDrawPolicy() != 1)
            {
            	viewer3d.setAutoDrawPolicy(1);
                changedPolicy = true;
            }
            viewer3d.draw(true);
            if (changedPolicy)
                viewer3d.setAutoDrawPolicy(oldAutoDrawPolicy);
        }
        endBatchLoad();
    }
    
    //BatchNodes Loading
    private void batchLoadNodes()
    {	    	
    	// A flush happens only once the queue exceeds tcVisJTLoaderNodesBatchMaxSize, so at the
    	// 2001st node with the default. Smaller remainders wait for batchLoadRemainingNodes in
    	// endGroup. anythingToLoad is set on every call so that endGroup knows to flush.
    	anythingToLoad = true;
    	if(nodesToBeCreated.size() > tcVisJTLoaderNodesBatchMaxSize)
    	{    		
    		HashMap<NodeObject, Integer> nodeIDs = new HashMap<>();
    		int[] visPartsArray = new int[nodesToBeCreated.size()];
    		NodeObject[] tcOvvplNodes = nodesToBeCreated.toArray(new NodeObject[nodesToBeCreated.size()]);
    		try 
    		{
    			int[] ret = NodeObject.createNodes(tcOvvplNodes, (Viewer3D) viewer3d.getViewerBase()); //OneLiner to bulkLoad all TCParts

    			// ret[i] is taken as the ID of tcOvvplNodes[i], paired by position.
    			for(int i=0; i < ret.length; i++)
    			{
    				nodeIDs.put(tcOvvplNodes[i], ret[i]);
    			}
    			
				for(int i=0; i < nodesToBeSetVisibleInViewer.size(); i++)
				{
					// A visible node missing from nodeIDs unboxes null and throws, which the
					// generic catch logs.
					visPartsArray[i] = nodeIDs.get(nodesToBeSetVisibleInViewer.get(i));
				}
				
				viewer3d.setPartsVisible(visPartsArray, true);
    			
    		} 
    		catch (InvalidKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (FileNotFoundException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (KeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFileFormatException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFilenameException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (DuplicateKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (LoadPartException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (Exception e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		
    		// Both queues are cleared even after a failure, so nodes from a failed batch are
    		// dropped, not retried.
    		if(nodesToBeCreated.size() > 0)
    		{
    			nodesToBeCreated.clear();
    			nodesToBeSetVisibleInViewer.clear();
    		}
    	}
    }
    
    private void batchLoadRemainingNodes()
    {
    	if(nodesToBeCreated.size() > 0)
    	{
    		HashMap<NodeObject, Integer> nodeIDs = new HashMap<>();
    		int[] visPartsArray = new int[nodesToBeCreated.size()];
    		NodeObject[] tcOvvplNodes = nodesToBeCreated.toArray(new NodeObject[nodesToBeCreated.size()]);
    		try 
    		{
    			int[] ret = NodeObject.createNodes(tcOvvplNodes, (Viewer3D) viewer3d.getViewerBase()); //OneLiner to bulkLoad all TCParts

    			for(int i=0; i < ret.length; i++)
    			{
    				nodeIDs.put(tcOvvplNodes[i], ret[i]);
    			}

				for(int i=0; i < nodesToBeSetVisibleInViewer.size(); i++)
				{
					visPartsArray[i] = nodeIDs.get(nodesToBeSetVisibleInViewer.get(i));
				}

				viewer3d.setPartsVisible(visPartsArray, true);
				// Unlike the threshold flush, the final flush forces a redraw.
				forceRedraw();
    			
    		} 
    		catch (InvalidKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (FileNotFoundException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (KeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFileFormatException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (InvalidFilenameException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (DuplicateKeyException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (LoadPartException e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		catch (Exception e)
    		{
    			Logger.getLogger(JTViewer.class).error(e.getLocalizedMessage(), e);
    		}
    		
    		if(nodesToBeCreated.size() > 0)
    		{
    			nodesToBeCreated.clear();
    			nodesToBeSetVisibleInViewer.clear();
    		}
    	}
    }
    
    /**
     * Returns the live queue, so changes made by the caller affect the next flush.
     */
    public java.util.List<NodeObject> getbatchLoadNodeArray()
    {
    	return nodesToBeCreated;
    }
    
    /**
     * Duplicates are detected with equals, at the cost of a linear scan of the queue.
     */
    public void addNodeToBatchArray(NodeObject nodeToAdd)
    {
    	if(!nodesToBeCreated.contains(nodeToAdd))
    		nodesToBeCreated.add(nodeToAdd);
    }
    
    /**
     * Outside a group this only notes that there is something to draw. Inside one it draws when
     * more than drawInterval ms have passed, then switches auto-draw back to 0. A draw slower than
     * the interval becomes the new interval: 800 ms against 500 ms gives 800.
     */
    private void checkForDraw()
    {	
    	anythingToDraw = true;
        if (!inGroup)
            return;
        long time = System.currentTimeMillis();
        if (time - lastDrawTime > drawInterval)
        {	if (logger.isDebugEnabled())
        		logger.debug("JTViewer: doing a draw...");
            viewer3d.setAutoDrawPolicy(1);
            viewer3d.draw(true);
           
            
            if(unix)
            {
            	drawRequested = true;
            }                
            viewer3d.setAutoDrawPolicy(0);
           
            lastDrawTime = System.currentTimeMillis();
            long delta = lastDrawTime - time;
            if (delta > drawInterval)
                drawInterval = delta;
        }
    }
    
    public void setJTViewerUnit()
    {
    	setAssemblyUnits(assemblyUnits);
    }
    /**
     * Tries dmv_top_level0 through dmv_top_level4, moving to the next name after any failure. Key
     * errors are posted on every attempt, other errors only on the fifth. If all fail,
     * isTopLevelCreated stays false. Assembly units already known are reapplied to the new node.
     */
    private void constructTopLevel()
    {
        for (int j = 0; j < 5 && !isTopLevelCreated; j++)
            try
            {
                String topNodeName = "dmv_top_level" + j;
                viewer3d.createAssemblyNode(topNodeName);
                topLevelName = topNodeName;
                isTopLevelCreated = true;
                if (isAssemblyUnitsSet)
                    setAssemblyUnits(assemblyUnits);
                break;
            }
            catch (DuplicateKeyException ex2)
            {
                MessageBox.post(ex2);
                continue;
            }
            catch (KeyException ex3)
            {
                MessageBox.post(ex3);
                continue;
            }
            catch (Exception ex)
            {
                if (j == 4)
                    MessageBox.post(ex);
                continue;
            }
    }

    
    /**
     * The counter advances even when creation fails, so a retry uses a fresh name. On failure
     * intermediateName becomes null and loadPart skips the import.
     */
    private void constructIntermediateLevel()
    {
        intermediateName = "dmv_intermediate_level" + intermediateLevelCount;
        intermediateLevelCount++;
        try
        {
        	if (logger.isDebugEnabled())
        		logger.debug("JTViewer: construct intermediate node: " + intermediateName);
            viewer3d.createAssemblyNode(intermediateName);
            viewer3d.setParent(intermediateName, topLevelName);
        }
        catch (Exception ex)
        {
            MessageBox.post(ex);
            intermediateName = null;
        }
    }
    
    /**
     * actualModelid becomes the parent, VisDataName the part name and hashkey the symbolic
     * geometry name. A null Occ_name_string makes importPart return false.
     */
    public boolean loadPartInStructure(String actualModelid, String VisDataName, String Occ_name_string, double Matrix[], String hashkey) 
    throws InvalidFileFormatException, FileNotFoundException, Exception 
    {
    	if ((Matrix != null) && (VisDataName != null))
    	{
    	return importPart(VisDataName, Occ_name_string, actualModelid, Matrix,false, hashkey);
    	}else 
    	  {
    		return false;
    	}
    }
    
    /**
     * absoluteOcc becomes the parent, tag the part name and key the second name. importPart's
     * result is discarded.
     */
    public void addSupplimentalRep(
    		String absoluteOcc, String tag, String key, double[] matrix, String hashkey) 
    		throws InvalidFileFormatException, FileNotFoundException, Exception
    {
    	if ((matrix != null) && (absoluteOcc != null) && (tag != null) && (key != null))
    	{
    		importPart(tag, key, absoluteOcc, matrix, true, hashkey);
    	}
    }


    public void loadPart(String partName, String str1, double matrix[], String hashkey)
    throws InvalidFileFormatException, FileNotFoundException, Exception
    {
    	if (matrix == null || str1 == null || partName == null)
    	{	
    		if (logger.isDebugEnabled())
    			logger.debug("JTViewer: ignoring import with null transform!");
    		return;
    	}
    	else
    	{	
    		waitUntilReady();

    		// The top level is created on the first load. If it cannot be created, the part is
    		// dropped without notice.
    		if (!isTopLevelCreated)
    		{    		
    			constructTopLevel();
    			if (!isTopLevelCreated)
    			{   
    				return;   
    			}
    		}
    	//This flag is true for load normal part and false for the absoluteOcc
    	boolean leafNode = partName.startsWith("JT") && partName.length() < 12; 
    	// Names starting with JT and shorter than 12 characters, such as "JT12345", go under the
    	// intermediate nodes; all others go under the anchor node.
    	if (leafNode)
    	{
    		// A new intermediate node is made at import counts 0, 500, 1000 and so on, so each
    		// holds at most 500 leaf parts. importCount advances whatever importPart returns.
    		if (importCount % 500 == 0)
    		{	
    			constructIntermediateLevel();
    			if (intermediateName == null)
    				return;
    		}
    	}
    	else
    	{
    		if (AbsOccLevelName == null)
    		{
    			constructAbsoluteOccuranceLevel();
    			if (AbsOccLevelName == null)
    				return;
    		}
    	}
    	
    	if (leafNode)
    	{
    		importPart(partName, str1, intermediateName, matrix, false, hashkey);/*Passing hashkey for geometry part*/
    		importCount++;
    	}
    	else
    	{
    		importPart(partName, str1, AbsOccLevelName, matrix, false, hashkey);/*Passing hashkey for absolute occurrence*/
    	}
      }
    }

    /**
     * creates the anchor node that holds absolute occurrences
     */
    private void constructAbsoluteOccuranceLevel()
    {
    	// Fixed name, created once. It is reset to null on failure so that the next load retries.
    	AbsOccLevelName = "anchor_group_level";
    	try
    	{
    		if (logger.isDebugEnabled())
    			logger.debug("JTViewer: construct intermediate node: " + AbsOccLevelName);
    		viewer3d.createAssemblyNode(AbsOccLevelName);
    		viewer3d.setParent(AbsOccLevelName, topLevelName);
    	}
    	catch (Exception ex)
    	{
    		MessageBox.post(ex);
    		AbsOccLevelName = null;
    	}
    }

    /**
     * Sub-solid names are deleted by their numeric ID, others by name. Failures are only printed,
     * and checkForDraw runs either way.
     */
    public void unloadPart(String occurrenceId)
    {

        try
        {
            if (isSubSolidPartName(occurrenceId))
            {
                int subLocation = getSubSolidId(occurrenceId);

                viewer3d.deletePart(subLocation);
            } else
           {

                viewer3d.deletePart(occurrenceId);
            }
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        checkForDraw();
    }
    
        /**
         * A null ID returns before checkForDraw. A failed lookup or delete is printed and still
         * followed by checkForDraw.
         */
        public void unloadRoute(String occurrenceId)
    {

        try
        {	
        	if(occurrenceId == null)
        		return;
            int subLocation = viewer3d.findPart(occurrenceId); 

                viewer3d.deletePart(subLocation);
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
        }
        checkForDraw();
    }
}
