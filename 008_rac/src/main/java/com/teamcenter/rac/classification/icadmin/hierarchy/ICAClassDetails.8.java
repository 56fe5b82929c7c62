package com.teamcenter.rac.classification.icadmin.hierarchy;
import com.teamcenter.rac.classification.common.G4MLocalizeTextElement;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.classification.icadmin.ICADefaultValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAMinMaxValuePanel;
import com.teamcenter.rac.classification.icadmin.ICAdminInterdependencyAttributePanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminHierarchyObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core._2010_04.DataManagement;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

/**
 * Details panel for a classification admin class. setActive loads the class into the widgets, and
 * updateContext writes the widgets back to the context's ICSAdminClass.
 */
public class ICAClassDetails extends ICAHierarchyDetails
implements ListSelectionListener, InterfaceG4MTextFieldUser, ActionListener, ItemListener, DocumentListener
{

    /**
     * Gates setEditable, and is set only after setActive finishes loading.
     */
    private boolean          m_isActive;

    // Attribute lists
    private JList                    m_inheritedAttrList;
    private JList                    m_localAttrList;
    private ICSAdminClassAttribute   m_currentAttr;

    // ClassName
    private G4MLocalizeTextElement    m_displayName;

    // Parent
    private G4MTextField              m_parent;

    // System of Measurement
    private JRadioButton             m_metricRadioButton;
    private JRadioButton             m_nonmetricRadioButton;
    private JRadioButton             m_bothRadioButton;
    private String                   m_currentUnit;
    /**
     * 0 metric, 1 non-metric, 2 both. It decides which default and min/max panels are read and
     * checked.
     */
    private int                      m_system;

    // UserData1, UserData2
    private G4MLocalizeTextElement    m_user1;
    private G4MLocalizeTextElement    m_user2;

    // Depends On Config
    private G4MTextField              m_dependsOnConfig;

    // Annotation
    private G4MLocalizeTextElement    m_annotation;

    // Default CheckBoxes
    private JCheckBox                m_isAbstractCheckBox;
    private JCheckBox                m_multiInstCheckBox;
    private JCheckBox                m_assemblyCheckBox;
    private JCheckBox                m_remoteICOCheckBox;
    private boolean                  m_isPreventRemoteICOsInherited = false;

    // Attribute annotation and user data fields
    private AnnotationField          m_attrAnnotation;
    private UserData1Field           m_attrUser1;
    private UserData2Field           m_attrUser2;

    //-------------------------------------------------------------------------------------


    private ICSSearchResult      []m_searchesult              = null;
    private ICADefaultValuePanel        m_defaultValuePanel;
    private ICADefaultValuePanel        m_defaultValuePanel2;
    private ICAMinMaxValuePanel         m_minmaxValuePanel;
    private ICAMinMaxValuePanel         m_minmaxValuePanel2;
    private G4MTextField                m_vlaLength;    
    
    //----------------------------------------------------------------------------------------


    private boolean                    m_doItemStateChanged        = true;
    
    private ICATemplateTabsPanel        m_attrMappingPanel;

    // Alias names
    private JList                    m_aliasNamesList;
    private SortedListModel          m_aliasNamesListModel;
    private JTextField               m_aliasNameTextField;
    private JButton                  m_addAliasNameButton;
    private JButton                  m_removeAliasNameButton;
    private JButton                  m_modifyAliasNameButton;
    private JComboBox                m_aliasNameLanguage;
    /**
     * Languages kept at the same index as their alias in m_aliasNamesListModel.
     */
    private Vector                   m_aliasNamesLanguageVector;

    // Library
    private JList                    m_libraryList;
    private SortedListModel          m_libraryListModel;
    private JButton                  m_addLibraryButton;
    private JButton                  m_removeLibraryButton;
    private JComboBox                m_librarytypeComboBox;
    private JTextField               m_libraryTextField;
    private List<String>             m_libraryArray;
    private JButton                  m_modifyLibraryButton;

    /**
     * When false, list selection handlers ignore events, for example while setActive refills the
     * lists.
     */
    private boolean                    m_doListStateChanged        = true;

    
    private TCComponent              adminClassComponent             = null;

    private ICAdminInterdependencyAttributePanel m_interdepAttributePanel;
    

    
    /**
     * Static, so shared by all instances and emptied on every setActive.
     */
    public static HashMap<String, DataManagement.NameValueLocaleStruct[]>     m_classAttributesLocaleValues   = new HashMap<String, DataManagement.NameValueLocaleStruct[]>();
    public static HashMap<String, DataManagement.NameValueLocaleStruct[]>     m_classDetailsLocaleValues      = new HashMap<String, DataManagement.NameValueLocaleStruct[]>();
    
    private static HashMap<String, Object>       m_libraryValues                 = new HashMap<String, Object>();

    private ICAGenericObjectsPanel   m_genericObjectsPanel = null;
    
    @Override
    public void setActive()
    {
        super.setActive();
        
        // Item and list handlers are switched off while fields and lists are refilled, so setting
        // widgets here is not treated as user edits. They are switched back on only once both
        // attribute lists are filled.
        m_doItemStateChanged        = false;
        m_doListStateChanged        = false;
        
        final ICSAdminClass adminClass = m_context.getICSAdminClass();
        
        // The locale maps are static, so every instance shares them. Keys are copied to an array
        // first, because removing through a live keySet iteration would throw
        // ConcurrentModificationException.
        for(Object key : m_classAttributesLocaleValues.keySet().toArray())
        	m_classAttributesLocaleValues.remove(key);
        
        for(Object key1: m_classDetailsLocaleValues.keySet().toArray())
        	m_classDetailsLocaleValues.remove(key1);        
        
        try
        {
            this.adminClassComponent = m_context.getClassificationService().getTCComponent(adminClass.getPomUID());
            // The second call fills a backup of the shared sites as loaded.
            adminClass.askSharedSites(m_sharedSites);
            adminClass.askSharedSites(m_sharedSitesBackup); // save a backup

            m_multisitePanel.setCorrectSensitivity(m_context.getMode());

            m_displayName.setText(adminClass.getName());
            m_displayName.load(adminClassComponent, "name");

            m_parent.setText(adminClass.getParent());
            m_parent.setEnabled(! adminClass.isParentAClass());

            //System of Measure
            m_system = adminClass.getSystemOfMeasurement();
            // 0 is metric, 1 non-metric, 2 both. Any other value leaves the radio buttons and
            // m_currentUnit as the previous class left them.
            if(m_system == 0)
            {
            	m_metricRadioButton.setSelected(true);
            	m_currentUnit = "metric";
            }
            else if(m_system == 1)
            {
            	m_nonmetricRadioButton.setSelected(true);
            	m_currentUnit = "non-metric";
            }
            else if(m_system == 2)
            {
            	m_bothRadioButton.setSelected(true);
            	m_currentUnit  = "both";
            }

            m_isAbstractCheckBox.setSelected(adminClass.isAbstract());
            m_multiInstCheckBox.setSelected(adminClass.isMultiInst());
            m_assemblyCheckBox.setSelected(adminClass.isAssembly());
            m_remoteICOCheckBox.setSelected(adminClass.isPreventRemoteICOs());
            m_isPreventRemoteICOsInherited = false;
            // An inherited prevent-remote-ICOs flag overrides the class's own value: the box is
            // forced on and locked, and setEditable keeps it locked.
            if(adminClass.isPreventRemoteICOsInherited())
            {
                m_remoteICOCheckBox.setSelected(true);
                m_remoteICOCheckBox.setEnabled(false);
                m_isPreventRemoteICOsInherited = true;
            }

            m_user1.setText(adminClass.getUser1());
            m_user1.load(adminClassComponent, "ext_1");
            m_user2.setText(adminClass.getUser2());
            m_user2.load(adminClassComponent, "ext_2");


            m_dependsOnConfig.setText(adminClass.getDependsOnConfig());
            
            m_aliasNamesListModel.clear();
            m_aliasNameTextField.setText("");
            m_aliasNameLanguage.setSelectedIndex(0);
            m_aliasNamesLanguageVector.clear();
            m_aliasNamesList.clearSelection();
            
            String[] aliasNames = adminClass.getAliasNames();
            String[] languagesForAliasNames = adminClass.getLanguagesForAliasNames();
            
            if(aliasNames != null && languagesForAliasNames != null)
            {
                // The alias model is sorted, so each language is inserted at the index returned by
                // getModifiedAliasIndex for the matching entry. This keeps
                // m_aliasNamesLanguageVector aligned index for index with the visible alias list,
                // which updateContext saves as a pair.
                for(int j = 0; j < aliasNames.length; j++)
                {
                    m_aliasNamesListModel.addElement(aliasNames[j]);
                    String listName = null;
                    int index = 0;
                    
                    //checking for Alias names corresponding to language
                    for (int m = 0; m < m_aliasNamesListModel.getSize(); m++)
                    {
                    	listName = m_aliasNamesListModel.getElementAt(m).toString();
                    	if (listName.equals(aliasNames[j]))
                    	{
                    		index = getModifiedAliasIndex(listName);
                    		
                    		m_aliasNamesLanguageVector.add(index,languagesForAliasNames[j]);
                    	}
                    }
                }
            }

            // Both attribute lists must use a DefaultListModel, or this cast fails.
            final DefaultListModel inheritedAttrListModel = (DefaultListModel)m_inheritedAttrList.getModel();
            inheritedAttrListModel.clear();

            final DefaultListModel localAttrListModel = (DefaultListModel)m_localAttrList.getModel();
            localAttrListModel.clear();

            
            final ICSAdminClassAttribute[] attributeList = adminClass.getAttributes();
            for(int i=0; i<attributeList.length; i++)
            {
                if(attributeList[i].isInherited())
                {
                    // Inherited entries show "id  name  ( cid )", local entries "id  name". For
                    // example, id 1000 and name Length give "1000  Length".
                    inheritedAttrListModel.addElement(attributeList[i].getAttributeId()+ "  " + attributeList[i].getName()+
                            "  ( " + attributeList[i].getCid() + " )");
                }
                else
                {
                    localAttrListModel.addElement(attributeList[i].getAttributeId() + "  " + attributeList[i].getName());
                }
            }
            
            m_doItemStateChanged = true;
            m_doListStateChanged = true;
            
            // Library Values
            m_librarytypeComboBox.setSelectedIndex(0);
            m_libraryListModel.clear();
            m_libraryArray.clear();
            m_libraryTextField.setText("");

            String[] libraryAttribute = adminClass.getLibrary();
            if (libraryAttribute != null) 
            {	            	    
            	
                for(int i=0 ; i< libraryAttribute.length; i++) 
                {
                	// A stored library value is shown by its display key, found by a reverse
                	// lookup over m_libraryValues. Every key mapped to that value is added. A
                	// value with no mapping is shown as it is.
                	if(m_libraryValues.containsValue(libraryAttribute[i]))
                	{ 
                		for (Map.Entry<String, Object> entry : m_libraryValues.entrySet()) 
                		{
                			if (entry.getValue().equals(libraryAttribute[i])) 
                			{
                				m_libraryListModel.addElement(entry.getKey());
                			}
                		}                	
                	}
                	else
                	{
                		m_libraryListModel.addElement(libraryAttribute[i]);
                	}

                	// m_libraryArray keeps the raw stored values without duplicates. updateContext
                	// saves this list, not the displayed model.
                	if(!m_libraryArray.contains(libraryAttribute[i])) 
                	{
                		m_libraryArray.add(libraryAttribute[i]);
                	}
                }
            }    	            		    
            
            clearAttributeDetailsDisplay();
            
            final ICSAdminHierarchyObject activeObject = (ICSAdminHierarchyObject) (Object) m_context.getActiveObject();
            final ICSAdminHierarchyObject.InterfaceICSAttribute[] availableAttributes = activeObject.getICSAttributes();
            
            m_attrMappingPanel.setAttributes(availableAttributes);
            m_attrMappingPanel.setOwner(adminClass.getICSPFTSettings());
            
            if (m_genericObjectsPanel != null)
            {
                m_genericObjectsPanel.updateGenericObjects();
            }
            
            // The panel counts as active only after a load with no exception. Until then
            // setEditable changes nothing.
            m_isActive = true;
            m_context.setClassDetails(this);
            
            m_context.getAdminContext().fireInstanceChanged(false);
        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds the attribute to the inherited or local list according to its flag, sets its min/max
     * dictionary flags, shows its details, then selects it.
     */
    public void addAttribute2List(ICSAdminClassAttribute attr, boolean replace)
    {
    	DefaultListModel attrListModel = null;

    	if ( attr.isInherited() )
    	{
    		attrListModel = (DefaultListModel)m_inheritedAttrList.getModel();
    	}
    	else
    	{
    		attrListModel = (DefaultListModel)m_localAttrList.getModel();
    	}

    	// Set minvalue_flag and maxvalue_flag attributes
    	checkAndSetMinMaxDictFlags(attr);

    	attrListModel.addElement(attr.getAttributeId()+ "  " + attr.getName());

    	displayAttributeDetails(attr);

    	// Selection uses the local-list format "id  name", so only a local entry can be selected
    	// by this call.
    	m_localAttrList.setSelectedValue( attr.getAttributeId()+ "  " + attr.getName(), true );
    }

    @Override
    protected void setEditable()
    {
        boolean editable = false;

        if(m_isActive)
        {
            // Bits 0-1 are tested first, so if any of them is set the panel is read-only even when
            // bits 2-3 are also set. With neither mask matching, editable stays false.
            if( (m_context.getMode() & 3) != 0 )
            {
                editable = false;
            }
            else if( (m_context.getMode() & 0xc) != 0 )
            {
                editable = true;
            }

            m_displayName.setEditable(editable);
            m_displayName.setMode(m_context.getMode());
            m_parent.setEditable(editable);

            m_aliasNamesList.setEnabled(editable);
            m_aliasNameLanguage.setEnabled(editable);
            
            m_aliasNameTextField.setEnabled(editable);
            m_addAliasNameButton.setEnabled(editable);
            // Remove and modify need an editable panel and a selected alias.
            int indices = m_aliasNamesList.getSelectedIndex();
            
            if ( (m_aliasNamesListModel.getSize() > 0) && (indices>=0) && editable)
            {
                m_removeAliasNameButton.setEnabled(editable);
                m_modifyAliasNameButton.setEnabled(editable);
            }
            else
            {
                m_removeAliasNameButton.setEnabled(false);
                m_modifyAliasNameButton.setEnabled(false);
            }
            
            //library
            m_libraryList.setEnabled(editable);
            m_librarytypeComboBox.setEnabled(editable);
            m_libraryTextField.setEnabled(editable);
            m_addLibraryButton.setEnabled(editable);
            indices = m_libraryList.getSelectedIndex();
            
            // Remove and modify need an editable panel and a selected library entry.
            if ( (m_libraryListModel.getSize() > 0) && (indices>=0) && editable) 
            {
                m_removeLibraryButton.setEnabled(editable);
                m_modifyLibraryButton.setEnabled(editable);
            }
            else
            {
                m_removeLibraryButton.setEnabled(false);
                m_modifyLibraryButton.setEnabled(false);
            }

            m_annotation.setEditable(editable);
            m_annotation.setMode(m_context.getMode());
            
            m_user1.setEditable(editable);
            m_user1.setMode(m_context.getMode());
            m_user2.setEditable(editable);
            m_user2.setMode(m_context.getMode());

            m_dependsOnConfig.setEditable(editable);

            m_multisitePanel.setCorrectSensitivity(m_context.getMode());
            m_multisitePanel.setSharedSitesDialogEditable(editable);
            
            // The abstract checkbox is not set here. Its state is updated by an operation queued
            // on the session.
            G4MAbstractCheckBoxUpdaterOperation updateJob = new G4MAbstractCheckBoxUpdaterOperation();
            m_context.getAdminContext().getSession().queueOperation(updateJob);

            m_multiInstCheckBox.setEnabled(editable);
            m_assemblyCheckBox.setEnabled(editable);
            m_remoteICOCheckBox.setEnabled(editable);
            // An inherited prevent-remote-ICOs flag keeps its checkbox disabled even in edit mode,
            // matching what setActive set.
            if(editable)
            {
                m_remoteICOCheckBox.setEnabled(!m_isPreventRemoteICOsInherited);
            }
            m_metricRadioButton.setEnabled(editable);
            m_nonmetricRadioButton.setEnabled(editable);
            m_bothRadioButton.setEnabled(editable);
            
            // Update the current attribute display
            if(m_currentAttr != null)
            {
                // The current attribute is shown again so its detail fields take on the new
                // editable state.
                displayAttributeDetails(m_currentAttr);
            }

            m_attrMappingPanel.setEditable(editable);
            
            //Update button status in Generic Objects Panel Dialog
            if (m_genericObjectsPanel != null)
            {
                m_genericObjectsPanel.updateButtonsStatus();
            }
        }
    }
    
    public void updatePFTMappings()
    {
        m_attrMappingPanel.updateData(true);
    }

    @Override
    public boolean setTextFieldProperty( String tagName, String text )
    {
        boolean result = true;

        try
        {
            Debug.println("G4M", "setTextFieldProperty( "+tagName+", "+text+" )");
            if( tagName.equals("name") )
            {
                m_context.getICSAdminClass().setName(text);
            }
            else if( tagName.equals("parent") )
            {
                m_context.getICSAdminClass().setParent(text);
            }
            else if( tagName.equals("user1") )
            {
                m_context.getICSAdminClass().setUser1(text);
            }
            else if( tagName.equals("user2") )
            {
                m_context.getICSAdminClass().setUser2(text);
            }
            else if( tagName.equals("attrAnnotation") )
            {
                // The document listener is detached while the field is refreshed from the
                // attribute, so the refresh does not fire this panel's document handler again. It
                // is reattached straight after.
                m_currentAttr.setAnnotation(text);
                m_attrAnnotation.getDocument().removeDocumentListener(this);
                m_attrAnnotation.setText();
                m_attrAnnotation.getDocument().addDocumentListener(this);
            }
            else if( tagName.equals("attrUser1") )
            {
                m_currentAttr.setUser1(text);
                m_attrUser1.getDocument().removeDocumentListener(this);
                m_attrUser1.setText();
                m_attrUser1.getDocument().addDocumentListener(this);
            }
            else if( tagName.equals("attrUser2") )
            {
                m_currentAttr.setUser2(text);
                m_attrUser2.getDocument().removeDocumentListener(this);
                m_attrUser2.setText();
                m_attrUser2.getDocument().addDocumentListener(this);
            }
            else if( tagName.equals("vlaLength") )
            {
                // Non-numeric or empty text makes parseInt throw NumberFormatException, which the
                // TCException handler does not catch.
                m_currentAttr.setVLALength(Integer.parseInt(text));
            }
        }
        catch(TCException e)
        {
            // Setters that ran before the failure stay applied, and the caller gets false.
            MessageBox.post(e+"", m_registry.getString("icaClassDetailsSetProperty.TITLE", "Set Property"), 1 );
            result = false;
        }

        return result;
    }

    @Override
    public boolean updateContext()
    {
        boolean result = true;

        try
        {
            // Class-level fields are written before the m_currentAttr check, so they are saved
            // even when no attribute is selected. In that case the method returns true without
            // touching any attribute.
            m_context.getICSAdminClass().setName(m_displayName.getText());
            // The parent is written back only while its field is enabled, which setActive allows
            // only when the parent is not a class.
            if ( m_parent.isEnabled() )
            {
                m_context.getICSAdminClass().setParent(m_parent.getText());
            }
            m_context.getICSAdminClass().setUser1(m_user1.getText());
            m_context.getICSAdminClass().setUser2(m_user2.getText());
            m_context.getICSAdminClass().setDependsOnConfig(m_dependsOnConfig.getText());

            m_context.getICSAdminClass().setAliasNames(m_aliasNamesListModel);
            m_context.getICSAdminClass().setLanguagesForAliasNames(m_aliasNamesLanguageVector);
            m_context.getICSAdminClass().setLibrary(m_libraryArray);
            if(m_currentAttr == null)
            {
                return true;
            }
            m_currentAttr.setAnnotation(m_attrAnnotation.getText());
            m_currentAttr.setUser1(m_attrUser1.getText());
            m_currentAttr.setUser2(m_attrUser2.getText());
            // Non-numeric or empty text makes parseInt throw NumberFormatException. The
            // TCException handler does not catch it, so it reaches the caller.
            m_currentAttr.setVLALength(Integer.parseInt(m_vlaLength.getText()));
            //Set Attribute Dependency

            m_currentAttr.setDependencyAttribute(m_interdepAttributePanel.getDependencyAttribute());
            m_currentAttr.setDependencyConfiguration(m_interdepAttributePanel.getDependencyConfiguration());
          

            // Only the panels for the active system are written. With metric (0), the second-unit
            // values on the attribute are left as they were, and with non-metric (1) the
            // first-unit values are left.
            if(m_system == 0)// metric
            {
                m_currentAttr.setDefaultValue(m_defaultValuePanel.getDefaultValue());
                m_currentAttr.setDefaultValueFlag(m_defaultValuePanel.getDefaultValueFlag());
                m_currentAttr.setMin(m_minmaxValuePanel.getMinValue());
                m_currentAttr.setMax(m_minmaxValuePanel.getMaxValue());
                m_currentAttr.setMinValueFlag(m_minmaxValuePanel.getMinFlag());
                m_currentAttr.setMaxValueFlag(m_minmaxValuePanel.getMaxFlag());
            }
            else if(m_system == 1)//nonmetric
            {
                m_currentAttr.setDefaultValue2(m_defaultValuePanel2.getDefaultValue());
                m_currentAttr.setDefaultValueFlag2(m_defaultValuePanel2.getDefaultValueFlag());
                m_currentAttr.setMin2(m_minmaxValuePanel2.getMinValue());
                m_currentAttr.setMax2(m_minmaxValuePanel2.getMaxValue());
                m_currentAttr.setMinValueFlag2(m_minmaxValuePanel2.getMinFlag());
                m_currentAttr.setMaxValueFlag2(m_minmaxValuePanel2.getMaxFlag());
            }
            else if(m_system == 2)//both
            {
                m_currentAttr.setDefaultValue(m_defaultValuePanel.getDefaultValue());
                m_currentAttr.setDefaultValueFlag(m_defaultValuePanel.getDefaultValueFlag());
                m_currentAttr.setDefaultValue2(m_defaultValuePanel2.getDefaultValue());
                m_currentAttr.setDefaultValueFlag2(m_defaultValuePanel2.getDefaultValueFlag());
                m_currentAttr.setMin(m_minmaxValuePanel.getMinValue());
                m_currentAttr.setMax(m_minmaxValuePanel.getMaxValue());
                m_currentAttr.setMin2(m_minmaxValuePanel2.getMinValue());
                m_currentAttr.setMax2(m_minmaxValuePanel2.getMaxValue());
                
                m_currentAttr.setMinValueFlag(m_minmaxValuePanel.getMinFlag());
                m_currentAttr.setMaxValueFlag(m_minmaxValuePanel.getMaxFlag());
                m_currentAttr.setMinValueFlag2(m_minmaxValuePanel2.getMinFlag());
                m_currentAttr.setMaxValueFlag2(m_minmaxValuePanel2.getMaxFlag());
            }
        }
        catch(TCException e)
        {
            // Values already written to the class or attribute before the failure are not rolled
            // back.
            MessageBox.post(e+"", m_registry.getString("icaClassDetailsUpdateContext.MSG", "UpdateContext"), 1 );
            result = false;
        }

        return result;
    }

    public ICSAdminClassAttribute getCurrentAttribute()
    {
        return m_currentAttr;
    }

    public int getInheritedAttributesCount()
    {
        return m_inheritedAttrList.getModel().getSize();
    }

    public JScrollPane getInheritedAttributesPanel()
    {
        JPanel inhPanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane(inhPanel);

        // The new list shares the inherited list's model, so it reflects later changes to the
        // inherited attributes.
        JList attrList = new JList(m_inheritedAttrList.getModel());
        inhPanel.add(attrList);

        return scrollPane;
    }
    
    //Searches for ICOs of this class with the given class flag (1, 2 -> "99", otherwise "0")
    public boolean findICOs(int ncheckclass)
    {
    	boolean bsuccess = false;
    	
		String classId = m_context.getICSAdminClass().getClassId();
		String icoId = "";
		ICSProperty []icsProperties     = new ICSProperty[1];
		// 1 searches with "1", 2 with "99", and any other value with "0". The result is true only
		// when at least one ICO is found.
		if(ncheckclass == 1)
		{
			icsProperties[0] = new ICSProperty(-630,"1");
		}
		else if(ncheckclass == 2)
		{
			icsProperties[0] = new ICSProperty(-630,"99");
		}
		else
		{
			icsProperties[0] = new ICSProperty(-630,"0");
		}
		try
		{
			m_searchesult = m_context.getClassificationService().searchICOs(classId, icsProperties, 1);
			
		} 
		catch (TCException e) 
		{
			e.printStackTrace();
		}
    		
		if(m_searchesult != null && m_searchesult.length!=0)
		{
	    	if(m_searchesult != null && m_searchesult.length > 0)
	    		bsuccess = true;
		}
		else
			bsuccess = false;
		
    	return bsuccess;
    }
    
    //Check Default value,if not, show message
    public boolean checkDefaultValueInput() 
	{
		// Each active unit whose default value fails the empty check asks the user. Confirming
		// clears that unit's input and checkbox and keeps val true. Declining returns false.
		boolean val = true;
		String currentUnit = null;
		 
		if(m_system==0){
			if(!(m_defaultValuePanel.checkEmptyInput(true))){
				currentUnit = m_registry.getString("DefaultValueEmptyForMetricUnit.MSG");
				val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
				if(val){
					m_defaultValuePanel.clearDefaultValueInputAndCheckBox();
				}else{
					val = false;
				}
			}
    	}else if(m_system==1){
    		if(!(m_defaultValuePanel2.checkEmptyInput(true))){
    			currentUnit = m_registry.getString("DefaultValueEmptyForNonmetricUnit.MSG");
    			  val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
				  if(val){
					  m_defaultValuePanel2.clearDefaultValueInputAndCheckBox();
				  }else{
					  val = false;
				  }
    		}
    	}else if(m_system==2)
    	{
    		if(!(m_defaultValuePanel.checkEmptyInput(true))){
    			currentUnit = m_registry.getString("DefaultValueEmptyForMetricUnit.MSG");
	    		 val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
				  if(val){
					  m_defaultValuePanel.clearDefaultValueInputAndCheckBox();
				  }else{
					  val = false;
				  }
    		}
    		// With both systems, the non-metric default is checked only if the metric one passed
    		// or the user confirmed clearing it.
    		if(val){
    			if(!(m_defaultValuePanel2.checkEmptyInput(true))){
	    			currentUnit = m_registry.getString("DefaultValueEmptyForNonmetricUnit.MSG");
	    			val = popUpConfirMsgOnEmptyDefaultValue(currentUnit);
					  if(val){
						  m_defaultValuePanel2.clearDefaultValueInputAndCheckBox();
					  }else{
						  val = false;
					  }
				}
    		}
    	}
		return val;
	
	}
    
}
