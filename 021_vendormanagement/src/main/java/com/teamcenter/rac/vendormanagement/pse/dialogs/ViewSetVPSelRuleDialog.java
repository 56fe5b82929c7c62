/*
 * Dialog that lists the vendor part selection rule conditions returned by the vendor management
 * service, shows the expression of the selected rule, and stores the chosen name in the
 * VMS_vendor_part_selection_rule preference. The constructor builds everything at once: it reads
 * the preference, loads the condition names and expressions into a map, and preselects the stored
 * rule. OK and Apply both call okApply, which writes the preference and either disposes or
 * re-enables the dialog. It then refreshes the vendor parts panel and the BOM lines gathered under
 * the root of the viewable tree.
 */
package com.teamcenter.rac.vendormanagement.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.vendormanagement.common.vmsutils.VMSUtils;
import com.teamcenter.rac.vendormanagement.pse.VendorPartsPanel;
import com.teamcenter.services.internal.rac.vendormanagement.VendorManagementService;
import com.teamcenter.services.internal.rac.vendormanagement._2008_06.VendorManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ViewSetVPSelRuleDialog extends AbstractAIFDialog 
{
	/**
	 * The hosting application; okApply refreshes views only when it is an AbstractPSEApplication.
	 */
	private AbstractTCApplication app;
	private JButton okButton;
	private JButton applyButton;
	private JButton closeButton;
	private JList conditionsList;
	private Registry reg;
	/**
	 * The rule name read from the preference at build time, replaced by the chosen name on OK or
	 * Apply.
	 */
	private String active_condition_name; ;
	/**
	 * Maps a condition name to its expression; both the initial text and the selection listener
	 * look names up here.
	 */
	private Map <String, String > conditionNameExpressMap;
	private JScrollPane conditionsScroll;

	public ViewSetVPSelRuleDialog(AbstractBOMLineViewerApplication app)
	{
		super(app.getDesktop(), true);
		this.app = app;
		createDialog();
	}

	private void createDialog()
	{
		reg = Registry.getRegistry(this);
		setTitle(VMSUtils.getStringWithType(reg, "viewSetVPSR","ManufacturerPart"));
		
		Container cp = this.getContentPane();
		//FORMATTER_START
		cp.setLayout(new BorderLayout(15, 10));
		// OK starts disabled until the user selects something; Apply starts enabled, but okApply
		// does nothing while the list has no selection.
		okButton = new JButton(reg.getString("ok"));
		applyButton = new JButton(reg.getString("apply"));
		closeButton = new JButton(reg.getString("close"));
		JPanel doButtonPanel = new JPanel(new ButtonLayout());
		okButton.setEnabled(false);
		okButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				okApply(true);
			}
		});
		doButtonPanel.add("horizontal.left", okButton);
		
		applyButton.setEnabled(true);
		applyButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				okApply(false);
			}
		});
		doButtonPanel.add("horizontal.left", applyButton);
		
		closeButton.addActionListener(new IC_DisposeActionListener(this));  
		doButtonPanel.add("horizontal.right",closeButton);
		
		
		

		// Fill in the various components
		VendorManagementService vmS = VendorManagementService.getService(app.getSession());
		List <String> condNList = null;
		String[] condNames = new String[0];
		conditionNameExpressMap = new HashMap<String, String>();
		// Stays "all" only if reading the preference throws; otherwise whatever getString returns
		// replaces it.
		active_condition_name = "all";

		try {
		
		
		//Read the preference setting from TC_preference
		TCPreferenceService prefService = app.getSession().getPreferenceService();
		active_condition_name = prefService.getString(1, "VMS_vendor_part_selection_rule");
		
			VendorManagement.GetVPSRConditionsResponse condResp = vmS.getVPSRConditions();
			if(condResp!= null)
			{
				// The list shows names in service order; if a name repeats, both entries appear,
				// but the map keeps only the later expression.
				int totCond = condResp.condData.length;
				//Set the values
				conditionNameExpressMap = new HashMap<String, String>(totCond);
				String condName = null;
				String condEx ;
		
				
				condNames = new String[totCond];
				for(int i = 0; i<totCond; ++i)
				{
					condName = condResp.condData[i].condName;
					condEx = condResp.condData[i].condExpress;
					conditionNameExpressMap.put(condName, condEx);
					condNames[i] = condName;
				}
				
			}
		
		} catch (Exception e) {
			// On failure the list stays empty and the map stays empty, so the dialog still opens
			// with no rules.
			e.printStackTrace();
		}
		
		// The content pane's layout is replaced with smaller gaps before any components are added.
		this.getContentPane().setLayout(new BorderLayout(5, 5));
		this.getContentPane().add(new Separator(), BorderLayout.NORTH);
		
		conditionsList = new JList(condNames);
		conditionsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout(5, 5));
		JLabel condLabel = new JLabel(reg.getString("rules"), JLabel.CENTER);
		conditionsScroll = new JScrollPane(conditionsList);
		p1.add(condLabel, BorderLayout.NORTH);
		p1.add(conditionsScroll, BorderLayout.CENTER);

		
		JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout(5, 5));
        
		JLabel expLabel = new JLabel(reg.getString("expression"), JLabel.CENTER);
		// The text area is read-only and final so that the selection listener can update it.
		final JTextArea expressionText = new JTextArea(10, 50);
		expressionText.setEditable(false);
		
		
		p2.add(expLabel, BorderLayout.NORTH);
		p2.add(expressionText, BorderLayout.CENTER);
		try
		{
		// When the stored rule is not in the map, get returns null and the area is left blank.
		expressionText.setText(conditionNameExpressMap.get(active_condition_name));
		}catch(Exception e)
		{
		    
		}
		// Preselection happens before the listener is added, so it does not enable OK; passing
		// true scrolls the entry into view.
		if(conditionNameExpressMap.containsKey(active_condition_name))
		conditionsList.setSelectedValue(active_condition_name, true);
		
		conditionsList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				String condExp =null;
				Object selected = conditionsList.getSelectedValue();
				// A cleared selection yields null, which blanks the expression and disables both
				// buttons.
				String select = selected == null ? null : selected.toString();
				condExp = conditionNameExpressMap.get(select);
				
				expressionText.setText(condExp);
	              
	                if(select!=null)
				{
	                okButton.setEnabled(true);
					applyButton.setEnabled(true);
				
	                }
				else
				{
					okButton.setEnabled(false);
					applyButton.setEnabled(false);
				}
			}
			
		});

		SplitPane sp = new SplitPane(0, p1, p2);
		// The proportional divider gives the rule list about 30 percent of the split.
		sp.setDividerLocation(0.3);
		sp.setDividerSize(5);
		//FORMATTER_END
		JPanel p3 = new JPanel();
        p3.setLayout(new BorderLayout(5, 5));
        Separator separator = new Separator();
        p3.add(sp, BorderLayout.CENTER);
        p3.add(separator, BorderLayout.SOUTH);

		cp.add(p3,BorderLayout.CENTER);
		cp.add(doButtonPanel,BorderLayout.SOUTH);
		validate();
		repaint();
	}
	
	private void okApply(boolean bDispose)
	{
	    // Without a selection nothing is saved, which is why Apply can stay enabled safely at
	    // start.
	    if(conditionsList.getSelectedValue() == null)
	    {
	        return;
	    }
	    setEnabled(false);//Disable the dialog so no change during this process
	    try
	    {
	          final TCPreferenceService prefService = app.getSession().getPreferenceService();
	        
	          active_condition_name = conditionsList.getSelectedValue().toString();
	          // The same preference key and scope used for the initial read, so reopening the
	          // dialog preselects this name.
	          prefService.setString(1, "VMS_vendor_part_selection_rule", active_condition_name);
	          
	          if(bDispose == true)
	          {
	              // With OK, the dialog is disposed before the views refresh; with Apply, it is
	              // re-enabled and stays open.
	              disposeDialog();
	          }
	          else
	          {
	              setEnabled(true);//Open it
	          }
	          //Now refresh the UI
	          AbstractPSEApplication pseApp = null;
	          // For hosts that are not PSE applications, only the preference is written and no
	          // view is refreshed.
	          if(app instanceof AbstractPSEApplication)
	          {
	              pseApp = (AbstractPSEApplication)app;
	          }
	          VendorPartsPanel theVpPanel = null;
	          if(pseApp != null)
	          {
	              // The BOM panel's vendor parts panel is cast to VendorPartsPanel so that its
	              // table can be refreshed after the preference changes.
	              theVpPanel = (VendorPartsPanel)pseApp.getBOMPanel().getVpsPanel();    
	          }
	          if(theVpPanel != null)
	          {
	              theVpPanel.refreshTable();
	          }
	          
	          {
	              BOMLineNode theRootNode = null;
	              if(pseApp != null)
	              {
	                  theRootNode = pseApp.getViewableTreeTable().getRootBOMLineNode();
	              }
	              // Without a root node, the method stops after the panel refresh.
	              if(theRootNode == null)
				{
					return;
				}

				List <BOMLineNode> theChildren = new ArrayList<>();
				// Collects the nodes returned for the root, then refreshes the BOM line of each
				// one.
				BOMTreeTable.queryChildren(theRootNode,	theChildren);
				for (BOMLineNode node : theChildren)
				{
					node.getBOMLine().refresh();
				}
				
	          }
	         
	    }catch(Exception e)
	    {
	        // Any failure re-enables the dialog and shows the exception to the user.
	        setEnabled(true);
	        MessageBox.post(e);
	    }
	}

	
}
