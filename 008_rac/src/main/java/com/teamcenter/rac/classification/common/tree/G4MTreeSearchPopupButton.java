/*
 * Searches the classification classes shown in a G4MTree from a popup panel or a quick-search text
 * field, and pages through the hits with previous and next buttons. Both inputs build an enquiry
 * of the form "<attributeId> = <text>" and wrap it in a command. The command queues a search
 * operation on the session, and that operation calls the classification service. The hits are
 * filtered against the tree's reduced class list, put into a JList on the Swing event thread, and
 * walked by a one-based cursor that expands the tree to each hit's class. setEnabled uses the
 * quick field and both page buttons without null checks, so setPageButton and
 * setQuickSearchTextField are expected to run before it.
 */
package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MButton;
import com.teamcenter.rac.classification.common.G4MSearchInLocalePopupButton;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class G4MTreeSearchPopupButton extends AbstractPopupButton implements
InterfaceG4MModeListener
{
	/**
	 * Tree that is searched and expanded; it also supplies the context, the classification service
	 * and the reduced class list used for filtering.
	 */
	private G4MTree m_tree;
	private Registry m_registry;
	private TCClassificationService m_icsService;
	/**
	 * Built once in the constructor and added to the popup in initPopupWindow; building it also
	 * creates m_list and m_messageArea.
	 */
	private G4MTreeSearchClassPanel m_searchClassPanel;
	private JTextField m_quickTextField;
	private G4MButton m_prevButton;
	private G4MButton m_nextButton;
	private JLabel m_messageArea;
	/**
	 * Each entry is a result string whose text before the first ';' is the class id that read
	 * expands to.
	 */
	private JList m_list;
	/**
	 * One-based index of the hit last read, or 0 right after a search; it runs from 1 to
	 * m_selectionCount once a hit is shown.
	 */
	private int m_currentSelection;
	private int m_selectionCount;
	private AbstractG4MContext m_g4mContext;
	/**
	 * Created only when localization display is enabled, which is why every use of it sits behind
	 * the same check.
	 */
	private G4MSearchInLocalePopupButton m_localizedsearchbutton;

	public G4MTreeSearchPopupButton(G4MTree tree)
	{
		m_tree = tree;

		// The context is fetched once and used for admin checks, mode queries and localization
		// settings.
		m_g4mContext = m_tree.getTreeUser().getContext();

		m_registry = Registry.getRegistry("com.teamcenter.rac.classification.common.common");
		m_icsService = m_tree.getTreeUser().getClassificationService();

		setSuggestedHorizontalAlignment(1);

		setSuggestedVerticalAlignment(1);

		setPinPersistent(true);

		setHorizontalTextPosition(2);

		setHorizontalAlignment(4);

		setIcon(m_registry.getImageIcon("g4mTree.search.ICON"));

		setMargin(new Insets(0, 0, 0, 0));

		setBorder(BorderFactory.createEtchedBorder());

		setText("");

		setToolTipText(m_registry.getString("g4mTree.search.TIP"));

		try
		{
			// If this throws, m_list and m_messageArea stay unset, and read, endOperation and
			// initPopupWindow depend on them.
			m_searchClassPanel = new G4MTreeSearchClassPanel();
		}
		catch (Exception localException)
		{
			Logger.getLogger(G4MTreeSearchPopupButton.class).error(localException.getLocalizedMessage(), localException);
		}

		// Only admin applications register for mode changes, so only there can modeChanged disable
		// the search controls.
		if (m_g4mContext.isAdminApp())
		{
			m_g4mContext.addG4MModeListener(this);
		}
	}

	@Override
	public void initPopupWindow()
	{
		try
		{
			getPanel().add(m_searchClassPanel);
		}
		catch (Exception localException)
		{
			Logger.getLogger(G4MTreeSearchPopupButton.class).error(localException.getLocalizedMessage(), localException);
		}
		setPopupTitle(m_registry.getString("g4mTree.search.TITLE"));
	}

	/**
	 * Either button may be null; updatePageButton skips a null button but setEnabled does not.
	 */
	public void setPageButton(G4MButton prevButton, G4MButton nextButton)
	{
		m_prevButton = prevButton;
		m_nextButton = nextButton;
	}

	public void setQuickSearchTextField(JTextField textField)
	{
		m_quickTextField = textField;
		// Pressing Enter in the quick field starts a search whose first hit is opened right away.
		m_quickTextField.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent paramActionEvent)
			{
				String str1 = m_quickTextField.getText();
				if (str1.length() > 0)
				{
					// Optional "id=", "name=" or "alias=" prefixes are stripped from the query
					int i = -606;
					String str2 = str1;
					if (str1.startsWith("id="))
					{
						i = -600;
						str2 = str1.substring(3);
					}
					else if (str1.startsWith("name="))
					{
						i = -607;
						str2 = str1.substring(5);
					}
					else if (str1.startsWith("alias="))
					{
						i = -605;
						str2 = str1.substring(6);
					}
					// For example "name=Pump" becomes "-607 = Pump", and plain "Pump" becomes
					// "-606 = Pump"; passing true makes the command read the first hit, or post a
					// message box when nothing is found.
					final G4MTreeSearchCommand localG4MTreeSearchCommand = new G4MTreeSearchCommand(i + " = " + str2, true);

					localG4MTreeSearchCommand.executeModeless();
				}
			}
		});
	}

	public void next()
	{
		read(m_currentSelection + 1);
	}

	public void prev()
	{
		read(m_currentSelection - 1);
	}

	public void read(int selectionIndex)
	{
		Debug.println("G4M", "G4MTree:   read(" + selectionIndex + ")");

		// Indexes outside 1..m_selectionCount are ignored, so calling next on the last hit or prev
		// on the first does nothing.
		if ((selectionIndex > 0) && (selectionIndex <= m_selectionCount))
		{
			m_currentSelection = selectionIndex;

			// The list is zero-based, so read(1) takes element 0; for "ABC;..." the class id is
			// "ABC".
			String element = (String) m_list.getModel().getElementAt(m_currentSelection - 1);
			String classID = element.substring(0, element.indexOf(';'));

			m_tree.expandToClass(classID, true);

			updatePageButton();
		}
	}

	/**
	 * With 3 hits and the cursor at 1, next is enabled and prev is disabled; at 3, next is
	 * disabled and prev is enabled; with 0 hits both are disabled.
	 */
	private void updatePageButton()
	{
		if (m_nextButton != null)
		{
			if ((m_selectionCount > 0) && (m_currentSelection < m_selectionCount))
			{
				m_nextButton.getButton().setEnabled(true);
			}
			else
			{
				m_nextButton.getButton().setEnabled(false);
			}
		}
		if (m_prevButton != null)
		{
			if ((m_selectionCount > 0) && (m_currentSelection > 1))
			{
				m_prevButton.getButton().setEnabled(true);
			}
			else
			{
				m_prevButton.getButton().setEnabled(false);
			}
		}
	}

	@Override
	public void modeChanged()
	{
		boolean enabled = true;
		// Modes 4 and 8 turn the button, the quick field and both page buttons off; every other
		// mode turns them on.
		switch (m_g4mContext.getMode())
		{
		case 4:
		case 8:
			enabled = false;
		}

		setEnabled(enabled);
	}

	@Override
	public void setEnabled(boolean enable)
	{
		// Enabling the page buttons here ignores the cursor, so it can enable a button that
		// updatePageButton would keep disabled.
		super.setEnabled(enable);
		m_quickTextField.setEnabled(enable);
		m_nextButton.getButton().setEnabled(enable);
		m_prevButton.getButton().setEnabled(enable);
	}

	private class G4MTreeSearchClassPanel extends JPanel implements ActionListener
	{
		private JTextField m_searchTextField;
		private JComboBox m_comboBox;
		private JButton m_searchDoButton;
		/**
		 * m_attributes and m_attributeIds are parallel arrays, so the combo box index picks the
		 * attribute id at the same position; reordering one requires reordering the other.
		 */
		String[] m_attributes;
		int[] m_attributeIds;

		G4MTreeSearchClassPanel()
		{
			super(new BorderLayout());

			m_attributes = new String[] {
					m_registry.getString("g4mSearchClassID.NAME"),
					m_registry.getString("g4mSearchName.NAME"),
					m_registry.getString("g4mSearchAliasName.NAME"),
					m_registry.getString("g4mSearchNameAlias.NAME"),
					m_registry.getString("UserData1.NAME"),
					m_registry.getString("UserData2.NAME"),
					m_registry.getString("g4mSearchAttributeID.NAME"),
					m_registry.getString("g4mSearchAttributeName.NAME") };

			m_attributeIds = new int[] { -600, -607, -605, -606, -612, -613, 8, 3 };

			add("North", createSearchPanel());

			m_list = new JList();
			// Single selection, so each double-click maps to one hit.
			m_list.setSelectionMode(0);
			MouseAdapter localMouseAdapter = new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent paramMouseEvent)
				{
					if (paramMouseEvent.getClickCount() == 2)
					{
						// locationToIndex returns -1 when no cell is under the point, and the +1
						// converts the zero-based list index to read's one-based cursor.
						int i = m_list.locationToIndex(paramMouseEvent.getPoint());
						if (i > -1)
						{
							read(i + 1);
						}
					}
				}
			};
			m_list.addMouseListener(localMouseAdapter);
			add("Center", new JScrollPane(m_list));

			m_messageArea = new JLabel(m_registry.getString("g4mTree.searchresult.LABEL"));
			add("South", m_messageArea);
		}

		private JPanel createSearchPanel()
		{
			m_searchTextField = new JTextField(20);
			m_searchTextField.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent paramActionEvent)
				{
					// When the locale button's label no longer matches the language name of the
					// context's search scope, a warning is posted and no search runs.
					if ((m_g4mContext.islocalizationDisplayEnabled())
							&& (!m_localizedsearchbutton.getText().equals(
									m_localizedsearchbutton.languageNameofCode(m_g4mContext.getLocalizedSearchScope()))))
					{
						MessageBox.post(PlatformHelper.getCurrentShell(), m_registry.getString("icaDictionarySearchL10N.MSG",
								"!!!Search locale is changed outside the application.")
								+ m_registry.getString("icaDictionarySearchL10N.MSG.1",
										"!!!Please select the appropriate search criteria or re launch the application."), m_registry
								.getString("icaDictionarySearchL10N.NAME", "!!!Classification Search"), 2);
					}
					else
					{
						String str1 = m_searchTextField.getText();
						if (str1.length() > 0)
						{
							final G4MTreeSearchCommand localG4MTreeSearchCommand = new G4MTreeSearchCommand(
									m_attributeIds[m_comboBox.getSelectedIndex()] + " = " + str1, false);
							localG4MTreeSearchCommand.executeModeless();
						}
					}
				}
			});
			m_comboBox = new JComboBox(m_attributes);

			m_searchDoButton = new JButton(m_registry.getImageIcon("g4mTree.search.DoButton.ICON"));

			JPanel localJPanel = new JPanel();
			localJPanel.setLayout(new HorizontalLayout(2, 4, 4, 4, 4));
			localJPanel.add("1.1.left.left", m_comboBox);
			localJPanel.add("1.2.left.center", m_searchTextField);
			localJPanel.add("1.3.right.center", m_searchDoButton);
			if (m_g4mContext.islocalizationDisplayEnabled())
			{
				m_localizedsearchbutton = new G4MSearchInLocalePopupButton(m_g4mContext.getContext(), true);
				localJPanel.add("1.4.right.right", m_localizedsearchbutton);
			}
			// The search button runs the same locale check and search as pressing Enter in the
			// text field.
			m_searchDoButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent paramActionEvent)
				{
					if ((m_g4mContext.islocalizationDisplayEnabled())
							&& (!m_localizedsearchbutton.getText().equals(
									m_localizedsearchbutton.languageNameofCode(m_g4mContext.getLocalizedSearchScope()))))
					{
						MessageBox.post(PlatformHelper.getCurrentShell(), m_registry.getString("icaDictionarySearchL10N.MSG",
								"!!!Search locale is changed outside the classification admin application.")
								+ m_registry.getString("icaDictionarySearchL10N.MSG.1",
										"!!!Please select the appropriate search criteria or re launch the application."), m_registry
								.getString("icaDictionarySearchL10N.NAME", "!!!Classification Search"), 2);
					}
					else
					{
						String str1 = m_searchTextField.getText();
						if (str1.length() > 0)
						{
							final G4MTreeSearchCommand localG4MTreeSearchCommand = new G4MTreeSearchCommand(
									m_attributeIds[m_comboBox.getSelectedIndex()] + " = " + str1, false);
							localG4MTreeSearchCommand.executeModeless();
						}
					}
				}
			});
			return localJPanel;
		}

		/**
		 * Builds the same enquiry as the Enter and button handlers, but without the locale check.
		 */
		@Override
		public void actionPerformed(ActionEvent paramActionEvent)
		{
			String str1 = m_searchTextField.getText();
			if (str1.length() > 0)
			{
				final G4MTreeSearchCommand localG4MTreeSearchCommand = new G4MTreeSearchCommand(m_attributeIds[m_comboBox.getSelectedIndex()] + " = " + str1, false);

				localG4MTreeSearchCommand.executeModeless();
			}
		}
	}

	/**
	 * executeCommand queues the operation, and the session then calls startOperation, then
	 * exceptionThrown on failure, then endOperation on this listener.
	 */
	private class G4MTreeSearchCommand extends AbstractAIFCommand implements
	InterfaceAIFOperationExecutionListener
	{
		private String m_enquiry;
		private boolean m_doLoadFirst = false;
		private G4MTreeSearchOperation m_operation;
		private boolean m_exceptionThrown = false;

		public G4MTreeSearchCommand(String enquiry, boolean loadFirst)
		{
			m_enquiry = enquiry;
			m_doLoadFirst = loadFirst;
		}

		@Override
		protected void executeCommand() throws Exception
		{
			m_operation = new G4MTreeSearchOperation(m_enquiry);

			m_operation.addOperationListener(this);

			// Queuing runs the search asynchronously, so results arrive only through endOperation.
			m_tree.getTreeUser().getContext().getSession().queueOperation(m_operation);
		}

		@Override
		public void exceptionThrown(Exception ex)
		{
			MessageBox.post(ex, m_registry.getString("g4mTreeSearch.TITLE", "Search Class"));
			// endOperation reads this flag to skip result handling after a failure; startOperation
			// clears it at the start of each run.
			m_exceptionThrown = true;
		}

		@Override
		public void endOperation()
		{
			if (m_exceptionThrown)
			{
				return;
			}

			String[] searchResult = (String[]) m_operation.getOperationResult();

			final String[] result = filterReducedClassList(searchResult);

			boolean noClassFound = false;
			// Only an empty array counts as "no class found"; a non-empty result shows the hit
			// count in the message area.
			if ((result != null) && (result.length == 0))
			{
				noClassFound = true;
			}
			// The selection state is reset on the event thread, so next and prev start
			// again from the first hit.
			final int selectionCountFinal = (result == null ? 0 : result.length);
			final boolean noClassFoundFinal = noClassFound;
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					// These fields are written only inside this event-thread runnable, so read and
					// updatePageButton see a consistent count and cursor.
					G4MTreeSearchPopupButton.this.m_currentSelection = 0;
					G4MTreeSearchPopupButton.this.m_selectionCount = selectionCountFinal;
					updatePageButton();
					m_list.setListData(result);
					if (!noClassFoundFinal)
					{
						m_messageArea.setText(m_registry.getString("g4mTree.search.MSG") + m_selectionCount);
					}
					else if (m_doLoadFirst)
					{
						String title = m_registry.getString("noClassFound.TITLE", "No Class found");
						String parentTitle = m_registry.getString("g4mTreeSearch.TITLE", "Search Class");
						MessageBox.post(AIFUtility.getCurrentApplication().getDesktop(), title, parentTitle, 2);
					}
					else
					{
						m_messageArea.setText(m_registry.getString("noClassFound.TITLE", "No Class found"));
					}

					// The load-first path opens hit 1 once the list has been filled, so read finds
					// the element in the model.
					if ((m_doLoadFirst) && (G4MTreeSearchPopupButton.this.m_selectionCount > 0))
					{
						G4MTreeSearchPopupButton.this.read(1);
					}
				}
			});
		}

		@Override
		public void startOperation(String paramString)
		{
			m_exceptionThrown = false;
		}

		/**
		 * Keeps hits whose class id appears in the reduced list, in reduced-list order and at most
		 * one per reduced entry; for example reduced [B, A] with results ["A;x", "B;y", "C;z"]
		 * gives ["B;y", "A;x"]. If the tree, the reduced list or the results are null, the input
		 * is returned unchanged.
		 */
		private String[] filterReducedClassList(String[] resultArray)
		{
			if (G4MTreeSearchPopupButton.this.m_tree != null)
			{
				String[] reducedList = m_tree.getReducedClassList();

				if ((reducedList != null) && (resultArray != null))
				{
					List matchedClassList = new ArrayList();
					matchedClassList.clear();

					for (int j = 0; j < reducedList.length; j++)
					{
						for (int i = 0; i < resultArray.length; i++)
						{
							int index = resultArray[i].indexOf(";");
							String className = resultArray[i].substring(0, index);

							if (className.equals(reducedList[j]))
							{
								matchedClassList.add(resultArray[i]);
								break;
							}
						}
					}

					resultArray = new String[matchedClassList.size()];

					matchedClassList.toArray(resultArray);
				}
			}
			return resultArray;
		}
	}

	private class G4MTreeSearchOperation extends AbstractAIFOperation
	{
		private String m_enquiry;

		public G4MTreeSearchOperation(String enquiry)
		{
			m_enquiry = enquiry;
		}

		@Override
		public void executeOperation() throws Exception
		{
			// Search options start at 2, and an admin tree user ORs in 0x10, giving 18.
			int options = 2;

			if (G4MTreeSearchPopupButton.this.m_tree != null)
            {
                InterfaceG4MTreeUser user = G4MTreeSearchPopupButton.this.m_tree.getTreeUser();
                if (user != null && user.isAdminApp())
                    options |= 0x10;
            }

			// Runs on the operation's thread; the stored array is what endOperation reads back
			// through getOperationResult.
			String[] results = m_icsService.searchHeaderObject(m_enquiry, options);
			storeOperationResult(results);
		}
	}
}
