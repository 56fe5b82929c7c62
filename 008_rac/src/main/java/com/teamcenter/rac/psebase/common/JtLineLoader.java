/*
 * Walks a tree of TreeTableNodes level by level in batches, loading properties and children,
 * asking an InterfaceJtLineProcessor which nodes to select, and hands the selected nodes to a
 * JtLineProcessor thread that calls processJtLine on each one. PSLoader runs the walk in the
 * caller's thread. When files are requested, an extra FileLoader thread first resolves each node's
 * JT files to local cache files and then forwards the node. The threads pass nodes through
 * JtLineQueue instances and share abort and running state through LoaderStatus. The walk returns
 * the number of nodes that processJtLine accepted.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class JtLineLoader
{
    private static final Logger logger = Logger.getLogger(JtLineLoader.class);
	/**
	 * Batch sizes for property loading (propBatch*) and for child expansion (process*); the
	 * constructor replaces them with preference values and then raises them to fixed floors.
	 */
	private int propBatchMaxSize = 1000;
	private int propBatchMinSize = 300;
	private int processMaxSize = 500;
	private int processMinSize = 50;
	/**
	 * Passed to BOMLineNode.setPropertyLoading for the duration of a run; while it is false,
	 * processPendingNodes loads BOM line properties itself in batches.
	 */
	private boolean propertyLoading = false;
	/**
	 * When true, loadNodes reloads the children of BOM lines that are in the EndItem state instead
	 * of reusing the children already loaded.
	 */
	private boolean forceEndItemBVRExpansion=false;

	public class PreloadFileInfo
	{
        public PreloadFileInfo getPendingPreloadFile()
        {
            return null;
        }
	}

    public JtLineLoader(TCSession session)
    {
        propBatchMaxSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_prop_batch_max_size", propBatchMaxSize);
        propBatchMinSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_prop_batch_min_size", propBatchMinSize);
        processMinSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_process_min_size", processMinSize);
        processMaxSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_process_max_size", processMaxSize);
        // Floors applied after the preference lookup, so a preference below them has no effect;
        // for example, a max prop batch preference of 100 becomes 500 and a process min of 10
        // becomes 25.
        propBatchMaxSize = Math.max(propBatchMaxSize, 500);
        propBatchMinSize = Math.max(propBatchMinSize, 150);
        processMaxSize = Math.max(processMaxSize, 250);
        processMinSize = Math.max(processMinSize, 25);
    }
	
	/**
	 * Each call builds a fresh PSLoader, so no queue or thread is shared between calls; loadFiles
	 * decides whether JT files are resolved on a FileLoader thread before processing.
	 */
	public int processNodes(List<TreeTableNode> nodes, boolean loadFiles, AbstractAIFOperation op, InterfaceJtLineProcessor jtProcessor)
	{
		return new PSLoader(op, jtProcessor).processNodes(nodes, loadFiles, null);
	}

	/**
	 * The preload map is keyed by TC file UID with dataset file tickets as values; FileLoader uses
	 * it to fetch files in the background and to find tickets for nodes it is handed.
	 */
	public int processNodesWithPreload(List<TreeTableNode> nodes, boolean loadFiles, AbstractAIFOperation op, InterfaceJtLineProcessor jtProcessor, Map<String, String> preloadFileHash)
	{
		return new PSLoader(op, jtProcessor).processNodes(nodes, loadFiles, preloadFileHash);
	}

	 /**
	  * Read by loadNodes during a walk, so it must be set before processNodes is called to take
	  * effect.
	  */
	 public void setForceEndItemExpansion(boolean state)
    {
        forceEndItemBVRExpansion=state;
    }


	/**
	 * Runs the tree walk on the calling thread and serves as the LoaderStatus for the pending-file
	 * queue and, when no FileLoader exists, for the output queue.
	 */
	private class PSLoader implements LoaderStatus
	{
		private FileLoader fileLoader = null;
		private AbstractAIFOperation aifOperation;
		private InterfaceJtLineProcessor processor;
		/**
		 * Viewable nodes that still need JT properties, collected until a batch is large enough
		 * and then flushed by processPendingNodes.
		 */
		private List<AbstractViewableNode> pendingNodes;
		private JtLineQueue<TreeTableNode> queue;
		private boolean abortRequested = false;
        private boolean isRunning = true;
	
		public PSLoader(AbstractAIFOperation op, InterfaceJtLineProcessor jtProcessor)
		{
			aifOperation = op;
			processor = jtProcessor;
			pendingNodes = new ArrayList<AbstractViewableNode>();
		}
		
		/**
		 * Starts the optional FileLoader and the JtLineProcessor, walks the nodes, and then marks
		 * itself not running so that the worker threads drain their queues and stop. Once PSLoader
		 * stops, FileLoader's pending queue returns no more nodes and FileLoader exits.
		 * JtLineProcessor then sees its status (FileLoader or this) not running with an empty
		 * queue and ends, which lets join return. The finally block resets the shared BOMLineNode
		 * property-loading flag to true even when the walk throws.
		 */
		public synchronized int processNodes(List<TreeTableNode> nodes, boolean loadFiles, Map<String, String> preloadFileHash)
		{
			try
			{
                isRunning = true;
                BOMLineNode.setPropertyLoading(propertyLoading);
				queue = new JtLineQueue<TreeTableNode>();
				if (loadFiles)
				{
	                fileLoader = new FileLoader(this, queue, preloadFileHash);
					fileLoader.start();
				}
				// The output queue waits on whichever producer feeds it last: the FileLoader when
				// files are loaded, otherwise this walker.
				LoaderStatus status = fileLoader != null ? (LoaderStatus)fileLoader : (LoaderStatus)this;
				queue.setLoaderStatus(status);
				JtLineProcessor jtLineProcessor = new JtLineProcessor(status, queue, processor);
				jtLineProcessor.start();
				loadNodes(nodes);
				// Process any pending properties
				processPendingNodes();
                // Must come before join; the consumer threads only stop waiting on an empty queue
                // once their status reports not running.
                isRunning = false;	
                try
				{
					jtLineProcessor.join();
				}
		        catch (InterruptedException e)	
		        {
		            logger.error(e.getClass().getName(), e);
		        }	
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/event/GraphicsViewerUpdated", new Object[0]);
				// Read after join, so the count is final.
				return jtLineProcessor.getProcessedNodeCount();
			}
			finally
			{
                isRunning = false;
			    BOMLineNode.setPropertyLoading(true);
				queue = null;
				fileLoader = null;
			}
		}

		/**
		 * Propagates the abort to the enclosing operation so it is seen outside the loader too.
		 */
		public void setAbortRequested(boolean abortRequested)
		{
			this.abortRequested = abortRequested;
            if (aifOperation != null)
				aifOperation.setAbortRequested(abortRequested);
		}
		
		public boolean isAbortRequested()
		{
			return abortRequested || (aifOperation != null && aifOperation.isAbortRequested());
		}
		
        public boolean isRunning()
        {
            return isRunning;
        }
        
        /**
         * Recursive breadth-first walk. It selects and queues the given nodes, then expands the
         * children of those the processor wants traversed, in batches sized by
         * getSuggestedProcessSize, and recurses on each batch of children. It returns false as
         * soon as an abort is seen, which unwinds every level; an empty or null list returns true.
         */
        private boolean loadNodes(List<TreeTableNode> nodes)
        {
            if (nodes == null || nodes.isEmpty())
            {
                return true;
            }
            
            // Select and queue any nodes that don't require properties
            processAndSelectNodes(nodes);
            
            // Process any pending properties
            processPendingNodes();

            List<TreeTableNode> readyNodes = new ArrayList<TreeTableNode>();
            List<TreeTableNode> nodesNeedingChildren = new ArrayList<TreeTableNode>();
            
            // Sorts each node into one of three outcomes: skip it (leaf, or not traversed), load
            // its children first, or process the children it already has.
            for (TreeTableNode node : nodes)
            {
                // Check for children that need to be loaded
                if (node.isLeaf() || !traverseJtLine(node))
                {
                    // Nothing to do on this node
                }
                else if (!node.areChildrenLoaded())
                {
                    nodesNeedingChildren.add(node);
                }
                else if (!(node instanceof BOMLineNode) || !forceEndItemBVRExpansion)
                {
                    readyNodes.add(node);
                }
                else
                {
                    final BOMLineNode endItemNode = (BOMLineNode)node;
                    // An EndItem line drops its lite child nodes through Utilities.invokeNow and
                    // is then treated as needing children, so its structure is reloaded; any other
                    // line keeps its loaded children.
                    if(BOMEndItemStateUtil.getEndItemState(endItemNode.getBOMLine())==BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)
                    {
                         try {
                                  Utilities.invokeNow(new Runnable() 
                                  {
                                      public void run()
                                      {	                                          	 
                                          endItemNode.deleteLiteNodes();                                          	                                        
                                      }                                
                                  } );
                        } 
                        catch (Exception e) 
                        {
                            logger.error(e.getLocalizedMessage(),e);
                        }                        
                       
                        nodesNeedingChildren.add(node);
                    }
                    else
                    {
                        readyNodes.add(node);
                    }
                }
                
                if (isAbortRequested())
                    return false;                        
            }
            
            // Repeats until both lists are empty. Each pass tops readyNodes up to the suggested
            // size by loading children, then descends one level into those children.
            while (! readyNodes.isEmpty() || ! nodesNeedingChildren.isEmpty())
            {
            	int suggestedProcessSize = getSuggestedProcessSize(readyNodes.size() + nodesNeedingChildren.size());
                // Load any children that need to be loaded
                while (!nodesNeedingChildren.isEmpty())
                {
                    // Stops loading children once enough ready nodes exist for one pass; the rest
                    // stay in nodesNeedingChildren for the next pass of the outer loop.
                    if (readyNodes.size() >= suggestedProcessSize)
                        break;
                    
                    // Removes the taken nodes from nodesNeedingChildren, so nodes whose
                    // loadChildren call fails are dropped rather than retried. For example, with a
                    // suggested size of 500 and 450 ready nodes, at most 50 nodes are taken.
                    List<TreeTableNode> subList = createSubList(nodesNeedingChildren, suggestedProcessSize - readyNodes.size());
                    if (isAbortRequested())
                        return false;                        
                    if (loadChildren(subList))
                    {
                        for (TreeTableNode node : subList)
                        {
                            // Only nodes that actually got children, or partially expanded BOM
                            // lines, move on; the rest are skipped.
                            if (node.areChildrenLoaded() || (node instanceof BOMLineNode && ((BOMLineNode)node).isPartiallyExpanded()))
                                readyNodes.add(node);
                        }
                    }
                }

                // Load prop data for any packed lines
                List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();
                for (TreeTableNode node : readyNodes)
                {
                    for (Iterator<TreeTableNode> i = node.childIterator(); i.hasNext(); )
                    {
                        TreeTableNode child = i.next();
                        child.isLeaf();
                        if (child instanceof BOMLineNode)
                        {
                            TCComponentBOMLine line = ((BOMLineNode)child).getComponent();
                            if (line.isPacked())
                            {
                                packedLines.add(line);
                            }
                        }
                    }
                    if (isAbortRequested())
                        return false;
                }
                
                if (!packedLines.isEmpty())
                {
                    // Loads the packed-line data for all packed children of this pass in one call
                    // rather than line by line.
                    TCComponentBOMLine.listPackedLineSet(packedLines);
                }
                
                // Collect the children of the ready nodes, including packed siblings
                List<TreeTableNode> childNodes = new ArrayList<TreeTableNode>();
                for (TreeTableNode node : readyNodes)
                {
                    for (Iterator<TreeTableNode> i = node.childIterator(); i.hasNext(); )
                    {
                        TreeTableNode child = i.next();
                        // SubSolidLineNode children are not walked further.
                        if (child instanceof SubSolidLineNode)
                            continue;
                        childNodes.add(child);
                        // Packed siblings are added next to each child so that they are selected
                        // and walked as well.
                        List<TreeTableNode> packedSiblings = getPackedSiblings(child);
                        if (packedSiblings != null)
                            childNodes.addAll(packedSiblings);
                    }
                    if (isAbortRequested())
                        return false;
                }
                
                // Load prop data for all remaining children
                if (!loadNodes(childNodes))
                    return false;
                readyNodes.clear();
            }
            return true;
        }

		/**
		 * A missing processor selects everything; an exception from the callback is logged and
		 * counts as not selected, so one bad node is skipped without stopping the walk.
		 */
		private boolean selectJtLine(TreeTableNode node)
		{
            if (processor == null)
                return true;
            try
            {
                return processor.selectJtLine(node);
            }
            catch (Throwable t)
            {
                logger.error("Exception thrown during selectJtLine callback", t);
                return false;
            }
		}
		
		/**
		 * Same rules as selectJtLine: true without a processor, false when the callback throws.
		 */
		private boolean traverseJtLine(TreeTableNode node)
		{
			if (processor == null)
				return true;
			try
			{
				return processor.traverseJtLine(node);
			}
			catch (Throwable t)
			{
				logger.error("Exception thrown during traverseJtLine callback", t);
				return false;
			}
		}
		
		/**
		 * Returns false for an empty list, a missing processor or a thrown callback, and in every
		 * such case loadNodes skips the whole sublist.
		 */
		private boolean loadChildren(List<TreeTableNode> nodes)
		{
        	if (nodes == null || nodes.isEmpty())
        		return false;
			try
			{
				return processor == null ? false : processor.loadChildren(nodes);
			}	
			catch (Throwable t)
			{
				logger.error("Exception thrown during loadChildren callback", t);
				return false;
			}
		}
		
        /**
         * Returns null unless the node is a packed BOMLineNode; for a packed node it returns the
         * siblings (possibly an empty list) after loading TCComponentBOMLine.propsToCache for all
         * of them in one call. A failed property load is logged and the siblings are still
         * returned.
         */
        private List<TreeTableNode> getPackedSiblings(TreeTableNode node)
        {
            if (node instanceof BOMLineNode)
            {
                BOMLineNode lineNode = (BOMLineNode)node;
                if (lineNode.isPacked())
                {
                    // Get all the packed siblings
                    List<TreeTableNode> packedSiblings = new ArrayList<TreeTableNode>();
                    Iterator<TreeTableNode> iterator = lineNode.getPackedSiblings();
                    if (iterator != null)
                    {
                        List<TCComponent> components = new ArrayList<TCComponent>();
                        while (iterator.hasNext())
                        {
                            TreeTableNode siblingNode = iterator.next();
                            packedSiblings.add(siblingNode);
                            if (siblingNode instanceof BOMLineNode)
                            {
                                components.add(((BOMLineNode)siblingNode).getComponent());
                            }
                        }
                        
                        try
                        {
                            TCComponentType.getTCPropertiesSet(components, TCComponentBOMLine.propsToCache);
                        }
                        catch (TCException e)
                        {
                        	logger.error(e.getClass().getName(), e);
                        }
                        return packedSiblings;
                    }
                    return packedSiblings;
                }
            }
            return null;
        }
    	
    	/**
    	 * Uses processMinSize instead of processMaxSize when the FileLoader has nothing pending. A
    	 * total that exceeds the size by less than 25% is taken whole, to avoid a small trailing
    	 * batch: with a size of 500, a total of 600 gives 600*100/500 = 120 and one batch of 600,
    	 * while 700 gives 140 and a batch of 500.
    	 */
    	private int getSuggestedProcessSize(int totalPendingSize)
    	{
    		int size = processMaxSize;
    		if (fileLoader != null && fileLoader.getPendingSize() == 0)
    			size = processMinSize;
        	if(totalPendingSize > size && (totalPendingSize * 100)/size < 125)
        		size = totalPendingSize;	
    		return size;
    	}

    	/**
    	 * Like getSuggestedProcessSize, but it also drops to the minimum when the output queue is
    	 * empty. Smaller batches flush sooner in those cases.
    	 */
    	private int getSuggestedPropBatchSize(int totalPendingSize)
    	{
    		int size = propBatchMaxSize;
    		if (fileLoader != null && fileLoader.getPendingSize() == 0)
    			size = propBatchMinSize;
    		if (queue.available() == 0)
    			size = propBatchMinSize;
        	if (totalPendingSize > size && (totalPendingSize * 100)/size < 125)
        		size = totalPendingSize;	
    		return size;
    	}

    	/**
    	 * Moves up to maxSize nodes from the front of nodes into a new list; clearing the subList
    	 * view removes them from the source. With 10 nodes and maxSize 4, it returns the first 4
    	 * and leaves 6. A maxSize of zero or less takes them all.
    	 */
    	private List<TreeTableNode> createSubList(List<TreeTableNode> nodes, int maxSize)
    	{
    		List<TreeTableNode> subList = new ArrayList<TreeTableNode>();
    		if (nodes != null && nodes.size() > 0)
    		{
    			int toIndex = maxSize;
    			if (maxSize <= 0 || nodes.size() < maxSize)
    				toIndex = nodes.size();
				List<TreeTableNode> sList = nodes.subList(0, toIndex);
				subList.addAll(sList);
				sList.clear();
    		}
    		return subList;
    	}
    	
		/**
		 * Non-viewable nodes, and viewable nodes whose JT data is already cached with a TC file,
		 * are selected and queued at once. Other viewable nodes wait in pendingNodes until their
		 * properties are loaded in a batch.
		 */
		private void processAndSelectNodes(List<TreeTableNode> nodes)
		{
			for (TreeTableNode node : nodes)
			{
				if (node instanceof AbstractViewableNode)
				{
					AbstractViewableNode viewableNode = (AbstractViewableNode)node;
					if (viewableNode.getJTDataCachedState() && viewableNode.getDirectModelTCFile() != null)
					{
						if (selectJtLine(node))
						{
							queue.add(node);
						}
						continue;
					}
					pendingNodes.add(viewableNode);
			    	// The threshold is rechecked per node because it depends on how busy the
			    	// FileLoader and output queue are at that moment.
			    	int propBatchSize = getSuggestedPropBatchSize(pendingNodes.size());
					if (pendingNodes.size() >= propBatchSize)
					{
						processPendingNodes();
					}
				}
				else if (selectJtLine(node))
				{
					queue.add(node);
				}
			}
		}
    
        /**
         * Flushes pendingNodes: it loads BOM line properties in one call through the first line
         * node, lets the processor fill the JT properties or falls back to reading them from the
         * BOM lines, and then routes the nodes onward. The list is cleared only after all of this,
         * so each node is routed exactly once per flush.
         */
        private void processPendingNodes()
        {
        	if (pendingNodes.isEmpty())
    			return;
        	
			if (!propertyLoading)
			{
				List<BOMLineNode> lineNodes = new ArrayList<BOMLineNode>();
				for (AbstractViewableNode targetNode : pendingNodes)
				{
					if (targetNode instanceof BOMLineNode)
						lineNodes.add((BOMLineNode)targetNode);
				}
				
				if (!lineNodes.isEmpty())
				{
					// loadProperties is called on one node but given the whole list, so every BOM
					// line in the batch is loaded together.
					BOMLineNode topNode = lineNodes.get(0);
					topNode.loadProperties(lineNodes, true);
				}
			}

			if (processor == null || ! processor.processJTProperties(pendingNodes))
			{
				AbstractViewableNode.cachedInBOMLineJTProperties(pendingNodes, false);
			}
			
            processTCFileData(pendingNodes);
    
			pendingNodes.clear();
        }
        
        /**
         * Selected nodes go to the FileLoader when one exists, so their files are resolved before
         * processing; otherwise they go straight to the output queue.
         */
        private void processTCFileData(List<AbstractViewableNode> nodes)
        {
            for (AbstractViewableNode node : nodes)
            {
                if (selectJtLine(node))
                {
    				if (fileLoader != null)
    					fileLoader.add(node);
    				else
                        queue.add(node);
                }
            }
        }
    }
	
	/**
	 * Worker class for loading FCC files.
	 */
    private class FileLoader extends Thread implements LoaderStatus
	{
    	/**
    	 * Status of the PSLoader that feeds this thread; its running flag ends the waits on
    	 * pendingFiles, and aborts are passed both ways.
    	 */
    	private LoaderStatus loaderStatus;
		private JtLineQueue<AbstractViewableNode> pendingFiles;
        private JtLineQueue<TreeTableNode> outputQueue;
		private boolean abortRequested = false;
        private boolean isRunning = true;
		/**
		 * Files still to be fetched in the background, keyed by TC file UID; entries are removed
		 * as they are fetched or used.
		 */
		private HashMap<String, String> preloadMap;
		/**
		 * Local files already fetched by the preload, keyed by TC file UID, checked before any
		 * download.
		 */
		private HashMap<String, File> processedPreloadMap;
	
		public FileLoader(LoaderStatus loaderStatus, JtLineQueue<TreeTableNode>  outputQueue, Map<String, String> preloadMap)
		{
			super("FileLoader");
            this.loaderStatus = loaderStatus;
			this.pendingFiles = new JtLineQueue<AbstractViewableNode>(loaderStatus);
			this.outputQueue = outputQueue;
			buildPreloadInformation(preloadMap);
		}
		
		/**
		 * Both maps stay null when no preload data is given, which turns preloading off in run and
		 * processDirectModelFile.
		 */
		private void buildPreloadInformation(Map<String, String> sourcePreloadMap)
		{
			if (sourcePreloadMap == null || sourcePreloadMap.isEmpty())
				return;
			preloadMap = new HashMap<String, String>();
			processedPreloadMap = new HashMap<String, File>();
			preloadMap.putAll(sourcePreloadMap);
		}
		
		/**
		 * Nodes with no JT file pass straight to the output queue. Once this thread has stopped,
		 * queued nodes and the new node are moved to the output queue directly, so nothing added
		 * late is lost. Their files are then left unresolved.
		 */
		public void add(AbstractViewableNode node)
		{
			if (node == null)
				return;
			if (node.getDirectModelTCFile() == null && node.getDirectModelFileList().size() == 0)
			{
				addToOutputQueue(node);
				return;
			}
			if (! isRunning())
			{
				synchronized (pendingFiles)
				{
					while (pendingFiles.hasNext())
					{
		            	addToOutputQueue(pendingFiles.next());
					}
				}
	            addToOutputQueue(node);
			}
			else
			{
				pendingFiles.add(node);
			}
		}
		
		public int getPendingSize()
		{
			return pendingFiles.available();
		}
        
        private boolean addToOutputQueue(AbstractViewableNode node)
        {
        	if (outputQueue == null)
        		return false;
			return outputQueue.add(node);
        }

		/**
		 * Pending files come first. Only when none are waiting and preload entries remain does the
		 * loop fetch one preload file per pass. With no preload entries it blocks in
		 * pendingFiles.next(), which throws NoSuchElementException once PSLoader stops and the
		 * queue is empty; that exception ends the loop. Errors from a single file are logged and
		 * the loop continues.
		 */
		public void run()
		{
            try
            {
    			boolean done = false;
    		    while (! done)
    		    {
                    AbstractViewableNode node = null;
                    synchronized (pendingFiles) {
                        // Pending files take priority over preloading
                    	if (preloadMap == null || preloadMap.isEmpty() || pendingFiles.available() > 0) {
                        node = pendingFiles.next();
                    	}
                    }
    			    try
    			    {
	                    if (node != null)
	                    {
	                		processFile(node);
	                	}
	                	else
	                	{
	                		done = ! processPreload();
	                	}
    			    }
		            catch (Throwable t)
		            {
		                logger.error("Exception thrown during processFile", t);
		            }
                    if (loaderStatus != null && loaderStatus.isAbortRequested())
                    {
                        done = true;
                        logger.info(getClass().getName() + " thread exit because of AbortRequested");
                    }
    		    }
            }
            catch (NoSuchElementException nsee)
            {
            }
            finally
            {
                isRunning = false;
            }
		}
	    
		/**
		 * Takes one arbitrary entry (HashMap order), removes it, and stores the fetched cache file
		 * under its UID. It returns false only when there is nothing left to preload.
		 */
		private boolean processPreload()
		{
			if (preloadMap == null || preloadMap.isEmpty())
				return false;
			
            String tcfuid = preloadMap.keySet().iterator().next();
            String datasetFileTicket = preloadMap.remove(tcfuid);
            logger.info("Processing preload file (preload map size: " + preloadMap.size() + "): " + tcfuid);
			
			if (datasetFileTicket != null)
			{
				File cachedFile = JTFileCache.getCachedFileObject(datasetFileTicket);
				if (cachedFile != null && processedPreloadMap != null)
				{
					processedPreloadMap.put(tcfuid, cachedFile);
				}
			}
            return true;
        }

		/**
		 * Resolves the node's single direct-model file and every file in its file list, then
		 * always forwards the node to the output queue. The return value only reports whether any
		 * file was present.
		 */
		private boolean processFile(AbstractViewableNode node)
    	{
    		boolean bFound = false;
    		if (node == null)
    			return bFound;
    		TCComponentTcFile tcFile = node.getDirectModelTCFile();
            DirectModelFileList.DirectModelFile dmFile = node.getDirectModelFile();
			if (tcFile != null && dmFile != null)
            {
				processDirectModelFile(dmFile, tcFile);
				bFound = true;
            }
    		DirectModelFileList dmList = node.getDirectModelFileList();
			if (dmList.size() > 0)
			{
	            int size = dmList.size();
	            for (int i = 0; i < size; i++)
	            {
					dmFile = dmList.get(i);
					if (dmFile != null && dmFile.getDirectModelTCFile() != null)
					{
						processDirectModelFile(dmFile, dmFile.getDirectModelTCFile());
					}
				}
    			bFound = true;
			}
			addToOutputQueue(node);
    	    return bFound;
    	}
    
    	public void setAbortRequested(boolean abortRequested)
		{
    		this.abortRequested = abortRequested;
            if (loaderStatus != null)
	    		loaderStatus.setAbortRequested(abortRequested);
		}
    	
    	public boolean isAbortRequested()
        {
            return abortRequested || (loaderStatus != null && loaderStatus.isAbortRequested());
        }
        
        public boolean isRunning()
        {
            return isRunning;
        }
        
    	/**
    	 * Files that already have a readable FCC file are left alone. Otherwise a file fetched by
    	 * the preload is reused first. Failing that, the file is fetched by read ticket: the
    	 * node's own ticket first, then the preload map's. Without any ticket the TC file itself
    	 * is used. A used ticket is cleared from dmFile, and the UID is removed from preloadMap so
    	 * the background preload does not fetch it again.
    	 */
    	private void processDirectModelFile(DirectModelFileList.DirectModelFile dmFile, TCComponentTcFile tcFile)
    	{
			if (dmFile.getDirectModelFCCFile() != null)
			{
				if (dmFile.getDirectModelFCCFile().canRead())
					return;
			}
			String tcfuid = tcFile.getUid();
        	if (processedPreloadMap != null)
        	{
        		File cachedFile = processedPreloadMap.get(tcfuid);
        		if (cachedFile != null)
        		{
        			logger.debug("Found TCFile in the processed preload map: " + tcfuid);
        			dmFile.setCachedReadFileTicket(null);
        			dmFile.setDirectModelFCCFile(cachedFile);
        			return;
        		}
        	}
			logger.debug("Processing download of TCFile: " + tcfuid);
			String datasetFileTicket = dmFile.getCachedReadFileTicket();
			if (datasetFileTicket == null && preloadMap != null)
			{
				datasetFileTicket = preloadMap.get(tcfuid);
			}
	        if (datasetFileTicket != null)
	        {
				dmFile.setCachedReadFileTicket(null);
				dmFile.setDirectModelFCCFile(JTFileCache.getCachedFileObject(datasetFileTicket));
	        }
	        else
	        {
				dmFile.setDirectModelFCCFile(JTFileCache.getCachedFileObject(tcFile));
	        }
			if (preloadMap != null)
				preloadMap.remove(tcfuid);
        }
    } 
 
	/**
	 * Consumer thread that calls processJtLine for each queued node until the queue reports no
	 * more nodes or an abort is requested.
	 */
	private class JtLineProcessor extends Thread
    {
		protected JtLineQueue<TreeTableNode> queue;
		protected InterfaceJtLineProcessor processor;
		protected LoaderStatus loaderStatus;
		protected int totalProcessCount = 0;
	
		public JtLineProcessor(LoaderStatus loaderStatus, JtLineQueue<TreeTableNode>  queue, InterfaceJtLineProcessor processor)
		{
			super("JtLineProcessor");
			this.loaderStatus = loaderStatus;
			this.queue = queue;
			this.processor = processor;
		}

		public void run()
		{
			try
			{
				TreeTableNode node = null;
		        while ((node = queue.next()) != null)
		        {
		            try
		            {
		                // queue.available() gives the callback the number of nodes still waiting.
		                // A false return aborts the whole load through the shared status, which
		                // also stops the other threads.
		                if (!processor.processJtLine(node, queue.available()))
		                {
		                	logger.info("The processJtLine returned false to indicate a stop condition");
		                    if (loaderStatus != null)
			                    loaderStatus.setAbortRequested(true);
			                return;
		                }
		                // Counts only nodes whose callback returned true; nodes whose callback
		                // threw are logged and not counted.
		                totalProcessCount++;
		            }
		            catch (Throwable t)
		            {
		                logger.error("Exception thrown during processJtLine callback", t);
		            }
		            if (loaderStatus != null && loaderStatus.isAbortRequested())
		            {
		                logger.info(getClass().getName() + " thread exit because of AbortRequested");
		            	break;
		            }
		        }
			}
            catch (NoSuchElementException nsee)
            {
            }
		}

		public int getProcessedNodeCount()
		{
			return totalProcessCount;
		}
    }
 
    /**
     * Shared between the threads: abort requests are chained from FileLoader to PSLoader to the
     * operation, and isRunning tells a queue whether its producer may still add nodes.
     */
    private interface LoaderStatus
	{
	    public void setAbortRequested(boolean abortRequested);
		public boolean isAbortRequested();
		public boolean isRunning();
	}
    
    /**
     * Blocking queue used between the threads. Nodes are taken from the end of the list, so the
     * newest node comes out first. Both constructors used here pass -1 as the max size, so add
     * never waits.
     */
    private class JtLineQueue<T> implements Iterator<T>
	{   
        protected ArrayList<T> queue = new ArrayList<T>();
		protected int maxSize = -1;
		/**
		 * Total nanoseconds spent inside getNodeFromQueue, waiting included.
		 */
		protected long queueWaitTime = 0;
		protected LoaderStatus loaderStatus;
	
		public JtLineQueue()
		{
			this(null, -1);
		}
		
		public JtLineQueue(LoaderStatus loaderStatus)
		{
			this(loaderStatus, -1);
		}
		
		public JtLineQueue(LoaderStatus loaderStatus, int initialMaxSize)
		{
			this.loaderStatus = loaderStatus;
			this.maxSize = initialMaxSize;
			setMaxSize(initialMaxSize);
		}

		public LoaderStatus setLoaderStatus(LoaderStatus loaderStatus)
		{
			LoaderStatus oldStatus = this.loaderStatus;
			this.loaderStatus = loaderStatus;
			return oldStatus;
		}
		
		/**
		 * Peeks without removing, but blocks like next() while the queue is empty and its producer
		 * is still running.
		 */
		public synchronized boolean hasNext()
        {
            return getNodeFromQueue(true) != null;
        }
        
        public synchronized T next() throws NoSuchElementException
        {
            Object node = getNodeFromQueue(false);
            if (node == null)
            	throw new NoSuchElementException("No more elements in the queue");
			return (T)node;
        }
        
        public void remove()
        {
        	throw new UnsupportedOperationException();
        }
        
		public int available()
		{
			return queue.size();
		}
		
		public int setMaxSize(int newMaxSize)
		{
			int oldMaxSize = this.maxSize;
			this.maxSize = newMaxSize;
			if (newMaxSize > 0)
				queue.ensureCapacity(newMaxSize);
			return oldMaxSize;
		}
		
        /**
         * Waits in 500 ms steps so that a change in the producer's running or abort state is
         * noticed even without a notify. It returns null when the queue is empty after the wait or
         * when an abort is requested, even if nodes remain, which makes next() throw and ends the
         * consumer's loop.
         */
        private T getNodeFromQueue(boolean peek)
        {
            long ts = System.nanoTime();
            try
    		{
	            synchronized (queue)
		        {
		            while (queue.isEmpty() && loaderStatus != null && loaderStatus.isRunning() && !loaderStatus.isAbortRequested())
		            {
		            	try
		            	{
		            		queue.wait(500);
		            	}
		                catch (InterruptedException e)	
		                {
		                    logger.error(e.getClass().getName(), e);
		                    break;
		                }
		            }
		            int size = queue.size();
		            if (size == 0 || (loaderStatus != null && loaderStatus.isAbortRequested()))
		                return null;
		            if (peek)
		                return queue.get(size - 1);
		            // Remove from end of list
		            T node = queue.remove(size - 1);
		            if (maxSize > 0)
		            	queue.notify();
					return node;
		        }
    		}
            catch (Exception e)
            {
                logger.error("Exception cauth in processNodes", e);
                return null;
            }
            finally
            {
                queueWaitTime += (System.nanoTime() - ts);
            }
    	}        
    
		public boolean add(T node)
		{
			synchronized (queue)
			{
				while (maxSize > 0 && maxSize >= queue.size() && loaderStatus != null && loaderStatus.isRunning())
				{
	            	try
	            	{
	            		queue.wait(500);
	            	}
	                catch (InterruptedException e)	
	                {
	                    logger.error(e.getClass().getName(), e);
	                    break;
	                }
				}
				if (maxSize > 0 && maxSize >= queue.size())
					return false;
				boolean added = queue.add(node);
				// Wakes a consumer blocked in getNodeFromQueue so that it does not sit out the
				// rest of its 500 ms wait.
				queue.notify();
				return added;
			}
		}
	}
}
