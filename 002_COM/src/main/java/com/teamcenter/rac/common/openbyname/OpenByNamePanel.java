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
     * Background operation that runs executeQuery; this panel listens for its end.
     */
    private class QueryOperation extends AbstractAIFOperation

    {

        @Override
        public void executeOperation()
        {
            executeQuery();
        }

        private QueryOperation(String s)
        {
            super(s);
        }

    }


    private static final Logger logger = Logger.getLogger(OpenByNamePanel.class);
    private JTextField m_nameTexts[];
    private JButton m_findButton;
    private JLabel m_nameLabels[];
    private String m_searchClasses[];
    private String m_searchAttributes[];
    private boolean m_queryByClass;
    private String m_searchStrings[];

    public OpenByNamePanel(TCSession tcsession, String s, String s1)

    {
        this(tcsession, s, new String[]
                { s1 });
    }

    /**
     * Each search attribute gets its own label and text field; the first entry of both arrays must
     * be non-null.
     */
    public OpenByNamePanel(TCSession tcsession, String as[], String as1[])

    {
        super(tcsession);
        m_queryByClass = true;
        if (tcsession == null || as == null || as.length == 0 || as[0] == null || as1 == null || as1.length == 0 || as1[0] == null)
            throw new IllegalArgumentException("ERROR: TCOpenByNamePanel() Does Not Accept Null Arguments");
        m_searchClasses = as;
        m_searchAttributes = as1;
        setQueryPanel(buildQueryPanel());
        initializePanel();
    }

    public OpenByNamePanel(TCSession tcsession, String s, String as[])

    {
        super(tcsession);
        m_queryByClass = true;
        if (tcsession == null || s == null || as == null || as.length == 0 || as[0] == null)
            throw new IllegalArgumentException("ERROR: TCOpenByNamePanel() Does Not Accept Null Arguments");
        m_searchClasses = new String[]
                { s };
        m_searchAttributes = as;
        setQueryPanel(buildQueryPanel());
        initializePanel();
    }

    /**
     * Only a class is given here, so buildQueryPanel fills in object_name as the single attribute.
     */
    public OpenByNamePanel(TCSession tcsession, String s)

    {
        super(tcsession);
        m_queryByClass = true;
        if (tcsession == null || s == null)
            throw new IllegalArgumentException("ERROR: TCOpenByNamePanel() Does Not Accept Null Arguments");
        // Without explicit attributes the search runs through the general saved query instead of by class
        if (s != null)
            m_queryByClass = false;
        m_searchClasses = new String[]
                { s };
        setQueryPanel(buildQueryPanel());
        initializePanel();
    }

    @Override
    public JPanel buildQueryPanel()

    {
        registry = Registry.getRegistry(com.teamcenter.rac.common.openbyname.OpenByNamePanel.class);
        JPanel jpanel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
        String as[] = null;
        // With no attributes given, the internal name object_name is kept in as for the property
        // descriptor lookup, while m_searchAttributes gets the text service's value for it, or
        // object_name itself if that lookup throws.
        if (m_searchAttributes == null)
        {
            as = new String[]
                    { "object_name" };
            String s1 = "object_name";
            try
            {
                s1 = OSGIUtil.getService(Activator.getDefault(), TCTextService.class).getTextValue("object_name");
            }
            catch (TCException tcexception)
            {
                logger.error(tcexception.getLocalizedMessage(), tcexception);
            }
            m_searchAttributes = new String[]
                    { s1 };
        }
        String s2 = m_searchClasses[0];
        TCTypeService tctypeservice = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
        m_nameLabels = new JLabel[m_searchAttributes.length];
        for (int i = 0; i < m_searchAttributes.length; i++)
        {
            String s3 = m_searchAttributes[i];
            try
            {
                String s4;
                // as is null only when attributes were passed in, so the same name serves both the
                // lookup and the query.
                if (as == null)
                    s4 = m_searchAttributes[i];
                else
                    s4 = as[i];
                // Labels use display names from the first search class only; a missing type, a
                // missing descriptor or any exception leaves the raw attribute name.
                TCComponentType tccomponenttype = tctypeservice.getTypeComponent(s2);
                if (tccomponenttype != null)
                {
                    TCPropertyDescriptor tcpropertydescriptor = tccomponenttype.getPropertyDescriptor(s4);
                    if (tcpropertydescriptor != null)
                        s3 = tcpropertydescriptor.getDisplayName();
                }
            }
            catch (Exception exception)
            {
                s3 = m_searchAttributes[i];
            }
            m_nameLabels[i] = new JLabel(s3);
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
        m_nameTexts = new JTextField[m_nameLabels.length];
        for (int j = 0; j < m_nameLabels.length; j++)
        {
            m_nameTexts[j] = new JTextField(15);
            m_nameTexts[j].addKeyListener(new KeyAdapter()

            {

                @Override
                public void keyPressed(KeyEvent keyevent)
                {
                    // Key code 10 is Enter, so pressing Enter in any field runs the same search as
                    // the button.
                    if (keyevent.getKeyCode() == 10)
                        performQuery();
                }

            });
        }
        JPanel jpanel1 = new JPanel(new PropertyLayout());
        for (int k = 0; k < m_nameLabels.length; k++)
        {
            // PropertyLayout constraints are row.column.alignment. With two attributes: 1.1.left
            // and 1.2.left, then 2.1.left and 2.2.left, and the find button at 2.3.left, beside
            // the last field.
            String s5 = Integer.toString(k + 1);
            jpanel1.add((new StringBuilder(String.valueOf(s5))).append(".1.left").toString(), m_nameLabels[k]);
            jpanel1.add((new StringBuilder(String.valueOf(s5))).append(".2.left").toString(), m_nameTexts[k]);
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

    public void setNameLabelText(String s)

    {
        m_nameLabels[0].setText(s);
    }

    /**
     * Only the first field is filled and a one-element array is searched; a null string does
     * nothing.
     */
    public void setSearch(String s)

    {
        if (s == null)
        {
            return;
        }
        else
        {
            m_nameTexts[0].setText(s);
            performQuery(s);
            return;
        }
    }

    public void setNameTextFieldEditable(boolean flag)

    {
        JTextField atextfield[];
        int j = (atextfield = m_nameTexts).length;
        for (int i = 0; i < j; i++)
        {
            JTextField jtextfield = atextfield[i];
            jtextfield.setEditable(flag);
        }

    }

    public void setNameTextFieldEnabled(boolean flag)

    {
        JTextField atextfield[];
        int j = (atextfield = m_nameTexts).length;
        for (int i = 0; i < j; i++)
        {
            JTextField jtextfield = atextfield[i];
            jtextfield.setEnabled(flag);
        }

    }

    public JButton getFindButton()

    {
        return m_findButton;
    }

    @Override
    public void setQueryPanelEnabled(boolean flag)

    {
        setNameTextFieldEnabled(flag);
        m_findButton.setEnabled(flag);
    }

    public String[] getSearchStrings()

    {
        return m_searchStrings;
    }

    private void performQuery(String s)

    {
        String as[] =
                { s };
        performQuery(as);
    }

    /**
     * The strings are stored before the operation is queued because executeQuery reads them when
     * the operation runs.
     */
    private void performQuery(String as[])

    {
        m_searchStrings = as;
        beforeExecuteQuery();
        QueryOperation queryoperation = new QueryOperation(registry.getString("genericSelectionQueryOp"));
        queryoperation.addOperationListener(this);
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(queryoperation);
    }

    /**
     * All fields are sent, empty ones as empty strings; the search runs when at least one field
     * has text.
     */
    private void performQuery()

    {
        boolean flag = false;
        String as[] = new String[m_nameTexts.length];
        for (int i = 0; i < m_nameTexts.length; i++)
        {
            as[i] = m_nameTexts[i].getText();
            if (!as[i].isEmpty())
                flag = true;
        }

        if (!flag)
        {
            Registry registry1 = Registry.getRegistry(com.teamcenter.rac.common.openbyname.OpenByNamePanel.class);
            MessageBox.post(registry1.getString("noSearchCriteria.MSG"), registry1.getString("warning.TITLE"), 4);
            m_nameTexts[0].requestFocus();
            return;
        }
        else
        {
            performQuery(as);
            return;
        }
    }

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
                int j = (as = m_searchClasses).length;
                for (int i = 0; i < j; i++)
                {
                    String s = as[i];
                    TCComponent atccomponent[] = tcclassservice.findByClassMulti(s, m_searchAttributes, m_searchStrings);
                    TCComponent atccomponent2[];
                    int l = (atccomponent2 = atccomponent).length;
                    for (int k = 0; k < l; k++)
                    {
                        TCComponent tccomponent = atccomponent2[k];
                        // Results from several classes are merged here; contains uses equals, so a
                        // component found under two classes is listed once.
                        if (!arraylist.contains(tccomponent))
                            arraylist.add(tccomponent);
                    }

                }

            }
            else
            {
                // The general saved query uses only the first search class as its type; any
                // further classes are ignored on this path.
                TCComponentQueryType tccomponentquerytype = (TCComponentQueryType) OSGIUtil.getService(Activator.getDefault(), TCTypeService.class).getTypeComponent("ImanQuery");
                TCTextService tctextservice2 = OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
                TCComponentQuery tccomponentquery = (TCComponentQuery) tccomponentquerytype.find(tctextservice2.getTextValue("k_find_general_name"));
                // First query entry restricts the type, the rest are the attribute criteria
                String as1[] = new String[1 + m_searchAttributes.length];
                String as2[] = new String[1 + m_searchAttributes.length];
                as1[0] = tctextservice2.getTextValue("Type");
                as2[0] = m_searchClasses[0];
                for (int i1 = 0; i1 < m_searchAttributes.length; i1++)
                {
                    as1[i1 + 1] = m_searchAttributes[i1];
                    // Entry i+1 pairs attribute i with search string i, so m_searchStrings must
                    // hold at least as many values as there are attributes.
                    as2[i1 + 1] = m_searchStrings[i1];
                }

                QueryService queryservice = new QueryService();
                int i2 = 0;
                TCComponent atccomponent1[] = new TCComponent[0];
                TCComponent atccomponent3[] = queryservice.runSavedQuery(session, tccomponentquery.getComponentManager(), tccomponentquery, as1, as2, atccomponent1, 0, i2).toTCComponentArray();
                int k1 = atccomponent3.length;
                arraylist = new ArrayList(k1);
                for (int j1 = 0; j1 < k1; j1++)
                    try
                    {
                        arraylist.add(atccomponent3[j1]);
                    }
                    catch (Exception exception)
                    {
                        logger.error(exception.getLocalizedMessage(), exception);
                    }

            }
            // The emptiness check is repeated because filterFoundComponents may remove every
            // entry.
            if (arraylist != null && !arraylist.isEmpty())
                filterFoundComponents(arraylist);
            if (arraylist != null && !arraylist.isEmpty())
            {
                HashSet hashset = new HashSet();
                TCComponent tccomponent1;
                // The to-string property name of every component is gathered into a set, so each
                // name is requested once in the batch load below.
                for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); hashset.add(tccomponent1.getToStringProperty()))
                    tccomponent1 = (TCComponent) iterator.next();

                String as3[] = (String[]) hashset.toArray(new String[hashset.size()]);
                TCComponentType.getPropertiesSet(arraylist, as3);
                // Sorted ascending by toString with String.compareTo, so upper case sorts before
                // lower case.
                Collections.sort(arraylist, new Comparator()

                {

                    @Override
                    public int compare(Object obj, Object obj1)
                    {
                        return ((TCComponent) obj).toString().compareTo(((TCComponent) obj1).toString());
                    }

                });
            }
            // An empty list is still passed on, which clears earlier results; on a TCException
            // this is skipped and the earlier results stay.
            setFoundComponents(arraylist);
        }
        catch (TCException tcexception1)
        {
            MessageBox.post(tcexception1);
        }
        // Focus goes back to the first field after every query, whether it succeeded or failed.
        m_nameTexts[0].requestFocus();
    }

    /**
     * Hook for subclasses to drop components in place; it is called only with a non-empty list.
     */
    protected void filterFoundComponents(ArrayList<TCComponent> arraylist)
    {
    }

    @Override
    protected void initializePanel()

    {
        super.initializePanel();
        // Selection mode 0 allows one row at a time.
        tcTable.setSelectionMode(0);
        // Preference names come from the first search class; for class Part they are
        // Part_OpenByName_ColumnPreferences and Part_OpenByName_ColumnWidthPreferences.
        String s = (new StringBuilder(String.valueOf(m_searchClasses[0]))).append("_OpenByName_").append("ColumnPreferences").toString();
        String s1 = (new StringBuilder(String.valueOf(m_searchClasses[0]))).append("_OpenByName_").append("ColumnWidthPreferences").toString();
        String as[] =
                { s, s1 };
        tcTable.getTablePreferences().setTablePreferences(as);
        TCComponentType tccomponenttype = null;
        try
        {
            tccomponenttype = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class).getTypeComponent(m_searchClasses[0]);
        }
        catch (Exception exception)
        {
            // If the type cannot be loaded, the column preference values are not loaded.
            MessageBox.post(exception);
            return;
        }
        tcTable.loadColumnPreferenceValue(session, s, s1, tccomponenttype);
    }

    @Override
    public void startOperation(String s)

    {
    }

    /**
     * The operation ends off the event thread, so afterExecuteQuery is posted to it.
     */
    @Override
    public void endOperation()

    {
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
