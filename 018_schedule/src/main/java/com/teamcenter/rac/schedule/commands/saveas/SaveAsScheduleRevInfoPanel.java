/*
 * Builds the first wizard page for saving a schedule revision. It extends the generic item
 * information page, hides the unit-of-measure controls, and adds customer name and number fields,
 * start and due date pickers, and a view-option check box. The date pickers start with the start
 * and end dates of the item that owns the dialog's first paste target, read through
 * ScheduleHelper. All widgets are created in initPanel after the superclass has built its own
 * controls, then placed in the inherited otherPropertyPanel and in this panel.
 */
package com.teamcenter.rac.schedule.commands.saveas;

import com.teamcenter.rac.commands.saveas.SaveAsItemInfoPanel;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SaveAsScheduleRevInfoPanel extends SaveAsItemInfoPanel
{
    /**
     * These widgets are assigned only in initPanel, and the two date components stay null if
     * reading the schedule dates fails.
     */
    public JLabel custNameLabel;
    public JLabel custNumberLabel;
    public JLabel startDateLabel;
    public JLabel dueDateLabel;
    public JCheckBox viewOptionChkBox;
    public iTextField custNameTxtField;
    public iTextField custNumberTxtField;
    public DateComponent startDateBT;
    public DateComponent dueDateBT;
    public JPanel viewOptionsPanel;
       
    public SaveAsScheduleRevInfoPanel(Frame frame, TCSession tcsession, SaveAsScheduleRevPanel scheduleRevPanel)
    {
        super(frame, tcsession, scheduleRevPanel);
    }

    @Override
    public void initPanel()
    {
        // The superclass must build its controls and otherPropertyPanel first, because the lines
        // below hide some of those controls and add rows to that panel.
        super.initPanel();
        
        super.uomLabel.setVisible(false);
        super.uomLovComboBox.setVisible(false);
        
        // Label texts are looked up by key in the registry resolved for this class.
        Registry registry = Registry.getRegistry(this);
        String custNameName = registry.getString("customerName");
        String custNumberName = registry.getString("customerNumber");
        String startDateName = registry.getString("startDate");
        String dueDateName = registry.getString("dueDate");
        String viewOptionsLabel = registry.getString("viewOptionsLabel");
        String viewOptionName = registry.getString("viewOption");
              
        custNameLabel = new JLabel(custNameName);
        custNumberLabel = new JLabel(custNumberName);
        startDateLabel = new JLabel(startDateName);
        dueDateLabel = new JLabel(dueDateName);
        
        // Each customer field gets its own FilterDocument, built from the session's default
        // maximum name size and the server encoding name, so each field limits its input by those
        // values.
        String serverEncodingName = TCSession.getServerEncodingName(session);
        FilterDocument custNameDoc = new FilterDocument(TCConstants.getDefaultMaxNameSize(session), serverEncodingName);
        custNameTxtField = new iTextField(custNameDoc, "", 32, TCConstants.getDefaultMaxNameSize(session), false, null);
        
        FilterDocument custNumberDoc = new FilterDocument(TCConstants.getDefaultMaxNameSize(session), serverEncodingName);
        custNumberTxtField = new iTextField(custNumberDoc, "", 32, TCConstants.getDefaultMaxNameSize(session), false, null);
        
        try {        	
        	// The first paste target must be an item revision; the cast is unguarded, and a
        	// ClassCastException is not caught by the handler below.
        	TCComponentItemRevision iteRevision = (TCComponentItemRevision)(itemPanel.dialog.pasteTargets[0]);
    		TCComponent schedule = iteRevision.getItem();
    		// The dates come from the owning item, not the revision. Each picker gets its own
    		// DateViewModel and SimpleDateFormat instances with the same pattern, so the two hold
    		// separate dates.
    		Date sDate = ScheduleHelper.getStartDate(schedule);
    		Date eDate = ScheduleHelper.getEndDate(schedule);
    		DateViewModel dateviewmodel2 = new DateViewModel(new SimpleDateFormat("d-MMM-yyyy"), new SimpleDateFormat("d-MMM-yyyy"), null);
    		dateviewmodel2.setDate(sDate);
    		startDateBT = new DateComponent(dateviewmodel2);

    		DateViewModel dateviewmodel3 = new DateViewModel(new SimpleDateFormat("d-MMM-yyyy"), new SimpleDateFormat("d-MMM-yyyy"), null);
    		dateviewmodel3.setDate(eDate);
    		dueDateBT = new DateComponent(dateviewmodel3);
		} catch (TCException tcException) {
			MessageBox.post(parentFrame, tcException);    	    
			return;
		}       
        
        viewOptionChkBox = new JCheckBox(viewOptionName);
        viewOptionsPanel = new JPanel(new VerticalLayout());
        viewOptionsPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), viewOptionsLabel));
        viewOptionsPanel.add("top.bind", viewOptionChkBox);
        
        // Each label and its field are added as a pair under constraints numbered 3 to 6.
        otherPropertyPanel.add("3.1.right.top", custNameLabel);
        otherPropertyPanel.add("3.2", custNameTxtField);
        otherPropertyPanel.add("4.1.right.top", custNumberLabel);
        otherPropertyPanel.add("4.2", custNumberTxtField);
        otherPropertyPanel.add("5.1.right.top", startDateLabel);
        otherPropertyPanel.add("5.2", startDateBT);
        otherPropertyPanel.add("6.1.right.top", dueDateLabel);
        otherPropertyPanel.add("6.2", dueDateBT);
        
        

        add("top.bind.left.top", viewOptionsPanel);
    }
}
