/*
 * A modal dialog that lets the user choose a revision rule and a variant rule and set the unit
 * number, end item and date. On OK it writes those three values straight onto the chosen revision
 * rule. The caller passes the rule lists to a constructor or the setters, then calls createDialog
 * to build the widgets, and can preselect entries after that. After the dialog closes, the caller
 * reads the results from getSelectedRevisionRule and getSelectedVariantRule. The variant rule is
 * only recorded when Apply is pressed or the setter is called, so it is independent of OK and
 * Cancel.
 */
package com.teamcenter.rac.tracelinks.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.EndItemSelectComponent;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ConfigurationDialog extends AbstractAIFDialog
{
    private TCSession tc_session = null;
    private JButton okBtn;
    private JButton cancelBtn = null;
    private Container cntr = null;
    
    private JComboBox rulesCombo = null;
    private JPanel centerPanel = null;
    private JPanel buttonPanel = null;
    private JPanel miscFieldPanel = null;
    /**
     * Stores selected revisionRule
     */
    private TCComponentRevisionRule selectedRevisionRule = null;
    
    private Registry reg;
    private TCComponentRevisionRule[] rules = null;
    
	private JLabel dateLabel;
	private DateComponent dateBtn;
	private JCheckBox  todayCheckBox;
	private JLabel endItemLabel;
	private  EndItemSelectComponent  endItemSelectComponent;
	/**
	 * Stays false if the session's mode check throws. The end item field is shown only when this
	 * is true.
	 */
	private boolean isV7 =false;
	private JLabel  unitNoLabel;
	private iTextField  unitNoField;
	private JLabel revisionRuleLbl = null;
    private JPanel revisionRulePanel = null;
    private JPanel configInfoPanel = null;
    private JLabel configInformation = null;
    private JComboBox variantRulesCombo = null;
    private JLabel variantRuleLbl = null;
    private JPanel variantRulePanel = null;
    private TCComponent[] variantRules = null;
    
    /**
     * Only the Apply button and selectedVariantRule(...) set this. OK and Cancel leave it
     * unchanged, so a Cancel can still return an earlier applied variant rule.
     */
    private TCComponent selectedVariantRule = null;
    
	private static final Logger logger  = Logger.getLogger(AbstractAIFDialog.class);

    
    /**
     * The rule arrays are assigned before the mode check, so a failing check still keeps the rules
     * and only leaves isV7 false.
     */
    public ConfigurationDialog(TCSession session, TCComponentRevisionRule[] ruleDef, TCComponent[] variantRuleDef)
    {
        tc_session = session;
        setModal(true);
        try
        {
            rules = ruleDef;
            variantRules = variantRuleDef;
			isV7 = tc_session.isInV7Mode();
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }       
    }
    public ConfigurationDialog(TCSession session, TCComponentRevisionRule[] ruleDef, TCComponent[] variantRuleDef, Frame frame)
    {
    	
        // This constructor gives the dialog an owner frame; otherwise it matches the one above.
        super(frame);
        setModal(true);
        tc_session = session;
        try
        {
        	rules = ruleDef;
        	variantRules = variantRuleDef;
			isV7 = tc_session.isInV7Mode();
        }
        catch (TCException e)
        {
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Must be called before selectedRevisionRule(...), which uses the combo built here. setRules
     * and setVariantRules only affect the combos if they are called before this.
     */
    public void createDialog()
    {
		UIUtilities.enableSwingDialogForSWTModality(this);

        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        reg = Registry.getRegistry( "com.teamcenter.rac.tracelinks.tracelinks"); 
        this.setTitle(reg.getString("configDialog.Title"));
        centerPanel = new JPanel(new VerticalLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        miscFieldPanel = new JPanel();
        buttonPanel = new JPanel();
        centerPanel.add("nobind", miscFieldPanel);
        centerPanel.add("nobind",  new Separator());
        configInfoPanel = new JPanel();
        configInformation = new JLabel(reg.getString("configurationInfo.MESSAGE"));
        configInfoPanel.add(configInformation);
        centerPanel.add("nobind",  configInfoPanel);
        centerPanel.add("bottom",  buttonPanel);
        okBtn = new JButton();
        okBtn.setText(reg.getString("configOkBtn.Text"));
        cancelBtn = new JButton();
        cancelBtn.setText(reg.getString("configCancelBtn.Text"));
        
        
        revisionRuleLbl= new JLabel(reg.getString("selectRevRule.Text"));
        // The rule combo always exists, left empty when no rules are given.
        if(rules != null && rules.length > 0)
        	rulesCombo = new JComboBox(rules);
        else
        	rulesCombo = new JComboBox();
        revisionRulePanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        revisionRulePanel.add("left.nobind", this.revisionRuleLbl);
        revisionRulePanel.add("left.nobind", this.rulesCombo);
        
        // A null or empty variant list gives an empty combo, so Apply then stores null.
        if(variantRules != null && variantRules.length > 0)
        	variantRulesCombo = new JComboBox(variantRules);
        else
        	variantRulesCombo = new JComboBox();
        
        variantRulePanel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
        variantRuleLbl= new JLabel(reg.getString("selectVariantRule.Text"));
        variantRulePanel.add("left.nobind", this.variantRuleLbl);
        variantRulePanel.add("left.nobind", this.variantRulesCombo);
        JButton applyBtn = new JButton(); 
        applyBtn.setText(reg.getString("applyVariantRuleBtn.Text"));
        variantRulePanel.add("left.nobind", applyBtn);
        // This is the only way a choice in the variant combo reaches selectedVariantRule.
        applyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	selectedVariantRule = (TCComponent)variantRulesCombo.getSelectedItem();
            }
        });
        
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        
        miscFieldPanel.setLayout(new VerticalLayout());
        miscFieldPanel.add("top",this.revisionRulePanel);
        miscFieldPanel.add("nobind",  new Separator());
        miscFieldPanel.add("top",this.variantRulePanel);
        miscFieldPanel.add("nobind",  new Separator());
        // These builders create the date, unit and end item labels and fields that setLabelsSize
        // and okPressed read later.
        miscFieldPanel.add("top",datePanel());
        miscFieldPanel.add("top",unitPanel());
        miscFieldPanel.add("top",endItemPanel());
        cntr = this.getContentPane();
        cntr.add(centerPanel);

        // Must come after the panel builders, because it reads the preferred sizes of labels that
        // they create.
        this.setLabelsSize();
        
        // okPressed runs before dispose so the widget values are read while the dialog still
        // exists. The dialog stays open when the rule settings could not be applied.
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (okPressed())
                    dispose();
            }
        });

        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelPressed();
                dispose();
            }
        });
                
    }
    
    /**
     * Writes unit, end item and date onto the selected rule object itself. An empty unit field
     * leaves the unit at -1, which means it is not written. Non-numeric unit text makes parseInt
     * throw before any property is set. Returns false when a setting fails on the server.
     */
    private boolean okPressed()
    {
        // With no rule selected, for example when the combo is empty, the method returns true. The
        // dialog then closes and getSelectedRevisionRule returns null.
        selectedRevisionRule = (TCComponentRevisionRule) rulesCombo.getSelectedItem();
        if(selectedRevisionRule == null)
        	return true;
        TCComponent selEndItem = null;
        int unit = -1;
        
        String unitNo = unitNoField.getText();
        if(unitNo.length() > 0)
        {
        	unit = Integer.parseInt(unitNo);
        }
        
   	 	// The end item component is read even outside V7 mode, where it is created but never added
   	 	// to the dialog.
   	 	selEndItem = endItemSelectComponent.getComponent();
         try
         {
        	 if(unit!=-1)
        		 selectedRevisionRule.setIntProperty("rule_unit", unit);
            if(selEndItem!=null)
            	selectedRevisionRule.setReferenceProperty("rule_end_item", selEndItem);
            // When Use Today is checked, a null date is written to the rule; otherwise the picked
            // date is written.
            selectedRevisionRule.setDateProperty("rule_date", todayCheckBox.isSelected()?null:dateBtn.getDate());
         }
         catch (Exception e)
         {
            // failures while applying the rule settings are logged and shown
            logger.error(e.getClass().getName(), e);
            MessageBox.post(e);
            return false;
        }
         return true;
    }
    
    private void cancelPressed()
    {
        // Only the revision rule result is cleared here.
        selectedRevisionRule = null;
    }

    public TCComponentRevisionRule getSelectedRevisionRule()
    {
        return selectedRevisionRule;
    }
    
    public void setRules(TCComponentRevisionRule[] ruleDef)
    {
        rules = ruleDef;
    }
    
    /**
     * Needs createDialog to have run first, because rulesCombo is null before then. A null
     * argument keeps the current selection.
     */
    public void selectedRevisionRule(TCComponentRevisionRule tcrr)
    {
        if (tcrr != null)
        {
            rulesCombo.setSelectedItem(tcrr);
        }
    }
    
    /**
     * The field is always set. Before createDialog the combo does not exist yet, so only the field
     * changes and the combo later opens on its first item.
     */
    public void selectedVariantRule(TCComponent selectedVariantRule){
    	this.selectedVariantRule = selectedVariantRule;
    	
    	if(this.variantRulesCombo != null)
    		variantRulesCombo.setSelectedItem(this.selectedVariantRule);
    }
    
	/**
	 * The date picker starts blank and disabled while Use Today is checked. Unchecking the box
	 * enables it, and checking it again disables it.
	 */
	private JPanel datePanel() {
		JPanel panel = new JPanel(new HorizontalLayout(5, 1, 140, 4, 4));
		JPanel checkBoxPanel = new JPanel(new HorizontalLayout(2, 1, 2, 4, 4));
		JPanel datePanel = new JPanel(new HorizontalLayout(2, 2, 2, 4, 4));
		dateLabel = new JLabel(reg.getString("miscFields.dateLabel"));
		dateBtn = new DateComponent(new DateViewModel());	
		dateBtn.setVisible(true);
		dateBtn.setEnabled(false);
		dateBtn.getDateViewModel().setDate("");
		
		todayCheckBox = new JCheckBox(reg.getString("useToday"));
		todayCheckBox.setText(reg.getString("useToday"));
		
		todayCheckBox = new JCheckBox(reg.getString("useToday"));
		todayCheckBox.setEnabled(true);
		// Checked by default, so OK writes a null rule date unless the user unchecks the box and
		// picks a date.
		todayCheckBox.setSelected(true);
		todayCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dateBtn.setEnabled(!todayCheckBox.isSelected());
			}
		});
		datePanel.add("left.left", dateLabel);
		datePanel.add("left.left", dateBtn);
		checkBoxPanel.add("left.left", todayCheckBox);
		panel.add("left.left", datePanel);
		panel.add("left.left", checkBoxPanel);
		return panel;
	}
	
	private JPanel endItemPanel() {
		JPanel panel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
		endItemLabel = new JLabel(reg.getString("miscFields.endItemLabel"));			
		endItemSelectComponent = new EndItemSelectComponent();
		endItemSelectComponent.setSuggestedVerticalAlignment(1);
		endItemSelectComponent.setSuggestedHorizontalAlignment(2);
		endItemSelectComponent.setColumns(22);
		endItemSelectComponent.setEditable(true);
		// The label and field are added only in V7 mode, but the field object always exists, so
		// okPressed can read it in either mode.
		if(isV7)
		{
			panel.add("left.nobind",  endItemLabel);
			panel.add("unbound", endItemSelectComponent);						
		}		
		return panel;
	}
	private JPanel unitPanel() {
		JPanel panel = new JPanel(new HorizontalLayout(4, 4, 4, 4, 4));
		unitNoLabel = new JLabel(reg.getString("miscFields.unitLabel"));	
		unitNoField = new iTextField(11, 11, false);
		panel.add("left.nobind",  unitNoLabel);
		panel.add("left.nobind",  unitNoField);
		return panel;
	}
	/**
	 * Finds the widest of the first three labels (unit, date, end item) and gives all four labels
	 * that preferred size. For example, widths 60, 45 and 80 give max = 2, so every label,
	 * including the revision rule label, takes the end item label's size. The revision rule
	 * label's own width is not compared.
	 */
	private void setLabelsSize(){
		Dimension dim1, panel_Width[] = new Dimension[4];
		int max = 0; 
		int maxWidth = 0;
		panel_Width[0] = unitNoLabel.getPreferredSize();
		panel_Width[1] = dateLabel.getPreferredSize();
		panel_Width[2] = endItemLabel.getPreferredSize();
		panel_Width[3] = revisionRuleLbl.getPreferredSize();
		int i;
		for(i = 0; i<3; i++){
			dim1 = panel_Width[i];
			if((int)dim1.getWidth() > maxWidth){
				max = i;
				maxWidth = (int)dim1.getWidth();
			}
		}
		unitNoLabel.setPreferredSize(panel_Width[max]);
		dateLabel.setPreferredSize(panel_Width[max]);
		endItemLabel.setPreferredSize(panel_Width[max]);
		revisionRuleLbl.setPreferredSize(panel_Width[max]);		
	}
	
	/**
	 * Like setRules, this only changes the combo contents when called before createDialog.
	 */
	public void setVariantRules(
			TCComponent[] variantRules) {
		this.variantRules = variantRules;
	}
	
	/**
	 * Returns null until Apply is pressed or a variant rule is set through
	 * selectedVariantRule(...).
	 */
	public TCComponent getSelectedVariantRule(){
		return selectedVariantRule;
	}
	
}
