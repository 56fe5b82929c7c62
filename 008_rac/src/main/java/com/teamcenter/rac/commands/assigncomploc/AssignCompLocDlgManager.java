/*
 * Builds a two-pane SWT panel for linking organization members to company locations. The left
 * checkbox tree lists groups, roles and users, and the right one lists company locations with
 * their linked users and groups beneath them. Each checkbox toggle records a string key in one of
 * several selection maps, and enableAddRemoveButton reads those maps to enable the add and remove
 * buttons. Adding opens a relation-type dialog; the add path then reads that dialog's relation
 * type, stores new children in the content provider's per-location sets and hands the relations to
 * the operation helper. Removing passes the pending child sets to the helper, prunes the
 * provider's sets and refreshes only the affected location nodes.
 */
package com.teamcenter.rac.commands.assigncomploc;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.views.navigator.OrganizationRoot;
import com.teamcenter.rac.ui.views.providers.GroupRole;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class AssignCompLocDlgManager extends Composite
{

	/**
	 * Left-hand viewer over the organization tree; its checked elements are the users and groups
	 * to link, after role entries are filtered out.
	 */
	private CheckboxTreeViewer m_OrganizationTreeViewer;

	private CheckboxTreeViewer m_CompanyLocationTreeViewer;

	private Tree m_OrganizationTree;

	private Tree m_CompLocTree;

	private Label m_OrgLabel;

	private Label m_OrgErrMesgLabel;

	private Label m_CompLocLabel;

	private Label m_CompLocErrMessageLabel;

	private Combo m_UserGroupCombo;

	private Button m_addButton;

	private Button m_removeButton;

	private CompanyLocationContentProvider m_compLocContentProvider;

	/**
	 * Per company-location component, the user and group children checked on the right that are
	 * waiting to be removed; updateRemoveUserGroupMapForCompLoc toggles entries, clearRemoveMap
	 * prunes one kind, and a remove empties each set while leaving its key in place.
	 */
	Map<TCComponent, Set<Object>> removeCompLocChildMap = new HashMap<TCComponent, Set<Object>>();

	private SelectRelationTypeDialog relDlg;

	private AssignCompLocOperation m_addremHelper;

	/**
	 * Show-mode codes given to the content provider; they match combo indices 0, 1 and 2 and also
	 * select which relation map getcompLocOrgMap returns.
	 */
	private int m_userAndGroupMap = 0;

	private int m_groupMap = 1;

	private int m_userMap = 2;

	private Image m_addImage;

	private Image m_removeImage;

	private TCSession m_session = null;

	/**
	 * Static, so the user id to component cache is shared by every instance of the panel; a failed
	 * lookup stores null, so that id is looked up again next time.
	 */
	static Map<String, TCComponent> loadedUsermap = new HashMap<String, TCComponent>();

	/**
	 * Uid of each checked top-level company location mapped to "true"; a non-empty map is the
	 * location half of the add-button rule.
	 */
	Map<String, String> onlyCompLocSeleMap = new HashMap<String, String>();

	/**
	 * Same keys as onlyCompLocSeleMap but holding the location components; its values are the
	 * targets of an add, and its size caps left-side multi-selection.
	 */
	Map<String, TCComponent> onlyCompLocObjMap = new HashMap<String, TCComponent>();

	/**
	 * Keys of the form "locationUid::userUid" or "locationUid::groupUid" for children checked on
	 * the right; any entry enables the remove button.
	 */
	Map<String, String> compLocSeleMap = new HashMap<String, String>();

	/**
	 * Group uid, or "groupUid::userId" for a user, for each item checked on the left; any entry is
	 * the organization half of the add-button rule.
	 */
	Map<String, String> leftSeleMap = new HashMap<String, String>();

	public AssignCompLocDlgManager(Composite parent, AssignCompLocOperation remOprationHelper,
			TCSession session)
	{

		super(parent, SWT.NONE);
		setLayout(new FillLayout());

		Registry r = Registry.getRegistry("com.teamcenter.rac.common.common");
		ImageIcon greenArrowup = r.getImageIcon("right.ICON");
		ImageIcon greenArrowdown = r.getImageIcon("left.ICON");
		m_addImage = ImageUtilities.getImageDescriptor(greenArrowup).createImage();
		m_removeImage = ImageUtilities.getImageDescriptor(greenArrowdown).createImage();
		// The two images come from createImage, so this panel owns them and must dispose them
		// itself when it is disposed.
		addListener(SWT.Dispose, new Listener()
		{
			public void handleEvent(Event event)
			{
				m_addImage.dispose();
				m_removeImage.dispose();
			}
		});
		m_addremHelper = remOprationHelper;
		m_session = session;
		SashForm sash = new SashForm(this, SWT.HORIZONTAL);
		sash.setLayout(new FillLayout());
		sash.setSashWidth(1);
		Composite leftSash = new Composite(sash, 4);
		Composite rightSash = new Composite(sash, 4);
		// The add and remove buttons are created inside the organization pane, so they sit in its
		// second grid column between the two trees.
		constructOrganizationSash(leftSash);
		constructCompLocSash(rightSash);

	}

	private void constructOrganizationSash(Composite composite)
	{
		try
		{
			// Two columns: the organization tree and, beside it, the add/remove button column.
			GridLayout myLayout = new GridLayout(2, false);
			myLayout.marginLeft = 20;
			myLayout.marginTop = 0;
			setLayout(composite, myLayout);

			Composite gparent = null;

			// Two header rows each span both columns, one for the pane title and one for the red
			// error text.
			gparent = createAndSetHeaderLayOut(composite, 5, -5);
			Composite tge = createAndSetHeaderLayOut(composite, -2, -5);
			m_OrgLabel = new Label(gparent, SWT.NONE);
			m_OrgLabel.setText(Messages.getString("organization")); //$NON-NLS-1$
			m_OrgErrMesgLabel = new Label(tge, SWT.NONE);
			m_OrgErrMesgLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
			m_OrgErrMesgLabel.setText(""); //$NON-NLS-1$
			GridData labelGD = new GridData();
			labelGD.widthHint = 350;
			labelGD.heightHint = 30;
			labelGD.horizontalIndent = 0;
			labelGD.horizontalAlignment = SWT.LEFT;

			m_OrgLabel.setLayoutData(labelGD);
			m_OrgErrMesgLabel.setLayoutData(labelGD);
			m_OrganizationTreeViewer = new CheckboxTreeViewer(composite, SWT.VIRTUAL | SWT.BORDER
					| SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK | SWT.MULTI);
			m_OrganizationTreeViewer.setContentProvider(new OrgContentProvider());
			m_OrganizationTreeViewer.setLabelProvider(new OrgLabelProvider());
			m_OrganizationTreeViewer.setInput(new OrganizationRoot());
			m_OrganizationTree = m_OrganizationTreeViewer.getTree();
			m_OrganizationTree.setToolTipText(Messages.getString("treeSelection.TIP")); //$NON-NLS-1$
			// Reacts only to checkbox toggles (detail SWT.CHECK), not to plain row selection, and
			// keeps leftSeleMap in step with the tree's check state.
			m_OrganizationTree.addListener(SWT.Selection, new Listener()
			{

				public void handleEvent(Event event)
				{
					if (event.detail == SWT.CHECK)
					{
						Object data = ((TreeItem) event.item).getData();
						// Any toggle on the left clears a stale error shown on the right pane.
						if (m_CompLocErrMessageLabel.getText().length() > 0)
						{
							m_CompLocErrMessageLabel.setText(""); //$NON-NLS-1$
						}

						ProxyUser nodeUser = null;
						TreeItem parentItem = null;

						TreeItem nodeItem = (TreeItem) event.item;
						ProxyGroup nodeGroup = null;
						data = nodeItem.getData();
						// A group is keyed by its component uid alone.
						if (data instanceof ProxyGroup)
						{
							nodeGroup = (ProxyGroup) data;
							if (!m_OrganizationTreeViewer.getChecked(data))
							{
								leftSeleMap.remove(nodeGroup.getGroupComponent().getUid());
							}
							else
							{
								leftSeleMap.put(nodeGroup.getGroupComponent().getUid(), "true"); //$NON-NLS-1$
							}
						}

						if (data instanceof ProxyUser)
						{
							// A user key is only recorded when its owning group can be found above
							// it, because the key is "groupUid::userId", e.g. "g1::u1".
							if (nodeItem != null)
							{
								parentItem = nodeItem.getParentItem();
								if (parentItem != null)
								{
									// the owning group sits two levels above the user
									parentItem = parentItem.getParentItem();
									if (parentItem != null)
									{
										Object groupData = parentItem.getData();
										if (groupData instanceof ProxyGroup)
										{
											nodeGroup = (ProxyGroup) groupData;
										}
									}

								}
							}
							nodeUser = (ProxyUser) data;
							// Caches the user component so it is already loaded when later actions
							// need it.
							loadSelectedUser(nodeUser.getUserID());
							if (nodeGroup != null)
							{
								if (!m_OrganizationTreeViewer.getChecked(nodeUser))
								{
									leftSeleMap.remove(nodeGroup.getGroupComponent().getUid() + "::" + nodeUser.getUserID()); //$NON-NLS-1$
								}
								else
								{
									leftSeleMap.put(nodeGroup.getGroupComponent().getUid() + "::" + nodeUser.getUserID(), "true"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
						}
						// Roles cannot be assigned: marking them gray-checked makes
						// getSelectedOrgCount subtract them and removeRoleSelections drop them.
						if (data instanceof GroupRole)
						{
							m_OrganizationTreeViewer.setGrayChecked(data, true);
							m_OrgErrMesgLabel.setText(Messages.getString("roleSelected.MESSAGE")); //$NON-NLS-1$
						}
						else
						{
							// One-to-many rule: many organization items are allowed only while at
							// most one location is checked. With two locations checked, checking a
							// second user gives a count of 2, so the check is undone and its key
							// removed.
							int iorgCount = getSelectedOrgCount();
							if (onlyCompLocObjMap.size() > 1 && iorgCount > 1)
							{
								m_OrganizationTreeViewer.setChecked(data, false);
								m_OrgErrMesgLabel
										.setText(Messages.getString("multipleOrgSelected.MESSAGE")); //$NON-NLS-1$
								if (nodeGroup != null)
									leftSeleMap.remove(nodeGroup.getGroupComponent().getUid());
								if (nodeUser != null && nodeGroup != null)
									leftSeleMap.remove(nodeGroup.getGroupComponent().getUid()
											+ "::" + nodeUser.getUserID()); //$NON-NLS-1$
							}
							else
							{
								// Only an accepted toggle re-evaluates the buttons and clears the
								// left error text.
								enableAddRemoveButton();
								m_OrgErrMesgLabel.setText(""); //$NON-NLS-1$
							}
						}
					}

				}
			});

			// Fixed size hints keep the left tree at 270 by 300 pixels regardless of its content.
			GridData gd = SWTUIUtilities.defaultGridData(1, true, true);
			gd.heightHint = 300;
			gd.widthHint = 270;
			gd.horizontalSpan = 1;
			m_OrganizationTree.setLayoutData(gd);
			GridLayout ml = new GridLayout(1, false);
			ml.marginHeight = 100;
			ml.marginWidth = 100;
			m_OrganizationTree.setLayout(ml);
			addRemoveButtons(composite);
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	private void constructCompLocSash(Composite composite)
	{
		try
		{
			// Two columns: the title label and the show-mode combo share the first row, then the
			// error header and the tree span both.
			GridLayout myLayout = new GridLayout(2, false);
			myLayout.marginHeight = 0;
			myLayout.marginTop = 5;
			myLayout.marginRight = 5;
			myLayout.marginLeft = 0;
			setLayout(composite, myLayout);
			m_CompLocLabel = new Label(composite, SWT.NONE);
			m_CompLocLabel.setText(Messages.getString("companyLocation")); //$NON-NLS-1$
			m_UserGroupCombo = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
			m_UserGroupCombo.setItems(new String[] { Messages.getString("userAndgroup"), //$NON-NLS-1$
					Messages.getString("group"), Messages.getString("user") }); //$NON-NLS-1$ //$NON-NLS-2$
			GridData comboGd = new GridData();
			comboGd.horizontalIndent = 105;
			comboGd.horizontalAlignment = SWT.END;
			m_UserGroupCombo.setLayoutData(comboGd);
			// Switches which children the right tree shows. Pending removals of the now hidden
			// kind are dropped and unchecked, so a remove cannot act on children the user cannot
			// see.
			m_UserGroupCombo.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					m_CompanyLocationTreeViewer.getSelection();

					if (m_UserGroupCombo.getSelectionIndex() == 0)
					{
						m_compLocContentProvider.setShowMode(m_userAndGroupMap);
					}
					else if (m_UserGroupCombo.getSelectionIndex() == 1)
					{
						m_compLocContentProvider.setShowMode(m_groupMap);
						clearRemoveMap(m_userMap);
					}
					else
					{
						m_compLocContentProvider.setShowMode(m_userMap);
						clearRemoveMap(m_groupMap);
					}
					m_CompanyLocationTreeViewer.refresh();
					m_CompLocErrMessageLabel.setText(""); //$NON-NLS-1$

				}
			});

			Composite gparent = createAndSetHeaderLayOut(composite, -2, -5);
			m_CompLocErrMessageLabel = new Label(gparent, SWT.NONE);
			m_CompLocErrMessageLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
			m_CompLocErrMessageLabel.setText(""); //$NON-NLS-1$
			GridData labelGD = new GridData();
			labelGD.widthHint = 350;
			labelGD.heightHint = 35;
			labelGD.horizontalIndent = 0;
			labelGD.horizontalAlignment = SWT.LEFT;
			m_CompLocErrMessageLabel.setLayoutData(labelGD);
			m_CompanyLocationTreeViewer = new CheckboxTreeViewer(composite, SWT.CHECK | SWT.MULTI
					| SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
			m_CompanyLocationTreeViewer.setContentProvider(new CompanyLocationContentProvider());
			m_CompanyLocationTreeViewer.setLabelProvider(new CompanyLocationLabelProvider());
			m_CompanyLocationTreeViewer.setInput(new CompanyLocationRoot());
			m_CompLocTree = m_CompanyLocationTreeViewer.getTree();
			m_CompLocTree.setToolTipText(Messages.getString("treeSelection.TIP")); //$NON-NLS-1$
			m_compLocContentProvider = (CompanyLocationContentProvider) m_CompanyLocationTreeViewer
					.getContentProvider();
			// Starts the combo on whatever mode the content provider already holds, so the two
			// agree from the start.
			m_UserGroupCombo.select(m_compLocContentProvider.getShowMode());
			GridData gd1 = SWTUIUtilities.defaultGridData(1, true, true);
			gd1.horizontalSpan = 2;
			m_CompLocTree.setLayoutData(gd1);
			GridLayout myLayout1 = new GridLayout(1, true);
			myLayout1.marginHeight = 100;
			myLayout1.marginWidth = 20;
			m_CompLocTree.setLayout(myLayout1);
			// Handles checkbox toggles on the right; items with a parent are user or group
			// children, and items without one are company locations.
			m_CompLocTree.addListener(SWT.Selection, new Listener()
			{
				@Override
				public void handleEvent(Event event)
				{
					if (event.detail == SWT.CHECK)
					{
						TreeItem compLocItem = null;
						TreeItem item = (TreeItem) event.item;
						TreeItem userGrpItem = item.getParentItem();
						if (m_CompLocErrMessageLabel.getText().length() > 0)
						{
							m_CompLocErrMessageLabel.setText(""); //$NON-NLS-1$
						}
						if (m_OrgErrMesgLabel.getText().length() > 0)
						{
							m_OrgErrMesgLabel.setText(""); //$NON-NLS-1$
						}

						// The parent of a child item is the location component, so the child key
						// is "locationUid::childUid"; users use getUserUid here, whereas the left
						// pane uses the user id.
						if (userGrpItem != null)
						{
							TCComponent key = (TCComponent) userGrpItem.getData();
							Object data = ((TreeItem) event.item).getData();
							if (data instanceof ProxyUser)
							{
								ProxyUser user = (ProxyUser) data;
								if (m_CompanyLocationTreeViewer.getChecked(data))
								{
									compLocSeleMap.put(
											key.getUid() + "::" + user.getUserUid(), "true"); //$NON-NLS-1$ //$NON-NLS-2$
								}
								else
								{
									compLocSeleMap.remove(key.getUid() + "::" + user.getUserUid()); //$NON-NLS-1$
								}

							}
							else if (data instanceof ProxyGroup)
							{
								ProxyGroup group = (ProxyGroup) data;
								if (m_CompanyLocationTreeViewer.getChecked(data))
								{
									compLocSeleMap.put(
											key.getUid() + "::" + group.getGroupComponent().getUid(), "true"); //$NON-NLS-1$ //$NON-NLS-2$
								}
								else
								{
									compLocSeleMap.remove(key.getUid() + "::" //$NON-NLS-1$
											+ group.getGroupComponent().getUid());
								}
							}
						}

						// Unchecking a location drops it from both location maps before the
						// multi-selection test, so the test only sees the remaining checked
						// locations.
						if (userGrpItem == null)
						{
							compLocItem = item;
							Object data = compLocItem.getData();
							TCComponent compLoc = (TCComponent) data;
							if (!m_CompanyLocationTreeViewer.getChecked(data))
							{
								onlyCompLocSeleMap.remove(compLoc.getUid());
								onlyCompLocObjMap.remove(compLoc.getUid());
							}
							// isMultipleCompLocSelected is true once any other location is
							// recorded. With two organization items checked and location A
							// recorded, checking B gives true on both sides, so B is unchecked and
							// the error is shown.
							if (isMultipleUserOrGroupSelected() && isMultipleCompLocSelected())
							{
								m_CompanyLocationTreeViewer.setChecked(compLocItem.getData(), false);
								m_CompLocErrMessageLabel
										.setText(Messages.getString("multipleCompLocSelected.MESSAGE")); //$NON-NLS-1$
							}
							else
							{

								// Only an accepted check records the location in both maps, keyed
								// by its uid.
								if (m_CompanyLocationTreeViewer.getChecked(data))
								{
									if (compLoc != null)
									{
										onlyCompLocSeleMap.put(compLoc.getUid(), "true"); //$NON-NLS-1$
										onlyCompLocObjMap.put(compLoc.getUid(), compLoc);
									}
								}
								enableAddRemoveButton();
								if (m_CompLocErrMessageLabel.getText().length() > 0)
								{
									m_CompLocErrMessageLabel.setText(""); //$NON-NLS-1$
								}
							}
						}
						else
						{
							enableAddRemoveButton();
							if (m_CompLocErrMessageLabel.getText().length() > 0)
							{
								m_CompLocErrMessageLabel.setText(""); //$NON-NLS-1$
							}
							// Toggles this child in the pending-removal set of its parent
							// location.
							updateRemoveUserGroupMapForCompLoc(userGrpItem, item);
						}
					}

				}
			});
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	/**
	 * Looks up the user with the given id and caches it in loadedUsermap.
	 */
	protected void loadSelectedUser(String loadedUsrId)
	{
		// A cache hit returns at once; on a miss the user is found through the session's User type
		// and the result is cached, even when it is null.
		TCComponentUser nodeUser = (TCComponentUser) loadedUsermap.get(loadedUsrId);
		if (nodeUser == null)
		{
			try
			{
				nodeUser = ((TCComponentUserType) m_session
						.getTypeComponent("User")).find(loadedUsrId); //$NON-NLS-1$
			}
			catch (TCException e)
			{
				Logger.getLogger(AssignCompLocDlgManager.class).error(e.getLocalizedMessage(), e);
			}
			loadedUsermap.put(loadedUsrId, nodeUser);
		}
	}

	/**
	 * Valid when one side has exactly one item and the other at least one: (1, 3) and (3, 1) pass,
	 * while (2, 2) and (0, 1) fail.
	 */
	protected boolean isValidSelection(int orgCount, int compLocCount)
	{
		boolean isSelValid = false;

		if ((compLocCount == 1 && orgCount >= 1) || (orgCount == 1 && compLocCount >= 1))
			isSelValid = true;

		return isSelValid;
	}

	/**
	 * Role items are set gray and checked, so they appear in both arrays; the difference counts
	 * only checked users and groups.
	 */
	protected int getSelectedOrgCount()
	{
		Object[] nonGreyCompItems = m_OrganizationTreeViewer.getCheckedElements();
		Object[] gryComItems = m_OrganizationTreeViewer.getGrayedElements();
		return nonGreyCompItems.length - gryComItems.length;
	}

	/**
	 * Builds a header row spanning both columns and aligned to the bottom; callers pass negative
	 * margins to pull the content up and to the left.
	 */
	private Composite createAndSetHeaderLayOut(Composite composite, int topMargin, int leftMargin)
	{
		Composite gparent = new Composite(composite, SWT.NONE);
		GridData gd1 = new GridData();
		gd1 = new GridData();
		gd1.verticalAlignment = SWT.BOTTOM;
		gd1.horizontalSpan = 2;
		gparent.setLayoutData(gd1);
		GridLayout parentLayout = new GridLayout(2, false);
		parentLayout.marginHeight = 0;
		parentLayout.marginTop = topMargin;
		parentLayout.marginLeft = leftMargin;
		setLayout(gparent, parentLayout);
		return gparent;
	}

	private void setLayout(Composite composite, Layout layout)
	{
		composite.setLayout(layout);
	}

	/**
	 * Both buttons start disabled and are enabled only by enableAddRemoveButton as the selection
	 * maps fill.
	 */
	private void addRemoveButtons(Composite composite)
	{
		Composite addRemoveButtonComposite = new Composite(composite, SWT.NONE);
		addRemoveButtonComposite.setLayoutData(SWTUIUtilities.defaultGridData(1, false, true));
		addRemoveButtonComposite.setLayout(new GridLayout(1, false));

		m_addButton = new Button(addRemoveButtonComposite, SWT.PUSH);
		m_addButton.setImage(m_addImage);
		GridData addButtonGridData = SWTUIUtilities.defaultGridData(1, true, true);
		addButtonGridData.verticalAlignment = SWT.BOTTOM;
		addButtonGridData.heightHint = 20;
		addButtonGridData.widthHint = 10;
		m_addButton.setLayoutData(addButtonGridData);
		m_addButton.setToolTipText(Messages.getString("addButtonTooltip.TIP")); //$NON-NLS-1$

		// Add goes through the relation-type dialog first, so an add needs a relation type chosen;
		// remove acts at once.
		m_addButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				displaySelectRelationDialog();
			}
		});
		m_addButton.setEnabled(false);

		m_removeButton = new Button(addRemoveButtonComposite, SWT.PUSH);
		m_removeButton.setImage(m_removeImage);
		GridData removeButtonGridData = SWTUIUtilities.defaultGridData(1, true, true);
		removeButtonGridData.verticalAlignment = SWT.TOP;
		removeButtonGridData.heightHint = 20;
		removeButtonGridData.widthHint = 30;
		m_removeButton.setLayoutData(removeButtonGridData);
		m_removeButton.setToolTipText(Messages.getString("removeButtonTooltip.TIP")); //$NON-NLS-1$
		m_removeButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				addRemoveSelecteUsersToCompLocs(false);
			}
		});
		m_removeButton.setEnabled(false);
	}

	/**
	 * A new dialog is made on every add and kept in relDlg, whose getRelationType is read by the
	 * add path, setChildListForLocation and updateCompLocChild.
	 */
	protected void displaySelectRelationDialog()
	{
		relDlg = new SelectRelationTypeDialog(PlatformHelper.getCurrentShell(), this, m_session);
		relDlg.open();
	}

	/**
	 * Applies a pending add or remove to the content provider and the operation helper, then
	 * refreshes just the affected location nodes and re-evaluates the buttons; any exception is
	 * shown in a message box.
	 */
	@SuppressWarnings("unchecked")
	protected void addRemoveSelecteUsersToCompLocs(boolean add)
	{
		try
		{
			Object[] userORgSelections = m_OrganizationTreeViewer.getCheckedElements();
			// Role entries are dropped so that only ProxyGroup and ProxyUser objects reach the
			// cast in setChildListForLocation.
			userORgSelections = removeRoleSelections(userORgSelections);
			Set<TCComponent> parentCompLocSet = new HashSet<TCComponent>(onlyCompLocObjMap.values());
			Set<TCComponent> listToRefresh = null;
			if (add)
			{
				//Add
				for (TCComponent comp : parentCompLocSet)
				{
					// Every checked location gets every selected user and group as a child, with
					// the relation type chosen in the dialog.
					setChildListForLocation(comp, userORgSelections);
				}
				m_addremHelper.updateAddRelationsMap(userORgSelections, parentCompLocSet,
						relDlg.getRelationType());
				listToRefresh = parentCompLocSet;
			}
			else
			{
				//Remove
				Set<Object> compLocChildSet = null;
				TCComponent compLocObj = null;
				// The helper receives the whole pending-removal map before the loop below empties
				// each child set.
				m_addremHelper.updateRemoveMap(removeCompLocChildMap);
				for (Map.Entry<TCComponent, Set<Object>> compLocChildEntry : removeCompLocChildMap
						.entrySet())
				{
					compLocObj = compLocChildEntry.getKey();
					compLocChildSet = compLocChildEntry.getValue();
					// Removes the children from the provider's sets, then drops their keys from
					// compLocSeleMap so the remove button reflects the new state.
					removeChildForLocation(compLocObj, compLocChildSet);
					for (Object confUser : compLocChildSet)
					{
						if (confUser instanceof ProxyUser)
						{
							ProxyUser afhobject = (ProxyUser) confUser;
							compLocSeleMap.remove(compLocObj.getUid() + "::" + afhobject.getUserUid()); //$NON-NLS-1$
						}
						if (confUser instanceof ProxyGroup)
						{
							ProxyGroup ag = (ProxyGroup) confUser;
							compLocSeleMap
									.remove(compLocObj.getUid() + "::" + ag.getGroupComponent().getUid()); //$NON-NLS-1$
						}
					}
					if (listToRefresh == null)
					{
						listToRefresh = new HashSet<TCComponent>();
					}
					// Each set is emptied once handled, but its location key stays in the map.
					compLocChildSet.clear();
					listToRefresh.add(compLocObj);
				}
			}
			for (Object treeObj : listToRefresh)
			{
				m_CompanyLocationTreeViewer.refresh(treeObj);
			}
			enableAddRemoveButton();
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	/**
	 * @param userORgSelections
	 */
	private Object[] removeRoleSelections(Object[] userORgSelections)
	{
		Set<Object> userOrgSet = new HashSet<Object>();
		for (Object userOrg : userORgSelections)
		{
			if (!(userOrg instanceof GroupRole))
			{
				userOrgSet.add(userOrg);
			}
		}
		userORgSelections = userOrgSet.toArray();
		return userORgSelections;
	}

	/**
	 * Splits the children into groups and everything else (users), removes each kind from the
	 * provider's live set for this location, then writes both sets back.
	 */
	private void removeChildForLocation(TCComponent compLocObj, Set<Object> childList)
	{
		Set<Object> userCompLocRel = null;
		Set<Object> groupCompLocRel = null;
		groupCompLocRel = new HashSet<Object>();
		userCompLocRel = new HashSet<Object>();

		try
		{
			for (Object user : childList)
			{
				if (user instanceof ProxyGroup)
				{
					groupCompLocRel.add(user);
				}
				else
				{
					userCompLocRel.add(user);
				}
			}

			Map<TCComponent, Set<Object>> groupRelMap = m_compLocContentProvider
					.getcompLocOrgMap(m_groupMap);
			Map<TCComponent, Set<Object>> userRelMap = m_compLocContentProvider
					.getcompLocOrgMap(m_userMap);
			// A location with no children of one kind yields null here, and that kind is then
			// skipped.
			Set<Object> groupRelSet = groupRelMap.get(compLocObj);
			Set<Object> userRelSet = userRelMap.get(compLocObj);
			if (groupRelSet != null)
			{
				groupRelSet.removeAll(groupCompLocRel);
			}
			if (userRelSet != null)
			{
				userRelSet.removeAll(userCompLocRel);
			}
			m_compLocContentProvider.updateCompLocOrgMap(m_groupMap, compLocObj, groupRelSet);
			m_compLocContentProvider.updateCompLocOrgMap(m_userMap, compLocObj, userRelSet);
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	/**
	 * Returns true when at least one location is recorded, since the map only ever holds the value
	 * "true".
	 */
	protected boolean isMultipleCompLocSelected()
	{
		if (onlyCompLocSeleMap.containsValue("true"))
			return true;
		else
			return false;
	}

	/**
	 * True only when more than one non-role organization item is checked.
	 */
	protected boolean isMultipleUserOrGroupSelected()
	{
		boolean isMulSelected = false;
		if (getSelectedOrgCount() > 1)
			isMulSelected = true;
		else
			isMulSelected = false;
		return isMulSelected;
	}

	/**
	 * Toggles the clicked child in the pending-removal set of its location: a first toggle adds it
	 * and a second removes it again, relying on the proxy objects' equality.
	 */
	protected void updateRemoveUserGroupMapForCompLoc(TreeItem userGrpItem, TreeItem item)
	{

		try
		{
			TCComponent compLocObj = (TCComponent) userGrpItem.getData();
			Set<Object> userGrpList = removeCompLocChildMap.get(compLocObj);

			Object itemData = item.getData();
			if (itemData instanceof ProxyUser)
			{
				ProxyUser userInfo = (ProxyUser) itemData;
				loadSelectedUser(userInfo.getUserID());
			}

			if (userGrpList == null)
			{
				userGrpList = new HashSet<Object>();
			}
			if (userGrpList.contains(itemData))
			{
				userGrpList.remove(itemData);
			}
			else
			{
				userGrpList.add(itemData);
			}
			removeCompLocChildMap.put(compLocObj, userGrpList);
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	/**
	 * Returns the provider's set for this location and relation kind, or a new empty set that is
	 * not stored until the caller writes it back through updateCompLocOrgMap.
	 */
	private Set<Object> getChildListForLocation(Object compLocObj, int relType)
	{
		Set<Object> childList = null;
		Map<TCComponent, Set<Object>> groupRelMap = m_compLocContentProvider
				.getcompLocOrgMap(relType);
		childList = groupRelMap.get(compLocObj);
		if (childList == null)
		{
			childList = new HashSet<Object>();
		}
		return childList;
	}

	/**
	 * For each selected group or user, stamps the location uid on the selected proxy. If an equal
	 * child already exists, its relation is updated in place; otherwise a new proxy is added
	 * carrying the dialog's relation type.
	 */
	private void setChildListForLocation(Object compLocObj, Object[] userORgSelections)
	{
		try
		{
			Set<Object> groupRelSet = getChildListForLocation(compLocObj, m_groupMap);
			Set<Object> userRelSet = getChildListForLocation(compLocObj, m_userMap);
			for (Object objSelected : userORgSelections)
			{
				if (objSelected instanceof ProxyGroup)
				{
					ProxyGroup group = (ProxyGroup) objSelected;
					String groupName = group.getGroupName();
					String compLocUid = ((TCComponent) compLocObj).getUid();
					group.setcompLocUid(compLocUid);
					if (groupRelSet.contains(objSelected))
					{
						updateCompLocChild(groupName, compLocUid, groupRelSet, m_groupMap);
					}
					else
					{
						groupRelSet.add(new ProxyGroup(group.getGroupName(), relDlg
								.getRelationType(), group.getGroupComponent(), compLocUid, null));
					}
				}
				else
				{
					ProxyUser user = (ProxyUser) objSelected;
					String userId = user.getUserID();
					String compLocUid = ((TCComponent) compLocObj).getUid();
					user.setcompLocUid(compLocUid);
					if (userRelSet.contains(objSelected))
					{
						updateCompLocChild(userId, compLocUid, userRelSet, m_userMap);
					}
					else
					{
						userRelSet.add(new ProxyUser(userId, user.getUserName(), "", relDlg
								.getRelationType(), compLocUid, null));
					}
				}
			}
			// Writing both sets back registers any set that getChildListForLocation had to create.
			m_compLocContentProvider.updateCompLocOrgMap(m_groupMap, (TCComponent) compLocObj,
					groupRelSet);
			m_compLocContentProvider.updateCompLocOrgMap(m_userMap, (TCComponent) compLocObj,
					userRelSet);
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	/**
	 * Finds the first child whose group name (for groups) or user id (for users) matches, sets the
	 * dialog's relation type and location uid on it, refreshes its relation, and stops.
	 */
	protected void updateCompLocChild(String userId, String compLocUid, Set<Object> userRelSet,
			int relType)
	{
		try
		{
			if (relType == m_groupMap)
			{
				ProxyGroup col = null;
				for (Object relation : userRelSet)
				{
					col = (ProxyGroup) relation;
					if (col.getGroupName().equals(userId))
					{
						col.setRelationType(relDlg.getRelationType());
						col.setcompLocUid(compLocUid);
						col.refreshGroupCompLocRelation();
						break;
					}
				}
			}
			else
			{
				ProxyUser puob = null;
				for (Object relation : userRelSet)
				{
					puob = (ProxyUser) relation;
					if (puob.getUserID().equals(userId))
					{
						puob.setRelationType(relDlg.getRelationType());
						puob.setcompLocUid(compLocUid);
						puob.refreshUserCompLocRelation();
						break;
					}
				}
			}
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	/**
	 * relType names the kind to drop: the user mode drops ProxyUser entries and any other value
	 * drops ProxyGroup entries. Each dropped child is also unchecked in the right tree.
	 */
	protected void clearRemoveMap(int relType)
	{
		Iterator<Map.Entry<TCComponent, Set<Object>>> removeMapIter = removeCompLocChildMap
				.entrySet().iterator();
		Map.Entry<TCComponent, Set<Object>> entry = null;
		Set<Object> compLocChildSet = null;
		try
		{
			while (removeMapIter.hasNext())
			{
				entry = removeMapIter.next();
				TCComponent compLoc = entry.getKey();
				compLocChildSet = entry.getValue();
				if (relType == m_userMap)
				{
					// The iterator's remove is used because removing from the set while looping
					// over it would fail.
					Iterator<Object> compLocChildIter = compLocChildSet.iterator();
					while (compLocChildIter.hasNext())
					{
						Object compLocChildObj = compLocChildIter.next();
						if (compLocChildObj instanceof ProxyUser)
						{
							compLocChildIter.remove();
							m_CompanyLocationTreeViewer.setChecked(compLocChildObj, false);
						}
					}
				}
				else
				{
					Iterator<Object> compLocChildIter = compLocChildSet.iterator();
					while (compLocChildIter.hasNext())
					{
						Object compLocChildObj = compLocChildIter.next();
						if (compLocChildObj instanceof ProxyGroup)
						{
							compLocChildIter.remove();
							m_CompanyLocationTreeViewer.setChecked(compLocChildObj, false);
						}
					}
				}
				removeCompLocChildMap.put(compLoc, compLocChildSet);
			}
		}
		catch (Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	protected CompanyLocationContentProvider getCompLocContentProvider()
	{
		return this.m_compLocContentProvider;
	}

	/**
	 * Add needs at least one left-side key and one checked location; remove needs at least one
	 * checked child on the right.
	 */
	protected void enableAddRemoveButton()
	{
		if (leftSeleMap.containsValue("true") && onlyCompLocSeleMap.containsValue("true"))
		{
			m_addButton.setEnabled(true);
		}
		else
		{
			m_addButton.setEnabled(false);
		}

		if (compLocSeleMap.containsValue("true"))
		{
			m_removeButton.setEnabled(true);
		}
		else
		{
			m_removeButton.setEnabled(false);
		}
	}
}
