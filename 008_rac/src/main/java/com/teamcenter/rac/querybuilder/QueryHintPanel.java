/*
 * Lets the user choose a saved query hint from a tree, then turns the hint's dot-separated clause
 * into step-by-step instructions, a highlighted path in a property tree panel, or a new row in a
 * clause table. Opening HintTreeButton's popup queues LoadHintsOp, which finds one hint dataset
 * through a server search, parses its XML into HintTreeNode folders and hints, and shows them in a
 * JTree. Selecting a hint only stages it in the sel fields. A double click or OK copies it into
 * the current-hint fields, refreshes the add buttons and rebuilds HintPane. setCurrentClass sets
 * the type that decides which hints are enabled, and setPropertyTreePanel and setClausePanel must
 * be called before the add buttons are used.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.ISearchResultNavigator;
import com.teamcenter.rac.explorer.common.SearchEngine;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Open issues: - If a few clauses added, and query class changed such that clauses no longer
 * supply, look for limiting or raise error?
 */

public class QueryHintPanel extends JPanel
{
    private static final Logger  logger = Logger.getLogger(QueryHintPanel.class);

    /**
     * Click count at or above which mouseClicked in the tree listener adopts the staged hint;
     * single clicks only stage it through the selection listener.
     */
    private static final int     DOUBLE_CLICK = 2;
    /**
     * Registry name consulted for the classification tree root name and label whenever a clause
     * token in angle brackets names a classification class; this class's own registry supplies the
     * defaults.
     */
    private static final String  CLASSIF_LOC = "com.teamcenter.rac.classification.common.common";

    /**
     * Shared with the inner classes: used to queue the hint load, set status text, and reach the
     * classification, class and text services.
     */
    TCSession                    session;
    private AIFDesktop           desktop;
    private Registry             reg;
    /**
     * Reset to false before each hint load and set true once the hint file yields at least one
     * element to read.
     */
    boolean                      gotData;

    // Parts of the current hint
    private String               cHintName = "";
    /**
     * The current-hint fields start as empty strings so the length checks and equals calls on them
     * work before any hint is loaded; they are replaced together on OK or a double click, or
     * emptied by Reload.
     */
    private String               cHintDesc = "";
    /**
     * Class name of the loaded hint, resolved through TypeManager wherever it is needed; an empty
     * value means no hint is loaded, and addToTree, addToTable, getNamesAndTypes and
     * updateAddButtonState all stop early on it.
     */
    private String               m_currentHintType = "";
    /**
     * Dot-separated clause path of the loaded hint, parsed token by token by getNamesAndTypes and
     * by HintPane.rerender2 with the same token rules.
     */
    private String               cHintClause = "";

    // for view of current hint
    private JLabel               currentHint;
    // for selection prior to manual load
    String                       selHintName;
    /**
     * Staged hint from the latest tree selection, copied into the current-hint fields only while
     * doChange is true; valueChanged sets doChange when the selected hint differs from the loaded
     * one, and a commit or Cancel clears it.
     */
    String                       selHintDesc;

    String                       selHintClas;
    String                       selHintHint;

    // to prevent too much popping about
    boolean                      doChange = false;

    // to get the data from
    private JTree                hintTree;

    // the button to pop up a window to choose a hint
    private HintTreeButton       launchTreeButton;

    // holds a description of the hints
    private HintPane             theHint;            // holds a description of the hints
    /**
     * Scrolls HintPane, whose label list grows with the number of tokens in the clause.
     */
    private JScrollPane          hintScrollPanel;

    /**
     * Null until setPropertyTreePanel is called; addToTree calls into it without a null check.
     */
    private PropertyTreePanel    m_propTreePanel = null;
    /**
     * Null until setClausePanel is called; addToTable inserts rows through it without a null
     * check.
     */
    private QueryClausePanel     clausePanel = null;
    /**
     * Both buttons are enabled only by updateAddButtonState, when a hint is loaded and it applies
     * to the current class.
     */
    JButton                      addClauseButton = null;
    JButton                      addTreeButton = null;

    /**
     * Starts empty so that the first setCurrentClass call with any other name goes through;
     * repeated calls with the same name return at once.
     */
    private String               currentClassName = "";
    /**
     * Type resolved from currentClassName; null means no class restriction, in which case
     * isInQueryClass accepts every hint but updateAddButtonState keeps both add buttons disabled.
     */
    private QueryableType        m_currentTypeComp = null;

    // currentTypeComp is used in place of currentClassName !!!!!!!

    public QueryHintPanel(TCSession session, AIFDesktop desktop)
    {
        // Create the panel and all inner panels and their layouts.
        super();
        this.session = session;
        this.desktop = desktop;
        // Every label and button text below comes from this class's registry, including the reload
        // label that HintPane later compares action commands against.
        reg = Registry.getRegistry(this);
        gotData = false;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        // Shows the loaded hint's name, with its description as a tooltip, above the instruction
        // pane.
        currentHint = new JLabel(reg.getString("qHint.noHintLoaded"));
        launchTreeButton = new HintTreeButton();

        // add the heading to the hint pane
        JLabel hintHead = new JLabel(reg.getString("qHint.HintField"));
        // theHint is the only HintPane created, so HintPane's own removeAll and the theHint.add
        // calls inside it act on this same pane.
        theHint = new HintPane();
        theHint.setLayout(new VerticalLayout());
        // This heading is dropped when rerender2 empties the pane and is restored only by
        // clearAllHints.
        theHint.add("top.bind.left.top", hintHead);

        // layout the top panel
        JPanel top = new JPanel(new VerticalLayout());
        top.add("top.bind.left.top", launchTreeButton);
        top.add("top.bind.left.top", currentHint);

        // layout the bottom panel

        hintScrollPanel = new JScrollPane(theHint);
        hintScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        hintScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        addTreeButton = new JButton(reg.getString("qHint.findInTree"));
        addTreeButton.setMargin(new Insets(0, 5, 0, 5));
        addTreeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                addToTree();
            }
        });
        // Both add buttons start disabled and are switched on only by updateAddButtonState.
        addTreeButton.setEnabled(false);

        addClauseButton = new JButton(reg.getString("qHint.add2table"));
        addClauseButton.setMargin(new Insets(0, 5, 0, 5));
        addClauseButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                addToTable();
            }
        });
        addClauseButton.setEnabled(false);

        JPanel bottom = new JPanel(new VerticalLayout());

        bottom.add("bottom.bind.left.bottom", addClauseButton);
        bottom.add("bottom.bind.left.bottom", addTreeButton);

        // build up the entire querier
        add("North", top);
        add("Center", hintScrollPanel);
        add("South", bottom);
    }

    /**
     * Must be set before addToTree runs, as that method dereferences this panel directly.
     */
    public void setPropertyTreePanel(PropertyTreePanel tp)
    {
        m_propTreePanel = tp;
    }

    /**
     * Must be set before addToTable runs, which inserts its built clause row into the current tab
     * of this panel.
     */
    public void setClausePanel(QueryClausePanel cp)
    {
        clausePanel = cp;
    }

    /**
     * Resolves a new query class and refreshes everything that depends on it. A name equal to the
     * current one returns before any work. A name that trims to "?" and any exception from
     * TypeManager both leave the type null. For example, setCurrentClass(" ? ") clears the type,
     * so the renderer shows every hint enabled while both add buttons stay disabled. The tree
     * panel is repainted so the renderer re-checks each hint against the new type.
     */
    public void setCurrentClass(String className)
    {
        // The current class has changed...
        // We want to reload the hint tree
        // and we need to check if the currently-loaded
        // hint clause can still be used.

        if (currentClassName.equals(className))
        {
            return;
        }

        currentClassName = className;
        try
        {
            // The null check guards only the trim; a null name still reaches TypeManager in the
            // else branch.
            if (className != null && className.trim().equals("?"))
            {
                m_currentTypeComp = null;
            }
            else
            {
                m_currentTypeComp = TypeManager.getInstance().getType(currentClassName);

            }
        }
        catch (Exception g)
        {
            m_currentTypeComp = null;
        }

        // A repaint is needed because each hint's enabled look is computed at paint time from
        // m_currentTypeComp.
        launchTreeButton.repaintTreePanel();
        updateAddButtonState();
    }

    /**
     * Recomputes both add buttons from scratch. They are disabled first and enabled only when a
     * query class is set, a hint is loaded, the hint's class resolves, and isInQueryClass accepts
     * it. Because isInQueryClass walks upward from the current class, a hint for a parent class
     * stays usable when a subclass is chosen. A hint for a subclass is not usable while its parent
     * class is chosen.
     */
    private void updateAddButtonState()
    {
        addClauseButton.setEnabled(false);
        addTreeButton.setEnabled(false);
        if (m_currentTypeComp == null)
        {
            return;
        }
        // The current class and the hint class must match
        // - the property tree will go down whenever a new
        // class is selected and the current hint will need
        // to be re-evaluated

        if (m_currentHintType.length() <= 0)
        {
            return;
        }
        // make sure the current hint is still applicable
        QueryableType selectedHintType = TypeManager.getInstance().getType(m_currentHintType);
        if (selectedHintType != null && isInQueryClass(selectedHintType))
        {
            addClauseButton.setEnabled(true);
            addTreeButton.setEnabled(true);
        }
        else
        {
            // leave the buttons disabled.
            addClauseButton.setEnabled(false);
            addTreeButton.setEnabled(false);
        }
    }

    public String getCurrentClassName()
    {
        return currentClassName;
    }

    public QueryableType getCurrentType()
    {
        return m_currentTypeComp;
    }

    /**
     * Shows the loaded hint's path in the property tree panel. getNamesAndTypes fills three
     * parallel lists, which are copied into arrays. The full path is set first, with
     * "referenced_by" as the name of each reference-by step. The path is then selected with each
     * such name replaced by its referencing property. For clause "T<-owner", the set call receives
     * names ["referenced_by"] with refs ["owner"], and the select call receives names ["owner"]
     * with the same types.
     */
    private void addToTree()
    {
        // this is call after making sure that the hint's class matches the panel's current class
        if (m_currentHintType.length() <= 0)
        {
            return;
        }

        // Raw lists filled by getNamesAndTypes; every element is a String or a QueryableType, as
        // the casts below expect.
        ArrayList namesList = new ArrayList();
        ArrayList typesList = new ArrayList();
        ArrayList refs = new ArrayList();
        getNamesAndTypes(namesList, typesList, refs);

        // convert the lists to arrays
        String[] names = new String[namesList.size()];
        for (int i = 0; i < namesList.size(); i++)
        {
            names[i] = (String) namesList.get(i);
        }
        QueryableType[] types = new QueryableType[typesList.size()];
        for (int i = 0; i < typesList.size(); i++)
        {
            types[i] = (QueryableType) typesList.get(i);
        }
        String[] refers = new String[refs.size()];
        for (int i = 0; i < refs.size(); i++)
        {
            refers[i] = (String) refs.get(i);
        }

        // first show the whole system.
        m_propTreePanel.setSpecifiedPath2(names, types, refers);

        // highlight where the user is going to have to go to fill in the data
  
        for (int i = 0; i < refers.length; i++)
        {
            // Only reference-by steps have a non-empty refs entry, so every other name stays as it
            // was.
            if (refers[i].length() > 0)
            {
                names[i] = refers[i];
            }
        }

        m_propTreePanel.selectSpecifiedPath2(names, types);
    }

    /**
     * Turns cHintClause into one entry per token in each list, starting from the hint's class.
     * Tokens are checked in order: a leading "<" names a classification class, any ":" means
     * "Type:property", any "<-" means "Type<-property", and anything else is a property of the
     * current type. For "T:p.q" the lists become names [p, q] and types [T, type referenced by q],
     * with both refs empty. The ":" step moves to T itself, so q is looked up on T.
     */
    private void getNamesAndTypes(ArrayList namesList, ArrayList typesList, ArrayList refs)
    {
        // Step through each element in the current clause.
        // Each recognized element will be placed in one
        // position in each of names, types and refs.
        // For a "referenced by" element, "referenced_by" is added to
        // the name list and the referencing property to the refs list.

        if (m_currentHintType.length() <= 0)
        {
            return;
        }

        QueryableType hintType = TypeManager.getInstance().getType(m_currentHintType);
        QueryableType type = hintType;

        // Tokens are split on dots; consecutive dots produce no empty token.
        StringTokenizer st = new StringTokenizer(cHintClause, ".");
        while (st.hasMoreElements())
        {
            // After trimming, only a token whose first character is "<" is a classification step;
            // its class name is the text between that character and the first ">".
            String token = st.nextToken().trim();

            if (token.indexOf("<") == 0)
            {
                // this is the ICS component so the type of everything
                // is LUV and the name to "IMAN_Classification"
                String className = token.substring(1, token.indexOf(">"));
                // find the popup here. This has to be vetted by the type tree.

                Registry g4m = Registry.getRegistry(CLASSIF_LOC);
                // The root tree name and label come from the classification registry, each falling
                // back to a value from this class's registry when absent.
                String g4mroottr = g4m.getString(reg.getString("qHint.g4mTree"), reg.getString("qHint.ICM"));

                String g4mroottrlbl = g4m.getString(reg.getString("qHint.g4mTreeLabel"),
                        reg.getString("qHint.cTree"));

                // The static classification service is set from this session before the root class
                // is fetched through the class manager.
                TCICSClass.setService(session.getClassificationService());
                TCICSClass root = session.getClassService().getClassManager()
                        .getTCICSClass(
                                reg.getString("qHint.root"),
                                g4mroottr, g4mroottrlbl);

                // Depth-first search below the root for a case-insensitive name match. When none
                // is found, a null type is still added to the list and the current type stays
                // unchanged, so later tokens resolve against the previous type.
                QueryableICSClass qicsc = findClassForHint(root, className);
                String name = "IMAN_Classification";
                if (qicsc != null)
                {
                    type = qicsc;
                }
                typesList.add(qicsc);
                namesList.add(name);
                refs.add("");

                continue;
            }

            // The ":" test comes before the "<-" test, so a token containing both is handled as a
            // property reference.
            if (token.indexOf(":") >= 0) //if this is a property ref
            {
                // parse the token into type and name property
                // move to the type for that class and continue
                int ind = token.indexOf(":");
                String typename = token.substring(0, ind);
                String name = token.substring(ind + 1);

                // The current type becomes the named type itself, not the property's referenced
                // type, so the next token is looked up on this type.
                type = TypeManager.getInstance().getType(typename);

                typesList.add(type);
                namesList.add(name);
                refs.add("");
                continue;
            }

            if (token.indexOf("<-") >= 0) //if this is a reference by type
            {
                int ind = token.indexOf("<-");
                String typename = token.substring(0, ind);
                String name = token.substring(ind + 2, token.length());

                // As with ":", the current type moves to the named type; the list gets the fixed
                // name "referenced_by" and the referencing property goes into refs.
                type = TypeManager.getInstance().getType(typename);
                typesList.add(type);
                namesList.add("referenced_by");
                refs.add(name);
                continue;

            }

            // this is a local property token based on the current type
            QueryableProperty p = type.getProperty(token);

            // The property's internal name is stored, and the current type advances to the type it
            // refers to so the next token is resolved there.
            String name = p.getPropertyName();

            type = p.getPropertyLogicalReferencedType();

            typesList.add(type);
            namesList.add(name);
            refs.add("");
        }
    }

    /**
     * Adds one row for the loaded hint to the clause panel's current tab, choosing the row's shape
     * from the last type in the path. If the path ends on a non-null type, the row is ["AND",
     * clause, that type's name, "IS_NULL", ""]. Otherwise the last name is a plain property. It is
     * looked up on the second-to-last type when that is non-null and on the hint's class when not,
     * giving ["AND", clause, name, display name, "=", ""]. For "T:p.q" where q refers to no type,
     * q is looked up on T.
     */
    private void addToTable()
    {

        // this is call after making sure that the hint's class matches the panel's current class
        if (m_currentHintType.length() <= 0)
        {
            return;
        }

        ArrayList namesList = new ArrayList();
        // The refs list passed below is discarded, so reference-by steps contribute only their
        // "referenced_by" name and their type.
        ArrayList typesList = new ArrayList();
        // TODO: do this property lookup better
        getNamesAndTypes(namesList, typesList, new ArrayList());

        // we also need to handle the logical because we in fact have to allow the user to set
        // the type and the class. So in essence, we will create the logical data needed to
        // get this point.
        QueryableType hintType = TypeManager.getInstance().getType(m_currentHintType);
        QueryableType firstType = hintType;

        // This is where the logical and name come together. Args are AND | END :
        // selected_type, attr_item, relation, default | value

        Object[] objs = null;
        if ((typesList.size() > 0) && (typesList.get(typesList.size() - 1) != null))
        {
            String refClassName = ((QueryableType) typesList.get(typesList.size() - 1)).toString();
            // Five elements here against six in the other branch: there is no display name, and
            // the operator is "IS_NULL".
            objs = new Object[] { "AND", cHintClause, refClassName, "IS_NULL", "" };
            clausePanel.insertClauseToCurrentTab(objs);
        }
        else
        {
            String name = "";
            String dispName = "";
            // get the second type if we can.
            if ((typesList.size() > 1) && (typesList.get(typesList.size() - 2) != null))
            {
                firstType = (QueryableType) typesList.get(typesList.size() - 2);
            }

            name = (String) namesList.get(namesList.size() - 1);

            // need to turn this into a logical type...
            // i.e. generate the logical name

            try
            {
                // Any failure here is logged and the row is still inserted, with an empty display
                // name.
                QueryableProperty p = firstType.getProperty(name);
                dispName = p.getPropertyDisplayName();
                // A property owned by a classification class gets that class's name in front of
                // its display name, so display name D on class C becomes "C D".
                if (p.getOwningType() instanceof QueryableICSClass)
                {
                    QueryableICSClass icsc = (QueryableICSClass) p.getOwningType();
                    String className = icsc.toString();
                    dispName = className + " " + dispName;
                }

            }
            catch (Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }
            objs = new Object[] { "AND", cHintClause, name, dispName, "=", "" };
            clausePanel.insertClauseToCurrentTab(objs);

        }
    }

    /**
     * Finds the dataset holding the hint XML by running the system query "__FTS_Dataset" with two
     * criteria: object_name equal to "Fnd0SavedQueryHint" and object_type equal to "CrfOutputXml".
     * Each attribute name is mapped to the query's user-entry display name by scanning its
     * clauses. Returns null when the query is missing, when either attribute has no clause, or
     * when the search finds zero or several datasets. A TCException is logged and also gives null.
     */
    private TCComponentDataset getHintXmlDataset()
    {
        TCComponentDataset hintDataset = null;
        try
        {
            List internalValues = new ArrayList();
            List displayValues = new ArrayList();
            internalValues.add("object_name");
            displayValues.add("Fnd0SavedQueryHint");

            internalValues.add("object_type");
            displayValues.add("CrfOutputXml");

            TCComponentQuery query = SearchServiceManager.getInstance(session).getSystemDefinedQuery(
                    "__FTS_Dataset");
            if (query == null)
            {
                return null;
            }

            List searchClauses = new ArrayList();
            TCQueryClause[] clauses = query.describe();
            // The inner break keeps each attribute to at most one clause, so the size check below
            // catches any attribute the query lacks.
            for (String newInternalValue : (List<String>) internalValues)
            {
                for (TCQueryClause clause : clauses)
                {
                    if (clause.getAttributeName().equals(newInternalValue))
                    {
                        searchClauses.add(clause.getUserEntryNameDisplay());
                        break;
                    }
                }
            }

            // For example, a query that describes only object_name yields one clause for two
            // values, and the method returns null.
            if (internalValues.size() != searchClauses.size())
            {
                return null;
            }

            TCComponentSearch searchCriteria = new TCComponentSearch(query);
            // The same value array is passed both as the displayed criteria and as the internal
            // values.
            searchCriteria.setCrieria(
                    (String[]) searchClauses.toArray(new String[searchClauses.size()]),
                    (String[]) displayValues.toArray(new String[displayValues.size()]));

            searchCriteria.setCriteriaInternalValues((String[]) displayValues
                    .toArray(new String[displayValues.size()]));

            SearchEngine searchEngine = SearchEngine.getInstance(session);
            ISearchResultNavigator navigator = searchEngine.performSearch(searchCriteria);
            // Only an exact single match is used; zero or several matches leave hintDataset null.
            if (navigator.getTotalObjectCount() == 1)
            {
                hintDataset = (TCComponentDataset) navigator.getAllFoundObjects().get(0);
            }

        }
        catch (TCException e)
        {
            Logger.getLogger(QueryHintPanel.class).error(e.getLocalizedMessage(), e);
        }
        return hintDataset;
    }

    // read in all fo the hints from the server into a tree
    private HintTreeNode getTreeDataXML()
    {
        // Builds the hint tree under a root made from registry text. The first file of the hint
        // dataset is copied to the JVM temp directory and parsed with external general and
        // parameter entities and external DTD loading turned off. Returns null when there is no
        // dataset, no child list, or no ImanQueryHintFile element, and LoadHintsOp then shows the
        // no-hints label. Any exception is logged, and the root is returned with whatever nodes
        // were added before the failure.
        HintTreeNode theHintTree = new HintTreeNode(reg.getString("qHint.hintTreeRoot"),
                reg.getString("qHint.hintTreeRootDesc"));

        File fileOrig = null;
        try
        {
            String tmpDir = System.getProperty("java.io.tmpdir");

            TCComponentDataset hintDataset = getHintXmlDataset();
            if (hintDataset == null)
            {
                return null;
            }

            // getTcFiles()[0] expects at least one file; an empty array throws and lands in the
            // catch below, which returns the bare root.
            fileOrig = hintDataset.getTcFiles()[0].getFile(tmpDir);
            // parse thedataset
            DOMParser parser = new DOMParser();
            // do not resolve external entities or DTDs
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(fileOrig.getCanonicalPath());

            // now attempt to make sense of what was loaded.
            NodeList baseNodes = parser.getDocument().getChildNodes();
            if (baseNodes == null)
            {
                return null;
            }

            // jump to the ImanQueryHintFile
            Node nextNode = findTcQueryHintFile(baseNodes);
            // The document's top level must contain an element named exactly ImanQueryHintFile;
            // otherwise the load yields no tree at all.
            if (nextNode == null)
            {
                return null;
            }

            // make sure there is something here we can use

            NodeList nl = nextNode.getChildNodes();
            if (nl == null)
            {
                return null;
            }

            // Only element children of the hint-file element are read, each at depth 0 under the
            // root; text and comment nodes between them are skipped.
            for (int ii = 0; ii < nl.getLength(); ii++)
            {
                Node n = nl.item(ii);

                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                    readLinesUtilXML(n, theHintTree, 0);
                    // gotData turns true for any element child, even one that readLinesUtilXML
                    // ignores.
                    gotData = true;
                }
            }
            // The temp copy is removed here, or in the catch below if an exception is thrown.
            fileOrig.delete();
            return theHintTree;

        }
        catch (Exception e)
        {
            Logger.getLogger(QueryHintPanel.class).error(e.getLocalizedMessage(), e);
            if (fileOrig != null)
            {
                fileOrig.delete();
            }
        }

        return theHintTree;
    }

    /**
     * Returns the first top-level element named "ImanQueryHintFile"; compareTo makes the match
     * exact and case-sensitive, and no match or any exception gives null.
     */
    private Node findTcQueryHintFile(NodeList nl)
    {
        try
        {

            for (int ii = 0; ii < nl.getLength(); ii++)
            {
                Node n = nl.item(ii);

                if (n.getNodeType() == Node.ELEMENT_NODE)
                {
                    if (n.getNodeName().compareTo("ImanQueryHintFile") == 0)
                    {
                        return n;
                    }
                }
            }
        }
        catch (Exception e)
        {
            return null;
        }
        return null;
    }

    /**
     * Adds one node for a "hint" or "folder" element and recurses into folders. A hint needs name,
     * description, class and hint_text attributes; a folder needs name and description. A missing
     * attribute skips that element and everything inside it without error. Elements with other
     * names are ignored along with their children. A folder node is added before its children, so
     * it stays even when none of them is valid. A folder "A" holding one complete hint "h" becomes
     * root, A, h. An exception stops the current subtree but keeps nodes already added.
     */
    private void readLinesUtilXML(Node node, HintTreeNode currentNode, int depth)
    {

        // we are at a tag and locate those that are interesting

        try
        {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                String nodeName = node.getNodeName();
                if (nodeName.compareTo("hint") == 0)
                {
                    NamedNodeMap nnm = node.getAttributes();
               
                    String hintName = "";
                    Node n = nnm.getNamedItem("name");
                    if (n == null)
                    {
                        return;
                    }
                    hintName = n.getNodeValue();

                    String hintDesc = "";
                    n = nnm.getNamedItem("description");
                    if (n == null)
                    {
                        return;
                    }
                    hintDesc = n.getNodeValue();

                    String hintClass = "";
                    n = nnm.getNamedItem("class");
                    if (n == null)
                    {
                        return;
                    }
                    hintClass = n.getNodeValue();

                    String hintText = "";
                    n = nnm.getNamedItem("hint_text");
                    if (n == null)
                    {
                        return;
                    }
                    hintText = n.getNodeValue();
                  

                    // The HintTreeNode constructor resolves the hint's class name through
                    // TypeManager at load time.
                    HintTreeNode tn = new HintTreeNode(hintName, hintDesc, hintText,
                            hintClass);

                    currentNode.add(tn);
                    return;
                }

                if (nodeName.compareTo("folder") == 0)
                {
                    NamedNodeMap nnm = node.getAttributes();
                    String currentName = "";
                    Node n = nnm.getNamedItem("name");
                    if (n == null)
                    {
                        return;
                    }
                    currentName = n.getNodeValue();

                    String currentDesc = "";
                    n = nnm.getNamedItem("description");
                    if (n == null)
                    {
                        return;
                    }
                    currentDesc = n.getNodeValue();

                    HintTreeNode tn = new HintTreeNode(currentName, currentDesc);
                    currentNode.add(tn);

                    // need to recurse here
                    NodeList nl = node.getChildNodes();
                    if (nl == null)
                    {
                        return;
                    }
                    for (int ii = 0; ii < nl.getLength(); ii++)
                    {
                        Node nextNode = nl.item(ii);

                        if (nextNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                            // depth grows by one for each level of folder nesting.
                            readLinesUtilXML(nextNode, tn, depth + 1);
                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
        }
        return;
    }

    // read in all of the hints from a reader into a tree
    private void readLinesUtil(BufferedReader br, HintTreeNode currentNode, String currentName)
    {

        // we are at a tag and locate those that are interesting
        try
        {
            String line = "";

            while ((line = br.readLine()) != null)
            {
                String returnCurrentName = currentName;
                StringTokenizer stringtokenizer = new StringTokenizer(line, ")");
                if (stringtokenizer.countTokens() == 4) //hint entry
                {
                    String nameToken = stringtokenizer.nextToken();
                    String descToken = stringtokenizer.nextToken();
                    String classToken = stringtokenizer.nextToken();
                    String clauseToken = stringtokenizer.nextToken();
                    String hintName = nameToken.trim().substring(1);

                    String hintDesc = descToken.trim().substring(1);

                    String hintClas = classToken.trim().substring(1);

                    String hintHint = clauseToken.trim().substring(1);

                    HintTreeNode tn = new HintTreeNode(hintName, hintDesc, hintHint,
                            hintClas);

                    currentNode.add(tn);

                }
                else
                {
                    // folder entry; a line with fewer tokens ends the read
                    String nameToken = stringtokenizer.nextToken();
                    String descToken = stringtokenizer.nextToken();
                    String folderName = nameToken.trim().substring(1);

                    String currentDesc = descToken.trim().substring(1);

                    if ((returnCurrentName != null)
                            && (folderName.compareTo(returnCurrentName) == 0))
                    {
                        return;
                    }

                    HintTreeNode tn = new HintTreeNode(folderName, currentDesc);
                    currentNode.add(tn);

                    // need to recurse here
                    readLinesUtil(br, tn, "/" + folderName);

                }
            }
        }
        catch (Exception e)
        {
        }
        return;
    }

    /**
     * Tells whether a hint class applies to the current query class, meaning it equals the current
     * type or one of its ancestors reached through getParent. With no current type, every hint
     * applies. For a chain C, parent B, parent A, hint class A returns true on the third
     * comparison. An unrelated or null hint class walks past the top and returns false.
     */
    private boolean isInQueryClass(QueryableType hintType)
    {
        QueryableType currentType = m_currentTypeComp;
        try
        {
            if (currentType == null)
            {
                return true;
            }

            while (currentType != null)
            {
                if (currentType.equals(hintType))
                {
                    return true;
                }
                currentType = currentType.getParent();
            }
            return false;
        }
        catch (Exception e)
        {
            // if there is no current type, the assumption is that the user is querying r1 and so
            // everything works. There will be no property tree either so the user then needs to go
            // to the hint.

            if (currentType == null)
            {
                return true;
            }
            // Reached whenever the walk throws, since currentType is still non-null at that point.
            return false;
        }
    }

    /**
     * Depth-first, pre-order search of the classification tree for the first class whose name
     * matches className ignoring case, wrapped in a new QueryableICSClass. A failure inside a
     * child's own search ends only that child's branch, because the recursive call returns null
     * and the loop goes on. A failure in this frame, such as from getSubClasses or the cast of a
     * subclass, returns null for the whole branch.
     */
    public QueryableICSClass findClassForHint(TCICSClass tcicsc, String className)
    {
        try
        {
            if (tcicsc.getClassName().compareToIgnoreCase(className) == 0)
            {
                return new QueryableICSClass(tcicsc);
            }

            // Every subclass returned here is cast to TCICSClass in the loop below.
            TCClass[] tcc = tcicsc.getSubClasses();

            for (int ii = 0; ii < tcc.length; ii++)
            {
                TCClass tc = tcc[ii];
                QueryableICSClass retName = findClassForHint((TCICSClass) tc, className);
                if (retName != null)
                {
                    return retName;
                }
            }

        }
        catch (Exception e)
        {
            return null;
        }
        return null;
    }

    // tree of hint data classes

    private class HintTreeNode extends DefaultMutableTreeNode
    {
        /**
         * Node name, also passed to the superclass as the user object, so the default renderer's
         * text shows it.
         */
        private String        name;
        private String        desc;
        private String        hint;
        private String        hintClass;
        /**
         * True for hint leaves and false for folders; the renderer and the selection listener act
         * only on hint nodes.
         */
        private boolean       isHint;
        /**
         * Resolved once when the node is built from its class name; folders leave it null.
         */
        private QueryableType theType;                 //added for resolution

        public HintTreeNode(String name, String desc, String hint, String hintClass)
        {
            super(name);
            this.name = name;
            this.desc = desc;
            this.hint = hint;
            this.hintClass = hintClass;
            isHint = true;
            // A later change of query class does not re-resolve this type; isInQueryClass compares
            // it with the current class each time it is asked.
            theType = TypeManager.getInstance().getType(hintClass);

        }

        /**
         * Folder constructor: hint text and class stay null and no type is resolved.
         */
        public HintTreeNode(String name, String desc)
        {
            super(name);
            this.name = name;
            this.desc = desc;
            this.hint = null;
            this.hintClass = null;
            isHint = false;

        }

        public String getName()
        {
            return name;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getHint()
        {
            return hint;
        }

        public String getHintClass()
        {
            return hintClass;
        }

        /**
         * Null for folders, so callers check isHint first.
         */
        public QueryableType getTCClass() //added for resolution
        {
            return theType;
        }

        public boolean isHint()
        {
            return isHint;
        }
    }

    // This is the JPanel in the top right that shows current hint selected...
    private class HintPane extends JPanel implements ActionListener
    {
        /**
         * No layout is set here; the outer constructor installs a VerticalLayout right after
         * creating the pane.
         */
        public HintPane()
        {

        }

        /**
         * The Reload button's action command defaults to its label, the same registry text checked
         * here, so Reload clears the pane. Events from OK carry a different command and re-render
         * the loaded hint.
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (e.getActionCommand().equals(reg.getString("qHint.reload")))
            {
                // remove everything from the panel and reload it
                clearAllHints();
                return;
            }
            rerender2();
            return;
        }

        /**
         * Entry point for the tree's double click, which passes a MouseEvent; it always
         * re-renders.
         */
        public void actionPerformed(MouseEvent e)
        {
            rerender2();
            return;
        }

        /**
         * Rebuilds the instruction labels for the loaded hint, walking cHintClause with the same
         * token rules as getNamesAndTypes and moving theType the same way. A null clause returns
         * before anything changes. Otherwise the pane is emptied and the name label and its
         * tooltip are updated. With no hint class, the method stops there and leaves the pane
         * empty. A TCException is logged, the labels already added stay, and the pane is then
         * validated and repainted.
         */
        private void rerender2()
        {
            // format message anew to have the latest information in it
            if (cHintClause == null)
            {
                return;
            }
            removeAll();

            try
            {
                currentHint.setText(cHintName);
                currentHint.setToolTipText(cHintDesc);

                currentHint.invalidate();
                currentHint.repaint();

                // add in a subsection that is the hint
                // takes care of its own width
                // properly displays same objects
                // continually jumps to new section if they come up

                if ((m_currentHintType == null) || ("".equals(m_currentHintType)))
                {
                    return;
                }
                QueryableType theType = TypeManager.getInstance().getType(m_currentHintType);

                JLabel blank = new JLabel("");
                // The first line names the hint's base class, followed by a separator line.
                String instructions = reg.getString("qHint.baseClass") + " " + theType.toString() + " "
                        + reg.getString("qHint.ClassListSeperator");
                JLabel clabel = new JLabel(instructions);
                theHint.add("top.bind.left.top", clabel);

                instructions = reg.getString("qHint.sep");
                JLabel instructionsl = new JLabel(instructions);
                theHint.add("top.bind.left.top", instructionsl);

                StringTokenizer st = new StringTokenizer(cHintClause, ".");
                while (st.hasMoreElements())
                {
                    String token = st.nextToken().trim();

                    if (token.indexOf("<") == 0)
                    {
                        // this is the ICS component so the type of everything
                        // is LUV and the name to "IMAN_Classification"
                        String className = token.substring(1, token.indexOf(">"));
                        // find the popup here. This has to be vetted by the type tree.

                        Registry g4m = Registry.getRegistry(CLASSIF_LOC);
                        String g4mroottr = g4m.getString(reg.getString("qHint.g4mTree"),
                                reg.getString("qHint.ICM"));

                        String g4mroottrlbl = g4m.getString(reg.getString("qHint.g4mTreeLabel"),
                                reg.getString("qHint.cTree"));

                        TCICSClass.setService(session.getClassificationService());
                        TCICSClass root = session.getClassService().getClassManager().getTCICSClass(
                                reg.getString("qHint.root"), g4mroottr, g4mroottrlbl);

                        // When the class is found, its own name replaces the text from the clause
                        // and theType moves to it; when not, the clause text is shown and theType
                        // is unchanged.
                        QueryableICSClass qicsc = findClassForHint(root, className);
                        if (qicsc != null)
                        {
                            className = qicsc.toString();
                            theType = qicsc;
                        }

                        instructions = reg.getString("qHint.class1");
                        JLabel select1l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", select1l);

                        instructions = reg.getString("qHint.class2");
                        JLabel select2l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", select2l);

                        genClassSelectionHint(className);

                        continue;
                    }

                    if (token.indexOf(":") >= 0) //if this is a property ref
                    {
                        // parse the token into type and name property
                        // move to the type for that class and continue

                        int ind = token.indexOf(":");
                        String typename = token.substring(0, ind);
                        String name = token.substring(ind + 1);

                        theType = TypeManager.getInstance().getType(typename);

                        // For "Type:name", the display text comes from the text service and falls
                        // back to the raw name when null or empty; the class selection steps use
                        // the type's internal name.
                        String dispName = session.getTextService().getTextValue(name);
                        String logType = theType.getInternalName();
                        if ((dispName == null) || (dispName.length() <= 0))
                        {
                            dispName = name;
                        }
                        instructions = reg.getString("qHint.doubleClick") + " " + dispName;
                        JLabel classSelectionl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", classSelectionl);

                        genClassSelectionHint(logType);

                        continue;
                    }

                    if (token.indexOf("<-") >= 0) //if this is a reference by type
                    {
                        int ind = token.indexOf("<-");
                        String typename = token.substring(0, ind);
                        String name = token.substring(ind + 2);

                        theType = TypeManager.getInstance().getType(typename);

                        // Here the display name comes from the property definition on the named
                        // type rather than from the text service, with the raw name as fallback.
                        String dispName = theType.getProperty(name).getPropertyDisplayName();
                        if ((dispName == null) || (dispName.length() <= 0))
                        {
                            dispName = name;
                        }
                        String logType = theType.getInternalName();

                        // A reference-by step gets a fixed sequence of twenty-one lines, naming
                        // the referencing type and then the property; theType stays on the named
                        // type for the next token.
                        instructions = reg.getString("qHint.refby1");
                        JLabel refby1l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", refby1l);

                        instructions = reg.getString("qHint.classAttrDialog");
                        JLabel classAttrl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", classAttrl);

                        instructions = reg.getString("qHint.popup");
                        JLabel popupl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", popupl);

                        instructions = reg.getString("qHint.sep");
                        JLabel sep1l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", sep1l);

                        instructions = reg.getString("qHint.selSearchButt");
                        JLabel selSearchButtl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", selSearchButtl);

                        instructions = reg.getString("qHint.classSelectionDialog");
                        JLabel classSelectionDialogl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", classSelectionDialogl);

                        instructions = reg.getString("qHint.popup");
                        JLabel popup2l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", popup2l);

                        instructions = reg.getString("qHint.sep");
                        JLabel sep2l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", sep2l);

                        String selectInstr = reg.getString("qHint.select") + " " + logType;
                        JLabel selectInstrl = new JLabel(selectInstr);
                        theHint.add("top.bind.left.top", selectInstrl);

                        instructions = reg.getString("qHint.collapse");
                        JLabel collapsel = new JLabel(instructions);
                        theHint.add("top.bind.left.top", collapsel);

                        instructions = reg.getString("qHint.classSelectionDialog");
                        JLabel classSelectionDialog2l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", classSelectionDialog2l);

                        instructions = reg.getString("qHint.sep");
                        JLabel sep3l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", sep3l);

                        instructions = reg.getString("qHint.classAttrDialog");
                        JLabel classAttrDialogl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", classAttrDialogl);

                        instructions = reg.getString("qHint.refby2");
                        JLabel refby2 = new JLabel(instructions);
                        theHint.add("top.bind.left.top", refby2);

                        selectInstr = reg.getString("qHint.select") + " " + dispName;
                        JLabel selectInstr2l = new JLabel(selectInstr);
                        theHint.add("top.bind.left.top", selectInstr2l);

                        instructions = reg.getString("qHint.selectOk");
                        JLabel selectOkl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", selectOkl);

                        instructions = reg.getString("qHint.sep");
                        JLabel sep4l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", sep4l);

                        instructions = reg.getString("qHint.classAttrDialog");
                        JLabel classAttrDialog2 = new JLabel(instructions);
                        theHint.add("top.bind.left.top", classAttrDialog2);

                        instructions = reg.getString("qHint.willCollapse");
                        JLabel willCollapsel = new JLabel(instructions);
                        theHint.add("top.bind.left.top", willCollapsel);

                        instructions = reg.getString("qHint.treeChange");
                        JLabel treeChangel = new JLabel(instructions);
                        theHint.add("top.bind.left.top", treeChangel);

                        instructions = reg.getString("qHint.sep");
                        JLabel sep5l = new JLabel(instructions);
                        theHint.add("top.bind.left.top", sep5l);

                        continue;
                    }

                    // A plain token is a property of the current theType; its display name falls
                    // back to the internal name when empty.
                    QueryableProperty theProp = theType.getProperty(token);
                    String propName = theProp.getPropertyDisplayName();

                    if ((propName == null) || (propName.length() <= 0))
                    {
                        propName = theProp.getPropertyName();
                    }
                    // is the property referenced type a valid class?
                    QueryableType theTCComp = theProp.getPropertyLogicalReferencedType();
                    QueryableType[] subClasses = null;
                    if (theTCComp != null)
                    {
                        subClasses = theTCComp.getImmediateSubTypes();

                    }

                    // When the property refers to no type, or to a type without immediate
                    // subtypes, one "select" line is enough. Otherwise the user is told to
                    // double-click the property and then pick the referenced class by name. A
                    // property referring to a type with two subtypes therefore gets the longer
                    // form.
                    if ((subClasses == null) || (subClasses.length <= 0))
                    {
                        // there are no subclasses so do not go there
                        String selectInstr = reg.getString("qHint.select") + " " + propName;
                        JLabel selectInstrl = new JLabel(selectInstr);
                        theHint.add("top.bind.left.top", selectInstrl);
                    }
                    else
                    {
                        String logType = theTCComp.toString();
                        instructions = reg.getString("qHint.doubleClick") + " " + propName;
                        JLabel classSelectionl = new JLabel(instructions);
                        theHint.add("top.bind.left.top", classSelectionl);

                        genClassSelectionHint(logType);
                    }

                    // Moves theType to the referenced type so the next token is looked up there,
                    // matching getNamesAndTypes.
                    theType = theProp.getPropertyLogicalReferencedType();

                }
            }
            catch (TCException e)
            {
                logger.error(e.getClass().getName(), e);
            }

            validate();
            repaint();
            return;
        }

        /**
         * Appends the ten-line class selection sequence, with logType placed in the fourth line,
         * the "select" step.
         */
        private void genClassSelectionHint(String logType)
        {
            JLabel sep1l;
            String instructions;
            instructions = reg.getString("qHint.sep");
            sep1l = new JLabel(instructions);
            theHint.add("top.bind.left.top", sep1l);

            instructions = reg.getString("qHint.classSelectionDialog");
            JLabel classSelectionDialog1l = new JLabel(instructions);
            theHint.add("top.bind.left.top", classSelectionDialog1l);

            instructions = reg.getString("qHint.popup");
            JLabel popup1 = new JLabel(instructions);
            theHint.add("top.bind.left.top", popup1);

            String selectInstr = reg.getString("qHint.select") + " " + logType;
            JLabel selectInstrl = new JLabel(selectInstr);
            theHint.add("top.bind.left.top", selectInstrl);

            instructions = reg.getString("qHint.sep");
            JLabel sep2l = new JLabel(instructions);
            theHint.add("top.bind.left.top", sep2l);

            instructions = reg.getString("qHint.selectOk");
            JLabel selectOkl = new JLabel(instructions);
            theHint.add("top.bind.left.top", selectOkl);

            instructions = reg.getString("qHint.dialogCollapse");
            JLabel dialogCollapsel = new JLabel(instructions);
            theHint.add("top.bind.left.top", dialogCollapsel);

            instructions = reg.getString("qHint.sep");
            JLabel sep3l = new JLabel(instructions);
            theHint.add("top.bind.left.top", sep3l);

            instructions = reg.getString("qHint.treeChange");
            JLabel treeChangel = new JLabel(instructions);
            theHint.add("top.bind.left.top", treeChangel);

            instructions = reg.getString("qHint.sep");
            JLabel sep4l = new JLabel(instructions);
            theHint.add("top.bind.left.top", sep4l);

        }

        /**
         * Empties the pane, resets the label to the no-hint text with an empty tooltip, and
         * restores the heading. It leaves the current-hint fields alone; the Reload listener
         * clears those itself before calling in.
         */
        public void clearAllHints()
        {
            removeAll();
            currentHint.setText(reg.getString("qHint.noHintLoaded"));
            currentHint.setToolTipText("");

            currentHint.invalidate();
            currentHint.repaint();

            JLabel label = new JLabel(reg.getString("qHint.HintField"));
            theHint.add("top.bind.left.top", label);

            repaint();
            return;
        }
    }

    /**
     * Popup button holding the hint tree. initPopupWindow builds the popup content and queues
     * LoadHintsOp to fill it. Reload queues the load again, and OK, Cancel or a double click close
     * the popup with postDown.
     */
    public class HintTreeButton extends AbstractPopupButton
    {
        /**
         * Null until initPopupWindow runs, which is why repaintTreePanel checks it.
         */
        protected JPanel     treePanel;
        protected JPanel     treePickHolderPanel;
        protected JPanel     treePickPanel;
        protected JScrollPane scroll;
        protected JPanel     buttonPanel;
        protected JPanel     reLoadPanel;

        public HintTreeButton()
        {
            super();
            setText(reg.getString("qHint.ChooseHint"));
        }

        public JPanel getTreePanel()
        {
            return treePanel;
        }

        public void repaintTreePanel()
        {
            if (treePanel != null)
            {
                treePanel.repaint();
            }
        }

        /**
         * Operation queued on the session to load the hints. It sets a status message and builds
         * the tree from the dataset. It then puts either a JTree or the no-hints label into the
         * scroll viewport and restores the ready status.
         */
        class LoadHintsOp extends AbstractAIFOperation
        {
            @Override
            public void executeOperation() throws Exception
            {
                session.setStatus(reg.getString("qHint.buildingHintTree"));

                // read it all!

                HintTreeNode theHintTree = getTreeDataXML();
                if (theHintTree != null)
                {
                    DefaultTreeModel treeModel = new DefaultTreeModel(theHintTree);
                    hintTreeNodeRenderer patientRenderer = new hintTreeNodeRenderer();
                    // The anonymous subclass returns the description of the node under the pointer
                    // as its tooltip, or null over empty space.
                    hintTree = new JTree(treeModel)
                    {
                        @Override
                        public String getToolTipText(MouseEvent evt)
                        {
                            if (evt == null)
                            {
                                return null;
                            }
                            TreePath p = hintTree.getPathForLocation(evt.getX(), evt.getY());
                            if (p == null)
                            {
                                return null;
                            }
                            HintTreeNode t = (HintTreeNode) p.getLastPathComponent();
                            if (t != null)
                            {
                                return t.getDesc();
                            }
                            return null;
                        }
                    };
                    // Registering with ToolTipManager is what makes Swing ask getToolTipText at
                    // all, since setToolTipText is never called on this tree.
                    ToolTipManager.sharedInstance().registerComponent(hintTree);
                    hintTree.setCellRenderer(patientRenderer);
                    hintTree.setShowsRootHandles(true);
                    hintTree.setEditable(false);
                    // Two separate listener instances are registered: the selection one stages the
                    // chosen hint and the mouse one commits it on a double click. They share state
                    // only through the outer panel's fields.
                    hintTree.addTreeSelectionListener(new hintTreeNodeLisener());
                    hintTree.addMouseListener(new hintTreeNodeLisener());

                    // the appearance of this tree is strange might have to keep adding the stuff
                    // together
                    scroll.getViewport().removeAll();
                    // The placeholder label was removed first, so the tree becomes the viewport's
                    // view.
                    scroll.getViewport().add(hintTree);
                    ((DefaultTreeModel) hintTree.getModel()).reload();
                }
                else
                {
                    scroll.getViewport().add("unbound",
                            new JLabel(reg.getString("qHint.NoHints")));
                }

                // Both panels are invalidated and repainted so the new view is laid out inside the
                // open popup.
                treePanel.invalidate();
                treePanel.repaint();
                treePickPanel.invalidate();
                treePickPanel.repaint();

                session.setReadyStatus();
            }
        }

        /**
         * Fills the popup panel with a Reload row on top, the tree's scroll pane in the middle,
         * and OK and Cancel below. The popup's preferred size is 40 percent of the desktop in each
         * dimension, so a 1600 by 1000 desktop gives 640 by 400. A placeholder label shows while
         * the queued load runs. If queuing throws, the no-hints label is added and the ready
         * status restored.
         */
        public void initPopupWindow()
        {
            // get the popup panel and decorate it for this task.
            treePickPanel = getPanel();

            setPopupTitle(getText());

            Dimension acreage = desktop.getSize();
            int wildWidth = (int) (0.4 * (acreage.getWidth()));
            int wildHeight = (int) (0.4 * (acreage.getHeight()));
            Dimension sizeOfPopup = new Dimension();
            sizeOfPopup.setSize(wildWidth, wildHeight);

            treePickPanel.setPreferredSize(sizeOfPopup);
            // The popup starts at this hint panel's location within its parent.
            treePickPanel.setLocation(QueryHintPanel.this.getLocation());

            // make objects and glue in 'em up
            treePickHolderPanel = new JPanel();
            treePickHolderPanel.setLayout(new BorderLayout());
            treePickHolderPanel.setMinimumSize(new Dimension(0, 0));

            treePickHolderPanel.setBorder(BorderFactory.createEtchedBorder());

            treePanel = new JPanel(new BorderLayout());

            scroll = new JScrollPane();
            treePanel.add("Center", scroll);

            // add in a temporary card

            gotData = false;
            // Placeholder shown until LoadHintsOp replaces it with the tree or the no-hints label.
            scroll.getViewport().add(new JLabel(reg.getString("qHint.getHintFile")));

            try
            {
                LoadHintsOp op = new LoadHintsOp();
                session.queueOperation(op);
            }
            catch (Exception e)
            {
                scroll.getViewport().add("unbound",
                        new JLabel(reg.getString("qHint.NoHints")));
                session.setReadyStatus();
            }

            // create a panel for the Reload
            reLoadPanel = new JPanel(new ButtonLayout());

            JButton reloadButton = new JButton(reg.getString("qHint.reload"));
            reloadButton.setMargin(new Insets(0, 5, 0, 5));

            reLoadPanel.add(reloadButton);
            reloadButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    // Reload clears the viewport and queues a fresh load. It then resets both the
                    // staged and the current hint to empty strings with doChange set, so an OK
                    // before any new selection copies the empty selection. The add buttons are not
                    // recomputed here; addToTree and addToTable return early on the empty hint
                    // type.
                    scroll.getViewport().removeAll();

                    gotData = false;
                    scroll.getViewport().add(
                            new JLabel(reg.getString("qHint.getHintFile")));
                    try
                    {
                        LoadHintsOp op = new LoadHintsOp();
                        session.queueOperation(op);
                    }
                    catch (Exception e)
                    {
                        scroll.getViewport().add("unbound",
                                new JLabel(reg.getString("qHint.NoHints")));
                        session.setReadyStatus();
                    }
                    doChange = true;
                    selHintName = "";
                    selHintDesc = "";
                    selHintHint = "";
                    selHintClas = "";

                    // emulate a click after the change to the current hint.
                    cHintName = "";
                    cHintDesc = "";
                    m_currentHintType = "";
                    cHintClause = "";

                    // The event comes from Reload, so its action command sends HintPane into
                    // clearAllHints.
                    theHint.actionPerformed(evt);
                    treePickPanel.validate();
                }
            });

            // create a panel for the OK and Cancel buttons
            JPanel endPanel = new JPanel(new ButtonLayout());
            JButton okButton = new JButton(reg.getString("qHint.ok"));
            okButton.setMargin(new Insets(0, 5, 0, 5));
            endPanel.add(okButton);
            // OK adopts the staged hint only when doChange is set, and closes the popup either
            // way. The fields are copied before updateAddButtonState and the re-render, because
            // both read them.
            okButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    // merge the selected hint into the current hint
                    if (doChange)
                    {
                        cHintName = selHintName;
                        cHintDesc = selHintDesc;
                        cHintClause = selHintHint;
                        m_currentHintType = selHintClas;
                        doChange = false;

                        updateAddButtonState();

                        // emulate a click after the change to the current hint.
                        theHint.actionPerformed(evt);
                    }
                    launchTreeButton.postDown();
                }
            });
            JButton cancelButton = new JButton(reg.getString("qHint.cancel"));
            cancelButton.setMargin(new Insets(0, 5, 0, 5));
            endPanel.add(cancelButton);
            // Cancel keeps the current hint and drops the staged one by clearing doChange; the sel
            // fields keep their values but are not used until a new selection sets doChange again.
            cancelButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    launchTreeButton.postDown();
                    doChange = false;
                }
            });
            // now add all of the commands
            treePickHolderPanel.add("North", reLoadPanel);
            treePickHolderPanel.add("Center", treePanel);
            treePickHolderPanel.add("South", endPanel);

            // don't forget the outermost layer
            treePickPanel.add("Center", treePickHolderPanel);
        }

        @Override
        public void postUp()
        {
            super.postUp();
            setPinnedUp(true);
        }

        // tasks to do right before closing popup
        public void beforePopupWindowGoesDown()
        {
        }
    }

    /**
     * One class serves as both tree selection listener and mouse listener; each registered
     * instance holds no state of its own.
     */
    private class hintTreeNodeLisener extends MouseAdapter implements TreeSelectionListener
    {
        /**
         * Stages the selected node when it is a hint that applies to the current class. doChange
         * becomes true only if the staged hint differs from the loaded one in name, description,
         * clause or class. Reselecting the loaded hint, or selecting a folder or a disabled hint,
         * leaves doChange false, so OK or a double click then changes nothing.
         */
        @Override
        public void valueChanged(TreeSelectionEvent evt)
        {
            // only trigger if this is changing to a clause...
            HintTreeNode tn = (HintTreeNode) evt.getPath().getLastPathComponent();

            boolean isHint = tn.isHint();
            if (isHint && isInQueryClass(tn.getTCClass()))
            {
                // the only way in which you can put the description to the desired object
                selHintName = tn.getName();
                selHintDesc = tn.getDesc();
                selHintHint = tn.getHint();

                selHintClas = tn.getHintClass();
                if (cHintName.equals(selHintName) && cHintDesc.equals(selHintDesc)
                        && cHintClause.equals(selHintHint) && m_currentHintType.equals(selHintClas))
                {
                    doChange = false;
                    return;
                }
                doChange = true;
                return;
            }
            doChange = false;
        }

        /**
         * Invoked when the mouse has been clicked on a component.
         * @param me
         */
        @Override
        public void mouseClicked(java.awt.event.MouseEvent me)
        {

            // A double click commits only what valueChanged staged; on a folder or a disabled
            // hint, doChange is false and nothing happens.
            if (me.getClickCount() < DOUBLE_CLICK)
            {
                return;
            }

            if (!doChange)
            {
                return;
            }

            // do a bit more to move over to the new hint
            cHintName = selHintName;
            cHintDesc = selHintDesc;
            cHintClause = selHintHint;
            m_currentHintType = selHintClas;
            doChange = false;

            // Buttons are recomputed after the fields are copied, and the pane is re-rendered only
            // after the popup has been closed.
            updateAddButtonState();

            // shut the tree down
            launchTreeButton.postDown();

            // emulate a click after the change to the current hint.
            theHint.actionPerformed(me);
            return;

        }

    }

    // the cell renderer for each of the nodes in the tree
    private class hintTreeNodeRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Draws each node with the default look, then enables it only when it is a folder or a
         * hint whose class isInQueryClass accepts. With current class C, a hint for C's parent is
         * shown normally and a hint for an unrelated class is shown disabled. A disabled cell can
         * still be selected, but valueChanged then stages nothing.
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // The cast holds because the tree model is built only from HintTreeNode objects.
            HintTreeNode ptn = (HintTreeNode) value;
            // hints outside the current query class are shown disabled

            if (ptn.isHint())
            {
                if (isInQueryClass(ptn.getTCClass()))
                {
                    setEnabled(true);
                }
                else
                {
                    setEnabled(false);
                }
            }
            else
            {
                setEnabled(true);
            }

            return this;
        }
    }

}
