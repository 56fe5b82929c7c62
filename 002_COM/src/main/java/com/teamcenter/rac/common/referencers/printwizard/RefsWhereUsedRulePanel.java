/*
 * Offers a single-choice list of revision rules for the where-used report and exposes the choice
 * as a rule component plus a flag. Callers set the target with setTargetComponent and the
 * preselected row with setRule, then call loadWhereUsedRule, which queues LoadRuleOperation on the
 * target's session. The load fills the list with the "all" row, then an optional "from PSE" row,
 * then the RevisionRule instances. Selecting the stored index drives the listener that sets
 * revisionRule and revisionRuleFlag.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RefsWhereUsedRulePanel extends AbstractWizardStepPanel
{
	private TCComponent m_pseRevRule;
	private TCComponent revisionRule;
	/**
	 * 2 when a specific rule row is chosen; 0 for the first row or no selection.
	 */
	private short revisionRuleFlag;
	 private JList	 ruleList;
	 private DefaultListModel	 ruleListModel;
	 private JLabel	   headerLabel;
	 private Registry	 r;

	 private TCSession session;
	 private TCComponent target;
	 /**
	  * Row to select once the list is loaded; set through setRule.
	  */
	 private int index;
	 
	public RefsWhereUsedRulePanel(AbstractWizardPanel panel) {
	        super(panel);
	        revisionRule = null;
			m_pseRevRule = null;
			r            = Registry.getRegistry(this);
			ruleListModel = new DefaultListModel();
			ruleList	  = new JList(ruleListModel);
			ruleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane jsp = new JScrollPane(ruleList);
			JPanel	  panel1  = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
			JLabel	   label   = new JLabel(r.getString("selectRule"));
			Font		  font	 = label.getFont();
			label.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
			panel1.add("top.nobind.left.top", label);
			panel1.add("unbound.bind.center.center", jsp);
			ruleList.addListSelectionListener(new ListSelectionListener()
			{

			public void valueChanged(ListSelectionEvent e)
			{
				int i = ruleList.getSelectedIndex();
				// Row 0 is the "all" entry, and getSelectedIndex gives -1 when nothing is
				// selected, so both cases take the else branch.
				if (i > 0)
				{
					revisionRuleFlag = 2;
					// When a PSE rule was given, row 1 holds only its label string, so the
					// component comes from m_pseRevRule rather than from the list value.
					if (m_pseRevRule != null && i == 1)
						revisionRule = m_pseRevRule;
					else
						revisionRule = (TCComponent)ruleList.getSelectedValue();
				} else {
					revisionRuleFlag = 0;
					revisionRule	 = null;
				}
			}
			});
			JPanel panel2 = new JPanel(new HorizontalLayout());
			panel2.add("left.bind.left.center", new JLabel(r.getOverlayImageIcon("stepBackground.ICON", "rule32.ICON", 1)));
			panel2.add("unbound.nobind.center.center", panel1);
			setLayout(new VerticalLayout());
			headerLabel = new JLabel(r.getString("ruleHeader"), SwingConstants.CENTER);
			add("top.nobind.left.top", headerLabel);
			add("top.bind", new Separator());
			add("unbound.bind.left.top", panel2);
	   }

	public void setPanelDisplay(boolean bool) {
	        ruleList.setEnabled(bool);
	 }

	public void setTargetComponent(TCComponent targetComp) {
	        target = targetComp;
	 }

	public void setStep(int i) {
			headerLabel.setText((new StringBuilder()).append(r
			.getString("step")).append(" ").append(i).append(":").append(
			" ").append(r.getString("rule")).toString());
	}

	/**
	 * setTargetComponent must come first because the session is read from the target; without one,
	 * and with no earlier session, nothing is queued.
	 */
	public void loadWhereUsedRule(TCComponent pseRevRule)
	{
		m_pseRevRule = pseRevRule
;		LoadRuleOperation op = new LoadRuleOperation(m_pseRevRule);
		if(target != null)
			session = target.getSession()
;		if(session != null)
			session.queueOperation(op);
	}
	
	public void addNotify()
	{
		super.addNotify();
		setButtons();
	}
	
	public TCComponent getRevisionRule()
	{
		return revisionRule;
	}

	public short getRevsionRuleFlag()
	{
		return revisionRuleFlag;
	}

	public void setRule(int value)
	{
		index = value;
	}
	
	private void setButtons() {
		wizardPanel.getHomeButton().setEnabled(true);
		wizardPanel.getBackButton().setEnabled(true);
		wizardPanel.getFinishButton().setEnabled(true);
		wizardPanel.getNextButton().setEnabled(true);
	}
	
	private class LoadRuleOperation extends AbstractAIFOperation
	{
		/**
		 * The rule this load was created with; it decides whether the "from PSE" row is added.
		 */
		private TCComponent m_pseRevRule;

		public LoadRuleOperation(TCComponent pseRevRule)
		{
			m_pseRevRule = pseRevRule;
		}

		public void executeOperation()
		{
			TCComponent revisionRules[] = null;
			try
			{
				// If this fails, the error is shown and the list still gets its fixed leading
				// rows.
				revisionRules = session.getTypeService().getTypeComponent("RevisionRule").extent();
			}
			catch (Exception ex)
			{
				MessageBox.post(ex);
			}
			ruleListModel.addElement(r.getString("all"));
			if (m_pseRevRule != null)
				ruleListModel.addElement(r.getString("fromPse"));
			if (revisionRules != null)
			{
				for (int i = 0; i < revisionRules.length; i++)
					ruleListModel.addElement(revisionRules[i]);
			}
			// Selects the row set through setRule, which triggers the listener and sets the rule
			// and flag; an index past the end of the list leaves nothing selected.
			ruleList.setSelectedIndex(index);
		}
	}
}
