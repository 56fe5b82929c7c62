/*
 * Runs a modal progress dialog that checks selected objects out to another site. The constructors
 * reduce the selection to target components, with BOM lines reduced to their distinct item
 * revisions, and the dialog offers a change id, comments and a target-site list. Picking a site
 * rebuilds the rows through expandSelectionToCheckOut, which adds related items, revisions, forms,
 * BOM views and datasets when bit 0x80 of the site's dbms value is set. startProcess may first
 * check ownership and reservations, then starts a SiteCheckoutOperation on a worker thread.
 * Results come back to the rows on the event thread, matched by client index.
 */
package com.teamcenter.rac.commands.sitecheckout;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

public class SiteCheckoutDialog extends AbstractProgressDialog implements PropertyChangeListener
{
	/**
	 * Builds targets from the components of the given contexts. The session comes from the first
	 * target, so the array must not be empty. The stored contexts are replaced in initializeDialog
	 * by contexts rebuilt from the targets.
	 */
	public SiteCheckoutDialog(Frame parent, AIFComponentContext contexts[])
	{
		super(parent);
		this.m_reg = null;
		this.parent = parent;
		aifComponentContext = contexts;
		targets = new InterfaceAIFComponent[contexts.length];
		for(int i = 0; i < contexts.length; i++)
			targets[i] = contexts[i].getComponent();
		session = (TCSession)targets[0].getSession();
		initializeDialog();
	}

	/**
	 * If the first component is a BOM line, each BOM line contributes its item revision once, in
	 * first-seen order. For example, three lines where two carry revision A and one carries B give
	 * the targets [A, B]. The lines themselves are kept for the operation. Any other selection is
	 * used as given.
	 */
	public SiteCheckoutDialog(Frame parent, InterfaceAIFComponent components[])
	{
		super(parent);
		this.m_reg = null;
		this.parent = parent;
		if(components[0] instanceof TCComponentBOMLine)
		{
			m_bomlines = new TCComponentBOMLine[components.length];
			ArrayList revisions = new ArrayList();
			for(int i = 0; i < components.length; i++)
				if(components[i] instanceof TCComponentBOMLine)
					try
					{
						m_bomlines[i] = (TCComponentBOMLine)components[i];
						TCComponentItemRevision itemRevision = m_bomlines[i].getItemRevision();
						// contains compares with equals, so revisions shared by several lines are
						// added only once.
						if(!revisions.contains(itemRevision))
							revisions.add(itemRevision);
					}
					catch(TCException e)
					{
						// A line whose revision cannot be read is reported, and the loop goes on
						// with the remaining lines.
						MessageBox.post(e);
					}

			targets = new InterfaceAIFComponent[revisions.size()];
			for(int j = 0; j < revisions.size(); j++)
				targets[j] = (InterfaceAIFComponent)revisions.get(j);

		} else
		{
			targets = components;
		}
		// targets[0] is read here, so the selection must yield at least one target.
		session = (TCSession)targets[0].getSession();
		initializeDialog();
	}

	/**
	 * With a null parent frame, the explore dialog and the preprocessing error box get no owner.
	 */
	public SiteCheckoutDialog(InterfaceAIFComponent components[])
	{
		this(null, components);
	}

	/**
	 * Loads the registry for this class once and caches it in m_reg. Every icon, label and message
	 * key in this dialog is resolved through it.
	 */
	protected Registry getReg()
	{
		if(m_reg == null)
			m_reg = Registry.getRegistry(com.teamcenter.rac.commands.sitecheckout.SiteCheckoutDialog.class);
		return m_reg;
	}

	/**
	 * createSiteInfoPanel must run before the layout below, because it creates the site label and
	 * combo box that are placed in row 3. Expansion runs only after the components are set, and
	 * the explore button is offered only when object-based site checkout is off or unset.
	 */
	private void initializeDialog()
	{
		setCommandIcon(getReg().getImageIcon("siteCheckOut.ICON"));
		setSuccessIcon(getReg().getImageIcon("siteCheckOut.ICON"));
		setConfirmationText(getReg().getString("confirmationText"));
		setDisplaySuccessComponents(true);
		setShowParentFlag(false);
		JLabel commentsLabel = new JLabel(getReg().getString("comments"));
		JLabel changeIdLabel = new JLabel(getReg().getString("changeid"));
		// FilterDocument gets a limit of 240 for comments and 32 for the change id, together with
		// the server encoding name.
		FilterDocument commentsDocument = new FilterDocument(240, TCSession.getServerEncodingName(session));
		comments = new JTextArea(commentsDocument, "", 3, 32);
		comments.setLineWrap(true);
		comments.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(comments);
		FilterDocument changeIdDocument = new FilterDocument(32, TCSession.getServerEncodingName(session));
		changeId = new JTextField(changeIdDocument, "", 10);
		changeId.setBorder(new EtchedBorder());
		additionalInfoPanel = getAdditionalInfoPanel();
		additionalInfoPanel.setLayout(new VerticalLayout());
		createSiteInfoPanel();
		JPanel panel = new JPanel(new PropertyLayout());
		// Each constraint string starts with row.column, so labels sit in column 1 and inputs in
		// column 2 across three rows.
		panel.add("1.1.right.top.preferred.preferred", changeIdLabel);
		panel.add("1.2.center.top.preferred.preferred", changeId);
		panel.add("2.1.right.top.preferred.preferred", commentsLabel);
		panel.add("2.2.right.top.preferred.preferred", scrollPane);
		panel.add("3.1.right.top.preferred.preferred", labelTargetSites);
		panel.add("3.2.right.top.preferred.preferred", siteSelectionComboBox);
		additionalInfoPanel.add("top.bind", panel);
		try
		{
			setAdditionalInfoPanel(additionalInfoPanel);
			setConfirmationFlag(true);
			// Each target becomes its own parent in a context with the relation "context". This
			// array seeds the explore dialog and is the base that propertyChange merges into.
			aifComponentContext = new AIFComponentContext[targets.length];
			for(int i = 0; i < targets.length; i++)
				aifComponentContext[i] = new AIFComponentContext(targets[i], targets[i], "context");

			setTCComponents(aifComponentContext);
		}
		catch(Exception e)
		{
			MessageBox box = new MessageBox(e);
			box.setModal(true);
			box.setVisible(true);
			setShowDialogFlag(false);
			return;
		}
		expandSelectionToCheckOut();
		prefService = session.getPreferenceService();
		// A missing preference counts as false, which enables the explore button.
		Boolean objectBased = prefService.getLogicalValue("Object_based_site_check_out");
		boolean objectBasedCheckout = false;
		if(objectBased != null)
			objectBasedCheckout = objectBased.booleanValue();
		if(!objectBasedCheckout)
			enableExploreButton();
	}

	/**
	 * Fills the combo box with the sites returned for "OfflineGMS", leaving out the current site
	 * by site id. With no sites, Yes is disabled and the cookie is written with null. Otherwise
	 * the first site's id is the default, and a site whose toString equals the cookie is
	 * preselected. For example, sites [S1, S2] with the cookie "S2" select index 1 and S2's
	 * site_id.
	 */
	protected void createSiteInfoPanel()
	{
		try
		{
			labelTargetSites = new JLabel(getReg().getString("targetSite"));
			siteSelectionComboBox = new JComboBox();
			int currentSiteId = session.getCurrentSite().getSiteID();
			service = ImportExportService.getService(session);
			ServiceData remoteSites = service.getRemoteSites("OfflineGMS");
			int siteCount = remoteSites.sizeOfPlainObjects();
			for(int j = 0; j < siteCount; j++)
			{
				TCComponentSite site = (TCComponentSite)remoteSites.getPlainObject(j);
				// The same plain object is read twice, once as a site for the id comparison and
				// once as the component that goes into the combo box.
				TCComponent siteComponent = (TCComponent)remoteSites.getPlainObject(j);
				if(currentSiteId != site.getSiteID())
					siteSelectionComboBox.addItem(siteComponent);
			}

			if(siteSelectionComboBox.getItemCount() == 0)
			{
				enableYesButton(false);
				Utilities.setCookie("SiteObject", true, "Site.Object", null);
			} else
			{
				enableYesButton(true);
			}
			// getItemAt(0) gives null on an empty combo box, so selectedSiteId then keeps its
			// earlier value.
			Object firstItem = siteSelectionComboBox.getItemAt(0);
			if(firstItem != null)
				selectedSiteId = ((TCComponent)firstItem).getIntProperty("site_id");
			// preselect the site remembered from the previous checkout
			String cookie = Utilities.getCookie("SiteObject", "Site.Object", true);
			// An empty cookie or the text "null" means no site is remembered.
			if(cookie != null && !cookie.equals("") && !cookie.equals("null"))
			{
				int itemCount = siteSelectionComboBox.getItemCount();
				for(int i1 = 0; i1 < itemCount; i1++)
				{
					Object item = siteSelectionComboBox.getItemAt(i1);
					if(item != null && !item.toString().equals("") && item.toString().equals(cookie))
					{
						siteSelectionComboBox.setSelectedIndex(i1);
						selectedSiteId = ((TCComponent)item).getIntProperty("site_id");
						break;
					}
				}

			}
			// Keeps selectedSiteId in step with the selection. The value 2 is
			// ItemEvent.DESELECTED, so the cookie is written on that event only, not on both
			// events of a change.
			siteSelectionComboBox.addItemListener(new ItemListener()
			{

				public void itemStateChanged(ItemEvent event)
				{
					String siteName = null;
					TCComponent selected = (TCComponent)siteSelectionComboBox.getSelectedItem();
					if(selected != null && !selected.toString().equals(""))
						try
						{
							// If the site id cannot be read, the error is shown, selectedSiteId
							// keeps its old value and siteName stays null.
							selectedSiteId = selected.getIntProperty("site_id");
							siteName = selected.toString();
						}
						catch(Exception e)
						{
							MessageBox box = new MessageBox(e);
							box.setModal(true);
							box.setVisible(true);
						}
					else
						siteName = "";
					if(event.getStateChange() == 2)
						Utilities.setCookie("SiteObject", true, "Site.Object", siteName);
				}

			});
			// Every action on the combo box rebuilds the object list for the newly chosen site.
			siteSelectionComboBox.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent event)
				{
					expandSelectionToCheckOut();
				}

			});
		}
		catch(Exception e)
		{
			MessageBox box = new MessageBox(e);
			box.setModal(true);
			box.setVisible(true);
		}
		// The combo box is enabled here even when site loading failed above.
		siteSelectionComboBox.setEnabled(true);
	}

	/**
	 * Read at start time and passed to SiteCheckoutOperation.
	 */
	public String getChangeId()
	{
		return changeId.getText();
	}

	public String getComments()
	{
		return comments.getText();
	}

		/**
		 * The site id recorded by createSiteInfoPanel or the item listener. It is 0 if no site was
		 * ever recorded. Used by the operation and by the reservation check.
		 */
		public int getSiteId()
		{
					return selectedSiteId;
		}

	/**
	 * Merges the explore dialog's selection after the dialog's base contexts, dropping duplicates
	 * through Vector.contains. For example, base [A, B] and selection [B, C] give [A, B, C].
	 * aifComponentContext itself is never changed here, so each merge starts again from the base
	 * contexts.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if(event.getPropertyName().equals("ExploreDialogSelectionChanged") && event.getNewValue() != null)
		{
			AIFComponentContext selection[] = (AIFComponentContext[])event.getNewValue();
			if(selection == null)
				return;
			Vector vector = new Vector();
			for(int i = 0; i < aifComponentContext.length; i++)
				if(!vector.contains(aifComponentContext[i]))
					vector.add(aifComponentContext[i]);

			for(int j = 0; j < selection.length; j++)
				if(!vector.contains(selection[j]))
					vector.add(selection[j]);

			AIFComponentContext merged[] = new AIFComponentContext[vector.size()];
			for(int k = 0; k < vector.size(); k++)
				merged[k] = (AIFComponentContext)vector.get(k);

			setTCComponents(merged, true);
			validate();
			repaint();
		}
	}

	/**
	 * Limits exploring to the listed type names and registers this dialog as listener, so
	 * selection changes come back through propertyChange.
	 */
	public void explore()
	{
		String types[] = {
			"Folder", "Item", "ItemRevision", "Form", "Dataset", "BOMView", "BOMView Revision"
		};
		ExploreDialog dialog = new ExploreDialog(parent, session, aifComponentContext, types);
		dialog.addPropertyChangeListener(this);
		dialog.setVisible(true);
	}

	/**
	 * If bit 0x80 of the chosen site's dbms value is set, the objects are checked first, and a
	 * failed check closes the dialog. Rows are then marked in sorted order. The operation and its
	 * thread are created only on the first call.
	 */
	public void startProcess()
	{
		try
		{
			boolean preprocess = false;
			TCComponentSite selectedSite = (TCComponentSite)siteSelectionComboBox.getSelectedItem();
			if(selectedSite != null)
			{
				// flag 0x80 in the target site's dbms property
				int dbms = Integer.valueOf(selectedSite.getProperties(new String[] {
					"dbms"
				})[0]).intValue();
				// For example, a dbms value of 0x81 gives 0x81 & 0x80 = 0x80, so preprocessing
				// runs. A value of 0x01 gives 0, so it is skipped.
				if((dbms & 0x80) > 0)
					preprocess = true;
			}
			if(preprocess)
				if(!preprocessObjectsToCheckout())
				{
					disposeDialog();
					return;
				}
		}
		catch(TCException e)
		{
			// A failure while reading the site is only reported, and the checkout still proceeds.
			MessageBox.post(e);
		}
		yesButton.setVisible(false);
		noButton.setVisible(false);
		exploreButton.setVisible(false);
		validate();
		repaint();
		startExecute();
		int panelIndex = 0;
		progressBar.setValue(1);
		progressBar.setMaximum(infoPanel.getComponentCount());
		progressBar.setStringPainted(true);
		// The index j in cmpContext is the row index, and the worker later matches partial-error
		// client indexes against it. The order passed to the operation must therefore match the
		// row order.
		List list = sortAIFComponentArray(compContextArray);
		cmpContext = new AIFComponentContext[list.size()];
		for(int j = 0; j < list.size(); j++)
		{
			cmpContext[j] = (AIFComponentContext)list.get(j);
			panelIndex = getPanelIndex(j);
			Component component = infoPanel.getComponent(panelIndex);
			setRowStatus(j, 1);
			progressBar.setValue(j);
			component.doLayout();
			component.validate();
		}

		if(siteCheckoutOperation == null)
		{
			siteCheckoutOperation = new SiteCheckoutOperation(cmpContext, getChangeId(), getComments(), getSiteId(), m_bomlines);
			(new SiteCheckoutDialogOperation()).start();
		}
	}

	/**
	 * Does nothing when no site is selected. With bit 0x80 set, each item target adds its master
	 * form, BOM views, latest revision, that revision's structure revision and master form, its
	 * UGMASTER and UGPART specifications, and its UGPART manifestations. A revision target adds
	 * the same data from the revision, plus its item and that item's master form and BOM views.
	 * Any other target adds only itself. Without the bit, the targets are used as they are.
	 */
	private void expandSelectionToCheckOut()
	{
		TCComponentSite selectedSite = (TCComponentSite)siteSelectionComboBox.getSelectedItem();
		if(selectedSite != null)
		{
			boolean expand = false;
			try
			{
				// flag 0x80 in the target site's dbms property adds the related objects
				int dbms = Integer.valueOf(selectedSite.getProperties(new String[] {
					"dbms"
				})[0]).intValue();
				if((dbms & 0x80) > 0)
					expand = true;
			}
			catch(TCException e)
			{
				MessageBox.post(e);
			}
			if(expand)
			{
				Vector vector = new Vector();
				for(int j = 0; j < targets.length; j++)
				{
					if(!vector.contains(targets[j]))
						vector.add(targets[j]);
					if(targets[j] instanceof TCComponentItem)
					{
						TCComponentItem item = (TCComponentItem)targets[j];
						try
						{
							// An error in any relation lookup is posted and ends the additions for
							// that target, but items already added stay.
							TCComponentForm masterForm = (TCComponentForm)item.getRelatedComponent("IMAN_master_form");
							if(masterForm != null && !vector.contains(masterForm))
								vector.add(masterForm);
							TCComponent bomViews[] = item.getRelatedComponents("bom_view_tags");
							if(bomViews != null)
							{
								for(int k = 0; k < bomViews.length; k++)
									if(!vector.contains(bomViews[k]))
										vector.add(bomViews[k]);

							}
							TCComponentItemRevision latestRevision = item.getLatestItemRevision();
							if(latestRevision != null)
							{
								if(!vector.contains(latestRevision))
									vector.add(latestRevision);
								// From the latest revision only a single structure revision is
								// fetched, while the revision branch below takes all of them.
								TCComponentBOMViewRevision bomViewRevision = (TCComponentBOMViewRevision)latestRevision.getRelatedComponent("structure_revisions");
								if(bomViewRevision != null && !vector.contains(bomViewRevision))
									vector.add(bomViewRevision);
								TCComponentForm revisionMasterForm = (TCComponentForm)latestRevision.getRelatedComponent("IMAN_master_form_rev");
								if(revisionMasterForm != null && !vector.contains(revisionMasterForm))
									vector.add(revisionMasterForm);
								TCComponent specifications[] = latestRevision.getRelatedComponents("IMAN_specification");
								for(int i1 = 0; i1 < specifications.length; i1++)
									if(specifications[i1] instanceof TCComponentDataset)
									{
										TCComponentDataset dataset = (TCComponentDataset)specifications[i1];
										String type = dataset.getType();
										if(type.compareTo("UGMASTER") == 0)
										{
											if(!vector.contains(dataset))
												vector.add(dataset);
											// The continue skips the UGPART test, since the type
											// has already matched.
											continue;
										}
										if(type.compareTo("UGPART") == 0 && !vector.contains(dataset))
											vector.add(dataset);
									}

								TCComponent manifestations[] = latestRevision.getRelatedComponents("IMAN_manifestation");
								for(int j1 = 0; j1 < manifestations.length; j1++)
									if(manifestations[j1] instanceof TCComponentDataset)
									{
										TCComponentDataset dataset = (TCComponentDataset)manifestations[j1];
										if(dataset.getType().compareTo("UGPART") == 0 && !vector.contains(dataset))
											vector.add(dataset);
									}

							}
						}
						catch(TCException e)
						{
							MessageBox.post(e);
						}
						// Skips the revision branch, because an item is not a revision.
						continue;
					}
					if(targets[j] instanceof TCComponentItemRevision)
					{
						TCComponentItemRevision revision = (TCComponentItemRevision)targets[j];
						try
						{
							TCComponent bomViewRevisions[] = revision.getRelatedComponents("structure_revisions");
							if(bomViewRevisions != null)
							{
								for(int k1 = 0; k1 < bomViewRevisions.length; k1++)
									if(!vector.contains(bomViewRevisions[k1]))
										vector.add(bomViewRevisions[k1]);

							}
							TCComponentForm revisionMasterForm = (TCComponentForm)revision.getRelatedComponent("IMAN_master_form_rev");
							if(revisionMasterForm != null && !vector.contains(revisionMasterForm))
								vector.add(revisionMasterForm);
							TCComponent specifications[] = revision.getRelatedComponents("IMAN_specification");
							for(int l1 = 0; l1 < specifications.length; l1++)
								if(specifications[l1] instanceof TCComponentDataset)
								{
									TCComponentDataset dataset = (TCComponentDataset)specifications[l1];
									String type = dataset.getType();
									if(type.compareTo("UGMASTER") == 0)
									{
										if(!vector.contains(dataset))
											vector.add(dataset);
										continue;
									}
									if(type.compareTo("UGPART") == 0 && !vector.contains(dataset))
										vector.add(dataset);
								}

							TCComponent manifestations[] = revision.getRelatedComponents("IMAN_manifestation");
							for(int i2 = 0; i2 < manifestations.length; i2++)
								if(manifestations[i2] instanceof TCComponentDataset)
								{
									TCComponentDataset dataset = (TCComponentDataset)manifestations[i2];
									if(dataset.getType().compareTo("UGPART") == 0 && !vector.contains(dataset))
										vector.add(dataset);
								}

							TCComponentItem item = revision.getItem();
							if(!vector.contains(item))
								vector.add(item);
							TCComponentForm masterForm = (TCComponentForm)item.getRelatedComponent("IMAN_master_form");
							if(masterForm != null && !vector.contains(masterForm))
								vector.add(masterForm);
							TCComponent bomViews[] = item.getRelatedComponents("bom_view_tags");
							if(bomViews != null)
							{
								for(int j2 = 0; j2 < bomViews.length; j2++)
									if(!vector.contains(bomViews[j2]))
										vector.add(bomViews[j2]);

							}
						}
						catch(TCException e)
						{
							MessageBox.post(e);
						}
					}
				}

				// The vector keeps insertion order, so each target appears before the objects it
				// pulled in.
				m_objectsToCheckout = new InterfaceAIFComponent[vector.size()];
				for(int l = 0; l < vector.size(); l++)
					m_objectsToCheckout[l] = (InterfaceAIFComponent)vector.get(l);

			} else
			{
				m_objectsToCheckout = new InterfaceAIFComponent[targets.length];
				for(int i = 0; i < targets.length; i++)
					m_objectsToCheckout[i] = targets[i];

			}
			AIFComponentContext contexts[] = new AIFComponentContext[m_objectsToCheckout.length];
			for(int k2 = 0; k2 < m_objectsToCheckout.length; k2++)
				contexts[k2] = new AIFComponentContext(m_objectsToCheckout[k2], m_objectsToCheckout[k2], "context");

			// Replaces the displayed rows with the expanded list, each component as its own
			// parent.
			setTCComponents(contexts, true);
			setShowDetails(true);
			validate();
			repaint();
			return;
		} else
		{
			return;
		}
	}

	/**
	 * Checks the objects of the last expansion in order and stops at the first failure. A non-null
	 * owning_site fails unless bit 4 of the current site's dbms value is set. A reserved object
	 * fails if its reservation cannot be read, is not site_reserved, names a remote site other
	 * than the selected one, or names another user. Unreserved objects pass. Any TCException
	 * returns false.
	 */
	private boolean preprocessObjectsToCheckout()
	{
		boolean valid = true;
		try
		{
			TCReservationService reservationService = session.getReservationService();
			boolean allowForeignOwned = false;
			// flag 4 in the current site's dbms property
			String dbmsValue = session.getCurrentSite().getProperties().get("dbms");
			int dbms = Integer.parseInt(dbmsValue);
			// For example, dbms 5 gives 5 & 4 = 4, so foreign-owned objects are allowed. A value
			// of 3 gives 0, so they are rejected.
			if((dbms & 4) == 4)
				allowForeignOwned = true;
			String messageKey = null;
			TCComponent failedComponent = null;
			for(int j = 0; j < m_objectsToCheckout.length; j++)
			{
				TCComponent component = (TCComponent)m_objectsToCheckout[j];
				TCComponentSite owningSite = (TCComponentSite)component.getReferenceProperty("owning_site");
				if(owningSite != null && !allowForeignOwned)
				{
					valid = false;
					failedComponent = component;
					messageKey = "ObjectOwnedByDiffSite.MESSAGE";
					break;
				}
				if(reservationService.isReserved(component))
				{
					TCComponent reservation = reservationService.getReservation(component);
					if(reservation == null)
					{
						valid = false;
						failedComponent = component;
						messageKey = "readReservation.ERRORMESSAGE";
						break;
					}
					reservation.refresh();
					if(!reservation.getLogicalProperty("site_reserved"))
					{
						valid = false;
						failedComponent = component;
						messageKey = "objectCheckedOutLocally.MESSAGE";
						break;
					}
					TCComponentSite remoteSite = (TCComponentSite)reservation.getRelatedComponent("remote_site");
					// A reservation with no remote site passes without the site and user checks.
					if(remoteSite != null)
					{
						if(remoteSite.getSiteID() != getSiteId())
						{
							valid = false;
							failedComponent = component;
							messageKey = "objectCheckedOutByDifferentSite.MESSAGE";
							break;
						}
						TCComponentUser reservingUser = (TCComponentUser)reservation.getRelatedComponent("user_object");
						if(reservingUser != null && reservingUser != session.getUser())
						{
							valid = false;
							failedComponent = component;
							messageKey = "ObjectCheckedOutByDiffUser.MESSAGE";
							break;
						}
					}
				}
			}

			// messageKey and failedComponent are set only together with valid = false, so both are
			// non-null here. The message is formatted with the object's object_string.
			if(!valid)
				MessageBox.post(parent, String.format(getReg().getString(messageKey), new Object[] {
					failedComponent.getStringProperty("object_string")
				}), getReg().getString("error.TITLE"), 1);
		}
		catch(TCException e)
		{
			valid = false;
			MessageBox.post(e);
		}
		return valid;
	}
	private static final String OBJECT_BASED_SITE_CHECK_OUT = "Object_based_site_check_out";
	private static final Logger logger;
	private static final TCPreferenceService.TCPreferenceLocation valueLocation = null;
	/**
	 * The selection after BOM-line reduction. It is the base for every expansion.
	 */
	private InterfaceAIFComponent targets[];
	private AIFComponentContext aifComponentContext[];
	private TCSession session;
	private Frame parent;
	private JPanel additionalInfoPanel;
	private JTextField changeId;
	private JTextArea comments;
	private JLabel labelTargetSites;
	private JComboBox siteSelectionComboBox;
	/**
	 * The sorted rows at start time. An index in this array is both the row number and the client
	 * index.
	 */
	private AIFComponentContext cmpContext[];
	private SiteCheckoutOperation siteCheckoutOperation;
	private static final String RES_OBJECT_IS_RESERVED = "32009";
	private int selectedSiteId;
	private ImportExportService service;
	/**
	 * Set only by the BOM-line constructor, and passed to the operation as it is.
	 */
	private TCComponentBOMLine m_bomlines[];
	/**
	 * The result of the latest expansion, which preprocessObjectsToCheckout checks.
	 */
	private InterfaceAIFComponent m_objectsToCheckout[];
	private TCPreferenceService prefService;
	private Registry m_reg;

	static
	{
		logger = Logger.getLogger(com.teamcenter.rac.commands.sitecheckout.SiteCheckoutDialog.class);
	}

	/**
	 * Started once by startProcess after siteCheckoutOperation and cmpContext are set, and it
	 * reads both.
	 */
	private class SiteCheckoutDialogOperation extends Thread
	{

		/**
		 * The checkout runs off the event thread so the dialog stays responsive, and the rows are
		 * then updated on the event thread. A failed operation marks every row failed with it.
		 */
		public void run()
		{
			TCException failure = null;
			try
			{
				session.performOperation(siteCheckoutOperation);
			}
			catch(Exception e)
			{
				SiteCheckoutDialog.logger.error(e.getLocalizedMessage(), e);
				// Exceptions that are not a TCException are wrapped with their toString, so every
				// row can still get a TCException.
				failure = e instanceof TCException ? (TCException)e : new TCException(new String[] { e.toString() });
			}
			final TCException operationFailure = failure;
			SwingUtilities.invokeLater(new Runnable() {

				public void run()
				{
					// Read only after performOperation has returned or failed.
					ServiceData serviceData = siteCheckoutOperation.getServiceData();
					for(int i = 0; i < cmpContext.length; i++)
					{
						// A failed operation gives every row its exception. Otherwise only the first partial
						// error whose client index matches row i is applied to that row.
						TCException exception = operationFailure;
						for(int j = 0; exception == null && j < serviceData.sizeOfPartialErrors(); j++)
						{
							if(serviceData.getPartialError(j).getClientIndex() != i)
								continue;
							// Only codes[0] is tested. If it equals 32009, every message of this
							// partial error is replaced by the registry text. For example, codes
							// [32009, 5] with two messages make both messages the registry text.
							int codes[] = serviceData.getPartialError(j).getCodes();
							String messages[] = serviceData.getPartialError(j).getMessages();
							int count = messages.length;
							for(int l = 0; l < count; l++)
								if(Integer.toString(codes[0]).equalsIgnoreCase("32009"))
									messages[l] = getReg().getString("objectIsReserved.ERRORMESSAGE");

							exception = new TCException(messages);
						}

						if(exception == null)
							setRowStatus(i, 2);
						else
						{
							setNodeException(i, exception);
							setRowStatus(i, 3);
							// The row's button carries the message as its tooltip, and its
							// listener shows that message together with the exception details.
							errorButton = getButton(i);
							errorButton.setToolTipText(exception.getMessage());
							errorButton.addActionListener(new IC_ErrorActionListener(exception));
						}
					}

					progressBar.setValue(progressBar.getMaximum());
					// On success the dialog is hidden and then disposed in a later event.
					// Otherwise the OK button stays visible so the failed rows can be inspected.
					if(successfulCompletion())
					{
						progressBar.setString(getReg().getString("successfulCompletion"));
						setVisible(false);
						try
						{
							Thread.sleep(100L);
						}
						catch(InterruptedException e)
						{

						}
						SwingUtilities.invokeLater(new Runnable() {

							public void run()
							{
								disposeDialog();
							}
						});
					} else
					{
						progressBar.setString(getReg().getString("oneOrMoreFailed"));
						okButton.setVisible(true);
						validate();
						repaint();
					}
				}
			});
		}

		/**
		 * Holds the button of the last failing row handled.
		 */
		JButton errorButton;


		public SiteCheckoutDialogOperation()
		{

		}
	}


	/**
	 * Added once per failing row, it shows the button's tooltip as the message and the row
	 * exception's details, under the registry's error title.
	 */
	private class IC_ErrorActionListener
	implements ActionListener
	{

		public void actionPerformed(ActionEvent event)
		{
			JButton source = (JButton)event.getSource();
			MessageBox box = new MessageBox(source.getToolTipText(), m_ex.getDetailsMessage(), SiteCheckoutDialog.this.getReg().getString("error"), 1);
			box.setModal(true);
			box.setVisible(true);
		}

		private TCException m_ex;

		IC_ErrorActionListener(TCException ex)
		{
			m_ex = ex;
		}
	}


}
