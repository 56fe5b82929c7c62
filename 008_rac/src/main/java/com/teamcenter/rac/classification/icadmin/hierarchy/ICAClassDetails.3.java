package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.classification.common.G4MModeListenerButton;
import com.teamcenter.rac.classification.common.InterfaceG4MTextFieldUser;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.VerticalLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ICAClassDetails extends ICAHierarchyDetails implements ListSelectionListener, InterfaceG4MTextFieldUser,
		ActionListener, ItemListener, DocumentListener
{
	/**
	 * Cleared while the language combo box is set from the list selection, so handlers that check
	 * it skip that change.
	 */
	private boolean				m_doItemStateChanged					= true;
	//Class: Aliasnames in Special members with Language Combobox in ICAClassDetails
	private JList				m_aliasNamesList;
	private SortedListModel		m_aliasNamesListModel;
	private JTextField			m_aliasNameTextField;
	private JButton				m_addAliasNameButton;
	private JButton				m_removeAliasNameButton;
	private JButton				m_modifyAliasNameButton;
	private JComboBox			m_aliasNameLanguage;
	private int					m_aliasNameSelectedLanguageIndex;
	/**
	 * Holds one language per alias name and is indexed like the list, so entry i is the language
	 * of the i-th sorted name; every add, modify and remove must change both at the same index.
	 */
	private Vector				m_aliasNamesLanguageVector;

	private G4MModeListenerButton	m_removeImageButton;
	private G4MModeListenerButton	m_removeIconButton;

	/**
	 * While false, the list selection listener below ignores selection changes.
	 */
	private boolean				m_doListStateChanged						= true;

	//Class: SortedList Model for Aliasnames in Special members with Language Combobox in ICAClassDetails
	private static class SortedListModel extends AbstractListModel
	{

		/**
		 * A TreeSet keeps the names in natural order and drops duplicates, so a name already
		 * present is not added a second time.
		 */
		SortedSet<Object>	model;

		public SortedListModel()
		{
			model = new TreeSet<Object>();
		}

		public int getSize()
		{
			return model.size();
		}

		public Object getElementAt(int index)
		{
			// Copies the whole set to an array on every call, so each lookup costs time
			// proportional to the list size.
			return model.toArray()[index];
		}

		public void addElement(Object element)
		{
			if (model.add(element))
			{
				// Fired over the whole range because the sorted insert position is not tracked
				// here; nothing is fired if the name was already present.
				fireContentsChanged(this, 0, getSize());
			}
		}

		// Empties the list
		public void clear()
		{
			model.clear();
			fireContentsChanged(this, 0, getSize());
		}
		
		public boolean removeElement(Object element)
		{
			boolean removeElement = model.remove(element);
			if (removeElement)
			{
				fireContentsChanged(this, 0, getSize());
	        }	
			return removeElement;
		}

	}
	
	private JPanel createClassDetailsButtonPanel()
	{
		JPanel buttonPanel =  new JPanel();
		
		//Add Class
		G4MModeListenerButton addClassButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddClass" ,false,null);
		buttonPanel.add(addClassButton.getButton());
		
		//Add View
		G4MModeListenerButton addViewButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddView" ,false,null);
		buttonPanel.add(addViewButton.getButton());
		
		//Create add image button
		G4MModeListenerButton addImageButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddImage" ,false,null);
		buttonPanel.add(addImageButton.getButton());

		// Kept as fields, unlike the add buttons, so the class can reach them after the panel is
		// built.
		m_removeImageButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveImage" ,false,null);
		buttonPanel.add(m_removeImageButton.getButton());
		
		//Create add icon button
		G4MModeListenerButton addIconButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4maddIcon" ,false,null);
		buttonPanel.add(addIconButton.getButton());

		m_removeIconButton = new G4MModeListenerButton(m_context.getAdminContext(), "g4mremoveIcon" ,false,null);
		buttonPanel.add(m_removeIconButton.getButton());

		return buttonPanel;
	}
	
	// Class: Aliasnames in Special members with Language Combobox in ICAClassDetails
	private JPanel createAliasNamesPanel()
	{
		JPanel aliasNamesPanel = new JPanel(new VerticalLayout());
		aliasNamesPanel.setBorder(BorderFactory.createTitledBorder(m_registry.getString("AliasName.NAME", "!!!Alias names")));

		m_aliasNamesListModel = new SortedListModel();
		m_aliasNamesList = new JList(m_aliasNamesListModel);
		// The add, modify and remove actions read only getSelectedIndex, so one selected row at a
		// time is assumed.
		m_aliasNamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list, text field, buttons and combo box all start disabled.
		m_aliasNamesList.setEnabled(false);
		m_aliasNamesList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (m_doListStateChanged)
				{
					int selectedIndex = m_aliasNamesList.getSelectedIndex();
					if (m_aliasNamesListModel.getSize() > 0 && selectedIndex >= 0)
					{
						String selectedName = m_aliasNamesList.getSelectedValue().toString();
						if (selectedName != null && !selectedName.equals(""))
						{
							m_aliasNameTextField.setText(selectedName);

							// The combo box shows the language stored at the selected index; the
							// flag is restored right after, so the selection only displays it.
							m_doItemStateChanged = false;
							String selectedLanguage;
							selectedLanguage = m_aliasNamesLanguageVector.get(selectedIndex).toString();
							m_aliasNameLanguage.setSelectedItem(selectedLanguage);
							m_doItemStateChanged = true;

							//set the enable status of the button
							m_modifyAliasNameButton.setEnabled(true);
							m_removeAliasNameButton.setEnabled(true);
						}
						else
						{
							//set the enable status of the button
							m_modifyAliasNameButton.setEnabled(false);
							m_removeAliasNameButton.setEnabled(false);
						}
					}
					else
					{
						//set the enable status of the button
						m_modifyAliasNameButton.setEnabled(false);
						m_removeAliasNameButton.setEnabled(false);
					}
				}
			}
		});
		JScrollPane aliasNamesListPane = new JScrollPane(m_aliasNamesList);
		aliasNamesListPane.setPreferredSize(new Dimension(250, 60));

		m_aliasNameTextField = new JTextField(20);
		m_aliasNameTextField.setMargin(new Insets(0, 0, 0, 0));
		m_aliasNameTextField.setEnabled(false);
		m_addAliasNameButton = new JButton(m_registry.getImageIcon("addButton.ICON"));
		m_addAliasNameButton.setMargin(new Insets(0, 0, 0, 0));
		m_addAliasNameButton.setEnabled(false);
		m_addAliasNameButton.setToolTipText(m_registry.getString("AliasNameAddButton.TIP", "!!!Add alias name to the list"));

		// action for add button
		m_addAliasNameButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// add alias name
				String apname = m_aliasNameTextField.getText().trim();
				if (apname != null && !apname.equals(""))
				{
					m_aliasNamesListModel.addElement(apname);
					int indexAfterAdd = getModifiedAliasIndex(apname);
					// The language is stored at the index the name is given for in the list,
					// keeping the two aligned.
					m_aliasNamesLanguageVector.add(indexAfterAdd, m_aliasNameLanguage.getItemAt(m_aliasNameSelectedLanguageIndex).toString());
					m_aliasNamesList.setSelectedIndex(indexAfterAdd);
				}
			}
		});

		m_modifyAliasNameButton = new JButton(m_registry.getImageIcon("modifyButton.ICON"));
		m_modifyAliasNameButton.setMargin(new Insets(0, 0, 0, 0));
		m_modifyAliasNameButton.setEnabled(false);
		m_modifyAliasNameButton.setToolTipText(m_registry.getString("AliasNameModifyButton.TIP", "!!!Modify selected alias name"));
		// action for modify button
		m_modifyAliasNameButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String modifiedAliasName = m_aliasNameTextField.getText();
				// delete extra chars
				if (modifiedAliasName != null)
				{
					modifiedAliasName = modifiedAliasName.trim();
				}
				// get index of selection
				int indexOfSelection = m_aliasNamesList.getSelectedIndex();
				if (modifiedAliasName != null && !modifiedAliasName.equals(""))
				{
					// The old name is removed and the new one added instead of edited in place,
					// because the set must re-sort it.
					m_aliasNamesListModel.removeElement(m_aliasNamesListModel.getElementAt(indexOfSelection));
					m_aliasNamesListModel.addElement(modifiedAliasName);
					int indexAfterAdd = getModifiedAliasIndex(modifiedAliasName);
					// The language entry moves with the name: out of the old index and into the
					// new one.
					m_aliasNamesLanguageVector.remove(indexOfSelection);
					m_aliasNamesLanguageVector.add(indexAfterAdd, m_aliasNameLanguage.getItemAt(m_aliasNameSelectedLanguageIndex).toString());
					// Selects the language just stored so the combo box matches the modified
					// entry.
					m_aliasNameLanguage.setSelectedIndex(m_aliasNameSelectedLanguageIndex);
					m_aliasNamesList.setSelectedIndex(indexAfterAdd);
				}
			}

		});

		m_removeAliasNameButton = new JButton(m_registry.getImageIcon("removeButton.ICON"));
		m_removeAliasNameButton.setMargin(new Insets(0, 0, 0, 0));
		m_removeAliasNameButton.setEnabled(false);
		m_removeAliasNameButton.setToolTipText(m_registry.getString("AliasNameRemoveButton.TIP", "!!!Remove selected alias name"));

		// action for remove button
		m_removeAliasNameButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// get index of selection
				int indexOfSelection = m_aliasNamesList.getSelectedIndex();
				// remove index
				boolean removeElement = m_aliasNamesListModel.removeElement(m_aliasNamesListModel.getElementAt(indexOfSelection));
				if (removeElement)
				{
					m_aliasNamesLanguageVector.remove(indexOfSelection);
					// if no entry is left at the selected position, disable buttons
					if (m_aliasNamesListModel.getSize() <= indexOfSelection)
					{
						// set the enable status of the button
						m_modifyAliasNameButton.setEnabled(false);
						m_removeAliasNameButton.setEnabled(false);
					}
				}
			}
		});

		m_aliasNameLanguage = new JComboBox();
		m_aliasNameLanguage.setEnabled(false);
		m_aliasNameLanguage.setToolTipText(m_registry.getString("AliasNameLanguage.TIP", "!!!Select language for the alias name"));
		m_aliasNameLanguage.setSize(m_modifyAliasNameButton.getSize());
		String[] aliasNameAvailableLanguages = m_context.getAdminContext().getSession().getPreferenceService().getStringValues("ICS_available_languages");
		// A missing preference leaves the combo box with only the empty entry.
		if (aliasNameAvailableLanguages == null)
		{
			aliasNameAvailableLanguages = new String[0];
		}
		// The empty first entry stands for no language and is what index 0 of
		// m_aliasNameSelectedLanguageIndex gives, so the preference values start at index 1.
		m_aliasNameLanguage.addItem("");
		for (int i = 0; i < aliasNameAvailableLanguages.length; i++)
		{
			m_aliasNameLanguage.addItem(aliasNameAvailableLanguages[i]);
		}
		m_aliasNameLanguage.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Only SELECTED events update the stored index; the DESELECTED event of the old
				// item is ignored.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					JComboBox cb = (JComboBox) e.getSource();
					m_aliasNameSelectedLanguageIndex = cb.getSelectedIndex();
				}
			}
		});
		m_aliasNamesLanguageVector = new Vector();
		JPanel horizontalPanel = new JPanel(new HorizontalLayout());
		horizontalPanel.add("unbound.bind.left.top", m_aliasNameTextField);
		horizontalPanel.add("right.nobind.left.top", m_removeAliasNameButton);
		horizontalPanel.add("right.nobind.left.top", m_modifyAliasNameButton);
		horizontalPanel.add("right.nobind.left.top", m_addAliasNameButton);
		horizontalPanel.add("left.nobind.left.top", m_aliasNameLanguage);

		//Glue together
		aliasNamesPanel.add("unbound.bind.left.top", aliasNamesListPane);
		aliasNamesPanel.add("bottom.bind.left.top", horizontalPanel);
		return aliasNamesPanel;
	}
}
