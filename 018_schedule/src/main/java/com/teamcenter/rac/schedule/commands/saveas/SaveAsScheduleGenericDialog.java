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

/**
 * Save As dialog for a schedule. The target is cast to TCComponentSchedule. Its tabs are the base
 * item information, an optional additional attributes tab read from a dataset file, and project
 * assignment.
 */
public class SaveAsScheduleGenericDialog extends AbstractSaveAsDialog
{
	protected JTextField id;
	protected JButton assignButton;
	protected JTextField basedOnName;
	protected TCComponentSchedule currentComponent;
	protected Hashtable itemRevTable;
	protected Object selectedRev = null;
	/**
	 * One entry per additional attribute row: a JTextField for "text" rows and an LOVDisplayer
	 * otherwise.
	 */
	protected Object field[];
	protected String readFileDir = "";
	public String currentItemType = "";
	protected Vector stringArray;
	protected int inx = 0;
	/**
	 * Holds JTextField, JTextArea or LOVDisplayer entries, each of which validateEntries requires
	 * to be non-empty.
	 */
	protected Vector mandatoryFields;
	protected Vector textFieldVector;
	protected Vector maxSizeVector;
	File attrFile;
	protected JTabbedPane customTab;
	protected JPanel addAttrPanel;
	protected String[] fieldNames;
	protected String[] fieldValues;
	protected String[] targetClasses;
	protected JPanel projSelPanel;
	public static final String AUTO_GENERATE_ID = "ITEM_autogenerate_id";
	public static final String Item_id = "Item ID";
	public DataManagement.GetRevNRAttachResponse revResponse;
	private TCPreferenceService prefService;
	public Frame parentFrame;
	public JPanel namingAndNumberingPanel;
	public JPanel itemIdPanel;
	public JPanel revisionIdPanel;
	public JComboBox itemIdCombobox;
	public JComboBox revisionIdCombobox;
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
	 * Builds the dialog body. The three vectors must exist before updateAddAttrTab and
	 * validateEntries fill and read them. currentItemType must be set before
	 * addAssignToProjectTab, whose auto-assign check reads it.
	 */
	protected JPanel buildSavePanel()
	{
		mandatoryFields = new Vector();
        textFieldVector = new Vector();
        maxSizeVector = new Vector();
		warningProps.clear();
		currentComponent = (TCComponentSchedule)target;
		itemRevTable = new Hashtable();
		String s = "";
		String s1 = "";
		String s3 = "";
		// The attribute file is downloaded into a fresh working directory, and readAttrFile
		// deletes that directory after reading it.
		attrFile = getAttrDataFile();
		if(attrFile != null)
		{
			stringArray = readAttrFile(attrFile);
		}
		boolean isReqDes = false;
		try
		{
			s = currentComponent.getProperty("item_id");
			oldName = currentComponent.getProperty("object_name");
			oldDesc = currentComponent.getProperty("object_desc");
			s1 = currentComponent.getDisplayType();
			s3 = currentComponent.getProperty("uom_tag");
			// The description counts as required when object_desc is required on either the item
			// or its revision type.
			isReqDes = currentComponent.getTCProperty("object_desc").isRequired();
            currentComponent.getTCProperty("uom_tag").isRequired();
            String s4 = currentComponent.getType();
            String s2 = ((TCComponentItemType)session.getTypeComponent(s4)).getRevisionTypeName(s4);
            isReqDes |= ((TCComponentItemRevisionType)session.getTypeComponent(s2)).getPropertyDescriptor("object_desc").isRequired();
		}
		catch(TCException tcexception)
		{
			Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception.getLocalizedMessage(), tcexception);
		}
		JPanel jpanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel jpanel1 = new JPanel(new HorizontalLayout());
		String s5 = L10NTypesPropertiesHelper.getItemLabelString(currentComponent.getType(), false, session);
		if(s5 == null)
			s5 = (new StringBuilder()).append(r.getString("itemId")).append(" / ").append(r.getString("name")).toString();
		jpanel1.add("left", new JLabel(s5));
		id = createTextField("", 15, 128, true);
		id.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent keyevent)
			{
				validateEntries();
			}
		});
		nameField = createTextField(oldName, 10, 128, true);
		// Editing a localizable name marks the master value as modified and records the property
		// in warningProps. warningProps is cleared at the start of each build.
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
		// Splits the item label around '/' and '-'. Example: "ID / Rev - Name" gives "ID " for the
		// item id label and " Rev " for the revision label.
		String s6 = null;
		String s7 = null;
		if(s5 != null)
		{
			StringTokenizer stringtokenizer = new StringTokenizer(s5, "/");
			if(stringtokenizer.hasMoreTokens())
			{
				s6 = stringtokenizer.nextToken();
				if(stringtokenizer.hasMoreTokens())
				{
					String s9 = stringtokenizer.nextToken("/");
					StringTokenizer stringtokenizer1 = new StringTokenizer(s9, "-");
					if(stringtokenizer1.hasMoreTokens())
						s7 = stringtokenizer1.nextToken();
				}
			}
		}
		if(s6 == null)
			s6 = r.getString("itemId");
		itemIdCombobox = new JComboBox();
		Dimension dimension = new Dimension(100, 20);
		itemIdCombobox.setPreferredSize(dimension);
		itemIdCombobox.setSelectedIndex(-1);
		itemIdPanel = new JPanel(new HorizontalLayout());
		itemIdPanel.add("left", new JLabel(s6));
		itemIdPanel.add("left", itemIdCombobox);
		revisionIdCombobox = new JComboBox();
		revisionIdCombobox.setPreferredSize(dimension);
		revisionIdCombobox.setSelectedIndex(-1);
		revisionIdPanel = new JPanel(new HorizontalLayout());
		revisionIdPanel.add("left", new JLabel(s7));
		revisionIdPanel.add("left", revisionIdCombobox);
		namingAndNumberingPanel = new JPanel(new HorizontalLayout());
		namingAndNumberingPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("namingPattern")));
		namingAndNumberingPanel.add("left", itemIdPanel);
		namingAndNumberingPanel.add("left", revisionIdPanel);
		assignButton = new JButton(r.getString("assign"));
		assignButton.setEnabled(true);
		assignButton.setMargin(new Insets(0, 0, 0, 0));
		assignButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				// The chosen naming patterns are stored as last used before the id is generated.
				setPreference();
				assignID();
				validateEntries();
				nameField.requestFocusInWindow();
			}
		});
		JLabel jlabel1 = new JLabel(r.getString("description"));
		FilterDocument filterdocument = new FilterDocument(240, TCSession.getServerEncodingName(session));
		if(isReqDes)
		{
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
		JScrollPane jscrollpane1 = new JScrollPane();
		jscrollpane1.getViewport().add(descArea);
		JPanel jpanel6 = new JPanel(new HorizontalLayout());
		jpanel6.add("left.nobind", id);
		jpanel6.add("left", new JLabel("/"));
		// From here on revisionIdPanel refers to this second panel. The panel inside
		// namingAndNumberingPanel keeps its own label and combo box.
		revisionIdPanel = new JPanel(new HorizontalLayout());
		revisionIdPanel.add("left", new JLabel(r.getString("revId")));
		jpanel6.add("left.nobind", revisionIdPanel);
		jpanel6.add("left", new JLabel("-"));
		jpanel6.add("unbound.bind", nameField);
		jpanel6.add("right.nobind", assignButton);
		JPanel jpanel2 = new JPanel(new VerticalLayout());
		jpanel2.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("itemInformation")));
		jpanel2.add("top.bind", namingAndNumberingPanel);
		jpanel2.add("top", jpanel1);
		jpanel2.add("top.bind", jpanel6);
		JPanel jpanel3 = getPropertyPanel();
		if(s3 == null || s3.length() <= 0)
			s3 = " ";
		if(s1 == null || s1.length() <= 0)
			s1 = " ";
		jpanel3.add("1.1.right.top", jlabel1);
		jpanel3.add("1.2.center.center.preferred.preferred", jscrollpane1);
		jpanel3.add("2.1.right.top", new JLabel(r.getString("unitOfMeasure")));
		jpanel3.add("2.2.left.top", new JLabel(s3));
		jpanel3.add("3.1.right.top", new JLabel(r.getString("itemType")));
		jpanel3.add("3.2.left.top", new JLabel(s1));
		JPanel jpanel4 = new JPanel(new HorizontalLayout());
		JPanel jpanel5 = new JPanel(new HorizontalLayout());
		JPanel jpanel7 = new JPanel(new VerticalLayout());
		jpanel4.add("left", new JLabel(s5));
		JTextField jtextfield = new JTextField(s, 15);
		jtextfield.setEnabled(false);
		basedOnName = new JTextField(oldName, 10);
		basedOnName.setEnabled(false);
		jpanel5.add("left.nobind", jtextfield);
		jpanel5.add("left", new JLabel("-"));
		jpanel5.add("left.nobind", basedOnName);
		jpanel7.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), r.getString("basedOn")));
		jpanel7.add("top", jpanel4);
		jpanel7.add("top.bind", jpanel5);
		customTab = new JTabbedPane();
		JPanel jpanel8 = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		jpanel8.add("top.bind", jpanel2);
		jpanel8.add("unbound.bind", jpanel3);
		jpanel8.add("bottom.bind", jpanel7);
		customTab.addTab(r.getString("base.TITLE"), jpanel8);
		currentItemType = target.getType();
		updateAddAttrTab();
		addAssignToProjectTab();
		jpanel.add("unbound.center", customTab);
		autoAssign();
		validateEntries();
		loadPatterns();
		return jpanel;
	}

	/**
	 * Mandatory fields are checked in order, and the loop stops at the first empty one. flag ends
	 * true only when every JTextField, LOVDisplayer and JTextArea in mandatoryFields has text.
	 * With none registered, it starts true.
	 */
	protected void validateEntries()
	{
		int i = mandatoryFields.size();
		boolean flag = false;
		if(i == 0)
			flag = true;
		for(int j = 0; j < i; j++)
		{
			flag = false;
			if(mandatoryFields.elementAt(j) instanceof JTextField)
			{
				if(((JTextField)mandatoryFields.elementAt(j)).getText().length() <= 0)
					break;
				flag = true;
			} else
			if(mandatoryFields.elementAt(j) instanceof LOVDisplayer)
			{
				if(getTextFieldData((LOVDisplayer)mandatoryFields.elementAt(j)).length() <= 0)
					break;
				flag = true;
			} else
			if(mandatoryFields.elementAt(j) instanceof JTextArea)
			{
				if(((JTextArea)mandatoryFields.elementAt(j)).getText().length() <= 0)
					break;
				flag = true;
			}
		}

		// Buttons are left untouched until revisionvalueCombobox has been set. OK also needs a
		// name. Apply stays off while classify-on-create is selected. Assign is offered only while
		// the id is not valid or a mandatory field is empty.
		if(revisionvalueCombobox != null)
			if(isValidString(id.getText()) && flag)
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
	 * Asks the server for the revision naming details of the current type and keeps them in
	 * revResponse. It then generates exactly one new item id, and only when the id field is empty;
	 * an id already typed is left alone.
	 */
	protected void assignID()
	{
		boolean flag = true;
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
				int i = revResponse.initRevDetails[0].revFormat;
			}
			if(id.getText().length() == 0)
			{
				com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties agenerateitemidsandinitialrevisionidsproperties[] = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[1];
				com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties generateitemidsandinitialrevisionidsproperties = agenerateitemidsandinitialrevisionidsproperties[0] = new com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties();
				generateitemidsandinitialrevisionidsproperties.item = currentComponent;
				generateitemidsandinitialrevisionidsproperties.itemType = currentComponent.getType();
				generateitemidsandinitialrevisionidsproperties.count = 1;
				com.teamcenter.services.rac.core._2006_03.DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse generateitemidsandinitialrevisionidsresponse = datamanagementservice1.generateItemIdsAndInitialRevisionIds(agenerateitemidsandinitialrevisionidsproperties);
				// On a partial error the id is cleared and the first error stack is shown, and
				// nothing else changes.
				if(generateitemidsandinitialrevisionidsresponse.serviceData.sizeOfPartialErrors() > 0)
				{
					id.setText("");
					id.requestFocusInWindow();
					ErrorStack errorstack = generateitemidsandinitialrevisionidsresponse.serviceData.getPartialError(0);
					int ai[] = errorstack.getLevels();
					int ai1[] = errorstack.getCodes();
					String as[] = errorstack.getMessages();
					TCException tcexception = new TCException(ai, ai1, as);
					MessageBox.post(parentFrame, tcexception);
					return;
				}
				String s = null;
				Iterator iterator = generateitemidsandinitialrevisionidsresponse.outputItemIdsAndInitialRevisionIds.entrySet().iterator();
				// Only the first map entry and its first element are used, matching count = 1.
				if(iterator.hasNext())
				{
					Map.Entry entry = (Map.Entry)iterator.next();
					com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds aitemidsandinitialrevisionids[] = (com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds[])entry.getValue();
					com.teamcenter.services.rac.core._2006_03.DataManagement.ItemIdsAndInitialRevisionIds itemidsandinitialrevisionids = aitemidsandinitialrevisionids[0];
					s = itemidsandinitialrevisionids.newItemId;
					flag = itemidsandinitialrevisionids.isItemModify;
					boolean flag1 = itemidsandinitialrevisionids.isRevModify;
				}

				id.setText(s);
				// When the server reports the item id as not modifiable, the generated id is
				// locked in the field.
				if(!flag)
					id.setEditable(false);
				nameField.requestFocusInWindow();
				return;
			}
			nameField.requestFocusInWindow();
		}
		catch(Exception exception)
		{
			if(Debug.isOn("NewsCH"))
				exception.printStackTrace();
			MessageBox.post(parentFrame, exception);
		}
	}

	/**
	 * Generates an id as soon as the panel is built when the ITEM_autogenerate_id preference lists
	 * the target's type. At most one assignment happens, even if the type is listed twice.
	 */
	protected void autoAssign()
	{
		String as[] = session.getPreferenceService().getStringArray(4, "ITEM_autogenerate_id");
		if(as != null && as.length > 0)
		{
			String s = currentComponent.getType();
			String as1[] = as;
			int i = as.length;
			for(int j = 0; j < i; j++)
			{
				String s1 = as1[j];
				if(!s.equals(s1))
					continue;
				assignID();
				// The panel is still being built here, so the focus request is queued on the event
				// thread to run afterwards.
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
	 * Builds the additional attributes tab from the lines between this type's tags in the
	 * attribute file, one label and one field per line. A tab count of 2 is taken as the base tab
	 * plus an existing attributes tab at index 1, which is replaced in place. With no attributes,
	 * that tab is removed.
	 */
	public void updateAddAttrTab()
	{
		int i = customTab.getTabCount();
		Vector vector = getAttrs();
		addAttrPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel jpanel = new JPanel(new PropertyLayout());
		if(vector.size() != 0)
		{
			JLabel ajlabel[] = new JLabel[vector.size()];
			fieldNames = new String[vector.size()];
			fieldValues = new String[vector.size()];
			targetClasses = new String[vector.size()];
			field = new Object[vector.size()];
			if(i == 2)
			{
				customTab.setEnabledAt(1, true);
				customTab.removeTabAt(1);
			}
			for(int j = 0; j < vector.size(); j++)
			{
				Vector vector1 = parse_string_array((String)vector.elementAt(j));
				String s = (String)vector1.elementAt(0);
				// Target class values starting with "IRM" map to the revision master form;
				// everything else maps to the item master form.
				if(((String)vector1.elementAt(1)).startsWith("IRM"))
					targetClasses[j] = "IRM";
				else
					targetClasses[j] = "IM";
				fieldNames[j] = s;
				ajlabel[j] = new JLabel(r.getString(s));
				if(vector1.elementAt(3).equals("text"))
				{
					Integer integer = getMaxSizeOfString(targetClasses[j], s);
					try
					{
						maxSizeVector.addElement(integer);
					}
					catch(Exception exception)
					{
						MessageBox.post(exception);
					}
					if(vector1.elementAt(2).equals("Mandatory"))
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
					if(vector1.elementAt(4).toString().length() > 0)
						((JTextField)field[j]).setText(vector1.elementAt(4).toString());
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
						// Any type other than "text" is read as an LOV name, and the first LOV
						// with that name is used. If none is found, the row gets no field.
						TCComponent atccomponent[] = session.getClassService().findByClass("ListOfValues", "lov_name", (String)vector1.elementAt(3));
						if(atccomponent != null && atccomponent.length > 0)
						{
							LOVDisplayer lovdisplayer = new LOVDisplayer((TCComponentListOfValues)atccomponent[0]);
							field[j] = lovdisplayer;
							if(vector1.elementAt(2).equals("Mandatory"))
							{
								lovdisplayer.setMandatory(true);
								lovdisplayer.addPropertyChangeListener(new PropertyChangeListener() {

									public void propertyChange(PropertyChangeEvent propertychangeevent)
									{
										validateEntries();
									}

								});
								mandatoryFields.addElement(field[j]);
							}
							if(vector1.elementAt(4).toString().length() > 0)
								((LOVDisplayer)field[j]).setSelectedValue(vector1.elementAt(4).toString());
						}
					}
					catch(TCException tcexception)
					{
						MessageBox.post(tcexception);
					}
				}
				// PropertyLayout constraints are row.column, counted from 1. Example: j = 0 puts
				// the label at "1.1.right.top" and the field at "1.2".
				String s1 = (new StringBuilder()).append(j + 1).append(".1.right.top").toString();
				String s2 = (new StringBuilder()).append(j + 1).append(".2").toString();
				jpanel.add(s1, ajlabel[j]);
				if(vector1.elementAt(3).equals("text"))
					jpanel.add(s2, (JTextField)field[j]);
				else
				if(field[j] != null)
					jpanel.add(s2, (LOVDisplayer)field[j]);
				vector1.removeAllElements();
			}

			addAttrPanel.add("top.bind.center", jpanel);
			JScrollPane jscrollpane = new JScrollPane();
			jscrollpane.getViewport().add(addAttrPanel);
			if(i == 2)
				customTab.insertTab(r.getString("addAttr.TITLE"), null, jscrollpane, null, 1);
			else
				customTab.addTab(r.getString("addAttr.TITLE"), jscrollpane);
		} else
		if(i == 2)
			customTab.removeTabAt(1);
	}

	/**
	 * textFieldVector and maxSizeVector are appended together, once per "text" attribute. The
	 * index of a field in one vector is therefore the index of its limit in the other.
	 */
	void validateTextFields(KeyEvent keyevent)
	{
		JTextField jtextfield = (JTextField)keyevent.getSource();
		String s = jtextfield.getText();
		if(keyevent.getKeyChar() == '*' || keyevent.getKeyChar() == '?')
		{
			keyevent.consume();
			Toolkit.getDefaultToolkit().beep();
		}
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) == '*' || s.charAt(i) == '?')
			{
				jtextfield.setText("");
				s = s.substring(0, i) + s.substring(i + 1);
				jtextfield.setText(s);
				i--;
				Toolkit.getDefaultToolkit().beep();
			}

		int j = textFieldVector.size();
		int k = 0;
		boolean flag = false;
		for(int l = 0; l < j; l++)
			if(jtextfield.equals(textFieldVector.elementAt(l)))
			{
				flag = true;
				k = l;
				break;
			}

		if(flag)
		{
			int i1 = ((Integer)maxSizeVector.elementAt(k)).intValue();
			// Length is counted in bytes of the platform default charset, so multi-byte characters
			// reach the limit sooner. Example: with a limit of 10, 10 bytes of text are cut to the
			// first 9 bytes.
			if(s.getBytes().length >= i1 && i1 > 0)
			{
				String cut = s;
				while (cut.length() > 0 && cut.getBytes().length > i1 - 1)
					cut = cut.substring(0, cut.offsetByCodePoints(cut.length(), -1));
				jtextfield.setText(cut);
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Splits one attribute file line on '#' into key=value tokens and keeps only the values, in
	 * order. Callers read position 0 as the attribute name, 1 as the target class, 2 as
	 * "Mandatory" or not, 3 as "text" or an LOV name, and 4 as the default value. Example:
	 * "n=weight#c=IRM#m=Mandatory#t=text#d=" gives ["weight", "IRM", "Mandatory", "text", ""]. A
	 * token with nothing after '=' yields "".
	 */
	Vector parse_string_array(String s)
	{
		Vector vector = new Vector();
		try
		{
			StringTokenizer stringtokenizer = new StringTokenizer(s, "#");
			String s1 = "";
			do
			{
				if(!stringtokenizer.hasMoreTokens())
					break;
				String s2 = stringtokenizer.nextToken();
				try
				{
					StringTokenizer stringtokenizer1 = new StringTokenizer(s2, "=");
					String s3 = stringtokenizer1.nextToken();
					String s4 = stringtokenizer1.nextToken();
					vector.addElement(s4);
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

	/**
	 * Returns "" rather than null when the area has no text.
	 */
	public String getDescription()
	{
		String s = descArea.getText();
		if(descArea.getText() == null)
			s = "";
		else
			s = descArea.getText();
		return s;
	}

	public String getItemName()
	{
		String s = nameField.getText();
		if(nameField.getText() == null)
			s = "";
		else
			s = nameField.getText();
		return s;
	}

	public String getTextFieldData(JTextField jtextfield)
	{
		return jtextfield.getText();
	}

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
			String s1;
			while((s1 = bufferedreader.readLine()) != null) 
				vector.addElement(s1);
			bufferedreader.close();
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
	 * Builds the master form type name from text-service prefixes and suffixes, for an item ("IM")
	 * or for its revision (anything else). When the suffixes come back empty, " Master" and "
	 * Revision" are used. Example with empty prefixes and type "Schedule": "Schedule Master" for
	 * IM and "Schedule Revision Master" for IRM. Returns null on any TCException.
	 */
	TCComponentFormType getFormType(String s)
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
		     if (s.compareTo("IM") == 0)
		     	stringBuilder.append(gk_master_prefix).append(currentItemType).append(gk_master_suffix);
		     else
		    	 stringBuilder.append(gk_master_prefix).append(gk_item_rev_type_name_prefix).append(currentItemType).append(gk_item_rev_type_name_suffix).append(gk_master_suffix);
		     tccomponentformtype = (TCComponentFormType)tctypeservice.getTypeComponent(stringBuilder.toString());
	         // For IRM a miss first retries with the suffix written as "Revision", giving
	         // "ScheduleRevision Master" in the example above. It then falls back to "ItemRevision
	         // Master".
	         if (tccomponentformtype == null && s.compareTo("IRM") == 0)
	         {
	         	 // retry with the revision suffix written without a leading space
	         	 gk_item_rev_type_name_suffix = "Revision";
	         	 stringBuilder = new StringBuilder();
	        	 stringBuilder.append(gk_master_prefix).append(gk_item_rev_type_name_prefix).append(currentItemType).append(gk_item_rev_type_name_suffix).append(gk_master_suffix);
		         tccomponentformtype = (TCComponentFormType)tctypeservice.getTypeComponent(stringBuilder.toString());
		         if (tccomponentformtype == null && s.compareTo("IRM") == 0)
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
	 * Returns the maximum string length of attribute s1 on the form class behind that form type.
	 * Returns 0 when there is no form type, when the attribute type code is not 2008, or when a
	 * lookup fails. validateTextFields treats 0 as no limit.
	 */
	int getMaxSizeOfString(String s, String s1)
	{
		int i = 0;
		try
		{
			TCComponentFormType tccomponentformtype = getFormType(s);
			if(tccomponentformtype != null)
			{
				String s2 = tccomponentformtype.getFormDefinitionInfo(tccomponentformtype).getDefinitionClassName();
				TCAttribute tcattribute = session.getClassService().find(s2).getTCAttribute(s1);
				if(tcattribute.getAttributeType() == 2008)
					i = tcattribute.getAttributeMaxStringLength();
			}
		}
		catch(TCException tcexception)
		{
			i = 0;
		}
		return i;
	}

	/**
	 * Returns the lines strictly between a line equal to "<type>" and the next line equal to
	 * "</type>", where type is the target's type. Lines must match exactly, with no surrounding
	 * spaces. An empty vector comes back when there is no file or no opening tag.
	 */
	Vector getAttrs()
	{
		Vector vector = new Vector();
		boolean flag = false;
		currentItemType = target.getType();
		String s = (new StringBuilder()).append("<").append(currentItemType).append(">").toString();
		String s1 = (new StringBuilder()).append("</").append(currentItemType).append(">").toString();
		if(stringArray == null)
			return vector;
		for(int i = 0; i < stringArray.size(); i++)
		{
			String s2 = stringArray.elementAt(i).toString();
			if(s2.compareTo(s) == 0)
				flag = true;
			else
			if(s2.compareTo(s1) == 0)
			{
				return vector;
			} else
			if(flag)
				vector.addElement(s2);
		}

		return vector;
	}

	/**
	 * Looks up the Text dataset named "Item Type Custom Data" and fetches its
	 * "ItemAdditionalAttributes.txt" file into the working directory. Returns null when the
	 * dataset is missing or the lookup fails.
	 */
	File getAttrDataFile()
	{
		File file = null;
		TCComponentDataset tccomponentdataset = null;
		String s = "Item Type Custom Data";
		String s1 = "Text";
		String s2 = "ItemAdditionalAttributes.txt";
		boolean flag = false;
		readFileDir = getWorkingDir();
		if(!(new File(readFileDir)).isDirectory())
		{
			String s3 = session.getRegistry().getString("createDirFailed");
			System.err.println((new StringBuilder()).append(s3).append(" ").append(readFileDir).toString());
		}
		try
		{
			tccomponentdataset = (TCComponentDataset)((TCComponentDatasetType)session.getTypeComponent(s1)).find(s);
			if(tccomponentdataset != null)
				flag = true;
		}
		catch(TCException tcexception) { }
		if(flag)
			try
			{
				file = tccomponentdataset.getFile(s1, s2, readFileDir);
			}
			catch(TCException tcexception1)
			{
				Logger.getLogger(com.teamcenter.rac.schedule.commands.saveas.SaveAsScheduleGenericDialog.class).error(tcexception1.getLocalizedMessage(), tcexception1);
			}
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
	 * Makes a directory per call under the export dir, named tc_<user>_<shell count>_<millis>, so
	 * separate dialogs do not share files. A failed mkdir is not reported here; getAttrDataFile
	 * only prints a message and continues.
	 */
	String getWorkingDir()
	{
		long l = (new Date()).getTime();
		String s = FileUtility.getExportDir();
		String s1 = session.getUserName();
		int i = session.getAEShellManager().size();
		String s2 = (new StringBuilder()).append("tc_").append(s1).append("_").append(i).append("_").append(l).toString();
		s2 = (new StringBuilder()).append(s).append(File.separator).append(s2).toString();
		File file = new File(s2);
		if(!file.exists())
			file.mkdir();
		return s2;
	}

	/**
	 * Deletes only the entries directly inside s, then s itself. File.delete does not throw on
	 * failure, so a non-empty subdirectory simply stays. A SecurityException stops the loop and is
	 * rethrown as a TCException.
	 */
	void removeWorkingDir(String s)
		throws TCException
	{
		File file = new File(s);
		String as[] = file.list();
		int i = as.length;
		for(int j = 0; j < i; j++)
		{
			File file1 = new File(file, as[j]);
			try
			{
				file1.delete();
			}
			catch(SecurityException securityexception)
			{
				throw new TCException(securityexception);
			}
		}

		file.delete();
	}

	/**
	 * Property type codes 1 to 8 pick the registry key for the error message; any other type fails
	 * without a message. The message box is modal, so the caller waits until it is closed.
	 */
	public void setStringToPropertyValue(TCFormProperty tcformproperty, String s)
	{
		try
		{
			tcformproperty.setValueFromStringWithException(s);
		}
		catch(Exception exception)
		{
			String s1 = null;
			switch(tcformproperty.getPropertyType())
			{
			case 1:
				s1 = "notValidChar";
				break;

			case 2:
				s1 = "notValidDate";
				break;

			case 3:
				s1 = "notValidDouble";
				break;

			case 4:
				s1 = "notValidFloat";
				break;

			case 5:
				s1 = "notValidInt";
				break;

			case 6:
				s1 = "notValidLogical";
				break;

			case 7:
				s1 = "notValidShort";
				break;

			case 8:
				s1 = "notValidString";
				break;
			}
			if(s1 != null)
			{
				Registry registry = Registry.getRegistry(this);
				MessageBox messagebox = new MessageBox(registry.getString(s1), registry.getString("notValidType.TITLE"), 4);
				messagebox.setModal(true);
				messagebox.setVisible(true);
			}
		}
	}

	/**
	 * Open-on-create and classify-on-create are kept mutually exclusive. Selecting classify also
	 * turns Apply off, and validateEntries keeps it off while classify is set.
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

	/**
	 * The project panel is created and configured through reflection. If setSource or loadProjects
	 * fails, the error is logged and the tab is still added.
	 */
	public void addAssignToProjectTab()
	{
		TCComponentProject tccomponentproject = getAutoAssignProject();
		TCComponentProject atccomponentproject[] = null;
		if(tccomponentproject != null)
		{
			atccomponentproject = new TCComponentProject[1];
			atccomponentproject[0] = tccomponentproject;
		}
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
		int i = customTab.getTabCount();
		Object aobj[] = new Object[1];
		aobj[0] = TCComponentProject.getDisplayName(session);
		customTab.addTab(MessageFormat.format(r.getString("project.TITLE", "Assign to Project"), aobj), projSelPanel);
		// i was read before addTab, so it is the index of the new tab.
		customTab.setToolTipTextAt(i, MessageFormat.format(r.getString("projectToolTip"), aobj));
	}

	/**
	 * The current project is preselected only when two conditions hold. The user must be a
	 * privileged member of it. The autoAssignToProject post-action must be configured on this type
	 * for either ITEM_create_from_rev or ITEM_copy_rev_to_existing. Otherwise the result is null.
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
			MessageBox.post(tcexception);
		}
		return tccomponentproject;
	}

	/**
	 * as and as1 are parallel: entry j pairs type as[j] with operation as1[j]. Returns true when
	 * the server confirms the extension for any pair.
	 */
	private boolean isAutoAssignConfigured(String as[], String as1[])
	{
		int i = as.length;
		boolean flag = false;
		DataManagementService datamanagementservice = DataManagementService.getService(session);
		com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo averifyextensioninfo[] = new com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo[i];
		for(int j = 0; j < i; j++)
		{
			averifyextensioninfo[j] = new com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionInfo();
			averifyextensioninfo[j].typeName = as[j];
			averifyextensioninfo[j].operationName = as1[j];
			averifyextensioninfo[j].extensionName = "autoAssignToProject";
			averifyextensioninfo[j].extensionType = com.teamcenter.rac.kernel.TCTypeService.ExtensionType.EXTENSION_TYPE_POST_ACTION.toInt();
		}

		com.teamcenter.services.rac.core._2010_09.DataManagement.VerifyExtensionResponse verifyextensionresponse = datamanagementservice.verifyExtension(averifyextensioninfo);
		for(int k = 0; k < i; k++)
		{
			if(!verifyextensionresponse.output[k])
				continue;
			flag = true;
			break;
		}

		return flag;
	}

	/**
	 * Rule index 0 is item_id and index 1 is item_revision_id, matching the order of as. The
	 * naming panel is shown only when either property has more than one pattern.
	 */
	public void loadPatterns()
	{
		String as[] = {
			"item_id", "item_revision_id"
		};
		currentItemType = target.getType();
		String as1[] = {
			currentItemType, currentItemType
		};
		NamingRulesHelper namingruleshelper = NamingRulesHelper.getInstance();
		NamingRule anamingrule[] = namingruleshelper.getNamingRules(session, as1, as);
		String as2[] = anamingrule[0].getPatterns();
		String as3[] = anamingrule[1].getPatterns();
		String s = anamingrule[0].getPreferredPattern();
		String s1 = anamingrule[1].getPreferredPattern();
		int i = 0;
		int j = 0;
		if(as2 != null)
			i = as2.length;
		if(as3 != null)
			j = as3.length;
		boolean flag2 = false;
		boolean flag3 = false;
		int k3 = j;
		if(k3 > 0)
		{
			revisionIdCombobox.removeAllItems();
			String as6[] = as3;
			int i4 = as3.length;
			for(int k4 = 0; k4 < i4; k4++)
			{
				String s2 = as6[k4];
				revisionIdCombobox.addItem(s2);
			}

		}
		int l3 = i;
		if(l3 > 0)
		{
			itemIdCombobox.removeAllItems();
			String as7[] = as2;
			int j4 = as2.length;
			for(int l4 = 0; l4 < j4; l4++)
			{
				String s3 = as7[l4];
				itemIdCombobox.addItem(s3);
			}

		}
		if(j > 1 || i > 1)
			namingAndNumberingPanel.setVisible(true);
		else
		if(j < 2 && i < 2)
			namingAndNumberingPanel.setVisible(false);
		// With several revision patterns but at most one item pattern, only the revision combo box
		// is enabled. The next block does the reverse.
		if(j > 1 && i < 2)
		{
			itemIdCombobox.setSelectedItem("");
			itemIdCombobox.setEditable(true);
			itemIdCombobox.setEnabled(false);
			revisionIdCombobox.setEnabled(true);
		}
		if(i > 1 && j < 2)
		{
			revisionIdCombobox.setSelectedItem("");
			itemIdCombobox.setEnabled(true);
			revisionIdCombobox.setEditable(true);
			revisionIdCombobox.setEnabled(false);
		}
		if(i > 1 && j > 1)
		{
			itemIdCombobox.setEnabled(true);
			revisionIdCombobox.setEnabled(true);
			revisionIdCombobox.setEditable(false);
			itemIdCombobox.setEditable(false);
		}
		// A preferred pattern is selected only if it is among the listed patterns; otherwise the
		// selection is cleared.
		if(itemIdCombobox.isEnabled())
		{
			for(int i1 = 0; i1 < i; i1++)
			{
				String s4 = as2[i1];
				if(s.equals(s4))
					flag3 = true;
			}

			if(!flag3)
				s = "";
			if(flag3)
			{
				itemIdCombobox.setEditable(false);
				itemIdCombobox.setSelectedItem(s);
			}
			if(s.equals(""))
			{
				itemIdCombobox.setSelectedIndex(-1);
				itemIdCombobox.setEditable(false);
				itemIdCombobox.setSelectedItem(s);
			}
		} else
		{
			itemIdCombobox.setSelectedItem("");
		}
		if(revisionIdCombobox.isEnabled())
		{
			for(int j1 = 0; j1 < j; j1++)
			{
				String s5 = as3[j1];
				if(s1.equals(s5))
					flag2 = true;
			}

			if(!flag2)
				s1 = "";
			if(flag2)
			{
				revisionIdCombobox.setEditable(false);
				revisionIdCombobox.setSelectedItem(s1);
			}
			if(s1.equals(""))
			{
				revisionIdCombobox.setSelectedIndex(-1);
				revisionIdCombobox.setEditable(false);
				revisionIdCombobox.setSelectedItem(s1);
			}
		} else
		{
			revisionIdCombobox.setSelectedItem("");
		}
		RevisionNamingRuleHelper revisionnamingrulehelper = RevisionNamingRuleHelper.getInstance();
		revisionnamingrulehelper.loadComboWithAvailableInitAndSecRevOptions(this, session);
	}

	/**
	 * Records the selected patterns in TC_LAST_USED_PATTERNS, one entry per property, as
	 * "<condition>:<type>:<property>:<pattern>". Example: "<cond>:Schedule:item_id:<pattern>".
	 * Entries for other types are kept. Entries for this type are replaced, and new ones are
	 * appended when none existed. Runs only while the naming panel is visible, and TCExceptions
	 * are ignored.
	 */
	public void setPreference()
	{
		try
		{
			if(namingAndNumberingPanel.isVisible())
			{
				String s = (String)itemIdCombobox.getSelectedItem();
				String s1 = (String)revisionIdCombobox.getSelectedItem();
				String as[] = {
					"item_id", "item_revision_id"
				};
				String as1[] = {
					currentComponent.getType(), currentComponent.getType()
				};
				NamingRulesHelper namingruleshelper = NamingRulesHelper.getInstance();
				NamingRule anamingrule[] = namingruleshelper.getNamingRules(session, as1, as);
				String s2 = anamingrule[0].getCondition();
				String s3 = anamingrule[1].getCondition();
				if(s2 == null)
					s2 = "";
				if(s3 == null)
					s3 = "";
				boolean flag2 = anamingrule[0].patternPresent(s);
				boolean flag3 = anamingrule[1].patternPresent(s1);
				String s4 = "";
				String s5 = "";
				if(flag2)
					s4 = (String)itemIdCombobox.getSelectedItem();
				if(flag3)
					s5 = (String)revisionIdCombobox.getSelectedItem();
				String s6 = (new StringBuilder()).append(s2).append(":").append(currentComponent.getType()).append(":").append("item_id").append(":").append(s4).toString();
				String s7 = (new StringBuilder()).append(s3).append(":").append(currentComponent.getType()).append(":").append("item_revision_id").append(":").append(s5).toString();
				String as2[] = null;
				// Only the item entry is written when only an item pattern is present, only the
				// revision entry in the reverse case, and both otherwise.
				if(s5.equals("") && !s4.equals(""))
				{
					as2 = (new String[] {
						s6
					});
				} else
				if(!s5.equals("") && s4.equals(""))
				{
					as2 = (new String[] {
						s7
					});
				} else
				{
					as2 = (new String[] {
						s6, s7
					});
				}
				prefService = session.getPreferenceService();
				TCPreferenceService tcpreferenceservice = prefService;
				String as3[] = tcpreferenceservice.getStringArray(1, "TC_LAST_USED_PATTERNS");
				ArrayList arraylist = new ArrayList();
				int i1 = 0;
				int j1 = 0;
				int k1 = 0;
				for(int l1 = 0; l1 < as3.length; l1++)
				{
					String s8 = as3[l1];
					if(!s8.equals(""))
					{
						StringTokenizer stringtokenizer = new StringTokenizer(s8, ":");
						// The first token is skipped as the condition. The second is compared with
						// the type, and the third names the property.
						stringtokenizer.nextToken();
						String s9 = stringtokenizer.nextToken();
						String s10 = stringtokenizer.nextToken();
						if(currentComponent.getType().equals(s9))
						{
							i1++;
							if(s10.equals("item_id") && as2[0] != null)
							{
								arraylist.add(as2[0].equals(s6) ? s6 : as3[l1]);
								j1++;
							}
							if(s10.equals("item_revision_id") && as2.length == 1 && as2[0] != null)
							{
								arraylist.add(as2[0].equals(s7) ? s7 : as3[l1]);
								k1++;
							}
							if(s10.equals("item_revision_id") && as2.length > 1 && as2[1] != null)
							{
								arraylist.add(as2[1]);
								k1++;
							}
						} else
						{
							arraylist.add(as3[l1]);
						}
					}
				}

				int i2 = as3.length;
				int j2 = 0;
				int k2 = 0;
				for(int l2 = 0; l2 < as2.length; l2++)
				{
					if(i1 < 1 && j1 < 1 && k1 < 1)
					{
						arraylist.add(as2[l2]);
						i2++;
					}
					if(j1 > 0 && k1 < 1 && !s5.equals("") && j2 == 0)
					{
						arraylist.add(as2[as2.length - 1]);
						j2++;
					}
					if(k1 > 0 && j1 < 1 && !s4.equals("") && k2 == 0)
					{
						arraylist.add(as2[0]);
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
