/*
 * Builds the classification admin dictionary panel. It holds a scrollable attribute table, paging
 * buttons under the table and a search bar at the bottom. A search reads either free text or a
 * picked date, plus the chosen criteria index. It then clears the table and queues a
 * G4MTableLoadOperation on the session, handing it this pane as its InterfaceG4MTable. The pane
 * listens for the table's property-change events, which turn the paging and search controls on and
 * off. The int passed to the constructor sets the mode: 1 gives single selection, an assign button
 * and form display on select; 2 gives multiple selection, whose row indices feed the selected-ID
 * and selected-name getters.
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.classification.common.G4MSearchInLocalePopupButton;
import com.teamcenter.rac.classification.common.table.G4MScrollBarAction;
import com.teamcenter.rac.classification.common.table.G4MTableLoadOperation;
import com.teamcenter.rac.classification.common.table.G4MTableRightButtonsPane;
import com.teamcenter.rac.classification.common.table.InterfaceG4MTable;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soa.client.model.Property;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ICADictionaryTablePane extends JPanel implements PropertyChangeListener, InterfaceG4MTable {
	private ICAdminContext m_adminContext;
	private ICADictionaryContext m_dictionaryContext;
	private JScrollPane m_scrollDisplayTable;
	private ICADictionaryTable m_displayTable;
	private G4MTableRightButtonsPane m_rightButtonsPane;
	private G4MTableLoadOperation m_tableLoadOperation;
	private JButton m_assignButton;
	private Registry m_registry;
	/**
	 * Set once, so the page and arrow key bindings are registered only on the first load that
	 * finds the vertical scroll bar visible.
	 */
	private boolean m_registerKeyAction = false;
	/**
	 * Mode flag: 1 or 2. Any other value keeps the table's default selection mode, adds no assign
	 * button and makes both selection-listener branches do nothing.
	 */
	private int m_uiElement;
	/**
	 * Rows selected last, updated only in mode 2. It stays null until a selection happens, and the
	 * getters treat null as no selection.
	 */
	private int[] m_rowsIndices;

	private ICACriteriaPopupButton m_criteriaPopupButton;
	private JTextField m_criteriaField;
	private DateComponent m_criteriaDateButton;
	/**
	 * True while the date component sits in the search bar's centre instead of the text field;
	 * startSearch reads whichever one this selects.
	 */
	private boolean m_isDateCriteriaActive;
	private JPanel searchPane;
	private JButton m_searchButton;
	private G4MSearchInLocalePopupButton m_localizedsearchbutton;

	/**
	 * Everything is built inside one try. An exception is only printed, and in that case the pane
	 * is not registered with the admin context at the end.
	 */
	public ICADictionaryTablePane(ICAdminContext inputAdminContext, int inputElement) {
		try {

			m_adminContext = inputAdminContext;
			m_dictionaryContext = m_adminContext.getDictionaryContext();
			m_registry = m_dictionaryContext.getRegistry();
			m_uiElement = inputElement;
			setLayout(new BorderLayout());

			JPanel tablePane = new JPanel(new BorderLayout());
			m_displayTable = new ICADictionaryTable(m_adminContext, false);
			if (m_uiElement == 1) {
				m_displayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
			if (m_uiElement == 2) {
				m_displayTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}
			// The pane receives the table's property changes, which propertyChange below turns
			// into button states.
			m_displayTable.addChangeListener(this);
			m_scrollDisplayTable = new JScrollPane(m_displayTable);
			tablePane.add(BorderLayout.CENTER, m_scrollDisplayTable);

			// Add listener to enable right button commands
			m_displayTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent inputEvent) {
					if (m_uiElement == 1) {
						// Waiting for the selection to stop adjusting sets the form once per user
						// selection rather than for each intermediate event.
						if (!inputEvent.getValueIsAdjusting()) {
							int inputRow = m_displayTable.getSelectedRow();
							if (-1 != inputRow) {
								ITogglePropertiesService mHelper = OSGIUtil.getService(
										TcappsPlugin.getDefault(), ITogglePropertiesService.class);
								mHelper.setToggleProperty("ICAADMIN_SELECTED", "SELECTED", new Object());
								mHelper.setToggleProperty("ICAADMIN_EDITMODEENABLED", "ENABLED", new Object());
								// Column 0 of the selected row holds the attribute ID as text; a
								// non-numeric value makes parseInt throw NumberFormatException
								// inside this listener.
								int selectedAttrID = Integer.parseInt(m_displayTable.getDictionaryTableValueAt(inputRow, 0));
								ICADictionaryPanel dictionaryPanel = m_dictionaryContext.getDictionaryPanel();
								dictionaryPanel.setForm(selectedAttrID);
							}
						}
					}
					if (m_uiElement == 2) {
						// Mode 2 stores the selected rows on every event, adjusting ones included,
						// so the array always matches the latest selection.
						m_rowsIndices = m_displayTable.getSelectedRows();
					}
				}
			});

			// Because the row count is nonzero, GridLayout ignores the column count. In mode 1 the
			// assign pane and the right buttons pane share the width equally; in mode 2 the right
			// buttons pane takes all of it.
			JPanel buttonPane = new JPanel(new GridLayout(1, 2));
			buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			if (m_uiElement == 1) {
				JPanel assignPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
				m_assignButton = new JButton(m_registry.getString("icaDictionaryAssignButton.NAME"));
				m_assignButton.setToolTipText(m_registry.getString("icaDictionaryAssignButton.TIP"));
				m_assignButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent inputEvent) {
						int row = m_displayTable.getSelectedRow();
						if (row != -1) {
							// Assign reads the ID from the last model column, not column 0 as the
							// selection listener does; with five columns, column 4 is read.
							int lastColumn = m_displayTable.getModel().getColumnCount() - 1;
							int inputAttributeID = Integer.parseInt(m_displayTable.getDictionaryTableValueAt(row, lastColumn));

							ICADictionaryPanel dictionaryPanel = m_dictionaryContext.getDictionaryPanel();
							try {
								// The table's attribute object is read again with the chosen ID,
								// then handed to the dictionary panel, so its contents now
								// describe that attribute.
								ICSAdminAttribute inputAttribute = m_displayTable.getTableAttribute();
								inputAttribute.read(inputAttributeID);
								dictionaryPanel.assignFormat(inputAttribute);
							} catch (Exception inputException) {
								// A failed read or assign is printed and shown to the user.
								System.out.println("Error in ICADictionaryTablePane assign button " + inputException);
								MessageBox.post(inputException.toString(), m_registry.getString("icaDictionaryAssignButton.NAME"), 2);
							}
						}
					}
				});
				assignPane.add(m_assignButton);
				buttonPane.add(assignPane);
			}

			// The paging buttons get this pane as the InterfaceG4MTable they act on.
			m_rightButtonsPane = new G4MTableRightButtonsPane(m_adminContext, this);
			buttonPane.add(m_rightButtonsPane);
			tablePane.add(BorderLayout.SOUTH, buttonPane);
			add(BorderLayout.CENTER, tablePane);

			// The search bar holds the criteria popup on the west, the input in the centre and the
			// search controls on the east, with a 10-pixel horizontal gap.
			searchPane = new JPanel(new BorderLayout(10, 0));
			searchPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0),
					BorderFactory.createTitledBorder(
							BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 5, 5, 5)),
							m_registry.getString("icaDictionaryTableSearchPaneLabel.NAME"))));

			m_criteriaPopupButton = new ICACriteriaPopupButton(m_adminContext);
			searchPane.add(BorderLayout.WEST, m_criteriaPopupButton);

			m_criteriaField = new JTextField();
			// Enter in the text field acts like the search button. With localization display on,
			// the search runs only if the locale button's text still equals the language name of
			// the context's current search scope; otherwise a message asks the user to choose
			// again or relaunch.
			m_criteriaField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent inputEvent) {
					if (m_adminContext.islocalizationDisplayEnabled()) {
						if (!m_localizedsearchbutton.getText().equals(m_localizedsearchbutton.languageNameofCode(m_adminContext.getLocalizedSearchScope())))
							MessageBox.post(
									m_registry.getString("icaDictionarySearchL10N.MSG", "!!!Search locale is changed outside the classification admin application.")
											+ m_registry.getString("icaDictionarySearchL10N.MSG.1",
													"!!!Please select the appropriate search criteria or re launch the classification admin application."),
									m_registry.getString("icaDictionarySearchL10N.NAME", "!!!Classification Admin"), 2);
						else
							startSearch();
					} else
						startSearch();
				}
			});
			searchPane.add(BorderLayout.CENTER, m_criteriaField);

			// Created now but added to the search bar only when a date criterion is picked.
			m_criteriaDateButton = new DateComponent(new DateViewModel());

			m_criteriaPopupButton.getCriteriaSelectionList().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent lse) {
					// The popup gives the selected index as a string. It is parsed and used to
					// index the comma-split registry list icaDictionaryLabels; for example, "2"
					// picks the third label. That label is then looked up in the attribute's
					// date-name list.
					String selectedWidget = m_registry.getStringArray("icaDictionaryLabels", ",")[(Integer
							.parseInt(m_criteriaPopupButton.getSelectedIndex()))];
					boolean isDate = ICSAdminAttribute.m_dateAttributeNames.indexOf(selectedWidget) != -1 ? true : false;

					if (isDate) {
						m_isDateCriteriaActive = true;
						// Both inputs are removed before one is added, so the centre slot holds
						// exactly one; removing a component that is not a child has no effect.
						searchPane.remove(m_criteriaDateButton);
						searchPane.remove(m_criteriaField);
						searchPane.add(BorderLayout.CENTER, m_criteriaDateButton);
						searchPane.repaint();
					} else {
						m_isDateCriteriaActive = false;
						searchPane.remove(m_criteriaField);
						searchPane.remove(m_criteriaDateButton);
						searchPane.add(BorderLayout.CENTER, m_criteriaField);
						searchPane.repaint();
					}
				}
			});

			JPanel searchButtonpane = new JPanel(new BorderLayout());
			m_searchButton = new JButton(m_registry.getString("icaDictionarySearchButton.NAME"), m_registry.getImageIcon("icaDictionarySearchButton.ICON"));
			m_searchButton.setToolTipText(m_registry.getString("icaDictionarySearchButton.TIP"));
			searchButtonpane.add(BorderLayout.CENTER, m_searchButton);
			// Always created, because both search listeners read its text, but shown only when
			// localization display is enabled.
			m_localizedsearchbutton = new G4MSearchInLocalePopupButton(m_adminContext.getContext(), true);
			if (m_adminContext.islocalizationDisplayEnabled()) {
				searchButtonpane.add(BorderLayout.EAST, m_localizedsearchbutton);
			}
			searchPane.add(BorderLayout.EAST, searchButtonpane);

			// Runs the same locale check as Enter in the text field before searching.
			m_searchButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent inputEvent) {
					if (m_adminContext.islocalizationDisplayEnabled()) {
						if (!m_localizedsearchbutton.getText().equals(m_localizedsearchbutton.languageNameofCode(m_adminContext.getLocalizedSearchScope())))
							MessageBox.post(m_registry.getString("icaDictionarySearchL10N.MSG", "!!!Search locale is changed outside the application.")
									+ m_registry.getString("icaDictionarySearchL10N.MSG.1", "!!!Please select the appropriate search criteria or re launch the application."),
									m_registry.getString("icaDictionarySearchL10N.NAME", "!!!Classification Search"), 2);
						else
							startSearch();
					} else
						startSearch();
				}
			});

			add(BorderLayout.SOUTH, searchPane);

			// Registers this pane with the admin context so other parts of the admin UI can reach
			// it.
			m_adminContext.setDictionaryTablePane(this);
		} catch (Exception inputException) {
			System.out.println("ICADictionaryTablePanel exception " + inputException);
		}
	}

	private void startSearch() {
		// Slot 0 holds the search value and slot 1 holds the criteria index as a string.
		String[] searchCriteria = new String[2];
		if (m_isDateCriteriaActive) {
			// A picked date is formatted through Property.toDateString; with no date, an empty
			// string is searched.
			if (m_criteriaDateButton.getDateViewModel().getDate() != null) {
				GregorianCalendar initCalendar = new GregorianCalendar();
				initCalendar.setTime(m_criteriaDateButton.getDateViewModel().getDate());
				searchCriteria[0] = Property.toDateString(initCalendar);
			} else {
				searchCriteria[0] = "";
			}
		} else {
			searchCriteria[0] = m_criteriaField.getText();
		}
		searchCriteria[1] = m_criteriaPopupButton.getSelectedIndex();
		// Old rows are cleared first, then the load runs through the session's operation queue
		// rather than here.
		m_displayTable.clearData();
		G4MTableLoadOperation inputOperation = new G4MTableLoadOperation(this, searchCriteria);
		m_adminContext.getSession().queueOperation(inputOperation);
	}

	/**
	 * Empties the search text and asks for keyboard focus in the field.
	 */
	public void setCriteriaFieldText() {
		m_criteriaField.setText("");
		m_criteriaField.requestFocusInWindow();
	}

	/**
	 * Maps each stored mode-2 row to column 0 parsed as an int. It returns an empty array when
	 * nothing is stored, which in mode 1 is every time. The indices are not reset by a new search,
	 * so after a reload they point at whatever rows now hold those positions.
	 */
	public int[] getSelectedAttributeIds() {
		int cntRows = 0;
		if (m_rowsIndices != null)
			cntRows = m_rowsIndices.length;
		int[] selIds = new int[cntRows];
		for (int i = 0; i < cntRows; i++) {
			selIds[i] = Integer.parseInt(m_displayTable.getDictionaryTableValueAt(m_rowsIndices[i], 0));
		}
		return selIds;
	}

	/**
	 * Works like getSelectedAttributeIds, but returns the column 1 text of each stored row.
	 */
	public String[] getSelectedAttributeNames() {
		int cntRows = 0;
		if (m_rowsIndices != null)
			cntRows = m_rowsIndices.length;
		String[] selNames = new String[cntRows];
		for (int i = 0; i < cntRows; i++) {
			selNames[i] = m_displayTable.getDictionaryTableValueAt(m_rowsIndices[i], 1);
		}
		return selNames;
	}

	/**
	 * Dispatches on the property name; each branch casts the new value to the type it expects,
	 * Boolean or String.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String eventName = evt.getPropertyName();

		if (eventName.equals("UpdateButtons")) {
			// With no cursors, the flag stays false, so next page and load all get false and stop
			// gets false. With cursors and value v, stop gets !v while next page and load all get
			// v; for example, v = true gives true, true, false.
			boolean cursorsComplete = false;
			if (m_displayTable.getCursorCount() > 0) {
				cursorsComplete = (Boolean) evt.getNewValue();
				m_rightButtonsPane.setStopLoadAllButton(!cursorsComplete);
			} else
				m_rightButtonsPane.setStopLoadAllButton(false);
			m_rightButtonsPane.setNextPageButton(cursorsComplete);
			m_rightButtonsPane.setLoadAllButton(cursorsComplete);
		}
		if (eventName.equals("ChangeLabel")) {
			String value = (String) evt.getNewValue();
			m_rightButtonsPane.setPageCountLabel(value);
		}
		// NextPage and LoadAll disable the search button, switch its tooltip to the loading text
		// and make the text field read-only. LoadFinished and TableComplete undo this. NextPage
		// passes !value to all three buttons.
		if (eventName.equals("NextPage")) {
			boolean value = (Boolean) evt.getNewValue();
			m_rightButtonsPane.setNextPageButton(!value);
			m_rightButtonsPane.setLoadAllButton(!value);
			m_rightButtonsPane.setStopLoadAllButton(!value);

			m_searchButton.setEnabled(false);
			m_searchButton.setToolTipText(m_registry.getString("icaDictionaryLoadInstanceButton.TIP"));
			m_criteriaField.setEditable(false);
		}
		if (eventName.equals("LoadAll")) {
			boolean value = (Boolean) evt.getNewValue();
			m_rightButtonsPane.setNextPageButton(!value);
			m_rightButtonsPane.setLoadAllButton(!value);
			// Unlike NextPage, the stop button here gets the value itself, not its negation.
			m_rightButtonsPane.setStopLoadAllButton(value);
			m_searchButton.setEnabled(false);
			m_searchButton.setToolTipText(m_registry.getString("icaDictionaryLoadInstanceButton.TIP"));
			m_criteriaField.setEditable(false);
		}
		if (eventName.equals("LoadFinished")) {
			boolean value = (Boolean) evt.getNewValue();
			m_rightButtonsPane.setNextPageButton(!value);
			m_rightButtonsPane.setLoadAllButton(!value);
			m_rightButtonsPane.setStopLoadAllButton(value);
			m_searchButton.setEnabled(true);
			m_searchButton.setToolTipText(m_registry.getString("icaDictionarySearchButton.TIP"));
			m_criteriaField.setEditable(true);
		}
		// TableComplete sets next page and load all from the value and leaves the stop button as
		// it is.
		if (eventName.equals("TableComplete")) {
			boolean value = (Boolean) evt.getNewValue();
			m_rightButtonsPane.setNextPageButton(value);
			m_rightButtonsPane.setLoadAllButton(value);
			m_searchButton.setEnabled(true);
			m_searchButton.setToolTipText(m_registry.getString("icaDictionarySearchButton.TIP"));
			m_criteriaField.setEditable(true);
		}
	}

	/**
	 * Stores the operation for getOperation and searchAllAndLoadFirstPage. "loadNextPage" maps to
	 * 1 and "loadAll" maps to 2; any other string loads nothing but still stores the operation and
	 * runs the scroll step.
	 */
	public void loadData(String inputMode, G4MTableLoadOperation tableLoadOperation) {
		m_tableLoadOperation = tableLoadOperation;
		if (inputMode.equals("loadNextPage")) {
			m_displayTable.loadData(1, tableLoadOperation);
		} else if (inputMode.equals("loadAll")) {
			m_displayTable.loadData(2, tableLoadOperation);
		}
		// Visibility is read now, before the deferred task runs, and the task only scrolls when
		// the bar was visible at this point.
		final boolean verticalBarVisible = m_scrollDisplayTable.getVerticalScrollBar().isVisible();
		Utilities.invokeLater(new Runnable() {
			public void run() {
				if (verticalBarVisible) {
					scrollDown();

					if (!m_registerKeyAction) {
						m_registerKeyAction = true;
						tableRegisterVertKeyAction();
					}
				}
			}
		});
	}

	public G4MTableLoadOperation getOperation() {
		return m_tableLoadOperation;
	}

	/**
	 * Loads with null criteria through the last stored operation, which is null if loadData with a
	 * mode string has not run yet.
	 */
	public void searchAllAndLoadFirstPage() {
		m_displayTable.loadData(null, m_tableLoadOperation);
	}

	private void scrollDown() {
		// Asking for the row one past the last makes JTable place the rectangle at the table's
		// bottom edge, so the view scrolls to the end.
		Rectangle cellRect = m_displayTable.getCellRect(m_displayTable.getRowCount(), 0, true);
		m_displayTable.scrollRectToVisible(cellRect);
	}

	/**
	 * Page Up and Page Down pass 1 as the middle argument and the arrow keys pass 0; -1 is up and
	 * 1 is down. The bindings fire whenever the window has focus.
	 */
	private void tableRegisterVertKeyAction() {
		m_scrollDisplayTable.registerKeyboardAction(new G4MScrollBarAction(m_scrollDisplayTable, 1, 1, -1),
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		m_scrollDisplayTable.registerKeyboardAction(new G4MScrollBarAction(m_scrollDisplayTable, 1, 1, 1),
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		m_scrollDisplayTable.registerKeyboardAction(new G4MScrollBarAction(m_scrollDisplayTable, 1, 0, -1),
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		m_scrollDisplayTable.registerKeyboardAction(new G4MScrollBarAction(m_scrollDisplayTable, 1, 0, 1),
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public JButton getAssignButton() {
		return m_assignButton;
	}

	public ICADictionaryTable getDictionaryTable() {
		return m_displayTable;
	}

	/**
	 * Forwards the criteria and operation straight to the table; unlike the mode-string overload,
	 * it does not store the operation.
	 */
	@Override
	public void loadData(String[] inputLoadCriteria, G4MTableLoadOperation tableLoadOperation) {
		m_displayTable.loadData(inputLoadCriteria, tableLoadOperation);

	}
}
