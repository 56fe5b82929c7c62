/*
 * Builds a Swing panel for editing a property set: a name, a description, an export or import
 * scope and a table of clauses. The user picks either a class or a type, and the matching tree is
 * rebuilt through operations queued on the session. Double-clicking an eligible attribute or
 * property node inserts a clause row into the table. Both trees depend on two shared flags set
 * from the display settings popup, and the last class or type built is kept so that repeat picks
 * are skipped and flag changes can rebuild it. loadData fills the form from an existing property
 * set, createPropertySet and savePropertySet validate the clauses and pass the form values to the
 * admin service, and deletePropertySet removes a set.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.pomclassattributetree.POMAttributeTree;
import com.teamcenter.rac.common.pomclassattributetree.POMClassAttributeTreeNode;
import com.teamcenter.rac.common.pomclasstree.POMClassSelectionButton;
import com.teamcenter.rac.crf.common.POMTypeAttributeTreeNode;
import com.teamcenter.rac.crf.common.POMTypePropertiesTree;
import com.teamcenter.rac.crf.common.POMTypeSelectionButton;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CRFPropertySetPanel extends JPanel
{

	static final int DOUBLE_CLICK = 2;
	public JLabel searchClassLabel;
	public JPanel basePanel;
	protected DisplaySettingsButton displaySettingsButton;
	protected JTextField propertySetNameText;
	protected JComboBox searchComboBox;
	protected FilterDocument doc;
	protected JTextField descText;
	protected JTree attributesTree;
	protected JRadioButton exportRadioButton;
	protected JRadioButton importRadioButton;
	protected JTree propertiesTree;
	protected JPanel attributesPanel;
	protected JPanel propertiesPanel;
	protected SplitPane splitPane;
	/**
	 * Last class built into the attribute tree. It is set inside the queued operation, compared by
	 * identity to skip repeat picks, and rebuilt by the no-argument
	 * startBuildAttributeTreeOperation.
	 */
	protected Object currentClass;
	/**
	 * Last type built into the properties tree, kept and used the same way as currentClass.
	 */
	protected Object currentType;
	/**
	 * Node recorded by the attribute tree's selection listener; the double-click handler reads
	 * this field rather than the clicked location.
	 */
	private POMClassAttributeTreeNode selectedTreeNode;
	private POMTypeAttributeTreeNode selectedPropertyTreeNode;
	private Registry appReg;
	private POMClassSelectionButton selectClassButton;
	private POMTypeSelectionButton selectTypeButton;
	private CRFPropertySetTablePanel propertySetTablePanel;
	private TCSession session;
	/**
	 * Both flags start true and are passed to each tree's setRoot; the display settings popup
	 * changes them and rebuilds both trees.
	 */
	private boolean allAttrsFlag;
	private boolean realNameFlag;

	public CRFPropertySetPanel(TCSession session)
	{
		super(new BorderLayout());
		currentClass = null;
		currentType = null;
		selectTypeButton = null;
		allAttrsFlag = true;
		realNameFlag = true;
		this.session = session;
		// The session and registry must be assigned before the panel is built, because
		// construction reads both for the encoding, the labels and the selection buttons.
		appReg = Registry.getRegistry(this);
		constrcutPropertySetPanel();
	}

	private void constrcutPropertySetPanel()
	{
		basePanel = new JPanel(new VerticalLayout());
		String encoding = TCSession.getServerEncodingName(session);
		JPanel propertySetPanel = new JPanel(new PropertyLayout());
		JLabel descLabel = new JLabel(appReg.getString("PropSetDesc"));
		descText = new JTextField(32);
		doc = new FilterDocument(32, encoding);
		propertySetNameText = new iTextField(doc, "", 32, 32, true, this);
		ButtonGroup buttonGroup = new ButtonGroup();
		exportRadioButton = new JRadioButton(appReg.getString("Export"));
		importRadioButton = new JRadioButton(appReg.getString("Import"));
		buttonGroup.add(exportRadioButton);
		buttonGroup.add(importRadioButton);
		// Export is the default scope; loadData selects Export for scope 0 and Import for any
		// other value.
		exportRadioButton.setSelected(true);
		JPanel selectClassPropsPanel = new JPanel(new HorizontalLayout());
		searchClassLabel = new JLabel(appReg.getString("searchLabel"));
		searchComboBox = new JComboBox();
		searchComboBox.addItem("Class");
		searchComboBox.addItem("Type");
		// Index 0 (Class) is the starting mode, so the type button and properties panel are hidden
		// further down to match it.
		searchComboBox.setSelectedIndex(0);
		// Shows the class button and attribute tree for index 0, and the type button and property
		// tree for index 1. The fields this listener reads are assigned later in this method,
		// which works because it only fires after construction.
		searchComboBox.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				selectClassButton.setVisible(searchComboBox.getSelectedIndex() == 0);
				attributesPanel.setVisible(searchComboBox.getSelectedIndex() == 0);
				selectTypeButton.setVisible(searchComboBox.getSelectedIndex() == 1);
				propertiesPanel.setVisible(searchComboBox.getSelectedIndex() == 1);
			}

		});
		// When the class popup closes with a class chosen, the button shows the class name and a
		// tree build is queued; with no choice, only the ready message is set.
		selectClassButton = new POMClassSelectionButton(session)
		{

			@Override
			public void beforePopupWindowGoesDown()
			{
				TCClass selectedClass = getSelectedClass();
				if (selectedClass != null)
				{
					setText(selectedClass.toString());
					validate();
					repaint();
					startBuildAttributeTreeOperation(selectedClass);
				}
				setReadyMessage();
			}

		};
		selectClassButton.setAddICSClassMode(1);
		// Same pattern as the class button, but it queues a properties tree build for the chosen
		// type.
		selectTypeButton = new POMTypeSelectionButton(session)
		{

			@Override
			public void beforePopupWindowGoesDown()
			{
				TCComponent type = getSelectedType();
				if (type != null)
				{
					setText(type.toString());
					validate();
					repaint();
					startBuildPropertyTreeOperation(type);
				}
				setReadyMessage();
			}

		};
		selectTypeButton.setVisible(false);
		selectClassPropsPanel.add("top.nobind.left", searchClassLabel);
		selectClassPropsPanel.add("top.nobind.left", searchComboBox);
		selectClassPropsPanel.add("top.nobind.left", selectClassButton);
		selectClassPropsPanel.add("top.nobind.left", selectTypeButton);
		displaySettingsButton = new DisplaySettingsButton(appReg.getString("displaySettings.TITLE"));
		// Both trees are built up front, and the combo box switches which panel is visible.
		attributesTree = createAttributeTree(session);
		JScrollPane treeScrollPane = new JScrollPane();
		treeScrollPane.getViewport().add(attributesTree);
		treeScrollPane.getViewport().setPreferredSize(new Dimension(100, 200));
		attributesPanel = new JPanel(new VerticalLayout());
		attributesPanel.add("top.bind", treeScrollPane);
		propertiesTree = createPropertiesTree(session);
		JScrollPane propertiesTreeScrollPane = new JScrollPane();
		propertiesTreeScrollPane.getViewport().add(propertiesTree);
		propertiesTreeScrollPane.getViewport().setPreferredSize(new Dimension(100, 200));
		propertiesPanel = new JPanel(new VerticalLayout());
		propertiesPanel.add("top.bind", propertiesTreeScrollPane);
		propertiesPanel.setVisible(false);
		JPanel topPanel = new JPanel(new VerticalLayout());
		topPanel.add("top.nobind.right", displaySettingsButton);
		topPanel.add("top.bind", attributesPanel);
		topPanel.add("top.bind", propertiesPanel);
		propertySetTablePanel = new CRFPropertySetTablePanel();
		propertySetTablePanel.setPreferredSize(new Dimension(100, 180));
		JScrollPane tableScrollPane = new JScrollPane(propertySetTablePanel);
		splitPane = new SplitPane(1);
		splitPane.setDividerLocation(0.55);
		splitPane.setTopComponent(topPanel);
		splitPane.setBottomComponent(tableScrollPane);
		// PropertyLayout constraints start with row.column: row 1 holds the name, row 2 the
		// description, and row 3 the scope with the two radio buttons in columns 2 and 3.
		propertySetPanel.add("1.1.right.center.preferred.resizable", new JLabel(appReg.getString("PropSetName")));
		propertySetPanel.add("1.2.center.center.preferred.resizable", propertySetNameText);
		propertySetPanel.add("2.1.right.center.preferred.resizable", descLabel);
		propertySetPanel.add("2.2.center.center.preferred.resizable", descText);
		propertySetPanel.add("3.1.right.center.preferred.resizable", new JLabel(appReg.getString("PropSetScope")));
		propertySetPanel.add("3.2.center.center.preferred.resizable", exportRadioButton);
		propertySetPanel.add("3.3.center.center.preferred.resizable", importRadioButton);
		basePanel.add("top.bind", propertySetPanel);
		basePanel.add("top.bind", selectClassPropsPanel);
		basePanel.add("unbound.bind", splitPane);
		basePanel.setPreferredSize(new Dimension(600, 550));
		add("Center", new JScrollPane(basePanel));
	}

	public JTree createAttributeTree(TCSession session)
	{
		POMAttributeTree attrTree = new POMAttributeTree(session, 132096);
		// Single selection (TreeSelectionModel.SINGLE_TREE_SELECTION) means each handler deals
		// with one node; a row height of -1 lets the renderer size each row.
		attrTree.getSelectionModel().setSelectionMode(1);
		attrTree.setRowHeight(-1);
		// The tree starts with an empty root until a class is picked; selecting that root keeps
		// the table's Add button disabled.
		POMClassAttributeTreeNode root = new POMClassAttributeTreeNode("");
		attrTree.setModel(new DefaultTreeModel(root));
		// One handler object acts as both the selection listener and the mouse listener, so
		// double-clicks can use the node recorded on selection.
		CRFAttributeTreeEventHandler eventHandler = new CRFAttributeTreeEventHandler();
		attrTree.addTreeSelectionListener(eventHandler);
		attrTree.addMouseListener(eventHandler);
		return attrTree;
	}

	public JTree createPropertiesTree(TCSession session)
	{
		// Mirrors createAttributeTree for types and their properties.
		POMTypePropertiesTree propTree = new POMTypePropertiesTree(session, 132096);
		propTree.getSelectionModel().setSelectionMode(1);
		propTree.setRowHeight(-1);
		POMTypeAttributeTreeNode root = new POMTypeAttributeTreeNode("");
		propTree.setModel(new DefaultTreeModel(root));
		CRFPropertyTreeEventHandler eventHandler = new CRFPropertyTreeEventHandler();
		propTree.addTreeSelectionListener(eventHandler);
		propTree.addMouseListener(eventHandler);
		return propTree;
	}

	public void startBuildAttributeTreeOperation(final Object theObject)
	{
		// Identity check: picking the same class object again queues nothing. Null gets through
		// only when a class is current, and the build then clears the tree.
		if (theObject == currentClass)
			return;
		String message = "";
		if (theObject != null)
			message = theObject.toString();
		// The status text is the registry message followed by the object's text; String.valueOf
		// turns a missing registry entry into the text null.
		session.queueOperation(new AbstractAIFOperation(String.valueOf(String.valueOf(appReg.getString("builTree.MESSAGE"))).concat(String.valueOf(String.valueOf(message))))
		{

			@Override
			public void executeOperation()
				throws Exception
			{
				// currentClass is updated only after the build, so a second pick of the same class
				// made before this operation runs is not skipped.
				buildAttributeTree(theObject);
				currentClass = theObject;
				session.setReadyStatus();
			}

		});
	}

	public void startBuildPropertyTreeOperation(final Object theObject)
	{
		// Same identity skip as the class version, checked against currentType.
		if (theObject == currentType)
			return;
		String message = "";
		if (theObject != null)
			message = theObject.toString();
		session.queueOperation(new AbstractAIFOperation(String.valueOf(String.valueOf(appReg.getString("builTree.MESSAGE"))).concat(String.valueOf(String.valueOf(message))))
		{

			@Override
			public void executeOperation()
				throws Exception
			{
				buildPropertyTree(theObject);
				currentType = theObject;
				session.setReadyStatus();
			}

		});
	}

	void buildAttributeTree(Object theObject)
	{
		// Null replaces the model with a fresh empty root instead of leaving the previous class's
		// nodes.
		if (theObject == null)
		{
			POMClassAttributeTreeNode root = new POMClassAttributeTreeNode("");
			attributesTree.setModel(new DefaultTreeModel(root));
		} else
		{
			TCClass clazz = (TCClass)theObject;
			((POMAttributeTree)attributesTree).setRoot(clazz, allAttrsFlag, realNameFlag);
			// Queues one more operation after the root has been set, whose only work is to reset
			// the ready status.
			session.queueOperation(new AbstractAIFOperation(String.valueOf(String.valueOf(appReg.getString("builTree.MESSAGE"))).concat(String.valueOf(String.valueOf(clazz.toString()))))
			{

				@Override
				public void executeOperation()
					throws Exception
				{
					session.setReadyStatus();
				}

			});
		}
	}

	void buildPropertyTree(Object theObject)
	{
		if (theObject == null)
		{
			POMTypeAttributeTreeNode root = new POMTypeAttributeTreeNode("");
			propertiesTree.setModel(new DefaultTreeModel(root));
		} else
		{
			// The type object is cast to TCComponent and passed to the properties tree with the
			// same two display flags.
			TCComponent clazz = (TCComponent)theObject;
			((POMTypePropertiesTree)propertiesTree).setRoot(clazz, allAttrsFlag, realNameFlag);
			session.queueOperation(new AbstractAIFOperation(String.valueOf(String.valueOf(appReg.getString("builTree.MESSAGE"))).concat(String.valueOf(String.valueOf(clazz.toString()))))
			{

				@Override
				public void executeOperation()
					throws Exception
				{
					session.setReadyStatus();
				}

			});
		}
	}

	/**
	 * Rebuilds the current class with no identity check, so changed display flags take effect.
	 * With no class yet, it only resets the tree to an empty root, and currentClass is not
	 * reassigned.
	 */
	public void startBuildAttributeTreeOperation()
	{
		String message = "";
		if (currentClass != null)
			message = currentClass.toString();
		session.queueOperation(new AbstractAIFOperation(String.valueOf(String.valueOf(appReg.getString("builTree.MESSAGE"))).concat(String.valueOf(String.valueOf(message))))
		{

			@Override
			public void executeOperation()
				throws Exception
			{
				buildAttributeTree(currentClass);
				session.setReadyStatus();
			}

		});
	}

	/**
	 * Rebuild counterpart for the current type, used after display flags change.
	 */
	public void startBuildPropertyTreeOperation()
	{
		String message = "";
		if (currentType != null)
			message = currentType.toString();
		session.queueOperation(new AbstractAIFOperation(String.valueOf(String.valueOf(appReg.getString("builTree.MESSAGE"))).concat(String.valueOf(String.valueOf(message))))
		{

			@Override
			public void executeOperation()
				throws Exception
			{
				buildPropertyTree(currentType);
				session.setReadyStatus();
			}

		});
	}

	/**
	 * Hook called before each display-settings rebuild; it does nothing in this class.
	 */
	public void displaySettingsChanged()
	{
	}

	protected void loadData(Object targetObj)
	{
		// Expects a TCComponentPropertySet; any other object fails at this cast.
		TCComponentPropertySet propSet = (TCComponentPropertySet)targetObj;
		propertySetNameText.setText(propSet.getName());
		descText.setText(propSet.getDescription());
		if (propSet.getScope() == 0)
			exportRadioButton.setSelected(true);
		else
			importRadioButton.setSelected(true);
		// Existing rows are cleared first so clauses from a previously loaded set do not remain; a
		// null or empty clause array leaves the table empty.
		propertySetTablePanel.removeAllClauses();
		String clauses[] = propSet.getClauses();
		if (clauses != null && clauses.length > 0)
			propertySetTablePanel.addClauses(clauses);
	}

	protected void createPropertySet()
	{
		PLMXMLAdminService admin = PLMXMLAdminService.getInstance(session);
		String name = propertySetNameText.getText();
		String desc = descText.getText();
		String clauses[] = propertySetTablePanel.getClauses();
		// Scope is sent as the string import or export, unlike the numeric scope read in loadData.
		String scope = "";
		if (importRadioButton.isSelected())
			scope = "import";
		else
			scope = "export";
		// A null, empty or whitespace-only name is rejected before the clauses are checked, and in
		// that case nothing reaches the service.
		if (name == null || name != null && name.trim().length() == 0)
			MessageBox.post(appReg.getString("propertySetNameError"), appReg.getString("propertySetNameError.TITLE"), 4);
		else if (!validateClauses(clauses))
			MessageBox.post(appReg.getString("invalidClauseError"), appReg.getString("invalidClauseError.TITLE"), 4);
		else
			admin.addPropertySet(name, desc, scope, clauses);
	}

	// Each clause needs at least three ':'-separated parts; the first two are "type.value" pairs.
	protected boolean validateClauses(String clauses[])
	{
		// Any exception in the loop, such as substring(0, -1) when a part has no '.', or a null
		// array, is shown in a message box and treated as invalid. Example:
		// CLASS.Item:ATTRIBUTE.name:DO splits into three parts. CLASS.Item gives type CLASS and
		// value Item, ATTRIBUTE.name gives ATTRIBUTE and name, and DO is a non-empty operation, so
		// the clause passes.
		try
		{
			for (int i = 0; i < clauses.length; i++)
			{
				// String.split drops trailing empty strings, so a.b:c.d: yields two parts and is
				// rejected here; any parts after the third are ignored.
				String clauseParts[] = clauses[i].split(":");
				if (clauseParts.length <= 2)
					return false;
				String filter = clauseParts[0];
				String clause = clauseParts[1];
				String operation = clauseParts[2];
				// Only the first '.' splits a pair, so a.b.c gives type a and value b.c, while .b
				// gives an empty type and fails.
				int index = filter.indexOf(".");
				int len = filter.length();
				String filterType = filter.substring(0, index);
				String filterValue = filter.substring(index + 1, len);
				if (filterType.length() == 0 || filterValue.length() == 0)
					return false;
				index = clause.indexOf(".");
				len = clause.length();
				String clauseType = clause.substring(0, index);
				String clauseValue = clause.substring(index + 1, len);
				if (clauseType.length() == 0 || clauseValue.length() == 0 || operation.length() == 0)
					return false;
			}

		}
		catch (Exception e)
		{
			MessageBox.post(e);
			return false;
		}
		// An empty array skips the loop and counts as valid.
		return true;
	}

	protected void clearPropertySetPanel()
	{
		// Clears the name, description and clause rows; the scope radio buttons and both trees
		// keep their state.
		propertySetNameText.setText("");
		descText.setText("");
		propertySetTablePanel.removeAllClauses();
	}

	protected void deletePropertySet(Object targetObj)
	{
		// Null targets and targets that are not property sets are ignored silently; service errors
		// are posted in a message box rather than thrown.
		if (targetObj == null)
			return;
		if (!(targetObj instanceof TCComponentPropertySet))
			return;
		try
		{
			PLMXMLAdminService admin = PLMXMLAdminService.getInstance(session);
			admin.removePropertySet((TCComponentPropertySet)targetObj);
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
	}

	protected void savePropertySet(Object targetObj)
	{
		if (targetObj == null)
			return;
		if (!(targetObj instanceof TCComponentPropertySet))
		{
			return;
		} else
		{
			// Renaming is refused: the name field must equal the stored name exactly, including
			// case and whitespace.
			if (!propertySetNameText.getText().equals(((TCComponentPropertySet)targetObj).getName()))
			{
				MessageBox.post(appReg.getString("modifyPropertySetNameError"), appReg.getString("modifyPropertySetNameError.TITLE"), 4);
				return;
			}
			PLMXMLAdminService admin = PLMXMLAdminService.getInstance(session);
			String clauses[] = propertySetTablePanel.getClauses();
			String scope = "";
			if (importRadioButton.isSelected())
				scope = "import";
			else
				scope = "export";
			// Unlike createPropertySet, the name is not checked for blankness here, since it has
			// already been matched against the stored name.
			if (!validateClauses(clauses))
				MessageBox.post(appReg.getString("invalidClauseError"), appReg.getString("invalidClauseError.TITLE"), 4);
			else
				admin.modifyPropertySetRule(propertySetNameText.getText(), descText.getText(), scope, clauses, (TCComponentPropertySet)targetObj);
			return;
		}
	}

	private class CRFAttributeTreeEventHandler extends MouseAdapter
		implements TreeSelectionListener
	{

		private TreePath currentPath;

		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			currentPath = e.getPath();
			// Stores the node in the outer field that mouseClicked later reads.
			selectedTreeNode = (POMClassAttributeTreeNode)currentPath.getLastPathComponent();
			CRFPropertySetTablePanel tablePanel = propertySetTablePanel;
			// Add stays disabled for the empty root, for no node, or for a node not holding a
			// TCAttribute. An attribute with type code 32767 enables it only when the node reports
			// a referenced class; any other attribute enables it.
			if (tablePanel != null)
				if ((POMClassAttributeTreeNode)((DefaultTreeModel)attributesTree.getModel()).getRoot() == selectedTreeNode)
					tablePanel.enableAddButton(false);
				else if (selectedTreeNode == null)
				{
					tablePanel.enableAddButton(false);
				} else
				{
					Object userObject = selectedTreeNode.getUserObject();
					if (!(userObject instanceof TCAttribute))
						tablePanel.enableAddButton(false);
					else
					if (((TCAttribute)selectedTreeNode.getUserObject()).getAttributeType() == 32767)
					{
						TCClass referencedClass = selectedTreeNode.getReferencedClass();
						if (referencedClass == null)
							tablePanel.enableAddButton(false);
						else
							tablePanel.enableAddButton(true);
					} else
					{
						tablePanel.enableAddButton(true);
					}
				}
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			// Single clicks only select; a clause is inserted from the second click of a
			// double-click onward.
			if (e.getClickCount() < 2)
				return;
			// With no selection there is nothing to insert; the node itself comes from
			// selectedTreeNode, which valueChanged sets.
			TreePath currentPath = attributesTree.getSelectionPath();
			if (currentPath == null)
				return;
			if ((POMClassAttributeTreeNode)((DefaultTreeModel)attributesTree.getModel()).getRoot() == selectedTreeNode)
				return;
			if (!(selectedTreeNode.getUserObject() instanceof TCAttribute))
				return;
			TCAttribute targetAttr = (TCAttribute)selectedTreeNode.getUserObject();
			// Attributes with type codes 2011, 2014, 2015 and 32767 are never inserted by
			// double-click, even when valueChanged has enabled Add for them.
			switch (targetAttr.getAttributeType())
			{
			case 2011: 
			case 2014: 
			case 2015: 
			case 32767: 
				return;
			}
			CRFPropertySetTablePanel tablePanel = propertySetTablePanel;
			if (tablePanel == null)
			{
				return;
			} else
			{
				String attrName = targetAttr.getAttributeName();
				// The row holds CLASS with the parent node's text, ATTRIBUTE with the attribute
				// name, and DO as the operation; validateButtons is then called on the table.
				tablePanel.insertClause(new Object[] {
					"CLASS", selectedTreeNode.getParent().toString(), "ATTRIBUTE", attrName, "DO"
				});
				tablePanel.validateButtons();
				return;
			}
		}

		private CRFAttributeTreeEventHandler()
		{
		}

	}

	private class CRFPropertyTreeEventHandler extends MouseAdapter
		implements TreeSelectionListener
	{

		private TreePath currentPath;

		@Override
		public void valueChanged(TreeSelectionEvent e)
		{
			currentPath = e.getPath();
			selectedPropertyTreeNode = (POMTypeAttributeTreeNode)currentPath.getLastPathComponent();
			CRFPropertySetTablePanel tablePanel = propertySetTablePanel;
			// Same rules as the attribute handler, applied to TCProperty nodes, with property type
			// code 2 taking the place of 32767.
			if (tablePanel != null)
				if ((POMTypeAttributeTreeNode)((DefaultTreeModel)propertiesTree.getModel()).getRoot() == selectedPropertyTreeNode)
					tablePanel.enableAddButton(false);
				else if (selectedPropertyTreeNode == null)
				{
					tablePanel.enableAddButton(false);
				} else
				{
					Object userObject = selectedPropertyTreeNode.getUserObject();
					if (!(userObject instanceof TCProperty))
						tablePanel.enableAddButton(false);
					else
					if (((TCProperty)selectedPropertyTreeNode.getUserObject()).getPropertyType() == 2)
					{
						Object referencedClass = selectedPropertyTreeNode.getReferencedClass();
						if (referencedClass == null)
							tablePanel.enableAddButton(false);
						else
							tablePanel.enableAddButton(true);
					} else
					{
						tablePanel.enableAddButton(true);
					}
				}
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			if (e.getClickCount() < 2)
				return;
			TreePath currentPath = propertiesTree.getSelectionPath();
			if (currentPath == null)
				return;
			if ((POMTypeAttributeTreeNode)((DefaultTreeModel)propertiesTree.getModel()).getRoot() == selectedPropertyTreeNode)
				return;
			if (!(selectedPropertyTreeNode.getUserObject() instanceof TCProperty))
				return;
			TCProperty targetProperty = (TCProperty)selectedPropertyTreeNode.getUserObject();
			// Properties with type codes 11, 13 and 14 are excluded from double-click insertion.
			switch (targetProperty.getPropertyType())
			{
			case 11: 
			case 13: 
			case 14: 
				return;
			}
			CRFPropertySetTablePanel tablePanel = propertySetTablePanel;
			if (tablePanel == null)
			{
				return;
			} else
			{
				String attrName = targetProperty.getPropertyName();
				// Builds a TYPE/PROPERTY row from the parent node's text and the property name,
				// with DO as the operation.
				tablePanel.insertClause(new Object[] {
					"TYPE", selectedPropertyTreeNode.getParent().toString(), "PROPERTY", attrName, "DO"
				});
				tablePanel.validateButtons();
				return;
			}
		}

		private CRFPropertyTreeEventHandler()
		{
		}

	}

	private class DisplaySettingsButton extends AbstractPopupButton
	{

		private JRadioButton allAttrRadio;
		private JRadioButton realNameRadio;

		public DisplaySettingsButton(String s)
		{
			super(s);
			setIcon(appReg.getImageIcon("displaySettings.ICON"));
			setMargin(new Insets(3, 3, 3, 3));
			setToolTipText(appReg.getString("displaySettings.TIP"));
		}

		/**
		 * The radio buttons are created pre-selected from the current allAttrsFlag and
		 * realNameFlag values.
		 */
		@Override
		public void initPopupWindow()
		{
			ButtonGroup attrTypeGroup = new ButtonGroup();
			JRadioButton classAttrRadio = new JRadioButton(appReg.getString("classAttributesButtonLabel"), !allAttrsFlag);
			classAttrRadio.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Each radio handler sets one flag, calls the hook, and then rebuilds both the
					// current class tree and the current type tree, whichever of them is visible.
					allAttrsFlag = false;
					displaySettingsChanged();
					startBuildAttributeTreeOperation();
					startBuildPropertyTreeOperation();
				}

			});
			allAttrRadio = new JRadioButton(appReg.getString("allAttributesButtonLabel"), allAttrsFlag);
			allAttrRadio.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					allAttrsFlag = true;
					displaySettingsChanged();
					startBuildAttributeTreeOperation();
					startBuildPropertyTreeOperation();
				}

			});
			attrTypeGroup.add(classAttrRadio);
			attrTypeGroup.add(allAttrRadio);
			JPanel attrTypeSubPanel = new JPanel(new VerticalLayout());
			attrTypeSubPanel.setBorder(BorderFactory.createEtchedBorder());
			attrTypeSubPanel.add("top", classAttrRadio);
			attrTypeSubPanel.add("top", allAttrRadio);
			ButtonGroup displayNameGroup = new ButtonGroup();
			realNameRadio = new JRadioButton(appReg.getString("realNameButtonLabel"), realNameFlag);
			realNameRadio.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					realNameFlag = true;
					displaySettingsChanged();
					startBuildAttributeTreeOperation();
					startBuildPropertyTreeOperation();
				}

			});
			JRadioButton systemNameRadio = new JRadioButton(appReg.getString("displayNameButtonLabel"), !realNameFlag);
			systemNameRadio.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					realNameFlag = false;
					displaySettingsChanged();
					startBuildAttributeTreeOperation();
					startBuildPropertyTreeOperation();
				}

			});
			displayNameGroup.add(realNameRadio);
			displayNameGroup.add(systemNameRadio);
			JPanel displayNameSubPanel = new JPanel(new VerticalLayout());
			displayNameSubPanel.setBorder(BorderFactory.createEtchedBorder());
			displayNameSubPanel.add("top", systemNameRadio);
			displayNameSubPanel.add("top", realNameRadio);
			JPanel mainPanel = new JPanel(new VerticalLayout(10, 10, 10, 10, 10));
			mainPanel.add("top.bind", attrTypeSubPanel);
			try
			{
				// The name-display choice is added only for system administrators; if the check
				// throws, the error is posted and the popup keeps only the attribute-scope choice.
				if (session.isUserSystemAdmin())
					mainPanel.add("top.bind", displayNameSubPanel);
			}
			catch (Exception e)
			{
				MessageBox.post(e);
			}
			getPanel().add("Center", mainPanel);
			setPopupTitle(appReg.getString("displaySettings.TITLE"));
		}

	}

}
