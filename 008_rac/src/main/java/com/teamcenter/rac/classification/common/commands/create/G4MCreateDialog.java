package com.teamcenter.rac.classification.common.commands.create;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MTextField;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.administration.IRMService;
import com.teamcenter.services.rac.administration._2010_04.IRM;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This dialog is used to create a new ICO. If a WSO has been<br>
 * selected in the product structure, there will be two options:<br>
 * - Either classifying the selected WSO in a new ICO which will be later multiclassified<br>
 * - Or classifying the selected WSO in a new ICO which will not be multiclassified.<br>
 * Otherwise there will be only one option. It is necessary for the user to enter<br>
 * a unique id for the new classification object.
 */

public class G4MCreateDialog extends AbstractTCCommandDialog
{

    private AbstractG4MCommand m_command;
    private AbstractG4MContext m_context;

    private JRadioButton m_multiClassiRadio;
    private JRadioButton m_standaloneClassiRadio;
    private G4MTextField m_icoId;
    private JButton m_assignButton;
    private String m_savedICOId;
    private JCheckBox m_copyValuesCeckBox;
    private String m_instanceID = "";
    private TCComponent m_WSOToClassify;

    private static final Logger logger = Logger.getLogger(G4MCreateDialog.class);

    static 
    {
        if(Debug.isOn("G4M"))
        {
            if(!logger.isDebugEnabled())
                logger.setLevel(Level.DEBUG);
        } 
    }

    /**
     * Instances a new <code>G4MCreateDialog</code>
     * @param frame the parent frame
     * @param command the command
     * @param modalDialog modal or not ?
     * @param component the WSO to classify
     * @param existingIcoId an existing ICO id
     * @param copyClassification copy classification data flag
     */
    public G4MCreateDialog(Frame frame, AbstractG4MCommand command, boolean modalDialog, TCComponent component,
            String existingIcoId, boolean copyClassification)
    {
        super(frame, command, Boolean.valueOf(modalDialog));
        UIUtilities.enableSwingDialogForSWTModality(this);
        
        m_WSOToClassify = component;
        m_command = command;
        m_context = m_command.getG4MContext();
        initUI();
    }

    /**
     * Sets the ICO to be created
     * @param ico the id of the ICO
     */
    public void setICOId(String ico)
    {
        m_icoId.setText(ico);
    }

    
    public AbstractG4MContext getG4MContext(){
    	return m_context;
    }

    
    /**
     * Initializes the UI of <code>G4MCreateDialog</code>
     */

    @Override
    public void initUI()
    {
        super.initUI();

        Registry reg = m_context.getRegistry();

        m_multiClassiRadio = new JRadioButton(reg.getString("g4mCreate.dialog.mcToggle.NAME", "!!!multiclassify"), false);
        m_standaloneClassiRadio = new JRadioButton(reg.getString("g4mCreate.dialog.saToggle.NAME", "!!!new ICO"), true);
        ButtonGroup b = new ButtonGroup();
        b.add(m_multiClassiRadio);
        b.add(m_standaloneClassiRadio);
        m_icoId = new G4MTextField("uniqueICOId", new Font("DialogInput", Font.PLAIN, getFont().getSize()), 161, 20, false, true, null, false, false);
        m_icoId.setEditable(true);
        // Enter acts like OK, but only while OK is enabled, so an invalid id is never submitted.
        m_icoId.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent keyevent)
            {
                if(keyevent.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    if(okButton.isEnabled())
                        okPressed();
                }
            }

        });

        m_assignButton = G4MAssignButton.getAssignButton(this);
        
        
        m_copyValuesCeckBox = new JCheckBox(reg.getString("g4mCreate.dialog.copyValues.NAME", "!!!Copy Values"));


        setTitle(reg.getString("g4mCreate.dialog.TITLE", "!!!Create Classification Object"));
        dialogIcon.setIcon(reg.getImageIcon("g4mCreate.dialog.ICON"));
        mainPanel.setLayout(new VerticalLayout(2, 10, 2, 2, 0));
        mainPanel.add("top.bind.center.left", m_multiClassiRadio);
        mainPanel.add("top.bind.center.left", m_standaloneClassiRadio);
        JPanel jpanel = new JPanel(new HorizontalLayout(2, 20, 2, 2, 0));
        jpanel.add("left.bind.center.left", new JLabel("ICO Id:"));  //$NON-NLS-1$
        jpanel.add("left.bind.center.left", m_icoId);  //$NON-NLS-1$
        if(m_assignButton != null)
            jpanel.add("left.bind.center.left", m_assignButton);  //$NON-NLS-1$
        mainPanel.add("top.bind.center.center", jpanel);  //$NON-NLS-1$
        mainPanel.add("top.bind.center.left", new JLabel(" ")); // for space
        mainPanel.add("top.bind.center.left", m_copyValuesCeckBox); //$NON-NLS-1$
        applyButton.setVisible(false);
        m_multiClassiRadio.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionevent)
            {
                // Keeps the typed id so switching back to standalone restores it.
                // Multi-classification always copies values, so the box is checked and locked.
                if(m_multiClassiRadio.isSelected())
                {
                    m_icoId.setEnabled(false);
                    m_savedICOId = m_icoId.getText();
                    m_icoId.setText(m_instanceID);
                    if(m_assignButton != null)
                        m_assignButton.setEnabled(false);
                    m_copyValuesCeckBox.setSelected(true);
                    m_copyValuesCeckBox.setEnabled(false);
                }
            }
        });
        m_standaloneClassiRadio.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                if(m_standaloneClassiRadio.isSelected())
                {
                    m_icoId.setEnabled(true);
                    m_icoId.setText(m_savedICOId);
                    if(m_assignButton != null)
                        m_assignButton.setEnabled(true);
                    m_copyValuesCeckBox.setEnabled(true);
                }
            }

        });
        
        String classifiedUid="";
        boolean hasInstance = false;
        // Without a table selection, the instance comes from the current application object. With
        // one, it comes only from exactly one exported ICO; several or none give no instance.
        if(!m_context.getTablePane().isTableSelected()){
            // get current ICS application Obj
            ICSApplicationObject ics = m_context.getICSApplicationObject();
            // get classfied object uid
            classifiedUid= ics.getClassifiedObjectUid();
            m_instanceID = ics.getInstanceId();
            if(!(m_instanceID.isEmpty())){
            	hasInstance = true;		  
            }
        }
        else{
            TCComponentICO ico2Export[] = m_context.getTablePane().getG4MTable().getICOs2Export();
            TCComponentICO ico = null;
            if(ico2Export.length==1){
                ico = ico2Export[0];
                classifiedUid = ico.getClassifiedObjectUID();
                m_instanceID = ico.getId();
            		hasInstance = true;
            }
        }

        // With no classified object there is nothing to multi-classify, so only the standalone
        // path is offered.
        if(classifiedUid.length()==0){
          m_multiClassiRadio.setEnabled(false);
          m_standaloneClassiRadio.setSelected(true);
          m_icoId.setEnabled(true);
          m_icoId.setText(m_savedICOId);
          m_icoId.requestFocusInWindow();
          if(m_assignButton != null)
              m_assignButton.setEnabled(true);
        }
        else{
            // Conditions to be fulfilled to have multi-classification enabled:
            // - WRITE privilege is granted to the current user,
            // - OR WRITE_ICOS privilege is granted and its rule evaluation is not "no rules".
          
            TCAccessControlService accessService = m_context.getSession().getTCAccessControlService();
          
            boolean multiclassifyEnabled = false;
            boolean noRuleApplied = false;

            try{
              // WRITE alone enables multi-classification. Otherwise WRITE_ICOS is needed, and its
              // rule evaluation must show rules in effect.
              noRuleApplied = multiclassifyEnabled = accessService.checkPrivilege(m_WSOToClassify, "WRITE");
              if(!multiclassifyEnabled){
            	multiclassifyEnabled = accessService.checkPrivilege(m_WSOToClassify, "WRITE_ICOS");
                if(multiclassifyEnabled){
                  IRMService irmService;
                  TCSession session = m_context.getSession();
                  TCComponentUser user = session.getUser();
                  TCComponentUser user2 = UserList.getUser(m_context.getSession(), user.toString());
                  TCComponent components[] = new TCComponent[1];
                  components[0] = m_WSOToClassify;
                  irmService = IRMService.getService(m_context.getSession());
                  IRM.ExtraProtectionInfo extraProtectionInfos[] = irmService.getExtraProtectionInfo2(user2, components).extraProtectionReports[0].extraProtectionInfos;
                  for(int i=0; i<extraProtectionInfos.length; i++){
                    // Only the first WRITE_ICOS entry is examined. More than one rule evaluation
                    // counts as rules applied. A single one counts unless it equals the "no rules"
                    // text. None leaves multi-classification off.
                    if(extraProtectionInfos[i].privilegeNameInfo.internalName.equals("WRITE_ICOS")){
                      if(extraProtectionInfos[i].ruleEvaluation.length > 1){
                        noRuleApplied = true;
                        break;
                      }
                      else if(extraProtectionInfos[i].ruleEvaluation.length == 1){
                        TCTextService textService = m_context.getSession().getTextService();
                        noRuleApplied = !extraProtectionInfos[i].ruleEvaluation[0].equals(textService.getTextValue("k_am_arg_no_rules"));
                      }
                      break;
                    }
                  }
                }
              }
            }
            catch(TCException exception){
              // Any failure while checking privileges disables multi-classification.
              noRuleApplied = multiclassifyEnabled = false;
              logger.error(exception.getClass().getName(),exception);
            }

            if(noRuleApplied)
            {
                m_multiClassiRadio.setEnabled(true);
                m_multiClassiRadio.setSelected(true);
                m_icoId.setEnabled(false);
                m_icoId.setText(m_instanceID);
            } 
            else
            {
                m_multiClassiRadio.setEnabled(false);
                m_multiClassiRadio.setToolTipText(reg.getString("g4mCreate.dialog.mcToggle.disabled.TIP"));
                m_standaloneClassiRadio.setEnabled(true);
                m_standaloneClassiRadio.setSelected(true);
                m_icoId.setEnabled(true);
                m_icoId.setText("");
            }
            // When a classified object exists, the assign button stays disabled in both branches.
            if(m_assignButton != null)
                m_assignButton.setEnabled(false);
        }
        // Copying is only offered when an existing instance can supply values.
        if(hasInstance)
        	m_copyValuesCeckBox.setSelected(true);
        else
        	m_copyValuesCeckBox.setEnabled(false);

        // Multi-classification always copies, so the box is forced on and locked.
        if(m_multiClassiRadio.isSelected()){
        	m_copyValuesCeckBox.setSelected(true);
        	m_copyValuesCeckBox.setEnabled(false);
        }
        
        pack();
        m_icoId.requestFocusInWindow();
        centerToScreen(0.0D, 0.0D);
    }
 
    @Override
    public void applyPressed() {
      super.applyPressed();
    }
    @Override
    public void cancelPressed() {
      super.cancelPressed();
    }
    @Override
    public void okPressed() {
      super.okPressed();
      // The dialog is disposed after OK in every case, whatever the superclass does.
      disposeDialog();
    }

    /**
     * Retrieves whether the close button has to be made visible or not
     * @return whether the command button has to be made visible or not
     */
    public boolean showCloseButton() 
    {
        return false;
    }

    
    /**
     * Retrieves whether the ok button is enabled or not
     * @return either if the ok button is enabled or not
     */
    public boolean isPerformable()
    {
        // Multi-classification reuses the instance id, so only the standalone path needs a
        // non-empty typed id.
        if(m_multiClassiRadio.isSelected() || m_icoId.getText().length() > 0)
            return true;
        else
            return false;
    }

    
    /**
     * Retrieves the information needed to launch the command operation :<br>
     * - mode (multi-classify or standalone)<br>
     * - the ICO id entered in the text field<br>
     * - copy values option
     */
    public void startCommandOperation() {
        
        ((G4MCreateCommand)m_command).startCommandOperation(
        		m_standaloneClassiRadio.isSelected(),
        		m_icoId.getText(),
        		m_copyValuesCeckBox.isSelected());
    }
	public void stopPressed() {
	}

}
