/*
 * Builds a dialog that saves a dataset as a new dataset, starting from a chosen version and using
 * a new name and an optional description. buildSavePanel reads the source dataset's properties,
 * checks the dataset-id preference, and lays out one of two forms: one with id, revision and an
 * assign button when dataset ids are on, or one with only name and description otherwise. Key
 * releases in the fields and the assign click run validateEntries, which enables OK and Apply only
 * when the name and version hold valid strings. saveComponentAs then reads those fields and calls
 * saveVersionAs on the source. It writes the description if one was typed and hands the result to
 * pasteAndCreate.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

@Deprecated
public class SaveDatasetAsDialog extends AbstractSaveAsDialog
{
	protected JTextField id;
	protected JTextField rev;
	protected JTextField version;
	protected JButton assignButton;
	/**
	 * Filled from the source's revision_number property and used as the initial text of the
	 * version field.
	 */
	protected String latestVersion = "";
	/**
	 * Set in buildSavePanel from the AE_dataset_id_usage preference; when false, id, rev and
	 * assignButton are never created, and every use of them is guarded by this flag.
	 */
	protected boolean bDatasetId;

	protected TCComponentDataset currentComponent;
	/**
	 * Result of the last save, reset to null at the start of each save so that the error path only
	 * unlocks an object created by this attempt.
	 */
	protected TCComponentDataset newComponent;

	public SaveDatasetAsDialog(Frame parent, InterfaceAIFComponent target)
	{
		super(parent, target, "saveAsDataset");
	}

	public void saveComponentAs()
	{
		this.newComponent = null;
		try
		{
			// Id and revision stay null unless dataset ids are enabled, in which case they come
			// from the id and rev fields.
			String datasetId = null;
			String datasetRev = null;
			String description;
			if (this.bDatasetId)
			{
				datasetId = this.id.getText();
				datasetRev = this.rev.getText();
			}
			// An empty field or a number beyond int range makes parseInt throw, and the catch
			// below shows that in a message box.
			int v_nbr = Integer.parseInt(this.version.getText());
			this.newComponent = this.currentComponent.saveVersionAs(this.nameField.getText(), datasetId,
					datasetRev, v_nbr);
			if (this.newComponent != null)
			{
				description = this.descArea.getText();
				// The description is written only when it is non-empty, with the new dataset
				// locked before setProperty and save and unlocked afterwards.
				if ((description != null) && (!description.isEmpty()))
				{
					this.newComponent.lock();
					this.newComponent.setProperty("object_desc", description);
					this.newComponent.save();
					this.newComponent.unlock();
				}
				pasteAndCreate(this.newComponent);
			}
		}
		catch (Exception ex)
		{
			// If a step after creation fails, the new dataset may still be locked, so an unlock is
			// attempted; any failure of the unlock itself is ignored, so the original error is the
			// one shown.
			try
			{
				if (this.newComponent != null)
				{
					this.newComponent.unlock();
				}
			}
			catch (Exception ignored)
			{
			}
			MessageBox mBox = new MessageBox(this.parent, ex);
			mBox.setModal(true);
			mBox.setVisible(true);
		}
	}

	/**
	 * Returns true only when the AE_dataset_id_usage preference reads ON, ignoring case. A null
	 * session, a null or empty value, or an exception during the lookup all give false.
	 */
	protected boolean isDatasetIdAvailable(TCSession session)
	{
		boolean bDatasetId = false;

		if (session == null)
		{
			return bDatasetId;
		}

		try
		{
			String dsIdUsageString = session.getPreferenceService().getString(0,
					"AE_dataset_id_usage");

			if ((dsIdUsageString != null) && (dsIdUsageString.length() > 0)
					&& (dsIdUsageString.equalsIgnoreCase("ON")))
				bDatasetId = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return bDatasetId;
	}

	protected JPanel buildSavePanel()
	{
		String datasetId = "";
		String itemType = "";
		String toolUsed = "";

		// Must run before the layout choice below and before validateEntries, since both branch on
		// bDatasetId.
		this.bDatasetId = isDatasetIdAvailable(this.session);

		// A failed property read skips the remaining reads, leaving type, tool and id as empty
		// strings, and the dialog is still built.
		try
		{
			this.currentComponent = (TCComponentDataset) this.target;
			this.oldName = this.currentComponent.getProperty("object_name");
			this.oldDesc = this.currentComponent.getProperty("object_desc");
			this.latestVersion = this.currentComponent.getProperty("revision_number");
			itemType = this.currentComponent.getProperty("object_type");
			toolUsed = this.currentComponent.getProperty("tool_used");
			if (this.bDatasetId)
			{
				datasetId = this.currentComponent.getProperty("pubr_object_id");
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		JLabel descLabel = new JLabel(this.r.getString("description"));
		FilterDocument filterDocument = new FilterDocument(240, TCSession.getServerEncodingName(this.session));
		this.descArea = new JTextArea(filterDocument, this.oldDesc, 3, 30);
		this.descArea.setLineWrap(true);
		this.descArea.setWrapStyleWord(true);
		// For a localizable description, each key release sets masterVModified and adds
		// object_desc to warningProps.
		this.descArea.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent keyevent)
			{
				SaveDatasetAsDialog.this.validateEntries();
				try
				{
					if (SaveDatasetAsDialog.this.currentComponent.getTypeComponent()
							.getPropertyDescriptor("object_desc").isLocalizable())
					{
						SaveDatasetAsDialog.this.masterVModified = true;
						SaveDatasetAsDialog.this.warningProps.add("object_desc");
					}
				}
				catch (TCException e)
				{
					Logger.getLogger(SaveDatasetAsDialog.class).error(e.getLocalizedMessage(), e);
				}
			}

		});
		JScrollPane textScroller = new JScrollPane();
		textScroller.getViewport().add(this.descArea);
		FilterDocument numericDocument = new FilterDocument("0123456789");
		this.version = new JTextField(numericDocument, this.latestVersion, 4)
		{
			public void paint(Graphics g)
			{
				super.paint(g);
				Painter.paintIsRequired(this, g);
			}
		};
		this.version.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent keyevent)
			{
				SaveDatasetAsDialog.this.validateEntries();
			}
		});
		JPanel savePanel = new JPanel(new PropertyLayout());
		// With dataset ids on, the panel switches to a vertical layout: a titled group with id /
		// rev - name and the assign button, followed by a property grid for description, version,
		// type and tool.
		if (this.bDatasetId)
		{
			savePanel.setLayout(new VerticalLayout(5, 2, 2, 2, 2));

			String dsInfoString = this.r.getString("datasetId") + " / " + this.r.getString("revId") + " - "
					+ this.r.getString("name");
			JLabel dsInfo = new JLabel(dsInfoString);

			// The id starts as the source's pubr_object_id while the revision starts empty, so
			// validateEntries initially leaves the assign button enabled.
			this.id = createTextField(datasetId, 15, TCConstants.getDefaultMaxNameSize(this.session), false);
			this.id.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent keyevent)
				{
					SaveDatasetAsDialog.this.validateEntries();
				}
			});
			this.rev = createTextField("", 6, 32, false);
			this.rev.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent keyevent)
				{
					SaveDatasetAsDialog.this.validateEntries();
				}
			});

			this.nameField = createTextField(this.oldName, 10, TCConstants.getDefaultMaxNameSize(this.session), true);

			// As with the description, a localizable name sets masterVModified and adds
			// object_name to warningProps on each key release.
			this.nameField.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent keyevent)
				{
					SaveDatasetAsDialog.this.validateEntries();
					try
					{
						if (SaveDatasetAsDialog.this.currentComponent.getTypeComponent()
								.getPropertyDescriptor("object_name").isLocalizable())
						{
							SaveDatasetAsDialog.this.masterVModified = true;
							SaveDatasetAsDialog.this.warningProps.add("object_name");
						}
					}
					catch (TCException e)
					{
						Logger.getLogger(SaveDatasetAsDialog.class).error(e.getLocalizedMessage(), e);
					}
				}

			});
			this.assignButton = new JButton(this.r.getString("assign"));
			this.assignButton.setEnabled(true);
			this.assignButton.setMargin(new Insets(0, 0, 0, 0));
			// Assign fills in the id and revision, revalidates so that the button disables itself
			// once both are valid, and returns focus to the name field.
			this.assignButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					SaveDatasetAsDialog.this.assignID();
					SaveDatasetAsDialog.this.validateEntries();
					SaveDatasetAsDialog.this.nameField.requestFocusInWindow();
				}
			});
			JPanel datasetPanel = new JPanel(new HorizontalLayout());
			datasetPanel.add("left.nobind", this.id);
			datasetPanel.add("left", new JLabel("/"));
			datasetPanel.add("left.nobind", this.rev);
			datasetPanel.add("left", new JLabel("-"));
			datasetPanel.add("left.nobind", this.nameField);
			datasetPanel.add("left.nobind", this.assignButton);

			JPanel datasetWrapperPanel = new JPanel(new VerticalLayout());
			datasetWrapperPanel
					.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), this.r
							.getString("datasetInformation")));
			datasetWrapperPanel.add("top", dsInfo);
			datasetWrapperPanel.add("top.bind", datasetPanel);

			JPanel innerPanel = getPropertyPanel();
			innerPanel.add("1.1.right.top.preferred.preferred", descLabel);
			innerPanel.add("1.2.center.center.preferred.preferred", textScroller);
			innerPanel.add("2.1.right.top.preferred.preferred", new JLabel(this.r.getString("basedOnVersion")));
			innerPanel.add("2.2.center.center.preferred.preferred", this.version);
			innerPanel.add("3.1.right.top.preferred.preferred", new JLabel(this.r.getString("type")));
			innerPanel.add("3.2.center.center.preferred.preferred", new JLabel(itemType));
			innerPanel.add("4.1.right.top.preferred.preferred", new JLabel(this.r.getString("tool")));
			innerPanel.add("4.2.center.center.preferred.preferred", new JLabel(toolUsed));

			savePanel.add("top.bind", datasetWrapperPanel);
			savePanel.add("unbound.bind", innerPanel);
		}
		else
		{
			JLabel nameLabel = new JLabel(this.r.getString("name"));
			this.nameField = createTextField(this.oldName, 20, TCConstants.getDefaultMaxNameSize(this.session), true);
			this.nameField.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent keyevent)
				{
					SaveDatasetAsDialog.this.validateEntries();
				}
			});
			savePanel.add("1.1.right.top.preferred.preferred", nameLabel);
			savePanel.add("1.2.center.center.preferred.preferred", this.nameField);
			savePanel.add("2.1.right.top.preferred.preferred", descLabel);
			savePanel.add("2.2.center.center.resizable.resizable", textScroller);
			savePanel.add("3.1.right.top.preferred.preferred", new JLabel(this.r.getString("basedOnVersion")));
			savePanel.add("3.2.center.center.resizable.resizable", this.version);
			savePanel.add("4.1.right.top.preferred.preferred", new JLabel(this.r.getString("type")));
			savePanel.add("4.2.center.center.preferred.preferred", new JLabel(itemType));
			savePanel.add("5.1.right.top.preferred.preferred", new JLabel(this.r.getString("tool")));
			savePanel.add("5.2.center.center.preferred.preferred", new JLabel(toolUsed));
		}

		// Runs once after building so the buttons reflect the prefilled name and version before
		// any key is pressed.
		validateEntries();
		return savePanel;
	}

	/**
	 * Keeps a typed id and asks the dataset type for a new one only when the field is empty; the
	 * revision is always regenerated for whichever id results. For example, with an empty id field
	 * both fields get new values, while with an id already typed only the revision changes.
	 */
	protected void assignID()
	{
		String datasetId = null;

		datasetId = this.id.getText();
		try
		{
			TCComponentDatasetType datasetType = (TCComponentDatasetType) this.session
					.getTypeComponent(this.currentComponent.getType());

			if ((datasetId == null) || (datasetId.length() <= 0))
			{
				datasetId = datasetType.getNewID();
				this.id.setText(datasetId);
			}
			String revId = datasetType.getNewRev(datasetId);
			this.rev.setText(revId);
		}
		catch (TCException ex)
		{
			MessageBox mBox = new MessageBox(this.parent, ex);
			mBox.setModal(true);
			mBox.setVisible(true);
		}
	}

	/**
	 * OK and Apply depend only on the name and version. The id pair controls the assign button
	 * instead, which stays enabled while either id or rev is invalid and is disabled once both are
	 * valid.
	 */
	protected void validateEntries()
	{
		if ((!isValidString(this.nameField.getText())) || (!isValidString(this.version.getText())))
		{
			this.okButton.setEnabled(false);
			this.applyButton.setEnabled(false);
		}
		else
		{
			this.okButton.setEnabled(true);
			this.applyButton.setEnabled(true);
		}
		if (this.bDatasetId)
		{
			if ((!isValidString(this.id.getText())) || (!isValidString(this.rev.getText())))
				this.assignButton.setEnabled(true);
			else
				this.assignButton.setEnabled(false);
		}
	}
}
