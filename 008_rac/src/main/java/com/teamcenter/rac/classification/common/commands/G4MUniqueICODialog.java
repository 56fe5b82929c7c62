/*
 * Shows the unique attributes of the ICO being edited in the classification main form, searches
 * its class for other ICOs with matching values for those attributes, and lists them. The
 * constructor builds everything through initializeUI (header label, one editor row per unique
 * attribute filled from the main form, the match list and the buttons) and then shows the dialog.
 * Reference attributes are loaded by queued session operations, and as each one ends endOperation
 * widens their fields and reruns the search on the Swing thread. Verify reruns the search from the
 * edited values, OK writes them back to the main form, and the copy button passes the selected
 * matching components to a CopyCommand.
 */
package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.form.AbstractG4MFormElement;
import com.teamcenter.rac.classification.common.form.AbstractG4MFormTextElement;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.form.G4MFormComboMenuElement;
import com.teamcenter.rac.classification.common.form.G4MFormDateElement;
import com.teamcenter.rac.classification.common.form.G4MFormFloatElement;
import com.teamcenter.rac.classification.common.form.G4MFormIntegerElement;
import com.teamcenter.rac.classification.common.form.G4MFormTextElement;
import com.teamcenter.rac.commands.copy.CopyCommand;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSFormat;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * This dialog displays the unique properties of the ICO and finds out the conflicting ICO list.
 */
public class G4MUniqueICODialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{

	private AbstractG4MContext m_context;
	private G4MForm m_form;
	private Registry m_registry;

	//main panel stacks the dialog's sections vertically
	private JPanel mainPanel = new JPanel(new VerticalLayout(6, 6, 6, 6, 6));
	private JPanel m_uButtonPanel;
	private JPanel m_uPropICOPanel;
	private JPanel m_uPropertyPanel;
	private JList m_uConflictingICOList;

	private JScrollPane m_uScroll_form1;
	private JScrollPane m_uScroll_form2;
	private ICSView m_icsView = null;
	/**
	 * Sized to all property descriptions but filled only at indexes 0 to uniqueIndex-2, one slot
	 * per unique attribute in display order; the remaining slots stay null.
	 */
	private AbstractG4MFormElement[] m_uFormElements;
	/**
	 * Passed to setMode of every unique editor; it is set to 1 in the constructor and not changed
	 * here.
	 */
	private int m_mode;
	private JButton m_uOkButton;
	private JButton m_uCancelButton;
	private JButton m_uVerifyButton;
	/**
	 * Maps each unique ICSProperty taken from the main form to the Swing component that edits it;
	 * rebuilt on each call to showUniquePropertiesOfNewICO.
	 */
	private Hashtable m_uHashTable;
	private TCClassificationService m_icsService;

	/*Descriptions of the unique attributes.*/

	private ICSPropertyDescription[] uniqueAttrDesc;

	/*This is array of uniques properties.*/
	private ICSProperty[] formUniqueProperties;
	/**
	 * propDesc and formProperties are read with the same index, so formProperties[k] is treated as
	 * the value for propDesc[k].
	 */
	private ICSPropertyDescription[] propDesc;
	private ICSProperty[] formProperties;
	/**
	 * Next 1-based layout row, and so always one more than the number of unique editors created;
	 * getUniqueProperties sizes its arrays from it.
	 */
	private int uniqueIndex = 1;
	/**
	 * Result of the last OK press: cleared by okOperation when a mandatory unique value is empty,
	 * and the dialog closes only while it stays true.
	 */
	private boolean flag = true;
	/**
	 * Same role for Verify: the search runs only if no mandatory unique value is empty.
	 */
	private boolean flag1 = true;
	/**
	 * Set when any unique attribute is a reference; endOperation only resizes text fields when it
	 * is true.
	 */
	private boolean m_hasReferenceAttributes = false;

	public G4MUniqueICODialog(AbstractG4MContext context)
	{

		// The dialog is owned by the active desktop's frame.
		super(AIFDesktop.getActiveDesktop().getFrame());
		m_context = context;
		m_mode = 1;

		m_registry = Registry.getRegistry(this);

		// The "Form" base view supplies both the class id used in the search and the property
		// descriptions that decide which attributes are unique.
		m_icsView = m_context.getBaseView("Form");
		m_icsService = m_context.getClassificationService();

		// Initialize the objects first and then show UniquePropertiesOfNewICO
		initializeUI();

		//G4MUniqueICODialog initialize
		m_uScroll_form1 = new JScrollPane(m_uPropertyPanel);
		// The list was created and filled during initializeUI, so wrapping it here shows the first
		// search result at once.
		m_uScroll_form2 = new JScrollPane(m_uConflictingICOList);
		m_uConflictingICOList.setCellRenderer(new MyChildCellRenderer());

		mainPanel.add("top.nobind.center.center", new JLabel(m_registry.getString("G4MUniqueICODialog.DetailsOfNewICOPanel.LABEL"), JLabel.CENTER));
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("top.bind.center.center", m_uPropICOPanel);
		mainPanel.add("top.bind.center.center", m_uScroll_form1);

		mainPanel.add("top.nobind.center.center", new JLabel(m_registry.getString("G4MUniqueICODialog.ConflictingICOList.LABEL"), JLabel.CENTER));
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("top.bind.right.center", m_uScroll_form2);

		mainPanel.add("bottom.bind.center.center", m_uButtonPanel);

		this.getContentPane().add(mainPanel);
		// pack runs before centerToScreen so the centered size is final; setVisible here means
		// constructing the dialog also opens it.
		pack();
		centerToScreen();
		this.setVisible(true);

	}

	//method for initialization
	private void initializeUI()
	{
		this.setTitle(m_registry.getString("G4MUniqueICODialog.TITLE"));

		// Must exist before showUniquePropertiesOfNewICO runs, because that method fills it with
		// the first search result.
		m_uConflictingICOList = new JList<Object>();

		/*This method builds the panel showing the name and icon of the new ICO*/
		m_uPropICOPanel = showDetailsOfNewICO();

		m_uPropertyPanel = showUniquePropertiesOfNewICO();

		m_uButtonPanel = createButtonPanel();

	}

	/**
	 * Builds a label with the name and icon of the classified object or of the ICO itself.
	 */
	private JPanel showDetailsOfNewICO()
	{
		JPanel panel = new JPanel();
		JLabel label = new JLabel();
		try
		{
			TCComponent tccomp = m_context.getClassifiedComponent();
			String instanceName;
			ImageIcon imageIcon;
			// A classified workspace object is shown by its own name and icon; a standalone ICO
			// falls back to its instance id and the generic "icm0" type icon.
			if (tccomp != null)
			{
				instanceName = tccomp.toString();
				imageIcon = TCTypeRenderer.getIcon(tccomp, false);

			}
			else
			{
				instanceName = m_context.getICSApplicationObject().getInstanceId();
				imageIcon = TCTypeRenderer.getTypeIcon("icm0", "TCComponent");

			}
			label = new JLabel(instanceName, imageIcon, JLabel.TRAILING);
		}
		catch (Exception ex)
		{
			// On any failure the message is printed and the panel keeps the empty label created
			// above.
			System.out.println("Error...");
		}
		panel.add("left", label);

		return panel;
	}

	/*This method shows the unique properties of the new ICO.
	** It extracts out the unique properties from the form and displays it.   */
	private JPanel showUniquePropertiesOfNewICO()
	{
		// Reset so rows and array slots start at 1 and 0 every time the panel is built.
		uniqueIndex = 1;
		JPanel panel = new JPanel(new PropertyLayout(6, 6, 6, 6, 6, 0));
		m_uHashTable = new Hashtable();
		// Refreshes m_form, formProperties and propDesc before they are indexed below.
		getMainFormProperites();

		m_uFormElements = null;
		if (propDesc != null && propDesc.length > 0)
		{
			m_uFormElements = new AbstractG4MFormElement[propDesc.length];
			for (int k = 0; k < propDesc.length; k++)
			{
				// Non-unique attributes are skipped, so the row count equals the number of unique
				// attributes, not propDesc.length.
				if (propDesc[k].isUnique()) // extracts out the unique properties from the form
				{
					AbstractG4MFormElement uniqueFormElement = newFormElement(panel, propDesc[k]);
					// For the first unique attribute (uniqueIndex 1) the label goes to cell
					// "1.1.right.top" and its field to "1.2"; the second to "2.1.right.top" and
					// "2.2".
					String labelPosition = (new StringBuilder(String.valueOf(uniqueIndex))).append(".").append("1").append(".").append("right").append(".").append("top")
							.toString();
					String fieldPosition = (new StringBuilder(String.valueOf(uniqueIndex))).append(".").append("2").toString();
					uniqueFormElement.setMode(m_mode);
					m_uFormElements[uniqueIndex - 1] = uniqueFormElement;

					panel.add(labelPosition, new JLabel(uniqueFormElement.getPropertyDescription().getDisplayName()));
					panel.add(fieldPosition, uniqueFormElement.getComponent());
					// The editor starts from the main form's current value at the same index k.
					uniqueFormElement.setProperty(formProperties[k]);
					m_uHashTable.put(formProperties[k], uniqueFormElement.getComponent());
					// Captured before the increment so the background task below writes into this
					// editor's slot, currentIndex-1, even after later rows have advanced
					// uniqueIndex.
					final int currentIndex = uniqueIndex++;
					if (uniqueFormElement.getPropertyDescription().isReference())
					{
						m_hasReferenceAttributes = true;

						// The search field of a reference text editor is disabled while the value
						// is loaded from the server.
						if (uniqueFormElement instanceof AbstractG4MFormTextElement)
							((AbstractG4MFormTextElement) uniqueFormElement).getAttrFieldForSearch().setEnabled(false);

						final ICSProperty prop = formProperties[k];
						// loads the reference attribute value from the server in the background
						AbstractAIFOperation hasRefAttr = new AbstractAIFOperation("Load Reference Attributes ...")
						{

							@Override
							public void executeOperation()
							{
								try
								{
									ICSApplicationObject icsApplicationObject = m_context.getICSApplicationObject();
									if (icsApplicationObject != null)

									{
										// Asks the server for the property with this attribute's
										// id on the current ICO; a null result leaves the editor's
										// value as it was.
										final ICSProperty refProp = icsApplicationObject.srvGetProperty("", prop.getId());
										if (refProp != null)
										{

											// The editor is updated on the Swing thread because
											// this operation runs in the background.
											SwingUtilities.invokeLater(new Runnable()
											{
												public void run()
												{
													m_uFormElements[currentIndex - 1].setProperty(refProp);
												}
											});

										}
									}
								}
								catch (TCException tcException)
								{
									MessageBox.post(
											(m_registry.getString("G4MUniqueICOTCException.NAME","TCException")),
											tcException,
											(m_registry.getString("G4MUniqueICOReferenceAttribute.NAME","Get reference attribute value")),MessageBox.ERROR);
								}
							}
						};
						// Registers the dialog, not the anonymous operation, so startOperation and
						// endOperation run for every reference load queued here.
						hasRefAttr.addOperationListener(this);
						m_context.getSession().queueOperation(hasRefAttr);

					}
				}
			}

		}

		// The first search runs right away with the form's values; reference values loaded later
		// trigger another search from endOperation.
		m_uConflictingICOList.setListData(showConflictingICOVector());

		return panel;
	}

	//It checks the type of new form element depending on the property type.
	private AbstractG4MFormElement newFormElement(JPanel panel, ICSPropertyDescription propDesc)
	{
		Object formElement = null;
		ICSFormat format = propDesc.getFormat();
		// Checks run in this order and the first match wins; a format that matches none falls back
		// to a text editor. Date and list editors are built without the panel.
		if (format.isString())
			formElement = new G4MFormTextElement(m_form, panel, propDesc);
		else if (format.isInteger())
			formElement = new G4MFormIntegerElement(m_form, panel, propDesc);
		else if (format.isReal())
			formElement = new G4MFormFloatElement(m_form, panel, propDesc);
		else if (format.isDate() || format.isTimeRange())
			formElement = new G4MFormDateElement(m_form, propDesc);
		else if(format.isList()){
			formElement = new G4MFormComboMenuElement(m_form,propDesc); 
		}
		else
			formElement = new G4MFormTextElement(m_form, panel, propDesc);
		return (AbstractG4MFormElement) formElement;
	}

	//Searches the ICOs whose unique properties match the form values and returns them as components or ICO ids.
	private Vector showConflictingICOVector()
	{
		Vector attrbutesIds = new Vector();
		
		// Also refreshes the unique properties, so the search always uses the editors' current
		// values.
		String classId = m_icsView.getClassID();
		getUniqueProperties();
		
		ICSSearchResult[] conflict_list = null;
		try
		{
			// If the search fails, the error is posted, conflict_list stays null and an empty list is returned.
			conflict_list = m_icsService.searchICOs(classId, formUniqueProperties, 0);
		}
		catch (TCException tcexception)
		{
			MessageBox.post(
					(m_registry.getString("G4MUniqueICOTCException.NAME","TCException")),
					tcexception,
					(m_registry.getString("G4MUniqueVerifyOperation.LABEL", "Verify Operation ")),MessageBox.ERROR);
		}
		if (conflict_list != null && conflict_list.length > 0)
		{
			for (int k = 0; k < conflict_list.length; k++)
				try
				{
					// With a single result it is listed even if it is this ICO itself; with more,
					// the entry whose UID equals this ICO's instance UID is dropped. For example
					// results [A, self, B] give A and B.
					if (conflict_list.length == 1 || !conflict_list[k].getIcoUid().equals(m_context.getICSApplicationObject().getInstanceUid()))
					{
						
						// Results with a workspace object are listed as components; the rest are
						// listed as plain ICO id strings, which the renderer and copyOperation
						// handle separately.
						TCComponent icoInTC = m_icsService.getTCComponent(conflict_list[k].getWsoUid());
						if (icoInTC != null)
						{
							attrbutesIds.add(icoInTC);
						}
						else
							attrbutesIds.add(conflict_list[k].getIcoId());
					}
				}
				catch (Exception ex)
				{
					// A failure on one entry is printed and only that entry is skipped.
					System.out.println((new StringBuilder()).append("Error...").append(ex).toString());
				}
		}
		
		return attrbutesIds;
	}

	//Creates the OK, Cancel and Verify buttons and the copy-to-clipboard button.
	private JPanel createButtonPanel()
	{
		JPanel panel = new JPanel(new HorizontalLayout(10, 2, 2, 2, 0));
		// Outer vertical panel: copy button at the top right, separator, then the row of OK,
		// Cancel and Verify.
		JPanel panel1 = new JPanel(new VerticalLayout(10, 10, 10, 10, 10));
		m_uOkButton = new JButton(m_registry.getString("G4MUniqueICODialog.okButton.LABEL"));
		m_uCancelButton = new JButton(m_registry.getString("G4MUniqueICODialog.cancelButton.LABEL"));
		m_uVerifyButton = new JButton(m_registry.getString("G4MUniqueICODialog.verifyButton.LABEL"));

		ImageIcon imageicon = m_registry.getImageIcon("G4MUniqueICODialog.copyToClipBoard.ICON");
		JButton jcopyJButton = new JButton(imageicon);
		jcopyJButton.setToolTipText(m_registry.getString("G4MUniqueICODialog.m_uCopyToClipBoardButton.TOOLTIP"));
		jcopyJButton.setMargin(new Insets(4, 4, 4, 4));

		panel.add("left.nobind.center.center", m_uOkButton);
		panel.add("unbound.nobind.center.center", m_uCancelButton);
		panel.add("right.nobind.center.center", m_uVerifyButton);
		panel1.add("top.nobind.right.center", jcopyJButton);
		panel1.add("top.bind", new Separator());
		panel1.add("bottom.nobind.center.center", panel);

		jcopyJButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				copyOperation();
			}

		});

		m_uOkButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				// Reset before each attempt so a failure from an earlier press does not keep the
				// dialog open.
				flag = true;
				okOperation();
				if (flag)
					disposeDialog();
			}

		});

		m_uCancelButton.addActionListener(new IC_DisposeActionListener(this));

		m_uVerifyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionevent)
			{
				flag1 = true;
				getUniqueProperties();
				// Every empty mandatory unique value gets its own error message, and any one of
				// them stops the search.
				for (int k = 0; k < formUniqueProperties.length; k++)
					if (uniqueAttrDesc[k].isMandatory() && formUniqueProperties[k].getValue().length() == 0)
					{
						flag1 = false;
						MessageBox.post((new StringBuilder(String.valueOf(m_registry.getString("G4MUniqueMandotary.TITLE",
								"Missing mandotary value for attribute")))).append(" \n").append(uniqueAttrDesc[k].getDisplayName()).toString(), m_registry
								.getString("G4MUniqueVerifyOperation.LABEL", "Verify Operation "),MessageBox.ERROR);
					}

				if (flag1)
					verifyOperation();
			}

		});
		return panel1;
	}

	private void copyOperation()
	{
		// Only the selected entries that are components are copied.
		Object objs[] = m_uConflictingICOList.getSelectedValues();
		Vector comps = new Vector();
		// Plain ICO id strings in the selection are dropped; only components reach the copy
		// command, so an all-string selection passes an empty array.
		for (int k = 0; k < objs.length; k++)
			if (objs[k] instanceof InterfaceAIFComponent)
				comps.add(objs[k]);
		InterfaceAIFComponent component[] = (InterfaceAIFComponent[]) comps.toArray(new InterfaceAIFComponent[comps.size()]);

		CopyCommand copycommand = new CopyCommand(component);
		// Runs without blocking the dialog.
		copycommand.executeModeless();

	}

	//Checks the mandatory unique values and writes the unique properties back to the main form.
	private void okOperation()
	{
		getUniqueProperties();

		// Each missing mandatory value is reported, but the values are still written to the main
		// form; only closing the dialog is prevented.
		for (int k = 0; k < formUniqueProperties.length; k++)
		{
			if (uniqueAttrDesc[k].isMandatory() && formUniqueProperties[k].getValue().length() == 0)
			{
				flag = false;
				MessageBox.post((new StringBuilder(String.valueOf(m_registry.getString("G4MUniqueMandotary.TITLE", "Missing mandotary value for attribute")))).append(
						" \n").append(uniqueAttrDesc[k].getDisplayName()).toString(),
						m_registry.getString("G4MUniqueOKOperation.LABEL", "OK Operation "),MessageBox.ERROR);

			}

			// The write-back matches attributes by display name against the view's descriptions,
			// so a unique property is set once for each description sharing its name.
			for (int i = 0; i < propDesc.length; i++)
				if (uniqueAttrDesc[k].getDisplayName().equals(propDesc[i].getDisplayName()))
				{
					m_form.setProperty(formUniqueProperties[k]);
				}

		}

	}

	/*Collects the descriptions and current values of the unique properties shown in the dialog.*/
	private void getUniqueProperties()
	{
		getMainFormProperites();
		// Array length is the number of unique editors: with three unique attributes uniqueIndex
		// ends at 4 and both arrays hold 3 entries; with none they are empty.
		uniqueAttrDesc = new ICSPropertyDescription[uniqueIndex - 1];
		formUniqueProperties = new ICSProperty[uniqueIndex - 1];
		for (int k = 0; k < uniqueIndex - 1; k++)
			if (m_uFormElements[k] != null)
			{
				uniqueAttrDesc[k] = m_uFormElements[k].getPropertyDescription();
				formUniqueProperties[k] = m_uFormElements[k].getProperty();
			}
	}

	private void getMainFormProperites()
	{

		// m_form is replaced only for a G4MUserAppContext; for other contexts it keeps its earlier
		// value.
		if (m_context instanceof G4MUserAppContext)
			m_form = ((G4MUserAppContext) m_context).getMainForm();
		formProperties = m_form.getProperties();

		// Without a view, propDesc keeps its earlier value.
		if (m_icsView != null)
			propDesc = m_icsView.getPropertyDescriptions();
	}

	private void verifyOperation()
	{

		// Replaces the list contents with a fresh search on the edited unique values.
		m_uConflictingICOList.setListData(showConflictingICOVector());
	}

	public void startOperation(String s)
	{
		// Called as a queued reference load begins; it only logs.
		Debug.println("G4M", "G4MUniqueICODialog: operation to get reference attribute values starts");
	}

	public void endOperation()
	{
		Debug.println("G4M", "G4MUniqueICODialog: operation to get reference attribute values ends");

		// Runs after each reference load, so with several reference attributes the refresh and
		// search repeat once per load.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				{
					if (m_hasReferenceAttributes)
					{
						for (int k = 0; k < m_uFormElements.length; k++)
						{

							if (m_uFormElements[k] != null
									&& m_uFormElements[k].getPropertyDescription().isReference()
									&& (m_uFormElements[k] instanceof AbstractG4MFormTextElement))
							{
								ICSProperty refAttribute = m_uFormElements[k].getProperty();
								// Sets each reference text field to as many columns as its loaded
								// value has characters, so the whole value is visible.
								if (refAttribute != null)
									((AbstractG4MFormTextElement) m_uFormElements[k]).resetColumnsOfTextField(0, refAttribute.getValue().length());
							}
						}
					}

					// Searches again now that reference values may have changed, then repacks and
					// recenters because field widths and list contents may have grown.
					m_uConflictingICOList.setListData(showConflictingICOVector());
					pack();
					centerToScreen();
				}
			}
		});

	}

	/*
	 * This class is a internal Renderer class.*/
	static class MyChildCellRenderer extends JLabel implements ListCellRenderer
	{
		/**
		 * One shared label is reconfigured and returned for every cell.
		 */
		public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{

			try
			{
				// Components show their name and type icon; any other value is cast to String and
				// shown with the generic "icm0" icon, matching the ICO id strings from the search.
				if (value instanceof TCComponent)
				{
					TCComponent aSchCompFullTextSearch = (TCComponent) value;
					setText(aSchCompFullTextSearch.toString());
					setIcon(TCTypeRenderer.getIcon(aSchCompFullTextSearch, false));
				}
				else
				{
					setText((String) value);
					setIcon(TCTypeRenderer.getTypeIcon("icm0", "TCComponent"));
				}
				if (isSelected)
				{
					setBackground(jlist.getSelectionBackground());
					setForeground(jlist.getSelectionForeground());
				}
				else
				{
					setBackground(jlist.getBackground());
					setForeground(jlist.getForeground());
				}

				setEnabled(jlist.isEnabled());
				setFont(jlist.getFont());
				// Opaque is needed for the selection background colour to be painted.
				setOpaque(true);
			}
			catch (Exception exception)
			{
				// On an error the label is still returned with whatever state it had from the last
				// cell it rendered.
				System.out.println((new StringBuilder()).append("Error...").append(exception).toString());
			}
			return this;
		}
	}

}
