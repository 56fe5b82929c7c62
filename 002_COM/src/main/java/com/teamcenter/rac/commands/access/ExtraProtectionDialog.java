/*
 * Shows, for one target object and one user, each privilege's extra-protection verdict together
 * with the ACL, accessor type and rule path that decided it. The constructor takes the target,
 * session and user from the owning AccessDialog, caches accessor type display names from the IRM
 * service, and then builds the UI. loadProtections fetches the data in a queued session operation
 * and refills the table on the Swing event thread. The user combo starts with only the current
 * user. The full user id list loads the first time its popup opens, and selection changes reload
 * protections only after that load has set isLoaded.
 */
package com.teamcenter.rac.commands.access;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.services.rac.administration.IRMService;
import com.teamcenter.services.rac.administration._2010_04.IRM;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ExtraProtectionDialog extends AbstractAIFDialog
{
	/**
	 * Same literal that the privilege renderer treats as having no icon and no text.
	 */
	public static final String UNSET = "UNSET";

	private TCSession session = null;

	private InterfaceAIFComponent target = null;

	protected Registry appReg;

	private IRMService irms = null;

	protected JTable resultTable;

	protected SearchableComboBox userCombo = null;

	/**
	 * Set once the full user id list is in the combo. Until then the action listener ignores
	 * events and opening the popup triggers loading.
	 */
	protected boolean isLoaded = false;

	protected AccessDialog accessDialog = null;

	/**
	 * Id of the user whose protections are shown. It is replaced on each combo selection once
	 * loading is done.
	 */
	protected String currentUser = null;

	/**
	 * Maps accessor type internal names to display names. It is filled once in the constructor and
	 * read by the column 3 renderer.
	 */
	protected HashMap accessorTypeNameMap = new HashMap();

	public ExtraProtectionDialog(AccessDialog accessDialog)
	{
		super(true);

		target = accessDialog.getTargetObject();
		session = accessDialog.getSession();
		currentUser = accessDialog.getCurrentUser();
		this.accessDialog = accessDialog;

		irms = IRMService.getService(session);

		// Runs synchronously, before any UI exists. A null array leaves the map empty, so column 3
		// then renders no text.
		IRM.DisplayNameInfo[] accessorTypeNameInfosArray = irms.getAccessorTypes().accessorTypeNameInfos;
		if (accessorTypeNameInfosArray != null)
		{
			for (int i = 0; i < accessorTypeNameInfosArray.length; i++)
			{
				accessorTypeNameMap.put(accessorTypeNameInfosArray[i].internalName, accessorTypeNameInfosArray[i].displayName);
			}
		}

		initializeDialog();
	}

	private void initializeDialog()
	{
		appReg = Registry.getRegistry( this );

		setTitle( appReg.getString( "extraProtection.TITLE" ) + " " + target);

		final JPanel p = new JPanel( new VerticalLayout( 2, 2, 2, 2, 2 ) );
		getContentPane().add( p );

		final JPanel buttonPanel = new JPanel(new ButtonLayout());

		// Column headers come from the registry. The model starts with zero rows, and
		// loadProtections adds rows of five values.
		final DefaultTableModel model = new DefaultTableModel(appReg.getStringArray("table.HEADER"), 0);
		resultTable = new JTable(model)
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}

			public String getToolTipText(MouseEvent me)
			{
				// For columns 2 and up, the tooltip is the full trimmed text, but only when its
				// pixel width in the table font exceeds the cell width. For example, 300 pixels of
				// rule path in a 225-pixel column gets a tooltip. Otherwise the default tooltip is
				// used.
				int rowLocation = rowAtPoint(me.getPoint());
				int column = columnAtPoint(me.getPoint());

				if (column > 1)
				{
					if (rowLocation >= 0)
					{
						Object cellObject = getValueAt(rowLocation, column);

						if (cellObject != null)
						{
							// if the viewable text is wider than the cell,
							// then present a temp tooltip
							Rectangle cellBounds = getCellRect(rowLocation, column, false);
							if (cellObject != null)
							{
								String longText = cellObject.toString().trim();
								int colWidth = getFontMetrics(getFont()).stringWidth(longText);

								if (colWidth > cellBounds.width)
								{
									if (longText.length() == 0)
									{
										longText = null;
									}
									return longText;
								}
							}
						}
					}
				}
				return super.getToolTipText(me);
			}
		};

		// Table setup
		resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Preferred widths for the first five columns. Any further column gets 60.
		int[] tableSizes =
		{ 60, 25, 85, 125, 225 };
		final int columnCount = resultTable.getColumnCount();
		final TableColumnModel tableColumns = resultTable.getColumnModel();
		
		resultTable.getTableHeader().setReorderingAllowed(false);
		for (int xx = 0; xx < columnCount; xx++)
		{
			tableColumns.getColumn(xx).setPreferredWidth(xx < tableSizes.length ? tableSizes[xx] : 60);
		}

		// Renders columns 0 and 1. "YES" and "NO" show verdict icons, "UNSET" shows nothing, and
		// any other value is taken as a privilege internal name, shown with its display name from
		// AccessDialog and the icon keyed "<name>.ICON". A null or empty value shows neither text
		// nor icon.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				// The super call applies selection and focus colors. The text and icon are then
				// overwritten below.
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				ImageIcon displayImage = null;
				String displayText = "";

				if (value != null && value.toString().length() > 0)
				{
					if (value.equals("YES"))
					{
						displayImage = appReg.getImageIcon("yes.ICON");
					}
					else if (value.equals("NO"))
					{
						displayImage = appReg.getImageIcon("no.ICON");
					}
					else if (value.equals("UNSET"))
					{
						displayImage = null;
					}
					else
					{
						displayText = accessDialog.getPrivilegeDisplayName(value.toString());

						displayImage = appReg.getImageIcon(value.toString() + ".ICON");
					}
				}

				setText(displayText);
				setIcon(displayImage);

				return this;
			}
		};

		tableColumns.getColumn(0).setCellRenderer(renderer);
		tableColumns.getColumn(1).setCellRenderer(renderer);

		// Column 3 holds an accessor type internal name and shows its mapped display name. A name
		// absent from the map yields null text, which shows as blank.
		DefaultTableCellRenderer acessRenderer = new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				String displayText = "";

				if (value != null && value.toString().length() > 0)
				{
					displayText = (String) accessorTypeNameMap.get(value.toString());
				}

				setText(displayText);
				return this;
			}
		};
		tableColumns.getColumn(3).setCellRenderer(acessRenderer);

		JScrollPane s = new JScrollPane( resultTable );
		closeButton = new JButton( appReg.getString( "close" ) );
		closeButton.setMnemonic(appReg.getString("close.MNEMONIC").charAt(0));
		closeButton.addActionListener(new IC_DisposeActionListener());
		buttonPanel.add( closeButton );
		userCombo = new SearchableComboBox();
		// Seeded with only the current user, so the dialog opens without fetching every user id.
		userCombo.addItem(currentUser);

		userCombo.addPopupMenuListener(new PopupMenuListener()
				{
					public void popupMenuCanceled(PopupMenuEvent event)
					{
					}

					public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
					{
					}

					public void popupMenuWillBecomeVisible(PopupMenuEvent event)
					{
						// Several popup openings can each queue an operation before the first one
						// finishes. That is why isLoaded is checked again inside the operation.
						if (isLoaded)
							return;

						session.queueOperation(new AbstractAIFOperation(appReg.getString("loadingUserIds"))
						{
							public void executeOperation()
							{
								if (isLoaded)
									return;

								if (null == currentUser)
								{
									return;
								}

								userCombo.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

								String userItem[] = accessDialog.getUserIds();

								DefaultComboBoxModel handlerModel = new DefaultComboBoxModel(userItem);
								userCombo.setModel(handlerModel);
								// Runs before isLoaded becomes true, so any action event from this
								// selection is ignored by the listener and does not reload
								// protections.
								userCombo.setSelectedItem(currentUser);
								isLoaded = true;
								userCombo.setCursor(Cursor.getDefaultCursor());

								// The model was swapped while the popup was opening, so the popup
								// is shown again on the event thread with the new list.
								SwingUtilities.invokeLater(new Runnable()
								{
									public void run()
									{
										userCombo.showPopup();
									}
								});
							}
						});
					}

				});

		try
		{
			// Initial load for the current user. A failure here leaves the table empty with no
			// message, whereas later selections post their errors.
			TCComponentUser userObj = UserList.getUser(session, currentUser);

			loadProtections(userObj);
		}
		catch (Exception ex)
		{
		}

		userCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					if( !isLoaded )
					{
						return;
					}

					try
					{
						// The selected item's string is used as the user id for the lookup.
						currentUser = userCombo.getSelectedItem().toString();

						TCComponentUser userObj = UserList.getUser(session, currentUser);

						loadProtections(userObj);
					}
					catch (Exception ex)
					{
						MessageBox.post(ex);
					}
				}
			});

		p.add( "top.nobind.left", new JLabel( appReg.getImageIcon( "extraProtection.ICON" ) ) );
		p.add( "top.bind", new com.teamcenter.rac.util.Separator() );
		p.add("top.nobind.left.top",userCombo);
		p.add( "unbound", s );
		p.add( "bottom.bind.center.top", buttonPanel );
		p.add( "bottom.bind", new com.teamcenter.rac.util.Separator() );
		p.setPreferredSize(getSizeRelatedToScreen(.6, .45));

		pack();

		// The table hasn't sized correctly after the first pack, so pack
		// again before centering
		pack();
		centerToScreen();
	}

	/**
	 * Privilege names from the access dialog's table. They are fetched on the first load and
	 * reused for every user, and their count sets how many rows the table gets.
	 */
	protected String[] rights = null;
	private JButton closeButton;

	/**
	 * The work runs as a queued session operation, so callers return at once. A null user makes
	 * the operation throw. The wait cursor is shown during the server call and reset on failure
	 * before the exception is rethrown. Only one target is sent, so only the first report is read.
	 */
	protected void loadProtections(final TCComponentUser user)
	{
		session.queueOperation(new AbstractAIFOperation(appReg.getString("loadingProtection") + " " + user)
		{
			public void executeOperation() throws Exception
			{
				if (user == null)
					throw new IllegalArgumentException(session.getRegistry().getString("nullUserParameter"));

				if (rights == null)
				{
					rights = accessDialog.getPrivilegeNamesFromTable();
				}

				if (rights != null)
				{
					ExtraProtectionDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

					final IRM.ExtraProtectionInfo[] protections;
					try
					{
						protections = irms.getExtraProtectionInfo2(user, new TCComponent[]
											{ (TCComponent) target }).extraProtectionReports[0].extraProtectionInfos;
					}
					catch (Exception ex)
					{
						ExtraProtectionDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						throw ex;
					}

					SwingUtilities.invokeLater(new Runnable()
					{

						public void run()
						{
							DefaultTableModel tableModel = (DefaultTableModel) resultTable.getModel();

							// Rows are removed from last to first so the remaining indices stay
							// valid during removal.
							for (int xx = tableModel.getRowCount() - 1; xx >= 0; xx--)
							{
								tableModel.removeRow(xx);
							}

							// One row per right, each taken from the protection at the same index.
							int numRights = rights.length;
							for (int xx = 0; xx < numRights; xx++)
							{
								// Column order matches the renderers: privilege internal name in
								// 0, the YES/NO verdict in 1, ACL display name in 2, accessor type
								// internal name in 3, and rule path in 4.
								Object[] tableRow =
								{ protections[xx].privilegeNameInfo.internalName, protections[xx].verdict ? "YES" : "NO",
										protections[xx].aclNameInfo.displayName, protections[xx].accessorTypeNameInfo.internalName,
										getRulePath(protections[xx].rules, protections[xx].ruleEvaluation) };

								((DefaultTableModel) resultTable.getModel()).addRow(tableRow);
							}

							ExtraProtectionDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							tableModel.fireTableDataChanged();
						}
					});
				}
			}
		});

	}

	/**
	 * Joins rules from last to first with " / ", each followed by its evaluation in parentheses.
	 * An index with no evaluation gets empty parentheses. For example, rules {"A","B"} with
	 * evaluations {"x"} give level 2 and eval 1, so xx=1 yields "B()" and xx=0 appends " / A(x)",
	 * producing "B() / A(x)". An empty rule array gives "".
	 */
	private String getRulePath(String rule[], String ruleEvaluation[])
	{
		StringBuilder rulePath = new StringBuilder();

		int level = rule.length;

		if (level > 0)
		{
			// A null evaluation array counts as length 0, so every rule gets empty parentheses.
			int eval = ruleEvaluation == null ? 0 : ruleEvaluation.length;

			for (int xx = (level - 1); xx >= 0; xx--)
			{
				rulePath.append(xx != (level - 1) ? " / " : "");
				rulePath.append(rule[xx]);
				rulePath.append("(");
				rulePath.append(xx < eval ? ruleEvaluation[xx] : "");
				rulePath.append(")");
			}
		}

		return rulePath.toString();
	}
}
