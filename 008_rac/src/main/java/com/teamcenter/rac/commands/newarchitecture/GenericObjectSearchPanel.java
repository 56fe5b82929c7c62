/*
 * Builds a search form with one labeled text field per searched attribute plus Find and Clear
 * buttons, and fills the inherited result table with the matching components. Find, Enter in any
 * field, or setSearch copies the field texts into searchStrings and queues a QueryOperation on the
 * session; that operation later calls executeQuery, which reads searchStrings. executeQuery either
 * runs the saved "General..." query with an extra Type entry or searches by class and attributes
 * through the class service. It then drops the components that filterFoundComponents rejects and
 * sorts the rest by display text. Each constructor assigns the search fields before calling
 * buildQueryPanel, because the form's size comes from searchAttributes.
 */
package com.teamcenter.rac.commands.newarchitecture;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentContextListIterator;
import com.teamcenter.rac.common.genericselection.AbstractGenericSelectionPanel;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentArchitectureType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class GenericObjectSearchPanel extends AbstractGenericSelectionPanel {

	private static final Logger logger;
	/**
	 * Locale messages; every constructor reads its invalid-argument error text from here.
	 */
	private static final ResourceBundle messagesBundle;
	/**
	 * One field per entry of searchAttributes, in the same order and parallel to nameLabels;
	 * performQuery copies their texts by index into searchStrings.
	 */
	public JTextField nameTexts[];
	public JButton findButton;
	public JButton pasteButton;
	public JButton clearButton;
	public JLabel nameLabels[];
	private TCTextService textService;
	/**
	 * Class searched when searchClasses is null; on the saved-query path it is also the value of
	 * the Type entry.
	 */
	private String searchClass;
	/**
	 * Set only by the class-array constructor; each class is then searched and the results are
	 * merged without duplicates.
	 */
	private String searchClasses[];
	private String searchAttributes[];
	/**
	 * Chooses the path in executeQuery: true searches through the class service, false runs the
	 * saved query. Among the constructors, only the class-only one sets it to false.
	 */
	private boolean queryByClass;
	/**
	 * Values of the latest queued search, indexed like searchAttributes. performQuery writes them
	 * and executeQuery reads them later on the queued operation, so they are not fixed at queue
	 * time.
	 */
	private String searchStrings[];
	public JPanel dataFieldsPanel;
	/**
	 * Set only by the four-argument constructor; clearAll resets its fields.
	 */
	private SelectArchitectureBreakdownInfoPanel selArchPanel;
	private RDVUtilities utilObj;

	/**
	 * Delegates to the single-class constructor, wrapping the one attribute in a one-element
	 * array.
	 */
	public GenericObjectSearchPanel(TCSession session, String searchClass, String searchAttribute) {
		this(session, searchClass, new String[] { searchAttribute });
	}

	public GenericObjectSearchPanel(TCSession session, String searchClasses[], String searchAttributes[]) {
		super(session);
		queryByClass = true;
		utilObj = RDVUtilities.getInstance();
		// Only the first class and the first attribute are checked for null; null entries after
		// them pass through to the search.
		if (session == null || searchClasses == null || searchClasses.length == 0 || searchClasses[0] == null
				|| searchAttributes == null || searchAttributes.length == 0 || searchAttributes[0] == null) {
			throw new IllegalArgumentException(messagesBundle.getString("GenericObjectSearchPanel.NullArg"));
		} else {
			this.searchClasses = searchClasses;
			this.searchAttributes = searchAttributes;
			// Runs after the fields are assigned, because buildQueryPanel sizes the form from
			// searchAttributes; initializePanel then sets up the inherited result table.
			setQueryPanel(buildQueryPanel());
			initializePanel();
			return;
		}
	}

	public GenericObjectSearchPanel(TCSession session, String searchClass, String searchAttributes[]) {
		super(session);
		queryByClass = true;
		utilObj = RDVUtilities.getInstance();
		if (session == null || searchClass == null || searchAttributes == null || searchAttributes.length == 0
				|| searchAttributes[0] == null) {
			throw new IllegalArgumentException(messagesBundle.getString("GenericObjectSearchPanel.NullArg"));
		} else {
			this.searchClass = searchClass;
			this.searchAttributes = searchAttributes;
			setQueryPanel(buildQueryPanel());
			initializePanel();
			return;
		}
	}

	public GenericObjectSearchPanel(TCSession session, String searchClass, String searchAttributes[],
			SelectArchitectureBreakdownInfoPanel selArchPanel) {
		super(session);
		queryByClass = true;
		utilObj = RDVUtilities.getInstance();
		this.selArchPanel = selArchPanel;
		if (session == null || searchClass == null || searchAttributes == null || searchAttributes.length == 0
				|| searchAttributes[0] == null) {
			throw new IllegalArgumentException(messagesBundle.getString("GenericObjectSearchPanel.NullArg"));
		} else {
			this.searchClass = searchClass;
			this.searchAttributes = searchAttributes;
			setQueryPanel(buildQueryPanel());
			initializePanel();
			return;
		}
	}

	/**
	 * No attributes are given, so buildQueryPanel falls back to one localized Name field. Past the
	 * null check searchClass is non-null, so queryByClass always ends false and searches use the
	 * saved query with a Type entry.
	 */
	public GenericObjectSearchPanel(TCSession session, String searchClass) {
		super(session);
		queryByClass = true;
		utilObj = RDVUtilities.getInstance();
		if (session == null || searchClass == null) {
			throw new IllegalArgumentException(messagesBundle.getString("GenericObjectSearchPanel.NullArg"));
		} else {
			if (searchClass != null) {
				queryByClass = false;
			}
			this.searchClass = searchClass;
			setQueryPanel(buildQueryPanel());
			initializePanel();
			return;
		}
	}

	public JPanel buildQueryPanel() {
		registry = Registry.getRegistry(this);
		if (textService == null) {
			textService = session.getTextService();
		}
		JPanel panel = new JPanel(new VerticalLayout(2, 0, 0, 0, 0));
		// Of the constructors, only the class-only one leaves this null; the default label comes
		// from the text server's Name string.
		if (searchAttributes == null) {
			searchAttributes = (new String[] { utilObj.getTextServerString("Name", "Name") });
		}
		nameLabels = new JLabel[searchAttributes.length];
		for (int i = 0; i < searchAttributes.length; i++) {
			String labelText;
			try {
				labelText = searchAttributes[i];
				// The attribute name serves as the registry key and as its own fallback, so an
				// attribute without an entry shows its raw name.
				labelText = registry.getString(labelText, labelText);
			} catch (Exception exception) {
				labelText = searchAttributes[i];
				// If the lookup throws, a fixed key is tried instead, still falling back to the
				// raw attribute name.
				labelText = registry.getString("tempStr", labelText);
			}
			nameLabels[i] = new JLabel(labelText);
		}

		findButton = new JButton(registry.getString("openByName.find"), registry.getImageIcon("findInDisplay.ICON"));
		clearButton = new JButton(registry.getString("clear"), registry.getImageIcon("clear.ICON"));
		clearButton.setMargin(new Insets(0, 2, 0, 2));
		findButton.setMargin(new Insets(0, 2, 0, 2));
		ActionListener findListener = new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				performQuery();
			}

		};
		findButton.addActionListener(findListener);
		ActionListener clearListener = new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				clearAll();
			}
		};
		clearButton.addActionListener(clearListener);
		nameTexts = new JTextField[nameLabels.length];
		for (int i = 0; i < nameLabels.length; i++) {
			nameTexts[i] = new JTextField(15);
			nameTexts[i].addKeyListener(new KeyAdapter() {

				public void keyReleased(KeyEvent keyevent) {
					// Enter key
					if (keyevent.getKeyCode() == 10) {
						performQuery();
					}
				}

			});
		}

		JPanel fieldsPanel = new JPanel(new PropertyLayout());
		// Row k+1 holds the label in column 1 and its field in column 2, using PropertyLayout
		// constraints of the form row.column.alignment.
		for (int k = 0; k < nameLabels.length; k++) {
			String row = Integer.toString(k + 1);
			fieldsPanel.add(row + ".1.left", nameLabels[k]);
			fieldsPanel.add(row + ".2.left", nameTexts[k]);
		}

		// The buttons share the last field row: with two attributes they go to 2.3.left and
		// 2.4.left.
		fieldsPanel.add(Integer.toString(nameLabels.length) + ".3.left", findButton);
		fieldsPanel.add(Integer.toString(nameLabels.length) + ".4.left", clearButton);
		panel.add("top", fieldsPanel);
		nameTexts[0].requestFocusInWindow();

		return panel;
	}

	/**
	 * Empties the result table and every search field, then clears the ID, name and description
	 * fields of the linked breakdown selection panel and makes them editable again. It relies on
	 * selArchPanel, which only the four-argument constructor sets.
	 */
	public void clearAll() {
		clearResultTable();
		JTextField textFields[] = nameTexts;
		int count = textFields.length;
		for (int b = 0; b < count; b++) {
			JTextField textField = textFields[b];
			// Each field is reset to empty text.
			textField.setText("");
		}

		selArchPanel.archBdElemIDTextField.setText("");
		selArchPanel.getArchPanel().archInfoPanel.genCompIDTextField.setText("");
		selArchPanel.getArchPanel().archInfoPanel.nameTextField.setText("");
		selArchPanel.getArchPanel().archInfoPanel.descTextArea.setText("");
		selArchPanel.getArchPanel().archInfoPanel.genCompIDTextField.setEditable(true);
		selArchPanel.getArchPanel().archInfoPanel.nameTextField.setEditable(true);
		selArchPanel.getArchPanel().archInfoPanel.descTextArea.setEditable(true);
	}

	public void setNameFieldFocus() {
		// Only the first field gets focus, here and after each search.
		nameTexts[0].requestFocusInWindow();
	}

	public void setNameLabelText(String labelText) {
		nameLabels[0].setText(labelText);
	}

	/**
	 * Only the first field is filled, and the query runs with the values of all fields.
	 */
	public void setSearch(String searchText) {
		// A null text returns without searching and leaves the field as it is.
		if (searchText == null) {
			return;
		} else {
			nameTexts[0].setText(searchText);
			performQuery();
			return;
		}
	}

	public void setNameTextFieldEditable(boolean editable) {
		JTextField textFields[] = nameTexts;
		int count = textFields.length;
		for (int j = 0; j < count; j++) {
			JTextField textField = textFields[j];
			textField.setEditable(editable);
		}

	}

	public void setNameTextFieldEnabled(boolean enable) {
		JTextField textFields[] = nameTexts;
		int count = textFields.length;
		for (int j = 0; j < count; j++) {
			JTextField textField = textFields[j];
			textField.setEnabled(enable);
		}

	}

	public JButton getFindButton() {
		return findButton;
	}

	/**
	 * Disables the fields and Find but leaves Clear usable.
	 */
	public void setQueryPanelEnabled(boolean enable) {
		setNameTextFieldEnabled(enable);
		findButton.setEnabled(enable);
	}

	public TCSession getSession() {
		return session;
	}

	private void performQuery(String searchText) {
		performQuery(new String[] { searchText });
	}

	/**
	 * Queues the search instead of running it. executeQuery reads searchStrings when the operation
	 * runs, so a later call before then replaces these values.
	 */
	private void performQuery(String values[]) {
		searchStrings = values;
		QueryOperation queryOperation = new QueryOperation(registry.getString("genericSelectionQueryOp"));
		session.queueOperation(queryOperation);
	}

	public void performQuery() {
		// One value per field, empty text included, in searchAttributes order; this keeps
		// searchStrings as long as searchAttributes.
		String values[] = new String[nameTexts.length];
		for (int i = 0; i < nameTexts.length; i++) {
			values[i] = nameTexts[i].getText();
		}

		performQuery(values);
	}

	/**
	 * Runs on the queued operation. A TCException shows a message box and skips
	 * setFoundComponents, but afterExecuteQuery and the focus request still run.
	 */
	public void executeQuery() {
		beforeExecuteQuery();
		Object obj = null;
		try {
			List list;
			if (!queryByClass) {
				int i = 0;
				// Looks up the saved query named General... among the query components.
				TCComponentQuery query = (TCComponentQuery) ((TCComponentQueryType) session
						.getTypeComponent("ImanQuery")).find("General...");
				// One extra slot for the Type entry: with attributes {Name} the names are [Type,
				// Name] and the values are [searchClass, searchStrings[0]].
				String entryNames[] = new String[searchAttributes.length + 1];
				String entryValues[] = new String[searchAttributes.length + 1];
				entryNames[i] = utilObj.getTextServerString("Type", "Type");
				entryValues[i++] = searchClass;
				// i walks the entry arrays from 1 while j walks the attributes from 0. This needs
				// searchStrings at least as long as searchAttributes.
				for (int j = 0; i < entryValues.length; j++) {
					// Entry names are localized through the text server, falling back to the
					// attribute name.
					entryNames[i] = utilObj.getTextServerString(searchAttributes[j], searchAttributes[j]);
					entryValues[i] = searchStrings[j];
					i++;
				}

				AIFComponentContextListIterator resultIterator = query
						.getExecuteResultsList(entryNames, entryValues).getIterator();
				int count = resultIterator.getListCount();
				list = new ArrayList(count);
				AIFComponentContext contexts[] = resultIterator.getRemainings();
				// A result whose component cannot be read is logged and left out of the list.
				for (int l = 0; l < count; l++) {
					try {
						list.add((TCComponent) contexts[l].getComponent());
					} catch (Exception exception) {
						logger.error(exception.getClass().getName(), exception);
					}
				}

			} else {

				TCClassService classService = session.getClassService();
				if (searchClasses != null) {
					list = new ArrayList();
					String classes[] = searchClasses;
					int classCount = classes.length;
					for (int j1 = 0; j1 < classCount; j1++) {
						String className = classes[j1];
						// Every class is searched with the same attribute names and values.
						TCComponent found[] = classService.findByClassMulti(className, searchAttributes,
								searchStrings);
						TCComponent components[] = found;
						int foundCount = found.length;
						for (int j2 = 0; j2 < foundCount; j2++) {
							TCComponent component = components[j2];
							// contains relies on equals, so a component found under several
							// classes is listed once; each check scans the list built so far.
							if (!list.contains(component)) {
								list.add(component);
							}
						}

					}

				} else {
					TCComponent found[] = classService.findByClassMulti(searchClass, searchAttributes,
							searchStrings);
					// Copied into an ArrayList so that the filter can remove entries and the list
					// can be sorted.
					list = new ArrayList(Arrays.asList(found));
				}
			}
			if (list != null) {
				filterFoundComponents(list);
			}
			if (list != null && !list.isEmpty()) {
				// Collects each component's display property name, made distinct by the set. Those
				// properties are then loaded for the whole list in one call before sorting, since
				// the comparator calls toString on the components many times.
				Set propertyNames = new HashSet();
				Iterator iterator = list.iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					TCComponent component = (TCComponent) iterator.next();
					propertyNames.add(component.getToStringProperty());
				} while (true);
				TCComponentType.getPropertiesSet(list,
						(String[]) propertyNames.toArray(new String[propertyNames.size()]));
				// Ascending, case-sensitive String order of the display text.
				Collections.sort(list, new Comparator() {

					public int compare(Object obj1, Object obj2) {
						return ((TCComponent) obj1).toString().compareTo(((TCComponent) obj2).toString());
					}

				});
			}
			// Every branch assigns list, so the table receives the filtered list, which may be
			// empty.
			setFoundComponents(list);
		} catch (TCException tcexception) {
			MessageBox.post(tcexception);
		}
		afterExecuteQuery();
		nameTexts[0].requestFocusInWindow();
	}

	// Keeps only architectures that are not top level or not an architecture; everything else is removed
	private void filterFoundComponents(List<TCComponent> list) {
		Iterator iterator = list.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			TCComponent component = (TCComponent) iterator.next();
			try {
				TCComponentArchitecture architecture = null;
				TCComponentArchitectureType architectureType = (TCComponentArchitectureType) session
						.getTypeComponent("Architecture");
				// A revision is judged by its item, so revisions and items follow the same rule.
				if (component instanceof TCComponentArchitecture) {
					architecture = (TCComponentArchitecture) component;
				} else if (component instanceof TCComponentArchitectureRevision) {
					architecture = (TCComponentArchitecture) ((TCComponentArchitectureRevision) component)
							.getItem();
				}
				// Anything that is neither an architecture nor an architecture revision leaves
				// architecture null and is removed, as is a top-level item whose isArchitecture is
				// true.
				if (architecture != null
						&& (!architectureType.isTopLevel(architecture) || !architecture.isArchitecture()))
					continue;
				iterator.remove();
			} catch (Exception exception) {
				// When a lookup throws, the component is logged and kept, because the removal is
				// skipped.
				logger.error(exception.getClass().getName(), exception);
			}
		} while (true);
	}

	protected void initializePanel() {
		super.initializePanel();
		// Limits the inherited result table to one selected row.
		tcTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	static {
		logger = Logger.getLogger(com.teamcenter.rac.commands.newarchitecture.GenericObjectSearchPanel.class);
		messagesBundle = ResourceBundle.getBundle(
				"com.teamcenter.rac.commands.newarchitecture.newarchitecture_locale");
	}

	/**
	 * Wraps executeQuery so that the search runs through the session's operation queue; the status
	 * line is cleared afterwards.
	 */
	private class QueryOperation extends AbstractAIFOperation {

		public QueryOperation(String s) {
			super(s);
		}

		public void executeOperation() {
			executeQuery();
			getSession().setStatus(null);
		}
	}
}
