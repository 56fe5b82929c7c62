/*
 * A popup button that lets the user pick one criterion label from a list read from the registry
 * key "icaDictionaryLabels". The constructor fills the list and shows the second label as the
 * default. initPopupWindow adds a listener that stores the picked index, puts its label on the
 * button, asks the dictionary table pane to set its criteria field, and closes the popup. Callers
 * read the choice through getSelectedIndex.
 */
package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.Registry;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ICACriteriaPopupButton extends AbstractPopupButton {
	private ICAdminContext m_adminContext;
	private Registry m_registry;
	private JPanel m_criteriaPopupPanel;
	private String[] m_labels;
	private JList m_labelList;
	private int m_selectedIndex;

	public ICACriteriaPopupButton(ICAdminContext adminContext) {
		this.m_adminContext = adminContext;
		this.m_registry = Registry.getRegistry(this);
		// Labels are split on commas, and there must be at least two, since the code below reads
		// index 1.
		this.m_labels = m_registry.getStringArray("icaDictionaryLabels",
				",");
		// Init some layout values.
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setMargin(new Insets(0, 0, 0, 0));
		setBorder(BorderFactory.createEtchedBorder());
		setText(m_labels[1]);
		// The default index matches the label shown above, so getSelectedIndex returns "1" until
		// the user picks another.
		this.m_selectedIndex = 1;
		setToolTipText(m_registry
				.getString("icaCriteriaPopupButton.TIP"));
		DefaultListModel listModel = new DefaultListModel();
		m_labelList = new JList(listModel);
		// The list is filled here rather than in initPopupWindow, so getCriteriaSelectionList
		// returns a populated list even before the popup is built.
		for (int ii = 0; ii < m_labels.length; ii++) {
			listModel.addElement(m_labels[ii]);
		}
	}

	public void initPopupWindow() {
		// Create some additional sub-components for the criteria
		// selection panel.
		m_criteriaPopupPanel = new JPanel();
		// Create and linkup the listener for the list.
		m_labelList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						int index = m_labelList.getSelectedIndex();
						// When the selection is cleared the index is -1, and indexing m_labels
						// with it would throw.
						if (index < 0) {
							return;
						}
						m_selectedIndex = index;
						setText(m_labels[m_selectedIndex]);
						// This runs only after the new index and text are set.
						m_adminContext.getDictionaryTablePane()
								.setCriteriaFieldText();
						postDown();
					}
				});
		// Assemble the popup panel.
		JScrollPane listPane = new JScrollPane(m_labelList);
		m_criteriaPopupPanel.add(listPane);
		getPanel().add(m_criteriaPopupPanel);
		setPopupTitle(m_registry
				.getString("icaCriteriaPopupPanel.TITLE"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// This adds 10 pixels to the width, so 80 becomes 90.
		preferredSize.width += 10;
		return preferredSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.util.AbstractPopupButton#postUp()
	 */
	public void postUp() {
		super.postUp();
	}
	public String getSelectedIndex()
	{
		// The index is returned as a decimal string, so index 2 gives "2".
		return String.valueOf(m_selectedIndex );
	}
	public JList getCriteriaSelectionList() {
		return m_labelList;
	}
}
