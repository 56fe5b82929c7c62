/*
 * Edits the per-locale translations of one property of a classification admin object, a key-LOV or
 * an ICO, in an SWT dialog with a read-only master-value combo, a master-locale field and a
 * three-column table of value, status and locale. createDialogArea builds the widgets, then fills
 * them from the server through getLocalizedPropertyValues or from static per-object caches through
 * updateLocaleValueDisplay, chosen by m_objectType and the context mode. When the combo selection
 * changes, saveTranslation turns the table rows into propertyValues through validateDataToBeSaved
 * and stores them in the cache map of the active admin panel, keyed by object id and property
 * name. The language, code and status arrays and valuesForDisplay are shared by every step, so
 * initValues must run before the dialog area is created.
 */
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryPanel;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAClassDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAGroupDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAViewDualList;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVContext;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVPanel;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVPanel.PopupTreeUserObj;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.kernel.ics.ICSAdminViewAttribute;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesInfo;
import com.teamcenter.services.rac.core._2010_04.DataManagement.LocalizedPropertyValuesList;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameLocaleStruct;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;
import com.teamcenter.services.rac.core._2010_04.DataManagement.PropertyInfo;
import com.teamcenter.soa.client.model.ErrorValue;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The Swing component given to a constructor stays the source of the master text: getTextEntered
 * reads it again each time the master value is rebuilt, so it must stay valid while the dialog is
 * open.
 */
public class G4MLocalizePopupDialog extends LocalizePopupDialog
{

    /**
     * Context whose mode gates loading, saving and editing. When the constructor receives an
     * ICAdminContext, this holds the context returned by its getContext, and the admin context
     * itself goes into m_adminContext.
     */
    AbstractG4MContext m_context;
	/**
	 * Set only when an ICAdminContext was passed; the type of its active sub-context (hierarchy,
	 * key-LOV or dictionary) selects which panel and which static cache map the save and display
	 * paths use.
	 */
	ICAdminContext m_adminContext;
	/**
	 * Result of the last successful validateDataToBeSaved: one struct per supported locale, or a
	 * single master struct when the table had no rows. It is what getNameValueLocaleStruct returns
	 * and what gets put into the caches.
	 */
	NameValueLocaleStruct[] propertyValues;
	/**
	 * At most one of these two is set; getTextEntered checks the text area first and falls back to
	 * the field.
	 */
	private JTextField m_textField = null;
	private JTextArea m_textArea = null;	
	/**
	 * One of the ADMIN_*, DICT_ATTR, KEYLOV or ICO codes declared below; it picks the cache key,
	 * the cache map and the way the table is filled.
	 */
	private int m_objectType; 
	/**
	 * Position in the master value array that the combo selects; updateNewLoaclizedValueStruct
	 * resets it to zero for single-valued properties.
	 */
	private int m_vlaIndex = 0;
	/**
	 * Read from the class in getDefaultValueLength; a value of 1 swaps the order of the two format
	 * sizes. It keeps its last value between calls.
	 */
	private int m_system;
	private int[] defaultValueLength;
	/**
	 * Locale code of the master from the context, or null without a context; used to mark the
	 * master when the stored data has none and to fill the master-locale field.
	 */
	private String systemMasterLocale = null;
	/**
	 * Per-object copy of the translations last loaded from the server, with its own arrays, so
	 * later edits to valuesForDisplay don't change what isMasterValueSameinDB compares against.
	 */
	public LocalizedPropertyValuesInfo[] m_valuesSetInDB = null;
	/**
	 * Codes passed as objType to the constructors; the class keeps them in m_objectType.
	 */
	public static int ADMIN_GROUP = 1;
	public static int ADMIN_CLASS = 2;
	public static int ADMIN_VIEW = 3;
	public static int ADMIN_CLASSATTR = 4;
	public static int ADMIN_VIEWATTR = 5;
	public static int DICT_ATTR = 6;
	public static int KEYLOV = 7;
	public static int ICO = 8;
	/**
	 * Evaluated when the dialog is constructed; Display.getCurrent returns null off the SWT
	 * user-interface thread, so construction must happen on that thread.
	 */
	Shell currentShell = Display.getCurrent().getActiveShell();
	/**
	 * Property value handed in through setPropertyValue; in mode 4 the entered text is compared
	 * with it to decide whether the master value has changed.
	 */
	protected String propertyValue;
	/**
	 * Set in createButtonsForButtonBar from the context mode; setButtonState requires it before
	 * the remove button can be enabled.
	 */
	private boolean m_enabled;
	/**
	 * Limits up to this many characters get a single-line text cell editor, longer ones a
	 * multi-line one.
	 */
	private int MAX_UI_STRING_LENGTH = 52;
	
	private static final Logger logger;
	
	/**
	 * Raises the logger to debug level when the G4M debug flag is on and debug output isn't
	 * already enabled, so this class's debug messages appear without touching the logging
	 * configuration.
	 */
	static
	{
	    logger = Logger.getLogger(G4MLocalizePopupDialog.class);
	    if(Debug.isOn("G4M") && !logger.isDebugEnabled())                
	          logger.setLevel(Level.DEBUG);
	}
	
	
	/**
	 * Used when the master value comes from a Swing text field or text area. A text component of
	 * any other kind leaves both references null, so getTextEntered then returns null. The object
	 * to localize and the TRANSLATION privilege are supplied afterwards through setTCComponent.
	 */
	public G4MLocalizePopupDialog(Shell shell, String name, JTextComponent textComponent, TCComponent cmp, AbstractG4MContext context, int objType)
	{
		super(shell);
		propertyName = name;
	    setShellStyle(67680);
	    // With blocking on, open() returns only after the dialog is closed.
	    setBlockOnOpen(true);
		// An admin context is split into its admin part and its inner context, so mode checks and
		// the master locale come from the inner one while panel lookups use the admin one.
		if(context instanceof ICAdminContext){
			m_adminContext=(ICAdminContext) context;
			m_context = context.getContext();
		}else
			this.m_context = context;
		if (textComponent instanceof JTextField)
			m_textField = (JTextField)textComponent;
		else if (textComponent instanceof JTextArea)
			m_textArea = (JTextArea)textComponent;
		
		this.m_objectType = objType;  
	    // Must come after both context fields are set: getSupportedLanguages and
	    // getTranslationStatuses read m_adminContext, and initValues takes systemMasterLocale from
	    // m_context.
	    initValues();				
	}
	
	/**
	 * Used when the property is shown only as a label. No text component is kept, so
	 * getTextEntered returns null and the entered-text branches never change the master value.
	 */
	public G4MLocalizePopupDialog(Shell shell, String name, JLabel label, TCComponent cmp, AbstractG4MContext context, int objType)
	{
		super(shell);
		propertyName = name;
	    setShellStyle(67680);
	    setBlockOnOpen(true);
	    if(context instanceof ICAdminContext){
			m_adminContext=(ICAdminContext) context;
			m_context = context.getContext();
		}else
			this.m_context = context;			
		
		this.m_objectType = objType;  
	    initValues();				
	}
	
	/**
	 * Unlike the other constructors, this one stores the context without unwrapping it, so
	 * m_adminContext stays null and every branch that needs an admin panel is skipped.
	 * defaultLenght becomes allowedMaximumLength, the character limit of the value cell editor.
	 */
	public G4MLocalizePopupDialog(Shell shell, String name, JTextField textField, TCComponent cmp, AbstractG4MContext context, int objType, int vlaIndex, int defaultLenght)
	{
		super(shell);		
		propertyName = name;
	    setShellStyle(67680);
	    setBlockOnOpen(true);				
		this.m_context = context;					
		m_textField = textField;
		this.m_objectType = objType;	
		this.m_vlaIndex = vlaIndex;
		this.allowedMaximumLength = defaultLenght;
	    initValues();				
	}
	
	/**
	 * Same as the text-component constructor but for a text field, with the combo index of the
	 * value being edited in a multi-valued property.
	 */
	public G4MLocalizePopupDialog(Shell shell, String name, JTextField textField, TCComponent cmp, AbstractG4MContext context, int objType, int vlaIndex)
	{
		super(shell);
		propertyName = name;
	    setShellStyle(67680);
	    setBlockOnOpen(true);
	    if(context instanceof ICAdminContext){
			m_adminContext=(ICAdminContext) context;
			m_context = context.getContext();
		}else
			this.m_context = context;			
		m_textField = textField;
		this.m_objectType = objType;	
		this.m_vlaIndex = vlaIndex;
	    initValues();				
	}
	
	/**
	 * Gets the session, the language and data-management services, the supported languages and the
	 * translation statuses. A failed session lookup is only printed, and the service lookups still
	 * run with whatever session holds.
	 */
	protected void initValues()
	{
	    reg = Registry.getRegistry(this);
	    msgTitle = reg.getString("Localization.MESSAGE.TITLE");    
	    try {
			session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}	    	    
	    lnService = LanguageInformationService.getService(session);
	    dmService = DataManagementService.getService(session);
	    getSupportedLanguages();
	    getTranslationStatuses();	    
	    // -1 means no master index has been handled yet; the combo listener compares each new
	    // selection with it before calling saveTranslation.
	    hasMaster = true;	
	    prevSelectedIdx = -1;
	    if(m_context != null)
	    	systemMasterLocale = m_context.getMasterLocale();
	}
	
	/**
	 * After the superclass fills supportedLanguages and supportedLanguageCodes, hands both arrays
	 * to the key-LOV panel when that sub-context is active, so the panel and the dialog use the
	 * same language list.
	 */
	protected void getSupportedLanguages(){		
		super.getSupportedLanguages();
		if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICAKeyLOVContext){			
			ICAKeyLOVPanel keyLovPanel = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel();
			keyLovPanel.setSupportedLanguages(supportedLanguages, supportedLanguageCodes);			
		}			
	}
	
	/**
	 * Likewise passes the status names to the key-LOV panel after the superclass has loaded them.
	 */
	protected void getTranslationStatuses(){
		super.getTranslationStatuses();
		if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICAKeyLOVContext){			
			ICAKeyLOVPanel keyLovPanel = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel();			
			keyLovPanel.setTranslationStatuses(statusNames);			
		}			
	}
	
	/**
	 * Combines the requested flag with ownership: if the context's active interface object isn't
	 * locally owned, editing is turned off whatever the caller asked for. The add button
	 * additionally needs doesTranslationExistForAll to return true, and the remove button needs a
	 * selected row.
	 */
	private void setEnabled(boolean isModifiable){
		boolean modifiable = isModifiable;
		if(m_context != null && !(m_context.getInterfaceActiveObject().isLocallyOwned()))
			modifiable = false;
		// The combo exists only after createDialogArea, and the OK and Apply buttons only after
		// createButtonsForButtonBar; each guard stops this from touching widgets that aren't there
		// yet.
		if(cboMasterValue != null){
			masterLangText.setEditable(false);
			removeButton.setEnabled(tblLocazationData != null && tblLocazationData.getSelectionCount() > 0 && modifiable);
			addButton.setEnabled(modifiable && doesTranslationExistForAll());
		}
		if(okButton != null){
			okButton.setEnabled(modifiable);		
			applyButton.setEnabled(modifiable);
		}
	}
	
	/**
	 * Captures the table for the master index being left and files it where the owning panel will
	 * find it. Validation and rebuilding happen only in modes 8 or 4; in other modes whatever
	 * propertyValues already holds is stored. A failed validation stores nothing.
	 */
	protected void saveTranslation(int prevSelectedIdx) 
	{
		boolean validate = true;
		if(m_context != null && ((m_context.getMode() == 8) || (m_context.getMode() == 4))){
			boolean isKeyLov = false;
			if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICAKeyLOVContext){
				isKeyLov = true;
			}	        
			validate = validateDataToBeSaved(prevSelectedIdx, isKeyLov);
		}
			
		// Only a full per-locale array is stored: with three supported languages a table that had
		// rows yields three structs and is cached, while an empty table yields the single master
		// struct and is not.
		if (validate && propertyValues != null && propertyValues.length > 1){	        
			if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICAHierarchyContext){				
				ICAClassDetails classPanel = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getClassDetails();
				if (classPanel != null){
					
					if(m_objectType == ADMIN_CLASSATTR){
						
						if(classPanel.getCurrentAttribute() != null){
							// The key joins class UID, attribute id and property name with
							// underscores, for example UID X, attribute 100 and property
							// defaultValue give X_100_defaultValue. updateLocaleValueDisplay and
							// createDialogArea rebuild the same key to read the entry back.
							String key = classPanel.getICSAdminObject().getUid() +"_"+classPanel.getCurrentAttribute().getAttributeId()+"_"+propertyName;
							ICAClassDetails.m_classAttributesLocaleValues.put(key, propertyValues);
						}
					}else if(m_objectType == ADMIN_CLASS){
						
						String key = classPanel.getICSAdminObject().getUid()+"_"+propertyName;
						ICAClassDetails.m_classDetailsLocaleValues.put(key, propertyValues);
					}
					
				}
				
				// The class, view and group panels are each checked on their own, and each panel
				// that exists receives an entry for the object types it handles.
				ICAViewDetails viewPanel = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getViewDetails();
				if(viewPanel != null){
					
					if(m_objectType == ADMIN_VIEWATTR){
						
						if(viewPanel.getViewAttributesPanel().getCurrentViewAttribute() != null){
							// View-attribute keys use the view id rather than a UID, followed by
							// the attribute id and property name, matching the lookup in
							// updateLocaleValueDisplay.
							String key = ((ICSAdminView)viewPanel.getICSAdminObject()).getViewId()+"_"+viewPanel.getViewAttributesPanel().getCurrentViewAttribute().getAttributeId()+"_"+propertyName;
							ICAViewDualList.m_viewAttributesLocaleValues.put(key, propertyValues);
						}						
					}else if(m_objectType == ADMIN_VIEW){
						String key = ((ICSAdminView)viewPanel.getICSAdminObject()).getViewId()+"_"+propertyName;
						ICAViewDetails.m_viewDetailsLocaleValues.put(key, propertyValues);
					}					
				}
				
				ICAGroupDetails groupPanel = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getGroupDetails();
				if (groupPanel != null){
					
					String key = groupPanel.getICSAdminObject().getUid()+"_"+propertyName;
					ICAGroupDetails.m_groupDetailsLocaleValues.put(key, propertyValues);
				}
				
			}else if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICAKeyLOVContext){									
				
				if(((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICSAdminKeyLOV() != null){
					
					// Mode 2 skips this copy. For the name property the values go to the user
					// object of the tree root; for any other property they go to the entry at the
					// master index being left.
					if(m_objectType == KEYLOV && m_context != null && m_context.getMode() != 2){
						PopupTreeUserObj hintObject = null;
						if(propertyName.equals("name")){
							ICAKeyLOVPanel panel = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel();
							DefaultMutableTreeNode node = (DefaultMutableTreeNode)panel.getTree().getModel().getRoot();
							hintObject = (PopupTreeUserObj) node.getUserObject();
						}else{
							ICAKeyLOVPanel panel = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel();
							hintObject = panel.getlocalizableEntry(prevSelectedIdx);
						}
						
						// Each locale's first status, description and value are copied into fresh
						// one-element arrays, so the tree object keeps its own snapshot that later
						// changes to propertyValues cannot alter.
						NameValueLocaleStruct[] updatedl10nStruct = new NameValueLocaleStruct[propertyValues.length];
						for(int i = 0; i < propertyValues.length; i ++){
							
							updatedl10nStruct[i] = new NameValueLocaleStruct();
							updatedl10nStruct[i].status = new String[1];
							updatedl10nStruct[i].statusDesc = new String[1];
							updatedl10nStruct[i].values = new String[1];
							updatedl10nStruct[i].locale = propertyValues[i].locale;
							updatedl10nStruct[i].master = propertyValues[i].master;
							updatedl10nStruct[i].name = propertyValues[i].name;
							updatedl10nStruct[i].seqNum = propertyValues[i].seqNum;
							updatedl10nStruct[i].status[0] = propertyValues[i].status[0];
							updatedl10nStruct[i].statusDesc[0] = propertyValues[i].statusDesc[0];
							updatedl10nStruct[i].values[0] = propertyValues[i].values[0];
							
						}
						
						if(hintObject != null){
							hintObject.setL10Nvalues(updatedl10nStruct);
						}
					}
				}
				
			}else if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICADictionaryContext){				
				ICADictionaryPanel dictionaryPanel = ((ICADictionaryContext)m_adminContext.getActiveSubContext()).getDictionaryPanel();
				if (dictionaryPanel != null){					
					String key = dictionaryPanel.getICSAdminObject().getUid()+"_"+propertyName;
					ICADictionaryPanel.m_dictionaryAttrLocaleValues.put(key, propertyValues);
				}
				
			}else if(m_context != null && m_objectType == ICO){				
				
				// ICO entries are keyed by the instance id of the application object plus the
				// property name, the key updateLocaleValueDisplay reads for ICO.
				String key = m_context.getICSApplicationObject().getInstanceId()+"_"+propertyName;
				G4MForm.m_icoLocaleValues.put(key, propertyValues);
			}
		}
	}
	
	/**
	 * Rebuilds propertyValues from the table. With no rows and no removal since the last success
	 * it makes one master struct holding every combo item. Otherwise it makes one struct per
	 * language code, fills the master locale from the combo and each other locale from its row. A
	 * blank value, status or locale shows a message and returns false, leaving propertyValues half
	 * built and rowRemoved unchanged.
	 */
	private boolean validateDataToBeSaved(int prevSelectedIdx, boolean isKeyLOV){
		TableItem[] tableItems = tblLocazationData.getItems();
		int lengthOfTableItem = tableItems == null ? 0 : tableItems.length;
		// When the rows were removed down to zero, the full per-locale array is still built, so
		// the removed translations are stored as blank entries instead of being left out.
		if(lengthOfTableItem <= 0 && !rowRemoved){
			// Handling case where only master value is specified
			propertyValues = new NameValueLocaleStruct[1];
			propertyValues[0] = new NameValueLocaleStruct();
			propertyValues[0].master = true;
			// Index 0 of statusNames is the master status; the table's status editor offers only
			// the names from index 1 on.
			String statusName = statusNames[0];
			String masterLocaleName = masterLocale;			
			propertyValues[0].seqNum = prevSelectedIdx;
			// masterLocale holds a display name; it is turned into a code by position, since
			// supportedLanguages[i] and supportedLanguageCodes[i] describe the same language. If
			// no name matches, the display name is kept as the locale.
			for(int iTemp = 0; iTemp < supportedLanguages.length; iTemp ++){
				if(supportedLanguages[iTemp].equals(masterLocaleName)){
					masterLocaleName = supportedLanguageCodes[iTemp];
					break;
				}
			}			
			propertyValues[0].locale = masterLocaleName;
			propertyValues[0].name = propertyName;
			propertyValues[0].status = new String[]{statusName};
			// Every combo item is kept, so a multi-valued property stores all of its master values
			// in this one struct.
			propertyValues[0].values = new String[cboMasterValue.getItems().length];
			for(int iLocTemp = 0; iLocTemp < cboMasterValue.getItems().length; iLocTemp ++){
				propertyValues[0].values[iLocTemp] = (cboMasterValue.getItem(iLocTemp)).toString();
			}
		}else{			
			// Sized by supportedLanguages but filled by supportedLanguageCodes, so the two
			// parallel arrays must have the same length.
			propertyValues = new NameValueLocaleStruct[supportedLanguages.length];		
			for(int j = 0; j < supportedLanguageCodes.length; j++){
	        	propertyValues[j] = new NameValueLocaleStruct();
	        	propertyValues[j].locale = supportedLanguageCodes[j];
	 	        propertyValues[j].name = propertyName;
	 	        // Blank defaults mean any locale without a table row is stored with an empty value
	 	        // and status.
	 	        propertyValues[j].values = new String[]{""};
	 	        propertyValues[j].status = new String[]{""};
	 	        propertyValues[j].statusDesc = new String[]{""};
	 	        propertyValues[j].master = false;
	        }
			// Stays empty when the master display name matches no supported language, and then no
			// struct is marked as master.
			String newMasterLocale = "";
	        for(int iTemp = 0; iTemp < supportedLanguages.length; iTemp ++){
				if(supportedLanguages[iTemp].equals(masterLocale)){
					newMasterLocale = supportedLanguageCodes[iTemp];
		 	        break;
				}
			}
	        for(int j = 0; j < supportedLanguageCodes.length; j++){
	        	
	        	if(propertyValues[j].locale.equals(newMasterLocale)){
	        		
	        		propertyValues[j].seqNum = prevSelectedIdx;
	        		propertyValues[j].master = true;
	        		propertyValues[j].name = propertyName;
	        		propertyValues[j].status = new String[]{statusNames[0]};
	        		// For a key-LOV only the master value at the index being left is stored, as
	        		// one value.
	        		if(!isKeyLOV){
	        			propertyValues[j].values = new String[cboMasterValue.getItems().length];
	        			for(int iLocTemp = 0; iLocTemp < cboMasterValue.getItems().length; iLocTemp ++){
	        				propertyValues[j].values[iLocTemp] = (cboMasterValue.getItem(iLocTemp)).toString();
	        			}
	        		}else{	        			
	        			propertyValues[j].values = new String[1];
	        			propertyValues[j].values[0] = cboMasterValue.getItem(prevSelectedIdx);
	        		}
	        		
	        	}
	        	
	        }
			
	        for(int i = 0; i < lengthOfTableItem; i ++){
				
				TableItem item = tableItems[i];
				// Columns are value, status and locale; the locale cell holds a display name that
				// the loop below turns into a code.
				String value =  item.getText(0);
				String status = item.getText(1);  
				String locale = item.getText(2);
				
				for(int j = 0; j < supportedLanguages.length; j++){
					
					if(supportedLanguages[j].equals(locale)){
						
						locale = supportedLanguageCodes[j];
						break;
					}
				}//for locale						
					
					// Rows whose locale matches no code are skipped. If two rows share a locale,
					// the later row overwrites the earlier one in the same struct.
					for(int k = 0; k < propertyValues.length; k ++){
							
							if(propertyValues[k].locale.equals(locale)){
								String name = "";
								boolean isValid = false;
								// A value that is empty or only whitespace fails and stops the
								// whole save.
								if(value != null && value.trim().length() > 0 )
									isValid = !value.equalsIgnoreCase("");
								
								if(!isValid){
									String message = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), new Object[] {columnNames[0]});
									MessageBox msgBox = new MessageBox(message,"",msgTitle,1, true);
									msgBox.setVisible(true);
									return false;
								}
								
								isValid = false;
								if(status != null && status.trim().length() > 0 )
									isValid = !status.equalsIgnoreCase("");
								
								if(!isValid){
									String message = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), new Object[] {columnNames[1]});
									MessageBox msgBox = new MessageBox(message,"",msgTitle,1, true);
									msgBox.setVisible(true);
									return false;
								}
								
								isValid = false;
								if(locale != null && locale.trim().length() > 0 )
									isValid = !locale.equalsIgnoreCase("");
								
								if(!isValid){
									String message = MessageFormat.format(reg.getString("LocalizationBlankValue.MESSAGE"), new Object[] {columnNames[2]});
									MessageBox msgBox = new MessageBox(message,"",msgTitle,1, true);
									msgBox.setVisible(true);
									return false;
								}
								
								// Each translated locale keeps one value, the translation for the
								// master index being saved.
								propertyValues[k].values = new String[]{value};
								propertyValues[k].status = new String[]{status};
								propertyValues[k].name = propertyName;
								propertyValues[k].locale = locale;
									break;						
							}
					}//for propertyValues
			
		    }//for table data	        
		}
		// Cleared only after a successful rebuild, so a later save with an empty table goes back
		// to the single-master form.
		rowRemoved = false;
		return true;
	}
	
	public NameValueLocaleStruct[] getNameValueLocaleStruct(){
		return propertyValues;
	}
	
	/**
	 * Asks for every supported language code at once.
	 */
	protected void updateLocalizedPropertyValues(){ 
		getLocalizedPropertyValues(supportedLanguageCodes);
	}
	
	/**
	 * Loads the translations of propertyName on cmp for the given locales and fills the combo, the
	 * master-locale field and the locale editor. The server is asked only when cmp is set, the
	 * mode isn't 8 and the tree selection hasn't moved; otherwise the table is cleared and a
	 * master entry is built from the entered text. Returns false only after showing partial errors
	 * other than the two ignored codes.
	 */
	protected boolean getLocalizedPropertyValues(String locale[])
    {
	    // One request for one object and one property name, covering all requested locales.
	    PropertyInfo propertyInfo[] = new PropertyInfo[1];
	    propertyInfo[0] = new PropertyInfo();
	    propertyInfo[0].object = cmp;
	    propertyInfo[0].propsToget = new NameLocaleStruct[1];
	    propertyInfo[0].propsToget[0] = new NameLocaleStruct();
	    propertyInfo[0].propsToget[0].name = propertyName;
	    propertyInfo[0].propsToget[0].locales = locale;
	    boolean masterChanged = false;
	    
	    String textEntered = getTextEntered();
	    boolean shuffled = false; //True when the tree selection differs from the previously selected node
	    // Node references are compared, so shuffled is true whenever the selected node is a
	    // different object from the previously selected one; the server data would then belong to
	    // the wrong node.
	    if(m_context != null && m_context.getTree() != null && m_context.getTree().getPreviousSelectedNode() != null){
    	   	if(m_context.getTree().getSelectedNode() != m_context.getTree().getPreviousSelectedNode())
    	   		shuffled = true;
	    }
	    
	  	//Fetch the localized values from the server
		if (cmp != null && (m_context == null || m_context.getMode() != 8) && !shuffled)
		{			
			LocalizedPropertyValuesList localizedValueslist = dmService.getLocalizedProperties(propertyInfo);			
		    if (localizedValueslist != null && localizedValueslist.output != null)
		    {
		    	// Errors with code 38300 or 38015 are passed over; the messages of any other error
		    	// are collected and, if any text results, shown before returning false.
		    	int partialErrorsSize = localizedValueslist.partialErrors.sizeOfPartialErrors();		    	
		        if(partialErrorsSize > 0){			        	
		        	StringBuilder messageBuffer = new StringBuilder();
		        	for(int iPartial = 0; iPartial < partialErrorsSize; iPartial++){
		        		
		        		ErrorValue[] errorValues = localizedValueslist.partialErrors.getPartialError(iPartial).getErrorValues();
		        		for(int inErrValues = 0; inErrValues < errorValues.length; inErrValues++){
		        			if(errorValues[inErrValues].getCode() == 38300 || errorValues[inErrValues].getCode() == 38015){
		        				
		        			}else{
				        		String[] message = localizedValueslist.partialErrors.getPartialError(iPartial).getMessages();
				        		for(String message1 : message){
					        		messageBuffer.append("\n"+message1);
				        		}
		        			}
		        		}
		        	}
		        	
		        	if(messageBuffer.toString().length() > 0)
		        	{	
		        		
		        		MessageBox msgBox = new MessageBox(messageBuffer.toString(),"",msgTitle,1, true);
		                msgBox.setVisible(true);
		            	
		        		return false;	 
		        	}
		        }
		        
		        int uiQuantity = localizedValueslist.output.length;
		        // An empty output means nothing is stored yet, so the dialog starts from a default
		        // master struct.
		        if (uiQuantity <= 0) //No values exists on the DB
		        {
		        	//Prepare the valuesForDisplay structure with default information
		        	updateNewLoaclizedValueStruct();
		        	return true;
		        }
		        
		        // The rows are cleared before refilling so translations of an earlier property or
		        // object don't remain.
		        clearRows();
		        
		        // The arrays of every struct are copied so that m_valuesSetInDB stays fixed while
		        // valuesForDisplay, which keeps the server arrays themselves, is edited.
		        m_valuesSetInDB = new LocalizedPropertyValuesInfo[localizedValueslist.output.length];			        
		        
		        for(int iOutput = 0; iOutput < uiQuantity; iOutput ++){
		        	m_valuesSetInDB[iOutput] = new LocalizedPropertyValuesInfo();		        	
		        	m_valuesSetInDB[iOutput].object = localizedValueslist.output[iOutput].object;		        	
		        	
		        	m_valuesSetInDB[iOutput].propertyValues = new NameValueLocaleStruct[localizedValueslist.output[iOutput].propertyValues.length];
		        	for(int iVLA = 0; iVLA < localizedValueslist.output[iOutput].propertyValues.length; iVLA ++){		            	
		            	m_valuesSetInDB[iOutput].propertyValues[iVLA] = new NameValueLocaleStruct();
		            	m_valuesSetInDB[iOutput].propertyValues[iVLA].locale = localizedValueslist.output[iOutput].propertyValues[iVLA].locale;
		            	m_valuesSetInDB[iOutput].propertyValues[iVLA].name = localizedValueslist.output[iOutput].propertyValues[iVLA].name;
		            	m_valuesSetInDB[iOutput].propertyValues[iVLA].seqNum = localizedValueslist.output[iOutput].propertyValues[iVLA].seqNum;
		            	
		            	int k = 0;
			        	if(localizedValueslist.output[iOutput].propertyValues[iVLA].status != null){			        		
							String[] statusArray = new String[localizedValueslist.output[iOutput].propertyValues[iVLA].status.length];				
							for(String status : localizedValueslist.output[iOutput].propertyValues[iVLA].status){
								statusArray[k] = status;
								k++;
							}
						
							m_valuesSetInDB[iOutput].propertyValues[iVLA].status = statusArray;
			        	}
			        	
			        	k = 0;
			        	if(localizedValueslist.output[iOutput].propertyValues[iVLA].statusDesc != null){			        		
							String[] statusDescArray = new String[localizedValueslist.output[iOutput].propertyValues[iVLA].statusDesc.length];				
							for(String statusDesc : localizedValueslist.output[iOutput].propertyValues[iVLA].statusDesc){
								statusDescArray[k] = statusDesc;
								k++;
							}
						
							m_valuesSetInDB[iOutput].propertyValues[iVLA].statusDesc = statusDescArray;
			        	}
			        	
			        	k = 0;
			        	if(localizedValueslist.output[iOutput].propertyValues[iVLA].values != null){			        		
							String[] valuesArray = new String[localizedValueslist.output[iOutput].propertyValues[iVLA].values.length];				
							for(String values : localizedValueslist.output[iOutput].propertyValues[iVLA].values){
								valuesArray[k] = values;
								k++;
							}
						
							m_valuesSetInDB[iOutput].propertyValues[iVLA].values = valuesArray;
			        	}
		            	
		            }
		            
		            // Only one object is requested; if several outputs arrived, each would replace
		            // valuesForDisplay and the last one would be shown.
		            valuesForDisplay = localizedValueslist.output[iOutput].propertyValues;
	                if (valuesForDisplay != null && valuesForDisplay.length > 0 && cboMasterValue != null)
	    		    {
		            	boolean haveMaster = false;
		            	//First check if any master value is specified, if value for master property is not null
	    		        for (int i = 0; i < valuesForDisplay.length; i++)
	    		        {
	    		            // A master whose first value is missing or blank is demoted, for
	    		            // example a master with values holding only a space becomes an
	    		            // ordinary locale, and the copy in m_valuesSetInDB is changed the same
	    		            // way.
	    		            if (valuesForDisplay[i].master)	    		            
	    		            {
	    		            	//if values array is empty then there is no master value or if 1st index of values array is empty string then there is no master value
	    		            	if(valuesForDisplay[i].values == null || valuesForDisplay[i].values.length <= 0 || valuesForDisplay[i].values[0].trim().equals("")){
	    		            		valuesForDisplay[i].master = false;
	    		            		m_valuesSetInDB[iOutput].propertyValues[i].master = false;
	    		            	} else if(valuesForDisplay[i].values[0] != null){	    		            		
	    		            		m_valuesSetInDB[iOutput].propertyValues[i].master = true;
		    		            	haveMaster = true;
	    		            	}
	    		            }			
	    		        }
	    		        
	    		        // With no usable master, the struct whose locale equals systemMasterLocale
	    		        // becomes master. If none matches, no struct is master and the combo keeps
	    		        // its items.
	    		        if(!haveMaster){
	    		        	// set master locale
	    		        	for (int i = 0; i < valuesForDisplay.length; i++){
	    		        		if(valuesForDisplay[i].locale.equals(systemMasterLocale)){
	    		        			valuesForDisplay[i].master = true;
	    		        			m_valuesSetInDB[iOutput].propertyValues[i].master = true;
	    		        			break;
	    		        		}
	    		        	}
	    		        }
	    		        
    		        	for (int i = 0; i < valuesForDisplay.length; i++)
    		        	{	                        
    		        		if (valuesForDisplay[i].master)
    		        		{
    		        			
    		        			// For a single-valued property other than a key-LOV in mode 4, a
    		        			// text that differs from a non-empty propertyValue sets
    		        			// masterChanged, while a text replacing an empty one becomes the
    		        			// master value. A key-LOV or a multi-valued property refreshes the
    		        			// key-LOV tree instead.
    		        			if(textEntered != null){
    		        				
    		        				if((m_objectType != KEYLOV) && (valuesForDisplay[i].values.length == 1)){
    		        					if(m_context != null && m_context.getMode() == 4)
    		        					{
    		        						if(!textEntered.equals(propertyValue)){
    		        							if(propertyValue != null && !propertyValue.equals(""))
    		        								masterChanged = true;
    		        							else
    		        							{
    		        								valuesForDisplay[i].values = new String[1];
    		        								valuesForDisplay[i].values[0] = textEntered;
    		        							}
    		        						}
    		        					}
    		        				}else{
    		        					updateKeyLovTree();
    		        				}
    	    		        }
    		        			
    		        			// The combo shows all master values, with m_vlaIndex selected.
    		        			cboMasterValue.setItems(valuesForDisplay[i].values);
		    		            cboMasterValue.select(m_vlaIndex);
		    		            String locale1 = valuesForDisplay[i].locale;
		    		            for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
		    		    			if(supportedLanguageCodes[iTemp].equals(locale1)){
		    		    				locale1 = supportedLanguages[iTemp];
		    		    				break;
		    		    			}
		    		    		}
		    		            masterLocale = locale1;	    		            
		    		            masterLangText.setText(masterLocale);
		    		            // Sized one less than the language list, so the master display
		    		            // name must occur exactly once in supportedLanguages. Example:
		    		            // languages English, German and French with German as master give
		    		            // English and French.
		    		            supportedLangsExcludingMaster = new String[supportedLanguages.length - 1];	    		            
		    		            for(int iTemp = 0, jTemp = 0; iTemp < supportedLanguages.length; iTemp ++){	    		            	    		            	
		    		            	if(!supportedLanguages[iTemp].equals(masterLocale)){
		    		            		supportedLangsExcludingMaster[jTemp] = supportedLanguages[iTemp];		    		            		
		    		            		jTemp++;
		    		            	}	    		            	
		    		            }	    		            
		    		            doesTranslationExistForAll();
		    		            // The locale editor is replaced so a translation row can't pick
		    		            // the master locale; this happens only when the table has its
		    		            // three editors.
		    		            CellEditor[] cellEditors = tableViewer.getCellEditors();
		    		            if(cellEditors != null && cellEditors.length == 3){
			    		            cellEditors[2] = new ComboBoxCellEditor(tblLocazationData, supportedLangsExcludingMaster, SWT.READ_ONLY);
		    		            	tableViewer.setCellEditors(cellEditors);
		    		            }
		    		            
		    		            //Set default format length	    		            
		    		            setDefaultFormatLength();
		    		            
    		        		}	        		
    		        	}
    		        	
	    		    }else{
	    		    	
	    		    	// Without display data or without the combo, the entered text is shown as
	    		    	// the master and the translations are marked.
	    		    	setLocaleValueDisplayAsInvalid(textEntered);
	    		    }
	    		}
		    }
	
		} else {
			
			clearRows();		
			updateNewLoaclizedValueStruct();
		}
		
		// A changed master makes every existing translation display the status at index 3 of the
		// non-master status list, through setLocaleValueDisplayAsInvalid.
		if(masterChanged){
			setLocaleValueDisplayAsInvalid(textEntered);
		}
		return true;
    }
	
	/**
	 * Creates the editors for the three columns: text for the value, and read-only combos for
	 * status and locale. A limit of 52 characters or less, including zero or unset, gives a
	 * single-line value editor; 53 or more gives a multi-line one.
	 */
	protected void updateEditors(Shell shell, final Clipboard cb){		
		if(columnNames != null && columnNames.length == 3){
	    	CellEditor editor[] = new CellEditor[columnNames.length];        	        	
	    	
	    	int style = SWT.MULTI;
	    	if(allowedMaximumLength <= MAX_UI_STRING_LENGTH){
	    		style = SWT.SINGLE;
	    	}        
	    	style = style | SWT.BORDER | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL;   	
	    	final TextCellEditor textEditor = new TextCellEditor(tblLocazationData, style);
		 		
	    	// A double click shows the whole cell text in a modal message box when its length is
	    	// greater than the editor control's border width, which lets long values be read in
	    	// full.
	    	textEditor.getControl().addListener(SWT.MouseDoubleClick, new Listener() {
				
				@Override
				public void handleEvent(Event event) {
					
					String currentTxt = ((Text)textEditor.getControl()).getText();
					
					int len = textEditor.getControl().getBorderWidth();
			
					if(currentTxt != null && currentTxt.length() > len){
						MessageBox msgBox = new MessageBox(currentTxt, "", reg.getString("Localization.Value"), 0, true);
		        		msgBox.setModal(true);
		        		msgBox.setVisible(true);
					}
				}
			});	    	
	    	
	    	// A limit of zero or below leaves the text editor without a character limit.
	    	if(allowedMaximumLength > 0)
	    		((Text)textEditor.getControl()).setTextLimit(allowedMaximumLength);
	    	
	    	Menu menu = new Menu(shell, SWT.POP_UP);	    		    
	    	final MenuItem copyItem = new MenuItem(menu, SWT.PUSH);
	    	copyItem.setText(reg.getString("Localization.Copy"));
	    	// Copy puts the editor's selected text on the clipboard as plain text and does nothing
	    	// when nothing is selected.
	    	copyItem.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent event) {
	    			String selectedText = ((Text)textEditor.getControl()).getSelectionText();	    			
	    			if (selectedText.length() == 0)
	    				return;
	    			Object[] objs = new Object[]{selectedText};
	    			Transfer[] transfers = new Transfer[]{TextTransfer.getInstance()};
	    			cb.setContents(objs, transfers);
	    		}
	    	});   	
	    	final MenuItem pasteItem = new MenuItem(menu, SWT.PUSH);
	    	pasteItem.setText(reg.getString("Localization.Paste"));
	    	pasteItem.addSelectionListener(new SelectionAdapter() {
	    		public void widgetSelected(SelectionEvent event) {
	    			
	    			// Paste inserts clipboard text that isn't blank, cut to the limit: with a
	    			// limit of 10, a 15-character text inserts its first 10 characters.
	    			String pasteText = (String) cb.getContents(TextTransfer.getInstance());
	    			if(pasteText != null && pasteText.trim().length() > 0)
	    			{
	    				if(allowedMaximumLength <= 0 || pasteText.length() <= allowedMaximumLength)
	    					((Text)textEditor.getControl()).insert(pasteText);
	    				else
	    					((Text)textEditor.getControl()).insert(pasteText.substring(0, allowedMaximumLength));
	    			}
	    		}
	    	});    	
	    	// Before the menu shows, Copy is enabled only with selected text and Paste only when
	    	// the clipboard offers a plain-text type.
	    	menu.addMenuListener(new MenuAdapter() {
	    		public void menuShown(MenuEvent event) {
	    			String selectedText = ((Text)textEditor.getControl()).getSelectionText();
	    			copyItem.setEnabled(selectedText.length() > 0);		    			
	    			TransferData[] types = cb.getAvailableTypes();
	    			boolean enabled = false;
	    			for (int i = 0; i < types.length; i++) {
	    				if (TextTransfer.getInstance().isSupportedType(types[i])) {
	    					enabled = true;
	    					break;
	    				}
	    			}		    			
	    			pasteItem.setEnabled(enabled);
	    		}
	    	});   	
	    	((Text)textEditor.getControl()).setMenu(menu);
	    	editor[0] = textEditor;
	    	// Status choices leave out the master status; the locale editor starts with all
	    	// languages and is narrowed to the non-master ones once the master is known.
	    	editor[1] = new ComboBoxCellEditor(tblLocazationData, statusNamesExcludingMaster, SWT.READ_ONLY);
	    	editor[2] = new ComboBoxCellEditor(tblLocazationData, (supportedLanguages), SWT.READ_ONLY);
	    	tableViewer.setCellEditors(editor);
	    	// Edits go through G4MTableCellModifier, which adds the mode, privilege and modifiable
	    	// checks.
	    	tableViewer.setCellModifier(new G4MTableCellModifier());
		}
	}
    /**
     * Swing cell editors built on iTextField; the second constructor passes a maximum length to
     * the field.
     */
    protected static class LocalizationTextEditor extends DefaultCellEditor
    {
    	public LocalizationTextEditor()
        {
            super(new iTextField(0));
        }
    	
    	public LocalizationTextEditor(int maxLen)
        {
            super(new iTextField(0, maxLen, false));
        }
    }
    private class G4MTableCellModifier extends TableCellModifier
    {
	private G4MTableCellModifier()
	{
	    super();
	}

	public boolean canModify(Object element, String property)
	{
	    // Cells may be edited only when the mode isn't 2, the user holds the TRANSLATION privilege
	    // and setModifiable allowed it; m_context must be non-null here.
	    if(m_context.getMode() != 2 && userPrivileged && ismodifiable)
	    {
        	return super.canModify(element, property);
	   	}
	    
	    return false;
	}

    }
    
    /**
     * Builds the display data when nothing is stored. For the value property of a key-LOV, the
     * master values are the panel's localizable entries with the admin context's master locale,
     * and the tree is refreshed. Otherwise the single master value is the entered text and
     * m_vlaIndex returns to zero. The combo, locale field and editors follow when the widgets
     * exist.
     */
    private void updateNewLoaclizedValueStruct(){
    	valuesForDisplay = new NameValueLocaleStruct[1];
    	valuesForDisplay[0] = new NameValueLocaleStruct();		    	
    	if(m_objectType  == G4MLocalizePopupDialog.KEYLOV && propertyName.equals("value")){
    		    		
    		Vector currentKeyLOVs = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel().getLocalizableKeyLOVEntries();
    		String[] values = new String[currentKeyLOVs.size()];
    		currentKeyLOVs.toArray(values);
    		valuesForDisplay[0].values = values;
    		valuesForDisplay[0].master = true;
    		valuesForDisplay[0].name = propertyName;
    		valuesForDisplay[0].locale = m_adminContext.getMasterLocale();
    		valuesForDisplay[0].status = new String[]{statusNames[0]};
    		valuesForDisplay[0].statusDesc = new String[]{""};
    		updateKeyLovTree();
    	}else{
        	valuesForDisplay[0].values = new String[1];
        	valuesForDisplay[0].values[0] = getTextEntered();
        	valuesForDisplay[0].master = true;
        	valuesForDisplay[0].name = propertyName;
        	valuesForDisplay[0].status = new String[]{statusNames[0]};
        	valuesForDisplay[0].statusDesc = new String[]{""};
        	m_vlaIndex = 0;
    	}
    	
    	if(cboMasterValue != null){
    		
	    	cboMasterValue.removeAll();				    	
	    	cboMasterValue.setItems(valuesForDisplay[0].values);
	    	cboMasterValue.select(m_vlaIndex);
	    	// systemMasterLocale is a code; it is mapped to its display name by position, or kept
	    	// as it is when no code matches.
	    	String locale1 = systemMasterLocale;
	    	for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
	    		if(supportedLanguageCodes[iTemp].equals(locale1)){
	    			locale1 = supportedLanguages[iTemp];
	    			break;
	    		}
	    	}
	    	masterLocale = locale1;	    		            
    		masterLangText.setText(masterLocale);
    		supportedLangsExcludingMaster = new String[supportedLanguages.length - 1];
    		
    		for(int iTemp = 0, jTemp = 0; iTemp < supportedLanguages.length; iTemp ++){	    		            	    		            	
	        	if(!supportedLanguages[iTemp].equals(masterLocale)){
	        		supportedLangsExcludingMaster[jTemp] = supportedLanguages[iTemp];		    		            		
	        		jTemp++;
	        	}	    		            	
	        }	    		            
    		
	        doesTranslationExistForAll();
	        
	        CellEditor[] cellEditors = tableViewer.getCellEditors();
	        if(cellEditors != null && cellEditors.length == 3){
	            cellEditors[2] = new ComboBoxCellEditor(tblLocazationData, supportedLangsExcludingMaster, SWT.READ_ONLY);
	            tableViewer.setCellEditors(cellEditors);
	        }
	        
	        //Set default format length
	        setDefaultFormatLength();
    	}
    }
    
    /**
     * In modes 4 or 8, shows the cached translations for the object type through
     * validateValuesSetintheCache, or just clears the rows for a key-LOV. Other types compare the
     * combo item at m_vlaIndex with the entered text and, on a difference, restore the server data
     * when its master still equals the text or mark the translations. Returns true only on that
     * last path.
     */
    private boolean updateLocaleValueDisplay(){
    	
    	String textEntered = getTextEntered();    	
		if(m_context != null && (m_context.getMode() == 4 || m_context.getMode() == 8)){
			
			if(m_objectType == G4MLocalizePopupDialog.ADMIN_CLASSATTR){
				clearRows();
				ICAClassDetails classDetails = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getClassDetails();
				if(classDetails != null && classDetails.getCurrentAttribute() != null){
					String key = classDetails.getICSAdminObject().getUid()+"_"+classDetails.getCurrentAttribute().getAttributeId()+"_"+propertyName;						        					
		        	NameValueLocaleStruct[] propertyValues = ICAClassDetails.m_classAttributesLocaleValues.get(key);
		        	validateValuesSetintheCache(propertyValues, textEntered);
				}		        	
			}else if(m_objectType == G4MLocalizePopupDialog.ADMIN_VIEWATTR){
				clearRows();
				ICAViewDetails viewDetails = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getViewDetails();
				if(viewDetails != null && viewDetails.getViewAttributesPanel().getCurrentViewAttribute() != null){
					String key = ((ICSAdminView)viewDetails.getICSAdminObject()).getViewId()+"_"+viewDetails.getViewAttributesPanel().getCurrentViewAttribute().getAttributeId()+"_"+propertyName;						        					
		        	NameValueLocaleStruct[] propertyValues = ICAViewDualList.m_viewAttributesLocaleValues.get(key);
		        	validateValuesSetintheCache(propertyValues, textEntered);
				}	        	
			}else if(m_objectType == G4MLocalizePopupDialog.KEYLOV){
				
				// Key-LOV translations aren't cached here; createDialogArea fills them from the
				// selected tree node.
				clearRows();					
				
			}else if(m_objectType == G4MLocalizePopupDialog.ADMIN_CLASS){
				clearRows();
				ICAClassDetails classDetails = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getClassDetails();
				if(classDetails != null){
					String key = classDetails.getICSAdminObject().getUid()+"_"+propertyName;
		        	NameValueLocaleStruct[] propertyValues = ICAClassDetails.m_classDetailsLocaleValues.get(key);		        	
		        	validateValuesSetintheCache(propertyValues, textEntered);
				}
			}else if(m_objectType == G4MLocalizePopupDialog.ADMIN_VIEW){
				clearRows();
				ICAViewDetails viewDetails = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getViewDetails();
				if(viewDetails != null){
					String key = ((ICSAdminView)viewDetails.getICSAdminObject()).getViewId()+"_"+propertyName;
		        	NameValueLocaleStruct[] propertyValues = ICAViewDetails.m_viewDetailsLocaleValues.get(key);		        	
		        	validateValuesSetintheCache(propertyValues, textEntered);
				}
			}else if(m_objectType == G4MLocalizePopupDialog.ADMIN_GROUP){	
				clearRows();
				ICAGroupDetails groupDetails = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getGroupDetails();
				if(groupDetails != null){
					String key = groupDetails.getICSAdminObject().getUid()+"_"+propertyName;
		        	NameValueLocaleStruct[] propertyValues = ICAGroupDetails.m_groupDetailsLocaleValues.get(key);		        	
		        	validateValuesSetintheCache(propertyValues, textEntered);
				}		
			}else if(m_objectType == G4MLocalizePopupDialog.DICT_ATTR){
				clearRows();
				ICADictionaryPanel dictionaryDetails = ((ICADictionaryContext)m_adminContext.getActiveSubContext()).getDictionaryPanel();
				if(dictionaryDetails != null){
					String key = dictionaryDetails.getICSAdminObject().getUid()+"_"+propertyName;
					NameValueLocaleStruct[] propertyValues = ICADictionaryPanel.m_dictionaryAttrLocaleValues.get(key);		        	
		        	validateValuesSetintheCache(propertyValues, textEntered);
				}
			}else if(m_objectType == G4MLocalizePopupDialog.ICO){
				clearRows();
				if(m_context != null){
					String key = m_context.getICSApplicationObject().getInstanceId()+"_"+propertyName;
					NameValueLocaleStruct[] propertyValues = G4MForm.m_icoLocaleValues.get(key);		        	
					validateValuesSetintheCache(propertyValues, textEntered);
				}
			}else{

				// The combo must hold an item at m_vlaIndex, since SWT's Combo.getItem throws for
				// an index out of range.
				if(!(cboMasterValue.getItem(m_vlaIndex) != null && cboMasterValue.getItem(m_vlaIndex).equals(textEntered)))
				{
					if(isMasterValueSameinDB(textEntered)){

						clearRows();
						// The first loaded object's structs are shown again, with the first master
						// value selected.
						valuesForDisplay = m_valuesSetInDB[0].propertyValues;							
						
						cboMasterValue.removeAll();				    	
				    	cboMasterValue.setItems(valuesForDisplay[0].values);
				    	cboMasterValue.select(0);
				    	String locale1 = systemMasterLocale;
				    	for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
				    		if(supportedLanguageCodes[iTemp].equals(locale1)){
				    			locale1 = supportedLanguages[iTemp];
				    			break;
				    		}
				    	}
				    	masterLocale = locale1;	    		            
			    		masterLangText.setText(masterLocale);
			    		supportedLangsExcludingMaster = new String[supportedLanguages.length - 1];
			    		
			    		for(int iTemp = 0, jTemp = 0; iTemp < supportedLanguages.length; iTemp ++){	    		            	    		            	
				        	if(!supportedLanguages[iTemp].equals(masterLocale)){
				        		supportedLangsExcludingMaster[jTemp] = supportedLanguages[iTemp];		    		            		
				        		jTemp++;
				        	}	    		            	
				        }	    		            
			    		
				        doesTranslationExistForAll();
				        
				        CellEditor[] cellEditors = tableViewer.getCellEditors();
				        if(cellEditors != null && cellEditors.length == 3){
				            cellEditors[2] = new ComboBoxCellEditor(tblLocazationData, supportedLangsExcludingMaster, SWT.READ_ONLY);
				            tableViewer.setCellEditors(cellEditors);
				        }
				        
				        //Set default format length
				        setDefaultFormatLength();
										    					    					
					}else{	
						setLocaleValueDisplayAsInvalid(textEntered);
					}
				}
				
				
				return true;     		        
			}
			
		}
		
		// Also returned for every cached-type branch above, and whenever the mode is neither 4 nor
		// 8.
		return false;
    }
    
    /**
     * Sets the entered text as the only master value and gives every other locale the status at
     * index 3 of the non-master list, with a blank description and its values kept. Without
     * display data it builds a single master struct from the text. The combo, locale field and
     * editors are then rebuilt.
     */
    private void setLocaleValueDisplayAsInvalid(String textEntered){
    	clearRows();
		// Stays zero if no struct is master; with several masters, the last one's values fill the
		// combo.
		int masterIndex = 0;
		if(valuesForDisplay != null && valuesForDisplay.length > 0){
			for(int iValues = 0; iValues < valuesForDisplay.length; iValues ++){						
				if(valuesForDisplay[iValues].master){
					masterIndex = iValues;																
					valuesForDisplay[iValues].values = new String[]{textEntered};
				}else
				{
					valuesForDisplay[iValues].status = new String[]{statusNamesExcludingMaster[3]};
					valuesForDisplay[iValues].statusDesc = new String[]{""};
				}
			}
		}else{
			valuesForDisplay = new NameValueLocaleStruct[1];
	    	valuesForDisplay[0] = new NameValueLocaleStruct();
	    	valuesForDisplay[0].values = new String[1];
	    	valuesForDisplay[0].values[0] = textEntered;
	    	valuesForDisplay[0].master = true;
	    	valuesForDisplay[0].name = propertyName;
	    	valuesForDisplay[0].status = new String[]{statusNames[0]};
	    	valuesForDisplay[0].statusDesc = new String[]{""};
		}			    		
		
		if(cboMasterValue != null){
			cboMasterValue.removeAll();				    	
	    	cboMasterValue.setItems(valuesForDisplay[masterIndex].values);
	    	cboMasterValue.select(0);
		}
    	// Here the master-locale field always comes from systemMasterLocale, not from the master
    	// struct's own locale.
    	String locale1 = systemMasterLocale;
    	for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
    		if(supportedLanguageCodes[iTemp].equals(locale1)){
    			locale1 = supportedLanguages[iTemp];
    			break;
    		}
    	}
    	masterLocale = locale1;	    		            
		masterLangText.setText(masterLocale);	    		            	    		            	    		            
		supportedLangsExcludingMaster = new String[supportedLanguages.length - 1];	    		            
		for(int iTemp = 0, jTemp = 0; iTemp < supportedLanguages.length; iTemp ++){	    		            	    		            	
        	if(!supportedLanguages[iTemp].equals(masterLocale)){
        		supportedLangsExcludingMaster[jTemp] = supportedLanguages[iTemp];		    		            		
        		jTemp++;
        	}	    		            	
        }
		
		doesTranslationExistForAll();
        
        CellEditor[] cellEditors = tableViewer.getCellEditors();
        if(cellEditors != null && cellEditors.length == 3){            	
            cellEditors[2] = new ComboBoxCellEditor(tblLocazationData, supportedLangsExcludingMaster, SWT.READ_ONLY);	            
            tableViewer.setCellEditors(cellEditors);	          
        }
        
        //Set default format length
        setDefaultFormatLength();
    	
    }
    
    /**
     * True only when the stored data for this exact object, compared by reference, has a master
     * struct for propertyName whose first value equals the text.
     */
    private boolean isMasterValueSameinDB(String textEntered){
    	
    	if(m_valuesSetInDB != null){
    		for(int iObject = 0; iObject < m_valuesSetInDB.length; iObject ++){    			
    			if(m_valuesSetInDB[iObject] != null && m_valuesSetInDB[iObject].object == cmp){
    				NameValueLocaleStruct[] propertyValues = m_valuesSetInDB[iObject].propertyValues;    				
    				for(int i = 0; i < propertyValues.length; i ++){
    					if((propertyValues[i].master ) && (propertyValues[i].name.equals(propertyName)) && propertyValues[i].values[0].equals(textEntered))
    						return true;	
    				}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Applies propertyValues to the display and the combo. It stops at the first struct holding a
     * single empty value when the text is blank. For a key-LOV value or a multi-valued property
     * the text is appended only when m_vlaIndex is past the end, so two values with index 2 become
     * three; a single value is replaced when the text differs from propertyValue.
     */
    private void updateUIComponents(String value){
    	
    	if(propertyValues != null){
    		valuesForDisplay = propertyValues;
			for(int i = 0; i < propertyValues.length; i ++){
				
				if((propertyValues[i].values.length == 1) && (propertyValues[i].values[0].equals("")) && ((value == null) || (value != null && value.trim().equals(""))))
					return;
				
				if(propertyValues[i].master)
				{
					if(value != null){
						
						if((m_objectType  == G4MLocalizePopupDialog.KEYLOV && propertyName.equals("value")) || (propertyValues[i].values.length != 1)){
							if(m_vlaIndex >= propertyValues[i].values.length){
								String[] newValues = new String[propertyValues[i].values.length + 1];
								System.arraycopy(propertyValues[i].values, 0, newValues, 0, propertyValues[i].values.length);
								newValues[propertyValues[i].values.length] = value;
								propertyValues[i].values = newValues;
							}
							
						}else if(!value.equals(propertyValue)){
							propertyValues[i].values[0] = value;
						}			
					}
					
					cboMasterValue.removeAll();				    	
					cboMasterValue.setItems(propertyValues[i].values);
			    	cboMasterValue.select(m_vlaIndex);
			    	String locale1 = propertyValues[i].locale;
			    	for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
			    		if(supportedLanguageCodes[iTemp].equals(locale1)){
			    			locale1 = supportedLanguages[iTemp];
			    			break;
			    		}
			    	}
			    	masterLocale = locale1;	    		            
		    		masterLangText.setText(masterLocale);
		    		supportedLangsExcludingMaster = new String[supportedLanguages.length - 1];	    		            
		    		for(int iTemp = 0, jTemp = 0; iTemp < supportedLanguages.length; iTemp ++){	    		            	    		            	
			        	if(!supportedLanguages[iTemp].equals(masterLocale)){
			        		supportedLangsExcludingMaster[jTemp] = supportedLanguages[iTemp];		    		            		
			        		jTemp++;
			        	}	    		            	
			        }	    		            
		    		
			        doesTranslationExistForAll();
			        
			        CellEditor[] cellEditors = tableViewer.getCellEditors();
			        if(cellEditors != null && cellEditors.length == 3){
			            cellEditors[2] = new ComboBoxCellEditor(tblLocazationData, supportedLangsExcludingMaster, SWT.READ_ONLY);
			            tableViewer.setCellEditors(cellEditors);
			        }
			        
			        //Set default format length
			        setDefaultFormatLength();					    					    		        							
				}				
			}    		
    	}
    }
    
    /**
     * Must be set before the dialog area is built, since the combo selection and the first table
     * fill use it.
     */
    public void setVLAIndex(int vlaIndex){
    	this.m_vlaIndex = vlaIndex;
    }
    
    /**
     * Stores the object to localize and checks the TRANSLATION privilege on it. The flag is
     * cleared first, so an exception from the check is logged and leaves the user unprivileged.
     * The session must already be set by initValues.
     */
    public  void setTCComponent(TCComponent cmp)
    {
    	this.cmp = cmp;    	
    	TCAccessControlService accessService = session.getTCAccessControlService();
   		userPrivileged = false;
    	try
    	{
    		userPrivileged = accessService.checkPrivilege(this.cmp, "TRANSLATION");
    	}
    	catch(TCException tcException)
    	{
    		logger.error(tcException.getClass().getName(), tcException);
    	}
    }
    
    public void setPropertyName(String propertyName)
    {
    	this.propertyName = propertyName;
    }
    
    /**
     * Value the caller had when opening; the entered text is compared with it to tell whether the
     * user changed the master.
     */
    public void setPropertyValue(String value)
    {
    	propertyValue = value;
    }
    
    /**
     * Returns the sizes of the two formats of the current dictionary, class or view attribute,
     * using 0 for a missing format or attribute. For example sizes 8 and 12 give 8 and 12, or 12
     * and 8 when m_system is 1.
     */
    private int[] getDefaultValueLength(){
    	int formatSize1 = 0, formatSize2 = 0;    	
    	if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICADictionaryContext){				
			ICADictionaryPanel dictionaryPanel = ((ICADictionaryContext)m_adminContext.getActiveSubContext()).getDictionaryPanel();
			if (dictionaryPanel != null && dictionaryPanel.getCurrentAttribute() != null){			
				
				if(dictionaryPanel.getFormat1() != null)
					formatSize1 = dictionaryPanel.getFormat1().getSize();
				
				if(dictionaryPanel.getFormat2() != null)
					formatSize2 = dictionaryPanel.getFormat2().getSize();
			}
			
		}else if(m_adminContext != null && m_adminContext.getActiveSubContext() instanceof ICAHierarchyContext){
			
			ICAClassDetails classDetailsPanel = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getClassDetails();
			
			if (classDetailsPanel != null && m_objectType == G4MLocalizePopupDialog.ADMIN_CLASSATTR){				
				
				m_system = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getICSAdminClass().getSystemOfMeasurement();
				if(classDetailsPanel.getCurrentAttribute() != null){					
					
					if(classDetailsPanel.getCurrentAttribute().getFormat1() != null)
						formatSize1 = classDetailsPanel.getCurrentAttribute().getFormat1().getSize();
					
					if(classDetailsPanel.getCurrentAttribute().getFormat2() != null)
						formatSize2 = classDetailsPanel.getCurrentAttribute().getFormat2().getSize();
				}
			}
			
			ICAViewDetails viewDetailsPanel = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getViewDetails();			
			if(viewDetailsPanel != null && m_objectType == G4MLocalizePopupDialog.ADMIN_VIEWATTR){
				
				m_system = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getICSAdminView().getICSAdminClass().getSystemOfMeasurement();
				if(viewDetailsPanel.getViewAttributesPanel().getCurrentViewAttribute() != null){				
					
					if(viewDetailsPanel.getViewAttributesPanel().getCurrentViewAttribute().getFormat1() != null)
						formatSize1 = viewDetailsPanel.getViewAttributesPanel().getCurrentViewAttribute().getFormat1().getSize();
					
					if(viewDetailsPanel.getViewAttributesPanel().getCurrentViewAttribute().getFormat2() != null)
						formatSize2 = viewDetailsPanel.getViewAttributesPanel().getCurrentViewAttribute().getFormat2().getSize();
				}
			}			
		}
    	
    	// The format sizes are swapped for system of measurement 1
    	if(m_system != 1)
    		defaultValueLength = new int[]{formatSize1, formatSize2};
    	else if(m_system == 1)
    		defaultValueLength = new int[]{formatSize2, formatSize1};
    	
    	return defaultValueLength;
    }
    
    /**
     * Replaces the value editor with a new text editor limited by the property. defaultValue and
     * defaultValue1 use the first format size, defaultValue2 the second, each only when non-zero;
     * otherwise the limit is allowedMaximumLength when positive, or Text.LIMIT. The new editor has
     * no copy and paste menu or double-click handler, and nothing changes when propertyName is
     * null.
     */
    private void setDefaultFormatLength(){
    	
    	CellEditor[] cellEditors = tableViewer.getCellEditors();
        if(cellEditors != null && cellEditors.length == 3){            	
            int style = SWT.MULTI;
	    	if(allowedMaximumLength <= MAX_UI_STRING_LENGTH){
	    		style = SWT.SINGLE;
	    	}        
	    	style = style | SWT.BORDER | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL;   	
	    	TextCellEditor textEditor = new TextCellEditor(tblLocazationData, style);
            int[] defaultValueLength = getDefaultValueLength();        
            if(propertyName != null){            	
            	if((propertyName.equalsIgnoreCase("defaultValue") || propertyName.equalsIgnoreCase("defaultValue1")) && defaultValueLength[0] != 0){			
            		((Text)textEditor.getControl()).setTextLimit(defaultValueLength[0]);	    					    				
    			}else if((propertyName.equalsIgnoreCase("defaultValue2")) && defaultValueLength[1] != 0){
    				((Text)textEditor.getControl()).setTextLimit(defaultValueLength[1]);
    			}else{
            		if(allowedMaximumLength > 0)
            			((Text)textEditor.getControl()).setTextLimit(allowedMaximumLength);
	            	else
	            		((Text)textEditor.getControl()).setTextLimit(Text.LIMIT);
    			}
            	cellEditors[0] = textEditor;
            }
            tableViewer.setCellEditors(cellEditors);
        }
    }
    
    public void setMaximumLength(int len){
    	this.allowedMaximumLength = len;
    }
    
    public void setModifiable(boolean modifiable){
    	this.ismodifiable = modifiable;
    }
    
    /**
     * Builds the master section, the translation table and the add and remove buttons, then fills
     * them. View-only contexts always load from the server; class and view attributes use the
     * cache when it has an entry or an object is set; key-LOVs fill from the selected tree node
     * and return early; the remaining cached types read their caches.
     */
    protected Control createDialogArea(Composite parent)
    {
        
        Composite dialogAreaComposite = new Composite(parent, SWT.NONE);
        dialogAreaComposite.setLayout(new GridLayout());
        dialogAreaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group group = new Group(dialogAreaComposite, SWT.NONE);
        group.setText(reg.getString("Localization.LocalizationData"));
        GridLayout layout1 = new GridLayout();
        layout1.numColumns = 2;
        group.setLayout(layout1);
        // Fixed pixel hints give the combo a width of 450 and the table 600 by 100.
        GridData gridData = new GridData(450, 15);
        gridData.verticalAlignment = SWT.FILL;
        Label masterLangLabel = new Label(group, SWT.NONE);
        masterLangLabel.setText(reg.getString("Localizaion.MasterLocale"));

        masterLangText = new Text(group, SWT.BORDER);
        GridData gd = new GridData(50, 15);
        masterLangText.setLayoutData(gd);
        masterLangText.setEditable(false);
        
        Label cboMasterValueLabel = new Label(group, SWT.NONE);
        cboMasterValueLabel.setText(reg.getString("Localizaion.MasterValue"));
        
        
        cboMasterValue = new Combo(group, SWT.READ_ONLY | SWT.BORDER);
        cboMasterValue.setLayoutData(gridData);
        // Changing the master value first saves the table for the old index, then refills the
        // table for the new one: from valuesForDisplay normally, or from the tree entry at that
        // index for a key-LOV.
        cboMasterValue.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                int idx = cboMasterValue.getSelectionIndex();
                if (idx != -1)
                {
                	if(prevSelectedIdx != idx){
                		saveTranslation(prevSelectedIdx);
                		prevSelectedIdx = idx;	
                	}                	                	
                	clearRows();
                	if(m_objectType != G4MLocalizePopupDialog.KEYLOV){                		
                		populateTranslationTable(idx);
                	}else if(m_objectType == G4MLocalizePopupDialog.KEYLOV){                		
                		ICAKeyLOVPanel keyLOVPanel = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel();
                		PopupTreeUserObj hintObject = keyLOVPanel.getlocalizableEntry(idx);
                		if(hintObject != null){
                			populateKeyLovTranslationTable(hintObject.getL10Nvalues());
                		}
                		
                	}
                    setButtonState();
                    // m_context must be non-null here, since its mode is read without a check.
                    addButton.setEnabled((m_context.getMode() != 2) && userPrivileged && doesTranslationExistForAll());
                }
            }
        });
       
        // The clipboard is an operating-system resource, so it is disposed together with the
        // dialog area.
        final Clipboard clipboard = new Clipboard(parent.getDisplay());
        dialogAreaComposite.addListener(SWT.Dispose, new Listener() {
        	public void handleEvent(Event event) {
        		clipboard.dispose();
        	}
        });
        // The read-only combo offers no copy of its own, so Ctrl+C copies its whole text onto the
        // clipboard when it isn't empty.
        cboMasterValue.addKeyListener(new KeyAdapter() {
        	public void keyPressed(KeyEvent e) {
        		if ((e.keyCode == 'c' || e.keyCode == 'C') && (e.stateMask & SWT.CTRL)!= 0)
        		{
        			String selText = cboMasterValue.getText();
        			if(selText.length() > 0)
        			{
	        			clipboard.clearContents();
	        			clipboard.setContents(new Object[]{selText}, new Transfer[]{TextTransfer.getInstance()});
        			}
        		}
        	}
        });
        
        // The same names are also the viewer's column properties, in the order value, status,
        // locale used for the editors and row reading.
        columnNames = new String[] {reg.getString("Localization.Value"), reg.getString("Localization.Status"), reg.getString("Localization.Locale")};
        
        Group tableComposite = new Group(dialogAreaComposite, SWT.NONE);
        layout1 = new GridLayout();
        layout1.numColumns = 1;
        tableComposite.setLayout(layout1);
        int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL;
         tblLocazationData = new Table(tableComposite, style);
        tblLocazationData.setLinesVisible(true);
        tblLocazationData.setHeaderVisible(true);

        GridData  gridData1 = new GridData(600, 100);
        gridData1.verticalAlignment = SWT.FILL;        
        tblLocazationData.setLayoutData(gridData1);
        TableLayout layout = new TableLayout();
        tblLocazationData.setLayout(layout);
        TableColumn cols[] = new TableColumn[columnNames.length];
        for (int i = 0; i < columnNames.length; i++)
        {
            layout.addColumnData(new ColumnWeightData(10, 100, true));
            cols[i] = new TableColumn(tblLocazationData, SWT.NONE);
            cols[i].setText(columnNames[i]);
            // Text.LIMIT is only a starting width; the resize listener sets the real widths.
            cols[i].setWidth(Text.LIMIT);
        }

        tableViewer = new TableViewer(tblLocazationData);
        tableViewer.setColumnProperties(columnNames);
        tableViewer.setContentProvider(new TableContentProvider());
        tableViewer.setLabelProvider(new TableLabelProvider());        
        final Composite tabCompTemp = tableComposite;
        // On resize, the columns share the width left after the table trim and scrollbar in the
        // proportion 0.6, 0.2 and 0.2, for example 500 pixels give 300, 100 and 100. A shrinking
        // table gets its columns first and then its size, a growing one the other way round.
        tabCompTemp.addControlListener(new ControlAdapter() {
        	public void controlResized(ControlEvent e) {
        		Rectangle area = tabCompTemp.getClientArea();
                Point size = tblLocazationData.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                ScrollBar vBar = tblLocazationData.getVerticalBar();
                int width = area.width - tblLocazationData.computeTrim(0,0, 0, 0).width - vBar.getSize().x;
                // A second scrollbar width is taken away when the rows are taller than the client
                // area plus the header.
                if (size.y > area.height + tblLocazationData.getHeaderHeight()) {
                	// Subtract the scrollbar width from the total column width
                	// if a vertical scrollbar will be required
                	width -= vBar.getSize().x;
                }
                if (tblLocazationData.getSize().x > area.width) {
            	// table is wider than the area, so resize the columns
            	// first and then the table
            		cols[0].setWidth((int)(width * 0.6));
            		cols[1].setWidth((int)(width * 0.2));
            		cols[2].setWidth((int)(width * 0.2));                	
            		tblLocazationData.setSize(area.width, area.height);                	
            	} else {
                // otherwise resize the table first and then the columns
                	tblLocazationData.setSize(area.width, area.height);
                	cols[0].setWidth((int)(width * 0.6));    		
                	cols[1].setWidth((int)(width * 0.2));
                	cols[2].setWidth((int)(width * 0.2));
                } 
        	}
		});
        // Drops the master status at index 0, so A, B, C, D, E become B, C, D, E and index 3 then
        // means E; this must precede updateEditors, which builds the status editor from the
        // result.
        statusNamesExcludingMaster = new String[statusNames.length - 1];
        System.arraycopy(statusNames, 1, statusNamesExcludingMaster, 0, statusNamesExcludingMaster.length);
        updateEditors(parent.getShell(), clipboard);
                
        tblLocazationData.setLinesVisible(true);
        tblLocazationData.setHeaderVisible(true);
        tblLocazationData.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
            	setButtonState();
            }

        });
        
        //To handle the row (item) height
        tblLocazationData.addListener(SWT.MeasureItem, new Listener() {
        	   public void handleEvent(Event event) {				   
				   event.width =(int)(((int)(tblLocazationData.getClientArea().width * 0.6))*1.5);
				   event.height = (int)(event.gc.getFontMetrics().getHeight()*1.5);
        	   }
        	});
        Composite buttonComp = new Composite(dialogAreaComposite, SWT.LEFT_TO_RIGHT);               
        layout1 = new GridLayout();
        layout1.numColumns = 2;
        buttonComp.setLayout(layout1);

        addButton = new Button(buttonComp, SWT.PUSH);
        addButton.setEnabled(false);
        addButton.setImage(reg.getImage("addButton.ICON"));
        addButton.setToolTipText(reg.getString("Localization.addButton.TIP"));
        // Adds a row only when doesTranslationExistForAll returns true, passing the check on to
        // validateData.
        addButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
            	if(doesTranslationExistForAll())
            		validateData(true);
            }

        });
        
       
        removeButton = new Button(buttonComp, SWT.PUSH);
        removeButton.setEnabled(false);
        removeButton.setImage(reg.getImage("removeButton.ICON"));
        removeButton.setToolTipText(reg.getString("removeButton.TIP"));
        // Each removed row sets rowRemoved, so the next validateDataToBeSaved builds the full
        // per-locale array even if the table is now empty.
        removeButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                ISelection selection = tableViewer.getSelection();
                if (selection instanceof IStructuredSelection)
                {
                	
                    for (Iterator i = ((IStructuredSelection) selection).iterator(); i.hasNext();)
                    {
                        Object object = i.next();
                        tableViewer.remove(object);
                        rowRemoved = true;
                        setButtonState();
                    }
                    addButton.setEnabled(doesTranslationExistForAll());
                }
            }
        });
        
        // Without a context, or in mode 2 or 1, the dialog only shows what the server holds.
        boolean isViewOnly = (m_context == null || m_context.getMode() == 2 || m_context.getMode() == 1);
        if(isViewOnly){
        	getLocalizedPropertyValues(supportedLanguageCodes);
        	
        }else{	        	
        	// For a new attribute with no object and no cache entry, getLocalizedPropertyValues
        	// finds cmp null and builds a default master from the entered text; otherwise the
        	// cached translations are shown.
        	if(m_objectType == ADMIN_CLASSATTR){
        		
        		ICAClassDetails classDetails = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getClassDetails();
        		ICSAdminClassAttribute classAttribute = classDetails.getCurrentAttribute();
        		String attributeId = null;
        		// With no current attribute the key contains the text null in place of the id.
        		if(classAttribute != null)
        			attributeId = ""+classAttribute.getAttributeId();
        		
	        	String key = classDetails.getICSAdminObject().getUid()+"_"+attributeId+"_"+propertyName;
	        	if (cmp == null && !ICAClassDetails.m_classAttributesLocaleValues.containsKey(key))
	        		updateLocalizedPropertyValues();
	        	else{        		
	        		updateLocaleValueDisplay();
	        	}
        	}else if(m_objectType == ADMIN_VIEWATTR){
        		
        		ICAViewDetails viewDetails = ((ICAHierarchyContext)m_adminContext.getActiveSubContext()).getViewDetails();
        		ICSAdminViewAttribute viewAttribute = viewDetails.getViewAttributesPanel().getCurrentViewAttribute();
        		String attributeId = null;
        		if(viewAttribute != null)
        			attributeId = ""+viewAttribute.getAttributeId();        		
        		
	        	String key = ((ICSAdminView)viewDetails.getICSAdminObject()).getViewId()+"_"+attributeId+"_"+propertyName;
	        	if (cmp == null && !ICAViewDualList.m_viewAttributesLocaleValues.containsKey(key))
	        		updateLocalizedPropertyValues();
	        	else{        		
	        		updateLocaleValueDisplay();
	        	}
        	}
        	else if(m_objectType == G4MLocalizePopupDialog.KEYLOV){
        		// The server values are loaded first; the selected tree node's own values then
        		// replace them in the table.
        		getLocalizedPropertyValues(supportedLanguageCodes);
        		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel().getTree().getLastSelectedPathComponent();
        		PopupTreeUserObj hintObject = null;
        		NameValueLocaleStruct[] propertyValues = null;
        		if(treeNode != null){
        			hintObject = (PopupTreeUserObj) treeNode.getUserObject();        		
        			propertyValues = hintObject.getL10Nvalues();
        		}
        		boolean keyLovEntryValueChanged = false;
        		if(propertyName.equals("value") || propertyName.equals("name")){
        			// The change flag is cleared as it is read, so a changed entry is handled once
        			// per opening.
        			if(hintObject != null && hintObject.isEntryValueChanged()){
        				keyLovEntryValueChanged = true;
        				hintObject.setEntryValueChanged(false);
	        			}
        			if(keyLovEntryValueChanged && propertyValues != null){
        				
            			// After a changed key-LOV entry, each translation gets the status at index
            			// 3 of the non-master list, and the master gets the entered text and
            			// refills the combo: with that text for the name property, otherwise with
            			// all master-locale entries and the node's index selected.
            			for(int iProProValues = 0; iProProValues < propertyValues.length; iProProValues ++){
	        				if(!propertyValues[iProProValues].master)
	        				{
	        					propertyValues[iProProValues].status = new String[]{statusNamesExcludingMaster[3]};
	        					propertyValues[iProProValues].statusDesc = new String[]{""};	        					
	        				}else{
	        					propertyValues[iProProValues].values = new String[]{ getTextEntered()};	        					
	        					cboMasterValue.removeAll();	        					
	        					if(propertyName.equals("name")){
	        						cboMasterValue.setItems(new String[]{ getTextEntered()});
	        						cboMasterValue.select(0);	
	        					}else{
	        						ICAKeyLOVPanel keyLovPanel = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel();
		    				    	Vector currentKeyLOVEntries = keyLovPanel.getKeyLOVEntriesInMasterLocale();
		    				    	String[] values = new String[currentKeyLOVEntries.size()];
		    						currentKeyLOVEntries.toArray(values);
				    				cboMasterValue.setItems(values);
				    				int index = keyLovPanel.traverseTree(treeNode);
					        		cboMasterValue.select(index);	
	        					}
	        				}
	        			}
        			}
        		}
        		
        		// Keeps any index already set; otherwise takes the combo's current selection so
        		// the next change saves the right entry.
        		if(prevSelectedIdx == -1)
        			prevSelectedIdx = cboMasterValue.getSelectionIndex();        		
        		populateKeyLovTranslationTable(propertyValues);
        		return dialogAreaComposite;
        	}
        	else{

	        	// These types hold their pending translations in static caches that are read here.
	        	if(m_objectType == G4MLocalizePopupDialog.ADMIN_CLASS || m_objectType == G4MLocalizePopupDialog.ADMIN_VIEW || 
	        			m_objectType == G4MLocalizePopupDialog.ADMIN_GROUP || m_objectType == G4MLocalizePopupDialog.DICT_ATTR || m_objectType == G4MLocalizePopupDialog.ICO){	        		
	        		
	        		updateLocaleValueDisplay();
	        		
	        	}else{
	        	
		        	getLocalizedPropertyValues(supportedLanguageCodes);	        	
	        	}
        	}
        }
                
        // Fills the table for the value being edited in every path except the key-LOV one, which
        // returned above.
        populateTranslationTable(m_vlaIndex);
        return dialogAreaComposite;
    }
    
    /**
     * Creates OK, Apply and Cancel with button ids 0, 1 and 2. Editing is enabled only with a
     * context whose mode is neither 2 nor 1, and a user without the TRANSLATION privilege gets
     * add, OK and Apply disabled.
     */
    protected void createButtonsForButtonBar(Composite parent)
	{		
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END);
		gridData.horizontalSpan = 3;
		parent.setLayoutData(gridData);
		
		okButton =
			createButton(
				parent,
				0,
				reg.getString("Localization.okButton"),
				false);
		applyButton = createButton(parent, 1,reg.getString("Localization.applyButton"), false);
		createButton(
				parent,
				2,
				reg.getString("Localization.cancelButton"),
				false);
		// JFace creates the dialog area before the button bar, so the remove button already exists
		// at this point.
		removeButton.setEnabled(false);
		
		if(m_context != null && (m_context != null && m_context.getMode() != 2) && m_context.getMode() != 1){
			m_enabled = true;
			setEnabled(m_enabled);
		}else{
			m_enabled = false;
			setEnabled(false);
		}
	    if(!userPrivileged)
	    {	    
	    	addButton.setEnabled(false);
	    	okButton.setEnabled(false);	    	
	    	applyButton.setEnabled(false);
	    }else if(m_context != null)
	    	addButton.setEnabled((m_context.getMode() != 2) && ismodifiable && doesTranslationExistForAll());
	}
    
    /**
     * Remove is enabled only for an editable mode, a privileged user, a modifiable property, at
     * least one selected row and an enabled dialog; m_context must be non-null.
     */
    protected void setButtonState()
    {	
    	if(removeButton != null)
    		removeButton.setEnabled(((m_context.getMode() != 2) && userPrivileged) && ismodifiable && tblLocazationData != null && tblLocazationData.getSelectionCount() > 0 && m_enabled);
    }
    
    /**
     * Returns the text of the Swing component, cut to the format size for default-value
     * properties: with a size of 5, the text 1234567 becomes 12345. With neither component set it
     * returns null.
     */
    private String getTextEntered(){
    	
    	String textEntered = null;		    	
		if(m_textArea != null){			
			textEntered = m_textArea.getText();
		}else if(m_textField != null){
			int[] defaultValueLength = getDefaultValueLength();
			if(defaultValueLength[0] != 0 && (propertyName.equalsIgnoreCase("defaultValue") || propertyName.equalsIgnoreCase("defaultValue1"))){				
				if(m_textField.getText().length() > defaultValueLength[0])
					textEntered = m_textField.getText().substring(0, defaultValueLength[0]);
				else 
					textEntered = m_textField.getText();
			}else if((defaultValueLength[1] != 0) && (propertyName.equalsIgnoreCase("defaultValue2"))){
				if(m_textField.getText().length() > defaultValueLength[1])
					textEntered = m_textField.getText().substring(0, defaultValueLength[1]);
				else 
					textEntered = m_textField.getText();					
			}else
				textEntered = m_textField.getText();				
		}
		
		return textEntered;
    }
    
	/**
	 * Works on a copy of the cached structs with their own arrays, marking the struct for
	 * systemMasterLocale as master. If the entered text differs from the master's first value
	 * (and, outside mode 8, from propertyValue), it becomes the master and the translations are
	 * marked; otherwise the copy becomes propertyValues and is displayed. With no cache entry the
	 * combo is emptied and the server is asked.
	 */
	private void validateValuesSetintheCache(NameValueLocaleStruct[] classAttrLocValues, String textEntered){
    	
    	if((classAttrLocValues != null) && (classAttrLocValues.length > 0)){
        	NameValueLocaleStruct[] tempPropertyValues = new NameValueLocaleStruct[classAttrLocValues.length];
        	for(int i = 0; i < classAttrLocValues.length; i ++){
        		
        		tempPropertyValues[i] = new NameValueLocaleStruct();
        		tempPropertyValues[i].locale = classAttrLocValues[i].locale;
        		// The master flag is forced on the system master locale while other structs keep
        		// theirs, so a cache that had another master ends up with two.
        		if(tempPropertyValues[i].locale.equals(systemMasterLocale)){
        			
        			tempPropertyValues[i].master = true;
        		}else
        			tempPropertyValues[i].master = classAttrLocValues[i].master;
        		
        		tempPropertyValues[i].name = classAttrLocValues[i].name;
        		tempPropertyValues[i].seqNum = classAttrLocValues[i].seqNum;
        		int k = 0;
            	if(classAttrLocValues[i].status != null){			        		
    	    		String[] statusArray = new String[classAttrLocValues[i].status.length];				
    	    		for(String status : classAttrLocValues[i].status){
    		    		statusArray[k] = status;
    		    		k++;
    	    		}
    		    	tempPropertyValues[i].status = statusArray;
            	}
            	
            	k = 0;
            	if(classAttrLocValues[i].statusDesc != null){			        		
    	    		String[] statusDescArray = new String[classAttrLocValues[i].statusDesc.length];				
    	    		for(String statusDesc : classAttrLocValues[i].statusDesc){
    	    			statusDescArray[k] = statusDesc;
    	    			k++;
    	    		}
    		    	tempPropertyValues[i].statusDesc = statusDescArray;
            	}
            	
            	k = 0;
            	if(classAttrLocValues[i].values != null){			        		
    	    		String[] valuesArray = new String[classAttrLocValues[i].values.length];				
    	    		for(String values : classAttrLocValues[i].values){
    	    			valuesArray[k] = values;
    	    			k++;
    	    		}
    		    	tempPropertyValues[i].values = valuesArray;
            	}
        		
        	}
        	
        	boolean updateUI = false;
        	for(NameValueLocaleStruct nvls : tempPropertyValues){
        		if(nvls.master){
        			if(nvls.values != null && nvls.values.length > 0){
        				// m_context and the entered text must be non-null here, since both are
        				// used without checks.
        				if(m_context.getMode() == 8){        				
        					if(!textEntered.equals(nvls.values[0])){
        						updateUI = true;
        						nvls.values[0] = textEntered;
        					}        					
        				}else if(!textEntered.equals(propertyValue) && !textEntered.equals(nvls.values[0])){
        						updateUI = true;
        						nvls.values[0] = textEntered;
        				}

        			}
        		}
        	}
        	if(updateUI){
        		valuesForDisplay = tempPropertyValues;        		
        		setLocaleValueDisplayAsInvalid(textEntered);	    		
        	}else{
        		propertyValues = tempPropertyValues;        		
        		updateUIComponents(textEntered);
        	}
    	}else{
    		cboMasterValue.removeAll();
    		getLocalizedPropertyValues(supportedLanguageCodes);
    	}
    }
    
    /**
     * Adds one row per non-master locale whose value at idx is present and not blank, with the
     * status taken from the same index and the status and locale turned into indexes of the editor
     * lists.
     */
    protected void populateTranslationTable(int idx)
    {
    	if(valuesForDisplay != null && valuesForDisplay.length > 0){	       
    		clearRows();	    	        		 
	    	for (int i = 0; i < valuesForDisplay.length; i++)
	        {
	    		if (!valuesForDisplay[i].master && valuesForDisplay[i].values.length > 0)
	            {
	    			String type = "";
	    			String locale = valuesForDisplay[i].locale;
	                for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
	        			if(supportedLanguageCodes[iTemp].equals(valuesForDisplay[i].locale)){
	        				locale = supportedLanguages[iTemp];
	        				break;
	        			}
	        		}
	                // The status array must have an entry at idx, since it is read before the
	                // value length is checked.
	                type = valuesForDisplay[i].status[idx];	                  
	                int statusIdx = getIndex(statusNamesExcludingMaster, type);
	                int localeIndex = getIndex(supportedLangsExcludingMaster, locale);
	                if(valuesForDisplay[i].values != null && valuesForDisplay[i].values.length > idx && valuesForDisplay[i].values[idx] != null
	                		&& !valuesForDisplay[i].values[idx].trim().equals("")){	                	
	                	Row row = new Row(valuesForDisplay[i].values[idx], statusIdx, localeIndex);
	                	tableViewer.add(row);	                	
	                }
	            }
	            
	        }
    	}
    }
    
    /**
     * Saving delegates to saveTranslation, which writes only to the in-memory caches and tree
     * objects.
     */
    protected void saveTranslationToDB(int prevSelectedIdx)
    {
    	saveTranslation(prevSelectedIdx);
    }
    
    /**
     * Uses only the first element of each struct: the master struct sets the master-locale field
     * and each non-master struct with a non-blank value becomes one row.
     */
    private void populateKeyLovTranslationTable(NameValueLocaleStruct[] keyLovValues)
    {
    	if(keyLovValues != null && keyLovValues.length > 0){	       
    		clearRows();    	        		 
	    	for (int i = 0; i < keyLovValues.length; i++)
	        {
	    		if (keyLovValues[i].master && keyLovValues[i].values.length > 0)
	            {	    			
	    			String locale = keyLovValues[i].locale;
	                for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
	        			if(supportedLanguageCodes[iTemp].equals(keyLovValues[i].locale)){
	        				locale = supportedLanguages[iTemp];
	        				break;
	        			}
	        		}
	                masterLocale = locale;
	                masterLangText.setText(masterLocale);
	            }else if (!keyLovValues[i].master && keyLovValues[i].values.length > 0)
		            {	    			
		    			String locale = keyLovValues[i].locale;
		                for(int iTemp = 0; iTemp < supportedLanguageCodes.length; iTemp ++){
		        			if(supportedLanguageCodes[iTemp].equals(keyLovValues[i].locale)){
		        				locale = supportedLanguages[iTemp];
		        				break;
		        			}
		        		}
		                String type = keyLovValues[i].status[0];
		                int statusIdx = getIndex(statusNamesExcludingMaster, type);
		                int localeIndex = getIndex(supportedLangsExcludingMaster, locale);
		                if(keyLovValues[i].values != null && keyLovValues[i].values[0] != null && !keyLovValues[i].values[0].trim().equals("")){	                	
		                	Row row = new Row(keyLovValues[i].values[0], statusIdx, localeIndex);
		                	tableViewer.add(row);	                	
		                }
		            }
	        }
    	}
    }
    
    /**
     * Pushes valuesForDisplay into the key-LOV tree. For the name property the root gets each
     * locale's first element, but only when it has none yet or the mode is 2. For the value
     * property, entries without translations get a default struct whose master value is their own
     * name, and for a saved key-LOV valuesForDisplay is then rebuilt from the entries.
     */
    private void updateKeyLovTree(){
    	
    	ICAKeyLOVPanel panel = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)panel.getTree().getModel().getRoot();
		if(propertyName.equals("name")){
    		NameValueLocaleStruct[] updatedl10nStruct = new NameValueLocaleStruct[valuesForDisplay.length];
    		for(int i = 0; i < valuesForDisplay.length; i ++){
    			
    			updatedl10nStruct[i] = new NameValueLocaleStruct();
    			updatedl10nStruct[i].status = new String[1];
    			updatedl10nStruct[i].statusDesc = new String[1];
    			updatedl10nStruct[i].values = new String[1];
    			updatedl10nStruct[i].locale = valuesForDisplay[i].locale;
    			updatedl10nStruct[i].master = valuesForDisplay[i].master;
    			updatedl10nStruct[i].name = valuesForDisplay[i].name;
    			updatedl10nStruct[i].seqNum = valuesForDisplay[i].seqNum;
        		if(valuesForDisplay[i].status.length > 0)
        			updatedl10nStruct[i].status[0] = valuesForDisplay[i].status[0];
        		else
        			updatedl10nStruct[i].status[0] = "";
        		
        		if(valuesForDisplay[i].statusDesc.length > 0)
        			updatedl10nStruct[i].statusDesc[0] = valuesForDisplay[i].statusDesc[0];
        		else
        			updatedl10nStruct[i].statusDesc[0] = "";
        		
        		if(valuesForDisplay[i].values.length > 0)
        			updatedl10nStruct[i].values[0] = valuesForDisplay[i].values[0];
        		else
        			updatedl10nStruct[i].values[0] = "";
    		}
			// An existing translation on the root is kept unless the mode is 2, so edits made
			// before this dialog opened aren't lost.
			if(((PopupTreeUserObj)node.getUserObject()).getL10Nvalues() == null || (m_context != null && m_context.getMode() == 2)){
				((PopupTreeUserObj)node.getUserObject()).setL10Nvalues(updatedl10nStruct);				
			}
    	}else if(propertyName.equals("value")){
    		NameValueLocaleStruct[] updatedl10nStruct = new NameValueLocaleStruct[valuesForDisplay.length];
    		
    		if(((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICSAdminKeyLOV().isNew()){
    			
    			// Each qualifying entry in this loop receives its own updatedl10nStruct1 array.
    			NameValueLocaleStruct[] updatedl10nStruct1 = null;
    			Vector currentEntries = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel().getCurrentKeyLOVEntries2();
    			for(int iEntry = 0; iEntry < currentEntries.size(); iEntry ++){				    				
    				PopupTreeUserObj userObject1 = (PopupTreeUserObj)currentEntries.get(iEntry);
    				
    				if(userObject1.getL10Nvalues() == null && userObject1.getType() != 2){
    					updatedl10nStruct1 = new NameValueLocaleStruct[supportedLanguageCodes.length];
    					for(int j = 0; j < supportedLanguageCodes.length; j++){
    			        		updatedl10nStruct1[j] = new NameValueLocaleStruct();
    			        		updatedl10nStruct1[j].locale = supportedLanguageCodes[j];
    			 	        	updatedl10nStruct1[j].name = propertyName;
    			 	        	updatedl10nStruct1[j].values = new String[]{""};
    			 	        	updatedl10nStruct1[j].status = new String[]{""};
    			 	        	updatedl10nStruct1[j].statusDesc = new String[]{""};
    			 	        	updatedl10nStruct1[j].master = false;
    			        }
    					for(int j = 0; j < supportedLanguageCodes.length; j++){
    						
    			        	if(updatedl10nStruct1[j].locale.equals(systemMasterLocale)){
    			 	        	
    			 	        	// A default struct marks only the system master locale as master,
    			 	        	// with sequence number 1 and the entry's name as its value.
    			 	        	updatedl10nStruct1[j].seqNum = 1;
    			 	        	updatedl10nStruct1[j].master = true;
    			 	        	updatedl10nStruct1[j].name = propertyName;				 	        	
    			 	        	updatedl10nStruct1[j].status = new String[]{statusNames[0]};    				 	        	
    			 	        	updatedl10nStruct1[j].values = new String[1];    				 	        	
    			 	        	updatedl10nStruct1[j].values[0] = userObject1.getName();    			 	        	
    			 	        	break;
    			        	}				        
    			        }
    				    				        
    			     	if(userObject1.getL10Nvalues() == null){
    			     		userObject1.setL10Nvalues(updatedl10nStruct1);    				        	        			     		
    			     	}    				
    				}    				
    			}    			
    			
    		}else{
    		
    			Vector savedEntries = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel().getDBEntries();
    			for(int iTemp = 0; iTemp < savedEntries.size(); iTemp ++){
    				
    				// A saved entry gets its slice when its index is within the master values or
    				// its type isn't 2.
    				if((iTemp  < valuesForDisplay[0].values.length) || ((PopupTreeUserObj)savedEntries.get(iTemp)).getType() != 2){					
    					for(int i = 0; i < valuesForDisplay.length; i ++){
    						
    						updatedl10nStruct[i] = new NameValueLocaleStruct();
    						updatedl10nStruct[i].status = new String[1];
    						updatedl10nStruct[i].statusDesc = new String[1];
    						updatedl10nStruct[i].values = new String[1];
    						updatedl10nStruct[i].locale = valuesForDisplay[i].locale;
    						updatedl10nStruct[i].master = valuesForDisplay[i].master;
    						updatedl10nStruct[i].name = valuesForDisplay[i].name;
    						updatedl10nStruct[i].seqNum = valuesForDisplay[i].seqNum;
    			    		// Each saved entry gets the element at its own index from every array,
    			    		// so values a, b and c give the entry at index 1 the value b; a
    			    		// missing element becomes an empty string.
    			    		if(valuesForDisplay[i].status.length > iTemp)
    			    			updatedl10nStruct[i].status[0] = valuesForDisplay[i].status[iTemp].trim();
    			    		else
    			    			updatedl10nStruct[i].status[0] = "";
    			    		
    			    		if(valuesForDisplay[i].statusDesc.length > iTemp)
    			    			updatedl10nStruct[i].statusDesc[0] = valuesForDisplay[i].statusDesc[iTemp].trim();
    			    		else
    			    			updatedl10nStruct[i].statusDesc[0] = "";
    			    		
    			    		if(valuesForDisplay[i].values.length > iTemp)
    			    			updatedl10nStruct[i].values[0] = valuesForDisplay[i].values[iTemp].trim();
    			    		else
    			    			updatedl10nStruct[i].values[0] = "";
    			    		
    			    		
    					}
    					// clone gives each entry its own array, and its structs are created fresh
    					// in this pass, so later passes don't alter what earlier entries received.
    					if(((PopupTreeUserObj)savedEntries.get(iTemp)).getL10Nvalues() == null || m_context.getMode() == 2){
    						((PopupTreeUserObj)savedEntries.get(iTemp)).setL10Nvalues(updatedl10nStruct.clone());    					
    					}
    				}
    			}
    			
    			
    			
    			Vector currentEntries = ((ICAKeyLOVContext)m_adminContext.getActiveSubContext()).getICAKeyLOVPanel().getCurrentKeyLOVEntries2();
    			for(int iTemp = 0; iTemp < currentEntries.size(); iTemp ++){				    				
    				PopupTreeUserObj userObject1 = (PopupTreeUserObj)currentEntries.get(iTemp);
    				
    				if(userObject1.getL10Nvalues() == null && !userObject1.isDeleted() && userObject1.isNewlyCreated()){    					
    					    					
    					NameValueLocaleStruct[] updatedl10nStruct1 = new NameValueLocaleStruct[supportedLanguageCodes.length];    					
    					for(int j = 0; j < supportedLanguageCodes.length; j++){
    			        		updatedl10nStruct1[j] = new NameValueLocaleStruct();
    			        		updatedl10nStruct1[j].locale = supportedLanguageCodes[j];
    			 	        	updatedl10nStruct1[j].name = propertyName;
    			 	        	updatedl10nStruct1[j].values = new String[]{""};
    			 	        	updatedl10nStruct1[j].status = new String[]{""};
    			 	        	updatedl10nStruct1[j].statusDesc = new String[]{""};
    			 	        	updatedl10nStruct1[j].master = false;
    			        }
    					for(int j = 0; j < supportedLanguageCodes.length; j++){
    						
    			        	if(updatedl10nStruct1[j].locale.equals(systemMasterLocale)){
    			 	        	
    			 	        	updatedl10nStruct1[j].seqNum = 1;
    			 	        	updatedl10nStruct1[j].master = true;
    			 	        	updatedl10nStruct1[j].name = propertyName;				 	        	
    			 	        	updatedl10nStruct1[j].status = new String[]{statusNames[0]};    				 	        	
    			 	        	updatedl10nStruct1[j].values = new String[1];    				 	        	
    			 	        	updatedl10nStruct1[j].values[0] = userObject1.getName();    			 	        	
    			 	        	break;
    			        	}				        
    			        }
    			    			     	
    			     	userObject1.setL10Nvalues(updatedl10nStruct1);    				        	        			     		
    			     	    				
    				}    				
    			}
    			
    			// Counts undeleted entries of type 1 or 4; each locale struct built below holds
    			// one slot per such entry.
    			int size = 0;
    			for(int iTemp = 0; iTemp < currentEntries.size(); iTemp ++){				    				
    				PopupTreeUserObj userObject1 = (PopupTreeUserObj)currentEntries.get(iTemp);				    				        
    			 	
    			 	if((userObject1.getType() == 1 || userObject1.getType() == 4) && !userObject1.isDeleted()){    					
    					size ++;			
    				}
    			}
    			
    			// Turns per-entry values into per-locale arrays: two counted entries whose masters
    			// are x and y give the master struct the values x and y. Each entry's array must
    			// list the same locales in the same order and be at least as long as
    			// valuesForDisplay, and counted entries without translations leave null slots at
    			// the end.
    			NameValueLocaleStruct[] updatedl10nStruct1 = new NameValueLocaleStruct[valuesForDisplay.length];				    			
    	   		for(int i = 0; i < valuesForDisplay.length; i ++){
    	   			
    	   			updatedl10nStruct1[i] = new NameValueLocaleStruct();
    	   			updatedl10nStruct1[i].status = new String[size];
    	   			updatedl10nStruct1[i].statusDesc = new String[size];
    	   			updatedl10nStruct1[i].values = new String[size];
    			}			
    	   		
    	   		int position = 0;
    			for(int iTemp = 0; iTemp < currentEntries.size(); iTemp ++){				    				
    				PopupTreeUserObj userObject1 = (PopupTreeUserObj)currentEntries.get(iTemp);				    				        
    			 	
    			 	if((userObject1.getType() == 1 || userObject1.getType() == 4) && !userObject1.isDeleted()){    					
    			 		NameValueLocaleStruct[] l10nStruct = userObject1.getL10Nvalues();								     		
    	    			if(l10nStruct != null){
    	    				
    	    				for(int j = 0; j < valuesForDisplay.length; j++){
        			        	
    	    					// Locale, master flag, name and sequence number are written again
    	    					// for every entry, so the last counted entry's fields remain.
    	    					updatedl10nStruct1[j].locale = l10nStruct[j].locale;
    	    					updatedl10nStruct1[j].master = l10nStruct[j].master;
    	    					updatedl10nStruct1[j].name = l10nStruct[j].name;
    	    					updatedl10nStruct1[j].seqNum = l10nStruct[j].seqNum;
    	    					updatedl10nStruct1[j].status[position] = l10nStruct[j].status[0].trim();
    	    					updatedl10nStruct1[j].statusDesc[position] = l10nStruct[j].statusDesc[0].trim();
    	    					updatedl10nStruct1[j].values[position] = l10nStruct[j].values[0].trim();
    			        	}
    						position ++;
    	    			}
        			}
    			}
    			valuesForDisplay = updatedl10nStruct1;
    		}    		
    	}    	
    }
    
}
