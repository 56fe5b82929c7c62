/*
 * Builds and runs the right-click menu of a 3D BOM line viewer, turning each chosen entry into a
 * viewer call, an application action or an Eclipse workbench command. The constructor adds the
 * entries once, using the application's type and capability flags, and then works out their shown
 * and enabled states. setContext and setPopupViewable refresh those states when the menu is
 * reused, without adding or removing entries. The class listens to its own menu, and
 * ContextMenuItemSelected dispatches on the integer ID each entry was registered with. The
 * application, viewer, popup position and clicked viewable are held in fields that the handlers
 * read later, some of them inside deferred runnables.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.cme.kernel.mfg.IMfgBOPManufacturingFeature;
import com.teamcenter.rac.cme.kernel.mfg.IMfgGenericBOP;
import com.teamcenter.rac.cme.kernel.mfg.IMfgManufacturingFeature;
import com.teamcenter.rac.cme.kernel.mfg.IMfgObject;
import com.teamcenter.rac.cme.kernel.mfg.IMfgOperation;
import com.teamcenter.rac.cme.kernel.mfg.IMfgPart;
import com.teamcenter.rac.cme.kernel.mfg.IMfgPlantBOP;
import com.teamcenter.rac.cme.kernel.mfg.IMfgProcess;
import com.teamcenter.rac.cme.kernel.mfg.IMfgProcessPartition;
import com.teamcenter.rac.cme.kernel.mfg.IMfgProductBOP;
import com.teamcenter.rac.commands.copy.CopyCommand;
import com.teamcenter.rac.common.cme.IAllocationsController;
import com.teamcenter.rac.common.cme.IMFGApplication;
import com.teamcenter.rac.common.cme.IMFGApplicationPanel;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOPWindow;
import com.teamcenter.rac.kernel.TCComponentGDELink;
import com.teamcenter.rac.kernel.TCComponentPSConnectionRev;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.ugs.plmvis.components.ContextMenuEvent;
import com.ugs.plmvis.components.ContextMenuListener;
import com.ugs.plmvis.components.PLMVisContextMenu;
import com.ugs.plmvis.components.PLMVisContextMenuItem;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Serves as both the menu and its own listener, so every entry's action is chosen by the integer
 * ID passed to addItem. The handlers reach the viewer and application only through the fields
 * below.
 */
public class BOMLineViewerPopupMenu extends PLMVisContextMenu implements ContextMenuListener {

    private static final Logger logger = Logger.getLogger(BOMLineViewerPopupMenu.class);

    /**
     * Decides which optional entries exist and is the target of the allocation performAction
     * calls. It must be assigned before initPopupMenu runs, because that method tests its type.
     */
    private AbstractAIFUIApplication application;
    private PLMVisContextMenuItem fitAllMenuItem;
    private PLMVisContextMenuItem seekMenuItem;
    private PLMVisContextMenuItem flytoSelMenuItem;
    private PLMVisContextMenuItem flytoPartMenuItem;
    private PLMVisContextMenuItem showSelMenuItem;
    private PLMVisContextMenuItem blankSelMenuItem;
    private PLMVisContextMenuItem blankAllMenuItem;
    private PLMVisContextMenuItem unblankAllMenuItem;
    private PLMVisContextMenuItem revBlankMenuItem;
    private PLMVisContextMenuItem unloadSelMenuItem;
    private PLMVisContextMenuItem selAllMenuItem;
    private PLMVisContextMenuItem deselAllMenuItem;
    /**
     * Stays null unless the application enables the enhanced IPA selection and its BOM window is a
     * BOP window, so later code null-checks it before use.
     */
    private PLMVisContextMenuItem showOriginallyAssignedMenuItem = null;
    private PLMVisContextMenuItem allocateFromMenuItem;
    private PLMVisContextMenuItem allocateToMenuItem;
    private PLMVisContextMenuItem allocateToManuallyItem;
    private PLMVisContextMenuItem showAllocatedFromItem;
    private PLMVisContextMenuItem showAllocatedToItem;
    private PLMVisContextMenuItem showAllocationsInNavigatorItem;
    /**
     * Kept as fields so their visibility can follow the groups they divide, for example the
     * allocation group or the PMI group.
     */
    private PLMVisContextMenuItem separator1;
    private PLMVisContextMenuItem separator2;
    private PLMVisContextMenuItem separator3;
    private PLMVisContextMenuItem separator4;
    private PLMVisContextMenuItem separator5;
    private PLMVisContextMenuItem tcPropMenuItem;
    private PLMVisContextMenuItem prefMenuItem;
    private PLMVisContextMenuItem performanceItem;
    private PLMVisContextMenuItem pmiTreeMenuItem;
    private PLMVisContextMenuItem jtPropMenuItem;
    private PLMVisContextMenuItem blankAllbyTypeMenuItem;
    private PLMVisContextMenuItem displayAllbyTypeMenuItem;
    private PLMVisContextMenuItem blankSelectedbyTypeMenuItem;
    private PLMVisContextMenuItem displaySelectedbyTypeMenuItem;
    private PLMVisContextMenuItem copySelectedMenuItem;
    private PLMVisContextMenuItem showPMIMenuItem;
    private PLMVisContextMenuItem togglePMITreeMenuItem;
    /**
     * Null-checked together with setActiveParent before the paste and set-active state logic runs.
     */
    private PLMVisContextMenuItem pasteHere;
    private PLMVisContextMenuItem setActiveParent;
    private PLMVisContextMenuItem showConnectedLinesMenuItem;
    private PLMVisContextMenuItem showConnectedMFGsMenuItem;
    private PLMVisContextMenuItem findInAllVisibleViewsMenuItem;

    /**
     * The viewable the menu was opened on, set only by setPopupViewable. showTCProperties reads it
     * when its runnable executes, and the set-active-parent check tests whether the viewer still
     * has it selected.
     */
    private Viewable viewable;
    private BOMLineViewer bomViewer;
    /**
     * Screen point of the right click, passed through the handler evaluation context to the
     * paste-here command.
     */
    private Point popupPosition;
    /**
     * Registry resolved for this class, which supplies most entry labels through keys ending in
     * ".NAME".
     */
    private final Registry registry;


    /**
     * Menu types for the constructor and setContext: 0 means the click hit empty space, 1 means it
     * hit a part. Any other value skips both type-specific branches in setPopupMenuItemState and
     * leaves those entries as they were.
     */
    public static final int EMPTY_AREA_TYPE = 0;
    public static final int PART_TYPE = 1;

    /**
     * Entry IDs given to addItem and returned by ContextMenuEvent.getMenuID. Each must be unique,
     * or two entries would reach the same switch case.
     */
    private static final int FIT_ALL = 1;
    private static final int FLY_TO_PART = 2;
    private static final int FLY_TO_SEL = 3;
    private static final int SHOW_SEL = 4;
    private static final int BLANK_SELECTED = 5;
    private static final int BLANK_ALL = 6;
    private static final int UNBLANK_ALL = 7;
    private static final int REVERSE_BLANK_ALL = 8;
    private static final int UNLOAD_SEL = 9;
    private static final int SELECT_ALL = 10;
    private static final int SELECT_NONE = 11;
    private static final int ALLOCATE_FROM = 12;
    private static final int ALLOCATE_TO = 13;
    private static final int ALLOCATE_TO_MANUALLY = 14;
    private static final int SHOW_ALLOCATE_FROM = 15;
    private static final int SHOW_ALLOCATE_TO = 16;
    private static final int SHOW_ALLOCATE_NAV = 17;
    private static final int IMAN_PROPS = 18;
    private static final int PREFERENCES = 19;
    private static final int PERFORMANCE = 20;
    private static final int PMI_VISIBLE = 21;
    private static final int SHOW_ORIGINALLY_ASSIGNED = 22;
    private static final int JT_PROPERTIES = 23;
    private static final int SEEK = 24;
    private static final int BLANK_ALL_BY_TYPE = 25;
    private static final int DISPLAY_ALL_BY_TYPE = 26;
    private static final int BLANK_SELECTED_BY_TYPE = 27;
    private static final int DISPLAY_SELECTED_BY_TYPE = 28;
    private static final int COPY_SELECTED = 29;
    private static final int SHOW_PMI = 30;
    private static final int TOGGLE_IN_PMI_TREE = 31;
    private static final int SHOW_CONNECTED_LINES = 32;
    private static final int SHOW_CONNECTED_MFG = 33;
    private static final int FIND_IN_ALL_VISIBLE_VIEWS = 34;
    private static final int PASTE_HERE = 35;
    private static final int SET_ACTIVE_PARENT = 36;

    /**
     * Workbench command IDs used to fetch entry labels in initPopupMenu and to run the commands in
     * executeCommand.
     */
    private static final String SHOW_CONNECTED_LINES_COMMAND_ID = "com.teamcenter.rac.showconnectedlines";
    private static final String SHOW_CONNECTED_MFG_COMMAND_ID = "com.teamcenter.rac.cme.biw.module.showConnectedMFG";
    private static final String FIND_IN_ALL_VISIBLE_VIEWS_COMMAND_ID = "com.teamcenter.rac.cme.findInVisibleView";
    private static final String PASTE_HERE_COMMAND_ID = "com.teamcenter.rac.pasteHere";
    private static final String SET_ACTIVE_PARENT_COMMAND_ID = "com.teamcenter.rac.setActiveParent";
    /**
     * Action registry that builds the properties command shown by showTCProperties.
     */
    final Registry comdReg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");

    /**
     * Adds all entries first and only then computes their states, because setPopupMenuItemState
     * touches fields that initPopupMenu fills.
     */
    public BOMLineViewerPopupMenu(int menuType, BOMLineViewer bomViewer, AbstractAIFUIApplication application, Point popupPosition) {
        super();
        registry = Registry.getRegistry(this);
        this.application = application;
        this.bomViewer = bomViewer;
        this.popupPosition = popupPosition;
        // menuType is not read when the entries are built; which optional entries exist depends
        // only on the application.
        initPopupMenu(menuType);
        setPopupMenuItemState(application, bomViewer, menuType);
    }

    /**
     * Reuses the existing entries for a new click. Only the state pass is repeated, so the set of
     * entries stays the one chosen at construction.
     */
    public void setContext(AbstractAIFUIApplication application, BOMLineViewer bomViewer, int menuType, Point popupPosition) {
        this.application = application;
        this.bomViewer = bomViewer;
        this.popupPosition = popupPosition;
        setPopupMenuItemState(application, bomViewer, menuType);
    }

    /**
     * Runs the action for the clicked entry. IDs with no case are ignored, since the switch has no
     * default branch.
     */
    @Override
    public void ContextMenuItemSelected(ContextMenuEvent event) {
        logger.debug("ContextMenuEvent fired");
        switch (event.getMenuID()) {
            case FIT_ALL:
                bomViewer.fitAll();
                break;
            // The fly-to-part and fly-to-selection entries both call flyToSelected. They differ
            // only in which click type shows them.
            case FLY_TO_PART:
                bomViewer.flyToSelected();
                break;
            case FLY_TO_SEL:
                bomViewer.flyToSelected();
                break;
            case SHOW_SEL:
                bomViewer.showSelected();
                break;
            case BLANK_SELECTED:
                bomViewer.blankSelected();
                break;
            case BLANK_ALL:
                bomViewer.blankAll();
                break;
            case UNBLANK_ALL:
                bomViewer.unblankAll();
                break;
            case REVERSE_BLANK_ALL:
                bomViewer.reverseBlankAll();
                break;
            case UNLOAD_SEL:
                bomViewer.unloadSelected();
                break;
            case SELECT_ALL:
                bomViewer.selectAll();
                break;
            case SELECT_NONE:
                bomViewer.clearSelection();
                break;
            case ALLOCATE_FROM:
                // The allocation entries delegate by action name to the application, which is the
                // same name the allocations controller is queried with in setPopupMenuItemState.
                application.performAction("allocateFromAction");
                break;
            case ALLOCATE_TO:
                application.performAction("allocateToAction");
                break;
            case ALLOCATE_TO_MANUALLY:
                application.performAction("allocateToManuallyAction");
                break;
            case SHOW_ALLOCATE_FROM:
                application.performAction("showAllocatedFromAction");
                break;
            case SHOW_ALLOCATE_TO:
                application.performAction("showAllocatedToAction");
                break;
            case SHOW_ALLOCATE_NAV:
                application.performAction("showAllocationsInNavigatorAction");
                break;
            case IMAN_PROPS:
                showTCProperties();
                break;
            case PREFERENCES:
                bomViewer.showPropertiesDialog();
                break;
            case PERFORMANCE:
                bomViewer.showPerformanceDialog();
                break;
            case PMI_VISIBLE:
                bomViewer.togglePMITree();
                break;
            case SHOW_ORIGINALLY_ASSIGNED:
                bomViewer.showOriginallyAssigned();
                break;
            case JT_PROPERTIES:
                // The part name comes from the event, not from the stored viewable, so the JT
                // properties describe the part under the cursor.
                String partName = event.getPartName();
                bomViewer.displaySelectedJTProperties(partName);
                break;
            case SEEK:
                bomViewer.seek3D();
                break;
            // The four by-type entries share one helper, which maps the ID to a workbench command.
            case BLANK_ALL_BY_TYPE:
                executeBlankDisplaybyTypeCommand(BLANK_ALL_BY_TYPE);
                break;
            case DISPLAY_ALL_BY_TYPE:
                executeBlankDisplaybyTypeCommand(DISPLAY_ALL_BY_TYPE);
                break;
            case BLANK_SELECTED_BY_TYPE:
                executeBlankDisplaybyTypeCommand(BLANK_SELECTED_BY_TYPE);
                break;
            case DISPLAY_SELECTED_BY_TYPE:
                executeBlankDisplaybyTypeCommand(DISPLAY_SELECTED_BY_TYPE);
                break;
            case COPY_SELECTED:
                copySelected();
                break;
            // SHOW_PMI and TOGGLE_IN_PMI_TREE go to the JT viewer directly rather than through
            // BOMLineViewer.
            case SHOW_PMI:
                bomViewer.getJtViewer().showPMI();
                break;
            case TOGGLE_IN_PMI_TREE:
                bomViewer.getJtViewer().toggleInPMITree();
                break;
            case SHOW_CONNECTED_LINES:
                executeShowConnectedLinesCommand();
                break;
            case SHOW_CONNECTED_MFG:
                executeShowConnectedMFGsCommand();
                break;
            case FIND_IN_ALL_VISIBLE_VIEWS:
                executeFindInAllVisibleViewsCommand();
                break;
            // Paste-here needs extra context variables, so it goes through its own method rather
            // than straight to executeCommand.
            case PASTE_HERE:
                executePasteHereCommand();
                break;
            case SET_ACTIVE_PARENT:
                executeSetActiveParentCommand();
                break;
        }
    }

    /**
     * Takes the selection at once but runs the copy later on the UI queue, so a change of
     * selection after the click does not change what gets copied.
     */
    private void copySelected() {

        final List<TCComponent> selectedComponents = getSelectedComponents();
        // With no selected node that has a component, nothing is scheduled and no copy command
        // runs.
        if (selectedComponents.size() > 0) {
            Utilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // CopyCommand takes an array of InterfaceAIFComponent, so the TCComponent list
                    // is copied element by element.
                    InterfaceAIFComponent[] components = new InterfaceAIFComponent[selectedComponents.size()];
                    for (int i = 0; i < components.length; i++) {
                        components[i] = selectedComponents.get(i);
                    }
                    CopyCommand command = new CopyCommand(components);
                    try {
                        // Failures of the modal copy are only logged; the user sees no message
                        // from this path.
                        command.executeModal();
                    } catch (Exception e) {
                        Logger.getLogger(BOMLineViewerPopupMenu.class).error(e.getLocalizedMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Maps the viewer's selected nodes to their components and drops nodes without one. Three
     * selected nodes, one without a component, give a list of two.
     */
    private List<TCComponent> getSelectedComponents() {
        List<Viewable> viewables = bomViewer.getSelectedNodes();
        List<TCComponent> components = new ArrayList<TCComponent>(viewables.size());
        for (Viewable viewable : viewables) {
            TCComponent comp = viewable.getComponent();
            if (comp != null) {
                components.add(comp);
            }
        }
        return components;
    }

    /**
     * The viewable must not be null, because its component is read at once. The two properties
     * entries are enabled only when that component exists.
     */
    public void setPopupViewable(Viewable viewable) {
        this.viewable = viewable;
        TCComponent targetComp = viewable.getComponent();

        // Both entries are null-checked although initPopupMenu always creates them; the separator
        // before the properties group is shown here too.
        if (tcPropMenuItem != null) {
            separator3.setState(true, false, false);
            tcPropMenuItem.setState(true, targetComp != null, false);
        }

        if (jtPropMenuItem != null) {
            jtPropMenuItem.setState(true, targetComp != null, false);
        }
    }

    /**
     * Opens the properties dialog modelessly on the UI queue, for whatever viewable is stored when
     * the runnable runs.
     */
    void showTCProperties() {
        Utilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                TCComponent targetComp = viewable.getComponent();
                // The registry builds the command from the key "propertiesCommand" with the
                // component and the desktop as constructor arguments. The result is cast, so it
                // must be an AbstractAIFCommand.
                AbstractAIFCommand command = (AbstractAIFCommand) comdReg.newInstanceFor("propertiesCommand", new Object[]{targetComp, application.getDesktop()});
                command.executeModeless();
            }

        });
    }

    /**
     * The order of addItem and addSeparator calls is the order the user sees. Entries skipped by a
     * condition stay null in their fields.
     */
    void initPopupMenu(int menuType) {
        // Copy is added first, and only for BOM line viewer applications; setPopupMenuItemState
        // handles its absence with a null check.
        if (application instanceof AbstractBOMLineViewerApplication) {
            copySelectedMenuItem = addItem(registry.getString("copy.NAME"), COPY_SELECTED);
        }

        // Fit All is created shown and enabled; the state pass later makes its enablement depend
        // on viewables or bounding boxes.
        fitAllMenuItem = addItem(registry.getString("fitAll.NAME"), FIT_ALL);
        fitAllMenuItem.setState(true, true, false);
        addSeparator();

        // Both fly-to entries are created with all three flags true, and the state pass hides one
        // of them according to the click type.
        flytoPartMenuItem = addItem(registry.getString("flytoPart.NAME"), FLY_TO_PART);
        flytoSelMenuItem = addItem(registry.getString("flytoSel.NAME"), FLY_TO_SEL);
        flytoSelMenuItem.setState(true, true, true);
        flytoPartMenuItem.setState(true, true, true);
        addSeparator();

        seekMenuItem = addItem(registry.getString("seek.NAME"), SEEK);

        showSelMenuItem = addItem(registry.getString("showSelectedAction.NAME"), SHOW_SEL);
        blankSelMenuItem = addItem(registry.getString("blankSelectedAction.NAME"), BLANK_SELECTED);
        blankAllMenuItem = addItem(registry.getString("blankAllAction.NAME"), BLANK_ALL);
        unblankAllMenuItem = addItem(registry.getString("unblankAllAction.NAME"), UNBLANK_ALL);
        revBlankMenuItem = addItem(registry.getString("reverseBlankAllAction.NAME"), REVERSE_BLANK_ALL);
        unloadSelMenuItem = addItem(registry.getString("unloadSelectedAction.NAME"), UNLOAD_SEL);

        // The four blank/display-by-type entries exist only when the application supports the
        // enhanced blank/display menu. setPopupMenuItemState repeats this same test before
        // touching them.
        if (application instanceof AbstractBOMLineViewerApplication &&
                ((AbstractBOMLineViewerApplication) application).isSupportBlankDisplayEnhancedMenu()) {
            blankAllbyTypeMenuItem = addItem(registry.getString("blankAllbyType.NAME"), BLANK_ALL_BY_TYPE);
            displayAllbyTypeMenuItem = addItem(registry.getString("displayAllbyType.NAME"), DISPLAY_ALL_BY_TYPE);
            blankSelectedbyTypeMenuItem = addItem(registry.getString("blankSelectedbyType.NAME"), BLANK_SELECTED_BY_TYPE);
            displaySelectedbyTypeMenuItem = addItem(registry.getString("displaySelectedbyType.NAME"), DISPLAY_SELECTED_BY_TYPE);
        }

        // Needs all three conditions: a BOM line viewer application, enhanced IPA selection, and a
        // BOM window that is a BOP window. Its label comes from the manufacturing actions registry
        // rather than this class's registry.
        if (application instanceof AbstractBOMLineViewerApplication
                && ((AbstractBOMLineViewerApplication) application).isEnhanceIPASelection()
                && ((AbstractBOMLineViewerApplication) application).getBOMWindow() instanceof TCComponentBOPWindow) {
            showOriginallyAssignedMenuItem = addItem(
                    Registry.getRegistry("com.teamcenter.rac.cme.actions.actions").getString("showWhereOriginallyAssigned.NAME"), SHOW_ORIGINALLY_ASSIGNED);
        }

        // Labels come from the workbench command definitions. If the first getName throws
        // NotDefinedException, the second entry is never added, and both fields may stay null.
        if (application instanceof AbstractBOMLineViewerApplication
                && ((AbstractBOMLineViewerApplication) application).isSupportShowConnectedLinesMenu()) {
            ICommandService cmdService = PlatformUI.getWorkbench().
                    getService(ICommandService.class);
            Command showConnectedLinesCommand = cmdService.getCommand(SHOW_CONNECTED_LINES_COMMAND_ID);
            Command showConnectedMFGCommand = cmdService.getCommand(SHOW_CONNECTED_MFG_COMMAND_ID);
            try {
                showConnectedLinesMenuItem = addItem(showConnectedLinesCommand.getName(), SHOW_CONNECTED_LINES);
                showConnectedMFGsMenuItem = addItem(showConnectedMFGCommand.getName(), SHOW_CONNECTED_MFG);
            } catch (NotDefinedException e) {
                Logger.getLogger(BOMLineViewerPopupMenu.class).error(e.getLocalizedMessage(), e);
            }
        }

        // Same pattern with a single command; an undefined name leaves the entry null and logs the
        // exception.
        if (application instanceof AbstractBOMLineViewerApplication
                && ((AbstractBOMLineViewerApplication) application).isSupportFindInAllVisibleViewsMenu()) {
            ICommandService cmdService = PlatformUI.getWorkbench().
                    getService(ICommandService.class);
            Command findInAllVisibleViewsCommand = cmdService.getCommand(FIND_IN_ALL_VISIBLE_VIEWS_COMMAND_ID);
            try {
                findInAllVisibleViewsMenuItem = addItem(findInAllVisibleViewsCommand.getName(), FIND_IN_ALL_VISIBLE_VIEWS);
            } catch (NotDefinedException e) {
                Logger.getLogger(BOMLineViewerPopupMenu.class).error(e.getLocalizedMessage(), e);
            }
        }

        // Select All and Select None always exist, with a separator before them.
        addSeparator();

        selAllMenuItem = addItem(registry.getString("selectAllAction.NAME"), SELECT_ALL);
        deselAllMenuItem = addItem(registry.getString("selectNoneAction.NAME"), SELECT_NONE);

        // The allocation group exists only for manufacturing applications, and its labels come
        // from the manufacturing actions registry.
        if (application instanceof IMFGApplication) {
            Registry cmdReg = Registry.getRegistry("com.teamcenter.rac.cme.actions.actions");

            separator1 = addSeparator();

            allocateFromMenuItem = addItem(cmdReg.getString("allocateFromAction.NAME"), ALLOCATE_FROM);
            allocateToMenuItem = addItem(cmdReg.getString("allocateToAction.NAME"), ALLOCATE_TO);
            allocateToManuallyItem = addItem(cmdReg.getString("allocateToManuallyAction.NAME"), ALLOCATE_TO_MANUALLY);

            separator2 = addSeparator();

            showAllocatedFromItem = addItem(cmdReg.getString("showAllocatedFromAction.NAME"), SHOW_ALLOCATE_FROM);
            showAllocatedToItem = addItem(cmdReg.getString("showAllocatedToAction.NAME"), SHOW_ALLOCATE_TO);
            showAllocationsInNavigatorItem = addItem(cmdReg.getString("showAllocationsInNavigatorAction.NAME"), SHOW_ALLOCATE_NAV);
        }

        // The properties, preferences, performance and JT entries always exist, and separator3
        // opens their group.
        separator3 = addSeparator();
        tcPropMenuItem = addItem(registry.getString("tcProp.NAME"), IMAN_PROPS);
        prefMenuItem = addItem(registry.getString("preferences.NAME"), PREFERENCES);
        performanceItem = addItem(registry.getString("performance.NAME"), PERFORMANCE);
        jtPropMenuItem = addItem(registry.getString("jtProp.NAME"), JT_PROPERTIES);

        separator4 = addSeparator();
        pmiTreeMenuItem = addItem(registry.getString("pmiTree.NAME"), PMI_VISIBLE);
        showPMIMenuItem = addItem(registry.getString("showPMI.NAME"), SHOW_PMI);
        togglePMITreeMenuItem = addItem(registry.getString("togglePMI.NAME"), TOGGLE_IN_PMI_TREE);

        // Set active parent and paste here are always created, and the null check in
        // setPopupMenuItemState is passed for both. Whether they show depends on the application
        // and the tree root.
        separator5 = addSeparator();
        setActiveParent = addItem(registry.getString("setActiveParent.NAME"), SET_ACTIVE_PARENT);
        pasteHere = addItem(registry.getString("pasteHere.NAME"), PASTE_HERE);
    }

    /**
     * Sets the visibility and enabled state of the right-mouse popup menu items.
     */
    void setPopupMenuItemState(AbstractAIFUIApplication application, BOMLineViewer bomViewer, int type) {
        // With no viewer nothing is updated, and the entries keep whatever state they had.
        if (bomViewer == null) {
            return;
        }
        // Reads every viewer flag once so that all entry states below come from the same snapshot.
        JTViewer jtViewer = bomViewer.getJtViewer();
        boolean partSelected = bomViewer.isPartSelectedInViewer();
        boolean articulationDefined = bomViewer.isAnyViewableInViewer();
        boolean boundingBoxEnabled = bomViewer.isBoundingBoxVisible();
        boolean partVisible = jtViewer.isAnyPartVisible();
        boolean subAssysSelected = bomViewer.isAnySubSolidsSelected();
        boolean validLicense = bomViewer.isRightMousePopupItemsEnable();
        boolean flyToMode = jtViewer.getFlyToState();

        // The PMI tree entry and its separator show only when PMI is enabled. The third flag
        // carries whether the PMI tree panel is currently open.
        if (jtViewer.isPMIEnabled()) {
            pmiTreeMenuItem.setState(true, true, jtViewer.isPMITreePanelEnabled());
            separator4.setState(true, false, false);

        } else {
            pmiTreeMenuItem.setState(false, false, false);
            separator4.setState(false, false, false);
        }

        // Fit All is always shown; it is enabled when any viewable is in the viewer or bounding
        // boxes are visible.
        fitAllMenuItem.setState(true, (articulationDefined || boundingBoxEnabled), false);
        // An empty-area click shows fly-to-selection but hides fly-to-part and seek.
        // Fly-to-selection is enabled only when a part is selected and viewables exist.
        if (type == EMPTY_AREA_TYPE) {
            if (!partSelected) {
                flytoSelMenuItem.setState(true, false, false);
            } else {
                flytoSelMenuItem.setState(true, articulationDefined, flyToMode);

            }
            flytoPartMenuItem.setState(false, false, flyToMode);
            seekMenuItem.setState(false, false, false);

            // For empty-area clicks the part-specific properties and PMI entries are hidden, and
            // preferences and performance are shown.
            tcPropMenuItem.setState(false, true, false);
            jtPropMenuItem.setState(false, true, false);
            prefMenuItem.setState(true, true, false);
            performanceItem.setState(true, true, false);
            showPMIMenuItem.setState(false, true, false);
            togglePMITreeMenuItem.setState(false, true, false);

        } else if (type == PART_TYPE) {
            // A part click swaps the fly-to entries and shows seek and both properties entries.
            // Fly-to-part is enabled only when a part is selected, and both fly-to entries carry
            // the viewer's fly-to state as the third flag.
            flytoSelMenuItem.setState(false, false, flyToMode);
            flytoPartMenuItem.setState(true, partSelected, flyToMode);
            seekMenuItem.setState(true, true, false);
            separator3.setState(true, false, false);
            tcPropMenuItem.setState(true, true, false);
            jtPropMenuItem.setState(true, true, false);

            // Preferences and performance belong to the empty-area menu and are hidden on a part
            // click.
            prefMenuItem.setState(false, false, false);
            performanceItem.setState(false, false, false);

            // The PMI entries show on a part click only when PMI is enabled; they stay enabled
            // either way.
            if (jtViewer.isPMIEnabled()) {
                showPMIMenuItem.setState(true, true, false);
                togglePMITreeMenuItem.setState(true, true, false);
            } else {
                showPMIMenuItem.setState(false, true, false);
                togglePMITreeMenuItem.setState(false, true, false);
            }

        }

        // Each by-type entry is always enabled, so its visibility does the filtering. The "all"
        // pair shows with no part selected and the "selected" pair shows with one; the blank
        // entries also need viewables present and a part visible.
        if (this.application instanceof AbstractBOMLineViewerApplication &&
                ((AbstractBOMLineViewerApplication) this.application).isSupportBlankDisplayEnhancedMenu()) {
            blankAllbyTypeMenuItem.setState(!partSelected && articulationDefined && partVisible, true, false);
            displayAllbyTypeMenuItem.setState(!partSelected, true, false);
            blankSelectedbyTypeMenuItem.setState(partSelected && articulationDefined && partVisible, true, false);
            displaySelectedbyTypeMenuItem.setState(partSelected, true, false);
        }

        // The panel is cast to IMFGApplicationPanel, so any manufacturing application is expected
        // to provide one.
        if (this.application instanceof IMFGApplication) {
            IMFGApplicationPanel mfgApplicationPanel = (IMFGApplicationPanel) this.application.getApplicationPanel();

            // The allocation entries can only show on a part click while the panel is in
            // allocations mode; in every other case all six stay hidden and disabled.
            boolean inAllocationsMode = (type == PART_TYPE) && mfgApplicationPanel.isCCInAllocationsMode();
            boolean allocateFrom = false;
            boolean allocateTo = false;
            boolean allocateToManually = false;
            boolean showAllocatedFrom = false;
            boolean showAllocatedTo = false;
            boolean showAllocationsInNavigator = false;

            if (inAllocationsMode) {
                IAllocationsController allocationsController = mfgApplicationPanel.getAllocationsController();
                // An action is enabled only when the controller reports a status of exactly 1 for
                // its name. A status of 0 or 2, for example, disables the entry.
                allocateFrom = 1 == allocationsController.getAllocationsActionStatus("allocateFromAction");
                allocateTo = 1 == allocationsController.getAllocationsActionStatus("allocateToAction");
                allocateToManually = 1 == allocationsController.getAllocationsActionStatus("allocateToManuallyAction");
                showAllocatedFrom = 1 == allocationsController.getAllocationsActionStatus("showAllocatedFromAction");
                showAllocatedTo = 1 == allocationsController.getAllocationsActionStatus("showAllocatedToAction");
                showAllocationsInNavigator = 1 == allocationsController.getAllocationsActionStatus("showAllocationsInNavigatorAction");
            }
            allocateFromMenuItem.setState(inAllocationsMode, allocateFrom, false);
            allocateToMenuItem.setState(inAllocationsMode, allocateTo, false);
            allocateToManuallyItem.setState(inAllocationsMode, allocateToManually, false);
            showAllocatedFromItem.setState(inAllocationsMode, showAllocatedFrom, false);
            showAllocatedToItem.setState(inAllocationsMode, showAllocatedTo, false);
            showAllocationsInNavigatorItem.setState(inAllocationsMode, showAllocationsInNavigator, false);

            // The two allocation separators follow the same visibility as the allocation entries.
            separator1.setState(inAllocationsMode, true, false);
            separator2.setState(inAllocationsMode, true, false);
        }

        // Show Selected is always shown but needs a selected part and the license flag. The other
        // selection-based entries below repeat this pattern and often add partVisible.
        showSelMenuItem.setState(true, partSelected && validLicense, false);
        if (showOriginallyAssignedMenuItem != null) {
            // The optional entries are shown only when a part is selected, and enabled only when
            // the license flag is also set.
            showOriginallyAssignedMenuItem.setState(partSelected, partSelected && validLicense && partVisible, false);
        }
        if (findInAllVisibleViewsMenuItem != null) {
            findInAllVisibleViewsMenuItem.setState(partSelected, partSelected && validLicense, false);
        }

        // Enabled only when exactly one node is selected and it has a component. Two selected
        // nodes, or one without a component, leave the entry hidden.
        if (showConnectedLinesMenuItem != null) {
            boolean enableShowConnectedLines = false;
            Viewable[] selectedNodes = bomViewer.getSelected();
            if (selectedNodes.length == 1 && selectedNodes[0].getComponent() != null) {
                TCComponent bomLine = selectedNodes[0].getComponent();
                try {
                    TCComponent item = bomLine.getUnderlyingComponent();
                    IMfgManufacturingFeature mfgFeature = AdapterUtil.getAdapter(bomLine, IMfgManufacturingFeature.class);
                    IMfgBOPManufacturingFeature bopFeature = AdapterUtil.getAdapter(bomLine, IMfgBOPManufacturingFeature.class);
                    // The line qualifies when its underlying object is a connection revision or a
                    // GDE link, or when it adapts to either manufacturing feature type; even then
                    // the result follows partSelected.
                    if (item instanceof TCComponentPSConnectionRev || item instanceof TCComponentGDELink || mfgFeature != null || bopFeature != null) {
                        enableShowConnectedLines = partSelected;
                    }
                } catch (TCException e) {
                    Logger.getLogger(BOMLineViewerPopupMenu.class).error(e.getLocalizedMessage(), e);
                }
            }
            // Visibility and enablement use the same value, with the license flag added for
            // enablement, so a line that does not qualify hides the entry entirely.
            showConnectedLinesMenuItem.setState(enableShowConnectedLines, enableShowConnectedLines && validLicense, false);
        }

        if (pasteHere != null && setActiveParent != null) {
            // The tree table is adapted to BOMTreeTable. If the viewer's table is not one, the
            // paste and set-active states are left unchanged.
            BOMTreeTable bomTreeTable = AdapterUtil.getAdapter(this.bomViewer.getAbsViewableTreeTable(), BOMTreeTable.class);
            if (bomTreeTable != null) {
                boolean enableMenu = true;
                boolean enableSetActive = true;
                boolean enablePaste = true;
                TCComponentBOMLine root = bomTreeTable.getRoot();
                // Only offered in the MPP application for roots that are not BOPs, processes or operations
                if (this.application.getApplicationId().equals("com.teamcenter.rac.cme.mpp.MPPApplication")
                        && AdapterUtil.getAdapter(root, IMfgGenericBOP.class) == null
                        && AdapterUtil.getAdapter(root, IMfgProductBOP.class) == null
                        && AdapterUtil.getAdapter(root, IMfgPlantBOP.class) == null
                        && AdapterUtil.getAdapter(root, IMfgProcess.class) == null
                        && AdapterUtil.getAdapter(root, IMfgOperation.class) == null
                        && AdapterUtil.getAdapter(root, IMfgProcessPartition.class) == null) {
                    // Paste is enabled only when the shared clipboard holds something.
                    Object copied = AIFPortal.getClipboard().getContents(this);
                    if (copied == null) {
                        enablePaste = false;
                    }
                    // Set active parent needs a part click, a selected part, and the viewable the
                    // menu was opened on being selected in the viewer.
                    if (type == EMPTY_AREA_TYPE || !partSelected || !bomViewer.isSelected(viewable)) {
                        enableSetActive = false;
                    }
                } else {
                    // Outside the MPP application, or for a BOP, process, operation or partition
                    // root, both entries and their separator are hidden.
                    enableMenu = false;
                    enableSetActive = false;
                    enablePaste = false;
                }
                // The separator shows with the pair and is enabled when either entry is enabled.
                separator5.setState(enableMenu, enableSetActive || enablePaste, false);
                setActiveParent.setState(enableMenu, enableSetActive, false);
                pasteHere.setState(enableMenu, enablePaste, false);
            }
        }

        // Like the connected-lines check, this needs exactly one selected node with a component,
        // but it asks the opposite question about the line.
        if (showConnectedMFGsMenuItem != null) {
            boolean enableShowConnectedMFGs = false;
            Viewable[] selectedNodes = bomViewer.getSelected();
            if (selectedNodes.length == 1 && selectedNodes[0].getComponent() != null) {
                TCComponent comp = selectedNodes[0].getComponent();
                try {
                    TCComponent item = comp.getUnderlyingComponent();
                    TCComponentBOMLine bomLine = AdapterUtil.getAdapter(comp, TCComponentBOMLine.class);
                    IMfgObject mfgObject = AdapterUtil.getAdapter(bomLine, IMfgObject.class);
                    IMfgPart mfgPart = AdapterUtil.getAdapter(comp, IMfgPart.class);
                    // First pass: the line is accepted when it does not adapt to a manufacturing
                    // object, or when it adapts to a manufacturing part.
                    if (mfgObject == null || mfgPart != null) {
                        enableShowConnectedMFGs = true;
                    }
                    IMfgManufacturingFeature mfgFeature = AdapterUtil.getAdapter(comp, IMfgManufacturingFeature.class);
                    IMfgBOPManufacturingFeature bopFeature = AdapterUtil.getAdapter(comp, IMfgBOPManufacturingFeature.class);
                    // Second pass overrides the first, so connections, GDE links and manufacturing
                    // features are always rejected. A connection revision that is not a
                    // manufacturing object is first set true, then false.
                    if (item instanceof TCComponentPSConnectionRev || item instanceof TCComponentGDELink || mfgFeature != null || bopFeature != null) {
                        enableShowConnectedMFGs = false;
                    }
                } catch (TCException e) {
                    Logger.getLogger(BOMLineViewerPopupMenu.class).error(e.getLocalizedMessage(), e);
                }
            }
            // Enablement also needs the license flag and a visible part.
            showConnectedMFGsMenuItem.setState(enableShowConnectedMFGs, enableShowConnectedMFGs && validLicense && partVisible, false);
        }

        // Copy is enabled only if every selected node is a BOMLineNode; a single node of another
        // kind disables it.
        if (copySelectedMenuItem != null) {
            List<Viewable> selectedNodes = bomViewer.getSelectedNodes();
            boolean isAllComponentsValid = true;
            for (Viewable selectedNode : selectedNodes) {
                if (!(selectedNode instanceof BOMLineNode)) {
                    isAllComponentsValid = false;
                    break;
                }
            }
            // Visibility follows partSelected. Enablement also needs the license flag, a visible
            // part, and every selected node being a BOMLineNode.
            copySelectedMenuItem.setState(partSelected, partSelected && validLicense && partVisible && isAllComponentsValid, false);
        }
        // The blank, unblank and selection entries are always shown and are only enabled or
        // disabled here.
        blankSelMenuItem.setState(true, partSelected && partVisible && validLicense, false);
        blankAllMenuItem.setState(true, articulationDefined && partVisible && validLicense, false);
        unblankAllMenuItem.setState(true, articulationDefined && validLicense, false);
        revBlankMenuItem.setState(true, articulationDefined && validLicense, false);
        // Unload also needs no sub-solids selected and the transform dialog state to be false. It
        // casts the application to InterfaceBOMLineViewerApplication, so every host application
        // must implement that interface.
        unloadSelMenuItem.setState(true, articulationDefined && partSelected && !subAssysSelected && validLicense && !((InterfaceBOMLineViewerApplication) application).getBOMXformDlgState(), false);

        selAllMenuItem.setState(true, articulationDefined && partVisible && validLicense, false);
        deselAllMenuItem.setState(true, partSelected && validLicense, false);
    }

    /**
     * Runs one of the four blank/display-by-type workbench commands. It always passes the
     * selection parameter with the value "advanced".
     */
    void executeBlankDisplaybyTypeCommand(int menuID) {
        String commandID = null;
        String propertyPart = "advanced";
        String propertyName = "com.teamcenter.rac.cme.common.blankdisplaybytype.selection";

        // Each menu ID maps to one command ID. Any other ID leaves commandID null, and nothing
        // runs.
        switch (menuID) {
            case BLANK_ALL_BY_TYPE:
                commandID = "com.teamcenter.rac.cme.common.blankallbytype";
                break;
            case DISPLAY_ALL_BY_TYPE:
                commandID = "com.teamcenter.rac.cme.common.displayallbytype";
                break;
            case BLANK_SELECTED_BY_TYPE:
                commandID = "com.teamcenter.rac.cme.common.blankselectedbytype";
                break;
            case DISPLAY_SELECTED_BY_TYPE:
                commandID = "com.teamcenter.rac.cme.common.displayselectedbytype";
                break;
        }

        if (commandID != null) {
            HashMap<String, String> pMap = new HashMap<String, String>(2);
            pMap.put(propertyName, propertyPart);
            executeCommand(commandID, pMap);
        }
    }

    /**
     * Looks up the command, binds the optional parameters, builds the execution event at once, and
     * runs the command later on the SWT UI thread.
     */
    private void executeCommand(String commandID, HashMap<String, String> pMap) {
        ICommandService cmdService = PlatformUI.getWorkbench().getService(ICommandService.class);
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);

        // getCommand returns a command handle for any ID, so an unknown ID surfaces only when the
        // command is executed.
        final Command theCommand = cmdService.getCommand(commandID);

        ParameterizedCommand targetCommand = ParameterizedCommand.generateCommand(theCommand, pMap);

        // The event is built from the handler service's current state now, so context variables
        // added just before this call are visible to the handler.
        final ExecutionEvent execEvent = handlerService.createExecutionEvent(targetCommand, null);

        // Execution is posted to the display queue and is not run inside the menu callback. Any
        // exception is logged and also shown to the user in a message box.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    theCommand.executeWithChecks(execEvent);
                } catch (Exception ex) {
                    logger.error(ex.getClass().getName(), ex);
                    MessageBox.post(ex);
                }
            }
        });
    }

    /**
     * The connected-lines, connected-MFG, find-in-views and set-active-parent wrappers run their
     * commands with no parameters.
     */
    private void executeShowConnectedLinesCommand() {
        executeCommand(SHOW_CONNECTED_LINES_COMMAND_ID, null);
    }

    private void executeShowConnectedMFGsCommand() {
        executeCommand(SHOW_CONNECTED_MFG_COMMAND_ID, null);
    }

    private void executeFindInAllVisibleViewsCommand() {
        executeCommand(FIND_IN_ALL_VISIBLE_VIEWS_COMMAND_ID, null);
    }

    /**
     * Puts the application, the viewer and the click position into the handler service's current
     * evaluation context, so the paste handler can read them.
     */
    private void executePasteHereCommand() {
        IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
        IEvaluationContext ctx = handlerService.getCurrentState();
        ctx.addVariable("Paste_Here_Application", application);
        ctx.addVariable("Paste_Here_BomViewer", bomViewer);
        ctx.addVariable("Paste_Here_PopupPosition", popupPosition);
        // Must come after the addVariable calls, because executeCommand captures the current state
        // when it builds the execution event.
        executeCommand(PASTE_HERE_COMMAND_ID, null);
    }

    private void executeSetActiveParentCommand() {
        executeCommand(SET_ACTIVE_PARENT_COMMAND_ID, null);
    }
}
