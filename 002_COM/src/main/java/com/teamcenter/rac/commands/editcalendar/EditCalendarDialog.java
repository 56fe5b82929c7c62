/*
 * Builds a modal Swing dialog for viewing and editing one calendar component, shown in a
 * CalendarDisplayPanel, with a title and header chosen by the calendar's kind. During construction
 * the dialog checks whether the calendar is a base, resource, schedule or schedule member
 * calendar. For schedule calendars it also reads the owning schedule's properties, and the
 * outcome, whether editing is allowed, is kept in enableButtons. OK queues a session operation
 * that writes the panel's edits back. The bottom row offers Reset for schedule calendars, or
 * Delete plus Create Resource Calendar for the rest, and delete and create both refresh the user
 * calendar menu on the SWT display thread.
 */
package com.teamcenter.rac.commands.editcalendar;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.CalendarDisplayPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.contexts.IContextService;

public class EditCalendarDialog extends AbstractAIFDialog 
{
    /**
     * Owner frame for message boxes, confirmations and the reset dialog opened from this one.
     */
    private Frame parentFrame;
    private TCSession                   session = null;
    private CalendarDisplayPanel        calendarDisplayPanel = null;
    /**
     * Every user-visible string and icon in this dialog is looked up by key in this bundle.
     */
    private Registry                    registry = Registry.getRegistry("com.teamcenter.rac.commands.editcalendar.editcalendar");
    /**
     * The calendar being edited, as passed to the constructor. Creating a new resource calendar
     * switches the panel to that calendar but never reassigns this field.
     */
    private TCComponent                 resourceCalendar = null;
    private boolean                     enableButtons = true;    /* used for deciding whether the Calendar
                                                                * will be allowed to be deleted
                                                                * 1. User Calendars -> true
                                                                * 2. Schedule Calendars -> unpublished -> true
                                                                * 3. Base Calendars -> false
                                                                */
    private TCComponentTCCalendar cal = null;
    /**
     * Set by okAction; okApplyAction reads it to decide whether the dialog closes when the update
     * operation ends.
     */
    private boolean okPressed=false;
    private static final Logger logger = Logger.getLogger(EditCalendarDialog.class);
    /**
     * Set to true inside the queued delete operation, so it turns true only once that operation
     * has run, not when the user confirms.
     */
    public boolean calendarDeleted = false;

    /**
     * Captures the session from the calendar and builds all the controls before returning, so
     * construction can show a blocking message and can throw. A null resCal fails on getSession
     * before the assertion in createDialogControl is reached.
     */
    public EditCalendarDialog(Frame parent, TCComponent resCal) throws Exception
    {
        super(parent,true);
        parentFrame = parent;
        session = resCal.getSession();
        resourceCalendar = resCal;
        createDialogControl();
    }

    /**
     * Decides wether buttons will be enabled depending on calendar state
     * @return - true if the buttons are enabled
     */
    protected boolean isReady()
    {
        // Starts true and becomes false for base calendars, for non-settable or published schedule
        // calendars, and after a delete that leaves no cached resource calendar. Creating a
        // resource calendar sets it back to true.
        return enableButtons;
    }

    /**
     * action of the ok button. This action allows EditCalendarDialog to take
     * the appropriate action when the user hits the ok button.
     *
     */
    protected void okApplyAction()
    {
        //check for timezone mismatch
        if(! calendarDisplayPanel.checkForTimezone())
        {
            // On a timezone mismatch nothing is queued, so the dialog stays open with its edits
            // intact.
            return;
        }

        if (resourceCalendar != null)
        {
            // Schedule member and base calendars match neither branch below, so their operation
            // runs with this empty description.
            String message = "";
            //generate the dialog message format
            if (cal.isResourceCalendar())
            {
                 message =MessageFormat.format(registry.getString("updatingCalendar.MESSAGE"),
                                           resourceCalendar.toString());
            }
            else if(cal.isScheduleCalendar())
            {
                 message =MessageFormat.format(registry.getString("updatingScheduleCalendar.MESSAGE"),
                                                           resourceCalendar.toString());
            }

            // modify the calendar while the AIF operation spins
            AbstractAIFOperation task = new AbstractAIFOperation(message)
            {
                // Runs when the session executes the queued operation, not on the calling thread.
                // A TCException from the write-back is posted to the user rather than rethrown.
                public void executeOperation()
                {
                    try {
                        // copy the work week that has changed back to the
                        // resource calendar
                        calendarDisplayPanel.modifyCalendar();

                    } catch (TCException ex) {
                        MessageBox.post(parentFrame, ex);
                    }
                }
            };
            // The close listener is attached only when okAction ran first. Without it the update
            // still runs and the dialog stays open.
            if(okPressed)
            {
                task.addOperationListener(new InterfaceAIFOperationListener() {
                    public void endOperation() {
                        // endOperation can arrive off the Swing event thread, so disposal is moved
                        // onto it.
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                disposeMe();
                            }
                        });
                    }
                    public void startOperation(String description)
                    {

                    }
                });
            }
            // Queuing returns at once, so okApplyAction finishes before the calendar is actually
            // modified.
            session.queueOperation(task);
        }
    }

    private void createDialogControl()  throws Exception
    {
        //check this is not null
        Assert.isNotNull(resourceCalendar);

        if (resourceCalendar instanceof TCComponentTCCalendar)
        {
            // When the component is not a TCComponentTCCalendar, cal stays null and the cal.is...
            // calls below throw.
            cal = (TCComponentTCCalendar) resourceCalendar;
        }
        try{
        // The title is chosen in a fixed order: resource, schedule, schedule member, then base as
        // the fallback. A TCException here is only logged and leaves the title unset.
        if (cal.isResourceCalendar())
        {
            this.setTitle(registry.getString(("editCalendarDialog.TITLE")) + cal.getResource());
        }
        else if(cal.isScheduleCalendar())
        {
            this.setTitle(registry.getString(("editScheduleCalendarDialog.TITLE")) + cal.getSchedule());
        }
        else if(cal.isScheduleMemberCalendar())
        {
            this.setTitle(registry.getString(("editScheduleMemberCalendarDialog.TITLE")) + cal.getResource());
        }
        else 
        {
            this.setTitle(registry.getString(("editBaseCalendarDialog.TITLE")) + cal.toString());
        }
         }
     catch(TCException tce)
     {
         logger.error("TCException", tce);
     }

        
        calendarDisplayPanel = new CalendarDisplayPanel(session);
        calendarDisplayPanel.setCalendar(resourceCalendar);
       
        // A base calendar is shown read-only. Its delete button is disabled later in
        // createDeletePanel, and the create button is offered in its place.
        if(((TCComponentTCCalendar)resourceCalendar).isBaseCalendar())
        {
            calendarDisplayPanel.setEnabled(false);
            enableButtons = false;
        }
        
        if(cal.isScheduleCalendar())
        {
            try
            {
                // With no owning schedule, none of the checks below run and enableButtons keeps
                // its earlier value.
                if(cal.getSchedule() != null)
                {
                    // The calendar is settable when the schedule reports is_modifiable as true, or
                    // when owning_site is non-empty. For example, is_modifiable false with
                    // owning_site "" leaves settable false.
                    boolean settable = false;
                    
                    //if calendar is not modifiable,cannot be reset
                    boolean isModifiable = cal.getSchedule().getTCProperty("is_modifiable").getLogicalValue();
                    if ( isModifiable )
                        settable = true;
                    
                    //a calendar with an owning site is treated as settable as well
                    String owning_site = cal.getSchedule().getProperty("owning_site");                    
                    if ( owning_site != null && owning_site.length()> 0 )
                        settable = true;                    
                    
                    if ( !settable)
                    {
                         enableButtons = false;
                         calendarDisplayPanel.setEnabled(false);
                         // This message holds construction until it is closed. The
                         // published and unpublished messages use invokeLater and return at once.
                         Runnable cannotUpdateMsg = new Runnable(){
                             public void run()
                             {
                                 JOptionPane.showMessageDialog(EditCalendarDialog.this,
                                         registry.getString("cannotUpdate.MSG"),
                                         registry.getString("scheduleCalendar.TITLE"),
                                         JOptionPane.INFORMATION_MESSAGE);
                             } 
                         };
                         // invokeAndWait from the event thread would deadlock, so the message is
                         // run directly there. Either way construction waits until the user closes
                         // it.
                         if (SwingUtilities.isEventDispatchThread())
                             cannotUpdateMsg.run();
                         else
                             SwingUtilities.invokeAndWait(cannotUpdateMsg);
                         
                    }                                      
                    else if(cal.getSchedule().getTCProperty("published").getLogicalValue())
                    {
                        enableButtons = false;
                        calendarDisplayPanel.setEnabled(false);
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {

                            public void run()
                            {
                                JOptionPane.showMessageDialog(EditCalendarDialog.this,
                                        registry.getString("publishedCalendar.MSG"),
                                        registry.getString("scheduleCalendar.TITLE"),
                                        JOptionPane.INFORMATION_MESSAGE);

                            }

                        });
                    }
                    else
                    {
                        // An unpublished schedule calendar stays editable, and the user is still
                        // shown an informational notice.
                        enableButtons = true;
                        javax.swing.SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                JOptionPane.showMessageDialog(EditCalendarDialog.this,
                                        registry.getString("unPublishedCalendar.MSG"),
                                        registry.getString("scheduleCalendar.TITLE"),
                                        JOptionPane.INFORMATION_MESSAGE);
                            }
                        });
                    }
                }
            }
            catch (TCException e)
            {
                logger.error("TCException", e);
            }
            catch(Exception e)
            {
                // Only TCException is absorbed here. Anything else, including invokeAndWait's
                // interruption or invocation errors, is passed out of the constructor.
                throw e;
            }
        }
        
        // get the content pane
        //
        this.getContentPane().setLayout(new VerticalLayout(2,0,0,0,0));
        // The header choice follows the same order as the title above, so both always describe the
        // same kind of calendar.
        if (cal.isResourceCalendar())
        {
        this.getContentPane().add( "top.bind",
                                    UIUtilities.createGradientHeader(registry.getString("resourceCalendarDialog.HEADER")) );
        }
        else if(cal.isScheduleCalendar())
        {
            this.getContentPane().add( "top.bind",
                    UIUtilities.createGradientHeader(registry.getString("scheduleCalendarDialog.HEADER")) );
        }
        else if(cal.isScheduleMemberCalendar())
        {
            this.getContentPane().add( "top.bind",
                    UIUtilities.createGradientHeader(registry.getString("scheduleMemberCalendarDialog.HEADER")) );
        }
        else
        {
        this.getContentPane().add("top.bind",UIUtilities.createGradientHeader(registry.getString("baseCalendarDialog.HEADER")));
        }
        // add the ok and cancel buttons
        //
        this.getContentPane().add( "bottom.nobind.right.top", getButtonPanel(false) );

        // add the delete button on the next line
        //
        this.getContentPane().add( "bottom.bind", new Separator() );
        /*
         *  bypass delete panel and use RESET panel in schdule case
         */
        if(cal.isScheduleCalendar())
        {
             // The schedule checks have already set enableButtons by this point, and
             // createResetPanel reads it once when the button is built. Later changes do not
             // re-enable or disable Reset.
             this.getContentPane().add( "bottom.bind", createResetPanel() );
        }
        else /*done for resource calendar and base calendar*/
        {
            this.getContentPane().add( "bottom.bind", createDeletePanel() );
        }

        // add the calendar panel inside a scroller
        //
        this.getContentPane().add( "unbound.bind", new JScrollPane(calendarDisplayPanel) );

        // find the size and properties of the dialog
        //
        this.setPersistentDisplay(false);

        // The components are packed before the dialog is centred, so centring uses the final size.
        this.pack();
        this.centerToScreen(1, 1);
        this.setModal(true);
    }

    /////////////////////////////////////////////////////////////
    // create the JPanel that contains the delete button
    private JPanel createDeletePanel()
    {
        // The row holds the delete button and a create-resource-calendar button, and only one of
        // the two is usable at a time.
        JPanel panel = new JPanel(new HorizontalLayout(2,2,2,2,2));

        // create the delete button
        //
        final JButton deleteButton = new JButton(registry.getString("deleteCalendar"),
                                                 registry.getImageIcon("delete.ICON"));
        deleteButton.setOpaque(false);
        deleteButton.setMargin(new Insets(0,0,0,0));

        deleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // take the appropriate action when delete is pushed
                //
                if (resourceCalendar != null)
                {
                    String type = null;
                    String name = null;

                    // get the if the type is a resource calendar or schedule calendar
                    if (resourceCalendar instanceof TCComponentTCCalendar)
                    {
                        TCComponentTCCalendar tccal = (TCComponentTCCalendar) resourceCalendar;
                        try
                        {
                            // getCalendarType's codes are mapped to a label and a display name for
                            // the confirmation text. Codes 1 and 3 fall back to the session user
                            // when there is no resource. A code outside 1 to 4 leaves both null,
                            // and so does a TCException.
                            switch(tccal.getCalendarType())
                            {
                                case 1:
                                case 3:
                                    type = registry.getString("resource.NAME");
                                    name = tccal.getResource() != null ? tccal.getResource().toString() : tccal.getSession().getUser().toString();
                                    break;

                                case 2:
                                    type = registry.getString("schedule.NAME");
                                    name = tccal.getSchedule().toString();
                                    break;

                                case 4:
                                    type = registry.getString("schedulemember.NAME");
                                    name = tccal.getResource().toString();
                                    break;
                            }
                        }
                        catch (TCException tcex)
                        {
                            logger.error(tcex.getClass().getName(), tcex);
                        }
                    }

                    // generate the dialog message format
                    String message = MessageFormat.format(registry.getString("confirmDeleteCalendar.MESSAGE"),
                                                          type, name);
                    // pop up the dialog message, Yes/No style
                    int result = com.teamcenter.rac.util.ConfirmationDialog.post(parentFrame,
                                                                  registry.getString("deleteCalendarDialog.TITLE"),
                                                                  message);
                    // chech the result
                    if (result == 2)
                    {
                        // start the delete operation
                        startDeleteOperation();
                        // close the dialog
                        dispose();
                    }
                }
            }
        });

        /*
         * function to create resource calndar by logged in user .also refreshes user calendar menu
         */
        final JButton createResCalBT = new JButton(registry.getString("createResCalBT"));

        createResCalBT.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                int result;
                String message;
                TCComponent user=null;
                // The local session shadows the field with the same value. The confirmation uses
                // the logged-in user, and the new calendar is named after that user.
                TCSession session = EditCalendarDialog.this.session;
                try
                {
                    user = session.getUser();
                    message = MessageFormat.format(registry.getString("editCalendar.MESSAGE"),user.toString());
                    result = ConfirmationDialog.post(registry.getString("editCalendar.TITLE"),message);
                    if (result != 2)
                        return;

                    // A null result changes nothing on screen. Exceptions are logged and shown.
                    TCComponent resCal = CalendarHelper.createResourceCalendar(user, EditCalendarDialog.this.session, user.toString());
                    // After this switch the panel and title show the new calendar, and the create
                    // button hides itself so it cannot be used twice.
                    if (resCal != null)
                    {
                        calendarDisplayPanel.setCalendar(resCal);
                        calendarDisplayPanel.setEnabled(true);
                        enableButtons = true;
                        setTitle(registry.getString("editCalendarDialog.TITLE")+ resCal.toString());
                        createResCalBT.setVisible(false);
                        deleteButton.setEnabled(true);
                        // The create event is fired before the menu reset is queued, and that
                        // reset runs later on the SWT display thread.
                        resCal.fireComponentCreateEvent();
                        resetCalendarMenu();
                    }
                }
                catch(Exception ex){
                    logger.error(ex.getClass().getName(), ex);
                    MessageBox.post(parentFrame, ex);
            }
            }
        });
        panel.add("right.bind", deleteButton);
        panel.add("right.bind", createResCalBT);
        // The create button appears only for base calendars, where delete is disabled. Every other
        // calendar gets the opposite.
        if(cal.isBaseCalendar())
        {
            createResCalBT.setVisible(true);
            deleteButton.setEnabled(false);
        }
        else
        {
            createResCalBT.setVisible(false);
            deleteButton.setEnabled(true);
        }

        return panel;
    }

    /**********************************************************
     *
     * creates the panel with the reset button for schedule calendars
     */
    private JPanel createResetPanel()
    {
        JPanel panel = new JPanel(new HorizontalLayout(2,2,2,2,2));
        JButton resetButton = new JButton(registry.getString("resetButton"));
        resetButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                //show reset dialog
                ResetScheduleCalendarDialog resetDialog = new ResetScheduleCalendarDialog(parentFrame, true, cal, session);
                resetDialog.setVisible(true);

                //if not cancelled exit this dialog too after reset
                if(!resetDialog.wasCancelled())
                    disposeMe();
            }

        });
        resetButton.setEnabled(enableButtons);
        panel.add("right.bind" , resetButton);
        return panel;
    }

    /////////////////////////////////////////////////////////////
    // OPERATION: Start the delete operation
    private void startDeleteOperation()
    {
        // generate the dialog message format
        String message = MessageFormat.format(registry.getString("deletingCalendar.MESSAGE"),
                                              resourceCalendar.toString());

        // delete the calendar while the AIF operation spins
        AbstractAIFOperation task = new AbstractAIFOperation(message)
        {
            // Runs on the session's operation, after the dialog has already been disposed by the
            // delete handler.
            public void executeOperation()
            {
                // do the calendar delete
                calendarDisplayPanel.deleteCalendar();

                // reset the User Calendar menu
                resetCalendarMenu();
                calendarDeleted = true;
                
                // Modify the enableButtons if necessary
                
                if(((TCComponentTCCalendar)resourceCalendar).isResourceCalendar())
                {
                    try
                    {
                        // After deleting a resource calendar, the calendar cache is checked for an
                        // entry under the same resource. If one is found, the method returns early
                        // and enableButtons keeps its value.
                        TCComponent calendar = (TCComponent)  CalendarHelper.getCalendarCache().get(((TCComponentTCCalendar)resourceCalendar).getResource());
                        if( calendar != null )
                            return;
                    }
                    catch (TCException tcex)
                    {
                        logger.error(tcex.getClass().getName(), tcex);
                    }
                }
                // Reached for non-resource calendars, when the cache has no entry, or after a
                // logged TCException.
                enableButtons = false;

            }
        };
        session.queueOperation(task);
    }

    /**
     * Remains false until the queued delete operation has run, even after the user confirmed.
     */
    public boolean isCalendarDeleted()
    {
	return calendarDeleted;
    }

    private void disposeMe()
    {
        // Lets the anonymous listeners and operations close the dialog through the base class's
        // disposeDialog.
        super.disposeDialog();
    }


    /**
     * Records that OK was pressed, so the dialog is closed once the update operation ends.
     */
    protected void okAction()
    {
        okPressed=true;
    }

    private void resetCalendarMenu()
    {
        // Callers include session operations and Swing handlers, so the menu reset is handed to
        // the SWT display thread.
        Display.getDefault().asyncExec( new Runnable() {
            public void run()
            {
                IContextService contextService = AIFUtility.getActiveDesktop().getDesktopWindow().getWorkbench().getAdapter( IContextService.class);
                // When the active workbench provides no IContextService, the user calendar context
                // is left as is.
                if ( contextService != null )
                {
                    Activator.getDefault().resetUserCalendarContext();
                
                }
            }
        });
    }


    public void addNote(String note)
    {
        // Passed straight to the panel, which is created in the constructor, so this works as soon
        // as the dialog exists.
        calendarDisplayPanel.addNote(note);
    }
}
