/*
 * Walks a product-structure tree, batches server property fetches and hands each selected node to
 * a callback, using the calling thread plus one or two worker threads. The caller-side PSLoader
 * selects nodes level by level and pushes them either to an optional FileLoader thread or straight
 * to a shared queue. FileLoader caches each node's Direct Model files and then forwards the node
 * to that same queue, where a JtLineProcessor thread takes nodes and calls the callback. Each
 * stage waits on its input only while the stage before it reports running, so shutdown runs in
 * order: the caller marks itself finished, then the file thread drains and ends, then the
 * processor drains and ends. Abort requests from the callback or the enclosing operation pass
 * along the LoaderStatus chain and stop every stage.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.ms.util.ApplicationPerspectiveUtil;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.common.ObjectPropertyPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * Holds the batch-size settings and flags shared by every load run started from this instance;
 * each run builds its own PSLoader, queues and threads.
 */
@SuppressWarnings("unchecked")
public class JtLineLoader
{
    private static final Logger logger = Logger.getLogger((com.teamcenter.rac.psebase.common.JtLineLoader.class));
    /**
     * Property-fetch batch bounds; the smaller value applies while the file thread has nothing
     * pending or the output queue is empty. The constructor clamps both after reading preferences.
     */
    private int propBatchMaxSize;
    private int propBatchMinSize;
    /**
     * Bounds on how many parent nodes loadNodes expands per round, chosen the same way as the
     * property batch sizes.
     */
    private int processMaxSize;
    private int processMinSize;
    /**
     * Static, so one server-side property policy is created lazily and then reused by every loader
     * in the process.
     */
    protected static String cacheJTPropsPolicyName;
    /**
     * Passed to BOMLineNode for the length of a run; while false, processPendingNodes fetches BOM
     * line properties itself in one batch.
     */
    private boolean propertyLoading;
    private boolean forceEndItemBVRExpansion;
    /**
     * True only when the MEAutoPositionParts preference exists and is set; together with a BOP
     * window it turns on tree-order sorting in JtLineProcessor.
     */
    private boolean isMEAutoPositionPartEnabled;
    /**
     * Null means not yet decided; the first node taken by a processor thread sets it, and the
     * value then stays for all later runs on this instance.
     */
    private Boolean isBOPWindow;

    /**
     * Blocking stack between stages: add appends at the tail and retrieval takes from the tail, so
     * the newest node comes out first. A consumer learns that input has ended when next throws
     * NoSuchElementException, which happens once the list is empty and the monitor has stopped
     * running or asked to abort.
     */
    private class JtLineQueue<T> implements Iterator<T>
    {

        protected ArrayList<T> queue;
        protected int maxSize;
        /**
         * Total nanoseconds spent inside getNodeFromQueue, waiting included.
         */
        protected long queueWaitTime;
        /**
         * Status of the stage that feeds this queue; while it runs, an empty queue makes readers
         * wait instead of returning nothing.
         */
        protected LoaderStatus monitor;

        /**
         * Exposes the backing list; any code that changes it must lock the list itself, because
         * the waits and notifies in this class use the list as their monitor.
         */
        public ArrayList<T> getQueue()
        {
            return this.queue;
        }

        public JtLineQueue()
        {
            this(null, -1);
        }

        public JtLineQueue(LoaderStatus status)
        {
            this(status, -1);
        }

        /**
         * A size of zero or less means unbounded. Every queue built in this file passes no size,
         * so all of them are unbounded.
         */
        public JtLineQueue(LoaderStatus status, int maxSize)
        {
            this.queue = new ArrayList<T>();
            this.maxSize = -1;
            this.queueWaitTime = 0L;
            this.monitor = status;
            this.maxSize = maxSize;
            setMaxSize(maxSize);
        }

        /**
         * Returns the previous monitor; PSLoader calls this after deciding whether the file thread
         * or itself feeds the output queue.
         */
        public LoaderStatus setLoaderStatus(LoaderStatus status)
        {
            LoaderStatus old = monitor;
            monitor = status;
            return old;
        }

        /**
         * A peek that can block: it waits while the queue is empty and the monitor still runs, and
         * returns false only once no element can arrive or an abort was requested.
         */
        public synchronized boolean hasNext()
        {
            T next = getNodeFromQueue(true);
            return next != null;
        }

        /**
         * Takes the newest element; throwing rather than returning null is how both worker loops
         * detect the end of their input.
         */
        public synchronized T next() throws NoSuchElementException
        {
            T next = getNodeFromQueue(false);
            if (next == null)
                throw new NoSuchElementException("No more elements in the queue");
            else
                return next;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        /**
         * Current element count, read without waiting; used for batch sizing and passed to the
         * processing callback as the backlog.
         */
        public int available()
        {
            return queue.size();
        }

        /**
         * Also pre-sizes the list for a bounded queue so appends up to the limit do not
         * reallocate.
         */
        public int setMaxSize(int size)
        {
            int lastSize = maxSize;
            maxSize = size;
            if (size > 0)
                queue.ensureCapacity(size);
            return lastSize;
        }

        /**
         * Shared by peek and take. It waits while the list is empty and the monitor is running and
         * not aborting, then returns the tail element or null; an abort makes even a non-empty
         * queue answer null so readers stop without draining it. Exceptions are logged and also
         * give null.
         */
        private T getNodeFromQueue(boolean peekOnly)
        {
            T retval;
            int queueSize;
            long startTime = System.nanoTime();
            long stopTime;
            retval = null;
            try
            {
            	
                synchronized (queue)
                {
                    // Timed 500 ms waits rather than relying only on notify: a producer that stops
                    // running sends no notify, so this poll notices the change within half a
                    // second.
                    for (; queue.isEmpty() && monitor != null && monitor.isRunning() && !monitor.isAbortRequested(); )
                        try
                        {
                            queue.wait(500L);
                        }
                        catch (InterruptedException e)
                        {
                        	// An interrupt ends the wait early; the code below still returns
                        	// whatever is present, which may be null.
                        	logger.error(e.getClass().getName(),e);
                            break;
                        }

                    queueSize = queue.size();
                    if (queueSize != 0 && (monitor == null || !monitor.isAbortRequested()))

                    {

                        // Peek leaves the element in place so the following next returns the same
                        // node, unless another thread takes it in between.
                        if (peekOnly)
                            retval = queue.get(queueSize - 1);
                        else
                        {
                            retval = queue.remove(queueSize - 1);
                            // Only a bounded queue can have an add waiting for room, so only then
                            // is a waiter woken.
                            if (maxSize > 0)
                                queue.notify();
                        }
                    }
                }
            }
            catch (Exception e)
            {
            	logger.error("Exception cauth in processNodes", e);
            }

            stopTime = System.nanoTime();
            queueWaitTime += stopTime - startTime;
            return retval;
        }

        /**
         * Appends under the list lock. For an unbounded queue the node goes in at once; for a
         * bounded one add keeps waiting while maxSize is at least the current size and the monitor
         * runs, and returns false without adding if that condition still holds afterwards.
         */
        public boolean add(T node)
        {
            int queueSize;
            synchronized (queue)
            {
                try {
                    for (; maxSize > 0 && maxSize >= queue.size() && monitor != null && monitor.isRunning(); queue.wait(500L))
                        ;
                } catch (InterruptedException e) {
                    logger.error(e.getClass().getName(), e);
                }

                if (maxSize > 0 && maxSize >= queue.size())
                {
                    return false;
                } else
                {
                    boolean result = queue.add(node);
                    // Wakes one reader blocked in getNodeFromQueue.
                    queue.notify();
                    return result;
                }
            }
        }

    }

    /**
     * Worker thread that fills the local JT file cache for each node's Direct Model files and then
     * forwards the node to the output queue. When its input is empty it fetches entries from the
     * preload map. As the processor's LoaderStatus it reports running until its loop ends, which
     * keeps the processor waiting for forwarded nodes.
     */
    private class FileLoader extends Thread
            implements LoaderStatus
    {

        /**
         * Monitored by PSLoader, so this thread keeps waiting for work while the caller is still
         * walking the tree.
         */
        private JtLineQueue<AbstractViewableNode> pendingFiles;
        private JtLineQueue<TreeTableNode> outputQueue;
        private LoaderStatus loaderStatus;
        private boolean abortRequested;
        private boolean isRunning;
        /**
         * Preload name-to-ticket entries still to fetch; an entry goes away when processPreload
         * fetches it or when a node's download uses it. The lookups below use the TC file UID as
         * the key.
         */
        private HashMap<String, String> preloadMap;

        /**
         * Key-to-cached-File results of preloads, used to satisfy a later node request without
         * another download.
         */
        private HashMap<String, File> processedPreloadMap;

        /**
         * The thread is not started here; PSLoader calls start after building it.
         */
        public FileLoader(LoaderStatus status, JtLineQueue<TreeTableNode> processQueue, Map<String, String> preloadFileInfo)
        {
            super("FileLoader");
            abortRequested = false;
            isRunning = true;
            loaderStatus = status;
            pendingFiles = new JtLineQueue<AbstractViewableNode>(status);
            outputQueue = processQueue;
            buildPreloadInformation(preloadFileInfo);
        }

        /**
         * Build the fileName to Ticket map
         *
         * @param preloadFileInfo
         */

        private void buildPreloadInformation(Map<String, String> preloadFileInfo)
        {
            // Without preload information both maps stay null, and every later use checks for null
            // first.
            if ((preloadFileInfo != null) && !preloadFileInfo.isEmpty())
            {
                preloadMap = new HashMap<String, String>();
                processedPreloadMap = new HashMap<String, File>();
                preloadMap.putAll(preloadFileInfo);
            }
        }

        /**
         * Called from the caller thread to route a node: no main Direct Model file means it is
         * forwarded at once, a stopped thread means pending work is flushed out unprocessed,
         * otherwise the node waits for this thread.
         */
        public void add(AbstractViewableNode node)
        {
            if (node == null)
            {
                return;
            }

            if (node.getDirectModelTCFile() == null)
            {

                this.addToOutputQueue(node);
                return;
            }
            // Once run has ended nothing would drain pendingFiles, so any leftover nodes go out
            // first and this node after them.
            if (!isRunning())
            {
                synchronized (pendingFiles)
                {
                    while (pendingFiles.hasNext())
                    {
                        this.addToOutputQueue(pendingFiles.next());
                    }
                }

                this.addToOutputQueue(node);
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

        /**
         * Returns false when no output queue was supplied; the node is then dropped.
         */
        private boolean addToOutputQueue(AbstractViewableNode node)
        {
            if (outputQueue == null)
                return false;
            else
                return outputQueue.add(node);
        }

        /**
         * Main loop: take a pending node and cache its files, or, when no node is pending and
         * preloads remain, fetch one preload. Errors in one node are logged and the loop
         * continues; it ends when the input queue reports its end or an abort is seen.
         */
        public void run()
        {
            try
            {
                for (;;)
                {
                    boolean done = false;
                    AbstractViewableNode node = null;

                    try
                    {
                        synchronized (pendingFiles)
                        {
                            // Pending nodes take priority over preloads. With no preloads left
                            // this call blocks until a node arrives or PSLoader stops running.
                            if ((preloadMap == null) || preloadMap.isEmpty() || (pendingFiles.available() > 0))
                                node = pendingFiles.next();
                        }
                        try
                        {
                            if (node != null)
                            {
                                processFile(node);
                            }
                            else
                            {
                                if (!processPreload())
                                    done = true;
                            }
                        }
                        catch (Throwable e)
                        {
                            logger.error("Exception thrown during processFile", e);
                        }
                    }
                    catch (NoSuchElementException e)
                    {
                        // Input has ended: the caller has finished and pendingFiles is empty, or
                        // an abort was requested.
                        break;
                    }

                    if (done)
                        break;
                    if ((loaderStatus != null) && loaderStatus.isAbortRequested())
                    {
                        logger.info(getClass().getName() + " thread exit because of AbortRequested");
                        break;
                    }
                }
            }
            catch (Throwable e)
            {
                // Rethrown unchanged; the finally clause still clears isRunning.
                throw e;
            }
            finally
            {
                // Clearing this lets the processor's queue wait finish once the output queue is
                // empty, and makes add bypass the stopped thread.
                isRunning = false;
            }
        }

        /**
         * Gets the file ticket for next file in the preload map, downloads
         * file into cache, and adds mapping of filename to File object
         * into the processedPreloadMap.  The file is not added to the
         * outputQueue.  Only the selected nodes that find the file in the
         * cache get added to the outputQueue.
         *
         * @return true if any preload items processes or pending
         *         false if no preloads items pending
         */

        private boolean processPreload()
        {
            if ((preloadMap == null) || preloadMap.isEmpty())
            {
                return false;
            }

            // HashMap order is unspecified, so preloads are fetched in no fixed order.
            String fileName = preloadMap.keySet().iterator().next();
            // The entry is removed before the fetch, so a failed fetch is not tried again by this
            // loop.
            String ticket = preloadMap.remove(fileName);

            logger.info("Processing preload file (preload map size: " + preloadMap.size() + "): " + fileName);

            if (ticket != null)
            {
                File f = JTFileCache.getCachedFileObject(ticket);
                if (f != null && (processedPreloadMap != null))
                {
                    processedPreloadMap.put(fileName, f);
                }
            }
            // Returns true even when the ticket was null or no file came back, so run keeps
            // calling this until the map is empty.
            return true;
        }

        /**
         * Caches the node's main Direct Model file and every file in its additional list, then
         * forwards the node. The result says whether any file was handled.
         */
        private boolean processFile(AbstractViewableNode node)
        {
            TCComponentTcFile tcFile;
            DirectModelFileList.DirectModelFile fileContainer;
            boolean isTCFileProcessed = false;

            if (node == null)
                return false;

            tcFile = node.getDirectModelTCFile();
            fileContainer = node.getDirectModelFile();
            if ((tcFile != null) && (fileContainer != null))
            {

                processDirectModelFile(fileContainer, tcFile);
                isTCFileProcessed = true;
            }

            // Process every additional Direct Model file attached to the node
            DirectModelFileList fileList = node.getDirectModelFileList();
            // A non-empty list counts as processed even if every entry in it was null or had no TC
            // file.
            if (fileList.size() > 0)
            {
                for (int i = 0; i < fileList.size(); i++)
                {
                    fileContainer = fileList.get(i);
                    if ((fileContainer != null) && (fileContainer.getDirectModelTCFile() != null))
                    {
                        processDirectModelFile(fileContainer, fileContainer.getDirectModelTCFile());
                    }
                }
                isTCFileProcessed = true;
            }

            this.addToOutputQueue(node);
            return isTCFileProcessed;
        }

        /**
         * Passes the request up to PSLoader, which passes it on to the enclosing operation.
         */
        public void setAbortRequested(boolean value)
        {
            abortRequested = value;
            if (loaderStatus != null)
                loaderStatus.setAbortRequested(value);
        }

        /**
         * True if either this thread or the caller stage has been told to abort.
         */
        public boolean isAbortRequested()
        {
            return abortRequested || loaderStatus != null && loaderStatus.isAbortRequested();
        }

        public boolean isRunning()
        {
            return isRunning;
        }

        /**
         * Finds a cached File for one Direct Model file in this order: an already readable cached
         * file, a File fetched earlier by a preload, a download through a stored ticket or a
         * preload ticket, and finally a download through the TC file object itself.
         */
        private void processDirectModelFile(DirectModelFileList.DirectModelFile fileContainer, TCComponentTcFile tcFile)
        {
            String file = null;

            if (fileContainer.getDirectModelFCCFile() != null)
            {
                if (fileContainer.getDirectModelFCCFile().canRead())
                {
                    // Found file is already in the cache and readable
                    return;
                }
            }


            String uid = tcFile.getUid();
            File targetFile = null;

            if ((processedPreloadMap != null) && ((targetFile = processedPreloadMap.get(uid)) != null))
            {
                logger.debug("Found TCFile in the processed preload map: " + uid);
                // The stored ticket is cleared whenever the file is set, so it is not used a
                // second time.
                fileContainer.setCachedReadFileTicket(null);
                fileContainer.setDirectModelFCCFile(targetFile);
            }
            else
            {
                logger.debug("Processing download of TCFile: " + uid);

                file = fileContainer.getCachedReadFileTicket();
                // A preload ticket is used when the node has none of its own; for example, a UID
                // present in preloadMap but not yet fetched is downloaded here with that ticket.
                if (file == null && preloadMap != null)
                    file = preloadMap.get(uid);

                if (file != null)
                {
                    fileContainer.setCachedReadFileTicket(null);
                    File f = JTFileCache.getCachedFileObject(file);
                    fileContainer.setDirectModelFCCFile(f);
                }
                else
                {
                    File f = JTFileCache.getCachedFileObject(tcFile);
                    fileContainer.setDirectModelFCCFile(f);
                }
                // Dropping the UID keeps processPreload from fetching the same file again later.
                if (preloadMap != null)
                    preloadMap.remove(uid);
            }
        }
    }

    /**
     * Runs on the calling thread: walks the tree, batches property loads and feeds the next stage.
     * It is the LoaderStatus for the file thread's input, and for the processor when no file
     * thread is used.
     */
    private class PSLoader
            implements LoaderStatus
    {

        private AbstractAIFOperation aifOperation;
        private InterfaceJtLineProcessor processor;
        /**
         * Viewable nodes whose JT data is not yet cached, held until a full property batch is
         * reached.
         */
        private List<AbstractViewableNode> pendingNodes;
        /**
         * Output queue read by the processor thread; it exists only for the length of
         * processNodes.
         */
        private JtLineQueue<TreeTableNode> queue;
        private FileLoader fileLoader;
        private boolean abortRequested;
        private boolean isRunning;

        public PSLoader(AbstractAIFOperation operation, InterfaceJtLineProcessor processor)
        {
            fileLoader = null;
            abortRequested = false;
            isRunning = true;
            aifOperation = operation;
            this.processor = processor;
            pendingNodes = new ArrayList<AbstractViewableNode>();
        }

        /**
         * Starts the worker threads, walks the tree, then marks itself finished and waits for the
         * processor. Returns how many nodes the callback accepted. The property-loading flag on
         * BOMLineNode is set for the run and always set back to true.
         */
        public synchronized int processNodes(List<TreeTableNode> nodes, boolean useJtFileLoaderThread, Map<String, String> processedPreloadInformation)
        {
            int rc = 0;

            try
            {
                isRunning = true;
                BOMLineNode.setPropertyLoading(propertyLoading);
                queue = new JtLineQueue<TreeTableNode>();
                if (useJtFileLoaderThread)
                {
                    fileLoader = new FileLoader(this, queue, processedPreloadInformation);
                    fileLoader.start();
                }
                // The processor waits on whichever stage writes its queue: the file thread when
                // present, otherwise this caller.
                LoaderStatus monitor = fileLoader != null ? fileLoader : this;
                queue.setLoaderStatus(monitor);
                JtLineProcessor processor = new JtLineProcessor(monitor, queue, this.processor);
                processor.start();
                loadNodes(nodes);
                // Flushes any batch smaller than the property batch size that loadNodes left
                // behind.
                processPendingNodes();
                // Must come after all nodes are pushed: the readers treat a stopped producer and
                // an empty queue as the end.
                isRunning = false;
                try
                {
                    // The processor ends only after the file thread has ended, so this join also
                    // waits for all file work.
                    processor.join();
                }
                catch (InterruptedException e)
                {
                    logger.error(e.getClass().getName(), e);
                }


                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/event/GraphicsViewerUpdated");
                rc = processor.getProcessedNodeCount();
            }
            finally
            {
                isRunning = false;
                BOMLineNode.setPropertyLoading(true);
                queue = null;
                fileLoader = null;
            }
            return rc;
        }

        /**
         * Also aborts the enclosing operation, so the request reaches whoever started the run.
         */
        public void setAbortRequested(boolean value)
        {
            abortRequested = value;
            if (aifOperation != null)
                aifOperation.setAbortRequested(value);
        }

        public boolean isAbortRequested()
        {
            return abortRequested || aifOperation != null && aifOperation.isAbortRequested();
        }

        public boolean isRunning()
        {
            return isRunning;
        }

        /**
         * Recursive walk. Each call selects and hands on the given nodes, then expands those the
         * callback wants traversed, in rounds of about getSuggestedProcessSize parents, and
         * recurses on the children gathered. Returns false as soon as an abort is seen, which
         * unwinds every level.
         */
        private boolean loadNodes(List<TreeTableNode> nodes)
        {
            TreeTableNode child;

            if ((nodes == null) || nodes.isEmpty())
                return true;

            // This level's nodes are handed on before any of their children are gathered.
            processAndSelectNodes(nodes);
            processPendingNodes();
            List<TreeTableNode> processNodes = new ArrayList<TreeTableNode>();
            List<TreeTableNode> loadChildrenNodes = new ArrayList<TreeTableNode>();

            for (Iterator<TreeTableNode> it = nodes.iterator(); it.hasNext(); )
            {
                TreeTableNode node = it.next();
                // Leaves and nodes the callback declines to traverse are not expanded.
                if (!node.isLeaf() && traverseJtLine(node))
                {
                    if (!node.areChildrenLoaded())
                    {
                        loadChildrenNodes.add(node);
                    }
                    else
                    {
                        /**
                         * If the force expansion of the end item bvr flag is set add the node to the list
                         * to be expanded/created
                         */
                        if ((node instanceof BOMLineNode) && forceEndItemBVRExpansion)
                        {
                            final BOMLineNode endItemNode = (BOMLineNode) node;

                            BOMEndItemStateUtil.BOMEndItemStateEnum state;

                            state = BOMEndItemStateUtil.getEndItemState(endItemNode.getBOMLine());

                            if (state == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem)

                            {
                                try
                                {
                                    /*
                                     * After the node has been checked for an EndItem string, remove all of the Lite Nodes
                                     * so that they can be refreshed as real BVR children
                                     */
                                    Utilities.invokeNow(new Runnable()
                                    {
                                        public void run()
                                        {
                                            endItemNode.deleteLiteNodes();
                                        }
                                    });
                                }
                                catch (Exception ex)
                                {
                                    //Exception -- Log it
                                    logger.error(ex.getLocalizedMessage(), ex);
                                }

                                //Instruct the expansion of the lite nodes
                                loadChildrenNodes.add(node);
                            }
                            else
                            {
                                //No Action -- Normal Processing
                                processNodes.add(node);
                            }
                        }
                        else
                        {
                            //No Action -- No EndItem BVR Expansion flag set
                            processNodes.add(node);
                        }
                    }
                }
                // Checked after each node, so an abort stops the scan without expanding the rest.
                if (isAbortRequested())
                    return false;
            }

            // Each round fills processNodes up to the suggested size by loading children for
            // waiting parents, then recurses on all of their children.
            while (!processNodes.isEmpty() || !loadChildrenNodes.isEmpty())
            {
                // The size can change between rounds because it depends on how busy the file
                // thread and the output queue are.
                int processSize = getSuggestedProcessSize(processNodes.size() + loadChildrenNodes.size());

                // Example: a size of 500 with 120 nodes already expanded asks for up to 380 more
                // parents to be loaded; parents whose load yields nothing leave the count short,
                // so another batch is taken.
                while (!loadChildrenNodes.isEmpty() && processNodes.size() < processSize)
                {
                    int requiredNodeSize = processSize - processNodes.size();
                    List<TreeTableNode> thisBatch = createSubList(loadChildrenNodes, requiredNodeSize);
                    if (isAbortRequested())
                        return false;

                    // createSubList has already removed the batch from loadChildrenNodes, so
                    // parents that fail to load, or come back neither loaded nor partially
                    // expanded, are dropped from this run.
                    if (loadChildren(thisBatch))
                    {
                        TreeTableNode batchNode;
                        for (Iterator<TreeTableNode> it1 = thisBatch.iterator(); it1.hasNext(); )
                        {
                            batchNode = it1.next();
                            if (batchNode.areChildrenLoaded()
                                    || (batchNode instanceof BOMLineNode) && ((BOMLineNode) batchNode).isPartiallyExpanded())
                                processNodes.add(batchNode);
                        }

                    }
                }

                // Packed children of every parent in this round are gathered so listPackedLineSet
                // runs once for all of them rather than once per line.
                List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();

                for (Iterator<TreeTableNode> it1 = processNodes.iterator(); it1.hasNext(); )
                {
                    TreeTableNode node = it1.next();
                    for (Iterator<?> it2 = node.childIterator(); it2.hasNext(); )
                    {
                        child = (TreeTableNode) it2.next();
                        // called for its side effects only, the result is not used
                        child.isLeaf();
                        if (child instanceof BOMLineNode)
                        {
                            TCComponentBOMLine bl = ((BOMLineNode) child).getComponent();
                            if (bl.isPacked())
                                packedLines.add(bl);
                        }
                    }

                    if (isAbortRequested())
                        return false;
                }

                if (!packedLines.isEmpty())
                    TCComponentBOMLine.listPackedLineSet(packedLines);
                List<TreeTableNode> thisBatch = new ArrayList<TreeTableNode>();
                for (Iterator<TreeTableNode> it1 = processNodes.iterator(); it1.hasNext(); )
                {
                    TreeTableNode node = it1.next();
                    Iterator<?> it2 = node.childIterator();
                    while (it2.hasNext())
                    {
                        child = (TreeTableNode) it2.next();
                        // SubSolidLineNode children are not walked further; every other child goes
                        // into the next level along with its packed siblings.
                        if (!(child instanceof SubSolidLineNode))
                        {
                            thisBatch.add(child);
                            List<TreeTableNode> siblings = getPackedSiblings(child);
                            if (siblings != null)
                                thisBatch.addAll(siblings);
                        }
                    }

                    if (isAbortRequested())
                        return false;
                }

                // A false result means an abort deeper down, passed straight back up.
                if (!loadNodes(thisBatch))
                    return false;
                // Parents loaded in this round are done; any left in loadChildrenNodes start the
                // next round.
                processNodes.clear();
            }

            return true;
        }

        /**
         * With no callback every node is selected; a callback that throws deselects the node after
         * logging.
         */
        private boolean selectJtLine(TreeTableNode node)
        {
            if (processor == null)
                return true;
            try
            {
                return processor.selectJtLine(node);
            }
            catch (Throwable e)
            {
                logger.error("Exception thrown during selectJtLine callback", e);
            }
            return false;
        }

        /**
         * Same rules as selectJtLine: no callback traverses everything, an exception means the
         * subtree is skipped.
         */
        private boolean traverseJtLine(TreeTableNode node)
        {
            if (processor == null)
                return true;
            try
            {
                return processor.traverseJtLine(node);
            }
            catch (Throwable e)
            {
                logger.error("Exception thrown during traverseJtLine callback", e);
            }
            return false;
        }

        /**
         * Without a callback no children are loaded, so only nodes whose children are already
         * loaded get expanded.
         */
        private boolean loadChildren(List<TreeTableNode> nodes)
        {
            if ((nodes == null) || nodes.isEmpty())
            {
                return false;
            }
            try
            {
                if (processor == null)
                    return false;
                return processor.loadChildren(nodes);
            }
            catch (Throwable e)
            {
                logger.error("Exception thrown during loadChildren callback", e);
            }
            return false;
        }

        /**
         * For a packed BOM line returns its packed siblings and fetches the BOMLineNode cached
         * property set for all of them in one server call; returns null for any other node. A
         * fetch error is logged and the siblings are still returned.
         */
        private List<TreeTableNode> getPackedSiblings(TreeTableNode node)
        {
            if ((node instanceof BOMLineNode) && ((BOMLineNode) node).isPacked())
            {
                List<TreeTableNode> nodeList = new ArrayList<TreeTableNode>();
                Iterator<?> it = ((BOMLineNode) node).getPackedSiblings();
                if (it != null)
                {
                    List<TCComponent> bls = new ArrayList<TCComponent>();
                    while (it.hasNext())
                    {
                        TreeTableNode sibling = (TreeTableNode) it.next();
                        nodeList.add(sibling);
                        if (sibling instanceof BOMLineNode)
                            bls.add(((BOMLineNode) sibling).getComponent());
                    }

                    try
                    {
                        TCComponentType.getTCPropertiesSet(bls, TCComponentBOMLine.propsToCache);
                    }
                    catch (TCException e)
                    {
                        logger.error(e.getClass().getName(), e);
                    }
                }
                return nodeList;
            }
            else
            {
                return null;
            }
        }

        /**
         * Uses the smaller size while the file thread has nothing pending. A request up to 25%
         * over the size is taken whole: with base 500, 600 gives 60000 / 500 = 120, so 600; 700
         * gives 140, so 500. The constructor clamps keep the divisor positive.
         */
        private int getSuggestedProcessSize(int candidateSize)
        {
            int baseProcessSize = processMaxSize;
            if (fileLoader != null && fileLoader.getPendingSize() == 0)
                baseProcessSize = processMinSize;
            // Add 25% breathing room to satisfy the request in one batch
            if (candidateSize > baseProcessSize && ((candidateSize * 100) / baseProcessSize) < 125)
                baseProcessSize = candidateSize;
            return baseProcessSize;
        }

        /**
         * As getSuggestedProcessSize, but an empty output queue also selects the smaller size.
         * Example: min 300 with 360 pending gives 36000 / 300 = 120, so the batch grows to 360;
         * 400 pending gives 133, so 300.
         */
        private int getSuggestedPropBatchSize(int candidateSize)
        {
            int propertyBatchSize = propBatchMaxSize;
            if (fileLoader != null && fileLoader.getPendingSize() == 0)
                propertyBatchSize = propBatchMinSize;
            if (queue.available() == 0)
                propertyBatchSize = propBatchMinSize;
            // Add 25% breathing room to satisfy the request in one batch
            if (candidateSize > propertyBatchSize && ((candidateSize * 100) / propertyBatchSize) < 125)
                propertyBatchSize = candidateSize;
            return propertyBatchSize;
        }

        /**
         * Moves rather than copies: the first n elements, or all of them when n is zero or less or
         * larger than the list, are cleared from the source through its subList view.
         */
        private List<TreeTableNode> createSubList(List<TreeTableNode> from, int n)
        {
            List<TreeTableNode> to = new ArrayList<TreeTableNode>();
            if (from != null && from.size() > 0)
            {
                int minReq = n;
                if (n <= 0 || from.size() < n)
                    minReq = from.size();
                List<TreeTableNode> src = from.subList(0, minReq);
                to.addAll(src);
                src.clear();
            }
            return to;
        }

        /**
         * Nodes that are not viewable, and viewable ones already holding cached JT data and a main
         * Direct Model file, go straight to the output queue if selected. The rest wait in
         * pendingNodes and are flushed whenever the batch reaches the suggested size.
         */
        private void processAndSelectNodes(List<TreeTableNode> nodes)
        {
            for (Iterator<TreeTableNode> it = nodes.iterator(); it.hasNext(); )
            {
                TreeTableNode node = it.next();
                if (!(node instanceof AbstractViewableNode))
                {
                    if (selectJtLine(node))
                        queue.add(node);
                    continue;
                }
                AbstractViewableNode cadNode = (AbstractViewableNode) node;
                if (!cadNode.getJTDataCachedState() || cadNode.getDirectModelTCFile() == null)
                {
                    pendingNodes.add(cadNode);
                    // Because the batch size falls to the minimum once the output queue empties, a
                    // batch already past that minimum is flushed at once.
                    int propertyBatchSize = getSuggestedPropBatchSize(pendingNodes.size());
                    if (pendingNodes.size() >= propertyBatchSize)
                        processPendingNodes();
                }
                else if (selectJtLine(node))
                {
                    queue.add(node);
                }
            }

        }

        /**
         * Flushes pendingNodes in a fixed order: BOM line properties when the loader fetches them,
         * then JT properties, then proxy-part data, then routing to the file thread or queue.
         * Selection happens only during routing, after all fetches.
         */
        private void processPendingNodes()
        {
            if (pendingNodes.isEmpty())
                return;
            if (!propertyLoading)
            {
                List<BOMLineNode> bomNodes = new ArrayList<BOMLineNode>();
                Iterator<AbstractViewableNode> it = pendingNodes.iterator();
                while (it.hasNext())
                {
                    AbstractViewableNode node = it.next();
                    if (node instanceof BOMLineNode)
                        bomNodes.add((BOMLineNode) node);
                }
                if (!bomNodes.isEmpty())
                    ((BOMLineNode) bomNodes.get(0)).loadProperties(bomNodes, true);
            }
            // The callback may handle JT property caching itself; when there is none or it returns
            // false, the default bulk cache runs instead.
            if (processor == null || !processor.processJTProperties(pendingNodes))
                AbstractViewableNode.cachedInBOMLineJTProperties(pendingNodes, false);
            processUnderLyingComponent(pendingNodes);
            // Routing comes last, so every fetch for the batch finishes before its nodes leave
            // this thread.
            processTCFileData(pendingNodes);
            pendingNodes.clear();
        }

        /**
         * For proxy parts whose file sits on the primary design representation rather than the
         * line itself, caches the chain revision, primary representation, DirectModel dataset, TC
         * files under a temporary property policy. Any TCException ends the work for this batch
         * and is logged.
         */
        private void processUnderLyingComponent(List<AbstractViewableNode> sublist)
        {

            try
            {
                List<AbstractViewableNode> lNodes = new ArrayList<AbstractViewableNode>();
                List<TCComponent> lProxyAssociatedComps = new ArrayList<TCComponent>();
                Iterator<AbstractViewableNode> lPendingNodesIt = sublist.iterator();

                // The caller returns early on an empty list, so get(0) always has an element here.
                TCComponent lSession = sublist.get(0).getLineComponent();
                AbstractViewableNode lTreeNode = null;

                while (lPendingNodesIt.hasNext())
                {
                    lTreeNode = lPendingNodesIt.next();
                    if (lTreeNode instanceof BOMLineNode)
                    {
                        lSession = lTreeNode.getLineComponent();

                        BOMLineNode bomLineNode = (BOMLineNode) lTreeNode;
                        if (bomLineNode.hasJTDataset())
                        {
                            // Only lines flagged as having a primary-representation assembly or JT
                            // are followed; other lines with a JT dataset are left to the normal
                            // path.
                            if (bomLineNode.isValidProxyShapeData(bomLineNode.proxyShapeDataFlag))
                            {
                                // Traverse only proxy parts Assembly and JT datasets present proxy parts.
                                //Bcoz they don't have the JT dataset at their level and file will be at their PR.
                                if ((bomLineNode.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_ASM) || (bomLineNode.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_JT))
                                {
                                    TCComponentItemRevision lItemRevision = (TCComponentItemRevision) (bomLineNode.getComponent().getReferenceProperty("bl_revision"));
                                    lNodes.add(bomLineNode);
                                    lProxyAssociatedComps.add(lItemRevision);
                                }
                            }
                        }
                    }
                }
                //Get the policy service
                IPropertyPolicyService propPolicyService = (IPropertyPolicyService) OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);

                if (lSession != null)
                {
                    // Set the policy for JT properties
                    final String policyName = getCachedJTPropsPolicy(lSession.getSession().getSoaConnection(), propPolicyService);
                    propPolicyService.setPropertyPolicy(policyName);
                }

                // One bulk fetch of the primary representation for all collected revisions, so the
                // reads in the loop below come from cache.
                if (!lProxyAssociatedComps.isEmpty())
                {
                    TCComponentType.cacheTCPropertiesSet(lProxyAssociatedComps.toArray(), new String[]
                            {
                                    "TC_Primary_Design_Representation"
                            }, false);
                }
                if (!lNodes.isEmpty())
                {
                    //Cache Properties of the primary rep of item revisions.
                    List<TCComponent> tcComps = new ArrayList<TCComponent>();
                    List<ProxyJTComponentNode> lProxyJTComponents = new ArrayList<ProxyJTComponentNode>();

                    lPendingNodesIt = lNodes.iterator();
                    while (lPendingNodesIt.hasNext())
                    {
                        lTreeNode = lPendingNodesIt.next();

                        BOMLineNode bomLineNode = (BOMLineNode) lTreeNode;
                        TCComponentItemRevision lItemRevision = (TCComponentItemRevision) (bomLineNode.getComponent().getReferenceProperty("bl_revision"));
                        TCProperty lProperty = lItemRevision.getTCProperty("TC_Primary_Design_Representation");

                        TCComponent lShapeDataComponent = null;
                        TCComponent comps[] = lProperty.getReferenceValueArray();
                        // Only the first referenced representation is used; a revision with none
                        // gets no proxy node.
                        if (comps.length > 0)
                        {
                            lShapeDataComponent = comps[0];
                            lProxyJTComponents.add(new ProxyJTComponentNode((TCComponentItemRevision) lShapeDataComponent, bomLineNode));
                            tcComps.add(lShapeDataComponent);
                        }
                    }
                    if (!tcComps.isEmpty())
                    {
                        String lDMRender = "IMAN_Rendering";
                        String lObjString = "object_string";
                        String lPropertiesToLoad[] =
                                {
                                        lDMRender, lObjString
                                };
                        TCComponentType.cacheTCPropertiesSet(tcComps.toArray(), lPropertiesToLoad, false);
                    }

                    //Cache properties for the DM revision dataset.

                    List<TCComponentDataset> lDMDatasetComps = new ArrayList<TCComponentDataset>();
                    TCComponentDataset lDMDataset = null;

                    Iterator<ProxyJTComponentNode> it2 = lProxyJTComponents.iterator();
                    while (it2.hasNext())
                    {

                        ProxyJTComponentNode lProxyJTNode = it2.next();
                        // Related through IMAN_Rendering; only datasets whose type is exactly
                        // DirectModel are kept.
                        lDMDataset = (TCComponentDataset) lProxyJTNode.getRelatedComponent("IMAN_Rendering", "DirectModel");

                        if (lDMDataset != null && lDMDataset.getType().equals("DirectModel"))
                        {
                            lDMDatasetComps.add(lDMDataset);
                        }
                    }

                    if (lDMDatasetComps.size() > 0)
                    {
                        loadPropertiesForComponents(lDMDatasetComps);

                        //Get the Output file for the DM dataset
                        List<TCComponent> lOutputFiles = new ArrayList<TCComponent>();

                        Iterator<TCComponentDataset> lDMDSetItr = lDMDatasetComps.iterator();

                        while (lDMDSetItr.hasNext())
                        {
                            TCComponentDataset lDMDset = lDMDSetItr.next();

                            // TC files of each DirectModel dataset are gathered so their
                            // object_string can be fetched in one bulk call.
                            TCComponentTcFile[] lOutPutTcFile = lDMDset.getTcFiles();

                            if (lOutPutTcFile != null && lOutPutTcFile.length > 0)
                            {
                                for (TCComponentTcFile oneTcFile : lOutPutTcFile)
                                {
                                    if (oneTcFile != null)
                                    {
                                        lOutputFiles.add(oneTcFile);
                                    }
                                }
                            }
                        }

                        if (!lOutputFiles.isEmpty())
                        {

                            String lObjString = "object_string";

                            String lPropertiesToLoad[] =
                                    {
                                            lObjString
                                    };
                            TCComponentType.cacheTCPropertiesSet(lOutputFiles.toArray(), lPropertiesToLoad, false);
                        }
                    }
                }

                // Puts back the policy that was active before setPropertyPolicy.
                propPolicyService.restorePropertyPolicy();
            }
            catch (TCException tce)
            {
                JtLineLoader.logger.error("Exception thrown during processFile", tce);
            }
        }

        /**
         * Fetches, in one bulk call, every displayable property of the listed descriptor types.
         * Descriptors come from the first dataset's type; the only caller passes datasets that all
         * have type DirectModel.
         */
        private void loadPropertiesForComponents(List<TCComponentDataset> dSetComps)
        {
            List<String> lPropertiesToLoad = new ArrayList<String>();

            TCPropertyDescriptor tcPropDesc[] = dSetComps.get(0).getTypeComponent().getPropertyDescriptors();

            for (TCPropertyDescriptor tcPropertyDescriptor : tcPropDesc)
            {
                if (tcPropertyDescriptor.isType(14) || tcPropertyDescriptor.isType(13) || tcPropertyDescriptor.isType(9) || tcPropertyDescriptor.isType(10) || tcPropertyDescriptor.isType(11))
                {
                    String currentPropertyName = tcPropertyDescriptor.getName();
                    if (tcPropertyDescriptor.isDisplayable())
                        lPropertiesToLoad.add(currentPropertyName);
                }
            }
            if (lPropertiesToLoad.size() > 0)
            {
                TCComponentType.cacheTCPropertiesSet(dSetComps.toArray(), lPropertiesToLoad.toArray(new String[lPropertiesToLoad.size()]), false);
            }
        }

        /**
         * Selection happens here, after property loading; selected nodes go to the file thread
         * when it exists, otherwise straight to the output queue.
         */
        private void processTCFileData(List<AbstractViewableNode> sublist)
        {
            for (Iterator<AbstractViewableNode> it = sublist.iterator(); it.hasNext(); )
            {
                AbstractViewableNode node = it.next();
                if (!selectJtLine(node))
                    continue;
                if (fileLoader != null)
                    fileLoader.add(node);
                else
                    queue.add(node);
            }

        }

    }

    /**
     * Shared between stages so each reader knows whether its producer is still running and whether
     * to stop.
     */
    private interface LoaderStatus
    {

        public abstract void setAbortRequested(boolean flag);

        public abstract boolean isAbortRequested();

        public abstract boolean isRunning();
    }

    /**
     * Consumer thread that takes nodes from the output queue and hands each to the processJtLine
     * callback until the queue reports its end.
     */
    private class JtLineProcessor extends Thread
    {

        protected LoaderStatus loaderStatus;
        protected JtLineQueue<TreeTableNode> queue;
        // Sorted Queue of nodes that needs to be reordered
        protected ArrayList<TreeTableNode> sortedQueue;
        // The index of the node currently being processed
        protected int currentNodeIndex;
        protected InterfaceJtLineProcessor processor;
        /**
         * Counts only nodes the callback accepted; PSLoader reads it after join.
         */
        protected int totalProcessCount;

        public JtLineProcessor(LoaderStatus status, JtLineQueue<TreeTableNode> queue, InterfaceJtLineProcessor loader)
        {
            super("JtLineProcessor");
            totalProcessCount = 0;
            loaderStatus = status;
            this.queue = queue;
            processor = loader;
        }

        /**
         * With the MPP application active, auto-positioning enabled and a BOP window, the taken
         * node is put back and the queued nodes are processed in tree order, so a parent comes
         * before its children. Otherwise nodes are processed in queue order, newest first.
         */
        public void run()
        {
            TreeTableNode node = null;
            try
            {
                for (; (node = queue.next()) != null; )
                {
                    // Decided from the first node only; all later nodes reuse the answer.
                    if (isBOPWindow == null)
                    {
                        setIsBOPWindow(node);
                    }

                    if (ApplicationPerspectiveUtil.getCurrentApplicationId().equals("com.teamcenter.rac.cme.mpp.MPPApplication")
                            && isMEAutoPositionPartEnabled && isBOPWindow)
                    {
                        // Put back under the list lock so that sortQueue sees it alongside every
                        // other queued node.
                        synchronized (queue.getQueue())
                        {
                            queue.getQueue().add(node);
                            sortQueue();
                            // A node not reached by the tree walk is put at the front so it is
                            // still processed.
                            if (!sortedQueue.contains(node))
                                sortedQueue.add(0, node);
                        }
                        for (TreeTableNode node2 : sortedQueue)
                        {
                            synchronized (queue.getQueue())
                            {
                                // Each sorted node is removed from the queue before processing, so
                                // a later next cannot return it again.
                                queue.getQueue().remove(node2);
                            }
                            processNode(node2);
                        }
                    }
                    else
                    {
                        processNode(node);
                    }
                }
            }
            catch (NoSuchElementException e)
            {
                return;
            }
            catch (TCException e)
            {
                // A TCException while deciding the window type ends this thread, and no further
                // nodes are processed.
                return;
            }
        }

        /**
         * A BOMLineNode is checked directly; a BOMLineLiteNode is judged by its BOMLineNode
         * parent; any other node counts as not a BOP window.
         */
        private void setIsBOPWindow(TreeTableNode node) throws TCException
        {
            BOMLineNode bomLineNode = null;
            if (node instanceof BOMLineNode)
            {
                bomLineNode = (BOMLineNode) node;
            }
            else if (node instanceof BOMLineLiteNode && (node.getParent() != null && node.getParent() instanceof BOMLineNode))
            {
                bomLineNode = (BOMLineNode) node.getParent();
            }
            if (bomLineNode != null)
            {
                isBOPWindow = bomLineNode.getBOMLine().window() instanceof TCComponentBOPWindow;
            }
            else
            {
                isBOPWindow = false;
            }
        }

        /**
         * Calls the callback with the node and the current backlog. A false result asks every
         * stage to abort; an exception is logged and the node is not counted.
         */
        private void processNode(TreeTableNode node)
        {
            try
            {
                if (!processor.processJtLine(node, queue.available()))
                {
                    logger.info("The processJtLine returned false to indicate a stop condition");
                    if (loaderStatus != null)
                        loaderStatus.setAbortRequested(true);
                    return;
                }
                totalProcessCount++;
            }
            catch (Throwable e)
            {
                logger.error("Exception thrown during processJtLine callback", e);
            }
            // This return ends only the current node; the run loop then stops because the queue
            // answers nothing once an abort is set.
            if ((loaderStatus != null) && loaderStatus.isAbortRequested())
            {
                logger.info(getClass().getName() + " thread exit because of AbortRequested");
                return;
            }
        }

        /**
         * Rebuilds sortedQueue as a pre-order walk from the root of the first queued node, keeping
         * only queued nodes. Nodes under another root are left in the queue for later.
         */
        private void sortQueue()
        {
            sortedQueue = new ArrayList<TreeTableNode>();

            TreeNode rootNode = (TreeNode) queue.getQueue().get(0);

            TreeTableNode rootTreeTableNode = (TreeTableNode) getRootNode(rootNode);

            currentNodeIndex = -1;

            iterateAndSort(rootTreeTableNode, false);
        }

        /**
         * Depth-first walk: a queued child is appended and its subtree is searched; an unqueued
         * child is skipped but its subtree is still searched. Every call in this file passes
         * isIterated as false, so only queued nodes are appended.
         */
        private void iterateAndSort(TreeTableNode node, boolean isIterated)
        {
            Iterator<?> it = node.childIterator();

            while (it.hasNext())
            {
                TreeTableNode childNode = (TreeTableNode) it.next();
                if (queue.getQueue().contains(childNode) || isIterated)
                {
                    currentNodeIndex++;
                    sortedQueue.add(currentNodeIndex, childNode);

                    if (childNode.getChildCount() != 0)
                    {
                        iterateAndSort(childNode, false);
                    }

                }
                else
                {
                    if (childNode.getChildCount() != 0)
                    {
                        iterateAndSort(childNode, isIterated);
                    }
                }
            }
        }

        /**
         * Follows parent links up to the node with no parent.
         */
        private TreeNode getRootNode(TreeNode treeNode)
        {
            if (treeNode.getParent() != null)
                return getRootNode(treeNode.getParent());
            else
                return treeNode;

        }

        public int getProcessedNodeCount()
        {
            return totalProcessCount;
        }
    }

    public class PreloadFileInfo
    {
        public PreloadFileInfo getPendingPreloadFile() {
            return null;
        }
    }

    /**
     * Sets built-in defaults, lets preferences override them, then raises each value to a floor; a
     * preference of 100 for the process maximum ends up as 250.
     */
    public JtLineLoader(TCSession session)
    {
        propBatchMaxSize = 1000;
        propBatchMinSize = 300;
        processMaxSize = 500;
        processMinSize = 50;
        propertyLoading = false;
        forceEndItemBVRExpansion = false;
        isMEAutoPositionPartEnabled = false;
        isBOPWindow = null;
        propBatchMaxSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_prop_batch_max_size", propBatchMaxSize);
        propBatchMinSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_prop_batch_min_size", propBatchMinSize);
        processMinSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_process_min_size", processMinSize);
        processMaxSize = session.getPreferenceService().getInt(0, "RAC_JTLoader_process_max_size", processMaxSize);

        // The preference is read only when it is defined, so an undefined preference leaves
        // auto-positioning off.
        if (session.getPreferenceService().isDefinitionExistForPreference("MEAutoPositionParts"))
        {
            if (session.getPreferenceService().getLogicalValue("MEAutoPositionParts"))
            {
                isMEAutoPositionPartEnabled = true;
            }
        }
        // Set some minimum thresholds to protect against bogus properties or user preferences
        propBatchMaxSize = Math.max(propBatchMaxSize, 500);
        // The floors run after the preference reads so no preference can push a size below them.
        propBatchMinSize = Math.max(propBatchMinSize, 150);
        processMaxSize = Math.max(processMaxSize, 250);
        processMinSize = Math.max(processMinSize, 25);
    }

    /**
     * Invokes processNodesWithPreload with processedPreloadInformation set to null.
     *
     * @param nodes           List of jt line tree table nodes to load
     * @param fileLoader      indication to run a helper thread to do loading
     * @param aifOperation    if invoked from AIFOperation thread
     * @param jtLineProcessor InterfaceJtLineProcessor instance to implement callbacks
     */
    public int processNodes(List<TreeTableNode> nodes, boolean fileLoader, AbstractAIFOperation aifOperation, InterfaceJtLineProcessor jtLineProcessor)
    {
        return processNodesWithPreload(nodes, fileLoader, aifOperation, jtLineProcessor, null);
    }

    /**
     * Loads and processes the given jt line tree table nodes, using preloaded
     * FMS tickets where available.
     *
     * @param nodes                         List of jt line tree table nodes to load
     * @param useJtFileLoaderThread         indication to run a helper thread to do loading
     * @param aifOperation                  if invoked from AIFOperation thread
     * @param jtLineProcessor               InterfaceJtLineProcessor instance to implement callbacks
     * @param processedPreloadInformation - Map that contains Preloaded FMS ticket mapping for
     *                                    files names in the jt line tree table nodes
     */

    public int processNodesWithPreload(List<TreeTableNode> nodes, boolean useJtFileLoaderThread, AbstractAIFOperation aifOperation, InterfaceJtLineProcessor jtLineProcessor, Map<String, String> processedPreloadInformation)
    {
        // A fresh PSLoader per call, so queues, threads and pending nodes are never shared between
        // runs.
        PSLoader loader;
        loader = new PSLoader(aifOperation, jtLineProcessor);
        return loader.processNodes(nodes, useJtFileLoaderThread, processedPreloadInformation);
    }

    /**
     * Read by loadNodes, so it affects runs that start after it is set.
     */
    public void setForceEndItemExpansion(boolean value)
    {
        forceEndItemBVRExpansion = value;
    }

    /**
     * Creates the JT property policy on first use and keeps its name in the static field for later
     * calls. With no cached name and no service it returns the literal "empty" without caching it.
     */
    private static String getCachedJTPropsPolicy(Connection soaConnection, IPropertyPolicyService propPolicyService)
    {
        if (( cacheJTPropsPolicyName == null) && ( propPolicyService == null ))
        {
            return "empty";
        }

        if (cacheJTPropsPolicyName == null)
        {
            //Create policy for extraction of JT Format data from the properties.
            ObjectPropertyPolicy lObjectPropertyPolicy = new ObjectPropertyPolicy();

            //Cache direct model dataset for PartRevision
            lObjectPropertyPolicy.addType("Part Revision", new String[]
                    {
                            "TC_Primary_Design_Representation"
                    });
            //Cache direct model file
            lObjectPropertyPolicy.addType("Design Revision", new String[]
                    {
                            "IMAN_Rendering"
                    });

            // The policy lists the primary design representation of Part Revision and the
            // rendering of Design Revision, which are the relations processUnderLyingComponent
            // walks.
            cacheJTPropsPolicyName = propPolicyService.createPropertyPolicy(lObjectPropertyPolicy);
        }
        return cacheJTPropsPolicyName;
    }

}
