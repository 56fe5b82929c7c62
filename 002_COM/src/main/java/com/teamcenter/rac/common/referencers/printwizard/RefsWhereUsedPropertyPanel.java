/*
 * Lets the user pick which ItemRevision properties a where-used report shows, and keeps that
 * choice in step with the session preference WhereUsedReportPropertyList. initialize records the
 * target and the starting property names, then queues LoadPropsOperation, which fills the list
 * with sorted displayable descriptors and selects the starting names. Each selection change,
 * including the one made by the load, rebuilds the parallel internal-name and display-name arrays
 * and writes the names to the preference. The two getters read those arrays and move or insert
 * object_string at the front; the display getter relies on dispNameObject, which the load sets.
 */
package com.teamcenter.rac.common.referencers.printwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RefsWhereUsedPropertyPanel extends AbstractWizardStepPanel
{
	private JList	 propList;
	private DefaultListModel	propListModel;
	private JLabel	   headerLabel;
	private Registry	 r		  = Registry.getRegistry(this);

	private TCSession session;
	private TCComponent target;
	/**
	 * Internal names of the current selection, seeded by initialize, replaced on each selection
	 * change, and possibly reordered or lengthened by getSelectedProp.
	 */
	private String m_selectedProp[];
	/**
	 * Display names parallel to m_selectedProp, filled only by the selection listener.
	 */
	private String m_selectedDisplayProp[];
	/**
	 * Display name of object_string, captured while loading; it stays null until
	 * LoadPropsOperation has run.
	 */
	private String dispNameObject;

	public RefsWhereUsedPropertyPanel(AbstractWizardPanel panel)
	{
		super(panel);
		propListModel = new DefaultListModel();
		propList	  = new JList(propListModel);
		propList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane jsp = new JScrollPane(propList);
		JPanel	  panel1  = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		JLabel	   label   = new JLabel(r.getString("selectProp"));
		Font		  font	 = label.getFont();
		label.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		panel1.add("top.nobind.left.top", label);
		panel1.add("unbound.bind.center.center", jsp);
		propList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent listselectionevent)
			{
				// Selected values come back in list order, so both arrays follow the sorted list
				// rather than the order of clicks.
				Object parentComp[] = propList.getSelectedValues()
;                m_selectedProp        = new String[parentComp.length];
                 m_selectedDisplayProp = new String[parentComp.length];	
                for (int i = 0; i < parentComp.length; i++)
                {
                    try
                    {
                        TCPropertyDescriptor prop = (TCPropertyDescriptor)parentComp[i]
;                        m_selectedProp[i]          = prop.getName();
						 m_selectedDisplayProp[i]	 = prop.getDisplayName();
                    }
                    catch (Exception ex)
                    {
                        MessageBox.post(ex);
                        ex.printStackTrace();
                    }
                }
				// Without a target, the session from an earlier initialize call is reused.
				if(target != null)
					session = target.getSession()
;				try
				{
					// Stores the chosen names so the same preference can seed the next run.
					session.getPreferenceService().setStringValues("WhereUsedReportPropertyList", m_selectedProp);
				}
				catch (TCException ex)
				{
					MessageBox.post(ex);
				}
			}
		});
		JPanel panel2 = new JPanel(new HorizontalLayout());
		panel2.add("left.bind.left.center", new JLabel(r.getOverlayImageIcon("stepBackground.ICON", "property32.ICON", 1)));
		panel2.add("unbound.nobind.center.center", panel1);
		setLayout(new VerticalLayout());
		headerLabel = new JLabel(r.getString("propHeader"), SwingConstants.CENTER);
		add("top.nobind.left.top", headerLabel);
		add("top.bind", new Separator());
		add("unbound.bind.left.top", panel2);
	}
	
	public void addNotify()
	{
		super.addNotify();
		setButtons();
	}
	
	/*
	 * make sure to have the object_string row first; if missing then add it
	 */
	public String[] getSelectedProp()
	{
		int length = m_selectedProp.length;
		// With nothing selected, the report still gets the object_string column.
		if(m_selectedProp.length == 0){
			String temp[] = new String[1];
			temp[0] = "object_string";
			return temp;
		}
		// For {a, object_string}, the match at i=1 swaps with a, giving {object_string, a}. For
		// {a, b}, nothing matches, so at the last index a copy one longer is built, giving
		// {object_string, a, b}; the loop then ends because length still holds the old size.
		for (int i = 0; i < length; i++)
		{
			if (m_selectedProp[i].equals("object_string"))
			{
				if (i == 0)
					break;
				m_selectedProp[i] = m_selectedProp[0];
				m_selectedProp[0] = "object_string";
				break;
			}
			if (i != m_selectedProp.length - 1)
				continue;
			// Reached only at the last index when no match was found.
			String temp[] = new String[m_selectedProp.length + 1];
			temp[0] = "object_string";
			System.arraycopy(m_selectedProp, 0, temp, 1, m_selectedProp.length);
			m_selectedProp = new String[temp.length];
			System.arraycopy(temp, 0, m_selectedProp, 0, temp.length);
		}
		return m_selectedProp;
	}
	
	
	/*
	 * make sure to have the object_string display row first; if missing then add it
	 */
	public String[] getSelectedDisplayProp()
	{
		// Same reordering as getSelectedProp, but matched on the display name. The two arrays are
		// reordered separately, and stay aligned when both hold object_string at the same index or
		// neither holds it.
		int length = m_selectedDisplayProp.length;
		if(m_selectedDisplayProp.length == 0){
			String temp[] = new String[1];
			temp[0] = dispNameObject;
			return temp;
		}
		for (int i = 0; i < length; i++)
		{
			if (m_selectedDisplayProp[i].equals(dispNameObject))
			{
				if (i == 0)
					break;
				m_selectedDisplayProp[i] = m_selectedDisplayProp[0];
				m_selectedDisplayProp[0] = dispNameObject;
				break;
			}
			if (i != m_selectedDisplayProp.length - 1)
				continue;
			String temp[] = new String[m_selectedDisplayProp.length + 1];
			temp[0] = dispNameObject;
			System.arraycopy(m_selectedDisplayProp, 0, temp, 1, m_selectedDisplayProp.length);
			m_selectedDisplayProp = new String[temp.length];
			System.arraycopy(temp, 0, m_selectedDisplayProp, 0, temp.length);
		}
		return m_selectedDisplayProp;
	}

	/**
	 * If neither the target nor an earlier call supplied a session, no load is queued and the list
	 * stays empty.
	 */
	public void initialize(TCComponent targetComp, String selectedProp[])
	{
		this.target = targetComp
;		this.m_selectedProp = selectedProp
;		if(this.target != null)
			session = this.target.getSession()
;		if(session != null)
			session.queueOperation(new LoadPropsOperation());
	}

	/**
	 * Called from addNotify, so all four wizard buttons are enabled each time the panel is
	 * attached to a parent.
	 */
	private void setButtons() {
		wizardPanel.getHomeButton().setEnabled(true);
		wizardPanel.getBackButton().setEnabled(true);
		wizardPanel.getFinishButton().setEnabled(true);
		wizardPanel.getNextButton().setEnabled(true);
	}

	public void setPanelDisplay(boolean bool)
	{
		propList.setEnabled(bool);
	}

	public void setStep(int i)
	{
		// Builds the header from registry strings as "<step> N: <propHeader>", for example with N
		// = 2.
		headerLabel.setText((new StringBuilder()).append(r.getString("step")).append(" ").append(i).append(":").append(" ").append(r.getString("propHeader")).toString());
	}

	private class LoadPropsOperation extends AbstractAIFOperation
	{
		
		public LoadPropsOperation()
		{
		}

		public void executeOperation()
		{
			try
			{
				// Fills the model with the displayable ItemRevision descriptors in sorted order,
				// noting the display name of object_string along the way.
				TCComponentType tcType = session.getTypeComponent("ItemRevision");
				List props = tcType.getDisplayablePropertyDescriptors();
				ArraySorter.sort(props);
				for (Iterator iterator = props.iterator(); iterator.hasNext();)
				{
					TCPropertyDescriptor tcProp = (TCPropertyDescriptor)iterator.next()
;                    if(tcProp.getName().equals("object_string")){
                    	dispNameObject = tcProp.getDisplayName();
                    }
					propListModel.addElement(tcProp);
				}
				// A missing or empty starting selection falls back to object_string alone.
				if(m_selectedProp == null || m_selectedProp.length == 0){
					m_selectedProp =  new String[1]
;					m_selectedProp[0] = "object_string";
				}
				int index[] = new int[m_selectedProp.length]
;				for (int i = 0; i < m_selectedProp.length; i++)
				{
					tcType = session.getTypeComponent("ItemRevision");
					// Each name is looked up as a descriptor and matched against the model entries
					// with indexOf, which compares by equals.
					TCPropertyDescriptor tcProp = tcType.getPropertyDescriptor(m_selectedProp[i])
;					int ownerIndex = propListModel.indexOf(tcProp)
;					index[i] = ownerIndex;
				}
				// Setting the indices fires the selection listener, which rebuilds both name
				// arrays and writes the preference.
				propList.setSelectedIndices(index);
			}
			catch (Exception ex)
			{
				// A failure here is shown to the user; rows added before the failure stay in the
				// list.
				MessageBox.post(ex);
			}
		}
	}
}
