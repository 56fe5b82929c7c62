/*
 * Builds a Swing classification form from an array of attribute descriptions and lays them out in
 * nested GridBagLayout panels, driven by option tags parsed from each description's text fields.
 * setView resets all state and walks the descriptions with one shared iterator through
 * createSubPanel and createNestedSubPanel, which take descriptions until an end tag closes each
 * group. addFormElement builds one element per description and records it in m_formElements, an id
 * lookup table and the reference list; later calls read and write values, switch modes and
 * validate through these records. Layout flags and column counters are shared across the recursive
 * calls, so the order of tags matters. Applicability buttons in the title bar highlight or filter
 * the elements and hide group panels that end up with no labels.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MTitleBar;
import com.teamcenter.rac.classification.common.InterfaceG4MForm;
import com.teamcenter.rac.classification.common.operations.G4MAutoComputeOperation;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.kernel.ics.ICSConfiguredKeyLov;
import com.teamcenter.rac.kernel.ics.ICSDependentAttributesOperation;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesInfo;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Classification form panel. It uses a gridbag layout to place all its form
 * elements. It provides methods for getting and setting the attribute
 * properties and descriptions, and the class id of the view.
 */
public class G4MForm extends JPanel implements InterfaceG4MForm {
	/**
	 * View given to the two-argument setView; it stays null when that method is passed null, and
	 * getMinMaxDependencyLabel then adds placeholders instead of limit icons.
	 */
	private ICSView m_icsView = null;
	public ListIterator alist = null;
	private String m_classId;
	private ICSPropertyDescription[] m_viewPropertyDescrs;
	private int m_classUnit; // active unit system used for min/max checks
	protected ICSPropertyDescription m_propertyDescription;
	/**
	 * Sized to the number of descriptions in setView and filled in description order by
	 * addFormElement through m_formElementIndex; null before the first setView and after
	 * cleanUpOnClose.
	 */
	private AbstractG4MFormElement[] m_formElements;
	/**
	 * m_tempReferenceElements is a full-size scratch array; setView copies only its first
	 * m_referenceElementCount slots into m_formReferenceElements, which stays null when no
	 * description is a reference.
	 */
	private AbstractG4MFormElement[] m_formReferenceElements;
	private AbstractG4MFormElement[] m_tempReferenceElements;
	private G4MTitleBar m_titleBar = null;
	/**
	 * Five toggle buttons, one per applicability bit and in bit order; m_nonAppButtons holds the
	 * filter/highlight toggle at index 0 and the clear button at index 1.
	 */
	private AbstractButton m_appButtons[] = new AbstractButton[5];
	private AbstractButton m_nonAppButtons[] = new AbstractButton[2];
	/**
	 * Bit mask of the applicability buttons that are both visible and selected;
	 * updateApplicabilitySelStatus sets or clears one bit per button.
	 */
	private int m_selApps = 0;
	/**
	 * Every top-level group panel and nested sub panel built by setView; hideOrShowPanelsFromForm
	 * walks this list to hide groups that have no labels left to show.
	 */
	private List m_panelList = new ArrayList();
	private int m_mode;
	private AbstractG4MContext m_context;
	private Registry m_registry;
	/**
	 * Maps a description id to its form element; rebuilt on each setView. When ids repeat, the
	 * later element replaces the earlier one here while both stay in m_formElements.
	 */
	private Hashtable m_hashTable;
	/**
	 * Default background of a fresh JPanel, captured in the constructor before anything is
	 * customised.
	 */
	private Color m_protectedBackground;
	private TCSession m_session;
	protected boolean m_horizontalMode = false;

	/**
	 * Layout kinds chosen in addFormElement from the mid options and the current horizontal and
	 * column flags; each kind is routed to one of three placement methods.
	 */
	public static final int	ATTRIBUTE_FIELD_LAYOUT_NOT_DEFINED				= 0;
	public static final int	ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL				= 1;
	public static final int	ATTRIBUTE_FIELD_LAYOUT_VERTICAL_NARROW			= 2;
	public static final int	ATTRIBUTE_FIELD_LAYOUT_VERTICAL_WIDE			= 3;
	public static final int	ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL_NO_MIDOPTION	= 4;
	public static final int ATTRIBUTE_FIELD_COLUMN_LAYOUT_HORIZONTAL        = 5;
	/**
	 * Column count taken from a c:(n) start tag, 0 while no column group is open. columnCount
	 * wraps to 0 and rowCount grows when columnCount reaches colOption; with c:(2) and five
	 * elements the rows are 0, 0, 1, 1, 2. rowCount is reset only in setView.
	 */
	private int colOption;
	private int rowCount;
	private int columnCount;
	/**
	 * Column mode is set by an h: start tag. Frame mode records that an f: group opened while
	 * horizontal mode was on, so that closing it can turn horizontal mode back on.
	 */
	private boolean m_columnMode = false;
	private boolean m_frameMode = false;
	private int m_formElementIndex;
	
	private int m_referenceElementCount;
	
	/**
	 * Once h: is stored here, addCompToPanel appends unit labels for every element built
	 * afterwards; setView does not clear it.
	 */
	private String midOption = "";
	private TCComponent m_ico = null; //Localization: Current ICO 
	private boolean m_localizationEnabled;		//Localization: Localization is turned on or off 
	/**
	 * Filled by the background operation queued in updateNotQueriableAttribute and read by that
	 * operation's endOperation listener.
	 */
	private int [] m_notQueriableAttributes;
	/**
	 * Static, so all forms share these values; getPreferenceSettings overwrites them in every
	 * constructor, and the session of the form built last decides them.
	 */
	public static boolean m_enforceMinMaxConstraints = true;
	public static boolean m_allowDeprecatedLovs = false;
	public static String [] m_listOfDisplayableProperties = new String [0]; 
	public static final String PREFERENCE_allow_deprecated_lovs_on_update = "ICS_allow_deprecated_lovs_on_update";
	public static final String PREFERENCE_enforce_minmax_on_update = "ICS_enforce_min_max_constraints_on_update";
    public static final String PREFERENCE_list_display_attribute_properties = "ICS_attribute_displayable_properties";
    public static final String FILTER_OR_HIGHLIGHT = "filterOrHighlight";
    public static final String PREFERENCE_HIGHLIGHTED_VALUE = "Highlighted";
    public static final String PREFERENCE_FILTERED_VALUE = "Filtered";
    /**
     * Current choice between highlighting and filtering; read from the preference when the title
     * bar is set and flipped by the filter/highlight button.
     */
    private String m_applicabilitySelectionPrefValue = PREFERENCE_HIGHLIGHTED_VALUE;
    
    public static HashMap<String, NameValueLocaleStruct[]> m_icoLocaleValues = new HashMap<String, NameValueLocaleStruct[]>();
    
    /**
     * Filled inside Runnables handed to Utilities.invokeNow and read after the call returns,
     * because an anonymous Runnable cannot assign the caller's local variables.
     */
    private String m_deprecateErrorMsg = null;
	private String m_invalidKeyErrorMsg = null;
	/**
	 * Static cache of formatter instances keyed by class name and shared by all forms; only
	 * instances that were created without error are stored.
	 */
	private static Hashtable sm_formatters = new Hashtable();
    public static final String debugName = "G4MForm";
    private final static Logger logger = Logger.getLogger(G4MForm.class);

  /**
   * Raises the log4j level to DEBUG only when the debug switch named G4MForm is on and debug
   * output is not already enabled.
   */
  static
  {
    // if debug is on enable logging for log4j
    if ( Debug.isOn("G4MForm") ) {
	    if (!logger.isDebugEnabled()) {
			logger.setLevel(Level.DEBUG);
		}
    }
  }

	/**
	 * Forwards with no context and mode 2; updateNotQueriableAttribute then does nothing, and
	 * methods that dereference m_context need a context.
	 */
	public G4MForm(TCSession session, Registry registry, String dataSetName) {
		this(null, session, registry, dataSetName, 2);
	}


	public G4MForm(TCSession session, Registry registry,
			String dataSetName, int mode) {
		this(null, session, registry, dataSetName, mode);
	}


	public G4MForm(AbstractG4MContext context, String dataSetName) {
		this(context, context.getSession(), context.getRegistry(), dataSetName,
				2);
	}


	public G4MForm(AbstractG4MContext context, String dataSetName,
			int mode) {
		this(context, context.getSession(), context.getRegistry(), dataSetName,
				mode);
	}


	public G4MForm(AbstractG4MContext context, Registry registry,
			String dataSetName, int mode) {
		this(context, context.getSession(), registry, dataSetName, mode);
	}


	/**
	 * All other constructors end here. Preferences are read at once, so the session must be
	 * non-null; the GridBagLayout set here is the one that setView's constraints address.
	 */
	public G4MForm(AbstractG4MContext context, TCSession session,
			Registry registry, String dataSetName, int mode) {
		super(new GridBagLayout());
		m_context = context;
		m_session = session;
		m_registry = registry;
		m_mode = mode;
        m_protectedBackground = (new JPanel()).getBackground();
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		getPreferenceSettings();
	}


    public ICSView getView()
    {
        return m_icsView;
    }


    public String getClassId()
    {
        return m_classId;
    }


	public void setHorizontalMode(boolean horizontalMode) {
		m_horizontalMode = horizontalMode;
	}


	public boolean getHorizontalMode() {
		return m_horizontalMode;
	}


	public void setMidOption(String InMidOption) {
		midOption = InMidOption;
	}


	public String getMidOption() {
		return midOption;
	}


	public void setColumnMode(boolean colMode) {
		m_columnMode = colMode;
	}


	public boolean getColumnMode() {
		return m_columnMode;
	}


	public void setFrameMode(boolean frameMode) {
		m_frameMode = frameMode;
	}


	public boolean getFrameMode() {
		return m_frameMode;
	}
    
    /**
     * Keeps the one-argument form working by asking for mode 2.
     */
    public void setView(ICSView view)
    {
        // old method signature, calls new method with mode 2
        setView(view, 2);
    }


    /**
     * Resolves the class id and the descriptions from the view and forwards to the three-argument
     * setView. With a null view it returns early and leaves the previous elements in place.
     */
    public void setView(ICSView view, int mode) {
		logger.debug("( " + view + ", " + mode + " )");
        m_icsView = view;
        
        if(m_icsView == null){
        	return;
        }
		ICSPropertyDescription viewPropertyDescr[] = null;
		viewPropertyDescr = m_icsView.getPropertyDescriptions();  

		String classId = "";

		// Type 0 views use their view id as the form id; all other types use the class id.
		if (m_icsView.getType() == 0) {
			classId = m_icsView.getViewID();
		} else {
			classId = m_icsView.getClassID();
		}
		// abstract views are shown in mode 2 when mode 4 or 8 is requested
		if ((mode == 4 
				|| mode == 8) 
			&& m_icsView.isAbstract()) {
			// Recurses into the overload that builds the form, with mode 2 in place of the
			// requested mode.
			setView(classId, viewPropertyDescr, 2);
		} else {
			setView(classId, viewPropertyDescr, mode);
		}		        
    }


    /**
	 * Is to set the view and to create all elements for all the
	 * PropertyDescriptors of the given view.
	 *
	 * @param classId
	 * The class or view id of the form.
	 * @param viewPropertyDescrs
	 * The attribute descriptions of the form.
	 * @param mode
	 * The accessibility mode of the form.
	 */
	public void setView(String classId,
			ICSPropertyDescription[] viewPropertyDescrs, int mode) {
		// Read again on each rebuild, so a change to the preference takes effect on the next
		// setView.
		m_localizationEnabled = getSession().getPreferenceService().getLogicalValue("ICS_localization_feature_enabled");
		logger.debug("" + mode);

		JPanel currPanel = null;
		boolean autoCompute = G4MAutoComputeOperation.isDisabled();
		if (!autoCompute) {
			G4MAutoComputeOperation.setDisabled(true); // do not compute
														// immediately
		}
		m_classId = classId;
		m_viewPropertyDescrs = viewPropertyDescrs;
		m_mode = mode;
		m_hashTable = new Hashtable();
		m_formElementIndex = 0;
		m_referenceElementCount = 0;
		setHorizontalMode(false);
		// Hidden while the layout is rebuilt and shown again at the end of the method, so a
		// half-built form is not painted.
		setVisible(false);
		// Old elements release their references and listeners before the arrays that hold them are
		// dropped.
		if (m_formElements != null) {
			for (int i = 0; i < m_formElements.length; i++) {
				if (m_formElements[i] != null) {
					m_formElements[i].cleanUpReferencesAndListeners();
				}
			}
		}
		m_panelList.clear();
		removeAll();
		// Layout counters and mode flags start from zero for each view, because the group methods
		// keep them across calls.
		columnCount = 0;
		rowCount = 0;
		colOption = 0;
		setFrameMode(false);
		setColumnMode(false);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;

		m_formElements = null;
		m_tempReferenceElements = null;
		m_formReferenceElements = null;
		// With no descriptions the element arrays stay null and the form holds only the filler
		// panel added below.
		if ((m_viewPropertyDescrs != null)
				&& (m_viewPropertyDescrs.length > 0)) {
			m_formElements = new AbstractG4MFormElement[m_viewPropertyDescrs.length];
			m_tempReferenceElements = new AbstractG4MFormElement[m_viewPropertyDescrs.length];
			// One iterator is shared with createSubPanel, which advances it while consuming a
			// whole group, so each pass of this loop starts at the first description not yet used.
			ListIterator alist = new Vector(Arrays
					.asList(m_viewPropertyDescrs)).listIterator();
			
            while (alist.hasNext()) {
            	// explanation of start options
    			// h - horizontal
    			// v - vertical default layout label on left, field on right
    			// V - Vertical layout label on top field below
    			// c - column format with c:n labels above fields
    			// b - border
    			// s - separator
				ICSPropertyDescription pDescr = (ICSPropertyDescription) alist
						.next();
				Vector startOptions = getOptions(pDescr.getText1());				
				Vector midOptions = getOptions(pDescr.getText());
				// process mid options here to determine mid options
				while (midOptions.size() > 0) {
					String midOption = getSubPanelMidOptions(midOptions);				
					// only care about h definition
					if (midOption.equals("h:")) {
						setMidOption(midOption);
						break;
					}
				}
				G4MFormSubPanel newMainPanel = createSubPanel(pDescr,
						startOptions, alist);								
				// Each top-level group gets its own GridBag wrapper; gridx 0 with a relative gridy
				// places every wrapper below the previous one in a single column.
				currPanel = new JPanel(new GridBagLayout());				
				currPanel.add(newMainPanel);				 
				// create separator panel
				if (newMainPanel.getEndOptions() != null && newMainPanel.getEndOptions().size() > 0) {	
					// get first end option
					String endOption = (String) newMainPanel.getEndOptions().get(0);
					if (endOption != null && endOption.equals("s:")) {														
						addSeparatorToPanel(currPanel);
					}
				}
				constraints.gridx = 0;
				add(currPanel, constraints);
				m_panelList.add(currPanel);
            }
            // Only the filled part of the scratch array is kept, so m_formReferenceElements has
            // exactly one slot per reference element.
            if ( m_referenceElementCount > 0 ) {
 				m_formReferenceElements = new AbstractG4MFormElement[m_referenceElementCount];
 				System.arraycopy( m_tempReferenceElements, 0, m_formReferenceElements, 0, m_referenceElementCount );
            }
		}
		// Queues an asynchronous lookup that later updates the query state of reference elements;
		// setView does not wait for it.
		updateNotQueriableAttribute(m_classId);

		// vertically expand visible rows in one column so that empty
		// fill does not go to right columns
		// expand free with weighty
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		constraints.weighty = 1; // if you expand, all gets bigger (even less
									// vertical)
		constraints.fill = GridBagConstraints.NONE;
		add(new JPanel(), constraints);
		
		G4MAutoComputeOperation.setDisabled(autoCompute);
		this.setVisible(true);
		// Refreshes the applicability buttons for the new view; it returns at once when no title
		// bar or menu has been set.
		updateApplicationPopupEntries();
	}

	/**
	 * With a context, queues an operation that makes sure the application object has a view,
	 * fetches the not queriable attribute ids for the drag icon type, and passes them to
	 * updateStateOfReferenceFormElements when it ends. Without a context nothing is queued and
	 * reference elements keep their state.
	 */
	private void updateNotQueriableAttribute(final String theClassId) {
		if ( m_context != null ) {
			AbstractAIFOperation op = new AbstractAIFOperation() {

				public void executeOperation() {
					String type = "";
                    // Without a data pane the type stays empty and is passed on as an empty
                    // string.
                    if ( m_context.getDataPane() != null ) {
                        type = m_context.getDataPane().getDragIcon().getType();
                    }
					// Admin contexts always set the view to this class id; other contexts do so
					// only when their application object has no view yet. A failure is logged and
					// the lookup still runs.
					if (m_context instanceof ICAdminContext || m_context.getICSApplicationObject().getView() == null) {
						try {
							m_context.getICSApplicationObject().setView(theClassId);
						} catch (TCException e) {
							Logger.getLogger(G4MForm.class).error(e.getLocalizedMessage(), e);
						}
					}
					
					m_notQueriableAttributes = m_context.getICSApplicationObject()
							.describeViewProperties("NOT_QUERIABLE_ATTRIBUTES", type);
				}

			};
			op.addOperationListener(new InterfaceAIFOperationListener() {

				public void startOperation(String commandId) {
				}


				public void endOperation() {
					updateStateOfReferenceFormElements(m_notQueriableAttributes);
				}
			});
			m_context.getSession().queueOperation(op);
		}
	}
	
	/**
	 * Creates a sub panel for the given description and the following
	 * descriptions until the matching end option is reached.
	 */
	private G4MFormSubPanel createSubPanel(ICSPropertyDescription pDescr, 
			Vector startOptions, Iterator alist) {
		
		// Takes the first remaining start option as this group's tag. If more start options
		// remain, the same description first opens a nested group (recursively); otherwise it
		// becomes an element here. The method then keeps pulling descriptions from the shared
		// iterator until processEndOptions reports the group closed or the descriptions run out.
		G4MFormSubPanel newSubPanel = new G4MFormSubPanel();		
		int firstPartialMatch = 0;
		logger.debug("(" + pDescr.getId() + ", \""
				+ ((startOptions.size() > 0) ? (String) startOptions.get(0)
						: "") + "\" )");
		String subPanelStartOptions = getSubPanelStartOptions(startOptions);
				
		// A c: tag must carry a number, as in c:(3); without parentheses getOption returns an
		// empty string and parseInt throws NumberFormatException.
		if (subPanelStartOptions.startsWith("c:")) {
			colOption = Integer.parseInt(getOption(
					subPanelStartOptions, "c:"));
			columnCount = 0;
		}
		GridBagConstraints constraints = processStartOptions(newSubPanel,
				subPanelStartOptions);		
		boolean done = false;
		// create nested panel if any
		G4MFormSubPanel nestedSubPanel = createNestedSubPanel(newSubPanel, pDescr,
				startOptions, alist);
		// Example: description A has start text f:(Dims)h: and B has end text h:f:(Dims). The
		// outer f: group builds an h: group holding A, which stays open, and then B. B's h: tag
		// closes the nested group, which keeps [f:(Dims)] as its leftover end options, and that
		// leftover tag closes the outer group here.
		if (nestedSubPanel != null) {
			newSubPanel.add(nestedSubPanel, constraints);		
			done = processEndOptions(newSubPanel, nestedSubPanel
			.getEndOptions(), subPanelStartOptions);
		} else {
			addFormElement(newSubPanel, pDescr, constraints, subPanelStartOptions);
			done = processEndOptions(newSubPanel, getOptions(pDescr.getText2()),
					subPanelStartOptions);
		}
		
		// The same constraints object is reused for each element in this group, so placement
		// settings left by one element carry over to the next unless a placement method resets
		// them.
		while (done == false && alist.hasNext()) {			
			ICSPropertyDescription nextDescr = (ICSPropertyDescription) alist.next();
			Vector startOptionsOfNext = getOptions(nextDescr.getText1());			
			Vector midOptions = getOptions(nextDescr.getText());
			//process mid options here to determine mid options
			while (midOptions.size() > 0) {
				String midOption = getSubPanelMidOptions(midOptions);				
				// only care about h definition
				if (midOption.equals("h:")) {
					setMidOption(midOption);
					break;
				}
			}
			// A following description with start options of its own opens a nested group inside
			// this one; its end options are then checked against this group's tag.
			nestedSubPanel = createNestedSubPanel(newSubPanel, nextDescr, startOptionsOfNext,
					alist);
			if (nestedSubPanel != null) {
				newSubPanel.add(nestedSubPanel, constraints);
				done = processEndOptions(newSubPanel, nestedSubPanel
						.getEndOptions(), subPanelStartOptions);
			} else {
				addFormElement(newSubPanel, nextDescr, constraints,
						subPanelStartOptions);
				done = processEndOptions(newSubPanel,
						getOptions(nextDescr.getText2()), subPanelStartOptions);
			}			
		} 
		logger.debug("createSubPanel(" + pDescr.getId() + ") done.");
		return newSubPanel;
	}

	/**
	 * Creates a nested sub panel if start options remain, skipping separators.
	 */
	private G4MFormSubPanel  createNestedSubPanel(G4MFormSubPanel parent, 
			ICSPropertyDescription pDescr, Vector startOptions, Iterator alist) {
		// Skips leading s: options without drawing anything for them, then starts a nested group
		// from the remaining options. Returns null when only s: options, or none, remain. Nested
		// panels are added to m_panelList so they can be hidden on their own.
		logger.debug("");
		G4MFormSubPanel nestedSubPanel = null;
		while (startOptions.size() > 0) {
			// s is valid within nested group
			String subPanelOptions = (String) startOptions.get(0);
			if (subPanelOptions.equals("s:")) {
				startOptions.remove(0);
			} else {
				logger.debug("call createSubPanel 1");
				nestedSubPanel = createSubPanel(pDescr, startOptions, alist);				
				if (nestedSubPanel != null)
					m_panelList.add(nestedSubPanel);
				break;			
			}					
		}
		logger.debug("return " + nestedSubPanel);
		return nestedSubPanel;
	}
	
	/**
	 * Removes and returns the first option, or an empty string when there is none;
	 * processStartOptions treats the empty string as the default layout and processEndOptions
	 * treats it as a missing start tag.
	 */
	private String getSubPanelStartOptions(Vector startOptions) {
		String startOption = "";
		if (startOptions.size() > 0) {
			startOption = (String) startOptions.remove(0);
		}
		return startOption;
	}

	private String getSubPanelMidOptions(Vector midOptions) {
		String midOption = "";
		if (midOptions.size() > 0) {
			midOption = (String) midOptions.remove(0);
		}
		return midOption;
	}
	
	/**
	 * Gives the sub panel a fresh GridBagLayout and returns the constraints that its elements will
	 * share, adjusted for the group's tag.
	 */
	private GridBagConstraints processStartOptions(G4MFormSubPanel subPanel, 
			String startOptions) {
		subPanel.setLayout(new GridBagLayout());		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		// determine mode -- framebox or horizontal or border?	
		if (startOptions.startsWith("f:")) {
			String label = getOption(startOptions, "f:");
			if (getHorizontalMode() == true) {
				setFrameMode(true);
				// avoid processor missing a mode end too early in that case
	            setHorizontalMode(false);						
			}
			// draw border rectangle with label at top
			subPanel.setBorder(BorderFactory.createCompoundBorder(
			        BorderFactory.createTitledBorder(label),  
			        BorderFactory.createEmptyBorder(2,2,2,2)));	
			// Inside a frame each element ends its row, so framed attributes are stacked one per
			// line.
			constraints.gridwidth = GridBagConstraints.REMAINDER;
		} else if (startOptions.startsWith("h:")) {
			// h: turns on both horizontal and column mode; c: below turns on only horizontal mode,
			// which lets closing tags tell the two apart.
			setHorizontalMode(true);
			setColumnMode(true);			
		} else if (startOptions.startsWith("c:")) {
			setHorizontalMode(true);			
		} else if (startOptions.startsWith("b:")) {
			// draw border rectangle			
			subPanel.setBounds(2, 2, 2, 2);
		} else if (startOptions.startsWith("s:")) {
			// An s: start tag draws its separator before any element of the group and drops the
			// insets.
			subPanel.setBounds(2, 2, 2, 2);
			addSeparatorToPanel(subPanel);
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.fill = GridBagConstraints.NONE;
		} else {
			// default, v: 
			constraints.anchor = GridBagConstraints.WEST;			
		}		
		return constraints;
	}
	
	/**
	 * Processes the end options of a sub panel and returns whether the sub
	 * panel started with the given start tag is finished.
	 */
	private boolean processEndOptions(G4MFormSubPanel subPanel, 
			Vector endOptions, String startTag) {	
		// Walks the end options from the head. Each s: adds a separator and is consumed; the first
		// other tag ends the group, whether or not it matches the start tag, and the flags
		// belonging to the start tag are undone. With an empty start tag, stray tags are reported
		// on standard error and removed. Whatever is left is stored on the sub panel for the
		// enclosing group.
		logger.debug("( " + endOptions + ", " + startTag + ")...");		
		boolean done = false;
		
		try {
			while(endOptions.size() > 0){
				// process potentially multiple end tags from right to left
				String endTag = (String) endOptions.get(0);				
				if (endTag != null && endTag.equals("s:")) {				
					endOptions.remove(0);
					addSeparatorToPanel(subPanel);				
				} else {
					int processed = -1;							
					if (startTag.length() < 2) {
						System.err
								.println("The given end tag is not valid...\n"
										+ "There is an end tag \""
										+ endOptions.get(0)
										+ "\", but the corresponding start tag is missing!\n"
										+ "The system removes the invalid end tag!");
						endOptions.remove(0);
						continue;
					} else if (endTag != null && endTag.equals(startTag)) {
						if (endOptions.indexOf(startTag) == -1) {
							continue;
						}
						// Closing h: ends horizontal mode; column mode is cleared only when no c:
						// column group is still open.
						if (endTag.startsWith("h:")) {            
							setHorizontalMode(false);
							if (colOption == 0) {
								setColumnMode(false);
							}
						} else if (endTag.startsWith("c:")) {							
							colOption = 0;
							if (getColumnMode() == false) {
								setHorizontalMode(false);
							}
						} else if (endTag.startsWith("f:") && getFrameMode() == true) {
							setFrameMode(false);	            
							setHorizontalMode(true);
						}
						endOptions.remove(0);
						done = true;
					} else if (endTag != null && (!endTag.equals(startTag))){
						String tempEndTag = startTag;
						if (tempEndTag.startsWith("h:")) {            
							setHorizontalMode(false);
							if (colOption == 0) {
								setColumnMode(false);
							}
						} else if (tempEndTag.startsWith("c:")) {							
							colOption = 0;
							if (getColumnMode() == false) {
								setHorizontalMode(false);
							}
						} else if (tempEndTag.startsWith("f:")) {
							if (getFrameMode() == true) {
							setFrameMode(false);	            
							setHorizontalMode(true);
							}
						}
						endOptions.remove(0);
						done = true;
					}
					// Stops after the first tag that is not a separator, so any further tags stay
					// on the list for the enclosing groups.
					break;
				}				
			}		
			// The same Vector, shortened by the tags consumed here, becomes the sub panel's end
			// options.
			subPanel.setEndOptions(endOptions);
		} catch (RuntimeException re) {
			re.printStackTrace();
		}
		logger.debug("returns " + done);
		return done;
	}
	
	/**
	 * In horizontal mode a vertical separator stretches over the row height; otherwise a
	 * horizontal separator spans a new row starting at column 0.
	 */
	private void addSeparatorToPanel(JPanel panel) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		if (getHorizontalMode()) {
			constraints.insets = new Insets(0, 0, 0, 0);
			constraints.fill = GridBagConstraints.VERTICAL;			
			panel.add(new JSeparator(JSeparator.VERTICAL), constraints);
		} else {
			constraints.insets = new Insets(4, 2, 4, 2);
			constraints.fill = GridBagConstraints.HORIZONTAL;			
			constraints.gridx = 0;
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			panel.add(new JSeparator(), constraints);
		}
	}
	
    /**
     * Returns the text between the parentheses that directly follow the tag: for f:(Size) and tag
     * f: it returns Size. Returns an empty string when the tag has no parentheses or the text
     * cannot be cut, and null when the tag is absent. The check at key + 2 assumes a two-character
     * tag, which is what every caller passes.
     */
    private String getOption(String options, String tag)
    {
        int key = options.indexOf(tag);
        if(key != -1)
            try
            {
                if(options.length() > key + tag.length() && options.charAt(key + 2) == '(')
                {
                    int start = key + 3;
                    int end = options.indexOf(')', start);
                    return options.substring(start, end);
                }
                return "";
            }
            catch(Exception ex)
            {
                return "";
            }            
        return null;
    }


	/**
	 * Returns all options found in the given text.
	 * */
	private Vector getOptions(String text) {
		logger.debug("( " + text + " )...");
		Vector options = new Vector();
		int start = text.indexOf(':');
		while (start != -1) {
			int end = start;
			if (text.indexOf('(', start) == start + 1) {
				end = text.indexOf(')', start + 1);
			}
			options.add(text.substring(start - 1, end + 1));
			start = text.indexOf(':', end + 1);
		}
		return options;			
	}


	/**
	 * Creates the needed form element for the given property description and
	 * adds it to the subPanel and into the form elements array.
	 *
	 * @param subPanel
	 * The panel for the given element group (line).
	 * @param pDescr
	 *@param constraints
	 */
	private void addFormElement(JPanel subPanel,
			ICSPropertyDescription pDescr, GridBagConstraints constraints, String startTag) {
		
		// Creates the element through the factory, stores it in the next free slot and registers
		// it by id; reference descriptions are also collected for the reference array.
		AbstractG4MFormElement  formElem = AbstractG4MFormElement.getNewFormElement(this,
				subPanel, pDescr);		
		m_formElements[m_formElementIndex] = formElem;
		m_formElementIndex++;
		m_hashTable.put(pDescr.getId(), formElem);
		if ( pDescr.isReference() ) {
			m_tempReferenceElements[m_referenceElementCount] = formElem;
			m_referenceElementCount++;
		}
		int attributeFieldLayout = ATTRIBUTE_FIELD_LAYOUT_NOT_DEFINED;
		Vector midOptions = getOptions(pDescr.getText());
		// process mid options here to determine mid options
		while (midOptions.size() > 0) {
			String midOption = getSubPanelMidOptions(midOptions);
			if (!getColumnMode() && midOption.equals("h:")) {
				if (getHorizontalMode() == true) {
					setMidOption(midOption);
					attributeFieldLayout = ATTRIBUTE_FIELD_COLUMN_LAYOUT_HORIZONTAL;
				}
			} else if (midOption.equals("h:")) {
				setMidOption(midOption);
				attributeFieldLayout = ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL;
			} else if (midOption.equals("v:")) {
				attributeFieldLayout = ATTRIBUTE_FIELD_LAYOUT_VERTICAL_NARROW;
			} else if (midOption.equals("V:")) {
				attributeFieldLayout = ATTRIBUTE_FIELD_LAYOUT_VERTICAL_WIDE;
			}
		}
		// Without a usable mid tag, horizontal mode places the element with labels above the
		// field, and every other mode uses the default horizontal layout.
		if (attributeFieldLayout == ATTRIBUTE_FIELD_LAYOUT_NOT_DEFINED) {			
			if (getHorizontalMode()) {											
				attributeFieldLayout = ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL_NO_MIDOPTION;
			} else {	
				// default layout horizontal
				attributeFieldLayout = ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL;				
			}			
		}
		// Narrow vertical and horizontal without a mid option go through addAttributeVertically,
		// the column layout through addColumnAttributeHorizontally, and all others through
		// addAttributeByDefault.
		switch (attributeFieldLayout) {
			case ATTRIBUTE_FIELD_LAYOUT_VERTICAL_NARROW:
			case ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL_NO_MIDOPTION:
				logger.debug("attributeFieldLayout == ATTRIBUTE_FIELD_LAYOUT_VERTICAL_NARROW "
						+ pDescr.getDisplayName());
				addAttributeVertically(subPanel, formElem, constraints,
						attributeFieldLayout);
				break;
			case ATTRIBUTE_FIELD_COLUMN_LAYOUT_HORIZONTAL:
			    logger.debug("attributeFieldLayout == ATTRIBUTE_FIELD_COLUMN_LAYOUT_HORIZONTAL "
			            + pDescr.getDisplayName());			    
				addColumnAttributeHorizontally(subPanel, formElem, constraints, startTag);				
				break;
			case ATTRIBUTE_FIELD_LAYOUT_VERTICAL_WIDE:
			case ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL:
			default:
				logger.debug("attributeFieldLayout == ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL "
						+ pDescr.getDisplayName());
				
				addAttributeByDefault(subPanel, formElem, constraints,
						attributeFieldLayout, startTag);
				break;
		}

	}

	/**
	 * Places the given form element horizontally in the given subPanel,
	 * depending on the values of horzitonalMode and midOption.
	 *
	 * @param subPanel
	 * The panel for the given element group (line).
	 * @param formElem
	 * The element to add.
	 * @constraints The constraints variable which keeps the constraint
	 * information for GridBagLayout
	 */
	private void addAttributeByDefault(JPanel subPanel,
			AbstractG4MFormElement formElem, GridBagConstraints constraints,
			int layout, String startTag) {
		ICSPropertyDescription pDescr = formElem.getPropertyDescription();
		logger.debug(pDescr.getDisplayName() + "");
		// gridwidth is reset because the shared constraints may still hold REMAINDER from the
		// previous element. addElementsToPanel returns the sub panel itself, so labels and field
		// go into the same grid.
		constraints.gridwidth = 1;
		// In a column group, a full row wraps columnCount and moves to the next row; gridy is set
		// only from row 1 onward, so the first row keeps whatever gridy the constraints carry.
		if (colOption != 0) {
			if (columnCount == colOption) {
			    columnCount = 0;
			    rowCount++;
			}
			if (columnCount < colOption) {
				if (rowCount != 0) {
					constraints.gridy = rowCount;
				}
				JPanel smallPanel = addElementsToPanel(subPanel, formElem,
						constraints, startTag);
				constraints.anchor = GridBagConstraints.NORTHWEST;
				JPanel compPanel = addCompToPanel(smallPanel, formElem,
						constraints, false);
				// In horizontal mode with an explicit horizontal layout, the field ends the grid
				// row inside the column group.
				if (getHorizontalMode() && layout == ATTRIBUTE_FIELD_LAYOUT_HORIZONTAL) {
					constraints.gridwidth = GridBagConstraints.REMAINDER;
				}
				constraints.insets = new Insets(0, 0, 0, 5);
				smallPanel.add(compPanel, constraints);
				columnCount++;
			}
		} else if (colOption == 0) {
			JPanel smallPanel = addElementsToPanel(subPanel, formElem,
					constraints, startTag);		
			constraints.anchor = GridBagConstraints.NORTHWEST;
			JPanel compPanel = addCompToPanel(smallPanel, formElem, constraints, false);
			// Outside horizontal mode the field ends the row so the next element starts a new
			// line; in horizontal mode elements continue along the same row.
			if (!getHorizontalMode()) {
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			}	
			constraints.insets = new Insets(0, 0, 0, 5);
			smallPanel.add(compPanel, constraints);
		}
	}
	
	/**
	 * Adds the labels and the auto filter button of the given form element
	 * to the given subPanel.
	 *
	 * @param subPanel
	 * The panel for the given element group (line).
	 * @param formElem
	 * The element to add.
	 * @constraints The constraints variable which keeps the constraint
	 * information for GridBagLayout
	 */
	private JPanel addElementsToPanel(JPanel subPanel, AbstractG4MFormElement formElem,
			GridBagConstraints constraints, String startTag) {
		
		// Adds five cells in order: icon label, attribute label, annotation label, a min/max or
		// dependency label or an empty placeholder, and the auto filter button or an empty
		// placeholder. The placeholders give every element the same number of cells so columns
		// line up. Hidden descriptions add nothing, and the sub panel itself is always returned.
		ICSPropertyDescription pDescr = formElem.getPropertyDescription();
		logger.debug(pDescr.getDisplayName() + "");
		if (formElem.getPropertyDescription().isHidden()) {
			return subPanel;
		}
		
		constraints.anchor = GridBagConstraints.NORTHWEST;
		subPanel.add(formElem.getAttributeIconLabel(), constraints);		
		constraints.anchor = GridBagConstraints.NORTHWEST;
		subPanel.add(formElem.getAttributeLabel(), constraints);				
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(0, 3, 0, 2); // to adjust alignment of bulb
		subPanel.add(formElem.getAnnotationLabel(), constraints);
		// Without a view, or when no limit or dependency label applies, an empty label keeps the
		// cell count.
		if (this.m_icsView != null)
		{
			JLabel minMaxLabel = getMinMaxDependencyLabel(formElem);
			if (minMaxLabel != null)
			{				
				constraints.anchor = GridBagConstraints.NORTHWEST;
				constraints.insets = new Insets(0, 3, 0, 2); 
				subPanel.add(minMaxLabel, constraints);
			}
			else
			{
				constraints.anchor = GridBagConstraints.NORTHWEST;
				constraints.insets = new Insets(0, 3, 0, 2); 
				subPanel.add(new JLabel("", SwingConstants.LEFT), constraints);	
			}
		}
		else
		{
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.insets = new Insets(0, 3, 0, 2); 
			subPanel.add(new JLabel("", SwingConstants.LEFT), constraints);	
		}
		
		if(isAutoFilterEnabled(formElem)){
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.insets = new Insets(1, 0, 0, 0);
            subPanel.add(formElem.getAutoFilterButton(), constraints);
		}else{
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.insets = new Insets(1, 0, 0, 0);
			subPanel.add(new JLabel("",SwingConstants.LEFT), constraints);
		}
		
		return subPanel;
	}
	
	/**
	 * Creates a panel holding the component of the given form element and,
	 * depending on midOption, its unit label.
	 *
	 * @param subPanel
	 * The panel for the given element group (line).
	 * @param formElem
	 * The element to add.
	 * @constraints The constraints variable which keeps the constraint
	 * information for GridBagLayout
	 */	
	private JPanel addCompToPanel(JPanel subPanel, AbstractG4MFormElement formElem,
			GridBagConstraints constraints, boolean autoFilter){

		// Wraps the element's component in its own GridBag panel. The auto filter button goes
		// first only when requested, which happens on the vertical path; the unit label follows
		// only once midOption starts with h:. Hidden descriptions still get a panel, but it is
		// made invisible.
		ICSPropertyDescription pDescr = formElem.getPropertyDescription();
		logger.debug(pDescr.getDisplayName() + "");
		JPanel compPanel = new JPanel(new GridBagLayout());
		if(autoFilter){
            constraints.anchor = GridBagConstraints.NORTHWEST;
			if(isAutoFilterEnabled(formElem)){
                constraints.insets = new Insets(0, 0, 0, 0);
				compPanel.add(formElem.getAutoFilterButton(), constraints);
			}
		}
        constraints.insets = new Insets(1, 0, 0, 0);
		compPanel.add(formElem.getComponent(), constraints);

		constraints.anchor = GridBagConstraints.NORTHWEST;

        if (midOption.startsWith("h:"))
        {
            G4MUnitLabel unitLabel = formElem.getUnitLabel();
            if(unitLabel != null)
            {
                constraints.insets = new Insets(0, 2, 0, 0);
                compPanel.add(unitLabel, constraints);
                constraints.insets = new Insets(0, 0, 0, 0);
            }
            
        }

        if(formElem.getPropertyDescription().isHidden()){
            compPanel.setVisible(false);
        }		
		return compPanel;
	}

    
    /**
     * Places the given form element horizontally in the given subPanel,
     * depending on the values of horzitonalMode and midOption.
     *
     * @param subPanel
     *            The panel for the given element group (line).
     * @param formElem
     *            The element to add.
     * @constraints The constraints variable which keeps the constraint
     *            information for GridBagLayout
     */
    private void addColumnAttributeHorizontally(JPanel subPanel, AbstractG4MFormElement formElem,
            GridBagConstraints constraints, String startTag)
    {

        // Like addAttributeByDefault, but anchors west and adds a 5-pixel strut after the field;
        // gridwidth is never set to REMAINDER here, so the next element continues on the same row.
        ICSPropertyDescription pDescr = formElem.getPropertyDescription();
        logger.debug(pDescr.getDisplayName() + "");
        constraints.gridwidth = 1;

        
        if (colOption != 0) {
            if (columnCount == colOption) {
                columnCount = 0;
                rowCount++;
            }
            if (columnCount < colOption) 
            {
                if (rowCount != 0) {
                    constraints.gridy = rowCount;
                }
                JPanel smallPanel = addElementsToPanel(subPanel, formElem,
                        constraints, startTag);
                constraints.anchor = GridBagConstraints.WEST;
                constraints.insets = new Insets(1, 0, 0, 0);
                JPanel compPanel = addCompToPanel(smallPanel, formElem,
                        constraints, false);
                compPanel.add(Box.createHorizontalStrut(5));
                constraints.insets = new Insets(0, 0, 0, 5); 
                smallPanel.add(compPanel, constraints);

                columnCount++;

            }
        } else if (colOption == 0) {
            JPanel smallPanel = addElementsToPanel(subPanel, formElem,
                    constraints, startTag);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.insets = new Insets(1, 0, 0, 0);
            JPanel compPanel = addCompToPanel(smallPanel, formElem, constraints,
                    false);
            compPanel.add(Box.createHorizontalStrut(5));
            constraints.insets = new Insets(0, 0, 0, 5);
            smallPanel.add(compPanel, constraints);
        }
    }


	/**
	 * Puts the labels in one small panel and the field below them: both are placed at gridx 0 in
	 * an outer panel, which is then added to the sub panel. No min/max label or placeholder is
	 * added on this path. gridx and gridy are reset to RELATIVE because the shared constraints may
	 * carry fixed cells.
	 */
	private void addAttributeVertically(JPanel subPanel, AbstractG4MFormElement formElem,
			GridBagConstraints constraints, int layout) {
		
		ICSPropertyDescription pDescr = formElem.getPropertyDescription();
		logger.debug(pDescr.getDisplayName() + "");		
		constraints.gridwidth = 1;
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;		
		constraints.anchor = GridBagConstraints.NORTHWEST;
		JPanel smallPanel = new JPanel(new GridBagLayout());
		JPanel bigPnl = new JPanel(new GridBagLayout());
		JPanel compPanel = addCompToPanel(subPanel, formElem, constraints, true);
		if (colOption != 0) {
			if (columnCount == colOption) {
				columnCount = 0;
				rowCount++;
			}
			if (columnCount < colOption) {
				smallPanel.add(formElem.getAttributeIconLabel(), constraints);
				smallPanel.add(formElem.getAttributeLabel(), constraints);
				constraints.insets = new Insets(0, 3, 0, 0);
				smallPanel.add(formElem.getAnnotationLabel(), constraints);
				constraints.insets = new Insets(0, 0, 0, 5);
				bigPnl.add(smallPanel, constraints);
				constraints.gridx = 0;
				bigPnl.add(compPanel, constraints);
				// gridy is set after the inner panel is filled, so the row number applies to where
				// the outer panel lands in the sub panel.
				if (rowCount != 0) {
					constraints.gridy = rowCount;
				}
				constraints.gridx = GridBagConstraints.RELATIVE;				
				subPanel.add(bigPnl, constraints);
				columnCount++;
			}
		} else if (colOption == 0) {
			smallPanel.add(formElem.getAttributeIconLabel(), constraints);
			smallPanel.add(formElem.getAttributeLabel(), constraints);
			constraints.insets = new Insets(0, 3, 0, 0);
			smallPanel.add(formElem.getAnnotationLabel(), constraints);
			// Outside horizontal mode the REMAINDER width also applies when the outer panel is
			// added, so each element ends up on its own line.
			if (!getHorizontalMode())
				constraints.gridwidth = GridBagConstraints.REMAINDER;
			constraints.insets = new Insets(0, 0, 0, 5);
			bigPnl.add(smallPanel, constraints);
			constraints.gridx = 0;
			bigPnl.add(compPanel, constraints);
			constraints.gridx = GridBagConstraints.RELATIVE;
					
			subPanel.add(bigPnl, constraints);
		}

	}

    /**
     * The preference is read on every call, and a missing value counts as on. Reference attributes
     * never get the button; others get it when the preference is on and their description does not
     * switch it off.
     */
    private boolean isAutoFilterEnabled(AbstractG4MFormElement formElem){
        
        Boolean enable = m_session.getPreferenceService().getLogicalValue("ICS_show_autofilter");
        
        if(enable == null){
            enable = true;
        }
        if(formElem.getPropertyDescription().isReference()){
            return false;
        }else if(enable && !formElem.getPropertyDescription().isShowAutoFilterOff()){
            return true;
        }
        return false;
    }


	/**
	 * Cleans all form elements.
	 */
	public void clear() {
		// Clears each element. A null slot, which can occur when fewer elements were created than
		// the array holds, is logged with up to ten stack frames instead of failing.
		logger.debug("");
		
		if (m_formElements != null) {
			for (int i = 0; i < m_formElements.length; i++) {
								
				if (m_formElements[i] == null) {
					logger.debug(" G4MForm::clear() - m_formElements[curr] is null for curr = " + i + " )");
					StackTraceElement[] sTrcElements = Thread.currentThread().getStackTrace();
					int len = sTrcElements.length;
					if ( len >= 10 ) {
						len = 10;
					}
					for( int currElem = 0; currElem < len; currElem++ )
					{
						logger.debug(" G4MForm::clear() - elements[" + currElem + "]: " + sTrcElements[currElem]);
					}
				}
				else {
					m_formElements[i].clear();
				}
			}
		}
	}
	
    public void cleanUpOnClose()
    {
        // Afterwards getFormElements returns null; the id table and the reference arrays are left
        // as they are.
        if (m_formElements != null) {
            for (int i = 0; i < m_formElements.length; i++) {
            	if ( m_formElements[i] != null) {
            		m_formElements[i].cleanUpReferencesAndListeners();
            	}
            }
        }    	
    	
    	m_formElements = null;
    	m_panelList.clear();
    }

    public AbstractG4MFormElement[] getFormElements()
    {
        return m_formElements;
    }
    
    public AbstractG4MFormElement[] getFormReferenceElements()
    {
        return m_formReferenceElements;
    }


	/**
	 * Sets the given property into the form element with the same id.
	 *
	 * @param attribute
	 * The property which should be set into the form.
	 */
	public void setProperty(ICSProperty attribute) {
        // old method signature, calls new method with onlyIfEmpty false
        setProperty(attribute, false);
	}

    /**
     * Ids without an element are ignored, as are all calls before a form is built. With
     * onlyIfEmpty, only elements whose current property has length 0 are changed.
     */
    public void setProperty(ICSProperty attribute, boolean onlyIfEmpty)
    {
        logger.debug("( " + attribute + ", " + onlyIfEmpty + " )");
        if (m_formElements != null) {
            AbstractG4MFormElement elem = (AbstractG4MFormElement) m_hashTable.get(attribute.getId());
            if (elem != null)
                if (onlyIfEmpty)
                {
                    if(elem.getProperty().length() == 0)
                        elem.setProperty(attribute);
                }
                else
                {
                    elem.setProperty(attribute);
                }              
        }    
    }


    /**
	 * Fills the form elements of the form with the given properties. If no
	 * properties are given, the form is cleared.
	 *
	 * @param properties
	 * The properties which should set into the form.
	 */
	public void setProperties(ICSProperty[] properties) {
        // old method signature, calls new method with onlyIfEmpty false
        setProperties(properties, false);
	}

    /**
     * Null or empty input first reloads each localize button from the classification object of the
     * current instance and then clears the form. This path needs a context when elements exist.
     * Otherwise each property is set by id.
     */
    public void setProperties(ICSProperty[] properties, boolean onlyIfEmpty)
    {
        if (logger.isDebugEnabled()) {
            logger.debug("( " + (properties == null ? 0 : properties.length) + " )");
            if (properties != null) {
                for (int i = 0; properties != null && i < properties.length; i++)
                    logger.debug(i + properties[i].toString());

            }
        }
        if (properties == null || properties.length == 0) {
            if (m_formElements != null) {
                try {
                    String uid = "";
                    // In context mode 8 the uid of the new instance is used; otherwise the uid of
                    // the current instance. An empty uid skips the reload.
                    if (getContext().getMode() == 8)
                        uid = getContext().getICSApplicationObject().getNewInstanceUID();
                    else
                        uid = getContext().getICSApplicationObject().getInstanceUid();
                    if (uid != null && !uid.equals("")) {
                        m_ico = getContext().getClassificationService().getTCComponentICO(uid);
                        if (m_ico != null) {
                            for (int i = 0; i < m_formElements.length; i++)
                                if (m_formElements[i] != null &&  m_formElements[i].getLocalizeButton() != null)
                                    m_formElements[i].getLocalizeButton().load(m_ico, m_formElements[i].getPropertyDescription().getDBPropertyName());

                        }
                    }
                }
                catch (TCException e) {
                    // A lookup failure is logged, and the form is still cleared.
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
            clear();
        } else {
            for (int i = 0; i < properties.length; i++)
                setProperty(properties[i], onlyIfEmpty);

        }
    }


    /**
     * Applies each element's default value and then its mode. Needs both a context and a view; the
     * second default set is used when the view's class unit system is 1.
     */
    public void setDefaultValueProperties()
    {
        if (m_formElements != null)
        {
            int activeUnit = m_context.getActiveUnitSystem();
            boolean anyDependency = false;
            for (int i = 0; i < m_formElements.length; i++)
            {
                ICSProperty property = m_formElements[i].getDefaultValue();
                if(this.m_icsView.getClassUnitSystem() == 1)
                    property = m_formElements[i].getDefaultValue2();
                // A default is applied when it has a non-empty value and the element is empty or
                // the default is fixed for the active unit system; fixed defaults also lock the
                // element in mode 2.
                if(property != null && property.length() > 0 && !property.getValue().equals(""))
                    if(m_formElements[i].getProperty().length() == 0 || m_formElements[i].getPropertyDescription().isDefaultValueFixed(activeUnit))
                    {
                        m_formElements[i].setProperty(property);
                        if(m_formElements[i].getPropertyDescription().hasDependency())
                            anyDependency = true;
                    }
                // check Default Value/fixed attribute 
                if(m_formElements[i].getPropertyDescription().isDefaultValueFixed(activeUnit))
                    m_formElements[i].setMode(2);
                else
                    m_formElements[i].setMode(m_context.getMode());
            }

            // If any default lands on an attribute that has a dependency, a dependent attributes
            // operation is queued with all current properties, a blank property with id 0 and the
            // view class id; its result updates the combo key LOVs.
            if(anyDependency)
            {
                final ICSDependentAttributesOperation operation = new ICSDependentAttributesOperation(m_context.getSession(), getProperties(true), new ICSProperty(0, ""), getView().getClassID());
                operation.addOperationListener(new InterfaceAIFOperationListener()
                {

                    public void startOperation(String commandId) {
                    }


                    public void endOperation()
                    {
                        // The new key LOVs are applied through SwingUtilities.invokeLater, so the
                        // combo boxes change on the event dispatch thread.
                        ICSConfiguredKeyLov configuredKeyLovs[] = operation.getConfiguredKeyLOVs();                        
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                for (ICSConfiguredKeyLov aKeyLov : configuredKeyLovs)
                                {
                                    constructNewKeyLOVForFormElement(aKeyLov);
                                }                                
                            }
                        });
                    }
                });
                m_context.getSession().queueOperation(operation);
            }
        }
    }


	/**
	 * Returns the property of the form element with the given id.
	 *
	 * @param id
	 * The id of the wanted form element.
	 *
	 * @return The property of the wanted form element.
	 *
	 * @exception TCException if no form element has the given id
	 */
	public ICSProperty getProperty(int id) throws TCException {
		// Looks the id up in the table, so it still answers after cleanUpOnClose has dropped the
		// element array; an unknown id throws TCException.
		AbstractG4MFormElement elem = (AbstractG4MFormElement) 
				m_hashTable.get(id);

        if (elem == null)
			throw new TCException("invalid property id");

		return elem.getProperty();
	}

    private AbstractG4MFormElement getTextElementForID(int attrId)
    {
        return (AbstractG4MFormElement)m_hashTable.get(attrId);
    }


	/**
	 * Returns all properties of the form, including empty ones.
	 *
	 * @return The properties in this G4MForm.
	 */
	public ICSProperty[] getProperties() {
		// Includes empty properties and reference attributes.
		return getProperties(true);
	}

    public ICSProperty[] getProperties(boolean includeEmpty)
    {
        return getProperties(includeEmpty, true);
    }


    public ICSProperty[] getProperties(boolean includeEmpty, boolean includeRef) {
        return getProperties(includeEmpty, includeRef, "");
    }
    /**
     * Collects the properties in element order, dropping empty ones unless includeEmpty and
     * reference attributes unless includeRef. Returns an empty array when no form is built.
     */
    public ICSProperty[] getProperties(boolean includeEmpty, boolean includeRef, String inDb) {
        if (m_formElements != null) {
            Vector vProperties = new Vector();
            for (int i = 0; i < m_formElements.length; i++) {
                ICSProperty property = m_formElements[i].getProperty();
                // quote non-empty combo values when requested in mode 1
                if( m_mode == 1 && inDb.equalsIgnoreCase("\"") 
                        && (m_formElements[i] instanceof G4MFormComboElement || m_formElements[i] instanceof G4MFormComboMenuElement )
                        && !property.getValue().equals("")) {
                    property.setValue("\"" + property.getValue() + "\"");
                }
                boolean addElement = true;
                if ( !includeRef && m_formElements[i].getPropertyDescription().isReference() ) {
                    addElement = false;
                }

                if ( addElement == true &&  ( includeEmpty || property.length() > 0) ) {
                    vProperties.add(property);
                }
            }

            ICSProperty props[] = new ICSProperty[vProperties.size()];
            vProperties.copyInto(props);
            return props;
        }
        return new ICSProperty[0];
    }

    /**
     * Stops at the first element whose syncValue reports false and returns false; returns true
     * when every element syncs or no form is built.
     */
    public boolean syncValues()
    {
        if (m_formElements != null)
        {
            for (int i = 0; i < m_formElements.length; i++)
                if (m_formElements[i] != null && !m_formElements[i].syncValue())
                    return false;

            return true;
        } else
        {
            return true;
        }
    }

	/**
	 * Sets the mode of all form elements to the given mode.
	 *
	 * @param mode
	 * The new mode of this form.
	 */
	public void setMode(int mode) {
		// A call with the current mode returns at once, so elements are not refreshed when the
		// mode has not changed.
		if (mode == m_mode) {
			return;
		}
		m_mode = mode;

		if (m_formElements != null) {
			boolean anyDependency = false;
			for (int i = 0; i < m_formElements.length; i++) {
                // Elements locked by shouldDisableFormElement get mode 2; all others get the
                // requested mode.
                boolean isFixedAttr = shouldDisableFormElement(mode, i);
                if(m_formElements[i].getPropertyDescription().hasDependency())
                    anyDependency = true;
                if (!isFixedAttr)
                    m_formElements[i].setMode(mode);
                else
                    m_formElements[i].setMode(2);
			}
            // The dependent attributes lookup runs only when switching to mode 4 and at least one
            // attribute has a dependency.
            if(mode == 4 && anyDependency)
            {
                final ICSDependentAttributesOperation operation = new ICSDependentAttributesOperation(m_context.getSession(), getProperties(true), new ICSProperty(0, ""), getView().getClassID());
                operation.addOperationListener(new InterfaceAIFOperationListener()
                {

                    public void startOperation(String commandId) {
                    }


                    public void endOperation()
                    {
                        ICSConfiguredKeyLov configuredKeyLovs[] = operation.getConfiguredKeyLOVs();                        
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                for (ICSConfiguredKeyLov aKeyLov : configuredKeyLovs)
                                {
                                    constructNewKeyLOVForFormElement(aKeyLov);
                                }
                                
                            }
                        });
                    }
                });
                m_context.getSession().queueOperation(operation);
            }
		}
	}

    /**
     * Applies only in modes 4 and 8. An abstract view locks every element unless the base object's
     * ICO type is Generic or Need (ignoring case); otherwise propagated attributes are locked when
     * the base object has a propagation start point.
     */
    private boolean shouldDisableFormElement(int mode, int i)
    {
        boolean isFixedAttr = false;
        if(mode == 4 || mode == 8)
        {
            ICSBaseObject baseObj = m_context.getICSApplicationObject().getICSBaseObject();
            if(m_icsView != null && m_icsView.isAbstract() && !baseObj.getIcoType().equalsIgnoreCase("Generic") && !baseObj.getIcoType().equalsIgnoreCase("Need"))
            {
                isFixedAttr = true;
            }else
            if(baseObj.hasPropagationStartPoint() && m_formElements[i].getPropertyDescription().isPropagated())                        
                isFixedAttr = true;
        }
        return isFixedAttr;
    }

   
    /**
     * Runs only when reference elements exist. First every reference element is made queriable and
     * given the form's mode. In mode 2, text reference elements also get their field width set to
     * the byte length of a value encoded in the server encoding: with UTF-8, é1 gives 3. Then each
     * id in attrIds marks its element as not queriable and reapplies the mode.
     */
    public void updateStateOfReferenceFormElements(int attrIds[])
    {
    	if ( m_formReferenceElements != null) {
    		for (int i = 0; i < m_formElements.length; i++)
    		{
    			if (m_formElements[i].getPropertyDescription().isReference())
    			{
    				m_formElements[i].getPropertyDescription().setQueryPossible(true);
    				m_formElements[i].setMode(getMode());
    				if(getMode() == 2)
    				{
    					ICSProperty props[] = m_context.getICSApplicationObject().getICSBaseObject().getProperties();
    					if(props != null && props.length > 0)
    						if(m_formElements[i] instanceof AbstractG4MFormTextElement)
    						{
    							try {
    								((AbstractG4MFormTextElement) m_formElements[i]).resetColumnsOfTextField(0, props[i].getValue().getBytes(m_session.getServerEncodingName()).length);
    							} catch (UnsupportedEncodingException e) {
    								logger.error(e.getLocalizedMessage(), e);
    							}
    						}
    				}
    			}
    		}
    		if(attrIds != null)
    		{
    			for (int k = 0; k < attrIds.length; k++)
    			{
    				for (int i = 0; i < m_formReferenceElements.length; i++)    					
    					if (m_formReferenceElements[i].getPropertyDescription().getId() == attrIds[k])
    					{
    						m_formReferenceElements[i].getPropertyDescription().setQueryPossible(false);
    						m_formReferenceElements[i].setMode(getMode());
    					}
    			}
    			
    		}
    	}
	}
    
    /**
     * Sets the given mode on all form elements; elements of an abstract view
     * or propagated elements get mode 2.
     */
    public void updateStateOfFormElements(int mode) {
        // Unlike shouldDisableFormElement, this applies in any mode and ignores the ICO type: an
        // abstract view locks every element in mode 2, and otherwise only propagated attributes
        // are locked when the base object has a propagation start point.
        if (m_formElements != null) {
            ICSBaseObject baseObj = m_context.getICSApplicationObject().getICSBaseObject();
            boolean propagatedStartPoint = baseObj.hasPropagationStartPoint();
            boolean isAbstract = m_icsView != null && m_icsView.isAbstract();
            for (int i = 0; i < m_formElements.length; i++) {
                if (isAbstract || (propagatedStartPoint && m_formElements[i].getPropertyDescription().isPropagated())) {
                    m_formElements[i].setMode(2);
                } else {
                    m_formElements[i].setMode(mode);
                }
            }
        }
        
    }
    
    /**
     * Replaces a combo box's keylov with a new keylov
     * 
     * @param configuredKeyLov
     * 
     */
    public void constructNewKeyLOVForFormElement(ICSConfiguredKeyLov configuredKeyLov)
    {
        // Ignores ids whose element is not a combo menu element, including unknown ids. Otherwise
        // the new key LOV replaces the one on the description and on the combo, the form's mode is
        // reapplied, and the keys it selects become the element's value.
        if(!(getTextElementForID(configuredKeyLov.getAttributeID()) instanceof G4MFormComboMenuElement))
            return;
            G4MFormComboMenuElement elem = (G4MFormComboMenuElement) getTextElementForID(configuredKeyLov.getAttributeID());
            elem.getPropertyDescription().setConfiguredKeyLov(configuredKeyLov);
            elem.getComboElement().setKeyLOV(configuredKeyLov);
            elem.setMode(m_mode);
            elem.setProperty(new ICSProperty(configuredKeyLov.getAttributeID(), configuredKeyLov.getSelectKeys()));
    }
    
    /**
     * Resets all dependency attributes and their combo boxes to the default configured keylov
     */
    public void resetDependencyComboboxes()
    {
        // Only attributes with a dependency are reset; combo menu elements also reset their combo
        // box to the default configured key LOV.
        for(int i = 0; m_formElements != null && i < m_formElements.length; i++)
        {
            if (m_formElements[i] != null && m_formElements[i].getPropertyDescription().hasDependency())
            {
                m_formElements[i].getPropertyDescription().resetToDefaultConfiguredKeylov();
                if(m_formElements[i] instanceof G4MFormComboMenuElement)
                    ((G4MFormComboMenuElement) m_formElements[i]).getComboElement().resetToDefaultConfiguredKeylov();
            }
        }        
    }
    
    
	/**
	 * Returns the mode.
	 *
	 * @return Returns the mode.
	 */
	public int getMode() {
		return m_mode;
	}


	/**
	 * Returns the resource bundle of this form.
	 *
	 * @return The resource bundle of this context.
	 */
	public Registry getRegistry() {
		return m_registry;
	}


	/**
	 * Returns the TCSession of this form.
	 *
	 * @return The TCSession of this context.
	 */
	public TCSession getSession() {
		return m_session;
	}


	/**
	 * Returns the context of this form.
	 *
	 * @return The context of this form.
	 */
	public AbstractG4MContext getContext() {
		return m_context;
	}

    public Color getProtectedBackground()
    {
        return m_protectedBackground;
    }

	
	/**
	 * Null names give null. A formatter is created once per class name and cached for all forms;
	 * when creation fails, the error is logged, nothing is cached, and the next call tries again.
	 */
	private InterfaceAttributeDisplayFormatter getInterfaceObject(String name) {
		InterfaceAttributeDisplayFormatter formatter = null;
		if (name != null) {
			formatter = (InterfaceAttributeDisplayFormatter) sm_formatters.get(name);
			if (formatter == null) {
				try {
					formatter = (InterfaceAttributeDisplayFormatter) Instancer.newInstanceEx(name);				
					if (formatter != null) {
						sm_formatters.put(name, formatter);
					}					
				} catch (Exception ex) {
					logger.error(ex.getLocalizedMessage(), ex);
				}
			}	
		}
		return formatter;
	}
	
	private InterfaceAttributeDisplayFormatter getClassAtributeFormatter(ICSPropertyDescription pDescr) {		
		// The registry key contains both the class id and the attribute id: class ABC with id 1000
		// gives g4mform.formatter.ABC.1000.CLASS.
		String formatter = m_registry.getString("g4mform.formatter."+ getClassId() + "." + pDescr.getId() + ".CLASS", null);		
		return getInterfaceObject(formatter);
	}
	
	private InterfaceAttributeDisplayFormatter getAtributeFormatter(ICSPropertyDescription pDescr) {		
		String formatter = m_registry.getString("g4mform.formatter." + pDescr.getId() + ".CLASS", null);
		return getInterfaceObject(formatter);
	}
	
	private InterfaceAttributeDisplayFormatter getAtributeFormatFormatter(ICSPropertyDescription pDescr) {		
		String formatterName = null;
		return getInterfaceObject(formatterName);
	}

	
	/**
	 * Tries the class-specific formatter, then the attribute-wide one, then the format-based one,
	 * and finally a built-in number formatter, unless the classification service asks for
	 * unformatted numbers for this attribute id.
	 */
	public InterfaceAttributeDisplayFormatter getFormatter(AbstractG4MFormTextElement textElem)
	{
	    InterfaceAttributeDisplayFormatter formatter = getClassAtributeFormatter(textElem.getPropertyDescription()); //Check by given Class Id
	    if(formatter == null) 
	        formatter = getAtributeFormatter(textElem.getPropertyDescription());
        if(formatter == null)
            formatter = getAtributeFormatFormatter(textElem.getPropertyDescription());
        if(formatter == null && !m_session.getClassificationService().displayUnformattedNumbers(textElem.getPropertyDescription().getId()))
            formatter = getInternalDefaultFormatter(textElem.getPropertyDescription());
	    return formatter;
	}

    private InterfaceAttributeDisplayFormatter getInternalDefaultFormatter(ICSPropertyDescription pDescripition)
    {
        // Real formats get the float formatter and integer formats the integer formatter; any
        // other format gets none.
        if(pDescripition.getFormat().isReal())
            return DefaultInternalFloatFormatter.getInstance();
        if(pDescripition.getFormat().isInteger())
            return DefaultInternalIntegerFormatter.getInstance();
        return null;
    }
    
    /**
     * Hands the check to Utilities.invokeNow. The Runnable fills result with a Boolean at index 0
     * and an HTML message at index 1. If the call is interrupted or fails, the error is logged and
     * the vector may come back empty.
     */
    public Vector enforceMinMaxConstraints() {
    	
		final Vector result = new Vector();
		try {
			Utilities.invokeNow(new Runnable() {

				public void run() {
					StringBuffer minMaxErrMessages = new StringBuffer("<html>");
					boolean inValid = false;
					m_classUnit = m_context.getContext().getActiveUnitSystem();
					// The check runs when the preference enforces limits or the form is in mode 8;
					// hidden attributes and attributes that are protected or have a fixed default
					// are skipped.
					if ((m_enforceMinMaxConstraints || m_mode == 8) &&
							m_formElements != null) 
					{
						boolean invalidMessage;
						for (int i = 0; i < m_formElements.length; i++) {
							if (!m_formElements[i].getPropertyDescription().isHidden()
									&& !m_formElements[i].getPropertyDescription().isProtectedOrFixedDefaultValue(m_context.getActiveUnitSystem())) {
                                invalidMessage = false;
    							StringBuffer attrMessage = new StringBuffer("");
    							String value = m_formElements[i].getProperty().getValue();
    							String min = null;
    							String max = null;
    		
    							ICSFormat format = m_formElements[i].getPropertyDescription().getFormat();
    							// Unit system 0 uses the first limits and 1 the second; for any
    							// other unit system both limits stay null and no value is
    							// rejected.
    							if (m_classUnit == 0) {
    								min = m_formElements[i].getPropertyDescription().getMin();
    								max = m_formElements[i].getPropertyDescription().getMax();
    							} else if (m_classUnit == 1) {
    								min = m_formElements[i].getPropertyDescription().getMin2();
    								max = m_formElements[i].getPropertyDescription().getMax2();
    							}
    		
    							if (value != null && !value.equals("")) {
    								if (format.isInteger()) {
    									//Ignore '+'
    									if (value.charAt(0) == '+') {
    										value = value.substring(1);
    									}									
    									if (min != null && !min.equals("")) {
    										//Ignore '+'
    										if (min.charAt(0) == '+') {
    											min = min.substring(1);
    										}										
    										if (Integer.parseInt(value) < Integer
    												.parseInt(min)) {
    											invalidMessage = true;									
    										}
    									}
    		
    									if (max != null && !max.equals("")) {
    										//Ignore '+'
    										if (max.charAt(0) == '+') {
    											max = max.substring(1);
    										}		
    										if (Integer.parseInt(value) > Integer
    												.parseInt(max)) {
    											invalidMessage = true;									
    										}
    									}
    								} else if (format.isReal()) {
    									if (min != null && !min.equals("")) {
    										if (Double.parseDouble(value) < Double
    												.parseDouble(min)) {
    											invalidMessage = true;									
    										}
    									}
    		
    									if (max != null && !max.equals("")) {
    										if (Double.parseDouble(value) > Double
    												.parseDouble(max)) {
    											invalidMessage = true;									
    										}
    									}
    								}
    							}	
    							if (invalidMessage) {
    								inValid = true;
    								// The message wording depends on which limits exist: only max,
    								// only min, or both.
    								boolean maxNotAvailable = ((max == null) || (max.equals("")));
    								boolean minNotAvailable = ((min == null) || (min.equals("")));
    								attrMessage.append("<br>" + m_context.getRegistry().getString("g4mPropertyValueEnforceMinMax.MSG") + " " + m_formElements[i].getPropertyDescription().getDisplayName() + " "); 						
    								if (!maxNotAvailable && minNotAvailable) {
    									attrMessage.append(m_context.getRegistry().getString("g4mPropertyValueLessThanMax.MSG") + " "	+ max + "</br>");
    								}
    								if (maxNotAvailable && !minNotAvailable) {
    									attrMessage.append(m_context.getRegistry().getString("g4mPropertyValueGreaterThanMin.MSG") + " "	+ min + "</br>");
    								}
    								if (!maxNotAvailable && !minNotAvailable) {							
    									attrMessage.append(m_context.getRegistry().getString("g4mPropertyValueOutOfMinMax.MSG") + " " + min + "  and " + max + "</br>");							
    								}
    			    				minMaxErrMessages.append(attrMessage);
    							}
                            }
                        }
						// The closing tag is appended only when the check ran; otherwise the
						// message is just the opening tag.
						minMaxErrMessages.append("</html>");
					}					
					result.add(0, inValid);
					result.add(1, minMaxErrMessages.toString());
				}
			});
		} catch (InterruptedException ex) {
			Logger.getLogger(G4MForm.class).error(ex.getLocalizedMessage(), ex);
		} catch (InvocationTargetException ex) {
			Logger.getLogger(G4MForm.class).error(ex.getLocalizedMessage(), ex);
		}
		return result;
	}
    
	/**
	 * Checks combo and combo menu elements in mode 4 only, skipping hidden ones and those that are
	 * protected or have a fixed default. Each invalid value overwrites the message, so the last
	 * one found is reported; the TCException is thrown after invokeNow returns.
	 */
	public void checkForInvalidKeyLOVValues() throws TCException {
		m_invalidKeyErrorMsg = null;
		
		try {
			Utilities.invokeNow(new Runnable() {
				public void run() {
					if (m_mode == 4 && m_formElements != null) {					
						for (int i = 0; i < m_formElements.length; i++) {	
							if (!m_formElements[i].getPropertyDescription().isHidden()
									&& !m_formElements[i].getPropertyDescription().isProtectedOrFixedDefaultValue(m_context.getActiveUnitSystem())) {
								boolean invalidValue = false;
								if (m_formElements[i] instanceof G4MFormComboElement) {
									G4MFormComboElement formComboElem = (G4MFormComboElement) m_formElements[i];
									invalidValue = formComboElem.checkForInvalidKeyValue();
								} else if (m_formElements[i] instanceof G4MFormComboMenuElement) {
									G4MFormComboMenuElement  formComboMenuElem = (G4MFormComboMenuElement) m_formElements[i];
									invalidValue = formComboMenuElem.checkForInvalidKeyValue();
								}
								if (invalidValue) {
									// The registry text is used when present, otherwise the
									// built-in English text; {0} is the attribute name and {1} its
									// id.
									m_invalidKeyErrorMsg = MessageFormat
									.format(
											m_context.getRegistry().getString(
													"g4MKeyLovEntryNotFound.MSG",
													"Invalid KeyLOV value found. Please select a valid attribute value for "
															+ "{0} ({1}) to save the classification object."),
															m_formElements[i].getPropertyDescription().getName(),
															Integer.toString(m_formElements[i].getPropertyDescription().getId()));	
								}
							}
						}
					}
				}
			});
		} catch (InterruptedException ex) {
			Logger.getLogger(G4MForm.class).error(ex.getLocalizedMessage(), ex);							
		} catch (InvocationTargetException ex) {
			Logger.getLogger(G4MForm.class).error(ex.getLocalizedMessage(), ex);
		}
		
		if (m_invalidKeyErrorMsg != null) {
			throw new TCException(m_invalidKeyErrorMsg);
		}
	}

	/**
	 * Checks the values of every list-format element in any mode. Values are read with 1-based
	 * indexes, so index ik maps to getValue(ik + 1). The first deprecated value ends the scan of
	 * its element, but a later element overwrites the message; the TCException is thrown after
	 * invokeNow returns.
	 */
	public void checkDeprecatedStatus() throws TCException {
		m_deprecateErrorMsg = null;					
		try {
			Utilities.invokeNow(new Runnable() {
				public void run() {
					AbstractG4MFormElement  tempElem = null;  
					if (m_formElements != null) {				
						for (int i = 0; i < m_formElements.length; i++) { 
							ICSKeyLov keyLov;				
							if (m_formElements[i].getPropertyDescription().getFormat().isList()) {
								tempElem = m_formElements[i];
								keyLov = tempElem.getPropertyDescription().getFormat().getKeyLov();
								for (int ik = 0; ik < tempElem.getProperty().length(); ik++) {									
									boolean deprecate = keyLov.isDeprecated(tempElem.getProperty().getValue(ik+1));
									if (deprecate) {	
										String errorMJsg = m_context.getRegistry().getString("g4mPropertyValueDeprecatedNew.MSG");
										m_deprecateErrorMsg = MessageFormat.format(errorMJsg,
													tempElem.getAttributeLabel().getText(),
													Integer.toString(tempElem.getPropertyDescription().getId()),
													tempElem.getPropertyDescription().getFormat().getKeyLov().getDisplayValue(tempElem.getProperty().getValue(ik+1)));						
										break;
									}
								}	
							}
						} 
					}
				}
			});
		} catch (InterruptedException ex) {
			Logger.getLogger(G4MForm.class).error(ex.getLocalizedMessage(), ex);
		} catch (InvocationTargetException ex) {
			Logger.getLogger(G4MForm.class).error(ex.getLocalizedMessage(), ex);
		}
		
		if (m_deprecateErrorMsg != null) {
   			throw new TCException(m_deprecateErrorMsg);
   		}
		
	}

	/**
	 * Writes the static fields, so every form built later in the same runtime replaces these
	 * values for all forms.
	 */
	private void getPreferenceSettings() {
		TCPreferenceService service =  m_session.getPreferenceService();
		m_allowDeprecatedLovs = service.getLogicalValue(PREFERENCE_allow_deprecated_lovs_on_update);
		m_enforceMinMaxConstraints = service.getLogicalValue(PREFERENCE_enforce_minmax_on_update);
        m_listOfDisplayableProperties = service.getStringValues(PREFERENCE_list_display_attribute_properties);        
  	}
	
	/**
	 * Builds one entry for the current instance that holds the translated values from all localize
	 * buttons. Buttons with arrays of 2 and 3 values give 5 values, the second array copied at
	 * position 2. Returns an empty array when the instance has no uid or no translated values
	 * exist.
	 */
	public LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo() {		
		LocalizedPropertyValuesInfo localizePropertyInfo =  null;
		LocalizedPropertyValuesInfo[] localizePropertyInfoArray =  null;
		
		NameValueLocaleStruct[] nameValueLocaleStructArray = null;
		Vector nameValueLocaleStructList = new Vector();
		int totNumOftranslatedValues = 0;
		NameValueLocaleStruct[] allNameValueLocaleStructArray  = null;
		
		String uid = "";
		uid  = m_context.getICSApplicationObject().getInstanceUid(); 
		if (uid != null && !uid.equals("")) {
			try {
				// If the lookup fails, the error is logged and the entry uses the previously
				// stored classification object.
				m_ico = m_context.getClassificationService().getTCComponentICO(uid);
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}			
			localizePropertyInfo = new LocalizedPropertyValuesInfo();
			localizePropertyInfo.object = m_ico;
			
			if (m_formElements != null) {
				for (int i = 0; m_formElements != null && i < m_formElements.length; i++) {
					if (m_formElements[i].getLocalizeButton() != null) {
						nameValueLocaleStructArray = m_formElements[i].getLocalizeButton().getNameValueLocaleStruct();
						if (nameValueLocaleStructArray != null) {
							nameValueLocaleStructList.add(nameValueLocaleStructArray);
							totNumOftranslatedValues = totNumOftranslatedValues + nameValueLocaleStructArray.length;
						}
					}
					
				}
				int currPos = 0;
				allNameValueLocaleStructArray = 
					new NameValueLocaleStruct[totNumOftranslatedValues];
				for (int j = 0; j < nameValueLocaleStructList.size(); j++) {
					NameValueLocaleStruct[] tempLocalePropValues = 
						(NameValueLocaleStruct[])nameValueLocaleStructList.get(j);
					if (tempLocalePropValues != null && tempLocalePropValues.length > 0) {
						System.arraycopy(tempLocalePropValues, 0, allNameValueLocaleStructArray, currPos, tempLocalePropValues.length);
						currPos = currPos + tempLocalePropValues.length;
					}				
				}
				localizePropertyInfo.propertyValues = allNameValueLocaleStructArray;
			}
			
		}
		if (localizePropertyInfo != null &&  localizePropertyInfo.propertyValues != null &&
				localizePropertyInfo.propertyValues.length > 0) {
			localizePropertyInfoArray = new LocalizedPropertyValuesInfo[1];
			localizePropertyInfoArray[0] = localizePropertyInfo;
			return localizePropertyInfoArray;
		} else {
			return new LocalizedPropertyValuesInfo[0];
		}
	}
	
	/** 
	 * Returns the localized property values of all form elements,
	 * one entry per property name.
	 */
	public LocalizedPropertyValuesInfo[] getLocalizePropertyValueInfo_Array() {
		// Builds one entry per property name. When two elements report the same name, the later
		// one wins; the array follows HashMap iteration order, not element order.
		LocalizedPropertyValuesInfo cPropertyValues = null;
		
		Map<String,LocalizedPropertyValuesInfo> m_localPropValuesMap = new HashMap<String,LocalizedPropertyValuesInfo>();
		for ( int i =0; m_formElements!=null && i<m_formElements.length; i++) {
			
			if (m_formElements[i].getLocalizeButton()!= null) {
				//Get info from all property view buttons and add it to m_localPropValuesMap, if it is not null
				cPropertyValues = m_formElements[i].getLocalizeButton().getLocalizedPropertyValueInfo();
				if (cPropertyValues!= null) {
					m_localPropValuesMap.put(m_formElements[i].getLocalizeButton().getPropertyName(), cPropertyValues);
				}				
			}
		}
		int loopCtr = 0;
		LocalizedPropertyValuesInfo[] array_LocalizedPropertyValuesInfo = new LocalizedPropertyValuesInfo[m_localPropValuesMap.size()];
		if (m_localPropValuesMap.size() > 0) {
			Iterator itr = m_localPropValuesMap.entrySet().iterator();
			while(itr.hasNext()){				
				LocalizedPropertyValuesInfo localizedPropertyValuesInfo = (LocalizedPropertyValuesInfo)((Map.Entry)itr.next()).getValue();
				array_LocalizedPropertyValuesInfo[loopCtr]=localizedPropertyValuesInfo;
				loopCtr++;
			}	
		}
		
		return array_LocalizedPropertyValuesInfo;
	}
	
	/**
	 * This method returns instance Uid
	 * @return icoID
	 */
	public String getInstanceUid(){
		// Without a context the uid comes from the stored classification object, which must be
		// set. With a context, the new instance uid is used when the form is in mode 8, or when
		// the context is in mode 8 and the current application has one specific id; otherwise the
		// current instance uid is used.
		AbstractG4MContext g4mContext = getContext();
		String icoID = "";
		AbstractAIFUIApplication applicationObject = AIFUtility.getCurrentApplication();    	            
		if(g4mContext == null) { 
			icoID = m_ico.getUid();
		} else { 
			if(getMode() == 8 || (g4mContext.getMode() == 8 && applicationObject.getApplicationId().equals("com.teamcenter.rac.cme.mrm.MRMApplication"))) {
				icoID= g4mContext.getICSApplicationObject().getNewInstanceUID();  
				}
			else {
				icoID= g4mContext.getICSApplicationObject().getInstanceUid();	
			}
		}		
		return icoID;
	}
	
	/**
	 * This method sets current TCComponent
	 * @param ico
	 */
	public void setTCComponentICO(TCComponent ico)
	{
		m_ico = ico;		
	}
	
	/**
	 * This method gets current TCComponent
	 * @return ico
	 */
	public TCComponent getTCComponentICO()
	{
		return m_ico;
	}
	
	public boolean islocalizationDisplayEnabled()
	{
		return m_localizationEnabled ;
	}
	
	/**
	 * A dependency icon takes precedence. Otherwise the second limits are used when the view's
	 * unit system is 1, or when it is 2 and the context's active unit system is 1. A label is
	 * built only when at least one limit exists; null tells the caller to add a placeholder.
	 */
	private JLabel getMinMaxDependencyLabel(AbstractG4MFormElement eleme) {
		String min = null;
		String max = null;
		JLabel label = null;
		if (eleme.getPropertyDescription().showDependencyIcon()) {
			label = eleme.getDependencyLabel();
		} else {
			if (m_icsView != null) {
				int unit = m_icsView.getClassUnitSystem();
				if (unit == 1
						|| (unit == 2
								&& m_context.getActiveUnitSystem() == 1)) {
					min = eleme.getPropertyDescription().getMin2();
					max = eleme.getPropertyDescription().getMax2();
				} else {
					min = eleme.getPropertyDescription().getMin();
					max = eleme.getPropertyDescription().getMax();
				}

				boolean minMiss = min == null || min.equals("");
				boolean maxMiss = max == null || max.equals("");
				if (!minMiss || !maxMiss) {
					label = eleme.getMinMaxIcon(min, max);
				}
			}
		}

		return label;
	}

    // highlight the non-hidden property form elements for the
    // 'selectedApplications' parameter
    public void higlightApplicationProperties(int selectedApplications)
    {

        // selectedApplications is the bit mask held in m_selApps; hidden elements are skipped.
        if (m_formElements != null)
        {
            AbstractG4MFormElement[] aformelement = m_formElements;
            int i = aformelement.length;
            for (int j = 0; j < i; j++)
            {
                AbstractG4MFormElement elem = aformelement[j];
                if (!elem.getPropertyDescription().isHidden())
                    elem.highlight4Application(selectedApplications);
            }
        }

    }

    // filter the non-hidden property form elements for the
    // 'selectedApplications' parameter
    public void filterApplicationProperties(int selectedApplications)
    {

        // Same walk as the highlight method, but each non-hidden element is filtered instead of
        // highlighted.
        if (m_formElements != null)
        {
            AbstractG4MFormElement[] aformelement = m_formElements;
            int i = aformelement.length;
            for (int j = 0; j < i; j++)
            {
                AbstractG4MFormElement g4mformelement = aformelement[j];
                if (!g4mformelement.getPropertyDescription().isHidden())                {
                    g4mformelement.filter4Application(selectedApplications);
                }
            }

        }

    }

    
    /**
     * Each call adds a new set of buttons to the given bar and replaces the button arrays, so it
     * is meant to be called once per title bar.
     */
    public void setTitleBar(G4MTitleBar titleBar)
    {
    	m_titleBar = titleBar;
        addApplicabilityButtonsToTitleBar();
    }
    public G4MTitleBar getTitleBar()
    {    	
        return m_titleBar;
    }
    
    private AbstractButton addApplicabilityButton(ItemListener listener, int applicability)
    {
        // Uses the icon when there is one and the label text otherwise. The button starts hidden
        // until updateApplicationPopupEntries shows it, and the listener is registered on the
        // button and passed to the title bar.
        ImageIcon icon = m_context.getApplicabilityIcon(applicability);
        String toolTip = m_context.getApplicabilityLabel(applicability);
        AbstractButton appButton = null;
        if (icon != null)
        {
            appButton = new JToggleButton(icon);
        }
        else
        {
            appButton = new JToggleButton(toolTip);
        }
        appButton.setToolTipText(toolTip);
        appButton.addItemListener(listener);
        m_titleBar.addButtonToTitleBar("", appButton,  false, listener);
        appButton.setVisible(false);
        return appButton;
    }
    
    /**
     * Adds the filter/highlight, clear and applicability buttons to the title bar
     * 
     */
    private void addApplicabilityButtonsToTitleBar() {
        // The filter/highlight toggle's icon and label follow the saved preference; the clear
        // button and the five applicability buttons are then added, all hidden.
        AbstractButton noAppFilterButton = null;
        AbstractButton noAppClearButton = null;
        G4MApplicationActionListener appListener = new G4MApplicationActionListener();

        m_applicabilitySelectionPrefValue = getApplicabilitySelectionPref();

        ImageIcon icon;
        String label;
        if (m_applicabilitySelectionPrefValue.equals(PREFERENCE_HIGHLIGHTED_VALUE)) {
            icon = getRegistry().getImageIcon("Applicability.highlightattribute.ICON");
            label = getRegistry().getString("highlighting.LABEL", "!!! Highlight Attributes");
        } else {
            icon = getRegistry().getImageIcon("Applicability.filterattribute.ICON");
            label = getRegistry().getString("filtering.LABEL", "!!! Filter Attributes");
        }
        noAppFilterButton = addNonApplicabilitiesButtons(icon, FILTER_OR_HIGHLIGHT, label,
                appListener);
        m_nonAppButtons[0] = noAppFilterButton;

        icon = getRegistry().getImageIcon("Applicability0.ICON");
        label = m_context.getApplicabilityLabel(0);
        noAppClearButton = addNonApplicabilitiesButtons(icon, "clearApps", label, appListener);
        m_nonAppButtons[1] = noAppClearButton;

        addApplicabilitiesButtons();
    }
    
    /**
     * The action command is what G4MApplicationActionListener uses to tell these two buttons
     * apart.
     */
    private AbstractButton addNonApplicabilitiesButtons(Icon icon, String actionCommand, String toolTip, G4MApplicationActionListener appListener) {
        AbstractButton appButton = null;
        appButton = new JToggleButton(icon);
        appButton.setVisible(false);
        appButton.setActionCommand(actionCommand);
        appButton.setToolTipText(toolTip);
        appButton.addActionListener(appListener);
        m_titleBar.addButtonToTitleBar("", appButton, false, null);
        return appButton;
    }
    
    /**
     * Failures to save are logged and the in-memory choice stays in effect.
     */
    private void setApplicabilitySelectionPref(String pref) {
    	TCPreferenceService prefService = m_context.getSession().getPreferenceService();
        try{
        	prefService.setStringValue("ICSApplicabilitySelection", pref);
        }
        catch(TCException e){
            Logger.getLogger(G4MForm.class).error(e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * An unset preference means highlighting; any stored value other than Highlighted leads to
     * filtering.
     */
    private String getApplicabilitySelectionPref() {
    	TCPreferenceService prefService = m_context.getSession().getPreferenceService();
        String preferenceValue = prefService.getStringValue("ICSApplicabilitySelection");
        if( preferenceValue != null){
        	return preferenceValue;
        }
        return PREFERENCE_HIGHLIGHTED_VALUE;
    }
    
    /**
     * The five constants are the single bits 0x2000000 through 0x20000000 tested in
     * updateApplicationPopupEntries, so button index i matches the i-th of those bits.
     */
    private void addApplicabilitiesButtons() {
        G4MApplicationItemListener appItemListener = new G4MApplicationItemListener();
        m_appButtons[0] = addApplicabilityButton(appItemListener, 33554432);
        m_appButtons[1] = addApplicabilityButton(appItemListener, 67108864);
        m_appButtons[2] = addApplicabilityButton(appItemListener, 134217728);
        m_appButtons[3] = addApplicabilityButton(appItemListener, 268435456);
        m_appButtons[4] = addApplicabilityButton(appItemListener, 536870912);
    }
    
    /**
     * Returns when no title bar or menu exists. Shows the filter/highlight toggle when the view
     * has any of the five bits, and the clear button only when it has at least two: 0x6000000 sets
     * two bits, so clear is shown. The selection mask is then rebuilt from the visible buttons, so
     * a selected button that is now hidden drops out of it.
     */
    private void updateApplicationPopupEntries() {
    	if (m_titleBar == null || m_titleBar.getMenu() == null) {
    		return;
    	}
        int applicabilities = m_icsView.getApplicability();
        boolean app1 = (applicabilities&0x2000000) != 0;
        boolean app2 = (applicabilities&0x4000000) != 0;
        boolean app3 = (applicabilities&0x8000000) != 0;
        boolean app4 = (applicabilities&0x10000000) != 0;
        boolean app5 = (applicabilities&0x20000000) != 0;
        
        m_nonAppButtons[0].setVisible(app1 || app2 || app3 || app4 || app5);
        if (getNumberOfApplicability (applicabilities) > 1){
    		m_nonAppButtons[1].setVisible(true);
    	}
    	else {
    		m_nonAppButtons[1].setVisible(false);
    	}
        m_appButtons[0].setVisible(app1);
        m_appButtons[1].setVisible(app2);
        m_appButtons[2].setVisible(app3);
        m_appButtons[3].setVisible(app4);
        m_appButtons[4].setVisible(app5);
        
        updateApplicabilitiesAppsSelStatus();
        disableNoAppButton();
        doHighLightOrFilterAttributes();
	}
    
    /**
     * Deselects the button of the given applicability
     * @param applicability
     */
    private void deselectAppButton(int applicability) {
        // Values other than the five bits are ignored. Deselecting a selected toggle fires its
        // item event, which rebuilds the mask through G4MApplicationItemListener.
        switch (applicability)
        {
        case 33554432:
        	m_appButtons[0].setSelected(false);
            break;

        case 67108864:
        	m_appButtons[1].setSelected(false);
            break;

        case 134217728:
        	m_appButtons[2].setSelected(false);
            break;

        case 268435456:
        	m_appButtons[3].setSelected(false);
            break;

        case 536870912:
        	m_appButtons[4].setSelected(false);
            break;
        }    	
    }
    
    /**
     * This function gets the number of applicability present for an attribute
     * @param applicability
     * @return
     */
    private int getNumberOfApplicability(int applicability) {
    	// Counts which of the five bits are set: 0x2000000 combined with 0x20000000 gives 2.
    	boolean app1 = (applicability&0x2000000) != 0;
        boolean app2 = (applicability&0x4000000) != 0;
        boolean app3 = (applicability&0x8000000) != 0;
        boolean app4 = (applicability&0x10000000) != 0;
        boolean app5 = (applicability&0x20000000) != 0;
        int applicabilityCount = 0;
        
        if (app1) {
        	applicabilityCount++;
        }
        if (app2) {
        	applicabilityCount++;
        }
        if (app3) {
        	applicabilityCount++;
        }
        if (app4) {
        	applicabilityCount++;
        }
        if (app5) {
        	applicabilityCount++;
        }
        
        return applicabilityCount;
	}
    
    /**
     * Panels are re-evaluated after every highlight or filter pass, because filtering can leave a
     * group with no visible labels.
     */
    private void doHighLightOrFilterAttributes() {
        if (m_applicabilitySelectionPrefValue.equals(PREFERENCE_HIGHLIGHTED_VALUE)) {
            higlightApplicationProperties(m_selApps);
        }
        else {
            filterApplicationProperties(m_selApps);            
        }
        // Hide or Display the attributes
        hideOrShowPanelsFromForm();
    }
    
    /**
     * This function updates the selected applications from the panel buttons 
     */
    private void updateApplicabilitiesAppsSelStatus() {
        updateApplicabilitySelStatus(33554432, m_appButtons[0]);
        updateApplicabilitySelStatus(67108864, m_appButtons[1]);
        updateApplicabilitySelStatus(134217728, m_appButtons[2]);
        updateApplicabilitySelStatus(268435456, m_appButtons[3]);
        updateApplicabilitySelStatus(536870912, m_appButtons[4]);
	}
    
    /**
     * This function Updates m_selApp with the value associated with the button 
     * @param applicability
     * @param appButton
     */
    private void updateApplicabilitySelStatus(int applicability, AbstractButton appButton) {
		// Sets the button's bit when it is both visible and selected and clears it otherwise, so
		// every one of the five bits is rewritten on each refresh.
		if (appButton.isVisible() && appButton.isSelected()) {
			m_selApps |= applicability;
		}
		else {
			m_selApps &= ~applicability;
		}		
	}
    
    /**
     * A panel stays visible only if some label in its component tree is visible and has text;
     * nested panels are judged on their own and also as part of their parents.
     */
    private void hideOrShowPanelsFromForm() {
    	Iterator itr = m_panelList.iterator();
    	while(itr.hasNext()) {    		
    		JPanel panel = (JPanel)itr.next();
    		boolean panelVisible = hasPanelVisibleLabelWithText(panel);
    		panel.setVisible(panelVisible);
    	}    	
    }
    
    /**
     * Empty placeholder labels, list cell renderers and unit labels do not count, so a group
     * holding only placeholders is hidden.
     */
    private boolean hasPanelVisibleLabelWithText( Container container ) {
    	
        List<Component> comps = getAllComponentsFromPanel(container);
        boolean visibility = false;
        Component comp = null;
        
        for(int i = 0; i < comps.size(); i++) {
        	comp = comps.get(i);
        	if( comp instanceof DefaultListCellRenderer || comp instanceof G4MUnitLabel) {
        		continue;
        	}        	
        	if (comp instanceof JLabel) {
        		String text = ((JLabel)comp).getText();
	        	if( comp.isVisible() == true && text.isEmpty() == false) {
	        		return true;
	        	}
        	}
        }
        
        return visibility;
    }
    
    /**
     * Collects components depth first, each parent before its children; every Swing component is a
     * Container, so the walk goes into all of them.
     */
    private List<Component> getAllComponentsFromPanel(Container container) { 
        Component[] comps = container.getComponents();
        List<Component> compList = new ArrayList<Component>();
        for (Component comp : comps) {  
        	compList.add(comp);        	
	        if(comp instanceof Container) {
	        	compList.addAll(getAllComponentsFromPanel((Container)comp));
	        }
        }
        return compList;  
    }
    
    /**
     * The clear button is usable only while at least one applicability is selected.
     */
    private void disableNoAppButton() {
        if(m_selApps == 0){
        	m_nonAppButtons[1].setEnabled(false);
        }else{
        	m_nonAppButtons[1].setEnabled(true);
        }    	
    }
   	
    /**
     *  This class works as a action listener for the non applicability buttons
     * 
     */
	private class G4MApplicationActionListener implements ActionListener {		
        /**
         * The filter/highlight toggle flips the choice, its icon and its tooltip, saves the
         * preference in a queued operation, and reapplies the display at once without waiting for
         * the save. clearApps deselects all five buttons, each change firing the item listener,
         * and then highlights with the resulting mask.
         */
        public void actionPerformed(ActionEvent e) {
            JToggleButton clickedButton = (JToggleButton)e.getSource();
            String command = clickedButton.getActionCommand();
            if (command.equals(FILTER_OR_HIGHLIGHT))
            {
                if (m_applicabilitySelectionPrefValue.equals(PREFERENCE_HIGHLIGHTED_VALUE))
                {
                    m_applicabilitySelectionPrefValue = PREFERENCE_FILTERED_VALUE;
                    clickedButton.setIcon(getRegistry().getImageIcon("Applicability.filterattribute.ICON"));
                    clickedButton.setToolTipText(getRegistry().getString("filtering.LABEL", "!!! Filtering Attributes"));
                }
                else
                {
                    m_applicabilitySelectionPrefValue = PREFERENCE_HIGHLIGHTED_VALUE;
                    clickedButton.setIcon(getRegistry().getImageIcon("Applicability.highlightattribute.ICON"));
                    clickedButton.setToolTipText(getRegistry().getString("highlighting.LABEL", "!!! Highlighting Attributes"));
                }
                AbstractAIFOperation operation = new AbstractAIFOperation()
                {
                    public void executeOperation() throws Exception
                    {
                    	setApplicabilitySelectionPref(m_applicabilitySelectionPrefValue);
                    }
                };                
                m_session.queueOperation(operation);
                disableNoAppButton();
                doHighLightOrFilterAttributes();
            } else if(command.equals("clearApps"))
            {
            	deselectAppButton(33554432);
            	deselectAppButton(67108864);
            	deselectAppButton(134217728);
            	deselectAppButton(268435456);
            	deselectAppButton(536870912);
            	higlightApplicationProperties(m_selApps);
            }
        }  
	}
	
	/**
	 * Any toggle change rebuilds the selection mask, updates the clear button and reapplies
	 * highlighting or filtering.
	 */
	private class G4MApplicationItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {										
			updateApplicabilitiesAppsSelStatus();										
			disableNoAppButton();
			doHighLightOrFilterAttributes();
		}		
	}
	
	/**
	 * Carries the end options left over after processEndOptions to the enclosing group; the field
	 * stays null until processEndOptions has run for this panel.
	 */
	private static class G4MFormSubPanel extends JPanel {
		private Vector m_endOptions;			
		public G4MFormSubPanel() {}
		public Vector getEndOptions() {
			return m_endOptions;
		}
		public void setEndOptions(Vector endOptions) {
			m_endOptions = endOptions;
		}		
	}    

}
