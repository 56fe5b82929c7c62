package com.teamcenter.rac.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.BaseLabelProvider;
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
 * DaVinci: TWO lists and up/down, add and remove buttons, the
 * ListManager manages a list of properties.
 */
/**
 * Helper class represents a list manager component.
 * 
 */
public final class ListManager extends Composite
{
	// Fields
	private List<Object> m_availList = new ArrayList<Object>();
	private List<Object> m_inUseList = new ArrayList<Object>();

	/** Available columns table viewer. */
	private TableViewer m_availableTableViewer;
	/** In use columns table viewer. */
	private TableViewer m_inUseTableViewer;

	private Text m_availableFilterText;
	private Button m_advancedFilterButton;
	private boolean m_applyFilterToPropDisplayName = true;
	private Text m_inUseFilterText;
	private IC_AvailableTableViewerFilter m_availableFilter;
	private IC_AvailableTableViewerFilter m_inUseFilter;
	private TableItem[] m_dragItems;
	private TableItem m_dropTargetItem;
	private int m_targetIndex;
	private Label m_availableLabel;
	private Label m_inUseLabel;
	/** Button up. */
	private Button m_upButton;
	/** Button down. */
	private Button m_downButton;
	/** Button add. */
	private Button m_addButton;
	/** Button remove */
	private Button m_removeButton;

	private List<ITableChangeListener> m_tableLsnrs = new ArrayList<ITableChangeListener>();
	/** Validator for moves into the in use list */
	private IListManagerValidator m_listManagerValidator;

	private boolean m_insertBefore;
	private int m_dragFeedback;

	// Tooltip texts
	private String m_toolTipAddButton;
	private String m_toolTipRemoveButton;
	private String m_toolTipAvailableTable;
	private String m_toolTipInUseTable;

	private Color m_mouseOverBackground;
	private Color m_activeBackground;
	private Color m_clickedBackground;
	private boolean m_orderable = true;
	private boolean m_filterSearchOnInUseList = false;

	/**
	 * Default constructor.
	 * @param parent A {@link Composite}.
	 */
	public ListManager(Composite parent)
	{
		// Without the flag, the in use list gets no filter field.
		this(parent, false);
	}

	/**
	 * Constructor.
	 * @param parent A {@link Composite}.
	 * @param inUseFilterSearch whether the in use list gets a filter field
	 */
	public ListManager(Composite parent, boolean inUseFilterSearch)
	{
		super(parent, SWT.NONE);
		m_filterSearchOnInUseList = inUseFilterSearch;

		initialize();
	}

	/**
	 * Initializes this helper instance.
	 */
	private void initialize()
	{
		m_dragFeedback = DND.FEEDBACK_NONE;
		setLayout(new FillLayout());
		SashForm sash = new SashForm(this, SWT.NONE);
		sash.setLayout(new FillLayout());
		Composite left = new Composite(sash, SWT.NONE);
		Composite right = new Composite(sash, SWT.NONE);

		// Create the IC_AvailableTableViewer and associated buttons
		constructLeftSash(left);

		// Create the IC_InUseTableViewer and associated up and down buttons
		constructRightSash(right);

		// This runs only after both sides exist, because it touches buttons and tables from both.
		validateButtons();
		addListeners(m_availableTableViewer.getTable(), m_inUseTableViewer.getTable());
		addAvailableDnDListeners();
		addInUseDnDListeners();
	}

	/**
	 * @param sash - sash pane
	 */
	private void constructRightSash(Composite sash)
	{
		final GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 5;
		sash.setLayout(gridLayout);

		final Composite inUseLabelComposite = new Composite(sash, SWT.NONE);
		inUseLabelComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		GridData gridData = SWTUIUtilities.defaultGridData(1, true, false);
		gridData.verticalAlignment = SWT.TOP;
		inUseLabelComposite.setLayoutData(gridData);

		final GridLayout gridLayout1 = new GridLayout(3, false);
		gridLayout1.marginHeight = 0;
		gridLayout1.marginWidth = 0;
		inUseLabelComposite.setLayout(gridLayout1);

		m_inUseLabel = new Label(inUseLabelComposite, SWT.NONE);
		m_inUseLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m_inUseLabel.setText(Messages.getString("ListManager.inUseLabel"));

		new Label(sash, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		final Composite composite = new Composite(sash, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		m_inUseTableViewer = new TableViewer(composite, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		// The in use filter field, its search label and m_inUseFilter exist only in this mode;
		// otherwise they stay null.
		if (m_filterSearchOnInUseList)
		{
			m_inUseFilterText = new Text(inUseLabelComposite, SWT.SEARCH);
			m_inUseFilterText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			m_inUseFilterText.setMessage("filter");
			m_inUseFilterText.setEditable(true);
			m_inUseFilterText.setVisible(false);
			// Filtering is applied on key release, so the text already holds the typed character.
			m_inUseFilterText.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent event) {
					String filterText = m_inUseFilterText.getText();
					m_inUseFilter.setText(filterText);
				    m_inUseTableViewer.refresh();
				}
			});
			Label searchLabel = new Label(inUseLabelComposite, SWT.NONE);
			searchLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			Registry registry = Registry.getRegistry(ListManager.class);
			if (registry != null) {
				final ImageIcon myicon = registry.getImageIcon("textSearchPanel.search.ICON");
				if (myicon != null) {
					ImageDescriptor descriptor = ImageUtilities.getImageDescriptor(myicon);
					Image image = descriptor.createImage();
					searchLabel.setImage(image);
					disposeWith(searchLabel, image);
				}
			}

			searchLabel.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
			searchLabel.setToolTipText(Messages.getString("ListManager.availableFilterTooltip"));
			addFilterLabelMouseListener(searchLabel, false);
			m_inUseFilter = new IC_AvailableTableViewerFilter();
			m_inUseTableViewer.addFilter(m_inUseFilter);
		}

		m_inUseTableViewer.getTable().setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));
		// Set the tooltip text for the In Use Table using the
		// in use table tooltip property.
		m_inUseTableViewer.getTable().setToolTipText(getInUseTableToolTip());
		// Set the content provider for the in use table viewer
		m_inUseTableViewer.setContentProvider(getDefaultInUseTableContentProvider());

		// create up and down buttons
		upDownButtons(composite);

	}

	private void upDownButtons(Composite sash)
	{
		final Composite composite4 = new Composite(sash, SWT.NONE);
		composite4.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		final GridLayout gridLayout5 = new GridLayout(1, false);
		gridLayout5.marginHeight = 0;
		gridLayout5.marginWidth = 0;
		gridLayout5.horizontalSpacing = 0;
		composite4.setLayout(gridLayout5);

		m_upButton = new Button(composite4, SWT.ARROW | SWT.UP | SWT.BORDER);
		m_upButton.setToolTipText(Messages.getString("ListManager.moveUpButtonTooltip"));
		m_upButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				moveUp();
			}
		});

		m_downButton = new Button(composite4, SWT.ARROW | SWT.DOWN | SWT.BORDER);
		m_downButton.setToolTipText(Messages.getString("ListManager.moveDownButtonTooltip"));
		m_downButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				moveDown();
			}
		});

	}

	/**
	 * Up button action performed.
	 */
	private void moveUp()
	{
		final int[] selectedIndexes = m_inUseTableViewer.getTable().getSelectionIndices();
		final int itemCount = m_inUseTableViewer.getTable().getItemCount();
		// selectedIndexes[0] is taken as the topmost selected row. A block already touching the
		// top is left alone rather than moving only part of it.
		if (selectedIndexes.length == 0 || selectedIndexes[0] == 0)
		{
			return;
		}

		List<Integer> intList = new ArrayList<Integer>();
		for (int index : selectedIndexes)
		{
			intList.add(Integer.valueOf(index));
		}

		// This runs top to bottom so each selected row swaps with the one above. Table rows are
		// not refreshed until the end, so getItem(i) still returns the original row i, and its
		// entry is looked up in m_inUseList. Example: [A,B,C,D] with rows 1 and 2
		// selected: i=1 gives [B,A,C,D], then i=2 gives [B,C,A,D].
		for (int i = 0; i < itemCount; i++)
		{
			Integer iVal = Integer.valueOf(i);
			if (intList.contains(iVal) && i > 0)
			{

				// The selected item
				final TableItem afterItem = m_inUseTableViewer.getTable().getItem(i);

				// Swap with the item above
				int from = m_inUseList.indexOf(afterItem.getData());
				int to = from - 1;
				while (m_inUseFilter != null && to > 0 && !m_inUseFilter.select(m_inUseTableViewer, m_inUseList, m_inUseList.get(to)))
				{
					to--;
				}
				m_inUseList.remove(from);
				m_inUseList.add(to, afterItem.getData());

			}
		}

		m_inUseTableViewer.refresh();
		validateButtons();

	}

	private void moveDown()
	{
		final int[] selectedIndexes = m_inUseTableViewer.getTable().getSelectionIndices();
		final int itemCount = m_inUseTableViewer.getTable().getItemCount();

		// A selection whose last row is already at the bottom does not move at all.
		if (selectedIndexes.length == 0 || selectedIndexes[selectedIndexes.length - 1] == itemCount - 1)
		{

			return;
		}

		List<Integer> intList = new ArrayList<Integer>();

		for (int index : selectedIndexes)
		{
			intList.add(Integer.valueOf(index));
		}

		// This runs bottom to top, the mirror of moveUp. Example: [A,B,C,D] with rows 1 and 2
		// selected: i=2 gives [A,B,D,C], then i=1 gives [A,D,B,C].
		for (int i = itemCount - 1; i >= 0; i--)
		{
			Integer iVal = Integer.valueOf(i);
			if (intList.contains(iVal) && i < itemCount - 1)
			{

				// The selected item
				final TableItem afterItem = m_inUseTableViewer.getTable().getItem(i);

				// Swap with the item below
				int from = m_inUseList.indexOf(afterItem.getData());
				int to = from + 1;
				while (m_inUseFilter != null && to < m_inUseList.size() - 1 && !m_inUseFilter.select(m_inUseTableViewer, m_inUseList, m_inUseList.get(to)))
				{
					to++;
				}
				m_inUseList.remove(from);
				m_inUseList.add(to, afterItem.getData());
			}
		}

		m_inUseTableViewer.refresh();
		validateButtons();

	}

	/**
	 * @param sash
	 *            - sash pane
	 */
	private void constructLeftSash(Composite sash)
	{
		final GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 5;
		sash.setLayout(gridLayout);

		Composite availabeLabelComposite = new Composite(sash, SWT.NONE);
		availabeLabelComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

		GridData gridData = SWTUIUtilities.defaultGridData(1, true, false);
		gridData.verticalAlignment = SWT.TOP;
		availabeLabelComposite.setLayoutData(gridData);

		final GridLayout gridLayout1 = new GridLayout(4, false);
		gridLayout1.marginHeight = 0;
		gridLayout1.marginWidth = 0;
		gridLayout1.horizontalSpacing = 2;
		availabeLabelComposite.setLayout(gridLayout1);

		m_availableLabel = new Label(availabeLabelComposite, SWT.NONE);
		m_availableLabel.setText(Messages.getString("ListManager.availableLabel"));

		m_availableFilterText = new Text(availabeLabelComposite, SWT.SEARCH);
		final GridData gd4 = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd4.widthHint = 40;
		m_availableFilterText.setLayoutData(gd4);
		m_availableFilterText.setMessage("filter");
		m_availableFilterText.setEditable(true);
		// The field stays hidden, like the advanced toggle, until the search label is clicked.
		m_availableFilterText.setVisible(false);
		m_availableFilterText.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent keyevent) {
				
			}
			public void keyReleased(KeyEvent keyevent) {
				String filterText = m_availableFilterText.getText();
				m_availableFilter.setText(filterText);
			    m_availableTableViewer.refresh();
				if (m_advancedFilterButton.getSelection()) {
					m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToInternalFieldToolTip"));
				} else {
					m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToDisplayFieldToolTip"));
				}
			}
		});

	    m_advancedFilterButton = new Button(availabeLabelComposite, SWT.TOGGLE);
	    m_advancedFilterButton.setVisible(false);
	    m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToFieldToolTip"));
	    Registry registry = Registry.getRegistry(ListManager.class);
	    ImageDescriptor imageDescriptor = null;
	    if(registry != null) {
	    	imageDescriptor = registry.getImageDescriptor("advancedFilter.ICON");
	        if(imageDescriptor != null) {
	        	Image image = imageDescriptor.createImage();
	        	m_advancedFilterButton.setImage(image);
	        	disposeWith(m_advancedFilterButton, image);
	        }
	    }
	    final Color originalBackground = m_advancedFilterButton.getBackground();
	    // The colour is created only if still null; addFilterLabelMouseListener shares the same
	    // one.
	    if (m_activeBackground == null) {
	    	m_activeBackground = new Color(m_availableFilterText.getDisplay(), 196, 196, 196);
	    }
	    m_advancedFilterButton.addListener(SWT.Selection, new Listener() {
	      @Override
	      public void handleEvent(Event event) {
	    		// Selected means matching on getPropertyFullName; unselected means matching on the
	    		// shown column text.
	    		if (m_advancedFilterButton.getSelection()) {
	    			m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToInternalFieldToolTip"));
	    			m_applyFilterToPropDisplayName = false;
	    		    m_availableTableViewer.refresh();
	    		} else {
	    			m_advancedFilterButton.setToolTipText(Messages.getString("ListManager.applyFilterToDisplayFieldToolTip"));
	    			m_applyFilterToPropDisplayName = true;
	    		    m_availableTableViewer.refresh();
	    		}
	      }
	    });
	    m_advancedFilterButton.addMouseTrackListener(new MouseTrackListener() {
	        public void mouseEnter(MouseEvent mouseevent) {
	          if (m_advancedFilterButton.isVisible()) {
	          	m_advancedFilterButton.setBackground(m_activeBackground);
	          }
	        }
	        public void mouseExit(MouseEvent me) {
	          if (m_availableFilterText.isVisible())
	          	m_advancedFilterButton.setBackground(originalBackground);
	        }

	        @Override
	        public void mouseHover(MouseEvent event) {
	        
	        }
	      });
	    final Label searchLabel = new Label(availabeLabelComposite, SWT.NONE);
	    Registry searchRegistry = Registry.getRegistry(ListManager.class);
		ImageDescriptor imageDescriptor1 = null;
	    if(searchRegistry != null) {
	    	imageDescriptor1 = searchRegistry.getImageDescriptor("textSearchPanel.search.ICON");
	        if(imageDescriptor1 != null) {
	        	Image image = imageDescriptor1.createImage();
	        	searchLabel.setImage(image);
	        	disposeWith(searchLabel, image);
	        }
	    }
		searchLabel.setLayoutData(SWTUIUtilities.defaultGridData(1, false, false));
		searchLabel.setToolTipText(Messages.getString("ListManager.availableFilterTooltip"));
		addFilterLabelMouseListener(searchLabel, true);

		m_availableFilter = new IC_AvailableTableViewerFilter();
		new Label(sash, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		final Composite composite2 = new Composite(sash, SWT.NONE);
		composite2.setLayout(new GridLayout(2, false));
		composite2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		m_availableTableViewer = new TableViewer(composite2, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);

		m_availableTableViewer.addFilter(m_availableFilter);

		m_availableTableViewer.getTable().setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));
		// Set the tooltip text for the Available SPI Table using
		// available SPI Table tooltip property.
		m_availableTableViewer.getTable().setToolTipText(getAvailableTableToolTip());
		m_availableTableViewer.setContentProvider(getDefaultAvailableTableContentProvider());
		// create add and remove buttons
		addRemoveButtons(composite2);
	}

	/**
	 * create add and remove buttons.
	 */
	private void addRemoveButtons(Composite composite)
	{

		final Composite composite3 = new Composite(composite, SWT.NONE);
		composite3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		final GridLayout gridLayout4 = new GridLayout(1, false);
		gridLayout4.marginWidth = 0;
		gridLayout4.marginHeight = 0;
		gridLayout4.horizontalSpacing = 0;
		composite3.setLayout(gridLayout4);

		m_addButton = new Button(composite3, SWT.ARROW | SWT.RIGHT | SWT.BORDER);
		m_addButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		m_addButton.setToolTipText(getAddButtonToolTip());

		m_addButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				addAndRemove(m_availableTableViewer.getTable(), m_inUseTableViewer.getTable(), m_listManagerValidator);
			}
		});

		m_removeButton = new Button(composite3, SWT.ARROW | SWT.LEFT | SWT.BORDER);
		m_removeButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));
		
		m_removeButton.setToolTipText(getRemoveButtonToolTip());

		m_removeButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				addAndRemove(m_inUseTableViewer.getTable(), m_availableTableViewer.getTable(), null);
			}
		});

	}

	/**
	 * Add and Remove hybrid method called by both the Add and Remove button
	 * logic AND the DoubleClick logic.
	 * 
	 * @param fromTable_p
	 *            - from Table
	 * @param toTable_p
	 *            - to Table
	 * @param listManagerValidator_p
	 *            - Listener for Validation checking
	 */
	protected void addAndRemove(Table fromTable_p, Table toTable_p, IListManagerValidator listManagerValidator_p)
	{
		TableItem[] selectedItems = fromTable_p.getSelection();
		// This is one selected row of the destination table, or -1 when nothing is selected there.
		int toTableIndex = toTable_p.getSelectionIndex();
		List<Object> fromList;
		List<Object> toList;

		if (fromTable_p == m_availableTableViewer.getTable())
		{
			fromList = m_availList;
			toList = m_inUseList;

		} else
		{
			fromList = m_inUseList;
			toList = m_availList;

		}

		// Skip the move if there are no selections
		if (selectedItems.length > 0)
		{
			final List<Object> selectedItemList = new ArrayList<Object>(selectedItems.length);
			for (TableItem items : selectedItems)
			{
				selectedItemList.add(items.getData());
			}

			// Only moves into the in use list get a validator. The remove button and double-click
			// on the in use table pass null, so removals are never vetoed.
			if (listManagerValidator_p != null && listManagerValidator_p.isApprovedMove(selectedItemList, toList) == false)
			{
				// The validator has indicated this is a move that should
				// not be allowed.
				return;
			}

			// if no selection in target table, just add
			if (toTableIndex == -1)
			{
				// fromList.remove(item) uses equals and removes the first match, so with duplicate
				// entries the first equal one goes.
				for (Object item : selectedItemList)
				{
					toList.add(item);
					fromList.remove(item);
				}
			} else
			// or add after last selected item
			{
				// Selected items are inserted one after another after the target row, keeping
				// their order. Example: target [X,Y,Z] with row 0 selected and P,Q moved gives
				// [X,P,Q,Y,Z].
				toTableIndex = toTableIndex + 1; // add after last selection in
													// table
				for (Object item : selectedItemList)
				{
					toList.add(toTableIndex++, item);
					fromList.remove(item);
				}
			}

			// Collections.sort runs on the raw list, so its elements must be mutually Comparable
			// or a ClassCastException is thrown.
			if (fromTable_p == m_availableTableViewer.getTable())
			{
				// keep the available list sorted and reset both inputs
				Collections.sort((List) m_availList);
				setAvailable(m_availList);
				setInUse(m_inUseList);
			} else
			{
				// keep the available list sorted and reset both inputs
				Collections.sort((List) m_availList);
				setInUse(m_inUseList);
				setAvailable(m_availList);
			}
		}
		// Refresh and validateButtons run even when nothing was selected, so button states and
		// table change listeners still update.
		m_availableTableViewer.refresh();
		m_inUseTableViewer.refresh();
		validateButtons();
	}

	private void addFilterLabelMouseListener(final Label filterTextLabel, final boolean availableFilterIcon)
	{
	    final Color originalBackground = filterTextLabel.getBackground();
	    // These colours are created once and shared by both filter labels and the advanced filter
	    // button; dispose() releases them.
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
			// This is a per-label stash of the filter text, kept while the field is hidden.
			String filterString = null;

			@Override
			public void mouseDoubleClick(MouseEvent e)
			{
				//do nothing
			}

			@Override
			public void mouseDown(MouseEvent e)
			{
			    if (availableFilterIcon) {
					m_availableFilterText.setVisible(!m_availableFilterText.getVisible());
					m_advancedFilterButton.setVisible(!m_advancedFilterButton.getVisible());
					if (m_availableFilterText.isVisible()) {
						filterTextLabel.setBackground(m_clickedBackground);
						// Showing the field restores the text stashed when it was last hidden. The
						// first time, filterString is null, which the filter treats as no filter.
						m_availableFilter.setText(filterString);
					} else {
						filterTextLabel.setBackground(originalBackground);
			        	m_advancedFilterButton.setBackground(originalBackground);
						// Hiding stashes the current filter text and clears the filter so all rows
						// show again. The Text widget keeps its contents.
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
			@Override
			public void mouseUp(MouseEvent e)
			{
			}
		});
		filterTextLabel.addMouseTrackListener(new MouseTrackListener() {
			@Override
			public void mouseHover(MouseEvent e) {
			}

	        public void mouseEnter(MouseEvent mouseevent) {
	          if (availableFilterIcon) {
		          if (m_availableFilterText.isVisible()) {
		          	filterTextLabel.setBackground(m_activeBackground);
		          } else {
		          	filterTextLabel.setBackground(m_mouseOverBackground);
		          }
	          } else {
	          	// m_inUseFilterText exists only when the constructor got inUseFilterSearch = true.
	          	if (m_inUseFilterText != null && m_inUseFilterText.isVisible()) {
	          		filterTextLabel.setBackground(m_activeBackground);
	          	} else {
	          		filterTextLabel.setBackground(m_mouseOverBackground);
	          	}
	          }
	        }

	        public void mouseExit(MouseEvent mouseevent) {
	          if (availableFilterIcon) {
		          if (m_availableFilterText.isVisible()) {
		          	filterTextLabel.setBackground(m_activeBackground);
		          } else {
		          	filterTextLabel.setBackground(originalBackground);
		          }
	          } else {
	          	if (m_inUseFilterText != null && m_inUseFilterText.isVisible()) {
	          		filterTextLabel.setBackground(m_activeBackground);
	          	} else {
	          		filterTextLabel.setBackground(originalBackground);
	          	}
	          }
	        }
	      });
	}

	/**
	 * Adds the DnD listeners.
	 */
	private void addAvailableDnDListeners()
	{
		final Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
		// The available table is only a drag source; it has no drop target.
		final DragSource ds = new DragSource(m_availableTableViewer.getTable(), DND.DROP_MOVE | DND.DROP_COPY);
		ds.setTransfer(types);
		ds.addDragListener(new DragSourceAdapter()
		{
			@Override
			public void dragStart(DragSourceEvent event)
			{
				// A drag starts only with a selection, and the selected rows are kept in
				// m_dragItems for the drop handler.
				final TableItem[] items = m_availableTableViewer.getTable().getSelection();
				if (items == null || items.length == 0)
				{
					event.doit = false;
				} else
				{
					m_dragItems = items;
				}
			}

			@Override
			public void dragSetData(DragSourceEvent event)
			{
				if (m_dragItems == null || m_dragItems.length == 0)
				{
					return;

				}
				// The TextTransfer payload is just a readable string of the rows; drops in this
				// component read m_dragItems instead.
				event.data = Arrays.toString(m_dragItems);
			}

			@Override
			public void dragFinished(DragSourceEvent event)
			{
				m_dragItems = null;
			}
		});
	}

	/**
	 * Adds the dn d listeners columns in use.
	 */
	private void addInUseDnDListeners()
	{
		final IC_EraseListener eraseListener = new IC_EraseListener();

		final Transfer[] types = new Transfer[] { TextTransfer.getInstance() };
		final DragSource dragSrc = new DragSource(m_inUseTableViewer.getTable(), DND.DROP_MOVE | DND.DROP_COPY);
		dragSrc.setTransfer(types);
		dragSrc.addDragListener(new DragSourceAdapter()
		{
			@Override
			public void dragStart(DragSourceEvent event)
			{
				// When setInUse(..., false) made the list non-orderable, drags from the in use
				// table are refused, matching the hidden up/down buttons.
				if (!m_orderable) {
					event.doit = m_orderable;
				} else {
					final TableItem[] items = m_inUseTableViewer.getTable().getSelection();
					if (items == null || items.length == 0)
					{
						event.doit = false;
					} else
					{
						m_dragItems = items;
						m_dragFeedback = DND.FEEDBACK_NONE;
					}
				}
			}

			@Override
			public void dragSetData(DragSourceEvent event)
			{
				if (m_dragItems == null || m_dragItems.length == 0)
				{
					return;

				}
				// If any dragged row was disposed, no data is set.
				for (TableItem dragItem : m_dragItems)
				{
					if (dragItem.isDisposed())
					{
						return;
					}
				}

				event.data = Arrays.toString(m_dragItems);
			}

			@Override
			public void dragFinished(DragSourceEvent event)
			{
				int detail = event.detail;
				m_dragItems = null;
			}
		});

		// Only the in use table accepts drops. Drags from it reorder it, and drags from the
		// available table move entries across.
		final DropTarget dropTarget = new DropTarget(m_inUseTableViewer.getTable(), DND.DROP_MOVE | DND.DROP_COPY);
		dropTarget.setTransfer(types);
		dropTarget.addDropListener(new DropTargetAdapter()
		{
			@Override
			public void drop(DropTargetEvent event)
			{
				// event.data is only the text form of the dragged rows and is never parsed. The
				// entries themselves come from m_dragItems, which dragStart of either table in
				// this component filled in. Without such a drag the drop is refused.
				if (event.data != null && m_dragItems != null && m_dragItems.length != 0)
				{
					if (m_listManagerValidator != null)
					{
						// The validator is asked for every drop, including reorders within the in
						// use list, with m_inUseList as the target.
						final List<Object> selectedItemList = new ArrayList<Object>(m_dragItems.length);
						for (TableItem items : m_dragItems)
						{
							selectedItemList.add(items.getData());
						}

						if (m_listManagerValidator.isApprovedMove(selectedItemList, m_inUseList) == false)
						{
							// The validator has indicated this is a move that
							// should not be allowed.
							return;
						}

					}
					// The drop position arrives in display coordinates and is mapped into the
					// table before looking up the row under it.
					final Point location = event.display.map(null, m_inUseTableViewer.getTable(), event.x, event.y);
					final TableItem destRecord = m_inUseTableViewer.getTable().getItem(location);

					// If item under cursor is null, then we are dropping after
					// last item
					if (event.data != null && destRecord == null)
					{
						final int nItemCount = m_inUseTableViewer.getTable().getItemCount();
						m_targetIndex = nItemCount - 1;
					}

					if (event.data != null && destRecord != null)
					{
						m_targetIndex = m_inUseTableViewer.getTable().indexOf(destRecord);
					}

					// m_insertBefore is set only by dragOver when the cursor is in the upper half
					// of a row, and dragOver clears it on every move. A drop over empty space
					// therefore never takes this decrement.
					if (m_insertBefore)
					{
						// if we are inserting before, must remove 1 from index
						// so 'new' selection is correct
						m_targetIndex--;
					}

					// get a list of drag indexes so we can remove later,
					// AFTER we get drop location correct
					int[] dragIndex = new int[m_dragItems.length];
					for (int i = 0; i < m_dragItems.length; i++)
					{
						dragIndex[i] = m_dragItems[i].getParent().indexOf(m_dragItems[i]);
						// Each dragged entry goes in right after the target row, in drag order, so
						// entry i lands at target+1+i. Dropping below the last row sets the target
						// to count-1, so entries are appended; on an empty table the target is -1
						// and they start at 0.
						m_inUseList.add(m_targetIndex + i + 1, m_dragItems[i].getData());
					}

					final Table sourceTable = m_dragItems[0].getParent();
					if (sourceTable == m_inUseTableViewer.getTable())
					{
						// The originals are removed only after the copies are in. dragIndex holds
						// their table positions from before the drop. Every original below the
						// drop point now sits length places further down. Each removal shifts the
						// rest up by one, so nItemIndexCount counts the removals made so far.
						int nItemIndexCount = 0;

						try
						{
							// The erase listener is detached while the original entries are
							// removed and attached again afterwards. A NullPointerException inside
							// this block is caught and ignored.
							m_inUseTableViewer.getTable().removeListener(SWT.EraseItem, eraseListener);
							for (int delIndex : dragIndex)
							{
								// Example: [A,B,C,D], drag C,D before A. The target is -1, the
								// list becomes [C,D,A,B,C,D], and removals at 2+2=4 and 3+2-1=4
								// leave [C,D,A,B]. Dragging A,B after D instead gives
								// [A,B,C,D,A,B], and removals at 0-0 and 1-1=0 leave [C,D,A,B].
								m_inUseList.remove(delIndex + (delIndex > m_targetIndex ? m_dragItems.length : 0) - nItemIndexCount++);
							}
							m_inUseTableViewer.getTable().addListener(SWT.EraseItem, eraseListener);
						} catch (NullPointerException ne)
						{
						}
						m_inUseTableViewer.refresh();
					} else if (sourceTable == m_availableTableViewer.getTable())
					{
						for (TableItem dragItem : m_dragItems)
						{
								// Entries dragged over from the available side are removed from
								// m_availList by equals, first match only.
								m_availList.remove(dragItem.getData());
						}

						// remove selection from available table
						m_availableTableViewer.getTable().deselect(dragIndex);

						m_inUseTableViewer.refresh();
						m_availableTableViewer.refresh();
					}
					validateButtons();
				} else
				{
					event.detail = DND.DROP_NONE;
				}
			}

			@Override
			public void dragLeave(DropTargetEvent event)
			{
				m_dragFeedback = DND.FEEDBACK_NONE;
				
				if (m_dropTargetItem == null)
				{
					return;
				}
				// Redraw plus update repaints the table at once, clearing the last insert line
				// when the cursor leaves.
				m_dropTargetItem.getParent().redraw();
				m_dropTargetItem.getParent().update();
				m_dropTargetItem = null;
			}

			@Override
			public void dragOver(DropTargetEvent event)
			{
				// Feedback is reset on every move, so insert-before state from a previous row
				// never carries into the drop.
				event.feedback = DND.FEEDBACK_NONE;

				// RECORD: default to where we are dropping
				m_insertBefore = false;

				// default feedback to none
				m_dragFeedback = DND.FEEDBACK_NONE;

				if (event.item == null || m_dragItems == null)
				{
					return;
				}

				final Point location = event.display.map(null, m_inUseTableViewer.getTable(), event.x, event.y);
				m_dropTargetItem = m_inUseTableViewer.getTable().getItem(location);
				if (m_dropTargetItem != null)
				{
					Rectangle bounds;

					// disallow dropping on self
					for (TableItem dragItem : m_dragItems)
					{
						// Hovering over one of the dragged rows shows select feedback and no
						// insert line. m_insertBefore stays false, so a drop here goes after that
						// row.
						if (dragItem == m_dropTargetItem)
						{
							event.feedback |= DND.FEEDBACK_SELECT;
							m_dragFeedback = DND.FEEDBACK_NONE;
							m_inUseTableViewer.getTable().redraw();
							return;
						}
					}

					bounds = m_dropTargetItem.getBounds();
					// This splits the row under the cursor at its midpoint. A row at y=40 with
					// height 20 gives 50, so y 40..49 shows insert-before and 50..59 insert-after.
					final int nOverPoint = bounds.y + bounds.height / 2;
					if (location.y < nOverPoint)
					{
						// show 'insert' line before item
						m_dragFeedback = DND.FEEDBACK_INSERT_BEFORE;
						event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
						m_insertBefore = true; // RECORD: we are inserting before
					} else if (location.y >= nOverPoint)
					{
						// show 'insert' line after item
						m_dragFeedback = DND.FEEDBACK_INSERT_AFTER;
						event.feedback |= DND.FEEDBACK_INSERT_AFTER;
					} else
					{
						m_dragFeedback = DND.FEEDBACK_NONE;
						event.feedback = DND.FEEDBACK_NONE;
					}
					m_inUseTableViewer.getTable().redraw();
					
				}
			}
		});
		m_inUseTableViewer.getTable().addListener(SWT.EraseItem, eraseListener);
	}

	/**
	 * This method is used to set the available table input.
	 * 
	 * @param availList section list
	 */
	public void setAvailable(final List availList)
	{
		// The caller's list is kept by reference. Moves, sorting and blank-entry pruning all
		// change it, so it must be mutable.
		m_availList = availList;
		m_availableTableViewer.setInput(m_availList);
	}

	/**
	 * This method is used to get the available table elements.
	 * 
	 * @return {@link List} - Section table elements.
	 */
	public List<Object> getAvailable()
	{
		// This reads the table rows, not m_availList. Entries hidden by the filter are left out,
		// and the result follows display order.
		final TableItem[] items = m_availableTableViewer.getTable().getItems();
		final List<Object> list = new ArrayList<Object>(items.length);
		for (TableItem sct : items)
		{
			list.add(sct.getData());
		}
		return list;
	}

	/**
	 * This method is used to set the Section in use table input
	 * 
	 * @param inUseList Section in use list
	 */
	public void setInUse(final List inUseList)
	{
		setInUse(inUseList, true);
	}

	public void setInUse(final List inUseList, boolean orderable)
	{

		// The given items are copied into the internal list rather than keeping the reference. The
		// identity check matters because addAndRemove passes m_inUseList back in, and clearing it
		// before addAll would empty it.
		if (inUseList != m_inUseList)
		{
			// copy the given items into the in use list
			m_inUseList.clear();
			m_inUseList.addAll(inUseList);
		}
		m_inUseTableViewer.setInput(m_inUseList);
		// orderable also decides whether drags may start in the in use table.
		m_upButton.setVisible(orderable);
		m_downButton.setVisible(orderable);
		m_orderable = orderable;
	}

	/**
	 * This method is used to get the selected SPI table elements
	 * 
	 * @return {@link List} - Selected SPIs
	 */
	public List<Object> getInUse()
	{
		// This reads the table rows, so filtered-out entries are omitted and the result is in
		// display order.
		final TableItem[] items = m_inUseTableViewer.getTable().getItems();

		final List<Object> list = new ArrayList<Object>(items.length);
		for (TableItem sct : items)
		{
			list.add(sct.getData());
		}

		return list;
	}

	/**
	 * This method is used to set a IListManager listener.
	 * 
	 * @param listManagerValidator_p Validator to do DSB specific validations
	 *            for "move" of items in this list
	 */
	public void setListManagerValidator(IListManagerValidator listManagerValidator_p)
	{
		this.m_listManagerValidator = listManagerValidator_p;
	}

	
	
	/**
	 * This method is used to get the Available table viewer
	 * 
	 * @return {@link TableViewer} - Available table viewer
	 */
	public TableViewer getAvailableTableViewer()
	{
		return this.m_availableTableViewer;
	}

	/**
	 * This method is used to get the In use list table
	 * 
	 * @return {@link TableViewer} - In use table viewer.
	 */
	public TableViewer getInUseTableViewer()
	{
		return this.m_inUseTableViewer;
	}

	/**
	 * This method is used to add available table, selected table listeners
	 * 
	 * @param sourceTable from Table
	 * @param destinationTable to Table
	 * 
	 */
	private void addListeners(final Table sourceTable, final Table destinationTable)
	{

		final MouseListener mouseListener = new MouseListener()
		{
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse
			 * .swt.events.MouseEvent)
			 */
			@Override
			public void mouseDoubleClick(MouseEvent e)
			{
				// Double-click moves the whole selection of the clicked table, not just the row
				// under the pointer. Clicks on empty space below the rows do nothing.
				final TableItem item = sourceTable.getItem(new Point(e.x, e.y));
				final TableItem item1 = destinationTable.getItem(new Point(e.x, e.y));

				if (item == null && item1 == null)
				{
					return;
				}

				final Widget widget = e.widget;

				if (widget == sourceTable && item != null)
				{
					addAndRemove(m_availableTableViewer.getTable(), m_inUseTableViewer.getTable(), m_listManagerValidator);
				} else if (widget == destinationTable && item1 != null)
				{
					addAndRemove(m_inUseTableViewer.getTable(), m_availableTableViewer.getTable(), null);
				}
				validateButtons();
			}

			@Override
			public void mouseDown(MouseEvent event)
			{
			}

			@Override
			public void mouseUp(MouseEvent event)
			{
			}
		};

		final Listener tableListener = new Listener()
		{
			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt
			 * .widgets.Event)
			 */
			@Override
			public void handleEvent(Event event)
			{
				validateButtons();
			}
		};

		sourceTable.addMouseListener(mouseListener);
		destinationTable.addMouseListener(mouseListener);
		// Every selection change re-runs validateButtons, which also notifies the table change
		// listeners.
		sourceTable.addListener(SWT.Selection, tableListener);
		destinationTable.addListener(SWT.Selection, tableListener);
	}

	/**
	 * DaVinci: this method validates the enabled/disabled state of the buttons
	 * based on limited logic
	 * 
	 */
	private void validateButtons()
	{

		// no item selected
		m_addButton.setEnabled(m_availableTableViewer.getTable().getSelectionCount() > 0);

		// Listeners are notified on every call, even when nothing changed. The empty case returns
		// early but still notifies.
		if (m_inUseTableViewer.getTable().getItemCount() == 0)
		{
			// default
			m_upButton.setEnabled(false);
			m_downButton.setEnabled(false);
			m_removeButton.setEnabled(false);
			notifyListeners();
			return;
		}

		int[] selectedItems = m_inUseTableViewer.getTable().getSelectionIndices();
		int listSize = m_inUseTableViewer.getTable().getItemCount();

		if (selectedItems.length == 0)
		{
			m_upButton.setEnabled(false);
			m_downButton.setEnabled(false);
			m_removeButton.setEnabled(false);
		} else
		{
			// Up and down stay enabled unless the topmost selected row is first or the bottommost
			// is last. A selection touching both ends disables both.
			m_upButton.setEnabled(true);
			m_downButton.setEnabled(true);
			m_removeButton.setEnabled(true);
			int selectionLength = selectedItems.length;

			// check up
			if (selectedItems[0] == 0)
			{
				m_upButton.setEnabled(false);
			}
			// check down
			if (selectedItems[selectionLength - 1] == listSize - 1)
			{
				m_downButton.setEnabled(false);
			}
		}
		notifyListeners();
	}

	private void notifyListeners()
	{
		// The in use table itself is passed, not the list, so listeners see the rows as displayed.
		for (ITableChangeListener lsnr : m_tableLsnrs)
		{
			lsnr.tableChanged(m_inUseTableViewer.getTable());
		}
	}

	/**
	 * This method is used to get ToolTip for ADD button.
	 * 
	 * @return {@link String} - Add button tooltip.
	 */
	public String getAddButtonToolTip()
	{

		// The tooltip is loaded lazily, so setting null makes the next get fall back to the
		// message text.
		if (m_toolTipAddButton == null)
		{
			m_toolTipAddButton = Messages.getString("ListManager.addButtonTooltip");
		}
		return m_toolTipAddButton;
	}

	/**
	 * This method is used to set ToolTip for ADD button.
	 * 
	 * @param tooltipAddButton_p Add button tooltip.
	 */
	public void setAddButtonToolTip(final String tooltipAddButton_p)
	{
		m_toolTipAddButton = tooltipAddButton_p;
		updateControlToolTipText(m_addButton, m_toolTipAddButton);
	}

	/**
	 * This method is used to get ToolTip for the in use table.
	 * 
	 * @return {@link String} - In use tooltip.
	 */
	public String getInUseTableToolTip()
	{

		if (m_toolTipInUseTable == null)
		{
			m_toolTipInUseTable = Messages.getString("ListManager.inUseTooltip");
		}
		return m_toolTipInUseTable;
	}

	/**
	 * This method is used to set ToolTip for the in use table.
	 * 
	 * @param toolTipInUseTable_p In use table tooltip.
	 */
	public void setInUseListToolTip(final String toolTipInUseTable_p)
	{
		m_toolTipInUseTable = toolTipInUseTable_p;
		updateControlToolTipText(m_inUseTableViewer.getTable(), m_toolTipInUseTable);
	}

	/**
	 * This method is used to get ToolTip for Remove button.
	 * 
	 * @return {@link String} - Remove button tooltip.
	 */
	public String getRemoveButtonToolTip()
	{

		if (m_toolTipRemoveButton == null)
		{
			m_toolTipRemoveButton = Messages.getString("ListManager.removeButtonTooltip");
		}
		return m_toolTipRemoveButton;
	}

	/**
	 * This method is used to set ToolTip for Remove button.
	 * 
	 * @param toolTipRemoveButton_p Remove button tooltip.
	 */
	public void setRemoveButtonToolTip(final String toolTipRemoveButton_p)
	{
		m_toolTipRemoveButton = toolTipRemoveButton_p;
		updateControlToolTipText(m_removeButton, m_toolTipRemoveButton);
	}

	/**
	 * This method is used to get Available table ToolTip.
	 * 
	 * @return {@link String} - Available list tooltip.
	 */
	public String getAvailableTableToolTip()
	{

		if (m_toolTipAvailableTable == null)
		{
			m_toolTipAvailableTable = Messages.getString("ListManager.availableTooltip");
		}
		return m_toolTipAvailableTable;
	}

	/**
	 * This method is used to set Available table ToolTip.
	 * 
	 * @param toolTipAvailableTable_p Available list tooltip.
	 */
	public void setAvailableListToolTip(final String toolTipAvailableTable_p)
	{
		m_toolTipAvailableTable = toolTipAvailableTable_p;
		updateControlToolTipText(m_availableTableViewer.getTable(), m_toolTipAvailableTable);
	}

	public void setAvailableListHeader(final String header)
	{
		m_availableLabel.setText(header);
	}

	public void setInUseListHeader(final String header)
	{
		m_inUseLabel.setText(header);
	}

	/**
	 * This method is used to get in use table.
	 * 
	 * @return {@link Table} - Selected table.
	 */
	public Table getInUseTable()
	{
		return m_inUseTableViewer.getTable();
	}

	/**
	 * This method is used to add table change listeners
	 * 
	 * @param tableLsnr Table change listener.
	 */
	public void addTableChangeListener(final ITableChangeListener tableLsnr)
	{
		// Duplicates by equals are ignored, so each listener is called once per notification.
		if (m_tableLsnrs.contains(tableLsnr) == false)
		{
			m_tableLsnrs.add(tableLsnr);
		}
	}

	/**
	 * This method is used to remove table change listeners
	 * 
	 * @param tableLsnr Table change listener.
	 */
	public void removeTableChangeListener(final ITableChangeListener tableLsnr)
	{
		m_tableLsnrs.remove(tableLsnr);
	}

	/**
	 * This method is provide default implementation for available table content
	 * provider.
	 * 
	 * @return {@link IStructuredContentProvider} - Available collection table
	 *         content provider
	 */
	public IStructuredContentProvider getDefaultAvailableTableContentProvider()
	{
		return new IC_AvailableTableContentProvider();
	}

	/**
	 * This method is provide default implementation for ink use table content
	 * provider.
	 * 
	 * @return {@link IStructuredContentProvider} - In use table content
	 *         provider.
	 * 
	 */
	public IStructuredContentProvider getDefaultInUseTableContentProvider()
	{
		return new IC_InUseTableContentProvider();
	}

	/**
	 * This method is used to provide default implementation for available table
	 * label provider.
	 * 
	 * @return {@link LabelProvider} - Available table label provider.
	 */
	public LabelProvider getDefaultAvailableTableLabelProvider()
	{
		return new IC_AvailableTableLabelProvider();
	}

	/**
	 * The image is freed together with the widget that shows it.
	 */
	private static void disposeWith(Widget widget, final Image image)
	{
		widget.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				image.dispose();
			}
		});
	}

	/**
	 * This method is used to update UI control tooltip.
	 * 
	 * @param uithComponent UI component
	 * @param toolTipText Tootip text.
	 */
	private void updateControlToolTipText(final Control uithComponent, final String toolTipText)
	{
		// Null and disposed controls are skipped; the value is still stored for the getter.
		if (!(uithComponent == null || uithComponent.isDisposed()))
		{
			uithComponent.setToolTipText(toolTipText);
		}
	}

	/**
	 * Content provider for the available table.
	 */
	private final class IC_AvailableTableContentProvider implements IStructuredContentProvider
	{

		@Override
		public void dispose()
		{
		}

		@Override
		public void inputChanged(Viewer viewer_p, Object oldInput_p, Object newInput_p)
		{
		}

		@Override
		public Object[] getElements(Object inputElement_p)
		{
			Object[] elements = null;
			if (m_availList != null)
			{
				// remove blank items
				for (Iterator<Object> iter = m_availList.iterator(); iter.hasNext();)
				{
					Object obj = iter.next();
					// Entries whose toString is empty are removed from m_availList itself, not
					// just hidden. That list may be the one the caller passed to setAvailable.
					if (obj.toString().length() == 0)
					{
						iter.remove();
					}
				}
				elements = m_availList.toArray();
			}
			return elements;
		}

	}

	/**
	 * Label provider for the available table.
	 */
	private static final class IC_AvailableTableLabelProvider extends LabelProvider
	{
		@Override
		public String getText(Object element_p)
		{
			return element_p.toString();
		}
	}

	/**
	 * Text filter for the table viewers.
	 */
	private class IC_AvailableTableViewerFilter extends ViewerFilter
	{

		/**
		 * The text is held as entered and select() lowercases it. null and an empty string both
		 * let every element through.
		 */
		private String m_findText;

		private void setText(String text0)
		{
			m_findText = text0;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers
		 * .Viewer, java.lang.Object, java.lang.Object)
		 */
		@Override
		public boolean select(Viewer viewer_p, Object parentElement_p, Object element_p)
		{
			if (m_findText == null || m_findText.length() == 0)
			{
				return true;
			} else if (m_findText != null && m_findText.length() > 0 && !(viewer_p instanceof TableViewer))
			{
				// Viewers that are not TableViewers get a plain case-insensitive substring match
				// on the whole text, without splitting into tokens.
				if (element_p.toString().toLowerCase().indexOf(m_findText.toLowerCase()) >= 0)
				{
					return true;
				} else
				{
					return false;
				}
			} else if (m_findText != null && m_findText.length() > 0 && viewer_p instanceof TableViewer)
			{
				// For a TableViewer, every whitespace-separated token must occur,
				// case-insensitively, in the element's toString followed by the text of each
				// column. Example: "part rev" keeps an element only if both "part" and "rev"
				// appear somewhere in that combined text.
				TableViewer tableViewer = (TableViewer) viewer_p;
				List<ColumnLabelProvider> columnLabelProviders = new ArrayList<ColumnLabelProvider>();
				for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
					BaseLabelProvider baseProvider = tableViewer.getLabelProvider(i);
					ColumnLabelProvider columnProvider = (ColumnLabelProvider) AdapterUtil.getAdapter(baseProvider, ColumnLabelProvider.class);
					if (columnProvider != null) {
						columnLabelProviders.add(columnProvider);
					} else {
						DelegatingStyledCellLabelProvider delegate = (DelegatingStyledCellLabelProvider) AdapterUtil.getAdapter(baseProvider, DelegatingStyledCellLabelProvider.class);
						if (delegate != null) {
							columnLabelProviders.add((ColumnLabelProvider) AdapterUtil.getAdapter(delegate.getStyledStringProvider(), ColumnLabelProvider.class));
						}
					}
				}
				StringTokenizer st = new StringTokenizer(m_findText.toLowerCase());
				while(st.hasMoreTokens())
				{
					String searchToken = st.nextToken();
					// A table without columns matches on toString alone.
					String labelText = element_p.toString();
					for (ColumnLabelProvider columnLabelProvider : columnLabelProviders) {
						// m_applyFilterToPropDisplayName belongs to ListManager, so the advanced
						// toggle affects this filter and the in use filter alike. When it is off,
						// the element must be an IColumnProperty or the cast throws
						// ClassCastException.
						if (m_applyFilterToPropDisplayName) {
							labelText += columnLabelProvider.getText(element_p);
						} else {
							labelText += ((IColumnProperty) element_p).getPropertyFullName();
						}
					}
					if (labelText.toLowerCase().indexOf(searchToken) != -1) {
						continue;
					} else {
						return false;
					}
				}
				return true;
			}
			return true;
		}
	}

	/**
	 * Class represents a listener for item paint event.
	 */
	private class IC_EraseListener implements Listener
	{
		/**
		 * Paints the drop position as a gray two-pixel bar at the top or bottom of
		 * m_dropTargetItem, according to m_dragFeedback. It also clears the SELECTED bit so the
		 * selection highlight is not drawn over that row.
		 */
		@Override
		public void handleEvent(Event event)
		{
			// only need to handle when feedback comes from item that mouse is on
			if ((TableItem) event.item != m_dropTargetItem)
			{

				return;
			}

			// Graphics context on control
			final GC gc = event.gc;
			// The clip is widened to the whole table width and made one pixel taller, so the bar
			// is not cut off by the cell's own bounds.
			final Rectangle clipping = gc.getClipping();

			// Save drawing colors
			final Color oldForeground = gc.getForeground();
			final Color oldBackground = gc.getBackground();

			// Work on clipping area so show horizontal as whole line
			clipping.width = m_inUseTableViewer.getTable().getBounds().width;
			clipping.height++;
			gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));

			if (m_dragFeedback == DND.FEEDBACK_INSERT_AFTER)
			{
				gc.setClipping(clipping);
				gc.fillRectangle(event.x, event.y + clipping.height - 2, m_inUseTableViewer.getTable().getBounds().width, 2);
			} else if (m_dragFeedback == DND.FEEDBACK_INSERT_BEFORE)
			{
				// For insert-before, the clip also moves up one pixel so the bar drawn at event.y
				// - 1 stays inside it.
				clipping.y--;
				gc.setClipping(clipping);
				gc.fillRectangle(event.x, event.y - 1, m_inUseTableViewer.getTable().getBounds().width, 2);
			}

			// now reset drawing colors
			gc.setForeground(oldForeground);
			gc.setBackground(oldBackground);

			// do not draw the selection for this item
			event.detail &= ~SWT.SELECTED;
		}
	}

	/**
	 * Content provider for the in use table.
	 */
	private final class IC_InUseTableContentProvider implements IStructuredContentProvider
	{

		@Override
		public void dispose()
		{
		}

		@Override
		public void inputChanged(Viewer viewer_p, Object oldInput_p, Object newInput_p)
		{
		}

		@Override
		public Object[] getElements(Object inputElement_p)
		{
			Object[] elements = null;
			if (m_inUseList != null)
			{
				// remove blank items
				for (Iterator<Object> iter = m_inUseList.iterator(); iter.hasNext();)
				{
					Object obj = iter.next();
					// The same pruning for m_inUseList. It is this component's own copy, so the
					// caller's list is untouched.
					if (obj.toString().length() == 0)
					{
						iter.remove();
					}
				}
				elements = m_inUseList.toArray();
			}
			return elements;
		}
	}

	@Override
	public void dispose() {
		// These colours were created by this component, so it releases them before its widgets are
		// disposed.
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
		super.dispose();
	}

}
