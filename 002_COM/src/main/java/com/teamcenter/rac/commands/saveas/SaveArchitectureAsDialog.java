/*
 * Lets the user save an existing architecture item under a new ID and revision, based on one of
 * its revisions. buildSavePanel reads the source item's properties and builds the form, including
 * a based-on combo whose revision IDs are keys of itemRevTable. Key listeners call validateEntries
 * after each keystroke to switch the OK, Apply and Assign buttons. saveComponentAs checks the
 * typed ID through the item type and asks saveAsArchitecture on the chosen revision for the copy.
 * It then pastes the copy, records it for classification and assigns it to any selected projects,
 * reporting failures in a message box.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.ItemValidationInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentArchitectureType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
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
import javax.swing.border.TitledBorder;

public class SaveArchitectureAsDialog extends SaveItemAsDialog
{
	/**
	 * Shows the source item's generic component ID; it is disabled and grey when the source has
	 * none, and then saveComponentAs passes an empty string and validateEntries ignores its text.
	 */
	protected JTextField gcidTxtField;

	public SaveArchitectureAsDialog(Frame frame, InterfaceAIFComponent component)
	{
		super(frame, component);
	}

	@Override
	public void saveComponentAs()
	{
		Registry reg = Registry.getRegistry(this);
		String sName = "";
		try
		{
			TCComponentItem newItem = null;
			// The combo holds revision ID strings that are keys of itemRevTable, so this maps the
			// chosen ID back to the revision filled in by buildSavePanel; the copy starts from
			// that revision, not necessarily the latest.
			Object obRevID = basedOnRevID.getSelectedItem();
			TCComponentItemRevision selectedItemRevision = (TCComponentItemRevision) itemRevTable.get(obRevID);
			String mainArchId = "";
			String mainArchRev = "";
			mainArchId = id.getText();
			mainArchRev = rev.getText();
			// A disabled GCID field yields an empty string here.
			String strGCID = gcidTxtField.isEnabled() ? gcidTxtField.getText() : "";

			// Validate the entered ID and revision against the item type's ID rules
			String strItemType = selectedItemRevision.getType();
			// The type component comes from the current item's type name, while strItemType is the
			// selected revision's type; validateId receives both.
			TCComponentItemType archiItemType = (TCComponentItemType) session.getTypeComponent(this.currentComponent.getType());
			ItemValidationInfo validationInfo = archiItemType.validateId(mainArchId, mainArchRev, strItemType);

			int status = validationInfo.getModificationStatus();
			// Status 4 replaces the typed values without asking, status 2 aborts through the catch
			// block, and status 3 asks the user; any other status keeps the typed ID and revision.
			if (status == 4)
			{
				mainArchId = validationInfo.getModifiedItemId();
				mainArchRev = validationInfo.getModifiedItemRevId();
			}
			else if (status == 2)
			{
				throw new TCException(reg.getString("invalidID.MESSAGE"));
			}
			else if (status == 3)
			{
				int choice = ConfirmationDialog.post(this.desktop, reg.getString("modifiedID.TITLE"), 
						mainArchId + "/" + mainArchRev + " " + reg.getString("modifiedID.MESSAGE") + " " + 
								validationInfo.getModifiedItemId() + "/" + 
								validationInfo.getModifiedItemRevId() + "?", true);

				// Choice 2 takes the suggested ID and revision and choice 1 keeps the typed ones;
				// any other answer throws, and the catch block shows the cancel message.
				if (choice == 2)
				{
					mainArchId = validationInfo.getModifiedItemId();
					mainArchRev = validationInfo.getModifiedItemRevId();
				} 
				else if (choice != 1)
				{
					throw new TCException(reg.getString("cancelModifiedID.MESSAGE"));
				}
			}

			// When neither test holds, newItem stays null and the method ends without creating
			// anything and without a message.
			if ((((TCComponent) this.currentComponent instanceof TCComponentArchitecture)) || ((archiItemType instanceof TCComponentArchitectureType)))
			{
				TCComponentArchitectureRevision mainRevision = (TCComponentArchitectureRevision) selectedItemRevision;

				TCComponentArchitecture architectureItem = (TCComponentArchitecture) mainRevision.getItem();

				// The copy gets the same type as the source architecture item.
				String bopType = architectureItem.getType();

				if (strGCID != null)
				{
					// Name and description come from the dialog fields, and the last two arguments
					// are passed as false and null.
					newItem = mainRevision.saveAsArchitecture(mainArchId, mainArchRev, bopType, this.nameField.getText(), this.descArea.getText(), strGCID, false, null);
				}

			
			}

			if ((newItem != null))
			{
				// Name and description are written again onto the created item after
				// saveAsArchitecture returns.
				newItem.setProperty("object_name", this.nameField.getText());
				newItem.setProperty("object_desc", this.descArea.getText());

				// The new item is pasted and kept in componentToClassify for later classification.
				pasteAndCreate((TCComponent) newItem);
				this.componentToClassify = newItem;

				TCComponentProject[] projects = null;
				try
				{
					// Reached by reflection; if the call throws, projects stays null and project
					// assignment is skipped without a message.
					projects = (TCComponentProject[]) Utilities.invokeMethod(this.projSelPanel, "getSelectedProjects", new Object[0]);
				}
				catch (Exception e)
				{
				}
				if ((projects != null) && (projects.length > 0))
				{
					// All selected projects are assigned in one call through the TC_Project type
					// component.
					TCComponentProjectType projectType = (TCComponentProjectType) this.session.getTypeComponent("TC_Project");
					projectType.assignToProjects(projects, (TCComponent) newItem);
				}

		
			}
		}
		catch (Exception e)
		{
			// Every failure above, including the invalid-ID and cancel exceptions, ends here; the
			// stack trace prints only when the NewArchitecture debug flag is on.
			if (Debug.isOn("NewArchitecture"))
				e.printStackTrace();
			MessageBox.post(this.desktop, e);
		}

	}

	@Override
	protected JPanel buildSavePanel()
	{
		// Resets the shared vectors and the revision table, so this must run before
		// validateEntries or saveComponentAs; the cast of target throws outside the try when the
		// target is not an item.
		this.mandatoryFields = new Vector();
		this.textFieldVector = new Vector();
		this.maxSizeVector = new Vector();
		this.currentComponent = ((TCComponentItem) this.target);
		this.itemRevTable = new Hashtable();

		String sItemId = "";
		String sType = "";
		String sUOM = "";
		String sGCID = "";

		this.attrFile = getAttrDataFile();
		if (this.attrFile != null)
		{
			this.stringArray = readAttrFile(this.attrFile);
		}

		boolean bDescMandatory = false;
		boolean bUOMMandatory = false;
		try
		{
			// All reads share one try, so a failing read skips the rest (for example the revision
			// table stays empty), and the error is only printed.
			sItemId = this.currentComponent.getProperty("item_id");
			this.oldName = this.currentComponent.getProperty("object_name");
			this.oldDesc = this.currentComponent.getProperty("object_desc");
			sType = this.currentComponent.getProperty("object_type");
			sUOM = this.currentComponent.getProperty("uom_tag");
			sGCID = this.currentComponent.getProperty("generic_component_id");

			bDescMandatory = this.currentComponent.getTCProperty("object_desc").isRequired();

			bUOMMandatory = this.currentComponent.getTCProperty("uom_tag").isRequired();

			// A required but empty unit of measure falls back to the ITEM_saveas_default_uom
			// preference value.
			if (((sUOM == null) || (sUOM.length() == 0)) && (bUOMMandatory))
			{
				sUOM = this.session.getPreferenceService().getString(4, "ITEM_saveas_default_uom");
			}

			TCComponentItemRevision tcItemRev = this.currentComponent.getLatestItemRevision();
			if (tcItemRev != null)
			{
				this.selectedRev = tcItemRev.getProperty("item_revision_id");
			}
			// Revisions are keyed by revision ID; if two revisions share an ID, the later one in
			// revision_list wins.
			TCComponent[] revs = this.currentComponent.getRelatedComponents("revision_list");
			int numRevs = revs.length;
			for (int i = 0; i < numRevs; i++)
			{
				String sRevId = ((TCComponentItemRevision) revs[i]).getProperty("item_revision_id");
				this.itemRevTable.put(sRevId, revs[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		JPanel p = null;

		JPanel p_all = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

		JPanel p_panel = new JPanel(new HorizontalLayout());

		String infoMsg = this.r.getString("itemId") + " / " + this.r.getString("revId") + " - " + this.r.getString("name");

		p_panel.add("left", new JLabel(infoMsg));

		this.id = createTextField("", 15, 128, true);
		// Each text field reruns validateEntries on key release, so button states follow the typed
		// text.
		this.id.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				SaveArchitectureAsDialog.this.validateEntries();
			}
		});
		this.rev = createTextField("", 6, 32, true);
		this.rev.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				SaveArchitectureAsDialog.this.validateEntries();
			}
		});
		this.nameField = createTextField(this.oldName, 10, 128, true);
		this.nameField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				SaveArchitectureAsDialog.this.validateEntries();
			}
		});
		this.assignButton = new JButton(this.r.getString("assign"));
		this.assignButton.setEnabled(true);
		this.assignButton.setMargin(new Insets(0, 0, 0, 0));
		// Assign fills the ID fields, rechecks the buttons and moves focus to the name field.
		this.assignButton.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				SaveArchitectureAsDialog.this.assignID();
				SaveArchitectureAsDialog.this.validateEntries();
				SaveArchitectureAsDialog.this.nameField.requestFocusInWindow();
			}
		});
		JPanel p_GCIDPanel = new JPanel(new HorizontalLayout());
		// The field starts as a single space and is overwritten with the source GCID when one
		// exists.
		this.gcidTxtField = createTextField(" ", 20, 128, true);

		p_GCIDPanel.add("left.nobind", new JLabel(this.r.getString("gcidLabel")));
		p_GCIDPanel.add("left.nobind", gcidTxtField);

		if ((sGCID == null) || (sGCID.length() == 0))
		{
			gcidTxtField.setEnabled(false);
			gcidTxtField.setBackground(Color.LIGHT_GRAY);
		}
		else
		{
			gcidTxtField.setText(sGCID);
		}
		gcidTxtField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				SaveArchitectureAsDialog.this.validateEntries();
			}
		});
		JLabel descriptionLabel = new JLabel(this.r.getString("description"));

		FilterDocument filterDec = new FilterDocument(240, TCSession.getServerEncodingName(this.session));

		// A required description paints the required marker and joins mandatoryFields, so
		// validateEntries keeps OK off while it is empty.
		if (bDescMandatory)
		{
			this.descArea = new JTextArea(filterDec, this.oldDesc, 3, 30)
			{
				@Override
				public void paint(Graphics g)
				{
					super.paint(g);
					Painter.paintIsRequired(this, g);
				}
			};
			this.mandatoryFields.addElement(this.descArea);
		}
		else
		{
			this.descArea = new JTextArea(filterDec, this.oldDesc, 3, 30);
		}

		this.descArea.setLineWrap(true);
		this.descArea.setWrapStyleWord(true);
		this.descArea.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				SaveArchitectureAsDialog.this.validateEntries();
			}
		});
		JScrollPane descSP = new JScrollPane();
		descSP.getViewport().add(this.descArea);

		JPanel p_panel2 = new JPanel(new HorizontalLayout());
		p_panel2.add("left.nobind", this.id);
		p_panel2.add("left", new JLabel("/"));
		p_panel2.add("left.nobind", this.rev);
		p_panel2.add("left", new JLabel("-"));
		p_panel2.add("left.nobind", this.nameField);
		p_panel2.add("left.nobind", this.assignButton);

		JPanel p_nameInfo = new JPanel(new VerticalLayout());

		p_nameInfo.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("archItemInformation")));

		p_nameInfo.add("top", p_panel);
		p_nameInfo.add("top.bind", p_panel2);

		p = getPropertyPanel();
		// Empty unit of measure or type is shown as a single space.
		if ((sUOM == null) || (sUOM.length() <= 0))
		{
			sUOM = " ";
		}
		if ((sType == null) || (sType.length() <= 0))
		{
			sType = " ";
		}

		p.add("1.1.right.top", descriptionLabel);
		p.add("1.2.center.center.preferred.preferred", descSP);
		p.add("2.1.right.top", new JLabel(this.r.getString("unitOfMeasure")));
		p.add("2.2.left.top", new JLabel(sUOM));
		p.add("3.1.right.top", new JLabel(this.r.getString("archItemType")));
		p.add("3.2.left.top", new JLabel(sType));

		JPanel p_basedOnRef = new JPanel(new HorizontalLayout());
		JPanel p_panel3 = new JPanel(new HorizontalLayout());
		JPanel p_basedOn = new JPanel(new VerticalLayout());
		p_basedOnRef.add("left", new JLabel(infoMsg));

		JTextField itemIDText = new JTextField(sItemId, 15);
		itemIDText.setEnabled(false);
		this.basedOnRevID = new JComboBox();

		// Hashtable key order is unspecified, so the revision IDs are not sorted; the latest
		// revision ID found above is then selected.
		Enumeration linfIDList = this.itemRevTable.keys();
		while (linfIDList.hasMoreElements())
		{
			this.basedOnRevID.addItem(linfIDList.nextElement());
		}
		this.basedOnRevID.setSelectedItem(this.selectedRev);

		JTextField basedOnName = new JTextField(this.oldName, 10);

		basedOnName.setEnabled(false);

		p_panel3.add("left.nobind", itemIDText);
		p_panel3.add("left", new JLabel("/"));
		p_panel3.add("left.nobind", this.basedOnRevID);
		p_panel3.add("left", new JLabel("-"));
		p_panel3.add("left.nobind", basedOnName);

		p_basedOn.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r.getString("basedOn")));

		p_basedOn.add("top", p_basedOnRef);
		p_basedOn.add("top.bind", p_panel3);
		this.customTab = new JTabbedPane();

		JPanel archPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

		archPanel.add("top.bind", p_nameInfo);

		archPanel.add("top.bind", p);
		archPanel.add("top.bind", p_GCIDPanel);
		archPanel.add("top.bind", p_basedOn);

		this.customTab.addTab(this.r.getString("base.ARCHTITLE"), archPanel);

		// currentItemType is set before the extra attribute and project tabs are built.
		this.currentItemType = ((TCComponent) this.target).getType();
		updateAddAttrTab();
		addAssignToProjectTab();
		p_all.add("unbound.center", this.customTab);

		setTitle(this.r.getString("archTitle"));
		// Sets the initial button state for the prefilled name and description.
		validateEntries();
		return p_all;
	}

	@Override
	protected void validateEntries()
	{
		// With no mandatory fields the check passes; otherwise each field resets it to false and
		// the loop stops at the first empty one. For example, a required blank description leaves
		// false, so OK and Apply turn off and Assign turns on.
		int mandatoryFieldsCount = this.mandatoryFields.size();
		boolean mandatoryEntryCheck = false;
		if (mandatoryFieldsCount == 0)
		{
			mandatoryEntryCheck = true;
		}
		else
		{
			for (int i = 0; i < mandatoryFieldsCount; i++)
			{
				mandatoryEntryCheck = false;
				if ((this.mandatoryFields.elementAt(i) instanceof JTextField))
				{

					if (((JTextField) this.mandatoryFields.elementAt(i)).getText().length() > 0)
					{
						mandatoryEntryCheck = true;
					}
					else
					{
						break;
					}
				}
				else if ((this.mandatoryFields.elementAt(i) instanceof LOVDisplayer))
				{
					if (getTextFieldData((LOVDisplayer) this.mandatoryFields.elementAt(i)).length() > 0)
					{
						mandatoryEntryCheck = true;
					}
					else
					{
						break;
					}

				}
				else if ((this.mandatoryFields.elementAt(i) instanceof JTextArea))
				{

					if (((JTextArea) this.mandatoryFields.elementAt(i)).getText().length() > 0)
					{
						mandatoryEntryCheck = true;
					}
					else
					{
						break;
					}
				}
			}

		}

		// ID, revision, the GCID when enabled, and the mandatory fields must pass; the name is
		// tested separately, so a blank name disables OK and Apply but Assign still turns off.
		if ((isValidString(this.id.getText())) && (isValidString(this.rev.getText())) && ((!this.gcidTxtField.isEnabled()) || (isValidString(this.gcidTxtField.getText()))) && (mandatoryEntryCheck))
		{
			if (isValidString(this.nameField.getText()))
			{
				this.okButton.setEnabled(true);
				// With bClassifyOnCreate set only OK is enabled; Apply stays off.
				if (!this.bClassifyOnCreate)
				{
					this.applyButton.setEnabled(true);
				}
			}
			else
			{
				this.okButton.setEnabled(false);
				this.applyButton.setEnabled(false);
			}
			this.assignButton.setEnabled(false);
		}
		else
		{
			// Assign is available whenever the ID, revision, GCID or mandatory entries are
			// incomplete.
			this.okButton.setEnabled(false);
			this.applyButton.setEnabled(false);
			this.assignButton.setEnabled(true);
		}
	}

}
