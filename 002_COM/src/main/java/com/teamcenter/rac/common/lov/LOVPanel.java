/*
 * Swing panel that loads the values of a list-of-values component through the session's operation
 * queue and lets the user choose one, either from a paged and filterable list or, when the usage
 * code is 3, by typing one value that is checked against the first two values as bounds. A
 * constructor resolves the component and the session, and then initialization queues a background
 * read of the usage and value type codes and builds the matching panel on the event thread, firing
 * INIT_COMPLETE when it is done. In the list panel, LoadFirstOperation fills lovAllValues and the
 * filtered lovCurrentValues and shows the first 50 entries, while LoadOperation shows other
 * windows of that array bounded by indexOfFirstLoad and indexOfLastLoad. Every choice goes through
 * setAction, which stores the value and the source component and fires LOVSelectionChanged to
 * property change listeners.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel whose list state (lovAllValues, lovCurrentValues, the two load indexes and listModel) is
 * written both by queued session operations and by event-thread runnables; the paging buttons, the
 * message label and setWindowIdle all read that state together, so it must be changed as a unit.
 */
@Deprecated
public class LOVPanel extends JPanel
{
    /**
     * Property name fired with old value false and new value true once the panel that matches the
     * usage code has been built on the event thread.
     */
    public static final String INIT_COMPLETE_EVENT = "INIT_COMPLETE";
    /**
     * Property name fired by setAction, with null as the old value and the chosen LOVObject as the
     * new value.
     */
    public static final String SELECTION_CHANGED_EVENT = "LOVSelectionChanged";

    /**
     * Page size of the list window; the paging arithmetic below uses the literals 50 and 49 rather
     * than reading this field.
     */
    protected static final int NUM_LOADED_ONCE = 50;
    /**
     * Inclusive index into lovCurrentValues of the first shown entry; together with
     * indexOfLastLoad it drives paging and the shown range in the message. Example: pressing Next
     * on window 0-49 gives window 50-99.
     */
    protected int indexOfFirstLoad;
    protected int indexOfLastLoad;

    protected JTextField findTextField;
    protected JButton filterButton;
    protected JTextField valueTextField;
    protected JButton loadNextButton;
    protected JButton loadPrevButton;
    protected JButton loadAllButton;
    protected JButton sortButton;
    protected JList lovList;
    protected ExtendedDefaultListModel listModel;
    protected JLabel messageText;
    /**
     * Values the list currently pages through: all values when the search text is empty, the
     * wildcard matches otherwise, or null when nothing matched.
     */
    protected LOVObject lovCurrentValues[];
    /**
     * Every value read by initLOV, kept in server order unless the sort button or the user-id type
     * check sorted it; the range panel reads its bounds from the first two entries.
     */
    protected LOVObject lovAllValues[];
    protected TCComponentListOfValues lovComponent;
    protected String defaultLovValue;
    /**
     * Component that produced the last choice (value field, search field or list), set by
     * setAction so that listeners can read it.
     */
    protected JComponent focusComponent;
    protected Registry registry;
    /**
     * Real value, as returned by LOVObject.getValue, of the last choice passed to setAction.
     */
    protected Object currentObject;
    /**
     * Usage code read from the component: 3 builds the range panel, 1 makes the value field
     * read-only, and 2 stays in place when the background read fails.
     */
    protected short usageType;
    /**
     * Value type code read from the component; getFilterDocument and checkValue switch on it (1
     * single character, 2 date, 3 double, 5 integer, 8 length-capped, 10 lookup by display text,
     * anything else plain string).
     */
    protected short lovType;
    /**
     * When non-empty, pressing Enter with several rows selected joins their real values with this
     * text into one value.
     */
    protected String delimiter;
    /**
     * Read only when iniPanel creates the list; while it is false the list is limited to a single
     * selection.
     */
    private boolean allowMultiSelect;
    /**
     * Filter document of the value field in the list panel, kept so that setLengthLimit can resize
     * it later; it is null before iniPanel runs and in the range panel.
     */
    private FilterDocument doc;

    /**
     * Length cap for type 8 values; -1 or any other non-positive value falls back to 32.
     */
    private int lengthLimit;
    private TCSession session;

    /**
     * Takes the session from the active desktop's current application; lovComponent stays null
     * here, so initialization returns at once and builds no panel.
     */
    public LOVPanel()
    {
        super();

        // Each constructor sets these defaults itself instead of chaining to another, so the
        // copies must be kept in step.
        indexOfFirstLoad = 0;
        indexOfLastLoad = 0;
        usageType = 2;
        delimiter = "";
        allowMultiSelect = false;
        lengthLimit = -1;
        registry = Registry.getRegistry(this);
        session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        initialization();
    }

    /**
     * Uses the given component directly; the listener is registered before initialization so that
     * it can receive INIT_COMPLETE.
     */
    public LOVPanel(TCComponentListOfValues tccomponentlistofvalues, String s, PropertyChangeListener propertychangelistener)
    {
        indexOfFirstLoad = 0;
        indexOfLastLoad = 0;
        usageType = 2;
        delimiter = "";
        allowMultiSelect = false;
        lengthLimit = -1;
        if (propertychangelistener != null)
        {
            addPropertyChangeListener(propertychangelistener);
        }
        registry = Registry.getRegistry(this);
        // The default value; LoadFirstOperation preselects the first loaded entry whose real value
        // equals it.
        defaultLovValue = s;
        lovComponent = tccomponentlistofvalues;
        session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        initialization();
    }

    /**
     * Looks the component up by name in the given session; when the lookup finds nothing,
     * lovComponent stays null and initialization builds no panel.
     */
    public LOVPanel(TCSession tcsession, String s, String s1, PropertyChangeListener propertychangelistener)
    {
        indexOfFirstLoad = 0;
        indexOfLastLoad = 0;
        usageType = 2;
        delimiter = "";
        allowMultiSelect = false;
        lengthLimit = -1;
        if (propertychangelistener != null)
        {
            addPropertyChangeListener(propertychangelistener);
        }
        registry = Registry.getRegistry(this);
        defaultLovValue = s1;
        lovComponent = findLOVByName(tcsession, s);
        session = tcsession;
        initialization();
    }

    /**
     * Same as the four-argument constructor with no default value.
     */
    public LOVPanel(TCSession tcsession, String s, PropertyChangeListener propertychangelistener)
    {
        this(tcsession, s, null, propertychangelistener);
    }

    /**
     * Only replaces the field; the panel is rebuilt only if initialization is called afterwards.
     */
    public void setLovComponent(TCComponentListOfValues tccomponentlistofvalues)
    {
        lovComponent = tccomponentlistofvalues;
    }

    public TCComponentListOfValues getLovComponent()
    {
        return lovComponent;
    }

    public String getDefaultValue()
    {
        return defaultLovValue;
    }


    /**
     * A non-null value is also put in the search field, where it acts as the filter pattern on the
     * next filter or Enter in that field.
     */
    public void setDefaultValue(String s)
    {
        defaultLovValue = s;
        if (s != null)
        {
            findTextField.setText(s);
        }
    }

    public JTextField getValueTextField()
    {
        return valueTextField;
    }

    public JTextField getFindTextField()
    {
        return findTextField;
    }

    public JList getLOVListBox()
    {
        return lovList;
    }

    public JComponent getFocusComponent()
    {
        return focusComponent;
    }

    /**
     * Real value of the last choice, or null before any choice has been made.
     */
    public Object getSelectedObject()
    {
        return currentObject;
    }

    /**
     * Returns without doing anything when no component is set. Otherwise it queues an operation
     * that reads the usage and type codes off the event thread, then builds the panel on the event
     * thread through invokeLater, as Swing requires.
     */
    public void initialization()
    {
        if (lovComponent == null)
        {
            return;
        }
        // Reset first, so a failed read below leaves the list panel with an unrestricted value
        // field.
        usageType = 2;
        lovType = 0;


        AbstractAIFOperation aifoperation = new AbstractAIFOperation()
        {

            public void executeOperation() throws Exception
            {

                try
                {
                    // A TCException is swallowed and the defaults set above stay in place.
                    usageType = lovComponent.getListOfValuesUsage();
                    lovType = lovComponent.getListOfValuesType();
                }
                catch (TCException tcexception)
                {
                    // ignore
                }

                SwingUtilities.invokeLater(new Runnable()
                {


                    public void run()
                    {
                        if (usageType == 3)
                        {
                            iniPanelForRangeType();
                        }
                        else
                        {
                            iniPanel();
                        }
                        // Fired after the build, so listeners can rely on the fields created by
                        // iniPanel or iniPanelForRangeType.
                        LOVPanel.this.firePropertyChange("INIT_COMPLETE", false, true);
                    }
                });
            }

        };
        // This call returns before the panel exists; callers that need the components wait for
        // INIT_COMPLETE.
        session.queueOperation(aifoperation);
    }

    /**
     * Returns the first component found under the name, or null when nothing matches or the lookup
     * throws.
     */
    private TCComponentListOfValues findLOVByName(TCSession tcsession, String s)
    {
        TCComponentListOfValues atccomponentlistofvalues[] = null;
        TCComponentListOfValues tccomponentlistofvalues = null;
        try
        {
            TCComponentListOfValuesType tccomponentlistofvaluestype = (TCComponentListOfValuesType) tcsession.getTypeComponent("ListOfValues");
            atccomponentlistofvalues = tccomponentlistofvaluestype.find(s);
            if (atccomponentlistofvalues != null && atccomponentlistofvalues.length > 0)
            {
                tccomponentlistofvalues = atccomponentlistofvalues[0];
            }
        }
        catch (TCException tcexception)
        {
            // ignore

        }
        return tccomponentlistofvalues;
    }

    /**
     * Builds the typing filter from lovType: type 1 allows one character, type 3 allows digits,
     * dot, e and E, type 5 allows digits (both numeric types also accept a minus sign), type 8
     * caps the length, and any other type has no restriction.
     */
    private FilterDocument getFilterDocument()
    {

        FilterDocument filterdocument = new FilterDocument();
        switch (lovType)
        {
        case 1:
            filterdocument.setLength(1);
            break;

        case 3:
            filterdocument.setAcceptedChars("0123456789.eE");
            filterdocument.setNegativeAccepted(true);
            break;

        case 5:
            filterdocument.setAcceptedChars("0123456789");
            filterdocument.setNegativeAccepted(true);
            break;

        case 8:
            // Example: lengthLimit 0 or -1 gives 32, and lengthLimit 10 gives 10.
            filterdocument.setLength(lengthLimit > 0 ? lengthLimit : 32);
            break;
        }
        return filterdocument;
    }

    /**
     * Takes effect at once only for type 8 once the list panel's document exists; otherwise
     * getFilterDocument picks the value up when it runs.
     */
    public void setLengthLimit(int i)
    {
        lengthLimit = i;
        if (lovType == 8 && doc != null)
        {
            int j = lengthLimit > 0 ? lengthLimit : 32;
            doc.setLength(j);
        }
    }

    /**
     * Builds the list panel (value row, list with paging row, search row and message label), wires
     * every listener and then queues the first load. It runs on the event thread, and all fields
     * must be assigned before the queued load touches them.
     */
    private void iniPanel()
    {
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));
        doc = getFilterDocument();
        valueTextField = new JTextField(doc, "", 10);
        valueTextField.setToolTipText(registry.getString("valueText.TIP"));
        valueTextField.addActionListener(new ActionListener()
        {


            public void actionPerformed(ActionEvent actionevent)
            {
                // Enter in the value field: empty text chooses an empty value, an exact
                // display-text match among all values is taken next, and otherwise checkValue
                // converts the free text by type; a failed conversion only shows a message.
                String s = valueTextField.getText().trim();
                LOVObject lovobject = null;
                if (s.length() == 0)
                {
                    lovobject = new LOVObject(s, s);
                }
                else
                {
                    lovobject = findLOVObjectByName(s);
                    if (lovobject == null)
                    {
                        lovobject = checkValue(s, false);
                    }
                }
                if (lovobject != null)
                {
                    // The list selection is cleared so that no row appears chosen while the typed
                    // value is the selection.
                    lovList.clearSelection();
                    setAction(lovobject, valueTextField);
                }
            }

        });
        findTextField = new JTextField(10);
        findTextField.setToolTipText(registry.getString("findText.TIP"));
        findTextField.addActionListener(new ActionListener()
        {


            public void actionPerformed(ActionEvent actionevent)
            {
                // Enter in the search field: empty text chooses an empty value directly, and any
                // other text runs the filter button.
                String s = findTextField.getText().trim();
                LOVObject lovobject = null;
                if (s.length() == 0)
                {
                    lovobject = new LOVObject(s, s);
                    if (lovobject != null)
                    {
                        lovList.clearSelection();
                        setAction(lovobject, findTextField);
                    }
                }
                else
                {
                    filterButton.doClick();
                }
            }
        });
        filterButton = new JButton(registry.getImageIcon("filterButton.ICON"));
        filterButton.setToolTipText(registry.getString("filterButton.TIP"));
        filterButton.setMargin(new Insets(0, 0, 0, 0));
        filterButton.setFocusPainted(false);
        filterButton.addActionListener(new ActionListener()
        {


            // Re-filters the cached lovAllValues by the search text without reading the server
            // again, because firstTime is false.
            public void actionPerformed(ActionEvent actionevent)
            {
                if (lovComponent != null)
                {
                    LoadFirstOperation loadfirstoperation = new LoadFirstOperation(registry.getString("LOVLoadFirst"), false);
                    lovComponent.getSession().queueOperation(loadfirstoperation);
                }
                else
                {
                    messageText.setText(registry.getString("LOVComponentInvalid"));
                }
            }


        });
        listModel = new ExtendedDefaultListModel();
        lovList = new JList(listModel);
        lovList.setVisibleRowCount(6);
        // When multiple selection is allowed, the JList default selection mode stays in place.
        if (!allowMultiSelect)
        {
            lovList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        lovList.addMouseListener(new MouseAdapter()
        {


            // A double-click on an enabled list chooses the selected row; the value field is
            // emptied first.
            public void mouseClicked(MouseEvent mouseevent)
            {
                if (lovList.isEnabled() && mouseevent.getClickCount() == 2)
                {
                    if (lovList.getSelectedValue() != null)
                    {
                        LOVObject lovobject = (LOVObject) lovList.getSelectedValue();
                        valueTextField.setText("");
                        setAction(lovobject, lovList);
                    }
                }
            }
        });
        // Scrolls to the last row of each added interval; the load code turns model events off
        // while filling, so this fires only for additions made while events are on.
        ListDataListener listdatalistener = new ListDataListener()
        {


            public void intervalAdded(ListDataEvent listdataevent)
            {
                lovList.ensureIndexIsVisible(listdataevent.getIndex1());
            }

            public void intervalRemoved(ListDataEvent listdataevent)
            {
            }

            public void contentsChanged(ListDataEvent listdataevent)
            {
            }


        };
        listModel.addListDataListener(listdatalistener);
        // Keys on the list: Enter chooses, Ctrl with Page Down, Page Up, L or R presses next,
        // previous, all or sort, and any other key jumps to the first loaded row whose display
        // text starts with that character in either case.
        lovList.addKeyListener(new KeyAdapter()
        {

            public void keyPressed(KeyEvent keyevent)
            {
                int i = keyevent.getKeyCode();
                // The modifiers must equal InputEvent.CTRL_MASK (2) exactly, so Ctrl together with
                // Shift matches none of the shortcuts.
                int j = keyevent.getModifiers();
                if (i == 10 && lovList.getSelectedValue() != null)
                {
                    LOVObject lovobject = null;
                    // With a delimiter and two or more selected rows, the real values are joined
                    // into one string used as both the real and the display value. Example:
                    // delimiter ";" with rows a and b gives "a;b".
                    if (!delimiter.equals(""))
                    {
                        Object aobj[] = lovList.getSelectedValues();
                        if (aobj.length > 1)
                        {
                            StringBuilder stringbuffer = new StringBuilder(((LOVObject) aobj[0]).getValue().toString());
                            for (int l1 = 1; l1 < aobj.length; l1++)
                            {
                                stringbuffer.append(delimiter);
                                stringbuffer.append(((LOVObject) aobj[l1]).getValue());
                            }
                            String s = stringbuffer.toString();
                            lovobject = new LOVObject(s, s);
                        }
                        else
                        {
                            lovobject = (LOVObject) lovList.getSelectedValue();
                        }
                    }
                    else
                    {
                        lovobject = (LOVObject) lovList.getSelectedValue();
                    }
                    valueTextField.setText("");
                    setAction(lovobject, lovList);
                }
                else
                {
                    if (i == 34 && j == 2)
                    {
                        loadNextButton.doClick();
                    }
                    else if (i == 33 && j == 2)
                    {
                        loadPrevButton.doClick();
                    }
                    else if (i == 76 && j == 2)
                    {
                        loadAllButton.doClick();
                    }
                    else
                    if (i == 82 && j == 2)
                    {
                        sortButton.doClick();
                    }
                    else
                    {
                        char c = keyevent.getKeyChar();
                        int k = listModel.getSize();
                        // The scan starts at row 0 on every key press and covers only the loaded
                        // window, so repeated presses of one letter land on the same first match.
                        for (int j1 = 0; j1 < k; j1++)
                        {
                            String s1 = listModel.getElementAt(j1).toString().toLowerCase(Locale.getDefault());
                            String s3 = s1.toUpperCase(Locale.getDefault());
                            if (s1.length() > 0 && (s1.charAt(0) == c || s3.charAt(0) == c))
                            {
                                lovList.setSelectedIndex(j1);
                                Rectangle rectangle = lovList.getCellBounds(j1, j1);
                                lovList.scrollRectToVisible(rectangle);
                                break;
                            }
                        }
                    }
                }
            }


        });
        JScrollPane jscrollpane = new JScrollPane(lovList);
        // Width follows the panel's preferred size at this point, and height fits the six visible
        // rows.
        jscrollpane.setPreferredSize(new Dimension(getPreferredSize().width, lovList.getPreferredScrollableViewportSize().height));
        loadPrevButton = new JButton(registry.getImageIcon("prevButton.ICON"));
        loadPrevButton.setToolTipText(registry.getString("prevButton.TIP"));
        loadPrevButton.setMargin(new Insets(0, 0, 0, 0));
        loadPrevButton.setFocusPainted(false);
        loadPrevButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if (lovComponent != null)
                {
                    // Moves back one page: the new last index is the row before the old first, and
                    // the new first is 50 earlier. Example: window 50-99 becomes 0-49.
                    // setWindowIdle disables this button while the first index is 0 or less.
                    indexOfLastLoad = indexOfFirstLoad - 1;
                    indexOfFirstLoad -= 50;
                    LoadOperation loadoperation = new LoadOperation(registry.getString("loadPrevious"), indexOfFirstLoad, indexOfLastLoad);
                    lovComponent.getSession().queueOperation(loadoperation);
                }
                else
                {
                    messageText.setText(registry.getString("LOVComponentInvalid"));
                }
            }

        });
        loadNextButton = new JButton(registry.getImageIcon("nextButton.ICON"));
        loadNextButton.setToolTipText(registry.getString("nextButton.TIP"));
        loadNextButton.setMargin(new Insets(0, 0, 0, 0));
        loadNextButton.setFocusPainted(false);
        loadNextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if (lovComponent != null)
                {
                    // Example: window 0-49 becomes 50-99; a last index beyond the array end is
                    // clipped by LoadOperation's loop and by setMessageText.
                    indexOfFirstLoad = indexOfLastLoad + 1;
                    indexOfLastLoad = indexOfFirstLoad + 50 - 1;
                    LoadOperation loadoperation = new LoadOperation(registry.getString("loadNext"), indexOfFirstLoad, indexOfLastLoad);
                    lovComponent.getSession().queueOperation(loadoperation);
                }
                else
                {
                    messageText.setText(registry.getString("LOVComponentInvalid"));
                }
            }

        });
        loadAllButton = new JButton(registry.getImageIcon("allButton.ICON"));
        loadAllButton.setToolTipText(registry.getString("allButton.TIP"));
        loadAllButton.setMargin(new Insets(0, 0, 0, 0));
        loadAllButton.setFocusPainted(false);
        loadAllButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                if (lovComponent != null)
                {
                    // One window from 0 to length-1 shows every current value.
                    indexOfFirstLoad = 0;
                    indexOfLastLoad = lovCurrentValues.length - 1;
                    LoadOperation loadoperation = new LoadOperation(registry.getString("loadAll"), indexOfFirstLoad, indexOfLastLoad);
                    lovComponent.getSession().queueOperation(loadoperation);
                }
                else
                {
                    messageText.setText(registry.getString("LOVComponentInvalid"));
                }
            }
        });
        sortButton = new JButton(registry.getImageIcon("sortButton.ICON"));
        sortButton.setToolTipText(registry.getString("sortButton.TIP"));
        sortButton.setMargin(new Insets(0, 0, 0, 0));
        sortButton.setFocusPainted(false);
        sortButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Sorts all values by LOVObject's natural order, which Arrays.sort needs to be
                // Comparable, then clears the search text and reloads so the whole sorted list is
                // shown from the first page.
                if (lovAllValues != null)
                {
                    Arrays.sort(lovAllValues);
                }
                findTextField.setText("");
                if (lovComponent != null)
                {
                    LoadFirstOperation loadfirstoperation = new LoadFirstOperation(registry.getString("LOVLoadFirst"), false);
                    lovComponent.getSession().queueOperation(loadfirstoperation);
                }
                else
                {
                    messageText.setText(registry.getString("LOVComponentInvalid"));
                }
            }

        });
        messageText = new JLabel(registry.getString("LOVDefaultMessage"));
        messageText.setBorder(BorderFactory.createLoweredBevelBorder());
        JPanel jpanel1 = new JPanel(new HorizontalLayout());
        jpanel1.add("left.nobind", new JLabel(registry.getString("valueLabel.NAME")));
        jpanel1.add("left.nobind", valueTextField);

        JButton btnClear = new JButton(registry.getImageIcon("clear.ICON"));
        btnClear.setMargin(new Insets(0, 0, 0, 0));
        btnClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                valueTextField.setText("");
                valueTextField.requestFocus();
            }
        });
        // Every selection change, including those made while loading, copies the row's display
        // text into the value field; it does not choose the row or fire a selection event.
        lovList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                LOVObject lovobject = (LOVObject) lovList.getSelectedValue();
                if (lovobject != null)
                {
                    valueTextField.setText(lovobject.toString());
                }
            }
        });
        jpanel1.add("left.nobind", btnClear);
        JPanel jpanel2 = new JPanel(new HorizontalLayout());
        jpanel2.add("left.nobind", new JLabel(registry.getString("searchLabel.NAME")));
        jpanel2.add("left.nobind", findTextField);
        jpanel2.add("left.nobind", filterButton);
        jpanel2.add("right.nobind", sortButton);
        JPanel jpanel3 = new JPanel(new HorizontalLayout());
        jpanel3.add("right.nobind", loadAllButton);
        jpanel3.add("right.nobind", loadNextButton);
        jpanel3.add("right.nobind", loadPrevButton);
        jpanel3.add("unbound", messageText);
        add("top", jpanel1);
        // With usage 1 the value field is read-only, so a value can come only from the list or the
        // search field.
        if (usageType == 1)
        {
            valueTextField.setEditable(false);
        }
        add("unbound.bind", jscrollpane);
        add("bottom", jpanel3);
        add("bottom", new Separator());
        add("bottom.bind.left.center", jpanel2);
        if (lovComponent != null)
        {
            // firstTime true makes the first load read the values from the server.
            LoadFirstOperation loadfirstoperation = new LoadFirstOperation(registry.getString("LOVLoadFirst"), true);
            lovComponent.getSession().queueOperation(loadfirstoperation);
        }
        else
        {
            messageText.setText(registry.getString("LOVComponentInvalid"));
        }
    }

    /**
     * Builds the range panel. It reads all values synchronously on the event thread through
     * initLOV, takes the first two as lower and upper bounds (shown as ? when missing), and
     * accepts one typed value checked against them. It creates no list, search field or paging
     * buttons and queues no load.
     */
    private void iniPanelForRangeType()
    {
        setLayout(new VerticalLayout(2, 2, 2, 0, 2));
        JPanel jpanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
        String s = "?";
        String s1 = "?";

        String s2 = "";
        messageText = new JLabel(registry.getString("LOVDefaultMessageForRange"));
        messageText.setBorder(BorderFactory.createLoweredBevelBorder());
        initLOV();
        if (lovComponent == null)
        {
            messageText.setText(registry.getString("LOVComponentInvalid"));
        }
        else if (lovAllValues == null)
        {
            messageText.setText(registry.getString("LOVAllValuesNotFound"));
        }
        else
        {
            if (lovAllValues.length > 0 && lovAllValues[0] != null)
            {
                s = lovAllValues[0].toString();
            }
            if (lovAllValues.length > 1 && lovAllValues[1] != null)
            {
                s1 = lovAllValues[1].toString();
            }
        }
        FilterDocument filterdocument = getFilterDocument();
        valueTextField = new JTextField(filterdocument, s2, 10);
        valueTextField.setToolTipText(registry.getString("valueTextRange.TIP"));
        // Copied into final locals so that the listener can put the bounds in its error message.
        final String lowerLimit = s;
        final String upperLimit = s1;
        valueTextField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                // checkValue in range mode returns null both for text that fails to convert and
                // for a value outside the bounds; either case posts a dialog and returns focus to
                // the field.
                String s3 = valueTextField.getText();
                LOVObject lovobject = checkValue(s3, true);
                if (lovobject != null)
                {
                    messageText.setText(registry.getString("LOVDefaultMessageForRange"));
                    setAction(lovobject, valueTextField);
                }
                else
                {
                    String s4 = MessageFormat.format(registry.getString("invalidRangeInput.MESSAGE"), lowerLimit, upperLimit);
                    MessageBox.post(Utilities.getCurrentFrame(), s4, registry.getString("invalidInput.TITLE"), 4);
                    getValueTextField().requestFocus();
                }
            }
        });

        // Example: bounds 1 and 10 give the label "1 - 10".
        String s3 = (new StringBuilder(String.valueOf(s))).append(" - ").append(s1).toString();
        jpanel.add("1.1.right.center.preferred.preferred", new JLabel(registry.getString("inputLabel.NAME")));
        jpanel.add("1.2.left.center.preferred.preferred", valueTextField);
        jpanel.add("2.1.right.center.preferred.preferred", new JLabel(registry.getString("rangeLabel.NAME")));
        jpanel.add("2.2.left.center.preferred.preferred", new JLabel(s3));
        add("top.bind.left.top", jpanel);
        add("top.bind.left.top", messageText);
    }

    /**
     * Every choice ends here: the real value and the source component are stored, then listeners
     * are notified. Because the old value is null, the event fires even when the same object is
     * chosen twice.
     */
    private void setAction(LOVObject lovobject, JComponent jcomponent)
    {
        currentObject = lovobject.getValue();
        focusComponent = jcomponent;
        firePropertyChange("LOVSelectionChanged", null, lovobject);
    }

    /**
     * Chooses free text as both the real and the display value without checking it against the
     * list and credits it to the search field; it also works before the list exists, because a
     * null list is skipped.
     */
    public void setSelectedText(String s)
    {
        LOVObject lovobject = new LOVObject(s, s);
        if (lovList != null)
        {
            lovList.clearSelection();
        }
        setAction(lovobject, findTextField);
    }

    /**
     * Linear search of all values by exact, case-sensitive display text; the first match wins, and
     * the result is null when nothing matches or no values are loaded.
     */
    protected LOVObject findLOVObjectByName(String s)
    {
        if (lovAllValues == null)
        {
            return null;
        }
        int i = lovAllValues.length;
        for (int j = 0; j < i; j++)
        {
            if (s.equals(lovAllValues[j].toString()))
            {
                return lovAllValues[j];
            }
        }
        return null;
    }

    /**
     * Converts typed text to a real value of the list's type; with flag set it also requires the
     * value to lie between the first and second entries of lovAllValues, inclusive. Null or empty
     * text returns an object with a null real value before any check. Other failures set the
     * conversion message and return null.
     */
    private LOVObject checkValue(String s, boolean flag)
    {
        if (lovComponent == null)
        {
            return null;
        }
       if (s == null || s.isEmpty())
       {
           return new LOVObject(null, s);
       }
        boolean flag1 = true;
        Object obj = null;
        Object obj1 = null;
        Object obj2 = null;
        // Range mode needs both bounds; when either is missing, every input is rejected without a
        // message.
        if (flag)
        {
            if (lovAllValues != null)
            {
                if (lovAllValues.length > 0 && lovAllValues[0] != null)
                {
                    obj1 = lovAllValues[0].getValue();
                }
                if (lovAllValues.length > 1 && lovAllValues[1] != null)
                {
                    obj2 = lovAllValues[1].getValue();
                }
            }
            if (obj1 == null || obj2 == null)
            {
                return null;
            }
        }
        try
        {
            switch (lovType)
            {
            // Only the first character is used. Example: "c" with bounds a and f passes.
            case 1:
                Character character = new Character(s.charAt(0));
                if (flag)
                {
                    if (character.compareTo((Character) obj1) >= 0 && character.compareTo((Character) obj2) <= 0)
                    {
                        obj = character;
                    }
                    else
                    {
                        flag1 = false;
                    }
                }
                else
                {
                    obj = character;
                }
                break;

            case 2:
                // Parsed with the session's default date format; a ParseException becomes a
                // rejection.
                TCDateFormat tcdateformat = new TCDateFormat(lovComponent.getSession());
                Date date = tcdateformat.askDefaultDateFormat().parse(s);
                if (flag)
                {
                    if (date.compareTo((Date) obj1) >= 0 && date.compareTo((Date) obj2) <= 0)
                    {
                        obj = date;
                    }
                    else
                    {
                        flag1 = false;
                    }
                }
                else
                {
                    obj = date;
                }
                break;


            case 3:
                // Example: "3.5" with bounds 1.0 and 10.0 passes, "12" fails the upper bound, and
                // "x" fails to parse. The casts need the bounds to have the same wrapper type as
                // the parsed value.
                Double double1 = new Double(s);
                if (flag)
                {
                    if (double1.compareTo((Double) obj1) >= 0 && double1.compareTo((Double) obj2) <= 0)
                    {
                        obj = double1;
                    }
                    else
                    {
                        flag1 = false;
                    }
                }
                else
                {
                    obj = double1;
                }
                break;

            case 5:
                Integer integer = new Integer(s);
                if (flag)
                {
                    if (integer.compareTo((Integer) obj1) >= 0 && integer.compareTo((Integer) obj2) <= 0)
                    {
                        obj = integer;
                    }
                    else
                    {
                        flag1 = false;
                    }
                }
                else
                {
                    obj = integer;
                }
                break;

            // Type 10 accepts only an exact display-text match and returns that entry's real
            // value; in range mode it rejects every input.
            case 10:
                String s2 = s;
                if (!flag)
                {
                    if (lovAllValues != null && lovAllValues.length > 0)
                    {
                        for (int i = 0; i < lovAllValues.length; i++)
                        {
                            if (lovAllValues[i].toString().equals(s2))
                            {
                                obj = lovAllValues[i].getValue();
                                break;
                            }
                        }

                    }
                    if (obj == null)
                    {
                        flag1 = false;
                    }
                }
                else
                {
                    flag1 = false;
                }

                break;

            // Other types compare strings lexicographically. Example: in range mode with bounds
            // "1" and "2", "10" passes because "1" < "10" < "2".
            default:
                if (flag)
                {
                    if (s.compareTo((String) obj1) >= 0 && s.compareTo((String) obj2) <= 0)
                    {
                        obj = s;
                    }
                    else
                    {
                        flag1 = false;
                    }
                }
                else
                {

                    obj = s;
                }
                break;
            }
        }
        catch (ParseException parseexception)
        {
            flag1 = false;
        }
        catch (NumberFormatException numberformatexception)
        {
            flag1 = false;
        }
        if (!flag1)
        {

            messageText.setText(registry.getString("LOVCannotConvertMessage"));
            return null;
        }
        else
        {

            return new LOVObject(obj, s);
        }
    }

    /**
     * Pairs real values with display texts into LOVObjects, passing as1 as the third constructor
     * argument (null where as1 is missing or shorter). It returns null when the display or value
     * array is null, and when their lengths differ the display texts are rebuilt from the values'
     * toString. Example: three values with two display strings give three objects shown as the
     * values themselves.
     */
    private LOVObject[] buildLOVObjectArray(String as[], String as1[], Object aobj[])
    {
        if (as == null)
        {
            return null;
        }
        if (aobj == null)
        {
            return null;
        }
        if (as.length != aobj.length)
        {
            as = new String[aobj.length];
            for (int i1 = 0; i1 < aobj.length; i1++)
            {
                as[i1] = aobj[i1].toString();
            }
        }
        int i = as.length;
        LOVObject alovobject[] = new LOVObject[i];
        int k = 0;
        for (int j = 0; j < i; j++)
        {
            alovobject[k] = new LOVObject(aobj[j], as[j], as1 != null && as1.length > j ? as1[j] : null);
            if (Debug.isOn("LOV"))
            {
                Debug.println((new StringBuilder("LOV realValue[")).append(k).append("] = [").append(aobj[j]).append("], dispValue = [").append(as[j]).append("]").toString());
            }
            k++;
        }

        return alovobject;
    }

    /**
     * Keeps the values whose lowercased display text matches the lowercased search text as a
     * wildcard pattern, so case is ignored; matches stay in input order, and the result is null
     * when none match or an argument is null.
     */
    private LOVObject[] getStringsStartWithChar(String s, LOVObject alovobject[])
    {
        if (s != null && alovobject != null)
        {

            ArrayList arraylist = new ArrayList();
            String s1 = s.toLowerCase(Locale.getDefault());

            WildcardStringMatcher wildcardstringmatcher = new WildcardStringMatcher(s1);
            int j = s.length();
            for (int i = 0; i < alovobject.length; i++)
            {
                if (wildcardstringmatcher != null && wildcardstringmatcher.match(alovobject[i].toString().toLowerCase(Locale.getDefault())))
                {
                    arraylist.add(alovobject[i]);
                }
            }

            int k = arraylist.size();
            if (k > 0)
            {
                LOVObject alovobject1[] = new LOVObject[k];
                for (int l = 0; l < k; l++)
                {
                    alovobject1[l] = (LOVObject) arraylist.get(l);
                }

                return alovobject1;
            }
            else
            {

                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Shows the value count, the found text and the one-based shown range, with the upper end
     * capped at the array size. Example: 120 values and window 100-149 show "120 ... (101-120
     * ...)".
     */
    private void setMessageText()
    {
        String s = null;
        if (lovCurrentValues == null)
        {
            s = registry.getString("LOVNoFound.TIP");
        }
        else
        {
            int i;
            if (indexOfLastLoad + 1 < lovCurrentValues.length)
            {
                i = indexOfLastLoad + 1;
            }
            else
            {
                i = lovCurrentValues.length;
            }
            s = (new StringBuilder(String.valueOf(lovCurrentValues.length))).append(" ").append(registry.getString("LOVFound")).append("(").append(indexOfFirstLoad + 1).append("-").append(i).append(" ").append(registry.getString("LOVShown")).append(")").toString();
        }
        messageText.setText(s);
    }

    /**
     * Shows the wait cursor (Cursor.WAIT_CURSOR) across the whole component tree and disables
     * input and paging until setWindowIdle runs; the filter and sort buttons stay enabled.
     */
    private void setWindowBusy()
    {
        setComponentCursor(Cursor.getPredefinedCursor(3), this);
        findTextField.setEnabled(false);
        valueTextField.setEnabled(false);
        lovList.setEnabled(false);
        loadAllButton.setEnabled(false);
        loadPrevButton.setEnabled(false);
        loadNextButton.setEnabled(false);
    }

    /**
     * Re-enables input and sets the paging buttons: all three are off when the list already holds
     * every current value; otherwise Previous is on only past index 0 and Next only before the
     * last value. Example: 120 values in window 50-99 turn all three on.
     */
    private void setWindowIdle()
    {
        int i = 0;
        if (lovCurrentValues != null)
        {
            i = lovCurrentValues.length;
        }
        if (listModel.size() == i)
        {
            loadAllButton.setEnabled(false);
            loadPrevButton.setEnabled(false);
            loadNextButton.setEnabled(false);
        }
        else
        {
            loadAllButton.setEnabled(true);
            if (indexOfFirstLoad <= 0)
            {
                loadPrevButton.setEnabled(false);
            }
            else
            {
                loadPrevButton.setEnabled(true);
            }
            if (indexOfLastLoad >= i - 1)
            {
                loadNextButton.setEnabled(false);
            }
            else
            {
                loadNextButton.setEnabled(true);
            }
        }
        findTextField.setEnabled(true);
        valueTextField.setEnabled(true);
        lovList.setEnabled(true);
        setComponentCursor(Cursor.getPredefinedCursor(0), this);
        // With nothing to show, focus goes to the search field; otherwise it goes to the list.
        if (i == 0)
        {
            findTextField.requestFocus();
        }
        else
        {
            lovList.requestFocus();
        }
    }

    /**
     * Applies the cursor to the component and then, recursively, to every descendant.
     */
    private void setComponentCursor(Cursor cursor, Component component)
    {
        component.setCursor(cursor);
        if (component instanceof Container)
        {
            Component acomponent[] = ((Container) component).getComponents();
            for (int i = 0; i < acomponent.length; i++)
            {
                setComponentCursor(cursor, acomponent[i]);
            }

            return;
        }
        else
        {
            return;
        }
    }

    /**
     * Reads the values from the server into lovAllValues. When descriptions are shown, full names
     * become the display text and the display values the third argument; otherwise the display
     * values are the text. A null info posts a message and leaves lovAllValues unchanged, and a
     * TCException is shown in a dialog.
     */
    private void initLOV()
    {
        try
        {

            ListOfValuesInfo listofvaluesinfo = lovComponent.getListOfValues();
            if (listofvaluesinfo != null)
            {
                Object aobj[] = null;
                String as[] = null;
                String as2[] = null;
                aobj = listofvaluesinfo.getListOfValues();
                if (lovComponent.isDescriptionShown())
                {
                    as2 = listofvaluesinfo.getValuesFullNames();
                    as = listofvaluesinfo.getLOVDisplayValues();
                }
                else
                {
                    as2 = listofvaluesinfo.getLOVDisplayValues();
                }

                lovAllValues = buildLOVObjectArray(as2, as, aobj);

                // Only the ListOfValuesStringExtentUserId type is sorted on load; other types keep
                // server order.
                String s = lovComponent.getProperty("lov_type");
                if (s.equals("ListOfValuesStringExtentUserId"))
                {
                    Arrays.sort(lovAllValues);
                }
            }
            else
            {

                MessageBox.post(registry.getString("LOVPopupMsgFailToLoad"), registry.getString("LOVPopupMsgTitle"), 1);
                return;
            }
        }
        catch (TCException tcexception)
        {
            MessageBox.post(tcexception);
        }
    }

    public void setMultipleDelimeter(String s)
    {
        delimiter = s;
        setMultipleSelect(s != null && s.length() > 0);
    }

    public void setMultipleSelect(boolean flag)
    {
        allowMultiSelect = flag;
    }


    /**
     * List model whose change events can be switched off, so that a bulk clear and add loop can
     * end with a single contentsChanged instead of one event per row.
     */
    static class ExtendedDefaultListModel extends DefaultListModel
    {
        private boolean listenersEnabled  = true;

        public boolean getListenersEnabled()
        {
            return listenersEnabled;
        }

        public void setListenersEnabled(boolean flag)
        {
            listenersEnabled = flag;
        }

        public void fireContentsChanged(Object obj, int i, int j)
        {
            if (getListenersEnabled())
            {
                super.fireContentsChanged(obj, i, j);
            }
        }

        public void fireIntervalAdded(Object obj, int i, int j)
        {
            if (getListenersEnabled())
            {
                super.fireIntervalAdded(obj, i, j);
            }
        }

        public void fireIntervalRemoved(Object obj, int i, int j)
        {
            if (getListenersEnabled())
            {
                super.fireIntervalRemoved(obj, i, j);
            }
        }


        ExtendedDefaultListModel()
        {
        }
    }


    /**
     * Replaces the list with lovCurrentValues from firstIndex to lastIndex, clipped at the array
     * end, on the event thread, then updates the message and button states. A negative first index
     * returns right after setWindowBusy, before any change to the list.
     */
    @SuppressWarnings("rawtypes")
    private class LoadOperation extends AbstractAIFOperation
    {

        private int firstIndex;
        private int lastIndex;

        public LoadOperation(String s, int i, int j)
        {
            super(s);
            firstIndex = i;
            lastIndex = j;
        }

        public void executeOperation()
        {
            setWindowBusy();
            if (firstIndex < 0)
            {
                return;
            }

            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    if (lovCurrentValues.length <= 0)
                    {
                        return;
                    }
                    listModel.setListenersEnabled(false);
                    listModel.clear();
                    int i = firstIndex;
                    for (; i <= lastIndex && i < lovCurrentValues.length; i++)
                    {
                        listModel.addElement(lovCurrentValues[i]);
                    }

                    listModel.setListenersEnabled(true);
                    // One change event for the whole window replaces the per-row events suppressed
                    // above.
                    listModel.fireContentsChanged(listModel, firstIndex, lastIndex);

                    setMessageText();
                    setWindowIdle();
                }

            });
        }


    }

    /**
     * Loads the first page. With firstTime set it reads all values from the server and shows them
     * all; otherwise it empties the list and reapplies the search text to the cached values. The
     * first 50 current values are then added on the event thread, the previous selection index or
     * the default row is selected and scrolled into view, and the finally block re-enables the
     * panel and resets the session status, even on failure.
     */
    private class LoadFirstOperation extends AbstractAIFOperation
    {
        private boolean firstTime;


        @SuppressWarnings({ "rawtypes", "unchecked" })
        public void executeOperation()
        {
            try
            {
                setWindowBusy();
                if (firstTime)
                {
                    initLOV();
                    lovCurrentValues = lovAllValues;
                }
                else
                {
                    // invokeAndWait makes sure the list is empty before lovCurrentValues is
                    // replaced and the fill below is queued.
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        public void run()
                        {
                            listModel.setListenersEnabled(false);
                            listModel.clear();
                            listModel.setListenersEnabled(true);
                        }
                    });
                    if (findTextField.getText().trim().equals(""))
                    {

                        lovCurrentValues = lovAllValues;
                    }
                    else
                    {
                        lovCurrentValues = getStringsStartWithChar(findTextField.getText().trim(), lovAllValues);
                    }
                }
                // No matches: the message shows the not-found text and the selection is cleared.
                if (lovCurrentValues == null)

                {
                    setMessageText();
                    lovList.clearSelection();
                }
                else
                {

                    SwingUtilities.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            indexOfFirstLoad = 0;
                            // Every first load resets the window to 0-49.
                            indexOfLastLoad = 49;

                            int j = -1;
                            listModel.setListenersEnabled(false);
                            int i = -1;
                            // The old selection is restored by position, not by value; the default
                            // row is used only when nothing was selected.
                            i = lovList.getSelectedIndex();
                            lovList.clearSelection();
                            for (int k = 0; k <= indexOfLastLoad && k < lovCurrentValues.length; k++)
                            {
                                listModel.addElement(lovCurrentValues[k]);
                                if (j == -1 && getDefaultValue() != null && lovCurrentValues[k].getValue().equals(getDefaultValue()))
                                {
                                    j = k;
                                }
                            }

                            listModel.setListenersEnabled(true);
                            listModel.fireContentsChanged(listModel, indexOfFirstLoad, indexOfLastLoad);
                            if (j == -1)
                            {
                                j = 0;
                            }
                            setMessageText();
                            if (i != -1)
                            {
                                lovList.setSelectedIndex(i);
                            }
                            else
                            {
                                lovList.setSelectedIndex(j);
                            }
                            // Scrolls to the default row, or to row 0 when no default matched,
                            // even when the old index was the one reselected.
                            Rectangle rectangle = lovList.getCellBounds(j, j);
                            if (rectangle != null)
                            {
                                lovList.scrollRectToVisible(rectangle);
                            }
                            setWindowIdle();
                        }
                    });

                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                // Runs on the operation thread right after the fill is queued, so it can run
                // before the list is filled; the fill calls setWindowIdle again when it finishes.
                setWindowIdle();
                lovComponent.getSession().setReadyStatus();
            }

        }

        /**
         * flag selects between a server read (true) and a re-filter of the cached values (false).
         */
        public LoadFirstOperation(String s, boolean flag)
        {
            super(s);

            firstTime = true;
            firstTime = flag;
        }
    }


}
