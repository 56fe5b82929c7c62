/*
 * Swing panel for editing the values of a list-of-values component in four views: a
 * value/description table, lower/upper range fields, a shown/hidden split of another list this one
 * is based on, and a hierarchy tab. setType decides which view is visible, setLOVComponent clears
 * the panel and loads a component into that view, and saveValue reads the views back, branching on
 * whether the based-on row is visible. The shared readOnly flag, the loaded lovComp and the value
 * type from the owning LOVPropertyPanel drive validateButtons, which is re-run after state
 * changes. The constructor registers the panel for session component events so the based-on combo
 * follows created and deleted lists, and closeSignaled removes that registration. The fetch button
 * queues a session operation that fills the table from one attribute of every object of a chosen
 * class.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.ListDataRenderer;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTableModel;
import com.teamcenter.rac.common.pomclasstree.POMClassSelectionButton;
import com.teamcenter.rac.common.referencers.ReferencersPanel;
import com.teamcenter.rac.common.table.DefaultRenderer;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.UniversalCellEditor;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@Deprecated
public class LOVValuePanel extends JPanel implements InterfaceSignalOnClose, InterfaceAIFComponentEventListener
{

	/**
	 * Row holding the based-on combo, info button, name label and dependency checkbox; its
	 * visibility is what setLOVComponent and saveValue test to choose the filter path over the
	 * table path.
	 */
	protected JPanel basedOnPanel;
	protected JPanel tablePanel;
	protected JPanel rangePanel;
	protected TCTable valueTable;
	/**
	 * Two-sided list for filter LOVs: left side holds the shown values and right side the hidden
	 * ones, as updateFilterList fills them.
	 */
	protected ListDataRenderer valueList;
	protected LOVHierarchyPanel hierarchyPanel;
	protected JComboBox lovBox;

	protected JButton infoButton;
	protected JLabel nameLable;
	protected JCheckBox directDependencyCheckbox;
	protected JButton addButton, removeButton, clearButton, upButton, downButton;
	protected POMClassSelectionButton classSelectionButton;
	protected JButton fetchButton;
	protected LOVPropertyPanel propPanel;
	
	protected iTextField lowerLimitTextField;
	protected iTextField upperLimitTextField;
	protected DateComponent lowerLimitDateButton;
	protected DateComponent upperLimitDateButton;
	
	protected JTabbedPane tab;
	protected JPanel valueTabPanel;

	/**
	 * When true, the value panel replaces the tab pane and setRangeType no longer changes the
	 * layout.
	 */
	protected boolean bShowValuePanelOnly = false;

	protected Registry r;

	/**
	 * Checked by the table's editability, every button listener, the tab listener and
	 * validateButtons; change it through setReadOnly so the buttons and hierarchy panel follow.
	 */
	protected boolean readOnly = false;

	protected TCSession session;
	/**
	 * Component last given to setLOVComponent; saveValue falls back to it, and updateFilterList
	 * compares the combo selection with its based-on list.
	 */
	protected TCComponentListOfValues lovComp;

	// Class of the LOV attribute's values
	protected Class m_valueClass = Object.class;
	
	/**
	 * Calls the main constructor first, then swaps in the bare value panel when requested, so the
	 * tab pane must already exist.
	 */
	public LOVValuePanel(TCSession session, boolean showValuePanelOnly, LOVPropertyPanel propPanel)
	{
		this(session, propPanel);
		setShowValuePanelOnly(showValuePanelOnly);
	}

	public LOVValuePanel(final TCSession session, final LOVPropertyPanel propPanel)
	{
		super(new VerticalLayout());
		this.session = session;
		this.propPanel = propPanel;
		basedOnPanel = new JPanel(new HorizontalLayout());
		r = Registry.getRegistry(this);
		// An empty combo is built when this list is null, since later code uses lovBox without
		// checking.
		TCComponentListOfValues[] refComps = TCComponentListOfValuesType.getNoFilterComponents();
		if (refComps != null)
		{
			lovBox = new JComboBox(refComps);
		}
		else
		{
			lovBox = new JComboBox();
		}
		infoButton = UIUtilities.createButton("", r.getImageIcon("referenceInfo.ICON"), "");
		// Opens a read-only property and referencers dialog for the list selected in the combo;
		// nothing happens when no list is selected.
		infoButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object obj = lovBox.getSelectedItem();

				if (obj instanceof TCComponentListOfValues)
				{
					TCComponentListOfValues lov = (TCComponentListOfValues) obj;
					LOVInfoDialog infoDlg = new LOVInfoDialog(UIUtilities.getParentFrame(basedOnPanel),
							AbstractAIFUIApplication.getCurrentApplication(basedOnPanel), lov);
					(new Thread(infoDlg)).start();
				}
			}
		});
		nameLable = new JLabel("  ");
		nameLable.setVisible(false);
		directDependencyCheckbox = new JCheckBox(r.getString("directDependencyCheckbox"), true);
		// Re-checking the box makes the shown/hidden list read-only again through validateButtons
		// and reloads it so the split matches the all-shown state.
		directDependencyCheckbox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				validateButtons();
				if (directDependencyCheckbox.isSelected())
				{
					updateFilterList();
				}
			}
		});

		basedOnPanel.add("left", new JLabel(r.getString("basedOnLOV")));
		basedOnPanel.add("left", lovBox);
		basedOnPanel.add("left", infoButton);
		basedOnPanel.add("unbound", nameLable);
		basedOnPanel.add("right", directDependencyCheckbox);
		String volName[] =
		{ "value", "description" };
		String volDispName[] =
		{ r.getString("valueName"), r.getString("descriptionName") };
		valueTable = new TCTable(volName, volDispName)
		{
			// The description column stays editable whenever the panel is writable, but the value
			// column also needs isAddEnabled, so values of list types outside that method's set
			// cannot be typed over.
			public boolean isCellEditable(int row, int col)
			{
				boolean editable = !readOnly;
				if (editable && col == 0 && !isAddEnabled())
				{
					editable = false;
				}
				return editable;
			}

			@Override
			public void setValueAt(Object value, int row, int column)
			{
				// For Character attributes keep only the first character; reject empty input
				if (column == 0 && (m_valueClass.equals(Character.class) || m_valueClass.equals(char.class)))
				{
					// An empty string makes charAt(0) throw and a null value fails on toString;
					// both land in the catch, which warns and drops the edit. For "abc", only 'a'
					// is stored.
					try
					{
						String temp = value.toString();
						value = temp.charAt(0);
					}
					catch (Exception ee)
					{
						MessageBox.post(UIUtilities.getParentFrame(valueTable), "Not valid value in row "+row, "Invalid Value",
								4);
						return;
					}
				}
				
				// Check for duplicated value
				if (column == 0)
				{
					Object existValue;
					// Only the rows above the edited one are scanned, and only non-empty String
					// values are compared; with "x" in row 0, typing "x" in row 2 is refused and
					// editing stays on row 2, while typing "x" in row 0 with "x" below is accepted
					// here and left for saveValue to remove.
					for (int ii=0; ii<row; ii++)
					{
						existValue = valueTable.getValueAt(ii, column);
						if (existValue != null && value instanceof String && !value.toString().isEmpty() 
								&& value.equals(existValue))
						{
							MessageBox.post(UIUtilities.getParentFrame(valueTable), value
									+ " entered in row " + (row + 1) + " is a duplicated value, and can not be set",
									"Duplicated Value", 4);
							valueTable.setEditingRow(row);
							valueTable.setEditingColumn(column);
							return;
						}
					}
				}
					
				super.setValueAt(value, row, column);
			}
		};
		valueTable.setSession(session);
		valueTable.getColumnModel().getColumn(0).setCellEditor(new UniversalCellEditor()
		{
			@Override
			protected int getValueType(JTable table, Object value, int row, int column)
			{
				short type = propPanel.getValueType();
				if (type == 2)
				{
					return 2;
				}
				else if (type == 1)
				{
					return 4;
				}
				else if (type == 3)
				{
					return 6;
				}
				else if (type == 5)
				{
					return 5;
				}
				else if (type == 10)
				{
					return UniversalCellEditor.TEXT;
				}
				else
				{
					return UniversalCellEditor.TEXT;
				}
			}
		});

		valueTable.getColumnModel().getColumn(1).setCellEditor(new UniversalCellEditor());
		valueTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Binding Tab to move to the next cell works together with MyKeyListener, which appends a
		// new row when Tab leaves the last cell.
		valueTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("TAB"),
				"selectNextColumnCell");
		//Register keyboard event
		valueTable.addKeyListener(new MyKeyListener(valueTable));
		addButton = UIUtilities.createButton("", r.getImageIcon("add.ICON"), r.getString("addValue.TIP"), !readOnly);
		addButton.setEnabled(isAddEnabled() && !readOnly);
		addButton.addActionListener(new ActionListener()
		{
			// Stopping the current edit first commits any pending cell text before the new empty
			// row is appended and selected.
			public void actionPerformed(ActionEvent e)
			{
				UIUtilities.stopTableEditing(valueTable);
				valueTable.addRow(new String[]
				{ "", "" });
				int row = valueTable.getRowCount() - 1;
				valueTable.setSelected(row);
			}
		});
		removeButton = UIUtilities.createButton("", r.getImageIcon("remove.ICON"), r.getString("removeValue.TIP"),
				false);
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Utilities.deleteRows(valueTable, null, true);
			}
		});
		upButton = UIUtilities.createButton("", r.getImageIcon("up.ICON"), r.getString("upValue.TIP"), false);
		upButton.setEnabled(false);
		upButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The up and down buttons pass the codes -2 and -1 to the shared Utilities move
				// and canMove helpers; after a move, sortColumns(null) refreshes the table.
				Utilities.move(valueTable, null, -2, true);
				valueTable.sortColumns(null);
			}
		});
		downButton = UIUtilities.createButton("", r.getImageIcon("down.ICON"), r.getString("downValue.TIP"), false);
		downButton.setEnabled(false);
		downButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Utilities.move(valueTable, null, -1, true);
				valueTable.sortColumns(null);
			}
		});
		clearButton = UIUtilities.createButton("", r.getImageIcon("clear.ICON"), r.getString("clearLOV.TIP"), !readOnly);
		clearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				valueTable.clear();
			}
		});

		// Recomputes every button state on each selection change; removing, moving and clearing
		// need at least one selected row or, for clear, at least one row.
		valueTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				addButton.setEnabled(isAddEnabled() && !readOnly);
				boolean enable = (valueTable.getSelectedRowCount() > 0);
				removeButton.setEnabled(!readOnly && enable && isAddEnabled());
				upButton.setEnabled(!readOnly && enable
						&& Utilities.canMove(valueTable.getRowCount(), valueTable.getSelectedRows(), -2));
				downButton.setEnabled(!readOnly && enable
						&& Utilities.canMove(valueTable.getRowCount(), valueTable.getSelectedRows(), -1));
				clearButton.setEnabled(!readOnly && (valueTable.getRowCount() > 0));
			}
		});

		JPanel valueButtonPanel = new JPanel(new VerticalLayout());
		valueButtonPanel.add("top", addButton);
		valueButtonPanel.add("top", removeButton);
		valueButtonPanel.add("top", upButton);
		valueButtonPanel.add("top", downButton);
		valueButtonPanel.add("top", clearButton);
		classSelectionButton = new POMClassSelectionButton(session, true)
		{
			@Override
			public void postUp()
			{
				short type = propPanel.getValueType();
				setShowAttributeType((type == 10) ? -1 : type);
				super.postUp();
			}
		};
		classSelectionButton.setMargin(new Insets(2, 2, 2, 2));
		classSelectionButton.setFocusPainted(false);
		fetchButton = UIUtilities.createButton("", r.getImageIcon("loadValues.ICON"), r.getString("loadValues.TIP"));
		fetchButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				startFetchOperation();
			}
		});
		JPanel attributePanel = new JPanel(new HorizontalLayout());
		attributePanel.add("left", classSelectionButton);
		attributePanel.add("left", fetchButton);

		JPanel tabelPanel = new JPanel(new HorizontalLayout());
		tabelPanel.add("unbound", new JScrollPane(valueTable));
		tabelPanel.add("right.bind.center.top", valueButtonPanel);
		tablePanel = new JPanel(new VerticalLayout());
		tablePanel.add("unbound.bind", tabelPanel);
		tablePanel.add("bottom", attributePanel);

		valueList = new ListDataRenderer(r.getString("shownValue"), r.getString("hiddenValue"));
		//Range value
		rangePanel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
		
		JPanel lowerRepl = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
		lowerLimitTextField = new iTextField(20);
		lowerLimitDateButton = new DateComponent(new DateViewModel());
		lowerLimitDateButton.setVisible(false);
		lowerRepl.add("left.nobind.right.center", new JLabel(r.getString("lowerLimit")));
		lowerRepl.add("left.nobind.left.center", lowerLimitTextField);
		lowerRepl.add("left.nobind.left.center", lowerLimitDateButton);
		
		JPanel upperRepl = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
		upperLimitTextField = new iTextField(20);
		upperLimitDateButton = new DateComponent(new DateViewModel());
		upperLimitDateButton.setVisible(false);
		upperRepl.add("left.nobind.right.center", new JLabel(r.getString("upperLimit")));
		upperRepl.add("left.nobind.left.center", upperLimitTextField);
		upperRepl.add("left.nobind.left.center", upperLimitDateButton);
		
		rangePanel.add("top.nobind.left.top", lowerRepl);
		rangePanel.add("top.nobind.left.top", upperRepl);

		valueTabPanel = new JPanel(new VerticalLayout());
		valueTabPanel.add("unbound", tablePanel);
		valueTabPanel.add("unbound", valueList);
		valueTabPanel.add("top.bind", rangePanel);
		
		//Initial values
		valueList.setVisible(false);
		rangePanel.setVisible(false);
		hierarchyPanel = new LOVHierarchyPanel(session, false);
		tab = new JTabbedPane(JTabbedPane.TOP)
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
			}
		};
		tab.addTab(r.getString("values"), valueTabPanel);
		tab.addTab(r.getString("hierarchy"), hierarchyPanel);
		tab.addChangeListener(new ChangeListener()
		{
			// Deferred with invokeLater so the tab selection has settled; when the hierarchy tab
			// is opened on a writable panel, its tree is rebuilt from the current column-0 values,
			// so unsaved table edits appear in it.
			public void stateChanged(ChangeEvent e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (!readOnly)
						{
							if (hierarchyPanel == tab.getSelectedComponent())
							{
								Vector values = new Vector();
								valueTable.getColumnObjects(0, values);
								hierarchyPanel.updateTree(propPanel.getLOVNName(), propPanel.getValueType(null), values
										.toArray());
							}
						}
					}
				});
			}
		});
		add("top.bind.left.top", basedOnPanel);
		add("unbound", tab);
		// Combo changes reload the shown/hidden list after the event finishes; this also fires
		// when setLOVComponent selects the based-on list.
		lovBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						updateFilterList();
					}
				});
			}
		});
		// The first list is selected only when the combo has items, since setSelectedIndex(0) on
		// an empty combo would throw.
		if (lovBox.getItemCount() > 0)
		{
			lovBox.setSelectedIndex(0);
		}
		validateButtons();
		if (session != null)
		{
			session.addAIFComponentEventListener(this);
		}
	}

	/**
	 * Fills the shown/hidden list for the combo selection. The stored split of lovComp is used
	 * only when the checkbox matches its all-shown flag and its based-on list equals the
	 * selection; otherwise all of the selected list's values are shown and none are hidden. For
	 * example, a component based on list A with all-shown false, checkbox cleared and A selected
	 * shows its saved split; picking list B instead shows all of B's values.
	 */
	private void updateFilterList()
	{
		Object obj = lovBox.getSelectedItem();
		if (obj instanceof TCComponentListOfValues)
		{
			boolean directDependency = true, derivedFlag = true;
			directDependency = (directDependencyCheckbox == null) || directDependencyCheckbox.isSelected();

			TCComponentListOfValues selectedLOV = (TCComponentListOfValues) obj;
			TCComponentListOfValues basedOnLOV = null;
			ListOfValuesInfo lovInfo = null;
			// Any lookup failure leaves the defaults, so the full list of the selection is shown,
			// or nothing when its values could not be read.
			try
			{
				basedOnLOV = (lovComp != null) ? lovComp.getBasedOnLov() : null;
				lovInfo = selectedLOV.getListOfValues();
				derivedFlag = (lovComp != null) ? lovComp.getAllShownFlag() : true;
			}
			catch (Exception e)
			{
			}

			Object[] shownValues = null;
			Object[] hiddenValues = null;
			if (directDependency != derivedFlag || basedOnLOV == null || !Utilities.isEqual(selectedLOV, basedOnLOV))
			{
				shownValues = (lovInfo == null) ? null : lovInfo.getListOfValues();
			}
			else
			{
				try
				{
					Object[] values = lovComp.getShownHiddenValues();
					shownValues = (Object[]) values[0];
					hiddenValues = (Object[]) values[1];
				}
				catch (Exception e)
				{
				}
			}
			valueList.setLeftValues(shownValues);
			valueList.setRightValues(hiddenValues);
			if (lovInfo != null)
			{
				valueList.setValueRenderer(lovInfo.getValueTable());
			}
		}
	}

	/**
	 * Null resets the class to Object, which turns off the single-character handling in
	 * setValueAt.
	 */
	public void setValueClass(Class valueClass)
	{
		if (valueClass == null)
		{
			m_valueClass = Object.class;
		}
		else
		{
			m_valueClass = valueClass;
		}
	}
	
	/**
	 * Puts the panel in filter mode: the combo and info button show only when the user may pick
	 * the based-on list, and the name label shows in their place otherwise.
	 */
	public void setFilterPanelSelectable(boolean selectable)
	{
		lovBox.setVisible(selectable);
		infoButton.setVisible(selectable);
		nameLable.setVisible(!selectable);
		setShowValuePanelOnly(true);
		setType(LOVPropertyPanel.LOV_FILTER);
	}

	/**
	 * Prefers the class picked in the chooser, then the first entry of its stored selections,
	 * which setLOVComponent sets from the reference class property; null when neither exists.
	 */
	protected String getClassName()
	{
		String name = null;
		if (classSelectionButton != null)
		{
			TCClass selectedClass = classSelectionButton.getSelectedClass();
			if (selectedClass != null)
			{
				name = selectedClass.toString();
			}
			else
			{
				Object objects[] = classSelectionButton.getSelections();
				if (objects != null && objects.length >= 1 && objects[0] != null)
				{
					name = objects[0].toString();
				}
			}
		}
		return name;
	}

	/**
	 * Same lookup as getClassName for the attribute, using the second stored selection.
	 */
	protected String getAttributeName()
	{
		String name = null;
		if (classSelectionButton != null)
		{
			TCAttribute selectedAttr = classSelectionButton.getSelectedAttribute();
			if (selectedAttr != null)
			{
				name = selectedAttr.toString();
			}
			else
			{
				Object[] objects = classSelectionButton.getSelections();
				if (objects != null && objects.length >= 2 && objects[1] != null)
				{
					name = objects[1].toString();
				}
			}
		}
		return name;
	}

	/**
	 * Resets every view; updateFilterList reads lovComp, so callers set that field first for the
	 * list to reflect the new component.
	 */
	public void clearPanel()
	{
		valueTable.clear();
		classSelectionButton.clearSelection();
		upperLimitTextField.setText("");
		lowerLimitTextField.setText("");
		hierarchyPanel.updateTree("", (short) 0, null);
		updateFilterList();
	}

	/**
	 * Assigns the field before clearPanel so the filter list reloads against the new component. A
	 * null component leaves the panel cleared with an empty hierarchy.
	 */
	public void setLOVComponent(TCComponentListOfValues lovComp)
	{
		this.lovComp = lovComp;
		clearPanel();
		if (lovComp == null)
		{
			hierarchyPanel.setLovComponent(null);
			return;
		}
		int nVals = 0;
		Object[] values = null;
		String[] descriptions = null;
		Map valueTbl = null;
		short type = 1;
		String[] classAttr = null;
		try
		{
			type = lovComp.getListOfValuesType();
			ListOfValuesInfo lovInfo = lovComp.getListOfValues();
			if (lovInfo != null)
			{
				values = lovInfo.getListOfValues();
				descriptions = lovInfo.getDescriptions();
				valueTbl = lovInfo.getValueTable();
			}
			
			classAttr = lovComp.getProperties(new String[]
			{ "lov_reference_class", "lov_reference_attr" });
			// The stored reference pair is kept only if both entries came back and the class name
			// is not blank; otherwise the chooser is cleared.
			if (classAttr == null || classAttr.length != 2 || classAttr[0] == null || classAttr[0].trim().length() < 1)
			{
				classAttr = null;
			}
		}
		catch (TCException e)
		{
			MessageBox.post(Utilities.getParentFrame(this), e);
			return;
		}
		
		if (classAttr != null)
		{
			classSelectionButton.setSelections(classAttr);
		}
		else
		{
			classSelectionButton.setSelections(null);
		}
		
		nameLable.setText(lovComp.toString());
		nVals = (values == null) ? 0 : values.length;
		
		// For range lists, values[0] is the lower limit and values[1], when present, the upper;
		// type 2 stores them as dates in the pickers and other types as text, so one value fills
		// only the lower limit.
		if (lovComp != null && lovComp.isRangeType())
		{
			if (nVals > 0)
			{
				if (type == 2)
				{
					lowerLimitDateButton.setDate((Date) values[0]);
					if (nVals > 1)
					{
						upperLimitDateButton.setDate((Date) values[1]);
					}
				}
				else
				{
					if(values[0] != null)
					{
						lowerLimitTextField.setText(values[0].toString());
						if (nVals > 1)
						{
							upperLimitTextField.setText(values[1].toString());
						}
					}
				}
			}
		}
		else
		{
			if (!basedOnPanel.isVisible())
			{
				if (type != 10)
				{
					// Each value becomes a row with the description at the same index, or an empty
					// string when descriptions run short; three values and two descriptions give a
					// third row with an empty description.
					for (int i = 0; i < nVals; ++i)
					{
						Object[] item = new Object[2];
						item[0] = values[i];
						if (descriptions != null && i < descriptions.length)
						{
							item[1] = descriptions[i];
						}
						else
						{
							item[1] = "";
						}
						valueTable.addRow(item);
					}
				}
				else
				{
					// For type 10 the values are components; the property named by the reference
					// attribute is read for all of them in one batched call and that TCProperty
					// goes in the value column, which is why saveValue converts properties back to
					// components.
					String propName = null;
					try
					{
						propName = lovComp.getStringProperty("lov_reference_attr");
						TCComponent[] objs = new TCComponent[nVals];
						for (int i = 0; i < nVals; ++i)
						{
							objs[i] = (TCComponent) values[i];
						}
						TCProperty[][] props = TCComponentType.getTCPropertiesSet(Arrays.asList(objs),
								new String[] { propName });
						for (int i = 0; i < nVals; ++i)
						{
							Object[] item = new Object[2];
							item[0] = props[i][0];
							if (descriptions != null && i < descriptions.length)
							{
								item[1] = descriptions[i];
							}
							else
							{
								item[1] = "";
							}
							valueTable.addRow(item);
						}
					}
					catch (Exception e)
					{
						MessageBox.post(Utilities.getParentFrame(this), e.toString(), r.getString("warning.TITLE"), 4);
					}
				}
				// The renderer gets the list's value table so value cells are displayed through
				// it.
				DefaultRenderer renderer = new DefaultRenderer();
				renderer.setTextTable(valueTbl);
				valueTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
				hierarchyPanel.setLovComponent(this.lovComp);
			}
			else if (basedOnPanel.isVisible())
			{
				// Filter path: the checkbox mirrors the component's all-shown flag and the combo
				// jumps to its based-on list, defaulting to all shown when the lookup fails.
				boolean dependType = true;
				TCComponentListOfValues basedOnLOV = null;
				try
				{
					if(lovComp != null)
					{
						dependType = lovComp.getAllShownFlag();
						basedOnLOV = lovComp.getBasedOnLov();
					}
				}
				catch (Exception e)
				{
				}
				directDependencyCheckbox.setSelected(dependType);
				if (basedOnLOV != null)
				{
					lovBox.setSelectedItem(basedOnLOV);
				}
				hierarchyPanel.setLovComponent(this.lovComp);
			}
		}
		validateButtons();
	}

	/**
	 * Removing the tab and adding valueTabPanel alone, or putting valueTabPanel back as the first
	 * tab, moves that same panel between parents.
	 */
	public void setShowValuePanelOnly(boolean showValuePanelOnly)
	{
		bShowValuePanelOnly = showValuePanelOnly;
		if (bShowValuePanelOnly)
		{
			remove(tab);
			add("unbound", valueTabPanel);
		}
		else
		{
			tab.setComponentAt(0, valueTabPanel);
			add("unbound", tab);
		}
	}

	/**
	 * Range lists show only the value panel; for other lists the two tabs are rebuilt if fewer
	 * than two remain before the tab pane is added back.
	 */
	public void setRangeType(boolean rangeType)
	{
		if (bShowValuePanelOnly)
		{
			return;
		}
		if (rangeType)
		{
			remove(tab);
			add("unbound", valueTabPanel);
		}
		else
		{
			if (tab != null && tab.getTabCount() < 2)
			{
				tab.removeAll();
				tab.addTab(r.getString("values"), valueTabPanel);
				tab.addTab(r.getString("hierarchy"), hierarchyPanel);
			}
			add("unbound", tab);
		}
	}

	//valueType: LOV_LIST, LOV_FILTER, RANGE_TYPE, RANGE_DATE
	public void setType(int valueType)
	{
		// Each type shows one view. LOV_FILTER shows the based-on row and shown/hidden list;
		// RANGE_TYPE and RANGE_DATE hide both list and table, so the range panel appears with text
		// fields or date pickers; any other type shows the table.
		basedOnPanel.setVisible(valueType == LOVPropertyPanel.LOV_FILTER);
		valueList.setVisible(valueType == LOVPropertyPanel.LOV_FILTER);
		tablePanel.setVisible(valueType != LOVPropertyPanel.LOV_FILTER && valueType != LOVPropertyPanel.RANGE_TYPE 
				&& valueType != LOVPropertyPanel.RANGE_DATE);
		rangePanel.setVisible(!valueList.isVisible() && !tablePanel.isVisible());
		
		lowerLimitTextField.setVisible(valueType == LOVPropertyPanel.RANGE_TYPE);
		upperLimitTextField.setVisible(valueType == LOVPropertyPanel.RANGE_TYPE);
		lowerLimitDateButton.setVisible(valueType == LOVPropertyPanel.RANGE_DATE);
		upperLimitDateButton.setVisible(valueType == LOVPropertyPanel.RANGE_DATE);
		
		revalidate();
		repaint();
	}

	/**
	 * Stops table editing first so a pending cell edit is part of the collected values. A null
	 * argument falls back to the loaded component, and nothing is done when there is none, it
	 * cannot be modified, or its usage code is 3.
	 */
	public void saveValue(TCComponentListOfValues lovComp) throws Exception
	{
		UIUtilities.stopTableEditing(valueTable);
		if (lovComp == null)
		{
			lovComp = this.lovComp;
		}
		if (lovComp == null)
		{
			return;
		}
		if (!lovComp.okToModify())
		{
			return;
		}
		short type = lovComp.getListOfValuesType();
		if (lovComp.getListOfValuesUsage() != 3)
		{
			if (!basedOnPanel.isVisible())
			{
				Vector values = new Vector();
				valueTable.getColumnObjects(0, values);
    			Vector descriptions = new Vector();
				valueTable.getColumnObjects(1, descriptions);
				
				boolean removed;
				//remove " " value
				int length = values.size();
				// Entries whose text is a single space are dropped with a warning, together with
				// their description; stepping jj and length back keeps the scan aligned. For
				// ["a"," ","b"] the second entry is removed and "b" is checked next.
				for (int jj=0; jj<length; jj++)
				{
					if(values.elementAt(jj).toString().equals(" "))
					{
						MessageBox.post(UIUtilities.getParentFrame(this), r.getString("invalidNullValue"), 
								r.getString("warning.TITLE"), 4);
						values.removeElementAt(jj);
						descriptions.removeElementAt(jj);
						jj--;
						length--;
					}
				}
				//remove duplicated value
				for(int jj=0; jj<length; jj++)
				{
					Object element = values.elementAt(jj);
					int kk=jj+1;
					for(; kk<length; kk++)
					{
						removed = false;
						Object cElement=values.elementAt(kk);
						if(cElement != null && element instanceof String && !element.toString().isEmpty() 
								&& element.equals(cElement))
						{
							removed = true;
						}
						if(removed)
						{
							MessageBox.post(UIUtilities.getParentFrame(this), element +" "+ r.getString("duplicatedValue"), 
									r.getString("warning.TITLE"), 4);
							values.removeElementAt(kk);
							descriptions.removeElementAt(kk);
							length--;
							kk--;
						}
					}
				}
				//For POM Object, save references instead of objects
				if (type == 10)
				{
					Object obj;
					for (int i = 0; i < values.size(); ++i)
					{
						obj = values.elementAt(i);
						if (obj instanceof TCProperty)
						{
							values.setElementAt(((TCProperty) obj).getTCComponent(), i);
						}
					}
				}
			}
			else if (basedOnPanel.isVisible())
			{
				// Filter path: when all values are shown, null indices go to
				// setBasedOnLovShownIndexes; otherwise the left-hand values are converted into
				// their positions in the based-on list.
				if (lovBox.getSelectedItem() instanceof TCComponentListOfValues)
				{
					TCComponentListOfValues baseLOV = (TCComponentListOfValues) lovBox.getSelectedItem();
					boolean isAllShown = directDependencyCheckbox.isSelected();
					int[] indices = null;
					if (!isAllShown)
					{
						Object[] values = valueList.getLeftValues();
						indices = baseLOV.getListOfValues().getValuesIndices(values);
					}
					lovComp.setBasedOnLovShownIndexes(baseLOV, isAllShown, indices);
				}
			}
			// Hierarchy changes are saved only when that panel is visible.
			if (hierarchyPanel.isVisible())
			{
				hierarchyPanel.saveValues(lovComp);
			}
		}
	}

	/**
	 * Null when the combo is empty; the cast holds because the combo only ever receives
	 * list-of-values components.
	 */
	public TCComponentListOfValues getBasedOnLOV()
	{
		return (TCComponentListOfValues) lovBox.getSelectedItem();
	}

	public Object[] getShownValues()
	{
		return valueList.getLeftValues();
	}

	/**
	 * Positions of the shown values within the based-on list; null when no list is selected or the
	 * lookup throws.
	 */
	public int[] getShownValuesIndices()
	{
		int indices[] = null;
		TCComponentListOfValues lov = getBasedOnLOV();
		if (lov != null)
		{
			try
			{
				indices = lov.getListOfValues().getValuesIndices(getShownValues());
			}
			catch (Exception e)
			{
			}
		}
		return indices;
	}
	
	/**
	 * True when the owning panel reports no LOV type or one of the five named types; any other
	 * type name turns off adding and value editing.
	 */
	public boolean isAddEnabled()
	{
	    boolean addEnabled = true;
	    String thisLovTypeStr = "";
	    thisLovTypeStr = propPanel.getLOVType();
	    if(thisLovTypeStr != null)
	    {
	        if( (thisLovTypeStr.compareTo("ListOfValuesString") == 0) || 
	            (thisLovTypeStr.compareTo("ListOfValuesInteger") == 0) ||
	            (thisLovTypeStr.compareTo("ListOfValuesChar") == 0) ||
	            (thisLovTypeStr.compareTo("ListOfValuesDate") == 0) ||
	            (thisLovTypeStr.compareTo("ListOfValuesDouble") == 0)
	          )
	           addEnabled = true;
	        else
	           addEnabled = false;
	    }
	    return addEnabled;
	}

	public boolean isDirectDependency()
	{
		return directDependencyCheckbox.isSelected();
	}

	/**
	 * Propagates the flag to the hierarchy panel and refreshes all button states.
	 */
	public void setReadOnly(boolean newReadOnly)
	{
		readOnly = newReadOnly;
		hierarchyPanel.setReadOnly(newReadOnly);
		validateButtons();
	}

	/**
	 * Central enable/disable pass; the shown/hidden list is also locked while the
	 * direct-dependency box is checked, because then every value is shown.
	 */
	public void validateButtons()
	{
		classSelectionButton.setEnabled(!readOnly);
		fetchButton.setEnabled(!readOnly);
		boolean editable = !readOnly;
		lovBox.setEnabled(editable);
		directDependencyCheckbox.setEnabled(editable);
		valueList.setReadOnly(readOnly || directDependencyCheckbox.isSelected());
		lowerLimitTextField.setEnabled(editable);
		upperLimitTextField.setEnabled(editable);
		lowerLimitDateButton.setEnabled(editable);
		upperLimitDateButton.setEnabled(editable);
		addButton.setEnabled(isAddEnabled() && !readOnly);
		boolean enable = (valueTable.getSelectedRowCount() > 0);
		removeButton.setEnabled(isAddEnabled() && !readOnly && enable);
		upButton.setEnabled(isAddEnabled() && !readOnly && enable
				&& Utilities.canMove(valueTable.getRowCount(), valueTable.getSelectedRows(), -2));
		downButton.setEnabled(!readOnly && enable
				&& Utilities.canMove(valueTable.getRowCount(), valueTable.getSelectedRows(), -1));
		clearButton.setEnabled(!readOnly && (valueTable.getRowCount() > 0));
	}

	private void startFetchOperation()
	{
		// Runs as a queued session operation. A blank class or attribute ends it silently, a
		// search failure or empty result is reported, and otherwise the table is cleared before
		// rows are added.
		session.queueOperation(new AbstractAIFOperation(r.getString("fetchingValues"))
		{
			public void executeOperation()
			{
				String className = getClassName();
				String attrName = getAttributeName();
				if (className == null || className.trim().length() < 1 || attrName == null
						|| attrName.trim().length() < 1)
				{
					return;
				}
				TCComponent[] components = null;
				try
				{
					components = session.getClassService().findByClass(className, attrName, "*");
				}
				catch (TCException e)
				{
					MessageBox.post(Utilities.getParentFrame(LOVValuePanel.this), e);
					return;
				}
				if (components == null || components.length == 0)
				{
					MessageBox.post(Utilities.getParentFrame(LOVValuePanel.this), r.getString("noComponentsToFetch"),
							r.getString("information.TITLE"), 2);
					return;
				}
				valueTable.clear();
				int nItems = components.length;
				try
				{
					short itemType = propPanel.getValueType(null);
					for (int i = 0; i < nItems; ++i)
					{
						TCProperty prop = components[i].getTCProperty(attrName);
						// Only properties whose type code modulo 2000 matches the value type are
						// kept, except that type 10 keeps all. For example, type code 2008 gives
						// 8, so with value type 8 the string value is added.
						if (prop == null || (prop.getPropertyType() % 2000 != itemType && itemType != 10))
						{
							continue;
						}
						Object[] item = new Object[2];
						item[1] = ""; //description
						switch (itemType)
						{
							case 5:
								item[0] = prop.getIntValue();
								break;
							case 1:
								item[0] = prop.getCharValue();
								break;
							case 3:
								item[0] = prop.getDoubleValue();
								break;
							case 2:
								item[0] = prop.getDateValue();
								break;
							case 8:
								item[0] = prop.getStringValue();
								break;
							case 10:
								item[0] = prop;
								break;
							// Value types without a case produce no row.
							default:
							{
								item = null;
								break;
							}
						}
						if (item != null)
						{
							valueTable.addRow(item);
						}
					}
				}
				catch (TCException e)
				{
					MessageBox.post(UIUtilities.getParentFrame(LOVValuePanel.this), e);
				}
			}
		});
	}

	/**
	 * Keeps the combo in sync with session events: a created list is appended unless it is a
	 * filter type, and a deleted list is removed, ignoring failures such as it not being present.
	 */
	public void processComponentEvents(AIFComponentEvent[] events)
	{
		for (int i = 0; i < events.length; i++)
		{
			if (events[i] instanceof AIFComponentCreateEvent)
			{
				if (events[i].getComponent() instanceof TCComponentListOfValues)
				{
					TCComponentListOfValues lov = (TCComponentListOfValues) events[i].getComponent();
					if (!lov.isFilterType())
					{
						((DefaultComboBoxModel) lovBox.getModel()).addElement(lov);
					}
				}
			}
			else if (events[i] instanceof AIFComponentDeleteEvent)
			{
				if (events[i].getComponent() instanceof TCComponentListOfValues)
				{
					try
					{
						lovBox.removeItem(events[i].getComponent());
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}

	/**
	 * Undoes the listener registration made in the constructor.
	 */
	public void closeSignaled()
	{
		if (session != null)
		{
			session.removeAIFComponentEventListener(this);
		}
	}

	/**
	 * Dialog showing a list read-only, with a properties tab and a referencers tab; the info
	 * button starts it through a new Thread.
	 */
	protected static class LOVInfoDialog extends AbstractAIFDialog
	{
		TCComponentListOfValues lovComp;

		/**
		 * main constructor for creating this object
		 * 
		 * @param parent
		 *            Frame , the parent frame to this dialog
		 * @param UI
		 *            AbstractAIFUIApplication , the current application
		 * @param lovComp
		 *            TCComponentListOfValues , the LOV to show
		 */
		public LOVInfoDialog(Frame parent, AbstractAIFUIApplication UI, TCComponentListOfValues lovComp)
		{
			super(parent);
			this.lovComp = lovComp;
			// The property panel is created without buttons and set read-only before the component
			// is loaded into it.
			LOVPropertyPanel propertyPanel = new LOVPropertyPanel(lovComp.getSession(), null, false);
			propertyPanel.setButtonPanelVisible(false);
			propertyPanel.setReadOnly(true);
			ReferencersPanel referencerPanel = new ReferencersPanel(UI, false, false, false, false, true);

			// create the tabbed panel
			JTabbedPane tabbedPanel = new JTabbedPane(JTabbedPane.TOP);

			Registry registry = Registry.getRegistry("com.teamcenter.rac.explorer.common.common");
			tabbedPanel.addTab(registry.getString("propertiesTab"), registry.getImageIcon("propertiesTab.ICON"),
					propertyPanel);
			tabbedPanel.addTab(registry.getString("referencersTab"), registry.getImageIcon("referencersTab.ICON"),
					referencerPanel);
			JPanel panel = (JPanel) getContentPane();
			panel.setLayout(new VerticalLayout());
			panel.add("bottom", getButtonPanel(true));
			panel.add("bottom", new Separator());
			panel.add("unbound", tabbedPanel);
			referencerPanel.setComponent(lovComp);
			propertyPanel.setLOVComponent(lovComp);
		}
	}
	
	// Handles the Tab key: appends a new row when leaving the last cell
	static class MyKeyListener implements KeyListener
	{
		/**
		 * Table whose Tab keys are watched.
		 */
		TCTable table;
		
		MyKeyListener(TCTable table)
		{
			this.table = table;
		}
		
		public void keyPressed(KeyEvent e)
		{
		}

		public void keyReleased(KeyEvent e)
		{
		}
		
		public void keyTyped(KeyEvent e)
		{
			// Starts editing the selected cell, then appends an empty row and selects it when that
			// cell is the last one.
			if(e.getKeyChar() == KeyEvent.VK_TAB)
			{
				int selectedRow = table.getSelectedRow();
				int selectedCol = table.getSelectedColumn();
				table.editCellAt(selectedRow, selectedCol);
				if (isLastCell())
				{
					((TCTableModel)table.getModel()).addRow(new String[] {"",""});
	    			int row = table.getRowCount() - 1;
					table.setSelected(row);
				}
			}
		}
		
		/**
		 * True only when editing the bottom-right cell: with 3 rows and 2 columns, editing row 2,
		 * column 1 gives 3 == 2+1 and 2 == 1+1.
		 */
		public boolean isLastCell()
		{
			int rCount = table.getRowCount();
			int cCount = table.getColumnCount();
			int rEdit = table.getEditingRow();
			int cEdit = table.getEditingColumn();
			
			if (rCount == rEdit+1 && cCount == cEdit+1)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
}
