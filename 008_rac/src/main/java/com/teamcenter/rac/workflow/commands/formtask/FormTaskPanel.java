/*
 * Builds the panel for a workflow task's form. Beside the inherited form rendering it adds a
 * process description field, a comments area and Complete / Unable to complete radio buttons, plus
 * a required password field for secure tasks. The constructors read the task's failure-path flag
 * and then queue all widget building on the task's session. postSaveFormUpdates writes the
 * description and comments back, then runs the task's complete or failure operation through
 * PerformTaskUtil, depending on the selected button. setState and setMyState keep the buttons, the
 * password field and the comments' editability in line with the task state and okToModify, and
 * change events on the task or its form trigger a refresh.
 */
package com.teamcenter.rac.workflow.commands.formtask;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.open.OpenFormPanel;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.commands.digitalsign.PerformTaskUtil;

import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class FormTaskPanel extends OpenFormPanel
{

    /**
     * Embedded variant: it passes true to the superclass, has no owning dialog, and adds a
     * clear-button listener.
     */
    public FormTaskPanel(TCComponentTask tccomponenttask) throws Exception
    {
        super(tccomponenttask.getTaskForm(), true);
        completeRadioGroup = new ButtonGroup();
        completeRadioPanel = null;
        failurePathPresent = false;
        m_window = AIFUtility.getActiveDesktop();
        registry = Registry.getRegistry(this);
        is_secure_task = false;
        task = tccomponenttask;
        try {
			// The flag is read before initPanel queues the widget build, which uses it to show or
			// hide the Unable to complete button. If the read throws, the flag stays false and
			// that button is hidden.
			this.failurePathPresent = task.getLogicalProperty("has_failure_paths");
		} catch (TCException e) {
			Debug.println(e.getClass().getName(),e);
		}
        initPanel();
        // Clearing restores the comments from the task's stored comments property and the
        // description from the process's object_desc. These widgets exist only after the queued
        // build has run.
        addClearButtonListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                try {
					commentsTextArea.setText(task.getStringProperty("comments"));
					processDesc.setText(task.getProcess().getStringProperty("object_desc"));
				} catch (Exception e) {
					handleException(e);
				}
            }

        });
    }

    /**
     * Dialog variant with no clear listener. With an owning dialog, the queued build also adds the
     * close button and processes the buttons.
     */
    public FormTaskPanel(FormTaskDialog formtaskdialog, TCComponentTask tccomponenttask) throws Exception
    {
        super(formtaskdialog, tccomponenttask.getTaskForm());
        completeRadioGroup = new ButtonGroup();
        completeRadioPanel = null;
        failurePathPresent = false;
        m_window = AIFUtility.getActiveDesktop();
        registry = Registry.getRegistry(this);
        is_secure_task = false;
        task = tccomponenttask;
        try {
			this.failurePathPresent = task.getLogicalProperty("has_failure_paths");
		} catch (TCException e) {
			Debug.println(e.getClass().getName(),e);
		}
        initPanel();
    }

    /**
     * All widgets are created inside one operation queued on the task's session. Until it runs,
     * fields such as completeRadioButton, commentsTextArea and processDesc stay null, so
     * setMyState, postSaveFormUpdates and getPassword depend on it having run first.
     */
    protected void initPanel()
    {
        AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(false) {

            public void executeOperation() throws Exception
            {
               JLabel completedLabel = new JLabel(registry.getString(FormTaskPanel.DONE_BOX_LABEL_REG_KEY));
               completeRadioButton = new JRadioButton(registry.getString("completeLabel"));
               completeRadioButton.setOpaque(false);
               completeRadioButton.addActionListener(new ActionListener() {

                   public void actionPerformed(ActionEvent actionevent)
                   {
                       // okButton is checked for null because it may not exist, for example when
                       // the panel is embedded without a dialog.
                       if(okButton != null)
                           okButton.setEnabled(true);
                   }

               }
);
               unableToCompleteRadioButton = new JRadioButton(registry.getString("unableToCompleteLabel"));
               unableToCompleteRadioButton.setVisible(failurePathPresent);
               unableToCompleteRadioButton.setOpaque(false);
               unableToCompleteRadioButton.addActionListener(new ActionListener() {

                   public void actionPerformed(ActionEvent actionevent)
                   {
                       if(okButton != null)
                           okButton.setEnabled(true);
                   }

               }
);
               completeRadioPanel = new JPanel();
               completeRadioPanel.setOpaque(false);
               completeRadioPanel.add(completeRadioButton);
               completeRadioPanel.add(unableToCompleteRadioButton);
               // The ButtonGroup makes the two choices mutually exclusive.
               completeRadioGroup.add(completeRadioButton);
               completeRadioGroup.add(unableToCompleteRadioButton);
               try
               {
                   // If isSecureTask throws, is_secure_task stays false. No password widgets are
                   // created and getPassword returns an empty string.
                   is_secure_task = task.isSecureTask();
                   if(is_secure_task)
                   {
                       userPassword = new JLabel(registry.getString("passwordLabel"));
                       passwordTextField = new JPasswordField(20) {

                           public void paint(Graphics g)
                           {
                               super.paint(g);
                               // Draws the required-field marker over the normal password field
                               // painting.
                               Painter.paintIsRequired(this,g);
                           }

                       };
                   }
               }
               catch(TCException tcexception) {
                   handleException(tcexception);
               }
               commentsLabel = new JLabel(registry.getString("commentsLabel"));
               String encoding = TCSession.getServerEncodingName( task.getSession() );
               // The limit of 4000 is the value of TASK_COMMENT_SIZE, written here as a literal,
               // and is passed to FilterDocument with the server's encoding name.
               commentsTextArea = new JTextArea(new FilterDocument(4000, encoding), "", 6, 25);
               commentsTextArea.setEditable(true);
               commentsTextArea.setLineWrap(true);
               try {
					commentsTextArea.setText(task.getStringProperty("comments"));
				} catch (TCException tcexception2) {
					logger.error("Exception",tcexception2);
				}
               JLabel processDescLabel = new JLabel(registry.getString(FormTaskPanel.PROCESS_DESC_LABEL_REG_KEY));
               try {
            	   // The process instructions are kept in oldDesc so that updateProcessDescription
            	   // can tell whether the user changed the text.
            	   oldDesc = task.getProcess().getInstructions();
        		   processDesc = new iTextArea(oldDesc, 2, 25);
        		   processDesc.setLengthLimit(240);
        		   processDesc.setLineWrap(true);
        		   processDesc.setWrapStyleWord(true);
        		   processDesc.setEditable(true);
        	   }
        	   catch(TCException tcexception2) {
        		   logger.error("Exception",tcexception2);
        	   }
               JPanel valuePanel = new JPanel(new PropertyLayout());
               valuePanel.setOpaque(false);
               // In the PropertyLayout constraints, the first two parts are row and column: rows 1
               // to 3 hold the description, the comments and the completion buttons, with labels
               // in column 1 and values in column 2.
               valuePanel.add("1.1.right.top.preferred.preferred", processDescLabel);   
               valuePanel.add("1.2.center.center.resizable.resizable", new JScrollPane(processDesc));
               valuePanel.add("2.1.right.top.preferred.preferred", commentsLabel);       
			   valuePanel.add("2.2.center.center.resizable.resizable", new JScrollPane(commentsTextArea));
               valuePanel.add("3.1.right.top.preferred.preferred", completedLabel);       
               valuePanel.add("3.2.center.center.resizable.resizable", completeRadioPanel);   
               // bottomPanel is inherited; the password label and field follow it only for secure
               // tasks.
               bottomPanel.add("unbound.bind", valuePanel);
               if(is_secure_task)
               {
                   bottomPanel.add("center", userPassword);
                   bottomPanel.add("center", passwordTextField);
               }
               // formDialog is inherited and is set only when the panel belongs to a dialog, so
               // the embedded panel gets no close button here.
               if(formDialog != null)
               {
                   addCloseButton();
                   processButtons();
               }
               // Runs last, once the radio buttons, password field and comments area exist,
               // because setMyState dereferences them.
               setMyState();
            }

        };
        task.getSession().queueOperation(abstractaifoperation);
    }

    /**
     * When okToModify is set and a task exists, the caller's value is replaced. The panel is
     * editable only if the task is STARTED and the current user is a valid performer, so a
     * COMPLETED task gives false whatever was passed. If a check throws, the caller's value is
     * kept.
     */
    protected void setRenderingPanelEditable(boolean editable)
    {
        if(okToModify && task != null)
        {
            try
            {
                if (task.getState() == TCTaskState.STARTED)
                	editable = task.isValidPerformer();
                else	
                	editable = false;
            }
            catch(Exception exception)
            {
                handleException(exception);
            }
        }
        super.setRenderingPanelEditable(editable);
    }

    /**
     * The steps run in order. A failed description update (already posted to the user) stops
     * everything, so no comments are saved and no operation runs. A failed comments save is only
     * logged, and the operation still runs. If neither button is selected, no operation runs.
     */
    protected void postSaveFormUpdates()
    {
    	//Update description
    	if(!updateProcessDescription())
    	return;
    	
        try {
			task.setStringProperty("comments", commentsTextArea.getText());
		} catch (TCException tcexception) {
			logger.error("Exception",tcexception);
		}
        if(completeRadioButton.isSelected())
        {
            initiateOperation("Completed", "COMPLETE_OPERATION");
            // Drops the cached state so the next getState reflects the completion.
            task.clearCache("state");
        } else
        if(unableToCompleteRadioButton.isSelected())
            initiateOperation("UnableToComplete", "FAILURE_OPERATION");
    }

    private void initiateOperation(String result, String operationName)
    {
        // For non-secure tasks the password passed is the empty string from getPassword; the
        // result string and operation name come from postSaveFormUpdates.
        PerformTaskUtil performtaskutil = new PerformTaskUtil(m_window, task, commentsTextArea.getText(), getPassword(), result, null, operationName);
        performtaskutil.executeOperation();     
    }
    
    /*
     * update process description
     */
    private boolean updateProcessDescription(){

	   // object_desc is written only when the text differs from oldDesc. For example, "A" to "A"
	   // skips the write, while "A" to "B" writes "B". With a null oldDesc, any non-null text is
	   // written. oldDesc is not refreshed here, so later calls compare against the value read at
	   // build time. Any exception is posted and returns false.
	   try { 
		   String newDesc = processDesc.getText(); 
           if ( oldDesc == null ) {
        	   if ( newDesc != null ) { 
        		   task.getProcess().setStringProperty("object_desc", newDesc);
        	   }
           }
           else if ( !oldDesc.equals( newDesc )) {
        	   task.getProcess().setStringProperty("object_desc", newDesc);
           }      
	   }
	   catch (Exception exception) {
	      MessageBox.post(exception);
	      return false;
	   }
	   return true;
   }

    /**
     * After the superclass update, the old form panel is made read-write if present, otherwise the
     * stylesheet rendering is; then the radio state is reapplied and the panel relaid out.
     */
    public void setState()
    {
        super.setState();
        AbstractTCForm tcform = getOldFormPanel();
        if(tcform != null)
            tcform.setFormReadWrite();
        else
        {
            AbstractRendering abstractrendering = getStyleSheetPanel();
            if(abstractrendering != null)
                abstractrendering.setRenderingReadWrite();
        }
        setMyState();
        revalidate();
        repaint();
    }

    /**
     * A COMPLETED task selects Complete and a FAILED task selects Unable to complete. In any other
     * state, Complete is selected only if task_result equals "Completed". The okToModify step
     * below then sets the enabled flag of both buttons, replacing the ones set in the state
     * branches.
     */
    private void setMyState()
    {
        if(task != null)
        {
            try
            {
                TCTaskState tctaskstate = task.getState();
                if (tctaskstate == TCTaskState.COMPLETED)
                {
                    completeRadioButton.setSelected(true);
                    unableToCompleteRadioButton.setSelected(false);
                } else
                    if (tctaskstate == TCTaskState.FAILED)
                    {
                        completeRadioButton.setSelected(false);
                        unableToCompleteRadioButton.setSelected(true);
                        completeRadioButton.setEnabled(false);
                        unableToCompleteRadioButton.setEnabled(false);
                    } else
                    {
                        unableToCompleteRadioButton.setSelected(false);
                        completeRadioButton.setEnabled(false);
                        unableToCompleteRadioButton.setEnabled(false);
                        boolean variable = false;
                        if (task.getTCProperty("task_result").getStringValue().equals("Completed")) variable = true;
                        if(variable)
                            completeRadioButton.setSelected(true);
                        else
                            completeRadioButton.setSelected(false);
                    }
            }
            catch(Exception exception)
            {
                handleException(exception);
            }
            if(okToModify)
            {
                if(is_secure_task)
                    passwordTextField.setEnabled(true);
                completeRadioButton.setEnabled(true);
                unableToCompleteRadioButton.setEnabled(true);
            } else
            {
                if(is_secure_task)
                    passwordTextField.setEnabled(false);
                completeRadioButton.setEnabled(false);
                unableToCompleteRadioButton.setEnabled(false);
            }
            // With both buttons' enabled flags just taken from okToModify, okToModify being false
            // makes the comments read-only.
            commentsTextArea.setEditable(completeRadioButton.isVisible() && completeRadioButton.isEnabled() || unableToCompleteRadioButton.isVisible() && unableToCompleteRadioButton.isEnabled());
        }
    }

    /**
     * Returns the empty string for non-secure tasks, where no password field exists.
     */
    public String getPassword()
    {
        String password = "";
        if(is_secure_task)
            password = String.valueOf(passwordTextField.getPassword());
        return password;
    }

    /**
     * Nothing happens without a task. The first change event whose component equals this task or
     * this form triggers processSetState and ends the scan; all other events are ignored.
     * Exceptions are posted to the user.
     */
    protected void processComponentEventsRequest(AIFComponentEvent aaifcomponentevent[])
    {
        try
        {
            if(task != null)
            {
                AIFComponentEvent aaifcomponentevent1[] = aaifcomponentevent;
                int i = aaifcomponentevent1.length;
                for(int j = 0; j < i; j++)
                {
                    AIFComponentEvent aifcomponentevent = aaifcomponentevent1[j];
                    InterfaceAIFComponent interfaceaifcomponent = aifcomponentevent.getComponent();
                    if(interfaceaifcomponent instanceof TCComponentTask)
                    {
                        if(aifcomponentevent instanceof AIFComponentChangeEvent && interfaceaifcomponent.equals(task))
                        {
                            processSetState();
                            return;
                        }
                    } else
                    if(interfaceaifcomponent instanceof TCComponentForm)
                    {
                        if(aifcomponentevent instanceof AIFComponentChangeEvent && interfaceaifcomponent.equals(form))
                        {
                            processSetState();
                            return;
                        }
                    }
                }

            }
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Reports NOT_CHECKOUTABLE unless the task is STARTED and the user is a valid performer. If a
     * check throws, the result falls through to the superclass.
     */
    protected ViewEditHelper.CKO getObjectState()
    {
        if(task != null)
        {
            try
            {
                if (task.getState() != TCTaskState.STARTED || !task.isValidPerformer())
                    return ViewEditHelper.CKO.NOT_CHECKOUTABLE;
            }
            catch(TCException tcexception) {
                handleException(tcexception);
            }
        }
        return super.getObjectState();
    }

	private static final Logger logger = Logger.getLogger( FormTaskPanel.class );
    private JRadioButton completeRadioButton;
    private JRadioButton unableToCompleteRadioButton;
    private ButtonGroup completeRadioGroup;
    private JPanel completeRadioPanel;
    /**
     * Controls the visibility of the Unable to complete button.
     */
    private boolean failurePathPresent;
    private Window m_window;
    private TCComponentTask task;
    private Registry registry;
    /**
     * Gates the creation, enabling and reading of the password widgets.
     */
    private boolean is_secure_task;
    protected JLabel userPassword;
    protected JPasswordField passwordTextField;
    private JTextArea commentsTextArea;
    protected iTextArea processDesc;
    /**
     * Description read when the panel was built, used as the baseline for change detection.
     */
    private String oldDesc;
    private JLabel commentsLabel;
    public static final String DONE_BOX_LABEL_REG_KEY = "doneLabel";
    public static final String PROCESS_DESC_LABEL_REG_KEY = "processDescLabel";
    /**
     * Same value as the comment length limit given to FilterDocument in initPanel.
     */
    public static final int TASK_COMMENT_SIZE = 4000;

}
