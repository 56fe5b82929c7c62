/*
 * Offers a modal dialog where a user is picked from an LOV field, that user's ID display rules are
 * listed, and the contexts and use_default flag of the selected rule are shown. A property change
 * on the LOV reloads the rule list, and a selection change enables OK and refreshes the detail
 * panel. OK checks the selected rules against the logged-in user's current rules, cancels
 * everything if any one is already present, and otherwise adds them all with ruleAdd. It then asks
 * the parent dialog to reload and closes itself.
 */
package com.teamcenter.rac.commands.iddisplayrule;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRule;
import com.teamcenter.rac.kernel.TCComponentIdDisplayRuleType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 *	Display all rules in the database for a user to choose.
 */
public class AddRuleDialog extends AbstractAIFDialog 
{
	private Frame parentFrame;
	private TCSession session;
	/**
	 * May be null; when set, its rule list is reloaded after an add attempt.
	 */
	private IdDisplayRuleDialog parentDlg;
	private JPanel parentPanel; 
	private JPanel userPanel;
	private JSplitPane splitPane;
	private JPanel listPanel;
	private JPanel contentPanel;
	private JPanel buttonPanel;
	private JLabel dialogIcon;
	private JLabel userLabel;
	private LOVDisplayer userLOVUI;
	/**
	 * Disabled, so it only mirrors the selected rule's use_default value and cannot be edited.
	 */
	private JCheckBox defaultCheckBox;
	private JLabel ruleListLabel;
	private JList ruleListBox;
	private JScrollPane ruleListScrollPane;
	/**
	 * Holds the TCComponentIdDisplayRule objects of the user chosen in userLOVUI; cleared on every
	 * reload.
	 */
	private DefaultListModel ruleListModel;
	private JLabel contentLabel;
	private JList contextListBox;
	private JScrollPane contextListScrollPane;
	/**
	 * Holds the context components referenced by the selected rule's idcontext_list property.
	 */
	private DefaultListModel contextListModel;
	private JButton okButton;
	private JButton cancelButton;
	
	
	public AddRuleDialog( Frame frame, TCSession session, IdDisplayRuleDialog parent )
	{
		// The true flag makes the dialog modal, and the whole UI is built here, before run shows
		// it.
		super(frame, true);

		parentFrame = frame;
		this.session = session;
		this.parentDlg = parent;
		
		initUI();
	}
	
	/**
	 * Initialize dialog UI 
	 */
	private void initUI()
	{
		Registry reg = Registry.getRegistry( this );
		setTitle( reg.getString( "addIdDisplayRule.TITLE" ) );
		dialogIcon = new JLabel( reg.getImageIcon( "iddisplayrule.ICON" ) );
		parentPanel = new JPanel( new VerticalLayout( 5, 2, 2, 2, 2 ) );
		getContentPane().add( parentPanel );
		
		userLabel = new JLabel( reg.getString( "selectUser" ) );
		// If reading the user_id descriptor fails, the error is only logged and the LOV displayer
		// is built with a null descriptor.
		TCPropertyDescriptor propDesp = null;
		try
		{
			propDesp = session.getUser().getTCProperty("user_id").getPropertyDescriptor();
		}
		catch ( TCException e1 )
		{
			Logger.getLogger( AddRuleDialog.class ).error( e1.getLocalizedMessage() );
		}
		userLOVUI = new LOVDisplayer(propDesp);

		ruleListLabel = new JLabel(reg.getString("ruleListForUser"));
		ruleListModel = new DefaultListModel();
		ruleListBox = new JList(ruleListModel);
		ruleListScrollPane = new JScrollPane(ruleListBox);

		contentLabel = new JLabel(reg.getString("ruleContent"));
		contextListModel = new DefaultListModel();
		contextListBox = new JList(contextListModel);
		contextListScrollPane = new JScrollPane(contextListBox);
		
		defaultCheckBox = new JCheckBox(reg.getString("asDefault"));
		defaultCheckBox.setEnabled(false);
		
		okButton = new JButton( reg.getString( "ok" ) );
		// The mnemonic is the first character of the registry string, so that string must not be
		// empty.
		okButton.setMnemonic(reg.getString("ok.MNEMONIC").charAt(0));
		// Stays disabled until the selection listener sees at least one selected rule.
		okButton.setEnabled(false);
		cancelButton =
			new JButton( reg.getString( "cancel" ) );
		cancelButton.setMnemonic(reg.getString("cancel.MNEMONIC").charAt(0));
		
		userPanel = new JPanel(new HorizontalLayout());
		userPanel.add("left.nobind.left.top", userLabel);
		userPanel.add("unbound.bind", userLOVUI);
		
		listPanel = new JPanel( new VerticalLayout( 2, 2, 2, 2, 2 ) );
		listPanel.add("top.nobind.left", ruleListLabel);
		listPanel.add("unbound.bind", ruleListScrollPane);
		
		contentPanel = new JPanel(new VerticalLayout( 2, 2, 2, 2, 2 ));
		contentPanel.add("top.nobind.left", contentLabel);
		contentPanel.add("unbound.bind", contextListScrollPane);
		contentPanel.add("bottom.nobind.right.top", defaultCheckBox);

		splitPane = new JSplitPane();
		splitPane.setDividerSize( 4 );
		splitPane.setLeftComponent( listPanel );
		splitPane.setRightComponent( contentPanel );
		
		buttonPanel = new JPanel( new ButtonLayout() );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );
		
		parentPanel.add("top.nobind.left.top", dialogIcon);
		parentPanel.add("top.bind", new Separator());
		parentPanel.add("top.nobind.left.top", userPanel);
		parentPanel.add("top.bind", new Separator());
		parentPanel.add( "unbound.bind", splitPane );
		parentPanel.add( "bottom.bind", buttonPanel );
		parentPanel.add("bottom.bind", new Separator());
		// Dialog UI packaging
		pack();
		centerToScreen( 1.0, 0.5 );

		// Any property change reloads the list, and loadRuleForUser clears it first, so stale
		// rules from the previous user never remain.
		userLOVUI.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent pcev)
			{
				loadRuleForUser();
			}
		});

		ruleListBox.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int selectedIdx[] = ruleListBox.getSelectedIndices();
				okButton.setEnabled(selectedIdx != null && selectedIdx.length > 0);
				
				displaySelectedRule();
			}
		});
		
		okButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				addRules();
			}
		} );

		cancelButton.addActionListener( new AbstractAIFDialog.IC_DisposeActionListener() );
		
		// The proportional divider location is set later on the event thread so that it works from
		// the split pane's laid-out width rather than a zero size.
		SwingUtilities.invokeLater( new Runnable() 
		{
			public void run() 
			{
				splitPane.setDividerLocation( 0.3 );
			}
		} );
	}
	
	/**
	 *	Show Dialog on the Frame.
	 */
	public void run()
	{
		// Blocks until the dialog is closed, because it is modal.
		setVisible( true );
	}

	/**
	 * Display all rules for the selected user.
	 */
	private void loadRuleForUser()
	{
		// Cleared before the checks below, so an empty user ID or a failed lookup leaves an empty
		// list.
		ruleListModel.removeAllElements();
		
		String userId = (String) userLOVUI.getSelectedValue();
		
		// Return and do not show any ruleset if no user is found.
		if (userId == null || userId.equals(""))
		{
			return;
		}
		
		try
		{
			TCComponentIdDisplayRuleType rsType =
				(TCComponentIdDisplayRuleType)session.getTypeComponent("IdDispRule"); //NOTRANS
			
			// Rules are fetched for the user picked in the LOV, not for the session user.
			TCComponentIdDisplayRule rSetList[] = rsType.getRules(userId);
			
			if ( rSetList != null && rSetList.length > 0 )
			{
				for (TCComponentIdDisplayRule ruleset : rSetList)
					ruleListModel.addElement(ruleset);
				
				ruleListBox.revalidate();
				ruleListBox.repaint();
			}
		}
		catch( TCException e )
		{
			// show error message
			Registry reg = Registry.getRegistry(this);
			MessageBox.post(parentFrame,
					reg.getString("cannotGetRuleList"),
					e.getDetailsMessage(),
					reg.getString("error.TITLE"), 1 );
		}
	}
	
	/**
	 * Display details of the selected rule
	 */
	private void displaySelectedRule()
	{
		TCComponentIdDisplayRule rule =
			(TCComponentIdDisplayRule)ruleListBox.getSelectedValue();
		// The selected value becomes null when the selection is cleared, for example after the
		// rule list reloads, so the detail panel is emptied too.
		if (rule == null)
		{
			contextListModel.removeAllElements();
			defaultCheckBox.setSelected(false);
			return;
		}

		try
		{
			boolean useDefault = rule.getLogicalProperty("use_default");
			defaultCheckBox.setSelected(useDefault);
			
			contextListModel.removeAllElements();
			TCProperty prop = rule.getTCProperty("idcontext_list");
			// The context list was already cleared above, so a rule with no contexts shows an
			// empty list.
			TCComponent[] contextCompList = prop.getReferenceValueArray();
			if (contextCompList != null && contextCompList.length > 0)
			{
				for (TCComponent context : contextCompList)
					contextListModel.addElement(context);
				
				contextListBox.revalidate();
				contextListBox.repaint();
			}
		}
		catch( TCException e )
		{
			// show error message
			Registry reg = Registry.getRegistry(this);
			MessageBox.post(parentFrame,
					reg.getString("cannotDisplayRule"),
					e.getDetailsMessage(),
					reg.getString("error.TITLE"), 1 );
		}
	}
	
	/**
	 * Add the selected rule to ruleset of the user
	 */
	private void addRules()
	{
		// JList allows several selected rows by default, so several rules can be added in one
		// call.
		Object selectedObjs[] = ruleListBox.getSelectedValues();
		if (selectedObjs == null || selectedObjs.length ==0)
		{
			return;
		}

		TCComponentIdDisplayRule rules[] = new TCComponentIdDisplayRule[selectedObjs.length];
		System.arraycopy(selectedObjs, 0, rules, 0, selectedObjs.length);

		TCComponentIdDisplayRuleType rsType = null;
		try
		{
			rsType = (TCComponentIdDisplayRuleType)
			session.getTypeComponent("IdDispRule");
			
			TCComponentIdDisplayRule currentRSets[] = 
				rsType.getRules(session.getUser().getProperty("user_id"));
			if(currentRSets != null && currentRSets.length > 0)
			{
				Vector v = Utilities.convertArrayToVector(currentRSets);
				
				// Conflict is found if one of the selected rules already exists.
				// Cancel the operation in this case.
				for (Object obj : selectedObjs)
				{
					// One selected rule already present cancels the whole add, and the early
					// return keeps the dialog open so the selection can be changed.
					if (v.contains(obj))
					{
						Registry reg = Registry.getRegistry(this);
						MessageBox.post(parentFrame, reg.getString("addExistingRule.MSG"),
								reg.getString("error.TITLE"), 4);
						return;
					}
				}
			}
			rsType.ruleAdd(rules);
		}
		catch( TCException e )
		{
			// show error message
			Registry reg = Registry.getRegistry(this);
			MessageBox.post(parentFrame,
					reg.getString("cannotAddRule"),
					e.getDetailsMessage(),
					reg.getString("error.TITLE"), 1 );
		}
		
		// Reached both after a successful add and after the error message, so the parent reloads
		// and the dialog closes in either case; only the duplicate check returns before this.
		if (parentDlg != null)
		{
			parentDlg.loadRules();
		}
		
		disposeDialog();
	}
}
