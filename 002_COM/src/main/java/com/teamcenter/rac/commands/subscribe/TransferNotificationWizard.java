/*
 * Collects a target user and a permanent or date-bounded choice from a single wizard page, then
 * asks the subscription management service to transfer notifications of the given subscriptions to
 * that user. The constructor builds the page over the same subscriptions array and loads the
 * registry that supplies the title, the date format and the messages. On finish, the page's button
 * selections decide which request shape is sent, and partial errors from each response are
 * gathered into one message box. The permanent path also removes rows from the caller's table by
 * index, so the table's row order must match the subscriptions array.
 */
package com.teamcenter.rac.commands.subscribe;

import com.ralmeno.services.internal.rac.notification.SubscriptionManagementService;
import com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.DateRange;
import com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement.TransferNotificationInput;
import com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSubscription;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soa.client.model.ErrorStack;

import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class TransferNotificationWizard extends Wizard {

    protected Registry appReg = null;
    /**
     * Held as TCComponent and cast to TCComponentSubscription in performFinish, so every element
     * must be a subscription or the cast throws, which the outer catch then reports.
     */
    private TCComponent[] subscriptions;
    protected AbstractAIFCommand command;
    public Shell shell;
    public TCSession session;
    public Frame frame;
    public TCComponent[] target;
    public AbstractAIFApplication application = null;
    public String theActionName = null;
    private TransferNotificationPage transferNotificationPage;
    /**
     * Set only by the temporary branch of performFinish, which builds new calendars on each
     * attempt and overwrites earlier values.
     */
    private Calendar startDate = null;
    private Calendar endDate = null;
    /**
     * Caller's table whose row indexes must line up with the subscriptions array, because
     * performFinish removes rows by index.
     */
    private Table table;

    public void setSession(TCSession newSession)
    {
        session = newSession;
    }

    public TCSession getSession()
    {
        return session;
    }

    public void setParentFrame(Frame parentFrame)
    {
        frame = parentFrame;
    }

    public void setShell(Shell newShell)
    {
        shell = newShell;
    }

    public Registry getRegistry()
    {
        return appReg;
    }

    public void setCommand(AbstractAIFCommand newCommand)
    {
        command = newCommand;
    }

    public void setTargetArray(TCComponent targets[])
    {
        target = targets;
    }

    public void setapp(AbstractAIFApplication app)
    {
        application = app;
    }

    public void setAction(String actionName)
    {
        theActionName = actionName;
    }



    /**
     * The page is built over the same subscriptions array before it is added, and the title key is
     * read from the registry found for this class.
     */
    public TransferNotificationWizard(int noOfSelections,
            TCComponent[] subscriptions, TCSession session, Table temptable) {
        setSession(session);
        this.subscriptions = subscriptions;
        this.table = temptable;
        transferNotificationPage = new TransferNotificationPage(session, this.subscriptions);
        addPage(transferNotificationPage);
        appReg = Registry.getRegistry(this);
        setWindowTitle(appReg.getString("transferNotificationWizard.TITLE"));
    }

    /**
     * Returns false only when the temporary date texts fail to parse or the end precedes the
     * start, which keeps the wizard open. On those paths the session's ready status is not reset.
     * Any other path, including a caught Exception, resets it and returns true.
     */
    public boolean performFinish() {
        SubscriptionManagementService service = SubscriptionManagementService
                .getService(session);

        try {

            // Copies into the typed array that the service input expects; a non-subscription
            // element raises ClassCastException, which is caught below and shown against the
            // parent frame.
            TCComponentSubscription[] subscriptions = new TCComponentSubscription[this.subscriptions.length];
            for (int j = 0; j < this.subscriptions.length; j++)
                subscriptions[j] = (TCComponentSubscription) this.subscriptions[j];

            String userName = transferNotificationPage.getUserNameText().getText();
            TCComponentUser user;
            // An empty user text sends a null notifier; otherwise the name is looked up through
            // the User type component, and the result of find is passed on as is.
            if (userName.equals(""))
                user = null;
            else {
                TCComponentUserType userType = (TCComponentUserType) session
                        .getTypeComponent("User");
                user = userType.find(userName);
            }

            // A permanent transfer is expressed by leaving both ends of the date range null.
            if (transferNotificationPage.getPermanentNotificationButton()
                    .getSelection()) {
                TransferNotificationInput transferInput = new TransferNotificationInput();
                transferInput.subscriptions = subscriptions;
                transferInput.notificationDateRange.fromDate = null;
                transferInput.notificationDateRange.toDate = null;
                transferInput.notifier = user;
                SubscriptionsResponse response = service.transferNotifications(transferInput);
                int noOfPartialErrors = response.serviceData
                        .sizeOfPartialErrors();
                Vector<Object> objectsWithErrors = new Vector<Object>();
                StringBuilder messages = new StringBuilder();
                // Each partial error adds its first message followed by its associated object, one
                // per line, and the objects are kept for the table filter below. For example, two
                // failures give two lines and a two-element objectsWithErrors.
                for (int i = 0; i < noOfPartialErrors; i++) {
                    ErrorStack errStack = response.serviceData
                            .getPartialError(i);
                    objectsWithErrors.add(errStack.getAssociatedObject());
                    messages.append(errStack.getMessages()[0]);
                    messages.append(" ");
                    messages.append(objectsWithErrors.elementAt(i));
                    messages.append("\n");
                }
                if (noOfPartialErrors > 0) {
                    MessageBox.post(messages.toString(), "Error", 1);
                    messages.delete(0, messages.length());
                }

                // Remove from the table every subscription that was transferred without error
                TCComponentSubscription[] tempOutputSubs = new TCComponentSubscription[objectsWithErrors
                        .size()];
                objectsWithErrors.copyInto(tempOutputSubs);
                boolean tempSubsWithErrorFlag = false;
                // Walks backwards so that removing row i does not shift rows not yet visited. For
                // example, with three subscriptions and only index 1 in error, row 2 and then row
                // 0 are removed, leaving the failed one.
                for (int i = this.subscriptions.length - 1; i >= 0; i--) {
                    tempSubsWithErrorFlag = false;
                    for (int k = 0; k < objectsWithErrors.size(); k++) {
                        // Matching uses equals against each error's associated object, so a
                        // subscription keeps its row only if the service reported it.
                        if (subscriptions[i].equals(tempOutputSubs[k])) {
                            tempSubsWithErrorFlag = true;
                            break;
                        }
                    }
                    if (tempSubsWithErrorFlag == false) {
                        table.remove(i);
                    }
                }
                objectsWithErrors.clear();
                objectsWithErrors = null;

            }
            // Checked independently of the permanent button, so if both were selected both
            // requests would run. The two texts are parsed with the registry's dateFormat pattern.
            if (transferNotificationPage.getTemporaryNotificationButton()
                    .getSelection()) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            appReg.getString("dateFormat"));
                    startDate = new GregorianCalendar();
                    endDate = new GregorianCalendar();
                    // If either text fails to parse, the date range is reported as invalid and
                    // false is returned, so the wizard stays open and no transfer is made.
                    try {
                        startDate.setTime(sdf.parse(transferNotificationPage.getStartdate_text().getText()));
                        endDate.setTime(sdf.parse(transferNotificationPage.getEnddate_text().getText()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        MessageBox.post(getShell(), appReg
                                .getString("incorrectTransferDateRange.TEXT"),
                                appReg.getString("invalidDate.TITLE"), 1);
                        return false;
                    }

                    // If the start date is today, it takes the current hour and minute; any other
                    // day starts at hour 0, minute 0. At 14:30, a start of today becomes today
                    // 14:30, while a start of tomorrow becomes 00:00.
                    Calendar dcur = new GregorianCalendar();
                    if (dcur.get(Calendar.YEAR) == startDate
                            .get(Calendar.YEAR)
                            && dcur.get(Calendar.MONTH) == startDate
                                    .get(Calendar.MONTH)
                            && dcur.get(Calendar.DAY_OF_MONTH) == startDate
                                    .get(Calendar.DAY_OF_MONTH)) {
                        startDate.set(Calendar.HOUR_OF_DAY,
                                dcur.get(Calendar.HOUR_OF_DAY));
                        startDate.set(Calendar.MINUTE,
                                dcur.get(Calendar.MINUTE));
                    } else {
                        startDate.set(Calendar.HOUR_OF_DAY, 0);
                        startDate.set(Calendar.MINUTE, 0);
                    }

                    // The end is moved to 23:59 on its day so the range covers the whole last day.
                    // A start of today at 14:30 and an end of today then pass the check below.
                    endDate.set(Calendar.HOUR_OF_DAY, 23);
                    endDate.set(Calendar.MINUTE, 59);

                    // On an inverted range, the page's date texts and pickers are cleared and the
                    // page is marked incomplete, so the user has to pick both dates again.
                    if (endDate.before(startDate)) {
                        MessageBox box = MessageBox
                                .post(getShell(), appReg
                                        .getString("incorrectTransferDateRange.TEXT"),
                                        appReg.getString("invalidDate.TITLE"),
                                        1);

                        transferNotificationPage.getStartdate_text().setText("");
                        transferNotificationPage.getEnddate_text().setText("");
                        transferNotificationPage.getStartdate_button().setDate(null);
                        transferNotificationPage.getEnddate_button().setDate(null);
                        box.setModal(true);
                        transferNotificationPage.setPageComplete(false);
                        return false;
                    }

                    DateRange notificationRange1 = new DateRange();
                    notificationRange1.fromDate = startDate;
                    notificationRange1.toDate = endDate;
                    TransferNotificationInput transferInput = new TransferNotificationInput();
                    transferInput.subscriptions = subscriptions;
                    transferInput.notificationDateRange = notificationRange1;
                    transferInput.notifier = user;

                    // Partial errors are only reported here; unlike the permanent path, the table
                    // is left unchanged.
                    SubscriptionsResponse response = service.transferNotifications(transferInput);
                    StringBuilder messages = new StringBuilder();
                    int noOfPartialErrors = response.serviceData
                            .sizeOfPartialErrors();
                    for (int i = 0; i < noOfPartialErrors; i++) {
                        ErrorStack errStack = response.serviceData
                                .getPartialError(i);
                        messages.append(errStack.getMessages()[0]);
                        messages.append(" ");
                        messages.append(errStack.getAssociatedObject());
                        messages.append("\n");
                    }

                    if (noOfPartialErrors > 0) {
                        MessageBox.post(messages.toString(), "Error", 1);
                        messages.delete(0, messages.length());
                    }
                } catch (SWTException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any other exception, such as a failed user lookup or service call, is shown against
            // the parent frame, and returning true below lets the wizard close.
            MessageBox.post(frame, e);
        }
        session.setReadyStatus();
        return true;
    }
}
