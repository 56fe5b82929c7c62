/*
 * Builds a search panel with one labelled text field per searched attribute and a Find button,
 * then fills the inherited result table with the matching components. Pressing Enter in any field
 * or clicking Find collects the field values, calls beforeExecuteQuery and queues a QueryOperation
 * through IOperationService. That operation runs executeQuery, which searches class by class
 * through TCClassService or through a general saved query, depending on m_queryByClass. Found
 * components pass through the filterFoundComponents hook, are sorted by display string and go to
 * setFoundComponents. The panel listens to its own operation, so endOperation runs
 * afterExecuteQuery on the Swing event thread.
 */
package com.teamcenter.rac.common.openbyname;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class OpenByNamePanel extends AbstractGenericSelectionPanel implements InterfaceAIFOperationListener

{
    /**
     * Wraps executeQuery so the search runs as an operation queued on IOperationService instead of
     * inside the key or button handler; the caller supplies the status message.
     */
    private class QueryOperation extends AbstractAIFOperation

    {

        @Override
        public void executeOperation()
        {
            executeQuery();
        }

        private QueryOperation(String statusMessage)
        {
            super(statusMessage);
        }

    }


    private static final Logger logger = Logger.getLogger(OpenByNamePanel.class);
    /**
     * Parallel to m_nameLabels and m_searchAttributes: field i holds the value searched for
     * attribute i.
     */
    private JTextField m_nameTexts[];
    private JButton m_findButton;
    private JLabel m_nameLabels[];
    /**
     * The first class alone decides the labels, the table preferences and the saved-query Type
     * value; only the class-service path searches every entry.
     */
    private String m_searchClasses[];
    /**
     * Attribute names passed to the search; when a constructor leaves this null, buildQueryPanel
     * sets it to a single entry.
     */
    private String m_searchAttributes[];
    /**
     * True sends executeQuery down the class-service path; only the single-class constructor
     * clears it.
     */
    private boolean m_queryByClass;
    /**
     * Values of the last query started, one per field, or a single one from setSearch; null until
     * the first query.
     */
    private String m_searchStrings[];

    public OpenByNamePanel(TCSession tcsession, String searchClass, String searchAttribute)

    {
        // The argument types select the (session, class, attribute array) constructor, with a
        // one-element attribute array.
        this(tcsession, searchClass, new String[]
                { searchAttribute });
    }

    public OpenByNamePanel(TCSession tcsession, String searchClasses[], String searchAttributes[])

    {
        super(tcsession);
        m_queryByClass = true;
        // Only the first element of each array is checked for null; later entries are used as
        // given.
        if (tcsession == null || searchClasses == null || searchClasses.length == 0 || searchClasses[0] == null || searchAttributes == null || searchAttributes.length == 0 || searchAttributes[0] == null)
            throw new IllegalArgumentException("ERROR: TCOpenByNamePanel() Does Not Accept Null Arguments");
        m_searchClasses = searchClasses;
        m_searchAttributes = searchAttributes;
        // The fields must be set before this call, because buildQueryPanel reads both arrays to
        // make one label and one field per attribute.
        setQueryPanel(buildQueryPanel());
        initializePanel();
    }

    public OpenByNamePanel(TCSession tcsession, String searchClass, String searchAttributes[])

    {
        super(tcsession);
        m_queryByClass = true;
        if (tcsession == null || searchClass == null || searchAttributes == null || searchAttributes.length == 0 || searchAttributes[0] == null)
            throw new IllegalArgumentException("ERROR: TCOpenByNamePanel() Does Not Accept Null Arguments");
        // Wraps the single class so every later step can read m_searchClasses[0] as with the array
        // constructor.
        m_searchClasses = new String[]
                { searchClass };
        m_searchAttributes = searchAttributes;
        setQueryPanel(buildQueryPanel());
        initializePanel();
    }

    public OpenByNamePanel(TCSession tcsession, String searchClass)

    {
        // m_searchAttributes stays null here, which makes buildQueryPanel fill it with a single
        // object-name entry.
        super(tcsession);
        m_queryByClass = true;
        if (tcsession == null || searchClass == null)
            throw new IllegalArgumentException("ERROR: TCOpenByNamePanel() Does Not Accept Null Arguments");
        // Without explicit attributes the search runs through the general saved query instead of by class
        if (searchClass != null)
            m_queryByClass = false;
        m_searchClasses = new String[]
                { searchClass };
        setQueryPanel(buildQueryPanel());
        initializePanel();
    }

    @Override
    public JPanel buildQueryPanel()

    {
        // Assigned here because the constructors call this method and performQuery later reads
        // registry for the operation's status text.
        registry = Registry.getRegistry(com.teamcenter.rac.common.openbyname.OpenByNamePanel.class);
        JPanel jpanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        String attributeNames[] = null;
        // With no attributes given, the internal name object_name is kept in attributeNames for the property
        // descriptor lookup, while m_searchAttributes gets the text service's value for it, or
        // object_name itself if that lookup throws.
        if (m_searchAttributes == null)
        {
            attributeNames = new String[]
                    { "object_name" };
            String objectNameText = "object_name";
            try
            {
                objectNameText = OSGIUtil.getService(Activator.getDefault(), TCTextService.class).getTextValue("object_name");
            }
            catch (TCException tcexception)
            {
                logger.error(tcexception.getLocalizedMessage(), tcexception);
            }
            m_searchAttributes = new String[]
                    { objectNameText };
        }
        // Labels come from the first class's property descriptors, even when several classes are
        // searched.
        String searchClass = m_searchClasses[0];
        TCTypeService tctypeservice = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
        m_nameLabels = new JLabel[m_searchAttributes.length];
        for (int i = 0; i < m_searchAttributes.length; i++)
        {
            String label = m_searchAttributes[i];
            try
            {
                String attributeName;
                // attributeNames is null only when attributes were passed in, so the same name serves both the
                // lookup and the query.
                if (attributeNames == null)
                    attributeName = m_searchAttributes[i];
                else
                    attributeName = attributeNames[i];
                // If the type or the descriptor is missing, the label keeps the attribute name,
                // and any exception restores that name too.
                TCComponentType tccomponenttype = tctypeservice.getTypeComponent(searchClass);
                if (tccomponenttype != null)
                {
                    TCPropertyDescriptor tcpropertydescriptor = tccomponenttype.getPropertyDescriptor(attributeName);
                    if (tcpropertydescriptor != null)
                        label = tcpropertydescriptor.getDisplayName();
                }
            }
            catch (Exception exception)
            {
                label = m_searchAttributes[i];
            }
            m_nameLabels[i] = new JLabel(label);
        }

        m_findButton = new JButton(registry.getString("openByName.find"), registry.getImageIcon("findInDisplay.ICON"));
        m_findButton.setMargin(new Insets(0, 2, 0, 2));
        m_findButton.addActionListener(new ActionListener()

        {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                performQuery();
            }

        });
        // One field per label, so m_nameTexts.length equals m_searchAttributes.length.
        m_nameTexts = new JTextField[m_nameLabels.length];
        for (int j = 0; j < m_nameLabels.length; j++)
        {
            m_nameTexts[j] = new JTextField(15);
            m_nameTexts[j].addKeyListener(new KeyAdapter()

            {

                @Override
                public void keyPressed(KeyEvent keyevent)
                {
                    // Key code 10 is Enter (KeyEvent.VK_ENTER).
                    if (keyevent.getKeyCode() == 10)
                        performQuery();
                }

            });
        }
        // PropertyLayout constraints read "row.column.left": with two attributes, the labels go to
        // 1.1 and 2.1, the fields to 1.2 and 2.2, and the Find button to 2.3, beside the last
        // field.
        JPanel jpanel1 = new JPanel(new PropertyLayout());
        for (int k = 0; k < m_nameLabels.length; k++)
        {
            String row = Integer.toString(k + 1);
            jpanel1.add((new StringBuilder(String.valueOf(row))).append(".1.left").toString(), m_nameLabels[k]);
            jpanel1.add((new StringBuilder(String.valueOf(row))).append(".2.left").toString(), m_nameTexts[k]);
        }

        jpanel1.add((new StringBuilder(String.valueOf(Integer.toString(m_nameLabels.length)))).append(".3.left").toString(), m_findButton);
        jpanel.add("top", jpanel1);
        m_nameTexts[0].requestFocus();
        return jpanel;
    }

    public void setNameFieldFocus()

    {
        m_nameTexts[0].requestFocus();
    }

    public void setNameLabelText(String labelText)

    {
        m_nameLabels[0].setText(labelText);
    }

    /**
     * Fills only the first field and queries with that single value, skipping the empty-fields
     * check in performQuery(); null is ignored, but an empty string is still queried.
     */
    public void setSearch(String searchString)

    {
        if (searchString == null)
        {
            return;
        }
        else
        {
            m_nameTexts[0].setText(searchString);
            performQuery(searchString);
            return;
        }
    }

    /**
     * Applies to every field, not just the first.
     */
    public void setNameTextFieldEditable(boolean fieldsEditable)

    {
        JTextField atextfield[];
        int fieldCount = (atextfield = m_nameTexts).length;
        for (int i = 0; i < fieldCount; i++)
        {
            JTextField jtextfield = atextfield[i];
            jtextfield.setEditable(fieldsEditable);
        }

    }

    public void setNameTextFieldEnabled(boolean fieldsEnabled)

    {
        JTextField atextfield[];
        int fieldCount = (atextfield = m_nameTexts).length;
        for (int i = 0; i < fieldCount; i++)
        {
            JTextField jtextfield = atextfield[i];
            jtextfield.setEnabled(fieldsEnabled);
        }

    }

    public JButton getFindButton()

    {
        return m_findButton;
    }

    /**
     * Disables the fields and the button but not the result table.
     */
    @Override
    public void setQueryPanelEnabled(boolean panelEnabled)

    {
        setNameTextFieldEnabled(panelEnabled);
        m_findButton.setEnabled(panelEnabled);
    }

    public String[] getSearchStrings()

    {
        // May be null before any query, and can hold fewer entries than there are fields when the
        // query came from setSearch.
        return m_searchStrings;
    }

    private void performQuery(String searchString)

    {
        String searchStrings[] =
                { searchString };
        performQuery(searchStrings);
    }

    private void performQuery(String searchStrings[])

    {
        // Stored before queuing, because executeQuery reads m_searchStrings only when the
        // operation runs.
        m_searchStrings = searchStrings;
        beforeExecuteQuery();
        QueryOperation queryoperation = new QueryOperation(registry.getString("genericSelectionQueryOp"));
        // Registering the panel makes endOperation fire when the queued search finishes.
        queryoperation.addOperationListener(this);
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(queryoperation);
    }

    /**
     * Runs the query if at least one field has text, passing empty strings for the others: fields
     * "" and "abc" give {"", "abc"}. If every field is empty, it shows a warning and returns focus
     * to the first field.
     */
    private void performQuery()

    {
        boolean hasText = false;
        String searchStrings[] = new String[m_nameTexts.length];
        for (int i = 0; i < m_nameTexts.length; i++)
        {
            searchStrings[i] = m_nameTexts[i].getText();
            if (!searchStrings[i].isEmpty())
                hasText = true;
        }

        if (!hasText)
        {
            Registry registry1 = Registry.getRegistry(com.teamcenter.rac.common.openbyname.OpenByNamePanel.class);
            MessageBox.post(registry1.getString("noSearchCriteria.MSG"), registry1.getString("warning.TITLE"), 4);
            m_nameTexts[0].requestFocus();
            return;
        }
        else
        {
            performQuery(searchStrings);
            return;
        }
    }

    /**
     * Runs inside the queued operation, not on the event thread. A TCException in either path
     * posts a message box and skips setFoundComponents; focus returns to the first field in both
     * cases.
     */
    @Override
    public void executeQuery()

    {
        ArrayList arraylist = null;
        try
        {
            if (m_queryByClass)
            {
                // Prefer a custom query service when one is registered
                TCClassService tcclassservice = (TCClassService) OSGIUtil.getService(Activator.getDefault(), TCClassService.class,
                        "(serviceType=customQueryService)");

                if (tcclassservice == null)
                    tcclassservice = OSGIUtil.getService(Activator.getDefault(), TCClassService.class);
                arraylist = new ArrayList();
                String as[];
                int classCount = (as = m_searchClasses).length;
                for (int i = 0; i < classCount; i++)
                {
                    String searchClass = as[i];
                    // Every class is queried with the same attribute and value arrays; results are
                    // merged in class order, and contains() drops a component already found for an
                    // earlier class, comparing with equals.
                    TCComponent atccomponent[] = tcclassservice.findByClassMulti(searchClass, m_searchAttributes, m_searchStrings);
                    TCComponent atccomponent2[];
                    int foundCount = (atccomponent2 = atccomponent).length;
                    for (int k = 0; k < foundCount; k++)
                    {
                        TCComponent tccomponent = atccomponent2[k];
                        if (!arraylist.contains(tccomponent))
                            arraylist.add(tccomponent);
                    }

                }

            }
            else
            {
                TCComponentQueryType tccomponentquerytype = (TCComponentQueryType) OSGIUtil.getService(Activator.getDefault(), TCTypeService.class).getTypeComponent("ImanQuery");
                TCTextService tctextservice2 = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
                // The saved query is looked up by the name the text service returns for
                // k_find_general_name.
                TCComponentQuery tccomponentquery = (TCComponentQuery) tccomponentquerytype.find(tctextservice2.getTextValue("k_find_general_name"));
                // First query entry restricts the type, the rest are the attribute criteria
                String entryNames[] = new String[1 + m_searchAttributes.length];
                String entryValues[] = new String[1 + m_searchAttributes.length];
                entryNames[0] = tctextservice2.getTextValue("Type");
                entryValues[0] = m_searchClasses[0];
                // Example: class X with one attribute a and value v gives names {Type text, a} and
                // values {X, v}.
                for (int i1 = 0; i1 < m_searchAttributes.length; i1++)
                {
                    entryNames[i1 + 1] = m_searchAttributes[i1];
                    entryValues[i1 + 1] = m_searchStrings[i1];
                }

                QueryService queryservice = new QueryService();
                int i2 = 0;
                TCComponent atccomponent1[] = new TCComponent[0];
                TCComponent atccomponent3[] = queryservice.runSavedQuery(session, tccomponentquery.getComponentManager(), tccomponentquery, entryNames, entryValues, atccomponent1, 0, i2).toTCComponentArray();
                int resultCount = atccomponent3.length;
                arraylist = new ArrayList(resultCount);
                for (int j1 = 0; j1 < resultCount; j1++)
                    try
                    {
                        arraylist.add(atccomponent3[j1]);
                    }
                    catch (Exception exception)
                    {
                        logger.error(exception.getLocalizedMessage(), exception);
                    }

            }
            // filterFoundComponents may empty the list, so emptiness is checked again before
            // sorting.
            if (arraylist != null && !arraylist.isEmpty())
                filterFoundComponents(arraylist);
            if (arraylist != null && !arraylist.isEmpty())
            {
                // Collects the distinct toString property names; if every component uses the same
                // one, the set holds a single name. getPropertiesSet then loads those properties
                // for the whole list in one call, before the comparator reads toString.
                HashSet hashset = new HashSet();
                TCComponent tccomponent1;
                // The update clause adds the property name of the component just read in the loop
                // body.
                for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); hashset.add(tccomponent1.getToStringProperty()))
                    tccomponent1 = (TCComponent) iterator.next();

                String propertyNames[] = (String[]) hashset.toArray(new String[hashset.size()]);
                TCComponentType.getPropertiesSet(arraylist, propertyNames);
                Collections.sort(arraylist, new Comparator()

                {

                    @Override
                    public int compare(Object first, Object second)
                    {
                        // Ascending String.compareTo order, so it is case-sensitive, with
                        // uppercase sorting before lowercase.
                        return ((TCComponent) first).toString().compareTo(((TCComponent) second).toString());
                    }

                });
            }
            setFoundComponents(arraylist);
        }
        catch (TCException tcexception1)
        {
            MessageBox.post(tcexception1);
        }
        m_nameTexts[0].requestFocus();
    }

    /**
     * Empty hook for subclasses. It is called only with a non-empty list and may remove entries in
     * place before sorting.
     */
    protected void filterFoundComponents(ArrayList<TCComponent> arraylist)
    {
    }

    @Override
    protected void initializePanel()

    {
        super.initializePanel();
        // Mode 0 is passed straight to the inherited table.
        tcTable.setSelectionMode(0);
        // Preference names are keyed by the first class: class X uses
        // X_OpenByName_ColumnPreferences and X_OpenByName_ColumnWidthPreferences.
        String columnPreference = (new StringBuilder(String.valueOf(m_searchClasses[0]))).append("_OpenByName_").append("ColumnPreferences").toString();
        String widthPreference = (new StringBuilder(String.valueOf(m_searchClasses[0]))).append("_OpenByName_").append("ColumnWidthPreferences").toString();
        String preferenceNames[] =
                { columnPreference, widthPreference };
        tcTable.getTablePreferences().setTablePreferences(preferenceNames);
        TCComponentType tccomponenttype = null;
        try
        {
            tccomponenttype = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class).getTypeComponent(m_searchClasses[0]);
        }
        catch (Exception exception)
        {
            // The preference names are already set at this point, but the column values are not
            // loaded when the type lookup throws.
            MessageBox.post(exception);
            return;
        }
        tcTable.loadColumnPreferenceValue(session, columnPreference, widthPreference, tccomponenttype);
    }

    /**
     * Nothing to do here, because performQuery already called beforeExecuteQuery before queuing.
     */
    @Override
    public void startOperation(String s)

    {
    }

    @Override
    public void endOperation()

    {
        // Moves afterExecuteQuery onto the Swing event thread so the panel's components are
        // updated there rather than on the thread that ends the operation.
        SwingUtilities.invokeLater(new Runnable()

        {

            @Override
            public void run()
            {
                afterExecuteQuery();
            }

        });
    }

}
