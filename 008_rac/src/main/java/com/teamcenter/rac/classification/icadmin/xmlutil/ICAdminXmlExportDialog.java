/*
 * Shows a two-tab dialog that exports the classification admin object selected in the active
 * sub-context (hierarchy, dictionary or key-LOV) to a file. The export is either PLMXML through a
 * chosen transfer mode or XML shaped by bit-flag filters. The constructor reads the selection into
 * m_objType and m_objId, and initializeDialog then builds the languages, the XML tab, the PLMXML
 * tab and the buttons, in that order, because the XML tab's check boxes depend on m_objType. On
 * OK, the selected tab decides which file field m_fileNameField points to and which start method
 * validates the input and queues an operation. As operation listener the dialog receives
 * startOperation, exceptionThrown and endOperation; as property listener it receives the language
 * selection dialog's results.
 */
package com.teamcenter.rac.classification.icadmin.xmlutil;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.common.operations.G4MExportPLMXMLOperation;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.classification.icadmin.keylov.ICAKeyLOVContext;
import com.teamcenter.rac.commands.exportobjects.languagesselection.LanguagesSelectionDialog;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.AbstractICSAdminObject;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminKeyLOV;
import com.teamcenter.rac.kernel.ics.ICSAdminView;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.plmxmlexportimportadministration.SchemaFormatValues;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class ICAdminXmlExportDialog extends AbstractAIFDialog implements InterfaceAIFOperationExecutionListener, PropertyChangeListener
{
	protected Registry m_appReg;
	protected TCSession m_session;
	protected Frame m_parent;
	protected AIFDesktop m_desktop;
	private ICAdminContext m_adminContext;
	private JTabbedPane m_tabbedPane;
	private JTextField m_fileNameField;
	private JTextField m_plmxmlFileNameField;
	private JButton m_plmxmlBrowseButton;
	private JComboBox m_plmxmlTargetApps;
	/**
	 * Id of the exported object taken from the selection; null when the selection gives none,
	 * which leaves the id field editable for the user.
	 */
	private String m_objId;
	/**
	 * Kind of exported object as set by setCurExpData: 1 in the key-LOV context, 2 in the
	 * dictionary, 4 for a class or another hierarchy object, 8 for a view, 0 while no context has
	 * matched.
	 */
	private int m_objType;
	/**
	 * Set only for classes (m_objType 4); setDefOptionFlags checks it because the boxes it sets
	 * are all wired up only in that case.
	 */
	private boolean m_optnEx;
	private JButton m_okButton;
	private JButton m_cancelButton;
	
	private JTextField m_xmlFileNameField;
	private JTextField m_xmlObjectIdField;
	private JButton m_xmlBrwoseButton;
	
	JCheckBox cbExpParent;
	JCheckBox cbExpHier;
	JCheckBox cbExpSubCls;
	JCheckBox cbKeyLov;
	JCheckBox cbAttribute;
	JCheckBox cbClass;
	JCheckBox cbClsView;
	JCheckBox cbParentView;
	JCheckBox cbSubClsView;
	JCheckBox cbUserInstances;
	JCheckBox cbUserItems;
	JCheckBox cbParentInstance;
	JCheckBox cbSubClassInstance;
	JCheckBox cbInstance;
	JCheckBox cbInstanceSchema;
	JRadioButton rbClassXml;
	JRadioButton rbUserClassXml;
	JRadioButton rbInstancesXml;
	JPanel expSelPanel;
	JPanel mainOptionsPanel;
	JButton advOptionsButton;
	/**
	 * Static, so every dialog opened later starts from the folder and file name last chosen in a
	 * chooser or derived from an object id.
	 */
	private static String m_lastFilePath, m_lastFilespec;
	/**
	 * Set by exceptionThrown so that endOperation skips the success message.
	 */
	private boolean m_failed;
	String[] uids;
	/**
	 * Transfer mode last reported by the language selection dialog; while the combo still shows
	 * it, the current list is offered as the preselection.
	 */
	private String preTransfermode;
	
	private LanguageInformation.Language[] allLanguages;
	private String[] allDisplayLangs;
	/**
	 * Language code to display text "name [code]", and the reverse map below; both are filled
	 * together in initLanguages.
	 */
	private HashMap allLangsCode2Disp = new HashMap();
	private HashMap allLangsDisp2Code = new HashMap();
	/**
	 * Lazy cache built by getTransfermodeLangs from a preference: transfer mode name to display
	 * strings, without the site master language.
	 */
	private HashMap<String, String[]> transfermodeLangs = null;
	// Language selection UI component
	private LanguagesSelectionDialog languageDialog;
	private JList listLanguage;
	/**
	 * Site master language found in initLanguages; its code is dropped from the per-mode language
	 * lists.
	 */
	private LanguageInformation.Language sml = null;
	private String smlDisplay;
	/**
	 * True after the user confirmed languages in the selection dialog; while true, changing the
	 * transfer mode no longer replaces the list.
	 */
	private boolean languageChanged = false;
	
	public static final int EXPNONE = 0;
	public static final int EXPCLASSPACKAGE = 1;
	public static final int EXPOBJECTTYPE = 2;
	public static final int EXPALL = 3;
	
	/**
	 * The first setCurExpData call fixes m_objType and m_objId before any UI is built; m_appReg
	 * and m_session must be set first since every panel builder reads them.
	 */
	public ICAdminXmlExportDialog(ICAdminContext icaContext)
	{
		super(icaContext.getApplication().getDesktop(), true);
		
		UIUtilities.enableSwingDialogForSWTModality(this);
		m_objType = 0;
		m_optnEx = false;
		this.m_failed = false;
		
		this.m_parent = icaContext.getApplication().getDesktop();
		this.m_adminContext = icaContext;
		this.m_appReg = Registry.getRegistry(this);
		this.m_session = icaContext.getSession();
		// m_desktop stays null when the application has no desktop, and message boxes posted to it
		// then have no parent.
		if (this.m_parent != null)
			this.m_desktop = (AIFDesktop)this.m_parent;
		
		setCurExpData(icaContext);
		
		initializeDialog();
	}
	
	/**
	 * initLanguages runs before createPLMXMLPanel, whose hint label uses smlDisplay, and
	 * createXMLPanel runs before createPLMXMLPanel so that createFileTextField sees
	 * m_xmlFileNameField set when it builds the PLMXML field.
	 */
	private void initializeDialog()
	{
		 setTitle(this.m_appReg.getString("icaXmlExportDialog.TITLE"));
		 
		 setCurExpData(m_adminContext);
		 
		 initLanguages();
		 JPanel xmlPanel = createXMLPanel();
		 JPanel plmxmlPanel = createPLMXMLPanel();
		 
		 this.m_tabbedPane = new JTabbedPane();
		 // Index 0 is PLMXML and index 1 is XML; the OK handler relies on these indices.
		 this.m_tabbedPane.add("PLMXML", plmxmlPanel);
		 this.m_tabbedPane.add("XML", xmlPanel);
		 
		 JPanel okCancelPanel = createOKCancelPanel();
		 
		 JPanel contentPanel = new JPanel(new BorderLayout());
		 contentPanel.add("North", this.m_tabbedPane);
		 contentPanel.add("South", okCancelPanel);
		 
		 getContentPane().add(contentPanel);
		 
		 // Runs after createXMLPanel because the defaults target check boxes created there.
		 setDefOptionFlags();
		 
		 // pack sizes the dialog to its content before it is centred.
		 pack();
		 centerToScreen();
		 this.m_xmlFileNameField.requestFocusInWindow();
	}
	
	/**
	 * Classifies the active sub-context: a hierarchy class gives type 4 with its class id, a view
	 * type 8 with its UID, and any other hierarchy object type 4 without an id. The dictionary
	 * gives type 2 with the attribute id unless that id is 0, and the key-LOV context gives type 1
	 * with its id. Returns 1 for a class, 2 for the other matched cases, and 0 after an error box
	 * when no known sub-context is active, leaving the type unchanged.
	 */
	private int setCurExpData(ICAdminContext icaContext)
	{
		int rel = 0;
		// Cleared first so that a selection without an id leaves the id field empty and editable.
		this.m_objId = null;
		Object adminObject;
		if ((icaContext.getActiveSubContext() instanceof ICAHierarchyContext))
		{
			adminObject = icaContext.getHierarchyContext().getActiveObject();
			if ((adminObject instanceof ICSAdminClass))
			{
				ICSAdminClass icac = (ICSAdminClass)adminObject;
				rel = 1;
				this.m_objType = 4;
				this.m_objId = icac.getClassId();
			}
			else if ( adminObject instanceof ICSAdminView)
			{
				ICSAdminView icav = (ICSAdminView)adminObject;
				
				rel = 2;
				this.m_objType = 8;
				this.m_objId = icav.getViewUid();
			}
			else
			{
				rel = 2;
				this.m_objType = 4;
			}
		}
		else if ((icaContext.getActiveSubContext() instanceof ICADictionaryContext))
		{
			adminObject = icaContext.getDictionaryContext().getICSAdminAttribute();
			if ((adminObject != null) && (((ICSAdminAttribute)adminObject).getId() != 0))
			{
				this.m_objId = String.valueOf(((ICSAdminAttribute)adminObject).getId());
			}
			rel = 2;
			this.m_objType = 2;
		}
		else if ((icaContext.getActiveSubContext() instanceof ICAKeyLOVContext))
		{
			adminObject = icaContext.getKeyLOVContext().getICSAdminKeyLOV();
			if (adminObject != null)
			{
				this.m_objId = ((ICSAdminKeyLOV)adminObject).getId();
			}
			rel = 2;
			this.m_objType = 1;
		}
		else
		{
			MessageBox.post(this.m_desktop, this.m_appReg.getString("icaXmlExportErrNoContext"), this.m_appReg.getString("icaXmlExportDialog.TITLE"), MessageBox.ERROR);
		}
		return rel;
	}
	
	/**
	 * Builds a path field drawn with the required marker and fills in the last folder plus a name
	 * derived from the object id. Example: id a::b with the default list gives a__b.plmxml inside
	 * the export folder.
	 */
	private JTextField createFileTextField(int cols)
	{
		JTextField tf = new JTextField("", cols)
		{
			public void paint(Graphics g)
			{
				super.paint(g);
				Painter.paintIsRequired(this, g);
			}
		};
		
		// Registry list split on commas, defaulting to ".plmxml,.xml"; only the first entry is
		// used for the derived name.
		String[] filefilters = m_appReg.getStringArray("icaXmlFileType.EXTENSION", ",", ".plmxml,.xml");
		
		String objId = this.m_objId;
		if (objId != null)
		{
			objId = objId.replace("::", "__");
			String fileSpec = objId.concat(filefilters[0]);
			m_lastFilespec = fileSpec;
		}
		// The static folder is initialised once from the export directory and then kept across
		// dialogs.
		if (this.m_lastFilePath == null)
			this.m_lastFilePath = FileUtility.getExportDir();
		
		// The path is filled only once m_xmlFileNameField is set, which happens after the XML
		// field itself is built, so the XML field starts empty and the PLMXML field gets the
		// default path.
		if ((this.m_lastFilespec != null) && (this.m_lastFilePath != null) && (this.m_xmlFileNameField != null))
		{
			File f = new File(this.m_lastFilePath, this.m_lastFilespec);
			// A name already ending in .plmxml or .xml is kept, and anything else gets .plmxml
			// appended.
			if ((f.getAbsolutePath().endsWith(".plmxml")) || (f.getAbsolutePath().endsWith(".xml")))
			{
				tf.setText(f.getAbsolutePath());
			}
			else
			{
				tf.setText(f.getAbsolutePath() + ".plmxml");
			}
		}
		return tf;
	}
	
	/**
	 * A known id is shown read-only, which also lets checkIdExists accept it without a server
	 * lookup; without one, the user must type an id.
	 */
	private void setObjIdField(boolean visible)
	{
		if (this.m_objId != null)
		{
			this.m_xmlObjectIdField.setText(this.m_objId);
			this.m_xmlObjectIdField.setEditable(false);
		}
		else
		{
			this.m_xmlObjectIdField.setText("");
			this.m_xmlObjectIdField.setEditable(true);
		}
	}
	
	/**
	 * The label reads the object type name from ICAdminXmlUtil's key plus the id label; it stays
	 * empty for type 0 or when no key is found.
	 */
	private void setExpObjectPanel(JLabel objLabel)
	{
		String lblText = "";
		if (this.m_objType != 0)
		{
			String objNmKey = ICAdminXmlUtil.getObjectTypeNameKey(this.m_objType);
			if (objNmKey != null)
			{
				lblText = this.m_appReg.getString(objNmKey) + " " + this.m_appReg.getString("icaXmlObjIdLabel.NAME");
			}
		}
		setObjIdField(true);
		objLabel.setText(lblText);
	}
	
	/**
	 * filterFlags picks the related-object boxes. A view gets 7 (key-LOV, attribute, class). A
	 * class gets 3 (key-LOV and attribute, plus the view and instance filters and the main options
	 * panel). An attribute gets 1 (key-LOV only). A key-LOV gets 0: no boxes, and the filter panel
	 * is not added at all.
	 */
	private void setExpSelectionPanel(JPanel sourcePanel, JPanel middlePanel, JPanel filterObjTypePanel)
	{
		int filterFlags = 0;
		if (this.m_objType == 8)
		{
			filterFlags = 7;
		}
		if (this.m_objType == 4)
		{
			filterFlags = 3;
		}
		if (this.m_objType == 2)
		{
			filterFlags = 1;
		}
		if ((filterFlags & 0x1) != 0)
		{
			this.cbKeyLov = new JCheckBox(this.m_appReg.getString("icaXmlObjTypeKeyLOVLabel.NAME"));
			filterObjTypePanel.add("1.2.right.top.preferred.preferred", this.cbKeyLov);
		}
		if ((filterFlags & 0x2) != 0)
		{
			this.cbAttribute = new JCheckBox(this.m_appReg.getString("icaXmlObjTypeAttributeLabel.NAME"));
			filterObjTypePanel.add("1.1.left.center.preferred.preferred", this.cbAttribute);
			if ((filterFlags & 0x4) != 0)
			{
				this.cbClass = new JCheckBox(this.m_appReg.getString("icaXmlObjTypeClassLabel.NAME"));
				filterObjTypePanel.add("2.1.left.center.preferred.preferred", this.cbClass);
			}
			else
			{
				initMainOptionsPanel();
				filterObjTypePanel.add("2.1.left.top.preferred.preferred", getViewFilterPanel());
				filterObjTypePanel.add("2.2.left.top.preferred.preferred", getInstanceFilterPanel());
			}
		}
		else
		{
			filterObjTypePanel.add("1.1.left.center.preferred.preferred", new JLabel(""));
		}
		// Only classes get the parent/hierarchy/subclass panel. The listeners keep the parent and
		// subclass filters enabled only while their scope box is checked: 68 = 0x04|0x40 for
		// parent view and instance, 144 = 0x10|0x80 for subclass view and instance.
		if (this.m_objType == 4)
		{
			sourcePanel.add("top.bind.center.top", middlePanel);
			this.m_optnEx = true;
			this.cbExpParent.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					ICAdminXmlExportDialog.this.setEnabledFilter(68);
				}
			});
			this.cbExpSubCls.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					ICAdminXmlExportDialog.this.setEnabledFilter(144);
				}
			});
		}
		if (filterFlags != 0)
		{
			sourcePanel.add("center.bind.center.center", filterObjTypePanel);
		}
	}
	
	/**
	 * Creates the view scope boxes; their bits are 8 in getSelObjTypes for the selected class and
	 * 4 and 16 in getExpOptions for parent and subclass views.
	 */
	private JPanel getViewFilterPanel()
	{
		this.cbClsView = new JCheckBox(this.m_appReg.getString("icaXmlExportSelClassViewLabel.NAME"));
		this.cbParentView = new JCheckBox(this.m_appReg.getString("icaXmlExportParentClassViewLabel.NAME"));
		this.cbSubClsView = new JCheckBox(this.m_appReg.getString("icaXmlExportSubClassViewLabel.NAME"));
		JPanel viewFilterPanel = new JPanel(new VerticalLayout());
		viewFilterPanel.setBorder(new TitledBorder(this.m_appReg.getString("icaXmlViewFilterLabel.NAME")));
		viewFilterPanel.add("top.center.bind", this.cbClsView);
		viewFilterPanel.add("top.center.bind", this.cbParentView);
		viewFilterPanel.add("top.center.bind", this.cbSubClsView);
		return viewFilterPanel;
	}
	
	/**
	 * Creates the instance scope boxes; their bits are 16 in getSelObjTypes for the class itself
	 * and 64 and 128 in getExpOptions for parent and subclass instances.
	 */
	private JPanel getInstanceFilterPanel()
	{
		this.cbInstance = new JCheckBox(this.m_appReg.getString("icaXmlExportInstanceLabel.NAME"));
		this.cbSubClassInstance = new JCheckBox(this.m_appReg.getString("icaXmlExportSubClassInstanceLabel.NAME"));
		this.cbParentInstance = new JCheckBox(this.m_appReg.getString("icaXmlExportParentClassInstanceLabel.NAME"));
		JPanel instanceFilterPanel = new JPanel(new VerticalLayout());
		instanceFilterPanel.setBorder(new TitledBorder(this.m_appReg.getString("icaXmlInstanceFilterLabel.NAME")));
		instanceFilterPanel.add("top.center.bind", this.cbInstance);
		instanceFilterPanel.add("top.center.bind", this.cbParentInstance);
		instanceFilterPanel.add("top.center.bind", this.cbSubClassInstance);
		return instanceFilterPanel;
	}
	
	/**
	 * Creates the export type radio buttons and the options toggle, and must run after
	 * cbInstanceSchema exists. The user class boxes and instances XML start disabled, with class
	 * XML selected.
	 */
	private void initMainOptionsPanel()
	{
		this.rbUserClassXml = new JRadioButton(this.m_appReg.getString("icaXmlUserClassXmlLabel.NAME"));
		ICAdminXmlExportDialog.UserClassXmlListener userClassXmlListener = new ICAdminXmlExportDialog.UserClassXmlListener();
		this.rbUserClassXml.addActionListener(userClassXmlListener);
		
		this.cbUserInstances = new JCheckBox(this.m_appReg.getString("icaXmlUserInstancesLabel.NAME"));
		this.cbUserItems = new JCheckBox(this.m_appReg.getString("icaXmlUserItemsLabel.NAME"));
		this.cbUserInstances.addActionListener(userClassXmlListener);
		this.cbUserInstances.setEnabled(false);
		this.cbUserItems.setEnabled(false);
		
		this.rbInstancesXml = new JRadioButton(this.m_appReg.getString("icaXmlInstanceXmlLabel.NAME"));
		this.rbInstancesXml.setEnabled(false);
		
		this.rbClassXml = new JRadioButton(this.m_appReg.getString("icaXmlClassXmlLabel.NAME"));
		this.rbClassXml.setSelected(true);
		
		ICAdminXmlExportDialog.InstanceXmlListener instanceXmlListener = new ICAdminXmlExportDialog.InstanceXmlListener();
		this.rbInstancesXml.addActionListener(instanceXmlListener);
		// cbInstanceSchema shares this listener instance so that the filter states saved when the
		// schema box is checked are the same ones restored later when instances XML is left.
		this.cbInstanceSchema.addActionListener(instanceXmlListener);
		this.rbClassXml.addActionListener(instanceXmlListener);
		
		ButtonGroup rbGroup = new ButtonGroup();
		rbGroup.add(this.rbClassXml);
		rbGroup.add(this.rbInstancesXml);
		rbGroup.add(this.rbUserClassXml);
		
		this.advOptionsButton = new JButton(this.m_appReg.getString("icaXmlMoreOptionsLabel.NAME"));
		this.advOptionsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ICAdminXmlExportDialog.this.modifyDialog();
			}
		});
		addComponentstoMainOptionsPanel();
	}
	
	/**
	 * Only the class XML row with the options button is placed; because mainOptionsPanel is then
	 * non-null, createXMLPanel hides expSelPanel behind that button.
	 */
	private void addComponentstoMainOptionsPanel()
	{
		this.mainOptionsPanel = new JPanel(new VerticalLayout());
		JPanel userClassOptionsPanel = new JPanel(new PropertyLayout(5, 5, 0, 0, 0, 0));
		userClassOptionsPanel.add("1.1.left.center", this.rbUserClassXml);
		userClassOptionsPanel.add("1.2.left.center", this.cbUserInstances);
		userClassOptionsPanel.add("1.3.left.center", this.cbUserItems);
		
		JPanel mainOptionsSubPanel = new JPanel(new PropertyLayout(5, 5, 0, 0, 0, 0));
		mainOptionsSubPanel.add("1.1.left.center", this.rbClassXml);
		mainOptionsSubPanel.add("1.2.right.center", this.advOptionsButton);
		
		TitledBorder expTypeBorder = new TitledBorder(this.m_appReg.getString("icaXmlExportType.TITLE"));
		this.mainOptionsPanel.setBorder(expTypeBorder);
		this.mainOptionsPanel.add("top.bind.center", mainOptionsSubPanel);
	}
	
	/**
	 * Toggles the detailed options, and the button text names the next action: "more" while
	 * hidden, "less" while shown.
	 */
	private void modifyDialog()
	{
		if (this.expSelPanel.isVisible())
		{
			setExpSelPanelVisiblity(false);
			this.advOptionsButton.setText(this.m_appReg.getString("icaXmlMoreOptionsLabel.NAME"));
		}
		else
		{
			setExpSelPanelVisiblity(true);
			this.advOptionsButton.setText(this.m_appReg.getString("icaXmlLessOptionsLabel.NAME"));
		}
	}
	
	/**
	 * Bits: 0x2 of objTypeFlags checks attribute, 0x1 checks key-LOV, and 0x20 of classExpFlags
	 * checks hierarchy; e.g. (3, 32) checks all three, (2, 0) only attribute. Needs cbAttribute
	 * and cbKeyLov, which exist only for m_objType 4 or 8.
	 */
	protected void setSelectedFilterInstanceXml(int objTypeFlags, int classExpFlags)
	{
		this.cbAttribute.setSelected((objTypeFlags & 0x2) == 2);
		this.cbKeyLov.setSelected((objTypeFlags & 0x1) == 1);
		this.cbExpHier.setSelected((classExpFlags & 0x20) == 32);
	}
	
	protected void setEnableFilterInstanceSchema(boolean enableFilter)
	{
		this.cbAttribute.setEnabled(enableFilter);
		this.cbKeyLov.setEnabled(enableFilter);
		this.cbExpHier.setEnabled(enableFilter);
	}
	
	/**
	 * pack after the visibility change so the dialog grows or shrinks with the panel.
	 */
	private void setExpSelPanelVisiblity(boolean panelVisible)
	{
		this.expSelPanel.setVisible(panelVisible);
		pack();
	}
	
	/**
	 * Class defaults: hierarchy, parent, attribute and key-LOV on, subclasses off. Unchanged,
	 * these give getExpOptions 2+32 = 34 and getSelObjTypes 1+2 = 3.
	 */
	private void setDefOptionFlags()
	{
		if (!this.m_optnEx)
		{
			return;
		}
		this.cbExpHier.setSelected(true);
		this.cbExpParent.setSelected(true);
		this.cbExpSubCls.setSelected(false);
		this.cbAttribute.setSelected(true);
		this.cbKeyLov.setSelected(true);
	}
	
	/**
	 * Each bit re-syncs one filter with its scope box: 0x04 parent view and 0x40 parent instance
	 * follow cbExpParent, and 0x10 subclass view and 0x80 subclass instance follow cbExpSubCls.
	 * These values match the getExpOptions bits of the same boxes.
	 */
	private void setEnabledFilter(int filterFlags)
	{
		if ((filterFlags & 0x4) != 0)
		{
			this.cbParentView.setEnabled(this.cbExpParent.isSelected());
		}
		if ((filterFlags & 0x10) != 0)
		{
			this.cbSubClsView.setEnabled(this.cbExpSubCls.isSelected());
		}
		if ((filterFlags & 0x40) != 0)
		{
			this.cbParentInstance.setEnabled(this.cbExpParent.isSelected());
		}
		if ((filterFlags & 0x80) != 0)
		{
			this.cbSubClassInstance.setEnabled(this.cbExpSubCls.isSelected());
		}
	}
	
	/**
	 * Builds the XML tab: the output file row, the object id row, the scope boxes, and then the
	 * type-dependent filters from setExpSelectionPanel.
	 */
	private JPanel createXMLPanel()
	{
		JPanel xmlPanel = new JPanel(new VerticalLayout(5, 0, 0, 8, 0));
		
		this.m_xmlBrwoseButton = new JButton(this.m_appReg.getString("icaXmlExportOutFileBrowseLabel.NAME"), this.m_appReg.getImageIcon("Text.ICON"));
		this.m_xmlBrwoseButton.setMargin(new Insets(0, 0, 0, 0));
		this.m_xmlBrwoseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ICAdminXmlExportDialog.this.browseForFile(ICAdminXmlExportDialog.this.m_xmlFileNameField);
			}
		});
		JLabel fileLabel = new JLabel(this.m_appReg.getString("icaXmlExportOutputFileLabel.NAME"));
		this.m_xmlFileNameField = createFileTextField(20);
		JLabel objNamelabel = new JLabel("");
		objNamelabel.setSize(fileLabel.getSize());
		this.m_xmlObjectIdField = new JTextField(20)
		{
			public void paint(Graphics g)
			{
				super.paint(g);
				Painter.paintIsRequired(this, g);
			}
		};
		// Needs m_xmlObjectIdField, created just above, because it fills the id field.
		setExpObjectPanel(objNamelabel);
		JPanel filePanel = new JPanel(new PropertyLayout());
		filePanel.add("1.1.left.center.preferred.preferred", fileLabel);
		filePanel.add("1.2.right.center.preferred.preferred", this.m_xmlFileNameField);
		filePanel.add("1.3.right.center.preferred.preferred", this.m_xmlBrwoseButton);
		filePanel.add("2.1.left.center.preferred.preferred", objNamelabel);
		filePanel.add("2.2.left.center.preferred.preferred", this.m_xmlObjectIdField);
		JPanel expOptSubPanel = new JPanel(new VerticalLayout(5, 5, 0, 0, 0));
		expOptSubPanel.setBorder(BorderFactory.createEmptyBorder());
		this.cbExpParent = new JCheckBox(this.m_appReg.getString("icaXmlExportParentClassLabel.NAME"));
		this.cbExpHier = new JCheckBox(this.m_appReg.getString("icaXmlExportHierarchyLabel.NAME"));
		this.cbExpSubCls = new JCheckBox(this.m_appReg.getString("icaXmlExportSubClassLabel.NAME"));
		// Created before setExpSelectionPanel because initMainOptionsPanel, reached from there for
		// classes, attaches a listener to it.
		this.cbInstanceSchema = new JCheckBox(this.m_appReg.getString("icaXmlInstanceSchemaLabel.NAME"));
		expOptSubPanel.add("top.bind.center.top", this.cbInstanceSchema);
		expOptSubPanel.add("top.bind.center.top", this.cbExpParent);
		expOptSubPanel.add("center.unbound.center.top", this.cbExpHier);
		expOptSubPanel.add("bottom.unbound.center.top", this.cbExpSubCls);
		
		TitledBorder expOptBorder = new TitledBorder(this.m_appReg.getString("icaXmlExportObjTypeFilterLabel.NAME", "!!!Export Related Objects"));
		JPanel filterObjTypePanel = new JPanel(new PropertyLayout(2, 2));
		filterObjTypePanel.setBorder(expOptBorder);
		this.expSelPanel = new JPanel(new VerticalLayout());
		setExpSelectionPanel(this.expSelPanel, expOptSubPanel, filterObjTypePanel);
		xmlPanel.add("top.nobind.center.top", filePanel);
		// Present only for classes; the detailed options then start hidden until the options
		// button is pressed.
		if (this.mainOptionsPanel != null)
		{
			xmlPanel.add("top.bind.center.top", this.mainOptionsPanel);
			this.expSelPanel.setVisible(false);
		}
		xmlPanel.add("top.bind.center.top", this.expSelPanel);
		
		return xmlPanel;
	}
	
	/**
	 * Builds the PLMXML tab: target transfer mode, output file and, with localization display on,
	 * the language list. The combo holds the names of all PLMXML-schema transfer modes and
	 * preselects ICSExportSubtree when that name is among them.
	 */
	private JPanel createPLMXMLPanel()
	{
		JPanel plmxmlPanel = new JPanel(new PropertyLayout());
		
		plmxmlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.m_plmxmlFileNameField = createFileTextField(20);
		
		this.m_plmxmlBrowseButton = new JButton(this.m_appReg.getString("icaXmlExportOutFileBrowseLabel.NAME"), this.m_appReg.getImageIcon("Text.ICON"));
		this.m_plmxmlBrowseButton.setMargin(new Insets(0, 0, 0, 0));
		this.m_plmxmlBrowseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				ICAdminXmlExportDialog.this.browseForFile(ICAdminXmlExportDialog.this.m_plmxmlFileNameField);
			}
		});
		Vector transferModes = new Vector(10);
		
		// If the transfer modes cannot be fetched, the error is logged and the combo box stays
		// empty.
		try
		{
			TCComponentTransferMode[] modes = PLMXMLAdminService.getInstance(this.m_session).getTransferModes(ScopeValues.scope_all, SchemaFormatValues.plmxml_schema);
			
			for (int i = 0; i < modes.length; i++)
			{
				TCComponentTransferMode mode = modes[i];
				
				transferModes.add(mode.getName());
			}
		}
		catch (Exception ignoreExc)
		{
			Logger.getLogger(ICAdminXmlExportDialog.class).error(ignoreExc.getClass().getName(), ignoreExc);
		}
		this.m_plmxmlTargetApps = new JComboBox(transferModes);
		// The item listener is added after this preselection, so the initial choice does not load
		// a language list.
		this.m_plmxmlTargetApps.setSelectedItem("ICSExportSubtree");
		
		this.m_plmxmlTargetApps.addItemListener(new ItemListener()
		{
			
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Each selection change reloads the list from the preference for the new mode,
				// unless the user confirmed a list in the selection dialog after the last mode
				// report.
				String targetApp = (String)ICAdminXmlExportDialog.this.m_plmxmlTargetApps.getSelectedItem();
				if ((ICAdminXmlExportDialog.this.m_adminContext.islocalizationDisplayEnabled()) && (!ICAdminXmlExportDialog.this.languageChanged))
				{
					ICAdminXmlExportDialog.this.setLanguageList(ICAdminXmlExportDialog.this.getTransfermodeLangs(targetApp));
				}
				
			}
		});
		plmxmlPanel.add("1.1.left.center.preferred.preferred", new JLabel(this.m_appReg.getString("icaXmlExport.Target.NAME")));
		plmxmlPanel.add("1.2.left.center.preferred.preferred", this.m_plmxmlTargetApps);
		plmxmlPanel.add("2.1.left.center.preferred.preferred", new JLabel(this.m_appReg.getString("icaXmlExportOutputFileLabel.NAME")));
		plmxmlPanel.add("2.2.right.center.preferred.preferred", this.m_plmxmlFileNameField);
		plmxmlPanel.add("2.3.right.center.preferred.preferred", this.m_plmxmlBrowseButton);
		
		// listLanguage exists only when localization display is on; every other use of it is
		// reached only under the same condition.
		if (this.m_adminContext.islocalizationDisplayEnabled())
		{
			plmxmlPanel.add("3.1.left.center.preferred.preferred", new JLabel(this.m_appReg.getString("icaXmlExportLanguagesLabel.NAME")));
			plmxmlPanel.add("3.2.right.center", createLanguageListPanel());
		}
		
		return plmxmlPanel;
	}
	
	/**
	 * Builds a list showing four rows that starts empty, a hint naming the site master language,
	 * and a button that opens LanguagesSelectionDialog with this dialog as its property listener.
	 */
	private JPanel createLanguageListPanel()
	{
		JPanel panel = null;
		DefaultListModel model = new DefaultListModel();
		this.listLanguage = new JList(model);
		this.listLanguage.setCellRenderer(new ICAdminXmlExportDialog.LanguageCellRenderer());
		this.listLanguage.setVisibleRowCount(4);
		
		setLanguageList(null);
		
		JScrollPane sp = new JScrollPane(this.listLanguage);
		sp.setAutoscrolls(true);
		
		String label = " " + MessageFormat.format(this.m_appReg.getString("icaXmlExportLanguages.DPT"), new Object[] { this.smlDisplay });
		
		MLabel tipLabel = new MLabel(label);
		tipLabel.setTextAlignment(0);
		
		JButton languageSelection = new JButton(this.m_appReg.getString("icaXmlExportLanguageSelection.TIP"));
		languageSelection.setToolTipText(this.m_appReg.getString("icaXmlExportLanguageSelection.TIP"));
		languageSelection.setMnemonic('S');
		languageSelection.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Preselection is the current list when the combo still shows the mode last
				// reported by the selection dialog. Otherwise it is the mode's preference
				// languages, or the current list if the mode has none. It stays null when no mode
				// is selected.
				String[] selectedLangs = null;
				String transfermode = (String)ICAdminXmlExportDialog.this.m_plmxmlTargetApps.getSelectedItem();
				if (transfermode != null)
				{
					if (transfermode.equals(ICAdminXmlExportDialog.this.preTransfermode))
					{
						selectedLangs = ICAdminXmlExportDialog.this.getExportinglanguages();
					}
					else
					{
						selectedLangs = ICAdminXmlExportDialog.this.getTransfermodeLangs(transfermode);
						if ((selectedLangs == null) || (selectedLangs.length == 0))
						{
							selectedLangs = ICAdminXmlExportDialog.this.getExportinglanguages();
						}
					}
				}
				
				// Without a parent frame the dialog is created by the constructor that takes no
				// owner.
				if (ICAdminXmlExportDialog.this.m_parent == null)
				{
					ICAdminXmlExportDialog.this.languageDialog = new LanguagesSelectionDialog(ICAdminXmlExportDialog.this.allDisplayLangs, selectedLangs, transfermode);
				}
				else
				{
					ICAdminXmlExportDialog.this.languageDialog = new LanguagesSelectionDialog(ICAdminXmlExportDialog.this.m_parent, ICAdminXmlExportDialog.this.allDisplayLangs, selectedLangs, transfermode);
				}
				
				ICAdminXmlExportDialog.this.languageDialog.addPropertyChangeListener(ICAdminXmlExportDialog.this);
				ICAdminXmlExportDialog.this.languageDialog.setVisible(true);
			}
		});
		JPanel languageButtonPanel = new JPanel(new VerticalLayout());
		languageButtonPanel.add("left.nobind.center.top", tipLabel);
		languageButtonPanel.add("right.nobind.right.bottom", languageSelection);
		
		languageSelection.setFocusPainted(false);
		languageSelection.setMargin(new Insets(1, 1, 1, 1));
		
		panel = new JPanel(new HorizontalLayout());
		panel.add("left", sp);
		panel.add("right", languageButtonPanel);
		
		return panel;
	}
	
	/**
	 * Fills allLanguages, allDisplayLangs and both lookup maps from the server's supported
	 * languages, warning in a modal box when there are none. It then finds the site master
	 * language from the global constant of that name.
	 */
	private void initLanguages()
	{
		LanguageInformationService lis = LanguageInformationService.getService(this.m_session);
		
		LanguageInformation.Language[] languagesList = lis.getLanguagesList("supportedLanguages").languageList;
		
		this.allLanguages = languagesList;
		if ((this.allLanguages == null) || (this.allLanguages.length == 0))
		{
			MessageBox mb = new MessageBox(this.m_parent, this.m_appReg.getString("icaXmlExportErrorNoLanguages.MSG"), this.m_appReg.getString("icaXmlExportErrorNoLanguages.TITLE"), 1);
			
			mb.setModal(true);
			mb.setVisible(true);
		}
		
		if (this.allLanguages != null)
		{
			if (this.allLanguages.length > 0)
			{
				this.allDisplayLangs = new String[this.allLanguages.length];
				for (int i = 0; i < this.allLanguages.length; i++)
				{
					// Example: a language named German with code de becomes "German [de]", the
					// string shown in the list and used as a map key.
					String key = this.allLanguages[i].languageName + " [" + this.allLanguages[i].languageCode + "]";
					
					this.allDisplayLangs[i] = key;
					this.allLangsCode2Disp.put(this.allLanguages[i].languageCode, key);
					this.allLangsDisp2Code.put(key, this.allLanguages[i].languageCode);
				}
			}
		}
		
		ConstantsService cs = ConstantsService.getService(this.m_session);
		
		Constants.GlobalConstantValue[] values = cs.getGlobalConstantValues(new String[] { "SiteMasterLanguage" }).constantValues;
		if ((values != null) && (values.length > 0))
		{
			if (this.allLanguages != null)
			{
				if (this.allLanguages.length > 0)
				{
					for (int j = 0; j < this.allLanguages.length; j++)
					{
						if (this.allLanguages[j].languageCode.equals(values[0].value))
						{
							this.sml = this.allLanguages[j];
							break;
						}
					}
				}
			}
			// Fallback when the constant names a code missing from allLanguages: the list is
			// fetched again and the text is built without a space before the bracket. smlDisplay
			// stays null if the code is still not found.
			if (this.sml == null)
			{
				LanguageInformation.Language[] languagesList2 = lis.getLanguagesList("supportedLanguages").languageList;
				for (int q = 0; (languagesList2 != null) && (q < languagesList2.length); q++)
				{
					if (languagesList2[q].languageCode.equals(values[0].value))
					{
						this.sml = languagesList2[q];
						this.smlDisplay = (languagesList2[q].languageName + "[" + languagesList2[q].languageCode + "]");
						break;
					}
				}
			}
			else
			{
				this.smlDisplay = ((String)this.allLangsCode2Disp.get(this.sml.languageCode));
			}
		}
	}
	
	/**
	 * Replaces the list contents; null only clears it.
	 */
	private void setLanguageList(String[] langs)
	{
		DefaultListModel model = (DefaultListModel)this.listLanguage.getModel();
		
		model.removeAllElements();
		if (langs == null)
		{
			return;
		}
		for (int i = 0; i < langs.length; i++)
		{
			model.addElement(langs[i]);
		}
	}
	
	/**
	 * Copies the list's display strings in order; an empty list gives a zero-length array.
	 */
	protected String[] getExportinglanguages()
	{
		int size = this.listLanguage.getModel().getSize();
		String[] languages = new String[size];
		for (int i = 0; i < size; i++)
		{
			languages[i] = ((String)this.listLanguage.getModel().getElementAt(i));
		}
		return languages;
	}
	
	/**
	 * On first call, parses the preference into transfermodeLangs: each value "mode: code, code"
	 * maps the trimmed mode to the display strings of its codes. Example: "ICSExportSubtree:
	 * en_US, de" with site master en_US yields only the display of de. Values without ':' are
	 * skipped, and a later value for the same mode replaces an earlier one. Returns null for a
	 * mode without a value.
	 */
	private String[] getTransfermodeLangs(String transfermode)
	{
		if (this.transfermodeLangs == null)
		{
			this.transfermodeLangs = new HashMap();
			String[] transferlangs = this.m_session.getPreferenceService().getStringValues("PIE_transfermode_languages");
			Vector vector = null;
			// Without preference values the cache stays empty, so this and every later call
			// returns null.
			if (transferlangs == null) {
				return null;
			}
			for (int i = 0; i < transferlangs.length; i++)
			{
				int loc = transferlangs[i].indexOf(':');
				if (loc != -1)
				{
					String key = transferlangs[i].substring(0, loc);
					if (key != null)
					{
						key = key.trim();
						String value = transferlangs[i].substring(loc + 1).trim();
						StringTokenizer st = new StringTokenizer(value, ",");
						vector = null;
						// Sized for all tokens; only the first temp slots are filled, and those
						// are copied into langs_new.
						String[] langs = new String[st.countTokens()];
						int temp = 0;
						while (st.hasMoreTokens())
						{
							String eachlang = st.nextToken();
							if (eachlang != null)
							{
								String eachlangoldfor = eachlang.trim();
								// Drops the site master language and, below, codes that
								// allLangsCode2Disp does not know.
								if ((this.sml == null) || (!eachlangoldfor.equals(this.sml.languageCode)))
								{
									eachlang = eachlang.trim();
									String eachlangnew = (String)this.allLangsCode2Disp.get(eachlang);
									if (eachlangnew != null)
									{
										langs[temp] = eachlangnew;
										temp++;
									}
								}
							}
						}
						
						String[] langs_new = new String[temp];
						for (int j = 0; j < temp; j++)
						{
							langs_new[j] = langs[j];
						}
						
						this.transfermodeLangs.put(key, langs_new);
					}
				}
			}
		}
		return this.transfermodeLangs.get(transfermode);
	}
	
	private JPanel createOKCancelPanel()
	{
		JPanel okCancelPanel = new JPanel(new ButtonLayout());
		okCancelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.m_okButton = new JButton(this.m_appReg.getString("icaXmlExportButtonLabel.NAME"));
		this.m_okButton.setMnemonic(this.m_appReg.getChar("icaXmlExportButtonLabel.MNEMONIC", 'o'));
		this.m_okButton.setEnabled(true);
		this.m_okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// m_fileNameField must point at the active tab's field before the start method
				// runs, since validateFile and getOutputFile read it.
				if (ICAdminXmlExportDialog.this.m_tabbedPane.getSelectedIndex() == 0)
				{
					ICAdminXmlExportDialog.this.m_fileNameField = ICAdminXmlExportDialog.this.m_plmxmlFileNameField;
					ICAdminXmlExportDialog.this.startExportPLMXMLOperation();
				}
				else
				{
					ICAdminXmlExportDialog.this.m_fileNameField = ICAdminXmlExportDialog.this.m_xmlFileNameField;
					ICAdminXmlExportDialog.this.startExportXMLOperation();
				}
			}
		});
		this.m_cancelButton = new JButton(this.m_appReg.getString("icaXmlCancelButtonLabel.NAME"));
		this.m_cancelButton.setMnemonic(this.m_appReg.getChar("icaXmlCancelButtonLabel.MNEMONIC", 'C'));
		this.m_cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
		okCancelPanel.add(this.m_okButton);
		okCancelPanel.add(this.m_cancelButton);
		return okCancelPanel;
	}
	
	/**
	 * Opens a save chooser (dialog type 1) for files only (mode 0), starting in the last folder
	 * and filtered to the registry extensions. Directories always pass the filter so the user can
	 * navigate.
	 */
	private void browseForFile(JTextField fileField)
	{
		final String[] xml_ext = this.m_appReg.getStringArray("icaXmlFileType.EXTENSION", ",", ".plmxml,.xml");
		JFileChooser fileChooser = new JFileChooser(this.m_lastFilePath);
		fileChooser.setDialogTitle(this.m_appReg.getString("icaXmlExportSelFileDialog.TITLE"));
		fileChooser.setApproveButtonToolTipText(this.m_appReg.getString("icaXmlExportSelFileApproveButton.TOOLTIP"));
		fileChooser.setApproveButtonMnemonic(this.m_appReg.getChar("icaXmlExportSelFileApproveButton.MNEUMONIC", 'S'));
		FileFilter fileFilter = new FileFilter()
		{
			public boolean accept(File f)
			{
				if (f.isDirectory())
				{
					return true;
				}
				for (String extension : xml_ext)
				{
					if (f.getName().endsWith(extension))
					{
						return true;
					}
				}
				return false;
			}
			
			public String getDescription()
			{
				return ICAdminXmlExportDialog.this.m_appReg.getString("icaXmlFileType.DESCRIPTION");
			}
		};
		fileChooser.addChoosableFileFilter(fileFilter);
		
		fileChooser.setFileSelectionMode(0);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setDialogType(1);
		// m_lastFilespec is a bare name here, so isFile resolves it against the working directory;
		// if such a file exists, the accept-all filter is selected instead.
		if ((this.m_lastFilespec != null) && (new File(this.m_lastFilespec).isFile()))
		{
			fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
		}
		int opt = fileChooser.showDialog(this, this.m_appReg.getString("icaXmlExportSelFileApproveButton.NAME"));
		File selFile = fileChooser.getSelectedFile();
		// 0 is the approve result; cancelling leaves the field and the remembered path unchanged.
		if ((selFile != null) && (opt == 0))
		{
			// "out" becomes "out.plmxml" while "out.xml" is kept; folder and name are then stored
			// in the static fields for the next chooser.
			if ((selFile.getAbsolutePath().endsWith(".plmxml")) || (selFile.getAbsolutePath().endsWith(".xml")))
			{
				fileField.setText(selFile.getAbsolutePath());
			}
			else
			{
				fileField.setText(selFile.getAbsolutePath() + ".plmxml");
			}
			this.m_lastFilePath = selFile.getParent();
			
			this.m_lastFilespec = selFile.getName();
		}
	}
	
	/**
	 * Returns true without a lookup when the id came from the selection (field read-only) or is
	 * the literal "*". Otherwise it loads the id into the context's admin object of type
	 * m_objType, so a TCException shows the error and returns false. Type 0 does no lookup and
	 * passes.
	 */
	private boolean checkIdExists(String objId)
	{
		if (!this.m_xmlObjectIdField.isEditable())
		{
			return true;
		}
		if (objId.equals("*"))
		{
			return true;
		}
		try
		{
			if (this.m_objType == 2)
			{
				ICSAdminAttribute icsAdminAtt = this.m_adminContext.getDictionaryContext().getICSAdminAttribute();
				icsAdminAtt.load(objId);
			}
			else if (this.m_objType == 1)
			{
				ICSAdminKeyLOV icsKeyLov = this.m_adminContext.getKeyLOVContext().getICSAdminKeyLOV();
				icsKeyLov.load(objId);
			}
			else if (this.m_objType == 4)
			{
				ICSAdminClass icsAdminCls = this.m_adminContext.getHierarchyContext().getICSAdminClass();
				 
				icsAdminCls.load(objId);
			}
			else if (this.m_objType == 8)
			{
				ICSAdminView icsAdminCls = this.m_adminContext.getHierarchyContext().getICSAdminView();
				 
				icsAdminCls.load(objId);
			}
		}
		catch (TCException tce)
		{
			MessageBox.post(this.m_parent, tce);
			return false;
		}
		return true;
	}
	
	/**
	 * File checks come first, and the id lookup runs only for a valid file; a failed lookup moves
	 * focus to the id field.
	 */
	private boolean validateEntries()
	{
		if (!validateFile())
		{
			return false;
		}
		if (!checkIdExists(getObjId()))
		{
			this.m_xmlObjectIdField.requestFocusInWindow();
			return false;
		}
		return true;
	}
	
	/**
	 * Checks, in order: a non-empty path; confirmation to overwrite an existing file, where any
	 * answer other than 2 aborts; the extension; and an existing, writable parent folder. Each
	 * failure focuses the active tab's file field.
	 */
	private boolean validateFile()
	{
		String fileSpec = getOutputFile();
		if ((fileSpec == null) || (fileSpec.length() == 0))
		{
			MessageBox.post(this.m_parent, this.m_appReg.getString("icaXmlErrFilespecReq"), this.m_appReg.getString("icaXmlErrIncompleteInput"), MessageBox.ERROR);
			this.m_fileNameField.requestFocusInWindow();
			return false;
		}
		File outfile = new File(fileSpec);
		if ((outfile.exists()) && (ConfirmationDialog.post(this.m_parent, this.m_appReg.getString("icsXmlErrFileAlreadyExists"),
				this.m_appReg.getString("icsXmlErrConfirmOverwrite"), false) != 2))
		{
			this.m_fileNameField.requestFocusInWindow();
			return false;
		}
		File dir = outfile.getParentFile();
		
		String fileName = outfile.getName();
		if (!hasValidateExtension(fileName))
		{
			// Example: "out.txt" reports ".txt", and "a.b.xml" reports ".b.xml".
			Object[] arguments = { fileName.substring(fileName.indexOf(".")) };
			String errMsg = MessageFormat.format(this.m_appReg.getString("icsXmlErrFileExtension.MSG"), arguments);
			MessageBox.post(this.m_parent, errMsg, this.m_appReg.getString("icsXmlErrFileExtension"), MessageBox.ERROR);
			this.m_fileNameField.requestFocusInWindow();
			return false;
		}
		// A bare name such as "out.xml" has no parent folder and is rejected here.
		if ((dir == null) || (!dir.exists()) || (!dir.canWrite()))
		{
			MessageBox.post(this.m_parent, this.m_appReg.getString("icsXmlErrFileCreate"), this.m_appReg.getString("icsXmlErrNoCreatePermission"),
					MessageBox.ERROR);
			this.m_fileNameField.requestFocusInWindow();
			return false;
		}
		return true;
	}
	
	/**
	 * Splits on dots. One part passes, as for "out" and for "out.", since split drops the trailing
	 * empty part. Two parts pass only with plmxml or xml, and three or more, as in "a.b.xml",
	 * fail. The comparison is case-sensitive, so "out.XML" fails.
	 */
	private boolean hasValidateExtension(String fileName)
	{
		boolean validate = true;
		String[] nameParts = fileName.split("\\.");
		if ((nameParts != null) && (nameParts.length > 2))
		{
			validate = false;
		}
		else if ((nameParts != null) && (nameParts.length == 2) && (!nameParts[1].equals("plmxml")) && (!nameParts[1].equals("xml")))
		{
			validate = false;
		}
		return validate;
	}
	
	/**
	 * Operation callback: shows the wait cursor and a status text, and disables both buttons so
	 * neither can be pressed while the export runs.
	 */
	public void startOperation(String op)
	{
		try
		{
			Utilities.invokeLater(new Runnable()
			{
				public void run()
				{
					ICAdminXmlExportDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					ICAdminXmlExportDialog.this.m_okButton.setEnabled(false);
					ICAdminXmlExportDialog.this.m_cancelButton.setEnabled(false);
					ICAdminXmlExportDialog.this.m_session.setStatus(ICAdminXmlExportDialog.this.m_appReg.getString("icsXmlExportingObjects.MSG"));
				}
			});
		}
		catch (Exception localException)
		{
		}
	}
	
	/**
	 * Posts the success message unless exceptionThrown set m_failed, then disposes the dialog in
	 * either case, so the buttons are never re-enabled.
	 */
	public void endOperation()
	{
		Utilities.invokeLater(new Runnable()
		{
			public void run()
			{
				ICAdminXmlExportDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (!ICAdminXmlExportDialog.this.m_failed)
				{
					MessageBox.post(PlatformHelper.getCurrentShell(), ICAdminXmlExportDialog.this.m_appReg.getString("g4mExportSuccessfully.MSG", "!!!Exported Successfully"), ICAdminXmlExportDialog.this.m_appReg.getString("g4mExport.NAME", "!!!Exported"), MessageBox.INFORMATION);
				}
				ICAdminXmlExportDialog.this.disposeDialog();
			}
		});
	}
	
	/**
	 * Records the failure for endOperation and shows the exception wrapped in a TCException.
	 */
	public void exceptionThrown(Exception exception)
	{
		this.m_failed = true;
		TCException tcException = new TCException(exception);
		MessageBox.post(PlatformHelper.getCurrentShell(), "Error on Export", tcException, true, this.m_appReg.getString("g4mExport.NAME", "!!!Exported"), MessageBox.ERROR);
	}
	
	/**
	 * User class XML queues operation type 32 with userExpOption 1 for instances plus 2 for items,
	 * so both checked gives 3. Otherwise it passes m_objType with getSelObjTypes and
	 * getExpOptions. An exception from queueOperation is shown in a message box.
	 */
	public void startExportXMLOperation()
	{
		Object qualifiers = null;
		if (!validateEntries())
		{
			return;
		}
		ICAdminXmlExportOperation exportXmlOperation = null;
		// rbUserClassXml exists only for classes, hence the null check.
		if ((this.rbUserClassXml != null) && (this.rbUserClassXml.isSelected()))
		{
			int userExpOption = 0;
			if (this.cbUserInstances.isSelected())
			{
				userExpOption++;
			}
			if (this.cbUserItems.isSelected())
			{
				userExpOption += 2;
			}
			exportXmlOperation = new ICAdminXmlExportOperation(this.m_session, getOutputFile(), 32, getObjId(), getSelObjTypes(), userExpOption);
		}
		else
		{
			int objTypeFlags = getSelObjTypes();
			// Views always add object type flag 8, whatever boxes are checked.
			if (this.m_objType == 8)
			{
				objTypeFlags |= 8;
			}
			exportXmlOperation = new ICAdminXmlExportOperation(this.m_session, getOutputFile(), getObjType(), getObjId(), objTypeFlags,
					getExpOptions());
			exportXmlOperation.addOperationListener(this);
		}
		try
		{
			this.m_session.queueOperation(exportXmlOperation);
		}
		catch (Exception e)
		{
			MessageBox.post(this.m_parent, e);
		}
	}
	
	/**
	 * Only the file is validated here; the exported object is whatever is active in the current
	 * sub-context, sent as its POM UID. Selected display strings are converted back to codes
	 * through allLangsDisp2Code. With localization off or no languages listed, an empty array is
	 * sent.
	 */
	public void startExportPLMXMLOperation()
	{
		if (!validateFile())
		{
			return;
		}
		AbstractICSAdminObject activeIcsObj = (AbstractICSAdminObject)this.m_adminContext.getActiveSubContext().getInterfaceActiveObject();
		if (activeIcsObj == null)
		{
			MessageBox.post(this.m_desktop, this.m_appReg.getString("noClassSelected", "!!!Please select at first a class in the tree!"), this.m_appReg.getString("icaXmlExportDialog.TITLE", "!!!XML Export"), MessageBox.WARNING);
			
			return;
		}
		String[] uids = new String[1];
		uids[0] = activeIcsObj.getPomUID();
		
		String selectConfig = (String)this.m_plmxmlTargetApps.getSelectedItem();
		
		String[] exportLangCodes = new String[0];
		if (this.m_adminContext.islocalizationDisplayEnabled())
		{
			String[] exportinglanguages = getExportinglanguages();
			if ((exportinglanguages != null) && (exportinglanguages.length > 0))
			{
				exportLangCodes = new String[exportinglanguages.length];
				for (int i = 0; i < exportinglanguages.length; i++)
				{
					exportLangCodes[i] = ((String)this.allLangsDisp2Code.get(exportinglanguages[i]));
				}
			}
		}
		
		G4MExportPLMXMLOperation export = new G4MExportPLMXMLOperation(this.m_adminContext, uids);
		export.setFileName(getOutputFile());
		export.setConfig(selectConfig);
		export.setExportDispLangCodes(exportLangCodes);
		
		export.addOperationListener(this);
		this.m_adminContext.getSession().queueOperation(export);
	}
	
	public void run()
	{
		setVisible(true);
	}
	
	// Getters
	private String getOutputFile()
	{
		String fileName = this.m_fileNameField.getText();
		return fileName;
	}
	
	public int getObjType()
	{
		return this.m_objType;
	}
	
	/**
	 * The id field's text, i.e. the selection's id or what the user typed.
	 */
	public String getObjId()
	{
		return this.m_xmlObjectIdField.getText();
	}
	
	/**
	 * Null-safe because many boxes are created only for some object types; a missing box counts as
	 * unchecked.
	 */
	private boolean getChk(JCheckBox chkVal)
	{
		if ((chkVal != null) && (chkVal.isSelected()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Same null-safe rule for radio buttons, which exist only for classes.
	 */
	private boolean getChk(JRadioButton rbVal)
	{
		if ((rbVal != null) && (rbVal.isSelected()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Bits: key-LOV 1, attribute 2, selected class view 8, instance 16; e.g. attribute and key-LOV
	 * checked gives 3.
	 */
	public int getSelObjTypes()
	{
		int objTypeFlags = 0;
		if (getChk(this.cbKeyLov))
		{
			objTypeFlags |= 1;
		}
		if (getChk(this.cbAttribute))
		{
			objTypeFlags |= 2;
		}
		if (getChk(this.cbClsView))
		{
			objTypeFlags |= 8;
		}
		if (getChk(this.cbInstance))
		{
			objTypeFlags |= 16;
		}
		return objTypeFlags;
	}
	
	/**
	 * Bits: parent 2, parent views 4, subclasses 8, subclass views 16, hierarchy 32, parent
	 * instances 64, subclass instances 128, instances XML 256, instance schema 512. Example:
	 * parent, hierarchy and instance schema give 2+32+512 = 546.
	 */
	public int getExpOptions()
	{
		int expOptions = 0;
		if (getChk(this.cbExpParent))
		{
			expOptions |= 2;
		}
		if (getChk(this.cbParentView))
		{
			expOptions |= 4;
		}
		if (getChk(this.cbExpSubCls))
		{
			expOptions |= 8;
		}
		if (getChk(this.cbSubClsView))
		{
			expOptions |= 16;
		}
		if (getChk(this.cbExpHier))
		{
			expOptions |= 32;
		}
		if (getChk(this.cbParentInstance))
		{
			expOptions |= 64;
		}
		if (getChk(this.cbSubClassInstance))
		{
			expOptions |= 128;
		}
		if (getChk(this.rbInstancesXml))
		{
			expOptions |= 256;
		}
		if (getChk(this.cbInstanceSchema))
		{
			expOptions |= 512;
		}
		return expOptions;
	}
	
	/**
	 * Handles two reports from the selection dialog: the selected languages replace the list and
	 * stop mode changes from overwriting it, and a transfer mode report records the mode and lifts
	 * that block.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		
		if (propertyName.equals("SelectedLanguanges"))
		{
			String[] selectedLanguages = (String[])evt.getNewValue();
			setLanguageList(selectedLanguages);
			this.languageChanged = true;
		}
		else if (propertyName.equals("transfermode"))
		{
			this.preTransfermode = ((String)evt.getNewValue());
			
			this.languageChanged = false;
		}
	}
	
	/**
	 * Handles rbUserClassXml and cbUserInstances: unchecking user instances also unchecks user
	 * items. Choosing user class XML collapses the detailed options, enables both user boxes and
	 * disables the options button. Deselection does not reach this listener; InstanceXmlListener
	 * disables the user boxes when another radio button is chosen.
	 */
	private class UserClassXmlListener extends ICAdminXmlExportDialog.InstSchemaListner
	{
		private UserClassXmlListener()
		{
			super();
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			if (evt.getSource().equals(ICAdminXmlExportDialog.this.cbUserInstances))
			{
				if (!ICAdminXmlExportDialog.this.cbUserInstances.isSelected())
				{
					ICAdminXmlExportDialog.this.cbUserItems.setSelected(false);
				}
				return;
			}
			boolean state = ICAdminXmlExportDialog.this.rbUserClassXml.isSelected();
			if (state)
			{
				ICAdminXmlExportDialog.this.advOptionsButton.setText(ICAdminXmlExportDialog.this.m_appReg.getString("icaXmlMoreOptionsLabel.NAME"));
				if (ICAdminXmlExportDialog.this.expSelPanel.isVisible())
				{
					ICAdminXmlExportDialog.this.setExpSelPanelVisiblity(false);
				}
			}
			ICAdminXmlExportDialog.this.cbUserInstances.setEnabled(state);
			ICAdminXmlExportDialog.this.cbUserItems.setEnabled(state);
			ICAdminXmlExportDialog.this.advOptionsButton.setEnabled(!state);
		}
	}
	
	/**
	 * Handles rbClassXml, rbInstancesXml and cbInstanceSchema. Choosing instances XML saves the
	 * schema box, forces it on, which in turn forces and locks the attribute, key-LOV and
	 * hierarchy boxes, and disables the schema box. Choosing class XML restores the saved schema
	 * state.
	 */
	private class InstanceXmlListener extends ICAdminXmlExportDialog.InstSchemaListner
	{
		/**
		 * Schema box state saved when instances XML was chosen.
		 */
		boolean isInstSchema = false;
		
		private InstanceXmlListener()
		{
			super();
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			if (evt.getSource().equals(ICAdminXmlExportDialog.this.cbInstanceSchema))
			{
				super.actionPerformed(evt);
				return;
			}
			boolean state = ICAdminXmlExportDialog.this.rbInstancesXml.isSelected();
			if (state)
			{
				ICAdminXmlExportDialog.this.advOptionsButton.setText(ICAdminXmlExportDialog.this.m_appReg.getString("icaXmlMoreOptionsLabel.NAME"));
				if (ICAdminXmlExportDialog.this.expSelPanel.isVisible())
				{
					ICAdminXmlExportDialog.this.setExpSelPanelVisiblity(false);
				}
			}
			ICAdminXmlExportDialog.this.cbUserInstances.setEnabled(false);
			ICAdminXmlExportDialog.this.cbUserItems.setEnabled(false);
			ICAdminXmlExportDialog.this.advOptionsButton.setEnabled(!state);
			setState(state);
		}
		
		public void setState(boolean state)
		{
			if (state)
			{
				setCurrentState();
			}
			setSelState(state);
			ICAdminXmlExportDialog.this.cbInstanceSchema.setEnabled(!state);
		}
		
		public void setCurrentState()
		{
			this.isInstSchema = ICAdminXmlExportDialog.this.cbInstanceSchema.isSelected();
		}
		
		public void setSelState(boolean state)
		{
			// Target is checked for instances XML, else the saved state. setSchState runs only on
			// an actual change: calling it while the schema box is already on would save the
			// forced values over the user's own.
			boolean tmpSch = true;
			if (!state)
			{
				tmpSch = this.isInstSchema;
			}
			if (ICAdminXmlExportDialog.this.cbInstanceSchema.isSelected() != tmpSch)
			{
				ICAdminXmlExportDialog.this.cbInstanceSchema.setSelected(tmpSch);
				setSchState(tmpSch);
			}
		}
	}
	
	/**
	 * Checking the instance schema box saves the attribute, key-LOV and hierarchy boxes, checks
	 * them and disables them; unchecking restores the saved values and re-enables them. Before any
	 * check, the saved values are false.
	 */
	private class InstSchemaListner implements ActionListener
	{
		boolean isHier;
		boolean isAttr;
		boolean isKeyLOV;
		
		private InstSchemaListner()
		{
		}
		
		public void actionPerformed(ActionEvent e)
		{
			setSchState(ICAdminXmlExportDialog.this.cbInstanceSchema.isSelected());
		}
		
		/**
		 * The current state must be captured before setSchSelState overwrites it.
		 */
		public void setSchState(boolean selected)
		{
			if (selected)
			{
				setSchCurrentState();
			}
			setSchSelState(selected);
			setSchEnabled(!selected);
		}
		
		public void setSchCurrentState()
		{
			this.isAttr = ICAdminXmlExportDialog.this.cbAttribute.isSelected();
			this.isKeyLOV = ICAdminXmlExportDialog.this.cbKeyLov.isSelected();
			this.isHier = ICAdminXmlExportDialog.this.cbExpHier.isSelected();
		}
		
		public void setSchSelState(boolean selected)
		{
			if (selected)
			{
				ICAdminXmlExportDialog.this.cbAttribute.setSelected(true);
				ICAdminXmlExportDialog.this.cbKeyLov.setSelected(true);
				ICAdminXmlExportDialog.this.cbExpHier.setSelected(true);
			}
			else
			{
				ICAdminXmlExportDialog.this.cbAttribute.setSelected(this.isAttr);
				ICAdminXmlExportDialog.this.cbKeyLov.setSelected(this.isKeyLOV);
				ICAdminXmlExportDialog.this.cbExpHier.setSelected(this.isHier);
			}
		}
		
		public void setSchEnabled(boolean enable)
		{
			ICAdminXmlExportDialog.this.cbAttribute.setEnabled(enable);
			ICAdminXmlExportDialog.this.cbKeyLov.setEnabled(enable);
			ICAdminXmlExportDialog.this.cbExpHier.setEnabled(enable);
		}
	}
	
	/**
	 * One label is reused for every row; each call resets its text, a fixed 256×15 size and either
	 * the selection or the default colours.
	 */
	private static class LanguageCellRenderer extends JLabel implements ListCellRenderer
	{
		private Color m_DefaultForeground;
		private Color m_DefaultBackground;
		
		public LanguageCellRenderer()
		{
			this.m_DefaultForeground = getForeground();
			// The unselected background is the system window colour, not the list's own
			// background.
			this.m_DefaultBackground = SystemColor.window;
			
			setOpaque(true);
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setText(value.toString());
			
			setPreferredSize(new Dimension(256, 15));
			
			if (isSelected)
			{
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			}
			else
			{
				setBackground(this.m_DefaultBackground);
				setForeground(this.m_DefaultForeground);
			}
			return this;
		}
	}
}
