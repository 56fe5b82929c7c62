/*
 * Builds a filterable table of one SubscriptionNode's children (conditions or handlers), with a
 * search field and a clear button, and exposes the first selected row as a read-only observable
 * value. The three-argument constructor stores the root node and session, then runs createControl,
 * which lays out the widgets on the parent, sorts the children, fills the viewer and wires
 * listeners. Typing in the field reaches handleEvent, which adds the wildcard viewer filter or
 * resets all filters; getViewerFilter rebuilds the filter's regular expression from the current
 * text on every call. Selecting a row notifies value-change listeners through fireValueChanged,
 * records the new value in m_oldValue and copies the selected name or ID into the field.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IDisposeListener;
import org.eclipse.core.databinding.observable.IStaleListener;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

/**
 * Acts both as the SWT Listener for its own search field, clear button and table, and as an
 * IObservableValue whose value is the first selected SubscriptionNode.
 */
public class SubscriptionTableFilterTextControl extends Composite implements Listener,IObservableValue
{
  /**
   * Replaces '*' in the filter text and is appended to every pattern, so a search matches any name
   * that begins with the expanded text.
   */
  private static final CharSequence WILD_CARD_REPLACEMENT        = ".*";
  /**
   * Replaces '?' in the filter text, so it stands for exactly one character.
   */
  private static final CharSequence SINGLE_WILD_CARD_REPLACEMENT = ".";

  private final java.util.List<IChangeListener> m_changeListeners = new ArrayList<IChangeListener>();
  private final List<IDisposeListener> m_disposeListeners = new ArrayList<IDisposeListener>();

  /**
   * Holds the selection value reported by the last fireValueChanged call; it is null until a row
   * is selected and after the selection becomes empty.
   */
  private Object m_oldValue;
  private TCSession m_session;
  private final List<IStaleListener> m_staleListeners = new ArrayList<IStaleListener>();
  private Text m_textTypeFilter;
  private TableViewer m_tableViewer;
  /**
   * Root node whose children fill the table; its runtime type chooses the heading label and
   * whether the table allows several selected rows.
   */
  private SubscriptionNode rootLoader;
  
  private Button m_uiButtonClear;
  private final List<IValueChangeListener> m_valueChangeListeners = new ArrayList<IValueChangeListener>();
  
  /**
   * Lazily created by getViewerFilter; setViewerFilter can replace it, and a replacement that is
   * not an IC_TypeViewerFilter never gets a search pattern built.
   */
  private ViewerFilter m_viewerFilter;
  private Table m_layoutTable;
  private Composite parent;
  
  /**
   * Only calls the superclass and stores the parent; no child widgets exist until createControl
   * runs, so the viewer-based methods need the three-argument constructor.
   */
  public SubscriptionTableFilterTextControl(Composite parent)
  {
    super(parent, SWT.NONE);
    this.parent = parent;
  }
  
  public SubscriptionTableFilterTextControl(Composite parent,final SubscriptionNode rootLoader,final TCSession session)
  {
    this(parent);
    this.parent = parent;
    this.rootLoader = rootLoader;
    this.m_session = session;
    // Must run after rootLoader is assigned, because createControl reads it for labels, table
    // style, columns and input.
    createControl();
  }

  public void addChangeListener(IChangeListener listener)
  {
    m_changeListeners.add(listener);
  }

  public void addDisposeListener(IDisposeListener listener)
  {
    m_disposeListeners.add(listener);
  }

  public void addDoubleClickListener(IDoubleClickListener listener)
  {
    m_tableViewer.addDoubleClickListener(listener);
  }
  
  public void addSelectionChangedListener(ISelectionChangedListener listener)
  {
    m_tableViewer.addSelectionChangedListener(listener);
  }
  
  /**
   * Registers this object first, so SWT, which calls listeners in the order they were added, runs
   * handleEvent before the optional extra listener on each event.
   */
  public void addListeners(final Listener listener)
  {
      this.m_textTypeFilter.addListener(SWT.KeyUp, this);
      this.m_uiButtonClear.addListener(SWT.Selection, this);
      this.m_tableViewer.getTable().addListener(SWT.Selection, this);
    // The extra listener receives the same three event types; passing null registers only this
    // object.
    if (listener != null)
    {
        this.m_textTypeFilter.addListener(SWT.KeyUp, listener);
        this.m_uiButtonClear.addListener(SWT.Selection, listener);
        this.m_tableViewer.getTable().addListener(SWT.Selection, listener);
    }
  }

  public void clearFilterText()
  {
    m_textTypeFilter.setText("");
  }
  
  public void addStaleListener(IStaleListener listener)
  {
    m_staleListeners.add(listener);
  }
  
  public void addValueChangeListener(IValueChangeListener listener)
  {
    m_valueChangeListeners.add(listener);
  }
  
  public Realm getRealm()
  {
    return Realm.getDefault();
  }

  /**
   * Returns the first element of a non-empty structured selection when it is a SubscriptionNode;
   * otherwise it returns null.
   */
  public SubscriptionNode getSelectedType()
  {
    ISelection selection = m_tableViewer.getSelection();
    if ((selection instanceof IStructuredSelection) && !selection.isEmpty())
    {
      IStructuredSelection strucureSelection = (IStructuredSelection)selection;
      if(strucureSelection.getFirstElement()instanceof SubscriptionNode)
          return (SubscriptionNode)strucureSelection.getFirstElement();
    }

    return null;
  }
  
  /**
   * Collects only SubscriptionHandler rows, so a selected condition gives an empty list; an empty
   * selection returns null instead of an empty list.
   */
  public List<SubscriptionNode> getSelections()
  {
    ISelection selection = m_tableViewer.getSelection();
    java.util.List<SubscriptionNode> selectionL= new ArrayList<SubscriptionNode>();
    if ((selection instanceof IStructuredSelection) && !selection.isEmpty())
    {
      IStructuredSelection strucureSelection = (IStructuredSelection)selection;
      for (Iterator iter = strucureSelection.iterator(); iter.hasNext();) {
		Object element = iter.next();
			if(element instanceof SubscriptionHandler)
				selectionL.add((SubscriptionNode)element);
	}
      return selectionL;
    }

    return null;
  }
  
  public TCSession getTCSession()
  {
    return m_session;
  }
  
  public TableViewer getTableViewer()
  {
    return m_tableViewer;
  }
  
  public SubscriptionNode getRootLoader()
  {
	  return this.rootLoader;
  }

  /**
   * The observable value is computed from the live table selection on each call rather than kept
   * in a field.
   */
  public Object getValue()
  {
    return getSelectedType();
  }

  public Object getValueType()
  {
    return SubscriptionNode.class;
  }

  /**
   * Each call recompiles the search pattern from the field's current text, so calling it just
   * before addFilter keeps the pattern in step with what was typed.
   */
  public ViewerFilter getViewerFilter()
  {
    if (m_viewerFilter == null)
      m_viewerFilter = new IC_TypeViewerFilter();
    
    if (m_viewerFilter instanceof IC_TypeViewerFilter)
      ((IC_TypeViewerFilter)m_viewerFilter).setSearchPattern();
    

    return m_viewerFilter;
  }

  /**
   * Table selection events are also delivered here but match neither branch, so they are ignored.
   */
  public void handleEvent(Event event)
  {
    if (event.widget == m_uiButtonClear) {
      m_textTypeFilter.setText(""); 
      m_textTypeFilter.setFocus();
      // Clearing the selection before resetting filters leaves no row selected when every row
      // becomes visible again.
      m_tableViewer.setSelection(StructuredSelection.EMPTY);
      m_tableViewer.resetFilters();
    }
    else if (event.widget == m_textTypeFilter) {
      String typeFilterWidgetText = m_textTypeFilter.getText();

      // Text equal to this literal is skipped and leaves the current filters unchanged.
      if (!typeFilterWidgetText.equals("Search Text")) {
        // An empty field removes every filter, so all children show again.
        if (typeFilterWidgetText.length() == 0)
        {
          m_tableViewer.resetFilters();
        }
        else
        {
          // addFilter refreshes the viewer, which runs select on each row with the newly built
          // pattern.
          m_tableViewer.addFilter(getViewerFilter());
        }
      }
    }
  }

  public boolean isStale()
  {
    return false;
  }

  public boolean isTypeSelected()
  {
    return getValue() != null;
  }

  public void removeChangeListener(IChangeListener listener)
  {
    m_changeListeners.remove(listener);
  }

  public void removeDisposeListener(IDisposeListener listener)
  {
    m_disposeListeners.remove(listener);
  }

  public void removeStaleListener(IStaleListener listener)
  {
    m_staleListeners.remove(listener);
  }

  public void removeValueChangeListener(IValueChangeListener listener)
  {
    m_valueChangeListeners.remove(listener);
  }
  
  /**
   * The value is read-only; a write only logs a warning and neither the selection nor m_oldValue
   * changes.
   */
  public void setValue(Object value)
  {
    Logger.getLogger(SubscriptionTableFilterTextControl.class).warn("Attempt to set the value of a immutable object: value=" + value);
  }

  public void setViewerFilter(ViewerFilter viewerFilter)
  {
    m_viewerFilter = viewerFilter;
  }
 
  /**
   * Widgets are created on the parent, not on this composite: the parent gets a six-column grid,
   * the label spans 6, the search field 5 and the table composite 5, with the clear button in the
   * remaining column.
   */
  private void createControl()
  {
    GridLayout gridLayout = new GridLayout(2, false);
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
   
    setLayout(gridLayout);
    
    parent.setLayout(SWTUIUtilities.defaultGridLayout(6));
    parent.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));
    
    // Picks the heading text from the registry by the root's type; any other root type gets no
    // heading label.
    if(rootLoader instanceof SubscriptionCondition)
    {
	 // Create tableviewer label
	    Label lblctVisibleDataCinEs = new Label(parent, SWT.SHADOW_IN | SWT.LEFT);
	    lblctVisibleDataCinEs.setText(Registry.getRegistry(SubscriptionTableFilterTextControl.class).getString("availabelConditionsTable.LABEL"));
	    lblctVisibleDataCinEs.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));
    }
    else if(rootLoader instanceof SubscriptionHandler)
    {
    	 Label lblctVisibleDataCinEs = new Label(parent, SWT.SHADOW_IN | SWT.LEFT);
 	    lblctVisibleDataCinEs.setText(Registry.getRegistry(SubscriptionTableFilterTextControl.class).getString("availabelHandlerTable.LABEL"));
 	    lblctVisibleDataCinEs.setLayoutData(SWTUIUtilities.defaultGridData(6, true, false));
    }
    
    m_textTypeFilter = new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
    m_textTypeFilter.setText("");
    m_textTypeFilter.setLayoutData(SWTUIUtilities.defaultGridData(5, true, false));
  
    // Create Clear button
    m_uiButtonClear = new Button(parent, SWT.FLAT);
    m_uiButtonClear.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.common","icons/clear_16.png"));
    m_uiButtonClear.setToolTipText(Registry.getRegistry(SubscriptionTableFilterTextControl.class).getString("clearButton.TOOLTIP"));
    m_uiButtonClear.pack();
    
    // Create viewer filter and table viewer
    m_viewerFilter = getViewerFilter();
    
    // A separate composite is needed because TableColumnLayout sizes the columns and must own the
    // composite that holds the table.
    Composite tableComposite = new Composite(parent, SWT.NONE);
    
    tableComposite.setLayout(SWTUIUtilities.defaultGridLayout(5));
    GridData gd_tableComposite = SWTUIUtilities.defaultGridData(5, true, false);
    // Fixes the preferred height at 150 pixels whatever the number of rows.
    gd_tableComposite.heightHint = 150;
    tableComposite.setLayoutData(gd_tableComposite);
   
    // Only handler tables allow several selected rows; conditions and any other root type allow
    // one.
    if(rootLoader instanceof SubscriptionCondition)
    	m_tableViewer = new TableViewer(tableComposite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION
    			| SWT.H_SCROLL | SWT.V_SCROLL);
    else if(rootLoader instanceof SubscriptionHandler)
    	m_tableViewer = new TableViewer(tableComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION
    			| SWT.H_SCROLL | SWT.V_SCROLL);
    else
    	m_tableViewer = new TableViewer(tableComposite, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION
    			| SWT.H_SCROLL | SWT.V_SCROLL);

    m_layoutTable = m_tableViewer.getTable();	
    // Exactly two column names are required: columnSizes has two widths and the column layout
    // below reads columns 0 and 1.
    String[] columnProperties = rootLoader.getColumnProperties();
    int[] columnSizes	= new int[]{50,100};
    for (int i = 0; i < columnProperties.length; i++) 
    {
		TableColumn tableColumn = new TableColumn(m_layoutTable, SWT.LEFT);
		tableColumn.setText(columnProperties[i]);
		tableColumn.setWidth(columnSizes[i]);
		tableColumn.setResizable(false);
		tableColumn.setMoveable(false);
    }
    
    m_layoutTable.setHeaderVisible(true);
    m_layoutTable.setLinesVisible(true);
    
    // Weights 1 and 2 split extra width one third to two thirds, with minimums of 50 and 100
    // pixels; e.g. 300 pixels gives about 100 and 200.
    TableColumnLayout columnLayout = new TableColumnLayout();
    columnLayout.setColumnData(m_layoutTable.getColumn(0), new ColumnWeightData(1, 50, true));
    columnLayout.setColumnData(m_layoutTable.getColumn(1), new ColumnWeightData(2, 100, true));
    tableComposite.setLayout(columnLayout);
    
    m_tableViewer.setContentProvider(new IC_TableContentProvider());
    m_tableViewer.setLabelProvider(new IC_TypeLabelProvider());
    // The input is the root itself; IC_TableContentProvider turns it into its children.
    m_tableViewer.setInput(rootLoader);
    // Ctrl+A selects all rows
    m_tableViewer.getTable().addKeyListener(new KeyListener(){
		
		// Table.selectAll does nothing on a single-select table, so Ctrl+A only has an effect on
		// the handler table.
		@Override
		public void keyReleased(KeyEvent arg0) {
			if((arg0.stateMask & SWT.CTRL) == SWT.CTRL){
			      if (arg0.keyCode == 'a') {
			    	  m_tableViewer.getTable().selectAll();
			      }
			   }
			
		}
		
		@Override
		public void keyPressed(KeyEvent arg0) {
			if((arg0.stateMask & SWT.CTRL) == SWT.CTRL){
			      if (arg0.keyCode == 'a') {
			    	  m_tableViewer.getTable().selectAll();
			      }
			   }
			
		}
	});
    
    // fireValueChanged must run first, because it sets m_oldValue to the new selection that is
    // then copied into the search field.
    m_tableViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent changeEvent)
      {
        fireValueChanged(changeEvent);
        // Writing the field in code does not produce a KeyUp event, so the filter is not
        // re-evaluated until the user types again.
        if(m_oldValue!=null){
        	if(m_oldValue instanceof SubscriptionCondition)
        		m_textTypeFilter.setText(((SubscriptionCondition)m_oldValue).getConditionName());
        	if(m_oldValue instanceof SubscriptionHandler)
        		m_textTypeFilter.setText(((SubscriptionHandler)m_oldValue).getHandlerID());
        }
      }
    });

    // Listeners are attached last, after every widget they refer to exists.
    loadTableData();
    addListeners(null);
  }

  /**
   * Sorts the root's child list in place, so that list must be mutable, then queues a refresh on
   * the display thread.
   */
  public void loadTableData() 
  {
	  Collections.sort(this.rootLoader.getChildren() , new IC_Compararator());
	  Display.getDefault().asyncExec(new Runnable() {

	       public void run() {
	    	   // The refresh runs later, so the viewer may have been disposed in the meantime; the
	    	   // check skips it then.
	    	   if(m_tableViewer!=null && !m_tableViewer.getControl().isDisposed())
	    		   m_tableViewer.refresh(rootLoader);
	       	}
	  	});
  }
  
  /**
   * The diff reads getValue and m_oldValue when asked rather than copying them, so listeners must
   * read it during the callback; after the last line the old value reads back as the new one.
   */
  private void fireValueChanged(SelectionChangedEvent changeEvent)
  {
    final ValueDiff valueDiff = new ValueDiff() {

      public Object getNewValue()
      {
       return getValue();
      }

      public Object getOldValue() {
        return m_oldValue;
      }
    };

    ValueChangeEvent valueChangeEvent = new ValueChangeEvent(this, valueDiff);

    Iterator valueChangeIter = m_valueChangeListeners.iterator();
    while (valueChangeIter.hasNext())
    {
      ((IValueChangeListener)valueChangeIter.next()).handleValueChange(valueChangeEvent);
    }

    // Remembering the value here makes it the old value for the next selection change.
    m_oldValue = valueDiff.getNewValue(); 
  }
  
  /**
   * Sorts conditions by name and handlers by ID, ignoring case: "beta" against "Alpha" is
   * positive, so Alpha comes first.
   */
  private static class IC_Compararator implements Comparator<SubscriptionNode>
  {
	  public int compare(SubscriptionNode arg0, SubscriptionNode arg1) {
				String firstKey = "";
				String secondKey = "";
				// When the two nodes differ in type, or are neither type, both keys stay empty and
				// compare as equal.
				if((arg0 instanceof SubscriptionCondition) && (arg1 instanceof SubscriptionCondition))
				{
					firstKey = ((SubscriptionCondition)arg0).getConditionName();
					secondKey = ((SubscriptionCondition)arg1).getConditionName();
				}
				if((arg0 instanceof SubscriptionHandler) && (arg1 instanceof SubscriptionHandler))
				{
					firstKey = ((SubscriptionHandler)arg0).getHandlerID();
					secondKey = ((SubscriptionHandler)arg1).getHandlerID();
				}
				int ret = firstKey.compareToIgnoreCase(secondKey);
				return ret;
	  }
  }

  /**
   * Provides the data for the type table.
   */
  public static class IC_TableContentProvider implements IStructuredContentProvider 
  {
    /**
     * Shared empty result for inputs that are not nodes or that have no child list.
     */
    private static Object EMPTY_ARRAY[] = new Object[] {};

    /**
     * Free the resources (by doing nothing)
     */
    public void dispose()
    {
      // do nothing
    }

    /**
     * Does nothing
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
      // Do nothing
    }

    /**
     * Get all elements contained by the "parent"
     */
    public Object[] getElements(Object inputElement) 
    {

      // Returns the child list as an array, or the empty array when the children are null.
      if(inputElement instanceof SubscriptionNode)
      {
    	  List child = ((SubscriptionNode) inputElement).getChildren();
    	  if(child!=null)
    		  return child.toArray(new SubscriptionNode[child.size()]);
      }
      return EMPTY_ARRAY;
    }
  }

  /**
   * Provides the label for a type in the table of available types.
   *
   */
  private static class IC_TypeLabelProvider extends LabelProvider implements ITableLabelProvider
  {

    /**
     * {@inheritDoc}
     */
    public String getText(Object element)
    {
    	// Conditions show their name and handlers their ID; any other element falls back to
    	// toString.
    	if ( element instanceof SubscriptionCondition) 
    		return ((SubscriptionCondition)element).getConditionName();
    	if ( element instanceof SubscriptionHandler) 
    		return ((SubscriptionHandler)element).getHandlerID();
    	else 
        return element.toString();
    }

    /**
     * There is no image for any column.
     * 
     * @param element the element for which to provide the label image
     * @param columnIndex the zero based index of the column for which the label is needed.
     * 
     * @return null
     * 
     * @see ITableLabelProvider#getColumnImage(Object, int)
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
      return null;
    }

    /**
     * Returns the name or ID for the first column and the description for the others.
     * 
     * @param element the element for which to provide the label text
     * @param columnIndex the zero based index of the column for which the label is needed.
     * 
     * @return the label for item
     * 
     * @see ITableLabelProvider#getColumnText(Object, int)
     */
    public String getColumnText(Object element, int columnIndex)
    {
    	// Column 0 shows the name or ID and every other column shows the description; any other
    	// element is expected to be a String.
    	String str = null;
    	if ( element instanceof SubscriptionCondition) 
    	{
    		str = null;
    		if(columnIndex==0)
    			str = ((SubscriptionCondition)element).getConditionName();
    		else
    			str = ((SubscriptionCondition)element).getConditionDescription();
	    	return str;
    	}
    	if ( element instanceof SubscriptionHandler) 
    	{
    		str = null;
    		if(columnIndex==0)
    			str = ((SubscriptionHandler)element).getHandlerID();
    		else	
    			str = ((SubscriptionHandler)element).getHandlerDescription();
	    	return str;
    	}
    	else
    	{	
    		return ((String) element).toString();
    	}	
    }
  }

  /**
   * A viewer filter that matches the types against the text of the filter field.
   */
  private class IC_TypeViewerFilter extends ViewerFilter 
  {
    /**
     * Compiled from the field text by setSearchPattern; before any text is typed it is built from
     * an empty string and matches every name.
     */
    private Pattern m_SearchPattern;

    public IC_TypeViewerFilter() 
    {
    }

    /**
     * {@inheritDoc}
     */
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
      // Rows that are neither conditions nor handlers, or whose name is null, stay visible.
      boolean bResult = true;
      Object str = null;
      if (element instanceof SubscriptionCondition) 
       str = ((SubscriptionCondition)element).getConditionName();
      if (element instanceof SubscriptionHandler)
    	  str = ((SubscriptionHandler)element).getHandlerID();
      if(str!=null && str instanceof String)
      {
	      String type = ((String)str).toLowerCase();
	      // First test: does any space-separated word of the lowercased name start with the
	      // lowercased text, e.g. "sub" matches "Item Subscribed" through "subscribed".
	      bResult = doesStartWith(type, m_textTypeFilter.getText().toLowerCase());
	  
	      // Second test: a full match against the wildcard pattern, e.g. "a*z" matches "abz" but
	      // not "zab".
	      if (!bResult && m_SearchPattern != null)
	        bResult = m_SearchPattern.matcher(type).matches();
      }
      return bResult;
    }
    
    /**
     * Builds the search pattern from the filter text, turning '*' and '?' into wildcards.
     */
    public void setSearchPattern()
    {
      // Lowercasing here and compiling with CASE_INSENSITIVE both make the match ignore case.
      String allLower = m_textTypeFilter.getText().toLowerCase();
      // '*' is replaced before '?', and the text ".*" holds no '?', so each expansion is left
      // alone by the other; e.g. "ab?" becomes "ab.".
      allLower = allLower.replace("*", WILD_CARD_REPLACEMENT).replace("?",  SINGLE_WILD_CARD_REPLACEMENT);
      // The trailing ".*" allows any suffix: "ab?" ends as "ab..*", which matches "abc" and "abcd"
      // but not "ab".
      allLower += WILD_CARD_REPLACEMENT.toString();
      m_SearchPattern = Utilities.compilePattern(allLower, Pattern.CASE_INSENSITIVE);
    }
    
    /**
     * Checks whether any space-separated word of the type starts with the pattern.
     * 
     * @param type
     * @param pattern
     * @return boolean.
     */
    private boolean doesStartWith(String type, String pattern) {
      // Splits on single spaces only, so words separated by tabs or other whitespace count as one
      // word.
      String[] words = type.split(" "); 
      for (String word : words) {
        if (word.startsWith(pattern))
          return true;
      }

      return false;
    }
    
  }
}
