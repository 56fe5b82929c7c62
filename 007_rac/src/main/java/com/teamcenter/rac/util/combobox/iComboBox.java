package com.teamcenter.rac.util.combobox;

import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * <h2>Summary</h2> A combo box built from a text field and a drop down
 * button. It contains a list of renderers which are shown when the button is
 * clicked. Items can be added to the list of renderings by using the addItem
 * method.
 * 
 * <p>
 * 
 * To limit the number of items displayed in the selection list of the
 * combo box, use the setMaximumRowCount method. The list will show up to
 * this max number of items at a time.
 * 
 * 
 * 
 * <p>
 * 
 * The list is populated with renderers and associated listeners to change
 * the value of the combo box. These renderers may be customized by
 * subclassing this combo box and overriding the method
 * <code>renderSelection()</code> in the subclass.
 * 
 */
public class iComboBox extends JComponent implements MouseListener 
{

	private static final Logger logger = Logger.getLogger(iComboBox.class);

	private JLabel icon;
    private JButton b;
    private iTextField tf;
    protected boolean required;
    private boolean highlight;
    private LoadingWindow loadingWindow;

    /**
     * The popup that holds the selections
     */
    protected JPopupMenu selectionPopup;

    /**
     * The panel that holds the selections
     */
    protected JPanel selectionPanel; 

    private int maximumRowCount;

    /**
     * Which is true when the popup is shown for the text field
     */
    protected boolean popupShown;

    /**
     * Set when a button press closed the popup, so the release does not reopen it.
     */
    private boolean popupWasHidden;

    private SelectionListener selectionListener;

    /**
     * When the component is initialized, this is set to true
     */
    protected boolean initialized;

    private boolean initializationInProgress;

    private Icon rendererIcon;

    private KeyPressHandler keyPressHandler;

    private boolean autoCompleteActivated;

    /**
     * Null while auto-completion is inactive; holds the typed prefix, not the completed field
     * text.
     */
    private StringBuffer keyedText;

    private int keyCode;

    /**
     * Allow the user to select multiple items in the list
     */
    private boolean allowMultipleSelect;

    /**
     * This flag is used to allow the user to enter multiple names
     */
    private boolean allowMultipleKeyboardEntry;

    /**
     * The delimiter to separate multiple names
     */
    private String multipleDelimiter;

    private boolean shiftSelect;

    /**
     * Anchor of a pending Shift-click range.
     */
    private iComboBoxRenderer startNode;

    private boolean autoCompleteSuggestive;

    private List actionListeners;

    /**
     * Data objects of the selection; these stand in for the renderers while the panel is empty.
     */
    private List selectedItems;

    /**
     * The popup component for the selections. This may be a scroll pane or an
     * InterfaceComboPopup
     */
    protected Component popupComp;

    private int wrapToolTipPosition;
    
    /**
     * True when the popup is shown above the combo box because the screen
     * space below is not enough.
     */
    protected boolean showAbove = false;
    
    /**
     * The size of the popup, computed when the selections are shown.
     */
    protected Dimension preferredSize = null;   
    
    /**
     * Constant to be used when setting sizes for text field in poup window.
     */
    public static final short LOV_DEFAULT_TEXTFIELD_SIZE = 32;
    
    /**
     * -1 means keyed text has no length cap.
     */
    private int suggMaxLength = -1;

    /**
     * Root of the hierarchy the popup shows as a tree instead of the flat list; null for a flat
     * list (see {@link #setRootNode(TreeNode)}).
     */
    private TreeNode rootNode;

    /**
     * The tree view of the hierarchy (a JTree over the root node); null for a flat list.
     */
    protected JComponent treeview;

    /**
     * Combo box of the tree view toolbar: the path from the root to the selected node; choosing
     * an entry selects that node in the tree.
     */
    protected JComboBox treeComboBox;

    private JToolBar treeViewToolbar;

    /**
     * Scroll pane that holds the popup component (see {@link #getScrollPane()}).
     */
    private JScrollPane popupScrollPane;

    /**
     * The tree node last chosen in the hierarchy.
     */
    private TreeNode selectedTreeNode;

    /**
     * True while the path combo box is being refilled, so its own events do not move the tree.
     */
    private boolean fillingTreeCombo;
public iComboBox()
	{
		initialize();
	}

    /**
     * This constructor constructs a combo box
     *
     * @param required :
     *            specifies if this combo box is mandatory or not
     */


	public iComboBox(boolean required)
	{
		this(required, null);
	}

	/**
	 * This constructor constructs a combo box
	 * 
	 * @param required:
	 *            specifies if this combo box is mandatory or not
	 * @param buttonIcon
	 *            the an alternative icon
	 */
	public iComboBox(boolean required, Icon buttonIcon)
    {
		this.required = required;
		initialize();
		setButtonIcon(buttonIcon);
	}

	/**
	 * Creates a combo box component with each entry corresponding to the objects used to fill up the list
	 * 
	 * 
	 * @param objs
	 *            the objects used to instantiate this combo box renderer
	 */
	public iComboBox(Object[] objs)
	{
		this();

		if ((objs != null))
		{
			for (Object obj : objs)
			{
				addItem(obj);
			}
		}
	}
	
	/**
	 * Creates a combo box with specified initial items
	 * 
	 * 
	 * @param list
	 *            the list of objects used to instantiate this combo box renderer
	 */
	public iComboBox(List list)
	{
		this();

		if ((list != null))
		{
			for (int i = 0; i < list.size(); i++)
			{
				addItem(list.get(i));
			}
		}
	}
	
	/**
	 * Creates a combo box with specified initial items and icon names
	 * 
	 * 
	 * @param objs
	 *            the objects used to instantiate this combo box renderer
	 * @param displayedNames
	 *            the local names of the icons of the items
	 */
	public iComboBox(List objs, String[] displayedNames)
	{
		this();

		if ((objs != null))
		{
			for (int i = 0; i < objs.size(); i++)
			{
				// displayedNames are icon names and must be at least as long as objs.
				addItem(objs.get(i), displayedNames[i]);
			}
		}
	}
	
	/**
	 * Creates a combo box with specified initial items
	 * 
	 * 
	 * @param objs
	 *            the objects used to instantiate this combo box renderer
	 * @param icons
	 *            the icons of the items
	 */
	public iComboBox(Object[] objs, Icon[] icons)
	{
		this();

		if ((objs != null))
		{
			for (int i = 0; i < objs.length; i++)
			{
				// icons must be at least as long as objs.
				addItem(objs[i], icons[i]);
			}
		}
	}

	/**
	 * Override this method to load the combo box selection items from any
	 * location.
	 * 
	 * 
	 */
	
	public void loadSelectionItems()
	{
	}

	/**
	 * Allow multiple selections if this is called with true
	 * 
	 * @param bool
	 *            if this is true, the combo box will allow multiple
	 *            selections, and a multiple dropdown icon is displayed.
	 * 
	 */
	public void setMultipleSelect(boolean bool)
    {
		allowMultipleSelect = bool;

		Registry reg = Registry.getRegistry(iComboBox.class);

		if (allowMultipleSelect)
		{
			b.setIcon(reg.getImageIcon("multipledropDown.ICON",13,9));			
		}
		else
		{
			b.setIcon(reg.getImageIcon("dropDown.ICON",13,9));
		}
	}
	
	/**
	 * Customize the dropdown icon on the right
	 * 
	 * @param icon
	 */
	public void setButtonIcon(Icon icon)
	{
		if (icon!=null)
		    {b.setIcon(icon);}
	}

	/**
	 * @param bool
	 *            if this is true, the combo box will allow entering multiple
	 *            names with the keyboard
	 */
	public void setMultipleKeyboardEntry(boolean bool)
	{
		allowMultipleKeyboardEntry = bool;
	}

	
	/**
	 * @return if this is true, this combo box renderer will allow multiple
	 *         selections at once
	 */
	public boolean isMultipleSelectEnabled()
	{
		return allowMultipleSelect;
	}

	/**
	 * @return the delimeter used when multiple selections are selected
	 */
	public String getMultipleDelimeter()
	{
		return multipleDelimiter;
	}

	/**
	 * Sets the method for this combo box to delimit the selections by this
	 * string if multiple selections are allowed, and sets allowMultipleSelect
	 * to be true if this string getValue.length() > 0.
	 * 
	 * @param delimiter
	 *            the delimiter between multiple entries
	 */
	public void setMultipleDelimeter(String delimiter)
	{
		multipleDelimiter = delimiter;

		// A null or empty delimiter turns off multiple select and switches the button icon; the
		// delimiter itself is still stored.
		setMultipleSelect(multipleDelimiter != null && multipleDelimiter.length() > 0);
	}

	/**
	 * Set auto-complete behavior while typing
	 * 
	 * @param bool
	 *            whether auto-completion accepts text that does not match
	 *            any item.
	 */
	public void setAutoCompleteSuggestive(boolean bool)
	{
		autoCompleteSuggestive = bool;
	}

	/**
	 * @return whether the popup was already hidden when the user press on the
	 *         button.
	 */
	protected boolean getPopupWasHidden()
	{
		return popupWasHidden;
	}

	/**
	 * Set whether the popup was already hidden.
	 * 
	 * @param popupWasHidden
	 *            The state to set.
	 */
	protected void setPopupWasHidden(boolean popupWasHidden)
	{
		this.popupWasHidden = popupWasHidden;
	}

	/**
	 * Set the selection items to the combo box.
	 * 
	 * 
	 * This will remove any previous items in the combobox renderer.
	 * 
	 * @param objs
	 *            the objects, acting as the data value, for the combo box
	 *            items.
	 */
	public void setItems(List objs)
	{
		// Only the renderers are replaced; the cached selection, the text and the initialized flag
		// stay. A null list throws, unlike setItems(Object[]).
		selectionPanel.removeAll();

		for (int i = 0; i < objs.size(); i++)
		{
			addItem(objs.get(i));
		}
	}

	/**
	 * Set the selection items to the combo box.
	 * 
	 * 
	 * This will remove any previous items in the combobox renderer.
	 * 
	 * @param objs
	 *            the objects, acting as the data value, for the combo box
	 *            items.
	 */
	public void setItems(Object[] objs)
	{
		selectionPanel.removeAll();

		if (objs == null)
		{
			return;
		}

		for (Object obj : objs)
		{
			addItem(obj);
		}
	}

	/**
	 *  Gets the data objects of the items of the combo box
	 * 
	 * @return the data values of the items of the combo box, or null if there
	 *         are none.
	 */
	public Object[] getItems()
	{
		java.util.List list = new ArrayList();

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer l = (iComboBoxRenderer) comp;
				list.add(l.getDataObject());
			}
		}

		// Returns null when there are no items, while getDisplayItems returns an empty array.
		Object[] o = null;

		if (!list.isEmpty())
		{
			o = new Object[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				o[i] = list.get(i);
			}
		}

		return o;
	}

	/**
	 * Gets the display objects of the items of the combo box.
	 * 
	 * @return the list of objects you see in the selections of the combo box
	 */
	public Object[] getDisplayItems()
	{
		java.util.List list = new ArrayList();

		for (int i = 0; i < selectionPanel.getComponentCount(); ++i)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer l = (iComboBoxRenderer) comp;
				list.add(l.getDisplayObject());
			}
		}

		Object[] o = null;

		if (!list.isEmpty())
		{
			o = new Object[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				o[i] = list.get(i);
			}
		}

		if (o == null)
		{
			return new Object[]
			{};
		}

		return o;
	}

	/**
	 *Get the item by its index
	 * 
	 * @param index
	 *            the index of the item to obtain
	 * 
	 * @return the object value of the combo box selection at index
	 */
	public Object getItemAt(int index)
	{
		// index counts renderers only, skipping other panel components. An index out of range
		// gives null.
		int count = 0;
		Object ret = null;

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				if (count == index)
				{
					ret = ((iComboBoxRenderer) comp).getDataObject();
					i = selectionPanel.getComponentCount();
				}

				++count;
			}
		}

		return ret;
	}

	/**
	 * Get the detailed renderer display item by its index
	 * 
	 * @param index
	 *            the index of the renderer detailed object to obtain at index
	 * 
	 * @return the renderer detail object
	 */
	public Object getDisplayItemAt(int index)
	{
		int count = 0;
		Object ret = null;

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				if (count == index)
				{
					ret = ((iComboBoxRenderer) comp).getDisplayObject();
					i = selectionPanel.getComponentCount();
				}

				++count;
			}
		}

		return ret;
	}	
	
	/**
     * Gets the current selected object's data value. Unselected text in the
     * text field is not returned.
     * 
     * @return the object data value of the current selection, or null if there is none. 
     * @see #getSelectedItem()
     */
    public Object getSelectedObject()
    {
        return getSelectedObject(false);


    }

    /**
     * It may return a {@link String} item if the item is not in the list and
     * the combo box is auto complete suggestive.
     * 
     * @return selected object value(data), or the text in the text field if
     *         nothing is selected and the combo box is suggestive
     * @see #getSelectedObject()
     */
    public Object getSelectedItem()
    {
        return getSelectedObject(true);

    }

    /**
     * Private method to calculate a selection
     *
     * @param stringText    Include an unselected text value in returned result
     * @return  Return a result
     */
    private Object getSelectedObject(boolean stringText)
    {
        Object res = null;
        Object selObj = null;
       	
        // Sources in order: a custom popup component; the first cached selection while the panel
        // is empty; otherwise the first selected renderer in panel order. The text fallback
        // applies only with stringText in suggestive mode.
        if (popupComp instanceof InterfaceComboPopup)
        {
        	res = ((InterfaceComboPopup)popupComp).getSelectedItem();
        }
        else if (isHierarchy() && selectedTreeNode != null)
        {
            res = getNodeObject(selectedTreeNode);
        }
        else
        {
	        if (selectionPanel.getComponentCount() == 0)
	        {
	            if (!selectedItems.isEmpty())
	            {
	                res = selectedItems.get(0);
	            }                    
	        }        
	        else
	        {    
	            // cache the component count
	            int count = selectionPanel.getComponentCount();        
	            
	            for (int i = 0; i < count; i++)
	            {                    
	                Component comp = selectionPanel.getComponent(i);
	
	                if (comp instanceof iComboBoxRenderer)
	                {
	                    iComboBoxRenderer isr = (iComboBoxRenderer) comp;
	
	                    if (isr.isSelected())
	                    {
	                        i = count;                            
	                        res = isr.getDataObject(); 
	                    }
	                }
	            }            
	        } 
        }
        
        if (res==null && stringText && autoCompleteSuggestive)
        {
            res = tf.getText();
        }
        
        return res;
    }

	/**
	 * This method returns the current selected data values. If nothing is
	 * selected, it returns the text of the text field, split by the delimiter
	 * when multiple selection is enabled.
	 * 
	 * @return the array of object values for the current selections
	 */
	public Object[] getSelectedItems()
	{
		Object o = null;
		java.util.List list = new ArrayList();
        Object[] res = null;

        
        
        
        
        
        // Same source order as getSelectedObject. Null cache entries are skipped.
        if (popupComp instanceof InterfaceComboPopup)
        {
        	res = ((InterfaceComboPopup)popupComp).getSelectedItems();
        }
        else
        {
        	        
	        if (selectionPanel.getComponentCount() == 0)
	        {
	            if (!selectedItems.isEmpty())
	            {
	                for (int i = 0; i < selectedItems.size(); i++)
	                {
	                    if (selectedItems.get(i) != null)
	                    {
	                        list.add(selectedItems.get(i));
	                    }
	                }
	            }
	        }        
	        else
	        {        
	            for (int i = 0; i < selectionPanel.getComponentCount(); i++)
	            {
	                Component comp = selectionPanel.getComponent(i);
	
	                if (comp instanceof iComboBoxRenderer)
	                {
	                    iComboBoxRenderer isr = (iComboBoxRenderer) comp;
	
	                    if (isr.isSelected())
	                    {
	                        list.add(isr);
	                    }
	                }
	            }
	        }
	
	        if (!list.isEmpty())
	        {
	        	res = new Object[list.size()];
	
	            for (int i = 0; i < list.size(); i++)
	            {
	                if (list.get(i) instanceof iComboBoxRenderer)
	                {
	                	res[i] = ((iComboBoxRenderer) list.get(i)).getDataObject();
	                }
	                else
	                {
	                	res[i] = list.get(i);
	                }
	            }
	        }
        }
        
        // With nothing selected, the text is used. StringTokenizer splits on each delimiter
        // character and drops empty tokens, so "a,,b" gives two. A token naming an item by display
        // text becomes that item's data string. Without multiple select, the whole text is one
        // element, and empty text gives null.
        if (res==null)
        {
        	String text = tf.getText();
        	
            if (text != null && text.length() > 0)
            {
                if (isMultipleSelectEnabled())
                {
                    StringTokenizer st = new StringTokenizer(text, getMultipleDelimeter());
                    int count = st.countTokens();
                    res = new String[count];

                    for (int j = 0; j < count; j++)
                    {
                        res[j] = st.nextToken();

                        // check who is real selection
                        iComboBoxRenderer r = getRenderer(res[j], false);

                        if (r != null)
                        {
                            res[j] = r.getDataObject().toString();
                        }
                    }
                }
                else
                {
                	res = new String[1];
                	res[0] = text;
                }
            }        	
        }
        

		return res;
	}

	/**
	 * @return the number of selected items this combo box has provided list
	 *         selections.
	 */
	public int getSelectedItemCount()
	{
		Object[] items = getSelectedItems();

		return items == null ? 0 : items.length;
	}

	/**
	 * @return the list index of the selection if there is only one selection in
	 *         the list; if multiple selections happen to be selected then it
	 *         just returns the first selection in the list
	 */
	public int getSelectedIndex()
	{

        if (popupComp instanceof InterfaceComboPopup)
        {
        	return((InterfaceComboPopup)popupComp).getSelectedIndex();
        }
        else
        {	
        
			int rv = -1;
			
			Object o = null;
			// Data objects are compared by identity and the panel component index is returned.
			// Suggestive text that names no item gives -1.
			Object so = getSelectedItem();
	
			for (int i = 0; i < selectionPanel.getComponentCount(); i++)
			{
				Component comp = selectionPanel.getComponent(i);
	
				if (comp instanceof iComboBoxRenderer)
				{
					iComboBoxRenderer isr = (iComboBoxRenderer) comp;
	
					if (so == isr.getDataObject())
					{
						rv = i;
						i = selectionPanel.getComponentCount();
					}
				}
			}
        	
	
			return rv;
        }
	}

	/**
	 * Get the vector of renderers that are selected
	 * 
	 * @return gets the array of combo box renderers that are selected.
	 */
	public iComboBoxRenderer[] getSelectedRenderers()
	{
		java.util.List list = new ArrayList();
		// Returns null, not an empty array, when nothing is selected.
		iComboBoxRenderer[] renderers = null;
		Object o = null;

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer isr = (iComboBoxRenderer) comp;

				if (isr.isSelected())
				{
					list.add(isr);
				}
			}
		}

		if (!list.isEmpty())
		{
			renderers = new iComboBoxRenderer[list.size()];

			for (int i = 0; i < list.size(); i++)
			{
				renderers[i] = (iComboBoxRenderer) list.get(i);
			}
		}

		return renderers;
	}

	/**
	 * Add the onject to the item list. It will be rendered with the
	 * {@link #renderSelection(Object, Object)} method.
	 * 
	 * @param obj
	 *            object that was added
	 */
	public void addItem(Object obj)
    {
		iComboBoxRenderer comp = renderSelection(obj,obj);
		if (rendererIcon != null)
		{
			comp.setIcon(rendererIcon);
		}

		selectionPanel.add("top.bind.left.center", comp);
		comp.addMouseListener(selectionListener);
	}

	/**
	 * Add an array of data/display objects to the items for the combo box
	 * renderer.
	 * 
	 * @param objects
	 *            the list of objects you want to add to the combo box selection
	 *            list
	 */
	public void addItems(Object[] objects)
    {
		addItems(null, objects);		
	}

	/**
     * Add an item to the combo box selections with a custom display object
     * 
     * @param dataObj data value for the given displayed object
     * @param displayObj displayed object for the given data value
     */
    public void addItem(Object dataObj,Object displayObj)
    {
        iComboBoxRenderer comp = renderSelection(dataObj,displayObj);

		if (rendererIcon != null)
		{
			comp.setIcon(rendererIcon);
		}

		selectionPanel.add("top.bind.left.center", comp);
		comp.addMouseListener(selectionListener);
    }

    /**
     * Add an item to the combo box selections by giving it a specific icon
     * 
     * @param obj the displayed object
     * 
     * @param iconName
     *            the local name of the image
     */
    public void addItem(Object obj, String iconName)
    {
        // The icon is looked up as iconName plus ".ICON"; setRendererIcon has no effect here.
        iComboBoxRenderer comp = renderSelection(obj,obj);
		Registry registry = Registry.getRegistry(this);
		comp.setIcon(registry.getImageIcon(iconName + ".ICON"));

		selectionPanel.add("top.bind.left.center", comp);
		comp.addMouseListener(selectionListener);        
    }

	/**
	 * Add an item to the combo box selections by giving a specific icon
	 * 
	 * @param obj the object with data and displayed values
	 * 
	 * @param icon
	 *            the icon of the item
	 */
	public void addItem(Object obj, Icon icon)
    {
        iComboBoxRenderer comp = renderSelection(obj,obj);
		comp.setIcon(icon);
		selectionPanel.add("top.bind.left.center", comp);
		comp.addMouseListener(selectionListener);        
    }

	/**
     * Add an item to the combo box selections by giving it a specific icon
     * 
     * @param dataObj object's data value which is supposed to be correlated with the given displayed object
     * 
     * @param displayObj the displayed object
     * 
     * @param iconName
     *            the local name of the image
     */
    public void addItem(Object dataObj, Object displayObj, String iconName)
    {
        iComboBoxRenderer comp = renderSelection(dataObj,displayObj);
        Registry registry = Registry.getRegistry(this);
        comp.setIcon(registry.getImageIcon(iconName + ".ICON"));
        
        selectionPanel.add("top.bind.left.center", comp);
        comp.addMouseListener(selectionListener);        
    }
	
	/**
	 * Add an array of data/displayed objects to the items for the combo box
	 * renderer.
	 * 
	 * @param dataObjects
	 *            the list of data values of the objects you want to add 
	 * @param displayObjects
	 *            the list of display values of the objects you want to add 
	 */
	public void addItems(Object[] dataObjects, Object[] displayObjects)
	{
		if (displayObjects != null)
		{
			int length = displayObjects.length;
			for (int i = 0; i < length; i++)
			{
				Object dataToBeUsed = displayObjects[i];
				// Example: 2 data and 3 display objects make the third item use its display object
				// as data. A null displayObjects adds nothing.
				if (dataObjects != null && i <dataObjects.length)
				{
					dataToBeUsed = dataObjects[i];
				}
				addItem(dataToBeUsed,displayObjects[i]);
			}
		}
	}

	/**
	 * Add an array of data/displayed objects to the items for the combo box
	 * renderer.
	 * 
	 * @param dataObjects
	 *            the list of data values of the objects you want to add 
	 * @param displayObjects
	 *            the list of display values of the objects you want to add 
	 * @param iconNames
	 *            a list of icon names 
	 */
	public void addItems(Object[] dataObjects, Object[] displayObjects, String[] iconNames)
	{
		// iconNames sets the count; displayObjects must be at least as long.
		if (iconNames != null)
		{
			int length = iconNames.length;
			for (int i = 0; i < length; i++)
			{
				Object dataToBeUsed = displayObjects[i];
				if (dataObjects != null && i < dataObjects.length)
				{
					dataToBeUsed = dataObjects[i];
				}
				addItem(dataToBeUsed,displayObjects[i],iconNames[i]);
			}
		}
	}
	/**
	 * Add an array of data values to the items for the combo box renderer
	 * 
	 * @param objects
	 *            the list of objects you want to add to the combo box selection
	 *            list
	 * @param iconNames
	 *            a list of icon names 
	 */
	public void addItems(Object[] objects, String[] iconNames)
	{
		if (iconNames != null)
		{
			int length = iconNames.length;
			for (int i = 0; i < length; i++)
				addItem(objects[i], iconNames[i]);
		}
	}

	/**
	 * Add a list of action listeners to listen for events coming from the user
	 * selecting one of the selections.
	 * 
	 * @param listener
	 *            an action listener
	 */
	public void addActionListener(ActionListener listener)
	{
		// Duplicates are ignored, so a listener gets each event once.
		if (!actionListeners.contains(listener))
		{
			actionListeners.add(listener);
		}
	}

	/**
	 * Removes the action listener so it can no longer listen to events
	 * 
	 * @param listener
	 *            an action listener
	 */
	public void removeActionListener(ActionListener listener)
	{
		if (actionListeners.contains(listener))
		{
			actionListeners.remove(listener);
		}
	}

	/**
     * This method makes the window of choices for each combo box renderer show up at a specific location
     * under the text field or above the text field if below it is not enough space.
     */
    public void showSelections()
    {
	    // A disabled or hidden box does nothing; getLocationOnScreen needs a showing component.
	    if (!isEnabled()) {
	        return;
	    }

	    if (!isShowing()) {
	        return;
	    }

	    // showAbove is reset on every call, so the popup opens above only when the current
	    // position calls for it.
	    showAbove = false;            

	    Dimension prefSize = popupComp.getPreferredSize();
	    // The popup is at least as wide as the combo box and at least five combo heights tall.
	    // Example: a 200 x 22 box with a 150 x 64 popup gives 200 x 110.
	    int width = prefSize.width < this.getWidth() ? this.getWidth() : prefSize.width;
	    int height = prefSize.height < this.getHeight() * 5 ? this.getHeight() * 5 : prefSize.height;
	    preferredSize = new Dimension(width, height);

	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Point loc = this.getLocationOnScreen();
	    loc.y += this.getHeight();

	    GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

	    Rectangle[] scArr = new Rectangle[devices.length];
	    boolean hasOffScreen = false;

	    int yLim = 0;

	    for (int i = 0; i < devices.length; i++) {
	        GraphicsDevice gd = devices[i];

	        if (gd.getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
	            scArr[i] = gd.getDefaultConfiguration().getBounds();

	            // Any screen whose origin is not 0,0 marks a multi-screen layout.
	            if (scArr[i].x != 0 || scArr[i].y != 0) {
	                hasOffScreen = true;
	            }
	        }
	    }

	    // with several screens, use the bottom of the screen holding the combo box
	    if (hasOffScreen) {
	        // On several screens, the limit is the bottom of the screen containing the point just
	        // below the box. If none contains it, yLim stays 0 and the popup opens above.
	        for (Rectangle r : scArr) {
	            if (r.contains(loc)) {
	                yLim = r.height + r.y;
	                break;
	            }
	        }
	    } else {
	        // With one screen, the limit is the default toolkit's screen height.
	        yLim = screenSize.height;
	    }

	    // Example: bottom of the box at y 900, popup height 110 and limit 1000 give 1010 > 1000,
	    // so it opens above.
	    if (loc.y + height > yLim) {
	        showAbove = true;
	    }

	    selectionPopup.setPopupSize(preferredSize.width,
	            preferredSize.height);

	    // Focus goes to the popup, then the first item is highlighted if nothing is highlighted or
	    // selected yet.
	    displayPopup();
	    selectionPopup.requestFocusInWindow();
	    preHighlightSelectionPopup();
	}


	/**
     * Sort the set of selections for this combo box by their data objects.
     * 
     * 
     * @param labels the icon names of the items
     */
    public void sort(String[] labels)
	{
		List objs = new ArrayList();
		Map smap = new HashMap();

		for (int i = 0; i < selectionPanel.getComponentCount(); ++i)
		{
			if (selectionPanel.getComponent(i) instanceof iComboBoxRenderer)
			{
				Object dataObj = getItemAt(i);
				objs.add(dataObj);
				smap.put(dataObj, labels[i]);
			}
		}

		// Items whose label is null are left out after sorting. removeAllItems also resets the
		// loading and auto-complete state.
		Object[] array = ArraySorter.sort(objs);

		if (array != null)
		{
			// delete all items in the selection set
			removeAllItems();

			for (Object o : array)
			{
				String us = (String) smap.get(o);

				if (us != null)
				{
					addItem(o, us);
				}
			}
		}
	}
    
	/**
	 * Sort the set of selections for this combo box according to the
	 * sequence of the existing displayed strings
	 * 
	 * 
	 * @param labels the icon names of the items
	 */
	public void sortDisplay(String[] labels)
	{
		List apLabels = new ArrayList();
		Map nullUIToDataObjMap = new HashMap();
		Map smap = new HashMap();

		for (int i = 0; i < selectionPanel.getComponentCount(); ++i)
		{
			if (selectionPanel.getComponent(i) instanceof iComboBoxRenderer)
			{
				Object dataObj = getDisplayItemAt(i);
				apLabels.add(dataObj);

				smap.put(dataObj, labels[i]);
				nullUIToDataObjMap.put(dataObj, getItemAt(i));
			}
		}

		Object[] array = apLabels.toArray();
		Arrays.sort(array, new Comparator()
		{
			public int compare(Object obj1, Object obj2)
			{
				return obj1.toString().compareTo(obj2.toString());
			}
		});

		if (array != null)
		{
			// delete all items in the selection set
			removeAllItems();

			for (Object o : array)
			{
				String us = (String) smap.get(o);

				if (us != null)
				{
					addItem(nullUIToDataObjMap.get(o), o, us);
				}
			}
		}
	}

	/*
	 * Hide the selections from the user's view
	 */
	public void hideSelections()
	{
		if (!isEnabled())
		{
			return;
		}

		if (selectionPopup != null)
		{
			selectionPopup.setVisible(false);

			deHighlightAllItems();

			// Focus returns to the text field later, after the popup's own hiding has run.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					tf.requestFocusInWindow();
				}

			});

			// An action event fires on every hide, whether or not the selection changed.
			fireActionPerformed(ActionEvent.ACTION_PERFORMED);
		}

		repaint();
	}
	
	/**
	 * Creates a new combo box renderer that will be rendered in the selection
	 * window. Renderers that will be rendered in the selection window will all
	 * look the same due to this method.
	 * <p>
	 * Override this method in subclasses to redo the rendering of selections.
	 * 
	 * @param dataObject
	 *            the real object that the renderer holds
	 * @param displayedObject
	 *            the displayed object that we will see in the UI
	 * @return a new combo box renderer
	 */
	public iComboBoxRenderer renderSelection(Object dataObject, Object displayedObject)
	{
		iComboBoxRenderer r = new iComboBoxRenderer(dataObject, displayedObject);
		return r;
	}

	/**
	 * @return the number of items this combo box can fit in a viewable space if
	 *         there are more items than this limit, the combo box will allow
	 *         scrolling to the other selections.
	 */
	public int getMaximumRowCount()
	{
		return maximumRowCount;
	}

	/**
	 * Sets the number of items that this combo box will allow before you scroll
	 * down the list of selections
	 * 
	 * @param max
	 *            total number of rows; values of 2 or less are ignored.
	 */
	public void setMaximumRowCount(int max)
	{
		// Values of 2 or less are ignored; the popup may later lower the stored value to the item
		// count plus one.
		if (max > 2)
		{
			maximumRowCount = max;
		}
	}

	/**
	 * @return the text field of the combo box renderer, that holds the current
	 *         value of the selections
	 */
	public iTextField getTextField()
	{
		return tf;
	}

	/**
	 * Sets the text field from its current length to a length specified by
	 * length
	 * 
	 * @param length
	 *            the length to set the text field to.
	 */
	public void setTextFieldLength(int length)
	{
		tf.setColumns(length);
	}

	/**
	 * Sets the text of the text field of the combo box.
	 * 
	 * @param text
	 *            string of the text to set
	 */
	public void setText(String text)
	{
		tf.setText(text);
	}

	/**
	 * @return the button that shows and hides the selections list
	 */
	public JButton getButton()
	{
		return b;
	}

	/**
     * This sets the image icon that is located at the left of the text field
     * 
     * @param image
     *            the image icon you want to set. if image is null then the
     *            current icon is removed.
     */
    public void setIcon(ImageIcon image)
    {
        // null hides the label but keeps the old image.
        if (image == null)
        {
            icon.setVisible(false);
        }
        else
        {
            icon.setIcon(image);
            icon.setVisible(true);
        }
        
		validate();
		repaint();
	}

	/**
	 * Sets the icon that the renderer will receive when it is rendered.
	 * 
	 * @param icon
	 *            the icon that the renderer will set when rendering
	 */
	public void setRendererIcon(Icon icon)
	{
		rendererIcon = icon;
	}

	/**
	 * Paints this object and displays it on a device.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		Graphics g2 = g;

		if (required)
		{
			Painter.paintIsRequired(this,g2);
		}

		Dimension d = getSize();

		// The border is dark while hovered or while the popup is open, and always shadow-colored
		// when disabled.
		if (!highlight && !popupShown || !isEnabled())
		{
			g.setColor(UIManager.getColor("Separator.shadow"));
		}
		else
		{
			g.setColor(Color.black);
		}

		g.drawRect(0, 0, d.width - 1, d.height - 1);

		Point loc = b.getLocation();
		// A vertical line 2 pixels left of the button separates it from the text.
		g.drawLine(loc.x - 2, 0, loc.x - 2, d.height - 1);
	}

	public void mouseExited(MouseEvent e)
	{
		setHighlight(false);
		repaint();
	}

	public void mouseEntered(MouseEvent e)
	{
		setHighlight(true);
		repaint();
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * Sets the option of highlighting the text field when the mouse is hovered
	 * over the text field
	 * 
	 * @param highlight
	 *            if true, this component will highlight when the mouse is
	 *            hovered over the text field and button
	 */
	public void setHighlight(boolean highlight)
	{
		this.highlight = highlight;
	}

	/**
	 * Set whether the text field is editable.
	 * 
	 * 
	 * @param edit
	 *            true if it is editable.
	 */
	public void setEditable(boolean edit)
	{
		tf.setEditable(edit);
	}

	/**
	 * Sets if this combo box renderer is enabled or not.
	 * 
	 * @param enable
	 *            true if the combo box should be enabled
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		icon.setEnabled(enable);
		tf.setEnabled(enable);
		b.setEnabled(enable);
	}

	/**
	 * @return the number of items in the selection list
	 */
	public int getItemCount()
	{
        if (popupComp instanceof InterfaceComboPopup)
        {
        	Object[] items = ((InterfaceComboPopup) popupComp).getItems();
        	return items == null ? 0 : items.length;
        }
        else
        {
			int len = 0;
	
			// selectionPanel is null until initialize runs. The count includes every panel
			// component.
			if (selectionPanel == null)
			{
				return len;
			}
	
			return selectionPanel.getComponentCount();
        }
	}

	/**
	 * The index of the data/display object supplied to the combo box
	 * renderer, to be set at the text field.
	 * 
	 * @param selectedIndex
	 *            the index of the item in the list.
	 */
	public void setSelectedIndex(int selectedIndex)
	{
		// -1 clears the selection and text without firing an event. Other indexes go through
		// setSelectedItem, which fires; an out-of-range index does nothing.
		if (selectedIndex == -1)
		{
            if (popupComp instanceof InterfaceComboPopup)
            {
            	((InterfaceComboPopup)popupComp).clearSelections();
            }
            else
            {		
				deSelectAllItems();
            }
			
			tf.setText("");
		}
		else
		{
            if (popupComp instanceof InterfaceComboPopup)
            {
            	((InterfaceComboPopup)popupComp).setSelected(selectedIndex);
            }
            else
            {		
			    Object obj = getItemAt(selectedIndex); 
			    
			    if (obj != null)
			    {
			       setSelectedItem(obj);             
			    
			    }
            }
		}
	}

	/**
     * The selected object which is set in the component. This method is
     * trying to find the matching value and set the text of the component
     * accordingly. If no matching record is found, the text field is cleared.
     * 
     * @param obj
     *            a value object
     */
    public void setSelectedObject(Object obj)
    {
        // null clears the box through setSelectedIndex(-1), so no event fires.
        if (obj == null)
        {
            setSelectedIndex(-1);
        }
        else
        {
            setSelectedObject(obj, false);
        }
    }

	/**
	 * The selected object which is set in the component or applicable, in the
	 * component's text field This method is trying to find the matching value
	 * and set the text of the component accordingly. If no matching record is
	 * found, the string value of this object is used in text field.
	 * 
	 * @param obj
	 *            a value object
	 */
	public void setSelectedItem(Object obj)
	{
	    setSelectedObject(obj, true);
	}
    

    /**
     * Private method to set the selection getValue of an object
     * 
     * @param obj The object to set
     * @param setNotSelectedObj Flag if setting objects not in list
     */
    private void setSelectedObject(Object obj, boolean setNotSelectedObj)
    {
        iComboBoxRenderer r = null;
        String text = "";

        // Custom popup components do the matching; the text is their selected name.
        if (popupComp instanceof InterfaceComboPopup)
        {
            ((InterfaceComboPopup) popupComp).setSelected(new Object[] {obj});
            text = ((InterfaceComboPopup) popupComp).getSelectedName();
        }
        else
        {           

            // remove all selection from selection list
            deSelectAllItems();

            // clear all selected items and add the current getValue as the selected
            if (selectedItems == null)
            {
                selectedItems = new ArrayList();
            }
            else
            {
                selectedItems.clear();
            }

            if (obj != null)
            {
                // check against data object first
                r = getRenderer(obj, true);

                if (r == null)
                {
                    // check the displayed values next
                    r = getRenderer(obj, false);
                }

                // A found item shows its display text. An unmatched object shows its own string
                // for setSelectedItem and clears the field for setSelectedObject.
                if (r != null)
                {
                    text = r.getDisplayTextObject().toString();
                }
                else
                {
                    // didn't find an object, just leave it be!
                    if (setNotSelectedObj)
                    {
                        text = obj.toString(); 
                    }
                    else
                    {
                        text = "";
                    }
                }

                if (r != null)
                {
                    selectedItems.add(r.getDataObject());
                }
            }
        }
        if (text != null && !text.equals(""))
        {
            tf.setText(text);
        }
        else
        {
            tf.setText("");
        }

        // refresh selections
        if (r != null)
        {
            r.setSelected(true);
        }

        // Text and cache are rebuilt from the selected renderer, and auto-completion is reset so
        // the new text is not taken as typed input. The event fires even when nothing matched.
        updateSelections();
        resetAutoComplete();

        fireActionPerformed();
    }

	/**
	 * Gets the renderer that matched the obj
	 * 
	 * @param obj
	 *            the object that is to be found
	 * @param isData
	 *            will search the data object if true, otherwise it will
	 *            search the displayed values ignoring case.
	 * @return the renderer which matches obj, null if not found.
	 *         In the case where multiple renderers match, the
	 *         first one will be returned.
	 */
	public iComboBoxRenderer getRenderer(Object obj, boolean isData)
	{
		// Data objects are compared with equals. The display search checks the display object,
		// then the display text, ignoring case. The first match in panel order wins, and a null
		// obj gives null.
		iComboBoxRenderer renderer = null;
		int count = selectionPanel.getComponentCount();

		if (obj != null)
		{
			String s = obj.toString();

			for (int i = 0; renderer == null && i < count; i++)
			{
				Component comp = selectionPanel.getComponent(i);

				if (comp instanceof iComboBoxRenderer)
				{
					iComboBoxRenderer r = (iComboBoxRenderer) comp;

					if (isData && r.getDataObject().equals(obj))
					{
						renderer = r;
					}
					else
					{
						if (!isData)
						{
							if (r.getDisplayObject().toString().equalsIgnoreCase(s))
							{
								renderer = r;
							}

                            else if (r.getDisplayTextObject().toString().equalsIgnoreCase(s))
							{
								renderer = r;
							}
						}
					}
				}
			}
		}

		return renderer;
	}

	
	/**
	 * Set the items to be selected. After this method is called, the
	 * registered action listeners are notified.
	 * 
	 * @param obj
	 *            the objects to be set as selected which could be
	 *            either an array, or a single object.
	 */
	public void setSelectedItems(Object obj)
	{
		setSelectedItems(obj, true);
	}

	/**
     * Set the items to be selected.
     * 
     * @param obj
     *            the objects to be set as selected which could be
     *            either an array, or a single object. If multiple selection
     *            is disabled, only the first one is used.
     *            
     * @param fireEvent
     *            true to fire the action events.
     */
	public void setSelectedItems(Object obj, boolean fireEvent)
	{
		deSelectAllItems();

		if (selectedItems == null)
		{
			selectedItems = new ArrayList();
		}
		else
		{
			selectedItems.clear();
		}

		Object[] list = null;		
		StringBuilder text = new StringBuilder();		

		// An Object[] is taken as the list and any other non-null value becomes a one-element
		// list. null selects nothing and empties the field.
		if (obj instanceof Object[])
		{
			list = (Object[]) obj;
		}
		else if (obj != null)
		{
			list = new Object[1];
			list[0] = obj;
		}

		if (list != null && list.length > 0)
		{
			// keep only the first one if multiple selection is off
			if (!isMultipleSelectEnabled())
			{
				Object first = list[0];
				list = new Object[1];
				
				list[0] = first;                
			}

			// set the select items highlighted
            if (popupComp instanceof InterfaceComboPopup)
            {
            	((InterfaceComboPopup)popupComp).setSelected(list);
            	text.append(Utilities.getStringForArray(((InterfaceComboPopup)popupComp).getSelectedNames(), getMultipleDelimeter()));
            }
            else
            {		
			

	            // Each entry is matched by data, then by display text. Unmatched entries still
	            // appear in the text but are not cached. Example: an item shown as A plus an
	            // unknown "zz" give "A,zz".
	            for (int i = 0; i < list.length; i++)
	            {
	                Object o = list[i];
	                iComboBoxRenderer r = getRenderer(o, true);
					
					if (r == null)
					{
						r = getRenderer(o, false);
					}

					if (i > 0)
					{
						text.append(getMultipleDelimeter());
					}

					if (r != null)
					{
						r.setSelected(true);
						text.append(r.getDisplayTextObject());
					}
					else
					{
						text.append(o);
					}

					if (r != null)
					{
						selectedItems.add(r.getDataObject());
					}
				}
            }
		}

		tf.setText(text.toString());

		if (fireEvent)
		{
			fireActionPerformed();
		}
	}

	
	 /** 
	 * Sets string coming from a "multi" list of items to the list.
	 * First, the string is broken down by tokens by the string delimiter.
	 * Then, the tokens (names of user-friendly selected items) are selected in the list.
	 * 
	 * Example multi string: "Geometry Manager, Task Manager"
	 *
	 * The delimiter would be a "," in this case.
	 * 
	 * @param inText
	 *            the string to which tokens will be parsed from
	 * @see #getMultipleDelimeter()
	 */
	public void setMultiSelection(String inText)
	{
        // Null, empty or single-select input goes through setSelectedItem as one value. Example:
        // "x,y" with delimiter "," otherwise selects x and y.
        if (inText == null || inText.length() <= 0 || !isMultipleSelectEnabled())
        {
            setSelectedItem(inText);
        }
        else
        {        
            StringTokenizer st = new StringTokenizer(inText, getMultipleDelimeter());
            int count = st.countTokens();
            Object[] res = new String[count];
    
            for (int j = 0; j < count; j++)
            {
                res[j] = st.nextToken();
            }
    
            setSelectedItems(res);
        }
	}

	/**
	 * Gets the current value of the combo box as separate strings delimited by the multiple delimiter.
     * 
	 * 
	 * @return the string of items, separated by the delimiter, if multiple select is set proper
	 */
	public String getMultiSelectionString()
	{
        Object[] objs = getSelectedItems();
        // Returns null when nothing is selected and the field is empty.
        return objs == null ? null : Utilities.getStringForArray(objs, getMultipleDelimeter());
    }

	/**
	 * Removes all selection items from the list
	 */
	public void deSelectAllItems()
	{
        if (popupComp instanceof InterfaceComboPopup)
        {
        	((InterfaceComboPopup)popupComp).clearSelections();
        }
        else
        {		
			// Highlights are cleared as well as selections.
			for (int i = 0; i < selectionPanel.getComponentCount(); i++)
			{
				Component comp = selectionPanel.getComponent(i);
	
				if (comp instanceof iComboBoxRenderer)
				{
					iComboBoxRenderer isr = (iComboBoxRenderer) comp;
					isr.setSelected(false);
					isr.setHighlighted(false);
				}
			}
        }
	}

	/**
	 * Removes all the highlights on the items in the selectionPanel
	 */
	public void deHighlightAllItems()
	{
		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer isr = (iComboBoxRenderer) comp;
				isr.setHighlighted(false);
			}
		}
	}

	/**
	 * This method highlights the first item in the selectionPopup when no
	 * item is highlighted or selected yet.
	 */
	public void preHighlightSelectionPopup()
	{

		// The first component is highlighted only when nothing is highlighted or selected, so
		// reopening keeps the previous position.
		int highNumber = askNumberOfHighlightedItems();
		int selNumber = askNumberOfSelectedItems();

		// if we have not highlighted or selected anything yet
		if (highNumber == 0 && selNumber == 0 && selectionPanel.getComponentCount() > 0)
		{
			// get the first one
			Component comp = selectionPanel.getComponent(0);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer isr = (iComboBoxRenderer) comp;
				isr.setHighlighted(true);
			}
		}
	}

	
	

	/**
	 * Removes all items and resets the state of the combo box.
	 */
	public void removeAllItems()
	{
        // initialized and initializationInProgress are cleared, so the next open reloads through
        // loadSelectionItems. autoCompleteSuggestive goes back to true, dropping a false value set
        // earlier.
        selectionPanel.removeAll();

		initialized = false;
		autoCompleteActivated = false;
		keyedText = null;
		autoCompleteSuggestive = true;
		shiftSelect = false;
		initializationInProgress = false;

		if (selectedItems != null)
		{
			selectedItems.clear();
		}

		setText("");
	}

	/**
     * Scrolls the selection pane so that the given renderer is centered in
     * the viewport, if the popup component is a scroll pane.
     * 
     * @param renderer the renderer to adjust the display location.
     */
	public void scrollSelectionsToVisible(iComboBoxRenderer renderer)
	{
		// Custom popup components are not scrolled here.
		if (!(popupComp instanceof JScrollPane))
		{
			return;
		}

		JScrollPane sp = (JScrollPane) popupComp;
		JViewport vp = sp.getViewport();

		JScrollBar sb = sp.getVerticalScrollBar();

		int vpHeight = vp.getHeight();
		int center = vpHeight / 2;

		int yLoc = renderer.getY();
		// This is the offset that centres the renderer in the viewport. Example: viewport 160
		// high, renderer at y 200 and 16 high give 80 - 200 - 8 = -128, so the bar moves to 128.
		// Renderers in the upper half leave the bar at 0.
		int newCenter = center - yLoc - renderer.getHeight() / 2;

		// the renderer is below the center of the viewport
		if (newCenter < 0)
		{
			sb.setValue(-1 * newCenter);
		}
		else
		{
			sb.setValue(0);
		}
	}

	/**
     * Set the tool tip on the icon, the text field and the button.
     * 
     * @param toolTipText
     *            the string of text for the combo box
     */
    public void setToolTipText(String toolTipText)
    {
        this.icon.setToolTipText(toolTipText);        
        this.tf.setToolTipText(toolTipText);
        this.b.setToolTipText(toolTipText);
    }

	/**
	 * Returns if the cell is mandatory or not.
	 * 
	 * @return true if required or false if not required
	 */
	public boolean isMandatory()
	{
		return required;
	}

    /**
	 * Sets the mandatory setting after construction
	 */
    public void setMandatory(boolean mandatory)
	{
		required = mandatory;
	}

	/**
	 * This method generates an action performed event to be sent to action
	 * listeners.
	 */
	private void fireActionPerformed()
	{
		// Programmatic selection changes use id 0; hiding the popup and Enter use
		// ACTION_PERFORMED. The command is the field text.
		fireActionPerformed(0);
	}

	/**
	 * This method generates an action performed event to be sent to action
	 * listeners.
	 * 
	 * @param id
	 *            custom event id supplied by the calling component
	 */
	private void fireActionPerformed(int id)
	{
		ActionEvent ae = new ActionEvent(this, id, tf.getText());

		// Listeners run in the order added, on the calling thread.
		for (int i = 0; i < actionListeners.size(); i++)
		{
			((ActionListener) actionListeners.get(i)).actionPerformed(ae);
		}
	}

	/**
	 * Loads the selection items if that was not done yet. A small window
	 * saying the box is loading is shown while
	 * <code>loadSelectionItems()</code> runs in a separate thread. When
	 * everything is completed, the loading window is disposed of, and the
	 * selection list of items is shown if requested. This method does not do
	 * anything if the initialization is already in progress or the combo box
	 * is disabled.
	 * 
	 * @param showSelectionAfterLoad
	 *            whether to show the selections when loading is done
	 */
	public void initializeData(boolean showSelectionAfterLoad)
	{
	    final boolean showPopup = showSelectionAfterLoad;

	    // initializationInProgress stays true after loading finishes; only removeAllItems and
	    // setRootNode clear it. Later calls do nothing until then, and no second load starts while
	    // one runs.
	    if (initializationInProgress || !isEnabled())
		{
			return;
		}

		initializationInProgress = true;

		if (!initialized)
		{
			// The loading window is shown on the event thread, queued there when called from
			// another thread.
			final Runnable r = new Runnable()
			{
				public void run()
				{
					loadingWindow.pack();
					loadingWindow.doLayout();
					loadingWindow.validate();

					Point pnt = iComboBox.this.getLocationOnScreen();
					pnt.y += iComboBox.this.getHeight();
					loadingWindow.setLocation(pnt);

					loadingWindow.setVisible(true);
					tf.requestFocusInWindow();
				}
			};

			if (SwingUtilities.isEventDispatchThread())
			{
				r.run();
			}
			else
			{
				SwingUtilities.invokeLater(r);
			}

			// loadSelectionItems and the popup build run on a separate thread named after the
			// concrete class. An exception is logged and the closing steps below still run.
			Thread t = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						loadSelectionItems();
						initializeSelectionPopup();
					}
					catch (Exception e)
					{
                        logger.error(e.getLocalizedMessage(), e);
					}

					// Everything after loading touches Swing, so it is queued to the event thread.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							loadingWindow.setVisible(false);
							loadingWindow.dispose();

							validate();
							repaint();

							// match the current selection against the loaded items
							setSelectedItems(getSelectedItems(), false);

							tf.requestFocusInWindow();

							if (showPopup)
							{
								// The popup is packed and laid out with the new items before it is
								// sized and shown; the selection is then scrolled into view.
								selectionPopup.pack();
								selectionPopup.doLayout();
								selectionPopup.validate();

								showSelections();

                                if (popupComp instanceof InterfaceComboPopup)
                                {
                                    Object obj = ((InterfaceComboPopup) popupComp).getSelectedItem();

                                    if (obj != null)
                                    {
                                        ((InterfaceComboPopup) popupComp).scrollToVisible(obj);
                                    }
                                }
                                else
                                {

                                    iComboBoxRenderer[] sels = getSelectedRenderers();

                                    if (sels != null && sels.length > 0)
                                    {
                                        scrollSelectionsToVisible(sels[0]);
                                    }
                                }
							}

							// Keys typed during loading are matched against the loaded items.
							if (autoCompleteActivated)
							{
								performMatch();
							}
						}
					});
				}
			}, getClass().getSimpleName());
			t.start();
		}
	}

	/**
	 * Inserts an object at a certain index in the combo box. All items are
	 * removed and added again with their icons.
	 * 
	 * 
	 * @param obj
	 *            the object being inserted
	 * @param parentUid
	 *            the icon name used for String items
	 * @param uiParents
	 *            the icon names of the other items
	 * @param position
	 *            The position to insert the object at
	 */
	public void insertItemAt(Object obj, String parentUid, String[] uiParents, int position)
	{
		if (obj == null)
		{
			return;
		}

		List val = new ArrayList();

		// position is a panel component index, and obj goes in before the item there. A position
		// past the last item leaves obj out; a null obj does nothing.
		for (int i = 0; i < selectionPanel.getComponentCount(); ++i)
		{
			if (selectionPanel.getComponent(i) instanceof iComboBoxRenderer)
			{
				if (i == position)
				{
					val.add(obj);
				}

				val.add(getItemAt(i));
			}
		}

		// delete all and set them
		removeAllItems();

		boolean changed = false;

		for (int i = 0; i < val.size(); ++i)
		{
			Object val1 = val.get(i);

			// String values get parentUid as their icon name. Others take uiParents by original
			// index, shifted back one once a String has been added. Example: uiParents {p0, p1},
			// position 1 and a String obj give p0, parentUid, p1.
			if (val1 instanceof String)
			{
				addItem(val1, parentUid);
				changed = true;
			}
			else
			{
				if (!changed)
				{
					addItem(val1, uiParents[i]);
				}
				else if (changed == true)
				{
					addItem(val1, uiParents[i - 1]);
				}
			}
		}
	}

	/**
	 * private method to init the popup
	 */
	private void initializeSelectionPopup()
	{
		// A fresh popup component is built on every call, on the loading thread, and the box is
		// marked initialized. The key listener is added only when the popup already has a parent.
		selectionPopup.removeAll();
		selectionPopup.setLayout(new BorderLayout());

		popupComp = getPopupComponent();

		selectionPopup.add("Center", popupComp);

		if (isHierarchy())
		{
			selectionPopup.add("North", getTreeViewToolbar());
		}

		if (selectionPopup.getParent() != null)
		{
			selectionPopup.addKeyListener(keyPressHandler);
		}

		initialized = true;
	}

	/**
	 * Get the real swing popup component for the selections. By default it is a
	 * JScrollPane. To change this, extends this component and override this
	 * method. If you return non-scroll pane component, you will need to
	 * override
	 * {@link #getRenderer(Object, boolean)}
	 * and {@link #setSelectedItem(Object)} etc
	 * 
	 * @return the component
	 */
	protected Component getPopupComponent()
    {
		if (isHierarchy())
		{
			JScrollPane treeScrollPane = new JScrollPane(getTreeView());
			treeScrollPane.getVerticalScrollBar().setUnitIncrement(20);
			return treeScrollPane;
		}

		JScrollPane scrollPane = new JScrollPane(selectionPanel)
        {
            @Override
            public Dimension getPreferredSize()
            {
                // keep the row count in line with the number of items
                if (maximumRowCount > getItemCount())
                {
                    maximumRowCount = getItemCount() + 1;
                }

                Dimension sp = super.getPreferredSize();
                Dimension sc = super.getVerticalScrollBar().getPreferredSize();
                // Each row gets 16 pixels, so 4 rows give 64.
                int height = 16 * (maximumRowCount > 0 ? maximumRowCount : 1);

                int width = sp.width;

                // A narrow list is widened to 1.2 times its height, then the scroll bar width and
                // 5 pixels are added. Example: width 50 at height 64 becomes 76, then 76 plus the
                // bar plus 5.
                if (width < height && width < height * 1.2)
                {
                    width = (int) (height * 1.2);
                }

                // leave room for the vertical scroll bar
                int extra = sc.width;

                return new java.awt.Dimension(width + extra + 5, height);
            }

        };

		scrollPane.getVerticalScrollBar().setUnitIncrement(20);

		return scrollPane;
	}

	/**
	 * Shows the given hierarchy as a tree in the popup instead of the flat list; null goes back
	 * to the flat list. The popup is built again the next time it opens.
	 *
	 * @param root the root node of the hierarchy
	 */
	public void setRootNode(TreeNode root)
	{
		rootNode = root;
		selectedTreeNode = null;
		treeview = null;
		treeComboBox = null;
		treeViewToolbar = null;
		initialized = false;
		initializationInProgress = false;
	}

	/**
	 * @return the root node of the hierarchy shown in the popup, or null for a flat list
	 */
	public TreeNode getRootNode()
	{
		return rootNode;
	}

	/**
	 * @return true when the popup shows a hierarchy (a root node is set)
	 */
	public boolean isHierarchy()
	{
		return rootNode != null;
	}

	/**
	 * @return the number of entries the popup lists: the visible rows of the tree for a
	 *         hierarchy, else the items of the list; at least 1
	 */
	public int getLOVItemCount()
	{
		int count;
		if (isHierarchy())
		{
			count = ((JTree) getTreeView()).getRowCount();
		}
		else
		{
			count = getItemCount();
		}
		return Math.max(count, 1);
	}

	/**
	 * The scroll pane holding the selections of the popup: the popup component itself when it is
	 * a scroll pane, else a scroll pane around it (made once per popup component).
	 *
	 * @return the scroll pane
	 */
	public JScrollPane getScrollPane()
	{
		if (popupComp == null)
		{
			popupComp = getPopupComponent();
		}
		if (popupComp instanceof JScrollPane)
		{
			return (JScrollPane) popupComp;
		}
		if (popupScrollPane == null || popupScrollPane.getViewport().getView() != popupComp)
		{
			popupScrollPane = new JScrollPane(popupComp);
			popupScrollPane.getVerticalScrollBar().setUnitIncrement(20);
		}
		return popupScrollPane;
	}

	/**
	 * The tool bar over the tree of a hierarchy: expand all, collapse all and the path combo box
	 * ({@link #treeComboBox}).
	 *
	 * @return the tool bar
	 */
	public JToolBar getTreeViewToolbar()
	{
		if (treeViewToolbar == null)
		{
			final JTree tree = (JTree) getTreeView();
			treeViewToolbar = new JToolBar();
			treeViewToolbar.setFloatable(false);
			JButton expand = new JButton("+");
			expand.setToolTipText("Expand all");
			expand.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					for (int i = 0; i < tree.getRowCount(); i++)
					{
						tree.expandRow(i);
					}
				}
			});
			JButton collapse = new JButton("-");
			collapse.setToolTipText("Collapse all");
			collapse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					for (int i = tree.getRowCount() - 1; i > 0; i--)
					{
						tree.collapseRow(i);
					}
				}
			});
			treeComboBox = new JComboBox();
			treeComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Object item = treeComboBox.getSelectedItem();
					if (!fillingTreeCombo && item instanceof PathEntry)
					{
						TreePath path = ((PathEntry) item).path;
						tree.setSelectionPath(path);
						tree.scrollPathToVisible(path);
					}
				}
			});
			fillTreeComboBox(tree.getSelectionPath() != null ? tree.getSelectionPath()
					: new TreePath(rootNode));
			treeViewToolbar.add(expand);
			treeViewToolbar.add(collapse);
			treeViewToolbar.addSeparator();
			treeViewToolbar.add(treeComboBox);
		}
		return treeViewToolbar;
	}

	/**
	 * Height in pixels of the tree rows under the given node, the node's own row included.
	 *
	 * @param node the node to measure from
	 * @param expandedOnly true to count only the rows the tree shows now (children of expanded
	 *            nodes); false to count every node below
	 * @return the height
	 */
	public int getTreeViewHeight(TreeNode node, boolean expandedOnly)
	{
		if (node == null)
		{
			return 0;
		}
		JTree tree = (JTree) getTreeView();
		int rowHeight = tree.getRowHeight();
		if (rowHeight <= 0)
		{
			rowHeight = tree.getFontMetrics(tree.getFont()).getHeight() + 2;
		}
		return rowHeight * countRows(tree, node, expandedOnly);
	}

	private int countRows(JTree tree, TreeNode node, boolean expandedOnly)
	{
		int rows = (node == rootNode && !tree.isRootVisible()) ? 0 : 1;
		if (expandedOnly && node != rootNode)
		{
			TreePath path = pathOf(node);
			if (!tree.isExpanded(path))
			{
				return rows;
			}
		}
		for (int i = 0; i < node.getChildCount(); i++)
		{
			rows += countRows(tree, node.getChildAt(i), expandedOnly);
		}
		return rows;
	}

	private static TreePath pathOf(TreeNode node)
	{
		List nodes = new ArrayList();
		for (TreeNode n = node; n != null; n = n.getParent())
		{
			nodes.add(0, n);
		}
		return new TreePath(nodes.toArray());
	}

	/**
	 * The tree over the root node, made once per root node. A double click or Enter on a node
	 * takes it as the selection: its text goes to the text field, the popup closes and the
	 * action listeners are told.
	 */
	private JComponent getTreeView()
	{
		if (treeview == null)
		{
			final JTree tree = new JTree(new DefaultTreeModel(rootNode));
			tree.setRootVisible(true);
			tree.setShowsRootHandles(true);
			if (selectedTreeNode != null)
			{
				tree.setSelectionPath(pathOf(selectedTreeNode));
			}
			tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
			{
				public void valueChanged(javax.swing.event.TreeSelectionEvent e)
				{
					if (treeComboBox != null && e.getNewLeadSelectionPath() != null)
					{
						fillTreeComboBox(e.getNewLeadSelectionPath());
					}
				}
			});
			tree.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
					{
						TreePath path = tree.getPathForLocation(e.getX(), e.getY());
						if (path != null)
						{
							chooseTreeNode((TreeNode) path.getLastPathComponent());
						}
					}
				}
			});
			tree.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ENTER && tree.getSelectionPath() != null)
					{
						chooseTreeNode((TreeNode) tree.getSelectionPath().getLastPathComponent());
					}
					else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						hideSelections();
					}
				}
			});
			treeview = tree;
		}
		return treeview;
	}

	private void chooseTreeNode(TreeNode node)
	{
		selectedTreeNode = node;
		Object value = getNodeObject(node);
		tf.setText(value == null ? "" : value.toString());
		hideSelections();
		fireActionPerformed(ActionEvent.ACTION_PERFORMED);
	}

	private static Object getNodeObject(TreeNode node)
	{
		if (node instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) node).getUserObject() != null)
		{
			return ((DefaultMutableTreeNode) node).getUserObject();
		}
		return node;
	}

	private void fillTreeComboBox(TreePath path)
	{
		fillingTreeCombo = true;
		try
		{
			fillTreeComboBoxEntries(path);
		}
		finally
		{
			fillingTreeCombo = false;
		}
	}

	private void fillTreeComboBoxEntries(TreePath path)
	{
		treeComboBox.removeAllItems();
		Object[] nodes = path.getPath();
		PathEntry last = null;
		for (int i = 0; i < nodes.length; i++)
		{
			Object[] sub = new Object[i + 1];
			System.arraycopy(nodes, 0, sub, 0, i + 1);
			StringBuilder label = new StringBuilder();
			for (int j = 0; j < i; j++)
			{
				label.append("  ");
			}
			label.append(getNodeObject((TreeNode) nodes[i]));
			last = new PathEntry(new TreePath(sub), label.toString());
			treeComboBox.addItem(last);
		}
		if (last != null)
		{
			treeComboBox.setSelectedItem(last);
		}
	}

	/**
	 * An entry of the path combo box: a tree path shown as its last node, indented by depth.
	 */
	private static class PathEntry
	{
		final TreePath path;
		final String label;

		PathEntry(TreePath path, String label)
		{
			this.path = path;
			this.label = label;
		}

		public String toString()
		{
			return label;
		}
	}

	/**
	 * Match the text getValue using the autoCompleteActivated matching mechanism
	 * 
	 * @param obj
	 *            buffer the test on which the alphabet matching is to be done
	 * @return The displayed item to be matched none could be matched. If
	 *         anything is showing it displays the first match
	 */
	private String matchText(StringBuffer obj)
	{

		// Returns the display string of the first item whose display text starts with the buffer,
		// ignoring case. Failing that, it returns the first item whose data string equals the
		// buffer, ignoring case. The match becomes the only selected renderer. Example: "ab"
		// against "Acc" and "Abc" returns "Abc". An empty buffer matches the first item, and no
		// match gives null.
		Object matchDisplayObj = null;
		String buffer = obj.toString().toLowerCase();
		boolean foundMatch = false;

        if (popupComp instanceof InterfaceComboPopup)
        {
        	matchDisplayObj = ((InterfaceComboPopup)popupComp).matchText(obj);
        	foundMatch = matchDisplayObj != null && matchDisplayObj.toString() != null && matchDisplayObj.toString().length() > 0;
        }
        else
        {
			for (int i = 0; i < selectionPanel.getComponentCount(); i++)
			{
				Component comp = selectionPanel.getComponent(i);
	
				if (comp instanceof iComboBoxRenderer)
				{
					iComboBoxRenderer isr = (iComboBoxRenderer) comp;
	
					matchDisplayObj = isr.getDisplayObject();
	
					String displayStr = matchDisplayObj.toString().toLowerCase();
	
					if (displayStr.indexOf(buffer) == 0)
					{
						buffer = displayStr;
						foundMatch = true;
	
						i = selectionPanel.getComponentCount();
	
						deSelectAllItems();
						isr.setSelected(true);
					}
				}
			}
	
			// if no match, compare against the data objects
			if (!foundMatch)
			{
				for (int i = 0; i < selectionPanel.getComponentCount(); i++)
				{
					Component comp = selectionPanel.getComponent(i);
	
					if (comp instanceof iComboBoxRenderer)
					{
						iComboBoxRenderer isr = (iComboBoxRenderer) comp;
	
						matchDisplayObj = isr.getDataObject();
	
						if (matchDisplayObj.toString().toLowerCase().equals(buffer))
						{
							matchDisplayObj = isr.getDisplayObject();
	
							foundMatch = true;
							i = selectionPanel.getComponentCount();
	
							deSelectAllItems();
							isr.setSelected(true);
						}
					}
				}
			}
        }
		
		return !foundMatch ? null : matchDisplayObj.toString();
	}

	/**
	 * @param aString
	 *            the string to convert; subclasses may return the real
	 *            value for display.
	 * @return the string the same as input but for overwriting.
	 */
	public String getRealString(String aString)
	{
		return aString;
	}

	/**
	 * Match or de-match the text every time a key is hit.
	 */
	private void performMatch()
	{
		// The caret is read before the text changes, so the no-match branch can place it after the
		// typed character.
		int position = tf.getCaretPosition();

		// the caret may be beyond the text length
		if (position > tf.getText().length())
		{
			position = tf.getText().length();
		}

		// A null keyedText means auto-completion is not active, so nothing is matched.
		if (keyedText == null)
		{
			return;
		}

		// nothing keyed, clear the text
		if (keyedText.length() == 0)
		{
			tf.setText("");
			return;
		}

		String match = matchText(keyedText);

		// backtrack on keyedText until something matches
		if (match == null && !autoCompleteSuggestive && initialized)
		{
			// In non-suggestive mode, once items are loaded, unmatched text beeps and is cut from
			// the end until a prefix matches or nothing is left. Example: with an item "Abc",
			// keyed "abx" is cut to "ab", which completes to "Abc".
			Toolkit.getDefaultToolkit().beep();

			while (match == null && keyedText.length() > 0)
			{
				keyedText.deleteCharAt(keyedText.length() - 1);

				match = matchText(keyedText);
			}
		}

		// A match puts the full display text in the field and selects the part after the keyed
		// prefix. Example: keyed "ab" and match "Abc" put the caret at 3 and select from 2, so the
		// next key replaces "c".
		if (match != null)
		{
			if (!tf.getText().equalsIgnoreCase(match))
			{
				tf.setText(match);
				tf.setCaretPosition(tf.getDocument().getLength());
				tf.moveCaretPosition(keyedText.length());
				deSelectAllItems();

				int pos = getItemPosition(getDisplayItems(), match);
				Component comp = pos >= 0 ? selectionPanel.getComponent(pos) : null;

                if (comp instanceof iComboBoxRenderer)
                {
                    iComboBoxRenderer r = (iComboBoxRenderer) comp;

                    r.setHighlighted(true);
                    r.setSelected(true);

                    scrollSelectionsToVisible(r);
                }
			}
			else
			{
				tf.setText(match);
				tf.setCaretPosition(tf.getDocument().getLength());
				tf.moveCaretPosition(keyedText.length());
				deSelectAllItems();

				int pos = getItemPosition(getDisplayItems(), match);

				if (pos >= 0)
				{
					Component comp = selectionPanel.getComponent(pos);

                    if (comp instanceof iComboBoxRenderer)
                    {
                        iComboBoxRenderer r = (iComboBoxRenderer) comp;

                        r.setHighlighted(true);
                        r.setSelected(true);

                        scrollSelectionsToVisible(r);
                    }
				}
			}
		}
		else
		{
			// no match, show the keyed text as it is
			tf.setText(keyedText.toString());

			// The caret goes one past its old position, after the typed character. If that exceeds
			// the text length, it goes to the end.
			try
			{
				tf.setCaretPosition(position + 1);
			}
			catch (Exception e)
			{
				tf.setCaretPosition(tf.getText().length());
			}

			deSelectAllItems();
		}
	}

	/**
	 * Reset the auto complete state.
	 */
	private void resetAutoComplete()
	{
		autoCompleteActivated = false;
		keyedText = null;

	}

	
 
	/**
	 * Set maximum length for suggestive lov box.
	 * @param suggMaxLength
	 * 				This is configurable from the invoking class ex. dataType cell editor.
	 */
	public void setSuggMaxLength(int suggMaxLength) {
		this.suggMaxLength = suggMaxLength;
	}
	
	
	/**
	 * This method updates the selections of all iComboBoxRenderer's to the
	 * text field, including multiple selections.
	 */
	public void updateSelections()
	{
        if (popupComp instanceof InterfaceComboPopup)
        {
            String[] names = ((InterfaceComboPopup) popupComp).getSelectedNames();

            tf.setText(Utilities.getStringForArray(names, multipleDelimiter));          

            Object obj = ((InterfaceComboPopup) popupComp).getSelectedItem();
            setIcon(((InterfaceComboPopup) popupComp).getObjectIcon(obj));

        }
        else
		{

			// Text and cache are rebuilt from the selected renderers, joined by the delimiter, and
			// the icon comes from the first. Example: A and B give "A,B". With nothing selected,
			// text and cache stay unchanged.
			iComboBoxRenderer[] r = getSelectedRenderers();
			StringBuffer tfText = new StringBuffer();
	
			if (r != null)
			{
				if (selectedItems == null)
				{
					selectedItems = new ArrayList();
				}
				else
				{
					selectedItems.clear();
				}
	
				for (int i = 0; i < r.length; i++)
				{
					if (i == 0)
					{
						tfText.append(r[i].getDisplayTextObject().toString());
					}
					else
					{
						tfText.append(multipleDelimiter + r[i].getDisplayTextObject().toString());
					}
	
					selectedItems.add(r[i].getDataObject());
				}
	
				tf.setText(tfText.toString());
				// The cast requires the rendering icon to be an ImageIcon or null.
				setIcon((ImageIcon) r[0].getRenderingIcon());
			}           
        }
        
        // updateSelectionAction runs last, after text and icon have changed.
        updateSelectionAction();
	}

	/**
	 * This returns the number of selections that are currently selected in the
	 * iComboBoxRenderer.
	 * 
	 * 
	 * @return the total number of selections this iComboBoxRenderer has
	 *         selected
	 */
	private int askNumberOfSelectedItems()
	{
		int selCount = 0;

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer isr = (iComboBoxRenderer) comp;

				if (isr.isSelected())
				{
					selCount++;
				}
			}
		}

		return selCount;
	}

	/**
	 * This returns the number of selections that are highlighted in the
	 * iComboBoxRenderer.
	 * 
	 * 
	 * @return the total number of selections this iComboBoxRenderer has
	 *         highlighted
	 */
	private int askNumberOfHighlightedItems()
	{
		int highlightedCount = 0;

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer isr = (iComboBoxRenderer) comp;

				if (isr.isHighlighted())
				{
					highlightedCount++;
				}
			}
		}

		return highlightedCount;
	}

	/**
	 * This selects the highlighted item. It is typically accessed when a
	 * selection is selected by pressing enter.
	 */

	private void selectHighlightedItem()
	{
		// The last highlighted renderer wins. Since everything is deselected first, it always ends
		// up selected. With nothing highlighted, selections are cleared and the popup stays open.
		iComboBoxRenderer renderer = null;

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer r = (iComboBoxRenderer) comp;

				if (r.isHighlighted())
				{
					renderer = r;
				}
			}
		}

        deSelectAllItems();

        if (renderer != null)
        {
            renderer.setSelected(!renderer.isSelected());
            renderer.setHighlighted(false);

            hideSelections();
            updateSelections();
        }
	}

	/**
	 * This scrolls down the list of items in the selection panel
	 */
	private void scrollDown()
	{
		// decide where to go
		boolean h = false;

		// Moves the highlight one item down, beeping at the last panel component. With nothing
		// highlighted, it highlights the item after the selected one. The selection itself is
		// unchanged.
		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{

			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer r = (iComboBoxRenderer) comp;

				if (r.isHighlighted())
				{
					if (i == selectionPanel.getComponentCount() - 1)
					{
						Toolkit.getDefaultToolkit().beep();
						h = true;
					}
					else
					{
						r.setHighlighted(false);

						if (i + 1 < selectionPanel.getComponentCount())
						{
							r = (iComboBoxRenderer) selectionPanel.getComponent(i + 1);
							r.setHighlighted(true);
							h = true;
							
							i = selectionPanel.getComponentCount();
							
							scrollSelectionsToVisible(r);
						}
					}
				}
			}
		}

		// not mixing highlights and selection
		if (!h)
		{
			// move on from the selected item
			for (int i = 0; i < selectionPanel.getComponentCount(); i++)
			{
				Component comp = selectionPanel.getComponent(i);

				if (comp instanceof iComboBoxRenderer)
				{
					iComboBoxRenderer r = (iComboBoxRenderer) comp;

					if (r.isSelected())
					{
						if (i == selectionPanel.getComponentCount() - 1)
						{
							Toolkit.getDefaultToolkit().beep();
							h = true;
						}
						else
						{
							if (i + 1 < selectionPanel.getComponentCount())
							{
								r = (iComboBoxRenderer) selectionPanel.getComponent(i + 1);
								r.setHighlighted(true);
								h = true;

								i = selectionPanel.getComponentCount();

								scrollSelectionsToVisible(r);
							}
						}
					}
				}
			}
		}
		
		
		
	}

	/**
	 * This scrollsUp the list of items in the selection panel
	 */
	private void scrollUp()
	{
		boolean h = false;

		// Moves the highlight one item up, beeping at the first. With nothing highlighted, it
		// highlights the item before the selected one.
		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer r = (iComboBoxRenderer) comp;

				if (r.isHighlighted())
				{
					if (i == 0)
					{
						Toolkit.getDefaultToolkit().beep();
						h = true;
					}
					else
					{
						r.setHighlighted(false);

						if (i > 0)
						{
							Component omp = selectionPanel.getComponent(i - 1);
							((iComboBoxRenderer) omp).setHighlighted(true);
							h = true;
							
							scrollSelectionsToVisible((iComboBoxRenderer) omp);						
						}

						i = selectionPanel.getComponentCount();
					}
				}
			}
		}

		// not mixing highlights and selection
		if (!h)
		{
			// move on from the selected item
			for (int i = 0; i < selectionPanel.getComponentCount(); i++)
			{
				Component comp = selectionPanel.getComponent(i);

				if (comp instanceof iComboBoxRenderer)
				{
					iComboBoxRenderer r = (iComboBoxRenderer) comp;

					if (r.isSelected())
					{
						if (i == 0)
						{
							Toolkit.getDefaultToolkit().beep();
							h = true;
						}
						else
						{
							if (i > 0)
							{
								Component omp = selectionPanel.getComponent(i - 1);
								((iComboBoxRenderer) omp).setHighlighted(true);
								h = true;
								
								scrollSelectionsToVisible((iComboBoxRenderer) omp);
							}
							
							i = selectionPanel.getComponentCount();
						}
					}
				}
			}

		}
	}

	/**
	 * This method determines whether or not this combo box should validate the
	 * getValue. If this sellf's displayed name is equal to the getValue, it is
	 * validated.
	 * 
	 * @param sellf
	 *            the renderer to test for validify
	 * @param name
	 *            the name of the sellf, according to this renderer
	 * @return true if the sellf and the name are equal, false otherwise.
	 */

	public boolean validateSelectedValue(iComboBoxRenderer sellf, String name)
	{
		// Compares the display object's string, not the display text.
		boolean validated = true;

		if (!sellf.getDisplayObject().toString().equals(name))
		{
			validated = false;
		}

		return validated;
	}

	/**
	 * This method validates the selection against the text field. If they do
	 * not match, it just deselects all items.
	 */
	private void validateSelections()
	{
		String tfText = tf.getText();

		boolean validated = true;

		int selLength = getSelectedItemCount();

		// With more than one selection in multiple mode, the text is not checked. Otherwise the
		// first selected display string must equal the text exactly, case included. Example: "Abc"
		// selected with text "abc" clears it.
		if (allowMultipleSelect && selLength > 1)
		{
			return;
		}

		for (int i = 0; i < selectionPanel.getComponentCount(); i++)
		{
			Component comp = selectionPanel.getComponent(i);

			if (comp instanceof iComboBoxRenderer)
			{
				iComboBoxRenderer isr = (iComboBoxRenderer) comp;

				if (isr.isSelected())
				{
					i = selectionPanel.getComponentCount();
					validated = validateSelectedValue(isr, tfText);
				}
			}
		}

		if (!validated)
		{
			deSelectAllItems();
		}
	}

	/**
	 * Initialize the component properties and build its children.
	 */
	protected void initialize()
	{
		autoCompleteActivated = false;
		keyedText = null;
		autoCompleteSuggestive = true;
		shiftSelect = false;
		initializationInProgress = false;
		actionListeners = new ArrayList();

		selectedItems = new ArrayList();

		// Defaults are single selection, keyboard entry of several names allowed, and "," as
		// delimiter.
		allowMultipleSelect = false; // boolean
		allowMultipleKeyboardEntry = true; // boolean
		multipleDelimiter = ","; // String

		Registry reg = Registry.getRegistry(iComboBox.class);

		// The tooltip wrap width comes from the registry, 80 when absent.
		wrapToolTipPosition = reg.getInt("wrapToolTipPosition", 80);

		rendererIcon = null;// icon

		this.setRequestFocusEnabled(true);

		selectionPopup = createSelectionPopup();

		// Each time the popup gains focus, a new auto-complete session starts with empty keyed
		// text.
		selectionPopup.addFocusListener(new FocusAdapter()
		{
			// popup window has focus
			public void focusGained(FocusEvent e)
			{
				resetAutoComplete();
				autoCompleteActivated = true;
				keyedText = new StringBuffer();
			}
		});

		selectionPopup.setLayout(new BorderLayout());

		selectionListener = new SelectionListener();
		keyPressHandler = new KeyPressHandler();

		selectionPanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0))
		{
			public void paint(Graphics g)
			{
				// A white background with an 18 pixel light gray strip on the left is painted
				// before the items.
				g.setColor(Color.white);

				Dimension d = this.getSize();
				g.fillRect(0, 0, d.width, d.height);

				g.setColor(Color.lightGray);
				g.fillRect(0, 0, 18, d.height);

				super.paint(g);
			}
		};

		// not opaque, the panel paints its own background
		selectionPanel.setOpaque(false);

		popupShown = false;
		initialized = false;
		highlight = false;

		// maximum row count, adjusted by the popup component's preferred size
		maximumRowCount = 7;

		loadingWindow = new LoadingWindow();

		icon = new JLabel()
		{
			public void paint(Graphics graphics)
			{
				// The icon label fills itself with the text field's background, so both look like
				// one field.
				Color c = tf.getBackground();

				Dimension d = this.getSize();
				graphics.setColor(c);
				graphics.fillRect(0, 0, d.width, d.height);

				super.paint(graphics);
			}
		};

		icon.setVisible(false);
		icon.setOpaque(false); // to pass paints up, but label won't use to paint
								// itself

		tf = new iTextField(12)
		{            
            // The tooltip shows the whole field text, wrapped.
            public String getToolTipText(java.awt.event.MouseEvent event)
            {
                return getWrappedToolTipText(getTextField().getText());
            }           
        };

		// no border, the combo box draws the box around the text field
		tf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));// insets
		tf.setEditable(true);
		tf.setBackground(Color.white);

		tf.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				if (!loadingWindow.isVisible())
				{
				}
			}
		});

		tf.addKeyListener(keyPressHandler);

		ToolTipManager.sharedInstance().registerComponent(tf);
		
		// Inserted or changed text clears a selection it no longer matches, except while
		// auto-completion writes the text. Removals are not checked.
		tf.getDocument().addDocumentListener(new DocumentListener(){

			public void changedUpdate(DocumentEvent e) {
				if(!autoCompleteActivated) {
					validateSelections();
				}
				
			}

			public void insertUpdate(DocumentEvent e) {
				if(!autoCompleteActivated) {
					validateSelections();
				}
				
			}

			public void removeUpdate(DocumentEvent e) {
			}			
		});

		tf.setFocusable(true);
		b = new JButton(reg.getImageIcon("dropDown.ICON", 13, 9));
		b.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		b.setBorderPainted(false);
		b.setFocusPainted(false);

		b.setMargin(new Insets(0, 0, 0, 0));
        
		b.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				int keyvalue = evt.getKeyCode();
                
                // Enter or Space on the button toggles the popup, loading the items first when
                // needed.
                if (isEnabled() && (keyvalue == KeyEvent.VK_ENTER || keyvalue == KeyEvent.VK_SPACE))
				{
					if (popupShown)
					{
						hideSelections();
					}
					else if (!initialized)
					{
						initializeData(true);
					}
					else
					{
						showSelections();
					}
				}
			}
		});
		
		b.addMouseListener(new MouseAdapter()
		{
			// when the mouse is pressed while the popup is shown it is hidden;
			// when the mouse is released the popup is not shown again if it
			// was just hidden.
			public void mousePressed(MouseEvent event)
			{
				if (!isEnabled())
				{
					return;
				}

				setPopupWasHidden(false);

				if (popupShown)
				{
					hideSelections(); // our own lov box

					setPopupWasHidden(true);
				}
			}

			public void mouseReleased(MouseEvent event)
			{
				if (!isEnabled())
				{
					return;
				}

				// Release reopens the popup only if this press did not just close it. A first open
				// loads the items and shows them afterwards.
				if (!popupShown && !getPopupWasHidden())
				{
					if (initialized)
					{
						showSelections();
					}
					else
					{
						initializeData(true);
					}
				}

				setPopupWasHidden(false);
			}
		});

		tf.addMouseListener(this);
		b.addMouseListener(this);

		// The layout is chosen from required only here; setMandatory later changes only what paint
		// draws.
		setLayout(new HorizontalLayout(3, 2, required ? 10 : 2, 2, 2));

		JPanel ip = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
		ip.add("left.bind", icon);
		ip.add("unbound", tf);

		add("unbound.bind", ip);
		add("right.bind", b);
	}

    /**
     * Create a selection popup.
     * 
     * @return the created popup
     */
    protected JPopupMenu createSelectionPopup()
    {
        selectionPopup = new JPopupMenu()
        {
            public void setVisible(boolean v)
            {
                // popupShown follows every show and hide, including those Swing makes itself, so
                // paint and the key handlers see the real state.
                popupShown = v;
                super.setVisible(v);

                if (!v)
                {
                    return;
                }

                // Focus moves to the item panel after the popup is on screen.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        selectionPanel.requestFocusInWindow();
                    }
                });
            }

            public boolean isFocusable()
            {
                // With the default scroll pane, the popup never takes focus itself.
                if (popupComp instanceof JScrollPane)
                {
                    return false;
                }

                return super.isFocusable();
            }

            public void removeNotify()
            {
            }

        };
        return selectionPopup;
    }

    /**
     * Hides the popup when the button loses focus.
     */
    protected void addFocusListenerForButton()
    {
        b.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                selectionPopup.setVisible(false);
            }
        });
    }
    
	/**
	 * Returns preferrred dimensions of this control.
	 */
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();

		if (dim == null)
		{
			dim = tf.getPreferredSize();
		}

		// Width is at least icon plus button plus text field, counting the icon even when hidden.
		int size = icon.getPreferredSize().width + b.getPreferredSize().width + tf.getPreferredSize().width;

		if (size > dim.width)
		{
			dim.width = size;
		}

		return dim;
	}

	public void setFont(Font font)
	{
		// tf is null until initialize runs, so an earlier call sets only this component's font.
		if (tf != null)
		{
			tf.setFont(font);
		}
		
		super.setFont(font);
	}

	/**
     * Get the next item when the down or up arrow is pressed
     * 
     * @param tf
     *            the text field that has auto complete
     * 
     * @param isDown
     *            true to move to the next item, false to the previous one
     * 
     * @param setItem
     *            whether to set the found item in the text field and select it
     * 
     * @return the new item in the list, otherwise "" if the item was not there
     */
    public String setNewItem(iTextField tf, boolean isDown, boolean setItem)
    {
        String s = tf.getText();
        Object[] a = getDisplayItems();
        int last = a.length;
        int first = getFirstItemPosition(a);

        Object x = null;
        int where = -1;
        
        // Looks for the item whose display string equals the field text exactly. Stepping past the
        // last wraps to the first non-blank item, and back from that one to the last. No exact
        // match gives "" and changes nothing.
        for (int i = 0; i < a.length; i++)
        {
            if (a[i].toString().equals(s))
            {
                if (isDown)
                {
                    if (i == last - 1)
                    {
                        // wrap around to the first item
                        x = a[first];
                        where = first;
                    }
                    else
                    {
                        x = a[i + 1];
                        where = i + 1;
                    }
                }
                else
                {
                    if (i == first)
                    {
                        // wrap around to the last item
                        x = a[last - 1];
                        where = last - 1;
                    }
                    else
                    {
                        x = a[i - 1];
                        where = i - 1;
                    }
                }

                break;
            }
        }

        if (x != null && setItem)
        {
            tf.setText(x.toString());
            tf.setSelectionStart(0);
            tf.setSelectionEnd(x.toString().length());
            // keyedText is cleared so the next typed key starts a new match.
            keyedText = new StringBuffer();

            deSelectAllItems();

            Component c = selectionPanel.getComponent(where);

            if (c instanceof iComboBoxRenderer)
            {
                iComboBoxRenderer r = (iComboBoxRenderer) c;
                r.setHighlighted(false);
                r.setSelected(true);

                scrollSelectionsToVisible(r);
                hideSelections();
            }
                       
        }

        return (x != null ? x.toString() : "");
    }

	/*
	 * Gets the position of the first item in the list excluding a blank or a
	 * comma.
	 * 
	 */
	private int getFirstItemPosition(Object[] a)
	{
		int p = -1;

		// Skips display strings that are blank after trimming or a lone ","; returns -1 when all
		// are.
		for (int i = 0; i < a.length; i++)
		{
			String val = a[i].toString().trim();

			if (val.length() != 0 && !val.equals(","))
			{
				p = i;
				break;
			}
		}

		return p;
	}


	private int getItemPosition(Object[] a, String val)
	{
		// Exact, case-sensitive comparison; -1 when absent.
		int p = -1;

		for (int i = 0; i < a.length; i++)
		{
			String itemAtI = a[i].toString();

			if (itemAtI.equals(val))
			{
				p = i;
				break;
			}
		}

		return p;
	}

	/**
	 * Set the inital text, for testing purpose mostly
	 * 
	 * 
	 * @param tf
	 *            the text field
	 */
	protected void setInitialItem(iTextField tf)
	{
		String s = tf.getText();

		Object[] a = getDisplayItems();

		if (a == null || a.length == 0)
		{
			loadSelectionItems();
			a = getDisplayItems();

			if (a == null || a.length == 0)
			{
				return;
			}
		}

		if (s.length() == 0)
		{
			tf.setText(a[0].toString());
			tf.setSelectionStart(0);
			tf.setSelectionEnd(a[0].toString().length());
			keyedText = new StringBuffer();

		}
	}
    
    /*
     * Hook for subclasses, called after the selections were updated in the
     * text field.
     */
    public void updateSelectionAction()
    {
   
    }

	/**
	 * Shows the popup below the combo box, or above it when there is not
	 * enough space below.
	 */
	protected void displayPopup()
	{
		// The popup's bottom ends 4 pixels above the box, using the height computed in
		// showSelections, so that method must run first.
		if (showAbove)
		{
			selectionPopup.show(this, 0, -preferredSize.height - 4);
		}
		else
		{
			selectionPopup.show(this, 0, getHeight());
		}
	}

private class KeyPressHandler extends KeyAdapter
	{
		/**
		 * Keeps keyedText, the characters the user actually typed, apart from the field text,
		 * which also holds the completed tail of a match. Printable characters are consumed here
		 * and written back by performMatch, so the text field never inserts them itself.
		 */
		public void keyTyped(KeyEvent evt)
		{
			char ch = evt.getKeyChar();
						
			// Delete, backspace, enter, escape and '#' never enter keyedText; keyPressed handles
			// the editing keys.
			if (!Character.isDefined(ch))
			{
				// undefined characters are passed on unchanged
			}
			else if (ch == KeyEvent.VK_DELETE || ch == KeyEvent.VK_BACK_SPACE || ch == KeyEvent.VK_ENTER || ch == '#' || ch == KeyEvent.VK_ESCAPE)
			{
				// Escape only ends auto-completion here. keyCode comes from the preceding
				// keyPressed, since a typed event carries no key code.
				if (keyCode == KeyEvent.VK_ESCAPE && autoCompleteActivated)
				{
					resetAutoComplete();
					evt.consume();
				}
			}
			else
			{	
				// The first printable key starts loading the items in the background without
				// opening the popup. Until loading ends, matching runs on whatever items exist;
				// the load finishes with performMatch if auto-completion is still active.
				if (!initialized)
				{
					initializeData(false);
				}
				
				String s = iComboBox.this.tf.getText();
				
										
				// always refresh the autocomplete state even when the text is empty
				if (s.length() == 0)
				{
					// An empty field starts a fresh keyedText. Otherwise the first typed key seeds
					// keyedText with the text already present, so typing continues from it.
					autoCompleteActivated = true;
					keyedText = new StringBuffer();
				}					
				else if (!autoCompleteActivated)
				{
					autoCompleteActivated = true;
					keyedText = new StringBuffer(s);
				}					
				
				// make sure the loading window stays visible
				if (loadingWindow.isVisible())
				{					
					loadingWindow.toFront();
				}

				// Typing is blocked while several items are selected and keyboard entry of
				// multiple names is turned off.
				if (getSelectedItemCount() > 1 && !allowMultipleKeyboardEntry)
				{
					evt.consume();
					return;
				}

				// auto complete logic using string buffer
				if (autoCompleteActivated)
				{
					boolean inertedSomething = true;
					
					{						
						// newKeyedText is the match for the field text with ch inserted at the
						// caret. textChanged is false only when keyedText already equals the field
						// text and that insertion matches nothing.
						String currentText = iComboBox.this.tf.getText();
						int position = iComboBox.this.tf.getCaretPosition();
						String oldKeyedText = iComboBox.this.keyedText.toString();
						
						// did ch caused a new content
						String newKeyedText = matchText(new StringBuffer(currentText).insert(position, ch));				
						
						// false when the text was already keyed and the new character matches nothing
						boolean textChanged = !(oldKeyedText.equals(currentText) && newKeyedText == null);
						
						// A miss while typing at the start rebuilds keyedText from the field text.
						// A caret past the end of keyedText restarts it with ch alone. Otherwise
						// ch goes in at the caret.
						if (position == 0 && newKeyedText == null)
						{	
							keyedText = new StringBuffer(currentText).insert(position, ch);
						}
						else if (position > keyedText.length()) 
						{
							// keyedText is out of sync with the caret
							keyedText = new StringBuffer().insert(0, ch);
						}
						else
						{
							keyedText.insert(position, ch);
						}
													
						if (autoCompleteSuggestive)							
						{
							String sugText = matchText(keyedText);
							
							// In suggestive mode with no match, keyedText becomes the field text
							// with ch inserted. A partial selection drops everything after the new
							// character, and a fully selected text is replaced by ch. Example:
							// field "abcd" with "cd" selected, caret 2 and ch 'x' gives "abx".
							if (sugText == null && position != 0)
							{
								keyedText = new StringBuffer(currentText).insert(position, ch);
								
								String selText = tf.getSelectedText();
								if(selText!= null && !selText.equalsIgnoreCase(tf.getText()))
                                {
                                    keyedText = keyedText.delete(position +1, keyedText.length());
                                }
                                else
                                {
                                    if ((selText !=null) && (selText.equalsIgnoreCase(tf.getText())) && !Character.isISOControl(ch))
                                    {
                                        keyedText = keyedText.delete(0, keyedText.length());
                                        keyedText = null;
                                        keyedText = new StringBuffer(Character.toString(ch));
                                    }

                                }
								// limit the length of the suggested text
								int length = suggMaxLength; 
								// suggMaxLength caps keyedText only on this no-match path. Going
								// over the cap beeps and restores the previous keyed text, and the
								// default -1 means no cap. Example: with a cap of 5, typing 'f'
								// after "abcde" beeps and keeps "abcde".
								int keyedTextLen = keyedText.length();
								
								if(length>0 && keyedTextLen>length) {
									Toolkit.getDefaultToolkit().beep();
									keyedText = new StringBuffer(oldKeyedText);
								}
								
							}
							else
							{
								// find out whether the list has any real entries
								Object[] acs = getDisplayItems();
								// The list counts as empty when it has no items, or a single item
								// whose display string is empty.
								boolean emptyList = false;

								if (acs != null && acs.length == 1)
								{
									String val = acs[0].toString();

									if (val == null || val.length() == 0)
									{
										emptyList = true;
									}
								}
								else if (acs != null && acs.length > 1)
								{
									emptyList = false;
								}
								else
								{
									emptyList = true;
								}

								String oldMatch = matchText(new StringBuffer(oldKeyedText));

								// When the list has entries and textChanged is false, a keyed text
								// that matched before and still matches with ch restarts from ch
								// alone.
								if (!emptyList && !textChanged)
								{
									if (oldMatch != null && sugText != null)
									{
										keyedText = new StringBuffer("");
										keyedText.insert(0, ch);
									}
									else
									{
										String selText = tf.getSelectedText();
										
										if(selText!= null && !selText.equalsIgnoreCase(tf.getText()))
	                                    {
	                                        keyedText = keyedText.delete(position +1, keyedText.length());
	                                    }
										else if(selText!= null && selText.equalsIgnoreCase(tf.getText()) && !Character.isISOControl(ch))
										{
											keyedText = keyedText.delete(0, keyedText.length());
											keyedText = null;
											keyedText = new StringBuffer(Character.toString(ch));
										}
										
										// When the filter document holds exactly
										// LOV_DEFAULT_TEXTFIELD_SIZE (32) characters, ch is
										// discarded and keyedText returns to the current field
										// text.
										if (getTextField().getFilterDocument().getLength() == iComboBox.LOV_DEFAULT_TEXTFIELD_SIZE)
										{
											keyedText = new StringBuffer(currentText);
										}
									}
								}							
							}													
						}
						else
						{
							// Non-suggestive mode accepts only matching text. If keyedText with ch
							// misses, ch alone is tried: it either restarts keyedText or is
							// rejected with a beep, keeping the old keyed text.
							if (matchText(keyedText) == null)
							{								
								StringBuffer sb = new StringBuffer().append(ch);
								
								// how about pure ch
								String result = matchText(sb);
								String result1 = matchText(keyedText);

								if (!textChanged && result1 == null)
								{	
									// ch is not in the list
									if (result == null)
									{
										// not in the list, keep the old text
										Toolkit.getDefaultToolkit().beep();

										keyedText = new StringBuffer(oldKeyedText);
									
									}
									else
									{
										// reset with just the ch
										keyedText = new StringBuffer("");
										keyedText.insert(0, ch);										
									}
									
								}
								else if (textChanged)
								{
									if (result1 == null)
									{										
										Toolkit.getDefaultToolkit().beep();
										keyedText = new StringBuffer(oldKeyedText);	
									}	
								}
								else
								{
									keyedText = new StringBuffer("");
									keyedText.insert(0, ch);
								}												
							}
						}	
					}	
					
					// performMatch writes the completed text back. The event is consumed so the
					// text field does not insert ch a second time.
					performMatch();					
					
					// we have done what it supposed to do
					evt.consume();
				}
				else
				{
					// Without auto-completion, typed text is checked against the current
					// selection, which is cleared if they differ.
					validateSelections();
				}
			}

			if (!evt.isConsumed())
			{
				// Unconsumed events are also passed to this combo box's own key listeners.
				processKeyEvent(evt);
			}
		}

		public void keyPressed(KeyEvent evt)
		{
			// The key code is kept in a field because KEY_TYPED events report VK_UNDEFINED.
			// keyTyped and keyReleased read this value to know which key produced the character.
			keyCode = evt.getKeyCode();

			// Focus moves on first. Ending auto-completion fires an action event and consumes the
			// key. With the popup shown, the highlighted item is selected and hiding the popup
			// fires again. Otherwise an event fires only if nothing consumed the key.
			if (keyCode == KeyEvent.VK_ENTER)
			{
				transferFocus();

				if (autoCompleteActivated)
				{
					resetAutoComplete();
					tf.setCaretPosition(tf.getText().length());
					fireActionPerformed(ActionEvent.ACTION_PERFORMED);
					// consume it so other classes won't get the event
					evt.consume();
				}

				if (popupShown)
				{
					selectHighlightedItem();
					hideSelections();
					updateSelections();
				}
				else if (!evt.isConsumed())
				{
					fireActionPerformed(ActionEvent.ACTION_PERFORMED);
				}
			}
			else if (keyCode == KeyEvent.VK_DELETE)
			{
				// Delete ends auto-completion, so the completed tail is then edited as plain text;
				// otherwise it clears the list selection.
				int position = tf.getCaretPosition();

				if (autoCompleteActivated)
				{
					resetAutoComplete();
				}
				else
				{
					if (position <= tf.getText().length())
					{
						deSelectAllItems();
					}
				}
			}
			else if (keyCode == KeyEvent.VK_END)
			{
				if (autoCompleteActivated)
				{
					resetAutoComplete();
				}
			}
			else if (keyCode == KeyEvent.VK_LEFT)
			{
				int position = tf.getCaretPosition();

				if (position > 0)
				{
					tf.setCaretPosition(position - 1);
				}
			}
			else if (keyCode == KeyEvent.VK_RIGHT)
			{
				int position = tf.getCaretPosition();

				if (position < tf.getText().length())
				{
					tf.setCaretPosition(position + 1);
				}
			}
			else if (keyCode == KeyEvent.VK_DOWN)
			{
				// With the popup hidden, Down and Up step to the neighbouring item, wrapping
				// around, and select it. Before the items are loaded they only start the
				// background load.
				if (!popupShown)
				{
					if (initialized)
					{
						setNewItem(tf, true, true);
					}
					else
					{
						initializeData(false);					
					}

					updateSelections();
					resetAutoComplete();
				}
				else
				{
					scrollDown();
				}

			}
			else if (keyCode == KeyEvent.VK_UP)
			{
				if (!popupShown)
				{
					if (initialized)
					{
						setNewItem(tf, false, true);
					}
					else
					{
						initializeData(false);
					}

					updateSelections();
					resetAutoComplete();
				}
				else
				{
					scrollUp();
				}
			}
			else if (keyCode == KeyEvent.VK_BACK_SPACE)
			{
				// Backspace also removes the character before the caret from keyedText, keeping it
				// in step with the field. At the start of the field it clears the selection.
				int position = tf.getCaretPosition();

				if (autoCompleteActivated)
				{
					// remove the character before the caret from the keyed text
					if (position > 0 && position <= keyedText.length() && keyedText != null)
					{
						keyedText.deleteCharAt(position - 1);					
					}
					else if (position == 0)
					{
						deSelectAllItems();
					}
				}
				else
				{
					if (position > 0)
					{
						deSelectAllItems();
					}
				}
			}
			else if (keyCode == KeyEvent.VK_ESCAPE)
			{
				if (popupShown)
				{
					hideSelections();
				}
			}     

			// Delete presses are never passed on to processKeyEvent.
			if (!evt.isConsumed() && keyCode != KeyEvent.VK_DELETE)
			{
				processKeyEvent(evt);
			}
		}
        
        /**
         * After Ctrl+V, C, X or A, every character from U+0000 to U+0020 (control characters and
         * the space) is removed from both keyedText and the field. The text after the keyed prefix
         * is then selected, and Ctrl+A selects everything. Example: "ab c" becomes "abc".
         */
        public void keyReleased(KeyEvent evt)
		{			
			// accelerator keys
			if (evt.isControlDown() && (keyCode == KeyEvent.VK_V || keyCode == KeyEvent.VK_C || keyCode == KeyEvent.VK_X || keyCode == KeyEvent.VK_A) )
			{

				// delete all whitespace and control characters
				String rep = "[\0-\u0020]"; // entire whitespace

				String t = keyedText == null ? "" : keyedText.toString();
	            t = t.replaceAll(rep, ""); //
	            keyedText = new StringBuffer(t);
	            

	            t = tf.getText();

				String selectedText = t.replaceAll(rep, "");
				
				tf.setText(selectedText);
				tf.setCaretPosition(tf.getDocument().getLength());
				tf.moveCaretPosition(keyedText.length());

				if (keyCode == KeyEvent.VK_A)
				{
					tf.selectAll();
				}

				evt.consume();
			}			

			// An empty field after any key release clears the list selection.
			if (tf.getText().length() == 0)
			{
				deSelectAllItems();
			}		
		}
	}

/**
 * Added to every renderer, so each event source is a renderer.
 */
private class SelectionListener extends MouseAdapter
	{
		public void mouseEntered(MouseEvent e)
		{
			iComboBoxRenderer isr = (iComboBoxRenderer) e.getSource();
			isr.setHighlighted(true);
			isr.repaint();
		}

		public void mouseExited(MouseEvent e)
		{
			iComboBoxRenderer isr = (iComboBoxRenderer) e.getSource();
			isr.setHighlighted(false);
			isr.repaint();
		}

		public void mouseClicked(MouseEvent e)
		{
			iComboBoxRenderer isr = (iComboBoxRenderer) e.getSource();

			if (allowMultipleSelect)
			{
				// Checks if the CTRL key was used or not
				if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK)
				{
					isr.setSelected(!isr.isSelected());
				}
				else if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK)
				{
					// The first Shift-click anchors and toggles one item, leaving the popup open.
					// The second selects every item from whichever of the two comes first in panel
					// order through the other, inclusive. Example: anchor at 5 and a click at 2
					// select 2 to 5.
					if (!shiftSelect)
					{
						// set the selected one and don't hide selections
						startNode = isr;
						isr.setSelected(!isr.isSelected());

						shiftSelect = true;
					}
					else
					{
						if (startNode != null)
						{
							boolean selectValidated = false;
							int startPosition = 0;
                            
                            for (int i = 0; i < selectionPanel.getComponentCount(); i++)
                            {
                                iComboBoxRenderer r = (iComboBoxRenderer) (selectionPanel.getComponent(i));

                                if (r == startNode)
								{
									selectValidated = true;
									startPosition = i;
									i = selectionPanel.getComponentCount();
								}
								else if (r == isr)
								{
									selectValidated = false;
									startPosition = i;
									i = selectionPanel.getComponentCount();
								}
							}

							// select the range between both nodes
							if (selectValidated)
							{
								for (int i = startPosition; i < selectionPanel.getComponentCount(); i++)
								{
									iComboBoxRenderer r = (iComboBoxRenderer) (selectionPanel.getComponent(i));
									r.setSelected(selectValidated);

									if (r == isr)
									{
										i = selectionPanel.getComponentCount();
									}
								}
							}
							else
							{
								for (int i = startPosition; i < selectionPanel.getComponentCount(); i++)
								{
									iComboBoxRenderer r = (iComboBoxRenderer) (selectionPanel.getComponent(i));
									r.setSelected(!selectValidated);

									if (r == startNode)
									{
										i = selectionPanel.getComponentCount();
									}
								}
							}

							startNode = null;
							shiftSelect = false;
						}
					}
				}
				else
				{
					// reset all the other selections
					deSelectAllItems();
					// A plain click replaces the selection, closes the popup and drops any pending
					// Shift anchor.
					isr.setHighlighted(false);
					isr.setSelected(true);

					hideSelections();

					startNode = null;
					shiftSelect = false;
				}
			}
			else
			{
				deSelectAllItems();
				isr.setHighlighted(false);
				isr.setSelected(true);

				hideSelections();
			}

			// in either case we have a selection event
			updateSelections();
			// The text is rebuilt after every click, including Ctrl toggles while the popup stays
			// open.
			resetAutoComplete();
		}
	}

private class LoadingWindow extends JWindow
	{
		private MLabel l;

		public LoadingWindow()
		{
			getContentPane().setLayout(new HorizontalLayout(2, 2, 2, 2, 2));
			Registry reg = Registry.getRegistry(this);

			l = new MLabel(reg.getString("loading"));
			l.setOpaque(false);

			getContentPane().add("Center", l);
			getContentPane().setBackground(Color.gray);
			l.setBackground(getContentPane().getBackground());
			l.setForeground(Color.white);
		}

		/**
		 * Returns the window's preferred size, at least the size of the combo
		 * box.
		 */
		public Dimension getPreferredSize()
		{
			// The loading window is at least as large as the combo box.
			Dimension d = iComboBox.this.getPreferredSize();
			Dimension me = super.getPreferredSize();

			if (me.width < d.width)
			{
				me.width = d.width;
			}

			if (me.height < d.height)
			{
				me.height = d.height;
			}

			return me;
		}
	}

    /**
     * Convert the text string into a string that contains and builds HTML text
     * for a tool tip, with line breaks every wrapToolTipPosition characters.
     * 
     * @param aText
     *            the text to wrap
     * 
     * @return the wrapped text string as HTML text
     */
    private String getWrappedToolTipText(String aText)
    {
        String toolTip = null;

        if (aText != null && aText.length() > 0)
        {
            StringBuilder sb = new StringBuilder();

            // Text breaks every wrapToolTipPosition characters. Example: with 80, a 170-character
            // text becomes lines of 80, 80 and 10. Empty or null text gives null, so no tooltip
            // shows.
            if (aText.length() > wrapToolTipPosition)
            {
                for (int i = 0; i < aText.length(); i += wrapToolTipPosition)
                {
                    if (i + wrapToolTipPosition < aText.length())
                    {
                        sb.append(aText.substring(i, i + wrapToolTipPosition)).append('\n');
                    }
                    else
                    {
                        sb.append(aText.substring(i));
                    }
                }
            }
            else
            {
                sb.append(aText);
            }

            toolTip = Utilities.getToolTipHTML(sb.toString(), 0);
        }

        return toolTip;
    }

public static void main(String args[])
	{
		JFrame frame = new JFrame();

		iComboBox cb = new iComboBox()
		{

			public void loadSelectionItems()
			{
				try
				{
					// Loading is delayed 4000 ms, so the loading window stays up that long.
					Thread.sleep(4000);					
				}
				catch (Exception ie)
				{
				}
				this.addItem("infodba", "m1");
				this.addItem("usera", "m2");
				this.addItem("userb", "m3");
				this.addItem("userc", "m4");
				this.addItem("userd", "m5");
				this.addItem("usere", "m6");
				this.addItem("userf", "m7");
				this.addItem("userg asdkasdhasd ash asd dhsdfasdh asdf sdafhj sadh theend", "m8");
				this.addItem("userh", "m9");
				this.addItem("useri", "m10");
				this.addItem("userj", "m11");
				this.addItem("userk", "m12");
				this.addItem("userl", "m13");
				this.addItem("THYG", "m41");
				this.addItem("were", "m15");
				this.addItem("kere", "m16");
				this.addItem("rere", "m17");
				this.addItem("Acc", "m18");
				this.addItem("Abc", "m19");
				this.addItem("THYG", "m20");
				this.addItem("were", "m21");
				this.addItem("kere", "m22");
				this.addItem("rere", "m23");
				this.addItem("Acc", "m24");
			}
		};

		cb.setMultipleSelect(true);

		cb.setAutoCompleteSuggestive(true);

		cb.setIcon((Registry.getRegistry(iComboBox.class)).getImageIcon("dropDown.ICON",13,9));

		cb.setEnabled(true);

		JButton b = new JButton("Hi");
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
			    cb.setSelectedItem("m24");
				
			}
		});

		JMenuBar menu = new JMenuBar();
		JMenuItem item = new JMenuItem(Registry.getRegistry(iComboBox.class).getString("showSelction"));

		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));	
		
		
		menu.add(item);

		frame.getContentPane().setLayout(new VerticalLayout(2, 10, 10, 10, 10));
		frame.setJMenuBar(menu);

		JTextField tf = new JTextField(12);

		frame.getContentPane().add("top.nobind", tf);
		frame.getContentPane().add("top.nobind", cb);

		frame.getContentPane().add("bottom", b);

		frame.pack();
		frame.setVisible(true);
	}

}
