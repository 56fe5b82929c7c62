/*
 * Shows LOV rows in a tree table inside a pop-up shell placed under a parent control, and turns
 * user actions on that pop-up into view-model calls. The constructor builds a plain drop-down
 * shell, a resizable drop-down shell and a status shell, wires the tree and shell listeners, and
 * then binds widget visibility, bounds, focus, columns, selection and label text to view-model
 * bean properties. The view model therefore drives showing, hiding and sizing, while the view
 * reports selection and focus back. While a pop-up is shown, a display-wide filter watches mouse,
 * key, move and scroll events to decide when to close it. Resting the mouse on the tree starts a
 * delayed UI job that moves the single data composite from the plain shell into the resizable one,
 * and hiding the resizable shell moves it back.
 */
package com.teamcenter.rac.common.lov.view.controls;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.lov.common.LOVColumnInfo;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.common.LOVRow;
import com.teamcenter.rac.common.lov.view.ILOVDataView;
import com.teamcenter.rac.common.lov.viewmodel.LOVDataDisplayProperties;
import com.teamcenter.rac.common.lov.viewmodel.LOVViewModel;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.set.ISetChangeListener;
import org.eclipse.core.databinding.observable.set.SetChangeEvent;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.databinding.viewers.IViewerObservableValue;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.progress.UIJob;

/**
 * The View component mainly consists of SWT widgets and user events.
 */
public class LOVDataDisplayView implements ILOVDataView {

    /**
     * The viewer's input is the initial root LOVRow, and each element's children come from its
     * "childLovRows" list property.
     */
    private TreeViewer m_lovTreeTableViewer;
    private final LOVViewModel m_viewModel;
    /**
     * Both drop-down shells share one data composite, which is reparented between them, so only
     * one of them holds the tree at a time; this one is created with SWT.RESIZE.
     */
    private Shell m_dropDownResizableShell;
    /**
     * Plain drop-down shell with style SWT.NONE; it holds the data composite until
     * makeResizableShell moves it.
     */
    private Shell m_dropDownShell;
    /**
     * Shown only while the view model's dataFetchStatusLabel is non-null.
     */
    private Shell m_statusDisplayShell;
    private Label m_statusLabel;
    /**
     * Both colors are read from Display.getCurrent() when the class is initialized, so the class
     * must first be loaded on a thread that owns a display.
     */
    private static final Color m_highlightColor = Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);
    private static final Color m_fgColorGray = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
    private TreeColumnLayout m_treeColumnLayout;
    /**
     * Debounce job: each schedule cancels the previous one, and mouse exit, hiding the drop-down
     * and dispose all cancel it.
     */
    private Job m_resizableJob;
    /**
     * Registered as a display filter for each entry of filterEvents; the same instance has to be
     * kept so removeFilter can detach it.
     */
    private Listener m_filterEventListener;
    /**
     * Events the display filter inspects while any pop-up is shown.
     */
    private static final int[] filterEvents = { SWT.MouseDown, SWT.Selection, SWT.Move, SWT.MouseWheel, SWT.KeyDown };
    /**
     * Anchor control: its bounds position every shell, its display supplies the filters, and its
     * disposal makes a mouse-down close the drop-down.
     */
    private final Composite m_parent;
    private boolean m_multiSelectAllowed;
    private Composite m_dataDisplayComposite;
    private CLabel m_dataLoadSummaryLabel;
    /**
     * Column width limits counted in characters and read from preferences; the defaults are 80 and
     * 20.
     */
    private int m_maxStringLength;
    private int m_minStringLength;

    /**
     * The filter listener is created before initDataBindings because binding doSet callbacks call
     * addFilter with it, and all widgets must exist before listeners and bindings are attached.
     */
    LOVDataDisplayView(Composite parent, int style, LOVViewModel viewModel) {
        m_parent = parent;
        m_viewModel = viewModel;
        // Read once; it selects a single-value or list selection binding and decides whether
        // holding Ctrl keeps the pop-up open.
        m_multiSelectAllowed = m_viewModel.getLovDataDisplayProperties()
                .isMultipleSelectEnabled();
        createDropDown(parent.getShell(), style);
        createStatusDisplayShell(parent.getShell());
        addListeners();
        m_filterEventListener = handleFilterEvent();
        initDataBindings();

        TCPreferenceService preferenceService = OSGIUtil
                .getService(Activator.getDefault(), TCPreferenceService.class);
        Integer preferenceValue = preferenceService.getIntegerValue(
                "LOV_DropDownColumnWidthMax");
        // With a preference of 60, a column whose longest text exceeds 60 characters is sized to
        // 60 average character widths; with no preference the limit is 80.
        m_maxStringLength = preferenceValue != null ? preferenceValue
                .intValue() : 80;
        preferenceValue = preferenceService.getIntegerValue(
                "LOV_DropDownColumnWidthMin");
        m_minStringLength = preferenceValue != null ? preferenceValue.intValue()
                : 20;
    }

    /**
     * Creates the LOV drop down and its associated shell
     */
    private void createDropDown(Shell parent, int style) {
        // The layout must exist before createViewer, because the tree's container uses it and both
        // createColumns and getDropDownSize set column weights on it.
        m_treeColumnLayout = new TreeColumnLayout();
        m_dropDownShell = new Shell(parent, SWT.NONE);
        m_dropDownShell.setLayout(SWTUIUtilities.tightGridLayout(1));
        m_dropDownShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_dataDisplayComposite = new Composite(m_dropDownShell, SWT.NONE);
        m_dataDisplayComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_dataDisplayComposite.setLayout(SWTUIUtilities.tightGridLayout(1));

        Composite treeContainerComposite = new Composite(m_dataDisplayComposite, SWT.NONE);
        treeContainerComposite.setLayout(m_treeColumnLayout);
        treeContainerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        createViewer(treeContainerComposite, style);

        // The summary label starts excluded from the grid layout, so it takes no space until
        // bindDataLoadSummaryLabel receives non-null text.
        m_dataLoadSummaryLabel = new CLabel(m_dataDisplayComposite, SWT.BORDER);
        GridData dataLoadSumLabGD = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dataLoadSumLabGD.exclude = true;
        m_dataLoadSummaryLabel.setLayoutData(dataLoadSumLabGD);

        // The resizable shell starts empty; makeResizableShell reparents the data composite into
        // it.
        m_dropDownResizableShell = new Shell(parent, SWT.RESIZE);
        m_dropDownResizableShell.setLayout(SWTUIUtilities.tightGridLayout(1));
        m_dropDownResizableShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    /**
     * Creates the shell for displaying the status of data fetch operation.
     */
    private void createStatusDisplayShell(Shell parent) {
        m_statusDisplayShell = new Shell(parent, SWT.NONE);
        m_statusDisplayShell.setLayout(SWTUIUtilities.tightGridLayout(1));
        m_statusDisplayShell.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_statusLabel = new Label(m_statusDisplayShell, SWT.BORDER | SWT.WRAP);
        final GridData gd_statusLabel = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // Fixed width hint, so pack() wraps long status text at 250 pixels instead of widening the
        // shell.
        gd_statusLabel.widthHint = 250;
        m_statusLabel.setLayoutData(gd_statusLabel);
    }

    private void createViewer(Composite parent, int style) {
        // Leaving this hook empty means that when a refresh drops selected elements, JFace's
        // default handling (updating the selection and firing a selection change) does not run.
        m_lovTreeTableViewer = new TreeViewer(parent, style) {
            @Override
            protected void handleInvalidSelection(ISelection oldSelection,
                    ISelection newSelection) {
            }
        };

        Tree singleLovValueTree = m_lovTreeTableViewer.getTree();
        singleLovValueTree.setHeaderVisible(true);
        singleLovValueTree.setLinesVisible(true);
        // Hash lookup maps elements to tree items through equals and hashCode, which speeds the
        // by-element calls setSelection, expandToLevel and collapseToLevel.
        m_lovTreeTableViewer.setUseHashlookup(true);
        setContentProvider();
    }

    private void setContentProvider() {
        LOVRow input = m_viewModel.getLovDataDisplayProperties()
                .getInitialInput();
        // The list factory observes the "childLovRows" bean property of each LOVRow to give the
        // viewer its children; no structure advisor is supplied.
        ObservableListTreeContentProvider contentProvider = new ObservableListTreeContentProvider(BeansObservables
                .listFactory(Realm.getDefault(), "childLovRows",
                        LOVRow.class), null);

        m_lovTreeTableViewer.setContentProvider(contentProvider);
        m_lovTreeTableViewer.setInput(input);
        // The realized-element set changes whenever the viewer creates or drops items, so every
        // data load re-runs selection restoring and drop-down sizing here.
        contentProvider.getRealizedElements().addSetChangeListener(new ISetChangeListener() {
            @Override
            public void handleSetChange(SetChangeEvent event) {
                Tree tree = m_lovTreeTableViewer.getTree();
                // An empty set clears all tree items, and a stale set is skipped until it settles.
                if (event.getObservableSet().isEmpty() || event.getObservableSet()
                        .isStale()) {
                    if (event.getObservableSet().isEmpty()) {
                        tree.removeAll();
                    }
                    return;
                }
                // A selection already present in the tree is kept; model selection is restored
                // only into an empty tree selection.
                if (tree.getSelection().length >= 1) {
                    return;
                }
                Stack<TreeItem> stack = new Stack<>();
                List<LOVRow> lovRowsToSelect = new ArrayList<>();
                TreeItem[] items = tree.getItems();
                // Expands the group rows that contain selected rows and gathers those rows, so
                // their items exist before setSelection looks them up.
                collectSelectionExpansionRows(items, stack, lovRowsToSelect);

                if (!tree.getParent().isDisposed()) {
                    tree.getParent().layout();
                }
                Shell shell = tree.getShell();
                Rectangle dropDownSize = getDropDownSize(shell);
                // Because && binds tighter than ||, this repositions either a plain shell with at
                // most 50 realized elements, or any shell whose height shows 5 rows or fewer; a
                // resizable shell sized for 4 rows is therefore reset to the computed size.
                if (shell.isVisible()) {
                    if (!isResizable(shell) && event.getObservableSet()
                            .size() <= 50 || getNumRowsFromDropDownHeight(shell) <= 5) {
                        positionComposite(shell, dropDownSize);
                    }
                }
                shell.layout();
                // Each row left on the stack is passed to handleTreeExpansion, which toggles it by
                // its current expanded state and repositions the drop-down.
                for (TreeItem row : stack) {
                    handleTreeExpansion(row);
                }
                LOVRow theRow = null;
                // The selection is applied by element, and the selection binding then carries it
                // to the view model's selectedValues.
                if (!lovRowsToSelect.isEmpty()) {
                    StructuredSelection selection = new StructuredSelection(lovRowsToSelect);
                    m_lovTreeTableViewer.setSelection(selection);
                }
            }
        });
    }

    /**
     * Create the columns for the TreeTable.
     */
    private void createColumns(final List<LOVColumnInfo> columnsInfoList) {
        // Used only to mark the initial sort column; the sort direction is set later by sortEvent.
        String sortProperty = m_viewModel.getLovDataDisplayProperties()
                .getSortProperty();
        for (final LOVColumnInfo columnInfo : columnsInfoList) {
            TreeViewerColumn col = new TreeViewerColumn(m_lovTreeTableViewer,
                    SWT.NONE);
            // Every column starts with an equal weight of 20 until getDropDownSize replaces the
            // weights with pixel widths taken from the longest text.
            m_treeColumnLayout.setColumnData(col.getColumn(),
                    new ColumnWeightData(20));
            col.getColumn().setText(columnInfo.getColumnDisplayName());
            // The label provider captures its columnInfo and reads the row's cell by the column's
            // internal name; a row with no value for the column is left blank.
            col.setLabelProvider(new StyledCellLabelProvider() {
                @Override
                public void update(ViewerCell cell) {
                    LOVRow rowData = (LOVRow) cell.getElement();
                    LOVPropertyValue propValue = rowData.getCell(columnInfo
                            .getColumnInternalName());
                    if (propValue != null) {
                        cell.setText(propValue.getDisplayableValue());
                        // Highlight index pairs become yellow background ranges over the displayed
                        // text.
                        cell.setStyleRanges(getStyleRanges(propValue
                                .getHighlightIndices()));
                        // Columns other than the LOV value column are drawn in dark gray.
                        if (!columnInfo.isLOVValueColumn()) {
                            cell.setForeground(m_fgColorGray);
                        }
                    }
                    // The base update runs last, after the text, ranges and color are set.
                    super.update(cell);
                }
            });
            // A header click cycles this column's sort order, as long as the column is sortable.
            col.getColumn().addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    sortEvent(columnInfo, (TreeColumn) e.getSource());
                }
            });
            if (columnInfo.getColumnInternalName()
                    .equals(sortProperty)) {
                m_lovTreeTableViewer.getTree()
                        .setSortColumn(col.getColumn());
            }
        }
    }

    /**
     * Add required listeners to capture user events
     */
    private void addListeners() {
        // Traverse and Close events are handled on both drop-down shells, since either one can be
        // showing.
        Listener shEventListener = handleShellEvents();
        int shellEvents[] = { SWT.Traverse, SWT.Close };
        for (int eventType : shellEvents) {
            m_dropDownResizableShell.addListener(eventType, shEventListener);
            m_dropDownShell.addListener(eventType, shEventListener);
        }
        Listener treeEventListener = handleTreeEvents();
        int treeEvents[] = { SWT.MouseUp, SWT.MouseMove, SWT.MouseEnter,
                SWT.MouseExit, SWT.KeyDown, SWT.KeyUp, SWT.MouseWheel,
                SWT.Selection, SWT.FocusOut };
        for (int eventType : treeEvents) {
            m_lovTreeTableViewer.getTree().addListener(eventType,
                    treeEventListener);
        }
        // The same scroll listener is attached to the tree's Selection events and to its vertical
        // bar, so both keyboard navigation and dragging the bar can trigger paging.
        Listener scrollEventListener = handleScrollEvents();
        m_lovTreeTableViewer.getTree().addListener(SWT.Selection,
                scrollEventListener);
        m_lovTreeTableViewer.getTree().getVerticalBar().addListener(
                SWT.Selection, scrollEventListener);
    }

    /**
     * The detail and the type are checked in two separate switches. Escape vetoes the default
     * traversal and reverts to the validated value, Return closes the drop-down, and Close is
     * vetoed so the view model hides the shell instead of letting it be disposed.
     */
    private Listener handleShellEvents() {
        return new Listener() {
            @Override
            public void handleEvent(Event event) {
                switch (event.detail) {
                case SWT.TRAVERSE_ESCAPE:
                    event.doit = false;
                    m_viewModel.revertToValidatedValue();
                    break;
                case SWT.TRAVERSE_RETURN:
                    m_viewModel.closeDropDown(true);
                    break;
                default:
                    break;
                }
                switch (event.type) {
                case SWT.Close:
                    event.doit = false;
                    m_viewModel.closeDropDown(true);
                    break;
                default:
                    break;
                }
            }
        };
    }

    private Listener handleTreeEvents() {
        return new Listener() {
            // m_keepShowingPopup is true while Ctrl is held in multi-select mode.
            // m_processSelection is set by a Selection event and cleared on the next MouseUp, so
            // only a click that changed the selection can close the pop-up.
            private boolean m_keepShowingPopup;
            private boolean m_processSelection;

            @Override
            public void handleEvent(Event event) {
                switch (event.type) {
                // On the mouse-up that follows a selection, the drop-down closes if the row under
                // the pointer is selectable and Ctrl is not held.
                case SWT.MouseUp:
                    if (m_processSelection) {
                        Tree tree = (Tree) event.widget;
                        TreeItem item = tree.getItem(new Point(event.x, event.y));
                        if (item != null) {
                            LOVRow rowData = (LOVRow) item.getData();
                            if (rowData.isRowSelectable() && !m_keepShowingPopup) {
                                m_viewModel.closeDropDown(true);
                            }
                        }
                    }
                    // Cleared on every mouse-up, so a later click that selects nothing does not
                    // close the drop-down.
                    m_processSelection = false;
                    break;
                case SWT.Selection:
                    m_processSelection = true;
                    break;
                // Entering the tree marks it as focused in the view model and starts the
                // one-second timer that switches to the resizable shell.
                case SWT.MouseEnter:
                    m_viewModel.setLovTreeFocusFlag(true);
                    scheduleResizableShellJob();
                    break;
                case SWT.FocusOut:
                    m_viewModel.setLovTreeFocusFlag(false);
                    break;
                case SWT.MouseWheel:
                    scheduleResizableShellJob();
                    scrollEvent(event);
                    break;
                // Every move reschedules the job, so the switch happens only once the mouse has
                // rested on the tree for one second.
                case SWT.MouseMove:
                    scheduleResizableShellJob();
                    break;
                case SWT.MouseExit:
                    cancelResizableShellJob();
                    break;
                // In multi-select mode, holding Ctrl keeps the pop-up open across clicks, and
                // releasing Ctrl closes it.
                case SWT.KeyDown:
                    if (event.keyCode == SWT.CTRL && m_multiSelectAllowed) {
                        m_keepShowingPopup = true;
                    }
                    break;
                case SWT.KeyUp:
                    if (event.keyCode == SWT.CTRL && m_keepShowingPopup) {
                        m_keepShowingPopup = false;
                        m_viewModel.closeDropDown(true);
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    /**
     * This listener is registered only for Selection events, on the tree and on its vertical bar,
     * and each one is passed to scrollEvent.
     */
    private Listener handleScrollEvents() {
        return new Listener() {
            @Override
            public void handleEvent(Event event) {
                switch (event.type) {
                case SWT.Selection:
                case SWT.ARROW_DOWN:
                case SWT.PAGE_DOWN:
                case SWT.END:
                    scrollEvent(event);
                    break;
                default:
                    break;
                }
            }
        };
    }

    /**
     * Runs as a display filter for every widget while a pop-up is shown. It closes the drop-down
     * on events outside it and rewrites events inside the tree that must not select non-selectable
     * rows.
     */
    private Listener handleFilterEvent() {
        return new Listener() {
            @Override
            public void handleEvent(Event event) {
                boolean closeDropDown = false;
                Tree tree = m_lovTreeTableViewer.getTree();
                // A mouse-down closes the drop-down when isCloseable finds the cursor outside both
                // the drop-down and the parent, or when the parent is disposed.
                if (event.type == SWT.MouseDown && isCloseable()) {
                    closeDropDown = true;
                } else if (event.type == SWT.Move && event.widget instanceof Shell
                        && !event.widget.equals(m_dropDownShell) && !event.widget
                                .equals(m_dropDownResizableShell)) {
                    // Moving any shell other than the two drop-down shells closes the pop-up,
                    // since it would no longer line up with the parent.
                    closeDropDown = true;
                } else if (event.type == SWT.MouseWheel && !tree.isDisposed() && !tree
                        .isFocusControl()) {
                    // A wheel event while the tree lacks focus scrolls something else, so the
                    // drop-down closes.
                    closeDropDown = true;
                } else if (event.type == SWT.Selection && isParentScrolling(event.widget)) {
                    // Scrolling an ancestor of the parent moves the anchor, so the drop-down
                    // closes.
                    closeDropDown = true;
                } else if (event.type == SWT.KeyDown && (event.keyCode == SWT.ARROW_DOWN || event.keyCode == SWT.ARROW_UP) &&
                        !tree.isDisposed() && tree.getItemCount() > 0) {
                    // When nothing is selected, the first arrow key selects the first row if it is
                    // selectable. The event is then neutralized (type None, doit false, no item)
                    // so later handling does not also move the selection. Otherwise the first row
                    // is toggled open or closed.
                    if (m_lovTreeTableViewer.getSelection()
                            .equals(StructuredSelection.EMPTY)) {
                        TreeItem item = tree.getItem(0);
                        LOVRow row = (LOVRow) m_lovTreeTableViewer.getTree().getItem(0).getData();
                        if (row.isRowSelectable()) {
                            m_lovTreeTableViewer.setSelection(new StructuredSelection(Arrays
                                            .asList(new LOVRow[] { row })));
                            event.type = SWT.None;
                            event.doit = false;
                            event.item = null;
                        } else {
                            handleTreeExpansion(item);
                        }
                    }
                } else if (event.type == SWT.Selection && event.widget.equals(tree)) {
                    // Selecting a non-selectable row in the tree is cancelled by neutralizing the
                    // event in the same way.
                    TreeItem item = (TreeItem) event.item;
                    if (item != null) {
                        LOVRow row = (LOVRow) item.getData();
                        if (!row.isRowSelectable()) {
                            event.type = SWT.None;
                            event.doit = false;
                            event.item = null;
                        }
                    }
                } else if (event.type == SWT.KeyDown && (event.keyCode == SWT.KEYPAD_CR || event.keyCode == SWT.CR)) {
                    // Enter from any widget closes the drop-down, accepting the current value.
                    closeDropDown = true;
                }
                // Every closing branch ends in the same closeDropDown(true) call.
                if (closeDropDown) {
                    m_viewModel.closeDropDown(true);
                }
            }
        };
    }

    /**
     * The filter is removed first, so repeated calls from the drop-down, resizable and status
     * bindings leave only one registration per event type.
     */
    private void addFilter() {
        removeFilter();
        Display display = m_dataDisplayComposite.getDisplay();
        for (int eventType : filterEvents) {
            display.addFilter(eventType, m_filterEventListener);
        }
    }

    /**
     * Called from every hide path, from dispose and from addFilter itself.
     */
    private void removeFilter() {
        // The parent's display is used, since on dispose the data composite may already be gone
        // with its shell.
        Display display = m_parent.getDisplay();
        for (int eventType : filterEvents) {
            display.removeFilter(eventType, m_filterEventListener);

        }
    }

    /**
     * Toggles the expansion of the given row and repositions the drop down.
     */
    private void handleTreeExpansion(TreeItem row) {
        // Expands or collapses only one level, addressed by the row's element.
        if (row.getExpanded()) {
            m_lovTreeTableViewer.collapseToLevel(row.getData(), 1);
        } else {
            m_lovTreeTableViewer.expandToLevel(row.getData(), 1);
        }
        // The visible row count changed, so the drop-down height is recomputed and the shell is
        // placed again.
        Shell shell = m_dataDisplayComposite.getShell();
        positionComposite(shell, getDropDownSize(shell));
    }

    /**
     * Fetches more LOV values once the scroll position passes 80 percent.
     */
    private void scrollEvent(Event event) {
        // Tree events use the tree's vertical bar; vertical bar events carry the bar itself as the
        // widget.
        ScrollBar bar = event.widget instanceof Tree ? ((Tree) event.widget)
                .getVerticalBar() : (ScrollBar) event.widget;
        // The position is the bottom edge of the thumb as a percentage of the maximum. For
        // example, selection 70 plus thumb 15 over a maximum of 100 gives 85 percent, which
        // fetches more values; selection 60 gives 75 percent, which does nothing.
        float percentage = (float) bar.getSelection() + bar.getThumb();
        float maxValue = bar.getMaximum();
        percentage = (percentage / maxValue) * 100;
        if (percentage > 80) {
            // Values are fetched only while the view model reports that more exist.
            if (m_viewModel.getLovDataDisplayProperties().moreValuesExist()) {
                m_viewModel.getMoreLovValues();
            }
        }
    }

    /**
     * Cycles the sort order of the selected column and refreshes the data.
     */
    private void sortEvent(final LOVColumnInfo columnInfo,
            TreeColumn selectedColumn) {
        if (columnInfo.isSortable()) {
            LOVDataDisplayProperties properties = m_viewModel
                    .getLovDataDisplayProperties();
            int direction = SWT.NONE;
            int sortOrder = 0;
            // A newly clicked column starts ascending (order 1, UP). Clicking the current column
            // again cycles 1 to 2 (DOWN) and 2 to 0 (NONE).
            if (!columnInfo.getColumnInternalName()
                    .equals(properties.getSortProperty())) {
                direction = SWT.UP;
                sortOrder = 1;
            } else {
                int displayedSortOrder = properties.getSortOrder();
                switch (displayedSortOrder) {
                case 0:
                    direction = SWT.UP;
                    sortOrder = 1;
                    break;
                case 1:
                    direction = SWT.DOWN;
                    sortOrder = 2;
                    break;
                case 2:
                    direction = SWT.NONE;
                    sortOrder = 0;
                    break;
                // An unknown stored order keeps the initial NONE and 0, which resets sorting.
                default:
                    break;
                }
            }
            m_lovTreeTableViewer.getTree().setSortColumn(selectedColumn);
            m_lovTreeTableViewer.getTree().setSortDirection(direction);
            // Order 0 clears the sort property to an empty string, so no column counts as sorted.
            properties.setSortProperty(sortOrder == 0 ? ""
                    : columnInfo.getColumnInternalName());
            properties.setSortOrder(sortOrder);
            // The new sort settings take effect through the view model's refresh.
            refreshLOVData();
        }
    }

    /**
     * Returns true when the parent is disposed. While the drop-down is visible, it returns true
     * when the cursor lies outside both the bound drop-down bounds and the parent's client area.
     * While only the status label shows, it returns true when the cursor lies outside the parent.
     */
    private boolean isCloseable() {
        boolean closeDropDown = false;
        if (m_parent.isDisposed()) {
            closeDropDown = true;
        } else {
            Display display = m_dataDisplayComposite.getShell()
                    .getDisplay();
            // Maps the parent's client area into display coordinates, so it can be compared with
            // the cursor location.
            Rectangle parentShellRect = display.map(m_parent, null, m_parent
                    .getClientArea());
            Point pt = display.getCursorLocation();
            if (m_viewModel.isDropDownVisible()) {
                LOVDataDisplayProperties properties = m_viewModel
                        .getLovDataDisplayProperties();
                if (!properties.getDropDownBounds()
                        .contains(pt) && !parentShellRect.contains(pt)) {
                    closeDropDown = true;
                }
            } else if (m_viewModel.getDataFetchStatusLabel() != null) {
                if (!parentShellRect.contains(pt)) {
                    closeDropDown = true;
                }
            }
        }
        return closeDropDown;
    }

    /**
     * True only for a scroll bar that is not the tree's own and whose owner is m_parent or one of
     * its ancestors; the walk stops at a null or disposed control.
     */
    private boolean isParentScrolling(Widget widget) {
        boolean isParentScrolling = false;
        if (widget instanceof ScrollBar) {
            Scrollable scrollable = ((ScrollBar) widget).getParent();
            if (!scrollable.equals(m_lovTreeTableViewer.getTree())) {
                Control parent = m_parent;
                while (parent != null && !parent.isDisposed()) {
                    if (parent.equals(scrollable)) {
                        isParentScrolling = true;
                    }
                    parent = parent.getParent();
                }
            }
        }
        return isParentScrolling;
    }

    /**
     * Places the given shell below the parent control, or above it when
     * there is more space there, keeping it inside the monitor's client area.
     */
    private void positionComposite(Shell comp, Rectangle size) {
        // Example: a screen area of y 0 to 1000, a parent at y 800 and 20 high, and a popup 300
        // high. The popup would start at 820 and end past 1000. The top space is 300 and the
        // bottom space 180, so the popup moves up to y 500.
        if (!m_parent.isDisposed()) {
            int popupHeight = size.height;
            int popupWidth = size.width;
            // For properly positioning a shell on a monitor screen we need the
            // monitor's size (screen area without trim elements) or client area.
            Rectangle screenArea = m_parent.getMonitor().getClientArea();
            // The parent's bounds are relative to its own parent, so they are mapped from that
            // composite into display coordinates.
            Rectangle parentRect = comp.getDisplay().map(m_parent
                    .getParent(), null, m_parent.getBounds());
            int popupY = parentRect.y;
            int popupX = parentRect.x;
            // A popup that would pass the screen's right edge is shifted left so that its right
            // side touches that edge.
            if ((popupX + popupWidth) > (screenArea.x + screenArea.width)) {
                popupX = screenArea.x + screenArea.width - popupWidth;
            }
            popupY += m_parent.getSize().y;
            if ((popupY + popupHeight) > (screenArea.y + screenArea.height)) {
                // The space above is capped at the popup height, or reduced to the gap between the
                // parent's top and the screen's top when the popup would not fit there.
                int topSpace = parentRect.y - popupHeight < screenArea.y ? parentRect.y
                        - screenArea.y : popupHeight;
                        int bottomSpace = screenArea.y + screenArea.height - popupY;
                        if (topSpace > bottomSpace) {
                            popupY = parentRect.y - topSpace;
                            popupHeight = topSpace;
                        } else {
                            popupHeight = bottomSpace;
                        }
            }
            comp.setBounds(popupX, popupY, popupWidth, popupHeight);
        }
    }

    /**
     * The count is capped at 10; ten or more top-level items return 10 without walking the rows.
     */
    private int getVisibleRowCount(Tree tree) {
        int visibleRowCount = 0;
        boolean topLevelRows = true;
        if (tree.getItemCount() >= 10) {
            visibleRowCount = 10;
        } else {
            for (TreeItem row : tree.getItems()) {
                visibleRowCount += getVisibleRowCount(row, topLevelRows);
                if (visibleRowCount >= 10) {
                    visibleRowCount = 10;
                    break;
                }
            }
        }
        return visibleRowCount;
    }

    /**
     * A collapsed top-level row counts itself plus its item count. Any other row counts 1, plus
     * its children when it is a non-selectable expanded group. Example: collapsed A with 4 items
     * gives 5, and an expanded group with 2 leaves gives 3.
     */
    private int getVisibleRowCount(TreeItem row, boolean topLevelNodes) {
        int rowCount = 1;
        if (topLevelNodes && !row.getExpanded()) {
            rowCount += row.getItemCount();
        } else {
            LOVRow data = (LOVRow) row.getData();
            if (!data.isRowSelectable() && row.getExpanded()) {
                for (TreeItem childRow : row.getItems()) {
                    rowCount += getVisibleRowCount(childRow, false);
                }
            }
        }
        return rowCount;
    }

    /**
     * Counts the whole rows that fit below the header; for example, client height 130, header 20
     * and item height 22 give 5. A non-shell returns 0.
     */
    private int getNumRowsFromDropDownHeight(Composite c) {
        int numVisibleRows = 0;
        if (c instanceof Shell) {
            Tree tree = m_lovTreeTableViewer.getTree();
            Rectangle trim = ((Shell) c).getClientArea();
            numVisibleRows = (trim.height - tree.getHeaderHeight()) / tree.getItemHeight();
        }
        return numVisibleRows;
    }

    /**
     * Finds the longest visible text in each column and turns it into a pixel width, clamped by
     * the character limits; it stores these widths as column weights. Width is then kept between
     * the parent's width and 75 percent of the monitor's width. Height is up to 10 rows plus the
     * header and an optional summary row, with shell trim added.
     */
    private Rectangle getDropDownSize(Composite c) {
        if (!m_parent.isDisposed()) {
            Tree tree = m_lovTreeTableViewer.getTree();
            TreeItem[] items = tree.getItems();
            int columnCount = tree.getColumnCount();
            String[] maxTextEntries = new String[columnCount];
            for (int i = 0; i < columnCount; i++) {
                String maxLengthText = ""; //$NON-NLS-1$
                int length = 0;
                for (TreeItem row : items) {
                    String text = getMaxText(row, i, maxLengthText);
                    if (text.length() > length) {
                        length = text.length();
                        maxLengthText = text;
                    }
                }
                maxTextEntries[i] = maxLengthText;
            }
            // The GC measures text in the parent's font and is disposed after the width loop.
            GC gc = new GC(m_parent);
            int charWidth = gc.getFontMetrics().getAverageCharWidth();
            int popupWidth = charWidth * 6;
            for (int i = 0; i < columnCount; i++) {
                int columnWidth = 0;
                String text = maxTextEntries[i];
                // Example with a 7 pixel average character width and limits of 80 and 20: a
                // 5-character text gives 140, a 100-character text gives 560, and a 30-character
                // text uses its measured extent.
                if (text.length() > m_maxStringLength) {
                    columnWidth = charWidth * m_maxStringLength;
                } else if (text.length() < m_minStringLength) {
                    columnWidth = charWidth * m_minStringLength;
                } else {
                    columnWidth = gc.textExtent(text).x;
                }
                if (i == 0) {
                    // The first column gets three extra character widths on top of its text width.
                    columnWidth += 3 * charWidth;
                }
                popupWidth += columnWidth;
                m_treeColumnLayout.setColumnData(tree.getColumn(i),
                        new ColumnWeightData(columnWidth));
            }
            gc.dispose();
            // Example: with a parent 200 wide and a monitor 1600 wide, a computed width of 900
            // stays 900 and 150 becomes 200. Because the cap at 1200 is applied last, a parent
            // wider than that is still cut to 1200.
            popupWidth = (int) Math.min(Math.max(
                    m_parent.getBounds().width, popupWidth), m_parent
                            .getMonitor().getClientArea().width * 0.75);
            int rowCount = getVisibleRowCount(tree);
            // An empty tree still reserves room for 10 rows.
            if (rowCount == 0) {
                rowCount = 10;
            } else {
                rowCount = Math.min(10, rowCount);
            }
            // One extra row of height is reserved only while the summary label is part of the
            // layout.
            int extraSpace = ((GridData) m_dataLoadSummaryLabel.getLayoutData())
                    .exclude ? 0 : tree.getItemHeight();
            int popupHeight = (tree.getItemHeight() * rowCount) + tree.getHeaderHeight() + extraSpace;
            if (c instanceof Shell) {
                // A shell cannot be shrunk below the parent's width or below the header plus one
                // row, trim included.
                Rectangle trim = c.computeTrim(0, 0, m_parent.getBounds().width,
                        tree.getHeaderHeight() + tree.getItemHeight());
                ((Shell) c).setMinimumSize(trim.width, trim.height);
            }
            return c.computeTrim(0, 0, popupWidth, popupHeight);
        } else {
            return new Rectangle(0, 0, 0, 0);
        }
    }

    /**
     * Walks expanded rows depth-first and keeps the longest text in the given column; the strict
     * comparison keeps the earlier text on ties.
     */
    private String getMaxText(TreeItem row, int columnIndex, String maxTextText) {
        String maxText = maxTextText;
        String text = row.getText(columnIndex);
        if (maxText.length() < text.length()) {
            maxText = text;
        }
        if (row.getExpanded()) {
            for (TreeItem childRow : row.getItems()) {
                maxText = getMaxText(childRow, columnIndex, maxText);
            }
        }
        return maxText;
    }

    /**
     * Each bind method pairs a widget observable with a view-model bean property in one local
     * context. With default strategies, binding also syncs the model value to the widget at once.
     */
    private void initDataBindings() {
        DataBindingContext bindingContext = new DataBindingContext();
        bindStatusLabel(bindingContext);
        bindDropDownVisibility(bindingContext);
        bindDropDownBounds(bindingContext);
        bindResizableDropDownVisibility(bindingContext);
        bindResizableDropDownBounds(bindingContext);
        bindTreeFocus(bindingContext);
        bindTreeColumns(bindingContext);
        bindSelectionInTree(bindingContext);
        bindDataLoadSummaryLabel(bindingContext);
    }

    /**
     * Whenever columnsInfoList changes, every existing column is disposed and the columns are
     * rebuilt from the new list before the value is passed on.
     */
    private void bindTreeColumns(DataBindingContext bindingContext) {
        ISWTObservableValue observeVisibleTreeObserveWidget = SWTObservables
                .observeVisible(m_lovTreeTableViewer.getTree());
        IObservableValue columnInfoListViewModelObserveValue = BeansObservables
                .observeValue(m_viewModel.getLovDataDisplayProperties(), "columnsInfoList");
        bindingContext.bindValue(observeVisibleTreeObserveWidget,
                columnInfoListViewModelObserveValue, null, new UpdateValueStrategy() {
            @Override
            public IStatus doSet(IObservableValue observableValue, Object value) {
                @SuppressWarnings("unchecked")
                List<LOVColumnInfo> columnInfoList = (List<LOVColumnInfo>) value;
                for (TreeColumn col : m_lovTreeTableViewer.getTree().getColumns()) {
                    col.dispose();
                }
                createColumns(columnInfoList);
                return super.doSet(observableValue, value);
            }
        });
    }

    /**
     * On show, the shell is positioned and the selection revealed before super.doSet makes it
     * visible, and the filter is installed. On hide, the filter and the pending resize job are
     * removed.
     */
    private void bindDropDownVisibility(DataBindingContext db) {
        ISWTObservableValue observeVisibleDropDownObserveWidget = SWTObservables.observeVisible(m_dropDownShell);
        IObservableValue isDropDownVisibleViewModelObserveValue = BeansObservables.observeValue(m_viewModel,
                "dropDownVisibleFlag");
        db.bindValue(observeVisibleDropDownObserveWidget, isDropDownVisibleViewModelObserveValue, null,
                new UpdateValueStrategy() {
            @Override
            public IStatus doSet(IObservableValue observableValue, Object value) {
                if ((Boolean) value) {
                    positionComposite(m_dropDownShell, getDropDownSize(m_dropDownShell));
                    m_lovTreeTableViewer.getTree().showSelection();
                    addFilter();
                } else {
                    removeFilter();
                    cancelResizableShellJob();
                }
                return super.doSet(observableValue, value);
            }
        });
    }

    /**
     * Hiding the resizable drop-down moves the data composite back to the plain shell, so the next
     * show starts from the plain shell again.
     */
    private void bindResizableDropDownVisibility(DataBindingContext db) {
        ISWTObservableValue observeVisibleDropDownObserveWidget = SWTObservables
                .observeVisible(m_dropDownResizableShell);
        IObservableValue isDropDownVisibleViewModelObserveValue = BeansObservables.observeValue(m_viewModel,
                "resizableDropDownVisibleFlag");
        db.bindValue(observeVisibleDropDownObserveWidget, isDropDownVisibleViewModelObserveValue, null,
                new UpdateValueStrategy() {
            @Override
            public IStatus doSet(IObservableValue observableValue, Object value) {
                if ((Boolean) value) {
                    positionComposite(m_dropDownResizableShell,
                            getDropDownSize(m_dropDownResizableShell));
                    addFilter();
                } else {
                    restoreResizableShell();
                    removeFilter();
                }
                return super.doSet(observableValue, value);
            }
        });
    }

    /**
     * At this point the data composite's shell is the plain drop-down. Both shells' bounds bind to
     * the same dropDownBounds property, which isCloseable reads.
     */
    private void bindDropDownBounds(DataBindingContext db) {
        ISWTObservableValue observeDropDownBoundsObserveWidget = SWTObservables.observeBounds(m_dataDisplayComposite
                .getShell());
        LOVDataDisplayProperties properties = m_viewModel
                .getLovDataDisplayProperties();
        IObservableValue dropDownBoundsViewModelObserveValue = BeansObservables.observeValue(properties,
                "dropDownBounds");
        db.bindValue(observeDropDownBoundsObserveWidget, dropDownBoundsViewModelObserveValue);
    }

    private void bindResizableDropDownBounds(DataBindingContext db) {
        ISWTObservableValue observeDropDownBoundsObserveWidget = SWTObservables.observeBounds(m_dropDownResizableShell);
        LOVDataDisplayProperties properties = m_viewModel
                .getLovDataDisplayProperties();
        IObservableValue dropDownBoundsViewModelObserveValue = BeansObservables.observeValue(properties,
                "dropDownBounds");
        db.bindValue(observeDropDownBoundsObserveWidget, dropDownBoundsViewModelObserveValue);
    }

    /**
     * Two-way binding of tree focus; the mouse handlers also set the same flag directly.
     */
    private void bindTreeFocus(DataBindingContext bindingContext) {
        ISWTObservableValue observeTreeFocusObjectObserveWidget = null;
        observeTreeFocusObjectObserveWidget = SWTObservables.observeFocus(m_lovTreeTableViewer.getTree());
        IObservableValue lovTreeFocusFlagViewModelObserveValue = BeansObservables.observeValue(m_viewModel,
                "lovTreeFocusFlag");
        bindingContext.bindValue(observeTreeFocusObjectObserveWidget, lovTreeFocusFlagViewModelObserveValue);
    }

    /**
     * Non-null text shows the status shell packed, placed under the parent, with the filter
     * installed; null hides the shell and removes the filter.
     */
    private void bindStatusLabel(DataBindingContext bindingContext) {
        ISWTObservableValue observeTextlabelObserveWidget = SWTObservables
                .observeText(m_statusLabel);
        IObservableValue statusLabelViewModelObserveValue = BeansObservables
                .observeValue(m_viewModel, "dataFetchStatusLabel");
        bindingContext.bindValue(observeTextlabelObserveWidget, statusLabelViewModelObserveValue, null, new UpdateValueStrategy() {
            @Override
            public IStatus doSet(IObservableValue observableValue, Object value) {
                String text = (String) value;
                if (text != null) {
                    m_statusLabel.setText(text);
                    m_statusDisplayShell.pack();
                    positionComposite(m_statusDisplayShell,
                            m_statusDisplayShell.getBounds());
                    m_statusDisplayShell.setVisible(true);
                    addFilter();
                } else {
                    m_statusDisplayShell.setVisible(false);
                    removeFilter();
                }
                return super.doSet(observableValue, value);
            }
        });
    }

    /**
     * In single-select mode, the selected row is wrapped in a list (empty when nothing is
     * selected) so selectedValues is always a list. Multi-select binds the selection list to
     * selectedValues in both directions.
     */
    private void bindSelectionInTree(DataBindingContext bindingContext) {
        if (!m_multiSelectAllowed) {
            IViewerObservableValue observeSingleSelectionLovTreeViewerObserveWidget = ViewersObservables.observeSingleSelection(m_lovTreeTableViewer);
            IObservableValue lovValuesViewModelObserveValue = BeansObservables.observeValue(m_viewModel
                    .getLovDataDisplayProperties(), "selectedValues");
            bindingContext.bindValue(observeSingleSelectionLovTreeViewerObserveWidget, lovValuesViewModelObserveValue,
                    new UpdateValueStrategy() {
                        @Override
                        public Object convert(Object value) {
                            List<LOVRow> otv = new ArrayList<>(0);
                            if (value != null) {
                                otv.add((LOVRow) value);
                            }
                            return super.convert(otv);
                        }
                    },
                    null);
        } else {
            IViewerObservableList observeMultiSelectionLovTreeViewerObserveWidget = ViewersObservables.observeMultiSelection(m_lovTreeTableViewer);
            IObservableList selectedLovValueErrorListListViewModelObserveList = BeansObservables.observeList(m_viewModel
                    .getLovDataDisplayProperties(), "selectedValues");
            bindingContext.bindList(observeMultiSelectionLovTreeViewerObserveWidget,
                    selectedLovValueErrorListListViewModelObserveList);
        }
    }

    /**
     * Non-null summary text adds the label to the layout and null text removes it; getDropDownSize
     * reads the same exclude flag to add height. The tooltip mirrors the text.
     */
    private void bindDataLoadSummaryLabel(DataBindingContext db) {
        ISWTObservableValue observeTextLovTreeViewerObserveWidget = SWTObservables.observeText(m_dataLoadSummaryLabel);
        IObservableValue dataLoadSummaryLabelViewModelObserveValue = BeansObservables.observeValue(m_viewModel
                .getLovDataDisplayProperties(), "lovDataLoadSummary");
        db.bindValue(observeTextLovTreeViewerObserveWidget, dataLoadSummaryLabelViewModelObserveValue, null,
                new UpdateValueStrategy() {
            @Override
            public IStatus doSet(IObservableValue observableValue, Object value) {
                String text = (String) value;
                if (text != null) {
                    ((GridData) m_dataLoadSummaryLabel.getLayoutData()).exclude = false;
                    m_dataDisplayComposite.layout();
                } else {
                    ((GridData) m_dataLoadSummaryLabel.getLayoutData()).exclude = true;
                    m_dataDisplayComposite.layout();
                }
                return super.doSet(observableValue, value);
            }
        });
        db.bindValue(SWTObservables.observeTooltipText(m_dataLoadSummaryLabel), dataLoadSummaryLabelViewModelObserveValue);
    }

    /**
     * Delegates to the view model, which reloads the rows behind the tree.
     */
    @Override
    public void refreshLOVData() {
        m_viewModel.refreshLOVData();
    }

    /**
     * Each map entry is read as a start and an end index, so {2=5} gives a yellow background over
     * characters 2 to 4 with the foreground left unchanged.
     */
    private StyleRange[] getStyleRanges(Map<Integer, Integer> highlightIndices) {
        StyleRange[] styleRangesArray = new StyleRange[highlightIndices.size()];
        int iter = 0;
        for (Map.Entry<Integer, Integer> i : highlightIndices.entrySet()) {
            int startIndex = i.getKey();
            styleRangesArray[iter++] = new StyleRange(startIndex, i.getValue() - startIndex,
                    null, m_highlightColor);
        }
        return styleRangesArray;
    }

    /**
     * The resize job is cancelled and the filter removed before the shells are disposed.
     */
    public void disposeDataDisplayView() {
        cancelResizableShellJob();
        removeFilter();
        m_dropDownResizableShell.dispose();
        m_dropDownShell.dispose();
        m_statusDisplayShell.dispose();
    }

    /**
     * Reschedules the switch to the resizable shell for one second later; nothing is scheduled
     * once the tree already sits in a resizable shell.
     */
    private void scheduleResizableShellJob() {
        if (m_resizableJob != null) {
            m_resizableJob.cancel();
        }
        if (!isResizable(m_lovTreeTableViewer.getTree().getShell())) {
            m_resizableJob = new IC_MakeShellResizable("Resize"); //$NON-NLS-1$
            m_resizableJob.schedule(1000);
        }
    }

    private void cancelResizableShellJob() {
        if (m_resizableJob != null) {
            m_resizableJob.cancel();
        }
    }

    /**
     * Moves the data display composite from the plain drop down shell into
     * the resizable shell.
     */
    private void makeResizableShell() {
        // Order matters: hiding the plain shell removes the filter and cancels the job, the
        // composite is then moved, and showing the resizable shell positions it and reinstalls the
        // filter. The focus flag is cleared and set around the move.
        if (!m_lovTreeTableViewer.getTree().getParent().isDisposed()) {
            m_viewModel.setLovTreeFocusFlag(false);
            m_viewModel.setDropDownVisibleFlag(false);
            m_dataDisplayComposite.setParent(m_dropDownResizableShell);
            m_viewModel.setResizableDropDownVisibleFlag(true);
            m_viewModel.setLovTreeFocusFlag(true);
        }
    }

    /**
     * Called when the resizable drop-down hides, returning the composite to the plain shell.
     */
    private void restoreResizableShell() {
        m_dataDisplayComposite.setParent(m_dropDownShell);
    }

    /**
     * Expands non-selectable rows that contain selected rows, collecting the
     * expanded rows on the stack and the selected rows in the list.
     */
    private void collectSelectionExpansionRows(TreeItem[] items,
            Stack<TreeItem> stack, List<LOVRow> lovRowsToSelect) {
        // Depth-first walk. A non-selectable group is pushed and expanded to create its items,
        // then popped and collapsed again if nothing selected was found below it. Selected,
        // selectable rows are collected, and rows without data are skipped.
        for (TreeItem row : items) {
            LOVRow rowData = (LOVRow) row.getData();
            if (rowData != null) {
                if (!rowData.isRowSelectable()) {
                    int size = lovRowsToSelect.size();
                    stack.push(row);
                    m_lovTreeTableViewer.expandToLevel(row.getData(), 1);
                    collectSelectionExpansionRows(row.getItems(), stack,
                            lovRowsToSelect);
                    if (lovRowsToSelect.size() == size) {
                        stack.pop();
                        m_lovTreeTableViewer.collapseToLevel(row.getData(), 1);
                    }
                } else if (rowData.isRowSelectable() && rowData.isSelected()) {
                    lovRowsToSelect.add(rowData);
                }
            }
        }
    }

    /**
     * Tests the SWT.RESIZE style bit; of the shells created here, only the resizable drop-down has
     * it.
     */
    private boolean isResizable(Composite c) {
        if ((c.getStyle() & SWT.RESIZE) != 0) {
            return true;
        }
        return false;
    }

    /**
     * UIJob runs runInUIThread on the display thread, and as a system job it is not shown in the
     * progress views.
     */
    private class IC_MakeShellResizable extends UIJob {

        private IC_MakeShellResizable(String name) {
            super(name);
            setSystem(true);
        }

        @Override
        public IStatus runInUIThread(IProgressMonitor monitor) {
            // Switches the data composite into the resizable shell once the one-second delay has
            // passed.
            makeResizableShell();
            return Status.OK_STATUS;
        }
    }
}
