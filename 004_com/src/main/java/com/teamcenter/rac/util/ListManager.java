/*
 * Builds a two-pane picker in which objects move between an available table on the left and an
 * ordered in-use table on the right, using arrow buttons, double-clicks, or drag and drop onto the
 * in-use table. Each table is a TableViewer whose content provider reads a backing list field
 * directly, so every move edits m_availList or m_inUseList and then refreshes the viewers. Text
 * filters, opened by clicking a search icon, hide rows without removing them from the lists, and
 * the reorder and drop code maps visible rows back to list positions. After each move made through
 * the widget's own controls, validateButtons recomputes which buttons are enabled and then tells
 * every registered ITableChangeListener, passing the in-use table. An optional
 * IListManagerValidator may veto moves from the available side and drops on the in-use table, and
 * the widget frees the colors and images it creates when it is disposed.
 */
package com.teamcenter.rac.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Both tables show nothing until setAvailable and setInUse supply their input; the panes, buttons
 * and listeners are all built in the constructor.
 */
public final class ListManager extends Composite {

    /**
     * Backing list of the available table. setAvailable stores the caller's list itself, so later
     * moves, sorting and the removal of empty-text entries change that list in place.
     */
    private List<Object> m_availList = new ArrayList();
    /**
     * Backing list of the in-use table, in display order. Only its declaration assigns it:
     * setInUse copies into it, so this reference stays the same for the whole life of the widget.
     */
    private List<Object> m_inUseList = new ArrayList();
    private TableViewer m_availableTableViewer;
    private TableViewer m_inUseTableViewer;
    private Text m_availableFilterText;
    private Button m_advancedFilterButton;
    /**
     * Chooses what the filters match a token against: true appends each column's label text, false
     * appends the element's IColumnProperty full name. The advanced toggle sets it, and both table
     * filters read this one flag.
     */
    private boolean m_applyFilterToPropDisplayName = true;
    private Text m_inUseFilterText;
    private IC_AvailableTableViewerFilter m_availableFilter;
    /**
     * Stays null unless the constructor asked for in-use filtering; moveUp and moveDown test for
     * null before asking it which entries are hidden.
     */
    private IC_AvailableTableViewerFilter m_inUseFilter;
    /**
     * Rows captured when a drag starts in either table and cleared when it finishes. The drop
     * handler takes the items from these rows, not from the transferred text, so only drags that
     * start in this widget can be dropped.
     */
    private TableItem[] m_dragItems;
    /**
     * Row under the pointer during a drag over the in-use table; IC_EraseListener draws the
     * insertion line only on this row.
     */
    private TableItem m_dropTargetItem;
    /**
     * Position after which dropped entries go: they are inserted at m_targetIndex + 1 onward, so a
     * value of -1 puts them at the top of the list.
     */
    private int m_targetIndex;
    private Label m_availableLabel;
    private Label m_inUseLabel;
    private Button m_upButton;
    private Button m_downButton;
    private Button m_addButton;
    private Button m_removeButton;
    private List<ITableChangeListener> m_tableLsnrs = new ArrayList();
    private IListManagerValidator m_listManagerValidator;
    /**
     * True while the pointer is in the upper half of the target row; drop then moves the insertion
     * point one place up.
     */
    private boolean m_insertBefore;
    /**
     * Insertion-line code shared by dragOver and IC_EraseListener: 0 draws nothing, 2 draws a bar
     * above the target row and 4 draws a bar below it.
     */
    private int m_dragFeedback;
    private String m_toolTipAddButton;
    private String m_toolTipRemoveButton;
    private String m_toolTipAvailableTable;
    private String m_toolTipInUseTable;
    /**
     * Hover, active and pressed shades for the filter controls. Each is created on first use,
     * shared by both icons and the advanced toggle, and freed by disposeColors.
     */
    private Color m_mouseOverBackground;
    private Color m_activeBackground;
    private Color m_clickedBackground;
    /**
     * False after setInUse(list, false); the up and down buttons are then hidden and drags out of
     * the in-use table are refused.
     */
    private boolean m_orderable = true;
    /**
     * Fixed at construction. When true, the in-use header gets its own filter field, search icon
     * and viewer filter.
     */
    private boolean m_filterSearchOnInUseList = false;

    /**
     * Builds the widget without a filter on the in-use table.
     */
    public ListManager(Composite parent) {
        this(parent, false);
    }

    public ListManager(Composite parent, boolean filterSearchOnInUseList) {
        super(parent, SWT.NONE);
        // Must be set before initialize, which reads it while building the right pane.
        m_filterSearchOnInUseList = filterSearchOnInUseList;
        initialize();
    }

    private void initialize() {
        m_dragFeedback = 0;
        setLayout(new FillLayout());
        // SashForm lays out its children in creation order, so the composite made first, the left
        // one, holds the available table.
        SashForm sash = new SashForm(this, SWT.NONE);
        sash.setLayout(new FillLayout());
        Composite leftComposite = new Composite(sash, SWT.NONE);
        Composite rightComposite = new Composite(sash, SWT.NONE);
        constructLeftSash(leftComposite);
        constructRightSash(rightComposite);
        // validateButtons touches all four buttons, so it can only run once both panes exist; no
        // listener is registered yet, so its notification reaches nobody.
        validateButtons();
        // Both tables share one double-click handler and one selection handler.
        addListeners(m_availableTableViewer.getTable(), m_inUseTableViewer.getTable());
        addAvailableDnDListeners();
        addInUseDnDListeners();
        addListener(SWT.Dispose, new Listener() {

            public void handleEvent(Event event) {
                disposeColors();
            }
        });
    }

    private void constructRightSash(Composite rightComposite) {
        // Two columns: the header and a spacer label share the first row, and the table composite
        // below spans both.
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.verticalSpacing = 5;
        rightComposite.setLayout(gl);
        Composite headerComposite = new Composite(rightComposite, SWT.NONE);
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        headerComposite.setLayoutData(gd);
        gd = SWTUIUtilities.defaultGridData(1, true, false);
        gd.verticalAlignment = SWT.TOP;
        headerComposite.setLayoutData(gd);
        // Three columns for the label, the optional filter field and the search icon, filled in
        // creation order.
        GridLayout gl1 = new GridLayout(3, false);
        gl1.marginHeight = 0;
        gl1.marginWidth = 0;
        headerComposite.setLayout(gl1);
        m_inUseLabel = new Label(headerComposite, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        m_inUseLabel.setLayoutData(gd);
        m_inUseLabel.setText(Messages.getString("ListManager.inUseLabel"));
        new Label(rightComposite, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        Composite tableComposite = new Composite(rightComposite, SWT.NONE);
        tableComposite.setLayout(new GridLayout(2, false));
        tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        m_inUseTableViewer = new TableViewer(tableComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        // The filter field is created before the icon label so that the header grid places them in
        // that order; when in-use filtering is off, the header holds only the label.
        if (m_filterSearchOnInUseList) {
            m_inUseFilterText = new Text(headerComposite, SWT.SEARCH);
            m_inUseFilterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            m_inUseFilterText.setMessage("filter");
            m_inUseFilterText.setEditable(true);
            // Hidden until the search icon is clicked; the icon's mouse listener toggles it.
            m_inUseFilterText.setVisible(false);
            m_inUseFilterText.addKeyListener(new KeyAdapter() {

                // Each key release reapplies the whole field text and refreshes, so the table
                // follows every edit.
                public void keyReleased(KeyEvent e) {
                    String enteredText = m_inUseFilterText.getText();
                    m_inUseFilter.setText(enteredText);
                    m_inUseTableViewer.refresh();
                }
            });
            Label filterTextLabel = new Label(headerComposite, SWT.NONE);
            filterTextLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
            Image searchImage = null;
            // A missing registry or icon leaves the label without an image, but it still toggles
            // the filter when clicked.
            Registry reg = Registry.getRegistry(ListManager.class);
            if (reg != null) {
                ImageIcon icon = reg.getImageIcon("textSearchPanel.search.ICON");
                if (icon != null) {
                    ImageDescriptor imageDesc = ImageUtilities.getImageDescriptor(icon);
                    searchImage = imageDesc.createImage();
                    filterTextLabel.setImage(searchImage);
                    disposeWith(filterTextLabel, searchImage);
                }
            }
            filterTextLabel.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
            filterTextLabel.setToolTipText(Messages.getString("ListManager.availableFilterTooltip"));
            // false wires this icon to the in-use field and the in-use filter.
            addFilterLabelMouseListener(filterTextLabel, false);
            m_inUseFilter = new IC_AvailableTableViewerFilter();
            m_inUseTableViewer.addFilter(m_inUseFilter);
        }
        m_inUseTableViewer.getTable().setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));
        m_inUseTableViewer.getTable().setToolTipText(getInUseTableToolTip());
        m_inUseTableViewer.setContentProvider(getDefaultInUseTableContentProvider());
        upDownButtons(tableComposite);
    }

    private void upDownButtons(Composite tableComposite) {
        Composite buttonsComposite = new Composite(tableComposite, SWT.NONE);
        buttonsComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 0;
        buttonsComposite.setLayout(gl);
        // Both arrow buttons stay visible only while the list is orderable; setInUse hides them
        // otherwise.
        m_upButton = new Button(buttonsComposite, SWT.ARROW | SWT.UP | SWT.BORDER);
        m_upButton.setToolTipText(Messages.getString("ListManager.moveUpButtonTooltip"));
        m_upButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent e) {
                moveUp();
            }
        });
        m_downButton = new Button(buttonsComposite, SWT.ARROW | SWT.DOWN | SWT.BORDER);
        m_downButton.setToolTipText(Messages.getString("ListManager.moveDownButtonTooltip"));
        m_downButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                moveDown();
            }
        });
    }

    /**
     * Moves each selected visible row up one visible place by editing m_inUseList, then refreshes.
     * Rows are handled top to bottom, so a selected block keeps its order: with [A,B,C,D] and rows
     * 1 and 2 selected, B goes to 0, giving [B,A,C,D], and then C goes to 1, giving [B,C,A,D].
     */
    private void moveUp() {
        int idx[] = m_inUseTableViewer.getTable().getSelectionIndices();
        int limit = m_inUseTableViewer.getTable().getItemCount();
        // Nothing moves when no row is selected or the first selected row is already at the top,
        // the same rule that disables the up button.
        if (idx.length == 0 || idx[0] == 0) {
            return;
        }
        List<Integer> intArray = new ArrayList();
        int len = idx.length;
        for (int j = 0; j < len; j++) {
            int element = idx[j];
            intArray.add(Integer.valueOf(element));
        }

        for (int i = 0; i < limit; i++) {
            // The data is read from the table before refresh, so it still reflects the original
            // order, and its entry is looked up in m_inUseList, where the filter may hide others.
            if (intArray.contains(Integer.valueOf(i)) && i > 0) {
                TableItem itemPrev = m_inUseTableViewer.getTable().getItem(i);
                int from = m_inUseList.indexOf(itemPrev.getData());
                int to = from - 1;
                // Steps past entries the in-use filter hides, so the item lands just above the
                // previous visible entry. With [A,x,B], where x is hidden and B is selected, from
                // is 2 and to starts at 1; x is skipped and B is inserted at 0. The loop stops at
                // index 0 without testing it.
                while (m_inUseFilter != null && to > 0 && !m_inUseFilter.select(m_inUseTableViewer, m_inUseList, m_inUseList.get(to))) {
                    to--;
                }
                // Because to is below from, removing first does not shift the insertion position.
                m_inUseList.remove(from);
                m_inUseList.add(to, itemPrev.getData());
            }
        }

        m_inUseTableViewer.refresh();
        // Updates the buttons for the new selection positions and notifies listeners.
        validateButtons();
    }

    private void moveDown() {
        int idx[] = m_inUseTableViewer.getTable().getSelectionIndices();
        int limit = m_inUseTableViewer.getTable().getItemCount();
        // Nothing moves when no row is selected or the last selected row is already at the bottom.
        if (idx.length == 0 || idx[idx.length - 1] == limit - 1) {
            return;
        }
        List<Integer> intArray = new ArrayList();
        int len = idx.length;
        for (int j = 0; j < len; j++) {
            int element = idx[j];
            intArray.add(Integer.valueOf(element));
        }

        // walk backwards so that moved items are not visited twice
        for (int i = limit - 1; i >= 0; i--) {
            if (intArray.contains(Integer.valueOf(i)) && i < limit - 1) {
                // Example with [A,B,C,D] and rows 1 and 2 selected: C moves first, from 2 to 3,
                // giving [A,B,D,C]; then B moves from 1 to 2, giving [A,D,B,C].
                TableItem itemPrev = m_inUseTableViewer.getTable().getItem(i);
                int from = m_inUseList.indexOf(itemPrev.getData());
                int to = from + 1;
                // Skips hidden entries forward, stopping at the last index.
                while (m_inUseFilter != null && to < m_inUseList.size() - 1 && !m_inUseFilter.select(m_inUseTableViewer, m_inUseList, m_inUseList.get(to))) {
                    to++;
                }
                // After the removal, every later entry shifts up one place, so inserting at to
                // places the item just after the entry that was at to. For [A,B,C,D] with B at 1,
                // to is 2: removal gives [A,C,D] and insertion gives [A,C,B,D].
                m_inUseList.remove(from);
                m_inUseList.add(to, itemPrev.getData());
            }
        }

        m_inUseTableViewer.refresh();
        validateButtons();
    }

    private void constructLeftSash(Composite leftComposite) {
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.verticalSpacing = 5;
        leftComposite.setLayout(gl);
        Composite headerComposite = new Composite(leftComposite, SWT.NONE);
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        headerComposite.setLayoutData(gd);
        gd = SWTUIUtilities.defaultGridData(1, true, false);
        gd.verticalAlignment = SWT.TOP;
        headerComposite.setLayoutData(gd);
        // Four columns for the label, filter field, advanced toggle and search icon, filled in
        // creation order.
        GridLayout gl1 = new GridLayout(4, false);
        gl1.marginHeight = 0;
        gl1.marginWidth = 0;
        gl1.horizontalSpacing = 2;
        headerComposite.setLayout(gl1);
        m_availableLabel = new Label(headerComposite, SWT.NONE);
        m_availableLabel.setText(Messages.getString("ListManager.availableLabel"));
        m_availableFilterText = new Text(headerComposite, SWT.SEARCH);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        // widthHint gives the filter field a small preferred width, while horizontal grab lets it
        // take any spare width.
        gd.widthHint = 40;
        m_availableFilterText.setLayoutData(gd);
        m_availableFilterText.setMessage("filter");
        m_availableFilterText.setEditable(true);
        // Hidden, like the advanced toggle, until the search icon is clicked.
        m_availableFilterText.setVisible(false);
        m_availableFilterText.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
            }

            // Reapplies the whole text on each key release and resets the toggle's tooltip to the
            // text for its current state.
            public void keyReleased(KeyEvent e) {
                String enteredText = m_availableFilterText.getText();
                m_availableFilter.setText(enteredText);
                m_availableTableViewer.refresh();
                if (m_advancedFilterButton.getSelection()) {
                    m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToInternalFieldToolTip"));
                } else {
                    m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToDisplayFieldToolTip"));
                }
            }
        });
        // SWT.TOGGLE keeps a pressed state, which the selection listener and key listener read.
        m_advancedFilterButton = new Button(headerComposite, SWT.TOGGLE);
        m_advancedFilterButton.setVisible(false);
        m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToFieldToolTip"));
        Registry reg = Registry.getRegistry(ListManager.class);
        Image advancedImage = null;
        if (reg != null) {
            // The icon is optional; a missing registry or descriptor leaves the button without an
            // image.
            ImageDescriptor imageDescriptor = reg.getImageDescriptor("advancedFilter.ICON");
            if (imageDescriptor != null) {
                advancedImage = imageDescriptor.createImage();
                m_advancedFilterButton.setImage(advancedImage);
                disposeWith(m_advancedFilterButton, advancedImage);
            }
        }
        // Kept so mouseExit can restore the button's own background.
        final Color originalBackground = m_advancedFilterButton.getBackground();
        // Created here for the toggle's hover; addFilterLabelMouseListener reuses it through the
        // same null check.
        if (m_activeBackground == null) {
            m_activeBackground = new Color(m_availableFilterText.getDisplay(), 196, 196, 196);
        }
        // toggles filtering between display names and internal property names
        m_advancedFilterButton.addListener(SWT.Selection, new Listener() {

            public void handleEvent(Event event) {
                if (m_advancedFilterButton.getSelection()) {
                    m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToInternalFieldToolTip"));
                    m_applyFilterToPropDisplayName = false;
                    // Refreshing runs the filter again against the same text, now matching the
                    // other field.
                    m_availableTableViewer.refresh();
                } else {
                    m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToDisplayFieldToolTip"));
                    m_applyFilterToPropDisplayName = true;
                    m_availableTableViewer.refresh();
                }
            }
        });
        m_advancedFilterButton.addMouseTrackListener(new MouseTrackListener() {

            public void mouseEnter(MouseEvent e) {
                if (m_advancedFilterButton.isVisible()) {
                    m_advancedFilterButton.setBackground(m_activeBackground);
                }
            }

            public void mouseExit(MouseEvent e) {
                // Tests the filter field rather than the button; a click on the icon toggles both
                // together, so they agree.
                if (m_availableFilterText.isVisible()) {
                    m_advancedFilterButton.setBackground(originalBackground);
                }
            }

            public void mouseHover(MouseEvent e) {
            }
        });
        Label filterTextLabel = new Label(headerComposite, SWT.NONE);
        Image searchImage = null;
        Registry reg1 = Registry.getRegistry(ListManager.class);
        if (reg1 != null) {
            ImageDescriptor imageDescriptor = reg1.getImageDescriptor("textSearchPanel.search.ICON");
            if (imageDescriptor != null) {
                searchImage = imageDescriptor.createImage();
                filterTextLabel.setImage(searchImage);
                disposeWith(filterTextLabel, searchImage);
            }
        }
        filterTextLabel.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
        filterTextLabel.setToolTipText(Messages.getString("ListManager.availableFilterTooltip"));
        addFilterLabelMouseListener(filterTextLabel, true);
        // The key listener above reads this field only when a key is released, so creating the
        // filter after it is fine.
        m_availableFilter = new IC_AvailableTableViewerFilter();
        // Spacer that fills the second column of the first row, beside the header.
        new Label(leftComposite, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        Composite tableComposite = new Composite(leftComposite, SWT.NONE);
        tableComposite.setLayout(new GridLayout(2, false));
        tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        m_availableTableViewer = new TableViewer(tableComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        // The filter is attached before any input is set, so the first load is already filtered.
        m_availableTableViewer.addFilter(m_availableFilter);
        m_availableTableViewer.getTable().setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));
        m_availableTableViewer.getTable().setToolTipText(getAvailableTableToolTip());
        m_availableTableViewer.setContentProvider(getDefaultAvailableTableContentProvider());
        addRemoveButtons(tableComposite);
    }

    private void addRemoveButtons(Composite tableComposite) {
        Composite buttonsComposite = new Composite(tableComposite, SWT.NONE);
        GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        buttonsComposite.setLayoutData(gd);
        GridLayout gl = new GridLayout(1, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        gl.horizontalSpacing = 0;
        buttonsComposite.setLayout(gl);
        m_addButton = new Button(buttonsComposite, SWT.ARROW | SWT.RIGHT | SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
        m_addButton.setLayoutData(gd);
        m_addButton.setToolTipText(getAddButtonToolTip());
        // The add arrow passes the validator. The remove arrow passes null, so moves back to the
        // available side are never vetoed.
        m_addButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                addAndRemove(m_availableTableViewer.getTable(), m_inUseTableViewer.getTable(), m_listManagerValidator);
            }
        });
        m_removeButton = new Button(buttonsComposite, SWT.ARROW | SWT.LEFT | SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
        m_removeButton.setLayoutData(gd);
        m_removeButton.setToolTipText(getRemoveButtonToolTip());
        m_removeButton.addSelectionListener(new SelectionAdapter() {

            public void widgetSelected(SelectionEvent event) {
                addAndRemove(m_inUseTableViewer.getTable(), m_availableTableViewer.getTable(), null);
            }
        });
    }

    /**
     * Moves the rows selected in src into the list behind dst. Callers pass the two tables in
     * either order, and the method picks the lists by comparing src with the available table.
     */
    protected void addAndRemove(Table src, Table dst, IListManagerValidator validator) {
        TableItem items[] = src.getSelection();
        // Only the first selected row of the destination matters: new entries go right after it,
        // or at the end when nothing is selected there. The row index is used directly as a list
        // position.
        int selectedIndex = dst.getSelectionIndex();
        List availList;
        List inUseList;
        // availList is the source list and inUseList the target list of the move
        if (src == m_availableTableViewer.getTable()) {
            availList = m_availList;
            inUseList = m_inUseList;
        } else {
            availList = m_inUseList;
            inUseList = m_availList;
        }
        if (items.length > 0) {
            List<Object> moveItems = new ArrayList(items.length);
            int len = items.length;
            for (int i = 0; i < len; i++) {
                TableItem item = items[i];
                moveItems.add(item.getData());
            }

            // A veto returns before any list, refresh or button update.
            if (validator != null && !validator.isApprovedMove(moveItems, inUseList)) {
                return;
            }
            if (selectedIndex == -1) {
                Object obj;
                // Each object is added to the destination and then removed from the source by
                // equals, so the first equal entry in the source is the one removed.
                for (Iterator iterator = moveItems.iterator(); iterator.hasNext(); availList.remove(obj)) {
                    obj = iterator.next();
                    inUseList.add(obj);
                }

            } else {
                // Example: with destination row 2 selected and two items moved, they go to
                // positions 3 and 4, in their selection order.
                int index = selectedIndex + 1;

                Object movedObject;
                for (Iterator iterator = moveItems.iterator(); iterator.hasNext(); availList.remove(movedObject)) {
                    movedObject = iterator.next();
                    inUseList.add(index, movedObject);
                    index++;
                }

            }
            // Either way, the available list is re-sorted by natural order and the in-use list
            // keeps insertion order, so elements must be mutually Comparable. Here availList is
            // m_availList and inUseList is m_inUseList, so the setters get their own fields back
            // and setInUse skips its copy.
            if (src == m_availableTableViewer.getTable()) {
                Collections.sort(availList);
                setAvailable(availList);
                setInUse(inUseList);
            } else {
                // Here the local names are swapped: inUseList is m_availList, which receives the
                // items and is sorted, and availList is m_inUseList.
                Collections.sort(inUseList);
                setInUse(availList);
                setAvailable(inUseList);
            }
        }
        // Refreshing runs the content providers, which also drop entries whose text is empty.
        m_availableTableViewer.refresh();
        m_inUseTableViewer.refresh();
        validateButtons();
    }

    /**
     * Makes a search icon toggle its filter field: showing the field restores the last filter
     * text, and hiding it clears the filter while remembering the text. availableFilterIcon picks
     * the available side, together with its advanced toggle, or the in-use side.
     */
    private void addFilterLabelMouseListener(final Label filterTextLabel, final boolean availableFilterIcon) {
        final Color originalBackground = filterTextLabel.getBackground();
        // The colors are created once and shared by every icon; disposeColors frees them.
        if (m_mouseOverBackground == null) {
            m_mouseOverBackground = new Color(filterTextLabel.getDisplay(), 250, 250, 250);
        }
        if (m_activeBackground == null) {
            m_activeBackground = new Color(filterTextLabel.getDisplay(), 196, 196, 196);
        }
        if (m_clickedBackground == null) {
            m_clickedBackground = new Color(filterTextLabel.getDisplay(), 128, 128, 128);
        }
        filterTextLabel.addMouseListener(new MouseListener() {

            // filter text remembered while the filter field is hidden
            String filterString;

            public void mouseDown(MouseEvent e) {
                if (availableFilterIcon) {
                    m_availableFilterText.setVisible(!m_availableFilterText.getVisible());
                    m_advancedFilterButton.setVisible(!m_advancedFilterButton.getVisible());
                    if (m_availableFilterText.isVisible()) {
                        filterTextLabel.setBackground(m_clickedBackground);
                        // filterString is null on the first show, which the filter treats as no
                        // filtering. The field still holds its old text, so the restored filter
                        // matches what is shown.
                        m_availableFilter.setText(filterString);
                    } else {
                        m_advancedFilterButton.setBackground(originalBackground);
                        // The text is taken from the filter object, not the field; m_findText is
                        // reachable because the filter is an inner class of this widget.
                        filterString = m_availableFilter.m_findText;
                        m_availableFilter.setText("");
                    }
                    m_availableTableViewer.refresh();
                } else {
                    m_inUseFilterText.setVisible(!m_inUseFilterText.getVisible());
                    if (m_inUseFilterText.isVisible()) {
                        filterTextLabel.setBackground(m_clickedBackground);
                        m_inUseFilter.setText(filterString);
                    } else {
                        filterTextLabel.setBackground(originalBackground);
                        filterString = m_inUseFilter.m_findText;
                        m_inUseFilter.setText("");
                    }
                    m_inUseTableViewer.refresh();
                }
            }

            public void mouseDoubleClick(MouseEvent e) {
            }

            public void mouseUp(MouseEvent e) {
            }

        });
        filterTextLabel.addMouseTrackListener(new MouseTrackListener() {

            // The icon shows the active shade while its field is open and the lighter hover shade
            // otherwise.
            public void mouseEnter(MouseEvent e) {
                if (availableFilterIcon) {
                    if (m_availableFilterText.isVisible()) {
                        filterTextLabel.setBackground(m_activeBackground);
                    } else {
                        filterTextLabel.setBackground(m_mouseOverBackground);
                    }
                } else if (m_inUseFilterText != null && m_inUseFilterText.isVisible()) {
                    filterTextLabel.setBackground(m_activeBackground);
                } else {
                    filterTextLabel.setBackground(m_mouseOverBackground);
                }
            }

            // Leaving keeps the active shade while the field is open and otherwise restores the
            // original background.
            public void mouseExit(MouseEvent e) {
                if (availableFilterIcon) {
                    if (m_availableFilterText.isVisible()) {
                        filterTextLabel.setBackground(m_activeBackground);
                    } else {
                        filterTextLabel.setBackground(originalBackground);
                    }
                } else if (m_inUseFilterText != null && m_inUseFilterText.isVisible()) {
                    filterTextLabel.setBackground(m_activeBackground);
                } else {
                    filterTextLabel.setBackground(originalBackground);
                }
            }

            public void mouseHover(MouseEvent e) {
            }

        });
    }

    /**
     * The available table is only a drag source. The in-use table is the only drop target, so
     * items can be dragged into the in-use list but not back.
     */
    private void addAvailableDnDListeners() {
        Transfer types[] = new Transfer[] {
            TextTransfer.getInstance()
        };
        DragSource source = new DragSource(m_availableTableViewer.getTable(), DND.DROP_COPY | DND.DROP_MOVE);
        source.setTransfer(types);
        source.addDragListener(new DragSourceAdapter() {

            public void dragSetData(DragSourceEvent event) {
                if (m_dragItems == null || m_dragItems.length == 0) {
                    return;
                } else {
                    // drop checks only that this text is present and takes the items from
                    // m_dragItems.
                    event.data = Arrays.toString(m_dragItems);
                    return;
                }
            }

            public void dragStart(DragSourceEvent event) {
                TableItem selectedItems[] = m_availableTableViewer.getTable().getSelection();
                // A drag started with no selection is cancelled.
                if (selectedItems == null || selectedItems.length == 0) {
                    event.doit = false;
                } else {
                    m_dragItems = selectedItems;
                }
            }

            public void dragFinished(DragSourceEvent event) {
                // SWT sends dragFinished after the drop handler has run, so clearing the rows here
                // does not affect the drop.
                m_dragItems = null;
            }

        });
    }

    private void addInUseDnDListeners() {
        // One instance is kept so the drop handler can remove and re-add the same listener object.
        final IC_EraseListener eraseListener = new IC_EraseListener();
        Transfer types[] = new Transfer[] {
            TextTransfer.getInstance()
        };
        DragSource source = new DragSource(m_inUseTableViewer.getTable(), DND.DROP_COPY | DND.DROP_MOVE);
        source.setTransfer(types);
        source.addDragListener(new DragSourceAdapter() {

            public void dragStart(DragSourceEvent event) {
                // A non-orderable list refuses drags out of the in-use table.
                if (!m_orderable) {
                    event.doit = m_orderable;
                    return;
                }
                TableItem selectedItems[] = m_inUseTableViewer.getTable().getSelection();
                if (selectedItems == null || selectedItems.length == 0) {
                    event.doit = false;
                    return;
                } else {
                    m_dragItems = selectedItems;
                    // No insertion line is shown until dragOver finds a target row.
                    m_dragFeedback = 0;
                    return;
                }
            }

            public void dragSetData(DragSourceEvent event) {
                if (m_dragItems == null || m_dragItems.length == 0) {
                    return;
                }
                TableItem dragItems[] = m_dragItems;
                int len = dragItems.length;
                for (int i = 0; i < len; i++) {
                    TableItem item = dragItems[i];
                    // No data is set when any dragged row has been disposed, so the drop then sees
                    // null data and is rejected.
                    if (item.isDisposed()) {
                        return;
                    }
                }

                event.data = Arrays.toString(m_dragItems);
            }

            public void dragFinished(DragSourceEvent event) {
                int detail = event.detail;
                m_dragItems = null;
            }

        });
        // Accepts drops from either table; drop tells them apart by the parent of the first
        // dragged row.
        DropTarget target = new DropTarget(m_inUseTableViewer.getTable(), DND.DROP_COPY | DND.DROP_MOVE);
        target.setTransfer(types);
        target.addDropListener(new DropTargetAdapter() {

            public void dragLeave(DropTargetEvent event) {
                // Clearing the code and redrawing removes the line painted for the last target
                // row.
                m_dragFeedback = 0;
                if (m_dropTargetItem != null) {
                    m_dropTargetItem.getParent().redraw();
                    m_dropTargetItem.getParent().update();
                    m_dropTargetItem = null;
                }
            }

            public void dragOver(DropTargetEvent event) {
                // The feedback and insertion flags are reset on every event and rebuilt below.
                event.feedback = DND.FEEDBACK_NONE;
                m_insertBefore = false;
                m_dragFeedback = 0;
                // Only drags started in this widget get feedback.
                if (event.item == null || m_dragItems == null) {
                    return;
                }
                // event.x and event.y are display coordinates; mapping them into the table gives
                // the point used for the row lookup and the half test.
                Point point = event.display.map(null, m_inUseTableViewer.getTable(), event.x, event.y);
                m_dropTargetItem = m_inUseTableViewer.getTable().getItem(point);
                if (m_dropTargetItem == null) {
                    return;
                }
                // Hovering over one of the dragged rows gives DND.FEEDBACK_SELECT and no insertion
                // line, because m_dragFeedback stays 0.
                TableItem dragItems[] = m_dragItems;
                int len = dragItems.length;
                int i = 0;
                do {
                    if (i >= len) {
                        break;
                    }
                    TableItem item = dragItems[i];
                    if (item == m_dropTargetItem) {
                        event.feedback |= DND.FEEDBACK_SELECT;
                        m_dragFeedback = 0;
                        m_inUseTableViewer.getTable().redraw();
                        return;
                    }
                    i++;
                } while (true);
                // upper half of the target row inserts before it, lower half after it
                Rectangle bounds = m_dropTargetItem.getBounds();
                int center = bounds.y + bounds.height / 2;
                // Example: a row with y 40 and height 20 has its center at 50, so a pointer at y
                // 45 inserts before the row and one at y 55 after it.
                if (point.y < center) {
                    m_dragFeedback = 2;
                    event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
                    m_insertBefore = true;
                } else if (point.y >= center) {
                    m_dragFeedback = 4;
                    event.feedback |= DND.FEEDBACK_INSERT_AFTER;
                } else {
                    m_dragFeedback = 0;
                    event.feedback = DND.FEEDBACK_NONE;
                }
                // The redraw makes IC_EraseListener paint the line for the new target.
                m_inUseTableViewer.getTable().redraw();
            }

            public void drop(DropTargetEvent event) {
                if (event.data == null || m_dragItems == null || m_dragItems.length == 0) {
                    event.detail = DND.DROP_NONE;
                    return;
                }
                // The validator sees every drop, including a reorder of entries already in the
                // in-use list.
                if (m_listManagerValidator != null) {
                    List dropped = new ArrayList(m_dragItems.length);
                    TableItem dragItems[] = m_dragItems;
                    int len = dragItems.length;
                    for (int i = 0; i < len; i++) {
                        TableItem dragItem = dragItems[i];
                        dropped.add(dragItem.getData());
                    }

                    if (!m_listManagerValidator.isApprovedMove(dropped, m_inUseList)) {
                        return;
                    }
                }
                Point point = event.display.map(null, m_inUseTableViewer.getTable(), event.x, event.y);
                TableItem item = m_inUseTableViewer.getTable().getItem(point);
                // Dropping below the last row sets the last row index, so the entries go after
                // that row.
                if (event.data != null && item == null) {
                    int total = m_inUseTableViewer.getTable().getItemCount();
                    m_targetIndex = total - 1;
                }
                if (event.data != null && item != null) {
                    m_targetIndex = m_inUseTableViewer.getTable().indexOf(item);
                }
                // Before the target row, the insertion point moves up one: over row 2, the entries
                // go to positions 2 and 3 instead of 3 and 4.
                if (m_insertBefore) {
                    m_targetIndex--;
                }
                // index records each dragged row's table position before any change, for removing
                // the originals or deselecting them.
                int index[] = new int[m_dragItems.length];
                for (int i = 0; i < m_dragItems.length; i++) {
                    index[i] = m_dragItems[i].getParent().indexOf(m_dragItems[i]);
                    // Copies are added in drag order right after m_targetIndex; the row index is
                    // used directly as a list position.
                    m_inUseList.add(m_targetIndex + i + 1, m_dragItems[i].getData());
                }

                if (m_dragItems[0].getParent() == m_inUseTableViewer.getTable()) {
                    // reordering: remove the original entries, shifted if the copies were inserted before them
                    int deleteOffset = 0;
                    // Worked example with originals at rows 4 and 5, dropped after row 0: the
                    // copies go to 1 and 2, so the originals sit at 6 and 7. The removals are 6,
                    // then 7 - 1 = 6, which by then holds the other original. Dropped after row 7,
                    // the removals are 4 and then 5 - 1 = 4.
                    try {
                        m_inUseTableViewer.getTable().removeListener(SWT.EraseItem, eraseListener);
                        // remove gets an int, so it removes by position rather than by value.
                        int count = index.length;
                        for (int i = 0; i < count; i++) {
                            int element = index[i];
                            // An original below the drop point sits length places further down.
                            // Each removal shifts later entries down by one, so deleteOffset
                            // counts the removals made so far.
                            m_inUseList.remove(element + (element > m_targetIndex ? m_dragItems.length : 0) - deleteOffset++);
                        }

                        m_inUseTableViewer.getTable().addListener(SWT.EraseItem, eraseListener);
                    } catch (NullPointerException npe) {
                    }
                    m_inUseTableViewer.refresh();
                } else if (m_dragItems[0].getParent() == m_availableTableViewer.getTable()) {
                    TableItem dragItems[] = m_dragItems;
                    int len = dragItems.length;
                    for (int j = 0; j < len; j++) {
                        TableItem dragItem = dragItems[j];
                        m_availList.remove(dragItem.getData());
                    }

                    // index holds positions in the available table here, since the dragged rows
                    // belong to it.
                    m_availableTableViewer.getTable().deselect(index);
                    m_inUseTableViewer.refresh();
                    m_availableTableViewer.refresh();
                }
                validateButtons();
            }

        });
        // Registered once at setup; it draws nothing until a drag sets m_dropTargetItem.
        m_inUseTableViewer.getTable().addListener(SWT.EraseItem, eraseListener);
    }

    /**
     * Stores the given list itself and makes it the viewer input. The content provider reads
     * m_availList and removes empty-text entries from it, so the list is changed in place.
     */
    public void setAvailable(List availList) {
        m_availList = availList;
        m_availableTableViewer.setInput(m_availList);
    }

    /**
     * Builds a new list from the rows shown, so it follows table order and leaves out entries the
     * filter hides.
     */
    public List<Object> getAvailable() {
        TableItem items[] = m_availableTableViewer.getTable().getItems();
        List<Object> list = new ArrayList(items.length);
        int len = items.length;
        for (int i = 0; i < len; i++) {
            TableItem item = items[i];
            list.add(item.getData());
        }

        return list;
    }

    /**
     * Same as setInUse(list, true), which makes the list orderable.
     */
    public void setInUse(List inUseList) {
        setInUse(inUseList, true);
    }

    /**
     * Copies the entries into the existing m_inUseList. Passing that same list back skips the
     * copy, which would otherwise clear the list before reading it. isOrderable shows or hides the
     * up and down buttons and allows or refuses drags out of the in-use table.
     */
    public void setInUse(List inUseList, boolean isOrderable) {
        if (inUseList != m_inUseList) {
            m_inUseList.clear();
            m_inUseList.addAll(inUseList);
        }
        m_inUseTableViewer.setInput(m_inUseList);
        m_upButton.setVisible(isOrderable);
        m_downButton.setVisible(isOrderable);
        m_orderable = isOrderable;
    }

    /**
     * Like getAvailable, the result holds only the rows shown, in table order.
     */
    public List<Object> getInUse() {
        TableItem items[] = m_inUseTableViewer.getTable().getItems();
        List<Object> list = new ArrayList(items.length);
        int len = items.length;
        for (int i = 0; i < len; i++) {
            TableItem item = items[i];
            list.add(item.getData());
        }

        return list;
    }

    /**
     * null removes the check. Otherwise the validator is asked on the add button, on double-clicks
     * in the available table and on every drop.
     */
    public void setListManagerValidator(IListManagerValidator validator) {
        m_listManagerValidator = validator;
    }

    public TableViewer getAvailableTableViewer() {
        return m_availableTableViewer;
    }

    public TableViewer getInUseTableViewer() {
        return m_inUseTableViewer;
    }

    private void addListeners(final Table sourceTable, final Table destinationTable) {
        MouseListener doubleClickListener = new MouseListener() {

            public void mouseDoubleClick(MouseEvent e) {
                // Both tables get this same listener, so the row lookup is tried in each table
                // with the same local coordinates, and e.widget decides which table was clicked.
                TableItem item = sourceTable.getItem(new Point(e.x, e.y));
                TableItem destinationItem = destinationTable.getItem(new Point(e.x, e.y));
                if (item == null && destinationItem == null) {
                    return;
                }
                Widget src = e.widget;
                if (src == sourceTable && item != null) {
                    addAndRemove(m_availableTableViewer.getTable(), m_inUseTableViewer.getTable(), m_listManagerValidator);
                } else if (src == destinationTable && destinationItem != null) {
                    addAndRemove(m_inUseTableViewer.getTable(), m_availableTableViewer.getTable(), null);
                }
                validateButtons();
            }

            public void mouseDown(MouseEvent e) {
            }

            public void mouseUp(MouseEvent e) {
            }

        };
        // Any selection change in either table updates the buttons and notifies listeners.
        Listener selectionListener = new Listener() {

            public void handleEvent(Event event) {
                validateButtons();
            }
        };
        sourceTable.addMouseListener(doubleClickListener);
        destinationTable.addMouseListener(doubleClickListener);
        sourceTable.addListener(SWT.Selection, selectionListener);
        destinationTable.addListener(SWT.Selection, selectionListener);
    }

    /**
     * Add is enabled when the available table has a selection. Remove, up and down need a
     * selection in the in-use table, with up off when the first selected row is the top row and
     * down off when the last selected row is the bottom row. Example: with 5 rows and rows 3 and 4
     * selected, up and remove are enabled but down is not.
     */
    private void validateButtons() {
        m_addButton.setEnabled(m_availableTableViewer.getTable().getSelectionCount() > 0);
        if (m_inUseTableViewer.getTable().getItemCount() == 0) {
            m_upButton.setEnabled(false);
            m_downButton.setEnabled(false);
            m_removeButton.setEnabled(false);
        } else {
            int selIndcs[] = m_inUseTableViewer.getTable().getSelectionIndices();
            int total = m_inUseTableViewer.getTable().getItemCount();
            if (selIndcs.length == 0) {
                m_upButton.setEnabled(false);
                m_downButton.setEnabled(false);
                m_removeButton.setEnabled(false);
            } else {
                m_upButton.setEnabled(true);
                m_downButton.setEnabled(true);
                m_removeButton.setEnabled(true);
                int count = selIndcs.length;
                if (selIndcs[0] == 0) {
                    m_upButton.setEnabled(false);
                }
                if (selIndcs[count - 1] == total - 1) {
                    m_downButton.setEnabled(false);
                }
            }
        }
        // Listeners are told after every button update, which includes plain selection changes,
        // not only content edits.
        notifyListeners();
    }

    /**
     * Each listener receives the in-use table. The iterator walks the live list, so a listener
     * that adds or removes listeners during tableChanged can make it throw
     * ConcurrentModificationException.
     */
    private void notifyListeners() {
        ITableChangeListener listener;
        for (Iterator iterator = m_tableLsnrs.iterator(); iterator.hasNext(); listener.tableChanged(m_inUseTableViewer.getTable())) {
            listener = (ITableChangeListener) iterator.next();
        }

    }

    /**
     * Loads the message text on first use and caches it, unless a setter has stored a value; a
     * null from the setter brings the default back on the next get.
     */
    public String getAddButtonToolTip() {
        if (m_toolTipAddButton == null) {
            m_toolTipAddButton = Messages.getString("ListManager.addButtonTooltip");
        }
        return m_toolTipAddButton;
    }

    /**
     * Updates the button at once when it exists and is not disposed; the stored value is what the
     * getter returns.
     */
    public void setAddButtonToolTip(String addButtonToolTip) {
        m_toolTipAddButton = addButtonToolTip;
        updateControlToolTipText(m_addButton, addButtonToolTip);
    }

    /**
     * Same lazy default as the add-button tooltip, for the in-use table.
     */
    public String getInUseTableToolTip() {
        if (m_toolTipInUseTable == null) {
            m_toolTipInUseTable = Messages.getString("ListManager.inUseTooltip");
        }
        return m_toolTipInUseTable;
    }

    public void setInUseListToolTip(String inUseTableToolTip) {
        m_toolTipInUseTable = inUseTableToolTip;
        updateControlToolTipText(m_inUseTableViewer.getTable(), inUseTableToolTip);
    }

    /**
     * Same lazy default as the add-button tooltip, for the remove button.
     */
    public String getRemoveButtonToolTip() {
        if (m_toolTipRemoveButton == null) {
            m_toolTipRemoveButton = Messages.getString("ListManager.removeButtonTooltip");
        }
        return m_toolTipRemoveButton;
    }

    public void setRemoveButtonToolTip(String removeButtonToolTip) {
        m_toolTipRemoveButton = removeButtonToolTip;
        updateControlToolTipText(m_removeButton, removeButtonToolTip);
    }

    /**
     * Same lazy default as the add-button tooltip, for the available table.
     */
    public String getAvailableTableToolTip() {
        if (m_toolTipAvailableTable == null) {
            m_toolTipAvailableTable = Messages.getString("ListManager.availableTooltip");
        }
        return m_toolTipAvailableTable;
    }

    public void setAvailableListToolTip(String availableTableToolTip) {
        m_toolTipAvailableTable = availableTableToolTip;
        updateControlToolTipText(m_availableTableViewer.getTable(), availableTableToolTip);
    }

    public void setAvailableListHeader(String header) {
        m_availableLabel.setText(header);
    }

    public void setInUseListHeader(String header) {
        m_inUseLabel.setText(header);
    }

    public Table getInUseTable() {
        return m_inUseTableViewer.getTable();
    }

    /**
     * Listeners that are equal are ignored, so one listener is told once per change however often
     * it is added.
     */
    public void addTableChangeListener(ITableChangeListener lsnr) {
        if (!m_tableLsnrs.contains(lsnr)) {
            m_tableLsnrs.add(lsnr);
        }
    }

    public void removeTableChangeListener(ITableChangeListener lsnr) {
        m_tableLsnrs.remove(lsnr);
    }

    /**
     * Each call makes a new provider that reads m_availList and ignores the viewer input;
     * initialize installs one.
     */
    public IStructuredContentProvider getDefaultAvailableTableContentProvider() {
        return new IC_AvailableTableContentProvider();
    }

    public IStructuredContentProvider getDefaultInUseTableContentProvider() {
        return new IC_InUseTableContentProvider();
    }

    /**
     * Shows each element's toString. This class does not install it on either viewer.
     */
    public LabelProvider getDefaultAvailableTableLabelProvider() {
        return new IC_AvailableTableLabelProvider();
    }

    /**
     * Null or disposed controls are left alone; the caller has already stored the new text.
     */
    private void updateControlToolTipText(Control control, String toolTip) {
        if (control != null && !control.isDisposed()) {
            control.setToolTipText(toolTip);
        }
    }

    private static void disposeWith(Widget widget, final Image image) {
        // The image is freed together with the widget that shows it.
        widget.addListener(SWT.Dispose, new Listener() {

            public void handleEvent(Event event) {
                image.dispose();
            }
        });
    }

    /**
     * The Dispose event raised inside super.dispose calls disposeColors again, which then finds
     * the fields null.
     */
    @Override
    public void dispose() {
        disposeColors();
        super.dispose();
    }

    /**
     * Only the colors this widget created are disposed. The fields are nulled so a repeated
     * dispose leaves them alone. It also runs when a parent's disposal takes this widget down,
     * since SWT does not call dispose() on children.
     */
    private void disposeColors() {
        if (m_mouseOverBackground != null && !m_mouseOverBackground.isDisposed()) {
            m_mouseOverBackground.dispose();
            m_mouseOverBackground = null;
        }
        if (m_activeBackground != null && !m_activeBackground.isDisposed()) {
            m_activeBackground.dispose();
            m_activeBackground = null;
        }
        if (m_clickedBackground != null && !m_clickedBackground.isDisposed()) {
            m_clickedBackground.dispose();
            m_clickedBackground = null;
        }
    }

    private final class IC_AvailableTableContentProvider implements IStructuredContentProvider {

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        /**
         * Ignores its argument and reads m_availList, so setInput only triggers the reload.
         * Entries whose toString is empty are removed from the list itself; the list must
         * therefore support Iterator.remove when it holds such entries, and a null entry fails at
         * toString.
         */
        public Object[] getElements(Object obj) {
            Object result[] = null;
            if (m_availList != null) {
                // entries with an empty text are dropped from the list
                for (Iterator iterator = m_availList.iterator(); iterator.hasNext();) {
                    Object item = iterator.next();
                    if (item.toString().length() == 0) {
                        iterator.remove();
                    }
                }

                result = m_availList.toArray();
            }
            return result;
        }
    }

    private final class IC_InUseTableContentProvider implements IStructuredContentProvider {

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        /**
         * Same rules as the available provider, applied to m_inUseList.
         */
        public Object[] getElements(Object obj) {
            Object result[] = null;
            if (m_inUseList != null) {
                // entries with an empty text are dropped from the list
                for (Iterator iterator = m_inUseList.iterator(); iterator.hasNext();) {
                    Object item = iterator.next();
                    if (item.toString().length() == 0) {
                        iterator.remove();
                    }
                }

                result = m_inUseList.toArray();
            }
            return result;
        }
    }

    private static final class IC_AvailableTableLabelProvider extends LabelProvider {

        public String getText(Object element) {
            return element.toString();
        }
    }

    /**
     * Case-insensitive filter whose text is set by the key listeners and icon clicks; a null or
     * empty text shows every element.
     */
    private class IC_AvailableTableViewerFilter extends ViewerFilter {

        private String m_findText;

        private void setText(String text) {
            m_findText = text;
        }

        public boolean select(Viewer viewer, Object parentElement, Object element) {
            if (m_findText != null && m_findText.length() != 0) {
                // Viewers that are not TableViewers get a plain substring test on toString. Both
                // viewers here are TableViewers, so they take the token path below.
                if (m_findText != null && m_findText.length() > 0 && !(viewer instanceof TableViewer)) {
                    if (element.toString().toLowerCase().indexOf(m_findText.toLowerCase()) >= 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
                if (m_findText != null && m_findText.length() > 0 && (viewer instanceof TableViewer)) {
                    TableViewer tableViewer = (TableViewer) viewer;
                    List labelProviderList = new ArrayList();
                    // Collects one ColumnLabelProvider per column through AdapterUtil, either from
                    // the column's provider or from the styled-string provider of a
                    // DelegatingStyledCellLabelProvider. A table with no columns leaves the list
                    // empty, so only toString is searched.
                    for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
                        ColumnLabelProvider labelProivder = AdapterUtil.getAdapter(tableViewer.getLabelProvider(i), ColumnLabelProvider.class);
                        if (labelProivder != null) {
                            labelProviderList.add(labelProivder);
                        } else {
                            DelegatingStyledCellLabelProvider cellLabelProvider = AdapterUtil.getAdapter(tableViewer.getLabelProvider(i), DelegatingStyledCellLabelProvider.class);
                            if (cellLabelProvider != null) {
                                labelProviderList.add((ColumnLabelProvider) AdapterUtil.getAdapter(cellLabelProvider
                                        .getStyledStringProvider(), ColumnLabelProvider.class));
                            }
                        }
                    }

                    // every token of the filter text must occur in the combined column texts
                    StringTokenizer textTokenizer = new StringTokenizer(m_findText.toLowerCase());
                    // Tokens are split on whitespace. Example: filter "Ab cd" gives the tokens ab
                    // and cd; an element whose toString is xab and whose column text is CDy yields
                    // xabCDy, which contains both tokens once lowercased, so it is shown. Texts
                    // are joined without separators, so a token can match across the join.
                    while (textTokenizer.hasMoreTokens()) {
                        String token = textTokenizer.nextToken();
                        String cellText = element.toString();
                        for (Iterator iterator = labelProviderList.iterator(); iterator.hasNext();) {
                            ColumnLabelProvider columnLabelProvider = (ColumnLabelProvider) iterator.next();
                            if (m_applyFilterToPropDisplayName) {
                                cellText = (new StringBuilder(String.valueOf(cellText))).append(columnLabelProvider
                                        .getText(element)).toString();
                            } else {
                                // With the toggle pressed, each column appends the element's
                                // property full name instead, so the element must be an
                                // IColumnProperty whenever the table has columns.
                                cellText = (new StringBuilder(String.valueOf(cellText))).append(((IColumnProperty) element).getPropertyFullName())
                                        .toString();
                            }
                        }

                        if (cellText.toLowerCase().indexOf(token) == -1) {
                            return false;
                        }
                    }

                    return true;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    // draws the insertion line above or below the current drop target row
    private class IC_EraseListener implements Listener {

        /**
         * Runs as each row is erased, but draws only on m_dropTargetItem.
         */
        public void handleEvent(Event event) {
            TableItem item = (TableItem) event.item;
            if (item != m_dropTargetItem) {
                return;
            }
            GC gc = event.gc;
            Rectangle clipping = gc.getClipping();
            Color oldForeground = gc.getForeground();
            Color oldBackground = gc.getBackground();
            // The clip is widened to the table's width and made one pixel taller. Example: a clip
            // 20 pixels high becomes 21, and the after-bar fills the pixels at y plus 19 and y
            // plus 20.
            clipping.width = m_inUseTableViewer.getTable().getBounds().width;
            clipping.height++;
            gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
            if (m_dragFeedback == 4) {
                gc.setClipping(clipping);
                gc.fillRectangle(event.x, event.y + clipping.height - 2, m_inUseTableViewer.getTable().getBounds().width, 2);
            } else if (m_dragFeedback == 2) {
                // The before-bar starts one pixel above the row, so the clip is moved up one pixel
                // to include it.
                clipping.y--;
                gc.setClipping(clipping);
                gc.fillRectangle(event.x, event.y - 1, m_inUseTableViewer.getTable().getBounds().width, 2);
            }
            // Restoring the GC colors leaves the rest of the row's drawing unchanged.
            gc.setForeground(oldForeground);
            gc.setBackground(oldBackground);
            // Clearing SWT.SELECTED stops the selection highlight from being drawn on the target
            // row.
            event.detail &= ~SWT.SELECTED;
        }
    }

}
