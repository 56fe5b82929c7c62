/*
 * Builds the save-as dialog for a schedule and keeps its buttons in step with what the user has
 * entered. buildSavePanel assembles three kinds of tab: a base tab (new ID, name, description,
 * unit, type and the based-on item), an extra-attributes tab built from a text dataset downloaded
 * into a temporary directory, and a project-assignment tab. Edits route to validateEntries, which
 * turns OK, Apply and Assign on or off. Assign first stores the chosen naming patterns in the
 * TC_LAST_USED_PATTERNS preference through setPreference, then asks the DataManagement service for
 * a new ID. buildSavePanel must read the attribute file and set currentItemType before the tabs
 * are built, and it calls loadPatterns last because that method fills combo boxes created earlier.
 */
package com.teamcenter.rac.schedule.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NamingRule;
import com.teamcenter.rac.commands.newitem.NamingRulesHelper;
import com.teamcenter.rac.commands.revise.RevisionNamingRuleHelper;
import com.teamcenter.rac.commands.saveas.AbstractSaveAsDialog;
import com.teamcenter.rac.common.l10n.L10NTypesPropertiesHelper;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.soa.client.model.ErrorStack;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class SaveAsScheduleGenericDialog extends AbstractSaveAsDialog
{
	/**
	 * New item ID entered or generated; assignID fills it only while it is empty, and
	 * validateEntries requires it to hold a valid string.
	 */
	protected JTextField id;
	protected JButton assignButton;
	protected JTextField basedOnName;
	protected TCComponentSchedule currentComponent;
	protected Hashtable itemRevTable;
	protected Object selectedRev = null;
	/**
	 * One slot per extra attribute, index-aligned with fieldNames and targetClasses: a JTextField
	 * for "text" attributes, an LOVDisplayer otherwise, or null when the named list of values is
	 * not found.
	 */
	protected Object field[];
	/**
	 * Temporary directory from getWorkingDir that receives the attribute file; readAttrFile and
	 * getAttrDataFile delete it once it is no longer needed.
	 */
	protected String readFileDir = "";
	public String currentItemType = "";
	/**
	 * Lines of the attribute file, or null when no file was found, in which case getAttrs yields
	 * no attributes.
	 */
	protected Vector stringArray;
	protected int inx = 0;
	/**
	 * Components that must be non-empty before OK is enabled; each entry is a JTextField,
	 * LOVDisplayer or JTextArea, the only kinds validateEntries checks.
	 */
	protected Vector mandatoryFields;
	/**
	 * Text fields of "text" attributes; entry l pairs with the byte limit at index l of
	 * maxSizeVector, because updateAddAttrTab appends to both for each such attribute.
	 */
	protected Vector textFieldVector;
	protected Vector maxSizeVector;
	File attrFile;
	protected JTabbedPane customTab;
	protected JPanel addAttrPanel;
	protected String[] fieldNames;
	protected String[] fieldValues;
	/**
	 * "IRM" or "IM" per attribute, choosing whether getFormType builds the revision master or the
	 * item master form name.
	 */
	protected String[] targetClasses;
	protected JPanel projSelPanel;
	/**
	 * Preference listing the item types whose ID is generated as soon as the dialog opens;
	 * autoAssign reads the same literal.
	 */
	public static final String AUTO_GENERATE_ID = "ITEM_autogenerate_id";
	public static final String Item_id = "Item ID";
	/**
	 * Last reply from getRevNRAttachDetails, refreshed on every assignID call.
	 */
	public DataManagement.GetRevNRAttachResponse revResponse;
	private TCPreferenceService prefService;
	public Frame parentFrame;
	public JPanel namingAndNumberingPanel;
	public JPanel itemIdPanel;
	public JPanel revisionIdPanel;
	public JComboBox itemIdCombobox;
	public JComboBox revisionIdCombobox;
	/**
	 * validateEntries leaves every button unchanged while this is still null.
	 */
	public iComboBox revisionvalueCombobox;
	public boolean isRevRuleAttached = false;
	public static final String RESET_WORK_PREF = "resetWork";
	public static final String COPY_BASELINE_PREF = "copyBaselines";
	public static final String COPY_PROXY_TASKS_PREF = "copyProxyTasks";
	public static final String COPY_XSCHED_DEP_PREF = "copyCrossScheduleDependencies";
	public static final String LOAD_ON_RESP_PREF = "loadOnResponse";
	
	public SaveAsScheduleGenericDialog(Frame frame, InterfaceAIFComponent icomponent)
	{
		super(frame, icomponent, "saveAsItem");
	}

	public void saveComponentAs()
	{
	}

	public void postSaveComponentAs(TCComponentItem item)
	{
	}

	/**
	 * Resets the shared vectors and warningProps so each build starts with no stale mandatory
	 * fields or warnings. It then reads the schedule's current values and builds the tabs, the ID
	 * handling and the patterns.
	 */
	protected JPanel buildSavePanel()
	{
		mandatoryFields = new Vector();
        textFieldVector = new Vector();
        maxSizeVector = new Vector();
		warningProps.clear();
		// The target is cast to a schedule, so any other target type fails here with a
		// ClassCastException.
		currentComponent = (TCComponentSchedule)target;
		itemRevTable = new Hashtable();
		String itemId = "";
		String displayType = "";
		String uom = "";
		// A null file means the dataset or its file was missing; stringArray is then not set and
		// getAttrs yields no attribute tab.
		attrFile = getAttrDataFile();
		if(attrFile != null)
		{
			stringArray = readAttrFile(attrFile);
		}
		boolean isReqDes = false;
		try
		{
			itemId = currentComponent.getProperty("item_id");
			oldName = currentComponent.getProperty("object_name");
			oldDesc = currentComponent.getProperty("object_desc");
			displayType = currentComponent.getDisplayType();
			uom = currentComponent.getProperty("uom_tag");
			// The description counts as required when either the item type or its revision type
			// marks object_desc as required; for example, optional on the item and required on the
			// revision gives true.
			isReqDes = currentComponent.getTCProperty("object_desc").isRequired();
            currentComponent.getTCProperty("uom_tag").isRequired();
            String typeName = currentComponent.getType();
            String revisionTypeName = ((TCComponentItemType)session.getTypeComponent(typeName)).getRevisionTypeName(typeName);
            isReqDes |= ((TCComponentItemRevisionType)session.getTypeComponent(revisionTypeName)).getPropertyDescriptor("object_desc").isRequired();
		}
		catch(TCException tcexception)
		{
			Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception.getLocalizedMessage(), tcexception);
		}
		JPanel dialogPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel itemLabelPanel = new JPanel(new HorizontalLayout());
		String itemLabel = L10NTypesPropertiesHelper.getItemLabelString(currentComponent.getType(), false, session);
		// Falls back to the registry's "itemId / name" text when no localized label exists for the
		// type.
		if(itemLabel == null)
			itemLabel = (new StringBuilder()).append(r.getString("itemId")).append(" / ").append(r.getString("name")).toString();
		itemLabelPanel.add("left", new JLabel(itemLabel));
		id = createTextField("", 15, 128, true);
		id.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent keyevent)
			{
				validateEntries();
			}
		});
		nameField = createTextField(oldName, 10, 128, true);
		// Revalidates on every key release; a localizable name also flags the master value as
		// modified and records object_name as a warning property.
		nameField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent keyevent)
			{
				validateEntries();
				try
				{
					if(currentComponent.getTypeComponent().getPropertyDescriptor("object_name").isLocalizable())
					{
						masterVModified = true;
						warningProps.add("object_name");
					}
				}
				catch(TCException tcexception)
				{
					Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception.getLocalizedMessage(), tcexception);
				}
			}
		});
		String itemIdLabel = null;
		String revisionIdLabel = null;
		if(itemLabel != null)
		{
			// Splits the label on "/": the first token becomes the item ID label, and the rest up
			// to the first "-" becomes the revision label. For example, "Item ID / Revision -
			// Name" yields "Item ID " and " Revision ".
			StringTokenizer stringtokenizer = new StringTokenizer(itemLabel, "/");
			if(stringtokenizer.hasMoreTokens())
			{
				itemIdLabel = stringtokenizer.nextToken();
				if(stringtokenizer.hasMoreTokens())
				{
					String revisionAndName = stringtokenizer.nextToken("/");
					StringTokenizer stringtokenizer1 = new StringTokenizer(revisionAndName, "-");
					if(stringtokenizer1.hasMoreTokens())
						revisionIdLabel = stringtokenizer1.nextToken();
				}
			}
		}
		// Only the item ID label gets a registry fallback; revisionIdLabel may stay null, leaving
		// that JLabel without text.
		if(itemIdLabel == null)
			itemIdLabel = r.getString("itemId");
		itemIdCombobox = new JComboBox();
		Dimension dimension = new Dimension(100, 20);
		itemIdCombobox.setPreferredSize(dimension);
		// Both combo boxes start empty with no selection; loadPatterns fills them later.
		itemIdCombobox.setSelectedIndex(-1);
		itemIdPanel = new JPanel(new HorizontalLayout());
		itemIdPanel.add("left", new JLabel(itemIdLabel));
		itemIdPanel.add("left", itemIdCombobox);
		revisionIdCombobox = new JComboBox();
		revisionIdCombobox.setPreferredSize(dimension);
		revisionIdCombobox.setSelectedIndex(-1);
		revisionIdPanel = new JPanel(new HorizontalLayout());
		revisionIdPanel.add("left", new JLabel(revisionIdLabel));
		revisionIdPanel.add("left", revisionIdCombobox);
		// Holds the two pattern combo boxes; loadPatterns shows it only when the item or revision
		// rule offers more than one pattern.
		namingAndNumberingPanel = new JPanel(new HorizontalLayout());
		namingAndNumberingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("namingPattern")));
		namingAndNumberingPanel.add("left", itemIdPanel);
		namingAndNumberingPanel.add("left", revisionIdPanel);
		assignButton = new JButton(r.getString("assign"));
		assignButton.setEnabled(true);
		assignButton.setMargin(new Insets(0, 0, 0, 0));
		// setPreference runs before assignID so the chosen patterns are stored before an ID is
		// generated; validateEntries then refreshes the buttons, since the ID field has changed.
		assignButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				setPreference();
				assignID();
				validateEntries();
				nameField.requestFocusInWindow();
			}
		});
		JLabel descLabel = new JLabel(r.getString("description"));
		FilterDocument filterdocument = new FilterDocument(240, TCSession.getServerEncodingName(session));
		if(isReqDes)
		{
			// A required description paints the required marker after normal painting and joins
			// mandatoryFields, so an empty description keeps OK disabled.
			descArea = new JTextArea(filterdocument, oldDesc, 3, 30) {

				public void paint(Graphics graphics)
				{
					super.paint(graphics);
					Painter.paintIsRequired(this, graphics);
				}

			};
			mandatoryFields.addElement(descArea);
		} else
		{
			descArea = new JTextArea(filterdocument, oldDesc, 3, 30);
		}
		descArea.setLineWrap(true);
		descArea.setWrapStyleWord(true);
		// Same handling as the name field, but for object_desc.
		descArea.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent keyevent)
			{
				validateEntries();
				try
				{
					if(currentComponent.getTypeComponent().getPropertyDescriptor("object_desc").isLocalizable())
					{
						masterVModified = true;
						warningProps.add("object_desc");
					}
				}
				catch(TCException tcexception)
				{
					Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception.getLocalizedMessage(), tcexception);
				}
			}
		});
		JScrollPane descScrollPane = new JScrollPane();
		descScrollPane.getViewport().add(descArea);
		JPanel idNamePanel = new JPanel(new HorizontalLayout());
		idNamePanel.add("left.nobind", id);
		idNamePanel.add("left", new JLabel("/"));
		// The field is pointed at a new panel holding the revId label for the ID row;
		// namingAndNumberingPanel keeps the earlier panel that holds the revision combo box.
		revisionIdPanel = new JPanel(new HorizontalLayout());
		revisionIdPanel.add("left", new JLabel(r.getString("revId")));
		idNamePanel.add("left.nobind", revisionIdPanel);
		idNamePanel.add("left", new JLabel("-"));
		idNamePanel.add("unbound.bind", nameField);
		idNamePanel.add("right.nobind", assignButton);
		JPanel itemInfoPanel = new JPanel(new VerticalLayout());
		itemInfoPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("itemInformation")));
		itemInfoPanel.add("top.bind", namingAndNumberingPanel);
		itemInfoPanel.add("top", itemLabelPanel);
		itemInfoPanel.add("top.bind", idNamePanel);
		JPanel detailsPanel = getPropertyPanel();
		// Blank unit or type values become a single space, so each value label gets non-empty
		// text.
		if(uom == null || uom.length() <= 0)
			uom = " ";
		if(displayType == null || displayType.length() <= 0)
			displayType = " ";
		detailsPanel.add("1.1.right.top", descLabel);
		detailsPanel.add("1.2.center.center.preferred.preferred", descScrollPane);
		detailsPanel.add("2.1.right.top", new JLabel(r.getString("unitOfMeasure")));
		detailsPanel.add("2.2.left.top", new JLabel(uom));
		detailsPanel.add("3.1.right.top", new JLabel(r.getString("itemType")));
		detailsPanel.add("3.2.left.top", new JLabel(displayType));
		JPanel basedOnLabelPanel = new JPanel(new HorizontalLayout());
		JPanel basedOnFieldPanel = new JPanel(new HorizontalLayout());
		JPanel basedOnPanel = new JPanel(new VerticalLayout());
		basedOnLabelPanel.add("left", new JLabel(itemLabel));
		// The based-on row shows the source schedule's ID and name in disabled fields, so the user
		// can see them but not edit them.
		JTextField basedOnId = new JTextField(itemId, 15);
		basedOnId.setEnabled(false);
		basedOnName = new JTextField(oldName, 10);
		basedOnName.setEnabled(false);
		basedOnFieldPanel.add("left.nobind", basedOnId);
		basedOnFieldPanel.add("left", new JLabel("-"));
		basedOnFieldPanel.add("left.nobind", basedOnName);
		basedOnPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("basedOn")));
		basedOnPanel.add("top", basedOnLabelPanel);
		basedOnPanel.add("top.bind", basedOnFieldPanel);
		customTab = new JTabbedPane();
		JPanel baseTabPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		baseTabPanel.add("top.bind", itemInfoPanel);
		baseTabPanel.add("unbound.bind", detailsPanel);
		baseTabPanel.add("bottom.bind", basedOnPanel);
		customTab.addTab(r.getString("base.TITLE"), baseTabPanel);
		// currentItemType must be set here because getFormType (through updateAddAttrTab) and
		// getAutoAssignProject read it.
		currentItemType = target.getType();
		// The attribute tab goes in right after the base tab; updateAddAttrTab relies on that
		// position when it finds exactly two tabs.
		updateAddAttrTab();
		addAssignToProjectTab();
		dialogPanel.add("unbound.center", customTab);
		// autoAssign may fill the ID before validateEntries sets the buttons, and loadPatterns
		// runs last, once the combo boxes exist.
		autoAssign();
		validateEntries();
		loadPatterns();
		return dialogPanel;
	}

	/**
	 * Mandatory fields are checked in order, and the loop stops at the first empty one. allFilled ends
	 * true only when every JTextField, LOVDisplayer and JTextArea in mandatoryFields has text.
	 * With none registered, it starts true.
	 */
	protected void validateEntries()
	{
		int fieldCount = mandatoryFields.size();
		boolean allFilled = false;
		if(fieldCount == 0)
			allFilled = true;
		for(int j = 0; j < fieldCount; j++)
		{
			allFilled = false;
			if(mandatoryFields.elementAt(j) instanceof JTextField)
			{
				if(((JTextField)mandatoryFields.elementAt(j)).getText().length() <= 0)
					break;
				allFilled = true;
			} else
			if(mandatoryFields.elementAt(j) instanceof LOVDisplayer)
			{
				if(getTextFieldData((LOVDisplayer)mandatoryFields.elementAt(j)).length() <= 0)
					break;
				allFilled = true;
			} else
			if(mandatoryFields.elementAt(j) instanceof JTextArea)
			{
				if(((JTextArea)mandatoryFields.elementAt(j)).getText().length() <= 0)
					break;
				allFilled = true;
			}
		}

		// When the ID is valid and mandatory fields are filled, OK follows the name field, Apply
		// also needs classify-on-create to be off, and Assign is disabled because an ID exists.
		// Otherwise OK and Apply are off and Assign is on.
		if(revisionvalueCombobox != null)
			if(isValidString(id.getText()) && allFilled)
			{
				if(isValidString(nameField.getText()))
				{
					okButton.setEnabled(true);
					if(!bClassifyOnCreate)
						applyButton.setEnabled(true);
				} else
				{
					okButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
				assignButton.setEnabled(false);
			} else
			{
				okButton.setEnabled(false);
				applyButton.setEnabled(false);
				assignButton.setEnabled(true);
			}
	}

	/**
	 * Fetches revision naming details into revResponse, then generates an ID only when the ID
	 * field is empty. A field that already holds text is kept, and focus simply moves to the name.
	 */
	protected void assignID()
	{
		boolean itemModify = true;
		try
		{
			DataManagementService datamanagementservice1 = DataManagementService.getService(session);
			DataManagement.TypeAndItemRevInfo typeanditemrevinfos[] = new DataManagement.TypeAndItemRevInfo[1];
			DataManagement.TypeAndItemRevInfo typeanditemrevinfo = new DataManagement.TypeAndItemRevInfo();
			typeanditemrevinfo.typeName = currentComponent.getType();
			typeanditemrevinfo.itemRev = null;
			typeanditemrevinfos[0] = typeanditemrevinfo;
			revResponse = datamanagementservice1.getRevNRAttachDetails(typeanditemrevinfos);
			if(revResponse.initRevDetails.length != 0 && revResponse.initRevDetails[0].revFormat != 0)
			{
				int revFormat = revResponse.initRevDetails[0].revFormat;
			}
			if(id.getText().length() == 0)
			{
				com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties agenerateitemidsandinitialrevisionidsproperties[] = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[1];
				com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties generateitemidsandinitialrevisionidsproperties = agenerateitemidsandinitialrevisionidsproperties[0] = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties();
				generateitemidsandinitialrevisionidsproperties.item = currentComponent;
				generateitemidsandinitialrevisionidsproperties.itemType = currentComponent.getType();
				// Exactly one ID is requested for the schedule's own type.
				generateitemidsandinitialrevisionidsproperties.count = 1;
				com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse generateitemidsandinitialrevisionidsresponse = datamanagementservice1.generateItemIdsAndInitialRevisionIds(agenerateitemidsandinitialrevisionidsproperties);
				// On a partial error the field is cleared and focused, and the first error's
				// levels, codes and messages become a TCException shown to the user; nothing else
				// changes.
				if(generateitemidsandinitialrevisionidsresponse.serviceData.sizeOfPartialErrors() > 0)
				{
					id.setText("");
					id.requestFocusInWindow();
					ErrorStack errorstack = generateitemidsandinitialrevisionidsresponse.serviceData.getPartialError(0);
					int levels[] = errorstack.getLevels();
					int codes[] = errorstack.getCodes();
					String messages[] = errorstack.getMessages();
					TCException tcexception = new TCException(levels, codes, messages);
					MessageBox.post(parentFrame, tcexception);
					return;
				}
				String newItemId = null;
				// Only the first map entry and the first ID in its array are used. An empty map
				// leaves newItemId null, and setText(null) then leaves the field empty and
				// editable.
				Iterator iterator = generateitemidsandinitialrevisionidsresponse.outputItemIdsAndInitialRevisionIds.entrySet().iterator();
				if(iterator.hasNext())
				{
					Map.Entry entry = (Map.Entry)iterator.next();
					com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds aitemidsandinitialrevisionids[] = (com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds[])entry.getValue();
					com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds itemidsandinitialrevisionids = aitemidsandinitialrevisionids[0];
					newItemId = itemidsandinitialrevisionids.newItemId;
					itemModify = itemidsandinitialrevisionids.isItemModify;
					boolean revModify = itemidsandinitialrevisionids.isRevModify;
				}

				id.setText(newItemId);
				// When the server reports the ID as not modifiable, the field is locked so the
				// generated value is kept.
				if(!itemModify)
					id.setEditable(false);
				nameField.requestFocusInWindow();
				return;
			}
			nameField.requestFocusInWindow();
		}
		catch(Exception exception)
		{
			// Any failure prints a stack trace only when the "NewsCH" debug flag is on, and is
			// always shown in a message box.
			if(Debug.isOn("NewsCH"))
				exception.printStackTrace();
			MessageBox.post(parentFrame, exception);
		}
	}

	/**
	 * Generates an ID as soon as the dialog is built when the schedule's type appears in the
	 * ITEM_autogenerate_id preference. It returns after the first match, so a type listed twice
	 * still triggers one call.
	 */
	protected void autoAssign()
	{
		String autoGenerateTypes[] = session.getPreferenceService().getStringArray(4, "ITEM_autogenerate_id");
		if(autoGenerateTypes != null && autoGenerateTypes.length > 0)
		{
			String typeName = currentComponent.getType();
			String as1[] = autoGenerateTypes;
			int i = autoGenerateTypes.length;
			for(int j = 0; j < i; j++)
			{
				String listedType = as1[j];
				if(!typeName.equals(listedType))
					continue;
				assignID();
				// The focus request is queued with invokeLater so it runs after the current event
				// processing, when the dialog can take focus.
				SwingUtilities.invokeLater(new Runnable() {

					public void run()
					{
						id.requestFocusInWindow();
					}

				});
				return;
			}

		}
	}

	/**
	 * Builds the attribute tab from the lines getAttrs returns. Each line holds '#'-separated
	 * key=value pairs, and only the values are kept, in order: name, target, "Mandatory" or not,
	 * "text" or a list-of-values name, and a default, so every line needs at least five pairs. For
	 * example, "n=desc#t=IRM#m=Mandatory#k=text#d=x" gives a required text field named desc,
	 * prefilled with "x" and capped by the revision master form.
	 */
	public void updateAddAttrTab()
	{
		int tabCount = customTab.getTabCount();
		Vector attrs = getAttrs();
		addAttrPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel attrPanel = new JPanel(new PropertyLayout());
		if(attrs.size() != 0)
		{
			JLabel labels[] = new JLabel[attrs.size()];
			fieldNames = new String[attrs.size()];
			fieldValues = new String[attrs.size()];
			targetClasses = new String[attrs.size()];
			field = new Object[attrs.size()];
			// With exactly two tabs, index 1 is taken to be an earlier attribute tab: it is
			// enabled, removed, and later replaced at the same index.
			if(tabCount == 2)
			{
				customTab.setEnabledAt(1, true);
				customTab.removeTabAt(1);
			}
			for(int j = 0; j < attrs.size(); j++)
			{
				Vector attrValues = parse_string_array((String)attrs.elementAt(j));
				String attrName = (String)attrValues.elementAt(0);
				// Any target value starting with "IRM" selects the revision master form; every
				// other value selects the item master form.
				if(((String)attrValues.elementAt(1)).startsWith("IRM"))
					targetClasses[j] = "IRM";
				else
					targetClasses[j] = "IM";
				fieldNames[j] = attrName;
				labels[j] = new JLabel(r.getString(attrName));
				if(attrValues.elementAt(3).equals("text"))
				{
					// A limit of 0 means getMaxSizeOfString found none, and validateTextFields
					// then applies no cap.
					Integer maxSize = getMaxSizeOfString(targetClasses[j], attrName);
					try
					{
						// Every text attribute adds one limit here and one field at
						// textFieldVector, keeping the two vectors index-aligned.
						maxSizeVector.addElement(maxSize);
					}
					catch(Exception exception)
					{
						MessageBox.post(exception);
					}
					if(attrValues.elementAt(2).equals("Mandatory"))
					{
						field[j] = new JTextField(15) {

							public void paint(Graphics g)
							{
								super.paint(g);
								Painter.paintIsRequired(this, g);
							}

						};
						mandatoryFields.addElement(field[j]);
					} else
					{
						field[j] = new JTextField(15);
					}
					// A non-empty fifth value is the field's default text.
					if(attrValues.elementAt(4).toString().length() > 0)
						((JTextField)field[j]).setText(attrValues.elementAt(4).toString());
					textFieldVector.addElement(field[j]);
					((JTextField)field[j]).addKeyListener(new KeyAdapter()
					{

						public void keyReleased(KeyEvent keyevent)
						{
							validateEntries();
						}

						public void keyTyped(KeyEvent keyevent)
						{
							validateTextFields(keyevent);
						}

					});
				} else
				{
					try
					{
						// For non-text attributes the fourth value names a list of values, and the
						// first match is used. With no match, field[j] stays null and only the
						// label is added.
						TCComponent lovs[] = session.getClassService().findByClass("ListOfValues", "lov_name", (String)attrValues.elementAt(3));
						if(lovs != null && lovs.length > 0)
						{
							LOVDisplayer lovdisplayer = new LOVDisplayer((TCComponentListOfValues)lovs[0]);
							field[j] = lovdisplayer;
							if(attrValues.elementAt(2).equals("Mandatory"))
							{
								lovdisplayer.setMandatory(true);
								// Mandatory list fields revalidate on any property change, so
								// choosing a value can enable OK.
								lovdisplayer.addPropertyChangeListener(new PropertyChangeListener() {

									public void propertyChange(PropertyChangeEvent propertychangeevent)
									{
										validateEntries();
									}

								});
								mandatoryFields.addElement(field[j]);
							}
							if(attrValues.elementAt(4).toString().length() > 0)
								((LOVDisplayer)field[j]).setSelectedValue(attrValues.elementAt(4).toString());
						}
					}
					catch(TCException tcexception)
					{
						MessageBox.post(tcexception);
					}
				}
				// Row j+1 gets the label in cell .1 and the field in cell .2, the same pattern the
				// details panel uses.
				String labelConstraint = (new StringBuilder()).append(j + 1).append(".1.right.top").toString();
				String fieldConstraint = (new StringBuilder()).append(j + 1).append(".2").toString();
				attrPanel.add(labelConstraint, labels[j]);
				if(attrValues.elementAt(3).equals("text"))
					attrPanel.add(fieldConstraint, (JTextField)field[j]);
				else
				if(field[j] != null)
					attrPanel.add(fieldConstraint, (LOVDisplayer)field[j]);
				attrValues.removeAllElements();
			}

			addAttrPanel.add("top.bind.center", attrPanel);
			JScrollPane jscrollpane = new JScrollPane();
			jscrollpane.getViewport().add(addAttrPanel);
			if(tabCount == 2)
				customTab.insertTab(r.getString("addAttr.TITLE"), null, jscrollpane, null, 1);
			else
				customTab.addTab(r.getString("addAttr.TITLE"), jscrollpane);
		} else
		if(tabCount == 2)
			customTab.removeTabAt(1);
	}

	/**
	 * Runs on keyTyped. A typed '*' or '?' is consumed with a beep, and any already in the text
	 * are removed, with i-- rechecking the character shifted into place. A registered field is
	 * then trimmed until its default-charset byte length is at most maxSize-1. This leaves room
	 * for the typed character, which is inserted after this listener unless consumed. For example,
	 * maxSize 10 and "abcdefghij" become "abcdefghi".
	 */
	void validateTextFields(KeyEvent keyevent)
	{
		JTextField jtextfield = (JTextField)keyevent.getSource();
		String text = jtextfield.getText();
		if(keyevent.getKeyChar() == '*' || keyevent.getKeyChar() == '?')
		{
			keyevent.consume();
			Toolkit.getDefaultToolkit().beep();
		}
		for(int i = 0; i < text.length(); i++)
			if(text.charAt(i) == '*' || text.charAt(i) == '?')
			{
				jtextfield.setText("");
				text = text.substring(0, i) + text.substring(i + 1);
				jtextfield.setText(text);
				i--;
				Toolkit.getDefaultToolkit().beep();
			}

		// The field is found by equality in textFieldVector, and its index selects the limit in
		// maxSizeVector.
		int fieldCount = textFieldVector.size();
		int fieldIndex = 0;
		boolean found = false;
		for(int l = 0; l < fieldCount; l++)
			if(jtextfield.equals(textFieldVector.elementAt(l)))
			{
				found = true;
				fieldIndex = l;
				break;
			}

		if(found)
		{
			int maxSize = ((Integer)maxSizeVector.elementAt(fieldIndex)).intValue();
			if(text.getBytes().length >= maxSize && maxSize > 0)
			{
				String cut = text;
				// Trimming removes one whole code point at a time, so a surrogate pair is never
				// split.
				while (cut.length() > 0 && cut.getBytes().length > maxSize - 1)
					cut = cut.substring(0, cut.offsetByCodePoints(cut.length(), -1));
				jtextfield.setText(cut);
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Splits on '#', then each token on '=', and keeps only the second piece. A token with no
	 * value adds "". For example, "a=1#b#c=3" gives ["1", "", "3"], and "k=x=y" gives "x". An
	 * empty line gives an empty vector.
	 */
	Vector parse_string_array(String line)
	{
		Vector vector = new Vector();
		try
		{
			StringTokenizer stringtokenizer = new StringTokenizer(line, "#");
			String s1 = "";
			do
			{
				if(!stringtokenizer.hasMoreTokens())
					break;
				String token = stringtokenizer.nextToken();
				try
				{
					StringTokenizer stringtokenizer1 = new StringTokenizer(token, "=");
					String key = stringtokenizer1.nextToken();
					String value = stringtokenizer1.nextToken();
					vector.addElement(value);
				}
				catch(NoSuchElementException nosuchelementexception)
				{
					vector.addElement("");
				}
			} while(true);
		}
		catch(NoSuchElementException nosuchelementexception1)
		{
			vector.addElement("");
		}
		return vector;
	}

	public String getDescription()
	{
		String description = descArea.getText();
		// Falls back to "" when the area reports null text.
		if(descArea.getText() == null)
			description = "";
		else
			description = descArea.getText();
		return description;
	}

	public String getItemName()
	{
		String itemName = nameField.getText();
		// Falls back to "" when the field reports null text.
		if(nameField.getText() == null)
			itemName = "";
		else
			itemName = nameField.getText();
		return itemName;
	}

	public String getTextFieldData(JTextField jtextfield)
	{
		return jtextfield.getText();
	}

	/**
	 * For list fields the selected display value is the text; validateEntries treats an empty one
	 * as unfilled.
	 */
	public String getTextFieldData(LOVDisplayer lovdisplayer)
	{
		return lovdisplayer.getSelectedDisplayValue();
	}

	/**
	 * Returns every line of the file, then removes readFileDir. On a read error, the lines read so
	 * far are returned and the directory is removed as well.
	 */
	public Vector readAttrFile(File file)
	{
		BufferedReader bufferedreader = null;
		Vector vector = new Vector();
		try
		{
			FileReader filereader = new FileReader(file.getAbsolutePath());
			bufferedreader = new BufferedReader(filereader);
			String s = "";
			String line;
			while((line = bufferedreader.readLine()) != null) 
				vector.addElement(line);
			bufferedreader.close();
			// The file is no longer needed once read, so its directory is deleted here. The
			// finally block deletes it again only if it still exists, which covers reads that
			// failed part way.
			removeWorkingDir(readFileDir);
		}
		catch(FileNotFoundException filenotfoundexception)
		{
			MessageBox.post(filenotfoundexception);
		}
		catch(IOException ioexception)
		{
			MessageBox.post(ioexception);
		}
		catch(TCException tcexception)
		{
			MessageBox.post(tcexception);
		}
		finally
		{
			if(bufferedreader != null)
				try
				{
					bufferedreader.close();
				}
				catch(IOException ioexception1)
				{
					Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(ioexception1.getLocalizedMessage(), ioexception1);
				}
			if((new File(readFileDir)).isDirectory())
				try
				{
					removeWorkingDir(readFileDir);
				}
				catch(TCException tcexception1)
				{
					Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception1.getLocalizedMessage(), tcexception1);
				}
		}
		return vector;
	}

	/**
	 * Builds a master form type name from text-service prefixes and suffixes; empty suffixes
	 * default to " Master" and " Revision". With empty prefixes and type "Schedule", IM gives
	 * "Schedule Master" and IRM gives "Schedule Revision Master". A missing IRM form is retried as
	 * "ScheduleRevision Master" and then "ItemRevision Master". A missing IM form, or any
	 * TCException, returns null.
	 */
	TCComponentFormType getFormType(String targetClass)
	{
		TCComponentFormType tccomponentformtype = null;
		TCTypeService tctypeservice = session.getTypeService();
		TCTextService tctextservice = session.getTextService();
		try
		{
			 String gk_master_prefix = tctextservice.getTextValue("gk_master_prefix");
			 String gk_item_rev_type_name_prefix = tctextservice.getTextValue("gk_item_rev_type_name_prefix");
			 String gk_master_suffix = tctextservice.getTextValue("gk_master_suffix");
		     if (gk_master_suffix.isEmpty())
			 {
		         gk_master_suffix = " Master";
			 }
		     String gk_item_rev_type_name_suffix = tctextservice.getTextValue("gk_item_rev_type_name_suffix");
	         if (gk_item_rev_type_name_suffix.isEmpty())
		     {
		         gk_item_rev_type_name_suffix = " Revision";
		     }
	         
		     String formTypeName="";
	    
		     StringBuilder stringBuilder = new StringBuilder();
		     if (targetClass.compareTo("IM") == 0)
		     	stringBuilder.append(gk_master_prefix).append(currentItemType).append(gk_master_suffix);
		     else
		    	 stringBuilder.append(gk_master_prefix).append(gk_item_rev_type_name_prefix).append(currentItemType).append(gk_item_rev_type_name_suffix).append(gk_master_suffix);
		     tccomponentformtype = (TCComponentFormType)tctypeservice.getTypeComponent(stringBuilder.toString());
	         if (tccomponentformtype == null && targetClass.compareTo("IRM") == 0)
	         {
	         	 // retry with the revision suffix written without a leading space
	         	 gk_item_rev_type_name_suffix = "Revision";
	         	 stringBuilder = new StringBuilder();
	        	 stringBuilder.append(gk_master_prefix).append(gk_item_rev_type_name_prefix).append(currentItemType).append(gk_item_rev_type_name_suffix).append(gk_master_suffix);
		         tccomponentformtype = (TCComponentFormType)tctypeservice.getTypeComponent(stringBuilder.toString());
		         if (tccomponentformtype == null && targetClass.compareTo("IRM") == 0)
		         {
		         	// fall back to the default form
		         	formTypeName = "ItemRevision Master";
		         	 tccomponentformtype = (TCComponentFormType)tctypeservice.getTypeComponent(formTypeName);
		         }
	         }
		}
		catch(TCException tcexception)
		{
			tccomponentformtype = null;
		}
		return tccomponentformtype;
	}

	/**
	 * Returns the maximum string length of attribute attrName on the form class behind that form type.
	 * Returns 0 when there is no form type, when the attribute type code is not 2008, or when a
	 * lookup fails. validateTextFields treats 0 as no limit.
	 */
	int getMaxSizeOfString(String targetClass, String attrName)
	{
		int maxSize = 0;
		try
		{
			TCComponentFormType tccomponentformtype = getFormType(targetClass);
			if(tccomponentformtype != null)
			{
				String className = tccomponentformtype.getFormDefinitionInfo(tccomponentformtype).getDefinitionClassName();
				TCAttribute tcattribute = session.getClassService().find(className).getTCAttribute(attrName);
				if(tcattribute.getAttributeType() == 2008)
					maxSize = tcattribute.getAttributeMaxStringLength();
			}
		}
		catch(TCException tcexception)
		{
			maxSize = 0;
		}
		return maxSize;
	}

	/**
	 * Also refreshes currentItemType from the target. It collects the lines strictly between an
	 * exact "<Type>" line and the first exact "</Type>" line after it. For example, "<Schedule>",
	 * "a=1", "</Schedule>" gives ["a=1"]. Without a closing tag, every line after the opening tag
	 * is returned.
	 */
	Vector getAttrs()
	{
		Vector vector = new Vector();
		boolean inType = false;
		currentItemType = target.getType();
		String openTag = (new StringBuilder()).append("<").append(currentItemType).append(">").toString();
		String closeTag = (new StringBuilder()).append("</").append(currentItemType).append(">").toString();
		if(stringArray == null)
			return vector;
		for(int i = 0; i < stringArray.size(); i++)
		{
			String line = stringArray.elementAt(i).toString();
			// Tags match only as whole lines, case-sensitively, so surrounding spaces stop a
			// match.
			if(line.compareTo(openTag) == 0)
				inType = true;
			else
			if(line.compareTo(closeTag) == 0)
			{
				return vector;
			} else
			if(inType)
				vector.addElement(line);
		}

		return vector;
	}

	/**
	 * Looks up the Text dataset "Item Type Custom Data" and downloads
	 * "ItemAdditionalAttributes.txt" into a fresh working directory.
	 */
	File getAttrDataFile()
	{
		File file = null;
		TCComponentDataset tccomponentdataset = null;
		String datasetName = "Item Type Custom Data";
		String datasetType = "Text";
		String fileName = "ItemAdditionalAttributes.txt";
		boolean found = false;
		readFileDir = getWorkingDir();
		// A directory that could not be created is only reported on standard error, and the lookup
		// still proceeds.
		if(!(new File(readFileDir)).isDirectory())
		{
			String message = session.getRegistry().getString("createDirFailed");
			System.err.println((new StringBuilder()).append(message).append(" ").append(readFileDir).toString());
		}
		try
		{
			tccomponentdataset = ((TCComponentDatasetType)session.getTypeComponent(datasetType)).find(datasetName);
			if(tccomponentdataset != null)
				found = true;
		}
		catch(TCException tcexception) { }
		if(found)
			try
			{
				file = tccomponentdataset.getFile(datasetType, fileName, readFileDir);
			}
			catch(TCException tcexception1)
			{
				Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception1.getLocalizedMessage(), tcexception1);
			}
		// When nothing was downloaded, the empty working directory is removed at once.
		if(file == null && (new File(readFileDir)).isDirectory())
			try
			{
				removeWorkingDir(readFileDir);
			}
			catch(TCException tcexception2)
			{
				Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception2.getLocalizedMessage(), tcexception2);
			}
		return file;
	}

	/**
	 * Builds "<exportDir>/tc_<user>_<shellCount>_<millis>", for example "tc_u1_2_<millis>" under
	 * the export directory. The millisecond time keeps successive calls apart. It creates the
	 * directory only if absent, and getAttrDataFile checks the result.
	 */
	String getWorkingDir()
	{
		long time = (new Date()).getTime();
		String exportDir = FileUtility.getExportDir();
		String userName = session.getUserName();
		int shellCount = session.getAEShellManager().size();
		String dirName = (new StringBuilder()).append("tc_").append(userName).append("_").append(shellCount).append("_").append(time).toString();
		dirName = (new StringBuilder()).append(exportDir).append(File.separator).append(dirName).toString();
		File file = new File(dirName);
		if(!file.exists())
			file.mkdir();
		return dirName;
	}

	/**
	 * Deletes only the entries directly inside dirName, then dirName itself. File.delete does not throw on
	 * failure, so a non-empty subdirectory simply stays. A SecurityException stops the loop and is
	 * rethrown as a TCException.
	 */
	void removeWorkingDir(String dirName)
		throws TCException
	{
		File file = new File(dirName);
		String names[] = file.list();
		int i = names.length;
		for(int j = 0; j < i; j++)
		{
			File entry = new File(file, names[j]);
			try
			{
				entry.delete();
			}
			catch(SecurityException securityexception)
			{
				throw new TCException(securityexception);
			}
		}

		file.delete();
	}

	/**
	 * When conversion fails, property type codes 1 to 8 map to the registry messages for char,
	 * date, double, float, int, logical, short and string, shown in a modal box. For example, code
	 * 5 with "abc" shows notValidInt. Any other code fails silently.
	 */
	public void setStringToPropertyValue(TCFormProperty tcformproperty, String value)
	{
		try
		{
			tcformproperty.setValueFromStringWithException(value);
		}
		catch(Exception exception)
		{
			String messageKey = null;
			switch(tcformproperty.getPropertyType())
			{
			case 1:
				messageKey = "notValidChar";
				break;

			case 2:
				messageKey = "notValidDate";
				break;

			case 3:
				messageKey = "notValidDouble";
				break;

			case 4:
				messageKey = "notValidFloat";
				break;

			case 5:
				messageKey = "notValidInt";
				break;

			case 6:
				messageKey = "notValidLogical";
				break;

			case 7:
				messageKey = "notValidShort";
				break;

			case 8:
				messageKey = "notValidString";
				break;
			}
			if(messageKey != null)
			{
				Registry registry = Registry.getRegistry(this);
				MessageBox messagebox = new MessageBox(registry.getString(messageKey), registry.getString("notValidType.TITLE"), 4);
				messagebox.setModal(true);
				messagebox.setVisible(true);
			}
		}
	}

	/**
	 * Open-on-create and classify-on-create exclude each other: selecting one clears the other.
	 * Classify turns Apply off directly, and clearing it revalidates so Apply can return. Clearing
	 * open-on-create triggers no revalidation.
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		if(actionevent.getSource() == openOnCreate)
		{
			bOpenOnCreate = openOnCreate.isSelected();
			if(bOpenOnCreate)
			{
				bClassifyOnCreate = false;
				classifyOnCreate.setSelected(false);
				validateEntries();
			}
		} else
		if(actionevent.getSource() == classifyOnCreate)
		{
			bClassifyOnCreate = classifyOnCreate.isSelected();
			if(bClassifyOnCreate)
			{
				bOpenOnCreate = false;
				openOnCreate.setSelected(false);
				applyButton.setEnabled(false);
			} else
			{
				validateEntries();
			}
		}
	}

	public void addAssignToProjectTab()
	{
		// When a project qualifies for auto-assignment, it is passed as both array arguments of
		// the selection panel; otherwise both are null.
		TCComponentProject tccomponentproject = getAutoAssignProject();
		TCComponentProject atccomponentproject[] = null;
		if(tccomponentproject != null)
		{
			atccomponentproject = new TCComponentProject[1];
			atccomponentproject[0] = tccomponentproject;
		}
		// The panel class is created by name through Instancer, and setSource and loadProjects are
		// called by reflection. A reflective failure is logged, and the tab is still added.
		projSelPanel = (JPanel)Instancer.newInstance("com.teamcenter.rac.project.ProjectSelectionPanel", new Object[] {
			session, "", atccomponentproject, atccomponentproject, Boolean.valueOf(false), Boolean.valueOf(false)
		});
		try
		{
			Utilities.invokeMethod(projSelPanel, "setSource", new Class[] {
				com.teamcenter.rac.kernel.TCComponent.class
			}, new TCComponent[] {
				(TCComponent)target
			});
			Utilities.invokeMethod(projSelPanel, "loadProjects", new Object[0]);
		}
		catch(Exception exception)
		{
			Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(exception.getLocalizedMessage(), exception);
		}
		int tabIndex = customTab.getTabCount();
		Object formatArgs[] = new Object[1];
		formatArgs[0] = TCComponentProject.getDisplayName(session);
		customTab.addTab(MessageFormat.format(r.getString("project.TITLE", "Assign to Project"), formatArgs), projSelPanel);
		// tabIndex was read before addTab, so it is the index of the new tab.
		customTab.setToolTipTextAt(tabIndex, MessageFormat.format(r.getString("projectToolTip"), formatArgs));
	}

	/**
	 * Keeps the session's current project only when the user is a privileged member of it and an
	 * auto-assign post-action is configured for creating from a revision or copying to an existing
	 * item. currentItemType must already be set.
	 */
	protected TCComponentProject getAutoAssignProject()
	{
		TCComponentProject tccomponentproject = null;
		try
		{
			tccomponentproject = session.getCurrentProject();
			if(tccomponentproject != null)
			{
				TCComponentProjectType tccomponentprojecttype = (TCComponentProjectType)session.getTypeComponent("TC_Project");
				if(!tccomponentprojecttype.isPrivilegedMember(tccomponentproject, session.getUser()))
					tccomponentproject = null;
				else
				if(!isAutoAssignConfigured(new String[] {
					currentItemType, currentItemType
				}, new String[] {
					"ITEM_create_from_rev", "ITEM_copy_rev_to_existing"
				}))
					tccomponentproject = null;
			}
		}
		catch(TCException tcexception)
		{
			// A TCException is shown to the user, and whatever the method held at that point is
			// returned.
			MessageBox.post(tcexception);
		}
		return tccomponentproject;
	}

	/**
	 * typeNames and operationNames are parallel: entry j pairs type typeNames[j] with operation operationNames[j]. Returns true when
	 * the server confirms the extension for any pair.
	 */
	private boolean isAutoAssignConfigured(String typeNames[], String operationNames[])
	{
		int count = typeNames.length;
		boolean configured = false;
		DataManagementService datamanagementservice = DataManagementService.getService(session);
		com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo averifyextensioninfo[] = new com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo[count];
		for(int j = 0; j < count; j++)
		{
			averifyextensioninfo[j] = new com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo();
			averifyextensioninfo[j].typeName = typeNames[j];
			averifyextensioninfo[j].operationName = operationNames[j];
			averifyextensioninfo[j].extensionName = "autoAssignToProject";
			averifyextensioninfo[j].extensionType = com.teamcenter.rac.kernel.TCTypeService.ExtensionType.EXTENSION_TYPE_POST_ACTION.toInt();
		}

		// The output array is index-aligned with the request, so output[k] answers pair k.
		com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionResponse verifyextensionresponse = datamanagementservice.verifyExtension(averifyextensioninfo);
		for(int k = 0; k < count; k++)
		{
			if(!verifyextensionresponse.output[k])
				continue;
			configured = true;
			break;
		}

		return configured;
	}

	/**
	 * Rule index 0 is item_id and index 1 is item_revision_id, matching the order of propertyNames. The
	 * naming panel is shown only when either property has more than one pattern.
	 */
	public void loadPatterns()
	{
		String propertyNames[] = {
			"item_id", "item_revision_id"
		};
		currentItemType = target.getType();
		String typeNames[] = {
			currentItemType, currentItemType
		};
		NamingRulesHelper namingruleshelper = NamingRulesHelper.getInstance();
		NamingRule anamingrule[] = namingruleshelper.getNamingRules(session, typeNames, propertyNames);
		String itemPatterns[] = anamingrule[0].getPatterns();
		String revisionPatterns[] = anamingrule[1].getPatterns();
		String preferredItemPattern = anamingrule[0].getPreferredPattern();
		String preferredRevisionPattern = anamingrule[1].getPreferredPattern();
		int itemPatternCount = 0;
		int revisionPatternCount = 0;
		// A null pattern list counts as zero patterns.
		if(itemPatterns != null)
			itemPatternCount = itemPatterns.length;
		if(revisionPatterns != null)
			revisionPatternCount = revisionPatterns.length;
		boolean revisionPatternListed = false;
		boolean itemPatternListed = false;
		int k3 = revisionPatternCount;
		// The combo boxes are refilled only when patterns exist; with none, they keep their
		// previous items.
		if(k3 > 0)
		{
			revisionIdCombobox.removeAllItems();
			String as6[] = revisionPatterns;
			int i4 = revisionPatterns.length;
			for(int k4 = 0; k4 < i4; k4++)
			{
				String pattern = as6[k4];
				revisionIdCombobox.addItem(pattern);
			}

		}
		int l3 = itemPatternCount;
		if(l3 > 0)
		{
			itemIdCombobox.removeAllItems();
			String as7[] = itemPatterns;
			int j4 = itemPatterns.length;
			for(int l4 = 0; l4 < j4; l4++)
			{
				String pattern = as7[l4];
				itemIdCombobox.addItem(pattern);
			}

		}
		if(revisionPatternCount > 1 || itemPatternCount > 1)
			namingAndNumberingPanel.setVisible(true);
		else
		if(revisionPatternCount < 2 && itemPatternCount < 2)
			namingAndNumberingPanel.setVisible(false);
		// When only one property offers a choice, the other combo box is blanked and disabled, so
		// only the meaningful pattern can be picked.
		if(revisionPatternCount > 1 && itemPatternCount < 2)
		{
			itemIdCombobox.setSelectedItem("");
			itemIdCombobox.setEditable(true);
			itemIdCombobox.setEnabled(false);
			revisionIdCombobox.setEnabled(true);
		}
		if(itemPatternCount > 1 && revisionPatternCount < 2)
		{
			revisionIdCombobox.setSelectedItem("");
			itemIdCombobox.setEnabled(true);
			revisionIdCombobox.setEditable(true);
			revisionIdCombobox.setEnabled(false);
		}
		if(itemPatternCount > 1 && revisionPatternCount > 1)
		{
			itemIdCombobox.setEnabled(true);
			revisionIdCombobox.setEnabled(true);
			revisionIdCombobox.setEditable(false);
			itemIdCombobox.setEditable(false);
		}
		// An enabled combo box selects the preferred pattern only if it is in the list; otherwise
		// the selection is cleared. For example, patterns ["A","B"] with preferred "C" end with no
		// selection.
		if(itemIdCombobox.isEnabled())
		{
			for(int i1 = 0; i1 < itemPatternCount; i1++)
			{
				String pattern = itemPatterns[i1];
				if(preferredItemPattern.equals(pattern))
					itemPatternListed = true;
			}

			if(!itemPatternListed)
				preferredItemPattern = "";
			if(itemPatternListed)
			{
				itemIdCombobox.setEditable(false);
				itemIdCombobox.setSelectedItem(preferredItemPattern);
			}
			if(preferredItemPattern.equals(""))
			{
				itemIdCombobox.setSelectedIndex(-1);
				itemIdCombobox.setEditable(false);
				itemIdCombobox.setSelectedItem(preferredItemPattern);
			}
		} else
		{
			itemIdCombobox.setSelectedItem("");
		}
		if(revisionIdCombobox.isEnabled())
		{
			for(int j1 = 0; j1 < revisionPatternCount; j1++)
			{
				String pattern = revisionPatterns[j1];
				if(preferredRevisionPattern.equals(pattern))
					revisionPatternListed = true;
			}

			if(!revisionPatternListed)
				preferredRevisionPattern = "";
			if(revisionPatternListed)
			{
				revisionIdCombobox.setEditable(false);
				revisionIdCombobox.setSelectedItem(preferredRevisionPattern);
			}
			if(preferredRevisionPattern.equals(""))
			{
				revisionIdCombobox.setSelectedIndex(-1);
				revisionIdCombobox.setEditable(false);
				revisionIdCombobox.setSelectedItem(preferredRevisionPattern);
			}
		} else
		{
			revisionIdCombobox.setSelectedItem("");
		}
		RevisionNamingRuleHelper revisionnamingrulehelper = RevisionNamingRuleHelper.getInstance();
		revisionnamingrulehelper.loadComboWithAvailableInitAndSecRevOptions(this, session);
	}

	/**
	 * Records the chosen patterns as "condition:type:property:pattern" entries in
	 * TC_LAST_USED_PATTERNS. A pattern is stored only if its naming rule lists it, so an unlisted
	 * choice is saved as "". Any TCException is swallowed, so Assign still goes on to generate an
	 * ID.
	 */
	public void setPreference()
	{
		try
		{
			// Runs only while the naming panel is visible, that is, when a choice of pattern
			// existed.
			if(namingAndNumberingPanel.isVisible())
			{
				String itemPattern = (String)itemIdCombobox.getSelectedItem();
				String revisionPattern = (String)revisionIdCombobox.getSelectedItem();
				String propertyNames[] = {
					"item_id", "item_revision_id"
				};
				String typeNames[] = {
					currentComponent.getType(), currentComponent.getType()
				};
				NamingRulesHelper namingruleshelper = NamingRulesHelper.getInstance();
				NamingRule anamingrule[] = namingruleshelper.getNamingRules(session, typeNames, propertyNames);
				String itemCondition = anamingrule[0].getCondition();
				String revisionCondition = anamingrule[1].getCondition();
				if(itemCondition == null)
					itemCondition = "";
				if(revisionCondition == null)
					revisionCondition = "";
				boolean itemPatternPresent = anamingrule[0].patternPresent(itemPattern);
				boolean revisionPatternPresent = anamingrule[1].patternPresent(revisionPattern);
				String savedItemPattern = "";
				String savedRevisionPattern = "";
				if(itemPatternPresent)
					savedItemPattern = (String)itemIdCombobox.getSelectedItem();
				if(revisionPatternPresent)
					savedRevisionPattern = (String)revisionIdCombobox.getSelectedItem();
				String itemEntry = (new StringBuilder()).append(itemCondition).append(":").append(currentComponent.getType()).append(":").append("item_id").append(":").append(savedItemPattern).toString();
				String revisionEntry = (new StringBuilder()).append(revisionCondition).append(":").append(currentComponent.getType()).append(":").append("item_revision_id").append(":").append(savedRevisionPattern).toString();
				String newEntries[] = null;
				// Only an item pattern gives [itemEntry], and only a revision pattern gives
				// [revisionEntry]. Both, or neither, give both entries.
				if(savedRevisionPattern.equals("") && !savedItemPattern.equals(""))
				{
					newEntries = (new String[] {
						itemEntry
					});
				} else
				if(!savedRevisionPattern.equals("") && savedItemPattern.equals(""))
				{
					newEntries = (new String[] {
						revisionEntry
					});
				} else
				{
					newEntries = (new String[] {
						itemEntry, revisionEntry
					});
				}
				prefService = session.getPreferenceService();
				TCPreferenceService tcpreferenceservice = prefService;
				String lastUsed[] = tcpreferenceservice.getStringArray(1, "TC_LAST_USED_PATTERNS");
				ArrayList arraylist = new ArrayList();
				int typeEntryCount = 0;
				int itemEntryCount = 0;
				int revisionEntryCount = 0;
				// Entries for other types are kept unchanged and empty entries are dropped. This
				// type's item_id and item_revision_id entries are replaced by the new ones where
				// newEntries carries them, and kept otherwise.
				for(int l1 = 0; l1 < lastUsed.length; l1++)
				{
					String entry = lastUsed[l1];
					if(!entry.equals(""))
					{
						StringTokenizer stringtokenizer = new StringTokenizer(entry, ":");
						stringtokenizer.nextToken();
						String entryType = stringtokenizer.nextToken();
						String entryProperty = stringtokenizer.nextToken();
						if(currentComponent.getType().equals(entryType))
						{
							typeEntryCount++;
							if(entryProperty.equals("item_id") && newEntries[0] != null)
							{
								arraylist.add(newEntries[0].equals(itemEntry) ? itemEntry : lastUsed[l1]);
								itemEntryCount++;
							}
							if(entryProperty.equals("item_revision_id") && newEntries.length == 1 && newEntries[0] != null)
							{
								arraylist.add(newEntries[0].equals(revisionEntry) ? revisionEntry : lastUsed[l1]);
								revisionEntryCount++;
							}
							if(entryProperty.equals("item_revision_id") && newEntries.length > 1 && newEntries[1] != null)
							{
								arraylist.add(newEntries[1]);
								revisionEntryCount++;
							}
						} else
						{
							arraylist.add(lastUsed[l1]);
						}
					}
				}

				int i2 = lastUsed.length;
				int j2 = 0;
				int k2 = 0;
				// With no entry yet for this type, all new entries are appended. If only one of
				// item or revision existed, the missing saved one is appended once, guarded by j2
				// and k2. For example, stored "c1:Other:item_id:X" and "c1:Schedule:item_id:OLD",
				// with new item "NEW" and revision "R1", keep X, replace OLD with NEW and append
				// the R1 entry.
				for(int l2 = 0; l2 < newEntries.length; l2++)
				{
					if(typeEntryCount < 1 && itemEntryCount < 1 && revisionEntryCount < 1)
					{
						arraylist.add(newEntries[l2]);
						i2++;
					}
					if(itemEntryCount > 0 && revisionEntryCount < 1 && !savedRevisionPattern.equals("") && j2 == 0)
					{
						arraylist.add(newEntries[newEntries.length - 1]);
						j2++;
					}
					if(revisionEntryCount > 0 && itemEntryCount < 1 && !savedItemPattern.equals("") && k2 == 0)
					{
						arraylist.add(newEntries[0]);
						k2++;
					}
				}

				String as4[] = (String[])arraylist.toArray(new String[arraylist.size()]);
				tcpreferenceservice.setStringArray(1, "TC_LAST_USED_PATTERNS", as4);
			}
		}
		catch(TCException tcexception) { }
	}
}
