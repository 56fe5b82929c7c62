/*
 * Implements a combo box from a Text field and an arrow Button inside a Composite, plus a separate
 * popup Shell holding a Table whose rows each carry an SWTComboBoxRenderer. One shared Listener
 * routes events from the popup, table, arrow, composite and text field to a handler for each
 * widget, while KeyPressHandler drives type-ahead completion by building keyedText and calling
 * matchText and performMatch. Items load lazily: the first arrow release or typed key calls
 * initializeData, which runs the overridable loadSelectionItems in a background Job and then, on
 * the UI thread, reapplies the selection and may open the popup. Selection lives in renderer
 * flags, the selectedItems list and the text field's content, and the setters and getters keep
 * these in step before firing property-change and action listeners.
 */
package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Text field and arrow are placed by buildComponent on resize events rather than by a layout
 * manager.
 */
public class SWTComboBox extends Composite
{
	
	
	// Key codes that are not treated as typed characters for auto-completion
	private static final Set<Integer> skipKeyCodes = new HashSet<Integer>(Arrays.asList(
			127, 8, 13, 16777296, 16777224, 27, 262144,
			16777218, 16777217, 16777219, 16777220, 262144, 16384,
			131072, 65536));
	/**
	 * Column count matching the literal 20 that initSize multiplies by the average character
	 * width.
	 */
	private static final int DEFAULT_COMBOBOX_STRING_LENGTH = 20;
	/**
	 * Same value initializeVars falls back to when the wrapToolTipPosition message is not a
	 * number.
	 */
	protected static final int DEFAULT_TOOL_TIP_POSITION = 80;
	/**
	 * Same text loadWindow shows in the loading label.
	 */
	private static final String LOADING_OPTIONS = "Loading Options...";
	/**
	 * Same row count dropDown uses when there are fewer than 15 items and fixed height is off.
	 */
	public static final int MIN_VISIBLE_ITEM_COUNT = 5;
	/**
	 * addPropertyChangeListener rejects duplicates by contains; each listener is called with a
	 * null event.
	 */
	private final List<IPropertyChangeListener> propertyListeners = new ArrayList();
	/**
	 * dropDown caps the visible rows at this many, using the literal 15.
	 */
	public static final int VISIBLE_ITEM_COUNT = 15;
	/**
	 * Pairs of event type and listener; fireHandleEvent calls only those registered for type 13.
	 */
	private final List<ListenerContainer> actionListeners = new ArrayList();
	/**
	 * Set to true in initializeVars; when false, typing is refused while more than one table row
	 * is selected.
	 */
	protected boolean allowMultipleKeyboardEntry;
	protected boolean allowMultipleSelect = false;
	protected Button arrow;
	/**
	 * True while keystrokes are collected into keyedText for completion.
	 */
	protected boolean autoCompleteActivated;
	/**
	 * When true, unmatched typing is kept as free text; when false, performMatch beeps and trims
	 * keyedText back to a match.
	 */
	protected boolean autoCompleteSuggestive;
	protected boolean dropDownButtonClicked;
	private boolean hasFocus;
	protected Label icon;
	/**
	 * Cleared once on linux at the first table selection after items have loaded.
	 */
	private boolean initDone = true;
	/**
	 * Keeps initializeData from starting a second load; it stays true after a successful load.
	 */
	protected boolean initializationInProgress;
	/**
	 * Set by the background load; dropDown shows nothing until it is true.
	 */
	protected boolean initialized;
	/**
	 * Characters typed since completion began; null while completion is inactive.
	 */
	protected StringBuilder keyedText;
	/**
	 * The single dispatcher registered on every internal widget.
	 */
	protected Listener listener;
	protected Label loadingWindow;
	/**
	 * -1 means no limit.
	 */
	private int maxTextLength = -1;
	protected String multipleDelimeter;
	protected Shell popup;
	/**
	 * Set when an arrow press closed the popup so the following release does not reopen it;
	 * getItemCount reports zero while it is set.
	 */
	protected boolean popupWasHidden;
	protected boolean required;
	/**
	 * Set by a resize event of the text field; dropDown and arrowEvent read it together with
	 * fixedWidth.
	 */
	protected boolean resized;
	/**
	 * Holds renderers after a table selection but data objects after setSelectedItems or
	 * setSelectedObject; getSelectedItems maps either form to data objects.
	 */
	private List<Object> selectedItems;
	protected Table table;
	/**
	 * Replaced by 67586 in the constructor when style bit 2 is set.
	 */
	private int tableStyle = 67588;
	protected TableViewer tableViewer;
	protected Text textField;
	/**
	 * Tells the background load to fill in the first item once loading finishes.
	 */
	protected boolean upOrDownKeysPressed;
	/**
	 * Characters per tooltip line, read from messages in initializeVars.
	 */
	protected int wrapToolTipPosition;
	protected boolean fixedWidth;
	private boolean m_FixedHeight = false;
	/**
	 * Limit on keyed text in suggestive mode; only values above zero take effect.
	 */
	private int suggMaxLength = -1;
	
	
	/**
	 * Style bit 8 is passed on to the text field; style bit 2 switches the table style and turns
	 * on multiple selection before createPopup reads tableStyle.
	 */
	public SWTComboBox(Composite parent, int style)
	{
		super(parent, style);
		int widgetstyle = 4 | 8388608;
		if ((style & 8) != 0)
			widgetstyle |= 8;
		if ((style & 2) != 0)
		{
			this.tableStyle = 67586;
			this.allowMultipleSelect = true;
		}
		// The anonymous Text overrides checkSubclass so SWT accepts the subclass, and its tooltip
		// is always the wrapped current text.
		this.textField = new Text(this, widgetstyle)
		{
			@Override
			protected void checkSubclass()
			{
			}
			
			@Override
			public String getToolTipText()
			{
				return SWTComboBox.this.getWrappedToolTipText(SWTComboBox.this.getTextField().getText());
			}
		};
		SWTUIUtilities.addFocusListener(this.textField, false, false);
		this.arrow = new Button(this, 1028);
		// Routes each event by its source widget; the text field branch also skips disposed
		// widgets.
		this.listener = new Listener()
		{
			@Override
			public void handleEvent(Event event)
			{
				if (SWTComboBox.this.popup == event.widget)
					SWTComboBox.this.popupEvent(event);
				else if (SWTComboBox.this.table == event.widget)
					SWTComboBox.this.tableEvent(event);
				else if (SWTComboBox.this.arrow == event.widget)
					SWTComboBox.this.arrowEvent(event);
				else if (SWTComboBox.this == event.widget)
					SWTComboBox.this.comboBoxEvent(event);
				else if ((SWTComboBox.this.textField == event.widget) && !event.widget.isDisposed())
					SWTComboBox.this.textFieldEvent(event);
			}
		};
		int[] comboEvents =
		{ 12, 10, 11 };
		for (int element : comboEvents)
		{
			addListener(element, this.listener);
		}
		
		int[] textEvents =
		{ 15, 11, 9, 42 };
		for (int element : textEvents)
		{
			this.textField.addListener(element, this.listener);
		}
		
		int[] arrowEvents =
		{ 3, 4, 13, 15 };
		for (int element : arrowEvents)
		{
			this.arrow.addListener(element, this.listener);
		}
		
		// Popup and table must exist before initialize, because initializeVars places the icon
		// label in the table's parent.
		createPopup();
		
		initSize();
		// Runs last, so initializeVars resets fixedWidth here; the other constructors set
		// fixedWidth and m_FixedHeight after this returns, so their values survive.
		initialize();
	}
	
	public SWTComboBox(Composite parent, int style, boolean mandatory)
	{
		this(parent, style);
		this.required = mandatory;
	}
	
	public SWTComboBox(Composite parent, boolean inFixedWidth, int style)
	{
		this(parent, style);
		this.fixedWidth = inFixedWidth;
	}
	
	public SWTComboBox(Composite parent, boolean inFixedWidth, boolean inFixedHeight, int style)
	{
		this(parent, inFixedWidth, style);
		this.m_FixedHeight = inFixedHeight;
	}

	/**
	 * Opens a shell with one combo whose loadSelectionItems sleeps four seconds before adding 25
	 * items, which makes the loading label and lazy load visible; the event loop runs until the
	 * shell closes.
	 */
	public static void main(String[] args)
	{
		Display display = new Display();
		Shell shell = new Shell(display, 2032);
		SWTComboBox combo1 = new SWTComboBox(shell, 2048)
		{
			@Override
			public void loadSelectionItems()
			{
				try
				{
					// When called from initializeData this sleep runs inside the background Job,
					// not on the UI thread.
					Thread.sleep(4000L);
				}
				catch (Exception e)
				{
				}
				addItem("gcccbggggggggg");
				addItem("hcccbhhhhhhhh");
				addItem("icccbnnnnnnnn");
				addItem("jcccbmmmmmmmm");
				addItem("kcccbdddddddddd");
				addItem("lcccbvvvvvvvvvv");
				addItem("mcccbkkkkkkkkkk");
				addItem("nccclllllllllllllllllb");
				addItem("occcbggggggggg");
				addItem("pcccbhhhhhhhh");
				addItem("aaaa");
				addItem("bbbb");
				addItem("bbbbdsad");
				addItem("bbbbesad");
				addItem("ccccasdssadsa");
				addItem("dcccasds");
				addItem("ecccbfgfg");
				addItem("fcccbgfhgfh");
				addItem("qcccbnnnnnnnn");
				addItem("rcccbmmmmmmmm");
				addItem("sampleitem");
				addItem("tcccbvvvvvvvvvv");
				addItem("xcccbkkkkkkkkkk");
				addItem("yccclllllllllllllllllb");
				addItem("pdddgfggggggggggggggggggggggggggggggggggggggggggggggggggggggggggg");
			}
		};
		combo1.setAutoCompleteSuggestive(true);
		combo1.setMultipleSelect(true);
		combo1.setMaxTextLength(80);
		combo1.customizeSize(250, 20);
		shell.setSize(400, 400);
		shell.open();
		while (!shell.isDisposed())
		{
			if (!display.readAndDispatch())
			{
				display.sleep();
			}
		}
		display.dispose();
	}
	
	/**
	 * Duplicates are found through ListenerContainer's equals, so the same type and listener pair
	 * is stored once.
	 */
	public void addActionListener(int type, Listener listener)
	{
		ListenerContainer container = new ListenerContainer(type, listener);
		if (!this.actionListeners.contains(container))
		{
			this.actionListeners.add(container);
		}
	}
	
	/**
	 * Uses the same object as data and display.
	 */
	public void addItem(Object dataObject)
	{
		addItem(dataObject, dataObject);
	}
	
	public void addItem(Object dataObject, Object displayObject)
	{
		SWTComboBoxRenderer renderer = renderSingleItem(dataObject, displayObject);
		// The table row is created later through SWTUIUtilities.asyncExec, so it is not counted
		// until that runnable has run.
		addRenderer(renderer);
	}
	
	/**
	 * Pairs data and display entries by index; the display array decides the count, and a missing
	 * or short data array falls back to the display object, e.g. data [d1] with display [x, y]
	 * yields (d1, x) and (y, y). A null display array adds nothing.
	 */
	public void addItems(final Object[] dataObjectArray, final Object[] displayObjectArray)
	{
		if (displayObjectArray == null)
		{
			return;
		}

		int itemCount = displayObjectArray.length;
		final SWTComboBoxRenderer[] renderers = new SWTComboBoxRenderer[itemCount];

		for (int i = 0; i < itemCount; i++)
		{
			Object dataObject = null;
			Object displayObject = null;
			if ((dataObjectArray == null) || (i >= dataObjectArray.length))
			{
				dataObject = displayObjectArray[i];
			}
			else
			{
				dataObject = dataObjectArray[i];
			}
			displayObject = displayObjectArray[i];

			renderers[i] = renderSingleItem(dataObject, displayObject);
		}
		// Renderers are built on the caller's thread; only the TableItem creation is queued to the
		// UI thread, all in one runnable, in array order.
		Display.getDefault().asyncExec(new Runnable()
		{

			@Override
			public void run()
			{
				for (SWTComboBoxRenderer renderer : renderers)
				{
					TableItem item = new TableItem(SWTComboBox.this.table, 0);
					item.setData(renderer);
					item.setText(renderer.getText());
				}
			}
		});

	}
	
	/**
	 * Arrow mouse handling works with popupWasHidden: a press on an open popup closes it and
	 * records that, and the release then skips reopening; the first release on an unloaded combo
	 * starts loading instead.
	 */
	protected void addListeners()
	{
		this.arrow.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseDown(MouseEvent e)
			{
				if (!SWTComboBox.this.isEnabled())
				{
					return;
				}
				SWTComboBox.this.popupWasHidden = false;

				if (SWTComboBox.this.isDropped())
				{
					SWTComboBox.this.hideSelections();
					SWTComboBox.this.popupWasHidden = true;
				}
			}

			@Override
			public void mouseUp(MouseEvent mouseEvent)
			{
				if (!SWTComboBox.this.isEnabled())
				{
					return;
				}
				// Only on a release that did not just close the popup and before items are loaded;
				// dropDown shows nothing until initialized is true.
				if ((!SWTComboBox.this.isDropped()) && (!SWTComboBox.this.popupWasHidden) && (!SWTComboBox.this.initialized))
				{
					SWTComboBox.this.initializeData(true);
					// False on the very first release; from the second release on, while loading
					// is still unfinished, this closes the popup.
					if (SWTComboBox.this.dropDownButtonClicked)
					{
						SWTComboBox.this.dropDown(false);
					}
				}

				SWTComboBox.this.popupWasHidden = false;
				SWTComboBox.this.dropDownButtonClicked = true;
			}
		});
	}
	
	/**
	 * Rejects a listener already present, by equals.
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		if (!this.propertyListeners.contains(listener))
		{
			this.propertyListeners.add(listener);
		}
	}

	private void addRenderer(final SWTComboBoxRenderer renderer)
	{
		SWTUIUtilities.asyncExec(new Runnable()
		{

			@Override
			public void run()
			{
				TableItem ti = new TableItem(SWTComboBox.this.table, 0);
				ti.setData(renderer);
				ti.setText(renderer.getText());
			}
		});

	}
	
	/**
	 * Handles arrow button events by type code.
	 */
	protected void arrowEvent(Event e)
	{
		switch (e.type)
		{
		// Re-fires the mouse event on the composite itself so listeners added to the combo see
		// arrow clicks, and copies doit back so they can cancel it.
		case 3:
		{
			Event event2 = new Event();
			event2.button = e.button;
			event2.count = e.count;
			event2.stateMask = e.stateMask;
			event2.time = e.time;
			event2.x = e.x;
			event2.y = e.y;
			notifyListeners(3, event2);
			e.doit = event2.doit;
			break;
		}

		// Same forwarding for type 4.
		case 4:
		{
			Event event2 = new Event();
			event2.button = e.button;
			event2.count = e.count;
			event2.stateMask = e.stateMask;
			event2.time = e.time;
			event2.x = e.x;
			event2.y = e.y;
			notifyListeners(4, event2);
			e.doit = event2.doit;
			break;
		}

		// Toggles the popup. With fixedWidth set and no text resize seen yet, dropped stays equal
		// to isDropped, so dropDown returns at once and the click does nothing.
		case 13:
			this.textField.setFocus();
			boolean dropped = isDropped();

			if (this.fixedWidth)
			{
				if (this.resized)
				{
					dropped = !dropped;
				}
			}
			else
			{
				dropped = !dropped;
			}

			dropDown(dropped);

			break;

		// Passes on to handleFocus, which treats 15 as gaining focus.
		case 15:
			handleFocus(15);
		}
	}
	
	/**
	 * Puts the arrow at its preferred width on the right and gives the text field the rest; e.g. a
	 * client area 200 by 24 with an arrow 18 wide gives text 0 to 182 and the arrow at x 182.
	 */
	private void buildComponent(boolean changed)
	{
		Rectangle clientArea = getClientArea();
		int containerWidth = clientArea.width;
		int containerHeight = clientArea.height;
		Point arrowSize = this.arrow.computeSize(-1, containerHeight, changed);

		this.textField.setBounds(0, 0, containerWidth - arrowSize.x, containerHeight);

		this.arrow.setBounds(containerWidth - arrowSize.x, 0, arrowSize.x, arrowSize.y);
	}
	
	/**
	 * Handles events on the composite itself.
	 */
	private void comboBoxEvent(Event e)
	{
		switch (e.type)
		{
		// Closes the popup.
		case 10:
			dropDown(false);
			break;

		// Lays out text and arrow again on resize.
		case 11:
			buildComponent(false);
			break;

		// Disposes the popup and loading label, removes the table listener and the shell listener
		// added by handleFocus, and nulls the part references.
		case 12:
			if ((this.popup != null) && (!this.popup.isDisposed()))
			{
				this.table.removeListener(12, this.listener);
				this.popup.dispose();
			}
			getShell().removeListener(27, this.listener);
			this.popup = null;
			this.textField = null;
			this.arrow = null;

			if ((this.loadingWindow != null) && (!this.loadingWindow.isDisposed()))
			{
				this.loadingWindow.dispose();
			}
			this.loadingWindow = null;
		}
	}
	
	/**
	 * Limit read by the key handler in suggestive mode; see suggMaxLength.
	 */
	public void setSuggMaxLength(int maxLength)
	{
		this.suggMaxLength = maxLength;
	}
	
	/**
	 * Builds a fresh popup shell owned by the combo's current shell, with its table and viewer;
	 * dropDown calls it again when the combo has moved to another shell.
	 */
	protected void createPopup()
	{
		this.popup = new Shell(getShell(), 24);
		this.popup.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				// Focus entering the popup clears completion state and then restarts it empty, so
				// typing after opening the list starts a new prefix.
				SWTComboBox.this.resetAutoComplete();
				SWTComboBox.this.autoCompleteActivated = true;
				SWTComboBox.this.keyedText = new StringBuilder();
			}
		});
		int[] popupEvents =
		{ 9, 21, 27 };
		for (int element : popupEvents)
		{
			this.popup.addListener(element, this.listener);
		}
		// Uses tableStyle, so the constructor must set it before this runs.
		this.table = new Table(this.popup, this.tableStyle);
		this.table.setLayout(new TableLayout());
		int[] tableEvents =
		{ 42, 13, 8, 5, 1, 4 };
		for (int element : tableEvents)
		{
			this.table.addListener(element, this.listener);
		}

		this.tableViewer = new TableViewer(this.table);
		// Sorts rows by the string of each renderer's display object, case-sensitively through
		// String.compareTo.
		this.tableViewer.setSorter(new ViewerSorter()
		{
			@Override
			public int compare(Viewer viewer, Object e1, Object e2)
			{
				Object data1 = ((TableItem)e1).getData();
				Object data2 = ((TableItem)e2).getData();
				return ((SWTComboBoxRenderer)data1).getDisplayObject().toString()
						.compareTo(((SWTComboBoxRenderer)data2).getDisplayObject().toString());
			}
		});
	}
	
	/**
	 * Resizes the combo and its parts, then walks up to the first ScrolledForm or Form. Under a
	 * ScrolledForm it packs the parent and reflows; under a Form it packs the parent and
	 * grandparent and lays out the form; otherwise it only lays out the parent.
	 */
	public void customizeSize(int width, int height)
	{
		setSize(width, height);
		buildComponent(true);

		Composite form = null;
		Composite scrolledForm = null;
		Composite parent = getParent();

		while (parent != null)
		{
			if ((parent instanceof ScrolledForm))
			{
				scrolledForm = parent;
				break;
			}
			if ((parent instanceof Form))
			{
				form = parent;
				break;
			}
			parent = parent.getParent();
		}

		if (scrolledForm == null)
			if (form != null)
			{
				parent = getParent();
				parent.pack();

				if (parent.getParent() != null)
				{
					parent.getParent().pack();
				}
				((Form)form).layout();
			}
			else
			{
				getParent().layout();
			}
		else
		{
			getParent().pack();
			((ScrolledForm)scrolledForm).reflow(true);
		}
	}
	
	/**
	 * Clears the highlight flag on every renderer; rows with other data are skipped.
	 */
	public void deHighlightAllItems()
	{
		for (int i = 0; i < this.table.getItemCount(); i++)
		{
			Object data = this.table.getItem(i).getData();
			if ((data instanceof SWTComboBoxRenderer))
			{
				((SWTComboBoxRenderer)data).setHighlighted(false);
			}
		}
	}
	
	/**
	 * Clears renderer selected flags only, not the table's own selection; every row's data is cast
	 * to SWTComboBoxRenderer.
	 */
	private void deSelectAllItems()
	{
		List allItems = getAllItems();
		for (Iterator localIterator = allItems.iterator(); localIterator.hasNext();)
		{
			TableItem item = (TableItem)localIterator.next();
			SWTComboBoxRenderer data = (SWTComboBoxRenderer)item.getData();
			if (data.isSelected())
			{
				data.setSelected(false);
			}
		}
	}
	
	/**
	 * Shows or hides the popup. A request matching the current state, or a missing popup, is
	 * ignored. Showing does nothing until initialized is true, so callers start initializeData
	 * first.
	 */
	protected void dropDown(boolean drop)
	{
		if ((drop == isDropped()) || (this.popup == null))
		{
			return;
		}
		if (!drop)
		{
			this.popup.setVisible(false);
			// Keeps keyboard focus in the combo by moving it back to the text field when it was
			// anywhere inside.
			if ((!isDisposed()) && (isFocusControl()))
			{
				this.textField.setFocus();
			}
			return;
		}
		Shell shell = null;
		if (!isDisposed())
		{
			shell = getShell();
		}
		Composite popupParent = null;
		if (!isDisposed())
		{
			popupParent = this.popup.getParent();
		}
		// The combo now sits under a different shell than the popup's owner, so the popup is
		// rebuilt there and items reloaded; loadSelectionItems runs on the UI thread in this case.
		if ((shell != null) && (popupParent != null) && (shell != popupParent))
		{
			this.table.removeListener(12, this.listener);
			this.popup.dispose();
			this.popup = null;
			createPopup();
			loadSelectionItems();
		}

		if (this.initialized)
		{
			Point textSize = getSize();
			int v_ItemCount = getItemCount();
			int height = 0;
			// 15 rows when there are at least 15 items; otherwise one row per item with fixed
			// height, or 5 rows without. With item height 20: 40 items give 300, 3 items give 60
			// or 100.
			if (v_ItemCount >= 15)
			{
				height = this.table.getItemHeight() * 15;
			}
			else
			{
				if (isFixedHeight())
				{
					height = this.table.getItemHeight() * v_ItemCount;
				}
				else
				{
					height = this.table.getItemHeight() * 5;
				}
			}
			Point tableSize = this.table.computeSize(200, height, false);
			// The table sits one pixel in so popupEvent's frame fits around it; its width is at
			// least the combo width minus 2.
			this.table.setBounds(1, 1, Math.max(textSize.x - 2, tableSize.x), tableSize.y);
			int index = this.table.getSelectionIndex();
			if (index != -1)
			{
				this.table.setTopIndex(index);
			}
			Display display = getDisplay();
			Rectangle listRect = this.table.getBounds();
			// Maps the combo's bounds from parent to display coordinates so the popup, a top-level
			// shell, lands directly below it.
			Rectangle rect = display.map(getParent(), null, getBounds());
			Point size = getSize();
			if (this.resized)
			{
				tableSize.x = size.x;
			}
			Rectangle dropRect = getMonitor().getClientArea();
			int width = Math.max(size.x, listRect.width + 2);
			// With fixed width the popup keeps the combo width once the text field has been
			// resized, and the table is 5 pixels narrower.
			if (this.fixedWidth)
			{
				if (this.resized)
				{
					width = size.x;
				}
				this.table.setBounds(1, 1, width - 5, tableSize.y);
			}
			int height2 = listRect.height + 2;

			int x = rect.x;
			int y = rect.y + size.y;

			// Opens above the combo when it would pass the monitor's bottom edge; e.g. a client
			// area ending at 1080, combo bottom at 1000 and popup height 302 put y at the combo's
			// top minus 302.
			if (y + height2 > dropRect.y + dropRect.height)
			{
				y = rect.y - height2;
			}
			// Shifts left to end at the monitor's right edge when it would overflow, except with
			// fixed width.
			if ((x + width > dropRect.x + dropRect.width) && (!this.fixedWidth))
			{
				x = dropRect.x + dropRect.width - listRect.width;
			}

			this.popup.setBounds(x, y, width, height2);
			this.popup.setVisible(true);
			if (isFocusControl())
			{
				this.table.setFocus();
			}
		}
	}
	
	/**
	 * Builds one event carrying the table selection index and the first selected row's data, its
	 * renderer, then passes that same event to each action listener registered for type 13, in
	 * registration order.
	 */
	private void fireHandleEvent()
	{
		Event event = new Event();
		event.widget = this;
		event.index = this.table.getSelectionIndex();

		if (this.table.getSelectionIndex() > -1)
		{
			Object data = this.table.getSelection()[0].getData();
			event.data = data;
		}

		if ((this.actionListeners == null) || (this.actionListeners.size() <= 0))
			return;
		for (int i = 0; i < this.actionListeners.size(); i++)
		{
			ListenerContainer container = this.actionListeners.get(i);
			int type = container.getEventType();

			event.type = type;
			if (type == 13)
			{
				container.getListener().handleEvent(event);
			}
		}
	}
	
	/**
	 * Calls every property listener with a null event, so listeners must read state back from the
	 * combo.
	 */
	protected void firePropertyChangeEvent()
	{
		if ((this.propertyListeners == null) || (this.propertyListeners.size() <= 0))
			return;
		for (int i = 0; i < this.propertyListeners.size(); i++)
		{
			IPropertyChangeListener listener1 = this.propertyListeners.get(i);
			listener1.propertyChange(null);
		}
	}
	
	/**
	 * Returns TableItem objects, not data objects; the count comes from getItemCount, so the list
	 * is empty while popupWasHidden is set.
	 */
	public List<Object> getAllItems()
	{
		List list = new ArrayList();
		int totalItemCount = getItemCount();

		for (int i = 0; i < totalItemCount; i++)
		{
			TableItem aTableItem = this.table.getItem(i);
			list.add(aTableItem);
		}
		return list;
	}
	
	/**
	 * Display text objects of every row in table order, used with getItemPosition to map text back
	 * to a row index; every row's data must be a renderer.
	 */
	public Object[] getDisplayItems()
	{
		TableItem[] v_AllItems = this.table.getItems();

		Object[] v_DisplayItemsArray = new Object[v_AllItems.length];

		for (int i = 0; i < v_AllItems.length; i++)
		{
			SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)v_AllItems[i].getData();
			v_DisplayItemsArray[i] = renderer.getDisplayTextObject();
		}
		return v_DisplayItemsArray;
	}
	
	/**
	 * Index of the first entry whose trimmed string is neither empty nor a lone comma, or -1; e.g.
	 * ["", " , ", "x"] gives 2.
	 */
	private int getFirstItemPosition(Object[] itemsArray)
	{
		String tempStr = null;
		int position = -1;
		for (int i = 0; i < itemsArray.length; i++)
		{
			tempStr = itemsArray[i].toString().trim();
			if ((tempStr.length() != 0) && (!tempStr.equals(",")))
			{
				position = i;
				break;
			}
		}
		return position;
	}
	
	/**
	 * Counts only rows whose data is a renderer and returns that row's data object, or null when
	 * the position is past the end; setting i ends the loop.
	 */
	public Object getItemAt(int itemPosition)
	{
		int counter = 0;
		Object object = null;

		for (int i = 0; i < this.table.getItemCount(); i++)
		{
			Object data = this.table.getItem(i).getData();
			if ((data instanceof SWTComboBoxRenderer))
			{
				if (counter == itemPosition)
				{
					object = ((SWTComboBoxRenderer)data).getDataObject();
					i = this.table.getItemCount();
				}
				counter++;
			}
		}
		return object;
	}
	
	/**
	 * Asks the popup for its items when it implements InterfaceComboPopup; otherwise reports zero
	 * while popupWasHidden is set, else the table row count.
	 */
	public int getItemCount()
	{
		int itemCount = 0;
		if ((this.popup instanceof InterfaceComboPopup))
		{
			Object[] itemArray = ((InterfaceComboPopup)this.popup).getItems();
			if (itemArray == null)
			{
				itemCount = 0;
			}
			else
			{
				itemCount = itemArray.length;
			}
		}
		else if (this.popupWasHidden)
		{
			itemCount = 0;
		}
		else
		{
			itemCount = this.table.getItemCount();
		}
		return itemCount;
	}
	
	/**
	 * First index whose string equals value exactly, case-sensitive, or -1.
	 */
	private int getItemPosition(Object[] itemsArray, String value)
	{
		int position = -1;
		for (int i = 0; i < itemsArray.length; i++)
		{
			if (itemsArray[i].toString().equals(value))
			{
				position = i;
				break;
			}
		}
		return position;
	}
	
	public int getMaxTextLength()
	{
		return this.maxTextLength;
	}
	
	public String getMultipleDelimeter()
	{
		return this.multipleDelimeter;
	}
	
	/**
	 * Joins getSelectedItems with the delimiter through Utilities.getStringForArray; null when
	 * getSelectedItems returns null.
	 */
	public String getMultiSelectionString()
	{
		String multiString = null;
		Object[] multipleSelections = getSelectedItems();
		if (multipleSelections != null)
		{
			multiString = Utilities.getStringForArray(multipleSelections, getMultipleDelimeter());
		}
		return multiString;
	}
	
	public List getPropertyListener()
	{
		return this.propertyListeners;
	}
	
	public String getRealString(String alias)
	{
		return alias;
	}
	
	/**
	 * Finds the first row renderer matching the lookup: with lookupDataObject by equals on the
	 * data object, otherwise by a case-insensitive comparison of the display object's string with
	 * the lookup's string. A null lookup or no match gives null.
	 */
	public SWTComboBoxRenderer getRenderer(Object lookupObject, boolean lookupDataObject)
	{
		SWTComboBoxRenderer renderer = null;

		int itemCount = this.table.getItems().length;
		if (lookupObject != null)
		{
			String lookupString = lookupObject.toString();

			for (int i = 0; (renderer == null) && (i < itemCount); i++)
			{
				Object data = this.table.getItem(i).getData();
				if ((data instanceof SWTComboBoxRenderer))
				{
					SWTComboBoxRenderer aRenderer = (SWTComboBoxRenderer)data;

					if ((lookupDataObject) && (aRenderer.getDataObject().equals(lookupObject)))
					{
						renderer = aRenderer;
					}
					else if (!lookupDataObject)
					{
						if (aRenderer.getDisplayObject().toString().equalsIgnoreCase(lookupString))
						{
							renderer = aRenderer;
						}
						else if (aRenderer.getDisplayObject().toString().equalsIgnoreCase(lookupString))
						{
							renderer = aRenderer;
						}
					}

				}

			}

		}

		return renderer;
	}
	
	public Object getSelectedItem()
	{
		return getSelectedObject(true);
	}
	
	public int getSelectedItemCount()
	{
		return this.table.getSelectionCount();
	}
	
	/**
	 * Takes the selection from the first source that yields something: the InterfaceComboPopup,
	 * else flagged renderers in the table, else the cached selectedItems when the table is empty.
	 * When none gives an array, the text field is parsed instead.
	 */
	public Object[] getSelectedItems()
	{
		String fullText = null;
		SWTComboBoxRenderer renderer = null;
		List selectedRenderers = new ArrayList();

		Object[] selectedItems2 = null;

		if ((this.popup instanceof InterfaceComboPopup))
		{
			selectedItems2 = ((InterfaceComboPopup)this.popup).getSelectedItems();
		}
		else
		{
			if (this.table.getItemCount() != 0)
			{
				for (int i = 0; i < this.table.getItemCount(); i++)
				{
					Object data = this.table.getItem(i).getData();
					if ((data instanceof SWTComboBoxRenderer))
					{
						renderer = (SWTComboBoxRenderer)data;
						if (renderer.isSelected())
						{
							selectedRenderers.add(renderer);
						}
					}
				}
			}
			else if ((this.selectedItems != null) && (!this.selectedItems.isEmpty()))
			{
				for (int i = 0; i < this.selectedItems.size(); i++)
				{
					if (this.selectedItems.get(i) != null)
					{
						selectedRenderers.add(this.selectedItems.get(i));
					}
				}
			}
			if (!selectedRenderers.isEmpty())
			{
				selectedItems2 = new Object[selectedRenderers.size()];
				for (int i = 0; i < selectedRenderers.size(); i++)
				{
					// Renderers become their data objects; plain entries from selectedItems are
					// returned as they are.
					if ((selectedRenderers.get(i) instanceof SWTComboBoxRenderer))
					{
						selectedItems2[i] = ((SWTComboBoxRenderer)selectedRenderers.get(i)).getDataObject();
					}
					else
					{
						selectedItems2[i] = selectedRenderers.get(i);
					}
				}
			}
		}

		// In multi-select the text is split by StringTokenizer, which treats each delimiter
		// character as a separator and drops empty tokens, and each token naming a row by display
		// text is replaced by that row's data object string; e.g. "a,b" with ',' gives two
		// entries. Otherwise the whole text is one entry, and empty text leaves null.
		if (selectedItems2 == null)
		{
			fullText = this.textField.getText();
			if ((fullText != null) && (fullText.length() > 0))
			{
				if (isMultipleSelectEnabled())
				{
					StringTokenizer tokens = new StringTokenizer(fullText, getMultipleDelimeter());
					int tokenCount = tokens.countTokens();
					selectedItems2 = new String[tokenCount];

					for (int i = 0; i < tokenCount; i++)
					{
						selectedItems2[i] = tokens.nextToken();
						renderer = getRenderer(selectedItems2[i], false);
						if (renderer != null)
						{
							selectedItems2[i] = renderer.getDataObject().toString();
						}
					}

				}
				else
				{
					selectedItems2 = new String[1];
					selectedItems2[0] = fullText;
				}

			}

		}

		return selectedItems2;
	}
	
	/**
	 * Takes the first flagged renderer's data object, or the first cached entry when the table is
	 * empty, then may replace it with the raw text.
	 */
	private Object getSelectedObject(boolean checkEditable)
	{
		Object selectedObject = null;
		String selectedObjectString = null;

		if ((this.popup instanceof InterfaceComboPopup))
		{
			selectedObject = ((InterfaceComboPopup)this.popup).getSelectedItem();
			selectedObjectString = selectedObject.toString();
		}
		else if (!this.table.isDisposed())
		{
			if (this.table.getItemCount() != 0)
			{
				int v_ItemCount = this.table.getItemCount();
				for (int i = 0; i < v_ItemCount; i++)
				{
					Object data = this.table.getItem(i).getData();
					if ((data instanceof SWTComboBoxRenderer))
					{
						SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;
						if (renderer.isSelected())
						{
							i = v_ItemCount;
							selectedObject = renderer.getDataObject();
							selectedObjectString = renderer.getDisplayTextObject().toString();
						}
					}
				}
			}
			else if ((this.selectedItems != null) && (!this.selectedItems.isEmpty()))
			{
				selectedObject = this.selectedItems.get(0);
				selectedObjectString = selectedObject.toString();
			}
		}
		// In suggestive mode the typed text wins when nothing is selected and checkEditable is
		// set, or when the selected row's display text differs from the field ignoring case; e.g.
		// row "Steel" selected while the field reads "ste" returns "ste".
		if ((selectedObject == null) && (checkEditable) && (this.autoCompleteSuggestive) || ((selectedObject != null) && (selectedObjectString != null) && (this.autoCompleteSuggestive) && (this.textField != null) && (!selectedObjectString.equalsIgnoreCase(this.textField.getText()))))
		{
			selectedObject = this.textField.getText();
		}

		return selectedObject;
	}
	
	/**
	 * Flagged renderers in table order; null rather than an empty array when none are flagged.
	 */
	public SWTComboBoxRenderer[] getSelectedRenderers()
	{
		SWTComboBoxRenderer renderer = null;
		List selectedRenderers = new ArrayList();

		SWTComboBoxRenderer[] selectedrenderers = null;
		for (int i = 0; i < this.table.getItemCount(); i++)
		{
			Object data = this.table.getItem(i).getData();
			if ((data instanceof SWTComboBoxRenderer))
			{
				renderer = (SWTComboBoxRenderer)data;
				if (renderer.isSelected())
				{
					selectedRenderers.add(renderer);
				}
			}
		}
		if (!selectedRenderers.isEmpty())
		{
			selectedrenderers = new SWTComboBoxRenderer[selectedRenderers.size()];
			for (int i = 0; i < selectedRenderers.size(); i++)
			{
				selectedrenderers[i] = ((SWTComboBoxRenderer)selectedRenderers.get(i));
			}
		}
		return selectedrenderers;
	}
	
	public Text getTextField()
	{
		return this.textField;
	}
	
	/**
	 * Cuts the text into chunks of wrapToolTipPosition characters joined by newlines; with 80, a
	 * 170-character text becomes 80, 80 and 10 characters, while exactly 160 gives two chunks with
	 * no trailing newline. Null or empty text gives null.
	 */
	private String getWrappedToolTipText(String text)
	{
		String newText = text;

		if ((newText == null) || (newText.isEmpty()))
		{
			newText = null;
		}
		else if (newText.length() > this.wrapToolTipPosition)
		{
			StringBuilder tempCommentToolTip = new StringBuilder();

			for (int index = 0; index < newText.length(); index += this.wrapToolTipPosition)
			{
				if (index + this.wrapToolTipPosition < newText.length())
				{
					tempCommentToolTip.append(newText.substring(index, index + this.wrapToolTipPosition)).append('\n');
				}
				else
				{
					tempCommentToolTip.append(newText.substring(index));
				}
			}
			newText = tempCommentToolTip.toString();
		}

		return newText;
	}
	
	/**
	 * Tracks focus for the whole combo through hasFocus. On 15 it registers the shared listener on
	 * the shell for type 27, removing it first so it is never added twice.
	 */
	protected void handleFocus(int type)
	{
		if (isDisposed())
		{
			return;
		}

		switch (type)
		{
		case 15:
			if (this.hasFocus)
			{
				return;
			}
			this.hasFocus = true;
			Shell shell = getShell();
			shell.removeListener(27, this.listener);
			shell.addListener(27, this.listener);
			break;

		// On 16, focus moving between arrow, table and text field is ignored; only leaving all
		// three closes the popup and removes the shell listener.
		case 16:
			if (!this.hasFocus)
			{
				return;
			}
			Control focusControl = getDisplay().getFocusControl();
			if ((focusControl == this.arrow) || (focusControl == this.table) || (focusControl == this.textField))
			{
				return;
			}
			this.hasFocus = false;
			dropDown(false);
			getShell().removeListener(27, this.listener);
		}
	}
	
	/**
	 * Does nothing while disabled. Otherwise it clears highlights, returns focus to the text and
	 * fires action listeners even when the popup was already hidden.
	 */
	public void hideSelections()
	{
		if (!isEnabled())
		{
			return;
		}
		if (this.popup != null)
		{
			this.popup.setVisible(false);
			deHighlightAllItems();
			this.textField.setFocus();
			fireHandleEvent();
		}
		redraw();
	}
	
	/**
	 * initializeVars must run before the key and mouse listeners are attached, since they read its
	 * defaults.
	 */
	protected void initialize()
	{
		initializeVars();
		String[] ignoredCommands =
		{ "org.eclipse.ui.edit.copy", "org.eclipse.ui.edit.paste", "org.eclipse.ui.edit.selectAll", "org.eclipse.ui.edit.cut" };

		KeyListener textKeyListener = new SWTComboBox.KeyPressHandler();

		// Wraps the handler with the four edit command ids through SWTKeyHandlingUtils before
		// attaching it to the text field.
		textKeyListener = SWTKeyHandlingUtils.escapeKeyStrokesOfCommands(textKeyListener, ignoredCommands);
		this.textField.addKeyListener(textKeyListener);

		addListeners();
	}
	
	/**
	 * Loads items once, off the UI thread. A call while loading or while disabled returns at once;
	 * initializationInProgress is reset only when loading throws, so after success later calls
	 * return there too.
	 */
	public void initializeData(boolean loadAfter)
	{
		boolean load = loadAfter;
		if ((this.initializationInProgress) || (!isEnabled()))
		{
			return;
		}
		this.initializationInProgress = true;
		if (this.loadingWindow == null)
		{
			// The label lives in the popup shell and is created only once.
			this.loadingWindow = new Label(this.popup, 0);
		}
		if (!this.initialized)
		{
			// Shows the loading label from the UI thread before the Job does its work.
			Display.getDefault().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					SWTComboBox.this.loadWindow();
				}

			});
			Job volumeJob = new Job("")
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					try
					{
						// Runs the subclass hook on the Job's thread; addItem and addItems queue
						// their table rows through asyncExec calls.
						SWTComboBox.this.loadSelectionItems();
						SWTComboBox.this.initialized = true;
						if (SWTComboBox.this.upOrDownKeysPressed)
						{
							// Up or down was pressed before loading finished, so the first item is
							// filled in now; setInitialItem itself defers to the UI thread.
							SWTComboBox.this.setInitialItem(SWTComboBox.this.textField);
						}
					}
					catch (Exception e1)
					{
						Logger.getLogger(SWTComboBox.class).error(e1.getLocalizedMessage(), e1);
						// Cleared only on failure so a later click or key can retry.
						SWTComboBox.this.initializationInProgress = false;
					}

					// On the UI thread: hide and clear the loading label, reapply the current
					// selection to the loaded rows without firing action listeners, and open the
					// popup when load is set.
					Display.getDefault().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							if (SWTComboBox.this.isDisposed())
							{
								return;
							}
							if ((SWTComboBox.this.loadingWindow != null) && (!SWTComboBox.this.loadingWindow.isDisposed()))
							{
								SWTComboBox.this.loadingWindow.setVisible(false);
								SWTComboBox.this.loadingWindow.setText("");
							}
							SWTComboBox.this.layout();
							SWTComboBox.this.redraw();
							SWTComboBox.this.setSelectedItems(SWTComboBox.this.getSelectedItems(), false);
							SWTComboBox.this.dropDown(load);
						}
					});
					// After opening, the first selected entry is scrolled into view.
					if (load)
					{
						Display.getDefault().asyncExec(new Runnable()
						{
							@Override
							public void run()
							{
								if (SWTComboBox.this.isDisposed())
								{
									return;
								}
								if ((SWTComboBox.this.popup instanceof InterfaceComboPopup))
								{
									Object selectedItem = ((InterfaceComboPopup)SWTComboBox.this.popup).getSelectedItem();
									if (selectedItem != null)
									{
										((InterfaceComboPopup)SWTComboBox.this.popup).scrollToVisible(selectedItem);
									}
								}
								else
								{
									SWTComboBoxRenderer[] selectedObjects = SWTComboBox.this.getSelectedRenderers();
									if ((selectedObjects != null) && (selectedObjects.length > 0))
									{
										SWTComboBox.this.scrollSelectionsToVisible(selectedObjects[0]);
									}
								}
							}
						});
					}
					// Characters typed while loading are matched now that rows exist.
					if (SWTComboBox.this.autoCompleteActivated)
					{
						Display.getDefault().asyncExec(new Runnable()
						{
							@Override
							public void run()
							{
								if (!SWTComboBox.this.isDisposed())
								{
									SWTComboBox.this.performMatch();
								}
							}
						});
					}
					if (monitor.isCanceled())
					{
						return Status.CANCEL_STATUS;
					}
					return Status.OK_STATUS;
				}

			};
			volumeJob.schedule();
		}
	}
	
	/**
	 * Resets defaults: comma delimiter, suggestive completion on, multiple keyboard entry on, not
	 * initialized. It leaves allowMultipleSelect alone, so the constructor's style choice stays.
	 */
	protected void initializeVars()
	{
		this.icon = new Label(this.table.getParent(), 0);
		this.multipleDelimeter = ",";
			// A value that does not parse, including null since Integer.parseInt throws for it,
			// falls back to 80.
			String wrapPosition = Messages.getString("wrapToolTipPosition");
			int index = -1;
		try
		{
			index = Integer.parseInt(wrapPosition);
		}
		catch (NumberFormatException nfe)
		{
			index = 80;
		}
		this.wrapToolTipPosition = index;

		this.autoCompleteActivated = false;
		this.keyedText = null;
		this.autoCompleteSuggestive = true;
		this.allowMultipleKeyboardEntry = true;
		this.initialized = false;
		this.dropDownButtonClicked = false;
		this.upOrDownKeysPressed = false;
		this.initializationInProgress = false;
		this.fixedWidth = false;
	}
	
	/**
	 * Sizes the combo to 20 average characters wide and one line plus 5 pixels high; e.g. average
	 * width 7 and line height 15 give 140 by 20.
	 */
	private void initSize()
	{
		GC gc = new GC(getTextField());
		FontMetrics metrics = gc.getFontMetrics();
		int height = metrics.getHeight();
		int width = metrics.getAverageCharWidth();
		gc.dispose();
		setSize(20 * width, height + 5);
		buildComponent(true);
	}
	
	public boolean isAutoCompleteSuggestive()
	{
		return this.autoCompleteSuggestive;
	}
	
	/**
	 * Requires a non-null popup.
	 */
	public boolean isDropped()
	{
		return this.popup.getVisible();
	}
	
	/**
	 * Focus on any internal part, including the popup shell, counts as focus on the combo.
	 */
	public boolean isFocusControl()
	{
		checkWidget();

		if ((this.textField.isFocusControl()) || (this.arrow.isFocusControl()) || (this.table.isFocusControl()) || (this.popup.isFocusControl()))
		{
			return true;
		}

		return super.isFocusControl();
	}
	
	public boolean isMandatory()
	{
		return this.required;
	}
	
	public boolean isMultipleSelectEnabled()
	{
		return this.allowMultipleSelect;
	}
	
	/**
	 * Hook for subclasses to fill the list with addItem or addItems; initializeData calls it in a
	 * background Job, and dropDown calls it on the UI thread when it rebuilds the popup.
	 */
	public void loadSelectionItems()
	{
	}
	
	/**
	 * Places the label directly under the text field, as wide as text plus arrow and as tall as
	 * the text field, above the combo in z-order.
	 */
	private void loadWindow()
	{
		if (this.loadingWindow == null)
		{
			return;
		}
		this.loadingWindow.setText("Loading Options...");
		this.loadingWindow.setBackground(getDisplay().getSystemColor(15));
		this.loadingWindow.setForeground(getDisplay().getSystemColor(2));
		Rectangle rect = getBounds();
		this.loadingWindow.setBounds(rect.x, rect.y + this.textField.getSize().y, this.textField.getSize().x + this.arrow.getSize().x, this.textField.getSize().y);

		this.loadingWindow.moveAbove(this);
	}
	
	/**
	 * Finds a completion ignoring case. First pass: the first row whose display object string
	 * starts with the typed text; second pass: a row whose data object string equals it. A hit
	 * sets that renderer's selected flag and returns the display object string in its own case;
	 * e.g. rows Apple and Apricot with "ap" typed return "Apple". No hit returns null.
	 */
	private String matchText(StringBuilder inText)
	{
		Object matchObject = null;
		String matchString = inText.toString().toLowerCase();
		boolean foundMatch = false;

		if (!(this.popup instanceof InterfaceComboPopup))
		{
			for (int i=0; i< this.table.getItemCount(); i++)
			{
				Object data = this.table.getItem(i).getData();
				if ((data instanceof SWTComboBoxRenderer))
				{
					matchObject = ((SWTComboBoxRenderer)data).getDisplayObject();
					String matchObjectString = matchObject.toString().toLowerCase();
					if (matchObjectString.indexOf(matchString) == 0)
					{
						matchString = matchObjectString;
						foundMatch = true;
						// Setting i to the count ends the loop at the first hit.
						i = this.table.getItemCount();

						this.table.deselectAll();
						((SWTComboBoxRenderer)data).setSelected(true);
					}

				}
			}

			if (!foundMatch)
			{
				for (int i = 0; i < this.table.getItemCount(); i++)
				{
					Object data = this.table.getItem(i).getData();
					if ((data instanceof SWTComboBoxRenderer))
					{
						matchObject = ((SWTComboBoxRenderer)data).getDataObject();
						if (matchObject.toString().toLowerCase().equals(matchString))
						{
							matchObject = ((SWTComboBoxRenderer)data).getDisplayObject();
							foundMatch = true;
							i = this.table.getItemCount();

							this.table.deselectAll();
							((SWTComboBoxRenderer)data).setSelected(true);
						}

					}

				}

			}

		}
		else
		{
			// Popups implementing InterfaceComboPopup do their own matching; an empty result
			// counts as no match.
			matchObject = ((InterfaceComboPopup)this.popup).matchText(inText);
			foundMatch = (matchObject != null) && (matchObject.toString() != null) && (matchObject.toString().length() > 0);
		}

		String matchText = null;
		if (!foundMatch)
		{
			matchText = null;
		}
		else
		{
			if (matchObject != null)
			{
				matchText = matchObject.toString();
			}
			else
			{
				matchText = matchString;
			}
		}

		return matchText;
	}
	
	/**
	 * Writes keyedText into the text field; null keyedText leaves the field alone, empty clears
	 * it.
	 */
	private void performMatch()
	{
		if (this.keyedText == null)
		{
			return;
		}

		if (this.keyedText.length() == 0)
		{
			this.textField.setText("");
			return;
		}
		String matchText = matchText(this.keyedText);

		// Strict mode: beep, then drop trailing characters until the rest matches or is empty;
		// e.g. "apx" with rows Apple and Banana shrinks to "ap".
		if ((matchText == null) && (!this.autoCompleteSuggestive) && (this.initialized))
		{
			getDisplay().beep();

			while ((matchText == null) && (this.keyedText.length() > 0))
			{
				this.keyedText.deleteCharAt(this.keyedText.length() - 1);

				matchText = matchText(this.keyedText);
			}

		}

		if (matchText != null)
		{
			if (!this.textField.getText().equalsIgnoreCase(matchText))
			{
				this.textField.setText(matchText);
				// The typed part stays unselected and the completion is selected, so the next key
				// replaces it; keyed "ap" with match "Apple" selects 2 to 5.
				this.textField.setSelection(this.keyedText.length(), matchText.length());
				this.table.deselectAll();

				// Maps the match back to a row through the display text objects; that row is
				// highlighted, flagged and scrolled into view.
				int itemPosition = getItemPosition(getDisplayItems(), matchText);

				Object data = this.table.getItem(itemPosition).getData();
				if ((data instanceof SWTComboBoxRenderer))
				{
					SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;

					renderer.setHighlighted(true);
					renderer.setSelected(true);
					scrollSelectionsToVisible(renderer);
				}

			}
			else
			{
				// Same steps when the field already holds the match, which also resets the
				// selection range to the current keyed length.
				this.textField.setText(matchText);
				this.textField.setSelection(this.keyedText.length(), matchText.length());

				this.table.deselectAll();

				int itemPosition = getItemPosition(getDisplayItems(), matchText);
				Object data = this.table.getItem(itemPosition).getData();
				if ((data instanceof SWTComboBoxRenderer))
				{
					SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;

					renderer.setHighlighted(true);
					renderer.setSelected(true);
					scrollSelectionsToVisible(renderer);
				}
			}

		}
		else
		{
			// No match in suggestive mode: the field shows exactly what was typed, caret at the
			// end.
			this.textField.setText(this.keyedText.toString());
			this.textField.setSelection(this.keyedText.toString().length());
			this.table.deselectAll();
		}
	}
	
	private void popupEvent(Event e)
	{
		switch (e.type)
		{
		// Paints a black frame around the table, which sits one pixel in from the popup edge.
		case 9:
		{
			Rectangle rect = this.table.getBounds();
			Color black = getDisplay().getSystemColor(2);
			e.gc.setForeground(black);
			e.gc.drawRectangle(0, 0, rect.width + 1, rect.height + 1);
			break;
		}
		// Cancels the close and hides the popup instead, so the shell and its table stay for
		// reuse.
		case 21:
		{
			e.doit = false;
			dropDown(false);
			break;
		}
		// Closes the popup unless the pointer is over the arrow, leaving arrow clicks to the
		// arrow's own handlers; on the carbon window system it always closes.
		case 27:
			if (!"carbon".equals(Platform.getWS()))
			{
				Point point = this.arrow.toControl(getDisplay().getCursorLocation());
				Point size = this.arrow.getSize();
				Rectangle rect = new Rectangle(0, 0, size.x, size.y);
				if (!rect.contains(point))
				{
					dropDown(false);
				}
			}
			else
			{
				dropDown(false);
			}
			break;
		}
	}
	
	/**
	 * While the popup is open without focus, focus goes to the popup and false is returned;
	 * otherwise normal composite focus applies.
	 */
	public boolean setFocus()
	{
		boolean dropped = this.popup.isVisible();
		boolean popupFocused = this.popup.isFocusControl();
		if ((dropped) && (!popupFocused))
		{
			this.popup.setFocus();
			return false;
		}
		return super.setFocus();
	}
	
	private void tableEvent(Event e)
	{
		switch (e.type)
		{
		// Key codes 13 and 16777296 close the popup; the key handler treats the same pair as
		// confirming a choice.
		case 1:
		{
			switch (e.keyCode)
			{
			case 13:
			case 16777296:
				dropDown(false);
			}
			break;
		}
		// Ignored until items are loaded; in single-select mode the popup closes.
		case 4:
		{
			if (!this.initialized)
			{
				return;
			}
			if (!this.allowMultipleSelect)
			{
				this.popup.setVisible(false);
			}
			break;
		}

		// In single-select mode the row under the pointer becomes the table selection, so it
		// follows the mouse.
		case 5:
		{
			if (!this.allowMultipleSelect)
			{
				Point widgetCoord = new Point(e.x, e.y);
				TableItem item = this.table.getItem(widgetCoord);
				if (item != null)
				{
					this.table.deselectAll();
					this.table.select(this.table.indexOf(item));
				}
			}
			break;
		}

		case 8:
		{
			dropDown(false);
			break;
		}
		// Rebuilds the selection from the table. Selected rows are read before deSelectAllItems
		// clears every renderer flag, then only those rows are flagged again and stored as
		// renderers in selectedItems.
		case 13:
		{
			int[] tableIndices = this.table.getSelectionIndices();
			List tableItems = new ArrayList();

			for (int tableIndice : tableIndices)
			{
				TableItem tableItem = this.table.getItem(tableIndice);
				tableItems.add(tableItem);
			}

			StringBuilder buffer = new StringBuilder("");
			int n = 0;

			deSelectAllItems();

			this.selectedItems = new ArrayList();

			for (TableItem tableItem : (List<TableItem>)tableItems)
			{
				Object data = tableItem.getData();
				SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;
				renderer.setSelected(true);

				this.selectedItems.add(renderer);

				// The delimiter goes between entries only in multi-select; e.g. rows a and b with
				// ',' give "a,b".
				if ((this.allowMultipleSelect) && (n > 0))
				{
					buffer.append(getMultipleDelimeter());
				}

				buffer.append(new StringBuilder(renderer.getDisplayObject().toString()));

				// Ends up holding the last row's display object, which textFieldEvent paints when
				// it is an SWTPaintableComboBoxItem.
				this.textField.setData(renderer.getDisplayObject());
				n++;
			}

			this.textField.setText(buffer.toString());

			// Completion continues from the chosen text; the buffer itself is kept, not copied.
			this.keyedText = buffer;

			if ((this.initialized) && ("linux".equals(Platform.getOS())) && (this.initDone))
			{
				this.initDone = false;
			}

			firePropertyChangeEvent();
			fireHandleEvent();

			break;
		}
		// Rows whose display object is an SWTPaintableComboBoxItem paint themselves across the
		// table's full client width at the row's height.
		case 42:
		{
			TableItem item = (TableItem)e.item;
			if (item.getData() == null)
			{
				break;
			}
			SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)item.getData();
			if ((renderer.getDisplayObject() instanceof SWTPaintableComboBoxItem))
			{
				SWTPaintableComboBoxItem item2 = (SWTPaintableComboBoxItem)renderer.getDisplayObject();
				Rectangle contentbound = new Rectangle(item.getBounds().x, item.getBounds().y, item.getParent().getClientArea().width, item.getBounds().height);
				item2.onPaintItem(e.gc, contentbound);
			}
		}
		}
	}
	
	/**
	 * Removal matches by ListenerContainer's equals, as in addActionListener.
	 */
	public void removeActionListener(int type, Listener listener)
	{
		ListenerContainer container = new ListenerContainer(type, listener);
		if (this.actionListeners.contains(container))
		{
			this.actionListeners.remove(container);
		}
	}
	
	/**
	 * Clears rows only; selectedItems and the text keep their values.
	 */
	public void removeAllItems()
	{
		this.table.removeAll();
	}
	
	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
		if (this.propertyListeners.contains(listener))
		{
			this.propertyListeners.remove(listener);
		}
	}
	
	/**
	 * The first argument becomes the renderer's first constructor argument; addItem passes the
	 * data object there.
	 */
	private SWTComboBoxRenderer renderSingleItem(Object displayText, Object displayObject)
	{
		SWTComboBoxRenderer renderer = new SWTComboBoxRenderer(displayText, displayObject);
		return renderer;
	}
	
	/**
	 * Ends completion and collapses the text selection to just past the caret; e.g. caret 3 gives
	 * an empty selection at 4.
	 */
	protected void resetAutoComplete()
	{
		this.autoCompleteActivated = false;
		this.keyedText = null;

		int caretPosition = this.textField.getCaretPosition();
		this.textField.setSelection(caretPosition + 1, caretPosition + 1);
	}
	
	/**
	 * Selects and reveals the row whose display text equals the renderer's display object string
	 * exactly.
	 */
	public void scrollSelectionsToVisible(SWTComboBoxRenderer renderer)
	{
		Object[] displayItems = getDisplayItems();
		int itemPosition = getItemPosition(displayItems, renderer.getDisplayObject().toString());

		this.table.setSelection(itemPosition);
		this.table.showSelection();
	}
	
	/**
	 * Takes the last highlighted row, toggles its selected flag and clears its highlight, then
	 * closes the popup and rebuilds the text from the flags. The table selection is cleared
	 * whether or not a row is highlighted.
	 */
	private void selectHighlightedItem()
	{
		SWTComboBoxRenderer highlightedRenderer = null;
		for (int i = 0; i < this.table.getItemCount(); i++)
		{
			Object data = this.table.getItem(i).getData();
			if ((data instanceof SWTComboBoxRenderer))
			{
				SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;
				if (renderer.isHighlighted())
				{
					highlightedRenderer = renderer;
				}
			}
		}
		this.table.deselectAll();
		if (highlightedRenderer != null)
		{
			highlightedRenderer.setSelected(!highlightedRenderer.isSelected());
			highlightedRenderer.setHighlighted(false);
			hideSelections();
			updateSelections();
		}
	}
	
	public void setAutoCompleteSuggestive(boolean flag)
	{
		this.autoCompleteSuggestive = flag;
	}
	
	/**
	 * Sets the arrow's image; the icon label only gates the call.
	 */
	public void setButtonIcon(Image newImage)
	{
		if (this.icon != null)
		{
			this.arrow.setImage(newImage);
		}
	}
	
	/**
	 * null hides the icon label; the combo is laid out and redrawn either way.
	 */
	public void setIcon(Image newImage)
	{
		if (newImage == null)
		{
			this.icon.setVisible(false);
		}
		else
		{
			this.icon.setImage(newImage);
			this.icon.setVisible(true);
		}
		layout();
		redraw();
	}
	
	/**
	 * Fills an empty field with the first meaningful item and selects it as if typed. Returns at
	 * once before initialization; the work runs later on the UI thread, loading items again when
	 * the table is empty and skipping a field that already has text.
	 */
	protected void setInitialItem(final Text textField)
	{
		if (!this.initialized)
		{
			return;
		}
		Display.getDefault().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				String curText = textField.getText();
				Object[] itemsArray = getDisplayItems();

				if ((itemsArray == null) || (itemsArray.length == 0))
				{
					loadSelectionItems();

					itemsArray = getDisplayItems();
				}

				if ((curText.length() != 0) || (itemsArray == null) || (itemsArray.length == 0))
				{
					return;
				}
				// First entry that is not blank or a lone comma; the whole text is selected so
				// typing replaces it.
				int firstItemPosition = getFirstItemPosition(itemsArray);
				String newText = itemsArray[firstItemPosition].toString();
				textField.setText(newText);
				textField.setSelection(0, textField.getText().length());

				SWTComboBox.this.keyedText = new StringBuilder(textField.getText());

				SWTComboBox.this.table.deselectAll();

				int selectedItemPosition = getItemPosition(getDisplayItems(), textField.getText());

				Object data = SWTComboBox.this.table.getItem(selectedItemPosition).getData();

				if ((data instanceof SWTComboBoxRenderer))
				{
					SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;

					renderer.setHighlighted(true);
					renderer.setSelected(true);
					scrollSelectionsToVisible(renderer);
				}
			}
		});
	}
	
	public void setInitialized(boolean initialized)
	{
		this.initialized = initialized;
	}
	
	public void setMandatory(boolean required)
	{
		this.required = required;
	}
	
	public void setMaxTextLength(int maxLength)
	{
		this.maxTextLength = maxLength;
	}
	
	/**
	 * A null or empty delimiter also turns multiple selection off; any other turns it on.
	 */
	public void setMultipleDelimeter(String delimeter)
	{
		this.multipleDelimeter = delimeter;
		setMultipleSelect((this.multipleDelimeter != null) && (this.multipleDelimeter.length() > 0));
	}
	
	public void setMultipleSelect(boolean flag)
	{
		this.allowMultipleSelect = flag;
	}
	
	/**
	 * Splits on the delimiter only in multi-select; otherwise the whole string, even null or
	 * empty, goes to setSelectedItem.
	 */
	public void setMultiSelection(String selectedItems)
	{
		if ((selectedItems != null) && (selectedItems.length() > 0) && (isMultipleSelectEnabled()))
		{
			StringTokenizer tokens = new StringTokenizer(selectedItems, getMultipleDelimeter());
			int tokenCount = tokens.countTokens();
			String[] itemArray = new String[tokenCount];

			for (int i = 0; i < tokenCount; i++)
			{
				itemArray[i] = tokens.nextToken();
			}

			setSelectedItems(itemArray);
		}
		else
		{
			setSelectedItem(selectedItems);
		}
	}
	
	/**
	 * Steps to the next or previous display item from the current text, wrapping around. A
	 * trailing parenthesised suffix is cut first when the first ')' is the last character: "Alpha
	 * (3)" becomes "Alpha".
	 */
	private String setNewItem(Text textField, boolean forward, boolean setItem)
	{
		String currentText = textField.getText();
		int firstParanthesis = -1;
		int lastParanthesis = -1;
		firstParanthesis = currentText.indexOf("(");
		lastParanthesis = currentText.indexOf(")");
		int lastCharIndex = currentText.length();
		if ((firstParanthesis != -1) && (lastParanthesis == lastCharIndex - 1))
		{
			currentText = currentText.substring(0, firstParanthesis).trim();
		}

		Object objectToReturn = null;
		Object[] itemsArray = getDisplayItems();
		int itemCount = itemsArray.length;
		int firstItemPosition = getFirstItemPosition(itemsArray);

		for (int i = 0; i < itemsArray.length; i++)
		{
			// Empty text matches at index 0, so forward yields index 1 and backward the last
			// entry.
			if ((itemsArray[i].toString().equals(currentText)) || ((currentText != null) && (currentText.length() == 0)))
			{
				if (forward)
				{
					// Forward from the last entry wraps to the first meaningful entry; backward
					// from index 0 or that entry wraps to the last. E.g. with ["", a, b], forward
					// from b gives a and backward from a gives b.
					if (i == itemCount - 1)
					{
						objectToReturn = itemsArray[firstItemPosition];
					}
					else
					{
						objectToReturn = itemsArray[(i + 1)];
					}
				}
				else if ((i == 0) || (i == firstItemPosition))
				{
					objectToReturn = itemsArray[(itemCount - 1)];
				}
				else
				{
					objectToReturn = itemsArray[(i - 1)];
				}
				break;
			}
		}

		// When applied, keyedText restarts empty and the row is highlighted, flagged and scrolled
		// into view.
		if ((objectToReturn != null) && (setItem))
		{
			textField.setText(objectToReturn.toString());
			textField.selectAll();
			this.keyedText = new StringBuilder();

			this.table.deselectAll();

			int selectedItemPosition = getItemPosition(getDisplayItems(), objectToReturn.toString());

			Object data = this.table.getItem(selectedItemPosition).getData();
			if ((data instanceof SWTComboBoxRenderer))
			{
				SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;

				renderer.setHighlighted(true);
				renderer.setSelected(true);
				scrollSelectionsToVisible(renderer);
			}

		}

		// Empty string when nothing matched the current text.
		return objectToReturn != null ? objectToReturn.toString() : "";
	}
	
	/**
	 * -1 clears all selection state and the text. Other indexes count renderer rows only, as
	 * getItemAt does, and select through setSelectedItem; an index past the end changes nothing
	 * beyond clearing flags in single-select mode.
	 */
	public void setSelectedIndex(int theIndex)
	{
		if (theIndex == -1)
		{
			if ((this.popup instanceof InterfaceComboPopup))
			{
				((InterfaceComboPopup)this.popup).clearSelections();
			}
			else
			{
				this.table.deselectAll();
				SWTComboBoxRenderer[] selectedRenderers = getSelectedRenderers();
				Object data;
				if (selectedRenderers != null)
				{
					int v_ItemCount = this.table.getItemCount();
					SWTComboBoxRenderer renderer;
					for (int i = 0; i < v_ItemCount; i++)
					{
						data = this.table.getItem(i).getData();
						if ((data instanceof SWTComboBoxRenderer))
						{
							renderer = (SWTComboBoxRenderer)data;
							if (renderer.isSelected())
							{
								renderer.setSelected(false);
							}
						}
					}
				}
			}
			if (this.selectedItems == null)
			{
				this.selectedItems = new ArrayList();
			}
			else
			{
				this.selectedItems.clear();
			}
			this.textField.setText("");
		}
		else if ((this.popup instanceof InterfaceComboPopup))
		{
			((InterfaceComboPopup)this.popup).setSelected(theIndex);
		}
		else
		{
			if (!isMultipleSelectEnabled())
			{
				deSelectAllItems();
			}
			Object item = null;
			item = getItemAt(theIndex);
			if (item != null)
			{
				setSelectedItem(item);
			}
		}
	}
	
	public void setSelectedItem(Object theItem)
	{
		setSelectedObject(theItem, true);
	}
	
	public void setSelectedItems(Object theItems)
	{
		setSelectedItems(theItems, true);
	}
	
	/**
	 * Replaces the selection with the given array or single object; single-select mode keeps only
	 * the first element. Each element is looked up by data object, then by display text; found
	 * rows are flagged and their data objects recorded, while unknown elements still appear in the
	 * text, e.g. [x, zzz] in multi-select with only x known shows x's display text, ',' and zzz.
	 */
	public void setSelectedItems(Object theItems, boolean fireEvent)
	{
		this.table.deselectAll();
		if (this.selectedItems == null)
		{
			this.selectedItems = new ArrayList();
		}
		else
		{
			this.selectedItems.clear();
		}

		Object[] itemArray = null;
		StringBuilder allSelectedItems = new StringBuilder();

		if ((theItems instanceof Object[]))
		{
			itemArray = (Object[])theItems;
		}
		else if (theItems != null)
		{
			itemArray = new Object[1];
			itemArray[0] = theItems;
		}

		if ((itemArray != null) && (itemArray.length > 0))
		{
			if (!isMultipleSelectEnabled())
			{
				itemArray = new Object[]
				{ itemArray[0] };
			}

			if (!(this.popup instanceof InterfaceComboPopup))
			{
				for (int i = 0; i < itemArray.length; i++)
				{
					Object theItem = itemArray[i];

					SWTComboBoxRenderer renderer = getRenderer(theItem, true);
					if (renderer == null)
					{
						renderer = getRenderer(theItem, false);
					}

					if (i > 0)
					{
						allSelectedItems.append(getMultipleDelimeter());
					}

					if (renderer != null)
					{
						renderer.setSelected(true);

						allSelectedItems.append(renderer.getDisplayTextObject());
					}
					else
					{
						allSelectedItems.append(theItem);
					}
					if (renderer != null)
					{
						this.selectedItems.add(renderer.getDataObject());
					}
				}
			}
			else
			{
				((InterfaceComboPopup)this.popup).setSelected(itemArray);
				allSelectedItems.append(Utilities.getStringForArray(((InterfaceComboPopup)this.popup).getSelectedNames(), getMultipleDelimeter()));
			}
		}

		// null or an empty array leaves the field empty.
		this.textField.setText(allSelectedItems.toString());
		if (fireEvent)
			fireHandleEvent();
	}
	
	/**
	 * null clears the selection; anything else selects without the editable fallback, so an object
	 * with no matching row leaves the field empty.
	 */
	public void setSelectedObject(Object object)
	{
		if (object == null)
		{
			setSelectedIndex(-1);
		}
		else
		{
			setSelectedObject(object, false);
		}
	}
	
	/**
	 * isEditable lets an object with no matching row show its own string. The text field's data
	 * becomes the row's display object so textFieldEvent can paint it.
	 */
	private void setSelectedObject(Object object, boolean isEditable)
	{
		SWTComboBoxRenderer renderer = null;
		String displayString = "";
		Object dataObject = null;
		if ((this.popup instanceof InterfaceComboPopup))
		{
			((InterfaceComboPopup)this.popup).setSelected(new Object[]
			{ object });

			displayString = ((InterfaceComboPopup)this.popup).getSelectedName();
		}
		else
		{
			this.table.deselectAll();
			if (this.selectedItems == null)
			{
				this.selectedItems = new ArrayList();
			}
			else
			{
				this.selectedItems.clear();
			}
			deSelectAllItems();

			if (object != null)
			{
				renderer = getRenderer(object, true);

				if (renderer == null)
				{
					renderer = getRenderer(object, false);
				}

				if (renderer != null)
				{
					displayString = renderer.getDisplayTextObject().toString();
					dataObject = renderer.getDisplayObject();
				}
				else if (isEditable)
				{
					displayString = object.toString();
				}

				if (renderer != null)
				{
					this.selectedItems.add(renderer.getDataObject());
				}
			}
		}
		if ((displayString == null) || (displayString.equals("")))
		{
			this.textField.setText("");
		}
		else
		{
			this.textField.setText(displayString);
		}

		this.textField.setData(dataObject);

		if (renderer != null)
		{
			renderer.setSelected(true);
		}
		// Rewrites the text from the flagged renderers, using their display object strings, before
		// completion is reset and action listeners fire.
		updateSelections();

		resetAutoComplete();
		fireHandleEvent();
	}
	
	public void setText(String value)
	{
		this.textField.setText(value);
	}
	
	/**
	 * The text field's overridden getToolTipText returns its wrapped text rather than this value.
	 */
	public void setToolTipText(String value)
	{
		this.textField.setToolTipText(value);
		this.arrow.setToolTipText(value);
	}
	
	protected void textFieldEvent(Event e)
	{
		switch (e.type)
		{
		// A resize marks resized for dropDown and arrowEvent.
		case 11:
			this.resized = true;
			break;

		// Types 9 and 42 paint an SWTPaintableComboBoxItem stored as the field's data over its
		// client area.
		case 9:
		case 42:
			if (e.widget.isDisposed())
			{
				return;
			}
			Text widget = (Text)e.widget;
			if ((widget.getData() != null) && ((widget.getData() instanceof SWTPaintableComboBoxItem)))
			{
				SWTPaintableComboBoxItem item = (SWTPaintableComboBoxItem)widget.getData();
				item.onPaintItem(e.gc, widget.getClientArea());
			}
			break;
		}
	}
	
	/**
	 * Hook called at the end of updateSelections; does nothing here.
	 */
	public void updateSelectionAction()
	{
	}
	
	/**
	 * Makes text, selectedItems and icon follow the flagged renderers: display object strings
	 * joined with multipleDelimeter, data objects stored, icon from the first. With none flagged,
	 * text and selectedItems are left as they are.
	 */
	public void updateSelections()
	{
		if ((this.popup instanceof InterfaceComboPopup))
		{
			String[] selectedNames = ((InterfaceComboPopup)this.popup).getSelectedNames();
			this.textField.setText(Utilities.getStringForArray(selectedNames, this.multipleDelimeter));

			Object selectedItem = ((InterfaceComboPopup)this.popup).getSelectedItem();
			setIcon(((InterfaceComboPopup)this.popup).getObjectIcon(selectedItem));
		}
		else
		{
			SWTComboBoxRenderer[] rendererArray = getSelectedRenderers();
			StringBuilder allChosenItems = new StringBuilder();

			if (rendererArray != null)
			{
				if (this.selectedItems == null)
				{
					this.selectedItems = new ArrayList();
				}
				else
				{
					this.selectedItems.clear();
				}

				for (int i = 0; i < rendererArray.length; i++)
				{
					if (i == 0)
					{
						allChosenItems.append(rendererArray[i].getDisplayObject().toString());
					}
					else
					{
						allChosenItems.append(new StringBuilder(String.valueOf(this.multipleDelimeter)).append(rendererArray[i].getDisplayObject().toString()).toString());
					}

					this.selectedItems.add(rendererArray[i].getDataObject());
				}
				this.textField.setText(allChosenItems.toString());

				setIcon(rendererArray[0].getRenderingIcon());
			}

		}
		updateSelectionAction();
	}

	/**
	 * Exact, case-sensitive match of the display object string.
	 */
	public boolean validateSelectedValue(SWTComboBoxRenderer renderer, String text)
	{
		if (renderer.getDisplayObject().toString().equals(text))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Clears the table selection when the first flagged row no longer matches the text exactly.
	 * Skipped in multi-select with more than one selected row; with no flagged row nothing
	 * changes.
	 */
	private void validateSelections()
	{
		
		String text = this.textField.getText();
		boolean found = true;

		int v_ItemCount = getSelectedItemCount();
		if ((this.allowMultipleSelect) && (v_ItemCount > 1))
		{
			return;
		}
		for (int i = 0; i < this.table.getItemCount(); i++)
		{
			Object data = this.table.getItem(i).getData();
			if ((data instanceof SWTComboBoxRenderer))
			{
				SWTComboBoxRenderer renderer = (SWTComboBoxRenderer)data;

				if (renderer.isSelected())
				{
					i = this.table.getItemCount();
					found = validateSelectedValue(renderer, text);
				}
			}
		}
		if (!found)
		{
			this.table.deselectAll();
		}
	}
	
	public boolean isFixedHeight()
	{
		return this.m_FixedHeight;
	}
	
	public void setFixedHeight(boolean inFixedHeight)
	{
		this.m_FixedHeight = inFixedHeight;
	}
	
	public void setEditable(boolean editable)
	{
		this.textField.setEditable(editable);
	}
	
	/**
	 * The text field is enabled or disabled explicitly before the composite.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		this.textField.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/**
	 * Key listener on the text field that drives completion, navigation and confirmation.
	 */
	private class KeyPressHandler extends KeyAdapter
	{
		private KeyPressHandler()
		{
		}
		
		/**
		 * Every press first clears renderer flags, which the branches below rebuild. Keys not in
		 * skipKeyCodes feed completion; those in it are handled as commands.
		 */
		@Override
		public void keyPressed(KeyEvent e)
		{
			char keyCode = e.character;
			int key = e.keyCode;

			SWTComboBox.this.deSelectAllItems();

			if (Character.isDefined(keyCode))
			{
				if (!SWTComboBox.skipKeyCodes.contains(key))
				{
					// A first typed key starts loading without opening the popup.
					if (!SWTComboBox.this.initialized)
					{
						SWTComboBox.this.initializeData(false);
						if (SWTComboBox.this.dropDownButtonClicked)
						{
							SWTComboBox.this.dropDown(false);
						}
					}
					// Completion restarts with empty keyedText when the field is empty or
					// completion was inactive.
					if (SWTComboBox.this.textField.getText().length() == 0)
					{
						SWTComboBox.this.autoCompleteActivated = true;
						SWTComboBox.this.keyedText = new StringBuilder();
					}
					else if (!SWTComboBox.this.autoCompleteActivated)
					{
						SWTComboBox.this.autoCompleteActivated = true;
						SWTComboBox.this.keyedText = new StringBuilder();
					}

					if ((SWTComboBox.this.loadingWindow != null) && (SWTComboBox.this.loadingWindow.isVisible()))
					{
						SWTComboBox.this.loadingWindow.getShell().forceActive();
					}

					// Typing is refused while more than one row is selected and multiple keyboard
					// entry is off.
					if ((SWTComboBox.this.getSelectedItemCount() > 1) && (!SWTComboBox.this.allowMultipleKeyboardEntry))
					{
						e.doit = false;
					}
					else if (SWTComboBox.this.autoCompleteActivated)
					{
						String oldString = SWTComboBox.this.textField.getText();
						String newString = SWTComboBox.this.keyedText.toString();

						// True when the keyed text so far differs from the field's text, e.g.
						// after a completion was shown.
						boolean isStringEqual = newString.equals(oldString) ? false : true;

						SWTComboBox.this.keyedText.insert(SWTComboBox.this.keyedText.length(), keyCode);

						if (SWTComboBox.this.autoCompleteSuggestive)
						{
							String matchText = null;
							String finalMatch = null;

							Object[] itemsArray = getDisplayItems();
							boolean doNothing = false;

							// doNothing is set when there are no display items or only one empty
							// item.
							if ((itemsArray != null) && (itemsArray.length == 1))
							{
								String itm = itemsArray[0].toString();
								if ((itm == null) || (itm.length() == 0))
								{
									doNothing = true;
								}
							}
							else if ((itemsArray != null) && (itemsArray.length > 1))
							{
								doNothing = false;
							}
							else if (itemsArray == null)
							{
								doNothing = true;
							}

							// Also true when the new match contains the previous keyed text,
							// meaning the extended prefix still fits.
							matchText = SWTComboBox.this.matchText(SWTComboBox.this.keyedText);
							if ((matchText != null) && (matchText.indexOf(newString) != -1))
							{
								isStringEqual = true;
							}

							finalMatch = SWTComboBox.this.matchText(new StringBuilder(newString));

							if ((doNothing) || (isStringEqual))
							{
							}
							else if ((finalMatch != null) && (matchText != null))
							{
								// Previous and extended keyed text both match, so keyed text
								// restarts from this character alone.
								SWTComboBox.this.keyedText = new StringBuilder("");
								SWTComboBox.this.keyedText.insert(0, keyCode);
							}
							else
							{
								// Accounts for a text selection: with the whole field selected,
								// keyed text restarts from this character; with part selected,
								// that many characters before the new one are removed from keyed
								// text.
								String selectedString = SWTComboBox.this.textField.getSelectionText();
								if (!Character.isISOControl(keyCode))
								{
									if ((selectedString == null) || (selectedString.equalsIgnoreCase(SWTComboBox.this.textField.getText())))
									{
										if ((selectedString != null) && (selectedString.equalsIgnoreCase(SWTComboBox.this.textField.getText())))
										{
											SWTComboBox.this.keyedText = new StringBuilder(Character.toString(keyCode));
										}
									}
									else
									{
										SWTComboBox.this.keyedText = SWTComboBox.this.keyedText.delete(SWTComboBox.this.keyedText.length() - 1 - selectedString.length(), SWTComboBox.this.keyedText.length() - 1);

										SWTComboBox.this.textField.setSelection(SWTComboBox.this.keyedText.length() + 1);
									}

								}

								// Limit from setSuggMaxLength: above it the key is refused with a
								// beep; e.g. limit 3 with "abc" keyed and d typed keeps "abc".
								int maxAllowedLength = SWTComboBox.this.suggMaxLength;
								int allowedLength = SWTComboBox.this.keyedText.length();
								if ((maxAllowedLength > 0) && (allowedLength > maxAllowedLength))
								{
									SWTComboBox.this.getDisplay().beep();
									SWTComboBox.this.keyedText = new StringBuilder(newString);
								}

								// When the field is already at maxTextLength, keyed text falls
								// back to the field's current text.
								if (SWTComboBox.this.getMaxTextLength() != -1)
								{
									if (SWTComboBox.this.textField.getText().length() == SWTComboBox.this.getMaxTextLength())
									{
										SWTComboBox.this.keyedText = new StringBuilder(oldString);
									}
								}

							}

						}
						else if (SWTComboBox.this.matchText(SWTComboBox.this.keyedText) == null)
						{
							// Strict mode on a miss: when keyed text was in step with the field, a
							// character that alone starts a row restarts keyed text, and one that
							// does not is refused with a beep; when it was not in step, a miss
							// beeps and keeps the old keyed text.
							StringBuilder keyedTextTemp = new StringBuilder().append(keyCode);
							String firstCharMatch = SWTComboBox.this.matchText(keyedTextTemp);

							String keyedTextString = SWTComboBox.this.matchText(SWTComboBox.this.keyedText);
							if ((!isStringEqual) && (keyedTextString == null))
							{
								if (firstCharMatch == null)
								{
									SWTComboBox.this.getDisplay().beep();
									SWTComboBox.this.keyedText = new StringBuilder(newString);
								}
								else
								{
									SWTComboBox.this.keyedText = new StringBuilder("");
									SWTComboBox.this.keyedText.insert(0, keyCode);
								}

							}
							else if (isStringEqual)
							{
								if (keyedTextString == null)
								{
									SWTComboBox.this.getDisplay().beep();
									SWTComboBox.this.keyedText = new StringBuilder(newString);
								}
							}
							else
							{
								SWTComboBox.this.keyedText = new StringBuilder("");
								SWTComboBox.this.keyedText.insert(0, keyCode);
							}
						}

						// The field is always rewritten from keyedText and the native insertion
						// cancelled.
						SWTComboBox.this.performMatch();

						e.doit = false;
					}
					else
					{
						// With completion inactive the character goes in normally, and a selected
						// row that no longer matches the text is dropped.
						SWTComboBox.this.validateSelections();
					}

				}
				else
				{
					// Confirm, on the same key pair the table closes on: traverse runs first, then
					// during completion the row whose text equals the field exactly is selected
					// and the caret moves to the end.
					if ((key == 13) || (key == 16777296))
					{
						SWTComboBox.this.traverse(16);

						if (SWTComboBox.this.autoCompleteActivated)
						{
							SWTComboBox.this.resetAutoComplete();
							String computeSelectedText = SWTComboBox.this.textField.getText();
							if ((computeSelectedText != null) && (!computeSelectedText.isEmpty()))
							{
								for (int i = 0; i < SWTComboBox.this.table.getItemCount(); i++)
								{
									String s = SWTComboBox.this.table.getItem(i).getText();
									if (computeSelectedText.equals(s))
									{
										SWTComboBox.this.setSelectedItem(computeSelectedText);
									}
								}
							}

							SWTComboBox.this.textField.setSelection(SWTComboBox.this.textField.getText().length());

							e.doit = false;
						}

						// With the popup open, the highlighted row is toggled and the popup
						// closed; otherwise action listeners are notified here only when the key
						// was consumed.
						if (SWTComboBox.this.isDropped())
						{
							SWTComboBox.this.selectHighlightedItem();
							SWTComboBox.this.hideSelections();
							SWTComboBox.this.updateSelections();
						}
						else if (!e.doit)
						{
							SWTComboBox.this.fireHandleEvent();
						}
					}
					else if (key == 127)
					{
						// Key 127 ends completion, or clears the table selection when completion
						// is inactive.
						int caretPosition = SWTComboBox.this.textField.getCaretPosition();
						if (SWTComboBox.this.autoCompleteActivated)
						{
							SWTComboBox.this.resetAutoComplete();
						}
						else if (caretPosition <= SWTComboBox.this.textField.getText().length())
						{
							SWTComboBox.this.table.deselectAll();
						}
					}
					else if (key == 16777224)
					{
						// Key 16777224 only ends completion.
						if (SWTComboBox.this.autoCompleteActivated)
						{
							SWTComboBox.this.resetAutoComplete();
						}
					}
					else if (key == 16777218)
					{
						// Key 16777218 steps forward through the items while the popup is closed;
						// before loading, it starts loading and asks for the first item to be
						// filled in.
						if (!SWTComboBox.this.isDropped())
						{
							if (SWTComboBox.this.initialized)
							{
								SWTComboBox.this.setNewItem(SWTComboBox.this.textField, true, true);
							}
							else
							{
								SWTComboBox.this.upOrDownKeysPressed = true;
								SWTComboBox.this.initializeData(false);
							}
						}
						e.doit = false;
					}
					else if (key == 16777217)
					{
						// Key 16777217 steps backward the same way.
						if (!SWTComboBox.this.isDropped())
						{
							if (SWTComboBox.this.initialized)
							{
								SWTComboBox.this.setNewItem(SWTComboBox.this.textField, false, true);
							}
							else
							{
								SWTComboBox.this.upOrDownKeysPressed = true;
								SWTComboBox.this.initializeData(false);
							}
						}
						e.doit = false;
					}
					else if (key == 8)
					{
						int caretPosition = SWTComboBox.this.textField.getCaretPosition();
						if (SWTComboBox.this.autoCompleteActivated)
						{
							// Key 8 during completion deletes the keyed character before the caret
							// when the caret lies within the keyed text, then rematches; e.g.
							// keyed "app" with caret 3 becomes "ap".
							if ((caretPosition > 0) && (SWTComboBox.this.keyedText != null) && (caretPosition <= SWTComboBox.this.keyedText.length()))
							{
								SWTComboBox.this.keyedText.deleteCharAt(caretPosition - 1);

								SWTComboBox.this.performMatch();

								e.doit = false;
							}
						}
						else if (caretPosition > 0)
						{
							// Outside completion, deleting text drops the table selection.
							SWTComboBox.this.table.deselectAll();
						}
					}
					else if ((key == 27) && (SWTComboBox.this.popup.isVisible()))
					{
						// Key 27 closes an open popup.
						SWTComboBox.this.hideSelections();
					}
				}

				if (!(e.doit) && (key != 127))
				{
					super.keyPressed(e);
				}
			}

			// Property listeners hear of every press while keyed text is non-empty; action
			// listeners hear of every press.
			if ((SWTComboBox.this.keyedText != null) && (SWTComboBox.this.keyedText.length() > 0))
			{
				SWTComboBox.this.firePropertyChangeEvent();
			}
			SWTComboBox.this.fireHandleEvent();
		}
		
		/**
		 * Consumes the release of key 8, ends completion on the release of key 27, and clears the
		 * table selection once the field is empty.
		 */
		@Override
		public void keyReleased(KeyEvent e)
		{
			char keyCode = e.character;
			int key = e.keyCode;
			if (Character.isDefined(keyCode))
			{
				if (key == 8)
				{
					e.doit = false;
				}
				else if ((key == 27) && (SWTComboBox.this.autoCompleteActivated))
				{
					SWTComboBox.this.resetAutoComplete();
					e.doit = false;
				}
			}
			if (SWTComboBox.this.textField.getText().length() == 0)
			{
				SWTComboBox.this.tableViewer.getTable().deselectAll();
			}
		}

	}
	
}
