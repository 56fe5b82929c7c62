/*
 * Builds and drives a Swing search form for one saved query. A queued BuildQueryFormOperation
 * describes the query's clauses, creates one value field per clause and keys it in criteriaTable
 * by display name, then hands back to the event thread through initializeCriteria and
 * displayCriteria. getEntryValues collects the entered values, and executeSearch or
 * executeSearchTags runs them. Classification clauses and six limit lists go along with the
 * search; they mostly arrive from an ICSClassQueryDialog through adhocQueryChanged. A shared
 * cookie records which entries each search used, and CriteriaPair.isFieldsVisible reads those
 * counts to decide which fields the collapsed form shows.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.findwithproperties.TCAdhocQueryClause;
import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.log4j.Logger;

/**
 * Panel holding the search criteria of a query, together with its
 * classification clauses and limit lists.
 */
public class SearchCriteriaPanel extends JPanel implements AdhocQueryChangeListener,
        AdhocSearchContext, ILOVFormIdentifier
{
    private static final Logger logger = Logger.getLogger(SearchCriteriaPanel.class);

    /**
     * Preference name whose value separates multiple values in one entry. LOV selections are
     * joined with it, pasted tab-separated text is rejoined with it, and tooltips quote it to the
     * user.
     */
    public static final String FIND_LIST_SEPERATOR = "WSOM_find_list_separator";
    /**
     * Preference name read by generateToolTipText; its values 1, 2 and 3 each pick a different
     * wildcard hint for string entries, and any other value gives none.
     */
    public static final String PATTERN_MATCH_STYLE_PREF = "TC_pattern_match_style";

    /**
     * Shared by every panel. -1 means not read yet, and getLOVComboLimit fills it on first use. A
     * missing or unreadable preference stores 0, which is not below zero, so a failed read is not
     * retried.
     */
    public static int lovComboLimit = -1;

    /**
     * Suffixes appended to currentQueryString to form cookie keys. TOTAL counts searches per query
     * and, after an entry name, per entry; LATEST and VALUE hold the names and values of the last
     * stored search.
     */
    protected static String TOTAL = ".TOTAL";
    protected static String LATEST = ".LATEST";
    protected static String VALUE = ".VALUE";

    /**
     * Ten days in milliseconds: 10 × 24 × 60 × 60 × 1000 = 864,000,000. setTimePeriod replaces it
     * for all panels.
     */
    protected static long timePeriod = 864000000; // default is 10 Days
    /**
     * One cookie shared by all panels in the process; closeCookie closes it for every one of them.
     */
    protected static Cookie cookie = Cookie.getCookie("SearchCriteria", true);
    
    /**
     * Property names fetched by QueryDetailDialog, which displays index 1 as the description and
     * index 2 as the query class.
     */
    public static String[] QUERY_PROPS = {
                                "query_name",
                                "query_desc",
                                "query_class"
                            };

    protected Frame parent;
    protected Registry appReg;
    /**
     * Taken from the query in the constructor; buildPanel fills it only when it is still null.
     */
    public TCSession session;
    /**
     * Set by buildPanel before the form is built; buildPanel returns early when handed this same
     * instance again.
     */
    protected TCComponentQuery currentQuery;
    /**
     * The query's string form from the session, set by the build operation and used as the prefix
     * of every cookie key, so usage statistics are kept per query.
     */
    protected String currentQueryString;
    
    /**
     * Maps each clause's display entry name to its value component. It is filled by the build
     * operation and read by the form, search and dialog code. As a ConcurrentHashMap it rejects
     * null keys and values, and its iteration order is not the form order.
     */
    private final Map<String, Object> criteriaTable = new ConcurrentHashMap<String, Object>();
    
    /**
     * Read from the QRY_display_details preference during each build. When true, labels show
     * logical operator, attribute and math operator, and fixed entries get fields too.
     */
    protected boolean displayDetailsFlag;
    
    /**
     * Names and values given to the constructor. They seed the first build, and executeSearch
     * falls back on them before the panel is built or when nothing is entered.
     */
    protected String[] initialNames;
    protected String[] initialValues;
    
    protected ActionListener buttonListener;
    /**
     * Built in clause order, skipping fixed entries unless details are shown; displayCriteria lays
     * the pairs out in this order.
     */
    protected CriteriaPair[] criteriaPairs;
    protected Registry r;
    protected MoreLessLabel moreLessLabel;
    private JCheckBox multiLevelResultsToggle;
    private JLabel multiLevelResultsLabel;
    /**
     * Current state of the multi-level checkbox, kept apart from the box so that it survives
     * displayCriteria removing and re-adding the box.
     */
    private boolean multiLevelResultsSelection;
    /**
     * True only when the query's results_type property is 1; the multi-level setters and the
     * checkbox row depend on it.
     */
    private boolean isAMultiLevelResultsSearch;
    /**
     * Clauses from the query's describe call, set during each build and null before the first one.
     */
    private TCQueryClause[] clauses;
    
	/**
	 * Holds the criteria grid, or the loading or no-criteria message; a new one is made on every
	 * buildPanel.
	 */
	private JPanel formPanel;
	private JPanel nonCriteriaFormPanel;
	private JSeparator nonCriteriaSeparator;   // a separator between criteria form panel and non-criteria information panel

	private JPanel inclassPanel;  // a panel hold classification query clauses
    private JPanel limitsearchPanel;  // a panel holds the limit list info
	private ICSClassQueryDialog inClassQueryDialog;  // classification query dialog
	private ImageIcon ICSClassIcon;
	private ImageIcon ICSViewIcon;
	
	/**
	 * Parallel lists filled by displayICSClassQueryClauses: entry i of adhocEntryNames names the
	 * classification field at index i of adhocValueFields.
	 */
	private List adhocEntryNames;
	private List adhocValueFields;
	/**
	 * The classification clauses last applied. getEntryValues appends them after the form entries,
	 * and adhocQueryClauseChanged compares new clauses against them.
	 */
	private TCAdhocQueryClause[] adhocQueryClauses;

	/**
	 * Turns true on the event thread after a build finishes; until then executeSearch uses
	 * initialNames and initialValues instead of the fields.
	 */
	protected boolean panelBuiltDone = false;
	
	/**
	 * Set when any clause has an empty display entry name; a query with such an entry may run with
	 * no entered criteria.
	 */
	private boolean hasFixedEntry = false;  // true if one fixed entry exists
	protected InterfaceAIFOperationListener opListener;

	/**
	 * Right-click menu on text, LOV and LOV displayer fields. Its items paste clipboard text into
	 * whichever field invoked it, replacing or appending.
	 */
	private JPopupMenu pasteMenu;
	private JMenuItem replaceText;   // replace text
    private String noCriteriaWarningMessage;
	
	private JMenuItem appendToText; // append text
	
	/**
	 * Six limit list sources. Prior search and PSE lists are kept chiefly as UID tags, and their
	 * component arrays are filled on demand. inputComponents is the merged array built by
	 * populateComponents or copied from the dialog.
	 */
	private TCComponent[] clipboardComps;   // a clipboard list
	private TCComponent[] applnComps;
	private TCComponent[] priorSrchComps;
	private TCComponent[] refersComps;
	private TCComponent[] workflowComps;
	private TCComponent[] pseComps;
	private TCComponent[] inputComponents;
	
	private String[] priorSrchTags;
	private String[] pseTags;
	
    /**
     * Application panel on which getPriorSearches and getReferencedSearches call getDataPaneMgr
     * reflectively; set once through setExpAppPanel.
     */
    protected JPanel expAppPanel;
    protected TCDataPaneManager expTabPane;
	
    /**
     * Property fired with false then true each time a build operation finishes its event-thread
     * step; old and new values differ, so it fires every time.
     */
    public static final String PANEL_BUILD_IS_DONE_PROPERTY = "panelBuiltDone";

    /**
     * Set by displayCriteria when no field was laid out, so the form shows only the no-criteria
     * message.
     */
    private boolean isNullQry = false;

    /**
     * Builds the form with no initial names or values.
     */
    public SearchCriteriaPanel(TCComponentQuery query)
    {
        this(query, null, null);
    }

    /**
     * query must not be null, because its session is read at once. Construction ends by queuing
     * the build, so the panel shows the loading message until the operation completes.
     */
    public SearchCriteriaPanel(TCComponentQuery query, String[] names, String[] values)
    {
        super(new VerticalLayout());
        
        // When the panel becomes displayable, focus moves to the first visible value field through
        // the overridden requestFocus.
        addHierarchyListener(new HierarchyListener()
        {
            public void hierarchyChanged(HierarchyEvent event)
            {
                if(event.getID() == HierarchyEvent.HIERARCHY_CHANGED && (event.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0
                        && event.getChanged().isDisplayable())
                {
                    ((SearchCriteriaPanel)event.getSource()).requestFocus();
                }
            }

        });

        // r and appReg both come from this class's registry; r supplies the no-criteria text and
        // the loading icon, appReg the other strings.
        r = Registry.getRegistry(this);
        revalidate();
        
        this.initialNames = names;
        this.initialValues = values;
        noCriteriaWarningMessage = r.getString("noCriteria");

        session = query.getSession();
        appReg = Registry.getRegistry(this);

		// The menu's invoker is the field it was shown on, so one menu and its two items serve
		// every field.
		pasteMenu = new JPopupMenu();
		replaceText = new JMenuItem(appReg.getString("query.ReplaceText"));
		appendToText = new JMenuItem(appReg.getString("query.AppendText"));
		pasteMenu.add(replaceText);
		pasteMenu.add(appendToText);
		replaceText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteText(pasteMenu.getInvoker(), false);
			}
		});
		appendToText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteText(pasteMenu.getInvoker(), true);
			}
		});

		setOpaque(false);
        // When the panel is added to a hierarchy, every ancestor up to the root is revalidated and
        // repainted so the new panel gets laid out.
        addAncestorListener(new AncestorListener() {

            public void ancestorAdded(AncestorEvent ancestorevent) {
                for(Container c = getParent(); c != null; c = c.getParent()) {
                    c.validate();
                    c.repaint();
                }
            }

            public void ancestorMoved(AncestorEvent ancestorevent) {}
            public void ancestorRemoved(AncestorEvent ancestorevent){}
        });
		// The checkbox only records its state here; displayCriteria adds it to the form when the
		// query supports multi-level results.
		multiLevelResultsToggle = new JCheckBox("", false);
		multiLevelResultsToggle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				multiLevelResultsSelection = multiLevelResultsToggle.isSelected();
			}
		});
		multiLevelResultsToggle.setToolTipText(appReg.getString("resultsTypeLabel.TIP"));
		multiLevelResultsLabel = new JLabel(appReg.getString("resultsTypeLabel"));
		try
		{
			// A query whose results_type property is 1 starts with multi-level results selected. A
			// null property value throws here and is caught like any other read failure.
			isAMultiLevelResultsSearch = query.getProperty("results_type").equals("1");
			if (isAMultiLevelResultsSearch)
			{
				multiLevelResultsSelection = true;
			}
		}
		catch (Exception e)
		{
			// keep the single level results
		}
        // currentQuery is still null at this point, so this call always builds.
        buildPanel(query, null);
    }

	/**
	 * True after displayCriteria found no field to show; buildPanel and each displayCriteria pass
	 * reset it first.
	 */
	public boolean isNullQuery()
	{
		return isNullQry;
	}
    
    /**
     * Replaces the text that displayCriteria shows when no criteria field is visible; it takes
     * effect on the next layout.
     */
    public void setNoCriteriaWarningMessage(String message)
    {
    	noCriteriaWarningMessage = message;
    }
    
    public boolean isMultiLevelResultsSearch()
    {
    	return isAMultiLevelResultsSearch;
    }
    
    public boolean isMultiLevelResultsSelected()
    {
    	return multiLevelResultsSelection;
    }
    
	/**
	 * Ignored unless the query supports multi-level results, so single-level queries keep the box
	 * and the stored selection unchanged.
	 */
	public void setMultiLevelResults(boolean multiLevelResultsFlag)
	{
		if (isAMultiLevelResultsSearch)
		{
			multiLevelResultsToggle.setSelected(multiLevelResultsFlag);
			multiLevelResultsSelection = multiLevelResultsFlag;
		}
	}
	
    /**
     * 
     * @param queryEntryNames - Names of query entries.
     * @param queryEntryValues - Values associated with the Names of the query entries.
     */
    public void initializeCriteria(String[] queryEntryNames, String[] queryEntryValues)
    {
       // Passing no classification clauses counts as a change whenever clauses are stored, so
       // their fields are removed and the stored clauses become null.
       initializeCriteria(queryEntryNames, queryEntryValues, null);
    }
    
    /**
     * 
     * @param queryEntryNames - Names of query entries.
     * @param queryEntryValues - Values associated with the Names of the query entries.
     */
	public void initializeCriteria(String[] queryEntryNames, String[] queryEntryValues,
			TCAdhocQueryClause[] adhocQueryClauses)
    {
		//Checks to see if the clauses coming are different than the clauses present. 
		//If different then set the true value to boolean var.
		boolean resetAll = true;
		// resetAll is true when the classification clauses differ from the stored ones, or when no
		// names are given. The comparison must run before this.adhocQueryClauses is overwritten
		// below.
		resetAll = setCriteriaValues(queryEntryNames, queryEntryValues, adhocQueryClauses);
		displayCriteria();  // the criteria entries may be changed so, the form must be updated
		
		// Display the input list
		showLimitSearchSelections();

		// When the clauses are unchanged, the classification fields on screen are kept, values the
		// user typed included.
		if (resetAll)
		{
			displayICSClassQueryClauses(adhocQueryClauses);
			if (inClassQueryDialog != null)
				inClassQueryDialog.loadAdhocQueryClauses(adhocQueryClauses);
		}
		
		// Stored only after the comparison and redisplay above, so later calls compare against
		// these clauses.
		this.adhocQueryClauses = adhocQueryClauses;
		requestFocus();
    }
    
	/**
     * Sets the entry value for the Query Criteria
     * @param queryEntryNames - Names of query entries.
     * @param queryEntryValues - Values associated with the Names of the query entries.
     */
    public void setCriteriaValues(String[] queryEntryNames, String[] queryEntryValues)
    {
    	// Passes null as the new classification clauses. When clauses are stored, that counts as a
    	// change and their fields are cleared too, while the stored clauses themselves stay.
    	setCriteriaValues(queryEntryNames, queryEntryValues, null); 
    }
    
    /**
     * Sets the entry value for the Query Criteria and also its associated Advanced Criterions
     * @param queryEntryNames - Names of query entries.
     * @param queryEntryValues - Values associated with the Names of the query entries.
     * @param adhocQueryClauses - Additional Advanced Criterions for the Query
     */
	private boolean setCriteriaValues(String[] queryEntryNames, String[] queryEntryValues, TCAdhocQueryClause[] adhocQueryClauses)
    {
		// Only the names before the first one equal to the classification marker, ignoring case,
		// are form fields; the rest belong to classification clauses. When names is null or empty,
		// nothing is cleared or set and true is returned.
		boolean resetAll = true;
		// index of the classification entry, if any
		int classNameIndex = -1;
		if(queryEntryNames != null && queryEntryNames.length > 0)
        {
			int queryEntryNamesLength = queryEntryNames.length;
			for (int nameCounter=0;nameCounter <  queryEntryNamesLength; nameCounter++)
			{
				if (queryEntryNames[nameCounter].equalsIgnoreCase(TCComponentQuery.ADHOC_ICSCLASS_ENTRY))
				{
					classNameIndex = nameCounter;
					break;
				}
			}

			//Get whether the adhoc query clauses has actually changed
			resetAll = adhocQueryClauseChanged(adhocQueryClauses);

	    	// clear the old field value
			clear(resetAll);
        }
        
        // set the criteria table field value with the matched info
		if(queryEntryNames != null && queryEntryNames.length > 0)
        {
	        // Values are matched to names by index, so queryEntryValues must be at least as long
	        // as the names before the marker.
	        for (int i = 0; i < queryEntryNames.length; i++)
	        {
	    		//Once the adhocQueryClause is encountered break out of the loop.
	    		if(i == classNameIndex) break;
	        	
	            // A name with no field in criteriaTable yields null, which setFieldValue ignores.
	            setFieldValue(criteriaTable.get(queryEntryNames[i]), queryEntryValues[i]);
	        }
        }
		return resetAll;
	}
		
	/**
	 * Clears every field, classification ones included, then writes each clause's default into the
	 * field under its display name. clauses must already be set by a finished build.
	 */
	protected void setDefaultCriteria()
    {
		clear();
		
		// set the default value of all criteria pair
		for (TCQueryClause clause : clauses)
        {
			String defaultValue = clause.getDefaultValue();
            String name = clause.getUserEntryNameDisplay();
            setFieldValue(criteriaTable.get(name), defaultValue);
		}
    }
	
	/**
	 * Takes effect only for multi-level queries, through setMultiLevelResults.
	 */
	protected void setDefaultMultiLevelResultsType()
	{
		setMultiLevelResults(true);
	}
	
	
	//Gets whether the adhoc query clauses has actually changed
	private boolean adhocQueryClauseChanged(TCAdhocQueryClause[] adhocQueryClauses)
	{
		// Reports no change when both arrays are null, or when they have the same length and each
		// new clause isSame some stored clause. One null array, a length difference or any
		// unmatched clause counts as a change. Example: stored [A, B] with new [B, A] gives false,
		// and new [A] gives true.
		boolean resetAll = true;
		if((this.adhocQueryClauses != null && adhocQueryClauses != null ))
		{
			if(this.adhocQueryClauses.length == adhocQueryClauses.length)
			{
				resetAll = false;
				for(TCAdhocQueryClause adhocQClause : adhocQueryClauses)
				{
					boolean match = false;
					
					for(TCAdhocQueryClause adhocClause : this.adhocQueryClauses)
					{
						if(adhocQClause.isSame(adhocClause))
						{
							match = true;
							break;
						}
					}

					if(!match)
					{
						return true;
					}
				}
			}
		}
		else if (this.adhocQueryClauses == null && adhocQueryClauses == null)
		{
			resetAll = false;
		}
		return resetAll;
	}
	/**
	 * Returns an empty string for a null or unknown key. Otherwise it returns the field's trimmed
	 * display text, which can be null, as for combo boxes.
	 */
	public String getEntryValue(String key)
	{
		String value = "";
		if (key != null)
		{
			Object field = criteriaTable.get(key);

			if (field != null)
			{
				value = getFieldDisplayableValue(field);
			}
		}
		return value;
	}
	
	public TCComponentQuery getQuery()
	{
		return currentQuery;
	}
	
	public void setButtonListener(ActionListener l)
	{
		this.buttonListener = l;
	}
	
	/**
	 * Reads the value used for searching, as opposed to getFieldDisplayableValue, for each field
	 * type the form builds. Other objects, null included, give null.
	 */
	protected String getFieldValue(Object field)
	{
	    // Returns null rather than "" when there is no value
		String value = null;
		if (field instanceof JTextField)
		{
			value = ((JTextField)field).getText();
		}
        else if (field instanceof LOVUIComponent)
        {
			Object lovValue = null;
			lovValue = ((LOVUIComponent) field).getValue();
			if (lovValue != null)
			{
				value = lovValue.toString();
			}
        }
		// LOVDisplayer component
		else if (field instanceof LOVDisplayer)
		{
			LOVDisplayer lovdisp = (LOVDisplayer) field;
			// A selection whose first element is a Date is taken in its displayed form. Any other
			// selection is joined with the separator preference, so picks X and Y with separator ;
			// give X;Y.
			Object[] sel = Utilities.getArray(lovdisp.getSelectedValue());
			if (sel.length > 0)
			{
				//Find the type of selectedvalue. The date value should be handled differently.
				if (sel[0] instanceof Date)
				{
					value = lovdisp.getSelectedDisplayValue();
				}
				else
					value = Utilities.getStringForArray(sel,
							session.getPreferenceService().getStringValue(FIND_LIST_SEPERATOR));
			}
		}

		else if (field instanceof JTextArea)
		{
			value = ((JTextArea)field).getText();
		}
		else if (field instanceof DateComponent)
		{
			Date date = ((DateComponent)field).getDateViewModel().getDate();
			SimpleDateFormat formatter = ((DateComponent)field).getDateViewModel().getFormatter();

			// A date is re-formatted in the session's default date format when the model has both
			// a date and a SimpleDateFormat formatter; otherwise the model's own date string is
			// used.
			if (date != null && (formatter != null && formatter instanceof SimpleDateFormat))
			{
				value = session.askTCDateFormat().askDefaultDateFormat().format(date);
			}
			else
			{
				value = ((DateComponent)field).getDateViewModel().getDateString();
			}
		}
		
		else if (field instanceof JComboBox)
		{
			((JComboBox)field).getName();
			// The solve-type combo made by the build operation holds strings, the first one blank,
			// so an untouched combo yields an empty string.
			value = (String)((JComboBox)field).getSelectedItem();
		}

		// Trimming applies to every branch; getEntryValues treats null and empty alike as no
		// value.
		return value == null ? null : value.trim();
	}
	
	/**
	 * Reads what the user sees instead of the internal value: LOV components give their text, LOV
	 * displayers their display value and dates the model's date string. Combo boxes have no branch
	 * here and give null, so getEntryValues falls back to the internal value for them.
	 */
	protected String getFieldDisplayableValue(Object field)
	{
		// Returns null rather than "" when there is no value
		String value = null;
		if (field instanceof JTextField)
            value = ((JTextField)field).getText();
		else if (field instanceof LOVUIComponent)
		{
			Object lovValue = null;
			lovValue = (Object) ((LOVUIComponent) field).getText();
			if (lovValue != null)
				value = lovValue.toString();
		}
		// LOVDisplayer component
		else if (field instanceof LOVDisplayer)
			value = ((LOVDisplayer) field).getSelectedDisplayValue();


		else if (field instanceof JTextArea)
            value = ((JTextArea)field).getText();
		else if (field instanceof DateComponent)
			value = ((DateComponent)field).getDateViewModel().getDateString();

		
		return value == null ? null : value.trim();
	}
	
	/**
	 * Set the entry value of the given component; other components are ignored
	 * @param component
	 * @param value
	 */
	protected void setFieldValue(Object component, String value) {
		// A null value is treated as empty, which clears text fields. A LOV displayer keeps its
		// current selection when the value is empty, and combo boxes and other objects, null
		// included, are left alone.
		String str = (value == null) ? "" : value; 
		if (component instanceof JTextField)
			((JTextField) component).setText(str);
		else if (component instanceof LOVUIComponent)
			((LOVUIComponent) component).setSelectedValue(str);
		// LOVDisplayer component
		else if (component instanceof LOVDisplayer)
		{
			if (!str.isEmpty())
				((LOVDisplayer) component).setDefaultValue(str);
		}
        else if (component instanceof JTextArea)
			((JTextArea) component).setText(str);
		else if (component instanceof DateComponent)
			((DateComponent) component).getDateViewModel().setDate(str);
	}

    /**
     * Collects the names and values of the entries that have a value.
     *  
     * @deprecated
     * use getEntryValues(entryNames, entryValues, displayableValues) instead
     */
    @Deprecated
    public void getEntryValues(List entryNames,List entryValues)
    {
    		// Display values are collected into a list that is then discarded.
    		getEntryValues( entryNames, entryValues, null) ;
    }

    /**
     * Collects the names and values of the entries that have a value,
     * followed by the classification clauses.
     * @param entryNames Display names of the entries
     * @param entryValues Values of the entries
     * @param numericValues Displayable values of the entries; the value is used
     * where there is no displayable value. May be null.
     */
    public void getEntryValues(List entryNames,List entryValues, List numericValues)
    {
        // The output lists are emptied first, so they end up holding only this call's entries. A
        // null numericValues is replaced by a local list whose contents are dropped.
        entryNames.clear();
        entryValues.clear();
        if ( numericValues != null)
        	numericValues.clear();
        else
        	numericValues = new ArrayList<String>();
        
        // criteriaTable is a hash map, so entries come out in no particular form order. Names,
        // values and numericValues still stay aligned by index.
        for ( Map.Entry<String, Object>  component : criteriaTable.entrySet())
        {
        	String name = component.getKey() ;
        	Object guiComp = component.getValue();
        	String decodedValue = getFieldDisplayableValue(guiComp);
            String value = getFieldValue(guiComp);
            
            // if text field or combo box is empty, do not save anything
            if(value == null || value.length() == 0)
            	continue;

            entryNames.add(name);
            entryValues.add(value);
            // A missing display value, as for combo boxes, falls back to the internal value.
            numericValues.add(decodedValue == null ? value : decodedValue);
        }

		if (adhocQueryClauses != null && adhocQueryClauses.length > 0)
		{
			//Add the dummy entry to the entry names so that the query using the names and values
			//can interpret the ICS entry value and use it in the query value
			entryNames.add(TCComponentQuery.ADHOC_ICSCLASS_ENTRY);
			entryValues.add("");
			//Add the entries from the adhoc clauses 
			int adhocQueryClausesLength =  adhocQueryClauses.length;
			Object classObj = null;
			// A clause with a display name but an empty value is skipped, while a clause with an
			// empty display name is always added. classObj passes the class object of the
			// previously added clause into getClauseName, and is null for the first one.
			for (int clauseCounter=0; clauseCounter < adhocQueryClausesLength; clauseCounter++)
			{
				String displayName = adhocQueryClauses[clauseCounter].getDisplayName();
				String value = adhocQueryClauses[clauseCounter].getValue();
				if(  displayName.length() != 0 && !displayName.equals("") && value.length() == 0)
					continue;

				String clauseName = adhocQueryClauses[clauseCounter].getClauseName(classObj);
				String clauseValue = adhocQueryClauses[clauseCounter].getClauseValue();
				// Each included clause adds the same clause value to entryValues and
				// numericValues.
				entryNames.add(clauseName);
				entryValues.add(clauseValue);
				numericValues.add(clauseValue);
				classObj = adhocQueryClauses[clauseCounter].getClassObject();
			}
		}
    }

	public TCAdhocQueryClause[] getAdhocQueryClauses()
	{
    	return adhocQueryClauses;
    }
	
	/**
	 * Get the field value of the classification query clauses
	 * 
	 * @param values
	 *            store the result
	 */

	public void getICSClassFieldValues(List values)
	{
		// Appends rather than replaces: one internal value per classification field in display
		// order, so the values line up with adhocEntryNames. An empty text field adds an empty
		// string, and a LOV field without a value adds null.
		if (adhocValueFields != null && adhocValueFields.size() > 0)
		{
			int len = adhocValueFields.size();
			for (int i = 0; i < len; i++)
			{
				Object field = adhocValueFields.get(i);
				String value = getFieldValue(field);
				values.add(value);
			}
		}
	}
	
	/**
	 * Set the main panel, only if none is set yet
	 * @param panel - the application panel
	 */
	public void setExpAppPanel(JPanel panel)
	{
		// Later calls are ignored once a panel is set.
		if (expAppPanel == null)
			expAppPanel = panel;
	}

	/**
	 * Put all the input components to a list inputComponent[]
	 */
	public void populateComponents()
	{
		// Merges the six limit lists into inputComponents in a fixed order: clipboard,
		// application, prior search, referencers, workflow, PSE. getLimitListTags uses the same
		// order. counter is the start of the next block; for example, 2 clipboard and 3
		// application components place the prior search entries from index 5.
		int totalCnt = 0;
		int index = 0;
		int counter = 0;

		//Get the total number of components
		if (clipboardComps != null)
			totalCnt = totalCnt + clipboardComps.length;

		if (applnComps != null)
			totalCnt = totalCnt + applnComps.length;

		if (priorSrchTags != null)
			totalCnt = totalCnt + priorSrchTags.length;

		if (refersComps != null)
			totalCnt = totalCnt + refersComps.length;

		if (workflowComps != null)
			totalCnt = totalCnt + workflowComps.length;

		if (pseTags != null)
			totalCnt = totalCnt + pseTags.length;

		inputComponents = new TCComponent[totalCnt];


		//Create a complete inputComponents list
		if (clipboardComps != null)
		{
			for (index = 0; index < clipboardComps.length; index++)
			{
				inputComponents[index] = clipboardComps[index];
			}
			counter = index;
		}

		if (applnComps != null)
		{
			for (index = 0; index < applnComps.length; index++)
			{
				inputComponents[index + counter] = applnComps[index];
			}
			counter = index + counter;
		}

		if (priorSrchTags != null)
		{
			for (index = 0; index < priorSrchTags.length; index++)
			{
				// Prior search and PSE lists are held as UIDs and resolved here. A failed lookup
				// is logged and leaves that slot null.
				TCComponent priorSrchPaneTmp;
				try {
					priorSrchPaneTmp = currentQuery.getComponentManager().getTCComponent(
							priorSrchTags[index]);
					inputComponents[index + counter] = priorSrchPaneTmp;
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				}
				
			}
			counter = index + counter;
		}
		if (refersComps != null)
		{
			for (index = 0; index < refersComps.length; index++)
			{
				inputComponents[index + counter] = refersComps[index];
			}
			counter = index + counter;
		}

		if (workflowComps != null)
		{
			for (index = 0; index < workflowComps.length; index++)
			{
				inputComponents[index + counter] = workflowComps[index];
			}
			counter = index + counter;
		}

		if (pseTags != null)
		{
			for (index = 0; index < pseTags.length; index++)
			{
				TCComponent psepaneTmp;
				try {
					psepaneTmp = currentQuery.getComponentManager().getTCComponent(pseTags[index]);
					inputComponents[index + counter] = psepaneTmp;
				} catch (Exception e) {
					logger.error(e.getClass().getName(), e);
				}
				
			}
			counter = index + counter;
		}
	}

	/**
	 * Runs the query with the entered criteria and the limit list components.
	 * @return the results, or null when no criteria were entered or the search failed
	 */
	public TCComponentContextList executeSearch()
	{
		// Returns null without running when no criteria exist and the query cannot run empty. It
		// also returns null when the query raises a TCException, which is shown in a message box.
		TCComponentContextList results = null;
		String[] names = null; 
		String[] values = null;
		// The constructor's criteria are the default. They stay in force until the panel is built,
		// and after that whenever nothing is entered.
		names = initialNames;
		values = initialValues;


		try
		{
			//Check if we have a first time return or subsequent search
			//In case of  the first time return, panel is not completely
			//built and so panelBuiltDone is false
			if (panelBuiltDone)
			{
				
				List<String> entryNames = new ArrayList<String>();
				List<String> entryValues = new ArrayList<String>();
				this.getEntryValues(entryNames, entryValues);
				// Empty lists leave the previous arrays in place. A built panel with nothing
				// entered therefore falls back to initialNames and initialValues, and those are
				// what the cookie then records.
				if(entryNames.size() > 0)
				{
					names = entryNames.toArray(new String[entryNames.size()]);
				}
				if(entryValues.size() > 0)
				{
					values = entryValues.toArray(new String[entryValues.size()]);
				}
				// Store the query to the cookie
				storeQueryToCookie(names, values);
			}

			if (names == null || values == null)
			{
				// With no criteria at all, the query still runs with empty arrays when the form
				// has no fields, has a fixed entry, or the query flag is 32. Otherwise a warning
				// is posted and null returned.
				String flag = currentQuery.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
				if (criteriaTable.isEmpty()
				        || (hasFixedEntry) || flag.equals("32"))
				{
					names = new String[0];
					values = new String[0];
				}
				else
				{
					MessageBox.post(parent, appReg.getString("noCriteriaEntered.MESSAGE"),
					        appReg.getString("message.TITLE"), 2);
					return results;
				}

			}
			// Runs plainly only when all six limit sources are unset; any one of them set makes
			// the merged component list the extra input.
			if (clipboardComps == null && applnComps == null && priorSrchTags == null
					&& refersComps == null && workflowComps == null && pseTags == null)
			{
				results = currentQuery.getExecuteResultsList(names, values);
			}
			else
			{
				// populateComponents rebuilds inputComponents from this panel's arrays, replacing
				// any array copied from the dialog.
				populateComponents();
				results = currentQuery.getExecuteResultsList(names, values, inputComponents);
			}

		}
		catch (TCException exception)
		{
			MessageBox.post(AbstractAIFDialog.getParentFrame(this), exception);
		}
		return results;
	}

	/**
	 * Runs the query with the entered criteria and the limit list tags.
	 * @return the results, or null when no criteria were entered or the search failed
	 */
	public TCComponentContextList executeSearchTags()
	{
		// Follows the same criteria rules as executeSearch, but the limit lists go to the query as
		// UID strings from getLimitListTags, so prior search and PSE tags need no component
		// lookup.
		TCComponentContextList results = null;
		String[] names = null; 
		String[] values = null;
		names = initialNames;
		values = initialValues;

		try
		{
			//Check if we have a first time return or subsequent search
			//In case of  the first time return, panel is not completely
			//built and so panelBuiltDone is false
			if (panelBuiltDone)
			{
				
				List<String> entryNames = new ArrayList<String>();
				List<String> entryValues = new ArrayList<String>();
				this.getEntryValues(entryNames, entryValues);
				if(entryNames.size() > 0)
				{
					names = entryNames.toArray(new String[entryNames.size()]);
				}
				if(entryValues.size() > 0)
				{
					values = entryValues.toArray(new String[entryValues.size()]);
				}
				// Store the query to the cookie
				storeQueryToCookie(names, values);
			}

			if (names == null || values == null)
			{
				String flag = currentQuery.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
				if (criteriaTable.isEmpty()
				        || (hasFixedEntry) || flag.equals("32"))
				{
					names = new String[0];
					values = new String[0];
				}
				else
				{
					MessageBox.post(parent, appReg.getString("noCriteriaEntered.MESSAGE"),
					        appReg.getString("message.TITLE"), 2);
					return results;
				}

			}
			if (clipboardComps == null && applnComps == null && priorSrchTags == null
					&& refersComps == null && workflowComps == null && pseTags == null)
			{
				results = currentQuery.getExecuteResultsList(names, values);
			}
			else
			{
				String[] tags = getLimitListTags();
				results = currentQuery.getExecuteResultsList(names, values, tags);
			}

		}
		catch (TCException exception)
		{
			MessageBox.post(AbstractAIFDialog.getParentFrame(this), exception);
		}
		return results;
	}
	/**
	 * Reports whether inputComponents was set non-null, by populateComponents or
	 * adhocQueryChanged; an empty merged array still counts.
	 */
	public boolean hasTargetList()
	{
		if (inputComponents != null)
			return true;
		else
			return false;
	}

	/**
	 * Returns at once for the query already shown. Otherwise it swaps in fresh subpanels showing
	 * message with the time icon, and queues a BuildQueryFormOperation to replace that message.
	 * The operation reuses initialNames, initialValues and the stored classification clauses, not
	 * the values currently typed.
	 */
	public void buildPanel(TCComponentQuery query, String message)
	{
		isNullQry = false;
	
        if (currentQuery == query)
		return;
		
		if (message == null || message.length() == 0)
			message = appReg.getString("buildQueryForm.MESSAGE");

		currentQuery = query;
		
		if (session == null)
			session = query.getSession();
		
		// formPanel is null only before the first build. Afterwards the old children are removed;
		// the separator is a child only if displayCriteria added it, and removing a component that
		// is not a child does nothing.
		if (formPanel != null)
		{
			remove(formPanel);
			remove(nonCriteriaFormPanel);
			remove(inclassPanel);
			remove(limitsearchPanel);
			remove(nonCriteriaSeparator);
		}
		formPanel = new JPanel(new VerticalLayout(3, 4, 4, 4, 4));
		ImageIcon icon = r.getImageIcon("time.ICON");
		formPanel.add("top.nobind.center.center", new JLabel(message, icon, JLabel.CENTER));
		formPanel.setOpaque(false);
		inclassPanel = new JPanel(new VerticalLayout());
		inclassPanel.setOpaque(false);
		
	    limitsearchPanel = new JPanel(new VerticalLayout());
	    limitsearchPanel.setOpaque(false);
	    
	    nonCriteriaFormPanel = new JPanel(new VerticalLayout());
	    nonCriteriaFormPanel.setOpaque(false);
	    nonCriteriaSeparator = new JSeparator();
		
		add("top.bind", formPanel);
		add("bottom.bind.center.left",nonCriteriaFormPanel);
		add("unbound",inclassPanel);
		add("bottom.bind", limitsearchPanel);
		
		BuildQueryFormOperation op = new BuildQueryFormOperation(initialNames, initialValues, this.adhocQueryClauses, message);
		// The operation runs through the session's queue, and its final UI work is posted back to
		// the event thread.
		session.queueOperation(op);
		Registry registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
		// Icons for classification headers. If the registry lookup fails they stay null and those
		// labels carry no icon.
		try
		{
            ICSClassIcon = registry.getImageIcon("g4mTree.ClassNode.ICON");
            ICSViewIcon = registry.getImageIcon("g4mTree.ViewNode.ICON");
		}
		catch(Exception e)
		{
			//do nothing.
		}
	}

	/**
	 * Overrides JComponent.requestFocus to put focus on the first visible value field instead of
	 * the panel. Before the build, criteriaPairs is null and nothing happens.
	 */
	public void requestFocus()
	{
        if(criteriaPairs != null && criteriaPairs.length > 0)
        {
            for(CriteriaPair pair : criteriaPairs)
            {
                JComponent valueComponent = pair.getValueComponent();
                if(valueComponent != null && valueComponent.isVisible())
                {
                    // requestFocusInWindow leaves the focused window as it is; the loop stops at
                    // the first visible field.
                    valueComponent.requestFocusInWindow();
                    break;
                }
            }
        }
    }

    /**
     * Applies the test executeSearch uses to decide whether to run, except that a form with no
     * fields is not treated as runnable here. Classification clauses count as entries because
     * getEntryValues appends them. A failure reading the query flag counts as no flag.
     */
    public boolean isEmpty()
    {
        List<String> names = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        getEntryValues(names, values);
        
        if (names.isEmpty() || values.isEmpty())
        {
            String flag = null;
            try {
                flag = currentQuery.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
            } catch (TCException e) {
            }

            if (hasFixedEntry || (flag != null && flag.equals("32")))
        	{
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }
    }
	
	/**
	 * Clears the form fields and the classification fields, plus the dialog's classification
	 * values when the dialog exists.
	 */
	public void clear()
	{
        clear(true);
    }

    /**
     * Combo boxes and text areas are not reset here, and date fields get a null date.
     * Classification fields are cleared only when clearAdhoc is true, which setCriteriaValues
     * passes when the clauses changed.
     */
    private void clear(boolean clearAdhoc) {
        for(Object obj : criteriaTable.values())
		{
			if (obj instanceof JTextField)
				((JTextField) obj).setText("");
			else if (obj instanceof LOVUIComponent)
                ((LOVUIComponent) obj).setText("");
            // LOVDisplayer component
			else if (obj instanceof LOVDisplayer)
			{
				((LOVDisplayer) obj).clearSelection();
			}

			else if (obj instanceof DateComponent)
				((DateComponent)obj).getDateViewModel().setDate((Date)null);
		}
		
		if (clearAdhoc && adhocValueFields != null && adhocValueFields.size() > 0)
		{
			int len = adhocValueFields.size();
			for (int i = 0; i < len; i++)
			{
				Object field = adhocValueFields.get(i);
				if (field instanceof JTextField)
					((JTextField) field).setText("");
				else if (field instanceof LOVUIComponent)
                    ((LOVUIComponent) field).setText("");
				else if (field instanceof LOVDisplayer)
				{
					((LOVDisplayer) field).clearSelection();
				}
			}
			if (inClassQueryDialog != null)
				inClassQueryDialog.clearValues();
		}
		requestFocus();
	}

	/**
	 * Posted to the event thread, it rebuilds the criteria grid from criteriaPairs, with name
	 * labels in column 0, value fields in column 1 and one row per shown pair. In the collapsed
	 * state, when the link reads more, pairs rejected by isFieldsVisible are hidden; in the
	 * expanded state all pairs are shown.
	 */
	private void displayCriteria()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Reset here so an earlier empty form does not carry over; it is set again at the
				// end if this pass shows nothing.
				isNullQry = false;
				formPanel.removeAll();
				nonCriteriaFormPanel.removeAll();
				nonCriteriaSeparator.removeAll();
				// Both grids switch to GridBagLayout, replacing the VerticalLayout used for the
				// loading or warning message.
				formPanel.setLayout(new GridBagLayout());
				nonCriteriaFormPanel.setLayout(new GridBagLayout());
		        GridBagConstraints gbc = new GridBagConstraints();
		        gbc.fill = GridBagConstraints.HORIZONTAL;
		        gbc.anchor = GridBagConstraints.LINE_END;
				gbc.gridy = 0;
				gbc.gridx = 0;
				gbc.insets = new Insets(2,2,2,2);
				// rowCount starts at 1 and grows once per laid out pair, so it is still 1 when
				// nothing was shown.
				int rowCount = 1;
				if(criteriaPairs != null)
				{
					boolean isMoreDisplay = moreLessLabel.isMoreDisplay();

					boolean partCriteriaEntry = false;
					boolean hiddenCriteriaEntry = false;
					boolean allCriteriaEntry = true;
					int len = criteriaPairs.length;
					for(int i = 0; i < len; i++)
					{
						// hiddenCriteriaEntry becomes true at the first pair that isFieldsVisible
						// accepts and then stays true; allCriteriaEntry stays true only while
						// every pair is accepted.
						boolean b = criteriaPairs[i].isFieldsVisible();
						partCriteriaEntry = !partCriteriaEntry
								&& isMoreDisplay && !b ? false
								: true;
						hiddenCriteriaEntry = !hiddenCriteriaEntry
								&& !b ? false : true;
						allCriteriaEntry = allCriteriaEntry && b ? true
								: false;
						// Hidden pairs are made invisible and not added, so the grid has no empty
						// rows for them.
						if (isMoreDisplay && !b)
						{
							criteriaPairs[i].getValueComponent().setVisible(false);
						}
						else
						{
							JComponent comp = criteriaPairs[i].getNameComponent();
							comp.setOpaque(false);
							gbc.gridx = 0;
							gbc.anchor = GridBagConstraints.LINE_END;
							formPanel.add(comp, gbc);

							comp = criteriaPairs[i].getValueComponent();
							comp.setVisible(true);
							gbc.gridx = 1;
							gbc.anchor = GridBagConstraints.LINE_START;
							formPanel.add(comp, gbc);
							gbc.gridy++;
							rowCount++;
						}
					}
				    // Add a separator between the criteria panel and the multi-level results option
				    if (isAMultiLevelResultsSearch)
				    {
				    	// Each pass adds the separator again; adding a component that is already a
				    	// child moves it instead of duplicating it.
				    	add("bottom", nonCriteriaSeparator);
	
						gbc = new GridBagConstraints();
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.anchor = GridBagConstraints.LINE_START;
						gbc.gridy = 0;
						gbc.gridx = 0;
						gbc.insets = new Insets(2,2,2,2);
						nonCriteriaFormPanel.add(multiLevelResultsLabel, gbc);
						gbc.gridx = 1;
						gbc.anchor = GridBagConstraints.LINE_START;
						// The box is set from the stored selection because removeAll above took it
						// out of nonCriteriaFormPanel.
						multiLevelResultsToggle.setSelected(multiLevelResultsSelection);
						nonCriteriaFormPanel.add(multiLevelResultsToggle, gbc);
				    }
					// When the collapsed form would show no pair, it flips to expanded and runs
					// again so that every pair appears. The nested call is posted to a later
					// event, so this pass still finishes first and the later pass redoes the
					// layout.
					if (!hiddenCriteriaEntry && moreLessLabel.isMoreDisplay())
					{
						moreLessLabel.changeStatus();
						displayCriteria();
					}
					// The more/less link appears only when some pairs are accepted and some are
					// not; it goes on the row below the last laid out pair.
					if (hiddenCriteriaEntry && !allCriteriaEntry)
					{
						gbc.gridx = 0;
						gbc.anchor = GridBagConstraints.LINE_START;
						gbc.fill = GridBagConstraints.NONE;
						formPanel.add(moreLessLabel, gbc);
					}
				}
				// Falls back to the warning text when no row was added, including when
				// criteriaPairs is null.
				if (rowCount == 1)
				{
					formPanel.setLayout(new VerticalLayout(3, 4, 4, 4, 4));
					formPanel.add("top.nobind", new MLabel(noCriteriaWarningMessage));
					isNullQry = true;
				}
				revalidate();
				repaint();
			}
		});
	}

	/**
	 * Converts days to milliseconds with long arithmetic; 30 days gives 2,592,000,000, which would
	 * overflow an int. Zero or negative counts leave the period unchanged.
	 */
	public static void setTimePeriod(int num)
	{
		if (num > 0)
			timePeriod =  num * 24l * 60l * 60l * 1000l;
	}

	/**
	 * Records the current entries; the overload drops the classification part.
	 */
	public void storeQueryToCookie()
	{
		List<String> entryNames = new ArrayList<String>();
		List<String> entryValues = new ArrayList<String>();
		getEntryValues(entryNames, entryValues);
		storeQueryToCookie( entryNames.toArray(new String[entryNames.size()]) ,
				entryValues.toArray(new String[entryValues.size()]) );
	}
	
	/**
	 * Stores only the names before the classification marker. For query string Q and entry Name it
	 * writes the names to Q.LATEST and the values to Q.VALUE, increments Q.TOTAL, and increments
	 * Q.Name.TOTAL for each non-blank name. CriteriaPair.isFieldsVisible reads these keys back.
	 */
	public void storeQueryToCookie(String[] names, String[] values)
	{
		if (names == null || values == null)
			return;

		int nameLength = names.length;
		int indexTmp = -1;  // ICSClass name split line

		// do not store the information from classification search panel
		for (int index = 0; index < nameLength; index++)
		{
			if (names[index].equalsIgnoreCase(TCComponentQuery.ADHOC_ICSCLASS_ENTRY))
			{
				indexTmp = index;
				break;
			}
		}
		String[] namesTmp = names;
		String[] valuesTmp = values;
		if (indexTmp >= 0)
		{
			// Copies the prefix before the marker, so values must be at least as long as names up
			// to that point.
			namesTmp = new String[indexTmp];
			valuesTmp = new String[indexTmp];
			System.arraycopy(names, 0, namesTmp, 0, indexTmp);
			System.arraycopy(values, 0, valuesTmp, 0, indexTmp);
		}
		if (namesTmp != null)
		{
			// latest names and values
			cookie.setStringArray(currentQueryString + LATEST, namesTmp);
			cookie.setStringArray(currentQueryString + VALUE, valuesTmp);

			// frequency
			String totalName = currentQueryString + TOTAL;
			int total = cookie.getNumber(totalName);
			cookie.setString(totalName, ++total );

			// entry frequency
			for ( String name : namesTmp)
			{
				if ( name != null && name.trim().length() > 0)
				{
					String entryName = currentQueryString + "." + name + TOTAL;
					int cnt = cookie.getNumber(entryName);
					cookie.setString(entryName, ++cnt );
				}
			}
		}
		return;
	}
	
	/**
	 * Closes the static cookie shared by every panel; errors are swallowed.
	 */
	public static void closeCookie() {
		try
		{
			cookie.close();
		}
		catch(Exception e)
		{
		}
	}

	public TCQueryClause[] getQueryClauses()
	{
		return clauses;
	}

	/**
	 * Creates the dialog once per panel and registers this panel as its change listener. Later
	 * calls push the current classification entry names to it and reinitialize it before showing
	 * it. Errors go to a message box.
	 */
	public void showICSClassQueryDialog(Frame frame)
	{
		try
		{
			if (inClassQueryDialog == null)
			{
				String title = appReg.getString("query.Advanced");
				inClassQueryDialog = new ICSClassQueryDialog(title, frame, session, this);
				inClassQueryDialog.addICSQueryChangeListener(this);
			}
			else
			{
				if (adhocValueFields != null)
					inClassQueryDialog.updateICSClassQueryClauses(adhocEntryNames, null);
				inClassQueryDialog.reinitialize();
			}
			inClassQueryDialog.setVisible(true);
			inClassQueryDialog.requestFocus();
		}
		catch(Exception e)
		{
			MessageBox.post(e);
		}
	}
	
	/**
	 * With a dialog, it is updated from the entry names; without one, the stored classification
	 * clauses are dropped.
	 */
	public void updateICSClassQueryClauses()
	{	
		if(inClassQueryDialog != null)
			inClassQueryDialog.updateICSClassQueryClauses(adhocEntryNames, null);
		else
			adhocQueryClauses = null;
	}
	
	
	
    /**
     * Display the classfication information associated with the query.<br>
     * It does not do any queries. Simply displays whatever is available in
     * the parameter additionalCriteria.
     * 
     * @param additionalCriteria TCAdhocQueryClause[] associated with this query. 
     */
	private void displayICSClassQueryClauses(TCAdhocQueryClause[] additionalCriteria)
	{
		// Rebuilds inclassPanel and the parallel lists adhocValueFields and adhocEntryNames. A
		// header starts whenever a clause's class object differs, by identity, from the previous
		// clause's, so consecutive clauses of one class share a header. [A.x, A.y, B.z] gives
		// headers 0 and 1, with rows 1 and 2 under A and row 1 under B. Each class object must be
		// a TCICSClass.
		if (adhocValueFields == null)
		{
			adhocValueFields = new ArrayList<Component>();
			adhocEntryNames = new ArrayList<Component>();
		}
		else //We want to clear the values
		{
			adhocValueFields.clear();
			adhocEntryNames.clear();	
		}
		// Old classification fields are discarded; the new ones take their values from the
		// clauses.
		inclassPanel.removeAll();
		inclassPanel.setLayout(new VerticalLayout());

		if (additionalCriteria != null && additionalCriteria.length > 0)
		{
			int cnt = 1;
			TCICSClass classNode = null;
			JPanel classnamePanel = null;
			JPanel classPanel = null;
			int clsOrViewNameCount = 0;
			boolean firstLoop = true;

			for (TCAdhocQueryClause advClause: additionalCriteria)
			{
				TCICSClass seNode = (TCICSClass) advClause.getClassObject();
				if (firstLoop || classNode != seNode)
				{
					firstLoop = false;
					classPanel = new JPanel(new VerticalLayout());
					classPanel.setOpaque(false);
					JLabel classname = null;

					// Class and View types get their own icons; any other type gets a plain label
					// and the class icon on its banner.
					String seType=seNode.askClassType();
					ICSClassQueryBanner closeClassButton = null;

					if (seType.equals("Class"))
					{
						classname = new JLabel(seNode.toString(), ICSClassIcon,
								JLabel.LEFT);
						closeClassButton = new ICSClassQueryBanner(clsOrViewNameCount,seNode.toString(), ICSClassIcon);
					}
					else
						if(seType.equals("View"))
						{
							classname = new JLabel(seNode.toString(), ICSViewIcon,
									JLabel.LEFT);
							closeClassButton = new ICSClassQueryBanner(clsOrViewNameCount,seNode.toString(), ICSViewIcon);
						}
						else
						{
							classname = new JLabel(seNode.toString());
							closeClassButton = new ICSClassQueryBanner(clsOrViewNameCount,seNode.toString(), ICSClassIcon);
						}

					// Headers are numbered from 0 in display order, and the banner's close action
					// passes this number to removeICSClassQuery.
					clsOrViewNameCount++;
					closeClassButton.setCloseListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							ICSClassQueryBanner source = (ICSClassQueryBanner)e.getSource();
							removeICSClassQuery(source.getIndex()); 
						}
					});
					
					classPanel.add("top.bind", new Separator());
					classnamePanel = new JPanel(new HorizontalLayout(3, 0, 0, 4, 4));
					classnamePanel.setOpaque(false);
					classnamePanel.add("left.nobind", classname);
					classnamePanel.add("right.bind", closeClassButton);
					
					classPanel.add("top.bind", classnamePanel);
					inclassPanel.add("top.bind", classPanel);
					// Reset so that the first attribute row under this header creates its own
					// property panel.
					classnamePanel = null;
					classNode = seNode;
					cnt = 1;
				}
				String displayName = advClause.getDisplayName();
				String attrName = advClause.getAttributeName();
				String logicOp = advClause.getLogicalOperator();

				// A clause without a display name contributes at most a header and gets no row or
				// field.
				if (displayName.length() != 0 && !displayName.equals(""))
				{
					if (classnamePanel == null)
					{
						classnamePanel = new JPanel(new PropertyLayout(3, 3, 0, 0, 4, 4));
						classnamePanel.setOpaque(false);
						classPanel.add("top.bind", classnamePanel);
					}
					JLabel displayLabel;
					// show detailed classification search criteria in the search panel
					if(displayDetailsFlag)
					{
						displayLabel = new JLabel(logicOp + " " + advClause.getAttributeName() + " "
								+ advClause.getMathOperator());
					}
					else
					{
						displayLabel = new JLabel(displayName + ":");
					}
					JComponent fieldComp = null;

					// A negative key LOV id selects an editable LOV field; otherwise a plain text
					// field is used. Both run buttonListener on Enter, so setButtonListener must
					// have been called before the user presses Enter.
					int keyLOV = classNode.getKeyLOV(attrName);
					
					if (keyLOV < 0)
					{
						// The shared LOV limit is read lazily here, as in the build operation.
						if (lovComboLimit < 0)
							lovComboLimit = getLOVComboLimit();
						String lovLevel = classNode.getKeyLOVConfigLevel(attrName);
						LOVUIComponent comp = new LOVUIComponent(
								session, null, keyLOV, lovLevel, lovComboLimit);
						comp.setEditable(true);

						comp.addKeyListener(new KeyAdapter()
						{
							public void keyPressed(KeyEvent e)
							{
								if (e.getKeyCode() == KeyEvent.VK_ENTER)
									buttonListener.actionPerformed(
											new ActionEvent(comp, 1, ""));
							}
						});
						fieldComp = comp;
						final String entryValue = advClause.getValue();
						if (entryValue.length() != 0)
						{
							final LOVUIComponent lovComponent = comp;
	                        SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									lovComponent.setSelectedValue(entryValue);
								}
							});
						}
					}
					else
					{
						final JTextField field = new JTextField(12);
						field.setText(advClause.getValue());
						
						field.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e)
							{
						        buttonListener.actionPerformed(e);
							}
						});
						
						fieldComp = field;
					}
					// PropertyLayout constraints start with row.column: the label goes in column 1
					// and the field in column 2 of row cnt.
					classnamePanel.add(
							cnt + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", displayLabel);
					classnamePanel.add(cnt + ".2.LEFT.CENTER", fieldComp);
					
					adhocValueFields.add(fieldComp);
					adhocEntryNames.add(displayName);
					
					cnt++;
				}
			}
		}
		requestFocus();
		revalidate();
		repaint();
	}

	/**
	 * Pushes the current classification entry names to the dialog, then removes the clause group
	 * with this header index. For a non-negative index, inClassQueryDialog must exist.
	 */
	private void removeICSClassQuery(int index)
	{
		updateICSClassQueryClauses();
		if (index >= 0)
			inClassQueryDialog.removeICSClassQuery(index);
	}
	
	/**
	 * First copies the PSE button's list into the dialog's PSE tags, then rebuilds
	 * limitsearchPanel with one section per list the dialog holds. Counts come from the dialog,
	 * not from this panel's own arrays. Without a dialog the section ends up empty.
	 */
	public void showLimitSearchSelections()
	{
		// Synchronize the PSE tags in the dialog with its PSE button list
	      if (inClassQueryDialog != null && inClassQueryDialog.getPseButton() != null
	             && inClassQueryDialog.getPseButton().limList != null)
	      {
	    	  inClassQueryDialog.getPseTags();
	    	  // The list items are cast to strings and replace the dialog's PSE tags.
	    	  String[] psetagsArray = new String[inClassQueryDialog.getPseButton().limList.size()];
	    	  int i=0;
	          for(Object obj : inClassQueryDialog.getPseButton().limList)
	          {
	        	  psetagsArray[i++] = (String) obj;
	          }
	          inClassQueryDialog.setPseTags(psetagsArray);
	          repaint();
	       }

		// The section is rebuilt from scratch on every call.
		limitsearchPanel.removeAll();
		limitsearchPanel.setLayout(new VerticalLayout());
		
		//Create a panel for each type of input list to be passed into search

		JPanel classnamePanel = null;

		// The switch index doubles as the createPanel index, but the order differs from
		// populateComponents: clipboard, prior search, referencers, workflow, PSE, application.
		int len= 6;
		for (int i=0;i<len;i++)
		{
			switch (i)
			{
			case 0:
				if (inClassQueryDialog != null && inClassQueryDialog.getClipboardComps() != null)
				{
					// The heading is a space, the list's label, a colon, the count and the word
					// for objects, all taken from the registry.
					String InputListString = " " + appReg.getString("query.fromClipboard")+" : "+inClassQueryDialog.getClipboardComps().length+" "+appReg.getString("query.object");
					JPanel classlimitPanel = new JPanel(new VerticalLayout());
					classlimitPanel.setOpaque(false);
					//Create a panel for parent node
					classnamePanel = createPanel(0, InputListString,  classlimitPanel);
					classlimitPanel.add("top.bind", new Separator());
					classlimitPanel.add("top.bind", classnamePanel);
					limitsearchPanel.add("top.bind", classlimitPanel);

				}
				break;
			case 1:
				if (inClassQueryDialog != null && inClassQueryDialog.getPriorSrchTags() != null)
				{
					String InputListString = " " + appReg.getString("query.fromPrior")+" : "+inClassQueryDialog.getPriorSrchTags().length+" "+appReg.getString("query.object");
					JPanel classlimitPanel = new JPanel(new VerticalLayout());
					classlimitPanel.setOpaque(false);
					//Create a panel for parent node
					classnamePanel = createPanel(1,InputListString,classlimitPanel);
					classlimitPanel.add("top.bind", new Separator());
					classlimitPanel.add("top.bind", classnamePanel);
					limitsearchPanel.add("top.bind", classlimitPanel);

				}
				break;	
			case 2:
				if (inClassQueryDialog != null && inClassQueryDialog.getRefersComps() != null)
				{
					String InputListString = " " + appReg.getString("query.fromReferencers")+" : "+inClassQueryDialog.getRefersComps().length+" "+appReg.getString("query.object");
					JPanel classlimitPanel = new JPanel(new VerticalLayout());
					classlimitPanel.setOpaque(false);
					//Create a panel for parent node
					classnamePanel = createPanel(2,InputListString,classlimitPanel);
					classlimitPanel.add("top.bind", new Separator());
					classlimitPanel.add("top.bind", classnamePanel);
					limitsearchPanel.add("top.bind", classlimitPanel);
				}
				break;
			case 3:
				if (inClassQueryDialog != null && inClassQueryDialog.getWorkflowComps() != null)
				{
					String InputListString = " " + appReg.getString("query.fromWorkflow")+" : "+inClassQueryDialog.getWorkflowComps().length+" "+appReg.getString("query.object");
					JPanel classlimitPanel = new JPanel(new VerticalLayout());
					classlimitPanel.setOpaque(false);
					//Create a panel for parent node
					classnamePanel = createPanel(3,InputListString,classlimitPanel);
					classlimitPanel.add("top.bind", new Separator());
					classlimitPanel.add("top.bind", classnamePanel);
					limitsearchPanel.add("top.bind", classlimitPanel);
				}
				break;
			case 4:
				if (inClassQueryDialog != null && inClassQueryDialog.getPseTags() != null)
				{
					String InputListString = " " + appReg.getString("query.fromPse")+" : "+inClassQueryDialog.getPseTags().length+" "+appReg.getString("query.object");
					JPanel classlimitPanel = new JPanel(new VerticalLayout());
					classlimitPanel.setOpaque(false);
					//Create a panel for parent node
					classnamePanel = createPanel(4,InputListString,classlimitPanel);
					classlimitPanel.add("top.bind", new Separator());
					classlimitPanel.add("top.bind", classnamePanel);
					limitsearchPanel.add("top.bind", classlimitPanel);
				}
				break;
			case 5:
				if (inClassQueryDialog != null && inClassQueryDialog.getApplnComps() != null)
				{
					String InputListString = " " + appReg.getString("query.fromAppl")+" : "+inClassQueryDialog.getApplnComps().length+" "+appReg.getString("query.object");
					JPanel classlimitPanel = new JPanel(new VerticalLayout());
					classlimitPanel.setOpaque(false);
					//Create a panel for parent node
					classnamePanel = createPanel(5,InputListString,classlimitPanel);
					classlimitPanel.add("top.bind", new Separator());
					classlimitPanel.add("top.bind", classnamePanel);
					limitsearchPanel.add("top.bind", classlimitPanel);
				}
				break;
			}
		}
		requestFocus();
		revalidate();
		repaint();
	}
	
	// index: 0 clipboard, 1 prior search, 2 referencers, 3 workflow, 4 PSE, 5 application
	private JPanel createPanel(int index, String name, JPanel parentPanel)
	{
		// Builds one labeled row with a closing banner that keeps parentPanel. Closing removes
		// that section and clears the matching list both in the dialog and in this panel, tags too
		// for prior search and PSE. It drops inputComponents once the dialog reports every list
		// empty.
		JLabel inputListLabel = new JLabel(name, JLabel.LEFT);
		ICSClassQueryBanner closeClassButton;
		JPanel classnamePanel = new JPanel(new HorizontalLayout(3, 0, 0, 4, 4));
		classnamePanel.setOpaque(false);
		closeClassButton = new ICSClassQueryBanner(index,parentPanel,name, ICSClassIcon);
		closeClassButton.setCloseListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ICSClassQueryBanner source = (ICSClassQueryBanner)e.getSource();
				//Remove panel already added
				limitsearchPanel.remove(source.getICSClassPanel());
				revalidate();
				repaint();
				if (source.getIndex()== 0)
				{
					inClassQueryDialog.clearClipboardComps();
					clipboardComps = null;
				}
				if (source.getIndex()== 1)
				{
					inClassQueryDialog.clearPriorSrchComps();
					priorSrchComps = null;
					priorSrchTags = null;
				}
				if (source.getIndex()== 2)
				{
					inClassQueryDialog.clearReferenceComps();
					refersComps = null;
				}
				if (source.getIndex()== 3)
				{
					inClassQueryDialog.clearWorkflowComps();
					workflowComps = null;
				}
				if (source.getIndex()== 4)
				{
					inClassQueryDialog.clearPSEComps();
					pseComps = null;
					pseTags = null;
				}
				if (source.getIndex()== 5)
				{
					inClassQueryDialog.clearApplnComps();
					applnComps = null;
				}
				if (inClassQueryDialog.allEmptyComponent())
				{
					inClassQueryDialog.clearInputComps();
					inputComponents = null;
				}
				repaint();

			}
		});
		classnamePanel.add("left.nobind", inputListLabel);
		classnamePanel.add("right.bind", closeClassButton);
		return classnamePanel;
	}

	/**
	 * Returns 0 without a session, when the preference is absent, or when reading or parsing it
	 * fails, for example on a non-numeric value.
	 */
	private int getLOVComboLimit()
    {
        int maxCount = 0;

        // if session is not null then this code should be executed.
        if(session != null)
        {
            try
            {
                TCPreferenceService service = session.getPreferenceService();
                String popupLimitAsString = service.getString(1,
                        "lovPopupButtonThreshHold");

                if(popupLimitAsString != null)
                    maxCount = Integer.parseInt(popupLimitAsString);
            }
            catch (Exception exception)
            {
                // do nothing rather than crash on error
            }
        }

        return maxCount;
    }	
	
	/**
	 * Builds a multi-line tooltip from the attribute type, an LOV note when one is attached, the
	 * wildcard rule and the multi-value rule, then turns it into HTML. Any exception, such as a
	 * missing preference value, yields an empty tooltip.
	 */
	private String generateToolTipText(TCQueryClause clause)
	{
		try
		{
			TCPreferenceService tcpreferenceservice = session.getPreferenceService();
			boolean showWildcard = false;
			String type;
			// Only the remainder modulo 1000 of the attribute type counts, so 2 and 1002 both take
			// the date case; unknown types show a single space.
			switch (clause.getAttributeType() % 1000)
			{
				case 1 :
					type = appReg.getString("QTip.char");
					break;

				case 2 :
					type = appReg.getString("QTip.date");
					break;

				case 3 :
				case 4 :
					type = appReg.getString("QTip.float");
					break;
					
				case 5 :
				case 7 :
					type = appReg.getString("QTip.int");
					break;
					
				case 6 :
					type = appReg.getString("QTip.logical");
					break;

				case 8 :
					type = appReg.getString("QTip.string");
					showWildcard = true;
					break;

				default :
					type = " ";
			} // end switch

			// show the wildcard info
			String wildcardInfo = "";
			if (showWildcard)
			{
				String matchStyle = tcpreferenceservice.getString(
						0, PATTERN_MATCH_STYLE_PREF);

				if (matchStyle.equals("1"))
					wildcardInfo = appReg.getString("QTip.wildcardHead")
					                + appReg.getString("QTip.wildcard1");
				else if (matchStyle.equals("2"))
					wildcardInfo = appReg.getString("QTip.wildcardHead")
					                + appReg.getString("QTip.wildcard2");
				else if (matchStyle.equals("3"))
					wildcardInfo = appReg.getString("QTip.wildcardHead")
					                + appReg.getString("QTip.wildcard3");
			} // end if
			else
				wildcardInfo = appReg.getString("QTip.noWildCard");

			// show the multiple info
			String multiInfo;
			// Only = and != accept multiple values. The hint then names the separator, or says
			// that no separator is set.
			if (clause.getMathOperator().compareTo("=") == 0
			        || clause.getMathOperator().compareTo("!=") == 0)
			{
				String separator = tcpreferenceservice.getString(
						0, FIND_LIST_SEPERATOR);

				if (separator.length() > 0)
				{
					multiInfo = appReg.getString("QTip.Multi")
					                + " "
					                + separator
					                + " "
					                + appReg.getString("QTip.Multi2");
				}
				else
				{
					multiInfo = appReg.getString("QTip.noMulti-SEP");
				}
			} // end if
			else
				multiInfo = appReg.getString("QTip.noMulti-OP");

			// Show the LOV info
			String lovInfo = "";
			if (clause.hasLOVAttached())
			{
				lovInfo = appReg.getString("QTip.lov");
			}

			String tip = "";
			if (lovInfo.length() == 0)
				tip = type + "\n" + wildcardInfo + "\n" + multiInfo;
			else
				tip = type + "\n" + lovInfo + "\n" + wildcardInfo + "\n" + multiInfo;

			return Utilities.getToolTipHTML(tip, 2);
		} // end try
		catch (Exception ex)
		{
			return "";
		}
	}
	
	/**
	 * Reads text from the system clipboard, splits it on tabs and rejoins the pieces with the
	 * separator preference, so A, tab, B with separator ; becomes A;B. Append mode puts the
	 * separator between the existing text and the pasted text; replace mode overwrites. Failures,
	 * such as a clipboard without text, are silently ignored.
	 */
	private void pasteText(Component component, boolean append)
	{
		try
		{
			TCPreferenceService preferenceservice = session.getPreferenceService();
			String sep = preferenceservice.getString(0,
			        FIND_LIST_SEPERATOR);
			String s = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this)
			        .getTransferData(DataFlavor.stringFlavor);
			String ss3 = null;
			StringTokenizer stringtokenizer = new StringTokenizer(s, "\t");
			if (stringtokenizer.hasMoreTokens())
				ss3 = stringtokenizer.nextToken();
			// The loop body is empty; its update clause appends each remaining token after the
			// separator.
			for (; stringtokenizer.hasMoreTokens(); ss3 = ss3.concat(sep).concat(
			        stringtokenizer.nextToken()));

			// text field
			if (component instanceof JTextField)
			{
				JTextField tf = (JTextField) component;
				if (append)
				{
					String token = ((JTextField) component).getText();
					// Appending to an empty field sets just the pasted text, with no leading
					// separator.
					if (token.length() > 0)
						tf.setText(token + sep + ss3);

					else
						tf.setText(ss3);
				}
				else
					tf.setText(ss3);
			} // end if
			else if (component instanceof LOVUIComponent)
			{
				LOVUIComponent tf = (LOVUIComponent) component;
				if (append)
				{
					String token = tf.getText();
					if (token.length() > 0)
						tf.setText(token + sep + ss3);

					else
						tf.setText(ss3);
				}
				else
					tf.setText(ss3);

			} // end else if

			// lovdisplayer component
			else if (component instanceof LOVDisplayer)
			{
				// For LOV displayers, append works on the displayed selection and sets the
				// combined string as the new selection.
				LOVDisplayer tf = (LOVDisplayer) component;
				if (append)
				{
					String token = ((LOVDisplayer) component).getSelectedDisplayValue();
					if (token.length() > 0)
						tf.setSelectedValue(token + sep + ss3);

					else
						tf.setSelectedValue(ss3);
				}
				else
					tf.setSelectedValue(ss3);
			} // end else if
		} // end try and outer if
		catch (Exception ex)
		{
		}
	}

	/**
	 * Unlike buildPanel, it keeps the existing subpanels and rebuilds even for the same query. The
	 * operation refills criteriaTable, and initializeCriteria then applies these names, values and
	 * clauses.
	 */
	public void updateQueryClauseForm(String[] names, String[] values, TCAdhocQueryClause[] adhocClauses)
	{
		String message = appReg.getString("buildQueryForm.MESSAGE");
		BuildQueryFormOperation op = new BuildQueryFormOperation(names, values, adhocClauses, message);
		session.queueOperation(op);
	}

	/**
	 * Get the Limit list of clipboard
	 * 
	 * @return the No. of selected clipboard_comps
	 */
	public int getLimitListClipboardCnt()
	{
		if (clipboardComps != null)
		{
			return clipboardComps.length;
		}
		else
			return 0;
	}

	/**
	 * Get the Limit list of clipboard
	 * 
	 * @return the list of selected clipboard_comps
	 */
	public TCComponent[] getLimitListClipboard()
	{
		return clipboardComps;
	}

	/**
	 * Set the Limit list of clipboard
	 */
	public void setLimitListClipboard(TCComponent[] clipboardComp)
	{
		// Mirrored into the dialog when it exists, because adhocQueryChanged later copies every
		// list back from the dialog.
		clipboardComps = clipboardComp;
		if (inClassQueryDialog != null)
		{
			inClassQueryDialog.setLimitListClipboard(clipboardComp);
		}
	}

	/**
	 * Get the Limit list of application
	 * 
	 * @return the No. of selected Appl_comps
	 */

	public int getLimitListApplnsCnt()
	{
		if (applnComps != null)
		{
			return applnComps.length;
		}
		else
			return 0;
	}

	public TCComponent[] getLimitListApplns()
	{
		return applnComps;
	}

	/**
	 * Set the Limit list of application
	 * 
	 */
	public void setLimitListApplns(TCComponent[] applnComp)
	{
		applnComps = applnComp;
		if (inClassQueryDialog != null)
		{
			inClassQueryDialog.setLimitListApplns(applnComp);
		}
	}

	/**
	 * Get the Limit list of Prior Search
	 * 
	 * @return the No. of selected priorSrch_comps
	 */
	public int getLimitListPriorSrchCnt()
	{
		// Counts the UID tags, the form in which prior search lists are kept.
		if (priorSrchTags != null)
		{
			return priorSrchTags.length;
		}
		else
			return 0;
	}

	/**
	 * Get the Limit list of Prior Search
	 * 
	 * @return the list of selected priorSrch_comps
	 */
	public String[] getLimitListPriorSrchTags()
	{
		return priorSrchTags;
	}
	/**
	 * Resolves each stored tag to a component and caches the array in priorSrchComps; failed
	 * lookups leave null entries. priorSrchTags must not be null.
	 */
	public TCComponent[] getLimitListPriorSrch()
	{
		TCComponent priorSrchPaneTmp;
		priorSrchComps = new TCComponent[priorSrchTags.length];
		for (int index = 0; index < priorSrchTags.length; index++)
		{
			try {
				priorSrchPaneTmp = currentQuery.getComponentManager().getTCComponent(
						priorSrchTags[index]);
				priorSrchComps[index] = priorSrchPaneTmp;
			} catch (Exception e) {
			}
			
		}
		return priorSrchComps;
	}

	/**
	 * Set the Limit list of Prior Search
	 */
	public void setLimitListPriorSrch(TCComponent[] priorComps)
	{
		// Derives the UID tags from the components. Unlike the tag overload, it leaves the dialog
		// as it is. Neither the array nor its elements may be null.
		priorSrchComps = priorComps;
		priorSrchTags = new String[priorSrchComps.length];
		for (int i = 0; i < priorSrchComps.length; i++)
		{
			priorSrchTags[i] = priorSrchComps[i].getUid();
		}
	}

	/**
	 * Set the Limit list of Prior Search tags
	 */
	public void setLimitListPriorSrch(String[] priorTags)
	{
		// Replaces the tags and mirrors them into the dialog when it exists; priorSrchComps is
		// left as it was.
		priorSrchTags = priorTags;
		if (inClassQueryDialog != null)
		{
			inClassQueryDialog.setLimitListPriorSrch(priorTags);
		}
	}

	/**
	 * Get the Limit list of referencers
	 * 
	 * @return the No. of selected Refers_comps
	 */
	public int getLimitListRefersCnt()
	{
		if (refersComps != null)
		{
			return refersComps.length;
		}
		else
			return 0;
	}

	public TCComponent[] getLimitListRefers()
	{
		return refersComps;
	}

	/**
	 * Set the Limit list of referencers
	 */
	public void setLimitListRefers(TCComponent[] refers)
	{
		refersComps = refers;
		if (inClassQueryDialog != null)
		{
			inClassQueryDialog.setLimitListRefers(refers);
		}
	}

	/**
	 * Get the Limit list of Workflow
	 * 
	 * @return the No. of selected workflow_comps
	 */
	public int getLimitListWorkflowCnt()
	{
		if (workflowComps != null)
		{
			return workflowComps.length;
		}
		else
			return 0;
	}

	public TCComponent[] getLimitListWorkflow()
	{
		return workflowComps;
	}

	/**
	 * Set the Limit list of Workflow
	 */
	public void setLimitListWorkflow(TCComponent[] workflow)
	{
		workflowComps = workflow;
		if (inClassQueryDialog != null)
		{
			inClassQueryDialog.setLimitListWorkflow(workflow);
		}
	}

	/**
	 * Get the Limit list of PSE
	 * 
	 * @return the No. of selected pse_comps
	 */
	public int getLimitListPSECnt()
	{
		if (pseTags != null)
		{
			return pseTags.length;
		}
		else
			return 0;
	}

	/**
	 * Get the Limit list of PSEs
	 * 
	 * @return the list of selected pse_comps
	 */
	public TCComponent[] getLimitListPSE()
	{
		// Works like getLimitListPriorSrch for PSE tags: it resolves each tag, caches the result
		// in pseComps and leaves nulls for failed lookups. pseTags must not be null.
		TCComponent psepaneTmp;
		pseComps = new TCComponent[pseTags.length];
		for (int index = 0; index < pseTags.length; index++)
		{
			try {
				psepaneTmp = currentQuery.getComponentManager().getTCComponent(pseTags[index]);
				pseComps[index] = psepaneTmp;
			} catch (Exception e) {
			}
			
		}
		return pseComps;
	}

	/**
	 * Get the Limit list of PSE Tags
	 * 
	 * @return the list of selected pse_tags
	 */
	public String[] getLimitListPSETags()
	{
		return pseTags;
	}

	/**
	 * Set the Limit list of PSE
	 */
	public void setLimitListPSE(TCComponent[] pse)
	{
		// Derives the tags from the components like setLimitListPriorSrch does, and likewise
		// leaves the dialog alone.
		pseComps = pse;
		pseTags = new String[pseComps.length];
		for (int i = 0; i < pseComps.length; i++)
		{
			pseTags[i] = pseComps[i].getUid();
		}
	}

	/**
	 * Set the Limit list of PSE tags
	 */

	public void setLimitListPSE(String[] pseTmp)
	{
		pseTags = pseTmp;
		if (inClassQueryDialog != null)
		{
			inClassQueryDialog.setLimitListPSE(pseTmp);
		}
	}

	/**
	 * Get the Limit list input
	 * 
	 * @return the no of inputcomponents
	 */
	public int getLimitListInputCnt()
	{
		if (inputComponents != null)
		{
			return inputComponents.length;
		}
		else
			return 0;
	}

	/**
	 * Get the Limit list
	 * 
	 * @return the list of selected inputComponents
	 */
	public TCComponent[] getLimitList()
	{
		return inputComponents;
	}
	
	// Get the Limit list tags
	public String[] getLimitListTags()
	{
		// The array size is the sum of the six counts, matching getLimitListTagCnt. It is filled
		// in the order of populateComponents, with component lists converted to UIDs and tag lists
		// copied.
		String tag[] = new String[getLimitListClipboardCnt() + getLimitListApplnsCnt()
		                      + getLimitListPriorSrchCnt() + getLimitListRefersCnt()
		                      + getLimitListWorkflowCnt() + getLimitListPSECnt()];

		int j = 0;
		if (clipboardComps != null)
		{
			for (TCComponent item : clipboardComps)
			{
				tag[j] = item.getUid();
				j++;
			}
		}
		if (applnComps != null)
		{
			for (TCComponent item : applnComps)
			{
				tag[j] = item.getUid();
				j++;
			}
		}
		if (priorSrchTags != null)
		{
			for (String item : priorSrchTags)
			{
				tag[j] = item;
				j++;
			}
		}
		if (refersComps != null)
		{
			for (TCComponent item : refersComps)
			{
				tag[j] = item.getUid();
				j++;
			}
		}
		if (workflowComps != null)
		{
			for (TCComponent item : workflowComps)
			{
				tag[j] = item.getUid();
				j++;
			}
		}
		if (pseTags != null)
		{
			for (String item : pseTags)
			{
				tag[j] = item;
				j++;
			}
		}
		
		return tag;
	}

	/**
	 * Get the Limit list count.
	 * 
	 * @return the inputCount of list tags
	 */
	public int getLimitListTagCnt()
	{
		// Equals the length of getLimitListTags; inputComponents is not counted.
		return getLimitListClipboardCnt() + getLimitListApplnsCnt() + getLimitListPriorSrchCnt()
		        + getLimitListRefersCnt() + getLimitListWorkflowCnt() + getLimitListPSECnt();
	}
	
	/**
     * Get value components for the criteria entries.
     * 
     *@return Array of JComponent
     */
    public JComponent[] getValueComponents()
    {
        // Returns the value fields in clause order, hidden ones included. criteriaPairs must
        // already be built, or reading its length throws a NullPointerException.
        JComponent[] components = new JComponent[criteriaPairs.length];
        for(int i = 0; i < criteriaPairs.length; i++)
        {
            components[i] = criteriaPairs[i].getValueComponent();
        }
        return components;
    }
    
    public void paintComponent(Graphics graphics)
    {
        // The gradient background is drawn only in the expanded state, when the link reads less.
        // Before the first build moreLessLabel is null and nothing extra is drawn.
        if(moreLessLabel != null && !moreLessLabel.isMoreDisplay())
        {
            Painter.paintVerticalGradient(this, graphics, Color.white, new Color(232, 242, 255));
        }
        super.paintComponent(graphics);
    }
    
    /**
     * Binds a clause's name label, its display entry name and its value field; the entry name is
     * the cookie key that isFieldsVisible looks up.
     */
    protected class CriteriaPair
    {
        private JComponent nameComp = null;
        private JComponent valueComp = null;
        private String userEntryName = null;
        
        public CriteriaPair(JComponent nameComp, String an, JComponent valueComp)
        {
            this.nameComp = nameComp;
            this.valueComp = valueComp;
            this.userEntryName = an;
        }
        
        public JComponent getNameComponent()
        {
            return nameComp;
        }
        
        public JComponent getValueComponent()
        {
            return valueComp;
        }
        
        /**
         * Decides whether the collapsed form shows this pair. It does if the pair holds a value,
         * if its name was among the last search's names, if the query has no recorded searches
         * yet, or if the pair was used in more than half of them. With 10 searches, 6 uses gives
         * 0.6 and shows it, while 5 uses gives exactly 0.5 and hides it.
         */
        public boolean isFieldsVisible()
        {
            String value = getFieldValue(getValueComponent());
            boolean b = false;

            if (value != null && value.trim().length() > 0)
            {// show the criteria having a value
                b = true;
                return b;
            }

            // in last searches?
            String[] names = cookie.getStringArray(currentQueryString + LATEST);
            // The LATEST names are those of the last stored search for this query, classification
            // entries excluded.
            if (names != null)
            {
                for (int m = names.length - 1; m >= 0; m--)
                {
                    if (userEntryName.equals(names[m]))
                    {
                        b = true;
                        break;
                    }
                }
            }

            // calculate the frequency of the criteria in all queries
            if (!b)
            {
                int total = cookie.getNumber(currentQueryString + TOTAL);

                if (total == 0) // no search stored yet for this query
                {
                    b = true; // all show
                    return b;
                }

                // Read into a double so the ratio below is not cut off by integer division.
                double f = cookie.getNumber(currentQueryString + "." + userEntryName + TOTAL);
                if (f / total > 0.5)
                {
                    b = true;
                }
            }
            return b;
        }
        
        public String getValueString()
        {
            return getFieldValue(valueComp);
        }
    }
    
    /**
     * Label to showing the 'more...' and 'less...' label for the query criteria.
     */
    protected class MoreLessLabel extends HyperLink
    {
        private final String more;
        private final String less;
        
        /**
         * Starts collapsed, reading more, and each press toggles the text. isMoreDisplay derives
         * the state from the text alone. The blank text passed to HyperLink is replaced at once.
         */
        public MoreLessLabel()
        {
            super("        ");
            more = appReg.getString("more");
            less = appReg.getString("less");
            
            setText(more);
            addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e)
                    {
                        changeStatus();
                    }
                });
        }
        
        /**
         * Null text counts as expanded.
         */
        public boolean isMoreDisplay()
        {
            String text = getText();
            if(text != null)
            {
                return text.equals(more);
            }
            return false;
        }
        
        /**
         * Only toggles the text; the listener added by the build operation posts displayCriteria
         * to redo the layout afterwards.
         */
        protected void changeStatus()
        {
            String text = less;
            if(!isMoreDisplay())
            {
                text = more;
            }
            setText(text);
        }
    }
    
	/**
	 * Background work that turns the query's clauses into form fields, then posts
	 * initializeCriteria with its own names, values and classification clauses to the event
	 * thread.
	 */
	protected class BuildQueryFormOperation extends AbstractAIFOperation
    {
        private String[] names;
        private String[] values;
		private TCAdhocQueryClause[] adhocClauses;
		
		public BuildQueryFormOperation(String[] names, String[] values, TCAdhocQueryClause[] adhocClauses, String message)
		{
			super(message);
			this.names = names;
			this.values = values;
			this.adhocClauses = adhocClauses;
		}

		/**
		 * When a TCException interrupts the build, it is shown and the completion step still runs:
		 * initializeCriteria is posted, panelBuiltDone turns true and the property change fires.
		 * endOperation is reported right after posting, so it may come before that step runs.
		 */
		public void executeOperation()
		{
			if (opListener != null)
			{
				opListener.startOperation("");
			}
			try
			{
				displayDetailsFlag = AbstractOptionPanel.isPreferenceTrue(
						session, "QRY_display_details",
						"1");
				currentQueryString = session.componentToString(currentQuery);
				clauses = currentQuery.describe();

				// Defaults to an empty string when the preference is unset, and is trimmed.
				String queryDelimeter = session.getPreferenceService().getString(
						0, FIND_LIST_SEPERATOR, "").trim();
				// criteriaTable and hasFixedEntry are rebuilt from scratch on each build.
				criteriaTable.clear();
				hasFixedEntry = false;
				TCQueryClause clause;

				// A null describe result builds no fields.
				int size = (clauses == null) ? 0 : clauses.length;
				List<CriteriaPair> criteriaPairs = new ArrayList<CriteriaPair>();
				for (int i = 0; i < size; i++)
				{
					clause = clauses[i];
					final String userEntryName = clause.getUserEntryNameDisplay();
					clause.getInterdependentClauses();
					// An empty display name marks a fixed entry. Without details it gets no field.
					// With details it does, and all such entries share the empty-string key in
					// criteriaTable, so the last one holds that key while each keeps its own pair.
					if ((userEntryName.length() == 0))
					{
						hasFixedEntry = true;
						if (!displayDetailsFlag)
							continue;
					}
					JLabel nameComp;
					// show detailed search criteria in the search panel
					if (displayDetailsFlag)
					{
						nameComp = new JLabel(clause.getLogicalOperator() + " "
								+ clause.getAttributeName() + " " + clause.getMathOperator(),
								javax.swing.SwingConstants.RIGHT);
					}
					else
					{
						nameComp = new JLabel(userEntryName + ":", javax.swing.SwingConstants.RIGHT);
					}
					JComponent valueComp = null;

					// The field type is chosen in this order: non-zero key LOV id, then an
					// attached LOV, then the date type, then the solve-type special case, then a
					// plain text field.
					int keyLOV = clause.getKeyLOVId();

					if (lovComboLimit < 0)
						lovComboLimit = getLOVComboLimit();

					if (keyLOV != 0)
					{
						// Editable LOV field that uses the separator preference as its
						// multiple-value delimiter and runs buttonListener on Enter.
						LOVUIComponent c = new LOVUIComponent(session, null, keyLOV, "",
								lovComboLimit, clause, null);
						c.setMultipleDelimeter(queryDelimeter);
				
						c.setEditable(true);
						
						c.addKeyListener(new KeyAdapter()
						{
							public void keyPressed(KeyEvent e)
							{
								if (e.getKeyCode() == KeyEvent.VK_ENTER)
									buttonListener.actionPerformed(
															new ActionEvent(c, 1,
																							""));
							}
						});
						
						// The visible row count comes from the combobox registry, with 15 passed
						// as the fallback.
						c.setMaximumRowCount(Registry.getRegistry("com.teamcenter.rac.util.combobox.combobox").getInt("comboBoxDisplaySize", 15));

						valueComp = c;
						final String entryValue = clause.getDefaultValue();
						if (entryValue.length() != 0)
						{
	                        final LOVUIComponent lovComponent = c;
	                        SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									lovComponent.setSelectedValue(entryValue);
								}
							});

						}
						criteriaPairs.add(new CriteriaPair(nameComp, userEntryName, valueComp));
						criteriaTable.put(userEntryName, valueComp);
						// set Criteria Tool Tip
						String tip = generateToolTipText(clause);
						c.setToolTipText(tip);
						nameComp.setToolTipText(tip);

						c.addMouseListener(new MouseAdapter()
						{
							public void mousePressed(MouseEvent e)
							{
								// The paste menu opens only when the modifiers equal BUTTON3_MASK
								// exactly, so a right-click with a held modifier key does not open
								// it.
								if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
									pasteMenu.show((Component) e.getSource(), e.getX(), e.getY());
							}
						});

					} // end if
					else if (clause.hasLOVAttached())
					{
						// LOV displayer for clauses that have an LOV but no key LOV id. It gets
						// the attribute type modulo 1000 and the query's delimiter.
						final LOVDisplayer lovDisp = new LOVDisplayer(currentQuery,
								clause.getUserEntryName(), clause.getAttributeType() % 1000, true,
								SearchCriteriaPanel.this, 2);
						final String entryValue = clause.getDefaultValue();
						if (entryValue.length() != 0)
						{
		                    SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									lovDisp.setSelectedValue(entryValue);
								}
							});
						}

						lovDisp.setOperationName("Search");
						lovDisp.setMultipleSelectionDelimiter(queryDelimeter);
						valueComp = lovDisp;
						criteriaPairs.add(new CriteriaPair(nameComp, userEntryName, valueComp));
						criteriaTable.put(userEntryName, valueComp);
						// set Criteria Tool Tip
						String tip = generateToolTipText(clause);
						lovDisp.setToolTipText(tip);
						nameComp.setToolTipText(tip);

						lovDisp.addMouseListener(new MouseAdapter()
						{
							public void mousePressed(MouseEvent e)
							{
								if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
									pasteMenu.show((Component) e.getSource(), e.getX(), e.getY());
							}
						});
					}
					else if (clause.getAttributeType() % 1000 == 2)
					{
						String dateString = clause.getDefaultValue();
						
						// The default value goes to the date model as a string. No paste menu or
						// Enter action is attached to date fields.
						DateComponent dateComp = new DateComponent(new DateViewModel());
						dateComp.getDateViewModel().setDate(dateString);
						
						valueComp = dateComp;
						
						criteriaPairs.add(new CriteriaPair(nameComp, userEntryName, valueComp));
						criteriaTable.put(userEntryName, valueComp);
						// set Criteria Tool Tip
						String tip = generateToolTipText(clause);
						valueComp.setToolTipText(tip);
						nameComp.setToolTipText(tip);
					}
					else
					{
                        // Matches only when the query's string equals the registry's
                        // lineOfUsage.NAME text, ignoring case, and the attribute is
                        // BomSolve.SOLVETYPE. The combo lists a blank choice followed by the
                        // registry's BomSolve.TYPES.
                        if(currentQuery.toString().equalsIgnoreCase(appReg.getString("lineOfUsage.NAME")) && clause.getAttributeName().equalsIgnoreCase("BomSolve.SOLVETYPE"))
                        {
                            String[] SolveTypes = appReg.getStringArray("BomSolve.TYPES");
                            Vector v = new Vector();
                            v.add("");
                            for(String s : SolveTypes)
                            {
                                v.add(s);
                            }
                            JComboBox cbSolveType = new JComboBox(v);
                            valueComp = (JComponent)cbSolveType;
                            criteriaPairs.add(new CriteriaPair(nameComp, userEntryName, valueComp));
                            criteriaTable.put(userEntryName, (JComponent)cbSolveType);
                           
                            // set Criteria Tool Tip
                            String tip = generateToolTipText(clause);
                            ((JComboBox)valueComp).setToolTipText(tip);
                            nameComp.setToolTipText(tip);
                        }
                        else
                        {
    						final JTextField txComp = new iTextField(12, SearchCriteriaPanel.this);
    						String defaultValue = clause.getDefaultValue();
    						if (defaultValue.length() != 0)
    						{
    							txComp.setText(defaultValue);
    							// disable the fixed string in classification type of search
    							if (userEntryName.equals("") && displayDetailsFlag)
    								txComp.setEnabled(false);
    						}
    						
    						txComp.addActionListener(new ActionListener() {
    							public void actionPerformed(ActionEvent e)
    							{
    						        buttonListener.actionPerformed(e);
    							}
    						});
    
    						valueComp = txComp;
    						criteriaPairs.add(new CriteriaPair(nameComp, userEntryName, valueComp));
                            criteriaTable.put(userEntryName, txComp);
                            
                            // set Criteria Tool Tip
    						String tip = generateToolTipText(clause);
    						txComp.setToolTipText(tip);
    						nameComp.setToolTipText(tip);
    
    						txComp.addMouseListener(new MouseAdapter()
    						{
    							public void mousePressed(MouseEvent e)
    							{
    								if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
    									pasteMenu.show((Component) e.getSource(), e.getX(), e
    											.getY());
    							}
    						});
                        }
					}

				} // end for loop through clause array

				// Assigned only after every field exists, from the local list that shadows this
				// field.
				SearchCriteriaPanel.this.criteriaPairs = criteriaPairs
				        .toArray(new CriteriaPair[criteriaPairs.size()]);

				// Each build makes a fresh link that starts collapsed. Its second listener posts
				// displayCriteria to a later event, so the layout is redone after the link's own
				// listener has switched the text.
				moreLessLabel = new MoreLessLabel();

				moreLessLabel.addMouseListener(new MouseAdapter()
				{
					public void mousePressed(MouseEvent e)
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								displayCriteria();
							}
						});
					}
				});
			}
			catch (TCException exception)
			{
				MessageBox.post(exception);
			}
			// initializeCriteria must run after criteriaTable is filled, and it is posted to the
			// event thread because it touches Swing components.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					initializeCriteria(names, values, adhocClauses);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					// panelBuiltDone is set after initializeCriteria, so executeSearch starts
					// reading the fields only once they hold the initial values.
					panelBuiltDone = true;
					firePropertyChange(PANEL_BUILD_IS_DONE_PROPERTY, false, true);
				}
			});

			if (opListener != null)
			{
				opListener.endOperation();
			}
		}
	}
	
	/**
	 * Callback from the classification dialog. It stores the new clauses, redraws the
	 * classification and limit sections, then copies every limit list back from
	 * inClassQueryDialog, which must therefore exist. Prior search and PSE lists arrive both as
	 * components and as tags.
	 */
	public void adhocQueryChanged(TCAdhocQueryClause[] adhocQueryClausesTemp)
	{

		this.adhocQueryClauses = adhocQueryClausesTemp;

		displayICSClassQueryClauses(adhocQueryClausesTemp);

		showLimitSearchSelections();

		//Also assign all other attributes of the Advance dialog to the UI so that
		//on apply or save searches they can be used.
		//Also note that for any new UI element added to the advance search dialog
		//need to handle it here.
		applnComps = inClassQueryDialog.getApplnComps();
		clipboardComps = inClassQueryDialog.getClipboardComps();
		inputComponents = inClassQueryDialog.getInputComponents();
		priorSrchComps = inClassQueryDialog.getLimitListPriorSrch();
		pseComps = inClassQueryDialog.getLimitListPSE();
		refersComps = inClassQueryDialog.getLimitListRefers();
		workflowComps = inClassQueryDialog.getLimitListWorkflow();
		priorSrchTags = inClassQueryDialog.getPriorSrchTags();
		pseTags = inClassQueryDialog.getPseTags();
		revalidate();
	}

	/**
	 * The first entry is a blank string of spaces, followed by the registered applications; the
	 * caller gets a list even when there are none.
	 */
	public List getApplications()
	{
		List list = new ArrayList();
		// blank first entry
		list.add(0, "               ");

		List applList = ApplicationMenuHolder.getApplications();
		if (applList != null && !applList.isEmpty())
			list.addAll(applList);

		return list;
	}

	/**
	 * Collects the target components of each ApplicationMenuHolder in the array, in order; other
	 * entries are skipped.
	 */
	public List getComponentsInApplications(Object[] applns)
	{
		List list = new ArrayList();
		for (Object appln : applns)
		{
			if(appln instanceof ApplicationMenuHolder)
			{
				// Retrieve the target components of the application
				InterfaceAIFComponent[] comps = ((ApplicationMenuHolder) appln).getTargetComponents();
				if (comps != null)
				{
					for (InterfaceAIFComponent cmp : comps)
					{
						list.add(cmp);
					}
				}
			}

		}
		return list;
	}
	
	/**
	 * Collects the found UIDs of each NavigatorPanel, keeping their order; other objects are
	 * skipped.
	 */
	public List getComponentsInPriorSearches(Object[] results)
	{
		List list = new ArrayList();
		for (Object result : results)
		{
			if (result instanceof NavigatorPanel)
			{
				String[] allComps = ((NavigatorPanel) result).getAllFoundUids();  // get all found uids
				if (allComps != null && allComps.length > 0) {
					for ( String comp : allComps)
						list.add(comp);
				}
			}
		}
		return list;
	}
	
	/**
	 * Collects the component of every context in each NavigatorPanel's referencers panel; other
	 * objects are skipped.
	 */
	public List getComponentsReferenced(Object[] comps)
	{
		List list = new ArrayList();
		for (Object comp : comps)
		{
		if (comp instanceof NavigatorPanel)
			{
				AIFComponentContext[] results = ((NavigatorPanel) comp).referencersPanel
				        .getAllContexts();   // get all contexts
				if (results != null)
				{
					for ( AIFComponentContext result : results)
						list.add(result.getComponent());
				}
			}
		}
		return list;
	}
	
	/**
	 * Obtains the data pane manager by calling getDataPaneMgr reflectively on expAppPanel, which
	 * must be set through setExpAppPanel; a failure is logged. Returns a blank first entry, then
	 * every pane whose opened component is a query.
	 */
	public List getPriorSearches()
	{
		TCDataPaneManager dataPanemgr = null;
		try {
			dataPanemgr = (TCDataPaneManager)Utilities.invokeMethod (expAppPanel, "getDataPaneMgr", new Object[0]);
		}catch(Exception e) {
			logger.error( e.getClass().getName(), e);
		}
		int cnt = dataPanemgr.getPaneCount();
		List list = new ArrayList();
		list.add("               ");
		for (int index = 0; index < cnt; index++)
		{
			NavigatorPanel panel = (NavigatorPanel) dataPanemgr.getComponentAt(index);
			if (panel.getOpenedComponent() instanceof TCComponentQuery)
				list.add(panel);
		}
		return list;
	}
	
	/**
	 * Works like getPriorSearches, but also lists panes whose opened component is a folder.
	 */
	public List getReferencedSearches()
	{
			TCDataPaneManager dataPanemgr = null;
			try {
				dataPanemgr = (TCDataPaneManager)Utilities.invokeMethod (expAppPanel, "getDataPaneMgr", new Object[0]);
			}catch(Exception e) {
				logger.error( e.getClass().getName(), e);
			}
		int cnt = dataPanemgr.getPaneCount();
		List list = new ArrayList();
		list.add("               ");
		for (int index = 0; index < cnt; index++)
		{
			NavigatorPanel panel = (NavigatorPanel) dataPanemgr.getComponentAt(index);
			if (panel.getOpenedComponent() instanceof TCComponentQuery
			        || panel.getOpenedComponent() instanceof TCComponentFolder)
				list.add(panel);
		}
		return list;
	}
    
    /**
     * Returns a HashMap of the entries that have a value. Keys are the user entry names
     * of the matching query clauses, values are marshaled from the entry values using
     * SoaUtil class.
     * 
     * @param queryType - Type of the Query
     * @return the map, or null when it would be empty
    */
	public HashMap<String,String[]> getPropertiesMap(TCComponentType queryType)
    {
		// Keys are the clause's internal user entry name, found by matching the display name, and
		// entries with no matching clause or no value are left out. Each value is marshaled
		// according to the attribute type modulo 1000. An empty table or an empty result both give
		// null.
		if (criteriaTable.isEmpty())
        {
			return null;
        }
		HashMap<String,String[]> ptyMap = new HashMap<String,String[]>();
		
		for ( Map.Entry<String,Object> component : criteriaTable.entrySet())
        {

			String userEntryDisplayName = component.getKey();
			Object guiComp = component.getValue();
            String value = getFieldValue(guiComp);
            
            if(value == null || value.length() == 0)
            	continue;
            
            String key = userEntryDisplayName;
            
            TCQueryClause selectedClause = null;
            if (clauses!=null && clauses.length>0)
            {
              for (TCQueryClause clause:clauses)
              {
                if (userEntryDisplayName.equals(clause.getUserEntryNameDisplay()))
                {
                	key = clause.getUserEntryName();
                	selectedClause = clause;
                	break;
                }
              }
            }
            if (selectedClause!=null)
            	ptyMap.put(key, SoaUtil.marshalValues(selectedClause.getAttributeType() % 1000, true, value));
        }
		
		return ptyMap.isEmpty()? null : ptyMap;
    }

    /**
     * Internal counterpart of getEntryValue: an empty string for a null or unknown key, and null
     * where getFieldValue finds no value, such as an LOV field with no selection.
     */
    public String getEntryInternalValue(String key)
    {
        String value = "";
        if (key != null)
        {
            Object field = criteriaTable.get(key);

            if (field != null)
            {
                value = getFieldValue(field);
            }
        }
        return value;
    }

    /**
     * Dialog showing the clauses and properties of a query.
     */
    protected class QueryDetailDialog extends AbstractAIFDialog
    {
        protected TCComponentQuery query;

        /**
         * Modal dialog that lists each clause in a five-column grid of logical operator,
         * attribute, entry name, math operator and value, followed by the classification clauses.
         * The query's icon, description and class appear above the grid.
         */
        public QueryDetailDialog(Frame frame, TCComponentQuery query, TCAdhocQueryClause[] adhocClauses)
        {
            super(frame, true);
            this.query = query;
            setTitle(SearchCriteriaPanel.this.appReg.getString("queryDetail") + " ... " + query);

            JPanel mainPanel = new JPanel(new VerticalLayout(2, 4, 4, 8, 2));
            getContentPane().add(mainPanel);

            JButton closeButton = new JButton(SearchCriteriaPanel.this.appReg.getString("close"));
            closeButton.setMnemonic(SearchCriteriaPanel.this.appReg.getString("close.MNEMONIC").charAt(0));
            closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
            JPanel buttonPanel = new JPanel(new ButtonLayout());
            buttonPanel.add(closeButton);

            // PropertyLayout constraints start with row.column; rows count from 1, hence row + 1
            // below.
            JPanel criteriaPanel = new JPanel(new PropertyLayout(10, 0, 2, 2, 2, 2));
            List attrLabels = new ArrayList();
            List entryLabels = new ArrayList();
            List mathLabels = new ArrayList();
            List valueLabels = new ArrayList();
            // Any failure while building the grid is swallowed and leaves the rows built so far.
            try
            {
                TCQueryClause[] queryClauses = query.describe();
                if (queryClauses != null)
                {
                    int row = 0;
                    for (TCQueryClause clause : queryClauses)
                    {
                        String userEntryName = clause.getUserEntryNameDisplay();
                        String value;
                        // Shows the panel's current displayable value when the entry has a field,
                        // otherwise the clause default.
                        if (SearchCriteriaPanel.this.criteriaTable.get(userEntryName) == null)
                            value = clause.getDefaultValue();
                        else
                            value = SearchCriteriaPanel.this.getEntryValue(userEntryName);

                        JLabel logicLabel;
                        if (row == 0)
                        {
                            // The first clause has nothing before it to combine with, so its
                            // operator cell is blank.
                            logicLabel = new JLabel(" ");
                            criteriaPanel.add("1.1", logicLabel);
                        }
                        else
                        {
                            String logicalOperator = clause.getLogicalOperator();
                            logicLabel = new JLabel(logicalOperator == null ? "" : logicalOperator);
                            criteriaPanel.add((row + 1) + ".1.left.center", logicLabel);
                        }

                        // fixed entries are shown in italics
                        Font font = logicLabel.getFont();
                        if (userEntryName == null || userEntryName.trim().length() <= 0)
                            font = FontHelper.getItalicFont(font, 0);
                        logicLabel.setFont(font);
                        logicLabel.setEnabled(true);

                        String attributeName = clause.getAttributeName();
                        JLabel attrLabel = new JLabel(attributeName == null ? "" : attributeName);
                        attrLabel.setFont(font);
                        attrLabel.setEnabled(true);
                        attrLabels.add(attrLabel);
                        criteriaPanel.add((row + 1) + ".2.left.center", attrLabel);

                        // The entry cell is blanked when the attribute name is null, and the value
                        // cell when the math operator is null.
                        JLabel entryLabel = new JLabel(attributeName == null ? "" : userEntryName);
                        entryLabel.setFont(font);
                        entryLabel.setEnabled(true);
                        entryLabels.add(entryLabel);
                        criteriaPanel.add((row + 1) + ".3.left.center", entryLabel);

                        String mathOperator = clause.getMathOperator();
                        JLabel mathLabel = new JLabel(mathOperator == null ? "" : mathOperator);
                        mathLabel.setFont(font);
                        mathLabel.setEnabled(true);
                        mathLabels.add(mathLabel);
                        criteriaPanel.add((row + 1) + ".4.left.center", mathLabel);

                        JLabel valueLabel = new JLabel(mathOperator == null ? "" : value);
                        valueLabel.setFont(font);
                        valueLabel.setEnabled(true);
                        valueLabels.add(valueLabel);
                        criteriaPanel.add((row + 1) + ".5.left.center", valueLabel);
                        row++;
                    }
                    // Classification clauses continue on the rows after the last query clause.
                    if (adhocClauses != null && adhocClauses.length > 0)
                    {
                        addAdhocClauses(queryClauses.length, adhocClauses, criteriaPanel, attrLabels, entryLabels,
                                mathLabels, valueLabels);
                    }
                    // Each column's labels are given one common size.
                    AbstractAIFDialog.setSameSize((JComponent[]) attrLabels.toArray(new JComponent[attrLabels.size()]), null);
                    AbstractAIFDialog.setSameSize((JComponent[]) entryLabels.toArray(new JComponent[entryLabels.size()]), null);
                    AbstractAIFDialog.setSameSize((JComponent[]) mathLabels.toArray(new JComponent[mathLabels.size()]), null);
                    AbstractAIFDialog.setSameSize((JComponent[]) valueLabels.toArray(new JComponent[valueLabels.size()]), null);
                }
            }
            catch (Exception e)
            {
            }

            mainPanel.add("left.nobind.left.top", new JLabel(getQueryIcon(query)));
            mainPanel.add("top.bind", new Separator());
            try
            {
                // properties follows QUERY_PROPS order. Blank entries become a single space, and
                // the name at index 0 is not displayed.
                String[] properties = query.getProperties(SearchCriteriaPanel.QUERY_PROPS);
                if (properties != null)
                {
                    for (int i = 0; i < properties.length; i++)
                    {
                        if (properties[i] == null || properties[i].trim().length() <= 0)
                            properties[i] = " ";
                    }
                    JPanel propertyPanel = new JPanel(new PropertyLayout(5, 2, 2, 2, 2, 2));
                    JLabel descLabel = new JLabel(SearchCriteriaPanel.this.appReg.getString("description"));
                    propertyPanel.add("1.1.right.top", descLabel);
                    Font font = descLabel.getFont();
                    Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
                    descLabel.setFont(boldFont);
                    propertyPanel.add("1.2.left.top", new MLabel(properties[1]));
                    JLabel classLabel = new JLabel(SearchCriteriaPanel.this.appReg.getString("queryClass"));
                    classLabel.setFont(boldFont);
                    propertyPanel.add("2.1.right.top", classLabel);
                    propertyPanel.add("2.2.left.top", new JLabel(properties[2]));
                    mainPanel.add("top.bind", propertyPanel);
                }
            }
            catch (Exception e)
            {
                MessageBox.post(AbstractAIFDialog.getParentFrame(SearchCriteriaPanel.this), e);
            }

            TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(),
                    SearchCriteriaPanel.this.appReg.getString("searchCriteria"));
            JPanel borderPanel = new JPanel(new BorderLayout());
            borderPanel.setBorder(border);
            borderPanel.add(new JScrollPane(criteriaPanel), BorderLayout.CENTER);
            // The preferred size is derived from the screen size with the factors 0.45 and 0.26.
            borderPanel.setPreferredSize(AbstractAIFDialog.getSizeRelatedToScreen(0.45, 0.26));
            mainPanel.add("unbound.bind.center.center", borderPanel);
            mainPanel.add("bottom.bind", buttonPanel);
            pack();
            centerToScreen();
        }

        /**
         * Accepts a panel, a query or any component. Queries get the localQuery, remoteQuery or
         * userExitQuery icon by their query flag, and fall back to the type icon when the flag
         * cannot be read. Other components get their type icon, and anything else gets null.
         */
        public Icon getQueryIcon(Object obj)
        {
            ImageIcon icon = null;
            if (obj instanceof SearchCriteriaPanel)
            {
                obj = ((SearchCriteriaPanel) obj).getQuery();
            }
            if (obj instanceof TCComponentQuery)
            {
                TCComponentQuery qry = (TCComponentQuery) obj;
                try
                {
                    String flag = qry.getProperty(TCComponentQuery.PROP_QUERY_FLAG);
                    if (flag.equals(TCComponentQuery.QRY_DOMAIN_LOCAL))
                        icon = SearchCriteriaPanel.this.appReg.getImageIcon("localQuery.ICON");
                    else if (flag.equals(TCComponentQuery.QRY_DOMAIN_REMOTE))
                        icon = SearchCriteriaPanel.this.appReg.getImageIcon("remoteQuery.ICON");
                    else
                        icon = SearchCriteriaPanel.this.appReg.getImageIcon("userExitQuery.ICON");
                }
                catch (Exception e)
                {
                    icon = TCTypeRenderer.getIcon(qry, false);
                }
            }
            else if (obj instanceof TCComponent)
            {
                icon = TCTypeRenderer.getIcon(obj, false);
            }
            return icon;
        }

        /**
         * Rows continue after startRow, the query clause count, so with three query clauses the
         * first classification clause lands on row 4. Cells are italic, a missing logical operator
         * shows AND, and a missing display name falls back to the class name. A failure silently
         * stops adding rows.
         */
        private void addAdhocClauses(int startRow, TCAdhocQueryClause[] adhocClauses, JPanel panel, List attrLabels,
                List entryLabels, List mathLabels, List valueLabels)
        {
            try
            {
                for (int i = 0; i < adhocClauses.length; i++)
                {
                    int row = i + startRow + 1;
                    String logicalOperator = adhocClauses[i].getLogicalOperator();
                    JLabel logicLabel = new JLabel(logicalOperator != null && logicalOperator.length() > 0
                            ? logicalOperator : "AND");
                    panel.add(row + ".1.left.center", logicLabel);
                    Font italicFont = FontHelper.getItalicFont(logicLabel.getFont(), 0);
                    logicLabel.setFont(italicFont);
                    logicLabel.setEnabled(true);

                    String clauseName = adhocClauses[i].getClauseName(null, true);
                    JLabel attrLabel = new JLabel(clauseName == null ? "" : clauseName);
                    attrLabel.setFont(italicFont);
                    attrLabel.setEnabled(true);
                    attrLabels.add(attrLabel);
                    panel.add(row + ".2.left.center", attrLabel);

                    String displayName = adhocClauses[i].getDisplayName();
                    if (displayName == null || displayName.length() <= 0)
                        displayName = adhocClauses[i].getClassName(true);
                    JLabel entryLabel = new JLabel(displayName == null ? "" : displayName);
                    entryLabel.setFont(italicFont);
                    entryLabel.setEnabled(true);
                    entryLabels.add(entryLabel);
                    panel.add(row + ".3.left.center", entryLabel);

                    String mathOperator = adhocClauses[i].getMathOperator();
                    JLabel mathLabel = new JLabel(mathOperator == null ? "" : mathOperator);
                    mathLabel.setFont(italicFont);
                    mathLabel.setEnabled(true);
                    mathLabels.add(mathLabel);
                    panel.add(row + ".4.left.center", mathLabel);

                    String value = adhocClauses[i].getValue();
                    JLabel valueLabel = new JLabel(value == null ? "" : value);
                    valueLabel.setFont(italicFont);
                    valueLabel.setEnabled(true);
                    valueLabels.add(valueLabel);
                    panel.add(row + ".5.left.center", valueLabel);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

}
