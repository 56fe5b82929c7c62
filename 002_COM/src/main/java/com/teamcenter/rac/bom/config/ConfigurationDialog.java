/*
 * Shows a dialog whose table has one row per configuration object reached from a reference object
 * (a snapshot-view dataset, a structure context or a configuration context) and one column per
 * requested configuration-context property. When revision_rule is requested, three more columns
 * show values read from each row's revision rule. Rows and titles are gathered first, then
 * setDisplayProperties works out the column headers and fetches every value in one batch. The
 * fetch runs in the calling thread, or in a session-queued operation when called from a UI thread.
 * post() opens the dialog at once, or defers opening until that fetch ends. Once built, the table
 * hides every column with no meaningful value in any row, and close() disposes the header images
 * this dialog created.
 */
package com.teamcenter.rac.bom.config;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentConfigurationContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * m_configObjects, m_titles, m_configProps and m_revRuleProps are kept parallel by row index, so
 * entry i of each describes the same table row.
 */
public class ConfigurationDialog extends SelectionDialog {
	
	protected Registry          m_registry;
	protected AbstractAIFSession         m_session;
	
	private Table                        m_configTable = null;
	private TableViewer                  m_configTableViewer;
	private Composite                    m_tableComposite;
	private FormToolkit                  m_toolkit;
	private TCComponent                     m_referenceObj = null;
	/**
	 * Row sources, each a structure context or a configuration context; adding to this list clears
	 * m_propCacheUptoDate so the next cacheProperties fetches again.
	 */
	private ArrayList<TCComponent>              m_configObjects = null;
	// list of titles to be shown for each configuration object row
	private ArrayList<String>              m_titles = null; 
	/**
	 * Internal property names fetched from each row's configuration context; while null or empty,
	 * cacheProperties does nothing.
	 */
	private String[]                     m_propsToDisplay = null;
	/**
	 * Column headers after the first column, in order: one per display property, then the three
	 * revision-rule headers when revision_rule is among them.
	 */
	private ArrayList<String>            m_propDisplayNames = null;
        private TCProperty[][]               m_configProps = null; // configObjects's property values for props to display
        /**
         * Per row, the values of revRulePropNames read from that row's revision rule; filled only
         * when m_showDateUnitEff is true.
         */
        private TCProperty[][]               m_revRuleProps = null;
	/**
	 * Becomes true once revision_rule is among the display properties; nothing in this class sets
	 * it back to false.
	 */
	private boolean                      m_showDateUnitEff = false;
        private boolean                      m_propCacheUptoDate = false;//used to cache properties once only
	/**
	 * Row count taken when the table is built, later used to size the dialog height.
	 */
	private int                          m_numRows = 0;
	/**
	 * Set when a fetch starts and cleared when it succeeds; volatile because post reads it while a
	 * session operation may write it from another thread.
	 */
	private volatile boolean             m_isFetchingProps = false;
	/**
	 * Set by post while a fetch is running; the end of the fetch checks it and calls post again so
	 * the dialog opens then.
	 */
	private volatile boolean             m_openAfterPropsCached = false;
	
	/**
	 * Images this dialog creates from the shared descriptors; they belong to this dialog and are
	 * disposed in close.
	 */
	private Set<Image>                   m_imagesToBeDisposed = null;
	
	public static final String[] PROPS_DEFAULT = new String[] {
		"revision_rule",        "variant_rules",        "sos",
		"Fnd0EffectvtyGrpList",                                                           // effectivity
		"Mfg0VisibilityUncnfVar",       "Mfg0VisibilityUncnfOccEff",  "Mfg0VisibilitySuppOcc",   // visibility
		"Mfg0VisibilityUncnfChanges",   "Mfg0VisibilityGCSConn",      "Mfg0VisibilityUncnfAssgnOcc"	 // visibility
	};
	/**
	 * Order matches revRulePropDisplayNames, so each appended header lines up with the value
	 * fetched for it.
	 */
	public static final String[] revRulePropNames = new String[] { "rule_date", "rule_end_item", "rule_unit" };
	private static final String[] revRulePropDisplayNames = new String[] {
		Messages.Config_Dlg_date_effectivity_TITLE,
		Messages.Config_Dlg_end_item_TITLE,
		Messages.Config_Dlg_unit_effectivity_TITLE
	};
	/**
	 * Shared by every dialog and filled once by the first one; keys are the localized column
	 * header texts, so lookups match TableColumn text exactly.
	 */
	private static HashMap<String, Integer> mapPropWidth = null;
	private static HashMap<String, ImageDescriptor> mapPropImage = null;	
	
        /**
         * Filled together with the header images from the registry key error.ICON.
         */
        public static ImageDescriptor errorImgDesc = null;
        
        //Constants needed for getting dataset named references and related objects
        private static final String PV_CONFIG_NAMEDREF = "RootContext";
        /**
         * Relation from a snapshot-view dataset to its top-level line, tried first when building a
         * row title.
         */
        private static final String PV_VISTOPLEVEL_REF = "VISTopLevelRef";
        /**
         * Named reference tried for the top-level line when the relation above gives nothing.
         */
        private static final String PV_TOPLEVEL_NAMEDREF = "TopLevel";
        /**
         * Dataset type that setReferenceObj handles as a snapshot view.
         */
        private static final String PV_TYPE_NAME = "SnapShotViewData";
        
        //Constant names that represent constant strings needed to get property values 
        private static final String SC_PROP_ROOTSTRUCTURE = "IMAN_StructureContent";
        private static final String SC_PROP_CONFIGCONTEXT = "configuration_context";
        private static final String BV_PROP_PARENTITEM = "parent_item";
        /**
         * A "show unconfigured" column whose value is this or CONFIG_VIEW_TOGGLE_DEFAULT in every
         * row counts as empty and is hidden.
         */
        private static final String CONFIG_VIEW_TOGGLE_OFF = "Off";
        private static final String CONFIG_VIEW_TOGGLE_DEFAULT = "Preference-driven";
        
	
	//Constructors
	public ConfigurationDialog(Shell parent) {
		// Without a reference object or display properties, rows must be added with
		// setReferenceObj, addSCRows or addConfigCtxtRow before setDisplayProperties is called.
		this(parent, false, null, null);
	}
	public ConfigurationDialog(Shell parent, boolean isModal, TCComponent referenceObj) {
		this(parent, isModal, referenceObj, null);
	}
	public ConfigurationDialog(Shell parent, boolean isModal, TCComponent referenceObj, String[] displayProps) {
		
		super(parent);
		
		// The session comes from the active desktop's current application and is used to queue the
		// property fetch off the UI thread.
		m_session =  AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
		
		m_registry = Registry.getRegistry(this);

		m_configObjects = new ArrayList<TCComponent>();
		m_titles = new ArrayList<String>();
		m_imagesToBeDisposed = new HashSet<Image>();

		// Rows must exist before setDisplayProperties, because it reads the first row to reach the
		// session and the type descriptors.
		setReferenceObj(referenceObj);
		
		// cache column images and preferred column widths
		cachePropertyImages();
		setPreferredColWidths();

		// display properties
		if (displayProps != null)	{	
			// This also starts the property fetch, which may still be running when the constructor
			// returns.
			setDisplayProperties(displayProps);
		}
		
		// isModal only chooses between application-modal and modeless in the shell style.
		this.setShellStyle(SWT.TITLE | (isModal ? SWT.APPLICATION_MODAL : SWT.NONE) | SWT.CLOSE | SWT.RESIZE);
		
	}

	/**
	 * Handles 
	 *     Snapshot View Data, 
	 *     STC, 
	 *     Config Context, 
	 * 
	 * and adds the rows for the underlying reference objects.
	 * 
	 * If VISTopLevelRef exists, title will be name of top-level
	 */
	public void setReferenceObj(TCComponent referenceObj) {
		// A null reference object leaves no header object and adds no rows.
		if (referenceObj == null) 
		{
			return;
		}
		// Stored before the type checks, so an object that matches no branch still appears in the
		// header but adds no row.
		m_referenceObj = referenceObj;
		// handle both SVD and SC
		if (referenceObj instanceof TCComponentDataset && referenceObj.getType().equals(PV_TYPE_NAME))	// PV
		{
			addPVRows((TCComponentDataset) referenceObj);
		}
		else if (referenceObj instanceof TCComponentStructureContext)									// STC
		{
			addSCRows((TCComponentStructureContext)referenceObj);
		}
		// handle the config ctxt 
		else if (referenceObj instanceof TCComponentConfigurationContext)								// CC
		{
			addConfigCtxtRow((TCComponentConfigurationContext) referenceObj, null);
                }
	}
        
	        
	/**
	 * add rows for the ones in VISTopLevelRef / CC / each related STC of STC
	 */
	private void addPVRows(TCComponentDataset dataset) {

			try {
				// Only the first component of the RootContext named reference is used.
				TCComponent[] referenceContexts = dataset.getNamedRefComponents(PV_CONFIG_NAMEDREF);
                                
				if (referenceContexts != null && referenceContexts.length > 0) {

					TCComponent referenceContext = referenceContexts[0];

					if (referenceContext instanceof TCComponentConfigurationContext) {
                                                
                                                TCComponent topLvlLine = null;
                                                String topLvlLineName = null; 
                                                // The title comes from the VISTopLevelRef relation
                                                // when it is present, otherwise from the TopLevel
                                                // named reference, and stays null if neither gives a
                                                // line.
                                                AIFComponentContext[] vistopLvlLines = dataset
                                                        .getRelated(PV_VISTOPLEVEL_REF);                                                 
                                                if (vistopLvlLines != null && vistopLvlLines.length >= 1) 
                                                {
                                                     topLvlLine = (TCComponent) vistopLvlLines[0].getComponent();
                                                }
                                                else
                                                {
                                                    TCComponent[] topLvlLines = dataset
                                                                    .getNamedRefComponents(
                                                                                    PV_TOPLEVEL_NAMEDREF);
                                                    if (topLvlLines != null && topLvlLines.length > 0)
                                                    {
                                                        topLvlLine = topLvlLines[0];
                                                    }
                                                }
                                                
                                                if(topLvlLine != null)
                                                {
                                                    topLvlLineName = topLvlLine.toDisplayString();
                                                }
						addConfigCtxtRow((TCComponentConfigurationContext) referenceContext, topLvlLineName);
                                                
					} 
					else if (referenceContext instanceof TCComponentStructureContext) 
					{
						// A referenced structure context gets its title later, when the properties
						// are cached.
						addSCRows((TCComponentStructureContext) referenceContext);
                                        }
				}

			} catch (TCException e) {
				// Errors are only logged; any row added before the failure stays in the dialog.
				Logger.getLogger(ConfigurationDialog.class).error(e.getLocalizedMessage(),e);
			}

	}

        
	/**
	 * add rows for the STC and each related STC of it
	 */
	public void addSCRows(TCComponentStructureContext stc) {

		// For example, a structure context with two related contexts yields three rows, all titled
		// null until cacheProperties reads their titles.
		try {
                        // Add row for current STC
                        addSCRowIgnoreComposition(stc);
                        
                        // Add rows for all related STCs
                        // ignore composition when adding
                        List related = (List) stc.getRelatedConfigs();
                        if (related != null && related.size() > 0) {
                            Iterator iter = related.iterator();
                            while(iter.hasNext())
                            {
                                TCComponentStructureContext tmp = (TCComponentStructureContext) iter.next();
                                addSCRowIgnoreComposition(tmp);
                            }
                        }
		} catch (TCException e) {
                // Rows added before the exception are kept.
                Logger.getLogger(ConfigurationDialog.class).error(e.getLocalizedMessage(),e);
		}
	}

	
        /* adds the STC as a row without a title; the title is taken from the STC when the properties are cached */
        private void addSCRowIgnoreComposition(TCComponentStructureContext stc) throws TCException {
            addConfigObjectRow(stc, null);
        }
        
      public void addConfigCtxtRow (TCComponentConfigurationContext cc, String title) { 
          // For a configuration context, the given title is never replaced later, so a null title
          // stays null in the table.
          addConfigObjectRow(cc,title);
      }
      
        /**
         * add config object as row w/ title
         */
        private void addConfigObjectRow(TCComponent obj, String title) {
            m_configObjects.add(obj);
            m_titles.add(title);
            // Clearing the flag makes the next cacheProperties fetch values for every row,
            // including the new one.
            m_propCacheUptoDate = false;
        }
        
        /**
        * tries to get all props to display in one shot for all config objects
        * IF called in the UI thread
        *       it posts an operation in the queue through session, and returns
        *       
        * in the same thread it is called from otherwise.
        */
        private void cacheProperties() {
            // When nothing is fetched, m_isFetchingProps keeps its value, and after a successful
            // fetch that value is false, so post opens at once.
            if (m_configObjects == null || m_configObjects.size() == 0 || m_propsToDisplay == null || m_propsToDisplay.length == 0 || m_propCacheUptoDate)	
            {
                return;
            }
            
            m_isFetchingProps = true;
            // in a non-UI thread, directly work right there
            // in a UI thread, create an operation through queueOperation
            if (Display.getCurrent() == null && !SwingUtilities.isEventDispatchThread() )
            {
                // A synchronous fetch; if post asked to open while the fetch ran, it is opened
                // here.
                cachePropertiesInCurrentThread();
                
                if (m_openAfterPropsCached)
                {
                    post();
                }
            }					
            else											// in UI thread, use session to queue operation
            {
                // On a UI thread, the fetch runs as a session operation and this method returns
                // before any values arrive.
                AbstractAIFOperation getProperties = new AbstractAIFOperation () {
                    public void executeOperation() throws Exception {
                        cachePropertiesInCurrentThread();
                    }
                };

                // add op listener so that we open the dialog after the properties are cached, if required
                InterfaceAIFOperationListener listener = new InterfaceAIFOperationListener() {

                    public void startOperation(String arg0) {
                    }

                    public void endOperation() {
                        // Locks the same monitor as the synchronized post, so reading
                        // m_openAfterPropsCached cannot interleave with post setting it.
                        synchronized (ConfigurationDialog.this) {
                            if (m_openAfterPropsCached)
                            {
                                // The cache is now valid, so post's own cacheProperties returns
                                // early, m_isFetchingProps is false and the dialog is opened
                                // through asyncExec.
                                post();
                            }
                        }
                    }
                };
                getProperties.addOperationListener(listener);

                m_session.queueOperation(getProperties);
            }
        }

        /**
         * only gets the properties from the server - in the current thread. don't call this outside cacheProperties()
         */
        private void cachePropertiesInCurrentThread() {
            
            try {
                // The batch prefetch of the structure-context properties runs only when every row
                // is a structure context.
                boolean allSTC = true;
                for (Object obj : m_configObjects) 
                {
                    if (!(obj instanceof TCComponentStructureContext)) 
                    {
                        allSTC = false;
                    }
                }
                if (allSTC) 
                {
                    // batch update STC
                    TCComponentType.getTCPropertiesSet(m_configObjects, new String[] { SC_PROP_ROOTSTRUCTURE, SC_PROP_CONFIGCONTEXT });
                }

                //the list of config context objects to be used to get props for display.
                //STCs are replaced by their config context, config contexts are used as is
                ArrayList alContexts = new ArrayList(m_configObjects.size());
                for (int i=0; i<m_configObjects.size(); i++) 
                {
                    if (m_configObjects.get(i) instanceof TCComponentStructureContext) 
                    {
                        TCComponentStructureContext structureContext = (TCComponentStructureContext) m_configObjects.get(i);
                        alContexts.add(i, structureContext.askConfigContext());

                        // get title from structure context and add
                        String title = getTitleFromSC(structureContext);
                        if (title != null) 
                        {
                                // A title read from the structure context replaces the row's
                                // stored title; a null result keeps it.
                                m_titles.set(i, title);
                        }
                    }
                    else if (m_configObjects.get(i) instanceof TCComponentConfigurationContext)
                    {
                        alContexts.add(i, (TCComponentConfigurationContext) m_configObjects.get(i));
                    }
                }
                
                // Result row i belongs to context i, and its entries follow the order of
                // m_propsToDisplay.
                m_configProps = TCComponentType.getTCPropertiesSet(alContexts, m_propsToDisplay);
                if (m_showDateUnitEff) 
                {
                    ArrayList alRevRules = new ArrayList(alContexts.size());
                    for (int i=0; i<alContexts.size(); i++) 
                    {
                        TCComponentConfigurationContext ctx = (TCComponentConfigurationContext) alContexts.get(i);
                        // Each context's revision_rule reference becomes the object whose
                        // rule_date, rule_end_item and rule_unit are fetched.
                        alRevRules.add(i, ctx.getReferenceProperty("revision_rule"));
                    }
                    
                     m_revRuleProps = TCComponentType.getTCPropertiesSet(alRevRules, revRulePropNames);
                }
                
                // Both flags are updated only after every fetch has succeeded.
                m_propCacheUptoDate = true;
                m_isFetchingProps = false;
                
                
            } catch (TCException e) {
                // On failure, the pending open request is dropped, so the end-of-fetch path does
                // not open the dialog.
                m_openAfterPropsCached = false;
                Logger.getLogger(ConfigurationDialog.class).error(e.getLocalizedMessage(),e);
            }			
        }
        
        /**
         * Picks the first root content that is a BOM view revision (titled by its view's parent
         * item), an appearance group (itself) or an item revision (its item); otherwise the first
         * component's text is used. The result is null when there is no root content.
         */
        private String getTitleFromSC(TCComponentStructureContext sc) throws TCException {
            
            TCComponent components[];
            String title = null;
            components = sc.getReferenceListProperty(SC_PROP_ROOTSTRUCTURE);
            if (components != null && components.length > 0) 
            {
                for (TCComponent component : components) 
                {
                    if (component instanceof TCComponentBOMViewRevision ) 
                    {
                        title = ((TCComponentBOMViewRevision) component).getReferenceProperty("bom_view").getReferenceProperty(BV_PROP_PARENTITEM).toDisplayString();
                        break;
                    } 
                    else if (component instanceof TCComponentAppearanceGroup )
                    {
                        title = component.toDisplayString();
                        break;
                    }
                    else if (component instanceof TCComponentItemRevision )
                    {
                        title = ((TCComponentItemRevision) component).getItem().toDisplayString();
                        break;
                    }
                }
            
                if (title == null) {
                    title = components[0].toDisplayString();
                }
            }
            
            return title;
        }
        
	/** 
	 * hashmap of prop display name -> column image
	 */
	private synchronized void cachePropertyImages() {
		// Filled once; later dialogs reuse the same descriptors and only create their own images
		// from them.
		if (mapPropImage == null) {
			mapPropImage = new HashMap<String, ImageDescriptor>();

			Activator activator = Activator.getDefault();
			
			// Each registry key resolves to an icon path, which the common plugin activator turns
			// into a descriptor.
			ImageDescriptor idesc_uncnf_assigned_occ = activator.getImageDescriptor(m_registry.getString("uncnf_assigned_occ.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_uncnf_assigned_occ_TITLE, idesc_uncnf_assigned_occ);
				
			ImageDescriptor idesc_uncnf_occ_eff = activator.getImageDescriptor(m_registry.getString("uncnf_occ_eff.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_uncnf_occ_eff_TITLE, idesc_uncnf_occ_eff);
		
			ImageDescriptor idesc_uncnf_changes = activator.getImageDescriptor(m_registry.getString("uncnf_changes.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_uncnf_changes_TITLE, idesc_uncnf_changes);
		
			ImageDescriptor idesc_uncnf_var = activator.getImageDescriptor(m_registry.getString("uncnf_variants.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_uncnf_variants_TITLE, idesc_uncnf_var);
			
			ImageDescriptor idesc_gcs_cps = activator.getImageDescriptor(m_registry.getString("gcs_cps.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_gcs_cps_TITLE, idesc_gcs_cps);
			
			ImageDescriptor idesc_supp_occs = activator.getImageDescriptor(m_registry.getString("supp_occs.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_supp_occs_TITLE, idesc_supp_occs);
			
			ImageDescriptor idesc_var_rule = activator.getImageDescriptor(m_registry.getString("var_rule.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_var_rule_TITLE, idesc_var_rule);
			
			ImageDescriptor idesc_rev_rule = activator.getImageDescriptor(m_registry.getString("rev_rule.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_rev_rule_TITLE, idesc_rev_rule);
			
			ImageDescriptor idesc_eff_groups = activator.getImageDescriptor(m_registry.getString("eff_groups.ICON")); 
			mapPropImage.put(Messages.Config_Dlg_eff_groups_TITLE, idesc_eff_groups);
			
			errorImgDesc =   activator.getImageDescriptor(m_registry.getString("error.ICON"));
		}
	}
	/** 
	 * hashmap of prop display name -> preferred column width
	 */
	private synchronized void setPreferredColWidths() {
		// Widths are minimum pixel widths for the column layout, for example 160 for the
		// revision-rule column and 140 for variant rules.
		if (mapPropWidth == null) {
			mapPropWidth = new HashMap<String, Integer>();

			mapPropWidth.put(Messages.Config_Dlg_uncnf_assigned_occ_TITLE, 120);
			
			mapPropWidth.put(Messages.Config_Dlg_uncnf_occ_eff_TITLE, 120);
			mapPropWidth.put(Messages.Config_Dlg_uncnf_changes_TITLE, 120);
			mapPropWidth.put(Messages.Config_Dlg_uncnf_variants_TITLE, 120);
			mapPropWidth.put(Messages.Config_Dlg_gcs_cps_TITLE, 120);
			mapPropWidth.put(Messages.Config_Dlg_supp_occs_TITLE, 120);
			mapPropWidth.put(Messages.Config_Dlg_var_rule_TITLE, 140);
			mapPropWidth.put(Messages.Config_Dlg_rev_rule_TITLE, 160);
			mapPropWidth.put(Messages.Config_Dlg_eff_groups_TITLE, 120);
		}
	}
	/** 
	 * caches dispProps , column headers.
	 */
	public void setDisplayProperties(String[] displayProps) {
		
		m_propsToDisplay = displayProps;
		try {
                    // Property descriptors come from the ConfigurationContext type, reached
                    // through the first row's session; an empty row list fails here.
                    TCPropertyDescriptor[] tcpropdesc = m_configObjects.get(0).getSession().getTypeComponent("ConfigurationContext").getPropertyDescriptors(displayProps);
                    m_propDisplayNames = new ArrayList<String>();
                    for (TCPropertyDescriptor tcPropertyDescriptor : tcpropdesc) 
                    {
                        m_propDisplayNames.add(tcPropertyDescriptor.getDisplayName());
                        // Requesting revision_rule turns on the three extra revision-rule columns.
                        if (tcPropertyDescriptor.getName().equals("revision_rule")) 
                        {
                            m_showDateUnitEff = true;
                        }
                    }
                    if(m_showDateUnitEff)
                    {
                       // add revision rule props
                      Collections.addAll(m_propDisplayNames, revRulePropDisplayNames);

                    }
                    // The fetch may run asynchronously; post later decides whether to wait for it.
                    cacheProperties();  
                }
		catch(TCException init) {
			Logger.getLogger(ConfigurationDialog.class).error(init.getLocalizedMessage(),init);
		}

	}
	
	/**
	 * API similar to other BO dialogs
	 */
	public synchronized void post() {
		// ensure props are obtained and cached
		cacheProperties(); 
		
		// For example, called on the UI thread with a stale cache, the fetch is only queued, so
		// the flag is still true; opening waits for endOperation, which calls post again.
		m_openAfterPropsCached = m_isFetchingProps;
		
		// so doesn't open now
		if (m_openAfterPropsCached) 
		{ 
			return;
		}
		else // open now
		{
			// open runs on the SWT UI thread through asyncExec, which lets post be called from the
			// worker thread when a fetch ends.
			SWTUIUtilities.asyncExec(new Runnable() {
				public void run() {
					open();
				}
			});
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// Builds, from top to bottom, a separator, the reference object header, another separator
		// and the table area.
		parent.getShell().setText(Messages.Config_Dlg_configuration_TITLE);
		
		m_toolkit = new FormToolkit(parent.getDisplay());

		Label blankLabel = m_toolkit.createLabel(parent, "", SWT.SEPARATOR
				| SWT.HORIZONTAL);
		GridData gd = new GridData();
		// The separator spans five grid columns to match the five-column header layout.
		gd.horizontalSpan = 5;
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		blankLabel.setLayoutData(gd);

		addDialogHeaderLabel(parent);

		Label blankLabel1 = m_toolkit.createLabel(parent, "", SWT.SEPARATOR
				| SWT.HORIZONTAL);
		GridData gd1 = new GridData();
		gd1.horizontalSpan = 5;
		gd1.horizontalAlignment = SWT.FILL;
		gd1.grabExcessHorizontalSpace = true;
		blankLabel1.setLayoutData(gd1);

		Composite parentComposite = m_toolkit.createComposite(parent,
				SWT.NONE);
		GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true);
		parentComposite.setLayoutData(gd2);
		parentComposite.setLayout(new FillLayout());

		// Create table
		createConfigTable(parentComposite);

		// Sizing needs m_numRows, which createConfigTable has just set.
		setPreferredSizeForMainComposite(gd2);

		return parentComposite;
	}

	private void createConfigTable(Composite tableParent) 	{
		
		// The table sits in its own composite, so a TableColumnLayout can size its columns.
		m_tableComposite = m_toolkit.createComposite(tableParent, SWT.NONE);
		
		int defaultTableSTyle = SWT.MULTI | SWT.H_SCROLL | SWT.BORDER | SWT.FULL_SELECTION;
		m_configTableViewer = new TableViewer(m_tableComposite, defaultTableSTyle);
		m_configTable = m_configTableViewer.getTable();
		m_configTable.setLinesVisible(true);
		m_configTable.setHeaderVisible(true);
		
		GridData gd1 = SWTUIUtilities.defaultGridData(SWT.FILL,true, true);
		gd1.minimumWidth = 400;
		m_tableComposite.setLayoutData(gd1);
		// This replaces the FillLayout that createDialogArea set on the same parent.
		GridLayout layout = SWTUIUtilities.defaultGridLayout(5);
		tableParent.setLayout(layout);
		
		// Columns are created before the viewer gets its input and before unused ones are hidden.
		addColumnsToConfigTable();
		
		m_configTableViewer.setLabelProvider(new IC_ConfigurationLabelProvider(
				m_configTableViewer));
		m_configTableViewer
				.setContentProvider(new IC_ConfigurationContentProvider());
		
		// create individual rows by row type
		m_numRows = m_configObjects.size();
		IC_ConfigTableRow[] cfgRows = new IC_ConfigTableRow[m_numRows];
		for (int rowIdx = 0; rowIdx < m_numRows; rowIdx++) 
		{
			cfgRows[rowIdx] = new IC_ConfigTableRow(m_titles.get(rowIdx), m_configProps[rowIdx]);
			if (m_showDateUnitEff) 
			{
				cfgRows[rowIdx].setRevRuleProps(m_revRuleProps[rowIdx]);		
			}
		}
		m_configTableViewer.setInput(cfgRows);
                // Hiding runs after the input is set, so each row's text for every column can be
                // checked.
                hideUnwantedCols(cfgRows);
	}
	
	//Add columns to the table
	private void addColumnsToConfigTable() 	{
		// Update each column
				
		TableColumn dispColumn = new TableColumn(m_configTable, SWT.LEFT);
		// The first column shows the row titles, with weight 200 and a minimum width of 160.
		dispColumn.setText(Messages.Config_Dlg_first_column_TITLE);
		TableColumnLayout layout = new TableColumnLayout();
		layout.setColumnData(dispColumn, new ColumnWeightData(200, 160));
		m_tableComposite.setLayout(layout);
		
		// Columns follow m_propDisplayNames in order; the header text is also the key into the
		// shared image and width maps.
		for (String str : m_propDisplayNames) {
			TableColumn column = new TableColumn(m_configTable, SWT.LEFT);
			column.setText(str);			
			column.setToolTipText(str);

			// set icon
			ImageDescriptor idesc = mapPropImage.get(str);
			if (idesc != null) {
				// Each dialog makes its own image from the shared descriptor and records it so
				// that close can dispose it.
				Image imgTmp = idesc.createImage();
				m_imagesToBeDisposed.add(imgTmp);
				column.setImage(imgTmp);
			}			
			column.setMoveable(true);

			// set preferred width
			TableColumnLayout layout1 = new TableColumnLayout();
			// Headers with no preferred width get 100, while for example the revision-rule header
			// gets 160.
			int colWidth = 100;
			if (mapPropWidth.get(str) != null) 
			{
				colWidth = mapPropWidth.get(str).intValue();				
			}
			layout1.setColumnData(column, new ColumnWeightData(200, colWidth));
			m_tableComposite.setLayout(layout1);            
		}
		
	}

	/**
	 * hide unwanted colums: a column is hidden when none of the rows has a value for it
	 */
	private void hideUnwantedCols(IC_ConfigTableRow[] icRowItems) {
		// A column is hidden only when every row is null-equivalent for it; with no rows at all
		// the inner loop never reaches its last row, so nothing is hidden.
		TableColumn colTmp = null;
		
		//collect all rows in the table
		if(m_configTable.getColumnCount() >0 )
		{ 
			for( int iTmp=0; iTmp < m_configTable.getColumnCount(); ++iTmp ) {
				// don't trim first col
				if (iTmp == 0)
				{
					continue;
				}

				// for other columns, all rows have to have either have no value or none to allow hiding
				colTmp = m_configTable.getColumn(iTmp);
				for (IC_ConfigTableRow rowTmp : icRowItems) {
					if (!isFieldNullEquivalent(rowTmp, colTmp, iTmp)) { 
						break;
					} else {
						// Rows are compared by identity with the last array element, so this
						// branch runs only once every row before it has been found
						// null-equivalent.
						if ( rowTmp == icRowItems[ icRowItems.length - 1 ]) { // last row was found as null eqv
							// remove the column - this means that the remaining columns get pushed one index up!!
							hideColumn(iTmp);
        					
							// bring the column counter one back 
							iTmp--;
						}
					}
				} // for (IC_ConfigTableRow rowTmp : icRowItems) {
			}
		}		
	}
	
	/**
	 * disposes the table column at pos and removes it from the content provider
	 * @param pos
	 */
	private void hideColumn(int pos) {
		// The content provider is told which index was removed, so its column positions stay
		// aligned with the remaining table columns.
		TableColumn clmTemp = m_configTable.getColumn(pos);
		if( clmTemp != null ) {
			clmTemp.dispose();
			IC_ConfigurationContentProvider provider = (IC_ConfigurationContentProvider) m_configTableViewer.getContentProvider();
			provider.columnRemoved(pos);
		}
	}

	private boolean isFieldNullEquivalent(IC_ConfigTableRow rowTmp, TableColumn colTmp, int iTmp) {
		boolean bRet = false;
		// A row counts as empty for a column when its text is null or the empty string.
		if (rowTmp.getText(iTmp) == null || rowTmp.getText(iTmp).equals("")) { //$NON-NLS-1$
			bRet = true;
		}
		else {
			// ensure that -- show unconfigured version shows only if it is the only value displayed - across the board
			if (colTmp.getText().startsWith(Messages.Config_Dlg_show_unconfigured_PREFIX ) &&
				(rowTmp.getText(iTmp).equals(CONFIG_VIEW_TOGGLE_DEFAULT) || rowTmp.getText(iTmp).equals(CONFIG_VIEW_TOGGLE_OFF) )) {
				bRet = true;
			}
		}
		return bRet;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The button bar holds a single centered Close button instead of the default buttons.
		GridLayout buttonBarLayout = new GridLayout(1, true);
		parent.setLayout(buttonBarLayout);
		parent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER));
		
		Button closeButton = new Button(parent, SWT.PUSH);
		
		closeButton.setText(Messages.Config_Dlg_close_BUTTON);
		closeButton.setFont(JFaceResources.getDialogFont());
		
		closeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				close();
			}
		});
		setButtonLayoutData(closeButton);
	}
	@Override
	public boolean close() {
		// dispose all images created by this dialog
		for ( Image imgTmp : m_imagesToBeDisposed )
		{
			// Images are disposed before super.close; a null or already disposed image is skipped.
			if( (imgTmp != null) && !imgTmp.isDisposed() ) {
				imgTmp.dispose();
			}
		}

		// be a good citizen - call the close of super
		boolean closed = super.close();
		// The toolkit is disposed only if the dialog really closed, because the open widgets still
		// use it.
		if (closed && m_toolkit != null) {
			m_toolkit.dispose();
		}
		return closed;
	}
    /**
     * The header shows the reference object's type icon and display text, and stays empty when
     * there is no reference object.
     */
    private void addDialogHeaderLabel(Composite parent){
    	Composite  comp = m_toolkit.createComposite(parent,SWT.NONE);
    	GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    	comp.setLayoutData(gd);
    	GridLayout layout3 = new GridLayout(5, false);
        comp.setLayout(layout3);
        
        if(m_referenceObj != null)
        {
	        //Image
	        Label ltemp = m_toolkit.createLabel(comp, "", SWT.LEFT|SWT.WRAP); //$NON-NLS-1$
	        Image image =  TCTypeRenderer.getComponentImage(m_referenceObj, false, null);
	        ltemp.setImage(image);
	        GridData gdata = SWTUIUtilities.defaultGridData(1, false, false);
			gdata.verticalAlignment = SWT.LEFT;
			ltemp.setLayoutData(gdata);
	        
			//Title
	        Label title = m_toolkit.createLabel(comp, m_referenceObj.toDisplayString(), SWT.LEFT|SWT.WRAP);
			GridData gdtitle = SWTUIUtilities.defaultGridData(1, true, true);
			gdtitle.verticalAlignment = SWT.LEFT;
			title.setLayoutData(gdtitle);
        }
    }
    private void setPreferredSizeForMainComposite (GridData mainCompositeLayoutData) {

        // Width is three quarters of the display's client area, capped at 800: for example, a
        // width of 1920 gives 800 and a width of 1000 gives 750.
        Rectangle clientArea = Display.getDefault().getClientArea();       
        // set width
        int width = clientArea.width * 3 / 4 > 800 ? 800 : clientArea.width * 3 / 4;
        mainCompositeLayoutData.widthHint =  width;
        
        // set height
        int table_height = 120 + (m_numRows>8 ? 8: m_numRows) * 22; // room for at most 8 rows
        int height = clientArea.height / 2 > table_height ? table_height : clientArea.height /2;
        mainCompositeLayoutData.heightHint = height;
        
    }
}
