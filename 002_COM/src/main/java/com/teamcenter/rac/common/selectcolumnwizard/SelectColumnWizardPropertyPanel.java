/*
 * Builds a wizard step in which the user picks properties of a TCComponentType and arranges them
 * in order as insert columns. setType decides where the candidates come from. For most categories
 * they come from a flat list of the type's displayable property descriptors, loaded through a
 * session operation. For the "Others" category they come from a types tree that is built on first
 * use. Add/remove buttons or double-clicks move entries into an ordered selected list, and the
 * up/down buttons reorder it. getInsertColumns turns that list into "Type.property" strings. The
 * checkbox switches the lists and the tree between display names and internal names, and
 * validateButtons and setButtons keep Finish enabled only while the selected list is non-empty.
 */
package com.teamcenter.rac.common.selectcolumnwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.TCCellRenderer;
import com.teamcenter.rac.common.TCTypesTree;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Property step of the Select Column Wizard. <br>
 * <br>
 * It contains two lists: 'available' and 'selected'. The 'available' list contains the displayable
 * properties associated with the given type. 'Selected' list holds the selected properties to be used as the insert columns. 
 */

public class SelectColumnWizardPropertyPanel extends AbstractWizardStepPanel
{  
    private JLabel label;
    private JLabel headerLabel;
    private JList availableListBox;
    private JList selectedListBox;
    private JScrollPane availableScrollPane;
    /**
     * Shares the left panel with availableScrollPane; setType makes exactly one of the two
     * visible, depending on the category.
     */
    private JScrollPane typeTreeScrollPane;
    private DefaultListModel availableListModel;
    private DefaultListModel selectedListModel;
    private JButton addButton;
    private JButton removeButton;
    private JButton upButton;
    private JButton downButton;
    private JCheckBox useDisplayableNameCheckBox;
    /**
     * Stays null until setType first calls initializeTypesTree, so every use of it depends on
     * setType having run.
     */
    private TCTypesTree typeTree;
    /**
     * Must be set before setType, because both the types tree constructor and loadProperties use
     * it.
     */
    private TCSession session;
    /**
     * Holds the type from the last setType call; setType compares against it to skip reloading
     * when neither the type nor the category changed.
     */
    private TCComponentType typeComponent;
    /**
     * Decides which source is shown, how the selected list is rendered, whether a Relation entry
     * is offered, and the prefix of the Relation column in getInsertColumns.
     */
    private String category;
    /**
     * Generation counter, incremented by each loadProperties call. Results from a queued load are
     * applied only if their number still matches. Example: loading type A takes request 1, then
     * loading B takes request 2 before A finishes, so A's results see 1 != 2 and are dropped.
     */
    private int loadRequest;
    
    
    /**
     * constructor loads up all the UI elements and brings them together
     * to display the SelectColumnWizardPropertyPanel
     * @param panel the wizard-panel caller
     */
    public SelectColumnWizardPropertyPanel(AbstractWizardPanel panel)
    {                
        super(panel);
        Registry registry = Registry.getRegistry(this);
       
        
        //available list       
        JPanel pAvailable = new JPanel(new VerticalLayout());
        pAvailable.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), 
                registry.getString("availableProperties.LABEL")));
        
        availableListModel = new DefaultListModel();
        availableListBox = new JList(availableListModel);
        
        // Reads the checkbox each time a cell is painted. The checkbox field is assigned later in
        // this constructor, but the model starts empty, so no cell is rendered before then.
        availableListBox.setCellRenderer(new TCCellRenderer() 
        {
            protected String getCellText(Object o)
            {
                String text = o.toString();
                // With the checkbox on, toString is shown as is. With it off, descriptors show
                // their internal name and the "Relation" marker string shows as "relation", the
                // same key reloadList sorts by.
                if(!useDisplayableNameCheckBox.isSelected())
                {
                    if(o instanceof TCPropertyDescriptor)
                    {
                        text = ((TCPropertyDescriptor)o).getName();               
                    }
                    else if (o.toString().equalsIgnoreCase("Relation"))
                    {
                        text = "relation";
                    }
                }
                return text;
            }
        });

        availableScrollPane = new JScrollPane(availableListBox);
        availableScrollPane.setPreferredSize(new Dimension(200,150));
        pAvailable.add("unbound.bind.left.top", availableScrollPane);
        
        //TypeTree added here
        typeTreeScrollPane = new JScrollPane();
        typeTreeScrollPane.setPreferredSize(new Dimension(200,150));
        pAvailable.add("unbound.bind.left.top", typeTreeScrollPane);
        typeTreeScrollPane.setVisible(false);
        
        //selected list
        JPanel pSelected = new JPanel(new VerticalLayout());
        pSelected.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
                                             registry.getString("selectedProperties.LABEL")));                
        selectedListModel = new DefaultListModel();
        selectedListBox = new JList(selectedListModel);
        
        // In the "Others" category every entry comes from the types tree as a
        // TCPropertyDescriptor. Such entries are prefixed with their owning type name, for example
        // "SomeType.prop", because they can come from different types in the tree.
        selectedListBox.setCellRenderer(new TCCellRenderer() 
        {
            protected String getCellText(Object o)
            {
                String text = o.toString();
                if(useDisplayableNameCheckBox.isSelected())
                {
                    // Requires category to have been set by setType.
                    if(category.equalsIgnoreCase("Others"))
                    {
                        TCPropertyDescriptor tcpdescriptor = (TCPropertyDescriptor)o;
                        text = tcpdescriptor.getTypeComponent().getTypeName() + "."
                                + tcpdescriptor.getDisplayName();
                    }                    
                }
                else
                {
                    if(category.equalsIgnoreCase("Others"))
                    {
                        TCPropertyDescriptor tcpdescriptor = (TCPropertyDescriptor)o;
                        text = tcpdescriptor.getTypeComponent().getTypeName() + "."
                                + tcpdescriptor.getName();
                    }
                    else if(o instanceof TCPropertyDescriptor)
                    {
                        text = ((TCPropertyDescriptor)o).getName();               
                    }  
                    else if (o.toString().equalsIgnoreCase("Relation"))
                    {
                        text = "relation";
                    }
                }
                return text;
            }
        });

        
        JScrollPane scrollPane = new JScrollPane(selectedListBox);
        scrollPane.setPreferredSize(new Dimension(150,150));
        pSelected.add("unbound.bind.left.top", scrollPane);
        
        //intermediate panel that holds add, remove, up, and down buttons
        JPanel pIntermediate = new JPanel(new VerticalLayout());          
                
        // All four buttons start disabled; the list selection listeners, the tree mouse listener
        // and validateButtons switch them on and off later.
        addButton = new JButton(registry.getImageIcon("addButton.ICON"));
        addButton.setEnabled(false);
        addButton.setFocusPainted(false);
        addButton.setMargin(new Insets(0,0,0,0));
        
        removeButton = new JButton(registry.getImageIcon("removeButton.ICON"));
        removeButton.setEnabled(false);
        removeButton.setFocusPainted(false);
        removeButton.setMargin(new Insets(0,0,0,0));
        
        pIntermediate.add("top.nobind.center.center", addButton);
        pIntermediate.add("top.nobind.center.center", removeButton);
        
        JPanel pIntermediate2 = new JPanel(new VerticalLayout());
        
        upButton = new JButton(registry.getImageIcon("upButton.ICON"));
        upButton.setEnabled(false);
        upButton.setFocusPainted(false);
        upButton.setMargin(new Insets(0,0,0,0));
        
        downButton = new JButton(registry.getImageIcon("downButton.ICON"));
        downButton.setEnabled(false);
        downButton.setFocusPainted(false);
        downButton.setMargin(new Insets(0,0,0,0));
        
        pIntermediate2.add("top.bind.center.center", upButton);
        pIntermediate2.add("top.bind.center.center", downButton);
        
        //what type of insert column name is desired?
        useDisplayableNameCheckBox = new JCheckBox(registry.getString("displayName", "Use displayable name"), true);
        
        //panel which holds the above three panels
        JPanel pListHolder= new JPanel(new HorizontalLayout());
        pListHolder.add("left.bind.left.top", pAvailable);
        pListHolder.add("left.nobind.center.center", pIntermediate);
        pListHolder.add("unbound.bind.left.top", pSelected);
        pListHolder.add("right.nobind.center.center", pIntermediate2);
        
        label = new JLabel(registry.getString("selectProperty"));
        JPanel pContentHolder = new JPanel(new VerticalLayout());       
        pContentHolder.add("top.nobind.left.top", label);
        pContentHolder.add("unbound.bind.center.center", pListHolder);
        pContentHolder.add("bottom.nobind.right.top", useDisplayableNameCheckBox);        
        
        JPanel pWizard = new JPanel(new HorizontalLayout());
        pWizard.add("left.bind.left.center", new JLabel(
                registry.getOverlayImageIcon("stepBackground.ICON", "property32.ICON", 1)));
        pWizard.add("unbound.bind.center.center", pContentHolder);
        
        //panel layout        
        setLayout(new VerticalLayout());
        headerLabel = new JLabel(registry.getString("propertyHeader"), 
                                       registry.getImageIcon("property.ICON"), 
                                       0);  
        add("top.nobind.left.top", headerLabel);                
        add("top.bind",new Separator());
        add("unbound.bind.left.top", pWizard);       
        
        //adding listeners 
        //(1) 'Use displayable name' checkbox changes - refreshes display based on user checks & unchecks
        useDisplayableNameCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Rebuilding the list models fires change events, so every cell is rendered again
                // under the new name mode. For the tree, the nodesChange loop over the root's
                // children does the same job.
                boolean useDispName = useDisplayableNameCheckBox.isSelected();   
                // typeTree exists only after setType, so this listener relies on setType having
                // been called before the checkbox is used.
                if(typeTree.isVisible())
                {
                    typeTree.setUseDisplayableName(useDispName);
                    
                    //refresh type tree
                    TreeNode rootNode = (TreeNode)typeTree.getModel().getRoot();
                    for (int i = 0; i < rootNode.getChildCount(); i++)
                    {
                        Utilities.nodesChange((DefaultTreeModel)typeTree.getModel(), rootNode.getChildAt(i), true);
                    }
                }   
                
                if(availableListBox.isVisible())
                {
                    // The available list is re-sorted because switching between display and
                    // internal names can change the order. The selected list passes false so that
                    // the order the user arranged is kept.
                    reloadList(availableListBox, availableListModel, useDispName, true);
                }
                reloadList(selectedListBox, selectedListModel, useDispName, false);
            }
        });
        
        //(2) available property list mouse clicks 'double click' add properties to selected list
        availableListBox.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {              
                if (event.getClickCount() == 2)
                {
                    // A double-click adds every entry currently selected in the available list,
                    // and duplicates are skipped. validateButtons then enables Finish.
                    addToSelectedList(availableListBox, selectedListBox, selectedListModel);
                    validateButtons();
                }
            }
        });
        
        //(3) available property list selection - 'add' button gets enabled 
        availableListBox.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                // Only the flat list drives the Add button here; for the tree, the mouse listener
                // added in initializeTypesTree sets it.
                addButton.setEnabled(!availableListBox.isSelectionEmpty());
            }
            
        });   
        
        //(4) 'double click' removes a selected item from the selected property list
        selectedListBox.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {                                
                if (event.getClickCount() == 2 )
                {
                    // Uses the same call as the Remove button. validateButtons afterwards turns
                    // Remove and Finish off if the list became empty.
                    Utilities.removeElements(selectedListBox, null, true);
                    validateButtons();                
                }
            }
        });
        
        //(5) selection on selected property list - 'remove', 'up', 'down' buttons become enabled
        selectedListBox.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent event)
            {
                boolean selection;
                // -2 and -1 are the same up and down codes that moveValue passes to
                // Utilities.move, so each arrow is enabled only when canMove accepts that move for
                // the current selected indices.
                selection = Utilities.canMove(selectedListModel.size(),
                  selectedListBox.getSelectedIndices(),-2);                
                upButton.setEnabled(selection);              
                
                selection = Utilities.canMove(selectedListModel.size(),
                  selectedListBox.getSelectedIndices(),-1);
                downButton.setEnabled(selection);              
                                
                // Remove needs only a non-empty selection, whatever its position.
                removeButton.setEnabled(!selectedListBox.isSelectionEmpty());
            }
        });                
                
        //(6) add button click - add into the selected listbox      
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {                
                // Only one source is visible at a time: the tree for the "Others" category, the
                // flat list for every other category.
                if(availableListBox.isVisible())
                {
                    addToSelectedList(availableListBox, selectedListBox, selectedListModel);                    
                }
                else
                {
                    addToSelectedList(typeTree, selectedListBox, selectedListModel);
                }
                validateButtons();
               
            }
        });

        //(7) remove button click - remove from the selected listbox
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {               
                Utilities.removeElements(selectedListBox, null, true);
                validateButtons();
            }
        });

        //(8) move up operation
        upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {                    
                // -2 is the up code by moveValue's contract; the down button passes -1.
                moveValue(-2);
            }
        });

        //(9) move down operation
        downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {                   
                moveValue(-1);
            }
        });        
    }
        
    /**
     * Enables or disables <code>SelectColumnWizardPropertyPanel</code> 
     * @param visibility true to enable fields
     */
    public void setPanelDisplay(boolean visibility)
    {
        // typeTree is created by setType, so this must be called after it.
        availableListBox.setEnabled(visibility);
        typeTree.setEnabled(visibility);
        selectedListBox.setEnabled(visibility);
        useDisplayableNameCheckBox.setEnabled(visibility);
    }
    
    /**
     * Sets the <code>TCSession</code> for this panel.
     * @param sess the TCSession
     */
    public void setSession(TCSession sess)
    {
        // Call this before setType, because initializeTypesTree passes this session to the tree
        // and loadProperties queues its operation on it.
        session = sess;
    }

    /**
     * Has no effect.
     * @param frame the parent frame
     */
    public void setParentFrame(Frame frame)
    {
    }

    /**
     * Adds the notification on the panel to initiate the activation of the buttons on the "panel change"
     */ 
    public void addNotify()
    {
        // Runs whenever the panel is added to a displayable container, so the wizard's navigation
        // buttons are reset each time this step is shown: Home and Back on, Next off, and Finish
        // only if columns are selected.
        super.addNotify();              
        setButtons();
    }
    

    /**
     * Clears the selected property list
     */
    public void clearSelectedList()
    {
        // Does not call validateButtons, so the Finish button state is not changed by this call
        // alone.
        selectedListModel.removeAllElements();
    }
    
    /**
     * Sets the type of the selected object, which then calls an internal
     * method to display the properties
     * @param componentType the TCComponentType of the object whose properties are desired
     * @param categoryType the category type of the object
     */
    public void setType(TCComponentType componentType, String categoryType)
    {
        // Creates the tree first because every branch below, including the final clearSelection,
        // touches typeTree.
        initializeTypesTree();
        
        // Work happens only when the type or the category changes, and a null componentType always
        // reprocesses. categoryType must be non-null. An unchanged type and category keep the
        // user's chosen columns.
        if(componentType == null || !componentType.equals(typeComponent) || 
           !categoryType.equals(category))
        {
            typeComponent = componentType;                                      
            category = categoryType;
                        
            // These four categories use the flat list, compared without regard to case, and the
            // label names the type itself.
            if ( category.equalsIgnoreCase("Item") 
                 || category.equalsIgnoreCase("ItemRevision")
                 || category.equalsIgnoreCase("Form")
                 || category.equalsIgnoreCase("Dataset"))
            {    
                typeTree.setVisible(false);
                typeTreeScrollPane.setVisible(false);               
                availableListBox.setVisible(true);
                availableScrollPane.setVisible(true);               
                
                // With a null type, the label and both lists keep their previous contents.
                if(typeComponent != null)
                {                    
                    setLabel(typeComponent.toString());
                    loadProperties(typeComponent);                        
                }
            }
            else if(category.equalsIgnoreCase("Others")) 
            {
                // "Others" shows the types tree in place of the flat list; the label uses the
                // registry's othersProperty text.
                typeTree.setVisible(true);
                typeTreeScrollPane.setVisible(true);
                availableListBox.setVisible(false);
                availableScrollPane.setVisible(false);               
                
                setLabel(category);  
                
                //refresh - remove everything from SelectedPropertyList
                selectedListModel.removeAllElements();
               
                //check if typeTree is synchronized with the latest checkbox check
                boolean isTreeSyncedWithCheckbox = 
                    typeTree.getUseDisplayableName() == useDisplayableNameCheckBox.isSelected();
                
                //refresh TypeTree to display the latest property set     
                if(!isTreeSyncedWithCheckbox)
                {
                    // The checkbox listener updates the tree only while it is visible, so the
                    // tree's name mode may be stale and is resynchronised here before it is shown.
                    typeTree.setUseDisplayableName(useDisplayableNameCheckBox.isSelected());                    
                    TreeNode rootNode = (TreeNode)typeTree.getModel().getRoot();
                    for (int i = 0; i < rootNode.getChildCount(); i++)
                    {
                        Utilities.nodesChange((DefaultTreeModel)typeTree.getModel(), rootNode.getChildAt(i), true);
                    }
                }                      
            }

            else
            {
                // Every other category, for example "Folder", also uses the flat list, but the
                // label shows the category name instead of the type.
                typeTree.setVisible(false);
                typeTreeScrollPane.setVisible(false);
                availableListBox.setVisible(true);
                availableScrollPane.setVisible(true);               

                setLabel(category);
                if(typeComponent != null)
                {
                    loadProperties(typeComponent);
                }
            }
                        
            // After a switch nothing is selected, so every list button is forced off.
            // validateButtons then sets Finish from the selected list, which the steps above have
            // just emptied in both the "Others" and the loading paths.
            typeTree.clearSelection();
            availableListBox.clearSelection();
            selectedListBox.clearSelection();
            
            addButton.setEnabled(false);            
            removeButton.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            validateButtons();
        }
    }
    
    /**
     * returns the array of selected properties that is to be returned to the
     * wizard caller
     * @return an array of selected property descriptors (in String form)
     */
    public String[] getInsertColumns()
    {
        // Returns null rather than an empty array when nothing is selected, so callers must check
        // for null.
        if(selectedListModel.isEmpty())
        {
            return null;
        }
        else
        {
            int length = selectedListModel.size();
            String[] propDescriptor = new String[length];
            for(int i=0; i<length; i++)
            {
                // Descriptors become "TypeName.propertyName", for example "Item.x". The Relation
                // marker becomes the category plus ".relation", so category "Folder" gives
                // "Folder.relation".
                if(selectedListModel.elementAt(i) instanceof TCPropertyDescriptor)
                {
                    TCPropertyDescriptor prop = 
                        (TCPropertyDescriptor)selectedListModel.elementAt(i);                
                    propDescriptor[i] = prop.getTypeComponent().getTypeName() + "." + prop.getName();
                }
                else
                {
                    //Relation selected
                    propDescriptor[i] = category + "." + "relation";
                }
            }
            // The array is printed only when the "insertcolumn" debug flag is on.
            if(Debug.isOn("insertcolumn"))
            {
                DebugUtilities.printArray("Insert Columns:", propDescriptor, false);
            }
            return propDescriptor;
        }
    }
    
    /**
     * Sets a label in the second panel for a given wizardStep & category
     * @param type the type name
     */
    private void setLabel(String type)
    {
        Registry registry = Registry.getRegistry(this);
        // "Others" gets its own registry text. Any other value is wrapped between the
        // selectProperty and wantToInsert strings, for example "<selectProperty> Folder
        // <wantToInsert>".
        if(type.equalsIgnoreCase("Others"))
        {
            label.setText(registry.getString("othersProperty"));
        }
        else
        {           
            label.setText(registry.getString("selectProperty") + " " + type + " " +
                        registry.getString("wantToInsert"));
        }
    }
 
    /**
     * Sets the header label to the given string
     * @param string the label name
     */
    protected void setHeaderLabel(String string) 
    {        
        headerLabel.setText(string);
    }
    
    
    /**
     * Load properties of the selected component type
     * @param typeComp the TCComponentType
     */            
    private void loadProperties(final TCComponentType typeComp)
    {
        // Both lists are emptied at once, before the queued load starts, so chosen columns never
        // survive a change of type.
        availableListModel.removeAllElements();
        selectedListModel.removeAllElements();
        // Records this load's generation; the Swing runnables below compare it with loadRequest to
        // ignore results that a newer call has replaced.
        final int request = ++loadRequest;
        Registry registry = Registry.getRegistry(this);
        // The property fetch runs in an operation queued on the session; every list and cursor
        // update is posted back to the Swing event thread with invokeLater.
        session.queueOperation(new AbstractAIFOperation(registry.getString("loadingProperty") + " " + typeComp)
        {
            public void executeOperation()
            {                               
                Object[] sortedArray = null;
                List filteredProperties = new ArrayList();
                
                // The wait cursor is reset inside an invokeLater block below, once loading ends.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                TCPropertyDescriptor[] properties = typeComp.getPropertyDescriptors();
                
                //filter out TCPropertyDescriptor[] based on isDisplayable()
                if(properties != null && properties.length > 0)
                {
                    for (int i=0; i<properties.length; i++)
                    {
                        // Keeps only displayable descriptors, matching the displayable-only
                        // setting given to the types tree.
                        if(properties[i].isDisplayable())
                        {
                            filteredProperties.add(properties[i]);
                        }
                    }    
                }
                
                //nothing has made it through the filters
                if(filteredProperties.isEmpty())
                {
                    // The list is already empty, so only the cursor needs resetting, and only if
                    // this load is still the latest.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            if(request == loadRequest)
                            {
                                setCursor(Cursor.getDefaultCursor());
                            }
                        }
                    });
                    return;
                }
                
                // Compared with exact case, unlike setType. The "Relation" marker string is
                // offered only for these categories, only when some displayable property exists
                // because of the early return above, and it is sorted together with the
                // descriptors.
                if (category.equals("Folder") ||
                    category.equals("Item") ||
                    category.equals("ItemRevision"))
                {
                    filteredProperties.add("Relation");
                }

                sortedArray = ArraySorter.sort(filteredProperties);

                final Object[] sortedList = sortedArray;
                
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // A stale load adds nothing and leaves the wait cursor alone; the newer
                        // load resets it when it completes.
                        if(request != loadRequest)
                        {
                            return;
                        }
                        for (int i=0; i<sortedList.length; i++)
                        {
                            availableListModel.addElement(sortedList[i]);
                        }
                        setCursor(Cursor.getDefaultCursor());
                    } 
                });                
            }
        });    
    }
   
    /**
     * Refresh a given list w/ the given parameters
     * @param listBox the JList
     * @param listBoxModel the list model
     * @param displayName true to sort by display names, false by internal names
     * @param sortList true to sort the reloaded entries
     */    
    private void reloadList(JList listBox, DefaultListModel listBoxModel, boolean displayName, boolean sortList)
    {        
        // An empty model has nothing to re-render.
        if(listBoxModel.isEmpty())
        {
            return;
        }
        
        Object[] listBoxArray = listBoxModel.toArray();
        if(listBoxArray == null || listBoxArray.length == 0)
        {
            return;
        }        
        
        // The selection is captured before removeAllElements clears it, so it can be restored
        // afterwards.
        Object[] selectedElements = listBox.getSelectedValues();
        
        listBoxModel.removeAllElements();
        
        int length = listBoxArray.length;
                
        // Builds sort keys in parallel with listBoxArray. The "Relation"/"relation" keys match the
        // text the renderers show, so the sorted order follows what the user sees.
        if(sortList)
        {
            //sort the array            
            String[] sortBy = new String[length];
            for(int i=0; i<length; i++)
            {
                if(displayName)
                {
                    if(listBoxArray[i] instanceof TCPropertyDescriptor)
                    {
                        sortBy[i] = ((TCPropertyDescriptor)listBoxArray[i]).getDisplayName();
                    }
                    else
                    {
                        sortBy[i] = "Relation";
                    }
                }                   
                else
                {
                    if(listBoxArray[i] instanceof TCPropertyDescriptor)
                    {
                        sortBy[i] = ((TCPropertyDescriptor)listBoxArray[i]).getName();
                    }
                    else
                    {
                        sortBy[i] = "relation";
                    }
                }
            }
            
            List sortedList = new ArrayList();
            // Fills sortedList with the same number of entries as listBoxArray; the loop below
            // reads exactly length entries back from it.
            ArraySorter.sortByIndex(listBoxArray, sortBy, true, sortedList);
            for(int i=0; i<length; i++)
            {
                listBoxModel.addElement(sortedList.get(i));   
            }
        }
        else
        {
            for(int i=0; i<length; i++)
            {
                listBoxModel.addElement(listBoxArray[i]);   
            }
        }
        
        // Restores the selection by equality through indexOf. Entries that are no longer present
        // are skipped, and each restored entry is scrolled into view.
        if(selectedElements != null && selectedElements.length > 0)
        {
            //select the previously selected elements
            for(int i=0; i<selectedElements.length; i++)
            {
                int index = listBoxModel.indexOf(selectedElements[i]);
                if(index >= 0)
                {
                    listBox.addSelectionInterval(index, index);
                    listBox.ensureIndexIsVisible(index);
                }
            }
        }        
        listBox.revalidate();        
    }
    
    
    /**
     * Adds the selected properties from the typeTree into the selected properties list.
     * @param sourceTree typeTree
     * @param destList destination JList
     * @param destListModel destination JList model
     */
    private void addToSelectedList(TCTypesTree sourceTree, JList destList, 
            DefaultListModel destListModel)
    {        
        // Reads the selection from the typeTree field.
        TreePath treePath = typeTree.getSelectionPath();        
        
        if(treePath == null)
        {
            return;
        }
        
        // Only paths of exactly three nodes (root, child, grandchild) are treated as properties;
        // shallower or deeper selections add nothing.
        if(treePath.getPathCount() != 3)
        {
            //not a property
            return;
        }
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
        
        // Assumes every property node's user object is a TCPropertyDescriptor.
        TCPropertyDescriptor propDescriptor = (TCPropertyDescriptor)node.getUserObject();
        // contains compares with equals, so selecting the same property twice does not duplicate
        // it.
        if(!destListModel.contains(propDescriptor))
        {
            destListModel.addElement(propDescriptor);         
        }
        destList.validate();
    }
    /**
     * Add objects from sourceList (JList) to destination (JList)
     * @param sourceList source for objects to be captured from
     * @param destList destination JList
     * @param destListModel destination JList model
     */
    private void addToSelectedList(JList sourceList, JList destList, 
                                   DefaultListModel destListModel)
    {
        //the operation itself
        Object[] objectArray = sourceList.getSelectedValues();
        // Without a selection, neither the list nor the buttons change.
        if(objectArray == null || objectArray.length == 0)
        {
            return;
        }
        else
        {
            for(int i=0; i<objectArray.length; i++)
            {
                // Entries keep the order of the source selection and are appended after the
                // existing ones; ones already present are skipped.
                if(!destListModel.contains(objectArray[i]))
                {
                    destListModel.addElement(objectArray[i]);
                }
            }       
            destList.validate();
        }
    }
    
    /**
     Performs "Up Movement" & "Down Movement" 
     @param upOrDownMovement -2 as up movement, -1 as down movement
     */
    private void moveValue(int upOrDownMovement)
    {
        // Without a selection the move call is skipped.
        if(selectedListBox.isSelectionEmpty())
        {
            return;
        }
        else
        {
            int[] indices = selectedListBox.getSelectedIndices();        
            // Passes the direction code straight through: -2 for up, -1 for down.
            Utilities.move(selectedListBox, indices, upOrDownMovement, true);            
        }
    }

    /**
     * Disables the remove button if the Selected Column Properties list is empty and
     * enables the finish button if there is at least one item in that list.
     */
    private void validateButtons()
    {
        // Only turns Remove off for an empty list; turning it on is left to the selection
        // listener. Finish is enabled exactly when at least one column is selected.
        boolean selectionEmpty = selectedListModel.isEmpty();        
        if (selectionEmpty)
        {
            removeButton.setEnabled(false);
        }
        // wizardPanel can be null, so the wizard's buttons are updated only when it is present.
        if (wizardPanel != null)
        {
            wizardPanel.getFinishButton().setEnabled(!selectionEmpty);
        }
    }    
    
    /**
     * Sets the state of the buttons
     */
    private void setButtons()
    {
        if(wizardPanel != null)
        {            
            wizardPanel.getHomeButton().setEnabled(true);
            wizardPanel.getBackButton().setEnabled(true);
            // Next always stays off at this step, while Finish follows whether the selected list
            // is empty.
            wizardPanel.getFinishButton().setEnabled(!selectedListModel.isEmpty());
            wizardPanel.getNextButton().setEnabled(false);
        }
    }
    
    /**
     * Initialize typesTree
     */
    private void initializeTypesTree()
    {
        // Built only once, on the first setType, using the session, which must already be set.
        // Displayable-only mirrors the filter in loadProperties, and displayable names start on to
        // match the checkbox's initial checked state.
        if(typeTree == null)
        {
            typeTree = new TCTypesTree(session);
            typeTree.setShowDisplayablePropertiesOnly(true);
            typeTree.setVisible(false);
            typeTree.setUseDisplayableName(true);            

            typeTree.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent event)
                {               
                    // Add is enabled only while a three-node property path is selected in the
                    // tree; a double-click on such a path also adds it and updates Finish.
                    TreePath treePath = typeTree.getSelectionPath();        
                    
                    if(treePath == null)
                    {
                        addButton.setEnabled(false);
                        return;
                    }                        
                
                    if(treePath.getPathCount() != 3)
                    {
                        addButton.setEnabled(false);
                        return;
                    }
                    else
                    {
                        addButton.setEnabled(true);
                    }
                    
                    if (event.getClickCount() == 2 )
                    {
                       addToSelectedList(typeTree, selectedListBox, selectedListModel);
                       validateButtons();
                    }
                }   
            });
            
            // The tree is placed into a scroll pane that is already laid out, so the pane is
            // validated and repainted to show it.
            typeTreeScrollPane.getViewport().add(typeTree);
            typeTreeScrollPane.validate();
            typeTreeScrollPane.repaint();
        }   
    }
}
