/*
 * Shows one array-valued property of a component as an editable Swing list and writes the edited
 * rows back to that property. The constructors store the property and flags, then initUI builds
 * the list, picks an add-value editor from the property's list of values or its type, loads the
 * current values and wires the buttons. Every edit works on the shared listModel, and
 * originalValues keeps the loaded rows so isValueModified can compare against them. saveValue or
 * saveValueData later turns the rows back into a typed array on the property. The session listener
 * added by the constructors reloads the rows when this property changes and stays registered until
 * closeSignaled removes it.
 */
package com.teamcenter.rac.common.propertyrenderer;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.popupmenu.AbstractTCComponentPopupMenu;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that owns the list, its editors and the property binding; it listens to session component
 * events and must receive closeSignaled to stop listening.
 */
public class ArrayPropertyRendererComponent extends JPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{

    protected TCProperty property;
    protected TCComponent component;
    /**
     * Type code read from the property in initUI; it stays -1 if initUI returns early or never
     * runs, and it selects the branch in every load, edit and save switch below.
     */
    protected int propType;
    /**
     * Rows as loaded by loadArrayValue, or null when the property held no values; isValueModified
     * compares the current rows against this array.
     */
    protected Object originalValues[];
    /**
     * Read by initUI to pick the required-marker list variant and to pass on to the list-of-values
     * editor.
     */
    protected boolean isRequired;
    /**
     * Read by initUI to choose between a plain read-only list and the full editing layout, and
     * later by loadArrayValue and setAscSortButton.
     */
    protected boolean isModifiable;
    protected JList list;
    protected JScrollPane listScrollPane;
    protected DefaultListModel listModel;
    protected JButton addButton;
    protected JButton removeButton;
    protected JButton upButton;
    protected JButton downButton;
    protected JButton ascSortButton;
    protected JButton modifyButton;
    protected JPanel listButtonPanel;
    protected JPanel addValuePanel;
    protected iTextField addValueTextField;
    /**
     * Backing document of the text editor; it exists only when initUI built a text field, and
     * loadArrayValue narrows its length or accepted characters by type.
     */
    protected FilterDocument document;
    /**
     * At most one add-value editor is built, either this component, the date button, the radio
     * pair or the text field; the others stay null, which is why every editor use below is
     * null-checked.
     */
    protected LOVUIComponent addValueLovUIComponent;
    protected DateComponent dateButton;
    protected JRadioButton trueButton;
    protected JRadioButton falseButton;

    /**
     * Delegates with the property neither required nor read-only.
     */
    public ArrayPropertyRendererComponent(TCProperty property)
    {
        this(property, false, true);
    }

    /**
     * The property must not be null, since its component is fetched unconditionally before initUI
     * runs.
     */
    public ArrayPropertyRendererComponent(TCProperty property, boolean isRequired, boolean isModifiable)
    {
        propType = -1;
        originalValues = null;
        this.isRequired = false;
        this.isModifiable = true;
        if(Debug.isOn("propertyrender"))
            System.out.println((new StringBuilder()).append("ArrayPropertyRendererComponent constructor: theProperty=").append(property.getPropertyName()).append("   required=").append(isRequired).append("   modifiable=").append(isModifiable).toString());
        // Fields are assigned before initUI because initUI reads property, isRequired and
        // isModifiable to build the layout.
        this.property = property;
        component = this.property.getTCComponent();
        this.isRequired = isRequired;
        this.isModifiable = isModifiable;
        initUI();
        // Registering last means events only arrive after the UI and loaded rows exist;
        // closeSignaled removes this listener again.
        component.getSession().addAIFComponentEventListener(this);
    }

    /**
     * Delegates with the property neither required nor read-only.
     */
    public ArrayPropertyRendererComponent(TCComponent component, String theProperty)
    {
        this(component, theProperty, false, true);
    }

    /**
     * Resolves the property by name on the given component before building the UI.
     */
    public ArrayPropertyRendererComponent(TCComponent component, String theProperty, boolean isRequired, boolean isModifiable)
    {
        propType = -1;
        originalValues = null;
        this.isRequired = false;
        this.isModifiable = true;
        if(Debug.isOn("propertyrender"))
            System.out.println((new StringBuilder()).append("ArrayPropertyRendererComponent constructor: comp=").append(component).append("   required=").append(isRequired).append("   modifiable=").append(isModifiable).toString());
        this.component = component;
        this.isRequired = isRequired;
        this.isModifiable = isModifiable;
        try
        {
            // If the lookup throws, initUI is skipped, so list and listModel stay null; saveValue
            // and saveValueData then return early because list is null.
            property = component.getTCProperty(theProperty);
            initUI();
        }
        catch(TCException e)
        {
            System.out.println(e.toString());
        }
        // The listener is registered even when the property lookup failed.
        component.getSession().addAIFComponentEventListener(this);
    }

    /**
     * Builds either a read-only scroll list or the full editor with a hidden button column and
     * add-value row, fills the list through loadArrayValue, then wires selection, mouse and button
     * listeners. With a null property it shows a red question mark and returns before any list
     * exists.
     */
    protected void initUI()
    {
        setLayout(new VerticalLayout());
        if(property == null)
        {
            if(Debug.isOn("propertyrender"))
                System.out.println("initUI(): property is null");
            JLabel unknownLabel = new JLabel("?");
            unknownLabel.setForeground(Color.red);
            add("top.nobind.left.top", unknownLabel);
            return;
        }
        Registry registry = Registry.getRegistry(this);
        listModel = new DefaultListModel();
        // The required variant draws the required marker over the normal list painting; both
        // variants route tooltips through getListToolTip so file rows can show their path.
        if(isRequired)
            list = new JList(listModel) {

                public void paint(Graphics g)
                {
                    super.paint(g);
                    Painter.paintIsRequired(this, g);
                }

                public String getToolTipText(MouseEvent event)
                {
                    return getListToolTip(event);
                }

            };
        else
            list = new JList(listModel) {

                public String getToolTipText(MouseEvent event)
                {
                    return getListToolTip(event);
                }

            };
        ToolTipManager.sharedInstance().registerComponent(list);
        listScrollPane = new JScrollPane(list);
        listScrollPane.setPreferredSize(new Dimension(250, 120));
        list.setVisibleRowCount(6);
        list.setCellRenderer(new ListRenderer());
        // The toggle is only placed in the scroll pane corner when modifiable, which is also the
        // only case where listButtonPanel and addValuePanel are created for its listener to show.
        JToggleButton expandButton = new JToggleButton(registry.getImageIcon("edit.ICON"), false);
        expandButton.setFocusPainted(false);
        expandButton.setMargin(new Insets(0, 0, 0, 0));
        if(isModifiable)
        {
            // scroll bars always shown so the corner button stays visible
            listScrollPane.setVerticalScrollBarPolicy(22);
            listScrollPane.setHorizontalScrollBarPolicy(32);
            listScrollPane.setCorner("LOWER_RIGHT_CORNER", expandButton);
        }
        // Add starts enabled while modify, remove, up, down and sort start disabled; the selection
        // listener, key listener and setAscSortButton enable them later.
        addButton = new JButton(registry.getImageIcon("addButton.ICON"));
        addButton.setFocusPainted(false);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        modifyButton = new JButton(registry.getImageIcon("modifyButton.ICON"));
        modifyButton.setFocusPainted(false);
        modifyButton.setMargin(new Insets(0, 0, 0, 0));
        modifyButton.setEnabled(false);
        removeButton = new JButton(registry.getImageIcon("removeButton.ICON"));
        removeButton.setFocusPainted(false);
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        removeButton.setEnabled(false);
        upButton = new JButton(registry.getImageIcon("upButton.ICON"));
        upButton.setFocusPainted(false);
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.setEnabled(false);
        downButton = new JButton(registry.getImageIcon("downButton.ICON"));
        downButton.setFocusPainted(false);
        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setEnabled(false);
        ascSortButton = new JButton(registry.getImageIcon("sort.ICON"));
        ascSortButton.setFocusPainted(false);
        ascSortButton.setMargin(new Insets(0, 0, 0, 0));
        ascSortButton.setEnabled(false);
        // Read after the buttons exist and before the editor switch and loadArrayValue, both of
        // which branch on this code.
        propType = property.getPropertyType();
        if(Debug.isOn("propertyrender"))
            System.out.println((new StringBuilder()).append("initUI(): propType=").append(propType).toString());
        if(!isModifiable)
        {
            // Read-only mode adds only the list, with no buttons or editor row.
            add("unbound.bind.left.top", listScrollPane);
        } else
        {
            listButtonPanel = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
            listButtonPanel.add("top.nobind.left.top", removeButton);
            listButtonPanel.add("top.nobind.left.top", upButton);
            listButtonPanel.add("top.nobind.left.top", downButton);
            listButtonPanel.add("bottom.nobind.left.top", ascSortButton);
            // Hidden until the corner toggle is selected.
            listButtonPanel.setVisible(false);
            JPanel listContainerPanel = new JPanel(new HorizontalLayout());
            listContainerPanel.add("unbound.bind.left.top", listScrollPane);
            listContainerPanel.add("right.bind.left.top", listButtonPanel);
            addValuePanel = new JPanel(new HorizontalLayout());
            // Any failure while fetching the list of values is ignored and leaves lov null, so the
            // code falls back to the type-based editors.
            TCComponentListOfValues lov = null;
            try
            {
                lov = property.getLOV();
            }
            catch(Exception e) { }
            if(lov != null)
            {
                TCProperty depProps[] = null;
                // Interdependent properties are optional; a failure leaves depProps null for the
                // list-of-values editor.
                try
                {
                    depProps = lov.getInterdependentProperties(property);
                }
                catch(Exception e) { }
                // A list of values wins over the type-based editors for every property type, so
                // addValue and modifyValue read it first.
                addValueLovUIComponent = new LOVUIComponent(lov, "", -1, isRequired, property, depProps);
                addValuePanel.add("unbound.bind.left.top", addValueLovUIComponent);
            } else
            {
                switch(propType)
                {
                case 2: // '\002'
                    // Date arrays get a date picker that starts with no date and shows the time
                    // part when the descriptor asks for it.
                    dateButton = new DateComponent(new DateViewModel((java.util.Date) null, property.getPropertyDescriptor().isTimeVisible()));
                    addValuePanel.add("unbound.bind.left.top", dateButton);
                    break;

                case 6: // '\006'
                    // Logical arrays get a true/false radio pair in one group, with true selected
                    // at first.
                    JPanel booleanPanel = new JPanel(new HorizontalLayout());
                    trueButton = new JRadioButton(Boolean.TRUE.toString(), true);
                    falseButton = new JRadioButton(Boolean.FALSE.toString(), false);
                    ButtonGroup booleanGroup = new ButtonGroup();
                    booleanGroup.add(trueButton);
                    booleanGroup.add(falseButton);
                    booleanPanel.add("left.nobind.left.top", trueButton);
                    booleanPanel.add("left.nobind.left.top", falseButton);
                    addValuePanel.add("unbound.bind.left.top", booleanPanel);
                    break;

                // Reference types have no typing editor; values come from the client clipboard,
                // and the label shows how many objects it held when the UI was built.
                case 9: // '\t'
                case 10: // '\n'
                case 11: // '\013'
                case 13: // '\r'
                case 14: // '\016'
                    int numComp = 0;
                    Vector clipboardObjects = getClipboardObjects();
                    if(clipboardObjects != null)
                        numComp = clipboardObjects.size();
                    else
                        addButton.setEnabled(false);
                    JLabel refLabel = new JLabel((new StringBuilder()).append(numComp).append(" ").append(registry.getString("objectsOnClipboard")).toString());
                    addValuePanel.add("unbound.bind.left.top", refLabel);
                    break;

                // All other types use a filtered text field; loadArrayValue later narrows what the
                // document accepts for the specific type.
                default:
                    String encoding = TCSession.getServerEncodingName(property.getTCComponent().getSession());
                    document = new FilterDocument(32, encoding);
                    addValueTextField = new iTextField(document, "", 15);
                    // Add stays disabled until the key listener sees text in the field.
                    addButton.setEnabled(false);
                    // Enter in the field adds a new row when nothing is selected, or replaces the
                    // selected row and returns focus to the list.
                    addValueTextField.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent actionevent)
                        {
                            if(list.isSelectionEmpty())
                            {
                                addButton.doClick();
                            } else
                            {
                                modifyButton.doClick();
                                list.requestFocus();
                            }
                        }

                        
                    });
                    // After each key, add is enabled only for non-empty text, and modify only for
                    // non-empty text with a selected row.
                    addValueTextField.addKeyListener(new KeyAdapter() {

                        public void keyReleased(KeyEvent event)
                        {
                            int selectedElements[] = list.getSelectedIndices();
                            boolean selected = selectedElements != null && selectedElements.length > 0;
                            if(addValueTextField.getText().length() > 0)
                            {
                                addButton.setEnabled(true);
                                modifyButton.setEnabled(selected);
                            } else
                            {
                                addButton.setEnabled(false);
                                modifyButton.setEnabled(false);
                            }
                        }

                
                    });
                    addValuePanel.add("unbound.bind.left.top", addValueTextField);
                    break;
                }
            }
            // Both action buttons sit to the right of whichever editor was built.
            addValuePanel.add("right.nobind.left.top", modifyButton);
            addValuePanel.add("right.nobind.left.top", addButton);
            addValuePanel.setVisible(false);
            add("unbound.bind.left.top", listContainerPanel);
            add("bottom.bind.left.top", addValuePanel);
        }
        // Loading comes after the editors are built so loadArrayValue can set limits on the text
        // document.
        loadArrayValue();
        final RefPopupMenu popupMenu = new RefPopupMenu();
        // Keeps the row buttons in step with the selection and copies the selected value into the
        // editor.
        list.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event)
            {
                int selectedElements[] = list.getSelectedIndices();
                boolean selected = selectedElements != null && selectedElements.length > 0;
                removeButton.setEnabled(selected);
                upButton.setEnabled(selected);
                downButton.setEnabled(selected);
                // getSelection is null for every non-reference type, so modify follows the
                // selection there; for reference types modify stays as it was.
                if(getSelection() == null)
                    modifyButton.setEnabled(selected);
                updateEditField();
            }

           
        });
        // The copy popup only appears for reference types with a selection, since getSelection
        // returns null otherwise.
        list.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e)
            {
                // right mouse button only
                if(e.getModifiers() == 4)
                    if(getSelection() != null)
                        popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
            }

            
        });
        // Shows or hides the button column and add-value row together, framing the panel while
        // they are shown.
        expandButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                boolean buttonSelected = expandButton.isSelected();
                listButtonPanel.setVisible(buttonSelected);
                addValuePanel.setVisible(buttonSelected);
                if(buttonSelected)
                {
                    setBorder(new EtchedBorder(1));
                    // Only the text editor takes focus; the other editors leave focus where it is.
                    if(addValueTextField != null)
                        addValueTextField.requestFocus();
                } else
                {
                    setBorder(null);
                }
            }

         
        });
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                addValue();
            }

   
        });
        modifyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                modifyValue();
            }

 
        });
        // removeValue has already reset the row buttons; remove is set once more here from the
        // selection left after the removal.
        removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                removeValue();
                int selectedElements[] = list.getSelectedIndices();
                if(selectedElements != null && selectedElements.length > 0)
                    removeButton.setEnabled(true);
                else
                    removeButton.setEnabled(false);
            }

       
        });
        // Sorting happens only on request; nothing re-sorts rows added later.
        ascSortButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                sortValue();
            }

   
        });
        // Both arrow buttons pass a fixed argument to moveValue, which hands it to Utilities.move
        // as the destination.
        upButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                moveValue(-2);
            }

        
        });
        downButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                moveValue(-1);
            }

       
        });
    }

    /**
     * Reads the property's array for the current type, boxes primitive elements into wrapper
     * objects, replaces every row in listModel, records the array as originalValues and resizes
     * the scroll pane to the row count. For modifiable panels it also limits what the text
     * document accepts for that type. Any type not handled leaves value null, so the list is
     * simply cleared.
     */
    public void loadArrayValue()
    {
        Object value[] = null;
        switch(propType)
        {
        default:
            break;

        case 2: // '\002'
            value = property.getDateValueArray();
            break;

        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 13: // '\r'
        case 14: // '\016'
            value = property.getReferenceValueArray();
            break;

        case 8: // '\b'
            // String rows are limited to the descriptor's maximum string length while typing.
            int maxLen = property.getPropertyDescriptor().getMaxStringLength();
            if(isModifiable && document != null)
                document.setLength(maxLen);
            value = property.getStringValueArray();
            break;

        case 12: // '\f'
            // Note rows use the same maximum length rule as strings.
            int maxLen4Note = property.getPropertyDescriptor().getMaxStringLength();
            if(isModifiable && document != null)
                document.setLength(maxLen4Note);
            value = property.getNoteValueArray();
            break;

        case 5: // '\005'
            // Integer input accepts only digit characters, so a sign or a decimal point cannot be
            // typed.
            if(isModifiable && document != null)
                document.setAcceptedChars("9876543210");
            int intValue[] = property.getIntValueArray();
            if(intValue != null && intValue.length > 0)
            {
                // Empty or null arrays leave value null, which later clears the list and sets
                // originalValues to null.
                value = new Object[intValue.length];
                for(int i = 0; i < intValue.length; i++)
                    value[i] = Integer.valueOf(intValue[i]);

            }
            break;

        case 7: // '\007'
            // Short input accepts the same ten digits as integers, listed in a different order.
            if(isModifiable && document != null)
                document.setAcceptedChars("1023456789");
            short shortValue[] = property.getShortValueArray();
            if(shortValue != null && shortValue.length > 0)
            {
                value = new Object[shortValue.length];
                for(int i = 0; i < shortValue.length; i++)
                    value[i] = Short.valueOf(shortValue[i]);
           }
            break;

        case 3: // '\003'
            // Double input accepts digits, a decimal point and an exponent letter, for example
            // 1.5e3.
            if(isModifiable && document != null)
                document.setAcceptedChars("0123456789.eE");
            double doubleValue[] = property.getDoubleValueArray();
            if(doubleValue != null && doubleValue.length > 0)
            {
                value = new Object[doubleValue.length];
                for(int i = 0; i < doubleValue.length; i++)
                    value[i] = Double.valueOf(doubleValue[i]);
           }
            break;

        case 4: // '\004'
            // Float input uses the same accepted characters as double.
            if(isModifiable && document != null)
                document.setAcceptedChars("0123456789.eE");
            float floatValue[] = property.getFloatValueArray();
            if(floatValue != null && floatValue.length > 0)
            {
                value = new Object[floatValue.length];
                for(int i = 0; i < floatValue.length; i++)
                    value[i] = Float.valueOf(floatValue[i]);
            }
            break;

        case 6: // '\006'
            // Logical arrays need no document limits because they are edited with the radio pair.
            boolean logicalValue[] = property.getLogicalValueArray();
            if(logicalValue != null && logicalValue.length > 0)
            {
                value = new Object[logicalValue.length];
                for(int i = 0; i < logicalValue.length; i++)
                    value[i] = Boolean.valueOf(logicalValue[i]);

            }
            break;

        case 1: // '\001'
            // Character input is cut to a single character.
            if(isModifiable && document != null)
                document.setLength(1);
            char charValue[] = property.getCharValueArray();
            if(charValue != null && charValue.length > 0)
            {
                value = new Object[charValue.length];
                for(int i = 0; i < charValue.length; i++)
                    value[i] = Character.valueOf(charValue[i]);

            }
            break;
        }
        // Rows are replaced with the property's values, and the sort button then follows the new
        // row count.
        listModel.removeAllElements();
        // Rows keep the order the property returned them in.
        if(value != null && value.length > 0)
        {
            for(int i = 0; i < value.length; i++)
                listModel.addElement(value[i]);

        }
        setAscSortButton();
        // Stored after the rows are added, so an unchanged list compares equal in isValueModified.
        originalValues = value;
        // Height follows the row count: 0 to 2 rows give 60 pixels and 3 visible rows, 4 rows give
        // 20 times 4, which is 80 pixels and 4 rows, and 6 or more give 120 pixels and 6 rows.
        if(value == null || value.length < 3)
        {
            listScrollPane.setPreferredSize(new Dimension(250, 60));
            list.setVisibleRowCount(3);
        } else
        if(value.length < 6)
        {
            listScrollPane.setPreferredSize(new Dimension(250, 20 * value.length));
            list.setVisibleRowCount(value.length);
        } else
        {
            listScrollPane.setPreferredSize(new Dimension(250, 120));
            list.setVisibleRowCount(6);
        }
    }

    /**
     * Builds the HTML tooltip for the row under the mouse: the row's display text, or for file
     * components their path when it can be read and is not empty.
     */
    protected String getListToolTip(MouseEvent event)
    {
        int index = list.locationToIndex(event.getPoint());
        // locationToIndex gives -1 when the list is empty, and then no tooltip is shown.
        if(index == -1)
            return null;
        String dis = list.getModel().getElementAt(index).toString();
        if(list.getModel().getElementAt(index) instanceof TCComponentTcFile)
        {
            TCComponentTcFile ttcf = (TCComponentTcFile)list.getModel().getElementAt(index);
            String value = dis;
            try
            {
                value = ttcf.getPath();
            }
            catch(TCException e)
            {
                if(Debug.isOn("propertyrender"))
                    e.printStackTrace();
            }
            if(value == null || value.length() == 0)
                value = dis;
            dis = value;
        }
        return Utilities.getToolTipHTML(Utilities.wrapToolTipText(dis), 0);
    }

    /**
     * Wraps each selected row of a reference-type list in a component context for the copy
     * command; other types, and an empty selection, give null, which also gates the popup and the
     * modify button.
     */
    protected AIFComponentContext[] getSelection()
    {
        if(propType == 9 || propType == 10 || propType == 11 || propType == 13 || propType == 14)
        {
            Object selection[] = list.getSelectedValues();
            if(selection == null || selection.length == 0)
                return null;
            AIFComponentContext contexts[] = new AIFComponentContext[selection.length];
            for(int i = 0; i < selection.length; i++)
                contexts[i] = new AIFComponentContext((InterfaceAIFComponent)selection[i], (InterfaceAIFComponent)selection[i], null);

            return contexts;
        } else
        {
            return null;
        }
    }

    /**
     * Appends rows parsed from a String array to the current rows without clearing them first. A
     * value that is not a String array returns at once with no change, because the cast or length
     * read throws.
     */
    public void setUIFValue(Object value)
    {
        int size = 0;
        try
        {
            size = ((String[])value).length;
        }
        catch(Exception e)
        {
            return;
        }
        // Each element is parsed on its own, so one bad element posts an error and the loop goes
        // on; for integers the input 3, x, 5 adds 3 and 5 and reports x.
        for(int i = 0; i < size; i++)
        {
            Object v = ((String[])value)[i];
            try
            {
                switch(propType)
                {
                case 1: // '\001'
                    // An empty string adds nothing; otherwise only the first character is kept.
                    if(((String)v).length() > 0)
                    {
                        Character ch = Character.valueOf(((String)v).charAt(0));
                        listModel.addElement(ch);
                    }
                    break;

                case 2: // '\002'
                    // Parsed with the default locale pattern of SimpleDateFormat; a parse failure
                    // lands in the generic catch below.
                    java.util.Date date = (new SimpleDateFormat()).parse(v.toString());
                    if(date != null)
                        listModel.addElement(date);
                    break;

                case 3: // '\003'
                    Double dv = Double.valueOf((String)v);
                    listModel.addElement(dv);
                    break;

                case 4: // '\004'
                    Float fv = Float.valueOf((String)v);
                    listModel.addElement(fv);
                    break;

                case 5: // '\005'
                    Integer iv = Integer.valueOf((String)v);
                    listModel.addElement(iv);
                    break;

                case 7: // '\007'
                    Short sv = Short.valueOf((String)v);
                    listModel.addElement(sv);
                    break;

                case 6: // '\006'
                    // Boolean.valueOf gives true only for the text true in any case; every other
                    // text becomes false.
                    Boolean bv = Boolean.valueOf((String)v);
                    listModel.addElement(bv);
                    break;

                case 8: // '\b'
                    listModel.addElement(v);
                    break;

                case 9: // '\t'
                case 10: // '\n'
                case 11: // '\013'
                case 13: // '\r'
                case 14: // '\016'
                    Vector clipboardObjects = getClipboardObjects();
                    if(clipboardObjects != null && clipboardObjects.size() > 0)
                    {
                        for(int j = 0; j < clipboardObjects.size(); j++)
                            listModel.addElement(clipboardObjects.elementAt(j));

                    }
                    break;

                case 12: // '\f'
                    listModel.addElement(v);
                    break;
                }
            }
            catch(NumberFormatException nfe)
            {
                Registry reg = Registry.getRegistry(this);
                MessageBox.post(getParentFrame(this), reg.getString("cannotConvert"), nfe, reg.getString("error"), 4);
                if(Debug.isOn("propertyrender"))
                    Debug.printStackTrace(nfe);
            }
            catch(Exception e)
            {
                MessageBox.post(getParentFrame(this), e);
                if(Debug.isOn("propertyrender"))
                    Debug.printStackTrace(e);
            }
        }

    }

    /**
     * Adds one row, or for references possibly several, from whichever editor exists, after
     * checking the descriptor's maximum array size. The type comes from the descriptor rather than
     * propType. Errors are shown in message boxes, and the property-update event fires once the
     * attempt ends.
     */
    protected void addValue()
    {
        String valueText = "";
        Object lovValue = null;
        Object obj = null;
        TCPropertyDescriptor pd = property.getDescriptor();
        int maxArraySize = pd.getMaxArraySize();
        int type = pd.getType();
        int curSize = listModel.getSize();
        // A maximum of zero or less means no limit; with a maximum of 3 and 3 rows already listed,
        // a warning is shown and nothing is added.
        if(maxArraySize > 0 && curSize >= maxArraySize)
        {
            Registry reg = Registry.getRegistry(this);
            String msg = "";
            // String arrays get their own warning text.
            if(type == 8)
                msg = reg.getString("stringMaxArraySize");
            else
                msg = reg.getString("exceedMaxArraySize");
            MessageBox.post(getParentFrame(this), msg, reg.getString("warning"), 4);
            return;
        }
        try
        {
            // An LOV value of the right wrapper type is used as is. Otherwise its text is parsed,
            // and valueText stays empty when no editor supplies text.
            if(addValueLovUIComponent != null)
            {
                lovValue = addValueLovUIComponent.getValue();
                if(lovValue != null)
                    valueText = lovValue.toString();
            } else
            if(addValueTextField != null)
                valueText = addValueTextField.getText();
            // For numeric types an empty text throws NumberFormatException, for example
            // Double.valueOf of the empty string, which is reported through the cannot-convert
            // box.
            switch(type)
            {
            case 1: // '\001'
                // A list-of-values entry that is already the right wrapper type is added as is;
                // otherwise the first character of its text is used.
                if(lovValue != null && (lovValue instanceof Character))
                    listModel.addElement(lovValue);
                else
                if(valueText.length() > 0)
                {
                    Character ch = Character.valueOf(valueText.charAt(0));
                    listModel.addElement(ch);
                }
                break;

            case 2: // '\002'
                java.util.Date date = null;
                // A list-of-values entry that is not a Date is parsed from its text with the
                // default date pattern.
                if(lovValue != null)
                {
                    if(lovValue instanceof Date)
                        date = (Date)lovValue;
                    else
                        date = (new SimpleDateFormat()).parse(lovValue.toString());
                } else
                if(dateButton != null)
                    date = dateButton.getDateViewModel().getDate();
                if(date != null)
                    listModel.addElement(date);
                break;

            case 3: // '\003'
                Double dv = null;
                if(lovValue != null && (lovValue instanceof Double))
                    dv = (Double)lovValue;
                else
                    dv = Double.valueOf(valueText);
                listModel.addElement(dv);
                break;

            case 4: // '\004'
                Float fv = null;
                if(lovValue != null && (lovValue instanceof Float))
                    fv = (Float)lovValue;
                else
                    fv = Float.valueOf(valueText);
                listModel.addElement(fv);
                break;

            case 5: // '\005'
                Integer iv = null;
                if(lovValue != null && (lovValue instanceof Integer))
                    iv = (Integer)lovValue;
                else
                    iv = Integer.valueOf(valueText);
                listModel.addElement(iv);
                break;

            case 7: // '\007'
                Short sv = null;
                if(lovValue != null && (lovValue instanceof Short))
                    sv = (Short)lovValue;
                else
                    sv = Short.valueOf(valueText);
                listModel.addElement(sv);
                break;

            case 6: // '\006'
                // A list-of-values entry that is not a Boolean is converted from its text; without
                // one, the selected radio button decides the value.
                if(lovValue != null)
                {
                    if(lovValue instanceof Boolean)
                        listModel.addElement(lovValue);
                    else
                    {
                        Boolean bv = Boolean.valueOf(lovValue.toString());
                        listModel.addElement(bv);
                    }
                } else
                if(trueButton != null)
                {
                    boolean bv = trueButton.isSelected();
                    listModel.addElement(Boolean.valueOf(bv));
                }
                break;

            case 8: // '\b'
                // The text is added as is; the key listener keeps add disabled while the field is
                // empty.
                listModel.addElement(valueText);
                break;

            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 13: // '\r'
            case 14: // '\016'
                // A component picked from a list of values is added directly; otherwise the
                // objects held on the clipboard are added.
                if(lovValue != null && (lovValue instanceof InterfaceAIFComponent))
                {
                    listModel.addElement(lovValue);
                } else
                {
                   Vector vector = getClipboardObjects();
                    if(vector != null && vector.size() > 0)
                    {
                        // Stops once the list reaches the maximum; with a maximum of 5, 3 rows and
                        // 4 objects on the clipboard, only the first 2 are added.
                        for(int i = 0; i < vector.size() && (maxArraySize <= 0 || listModel.getSize() < maxArraySize); i++)
                            listModel.addElement(vector.elementAt(i));

                    }
                }
                break;

            case 12: // '\f'
                listModel.addElement(valueText);
                break;
            }
        }
        catch(NumberFormatException nfe)
        {
            Registry reg = Registry.getRegistry(this);
            MessageBox.post(getParentFrame(this), reg.getString("cannotConvert"), nfe, reg.getString("error"), 4);
            if(Debug.isOn("propertyrender"))
                Debug.printStackTrace(nfe);
        }
        catch(Exception e)
        {
            MessageBox.post(getParentFrame(this), e);
            if(Debug.isOn("propertyrender"))
                Debug.printStackTrace(e);
        }
        // Selecting the text lets the next typed value replace it.
        if(addValueTextField != null)
            if(addValueTextField.isVisible())
                addValueTextField.selectAll();
        // Fired after every attempt that passed the size check, whether or not a row was actually
        // added.
        ClientEventDispatcher.fireEventNow(getTCComponent(), "com/teamcenter/rac/PropertyRender/PropertyUpdate");
        setAscSortButton();
    }

    /**
     * Replaces the row at the lowest selected index with the editor's value by removing it and
     * inserting the new value at the same index, then reselects it. The type comes from propType,
     * and reference types have no branch here, so they are never changed this way.
     */
    protected void modifyValue()
    {
        int index = list.getSelectedIndex();
        // Nothing selected means nothing to change.
        if(index < 0)
            return;
        String valueText = "";
        Object lovValue = null;
        if(addValueLovUIComponent != null)
        {
            lovValue = addValueLovUIComponent.getValue();
            if(lovValue != null)
                valueText = lovValue.toString();
        } else
        if(addValueTextField != null)
            valueText = addValueTextField.getText();
        try
        {
            switch(propType)
            {
            case 1: // '\001'
                Character ch = null;
                if(lovValue != null && (lovValue instanceof Character))
                    ch = (Character)lovValue;
                else
                if(valueText.length() > 0)
                    ch = Character.valueOf(valueText.charAt(0));
                // With no usable character the row is left unchanged.
                if(ch != null)
                {
                    listModel.remove(index);
                    listModel.insertElementAt(ch, index);
                    // Reselecting fires the selection listener, which copies the new value back
                    // into the editor.
                    list.setSelectedIndex(index);
                }
                break;

            case 2: // '\002'
                java.util.Date date = null;
                if(lovValue != null)
                {
                    if(lovValue instanceof Date)
                        date = (Date)lovValue;
                    else
                        date = (new SimpleDateFormat()).parse(valueText);
                } else
                if(dateButton != null)
                    date = dateButton.getDateViewModel().getDate();
                if(date != null)
                {
                    listModel.remove(index);
                    listModel.insertElementAt(date, index);
                    list.setSelectedIndex(index);
                }
                break;

            case 3: // '\003'
                Double dv = null;
                // Same rule as addValue: a wrapper of the right type is used directly, and
                // otherwise the text is parsed, so empty text reports a conversion error and keeps
                // the old row.
                if(lovValue != null && (lovValue instanceof Double))
                    dv = (Double)lovValue;
                else
                    dv = Double.valueOf(valueText);
                listModel.remove(index);
                listModel.insertElementAt(dv, index);
                list.setSelectedIndex(index);
                break;

            case 4: // '\004'
                Float fv = null;
                if(lovValue != null && (lovValue instanceof Float))
                    fv = (Float)lovValue;
                else
                    fv = Float.valueOf(valueText);
                listModel.remove(index);
                listModel.insertElementAt(fv, index);
                list.setSelectedIndex(index);
                break;

            case 5: // '\005'
                Integer iv = null;
                if(lovValue != null && (lovValue instanceof Integer))
                    iv = (Integer)lovValue;
                else
                    iv = Integer.valueOf(valueText);
                listModel.remove(index);
                listModel.insertElementAt(iv, index);
                list.setSelectedIndex(index);
                break;

            case 7: // '\007'
                Short sv = null;
                if(lovValue != null && (lovValue instanceof Short))
                    sv = (Short)lovValue;
                else
                    sv = Short.valueOf(valueText);
                listModel.remove(index);
                listModel.insertElementAt(sv, index);
                list.setSelectedIndex(index);
                break;

            case 6: // '\006'
                Object bv = null;
                if(lovValue != null)
                {
                    if(lovValue instanceof Boolean)
                        bv = lovValue;
                    else
                        bv = Boolean.valueOf(lovValue.toString());
                } else
                if(trueButton != null)
                    bv = Boolean.valueOf(trueButton.isSelected());
                // With neither a list of values nor the radio pair, bv stays null and the row is
                // kept.
                if(bv != null)
                {
                    listModel.remove(index);
                    listModel.insertElementAt(bv, index);
                    list.setSelectedIndex(index);
                }
                break;

            case 8: // '\b'
                listModel.remove(index);
                // String and note rows take the text as is.
                listModel.insertElementAt(valueText, index);
                list.setSelectedIndex(index);
                break;

            case 12: // '\f'
                listModel.remove(index);
                listModel.insertElementAt(valueText, index);
                list.setSelectedIndex(index);
                break;
            }
        }
        catch(NumberFormatException nfe)
        {
           Registry reg = Registry.getRegistry(this);
            MessageBox.post(getParentFrame(this), reg.getString("cannotConvert"), nfe, reg.getString("error"), 4);
            if(Debug.isOn("propertyrender"))
                Debug.printStackTrace(nfe);
        }
        catch(Exception e)
        {
            MessageBox.post(getParentFrame(this), e);
            if(Debug.isOn("propertyrender"))
                Debug.printStackTrace(e);
        }
        if(addValueTextField != null)
            if(addValueTextField.isVisible())
                addValueTextField.selectAll();
        // No property-update event is fired here, unlike in addValue and removeValue.
        setAscSortButton();
    }

    /**
     * Removes every selected row, updates the sort and row buttons from what is still selected,
     * and fires the property-update event.
     */
    protected void removeValue()
    {
        int indices[] = list.getSelectedIndices();
        if(indices == null || indices.length == 0)
            return;
        // Removing from the highest index down keeps the lower indices valid; selected rows 1 and
        // 3 are removed as 3 and then 1.
        Arrays.sort(indices);
        for(int i = indices.length - 1; i >= 0; i--)
            listModel.removeElementAt(indices[i]);

        setAscSortButton();
        // The selection is read again after removal to set the row buttons.
        indices = list.getSelectedIndices();
        boolean selected = indices != null && indices.length > 0;
        removeButton.setEnabled(selected);
        upButton.setEnabled(selected);
        downButton.setEnabled(selected);
        modifyButton.setEnabled(selected);
        ClientEventDispatcher.fireEventNow(getTCComponent(), "com/teamcenter/rac/PropertyRender/PropertyUpdate");
        // The list is relaid out and repainted so the removed rows disappear at once.
        list.invalidate();
        list.doLayout();
        list.repaint();
    }

    /**
     * Copies the first selected row into whichever editor exists so modify starts from the current
     * value; an empty selection or a reference type leaves the editors alone.
     */
    protected void updateEditField()
    {
        Object value = list.getSelectedValue();
        if(value == null)
            return;
        // The list-of-values editor takes the row object directly and no other editor is touched.
        if(addValueLovUIComponent != null)
        {
            addValueLovUIComponent.setSelectedValue(value);
            return;
        }
        switch(propType)
        {
        default:
            break;

        case 2: // '\002'
            if(dateButton != null)
                dateButton.getDateViewModel().setDate((java.util.Date)value);
            break;

        case 6: // '\006'
            if(trueButton == null || falseButton == null)
                break;
            // Selecting one button of the group clears the other.
            if(((Boolean)value).booleanValue())
                trueButton.setSelected(true);
            else
                falseButton.setSelected(true);
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 7: // '\007'
        case 8: // '\b'
        case 12: // '\f'
            if(addValueTextField != null)
                addValueTextField.setText(value.toString());
            break;

        case 1: // '\001'
            if(addValueTextField != null)
                addValueTextField.setText(value.toString());
            break;
        }
    }

    /**
     * Returns the object vector held on the client clipboard, or null when the clipboard is empty,
     * holds another flavor or the transfer fails.
     */
    protected Vector getClipboardObjects()
    {
        Clipboard systemClip = AIFPortal.getClipboard();
        Vector vector = null;
        Transferable content = systemClip.getContents(this);
        if(content != null)
            try
            {
                // The flavor is keyed on the Vector class, so only a vector held on this clipboard
                // can be read.
                DataFlavor flavor = new DataFlavor(java.util.Vector.class, "AIF Vector");
                vector = (Vector)content.getTransferData(flavor);
            }
            catch(Exception e) { }
        return vector;
    }

    /**
     * Sorting is offered only in a modifiable panel with at least two rows and never for logical
     * arrays; for example, 1 row disables it and 2 rows enable it.
     */
    protected void setAscSortButton()
    {
        if(isModifiable && ascSortButton != null)
            if(propType == 6)
                ascSortButton.setEnabled(false);
            else
            if(listModel.size() > 1)
                ascSortButton.setEnabled(true);
            else
                ascSortButton.setEnabled(false);
    }

    /**
     * Sorts the rows ascending and rebuilds listModel in the new order; the sort button state is
     * left alone because the row count does not change.
     */
    protected void sortValue()
    {
        Object objs[] = listModel.toArray();
        String itemNames[] = new String[objs.length];
        // Display strings are built in the same order as objs so the sorter can order the objects
        // by them.
        for(int i = 0; i < objs.length; i++)
            itemNames[i] = objs[i].toString();

        // Numeric rows are sorted by their typed values; other rows by their display text.
        if(propType == 3 || propType == 4 || propType == 5 || propType == 7)
            Arrays.sort(objs);
        else
            ArraySorter.sortByIndex(objs, itemNames, true);
        listModel.removeAllElements();
        for(int j = 0; j < objs.length; j++)
            listModel.addElement(objs[j]);

        list.revalidate();
        list.repaint();
    }

    /**
     * Moves the selected rows through Utilities.move, which receives the list, the selected
     * indices and the destination value from the arrow buttons.
     */
    private void moveValue(int destIndex)
    {
        if(list.isSelectionEmpty())
            return;
        int movedIndexAry[] = list.getSelectedIndices();
        Utilities.move(list, movedIndexAry, destIndex, true);
    }

    /**
     * Walks up the parent chain and returns the first Frame found, or null when there is none, for
     * example inside a dialog; message boxes receive that frame as their owner.
     */
    public Frame getParentFrame(JComponent jcomponent)
    {
        Component component = jcomponent;
        java.awt.Frame frame = null;
        while(component != null && !(component instanceof Frame))
        {
            component = component.getParent();
            if(component instanceof Frame)
                frame = (Frame)component;
        }

        return frame;
    }

    public TCComponent getTCComponent()
    {
        return component;
    }

    public TCProperty getTCProperty()
    {
        return property;
    }

    /**
     * Only swaps the reference; the rows are not reloaded until loadArrayValue runs.
     */
    public void setTCProperty(TCProperty theProperty)
    {
        property = theProperty;
    }

    /**
     * Stores the flag only; the layout built by initUI stays as it is.
     */
    public void setModifiable(boolean isModifiable)
    {
        this.isModifiable = isModifiable;
    }

    /**
     * Stores the flag only; the list and its painting are not rebuilt.
     */
    public void setRequired(boolean isRequired)
    {
        this.isRequired = isRequired;
    }

    /**
     * The next loadArrayValue sets its own row count again.
     */
    public void setVisibleRowCount(int num)
    {
        list.setVisibleRowCount(num);
    }

    /**
     * Asks the property itself, not the flag passed to the constructor.
     */
    public boolean isPropertyModifiable()
    {
        return property.isModifiable();
    }

    /**
     * Reports a change when the row count differs from originalValues or any row differs by equals
     * at the same position, so reordering counts as a change; for example, loaded 1, 2 and now 2,
     * 1 returns true.
     */
    public boolean isValueModified()
    {
        Object values[] = listModel.toArray();
        int newSize = 0;
        int oldSize = 0;
        newSize = values == null ? 0 : values.length;
        oldSize = originalValues != null ? originalValues.length : 0;
        // When nothing was loaded, the value counts as modified only if rows now exist.
        if(originalValues == null || values == null)
        {
            if(newSize != oldSize)
                return true;
            else
                return false;
        }
        if(newSize != oldSize)
        {
            if(Debug.isOn("propertyrender"))
                System.out.println((new StringBuilder()).append("isValueModified(): newSize=").append(newSize).append("   oldSize=").append(oldSize).toString());
            return true;
        }
        for(int i = 0; i < newSize; i++)
        {
            // A null on exactly one side, or unequal values, marks the first difference found.
            if(originalValues[i] == null && values[i] != null || originalValues[i] != null && values[i] == null || !originalValues[i].equals(values[i]))
            {
                if(Debug.isOn("propertyrender"))
                    System.out.println((new StringBuilder()).append("isValueModified(): originalValues[i]=").append(originalValues[i]).append("   values[i]=").append(values[i]).append("   i=").append(i).toString());
                return true;
            }
        }

        return false;
    }

    /**
     * Writes the rows to the property through the property's data-setter family for the current
     * type. Every row is cast to the wrapper for that type, so a mismatching row throws to the
     * caller.
     */
    public void saveValueData()
        throws Exception
    {
        // list is null when the property could not be resolved or initUI returned early, and then
        // nothing is written.
        if(list == null)
            return;
        Object obj[] = listModel.toArray();
        // An empty list marks the property as having a null value instead of writing an empty
        // array.
        if(obj == null || obj.length == 0)
        {
            if(Debug.isOn("propertyrender"))
                System.out.println("saveValueData(): value is null or length is 0, setNullVerdict(true)");
            property.setNullVerdict(true);
            return;
        }
        int length = obj.length;
        if(Debug.isOn("propertyrender"))
            System.out.println((new StringBuilder()).append("ArrayProperty: saveValueData(): length ^^^").append(length).append("^^^").toString());
        // Types without a branch are not written.
        switch(propType)
        {
        default:
            break;

        case 2: // '\002'
            java.util.Date dateArray[] = new java.util.Date[length];
            for(int i = 0; i < length; i++)
                dateArray[i] = (java.util.Date)obj[i];

            property.setDateValueArrayData(dateArray);
            break;

        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 13: // '\r'
        case 14: // '\016'
            TCComponent refArray[] = new TCComponent[length];
            for(int i = 0; i < length; i++)
                refArray[i] = (TCComponent)obj[i];

            // Each row is cast to a component, as clipboard, list-of-values and loaded rows are.
            property.setReferenceValueArrayData(refArray);
            break;

        case 8: // '\b'
            String stringArray[] = new String[length];
            // String and note rows are written through toString.
            for(int i = 0; i < length; i++)
                stringArray[i] = obj[i].toString();

            property.setStringValueArrayData(stringArray);
            break;

        case 12: // '\f'
            String noteArray[] = new String[length];
            for(int i = 0; i < length; i++)
                noteArray[i] = obj[i].toString();

            property.setNoteValueArrayData(noteArray);
            break;

        case 5: // '\005'
            int intArray[] = new int[length];
            for(int i = 0; i < length; i++)
                intArray[i] = ((Integer)obj[i]).intValue();

            property.setIntValueArrayData(intArray);
            break;

        case 7: // '\007'
            short shortArray[] = new short[length];
            for(int i = 0; i < length; i++)
                shortArray[i] = ((Short)obj[i]).shortValue();

            property.setShortValueArrayData(shortArray);
            break;

        case 3: // '\003'
            double doubleArray[] = new double[length];
            for(int i = 0; i < length; i++)
                doubleArray[i] = ((Double)obj[i]).doubleValue();

            property.setDoubleValueArrayData(doubleArray);
            break;

        case 4: // '\004'
            float floatArray[] = new float[length];
            for(int i = 0; i < length; i++)
                floatArray[i] = ((Float)obj[i]).floatValue();

            property.setFloatValueArrayData(floatArray);
            break;

        case 6: // '\006'
            boolean booleanArray[] = new boolean[length];
            for(int i = 0; i < length; i++)
                booleanArray[i] = ((Boolean)obj[i]).booleanValue();

            property.setLogicalValueArrayData(booleanArray);
            break;

        case 1: // '\001'
            char charArray[] = new char[length];
            for(int i = 0; i < length; i++)
                charArray[i] = ((Character)obj[i]).charValue();

            property.setCharValueArrayData(charArray);
            break;
        }
    }

    /**
     * Same conversion and empty-list rule as saveValueData, but it calls the property's plain
     * array setters instead of the data setters.
     */
    public void saveValue()
        throws Exception
    {
        if(list == null)
            return;
        Object obj[] = listModel.toArray();
        if(obj == null || obj.length == 0)
        {
            if(Debug.isOn("propertyrender"))
                System.out.println("saveValue(): value is null or length is 0, setNullVerdict(true)");
            // Empty lists set the null verdict and write nothing else.
            property.setNullVerdict(true);
            return;
        }
        int length = obj.length;
        switch(propType)
        {
        default:
            break;

        case 2: // '\002'
            java.util.Date dateArray[] = new java.util.Date[length];
            for(int i = 0; i < length; i++)
                dateArray[i] = (java.util.Date)obj[i];

            property.setDateValueArray(dateArray);
            break;

        case 9: // '\t'
        case 10: // '\n'
        case 11: // '\013'
        case 13: // '\r'
        case 14: // '\016'
            TCComponent refArray[] = new TCComponent[length];
            for(int i = 0; i < length; i++)
                refArray[i] = (TCComponent)obj[i];

            property.setReferenceValueArray(refArray);
            break;

        case 8: // '\b'
            String stringArray[] = new String[length];
            for(int i = 0; i < length; i++)
                stringArray[i] = obj[i].toString();

            property.setStringValueArray(stringArray);
            break;

        case 12: // '\f'
            String noteArray[] = new String[length];
            for(int i = 0; i < length; i++)
                noteArray[i] = obj[i].toString();

            property.setNoteValueArray(noteArray);
            break;

        case 5: // '\005'
            int intArray[] = new int[length];
            for(int i = 0; i < length; i++)
                intArray[i] = ((Integer)obj[i]).intValue();

            property.setIntValueArray(intArray);
            break;

        case 7: // '\007'
            short shortArray[] = new short[length];
            for(int i = 0; i < length; i++)
                shortArray[i] = ((Short)obj[i]).shortValue();

            property.setShortValueArray(shortArray);
            break;

        case 3: // '\003'
            double doubleArray[] = new double[length];
            for(int i = 0; i < length; i++)
                doubleArray[i] = ((Double)obj[i]).doubleValue();

            property.setDoubleValueArray(doubleArray);
            break;

        case 4: // '\004'
            float floatArray[] = new float[length];
            for(int i = 0; i < length; i++)
                floatArray[i] = ((Float)obj[i]).floatValue();

            property.setFloatValueArray(floatArray);
            break;

        case 6: // '\006'
            boolean booleanArray[] = new boolean[length];
            for(int i = 0; i < length; i++)
                booleanArray[i] = ((Boolean)obj[i]).booleanValue();

            property.setLogicalValueArray(booleanArray);
            break;

        case 1: // '\001'
            char charArray[] = new char[length];
            for(int i = 0; i < length; i++)
                charArray[i] = ((Character)obj[i]).charValue();

            property.setCharValueArray(charArray);
            break;
        }
    }

    /**
     * Reloads the rows when an event for this panel's own component reports a change to this
     * property or a general component change. On reload the property is fetched again by name and
     * loadArrayValue replaces the rows, which discards any unsaved edits in the list.
     */
    public void processComponentEvents(AIFComponentEvent event[])
    {
        boolean reload = false;
        String changedProps[] = null;
        if(property == null)
            return;
        String myPropName = property.getPropertyName();
        // Events are put into their natural order before scanning.
        Arrays.sort(event);
        for(int i = 0; i < event.length; i++)
        {
            // Identity comparison: only events for this exact component object are considered.
            if((TCComponent)event[i].getComponent() != getTCComponent())
                continue;
            if(event[i] instanceof AIFComponentPropertyChangeEvent)
            {
                AIFComponentPropertyChangeEvent evt = (AIFComponentPropertyChangeEvent)event[i];
                changedProps = evt.getChangedProperties();
                for(int j = 0; changedProps != null && j < changedProps.length; j++)
                    if(changedProps[j].equals(myPropName) && evt.isChangedProperty(changedProps[j]))
                    {
                        reload = true;
                        break;
                    }

            } else
            if(event[i] instanceof AIFComponentChangeEvent)
                reload = true;
            if(reload)
            {
                TCProperty tempProp = property;
                try
                {
                    // The property is fetched again because the held one may be stale after the
                    // change.
                    property = getTCComponent().getTCProperty(myPropName);
                    loadArrayValue();
                }
                catch(TCException te)
                {
                    // If the lookup fails the previous property is kept and the list is not
                    // reloaded.
                    property = tempProp;
                    return;
                }
                // One reload is enough for the whole batch, so the scan stops here.
                break;
            }
        }

    }

    /**
     * Callers get the live model, so their changes show at once and take part in isValueModified
     * and saving.
     */
    public DefaultListModel getListModel()
    {
        return listModel;
    }

    /**
     * Removes the session listener added by the constructors so no further events reach this
     * panel.
     */
    public void closeSignaled()
    {
        TCSession session = component.getSession();
        if(session != null)
            session.removeAIFComponentEventListener(this);
    }

  

    /**
     * Renders each row with the default renderer's text and adds a type icon for component rows.
     */
    private static class ListRenderer extends DefaultListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if(value instanceof TCComponent)
                setIcon(TCTypeRenderer.getIcon(value, false));
            return this;
        }

    }


    /**
     * Popup for reference rows with a single copy item that runs the copy command on the selected
     * rows.
     */
    private class RefPopupMenu extends AbstractTCComponentPopupMenu
    {

        public RefPopupMenu()
        {
           Registry reg = Registry.getRegistry(ArrayPropertyRendererComponent.this);
            addPopupHeader(reg.getString("popupmenu.TITLE"));
            // The item's text comes from the registry key copyAction.
            JMenuItem menuItem = addMenuItem(this, "copyAction");
            menuItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent)
                {
                    // The selection is read when the item is clicked, not when the menu is built.
                    AIFComponentContext contexts[] = ArrayPropertyRendererComponent.this.getSelection();
                    if(contexts != null)
                   {
                        // The command class comes from the common actions registry under the key
                        // copyCommand, created with the contexts as its only argument.
                        Registry reg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
                        AbstractAIFCommand command = (AbstractAIFCommand)reg.newInstanceFor("copyCommand", new Object[] {
                            contexts
                        });
                        // Runs modeless, so this call does not wait for the copy to finish.
                        command.executeModeless();
                    }
                }

              
            });
        }
    }

}
