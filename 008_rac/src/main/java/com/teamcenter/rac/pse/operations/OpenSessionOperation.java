/*
 * Restores a saved viewing session from an XML file that supplies the top part, revision and
 * variant rules, occurrence and appearance uids, camera data and per-occurrence matrix and
 * material data. executeOperation opens the structure window with that data. Property-change
 * listeners then wait for the BOM panel and then the viewer to report ready, and queue
 * OpenSessionLoadViewables on the session. That operation matches saved '/'-separated occurrence
 * paths against the BOM tree, loads lines, session BOM lines and reference parts, breaks solids
 * into subsolids, and sets the camera. Background threads take turns on the static
 * LoadSessionLock; a subsolid breakdown holds it until LoadSubSolidTreeListener releases it.
 */
package com.teamcenter.rac.pse.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.ReferenceComponentNode;
import com.teamcenter.rac.pse.common.SessionsXMLSAXParser;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ReferenceJTNode;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.CameraPosition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OpenSessionOperation extends AbstractAIFOperation
{
    private static final Logger logger = Logger
            .getLogger(OpenSessionOperation.class);

    /**
     * Turns on DEBUG output for this class when the "OpenSession" debug flag is set, unless debug
     * logging is already enabled by the log configuration.
     */
    static
    {
        if (logger.isDebugEnabled() == false)
        {
            boolean debugOn = Debug.isOn("OpenSession");
            if (debugOn)
            {
                logger.setLevel(Level.DEBUG);
            }
        }
    }

    /**
     * Panel that supplies the session, the active BOM tree table and the active viewer; every step
     * below reaches the viewer through it.
     */
    private final InterfaceBOMLineViewerApplicationPanel theAppPanel;
    private final String bkmFileName;
    private PropertyChangeListener loadSubSolidTreeListener;
    /**
     * Set by BOMLineViewerReadyListener once the viewer is ready; LoadSubSolidTreeListener checks
     * it for null before applying saved properties through it.
     */
    private OpenSessionLoadViewables oslv;
    /**
     * Maps an appearance uid to the full saved subsolid entries under it, e.g. "A1" ->
     * ["A1/SUBSOLID_3", "A1/SUBSOLID_5"]. Filled by filterAppearanceUids during executeOperation
     * and read later by viewBOMLine.
     */
    private final Map<String, List<String>> apprToSubSolidTbl;
    private BOMLineViewerReadyListener bomLineViewerReadyListener = null;
    private BOMPanelOpenReadyListener bomPanelOpenReadyListener = null;
    private SessionsXMLSAXParser parser;
    /**
     * Static, so one lock is shared by every instance and by all loading threads they start.
     */
    private static LoadSessionLock readyLock;

    public OpenSessionOperation(
            InterfaceBOMLineViewerApplicationPanel theAppPanel,
            String bkmFileName)
    {
        this.theAppPanel = theAppPanel;
        this.bkmFileName = bkmFileName;
        this.parser = new SessionsXMLSAXParser();
        this.apprToSubSolidTbl = new HashMap();
        // Creating another operation while the lock exists sets its count back to 0 and wakes one
        // waiter, so a count left at 1 by an earlier load does not block this one.
        if (OpenSessionOperation.readyLock == null)
        {
            OpenSessionOperation.readyLock = new LoadSessionLock();
        }
        else
        {
            OpenSessionOperation.readyLock.release();
        }
    }

    @Override
    public void executeOperation()
    {
        // The parse must come first: every later getter on the parser, here and in
        // OpenSessionLoadViewables, reads the data it collected.
        this.parser.parseURI(this.bkmFileName);
        this.theAppPanel.createWorkingPanel();
        String revisionRuleName = this.parser.getRevisionRuleName();
        try
        {
            // The saved rule name is turned into a revision rule by the viewer service; a
            // TCException here skips opening the window and is shown to the user.
            final TCComponentRevisionRule revisionRuleFromXML = this.theAppPanel
                    .getBOMLineViewerApplication()
                    .getSession()
                    .getPVViewerService()
                    .getRevisionRuleFromXML(new StringBuilder(revisionRuleName));
            JPanel activePanel = this.theAppPanel.getActivePanel();
            // The panel listener is registered before createOpenWindow, so it is already in place
            // when the panel reports "BOM_PANEL_OPENED_READY"; the reuse check keeps a second call
            // from making a new listener object.
            if ((activePanel instanceof BOMPanel))
            {
                if ((this.bomPanelOpenReadyListener == null))
                    this.bomPanelOpenReadyListener = new BOMPanelOpenReadyListener();
                ((BOMPanel) activePanel)
                        .addPropertyChangeListener(this.bomPanelOpenReadyListener);
            }
            // Subsolid appearance entries are replaced by their appearance uid here; the subsolids
            // themselves are shown later from apprToSubSolidTbl.
            this.theAppPanel.createOpenWindow(
                    this.parser.getTopLevelPart(), revisionRuleFromXML,
                    this.parser.getVariantRule(),
                    this.parser.getOccurrenceUids(),
                    filterAppearanceUids(this.parser.getAppearanceUids()));
            return;
        }
        catch (TCException e)
        {
            logger.debug(e.getClass().getName(), e);
            MessageBox.post(e);
        }
    }

    /**
     * Each call makes a new listener and registers it under the given uid, so concurrent
     * breakdowns each get their own listener; the field keeps only the latest one.
     */
    private void addLoadSubSolidTreeListener(String uid, BOMTreeTable table)
    {
        this.loadSubSolidTreeListener = new LoadSubSolidTreeListener();
        if (table != null)
        {
            table.addLoadTreeListener(
                    uid, this.loadSubSolidTreeListener);
            logger.debug("addLoadSubSolidTreeListener");
        }
        else
        {
            logger.debug("Passed Wrong tree table");
        }
    }

    /**
     * Splits the saved appearance uids into plain appearances and subsolid entries. Example:
     * ["A1/SUBSOLID_3", "A1/SUBSOLID_5", "B2"] returns ["A1", "B2"] and records A1 -> both
     * SUBSOLID entries in apprToSubSolidTbl. The returned order follows first appearance in the
     * input.
     */
    private String[] filterAppearanceUids(String[] appearanceUids)
    {
        List ssApprVec = new ArrayList();
        for (String uid : appearanceUids)
        {
            // A subsolid entry's appearance uid is the text before "/SUBSOLID_"; the full entry is
            // kept in the map for later breakdown.
            if (uid.lastIndexOf("SUBSOLID_") > -1)
            {
                String apprUid = uid
                        .substring(0,
                                uid.indexOf("/SUBSOLID_"));
                logger.debug("Found filtered appr uid :: " + apprUid);

                // Several subsolids of one appearance yield that appearance only once, so the
                // window is asked to open it a single time.
                if (!ssApprVec.contains(apprUid))
                {
                    ssApprVec.add(apprUid);
                }
                logger.debug("We have an Appearance subsolid :: " + uid);
                List<String> ssVec = this.apprToSubSolidTbl
                        .get(apprUid);
                if (ssVec != null)
                {
                    ssVec.add(uid);
                }
                else
                {
                    ssVec = new ArrayList();
                    ssVec.add(uid);
                    this.apprToSubSolidTbl.put(apprUid, ssVec);
                }
            }
            else
            {
                // Plain entries are added without the duplicate check used for subsolid prefixes.
                ssApprVec.add(uid);
            }
        }
        logger.debug("Found filtered apprs :: " + ssApprVec.toString()
                + "\nAppr to SubSolid Map has: "
                + this.apprToSubSolidTbl.toString());
        // The sized array is filled by toArray and returned as-is.
        String[] tmpStr = new String[ssApprVec.size()];
        String[] apprUids = (String[]) ssApprVec.toArray(tmpStr);
        return apprUids;
    }

    /**
     * Second step of the ready chain: reacts to "BOMLINEVIEWER_READY" from the viewer by queueing
     * OpenSessionLoadViewables on the session.
     */
    class BOMLineViewerReadyListener implements PropertyChangeListener
    {
        BOMLineViewerReadyListener()
        {
        }

        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            String propName = event.getPropertyName();
            BOMLineViewer theViewer = (BOMLineViewer) event.getSource();
            // The listener removes itself first, so a later ready event from the same viewer does
            // not queue a second load of the session.
            if (propName.equals("BOMLINEVIEWER_READY"))
            {
                if ((theViewer != null) &&
                        (OpenSessionOperation.this.bomLineViewerReadyListener != null))
                {
                    theViewer
                            .removePropertyChangeListener(OpenSessionOperation.this.bomLineViewerReadyListener);
                }
                // The new loader takes the same parser, so it sees the occurrence paths, property
                // table and reference list parsed in executeOperation.
                OpenSessionOperation.this.oslv = new OpenSessionOperation.OpenSessionLoadViewables(OpenSessionOperation.this.parser, theViewer);
                OpenSessionOperation.this.theAppPanel
                        .getBOMLineViewerApplication()
                        .getSession().queueOperation(OpenSessionOperation.this.oslv);
            }
        }
    }

    /**
     * First step of the ready chain: reacts to "BOM_PANEL_OPENED_READY" from the BOM panel and, if
     * the saved file has viewer data, hooks the viewer.
     */
    class BOMPanelOpenReadyListener implements PropertyChangeListener
    {
        BOMPanelOpenReadyListener()
        {
        }

        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            String propName = event.getPropertyName();
            BOMPanel panel = (BOMPanel) event.getSource();
            // Removes itself so only the first opened-ready event starts the viewer step.
            if (propName.equals("BOM_PANEL_OPENED_READY"))
            {
                if ((panel != null) &&
                        (OpenSessionOperation.this.bomPanelOpenReadyListener != null))
                {
                    panel
                            .removePropertyChangeListener(OpenSessionOperation.this.bomPanelOpenReadyListener);
                }
                // Without viewer information in the saved file nothing further runs: no viewables,
                // subsolids or camera are restored.
                if (OpenSessionOperation.this.parser.hasViewerInformation())
                {
                    Utilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            OpenSessionOperation.this.theAppPanel
                                    .setPortalViewerStatus(true);
                            // The viewer work runs later on the UI thread; the viewer listener is
                            // created once and reused.
                            if ((OpenSessionOperation.this.bomLineViewerReadyListener == null))
                            {
                                OpenSessionOperation.this.bomLineViewerReadyListener = new OpenSessionOperation.BOMLineViewerReadyListener();
                            }
                            AbstractBOMTreeViewPanel curActiveViewer = OpenSessionOperation.this.theAppPanel
                                    .getAbstractViewer();
                            if ((curActiveViewer instanceof BOMLineViewer))
                            {
                                BOMLineViewer viewer = (BOMLineViewer) curActiveViewer;
                                viewer.addPropertyChangeListener(OpenSessionOperation.this.bomLineViewerReadyListener);
                                // The ready event is fired here directly on the viewer, right
                                // after the listener is added, so BOMLineViewerReadyListener runs
                                // even if the viewer was ready before this point.
                                viewer.firePropertyChangeEvent("BOMLINEVIEWER_READY", new Object(), new Object());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Single-holder lock built on the object's monitor: count 0 means free, 1 means held. It is
     * not tied to a thread, so one thread may acquire it and another release it, as the subsolid
     * breakdown path relies on.
     */
    public static class LoadSessionLock
    {
        private int count = 0;

        public LoadSessionLock()
        {
        }

        /**
         * Blocks until the count is 0, then takes the lock by setting it to 1.
         */
        public synchronized void acquire()
        {
            // The loop rechecks the count after every wake-up, so an interrupt only leads to
            // another wait while the lock is held.
            while (this.count != 0)
            {
                try
                {
                    OpenSessionOperation.logger.debug("Waiting to acquire LoadSessionLock ...");
                    wait();
                }
                catch (InterruptedException e)
                {
                }
            }
            OpenSessionOperation.logger.debug("Acquiring LoadSessionLock...");
            this.count = 1;
        }

        /**
         * Frees the lock whatever its state, so calling it twice in a row has the same effect as
         * once.
         */
        public synchronized void release()
        {
            this.count = 0;
            OpenSessionOperation.logger.debug("Releasing LoadSessionLock...");
            // notify wakes only one waiting thread; the others wait for the next release.
            notify();
        }
    }

    /**
     * Runs when the tree table reports that a solid's subsolid tree is loaded; it makes the saved
     * subsolid visible, applies its saved properties and then frees the lock that the
     * breaking-down thread left held.
     */
    class LoadSubSolidTreeListener implements PropertyChangeListener
    {
        LoadSubSolidTreeListener()
        {
        }

        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            // Runs under the lock object's monitor; release, synchronized on the same object,
            // re-enters it from this thread.
            synchronized (OpenSessionOperation.readyLock)
            {
                String propName = event.getPropertyName();
                if (propName.equals(BOMTreeTable.LOADED_SUBSOLID_TREE))
                {
                    BOMTreeTable tbl = (BOMTreeTable) event.getSource();
                    SubSolidTree ssTree = (SubSolidTree) event
                            .getNewValue();

                    // The table hands back the saved uid it holds for this listener, used both to
                    // pick the subsolid and as the key for its saved properties.
                    String uid = tbl.getPropertySupport()
                            .getData(this);
                    String tmp = uid.substring(uid.lastIndexOf('_') + 1);
                    OpenSessionOperation.logger.debug("Finally set visible Node ID :: " + tmp);
                    // The subsolid number after the last '_' is an offset from the tree's root
                    // node id. Example: root id 100 and uid "A1/SUBSOLID_3" give node id 103.
                    final int nodeID = ssTree.getRootNode().getNodeId()
                            .intValue()
                            + Integer.parseInt(tmp);
                    final SubSolidLineNode ssNode = ssTree
                            .getNode(new Integer(nodeID));
                    // Visibility and transform changes are done on the UI thread; the transform is
                    // reset only when none was set yet.
                    if (ssNode != null)
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (!ssNode.isTransformSet())
                                {
                                    ssNode.resetTransformMatrix();
                                }
                                ssNode.setVisible(true);
                                ssNode.updateVisibility(true, ssTree);
                            }
                        });
                    }
                    // Saved matrix and material are applied even when no node was found;
                    // updateViewableProperties then also drops the uid from the reference list.
                    if (OpenSessionOperation.this.oslv != null)
                    {
                        OpenSessionOperation.this.oslv.updateViewableProperties(uid, ssNode);
                    }
                    // Removing itself means each listener handles exactly one loaded tree.
                    tbl.removeLoadTreeListener(this);
                    OpenSessionOperation.logger.debug("remove listener");
                }
                // Releases the lock for any property event this listener receives, not only
                // LOADED_SUBSOLID_TREE.
                OpenSessionOperation.readyLock.release();
            }
        }
    }

    /**
     * Loads the saved viewables into the ready viewer: occurrence paths first, then session BOM
     * lines and reference parts, then the explode state, and last, in a separate thread, the saved
     * camera.
     */
    private class OpenSessionLoadViewables extends AbstractAIFOperation
    {
        private SessionsXMLSAXParser parser;
        private String[] occurrenceUids;
        /**
         * Saved per-uid matrix and material data, keyed by the full saved uid string.
         */
        private final Map occUidInfoTbl;
        /**
         * Saved part uids still to be handled; updateViewableProperties removes each uid it
         * processes, so what remains when reference loading starts is treated as references.
         */
        private List partVector;
        /**
         * Becomes true as soon as any processed uid has a saved matrix, and is pushed to the
         * viewer after loading.
         */
        private boolean explodedState = false;
        private BOMLineViewer theViewer = null;

        OpenSessionLoadViewables(SessionsXMLSAXParser aParser, BOMLineViewer viewer)
        {
            this.theViewer = viewer;
            this.parser = aParser;
            this.occurrenceUids = this.parser.getOccurrenceUids();
            this.occUidInfoTbl = this.parser.getOccUidInfoTable();
            this.partVector = this.parser.getUidVector();
        }

        @Override
        public void executeOperation()
        {
            // Locks this loader so a second call on the same object cannot run its grouped load at
            // the same time.
            synchronized (this)
            {
                BOMLineNode rootLineNode = OpenSessionOperation.this.theAppPanel
                        .getActiveBOMTreeTable()
                        .getRootBOMLineNode();
                int index = OpenSessionOperation.this.theAppPanel
                        .getIndexActiveBOMTreeTable();
                if (rootLineNode != null)
                {
                    // Without a viewer nothing is loaded and no camera is set.
                    if (this.theViewer == null) return;
                    // The whole occurrence walk runs between startGroup and endGroup for the
                    // active table's index; the path index starts at 1 to mark the top level.
                    this.theViewer.startGroup(index);
                    occurrenceLoadHelper(rootLineNode, this.occurrenceUids,
                            null, 1);
                    this.theViewer.endGroup(index);
                    // The camera is set in its own thread, which takes the shared lock like the
                    // loading threads, so it runs between their locked steps rather than during
                    // one.
                    Thread t = new Thread()
                    {
                        @Override
                        public void run()
                        {
                            // Camera values all come from the parser; the done status is shown
                            // only after the lock is released.
                            OpenSessionOperation.readyLock.acquire();
                            OpenSessionOperation.OpenSessionLoadViewables.this.theViewer
                                    .getJtViewer()
                                    .setCameraPosition(
                                            new CameraPosition(
                                                    OpenSessionOperation.OpenSessionLoadViewables.this.parser
                                                            .getVertical(),
                                                    OpenSessionOperation.OpenSessionLoadViewables.this.parser
                                                            .getDirection(),
                                                    OpenSessionOperation.OpenSessionLoadViewables.this.parser
                                                            .getCameraPosition(),
                                                    OpenSessionOperation.OpenSessionLoadViewables.this.parser
                                                            .getFieldOfView()));
                            OpenSessionOperation.readyLock.release();
                            OpenSessionOperation.this.theAppPanel
                                    .getBOMLineViewerApplication()
                                    .setStatus(
                                            Registry.getRegistry(this).getString(
                                                    "saveSessionOperation.done"));
                        }
                    };
                    t.start();
                }
                return;
            }
        }

        /**
         * Walks lineNode's children, matching each saved path's first '/'-token against a child's
         * occurrence uid and recursing with the rest of the path. Example "O1/O2": O1 matches, the
         * helper recurses into O1 with "O2", and child O2 is loaded. tmpStr carries the full saved
         * path, set at index 1, so deeper levels use it as the key for saved properties.
         */
        private void occurrenceLoadHelper(final
                                          BOMLineNode lineNode, String[] uidVec, String tmpStr, int index)
        {
            String jtUrl = lineNode.getJTUrl();
            boolean loadJTFromChildren = false;
            // A line with a JT url gets one extra pass with the line itself as the node; in that
            // pass every path entry counts as a match, which is how a remaining "SUBSOLID_n" token
            // reaches the subsolid branch for a solid that has geometry.
            if (jtUrl != null)
            {
                loadJTFromChildren = true;
            }
            Iterator iter = lineNode.allChildrenIterator(false);
            AbstractBOMTreeViewPanel curActiveViewer = OpenSessionOperation.this.theAppPanel
                    .getAbstractViewer();
            // The loop runs while children remain or the extra self pass is pending; the self pass
            // never advances the iterator.
            while ((iter.hasNext()) || (loadJTFromChildren))
            {
                BOMLineNode node = lineNode;
                if (!loadJTFromChildren)
                {
                    node = (BOMLineNode) iter.next();
                }
                String uid = node.getOccurrenceUid();

                // Entries with no tokens, such as an empty remainder, match nothing and are
                // skipped.
                for (String tmp : uidVec)
                {
                    String tmpStr1 = null;
                    StringTokenizer st = new StringTokenizer(tmp, "/");
                    if (st.hasMoreTokens())
                    {
                        tmpStr1 = st.nextToken();
                        if (uid.equals(tmpStr1)
                                || loadJTFromChildren)
                        {
                            final BOMLineNode fLineNode = node;
                            final InterfaceBOMLineViewerApplicationPanel bp = OpenSessionOperation.this.theAppPanel;
                            // At the top level each entry is its own full path, which then stays
                            // fixed through the recursion as currentUidPath.
                            if (index == 1)
                            {
                                tmpStr = tmp;
                            }
                            String currentUidPath = tmpStr;
                            OpenSessionOperation.logger.debug("Processing " + tmp);
                            OpenSessionOperation.logger.debug("Number of string tokens is " + st.countTokens());
                            // The last token of a path matched a real child: that line is loaded
                            // into the viewer and its saved properties are looked up under the
                            // full path.
                            if ((!loadJTFromChildren) && (!st.hasMoreTokens()))
                            {
                                bp.getAbstractViewer().load(fLineNode,
                                        true, false);
                                if (st.countTokens() == 0)
                                {
                                    updateViewableProperties(
                                            currentUidPath, fLineNode);
                                }
                            }
                            else
                            {
                                // In the self pass a token like "SUBSOLID_4" selects subsolid 4 of
                                // this solid; other tokens in this branch load nothing here and
                                // only feed the recursion.
                                String subsolidUid = tmpStr1.trim();
                                if (subsolidUid
                                        .startsWith("SUBSOLID_"))
                                {
                                    // Takes the digits after the last '_', e.g. "SUBSOLID_4" gives
                                    // "4", later added to the subsolid tree's root node id.
                                    final String id = subsolidUid
                                            .substring(subsolidUid
                                                    .lastIndexOf('_') + 1);
                                    OpenSessionOperation.logger.debug("We have a subsolid :: " + id);
                                    Thread t = new Thread()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // The lock is taken before checking the breakdown
                                            // state, so one solid's subsolid entries are handled
                                            // one at a time.
                                            OpenSessionOperation.readyLock.acquire();
                                            // A solid not yet broken down is broken down now; this
                                            // thread keeps the lock.
                                            if (!fLineNode.getSolidBreakDown())
                                            {
                                                // the lock is released by LoadSubSolidTreeListener once the tree is loaded
                                                bp.getActiveBOMTreeTable()
                                                        .addViewerImportFileListener(
                                                                bp.getAbstractViewer());
                                                OpenSessionOperation.this.addLoadSubSolidTreeListener(
                                                        currentUidPath, bp.getActiveBOMTreeTable());
                                                if ((bp.getAbstractViewer() instanceof BOMLineViewer))
                                                {
                                                    ((BOMLineViewer) bp.getAbstractViewer()).breakDownSolid(fLineNode);
                                                }
                                            }
                                            else if ((bp.getAbstractViewer() instanceof BOMLineViewer))
                                            {
                                                BOMLineViewer viewer = (BOMLineViewer) bp.getAbstractViewer();
                                                // The solid is already broken down, so its subsolid
                                                // tree is taken from the viewer's map and the node
                                                // is shown directly; id 4 with root id 100 selects
                                                // node 104.
                                                SubSolidTree ssTree = viewer
                                                        .getSolidTreeMap().get(fLineNode);
                                                OpenSessionOperation.logger.debug("Already Broken Solid - Just set visible Node ID :: " + id);
                                                final int nodeID = ssTree.getRootNode().getNodeId().intValue()
                                                        + Integer.parseInt(id);
                                                final SubSolidLineNode ssNode = ssTree
                                                        .getNode(new Integer(nodeID));
                                                if (ssNode != null)
                                                {
                                                    SwingUtilities
                                                            .invokeLater(new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                {
                                                                    if (!ssNode
                                                                            .isTransformSet())
                                                                    {
                                                                        ssNode
                                                                                .resetTransformMatrix();
                                                                    }
                                                                    ssNode
                                                                            .setVisible(true);
                                                                    ssNode
                                                                            .updateVisibility(true, ssTree);
                                                                }
                                                            });
                                                }
                                                // Properties are applied only when the subsolid
                                                // token ended the path.
                                                if (st.countTokens() == 0)
                                                {
                                                    OpenSessionOperation.OpenSessionLoadViewables.this
                                                            .updateViewableProperties(currentUidPath,
                                                                    ssNode);
                                                }
                                                // In this branch the thread releases the lock
                                                // itself, since no tree load event will follow.
                                                OpenSessionOperation.readyLock.release();
                                            }
                                        }
                                    };
                                    OpenSessionOperation.logger.debug("Queueing broken down occurrence : " + t.toString());
                                    t.start();
                                }
                            }

                            // Children are loaded on demand before recursing, so deeper path
                            // tokens can be matched against them.
                            if (!node.isLeaf())
                            {
                                String[] uidVec1 = new String[1];
                                // The recursion sees the entry with its first token and the '/'
                                // after it removed, and the child level matches its own first
                                // '/'-token against that remainder.
                                uidVec1[0] = tmp.substring(Math.min(tmp.indexOf(tmpStr1) + tmpStr1.length() + 1, tmp.length()));
                                // The recursion keeps the full saved path as the properties key
                                // and counts the level up.
                                if (!node.areChildrenLoaded()) node.loadChildren();
                                occurrenceLoadHelper(node, uidVec1,
                                        currentUidPath, index + 1);
                            }
                        }
                    }
                }
                loadJTFromChildren = false;
            }
            // The steps below run once, after the whole top-level walk.
            if (index == 1)
            {
                try
                {
                    // Each BOM line the viewer service reports for the session is put in the tree
                    // and shown through viewBOMLine; any failure is logged and shown and ends this
                    // loop.
                    TCComponent[] lines = OpenSessionOperation.this.theAppPanel
                            .getBOMLineViewerApplication()
                            .getSession().getPVViewerService().getBOMLines();
                    if (lines != null)
                    {
                        TCComponent[] components = lines;
                        int length = components.length;
                        for (int i = 0; i < length; i++)
                        {
                            TCComponent cmp = components[i];
                            TCComponentBOMLine resultLine = (TCComponentBOMLine) cmp;
                            viewBOMLine(resultLine);
                        }
                    }
                }
                catch (Exception e)
                {
                    OpenSessionOperation.logger.debug(e.getClass().getName(), e);
                    MessageBox.post(e);
                }
                try
                {
                    TCSession session = OpenSessionOperation.this.theAppPanel
                            .getBOMLineViewerApplication().getSession();
                    // A copy is iterated because updateViewableProperties removes entries from
                    // partVector during the loop.
                    List sVec = new ArrayList(this.partVector);
                    for (int i = 0; i < sVec.size(); i++)
                    {
                        Viewable refNode = null;
                        String uid = (String) sVec.get(i);
                        try
                        {
                            // "REF_" entries name a component by the text after the 4-character
                            // prefix; file entries ending in .jt, .wrl or .stl become file
                            // references; other entries get no node.
                            if (uid.startsWith("REF_"))
                            {
                                TCComponent comp = session.stringToComponent(uid.substring(4));
                                if (comp != null)
                                {
                                    refNode = new ReferenceComponentNode(
                                            comp);
                                }
                            }
                            else if ((uid.endsWith(".jt")) ||
                                    (uid.endsWith(".wrl")) ||
                                    (uid.endsWith(".stl")))
                            {
                                refNode = new ReferenceJTNode(uid, session);
                            }
                            if (refNode != null)
                            {
                                OpenSessionOperation.this.theAppPanel
                                        .getActiveBOMTreeTable()
                                        .addReferenceNode((TreeTableNode) refNode);
                                if (curActiveViewer != null)
                                {
                                    curActiveViewer.load(refNode, true, false);
                                }
                            }
                        }
                        catch (TCException e)
                        {
                            OpenSessionOperation.logger.debug(e.getClass().getName(), e);
                            MessageBox.post(e);
                        }
                        // Called even when no node was built, which still removes the uid from
                        // partVector.
                        updateViewableProperties(uid, refNode);
                    }
                    OpenSessionOperation.logger
                            .debug("All Session BOMLines have been loaded");
                }
                catch (Exception e)
                {
                    OpenSessionOperation.logger.debug(e.getClass().getName(), e);
                    MessageBox.post(e);
                }
            }
            // The explode state collected by updateViewableProperties is applied last, once for
            // the whole load.
            if ((curActiveViewer != null) &&
                    ((curActiveViewer instanceof BOMLineViewer)))
            {
                BOMLineViewer viewer = (BOMLineViewer) curActiveViewer;
                viewer.setBOMLineViewerExplodeState(this.explodedState);
            }
        }

        /**
         * Shows one session BOM line. Tree work runs on the UI thread and this method waits for
         * it; the visibility work is handed to background threads that take turns on the shared
         * lock.
         */
        private void viewBOMLine(final
                                 TCComponentBOMLine resultLine) throws Exception
        {
            final BOMTreeTable treeTable = OpenSessionOperation.this.theAppPanel
                    .getActiveBOMTreeTable();
            final Map apprToSSTbl = OpenSessionOperation.this.apprToSubSolidTbl;

            // invokeAndWait makes this call block until the tree node exists, and wraps failures
            // in exceptions that propagate to the caller's catch.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        final BOMLineNode bn = treeTable
                                .ensureNodeExists(resultLine);
                        // The appearance uid links this line to any subsolid entries saved for it
                        // in apprToSubSolidTbl.
                        final String thisApprUid = resultLine
                                .getStringProperty("bl_appearance_uid");
                        if (bn != null)
                        {

                            final AbstractBOMTreeViewPanel viewer = OpenSessionOperation.this.theAppPanel
                                    .getAbstractViewer();

                            if (OpenSessionOperation.this.theAppPanel
                                    .canViewBOMLine())
                            {
                                Thread t;
                                // With saved subsolid entries, one thread per entry shows that
                                // subsolid; without them, one thread shows the whole line.
                                final List ssVec = (List) apprToSSTbl
                                        .get(thisApprUid);
                                if (ssVec != null)
                                {
                                    for (int i = 0; i < ssVec.size(); i++)
                                    {
                                        final int idx = i;
                                        t = new Thread()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // Entries of one appearance run one at a time; the
                                                // one that finds the solid not broken down starts
                                                // the breakdown and leaves the lock held for
                                                // LoadSubSolidTreeListener to release.
                                                OpenSessionOperation.readyLock.acquire();
                                                String str = (String) ssVec.get(idx);
                                                // Adding 9, the length of "SUBSOLID_", leaves the
                                                // subsolid number: "A1/SUBSOLID_12" gives "12".
                                                String tmp = str.substring(str
                                                        .lastIndexOf("SUBSOLID_") + 9);
                                                // The listener is registered under the full entry,
                                                // so the loaded tree's event finds the subsolid
                                                // number and the properties key.
                                                if (!bn.getSolidBreakDown())
                                                {
                                                    OpenSessionOperation.logger.debug("Breaking down Appearance subsolid :: " + tmp);
                                                    treeTable
                                                            .addViewerImportFileListener(viewer);
                                                    OpenSessionOperation.this.addLoadSubSolidTreeListener(
                                                            str, treeTable);
                                                    if ((viewer instanceof BOMLineViewer))
                                                    {
                                                        ((BOMLineViewer) viewer).breakDownSolid(bn);
                                                    }
                                                }
                                                else
                                                {
                                                    // Without a BOMLineViewer there is no subsolid tree,
                                                    // so the lock is freed and this entry is skipped.
                                                    if (!(viewer instanceof BOMLineViewer))
                                                    {
                                                        OpenSessionOperation.readyLock.release();
                                                        return;
                                                    }
                                                    SubSolidTree ssTree = ((BOMLineViewer) viewer)
                                                            .getSolidTreeMap().get(bn);
                                                    OpenSessionOperation.logger.debug("Already Broken Solid - Just set visible Node ID :: " + tmp);
                                                    final int nodeID = ssTree.getRootNode().getNodeId().intValue()
                                                            + Integer.parseInt(tmp);
                                                    final SubSolidLineNode ssNode = ssTree
                                                            .getNode(new Integer(nodeID));
                                                    if (ssNode != null)
                                                    {
                                                        SwingUtilities
                                                                .invokeLater(new Runnable()
                                                                {
                                                                    @Override
                                                                    public void run()
                                                                    {
                                                                        if (!ssNode
                                                                                .isTransformSet())
                                                                        {
                                                                            ssNode
                                                                                    .resetTransformMatrix();
                                                                        }
                                                                        ssNode
                                                                                .setVisible(true);
                                                                        ssNode
                                                                                .updateVisibility(true, ssTree);
                                                                    }
                                                                });
                                                    }
                                                    OpenSessionOperation.OpenSessionLoadViewables.this
                                                            .updateViewableProperties(str, ssNode);
                                                    OpenSessionOperation.readyLock.release();
                                                }
                                            }
                                        };
                                        OpenSessionOperation.logger.debug("Queueing broken down appr: " + t.toString());
                                        t.start();
                                    }
                                }
                                else
                                {
                                    // Lines without subsolids are made visible only when the
                                    // viewer is non-null and showing; saved properties are applied
                                    // either way.
                                    t = new Thread()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            OpenSessionOperation.readyLock.acquire();
                                            if ((viewer != null) && (viewer.isShowing()))
                                            {
                                                viewer.setVisible(bn, true);
                                            }
                                            // Properties here are looked up by the appearance uid,
                                            // not by an occurrence path.
                                            OpenSessionOperation.OpenSessionLoadViewables.this
                                                    .updateViewableProperties(thisApprUid, bn);
                                            OpenSessionOperation.readyLock.release();
                                        }
                                    };
                                    OpenSessionOperation.logger.debug("Queueing appr: " + t.toString());
                                    t.start();
                                }
                            }
                        }
                    }
                    catch (TCException e)
                    {
                        OpenSessionOperation.logger.debug(e.getClass().getName(), e);
                        MessageBox.post(e);
                    }
                }
            });
        }

        /**
         * Applies saved matrix and material data for one uid, if any, to the given viewable on the
         * UI thread, and removes the uid from the pending reference list. The refNode may be null
         * when no viewable was built.
         */
        private void updateViewableProperties(String uid, Viewable refNode)
        {
            if (this.occUidInfoTbl.containsKey(uid))
            {
                final SessionsXMLSAXParser.OccurrenceInformation oi = (SessionsXMLSAXParser.OccurrenceInformation) this.occUidInfoTbl
                        .get(uid);
                OpenSessionOperation.logger.debug("Found Exploded Matrix and/or Material Info");
                // Setting the flag before queueing lets the end-of-load explode-state step see it
                // even if the queued work has not run yet.
                if (oi.matrix != null) this.explodedState = true;
                // Matrix and material are applied independently; a uid may have either or both.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (oi.matrix != null)
                        {
                            OpenSessionOperation.this.theAppPanel.getAbstractViewer()
                                    .setStandardMatrix(
                                            refNode,
                                            oi.matrix);
                            OpenSessionOperation.OpenSessionLoadViewables.this.explodedState = true;
                            OpenSessionOperation.this.theAppPanel.getAbstractViewer()
                                    .setViewableExploredState(
                                            refNode,
                                            true);
                        }
                        if (oi.material != null)
                        {
                            OpenSessionOperation.this.theAppPanel.getAbstractViewer()
                                    .setMaterialInformation(refNode, oi.material.ambientColor,
                                            oi.material.diffuseColor, oi.material.emissionColor,
                                            oi.material.specularColor, oi.material.shininess,
                                            oi.material.transparency);
                        }
                    }
                });
            }
            // A uid handled here before the reference step copies partVector is not loaded again
            // as a reference part.
            if (this.partVector.contains(uid))
            {
                this.partVector.remove(uid);
            }
        }
    }
}
