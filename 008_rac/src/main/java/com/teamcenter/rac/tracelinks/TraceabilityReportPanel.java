/*
 * Builds and shows trace-link reports for selected components as a defining tree table, a
 * complying tree table or both in a split pane, and acts as a JFace selection provider for
 * whichever table holds the selection. Report vectors from TracelinkController become
 * parent-to-children hashtables, plus copies with relation levels collapsed, which are grown
 * recursively into tree lines with loop detection. Hidden trees built from the full tables let
 * deletion find the relation above an object even when relation lines are not shown. Most toolbar
 * actions end in updateUIAccordingToPrefAndSelection, which rebuilds the trees, and selection
 * listeners set the flags every action uses to pick a table.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.common.AIFTreeTable;
import com.teamcenter.rac.aif.common.AIFTreeTableModel;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.TCTreeTable;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.cme.IMFGApplication;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BOMTreeTableModel;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.publish.common.WrappedFlowLayout;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.tracelinks.dialogs.ConfigurationDialog;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.GraphicsInterceptor;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2014_06.DataManagement;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;

/**
 * Selection listeners registered through ISelectionProvider receive events with this panel as the
 * source, and getSelection and setSelection are forwarded to whichever table getTreeTable returns.
 */
public class TraceabilityReportPanel extends JPanel implements ISelectionProvider
{
    /**
     * Selection colours are copied from the first tree table built in initialize; the go-to popup
     * items use them, swapped, for their hover highlight.
     */
    Color defaultSelectionBackground;
    Color defaultSelectionForeground;
    
    private TCSession session;
    private InterfaceAIFComponent aifComp;
    /**
     * Decides which trees are built: DEFINING_TRACE_REPORT, COMPLYING_TRACE_REPORT, or both side
     * by side for any other value. initialize copies it from the controller, and every rebuild
     * branches on it.
     */
    private int traceReportType;
    /**
     * Input components the report is about. The main constructor replaces configuration attachment
     * lines with their underlying components, and deletion checks this array to tell whether a
     * selected line is one of the inputs.
     */
    private TCComponent selectedComponents[];
    /**
     * Current complying and defining tables. Each call to a table getter replaces the field with a
     * fresh table, and a side that the report type does not show stays null.
     */
    private TracelinkTreeTable CTreeTable;
    private TracelinkTreeTable DTreeTable;
    private MessageBox mb;
    /**
     * Filled by the tree selection listeners with the last selected node and its component;
     * refresh clears all four lists and both flags.
     */
    private ArrayList selectedComplyingNode;
    private ArrayList selectedDefiningNode;
    private ArrayList selectedComplyingComponent;
    private ArrayList selectedDefiningComponent;
    /**
     * Set by the tree selection listeners. getTreeTable returns the defining table only when
     * definingSelected is true, otherwise the complying one, so these flags steer every toolbar
     * action.
     */
    private boolean complyingSelected;
    private boolean definingSelected;
    private JScrollPane complyingScrollPane;
    private JScrollPane definingScrollPane;
    private SplitPane tcPanelSplitPane;
    /**
     * Column property names and widths read from preferences. Rebuilds read them again, so
     * preference edits take effect on the next refresh.
     */
    private String defRptColNames[];
    private String defRptColWid[];
    private String compRptColNames[];
    private String compRptColWid[];
    private AIFTreeTableModel cTTM;
    private AIFTreeTableModel dTTM;
    /**
     * Parent info to children arrays for each report side, with relation objects kept as tree
     * levels. They feed the displayed tree when showTracelinkMode is false and always feed the
     * hidden deletion trees.
     */
    private Hashtable definingHashtable;
    private Hashtable complyingHashtable;
    /**
     * The same maps with relation levels collapsed, so each object parent maps straight to the
     * objects its relations point to. They feed the display when showTracelinkMode is true and
     * serve as the graph for circular-link checks.
     */
    private Hashtable definingTableWithoutTL;
    private Hashtable complyingTableWithoutTL;
    /**
     * Parent-to-children maps taken from the indirect report arrays; they are merged into the full
     * tables and also used on their own when a root is reached only indirectly.
     */
    private Hashtable indirectDefiningHashtable;
    private Hashtable indirectComplyingHashtable;
    /**
     * One root line per report vector, indexed like the report array; a slot stays null when that
     * report yields no tree.
     */
    private AIFTreeLine CTNode[];
    private AIFTreeLine DTNode[];
    private AIFDesktop desktop;
    /**
     * True means relation lines are hidden. It is the negation of the Show_Tracelink_Mode
     * preference, and each rebuild writes the negation back to that preference.
     */
    private boolean showTracelinkMode;
    private static final String Show_TRACELINK_PREF = "Show_Tracelink_Mode";
    /**
     * One interceptor shared by every viewport created here; each viewport's getGraphics hands it
     * its own graphics before returning it.
     */
    private GraphicsInterceptor interceptor;
    @SuppressWarnings("rawtypes")
    Vector vecComplyingColName;
    @SuppressWarnings("rawtypes")
    Vector vecDefiningColName;
    /**
     * Tree tables and models built from the full tables for each report index. They are never
     * shown; when relation lines are hidden, deletion searches them to find the relation line
     * above a selected object.
     */
    private AIFTreeTable cTTForDelete[];
    private AIFTreeTable dTTForDelete[];
    private AIFTreeTableModel cTTMForDelete[];
    private AIFTreeTableModel dTTMForDelete[];
    /**
     * Static and reassigned by the main constructor, so every instance uses the registry taken by
     * the most recently constructed panel.
     */
    private static Registry reg;
    private JPanel parentPanel;
    /**
     * Report vectors, one per input. Each vector is read by position: 0 and 2 hold direct and
     * indirect defining reports, 1 and 3 direct and indirect complying reports, 5 the root
     * components.
     */
    private Vector report[];
    /**
     * Maps each label in the open-view combo box to its BOM tree table and view; replaced every
     * time the open views are listed.
     */
    Map<String, TracelinkOpenInView> openViewMap;
    private GoToHelper helper;
    /**
     * Revision rule chosen in the configuration dialog; go-to receives it, and the dialog
     * preselects it the next time it opens.
     */
    private TCComponentRevisionRule previousRevisionRule;
    /**
     * Revision rules fetched on the first configuration click and reused afterwards; variantRules
     * below follows the same pattern.
     */
    private TCComponentRevisionRule rules[];
    private static final Logger logger = Logger.getLogger(TraceabilityReportPanel.class);
    /**
     * Supplies reports, render data, rule settings and go-to handling; fetched for the session in
     * the main constructor.
     */
    private TracelinkController controller;
    /**
     * Lists open BOM views for find-in-view; refilled whenever it gains focus.
     */
    private JComboBox openViewList;
    private Frame frame;
    /**
     * Side currently being built. createTLTreeLine stamps each line with it, so the root builders
     * set it before creating any line.
     */
    private int treeType;
    /**
     * Variant rules for the configuration dialog and the variant rule chosen there, which the
     * controller also receives.
     */
    private TCComponent variantRules[];
    private TCComponent selectedVariantRule;
    static final int Trace_Link_Primary_Released = 106006;
    static final int Trace_Link_Secondary_Released = 106007;
    static final int Trace_Link_Both_Released = 106008;
    /**
     * Objects to refresh after a deletion; deleteTracelink fills it and the queued refresh
     * operation reads it later.
     */
    private List<TCComponent> refreshComponentList;
    /**
     * Set when deletion starts from a BOM line viewer or manufacturing application; only then is
     * the BOM window offered for refresh after a delete.
     */
    private boolean refreshBW;
    /**
     * Cookie name passed to the delete confirmation; when that cookie exists the notes scan before
     * confirming is skipped.
     */
    private String deleteConfirmCookie;
    /**
     * Enabled state is kept by the tables' selection listeners and checked again at the start of
     * deleteTracelink.
     */
    private JButton deleteButton;
    /**
     * Relations to delete, held in a field because the queued delete operation and its completion
     * callbacks read them after deleteTracelinkObject has returned.
     */
    private TCComponent deleteComps[];
    /**
     * Listeners registered through ISelectionProvider; the list is created on the first add.
     */
    private List<ISelectionChangedListener> selectionChangedListeners;
    /**
     * Selection last sent to listeners, so events carrying the same components again are not
     * repeated.
     */
    private ISelection currentSel;
    /**
     * Result of the last deleteRelations call; null when the delete operation returned before
     * making it.
     */
    private ServiceData response;

    /**
     * Leaves every field empty and never calls initialize, so the panel has no session, tables or
     * toolbar and stays blank.
     */
    public TraceabilityReportPanel()
    {
        super(new BorderLayout());
        session = null;
        aifComp = null;
        traceReportType = TracelinkController.COMPLETE_TRACE_REPORT;
        selectedComponents = null;
        CTreeTable = null;
        DTreeTable = null;
        mb = null;
        selectedComplyingNode = new ArrayList();
        selectedDefiningNode = new ArrayList();
        selectedComplyingComponent = new ArrayList();
        selectedDefiningComponent = new ArrayList();
        complyingSelected = false;
        definingSelected = false;
        complyingScrollPane = null;
        definingScrollPane = null;
        tcPanelSplitPane = null;
        defRptColNames = null;
        defRptColWid = null;
        compRptColNames = null;
        compRptColWid = null;
        cTTM = null;
        dTTM = null;
        definingHashtable = null;
        complyingHashtable = null;
        definingTableWithoutTL = null;
        complyingTableWithoutTL = null;
        indirectDefiningHashtable = null;
        indirectComplyingHashtable = null;
        CTNode = null;
        DTNode = null;
        desktop = null;
        showTracelinkMode = false;
        interceptor = null;
        vecComplyingColName = new Vector(1);
        vecDefiningColName = new Vector(1);
        cTTForDelete = null;
        dTTForDelete = null;
        cTTMForDelete = null;
        dTTMForDelete = null;
        parentPanel = null;
        report = null;
        openViewMap = null;
        helper = null;
        previousRevisionRule = null;
        rules = null;
        controller = null;
        openViewList = null;
        frame = null;
        treeType = 0;
        variantRules = null;
        selectedVariantRule = null;
        refreshComponentList = new ArrayList<TCComponent>();
        refreshBW = false;
        deleteConfirmCookie = "DeleteTracelinkConfirm";
        deleteComps = null;
    }

    /**
     * Main constructor: resets fields, reads the column preferences, normalises the inputs and
     * then lets initialize build the whole UI from the given report vectors.
     */
    public TraceabilityReportPanel(TCSession tcSession, Vector reportVectors[], TCComponent components[])
    {
        super(new BorderLayout());
        session = null;
        aifComp = null;
        traceReportType = TracelinkController.COMPLETE_TRACE_REPORT;
        selectedComponents = null;
        CTreeTable = null;
        DTreeTable = null;
        mb = null;
        selectedComplyingNode = new ArrayList();
        selectedDefiningNode = new ArrayList();
        selectedComplyingComponent = new ArrayList();
        selectedDefiningComponent = new ArrayList();
        complyingSelected = false;
        definingSelected = false;
        complyingScrollPane = null;
        definingScrollPane = null;
        tcPanelSplitPane = null;
        defRptColNames = null;
        defRptColWid = null;
        compRptColNames = null;
        compRptColWid = null;
        cTTM = null;
        dTTM = null;
        definingHashtable = null;
        complyingHashtable = null;
        definingTableWithoutTL = null;
        complyingTableWithoutTL = null;
        indirectDefiningHashtable = null;
        indirectComplyingHashtable = null;
        CTNode = null;
        DTNode = null;
        desktop = null;
        showTracelinkMode = false;
        interceptor = null;
        vecComplyingColName = new Vector(1);
        vecDefiningColName = new Vector(1);
        cTTForDelete = null;
        dTTForDelete = null;
        cTTMForDelete = null;
        dTTMForDelete = null;
        parentPanel = null;
        report = null;
        openViewMap = null;
        helper = null;
        previousRevisionRule = null;
        rules = null;
        controller = null;
        openViewList = null;
        frame = null;
        treeType = 0;
        variantRules = null;
        selectedVariantRule = null;
        refreshComponentList = new ArrayList<TCComponent>();
        refreshBW = false;
        deleteConfirmCookie = "DeleteTracelinkConfirm";
        deleteComps = null;
        // The registry field is static, so this assignment also changes the registry used by any
        // other panel instance.
        reg = Registry.getRegistry(this);
        session = tcSession;
        // The controller comes from the session; its trace report type decides which trees
        // initialize builds.
        controller = TracelinkController.getTracelinkObject(session);
        TCPreferenceService preferenceService = session.getPreferenceService();
        String definingPrefNames[] = {
                "DefiningTraceReportTable_ColumnPreferences", "DefiningTraceReportTable_ColumnWidthPreferences"
        };
        // Scope 0 is passed for every preference read and write in this class; names and widths
        // are read separately for each side.
        defRptColNames = preferenceService.getStringArray(0, definingPrefNames[0]);
        defRptColWid = preferenceService.getStringArray(0, definingPrefNames[1]);
        String complyingPrefNames[] = {
                "ComplyingTraceReportTable_ColumnPreferences", "ComplyingTraceReportTable_ColumnWidthPreferences"
        };
        compRptColNames = preferenceService.getStringArray(0, complyingPrefNames[0]);
        compRptColWid = preferenceService.getStringArray(0, complyingPrefNames[1]);
        // Configuration attachment lines are swapped for their underlying components inside the
        // caller's own array. If one conversion throws, the error is shown and the loop stops, so
        // later entries stay unconverted.
        try
        {
            for (int i = 0; i < components.length; i++)
                if (components[i] instanceof TCComponentCfgAttachmentLine)
                    components[i] = ((TCComponentCfgAttachmentLine)components[i]).getUnderlyingComponent();

        }
        catch (TCException exception)
        {
            MessageBox.post(exception);
        }
        // The stored inputs are the same array instance the caller passed, now holding the
        // converted entries.
        selectedComponents = components;
        report = reportVectors;
        // initialize must run last because it needs the session, controller, column preferences
        // and desktop set above.
        desktop = AIFUtility.getActiveDesktop();
        initialize(reportVectors, selectedComponents);
    }

    /**
     * The frame is stored only after initialize has run, so it is null while the UI is built;
     * handleErrors and refreshWindow fill it from the desktop when it is still null.
     */
    public TraceabilityReportPanel(TCSession tcSession, Vector reportVectors[], TCComponent components[], Frame parentFrame)
    {
        this(tcSession, reportVectors, components);
        frame = parentFrame;
    }

    /**
     * Adds childInfo under parentLine, then walks the child's own children from sourceTable depth
     * first. createdLines reuses a line already made for the same info, and visitedLines records
     * each parent passed, so a grandchild whose object was already a parent on this walk is tested
     * as a possible loop. A real loop ends in one leaf line; a repeat that is not a loop is
     * expanded again through createSubTree with fresh tables.
     */
    @SuppressWarnings("unchecked")
    private void createNodeHierarchy(AIFTreeLine parentLine, DataManagement.ObjectInfoLegacy parentInfo,
            DataManagement.ObjectInfoLegacy childInfo, Hashtable visitedLines, Hashtable createdLines, Hashtable sourceTable,
            int reportType)
    {
        // A null child adds nothing and ends that branch of the recursion.
        if (childInfo == null)
            return;
        AIFTreeLine childLine = (AIFTreeLine)createdLines.get(childInfo);
        if (childLine == null)
        {
            // The parent's context is the default; when the parent is a relation and its line is
            // known, the context of the line above that relation is used instead.
            String contextName = parentInfo.contextName;
            if (parentInfo.object instanceof TCComponentTcRelation)
            {
                TracelinkTreeLine relationLine = (TracelinkTreeLine)createdLines.get(parentInfo);
                if (relationLine != null)
                {
                    DataManagement.ObjectInfoLegacy relationParentInfo = ((TracelinkTreeLine)relationLine.getParent())
                            .getObjectInfo();
                    if (relationParentInfo != null)
                    {
                        contextName = relationParentInfo.contextName;
                    }
                }
            }
            // Complying trees pass the parent context as source and the child's as target;
            // defining trees swap them. Example: parent context P and child context C give source
            // P, target C for complying, and source C, target P for defining.
            if (reportType == TracelinkController.COMPLYING_TRACE_REPORT)
                childLine = createTLTreeLine(childInfo, contextName, childInfo.contextName);
            else
                childLine = createTLTreeLine(childInfo, childInfo.contextName, contextName);
            createdLines.put(childInfo, childLine);
        }
        // The child line is added even when it was reused from createdLines.
        parentLine.add(childLine);
        // The parent, not the child, is recorded as visited; a grandchild matching any recorded
        // parent object goes through the loop test below.
        visitedLines.put(parentInfo, parentLine);
        // getTLChildren returns an empty array rather than null when nothing matches, which simply
        // skips the loop.
        DataManagement.ObjectInfoLegacy grandChildren[] = getTLChildren(childInfo, sourceTable);
        if (grandChildren == null)
            return;
        for (int k = 0; k < grandChildren.length; k++)
        {
            DataManagement.ObjectInfoLegacy grandChild = grandChildren[k];
            // The lookup matches by object, so a hit means the grandchild's object was already a
            // parent earlier on this walk.
            DataManagement.ObjectInfoLegacy visitedInfo = getParentObject(visitedLines, grandChild.object);
            if (visitedInfo != null)
            {
                // The loop test runs on the non-relation end: the child itself when it is an
                // object, or the grandchild when the child is a relation and the grandchild is
                // not. When both are relations, circular stays false.
                boolean circular = false;
                if (!(childLine.getComponent() instanceof TCComponentTcRelation))
                    circular = checkCircularLink(childLine.getComponent(), childInfo, sourceTable, reportType);
                else
                if (!(grandChild.object instanceof TCComponentTcRelation))
                    circular = checkCircularLink(grandChild.object, visitedInfo, sourceTable, reportType);
                // A revisited relation is never drawn again: a confirmed loop ends the whole child
                // scan, otherwise only this grandchild is skipped.
                if (visitedInfo.object instanceof TCComponentTcRelation)
                {
                    if (circular)
                    {
                        return;
                    }
                    continue;
                }
                // For a confirmed loop, a leaf line for the revisited info is made with the same
                // context order as in the creation step, so the loop appears once instead of
                // recursing without end.
                AIFTreeLine circularLine = null;
                if (reportType == TracelinkController.COMPLYING_TRACE_REPORT)
                {
                    if (circular)
                    {
                        circularLine = createTLTreeLine(visitedInfo, parentInfo.contextName, visitedInfo.contextName);
                    }
                }
                else
                if (circular)
                {
                    circularLine = createTLTreeLine(visitedInfo, visitedInfo.contextName, parentInfo.contextName);
                }
                // Not a loop, just an object reached again by another path: it is expanded afresh
                // with new visited and created tables so this branch gets its own lines.
                if (!circular)
                {
                    createSubTree(childLine, childInfo, grandChild, sourceTable, reportType);
                }
                else
                if (circularLine != null)
                {
                    childLine.add(circularLine);
                }
            }
            else
            {
                // Unvisited grandchild: the walk continues depth first, sharing visitedLines and
                // createdLines.
                createNodeHierarchy(childLine, childInfo, grandChild, visitedLines, createdLines, sourceTable, reportType);
            }
        }

    }

    /**
     * Starts an independent walk below parentLine with empty visited and created tables, so no
     * line from the caller's walk is reused.
     */
    private void createSubTree(AIFTreeLine parentLine, DataManagement.ObjectInfoLegacy parentInfo,
            DataManagement.ObjectInfoLegacy childInfo, Hashtable sourceTable, int reportType)
    {
        createNodeHierarchy(parentLine, parentInfo, childInfo, new Hashtable(), new Hashtable(), sourceTable, reportType);
    }

    /**
     * Flattens every children array of the given indirect table into one vector in enumeration
     * order, keeping duplicates; a null table gives an empty vector and null arrays are skipped.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private Vector getRenderDataWithShowMode(Hashtable hashtable)
    {
        Vector vector = new Vector(1);
        if (hashtable == null)
            return vector;
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements())
        {
            DataManagement.ObjectInfoLegacy key = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
            DataManagement.ObjectInfoLegacy children[] = (DataManagement.ObjectInfoLegacy[])hashtable.get(key);
            if (children == null)
                continue;
            for (int k = 0; k < children.length; k++)
            {
                vector.addElement(children[k]);
            }

        }

        return vector;
    }

    /**
     * For each indirect child, finds the main-table entry for the same object and adds all of that
     * entry's children. Example: indirect R→[X] and main X→[Y,Z] give [Y,Z]. Either table being
     * null gives an empty vector.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private Vector getRenderDataWithoutShowMode(Hashtable hashtable, Hashtable indirectTable)
    {
        Vector vector = new Vector(1);
        if (indirectTable == null || hashtable == null)
            return vector;
        Enumeration enumeration = indirectTable.keys();
        while (enumeration.hasMoreElements())
        {
            DataManagement.ObjectInfoLegacy key = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
            DataManagement.ObjectInfoLegacy children[] = (DataManagement.ObjectInfoLegacy[])indirectTable.get(key);
            if (children == null)
                continue;
            for (int j = 0; j < children.length; j++)
            {
                DataManagement.ObjectInfoLegacy parentInfo = getParentObject(hashtable, children[j].object);
                if (parentInfo != null)
                {
                    DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren(parentInfo, hashtable);
                    for (int l = 0; l < tlChildren.length; l++)
                    {
                        vector.addElement(tlChildren[l]);
                    }

                }
            }

        }
        return vector;
    }

    /**
     * Collects the children of every key whose object is the same instance as objectInfo.object,
     * concatenated in enumeration order. Matching is by object, not by info key, so two infos for
     * one object pool their children. Never returns null; no match gives an empty array.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private DataManagement.ObjectInfoLegacy[] getTLChildren(DataManagement.ObjectInfoLegacy objectInfo, Hashtable hashtable)
    {
        List list = new ArrayList();
        for (Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements();)
        {
            Object key = enumeration.nextElement();
            if (((DataManagement.ObjectInfoLegacy)key).object == objectInfo.object)
            {
                DataManagement.ObjectInfoLegacy children[] = (DataManagement.ObjectInfoLegacy[])hashtable.get(key);
                for (int i = 0; i < children.length; i++)
                {
                    list.add(children[i]);
                }
            }
        }

        DataManagement.ObjectInfoLegacy result[] = new DataManagement.ObjectInfoLegacy[list.size()];
        for (int j = 0; j < list.size(); j++)
        {
            result[j] = (DataManagement.ObjectInfoLegacy)list.get(j);
        }

        return result;
    }

    /**
     * Collapses one relation level: each relation child is replaced by that relation's children in
     * hashtable, and non-relation children are dropped. Example: [R1, Obj, R2] with R1→[A] and
     * R2→[B,C] gives [A,B,C].
     */
    private DataManagement.ObjectInfoLegacy[] getChildrenWithoutTL(DataManagement.ObjectInfoLegacy children[],
            Hashtable hashtable)
    {
        Vector vector = new Vector(1);
        for (int j = 0; j < children.length; j++)
        {
            DataManagement.ObjectInfoLegacy child = children[j];
            if (!(child.object instanceof TCComponentTcRelation))
                continue;
            DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren(child, hashtable);
            if (tlChildren == null || tlChildren.length <= 0)
                continue;
            for (int l = 0; l < tlChildren.length; l++)
            {
                vector.add(tlChildren[l]);
            }

        }

        DataManagement.ObjectInfoLegacy result[] = new DataManagement.ObjectInfoLegacy[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            result[i] = (DataManagement.ObjectInfoLegacy)vector.get(i);
        }

        return result;
    }

    /**
     * Builds defining root line index from one report vector and publishes the defining render
     * data to the controller. Phases: index the indirect reports, build the full table merged with
     * indirect data, build the collapsed table, prefetch display properties, then grow the visible
     * tree and a full-table deletion tree from the root objects, with a fallback for roots found
     * only indirectly. Reads showTracelinkMode and overwrites the shared defining tables.
     */
    @SuppressWarnings({
            "unchecked", "rawtypes"
    })
    private void getDefiningRootNodeWithCompleteTree(Vector vector, int index)
    {
        // Must come before any createTLTreeLine call, since each line is stamped with the current
        // tree type.
        setTreeType(TracelinkController.DEFINING_TRACE_REPORT);
        // Only the indirect table is reset here; definingHashtable and definingTableWithoutTL are
        // replaced only when direct reports exist, and otherwise keep their values from the
        // previous call.
        DTNode[index] = null;
        indirectDefiningHashtable = null;
        DataManagement.ReportLegacy directReports[] = null;
        DataManagement.ReportLegacy indirectReports[] = null;
        TCComponent rootComponents[] = null;
        // Positions 0, 2 and 5 are read; a null vector leaves all three null and no tree is built
        // for this index.
        if (vector != null)
        {
            directReports = (DataManagement.ReportLegacy[])vector.get(0);
            indirectReports = (DataManagement.ReportLegacy[])vector.get(2);
            rootComponents = (TCComponent[])vector.get(5);
        }
        // Indirect parent to children is stored unmerged, because it is merged into the full table
        // below and also used alone on the fallback path.
        if (indirectReports != null && indirectReports.length > 0)
        {
            indirectDefiningHashtable = new Hashtable();
            for (int l = 0; l < indirectReports.length; l++)
            {
                DataManagement.ReportLegacy indirectReport = indirectReports[l];
                DataManagement.ObjectInfoLegacy parentInfo = indirectReport.parent;
                DataManagement.ObjectInfoLegacy children[] = getChildren(indirectReport);
                indirectDefiningHashtable.put(parentInfo, children);
            }

        }
        // Full table: direct children are merged with the indirect children of the same parent
        // object, and every other indirect entry is copied in as well. addObjectToHashTable keeps
        // one entry per object, the one with more children, so repeating the copy for each direct
        // report leaves a single entry.
        if (directReports != null && directReports.length > 0)
        {
            definingTableWithoutTL = new Hashtable();
            definingHashtable = new Hashtable();
            for (int k = 0; k < directReports.length; k++)
            {
                DataManagement.ReportLegacy directReport = directReports[k];
                DataManagement.ObjectInfoLegacy parentInfo = getParent(directReport);
                DataManagement.ObjectInfoLegacy children[] = getChildren(directReport);
                if (indirectDefiningHashtable != null)
                {
                    DataManagement.ObjectInfoLegacy indirectParent = getParentObject(indirectDefiningHashtable, parentInfo.object);
                    if (indirectParent != null)
                    {
                        DataManagement.ObjectInfoLegacy indirectChildren[] = getTLChildren(indirectParent, indirectDefiningHashtable);
                        children = controller.mergeDirectnIndirectChildren(children, indirectChildren);
                    }
                    Enumeration enumeration = indirectDefiningHashtable.keys();
                    while (enumeration.hasMoreElements())
                    {
                        DataManagement.ObjectInfoLegacy indirectKey = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
                        if (indirectKey == parentInfo || indirectKey.object == parentInfo.object)
                        {
                            continue;
                        }
                        DataManagement.ObjectInfoLegacy indirectChildren[] = getTLChildren(indirectKey, indirectDefiningHashtable);
                        addObjectToHashTable(definingHashtable, indirectKey, indirectChildren);
                    }
                }
                addObjectToHashTable(definingHashtable, parentInfo, children);
            }

            // Collapsed table: relation parents get no entry, and each object parent maps to the
            // objects its relation children point to, looked up in the full table, which must
            // therefore be complete first.
            for (int k = 0; k < directReports.length; k++)
            {
                DataManagement.ReportLegacy directReport = directReports[k];
                DataManagement.ObjectInfoLegacy parentInfo = directReport.parent;
                if (parentInfo.object instanceof TCComponentTcRelation)
                    continue;
                DataManagement.ObjectInfoLegacy childrenWithoutTL[] = getChildrenWithoutTL(getChildren(directReport), definingHashtable);
                // indirectReports is non-empty whenever indirectDefiningHashtable is set, so
                // iterating it here cannot hit a null array.
                if (indirectDefiningHashtable != null)
                {
                    DataManagement.ObjectInfoLegacy indirectParent = getParentObject(indirectDefiningHashtable, parentInfo.object);
                    if (indirectParent != null)
                    {
                        DataManagement.ObjectInfoLegacy indirectChildren[] = getChildrenWithoutTL(getTLChildren(indirectParent,
                                indirectDefiningHashtable), definingHashtable);
                        childrenWithoutTL = controller.mergeDirectnIndirectChildren(childrenWithoutTL, indirectChildren);
                    }
                    // Every indirect report with a different parent object also gets a collapsed
                    // entry; with replaceParent false each goes straight into the table under its
                    // own parent info.
                    for (int l = 0; l < indirectReports.length; l++)
                    {
                        DataManagement.ReportLegacy indirectReport = indirectReports[l];
                        DataManagement.ObjectInfoLegacy indirectParentInfo = getParent(indirectReport);
                        if (parentInfo == indirectParentInfo || parentInfo.object == indirectParentInfo.object)
                        {
                            continue;
                        }
                        boolean replaceParent = false;
                        TCComponent parentComponent = indirectParentInfo.object;
                        DataManagement.ObjectInfoLegacy indirectChildrenWithoutTL[] = getChildrenWithoutTL(getChildren(indirectReport), definingHashtable);
                        if (indirectDefiningHashtable != null)
                        {
                            DataManagement.ObjectInfoLegacy indirectParentObject = getParentObject(indirectDefiningHashtable,
                                    indirectParentInfo.object);
                            if (indirectParentObject != null)
                            {
                                DataManagement.ObjectInfoLegacy nestedChildren[] = getChildrenWithoutTL(new DataManagement.ObjectInfoLegacy[] {
                                        indirectParentObject
                                }, definingHashtable);
                                indirectChildrenWithoutTL = controller.mergeDirectnIndirectChildren(indirectChildrenWithoutTL, nestedChildren);
                            }
                        }
                        if (!replaceParent)
                        {
                            addObjectToHashTable(definingTableWithoutTL, indirectParentInfo, indirectChildrenWithoutTL);
                            continue;
                        }
                        DataManagement.ObjectInfoLegacy existingParent = getParentObject(definingTableWithoutTL, parentComponent);
                        if (existingParent != null)
                        {
                            DataManagement.ObjectInfoLegacy existingChildren[] = getTLChildren(existingParent, definingTableWithoutTL);
                            if (existingChildren != null && existingChildren.length > 0)
                            {
                                DataManagement.ObjectInfoLegacy combined[] = new DataManagement.ObjectInfoLegacy[existingChildren.length
                                        + childrenWithoutTL.length];
                                for (int m = 0; m < existingChildren.length; m++)
                                {
                                    combined[m] = existingChildren[m];
                                }

                                for (int m = 0; m < childrenWithoutTL.length; m++)
                                {
                                    combined[existingChildren.length + m] = childrenWithoutTL[m];
                                }

                                indirectChildrenWithoutTL = combined;
                            }
                        }
                        else
                        {
                            existingParent = new DataManagement.ObjectInfoLegacy();
                            existingParent.object = parentComponent;
                        }
                        addObjectToHashTable(definingTableWithoutTL, existingParent, indirectChildrenWithoutTL);
                    }

                }
                // The direct parent's own entry is added last; an existing entry for the same
                // object with more children is kept instead.
                addObjectToHashTable(definingTableWithoutTL, parentInfo, childrenWithoutTL);
            }

            // Without roots there is nothing to draw, and the method returns before the
            // controller's render data is updated.
            if (rootComponents == null || rootComponents.length < 1)
                return;
            // Gathers each parent and child object of the direct reports once, for the bulk
            // property fetch below.
            HashSet componentSet = new HashSet();
            for (int k = 0; k < directReports.length; k++)
            {
                DataManagement.ReportLegacy directReport = directReports[k];
                componentSet.add(getParent(directReport).object);
                DataManagement.ObjectInfoLegacy children[] = getChildren(directReport);
                for (int l = 0; l < children.length; l++)
                {
                    componentSet.add(children[l].object);
                }

            }

            if (componentSet.size() > 0)
            {
                Iterator iterator = componentSet.iterator();
                while (iterator.hasNext())
                {
                    TCComponent component = (TCComponent)iterator.next();
                    // column names are taken from the first real object; one bulk property load follows
                    if (component != null && !(component instanceof TCComponentTraceLink))
                    {
                        // Column names depend on the tree type set at the top and on one sample
                        // component; the loop breaks after the first usable sample whether or not
                        // names were found.
                        String columnNames[] = TracelinkTreeLine.getColumnNames(getTreeType(), component);
                        if (columnNames != null)
                        {
                            DataManagementService dataManagementService = DataManagementService.getService(session);
                            // One service call loads those columns for all gathered objects, trace
                            // links included, before any line is created.
                            dataManagementService.getProperties((TCComponent[])componentSet.toArray(new TCComponent[componentSet.size()]), columnNames);
                        }
                        break;
                    }
                }
            }
            // The full table, with relation levels, is shown when showTracelinkMode is false; the
            // collapsed table hides them.
            Hashtable sourceTable = null;
            if (!showTracelinkMode)
                sourceTable = definingHashtable;
            else
                sourceTable = definingTableWithoutTL;
            // Only roots present as keys of the chosen table are returned, in root order; roots
            // without an entry are dropped.
            DataManagement.ObjectInfoLegacy rootInfos[] = getParentObject(sourceTable, rootComponents);
            if (rootInfos != null && rootInfos.length > 0)
            {
                // The visible root line uses the first root's info, while the children of all
                // found roots are gathered under it.
                AIFTreeLine rootLine = createTLTreeLine(rootInfos[0], null, null);
                Vector tempLines = new Vector(1);
                // Each root child is grown on its own temporary line with fresh visited and
                // created tables, so an object shared by two branches is drawn in both.
                for (int k = 0; k < rootInfos.length; k++)
                {
                    DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren(rootInfos[k], sourceTable);
                    for (int l = 0; l < tlChildren.length; l++)
                    {
                        DataManagement.ObjectInfoLegacy child = tlChildren[l];
                        Hashtable visitedLines = new Hashtable();
                        Hashtable createdLines = new Hashtable();
                        AIFTreeLine tempLine = createTLTreeLine(rootInfos[k], null, null);
                        createNodeHierarchy(tempLine, rootInfos[k], child, visitedLines, createdLines, sourceTable,
                                TracelinkController.DEFINING_TRACE_REPORT);
                        tempLines.add(tempLine);
                    }

                }

                // Moves the grown branches from the temporary lines under the real root. The loop
                // keeps taking child 0 and relies on add detaching it from the temporary line,
                // otherwise the child count would never drop.
                for (int k = 0; k < tempLines.size(); k++)
                {
                    AIFTreeLine tempLine = (AIFTreeLine)tempLines.get(k);
                    while (tempLine.getChildCount() != 0)
                    {
                        rootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                    }
                }

                // Deletion tree: the same walk over the full definingHashtable, but only for the
                // first root, so relation lines exist even when the display hides them.
                DTNode[index] = rootLine;
                AIFTreeLine deleteRootLine = createTLTreeLine(rootInfos[0], null, null);
                DataManagement.ObjectInfoLegacy deleteChildren[] = getTLChildren(rootInfos[0], definingHashtable);
                Vector deleteTempLines = new Vector(1);
                for (int k = 0; k < deleteChildren.length; k++)
                {
                    DataManagement.ObjectInfoLegacy child = deleteChildren[k];
                    Hashtable visitedLines = new Hashtable();
                    Hashtable createdLines = new Hashtable();
                    AIFTreeLine tempLine = createTLTreeLine(rootInfos[0], null, null);
                    createNodeHierarchy(tempLine, rootInfos[0], child, visitedLines, createdLines, definingHashtable,
                            TracelinkController.DEFINING_TRACE_REPORT);
                    deleteTempLines.add(tempLine);
                }

                for (int k = 0; k < deleteTempLines.size(); k++)
                {
                    AIFTreeLine tempLine = (AIFTreeLine)deleteTempLines.get(k);
                    while (tempLine.getChildCount() != 0)
                    {
                        deleteRootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                    }
                }

                // The deletion table is never shown; deleteTracelink only calls findNode on it.
                dTTMForDelete[index] = new AIFTreeTableModel(deleteRootLine);
                dTTForDelete[index] = new AIFTreeTable(dTTMForDelete[index]);
            }
            else
            if (indirectDefiningHashtable != null)
            {
                Vector indirectChildInfos = new Vector(1);
                DataManagement.ObjectInfoLegacy indirectRootInfos[] = getParentObject(indirectDefiningHashtable, rootComponents);
                // An empty lookup makes rootLine null, and the null check further down then skips
                // building this index.
                AIFTreeLine rootLine = createTLTreeLine(indirectRootInfos.length > 0 ? indirectRootInfos[0] : null, null, null);
                Hashtable indirectSourceTable;
                // With relation lines shown, indirect entries are written straight into
                // definingHashtable, which becomes the source; the shared full table is changed in
                // place.
                if (!showTracelinkMode)
                {
                    indirectSourceTable = definingHashtable;
                    Enumeration enumeration = indirectDefiningHashtable.keys();
                    while (enumeration.hasMoreElements())
                    {
                        DataManagement.ObjectInfoLegacy indirectKey = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
                        indirectSourceTable.put(indirectKey, getTLChildren(indirectKey, indirectDefiningHashtable));
                    }

                }
                else
                {
                    // With relation lines hidden, every indirect child is listed first so relation
                    // parents that are themselves indirect children can be recognised.
                    Enumeration enumeration = indirectDefiningHashtable.keys();
                    while (enumeration.hasMoreElements())
                    {
                        DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren((DataManagement.ObjectInfoLegacy)enumeration.nextElement(),
                                indirectDefiningHashtable);
                        for (int l = 0; l < tlChildren.length; l++)
                        {
                            indirectChildInfos.addElement(tlChildren[l]);
                        }

                    }

                    for (int k = 0; k < indirectReports.length; k++)
                    {
                        DataManagement.ReportLegacy indirectReport = indirectReports[k];
                        DataManagement.ObjectInfoLegacy parentInfo = getParent(indirectReport);
                        boolean replaceParent = false;
                        TCComponent parentComponent = parentInfo.object;
                        // A relation parent is kept only when it is among the indirect children;
                        // its collapsed children are then filed under the first root, merged with
                        // any entry that root already has.
                        if (parentInfo.object instanceof TCComponentTcRelation)
                        {
                            if (!isCompExistsInVector(indirectChildInfos, parentInfo.object))
                            {
                                continue;
                            }
                            parentComponent = rootComponents[0];
                            replaceParent = true;
                        }
                        // Collapsed children come from the full table, so a relation child without
                        // a full-table entry contributes nothing.
                        DataManagement.ObjectInfoLegacy childrenWithoutTL[] = getChildrenWithoutTL(getChildren(indirectReport), definingHashtable);
                        if (indirectDefiningHashtable != null)
                        {
                            DataManagement.ObjectInfoLegacy indirectParent = getParentObject(indirectDefiningHashtable, parentInfo.object);
                            if (indirectParent != null)
                            {
                                DataManagement.ObjectInfoLegacy nestedChildren[] = getChildrenWithoutTL(new DataManagement.ObjectInfoLegacy[] {
                                        indirectParent
                                }, definingHashtable);
                                childrenWithoutTL = controller.mergeDirectnIndirectChildren(childrenWithoutTL, nestedChildren);
                            }
                        }
                        // Merge example: the root already maps to [A] and this report yields [B],
                        // so [A,B] is stored under the existing info. Unlike addObjectToHashTable,
                        // put here overwrites regardless of child counts.
                        if (replaceParent)
                        {
                            DataManagement.ObjectInfoLegacy existingParent = getParentObject(definingTableWithoutTL, parentComponent);
                            if (existingParent != null)
                            {
                                DataManagement.ObjectInfoLegacy existingChildren[] = getTLChildren(existingParent, definingTableWithoutTL);
                                if (existingChildren != null && existingChildren.length > 0)
                                {
                                    DataManagement.ObjectInfoLegacy combined[] = new DataManagement.ObjectInfoLegacy[existingChildren.length
                                            + childrenWithoutTL.length];
                                    for (int m = 0; m < existingChildren.length; m++)
                                    {
                                        combined[m] = existingChildren[m];
                                    }

                                    for (int m = 0; m < childrenWithoutTL.length; m++)
                                    {
                                        combined[existingChildren.length + m] = childrenWithoutTL[m];
                                    }

                                    childrenWithoutTL = combined;
                                }
                            }
                            else
                            {
                                existingParent = new DataManagement.ObjectInfoLegacy();
                                existingParent.object = parentComponent;
                            }
                            definingTableWithoutTL.put(existingParent, childrenWithoutTL);
                        }
                        else
                        {
                            definingTableWithoutTL.put(parentInfo, childrenWithoutTL);
                        }
                    }

                    indirectSourceTable = definingTableWithoutTL;
                }
                // Only the first root is grown in this fallback, from the source table chosen
                // above.
                DataManagement.ObjectInfoLegacy indirectRoot = getParentObject(indirectDefiningHashtable, rootComponents[0]);
                if (indirectRoot != null && rootLine != null)
                {
                    DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren(indirectRoot, indirectSourceTable);
                    Vector tempLines = new Vector(1);
                    for (int k = 0; k < tlChildren.length; k++)
                    {
                        DataManagement.ObjectInfoLegacy child = tlChildren[k];
                        Hashtable visitedLines = new Hashtable();
                        Hashtable createdLines = new Hashtable();
                        AIFTreeLine tempLine = createTLTreeLine(indirectRoot, null, null);
                        createNodeHierarchy(tempLine, indirectRoot, child, visitedLines, createdLines, indirectSourceTable,
                                TracelinkController.DEFINING_TRACE_REPORT);
                        tempLines.add(tempLine);
                    }

                    for (int k = 0; k < tempLines.size(); k++)
                    {
                        AIFTreeLine tempLine = (AIFTreeLine)tempLines.get(k);
                        while (tempLine.getChildCount() != 0)
                        {
                            rootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                        }
                    }

                    DTNode[index] = rootLine;
                    // This deletion tree takes its top children from the indirect table but grows
                    // them through the full definingHashtable.
                    AIFTreeLine deleteRootLine = createTLTreeLine(indirectRoot, null, null);
                    DataManagement.ObjectInfoLegacy deleteChildren[] = getTLChildren(indirectRoot, indirectDefiningHashtable);
                    Vector deleteTempLines = new Vector(1);
                    for (int k = 0; k < deleteChildren.length; k++)
                    {
                        DataManagement.ObjectInfoLegacy child = deleteChildren[k];
                        Hashtable visitedLines = new Hashtable();
                        Hashtable createdLines = new Hashtable();
                        AIFTreeLine tempLine = createTLTreeLine(indirectRoot, null, null);
                        createNodeHierarchy(tempLine, indirectRoot, child, visitedLines, createdLines, definingHashtable,
                                TracelinkController.DEFINING_TRACE_REPORT);
                        deleteTempLines.add(tempLine);
                    }

                    for (int k = 0; k < deleteTempLines.size(); k++)
                    {
                        AIFTreeLine tempLine = (AIFTreeLine)deleteTempLines.get(k);
                        while (tempLine.getChildCount() != 0)
                        {
                            deleteRootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                        }
                    }

                    dTTMForDelete[index] = new AIFTreeTableModel(deleteRootLine);
                    dTTForDelete[index] = new AIFTreeTable(dTTMForDelete[index]);
                }
            }
        }
        // Render data for the controller: all indirect children, and the full-table children of
        // objects that are indirect children. Computed even when no tree was built for this index.
        Vector renderDataWithShowMode = getRenderDataWithShowMode(indirectDefiningHashtable);
        Vector renderDataWithoutShowMode = getRenderDataWithoutShowMode(definingHashtable, indirectDefiningHashtable);
        controller.setDefiningRenderDataWithShowMode(renderDataWithShowMode);
        controller.setDefiningRenderDataWithoutShowMode(renderDataWithoutShowMode);
    }

    /**
     * Finds the key info for component. A map from each key's object gives a direct hit; otherwise
     * keys are scanned by instance and display object, with an appearance path node first turned
     * into its path item and an item revision also matching a key whose display object is its
     * item. Returns null when nothing matches; a key that throws during matching is skipped.
     */
    @SuppressWarnings("unchecked")
    private DataManagement.ObjectInfoLegacy getParentObject(Hashtable hashtable, TCComponent component)
    {
        // When several keys share one object, the last one enumerated owns the map slot.
        Map map = new HashMap(0);
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements())
        {
            DataManagement.ObjectInfoLegacy key = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
            if (key.object != null)
            {
                map.put(key.object, key);
            }
        }
        DataManagement.ObjectInfoLegacy found = (DataManagement.ObjectInfoLegacy)map.get(component);
        if (found != null)
            return found;
        enumeration = hashtable.keys();
        while (enumeration.hasMoreElements())
        {
            try
            {
                DataManagement.ObjectInfoLegacy key = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
                // The conversion happens on the first scanned key and then sticks, since component
                // is overwritten; every later key is compared with the path item.
                if (component instanceof TCComponentMEAppearancePathNode)
                    component = ((TCComponentMEAppearancePathNode)component).getPathNodeItem(null);
                if (key.object == component || key.displayObj == component)
                {
                    return key;
                }
                // Example: component is a revision of item A and a key displays item A; getItem
                // returns A, the same instance as the display object, so that key is returned.
                TCComponent matchComponent = null;
                if (component instanceof TCComponentItemRevision && key.displayObj != null)
                    if (key.displayObj instanceof TCComponentItemRevision)
                        matchComponent = component;
                    else
                    if (key.displayObj instanceof TCComponentItem)
                        matchComponent = ((TCComponentItemRevision)component).getItem();
                if (matchComponent != null && matchComponent == key.displayObj)
                {
                    return key;
                }
            }
            catch (TCException exception) { }
        }
        return null;
    }

    /**
     * Batch form: the map is built once, then each component is resolved as in the single lookup
     * but without the path node conversion. Only matches are returned, in input order, so the
     * result can be shorter than components and is never null.
     */
    @SuppressWarnings("unchecked")
    private DataManagement.ObjectInfoLegacy[] getParentObject(Hashtable hashtable, TCComponent components[])
    {
        Map map = new HashMap(0);
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements())
        {
            DataManagement.ObjectInfoLegacy key = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
            if (key.object != null)
            {
                map.put(key.object, key);
            }
        }
        List list = new ArrayList();
        for (int i = 0; i < components.length; i++)
        {
            DataManagement.ObjectInfoLegacy found = (DataManagement.ObjectInfoLegacy)map.get(components[i]);
            if (found == null)
            {
                Enumeration keys = hashtable.keys();
                boolean matched = false;
                DataManagement.ObjectInfoLegacy key = null;
                while (keys.hasMoreElements())
                {
                    try
                    {
                        key = (DataManagement.ObjectInfoLegacy)keys.nextElement();
                        // The scan stops at the first key matching by instance, display object or
                        // item of a revision; keys that throw are skipped and the scan goes on.
                        if (key.object != components[i] && key.displayObj != components[i])
                        {
                            TCComponent matchComponent = null;
                            if (components[i] instanceof TCComponentItemRevision && key.displayObj != null)
                                if (key.displayObj instanceof TCComponentItemRevision)
                                    matchComponent = components[i];
                                else
                                if (key.displayObj instanceof TCComponentItem)
                                    matchComponent = ((TCComponentItemRevision)components[i]).getItem();
                            if (matchComponent == null || key.displayObj != matchComponent)
                                continue;
                            matched = true;
                        }
                        else
                        {
                            matched = true;
                        }
                    }
                    catch (TCException exception)
                    {
                        continue;
                    }
                    break;
                }
                if (matched)
                {
                    list.add(key);
                }
            }
            else
            {
                list.add(found);
            }
        }

        DataManagement.ObjectInfoLegacy result[] = new DataManagement.ObjectInfoLegacy[list.size()];
        list.toArray(result);
        return result;
    }

    /**
     * Instance test over info objects; entries holding appearance path nodes never match.
     */
    @SuppressWarnings("rawtypes")
    private boolean isCompExistsInVector(Vector vector, TCComponent component)
    {
        for (int i = 0; i < vector.size(); i++)
        {
            DataManagement.ObjectInfoLegacy objectInfo = (DataManagement.ObjectInfoLegacy)vector.get(i);
            if (!(objectInfo.object instanceof TCComponentMEAppearancePathNode) && objectInfo.object == component)
                return true;
        }

        return false;
    }

    /**
     * Complying counterpart of the defining builder: reads positions 1, 3 and 5 and fills
     * complyingHashtable, complyingTableWithoutTL, CTNode and the complying deletion tree through
     * the same phases. Unlike the defining builder it resets all three complying tables first, so
     * a vector without direct reports leaves them null.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    private void getComplyingRootNodeWithCompleteTree(Vector vector, int index)
    {
        setTreeType(TracelinkController.COMPLYING_TRACE_REPORT);
        CTNode[index] = null;
        DataManagement.ReportLegacy directReports[] = null;
        DataManagement.ReportLegacy indirectReports[] = null;
        TCComponent rootComponents[] = null;
        complyingHashtable = null;
        complyingTableWithoutTL = null;
        indirectComplyingHashtable = null;
        // Positions 1, 3 and 5 hold the direct complying reports, the indirect complying reports
        // and the roots.
        if (vector != null)
        {
            directReports = (DataManagement.ReportLegacy[])vector.get(1);
            indirectReports = (DataManagement.ReportLegacy[])vector.get(3);
            rootComponents = (TCComponent[])vector.get(5);
        }
        // Indirect complying parents map to their children unmerged, for the merge below and for
        // the fallback path.
        if (indirectReports != null && indirectReports.length > 0)
        {
            indirectComplyingHashtable = new Hashtable();
            for (int l = 0; l < indirectReports.length; l++)
            {
                DataManagement.ReportLegacy indirectReport = indirectReports[l];
                DataManagement.ObjectInfoLegacy parentInfo = getParent(indirectReport);
                DataManagement.ObjectInfoLegacy children[] = getChildren(indirectReport);
                indirectComplyingHashtable.put(parentInfo, children);
            }

        }
        if (directReports != null && directReports.length > 0)
        {
            // The full complying table is merged as on the defining side: indirect children of the
            // same parent object join the direct children, and other indirect entries are copied
            // in, keeping the larger entry per object.
            complyingHashtable = new Hashtable();
            complyingTableWithoutTL = new Hashtable();
            for (int k = 0; k < directReports.length; k++)
            {
                DataManagement.ReportLegacy directReport = directReports[k];
                DataManagement.ObjectInfoLegacy parentInfo = getParent(directReport);
                DataManagement.ObjectInfoLegacy children[] = getChildren(directReport);
                if (indirectComplyingHashtable != null)
                {
                    DataManagement.ObjectInfoLegacy indirectParent = getParentObject(indirectComplyingHashtable, parentInfo.object);
                    if (indirectParent != null)
                    {
                        DataManagement.ObjectInfoLegacy indirectChildren[] = getTLChildren(indirectParent, indirectComplyingHashtable);
                        children = controller.mergeDirectnIndirectChildren(children, indirectChildren);
                    }
                    Enumeration enumeration = indirectComplyingHashtable.keys();
                    while (enumeration.hasMoreElements())
                    {
                        DataManagement.ObjectInfoLegacy indirectKey = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
                        if (indirectKey == parentInfo || indirectKey.object == parentInfo.object)
                        {
                            continue;
                        }
                        DataManagement.ObjectInfoLegacy indirectChildren[] = getTLChildren(indirectKey, indirectComplyingHashtable);
                        addObjectToHashTable(complyingHashtable, indirectKey, indirectChildren);
                    }
                }
                addObjectToHashTable(complyingHashtable, parentInfo, children);
            }

            // Collapsed complying table, built from the finished full table; relation parents get
            // no entry of their own.
            for (int k = 0; k < directReports.length; k++)
            {
                DataManagement.ReportLegacy directReport = directReports[k];
                DataManagement.ObjectInfoLegacy parentInfo = getParent(directReport);
                if (parentInfo.object instanceof TCComponentTcRelation)
                    continue;
                DataManagement.ObjectInfoLegacy childrenWithoutTL[] = getChildrenWithoutTL(getChildren(directReport), complyingHashtable);
                if (indirectComplyingHashtable != null)
                {
                    DataManagement.ObjectInfoLegacy indirectParent = getParentObject(indirectComplyingHashtable, parentInfo.object);
                    if (indirectParent != null)
                    {
                        DataManagement.ObjectInfoLegacy indirectChildren[] = getChildrenWithoutTL(getTLChildren(indirectParent,
                                indirectComplyingHashtable), complyingHashtable);
                        childrenWithoutTL = controller.mergeDirectnIndirectChildren(childrenWithoutTL, indirectChildren);
                    }
                    // Reached only when the indirect table exists, so indirectReports is non-empty
                    // here.
                    for (int l = 0; l < indirectReports.length; l++)
                    {
                        DataManagement.ReportLegacy indirectReport = indirectReports[l];
                        DataManagement.ObjectInfoLegacy indirectParentInfo = getParent(indirectReport);
                        if (parentInfo == indirectParentInfo || parentInfo.object == indirectParentInfo.object)
                        {
                            continue;
                        }
                        boolean replaceParent = false;
                        TCComponent parentComponent = indirectParentInfo.object;
                        DataManagement.ObjectInfoLegacy indirectChildrenWithoutTL[] = getChildrenWithoutTL(getChildren(indirectReport), complyingHashtable);
                        if (indirectComplyingHashtable != null)
                        {
                            DataManagement.ObjectInfoLegacy indirectParentObject = getParentObject(indirectComplyingHashtable,
                                    indirectParentInfo.object);
                            if (indirectParentObject != null)
                            {
                                DataManagement.ObjectInfoLegacy nestedChildren[] = getChildrenWithoutTL(new DataManagement.ObjectInfoLegacy[] {
                                        indirectParentObject
                                }, complyingHashtable);
                                indirectChildrenWithoutTL = controller.mergeDirectnIndirectChildren(indirectChildrenWithoutTL, nestedChildren);
                            }
                        }
                        if (!replaceParent)
                        {
                            addObjectToHashTable(complyingTableWithoutTL, indirectParentInfo, indirectChildrenWithoutTL);
                            continue;
                        }
                        DataManagement.ObjectInfoLegacy existingParent = getParentObject(complyingTableWithoutTL, parentComponent);
                        if (existingParent != null)
                        {
                            DataManagement.ObjectInfoLegacy existingChildren[] = getTLChildren(existingParent, complyingTableWithoutTL);
                            if (existingChildren != null && existingChildren.length > 0)
                            {
                                DataManagement.ObjectInfoLegacy combined[] = new DataManagement.ObjectInfoLegacy[existingChildren.length
                                        + indirectChildrenWithoutTL.length];
                                for (int m = 0; m < existingChildren.length; m++)
                                {
                                    combined[m] = existingChildren[m];
                                }

                                for (int m = 0; m < indirectChildrenWithoutTL.length; m++)
                                {
                                    combined[existingChildren.length + m] = indirectChildrenWithoutTL[m];
                                }

                                indirectChildrenWithoutTL = combined;
                            }
                        }
                        else
                        {
                            existingParent = new DataManagement.ObjectInfoLegacy();
                            existingParent.object = parentComponent;
                        }
                        addObjectToHashTable(complyingTableWithoutTL, existingParent, indirectChildrenWithoutTL);
                    }

                }
                addObjectToHashTable(complyingTableWithoutTL, parentInfo, childrenWithoutTL);
            }

            // No roots: the method returns before the complying render data is updated.
            if (rootComponents == null || rootComponents.length < 1)
                return;
            HashSet componentSet = new HashSet();
            for (int k = 0; k < directReports.length; k++)
            {
                DataManagement.ReportLegacy directReport = directReports[k];
                componentSet.add(getParent(directReport).object);
                DataManagement.ObjectInfoLegacy children[] = getChildren(directReport);
                for (int l = 0; l < children.length; l++)
                {
                    componentSet.add(children[l].object);
                }

            }

            if (componentSet.size() > 0)
            {
                Iterator iterator = componentSet.iterator();
                while (iterator.hasNext())
                {
                    TCComponent component = (TCComponent)iterator.next();
                    // column names are taken from the first real object; one bulk property load follows
                    if (component != null && !(component instanceof TCComponentTraceLink))
                    {
                        String columnNames[] = TracelinkTreeLine.getColumnNames(getTreeType(), component);
                        if (columnNames != null)
                        {
                            DataManagementService dataManagementService = DataManagementService.getService(session);
                            dataManagementService.getProperties((TCComponent[])componentSet.toArray(new TCComponent[componentSet.size()]), columnNames);
                        }
                        break;
                    }
                }
            }
            // Source for display: the full table with relation levels, or the collapsed table when
            // showTracelinkMode is true.
            Hashtable sourceTable = null;
            if (!showTracelinkMode)
                sourceTable = complyingHashtable;
            else
                sourceTable = complyingTableWithoutTL;
            DataManagement.ObjectInfoLegacy rootInfos[] = getParentObject(sourceTable, rootComponents);
            if (rootInfos != null && rootInfos.length > 0)
            {
                AIFTreeLine rootLine = createTLTreeLine(rootInfos[0], null, null);
                Vector tempLines = new Vector(1);
                // One temporary line per root child, each with its own visited and created tables;
                // the branches are moved under the single root afterwards.
                for (int k = 0; k < rootInfos.length; k++)
                {
                    DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren(rootInfos[k], sourceTable);
                    for (int l = 0; l < tlChildren.length; l++)
                    {
                        DataManagement.ObjectInfoLegacy child = tlChildren[l];
                        Hashtable visitedLines = new Hashtable();
                        Hashtable createdLines = new Hashtable();
                        AIFTreeLine tempLine = createTLTreeLine(rootInfos[k], null, null);
                        createNodeHierarchy(tempLine, rootInfos[k], child, visitedLines, createdLines, sourceTable,
                                TracelinkController.COMPLYING_TRACE_REPORT);
                        tempLines.add(tempLine);
                    }

                }

                for (int k = 0; k < tempLines.size(); k++)
                {
                    AIFTreeLine tempLine = (AIFTreeLine)tempLines.get(k);
                    while (tempLine.getChildCount() != 0)
                    {
                        rootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                    }
                }

                // Complying deletion tree, grown from complyingHashtable for the first root only.
                CTNode[index] = rootLine;
                AIFTreeLine deleteRootLine = createTLTreeLine(rootInfos[0], null, null);
                DataManagement.ObjectInfoLegacy deleteChildren[] = getTLChildren(rootInfos[0], complyingHashtable);
                Vector deleteTempLines = new Vector(1);
                for (int k = 0; k < deleteChildren.length; k++)
                {
                    DataManagement.ObjectInfoLegacy child = deleteChildren[k];
                    Hashtable visitedLines = new Hashtable();
                    Hashtable createdLines = new Hashtable();
                    AIFTreeLine tempLine = createTLTreeLine(rootInfos[0], null, null);
                    createNodeHierarchy(tempLine, rootInfos[0], child, visitedLines, createdLines, complyingHashtable,
                            TracelinkController.COMPLYING_TRACE_REPORT);
                    deleteTempLines.add(tempLine);
                }

                for (int k = 0; k < deleteTempLines.size(); k++)
                {
                    AIFTreeLine tempLine = (AIFTreeLine)deleteTempLines.get(k);
                    while (tempLine.getChildCount() != 0)
                    {
                        deleteRootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                    }
                }

                cTTMForDelete[index] = new AIFTreeTableModel(deleteRootLine);
                cTTForDelete[index] = new AIFTreeTable(cTTMForDelete[index]);
            }
            else
            if (indirectComplyingHashtable != null)
            {
                Vector indirectChildInfos = new Vector(1);
                DataManagement.ObjectInfoLegacy indirectRootInfos[] = getParentObject(indirectComplyingHashtable, rootComponents);
                AIFTreeLine rootLine = createTLTreeLine(indirectRootInfos.length > 0 ? indirectRootInfos[0] : null, null, null);
                Hashtable indirectSourceTable;
                if (!showTracelinkMode)
                {
                    // Indirect entries are put into complyingHashtable itself, replacing any entry
                    // with an equal key.
                    indirectSourceTable = complyingHashtable;
                    Enumeration enumeration = indirectComplyingHashtable.keys();
                    while (enumeration.hasMoreElements())
                    {
                        DataManagement.ObjectInfoLegacy indirectKey = (DataManagement.ObjectInfoLegacy)enumeration.nextElement();
                        indirectSourceTable.put(indirectKey, getTLChildren(indirectKey, indirectComplyingHashtable));
                    }

                }
                else
                {
                    Enumeration enumeration = indirectComplyingHashtable.keys();
                    while (enumeration.hasMoreElements())
                    {
                        DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren((DataManagement.ObjectInfoLegacy)enumeration.nextElement(),
                                indirectComplyingHashtable);
                        for (int l = 0; l < tlChildren.length; l++)
                        {
                            indirectChildInfos.addElement(tlChildren[l]);
                        }

                    }

                    for (int k = 0; k < indirectReports.length; k++)
                    {
                        DataManagement.ReportLegacy indirectReport = indirectReports[k];
                        DataManagement.ObjectInfoLegacy parentInfo = getParent(indirectReport);
                        boolean replaceParent = false;
                        TCComponent parentComponent = parentInfo.object;
                        // Relation parents missing from the indirect child list are dropped; the
                        // rest are attached to the first root's entry.
                        if (parentInfo.object instanceof TCComponentTcRelation)
                        {
                            if (!isCompExistsInVector(indirectChildInfos, parentComponent))
                            {
                                continue;
                            }
                            parentComponent = rootComponents[0];
                            replaceParent = true;
                        }
                        DataManagement.ObjectInfoLegacy childrenWithoutTL[] = getChildrenWithoutTL(getChildren(indirectReport), complyingHashtable);
                        if (indirectComplyingHashtable != null)
                        {
                            DataManagement.ObjectInfoLegacy indirectParent = getParentObject(indirectComplyingHashtable, parentInfo.object);
                            if (indirectParent != null)
                            {
                                DataManagement.ObjectInfoLegacy nestedChildren[] = getChildrenWithoutTL(new DataManagement.ObjectInfoLegacy[] {
                                        indirectParent
                                }, complyingHashtable);
                                childrenWithoutTL = controller.mergeDirectnIndirectChildren(childrenWithoutTL, nestedChildren);
                            }
                        }
                        if (replaceParent)
                        {
                            DataManagement.ObjectInfoLegacy existingParent = getParentObject(complyingTableWithoutTL, parentComponent);
                            if (existingParent != null)
                            {
                                DataManagement.ObjectInfoLegacy existingChildren[] = getTLChildren(existingParent, complyingTableWithoutTL);
                                if (existingChildren != null && existingChildren.length > 0)
                                {
                                    DataManagement.ObjectInfoLegacy combined[] = new DataManagement.ObjectInfoLegacy[existingChildren.length
                                            + childrenWithoutTL.length];
                                    for (int m = 0; m < existingChildren.length; m++)
                                    {
                                        combined[m] = existingChildren[m];
                                    }

                                    for (int m = 0; m < childrenWithoutTL.length; m++)
                                    {
                                        combined[existingChildren.length + m] = childrenWithoutTL[m];
                                    }

                                    childrenWithoutTL = combined;
                                }
                            }
                            else
                            {
                                existingParent = new DataManagement.ObjectInfoLegacy();
                                existingParent.object = parentComponent;
                            }
                            complyingTableWithoutTL.put(existingParent, childrenWithoutTL);
                        }
                        else
                        {
                            complyingTableWithoutTL.put(parentInfo, childrenWithoutTL);
                        }
                    }

                    indirectSourceTable = complyingTableWithoutTL;
                }
                // Grows the tree from the first root's indirect entry, using the source chosen
                // above.
                DataManagement.ObjectInfoLegacy indirectRoot = getParentObject(indirectComplyingHashtable, rootComponents[0]);
                if (indirectRoot != null && rootLine != null)
                {
                    DataManagement.ObjectInfoLegacy tlChildren[] = getTLChildren(indirectRoot, indirectSourceTable);
                    Vector tempLines = new Vector(1);
                    for (int k = 0; k < tlChildren.length; k++)
                    {
                        DataManagement.ObjectInfoLegacy child = tlChildren[k];
                        Hashtable visitedLines = new Hashtable();
                        Hashtable createdLines = new Hashtable();
                        AIFTreeLine tempLine = createTLTreeLine(indirectRoot, null, null);
                        createNodeHierarchy(tempLine, indirectRoot, child, visitedLines, createdLines, indirectSourceTable,
                                TracelinkController.COMPLYING_TRACE_REPORT);
                        tempLines.add(tempLine);
                    }

                    for (int k = 0; k < tempLines.size(); k++)
                    {
                        AIFTreeLine tempLine = (AIFTreeLine)tempLines.get(k);
                        while (tempLine.getChildCount() != 0)
                        {
                            rootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                        }
                    }

                    CTNode[index] = rootLine;
                    AIFTreeLine deleteRootLine = createTLTreeLine(indirectRoot, null, null);
                    DataManagement.ObjectInfoLegacy deleteChildren[] = getTLChildren(indirectRoot, indirectComplyingHashtable);
                    Vector deleteTempLines = new Vector(1);
                    for (int k = 0; k < deleteChildren.length; k++)
                    {
                        DataManagement.ObjectInfoLegacy child = deleteChildren[k];
                        Hashtable visitedLines = new Hashtable();
                        Hashtable createdLines = new Hashtable();
                        AIFTreeLine tempLine = createTLTreeLine(indirectRoot, null, null);
                        createNodeHierarchy(tempLine, indirectRoot, child, visitedLines, createdLines, complyingHashtable,
                                TracelinkController.COMPLYING_TRACE_REPORT);
                        deleteTempLines.add(tempLine);
                    }

                    for (int k = 0; k < deleteTempLines.size(); k++)
                    {
                        AIFTreeLine tempLine = (AIFTreeLine)deleteTempLines.get(k);
                        while (tempLine.getChildCount() != 0)
                        {
                            deleteRootLine.add((AIFTreeLine)tempLine.getChildAt(0));
                        }
                    }

                    cTTMForDelete[index] = new AIFTreeTableModel(deleteRootLine);
                    cTTForDelete[index] = new AIFTreeTable(cTTMForDelete[index]);
                }
            }
        }
        // Complying render data are published whether or not a tree was built, unless the method
        // returned early for missing roots.
        Vector renderDataWithShowMode = getRenderDataWithShowMode(indirectComplyingHashtable);
        Vector renderDataWithoutShowMode = getRenderDataWithoutShowMode(complyingHashtable, indirectComplyingHashtable);
        controller.setComplyingRenderDataWithShowMode(renderDataWithShowMode);
        controller.setComplyingRenderDataWithoutShowMode(renderDataWithoutShowMode);
    }

    /**
     * Wraps an info in a TracelinkTreeLine stamped with the current tree type. The component a
     * line shows is the display object for an appearance path node, the underlying component for a
     * BOM line, and the object itself otherwise. Null info gives null; any failure is shown in a
     * message box and leaves null or a line without context names.
     */
    private AIFTreeLine createTLTreeLine(DataManagement.ObjectInfoLegacy objectInfo, String sourceContextName, String targetContextName)
    {
        TracelinkTreeLine treeLine = null;
        try
        {
            int currentTreeType = getTreeType();
            if (objectInfo == null)
                return null;
            if (objectInfo.object instanceof TCComponentMEAppearancePathNode)
                treeLine = new TracelinkTreeLine(objectInfo, objectInfo.displayObj, currentTreeType);
            else
            if (objectInfo.object instanceof TCComponentBOMLine)
                treeLine = new TracelinkTreeLine(objectInfo, ((TCComponentBOMLine)objectInfo.object).getUnderlyingComponent(), currentTreeType);
            else
                treeLine = new TracelinkTreeLine(objectInfo, objectInfo.object, currentTreeType);
            treeLine.setSourceContextName(sourceContextName);
            treeLine.setTargetContextName(targetContextName);
        }
        catch (Exception exception)
        {
            MessageBox.post(exception);
        }
        return treeLine;
    }

    /**
     * Builds the whole panel once: trees for the current report type, scroll panes or a split
     * pane, the toolbar with its actions, and the vertical layout. Report type, mode and node
     * arrays must be set before tables are made, and the tables must exist before their selection
     * colours are read.
     */
    @SuppressWarnings({
            "unused", "serial"
    })
    public void initialize(Vector reportVectors[], TCComponent components[])
    {
        // The report type is taken from the controller at build time and decides every later
        // branch here and in rebuilds.
        setTraceReportType(controller.getTraceReportType());
        TracelinkTreeTable definingTable = null;
        TracelinkTreeTable complyingTable = null;
        // showTracelinkMode becomes true when the preference is false.
        showTracelinkMode = session.getPreferenceService().isFalse(0, "Show_Tracelink_Mode");
        controller.setComponentToCreateTree(aifComp);
        // The controller's render data are cleared before the builders fill them again.
        controller.refreshRenderDataVectors();
        int reportType = getTraceReportType();
        if (reportType == TracelinkController.DEFINING_TRACE_REPORT)
        {
            // Arrays are sized to the number of report vectors, and each builder fills its own
            // index.
            if (reportVectors != null && reportVectors.length > 0)
            {
                DTNode = new AIFTreeLine[reportVectors.length];
                dTTMForDelete = new AIFTreeTableModel[reportVectors.length];
                dTTForDelete = new AIFTreeTable[reportVectors.length];
                for (int k = 0; k < reportVectors.length; k++)
                    getDefiningRootNodeWithCompleteTree(reportVectors[k], k);

                // With several inputs, the per-input roots go under a blank hidden root; a root
                // whose user object is already there is merged into the existing node instead of
                // added twice.
                if (DTNode.length > 1)
                {
                    AIFTreeLine rootLine = new TracelinkTreeLine();
                    for (int k = 0; k < DTNode.length; k++)
                        if (DTNode[k] != null)
                            if (!isMatchingChildExists(rootLine, DTNode[k]))
                                rootLine.add(DTNode[k]);

                    definingTable = getDefiningTreeTable(rootLine);
                    definingTable.getTree().setRootVisible(false);
                } else
                {
                    // Single input: its root line becomes the table root; a null root gets a
                    // hidden placeholder.
                    definingTable = getDefiningTreeTable(DTNode[0]);
                }
                // A root without children is hidden, so an empty report shows an empty table.
                if (definingTable.getRoot().getChildCount() < 1)
                    definingTable.getTree().setRootVisible(false);
            } else
            {
                // No report vectors: arrays follow the component count and the table gets a null
                // root, giving an empty placeholder.
                DTNode = new AIFTreeLine[components.length];
                dTTMForDelete = new AIFTreeTableModel[components.length];
                dTTForDelete = new AIFTreeTable[components.length];
                definingTable = getDefiningTreeTable(DTNode[0]);
            }
        } else
        if (reportType == TracelinkController.COMPLYING_TRACE_REPORT)
            if (reportVectors != null && reportVectors.length > 0)
            {
                CTNode = new AIFTreeLine[reportVectors.length];
                cTTMForDelete = new AIFTreeTableModel[reportVectors.length];
                cTTForDelete = new AIFTreeTable[reportVectors.length];
                for (int k = 0; k < reportVectors.length; k++)
                    getComplyingRootNodeWithCompleteTree(reportVectors[k], k);

                // Several complying roots are merged under a blank hidden root in the same way as
                // the defining ones.
                if (CTNode.length > 1)
                {
                    AIFTreeLine rootLine = new TracelinkTreeLine();
                    for (int k = 0; k < CTNode.length; k++)
                        if (CTNode[k] != null)
                            if (!isMatchingChildExists(rootLine, CTNode[k]))
                                rootLine.add(CTNode[k]);

                    complyingTable = getComplyingTreeTable(rootLine);
                    complyingTable.getTree().setRootVisible(false);
                } else
                {
                    complyingTable = getComplyingTreeTable(CTNode[0]);
                }
                if (complyingTable.getRoot().getChildCount() < 1)
                    complyingTable.getTree().setRootVisible(false);
            } else
            {
                CTNode = new AIFTreeLine[components.length];
                dTTMForDelete = new AIFTreeTableModel[components.length];
                dTTForDelete = new AIFTreeTable[components.length];
                complyingTable = getComplyingTreeTable(CTNode[0]);
            }
        else
        if (reportVectors != null && reportVectors.length > 0)
        {
            // Any other report type builds both sides for each vector, defining first and then
            // complying, before two tables are made.
            DTNode = new AIFTreeLine[reportVectors.length];
            CTNode = new AIFTreeLine[reportVectors.length];
            dTTMForDelete = new AIFTreeTableModel[reportVectors.length];
            dTTForDelete = new AIFTreeTable[reportVectors.length];
            cTTMForDelete = new AIFTreeTableModel[reportVectors.length];
            cTTForDelete = new AIFTreeTable[reportVectors.length];
            for (int k = 0; k < reportVectors.length; k++)
            {
                getDefiningRootNodeWithCompleteTree(reportVectors[k], k);
                getComplyingRootNodeWithCompleteTree(reportVectors[k], k);
            }

            if (DTNode.length > 1)
            {
                AIFTreeLine rootLine = new TracelinkTreeLine();
                for (int k = 0; k < DTNode.length; k++)
                    if (DTNode[k] != null)
                        if (!isMatchingChildExists(rootLine, DTNode[k]))
                            rootLine.add(DTNode[k]);

                definingTable = getDefiningTreeTable(rootLine);
                definingTable.getTree().setRootVisible(false);
            } else
            {
                definingTable = getDefiningTreeTable(DTNode[0]);
            }
            if (definingTable.getRoot().getChildCount() < 1)
                definingTable.getTree().setRootVisible(false);
            if (CTNode.length > 1)
            {
                AIFTreeLine rootLine = new TracelinkTreeLine();
                for (int k = 0; k < CTNode.length; k++)
                    if (CTNode[k] != null)
                        if (!isMatchingChildExists(rootLine, CTNode[k]))
                            rootLine.add(CTNode[k]);

                complyingTable = getComplyingTreeTable(rootLine);
                complyingTable.getTree().setRootVisible(false);
            } else
            {
                complyingTable = getComplyingTreeTable(CTNode[0]);
            }
            if (complyingTable.getRoot().getChildCount() < 1)
                complyingTable.getTree().setRootVisible(false);
        } else
        {
            DTNode = new AIFTreeLine[components.length];
            CTNode = new AIFTreeLine[components.length];
            dTTMForDelete = new AIFTreeTableModel[components.length];
            dTTForDelete = new AIFTreeTable[components.length];
            cTTMForDelete = new AIFTreeTableModel[components.length];
            cTTForDelete = new AIFTreeTable[components.length];
            definingTable = getDefiningTreeTable(DTNode[0]);
            complyingTable = getComplyingTreeTable(CTNode[0]);
        }
        // Each drawImage call with no observer pauses the calling thread for 10 ms before drawing,
        // ignoring interruption; calls with an observer pass straight through.
        interceptor = new GraphicsInterceptor() {

            public boolean drawImage(Image img, int x, int y, ImageObserver observer)
            {
                if (observer == null)
                {
                    try
                    {
                        Thread.sleep(10L);
                    }
                    catch (InterruptedException interruptedexception)
                    {
                    }
                }
                return super.drawImage(img, x, y, observer);
            }

        };
        // Selection colours come from the defining table here; the other branches read them from
        // the complying table once it exists.
        if (reportType == TracelinkController.DEFINING_TRACE_REPORT)
        {
            defaultSelectionBackground = DTreeTable.getSelectionBackground();
            defaultSelectionForeground = DTreeTable.getSelectionForeground();
            definingScrollPane = new JScrollPane();
            // The viewport override sends all painting obtained through getGraphics via the shared
            // interceptor.
            definingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            definingScrollPane.setViewportView(definingTable);
            // EnableWindowBlit is the Swing viewport client property that asks for blit scrolling.
            definingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            definingScrollPane.getViewport().setBackground(definingTable.getBackground());
            definingScrollPane.setBackground(definingTable.getBackground());
            definingScrollPane.setPreferredSize(new Dimension(100, 200));
            definingScrollPane.setName("DefiningScrollPane");
            definingScrollPane.setVisible(true);
            definingScrollPane.validate();
            JLabel definingLabel = new JLabel("Defining Trace");
            definingScrollPane.setColumnHeaderView(definingLabel);
        } else
        if (reportType == TracelinkController.COMPLYING_TRACE_REPORT)
        {
            complyingScrollPane = new JScrollPane();
            complyingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            defaultSelectionBackground = CTreeTable.getSelectionBackground();
            defaultSelectionForeground = CTreeTable.getSelectionForeground();
            complyingScrollPane.setViewportView(complyingTable);
            complyingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            complyingScrollPane.getViewport().setBackground(complyingTable.getBackground());
            complyingScrollPane.setBackground(complyingTable.getBackground());
            complyingScrollPane.setPreferredSize(new Dimension(100, 200));
            complyingScrollPane.setName("ComplyingScrollPane");
            complyingScrollPane.setVisible(true);
            complyingScrollPane.validate();
            JLabel complyingLabel = new JLabel("Complying Trace");
            complyingScrollPane.setColumnHeaderView(complyingLabel);
        } else
        {
            complyingScrollPane = new JScrollPane();
            complyingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            defaultSelectionBackground = CTreeTable.getSelectionBackground();
            defaultSelectionForeground = CTreeTable.getSelectionForeground();
            complyingScrollPane.setViewportView(complyingTable);
            complyingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            complyingScrollPane.getViewport().setBackground(complyingTable.getBackground());
            complyingScrollPane.setBackground(complyingTable.getBackground());
            // The combined view gives each pane a 500 by 500 preferred size, against 100 by 200
            // for a single view.
            complyingScrollPane.setPreferredSize(new Dimension(500, 500));
            definingScrollPane = new JScrollPane();
            definingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            definingScrollPane.setViewportView(definingTable);
            definingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            definingScrollPane.getViewport().setBackground(definingTable.getBackground());
            definingScrollPane.setBackground(definingTable.getBackground());
            definingScrollPane.setPreferredSize(new Dimension(500, 500));
            complyingScrollPane.setName("ComplyingScrollPane");
            definingScrollPane.setName("DefiningScrollPane");
            complyingScrollPane.setVisible(true);
            definingScrollPane.setVisible(true);
            complyingScrollPane.validate();
            definingScrollPane.validate();
            JLabel complyingLabel = new JLabel("Complying Trace");
            JLabel definingLabel = new JLabel("Defining Trace");
            complyingScrollPane.setColumnHeaderView(complyingLabel);
            definingScrollPane.setColumnHeaderView(definingLabel);
            // SE_Trace_Report_Layout true gives orientation 0, otherwise 1; the defining pane goes
            // first and the complying pane second, with the divider at the middle.
            boolean verticalLayout = session.getPreferenceService().isTrue(0, "SE_Trace_Report_Layout");
            int orientation = 1;
            if (verticalLayout)
                orientation = 0;
            // The split pane is kept in tcPanelSplitPane and reused by later rebuilds.
            tcPanelSplitPane = new SplitPane(orientation, definingScrollPane, complyingScrollPane);
            tcPanelSplitPane.setVisible(true);
            tcPanelSplitPane.setDividerSize(2);
            tcPanelSplitPane.setDividerLocation(0.5D);
            tcPanelSplitPane.validate();
        }
        // Icons come from two registries: the common one for delete, trace link and send icons,
        // and this class's registry for the rest.
        final Registry commonRegistry = Registry.getRegistry("com.teamcenter.rac.common.common");
        Registry registry1 = Registry.getRegistry(this);
        ImageIcon deleteIcon = commonRegistry.getImageIcon("deleteAccess.ICON");
        ImageIcon traceLinkIcon = commonRegistry.getImageIcon("TraceLink.ICON");
        ImageIcon refreshIcon = registry1.getImageIcon("refreshTraceabilityReport.ICON");
        ImageIcon propertiesIcon = registry1.getImageIcon("properties.ICON");
        ImageIcon findIcon = registry1.getImageIcon("findAction.ICON");
        ImageIcon configIcon = registry1.getImageIcon("configAction.ICON");
        ImageIcon pseIcon = registry1.getImageIcon("pseApp.ICON");
        ImageIcon seIcon = registry1.getImageIcon("seApp.ICON");
        ImageIcon mppIcon = registry1.getImageIcon("mppAPP.ICON");
        ImageIcon myTcIcon = registry1.getImageIcon("MyTCApp.ICON");
        ImageIcon msmIcon = registry1.getImageIcon("msmAPP.ICON");
        ImageIcon scheduleIcon = registry1.getImageIcon("scheduleApp.ICON");
        ImageIcon caeIcon = registry1.getImageIcon("caeApp.ICON");
        JToolBar mainToolBar = new JToolBar("Traceability ReportLegacy Toolbar");
        mainToolBar.setLayout(new WrappedFlowLayout());
        deleteButton = new JButton(registry1.getString("deleteBtn.TEXT"), deleteIcon);
        // The delete button delegates to deleteTracelink, which also checks that the button is
        // enabled.
        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                deleteTracelink();
            }


        });
        JButton propertiesButton = new JButton(registry1.getString("propertiesBtn.TEXT"), propertiesIcon);
        // Properties opens the first selected line of whichever table is flagged selected; without
        // a flagged selection it shows the no-object error.
        propertiesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                TCComponent selectedComponent = null;
                TCTreeTable treeTable = getTreeTable();
                InterfaceAIFComponent selected[] = null;
                if (treeTable != null)
                    selected = treeTable.getSelectedComponents();
                if (selected != null && selected.length > 0)
                {
                    if (isComplyingNodeSelected())
                        selectedComponent = (TCComponent)CTreeTable.getSelected()[0].getComponent();
                    else
                    if (isDefiningNodeSelected())
                        selectedComponent = (TCComponent)DTreeTable.getSelected()[0].getComponent();
                }
                if (selectedComponent != null)
                {
                    // The properties command is created from the common registry with the
                    // component and current frame, and is run modeless.
                    AbstractAIFCommand propertiesCommand = (AbstractAIFCommand)commonRegistry.newInstanceFor("propertiesCommand", new Object[] {
                            selectedComponent, Utilities.getCurrentFrame()
                    });
                    propertiesCommand.executeModeless();
                } else
                {
                    MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), MessageBox.ERROR);
                }
            }

        });
        // When relation lines are hidden the button offers to show them, and the reverse when they
        // are shown.
        String showButtonText = null;
        if (showTracelinkMode)
            showButtonText = registry1.getString("showBtn.TEXT");
        else
            showButtonText = registry1.getString("hideBtn.TEXT");
        final JButton showButton = new JButton(showButtonText, traceLinkIcon);
        showButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Flips the label and showTracelinkMode, then rebuilds from the cached report
                // without a new query; the rebuild also writes the new mode to the preference.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        String newText = null;
                        if (showButton.getText().equals(reg.getString("showTraceLink")))
                            newText = reg.getString("hideTraceLink");
                        else
                            newText = reg.getString("showTraceLink");
                        showButton.setText(newText);
                        showTracelinkMode = !showTracelinkMode;
                        updateUIAccordingToPrefAndSelection(selectedComponents, false);
                    }

                });
            }


        });
        // Go-to menu: one item per entry of the helper's ordered map from menu label to
        // application id, with the icon picked by comparing the id, ignoring case, with known
        // perspective ids; unknown ids get no icon.
        if (helper == null)
            helper = new GoToHelper();
        final LinkedHashMap menuNamevsApplicationId = helper.getApplicationMap();
        final JButton gotoButton = new JButton(reg.getString("gotoBtn.TEXT"));
        gotoButton.setIcon(commonRegistry.getImageIcon("sendToUG.ICON"));
        final JButton arrowBtn = new JButton("");
        arrowBtn.setIcon(reg.getImageIcon("gotoApp.ICON"));
        final JPopupMenu gotoApps = new JPopupMenu();
        for (Iterator iterator = menuNamevsApplicationId.keySet().iterator(); iterator.hasNext();)
        {
            String menuName = (String)iterator.next();
            JMenuItem menuItem = new JMenuItem(menuName);
            if (((String)menuNamevsApplicationId.get(menuName)).equalsIgnoreCase(GoToHelper.MPPPerpective))
                menuItem.setIcon(mppIcon);
            else
            if (((String)menuNamevsApplicationId.get(menuName)).equalsIgnoreCase(GoToHelper.MSMPerspective))
                menuItem.setIcon(msmIcon);
            else
            if (((String)menuNamevsApplicationId.get(menuName)).equalsIgnoreCase(GoToHelper.MyTCPerspective))
                menuItem.setIcon(myTcIcon);
            else
            if (((String)menuNamevsApplicationId.get(menuName)).equalsIgnoreCase(GoToHelper.ScheduleMPerspective))
                menuItem.setIcon(scheduleIcon);
            else
            if (((String)menuNamevsApplicationId.get(menuName)).equalsIgnoreCase(GoToHelper.SEPerspective))
                menuItem.setIcon(seIcon);
            else
            if (((String)menuNamevsApplicationId.get(menuName)).equalsIgnoreCase(GoToHelper.SMPerspective))
                menuItem.setIcon(pseIcon);
            else
            if (((String)menuNamevsApplicationId.get(menuName)).equalsIgnoreCase(GoToHelper.CAEPerpective))
                menuItem.setIcon(caeIcon);
            // Hover styling: on enter the item turns opaque with the tables' selection foreground
            // as background and a border in their selection background colour; on exit it turns
            // transparent with an empty border.
            menuItem.addMouseListener(new MouseAdapter() {

                public void mouseEntered(MouseEvent me)
                {
                    JMenuItem source = (JMenuItem)me.getSource();
                    source.setOpaque(true);
                    source.setBackground(defaultSelectionForeground);
                    source.setLayout(new BorderLayout());
                    source.setBorder(BorderFactory.createLineBorder(defaultSelectionBackground));
                }

                public void mouseExited(MouseEvent me)
                {
                    JMenuItem source = (JMenuItem)me.getSource();
                    source.setOpaque(false);
                    source.setLayout(new BorderLayout());
                    source.setBorder(BorderFactory.createEmptyBorder());
                    source.setBorderPainted(true);
                }

            });


            // A menu item's action command defaults to its text, so the label maps back to the
            // application id. The first selected element of the active table goes to the
            // controller together with all supported ids and the chosen revision rule; lines that
            // are not trace lines are ignored.
            menuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae)
                {
                    String actionCommand = ae.getActionCommand();
                    if (menuNamevsApplicationId.containsKey(actionCommand))
                    {
                        String applicationId = (String)menuNamevsApplicationId.get(actionCommand);
                        TCTreeTable treeTable = getTreeTable();
                        if (treeTable == null)
                        {
                            gotoApps.setVisible(false);
                            MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), MessageBox.ERROR);
                            return;
                        }
                        IStructuredSelection selection = (IStructuredSelection)((TracelinkTreeTable)treeTable).getSelection();
                        AIFTreeLine firstElement = (AIFTreeLine)selection.getFirstElement();
                        if (firstElement != null)
                        {
                            if (firstElement instanceof TracelinkTreeLine)
                            {
                                TracelinkTreeLine tracelinkLine = (TracelinkTreeLine)firstElement;
                                controller.setSupportedApplications(menuNamevsApplicationId.values());
                                controller.executeGoto(tracelinkLine, applicationId, helper, previousRevisionRule);
                            }
                        } else
                        if (gotoApps.isVisible())
                        {
                            // With nothing selected, the error is shown only while the menu is
                            // still open, and the menu is closed first.
                            gotoApps.setVisible(false);
                            MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), MessageBox.ERROR);
                        }
                    }
                }

            });
            gotoApps.add(menuItem);
        }

        // The arrow toggles the popup just below itself, and losing focus hides it.
        arrowBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                if (!gotoApps.isVisible())
                {
                    Point btnLoc = arrowBtn.getLocationOnScreen();
                    gotoApps.setLocation((int)btnLoc.getX(), (int)btnLoc.getY() + arrowBtn.getHeight());
                    gotoApps.setVisible(true);
                } else
                {
                    gotoApps.setVisible(false);
                }
            }

        });
        arrowBtn.addFocusListener(new FocusListener() {

            public void focusLost(FocusEvent fe)
            {
                gotoApps.setVisible(false);
            }

            public void focusGained(FocusEvent focusevent)
            {
            }

        });
        // Go-to with the current perspective: a trace line is sent to the perspective of the
        // current application, or to the navigator perspective when none is defined for it; any
        // other line opens the navigator perspective on its component.
        gotoButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                TCTreeTable treeTable = getTreeTable();
                if (treeTable == null)
                {
                    MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), MessageBox.ERROR);
                    return;
                }
                IStructuredSelection selection = (IStructuredSelection)((TracelinkTreeTable)treeTable).getSelection();
                AIFTreeLine firstElement = (AIFTreeLine)selection.getFirstElement();
                if (firstElement != null)
                {
                    if (firstElement instanceof TracelinkTreeLine)
                    {
                        TracelinkTreeLine tracelinkLine = (TracelinkTreeLine)firstElement;
                        IPerspectiveDefService perspectiveService = OSGIUtil.getService(TcappsPlugin.getDefault(), IPerspectiveDefService.class);
                        IPerspectiveDef perspectiveDef = perspectiveService.findByLegacyAppId(AIFUtility.getCurrentApplication().getApplicationId());
                        if (perspectiveDef == null)
                            perspectiveDef = perspectiveService.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
                        controller.setSupportedApplications(menuNamevsApplicationId.values());
                        controller.executeGoto(tracelinkLine, perspectiveDef.getId(), helper, previousRevisionRule);
                    } else
                    {
                        IPerspectiveDefService perspectiveService = OSGIUtil.getService(TcappsPlugin.getDefault(), IPerspectiveDefService.class);
                        IPerspectiveDef navigatorDef = perspectiveService.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
                        if (navigatorDef != null)
                            navigatorDef.openPerspective(new InterfaceAIFComponent[] {
                                firstElement.getComponent()
                            });
                    }
                } else
                {
                    MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), MessageBox.ERROR);
                }
            }

        });
        JButton configButton = new JButton(reg.getString("configBtnText"), configIcon);
        configButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                // Rules are loaded off the Swing thread only while still missing, so later clicks
                // reuse them.
                Job job = new Job("") {

                    protected IStatus run(IProgressMonitor monitor)
                    {
                        // The fields are filled inside the job and read in the dialog callback
                        // after the job has ended.
                        if (rules == null)
                            rules = helper.getRevisionRules(TraceabilityReportPanel.this.session);
                        if (variantRules == null)
                            variantRules = helper.getVariantRules(TraceabilityReportPanel.this.session);
                        return Status.OK_STATUS;
                    }

                };
                job.addJobChangeListener(new JobChangeAdapter() {

                    // Unless the job was cancelled, the dialog is built on the Swing thread,
                    // preselects the previous choices, and once showDialog returns its selections
                    // are stored and passed to the controller.
                    public void done(IJobChangeEvent event)
                    {
                        if (event.getResult() == Status.CANCEL_STATUS)
                            return;
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run()
                            {
                                // The dialog receives the cached rule lists and the current frame.
                                ConfigurationDialog configDialog = new ConfigurationDialog(TraceabilityReportPanel.this.session, rules, variantRules, Utilities.getCurrentFrame());
                                configDialog.createDialog();
                                if (previousRevisionRule != null)
                                    configDialog.selectedRevisionRule(previousRevisionRule);
                                if (selectedVariantRule != null)
                                    configDialog.selectedVariantRule(selectedVariantRule);
                                configDialog.showDialog();
                                previousRevisionRule = configDialog.getSelectedRevisionRule();
                                controller.setRevisionRule(previousRevisionRule);
                                selectedVariantRule = configDialog.getSelectedVariantRule();
                                controller.setVariantRule(selectedVariantRule);
                            }

                        });
                    }

                });
                job.schedule();
            }

        });
        JButton refreshButton = new JButton(registry1.getString("refreshReporBtn.TEXT"), refreshIcon);
        // Refresh reloads the selected relation objects, then rebuilds with a new report query for
        // the stored inputs; a refresh failure is shown in a modal box and the rebuild still runs.
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        TCTreeTable treeTable = getTreeTable();
                        InterfaceAIFComponent selected[] = null;
                        if (treeTable != null)
                            selected = treeTable.getSelectedComponents();
                        if (selected != null && selected.length > 0)
                        {
                            // Only relation objects are refreshed; other selected objects keep
                            // their cached state.
                            for (int k = 0; k < selected.length; k++)
                                if (selected[k] instanceof TCComponentTcRelation)
                                    try
                                    {
                                        ((TCComponent)selected[k]).refresh();
                                    } catch (TCException exception)
                                    {
                                        mb = new MessageBox(exception);
                                        mb.setModal(true);
                                        mb.setVisible(true);
                                    }

                        }
                        // The rebuild uses the stored inputs whatever is selected.
                        updateUIAccordingToPrefAndSelection(selectedComponents);
                    }

                });
            }

        });
        // The open-view list is filled now and refilled each time it gains focus, so views opened
        // later appear.
        Vector openViewData = getOpenViewData();
        openViewList = new JComboBox(openViewData);
        openViewList.setPreferredSize(new Dimension(200, 25));
        openViewList.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent fe)
            {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        openViewList.removeAllItems();
                        Vector viewNames = getOpenViewData();
                        if (viewNames != null && viewNames.size() > 0)
                        {
                            for (int k = 0; k < viewNames.size(); k++)
                            {
                                openViewList.addItem(viewNames.get(k));
                            }
                        }
                    }

                });
            }

            public void focusLost(FocusEvent focusevent)
            {
            }

        });
        JLabel traceLabel = new JLabel(registry1.getImageIcon("setTrace.ICON"), SwingConstants.CENTER);
        JButton findButton = new JButton(registry1.getString("findInViewBtn.TEXT"), findIcon);
        findButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        // The chosen label is the key findInSelectedView looks up in openViewMap.
                        findInSelectedView(openViewList.getSelectedItem());
                    }

                });
            }

        });
        // Find and the view list stay enabled only in the SE, MPP and CAE perspectives named by
        // GoToHelper.
        String perspectiveId = PlatformHelper.getCurrentPerspective().getId();
        if (!perspectiveId.equals(GoToHelper.SEPerspective) && !perspectiveId.equals(GoToHelper.MPPPerpective)
                && !perspectiveId.equals(GoToHelper.CAEPerpective))
        {
            findButton.setEnabled(false);
            openViewList.setEnabled(false);
        }
        // The go-to button and its arrow share one non-floatable toolbar placed inside the main
        // toolbar.
        JToolBar gotoToolBar = new JToolBar();
        gotoToolBar.add(gotoButton);
        gotoToolBar.add(arrowBtn);
        gotoToolBar.setFloatable(false);
        mainToolBar.add(refreshButton);
        mainToolBar.add(deleteButton);
        mainToolBar.add(propertiesButton);
        mainToolBar.add(showButton);
        mainToolBar.add(configButton);
        mainToolBar.add(gotoToolBar);
        mainToolBar.add(findButton);
        mainToolBar.add(openViewList);
        mainToolBar.setFloatable(false);
        // Layout constraints place the label first, the report view next and the toolbar and
        // separator after it; rebuilds remove the report view and add its replacement with the
        // same constraint.
        parentPanel = new JPanel(new VerticalLayout(2));
        parentPanel.setSize(400, 400);
        parentPanel.add("top.nobind.left", traceLabel);
        if (reportType == TracelinkController.DEFINING_TRACE_REPORT)
            parentPanel.add("unbound.bind.center.top", definingScrollPane);
        else
        if (reportType == TracelinkController.COMPLYING_TRACE_REPORT)
            parentPanel.add("unbound.bind.center.top", complyingScrollPane);
        else
            parentPanel.add("unbound.bind.center.top", tcPanelSplitPane);
        parentPanel.add("bottom.bind.center.top", mainToolBar);
        parentPanel.add("bottom.bind", new com.teamcenter.rac.util.Separator());
        add(parentPanel);
        validate();
    }

    /**
     * Collects the relations to delete for the selected lines of the flagged table and the objects
     * to refresh afterwards, then passes the relations to deleteTracelinkObject. An object line
     * deletes the relation line above it, a selected relation line deletes itself, and with
     * relation lines hidden the object is located in the deletion trees to find its relation.
     */
    @SuppressWarnings("rawtypes")
    public void deleteTracelink()
    {
        // Callers other than the button are bound by the same enablement the selection listeners
        // keep.
        if (!deleteButton.isEnabled())
            return;
        TCComponent selectedComponent = null;
        TCTreeTable treeTable = getTreeTable();
        InterfaceAIFComponent selected[] = null;
        if (treeTable != null)
            selected = treeTable.getSelectedComponents();
        // The first selected line only confirms that something is selected; the loops below
        // process every selected line.
        if (selected != null && selected.length > 0)
            if (isComplyingNodeSelected())
                selectedComponent = (TCComponent)CTreeTable.getSelected()[0].getComponent();
            else
            if (isDefiningNodeSelected())
                selectedComponent = (TCComponent)DTreeTable.getSelected()[0].getComponent();
        if (selectedComponent == null)
        {
            MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), MessageBox.ERROR);
            return;
        }
        // The mode is read again from the preference, which rebuilds keep in step with the show
        // toggle.
        showTracelinkMode = session.getPreferenceService().isFalse(0, "Show_Tracelink_Mode");
        List<TCComponent> deleteList = new ArrayList<TCComponent>();
        // Refresh state is reset for each deletion and read later by the queued operations.
        refreshComponentList.clear();
        refreshBW = false;
        if (isComplyingNodeSelected())
        {
            AIFTreeLine selectedLines[] = CTreeTable.getSelectedLines();
            for (int k = 0; k < selectedLines.length; k++)
            {
                TCComponent lineComponent = (TCComponent)selectedLines[k].getComponent();
                // refreshBW records that the current application shows BOM lines, which enables
                // the window refresh after deletion.
                AbstractAIFUIApplication currentApplication = desktop.getCurrentApplication();
                if (currentApplication instanceof AbstractBOMLineViewerApplication || currentApplication instanceof IMFGApplication)
                    refreshBW = true;
                // Hidden relations: the shown tree has no relation lines, so the same component is
                // searched in each deletion tree. A miss ends the whole method and nothing is
                // deleted, even for lines already collected.
                if (showTracelinkMode)
                {
                    AIFTreeLine selectedLine = selectedLines[k];
                    InterfaceAIFComponent nodeComponent = null;
                    if (selectedLine != null)
                        nodeComponent = selectedLine.getComponent();
                    AIFTreeLine deleteNode = null;
                    // Deletion tables are searched in report order, stopping at the first table
                    // holding the component.
                    for (int l = 0; l < cTTForDelete.length; l++)
                    {
                        if (cTTForDelete[l] != null)
                            deleteNode = cTTForDelete[l].findNode(nodeComponent);
                        if (deleteNode != null)
                            break;
                    }

                    if (deleteNode == null)
                        return;
                    AIFTreeLine relationLine = null;
                    // The parent is used when the node is not one of the inputs or has any parent
                    // at all; a parent without a component, such as the blank multi-root, counts
                    // as no relation.
                    if (!isArrayContainsSelectedComp(selectedComponents, nodeComponent) || deleteNode.getParent() != null)
                    {
                        relationLine = (AIFTreeLine)deleteNode.getParent();
                        if (relationLine.getComponent() == null)
                            relationLine = null;
                    }
                    // The relation is deleted, and its parent object and children are queued for
                    // refresh since their trace data change.
                    if (relationLine != null && relationLine.getComponent() != null)
                    {
                        addCompToList(deleteList, (TCComponent)relationLine.getComponent());
                        AIFTreeLine relationParent = (AIFTreeLine)relationLine.getParent();
                        if (relationParent != null && relationParent.getComponent() != null)
                            addCompToList(refreshComponentList, (TCComponent)relationParent.getComponent());
                        AIFTreeLine childNodes[] = (AIFTreeLine[])relationLine.getChildNodes();
                        if (childNodes != null && childNodes.length > 0)
                        {
                            for (int l = 0; l < childNodes.length; l++)
                            {
                                TCComponent childComponent = (TCComponent)childNodes[l].getComponent();
                                if (childComponent != null)
                                    addCompToList(refreshComponentList, childComponent);
                            }

                        }
                    }
                    // No relation above the node: the panel's inputs are refreshed instead.
                    if (relationLine == null && selectedComponents != null)
                    {
                        for (int l = 0; l < selectedComponents.length; l++)
                            addCompToList(refreshComponentList, selectedComponents[l]);

                    }
                } else
                if (lineComponent instanceof TCComponentTcRelation)
                {
                    // A relation line selected directly is deleted, and its parent object and
                    // children are refreshed.
                    addCompToList(deleteList, lineComponent);
                    // The relation is searched again by component in the shown complying table;
                    // the first node holding it is used.
                    AIFTreeLine relationNode = CTreeTable.findNode(lineComponent);
                    AIFTreeLine parentLine = null;
                    if (!isArrayContainsSelectedComp(selectedComponents, lineComponent) || relationNode.getParent() != null)
                    {
                        parentLine = (AIFTreeLine)relationNode.getParent();
                        if (parentLine.getComponent() == null)
                            parentLine = null;
                    }
                    if (parentLine != null && parentLine.getComponent() != null)
                        addCompToList(refreshComponentList, (TCComponent)parentLine.getComponent());
                    AIFTreeLine childNodes[] = (AIFTreeLine[])relationNode.getChildNodes();
                    if (childNodes != null && childNodes.length > 0)
                    {
                        for (int l = 0; l < childNodes.length; l++)
                        {
                            AIFTreeLine childLine = childNodes[l];
                            if (childLine.getComponent() instanceof TCComponent)
                                addCompToList(refreshComponentList, (TCComponent)childLine.getComponent());
                        }

                    }
                } else
                {
                    AIFTreeLine selectedLine = selectedLines[k];
                    InterfaceAIFComponent nodeComponent = selectedLine.getComponent();
                    AIFTreeLine relationLine = null;
                    if (!isArrayContainsSelectedComp(selectedComponents, nodeComponent) || selectedLine.getParent() != null)
                    {
                        relationLine = (AIFTreeLine)selectedLine.getParent();
                        if (relationLine.getComponent() == null)
                            relationLine = null;
                    }
                    if (relationLine != null && relationLine.getComponent() != null)
                    {
                        addCompToList(deleteList, (TCComponent)relationLine.getComponent());
                        AIFTreeLine relationParent = (AIFTreeLine)relationLine.getParent();
                        if (relationParent != null && relationParent.getComponent() != null)
                            addCompToList(refreshComponentList, (TCComponent)relationParent.getComponent());
                        AIFTreeLine childNodes[] = (AIFTreeLine[])relationLine.getChildNodes();
                        if (childNodes != null && childNodes.length > 0)
                        {
                            for (int l = 0; l < childNodes.length; l++)
                            {
                                TCComponent childComponent = (TCComponent)childNodes[l].getComponent();
                                if (childComponent != null)
                                    addCompToList(refreshComponentList, childComponent);
                            }

                        }
                    }
                    if (relationLine == null && selectedComponents != null)
                    {
                        for (int l = 0; l < selectedComponents.length; l++)
                            addCompToList(refreshComponentList, selectedComponents[l]);

                    }
                }
            }

        } else
        if (isDefiningNodeSelected())
        {
            // Defining side follows the same rules, except that hidden-relation lookup also needs
            // a recorded defining node and a selected relation line is used as is.
            AIFTreeLine selectedLines[] = DTreeTable.getSelectedLines();
            for (int k = 0; k < selectedLines.length; k++)
            {
                TCComponent lineComponent = (TCComponent)selectedLines[k].getComponent();
                AbstractAIFUIApplication currentApplication = desktop.getCurrentApplication();
                if (currentApplication instanceof AbstractBOMLineViewerApplication || currentApplication instanceof IMFGApplication)
                    refreshBW = true;
                if (showTracelinkMode)
                {
                    // Without a recorded defining node this line adds nothing.
                    if (getSelectedDefiningNode() != null)
                    {
                        TCComponent nodeComponent = lineComponent;
                        AIFTreeLine deleteNode = null;
                        for (int l = 0; l < dTTForDelete.length; l++)
                        {
                            if (dTTForDelete[l] != null)
                                deleteNode = dTTForDelete[l].findNode(nodeComponent);
                            if (deleteNode != null)
                                break;
                        }

                        if (deleteNode == null)
                            return;
                        AIFTreeLine relationLine = null;
                        if (!isArrayContainsSelectedComp(selectedComponents, nodeComponent) || deleteNode.getParent() != null)
                        {
                            relationLine = (AIFTreeLine)deleteNode.getParent();
                            if (relationLine.getComponent() == null)
                                relationLine = null;
                        }
                        if (relationLine != null && relationLine.getComponent() != null)
                        {
                            addCompToList(deleteList, (TCComponent)relationLine.getComponent());
                            AIFTreeLine relationParent = (AIFTreeLine)relationLine.getParent();
                            if (relationParent != null && relationParent.getComponent() != null)
                                addCompToList(refreshComponentList, (TCComponent)relationParent.getComponent());
                            AIFTreeLine childNodes[] = (AIFTreeLine[])relationLine.getChildNodes();
                            if (childNodes != null && childNodes.length > 0)
                            {
                                for (int l = 0; l < childNodes.length; l++)
                                {
                                    TCComponent childComponent = (TCComponent)childNodes[l].getComponent();
                                    if (childComponent != null)
                                        addCompToList(refreshComponentList, childComponent);
                                }

                            }
                        }
                        if (relationLine == null && selectedComponents != null)
                        {
                            for (int l = 0; l < selectedComponents.length; l++)
                                addCompToList(refreshComponentList, selectedComponents[l]);

                        }
                    }
                } else
                if (lineComponent instanceof TCComponentTcRelation)
                {
                    addCompToList(deleteList, lineComponent);
                    // The selected line itself serves as the relation node here.
                    AIFTreeLine relationNode = selectedLines[k];
                    AIFTreeLine parentLine = null;
                    if (!isArrayContainsSelectedComp(selectedComponents, lineComponent) || relationNode.getParent() != null)
                    {
                        parentLine = (AIFTreeLine)relationNode.getParent();
                        if (parentLine.getComponent() == null)
                            parentLine = null;
                    }
                    if (parentLine != null && parentLine.getComponent() != null)
                        addCompToList(refreshComponentList, (TCComponent)parentLine.getComponent());
                    AIFTreeLine childNodes[] = (AIFTreeLine[])relationNode.getChildNodes();
                    if (childNodes != null && childNodes.length > 0)
                    {
                        for (int l = 0; l < childNodes.length; l++)
                        {
                            AIFTreeLine childLine = childNodes[l];
                            if (childLine.getComponent() instanceof TCComponent)
                                addCompToList(refreshComponentList, (TCComponent)childLine.getComponent());
                        }

                    }
                } else
                {
                    TCComponent nodeComponent = lineComponent;
                    AIFTreeLine selectedLine = selectedLines[k];
                    AIFTreeLine relationLine = null;
                    if (!isArrayContainsSelectedComp(selectedComponents, nodeComponent) || selectedLine.getParent() != null)
                    {
                        relationLine = (AIFTreeLine)selectedLine.getParent();
                        if (relationLine.getComponent() == null)
                            relationLine = null;
                    }
                    if (relationLine != null && relationLine.getComponent() != null)
                    {
                        addCompToList(deleteList, (TCComponent)relationLine.getComponent());
                        AIFTreeLine relationParent = (AIFTreeLine)relationLine.getParent();
                        if (relationParent != null && relationParent.getComponent() != null)
                            addCompToList(refreshComponentList, (TCComponent)relationParent.getComponent());
                        AIFTreeLine childNodes[] = (AIFTreeLine[])relationLine.getChildNodes();
                        if (childNodes != null && childNodes.length > 0)
                        {
                            for (int l = 0; l < childNodes.length; l++)
                            {
                                TCComponent childComponent = (TCComponent)childNodes[l].getComponent();
                                if (childComponent != null)
                                    addCompToList(refreshComponentList, childComponent);
                            }

                        }
                    }
                    if (relationLine == null && selectedComponents != null)
                    {
                        for (int l = 0; l < selectedComponents.length; l++)
                            addCompToList(refreshComponentList, selectedComponents[l]);

                    }
                }
            }

        }
        // Type info is requested for FND_TraceLink with Fnd0ListsParamReqments listed for it, and
        // every returned type name is cleared from the cache of each object to refresh. This
        // happens before confirmation, so a cancelled delete still drops those cached values.
        Map typeMap = new HashMap(0);
        List typeNames = new ArrayList(0);
        typeNames.add("Fnd0ListsParamReqments");
        typeMap.put("FND_TraceLink", typeNames);
        List displayableTypes = TCUtilities.getDisplayableTypeNamesWithDisplayInfo(session, typeMap);
        for (int j = 0; j < refreshComponentList.size(); j++)
            for (int k = 0; k < displayableTypes.size(); k++)
                refreshComponentList.get(j).clearCache(((DisplayTypeInfo)displayableTypes.get(k)).getTypeName());

        deleteTracelinkObject(deleteList);
    }

    /**
     * Keeps insertion order and skips an object the list already contains.
     */
    private void addCompToList(List<TCComponent> list, TCComponent component)
    {
        if (!list.contains(component))
            list.add(component);
    }

    /**
     * Confirms and queues a background delete of the listed relations, followed by a report
     * reload, error report, rebuild and object refresh. An empty list does nothing.
     */
    @SuppressWarnings({
        "unchecked", "deprecation"
    })
    private void deleteTracelinkObject(List<TCComponent> list)
    {
        if (list.isEmpty())
            return;
        // The list is copied into deleteComps for the queued operation and its callbacks.
        deleteComps = new TCComponent[list.size()];
        list.toArray(deleteComps);
        int answer = -1;
        if (list != null && list.size() > 0)
        {
            boolean hasNotes = false;
            // Notes are scanned only when the cookie does not exist: the first trace link whose
            // underlying object has any fnd0CustomNotes references switches to the notes warning
            // text. Read failures are logged and count as no notes.
            if (!Cookie.exists(deleteConfirmCookie, true))
            {
                TCComponent components[] = deleteComps;
                for (int k = 0; k < components.length; k++)
                {
                    TCComponent component = components[k];
                    // Only trace-link relations are checked; other relations never trigger the
                    // notes text.
                    if (component != null && component instanceof TCComponentTcRelation && (component instanceof TCComponentTraceLink))
                    {
                        TCComponent underlyingComponent = null;
                        try
                        {
                            underlyingComponent = ((TCComponentTraceLink)component).getUnderlyingComponent();
                        }
                        catch (TCException exception)
                        {
                            logger.error(exception.getClass().getName(), exception);
                        }
                        TCProperty notesProperty = null;
                        try
                        {
                            if (underlyingComponent != null)
                                notesProperty = underlyingComponent.getTCProperty("fnd0CustomNotes");
                            if (notesProperty != null)
                            {
                                TCComponent notes[] = notesProperty.getReferenceValueArray();
                                if (notes != null && notes.length > 0)
                                {
                                    hasNotes = true;
                                    break;
                                }
                            }
                        }
                        catch (TCException exception)
                        {
                            logger.error(exception.getClass().getName(), exception);
                        }
                    }
                }
            }
            // Both texts use the same title and cookie name; only the message differs.
            if (hasNotes)
                answer = ConfirmationDialog.post(frame, reg.getString("delete.TITLE"), reg.getString("notesConfirmationText"), false, deleteConfirmCookie);
            else
                answer = ConfirmationDialog.post(frame, reg.getString("delete.TITLE"), reg.getString("confirmationText"), false, deleteConfirmCookie);
        }
        // Only an answer of 2 continues; any other answer leaves the data untouched.
        if (answer == 2)
        {
            AbstractAIFOperation deleteOperation = new AbstractAIFOperation("Deleting Trace Link...") {

                // Runs as the queued operation: primary and secondary objects are loaded for all
                // relations in one call, then each relation becomes a relationship of its first
                // primary, its type and its first secondary. Any read failure shows the error and
                // returns before deleteRelations, so nothing is deleted.
                public void executeOperation()
                {
                    TraceabilityReportPanel.this.response = null;
                    DataManagementService dataManagementService = DataManagementService.getService((TCSession)getSession());
                    dataManagementService.getProperties(TraceabilityReportPanel.this.deleteComps, (new String[] {
                            "primary_object", "secondary_object"
                    }));
                    com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship relationships[] = new com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship[TraceabilityReportPanel.this.deleteComps.length];
                    for (int k = 0; k < TraceabilityReportPanel.this.deleteComps.length; k++)
                    {
                        TCComponent primaryObjects[] = null;
                        TCComponent secondaryObjects[] = null;
                        com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship relationship = new com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship();
                        try
                        {
                            primaryObjects = ((TCComponentTcRelation)TraceabilityReportPanel.this.deleteComps[k]).getRelatedComponents("primary_object");
                            secondaryObjects = ((TCComponentTcRelation)TraceabilityReportPanel.this.deleteComps[k]).getRelatedComponents("secondary_object");
                        }
                        catch (TCException exception)
                        {
                            TraceabilityReportPanel.logger.error(exception.getClass().getName(), exception);
                            MessageBox.post(exception);
                            return;
                        }
                        // Only the first primary and the first secondary object of each relation
                        // are used.
                        relationship.primaryObject = primaryObjects[0];
                        relationship.relationType = TraceabilityReportPanel.this.deleteComps[k].getType();
                        relationship.secondaryObject = secondaryObjects[0];
                        relationships[k] = relationship;
                    }

                    TraceabilityReportPanel.this.response = dataManagementService.deleteRelations(relationships);
                }

            };
            deleteOperation.addJobChangeListener(new JobChangeAdapter() {

                // After the delete, a job reloads the report for the same inputs; when it ends,
                // errors and the rebuild run on the Swing thread while the object refresh is
                // queued from the job callback.
                public void done(IJobChangeEvent event)
                {
                    Job job = new Job("Refreshing trace report") {

                        protected IStatus run(IProgressMonitor monitor)
                        {
                            // The reload runs off the Swing thread and replaces report before the
                            // rebuild reads it, which is why the rebuild skips its own reload.
                            TracelinkController traceLinkController = TracelinkController.getTracelinkObject(TraceabilityReportPanel.this.session);
                            traceLinkController.setGetTraceReportType(getTraceReportType());
                            report = traceLinkController.getTraceabilityReport(selectedComponents);
                            return Status.OK_STATUS;
                        }

                    };
                    job.addJobChangeListener(new JobChangeAdapter() {

                        public void done(IJobChangeEvent refreshEvent)
                        {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run()
                                {
                                    if (response != null)
                                        handleErrors(response);
                                    updateUIAccordingToPrefAndSelection(selectedComponents, false);
                                    // The window refresh needs at least one success: 3 relations
                                    // with 1 partial error give 1 < 3, so it runs; a null response
                                    // counts as every delete failed.
                                    int errorCount = response != null ? response.sizeOfPartialErrors() : deleteComps.length;
                                    if (refreshBW && errorCount < deleteComps.length)
                                        refreshWindow();
                                }

                            });
                            refreshObjects();
                        }

                    });
                    job.schedule();
                }

            });
            // The delete is queued on the active perspective session instead of running on the
            // Swing thread.
            TcappsPlugin.getSessionService().getActivePerspectiveSession().queueOperation(deleteOperation);
        }
    }

    /**
     * Joins every message of every partial error, one per line, into a single modal error box;
     * without partial errors nothing is shown.
     */
    private void handleErrors(ServiceData serviceData)
    {
        if (serviceData.sizeOfPartialErrors() > 0)
        {
            int errorCount = serviceData.sizeOfPartialErrors();
            String message = "";
            for (int j = 0; j < errorCount; j++)
            {
                String messages[] = serviceData.getPartialError(j).getMessages();
                for (int k = 0; k < messages.length; k++)
                    message = (new StringBuilder(String.valueOf(message))).append(messages[k]).append("\n").toString();

            }

            // frame is filled from the current application's desktop when missing and kept for
            // later dialogs.
            if (frame == null)
                frame = desktop.getCurrentApplication().getDesktop().getFrame();
            MessageBox messageBox = new MessageBox(frame, reg.getString("tracelinkDelError.TITLE"), message, reg.getString("error.TITLE"), 1);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }

    /**
     * Queued after the delete; refreshComponentList is read when the operation runs, not when it
     * is queued.
     */
    private void refreshObjects()
    {
        AbstractAIFOperation refreshOperation = new AbstractAIFOperation() {

            public void executeOperation()
            {
                // An empty list gives an empty array, so no refresh call is made.
                TCComponent components[] = TraceabilityReportPanel.this.refreshComponentList.toArray(new TCComponent[0]);
                if (components != null && components.length > 0)
                {
                    DataManagementService dataManagementService = DataManagementService.getService(TraceabilityReportPanel.this.session);
                    dataManagementService.refreshObjects(components);
                }
            }

        };
        TcappsPlugin.getSessionService().getActivePerspectiveSession().queueOperation(refreshOperation);
    }

    /**
     * Rebuild with a fresh report query.
     */
    public void updateUIAccordingToPrefAndSelection(TCComponent components[])
    {
        updateUIAccordingToPrefAndSelection(components, true);
    }

    /**
     * Rebuilds the report view: stores the inputs, writes the mode preference, re-reads column
     * preferences, optionally re-queries the report, rebuilds the trees for the current type and
     * swaps the new scroll pane or split pane into parentPanel. With reloadReport false the cached
     * report is reused, as after the show toggle or a delete.
     */
    public void updateUIAccordingToPrefAndSelection(TCComponent components[], boolean reloadReport)
    {
        selectedComponents = components;
        String prefValue;
        // The preference stores the inverse of showTracelinkMode; initialize and deleteTracelink
        // read it back negated.
        if (showTracelinkMode)
            prefValue = "false";
        else
            prefValue = "true";
        // A preference failure is only printed, so the rebuild continues with the previous column
        // settings.
        try
        {
            TCPreferenceService preferenceService = session.getPreferenceService();
            preferenceService.setString(0, "Show_Tracelink_Mode", prefValue);
            String definingPrefNames[] = {
                    "DefiningTraceReportTable_ColumnPreferences", "DefiningTraceReportTable_ColumnWidthPreferences"
            };
            defRptColNames = preferenceService.getStringArray(0, definingPrefNames[0]);
            defRptColWid = preferenceService.getStringArray(0, definingPrefNames[1]);
            String complyingPrefNames[] = {
                    "ComplyingTraceReportTable_ColumnPreferences", "ComplyingTraceReportTable_ColumnWidthPreferences"
            };
            compRptColNames = preferenceService.getStringArray(0, complyingPrefNames[0]);
            compRptColWid = preferenceService.getStringArray(0, complyingPrefNames[1]);
        }
        catch (TCException exception)
        {
            exception.printStackTrace();
        }
        // Render data are cleared before the builders refill them, and the controller's report
        // type is set so a reload asks for the same side.
        controller.refreshRenderDataVectors();
        int reportType = getTraceReportType();
        controller.setGetTraceReportType(reportType);
        if (reportType == TracelinkController.DEFINING_TRACE_REPORT)
        {
            if (reloadReport)
                report = controller.getTraceabilityReport(selectedComponents);
            // A null report still yields one empty slot, so the table shows an empty placeholder.
            if (report != null)
            {
                DTNode = new AIFTreeLine[report.length];
                dTTMForDelete = new AIFTreeTableModel[report.length];
                dTTForDelete = new AIFTreeTable[report.length];
                for (int k = 0; k < report.length; k++)
                    getDefiningRootNodeWithCompleteTree(report[k], k);

            } else
            {
                DTNode = new AIFTreeLine[1];
                dTTMForDelete = new AIFTreeTableModel[1];
                dTTForDelete = new AIFTreeTable[1];
            }
            TracelinkTreeTable definingTable = null;
            if (DTNode.length > 1)
            {
                AIFTreeLine rootLine = new TracelinkTreeLine();
                for (int k = 0; k < DTNode.length; k++)
                    if (DTNode[k] != null)
                        if (!isMatchingChildExists(rootLine, DTNode[k]))
                            rootLine.add(DTNode[k]);

                definingTable = getDefiningTreeTable(rootLine);
                definingTable.getTree().setRootVisible(false);
            } else
            {
                definingTable = getDefiningTreeTable(DTNode[0]);
            }
            if (definingTable.getRoot().getChildCount() < 1)
                definingTable.getTree().setRootVisible(false);
            // The old scroll pane is removed and a new one is built around the new table, with the
            // same viewport interception as in initialize.
            parentPanel.setEnabled(false);
            parentPanel.remove(definingScrollPane);
            definingScrollPane = new JScrollPane();
            definingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            definingScrollPane.setViewportView(definingTable);
            definingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            definingScrollPane.getViewport().setBackground(definingTable.getBackground());
            definingScrollPane.setBackground(definingTable.getBackground());
            definingScrollPane.setName("DefiningScrollPane");
            definingScrollPane.setVisible(true);
            definingScrollPane.repaint();
            definingScrollPane.validate();
            parentPanel.add("unbound.bind.center.top", definingScrollPane);
            parentPanel.setVisible(true);
            parentPanel.validate();
            parentPanel.repaint();
        } else
        if (reportType == TracelinkController.COMPLYING_TRACE_REPORT)
        {
            if (reloadReport)
                report = controller.getTraceabilityReport(selectedComponents);
            if (report != null)
            {
                CTNode = new AIFTreeLine[report.length];
                cTTMForDelete = new AIFTreeTableModel[report.length];
                cTTForDelete = new AIFTreeTable[report.length];
                for (int k = 0; k < report.length; k++)
                    getComplyingRootNodeWithCompleteTree(report[k], k);

            } else
            {
                CTNode = new AIFTreeLine[1];
                cTTMForDelete = new AIFTreeTableModel[1];
                cTTForDelete = new AIFTreeTable[1];
            }
            TracelinkTreeTable complyingTable = null;
            if (CTNode.length > 1)
            {
                AIFTreeLine rootLine = new TracelinkTreeLine();
                for (int k = 0; k < CTNode.length; k++)
                    if (CTNode[k] != null)
                        if (!isMatchingChildExists(rootLine, CTNode[k]))
                            rootLine.add(CTNode[k]);

                complyingTable = getComplyingTreeTable(rootLine);
                complyingTable.getTree().setRootVisible(false);
            } else
            {
                complyingTable = getComplyingTreeTable(CTNode[0]);
            }
            if (complyingTable.getRoot().getChildCount() < 1)
                complyingTable.getTree().setRootVisible(false);
            parentPanel.setEnabled(false);
            parentPanel.remove(complyingScrollPane);
            complyingScrollPane = new JScrollPane();
            // The new complying pane gets an explicit ScrollPaneLayout.UIResource before its
            // viewport is replaced.
            complyingScrollPane.setLayout(new ScrollPaneLayout.UIResource());
            complyingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            complyingScrollPane.setViewportView(complyingTable);
            complyingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            complyingScrollPane.getViewport().setBackground(complyingTable.getBackground());
            complyingScrollPane.setBackground(complyingTable.getBackground());
            complyingScrollPane.setPreferredSize(new Dimension(100, 200));
            complyingScrollPane.setName("ComplyingScrollPane");
            complyingScrollPane.setVisible(true);
            complyingScrollPane.validate();
            parentPanel.add("unbound.bind.center.top", complyingScrollPane);
            parentPanel.setVisible(true);
            parentPanel.validate();
            parentPanel.repaint();
        } else
        {
            if (reloadReport)
                report = controller.getTraceabilityReport(selectedComponents);
            if (report != null)
            {
                CTNode = new AIFTreeLine[report.length];
                DTNode = new AIFTreeLine[report.length];
                cTTMForDelete = new AIFTreeTableModel[report.length];
                cTTForDelete = new AIFTreeTable[report.length];
                dTTMForDelete = new AIFTreeTableModel[report.length];
                dTTForDelete = new AIFTreeTable[report.length];
                for (int k = 0; k < report.length; k++)
                {
                    getComplyingRootNodeWithCompleteTree(report[k], k);
                    getDefiningRootNodeWithCompleteTree(report[k], k);
                }

            } else
            {
                CTNode = new AIFTreeLine[1];
                DTNode = new AIFTreeLine[1];
                cTTMForDelete = new AIFTreeTableModel[1];
                cTTForDelete = new AIFTreeTable[1];
                dTTMForDelete = new AIFTreeTableModel[1];
                dTTForDelete = new AIFTreeTable[1];
            }
            TracelinkTreeTable definingTable = null;
            if (DTNode.length > 1)
            {
                AIFTreeLine rootLine = new TracelinkTreeLine();
                for (int k = 0; k < DTNode.length; k++)
                    if (DTNode[k] != null)
                        if (!isMatchingChildExists(rootLine, DTNode[k]))
                            rootLine.add(DTNode[k]);

                definingTable = getDefiningTreeTable(rootLine);
                definingTable.getTree().setRootVisible(false);
            } else
            {
                definingTable = getDefiningTreeTable(DTNode[0]);
            }
            if (definingTable.getRoot().getChildCount() < 1)
                definingTable.getTree().setRootVisible(false);
            TracelinkTreeTable complyingTable = null;
            if (CTNode.length > 1)
            {
                AIFTreeLine rootLine = new TracelinkTreeLine();
                for (int k = 0; k < CTNode.length; k++)
                    if (CTNode[k] != null)
                        if (!isMatchingChildExists(rootLine, CTNode[k]))
                            rootLine.add(CTNode[k]);

                complyingTable = getComplyingTreeTable(rootLine);
                complyingTable.getTree().setRootVisible(false);
            } else
            {
                complyingTable = getComplyingTreeTable(CTNode[0]);
            }
            if (complyingTable.getRoot().getChildCount() < 1)
                complyingTable.getTree().setRootVisible(false);
            parentPanel.setEnabled(false);
            // The split pane is reused: its children are removed, the orientation is read again
            // from the preference, and the new panes become its top and bottom.
            parentPanel.remove(tcPanelSplitPane);
            tcPanelSplitPane.setEnabled(false);
            tcPanelSplitPane.removeAll();
            complyingScrollPane = new JScrollPane();
            definingScrollPane = new JScrollPane();
            complyingScrollPane.setLayout(new ScrollPaneLayout.UIResource());
            complyingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            complyingScrollPane.setViewportView(complyingTable);
            complyingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            complyingScrollPane.getViewport().setBackground(complyingTable.getBackground());
            complyingScrollPane.setBackground(complyingTable.getBackground());
            definingScrollPane.setViewport(new JViewport() {

                public Graphics getGraphics()
                {
                    interceptor.setGraphics(super.getGraphics());
                    return interceptor;
                }

            });
            definingScrollPane.setViewportView(definingTable);
            definingScrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
            definingScrollPane.getViewport().setBackground(definingTable.getBackground());
            definingScrollPane.setBackground(definingTable.getBackground());
            complyingScrollPane.setName("ComplyingScrollPane");
            definingScrollPane.setName("DefiningScrollPane");
            complyingScrollPane.setVisible(true);
            definingScrollPane.setVisible(true);
            complyingScrollPane.validate();
            definingScrollPane.validate();
            boolean verticalLayout = session.getPreferenceService().isTrue(0, "SE_Trace_Report_Layout");
            int orientation = 1;
            if (verticalLayout)
                orientation = 0;
            tcPanelSplitPane.setOrientation(orientation);
            tcPanelSplitPane.setTopComponent(definingScrollPane);
            tcPanelSplitPane.setBottomComponent(complyingScrollPane);
            tcPanelSplitPane.setVisible(true);
            tcPanelSplitPane.setEnabled(true);
            tcPanelSplitPane.validate();
            parentPanel.add("unbound.bind.center.top", tcPanelSplitPane);
            parentPanel.setVisible(true);
            parentPanel.setEnabled(true);
            parentPanel.validate();
        }
    }

    /**
     * Builds a new complying table around rootLine, replacing CTreeTable, and wires its selection,
     * delete-button and focus listeners. A null root gets a blank hidden root. Column headers are
     * localized from the preference names, with the first column and the two context columns
     * relabelled from the registry.
     */
    @SuppressWarnings("serial")
    public TracelinkTreeTable getComplyingTreeTable(AIFTreeLine rootLine)
    {
        CTreeTable = null;
        boolean hasRoot = true;
        AIFTreeLine treeRoot = rootLine;
        if (treeRoot == null)
        {
            treeRoot = new TracelinkTreeLine();
            hasRoot = false;
        }
        String columnHeaders[] = getColumnHeaders(compRptColNames);
        columnHeaders[0] = reg.getString("complyingObject");
        if (columnHeaders != null && columnHeaders.length > 0)
        {
            for (int i = 0; i < columnHeaders.length; i++)
                if (columnHeaders[i].equals("Defining Context"))
                    columnHeaders[i] = reg.getString("definingContext");
                else
                if (columnHeaders[i].equals("Complying Context"))
                    columnHeaders[i] = reg.getString("complyingContext");

        }
        cTTM = new AIFTreeTableModel(treeRoot);
        cTTM.setColumnIdentifiers(columnHeaders, compRptColNames);
        // Mouse listeners of type SWTLegacyPopupListener are refused, so that popup handling is
        // never attached to this table.
        CTreeTable = new TracelinkTreeTable(cTTM, session, TracelinkController.COMPLYING_TRACE_REPORT) {

            public synchronized void addMouseListener(MouseListener ml)
            {
                if (!(ml instanceof SWTLegacyPopupListener))
                    super.addMouseListener(ml);
            }

        };
        CTreeTable.setColumnWidths(compRptColWid);
        CTreeTable.setReportColumnNames(compRptColNames);
        CTreeTable.setReportColumnWidths(compRptColWid);
        CTreeTable.getTableHeader().setName("ComplyingTT");
        CTreeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        CTreeTable.addTreeTableSelectionListener(new TreeSelectionListener() {

            // Each selection event clears all recorded selection state first, records the last
            // path's line when it holds a component, then clears the defining table's selection.
            public void valueChanged(TreeSelectionEvent e)
            {
                refresh();
                AIFTreeLine lastPathComponent = (AIFTreeLine)e.getPath().getLastPathComponent();
                if (lastPathComponent.getComponent() instanceof TCComponent)
                {
                    selectedComplyingNode.add(lastPathComponent);
                    selectedComplyingComponent.add(lastPathComponent.getComponent());
                    complyingSelected = true;
                }
                if (DTreeTable != null)
                    DTreeTable.clearSelection();
            }

        });
        CTreeTable.addSelectionChangedListener(new ISelectionChangedListener() {

            // Delete is enabled when some selected line has a parent holding a component, disabled
            // when none does, and enabled for an empty selection. Example: a top-level line under
            // the blank root, then a line under a relation, gives disabled and then enabled, so it
            // ends enabled.
            public void selectionChanged(SelectionChangedEvent event)
            {
                AIFTreeLine selectedLines[] = CTreeTable.getSelectedLines();
                if (selectedLines != null && selectedLines.length > 0)
                {
                    for (int j = 0; j < selectedLines.length; j++)
                    {
                        AIFTreeLine selectedLine = selectedLines[j];
                        if (selectedLine.getParent() == null || ((AIFTreeLine)selectedLine.getParent()).getComponent() == null)
                        {
                            deleteButton.setEnabled(false);
                            continue;
                        }
                        deleteButton.setEnabled(true);
                        break;
                    }

                } else
                {
                    deleteButton.setEnabled(true);
                }
                fireSelectionChangedEvent();
            }

        });
        // Focus toggles the table's Swing text context check on and off.
        CTreeTable.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent fe)
            {
                CTreeTable.setSwingTextContextChecked(true);
            }

            public void focusLost(FocusEvent focusevent)
            {
                CTreeTable.setSwingTextContextChecked(false);
            }

        });
        // Only a real root gets the trace-link renderer, with icons rendered by the controller for
        // every node.
        if (hasRoot)
        {
            Vector vector = new Vector();
            JTree tree = CTreeTable.getTree();
            tree.setName("ComplyingTree");
            TracelinkTreeCellRenderer renderer = new TracelinkTreeCellRenderer();
            tree.setCellRenderer(renderer);
            controller.getAllTreeNodes(treeRoot, vector);
            controller.renderIcons(vector, renderer, tree);
        } else
        {
            CTreeTable.getTree().setRootVisible(false);
        }
        // Expanded one level only when there are several reports.
        expandTreeOneLevel(CTreeTable);
        return CTreeTable;
    }

    /**
     * Defining counterpart of getComplyingTreeTable, with the same header, listener and renderer
     * set-up, replacing DTreeTable.
     */
    @SuppressWarnings("serial")
    public TracelinkTreeTable getDefiningTreeTable(AIFTreeLine rootLine)
    {
        DTreeTable = null;
        boolean hasRoot = true;
        AIFTreeLine treeRoot = rootLine;
        if (treeRoot == null)
        {
            treeRoot = new TracelinkTreeLine();
            hasRoot = false;
        }
        String columnHeaders[] = getColumnHeaders(defRptColNames);
        columnHeaders[0] = reg.getString("definingObject");
        if (columnHeaders != null && columnHeaders.length > 0)
        {
            for (int i = 0; i < columnHeaders.length; i++)
                if (columnHeaders[i].equals("Defining Context"))
                    columnHeaders[i] = reg.getString("definingContext");
                else
                if (columnHeaders[i].equals("Complying Context"))
                    columnHeaders[i] = reg.getString("complyingContext");

        }
        dTTM = new AIFTreeTableModel(treeRoot);
        dTTM.setColumnIdentifiers(columnHeaders, defRptColNames);
        DTreeTable = new TracelinkTreeTable(dTTM, session, TracelinkController.DEFINING_TRACE_REPORT) {

            public synchronized void addMouseListener(MouseListener ml)
            {
                if (!(ml instanceof SWTLegacyPopupListener))
                    super.addMouseListener(ml);
            }

        };
        DTreeTable.setColumnWidths(defRptColWid);
        DTreeTable.setReportColumnNames(defRptColNames);
        DTreeTable.setReportColumnWidths(defRptColWid);
        DTreeTable.getTableHeader().setName("DefiningTT");
        DTreeTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        DTreeTable.addTreeTableSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e)
            {
                refresh();
                AIFTreeLine lastPathComponent = (AIFTreeLine)e.getPath().getLastPathComponent();
                if (lastPathComponent.getComponent() instanceof TCComponent)
                {
                    selectedDefiningNode.add(lastPathComponent);
                    selectedDefiningComponent.add(lastPathComponent.getComponent());
                    definingSelected = true;
                }
                if (CTreeTable != null)
                    CTreeTable.clearSelection();
            }

        });
        DTreeTable.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event)
            {
                AIFTreeLine selectedLines[] = DTreeTable.getSelectedLines();
                if (selectedLines != null && selectedLines.length > 0)
                {
                    for (int j = 0; j < selectedLines.length; j++)
                    {
                        AIFTreeLine selectedLine = selectedLines[j];
                        if (selectedLine.getParent() == null || ((AIFTreeLine)selectedLine.getParent()).getComponent() == null)
                        {
                            deleteButton.setEnabled(false);
                            continue;
                        }
                        deleteButton.setEnabled(true);
                        break;
                    }

                } else
                {
                    deleteButton.setEnabled(true);
                }
                fireSelectionChangedEvent();
            }

        });
        DTreeTable.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent fe)
            {
                DTreeTable.setSwingTextContextChecked(true);
            }

            public void focusLost(FocusEvent focusevent)
            {
                DTreeTable.setSwingTextContextChecked(false);
            }

        });
        // Unlike the complying builder, this table is refreshed before its renderer is set.
        DTreeTable.refresh();
        if (hasRoot)
        {
            Vector vector = new Vector();
            JTree tree = DTreeTable.getTree();
            tree.setName("DefiningTree");
            TracelinkTreeCellRenderer renderer = new TracelinkTreeCellRenderer();
            tree.setCellRenderer(renderer);
            controller.getAllTreeNodes(treeRoot, vector);
            controller.renderIcons(vector, renderer, tree);
        } else
        {
            DTreeTable.getTree().setRootVisible(false);
        }
        expandTreeOneLevel(DTreeTable);
        return DTreeTable;
    }

    public AIFTreeTableModel getComplyingTTModel()
    {
        return cTTM;
    }

    public AIFTreeTableModel getDefiningTTModel()
    {
        return dTTM;
    }

    /**
     * Maps preference column names to localized labels; the table builders then overwrite some of
     * them.
     */
    protected String[] getColumnHeaders(String columnNames[])
    {
        return TCUtilities.getLocalizedValues(columnNames);
    }

    public ArrayList getSelectedComplyingNode()
    {
        return selectedComplyingNode;
    }

    public ArrayList getSelectedDefiningNode()
    {
        return selectedDefiningNode;
    }

    public ArrayList getSelectedComplyingComponent()
    {
        return selectedComplyingComponent;
    }

    public ArrayList getSelectedDefiningComponent()
    {
        return selectedDefiningComponent;
    }

    /**
     * Clears recorded selections and both flags; the tree listeners call it before recording a new
     * selection.
     */
    public void refresh()
    {
        selectedComplyingNode.clear();
        selectedDefiningNode.clear();
        selectedComplyingComponent.clear();
        selectedDefiningComponent.clear();
        complyingSelected = false;
        definingSelected = false;
    }

    public boolean isComplyingNodeSelected()
    {
        return complyingSelected;
    }

    public boolean isDefiningNodeSelected()
    {
        return definingSelected;
    }

    /**
     * Only makes the panel visible.
     */
    public void run()
    {
        setVisible(true);
    }

    /**
     * Returns the defining table only when a defining selection is flagged, otherwise the
     * complying table, which is null when only the defining side was built.
     */
    public TCTreeTable getTreeTable()
    {
        if (definingSelected)
            return DTreeTable;
        else
            return CTreeTable;
    }

    /**
     * Either entry can be null when that side was not built.
     */
    public TracelinkTreeTable[] getActiveTreeTables()
    {
        return (new TracelinkTreeTable[] {
                DTreeTable, CTreeTable
        });
    }

    private DataManagement.ObjectInfoLegacy getParent(DataManagement.ReportLegacy reportLegacy)
    {
        return reportLegacy.parent;
    }

    private DataManagement.ObjectInfoLegacy[] getChildren(DataManagement.ReportLegacy reportLegacy)
    {
        return reportLegacy.children;
    }

    /**
     * Lists open views that adapt to a BOM tree table, labelled by root node name, only while the
     * current application is a BOM line viewer; otherwise the vector is empty. openViewMap is
     * replaced on each call, and views with the same label keep only the later one in the map.
     */
    @SuppressWarnings("unchecked")
    private Vector getOpenViewData()
    {
        Vector vector = new Vector();
        openViewMap = new HashMap(0);
        if (AIFUtility.getCurrentApplication() instanceof AbstractBOMLineViewerApplication)
        {
            IViewReference viewReferences[] = PlatformHelper.getCurrentPage().getViewReferences();
            for (int j = 0; j < viewReferences.length; j++)
            {
                IViewPart viewPart = viewReferences[j].getView(false);
                if (viewPart != null)
                {
                    BOMTreeTable bomTreeTable = AdapterUtil.getAdapter(viewPart, BOMTreeTable.class);
                    if (bomTreeTable != null)
                    {
                        TracelinkOpenInView openInView = new TracelinkOpenInView(bomTreeTable, viewPart);
                        // The root node name is both the label shown and the map key.
                        String name = bomTreeTable.getRootNode().getName();
                        vector.add(name);
                        openViewMap.put(name, openInView);
                    }
                }
            }

            return vector;
        } else
        {
            return vector;
        }
    }

    /**
     * Selects, in the chosen BOM view, the appearance of the first selected trace line. Only
     * appearance path nodes are supported: other selections get a warning, no selection gets an
     * error, and an unknown label does nothing.
     */
    private void findInSelectedView(Object viewName)
    {
        boolean found = false;
        Registry registry = Registry.getRegistry(this);
        final TracelinkOpenInView openView = openViewMap.get(viewName);
        if (openView != null)
        {
            BOMTreeTable bomTreeTable = (BOMTreeTable)openView.getObject();
            AIFTreeLine selectedLines[] = getTreeTable().getSelectedLines();
            TCComponent components[] = null;
            if (selectedLines != null)
            {
                components = new TCComponent[selectedLines.length];
                for (int i = 0; i < selectedLines.length; i++)
                {
                    // Every selected line's object is collected, but only the first decides
                    // support and is searched for.
                    components[i] = ((TracelinkTreeLine)selectedLines[i]).getObjectInfo().object;
                }

            }
            if (components != null && components.length > 0)
                if (components[0] instanceof TCComponentMEAppearancePathNode)
                {
                    // The view is activated synchronously on the SWT display thread before the BOM
                    // window is searched by the node's uid.
                    AIFUtility.getActiveDesktop().getShell().getDisplay().syncExec(new Runnable() {

                        public void run()
                        {
                            IViewPart viewPart = (IViewPart)openView.getView();
                            PlatformHelper.getCurrentPage().activate(viewPart);
                        }

                    });
                    TCComponentMEAppearancePathNode pathNode = (TCComponentMEAppearancePathNode)components[0];
                    ViewerSelectionModel viewerSelectionModel = bomTreeTable.getViewerSelectionModel();
                    if (viewerSelectionModel != null)
                        viewerSelectionModel.clearSelection();
                    try
                    {
                        TCComponentBOMLine bomLines[] = bomTreeTable.getBOMWindow().findAppearance(pathNode.getUid());
                        if (bomLines != null && bomLines.length > 0)
                        {
                            bomTreeTable.showNodesForLines(bomLines, null, true, true);
                            found = true;
                        }
                    }
                    catch (Exception exception)
                    {
                        MessageBox.post(exception);
                    }
                    // Not found gives an information box; found brings the owning frame forward
                    // when there is one.
                    if (!found)
                        MessageBox.post(registry.getString("objectNotFound"), registry.getString("objectNotFound.TITLE"), null, MessageBox.INFORMATION);
                    else
                    if (frame != null)
                        frame.setVisible(true);
                } else
                {
                    MessageBox.post(registry.getString("findInViewNotSupport.MESSAGE"), registry.getString("invalidSelection"), MessageBox.WARNING);
                }
            else
                MessageBox.post(registry.getString("noObjectSelected"), registry.getString("noObjectSelected.TITLE"), MessageBox.ERROR);
        }
    }

    /**
     * True when component is the same instance as an input, or as the underlying component of an
     * input BOM line; a lookup failure skips that input.
     */
    private boolean isArrayContainsSelectedComp(TCComponent components[], InterfaceAIFComponent component)
    {
        for (int i = 0; i < components.length; i++)
        {
            if (component == components[i])
                return true;
            if (!(components[i] instanceof TCComponentBOMLine))
                continue;
            try
            {
                if (component != ((TCComponentBOMLine)components[i]).getUnderlyingComponent())
                    continue;
                return true;
            }
            catch (TCException exception) { }
        }

        return false;
    }

    public TCComponent[] getSelectedComponents()
    {
        return selectedComponents;
    }

    /**
     * After a delete in a BOM application, offers to refresh the BOM window of the first input BOM
     * line, asking through a confirmation with its own cookie name. A viewable tree table gets
     * only its trace-link columns cleared and its lines refreshed; otherwise the whole window is
     * refreshed and the panel repainted.
     */
    private void refreshWindow()
    {
        try
        {
            if (selectedComponents != null && selectedComponents.length > 0 && (selectedComponents[0] instanceof TCComponentBOMLine))
            {
                // Inputs that are not BOM lines, or a line without a window, skip the refresh
                // entirely.
                final TCComponentBOMWindow window = ((TCComponentBOMLine)selectedComponents[0]).window();
                if (window != null)
                {
                    if (frame == null)
                        frame = desktop.getCurrentApplication().getDesktop().getFrame();
                    int answer = ConfirmationDialog.post(frame, reg.getString("refreshConfirmation.TITLE"), reg.getString("refreshConfirmation.TEXT"),
                            false, "TracelinkDeleteRefreshWindow");
                    if (answer == 2)
                        TcappsPlugin.getSessionService().getActivePerspectiveSession().queueOperation(new AbstractAIFOperation() {

                            public void executeOperation() throws Exception
                            {
                                List columnsToClear = new ArrayList();
                                AbstractBOMLineViewerApplication bomApplication = (AbstractBOMLineViewerApplication)TraceabilityReportPanel.this.desktop.getCurrentApplication();
                                BOMTreeTable viewableTreeTable = bomApplication.getViewableTreeTable();
                                if (viewableTreeTable != null)
                                {
                                    // fnd0bl_has_trace_link is always cleared; bl_has_trace_link
                                    // only when it is a displayed column.
                                    columnsToClear.add("fnd0bl_has_trace_link");
                                    String columnNames[] = viewableTreeTable.getTreeConfiguration().columnNames;
                                    for (int i = 0; i < columnNames.length; i++)
                                        if ("bl_has_trace_link".equals(columnNames[i]))
                                            columnsToClear.add(columnNames[i]);

                                    if (!columnsToClear.isEmpty())
                                    {
                                        // All BOM line nodes of the viewable tree are collected,
                                        // their trace-link columns dropped from cache, then
                                        // refreshed together in one service call.
                                        TreeTableNode allNodes[] = ((BOMTreeTableModel)viewableTreeTable.getTreeTableModel()).getAllNodes(BOMLineNode.class);
                                        TCComponent bomLines[] = new TCComponent[allNodes.length];
                                        for (int j = 0; j < allNodes.length; j++)
                                        {
                                            bomLines[j] = ((BOMLineNode)allNodes[j]).getBOMLine();
                                            for (Iterator iterator = columnsToClear.iterator(); iterator.hasNext();)
                                                bomLines[j].clearCache((String)iterator.next());
                                        }

                                        DataManagementService dataManagementService = DataManagementService.getService(TraceabilityReportPanel.this.session);
                                        dataManagementService.refreshObjects(bomLines);
                                    }
                                } else
                                {
                                    window.getTopBOMLine().refresh();
                                    window.refresh();
                                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                                    // Repaints an area as large as the screen, which covers the
                                    // whole panel whatever its size.
                                    TraceabilityReportPanel.this.repaint(0, 0, screenSize.width, screenSize.height);
                                }
                            }

                        });
                }
            }
        }
        catch (TCException exception)
        {
            logger.error(exception.getLocalizedMessage(), exception);
        }
    }

    /**
     * Expands the root's children only for multi-input reports, where each child is one input's
     * tree.
     */
    private void expandTreeOneLevel(TracelinkTreeTable treeTable)
    {
        AIFTreeLine childNodes[] = (AIFTreeLine[])treeTable.getRoot().getChildNodes();
        if (report != null && report.length > 1 && childNodes != null && childNodes.length > 0)
            treeTable.expand(childNodes);
    }

    private void setTreeType(int type)
    {
        treeType = type;
    }

    private int getTreeType()
    {
        return treeType;
    }

    /**
     * Merges by user object identity; the candidate's children move into the existing node and
     * true tells the caller not to add the candidate.
     */
    private boolean isMatchingChildExists(AIFTreeLine parentLine, AIFTreeLine candidateLine)
    {
        if (parentLine != null)
        {
            Object childNodes[] = parentLine.getChildNodes();
            if (childNodes != null && childNodes.length > 0)
            {
                for (int j = 0; j < childNodes.length; j++)
                {
                    Object childNode = childNodes[j];
                    // same user object: merge the candidate's children into the existing node
                    if (candidateLine.getUserObject() == ((AIFTreeNode)childNode).getUserObject())
                    {
                        ((AIFTreeNode)childNode).addChildren((AIFTreeNode[])candidateLine.getChildNodes());
                        return true;
                    }
                }

            }
        }
        return false;
    }

    private int getTraceReportType()
    {
        return traceReportType;
    }

    private void setTraceReportType(int type)
    {
        traceReportType = type;
    }

    /**
     * Reports whether component can reach itself in the collapsed graph. Full tables are swapped
     * for their collapsed versions, then a breadth walk starts at component: each round replaces
     * the frontier with all children of its entries and returns true when a child is the
     * component, or an appearance path node displaying it. Example: A→[B], B→[A]: round one
     * reaches B, round two reaches A, so true.
     */
    private boolean checkCircularLink(InterfaceAIFComponent component, DataManagement.ObjectInfoLegacy objectInfo, Hashtable hashtable, int reportType)
    {
        if (reportType == TracelinkController.COMPLYING_TRACE_REPORT)
        {
            if (hashtable == complyingHashtable)
                hashtable = complyingTableWithoutTL;
        } else
        if (hashtable == definingHashtable)
            hashtable = definingTableWithoutTL;
        TCComponent currentComponents[] = {
                (TCComponent)component
        };
        // At most one round per table entry runs, since a loop through distinct entries closes
        // within that many steps.
        for (int j = 0; j < hashtable.size(); j++)
        {
            DataManagement.ObjectInfoLegacy parentInfos[] = getParentObject(hashtable, currentComponents);
            if (parentInfos != null)
            {
                List list = new ArrayList();
                for (int l = 0; l < parentInfos.length; l++)
                {
                    DataManagement.ObjectInfoLegacy children[] = (DataManagement.ObjectInfoLegacy[])hashtable.get(parentInfos[l]);
                    for (int m = 0; m < children.length; m++)
                    {
                        DataManagement.ObjectInfoLegacy child = children[m];
                        list.add(child.object);
                        if (child.object == component || child.object instanceof TCComponentMEAppearancePathNode && child.displayObj == component)
                            return true;
                    }

                }

                currentComponents = new TCComponent[list.size()];
                list.toArray(currentComponents);
            }
        }

        return false;
    }

    /**
     * Fires only for a real change: the first selection, or a set of components differing from the
     * one last fired.
     */
    private void fireSelectionChangedEvent()
    {
        if (selectionChangedListeners == null || selectionChangedListeners.isEmpty())
            return;
        ISelection selection = getTreeTable().getSelection();
        if (currentSel == null || isDifferentSelection(currentSel, selection))
        {
            currentSel = selection;
            if (selectionChangedListeners != null)
            {
                for (ISelectionChangedListener listener : selectionChangedListeners)
                    listener.selectionChanged(new SelectionChangedEvent(this, currentSel));

            }
        }
    }

    /**
     * Compares target components by instance, ignoring order. Old null with new present is a
     * change, and different lengths are a change; new null with old present is not. Example: [A,B]
     * followed by [B,A] is no change.
     */
    private boolean isDifferentSelection(ISelection oldSelection, ISelection newSelection)
    {
        InterfaceAIFComponent oldComponents[] = SelectionHelper.getTargetComponents(oldSelection);
        InterfaceAIFComponent newComponents[] = SelectionHelper.getTargetComponents(newSelection);
        if (oldComponents == null && newComponents != null)
            return true;
        if (oldComponents != null && newComponents != null && oldComponents.length != newComponents.length)
            return true;
        if (oldComponents == null || newComponents == null || oldComponents.length != newComponents.length)
            return false;
        for (InterfaceAIFComponent newComponent : newComponents)
        {
            boolean exists = false;
            for (int k = 0; k < oldComponents.length; k++)
            {
                if (newComponent != oldComponents[k])
                    continue;
                exists = true;
                break;
            }

            if (!exists)
                return true;
        }

        return false;
    }

    /**
     * The listener list is created on first use; adding the same listener twice makes it fire
     * twice.
     */
    public void addSelectionChangedListener(ISelectionChangedListener selectionChangedListener)
    {
        if (selectionChangedListeners == null)
            selectionChangedListeners = new ArrayList<ISelectionChangedListener>();
        selectionChangedListeners.add(selectionChangedListener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener selectionChangedListener)
    {
        if (selectionChangedListeners != null)
            selectionChangedListeners.remove(selectionChangedListener);
    }

    /**
     * Delegates to whichever table getTreeTable picks.
     */
    public ISelection getSelection()
    {
        return getTreeTable().getSelection();
    }

    public void setSelection(ISelection selection)
    {
        // Ignored when no table is active.
        if (getTreeTable() != null)
            getTreeTable().setSelection(selection);
    }

    /**
     * Stores children under objectInfo unless an entry for the same object already has at least as
     * many. Example: an existing entry with 2 children and a new one with 3 is replaced, key
     * included; a new one with 2 or fewer leaves the existing entry.
     */
    @SuppressWarnings("rawtypes")
    private void addObjectToHashTable(Hashtable hashtable, DataManagement.ObjectInfoLegacy objectInfo, DataManagement.ObjectInfoLegacy children[])
    {
        DataManagement.ObjectInfoLegacy existingInfo = getParentObject(hashtable, objectInfo.object);
        if (existingInfo != null)
        {
            DataManagement.ObjectInfoLegacy existingChildren[] = (DataManagement.ObjectInfoLegacy[])hashtable.get(existingInfo);
            // keep whichever entry has more children
            if (existingChildren == null || existingChildren.length < children.length)
            {
                hashtable.remove(existingInfo);
                hashtable.put(objectInfo, children);
            }
        } else
        {
            hashtable.put(objectInfo, children);
        }
    }

    /**
     * Pairs a BOM tree table with the view part that hosts it, for find-in-view.
     */
    private class TracelinkOpenInView
    {

        private IViewPart viewPart;

        private Object obj;

        private Object getObject()
        {
            return obj;
        }

        private Object getView()
        {
            return viewPart;
        }

        public TracelinkOpenInView(Object viewObject, IViewPart part)
        {
            viewPart = null;
            obj = null;
            obj = viewObject;
            viewPart = part;
        }
    }

}
