/*
 * Drives a JFace wizard that creates, modifies or copies a subscription. The constructor sets the
 * mode from an action code. addPages then builds the pages, and each page gets the one
 * SubscribeModel that also holds the session, target, shell and action name. canFinish gates the
 * Finish button using the combo values the pages store back here and the selected handlers.
 * performFinish reads the details, criteria, handler and notification pages, builds parallel
 * criteria arrays, and passes them with this wizard to a new SubscribeOperation. The model setters
 * must run before anything that reads model.session or model.target, and addPages must run before
 * canFinish, performFinish or any method that touches a page.
 */
package com.teamcenter.rac.commands.subscribe;

import com.ralmeno.services.internal.rac.notification.SubscriptionManagementService;
import com.ralmeno.services.internal.rac.notification._2017_11.SubscriptionManagement;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Wizard whose fields double as state shared between its pages, which read and write them through
 * the getter/setter pairs below.
 */
class SubscriptionWizard extends Wizard
{
    public static final String DEFAULT_WIZARD_ID = null;
    /**
     * setModel replaces only this field; pages built in addPages keep the reference they were
     * given at construction.
     */
    public SubscribeModel     model;
    protected AbstractAIFCommand    command;
    /**
     * When true, canFinish also needs a non-empty object type combo value and a complete criteria
     * page.
     */
    private boolean                 typeBased = false;
    /**
     * Set by the constructor from the action code: true only for create, and copyOperation true
     * only for copy.
     */
    private boolean                 createOperation = true;
    protected Registry              appReg = null;
    private SelectTargetPage        targetPage = null;
    private SubscribeDetailsPage    detailsPage = null;
    public SubscribeCriteriaPage    criteriaPage = null;
    public SubscribeHandlerPage     handlerPage = null;
    private NotificationDetailsPage notePage = null;
    /**
     * Written by the pages through setters; getPropertiesByObjectName and
     * getAllPropertiesByObjectName fall back to it when given a null type name.
     */
    private String                  objectTypeComboValue = null;
    /**
     * canFinish treats null or "" as no event chosen, which keeps Finish disabled.
     */
    private String                  eventTypeComboValue = null;
    /**
     * Set to true by addPages when the model has no target at that moment; it is never reset to
     * false here.
     */
    private boolean                 searchRequired = false;
    private String                  descStr = "";
    /**
     * The prev* values are held only through their getter/setter pairs; performFinish reads
     * current values from the pages instead.
     */
    private TCComponentUser         prevSubscriber = null;
    private TCComponent             prevEvent = null;
    private String                  conditionComboValue = null;
    private TCComponent             prevCondition = null;
    private TCComponent[]           eventHandlers = null;
    private TCComponent             prevHandler = null;
    private String[]                prevActionHandlerParam = null;
    private Date                    prevExecutionTime = null;
    private Date                    prevExpirationDate = null;
    private String[]                prevAndOr = null;
    private String[]                prevAttrNames = null;
    private String[]                prevOperator = null;
    private String[]                prevAttrValues = null;
    private TCComponent             prevNotification = null;
    private String                  prevSubject = null;
    private String                  prevMessage= null;
    private String[]                prevProperties = null;
    /**
     * Action codes for the constructor: 1 and 2 pick modify and copy, and any other value is
     * handled as create by the constructor.
     */
    public static final int         CREATE_SUBSCRIPTION = 0;
    public static final int         MODIFY_SUBSCRIPTION = 1;
    public static final int         COPY_SUBSCRIPTION = 2;
    private boolean                 copyOperation = false;
    /**
     * Passed unchanged to SubscribeOperation. addPages tests it against CREATE_SUBSCRIPTION
     * exactly, so an unknown code such as 5 gets create flags but no target page.
     */
    private int                     actionCmd = 0;
    /**
     * Existing subscription for modify or copy, null for create; passed both to the details page
     * and to the operation.
     */
    private TCComponent             subscription;
    private TCComponent[]           prevEventHandlers;
    /**
     * Maps property display names to internal names, filled by getAllPropertiesByObjectName; a
     * repeated display name overwrites the earlier internal name.
     */
    private Map<String, String>	allPropertyNamesMap	    = new HashMap<>();
    
    /** Current page number while navigating through multiple pages.*/
    private int                     currentPageNumber = 1;
    
    /**
     * Creates a subscription wizard for the given action.
     */
    public SubscriptionWizard(int actionCmd,TCComponent[] targets )
    {
        // The registry must be loaded first because the window title is a registry string.
        appReg = Registry.getRegistry( this);
        setWindowTitle(appReg.getString("subscriptionAndNotificationWizard.TITLE"));
        model = new SubscribeModel();
        this.actionCmd = actionCmd;
        currentPageNumber = 1;
        // targets is read only for modify and copy, where it must hold at least one element; for
        // create it is never touched and may be null.
        if( actionCmd == MODIFY_SUBSCRIPTION)
        {
            subscription = targets[0];
            setCreateOperation(false);
            setCopyOperation(false);
        }
        else if( actionCmd == COPY_SUBSCRIPTION)
        {
            subscription = targets[0];
            setCreateOperation(false);
            setCopyOperation(true);
        }
        else
        {
            // Create mode has no existing subscription; the subscriber and target come from the
            // pages.
            subscription = null;
            setCreateOperation(true);
            setCopyOperation(false);
        }
    }
    
    /**
     * Called when the wizard is about to open.
     */
    @Override
    public void addPages() // ensure that this is called only once
    {
        // Only create shows the target selection page, so modify and copy open directly on the
        // details page.
        if( actionCmd == CREATE_SUBSCRIPTION)
        {
            targetPage = new SelectTargetPage(model);
            addPage(targetPage);
        }
        
        // The order of addPage calls sets the navigation order: target (create only), details,
        // criteria, handler, then notification.
        detailsPage = new SubscribeDetailsPage(model, subscription);
        addPage(detailsPage);
        criteriaPage = new SubscribeCriteriaPage(model);
        addPage(criteriaPage);
        handlerPage = new SubscribeHandlerPage(model);
        addPage(handlerPage);
        notePage = new NotificationDetailsPage(model);
        addPage(notePage);
        // Checked once, when pages are added, so setTargetArray must be called before the wizard
        // opens for a supplied target to avoid the search flag.
        if(model.target == null)
            setSearchRequired( true );
    }
    
    public NotificationDetailsPage getNotePage()
    {
        return notePage;
    }
    
    public SubscribeCriteriaPage getCriteriaPage()
    {
        return criteriaPage;
    }
    
    public SubscribeHandlerPage getHandlerPage()
    {
        return handlerPage;
    }
    
    /** Finishes the wizard.
     * @return Returns true if action performed is success.*/
    @Override
    public boolean performFinish()
    {
        Object op = null;
        boolean operationSuccess = true;

        // Every value below is read up front from the pages, so all pages must exist (addPages)
        // before Finish.
        Date expireDate = detailsPage.getExpirationDate();
        Date executionTime = detailsPage.getExecutionTime();
        TCComponentUser userOrGroup = detailsPage.getSubscriber();
        String eventTypeName = detailsPage.getSelectedEvent();
        String subscriptionName = detailsPage.getSubscriptionName();
        String frequency = detailsPage.getFrequency();
        String daysOfWeek = detailsPage.getDaysOfWeek();
        String importance = detailsPage.getImportance();
        boolean active = detailsPage.isActive();
        // A session subscription is either chosen on the details page or forced by the action name
        // "subscribeRefreshNotifyAction".
        boolean sessionSubs = (detailsPage.isSessionSubscription() || (model.theActionName != null && model.theActionName.equals("subscribeRefreshNotifyAction")));
        
        String[] properties = notePage.getSelectedProperties();
        String subject = notePage.getSubject();
        String message = notePage.getMessageText().getText();
        boolean subjectModFlag = false;
        try
        {
            // If reading the subject flag throws, the flag stays false and finishing continues.
            subjectModFlag = notePage.getSubjModifiedFlag();
        }
        catch (TCException ge)
        {
            
        }
        boolean msgModFlag = notePage.getMsgModifiedFlag();
        boolean propsModFlag = notePage.getPropsModifiedFlag();
        
        // May be null; every later use of the rows is guarded by a null check.
        SearchCriteriaTableRows addedCriteria = criteriaPage.getSctable().getTaskList();
        String conditionCombo = null;
        TCComponent condition = criteriaPage.getSelectedCondition();
        String handlerCombo = null;
        TCComponent[] actionHandlers = handlerPage.getSelectedHandlerComponents();
        List<SubscriptionHandler> selectedSubHandlers = handlerPage.getSelectedHandlers();
        String[] actionHandlerParams = notePage.getActionHandlerParameters();        
        // Stays empty unless the email handler "IMAN_Smtp_Mail_Notify" is selected; only then are
        // notification parameters sent.
        String[] additionalProperties = new String[0];
        boolean emailHandlerSelected = false;
        // Sizes one slot block per selected handler, each block as long as the parameter list.
        // Example: 3 handlers and 2 parameters give 6 slots.
        for( int i = 0; i< selectedSubHandlers.size(); i++ )
        {
        	String selectedHandlerID = selectedSubHandlers.get(i).getHandlerID();
        	if( "IMAN_Smtp_Mail_Notify".equals(selectedHandlerID) )
        	{
        		additionalProperties = new String[selectedSubHandlers.size() * actionHandlerParams.length];
        		emailHandlerSelected = true;
        		break;
        	}
        }
        
        if( emailHandlerSelected )        	
        {
        	int index = 0;
        	// Continuing the example, with the email handler second, slots 2 and 3 get the two
        	// parameters and slots 0, 1, 4 and 5 get "__fnd0Empty__", so each handler's block
        	// keeps its position.
        	for( int i = 0; additionalProperties != null && i < selectedSubHandlers.size(); i++ )
        	{
                for( int j = 0; j < actionHandlerParams.length; j++ )
                {
                	String selectedHandlerID = selectedSubHandlers.get(i).getHandlerID();
                	/* The e-mail handler gets the notification parameters */
                	if( "IMAN_Smtp_Mail_Notify".equals(selectedHandlerID) )
                	{
                	    additionalProperties[index++] = actionHandlerParams[j];
                	}
                	/* For rest handlers fill with empty values */
                	else
                	{
                		additionalProperties[index++] = "__fnd0Empty__";
                	}
                }            	
        	}
        }
        
        // Row count from the criteria table, 0 when the table returns null.
        int count = 0;
        if (addedCriteria != null)
        {
            count = addedCriteria.getTasks().size();
        }
        // The count+1 arrays keep slot 0 for the criterion built from the event's own attributes
        // and slots 1..count for the user's rows, which keeps the five arrays index-aligned.
        String[] andOr = null, theDetails = new String[count], objectTypes = new String[count + 1], props = new String[count + 1], operator =
                new String[count + 1], id = new String[count + 1], attrDetails =
                new String[1], attrOps = new String[1], attrIds = new String[1];
        TCComponent[] target = detailsPage.getTargets();
        // A session subscription with an event skips all criteria handling and sends
        // single-element arrays holding "".
        if ((eventTypeName != null) && sessionSubs)
        {
            try
            {
                op = new SubscribeOperation(subscription, target, userOrGroup, eventTypeName, expireDate, executionTime,
                        additionalProperties, new String[] { "" }, new String[] { "" }, new String[] { "" }, new String[] { "" }, sessionSubs,
                        properties, message, subject, subjectModFlag, msgModFlag, propsModFlag, condition, actionHandlers, this, actionCmd,
                        subscriptionName, frequency, daysOfWeek, importance, active);
                
            }
            catch (Exception e)
            {
                // An exception with a null message is not shown to the user but still makes
                // performFinish return false.
                if (e.getMessage() != null)
                {
                    MessageBox.post(e);
                }
                operationSuccess = false;
            }
        }
        // else if not a session subscription, do the following:
        else if (eventTypeName != null)
        {
            // As used here, element 0 is the event's attribute details (0 object type, 1 operator,
            // 2 property, 4 and 5 "true"/"false" flags), and elements 1 to 4 are the rows'
            // connectors, object types, operators and property ids.
            List details = detailsPage.getAttributes(eventTypeName, addedCriteria);
            if (details != null && details.size() > 0)
            {
                // When element 0 is empty and the row list exists but has no rows, an operation is
                // built at once with empty criteria.
                if (details.get(0) != null && ((String[]) details.get(0)).length > 0)
                    attrDetails = (String[]) details.get(0);
                else if (addedCriteria != null && addedCriteria.getTasks().size() == 0)
                {
                    try
                    {
                        op = new SubscribeOperation(subscription, target, userOrGroup, eventTypeName, expireDate, executionTime,
                                additionalProperties, new String[] { "" }, new String[] { "" }, new String[] { "" }, new String[] { "" }, sessionSubs,
                                properties, message, subject, subjectModFlag, msgModFlag, propsModFlag, condition, actionHandlers, this, actionCmd,
                                subscriptionName, frequency, daysOfWeek, importance, active);
                    }
                    catch (Exception e)
                    {
                        if (e.getMessage() != null)
                        {
                            MessageBox.post(e);
                        }
                        operationSuccess = false;
                    }
                }
                
                // The row arrays are taken only when rows exist; otherwise andOr stays null and
                // theDetails keeps length 0.
                if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                {
                    andOr = (String[]) details.get(1);
                    theDetails = (String[]) details.get(2);
                    attrOps = (String[]) details.get(3);
                    attrIds = (String[]) details.get(4);
                }
            }
            
            String[] object_type = new String[1];
            String[] prop_name = new String[1];
            String[] operator_name = new String[1];
            // These three events get a leading criterion in slot 0 built from attrDetails; other
            // events send the rows as they are.
            if (eventTypeName.equals("__Attach") || eventTypeName.equals("__Attained_Release_Status") || eventTypeName.equals("__Item_Rev_Create"))
            {
                if (eventTypeName.equals("__Item_Rev_Create")) 	
                {
                    // Item revision creation always uses "ItemRevision" as its own object type,
                    // whatever attrDetails holds.
                    object_type[0] = "ItemRevision";
                    if (addedCriteria != null && addedCriteria.getTasks().size() > 0) 
                    {
                        objectTypes[0] = object_type[0];
                        for (int i = 0; i < addedCriteria.getTasks().size(); i++)
                            objectTypes[i + 1] = theDetails[i];
                    }
                    else
                        objectTypes[0] = "ItemRevision";
                    
                }
                else if (eventTypeName.equals("__Attach") || eventTypeName.equals("__Attained_Release_Status"))
                {
                    // The object type comes from attrDetails[0]. If no details were returned this
                    // is the null entry of the one-element default array.
                    object_type[0] = attrDetails[0];
                    if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                    {
                        objectTypes[0] = object_type[0];
                        for (int i = 0; i < addedCriteria.getTasks().size(); i++)
                            objectTypes[i + 1] = theDetails[i];
                    }
                    else
                        objectTypes[0] = attrDetails[0];
                    
                }
                
                // "=" is the default operator for the leading criterion.
                String[] temp = { "=" };
                if (eventTypeName.equals("__Attach") || eventTypeName.equals("__Item_Rev_Create"))
                {
                    operator_name[0] = temp[0];
                    if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                    {
                        operator[0] = operator_name[0];
                        for (int i = 0; i < addedCriteria.getTasks().size(); i++)
                            operator[i + 1] = attrOps[i];
                    }
                    else
                        operator[0] = temp[0];
                }
                else if (eventTypeName.equals("__Attained_Release_Status"))
                {
                    
                    // For release status, operator[0] ends as "!=" only when attrDetails[1] is
                    // "!="; any other value ends as "=", because operator[0] is assigned from temp
                    // after this check.
                    if (attrDetails != null && attrDetails.length > 0 && attrDetails[1] != null)
                    {
                        if (attrDetails[1].equals("!="))
                            temp[0] = "!=";
                        else
                            operator[0] = attrDetails[1];
                    }
                    operator_name[0] = temp[0];
                    operator[0] = operator_name[0];
                    
                    if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                    {
                        for (int i = 0; i < addedCriteria.getTasks().size(); i++)
                            operator[i + 1] = attrOps[i];
                    }
                }
                else
                {
                    if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                        operator[0] = attrOps[0];
                }
                
                if (eventTypeName.equals("__Attach") || eventTypeName.equals("__Attained_Release_Status") || eventTypeName.equals("__Item_Rev_Create"))
                {
                    // The leading criterion's property is attrDetails[2], with row property ids
                    // following in slots 1..count.
                    prop_name[0] = attrDetails[2];
                    if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                    {
                        props[0] = prop_name[0];
                        for (int i = 0; i < addedCriteria.getTasks().size(); i++)
                            props[i + 1] = attrIds[i];
                    }
                    else
                        props[0] = attrDetails[2];
                    
                }
                
                // The id array carries the AND/OR connectors: slot 0 is always "AND", and row
                // connectors fill slots 1..count only when andOr was read.
                String[] tempArr = { "AND" };
                if (andOr != null)
                {
                    if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                    {
                        
                        id[0] = tempArr[0];
                        for (int i = 0; i < addedCriteria.getTasks().size(); i++)
                            id[i + 1] = andOr[i];
                    }
                    else
                        id[0] = tempArr[0];
                }
                else
                {
                    id[0] = tempArr[0];
                }
                
                // Flags 4 and 5 choose a prefix for the slot 0 property: true/true gives
                // "ItemRevision.", true/false "BaseRevision.", false/true "LineRevision.".
                // Example: "object_name" with true/false becomes "BaseRevision.object_name"; a
                // null name leaves the prefix alone.
                if ((eventTypeName.equals("__Attach") || eventTypeName.equals("__Attained_Release_Status") || eventTypeName.equals("__Item_Rev_Create"))
                        && attrDetails != null && attrDetails.length >= 6 && attrDetails[4] != null && attrDetails[5] != null)
                {
                    if (attrDetails[4].equals("true") && attrDetails[5].equals("true"))
                    {
                        props[0] = (attrDetails[2] == null) ? "ItemRevision." : "ItemRevision." + attrDetails[2];
                    }
                    else if (attrDetails[4].equals("true") && attrDetails[5].equals("false"))
                    {
                        props[0] = (attrDetails[2] == null) ? "BaseRevision." : "BaseRevision." + attrDetails[2];
                    }
                    else if (attrDetails[4].equals("false") && attrDetails[5].equals("true"))
                    {
                        props[0] = (attrDetails[2] == null) ? "LineRevision." : "LineRevision." + attrDetails[2];
                    }
                }
                
                // Item revision creation with both flags "false" is refused: a warning is shown
                // and false is returned, which keeps the JFace wizard open; which button the user
                // pressed is not checked.
                if (eventTypeName.equals("__Item_Rev_Create") && attrDetails[4].equals("false") && attrDetails[5].equals("false"))
                {
                    org.eclipse.swt.widgets.MessageBox msgBox = new org.eclipse.swt.widgets.MessageBox(getShell(),
                            SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
                    String msg = appReg.getString("wrongItemRevisionOption.LABEL");
                    msgBox.setMessage(msg);
                    msgBox.open();
                    return false;
                }

                // With no rows, the registry's "all" label is sent as "" in the fields below. A
                // null row list skips this step.
                if (addedCriteria != null && addedCriteria.getTasks().size() == 0)
                {
                    if (eventTypeName.equals("__Attained_Release_Status") && objectTypes[0].equals("ReleaseStatus")
                            && props[0].equals(appReg.getString("all.LABEL")))
                        props[0] = "";
                    if (eventTypeName.equals("__Attach") && objectTypes[0].equals(appReg.getString("all.LABEL")))
                        objectTypes[0] = "";
                    if (eventTypeName.equals("__Attach") && props[0].equals(appReg.getString("all.LABEL")))
                        props[0] = "";
                }
                // create the operation
                try
                {
                    // Sends the index-aligned count+1 arrays built above; a failure shows the
                    // error and makes the result false.
                    op = new SubscribeOperation(subscription, target, userOrGroup, eventTypeName, expireDate, executionTime,
                            additionalProperties, objectTypes, props, operator, id, sessionSubs, properties, message, subject, subjectModFlag,
                            msgModFlag, propsModFlag, condition, actionHandlers, this, actionCmd, subscriptionName, frequency, daysOfWeek, importance,
                            active);
                }
                catch (Exception e)
                {
                    if (e.getMessage() != null)
                    {
                        MessageBox.post(e);
                    }
                    operationSuccess = false;
                }
            }
            else
            {
                // Other events pass the rows' arrays directly, with no leading criterion; when
                // there are no rows no operation is created here.
                if (addedCriteria != null && addedCriteria.getTasks().size() > 0)
                {
                    try
                    {
                        // create the operation
                        op = new SubscribeOperation(subscription, target, userOrGroup, eventTypeName, expireDate, executionTime,
                                additionalProperties, theDetails, attrIds, attrOps, andOr, sessionSubs, properties, message, subject,
                                subjectModFlag, msgModFlag, propsModFlag, condition, actionHandlers, this, actionCmd, subscriptionName, frequency, daysOfWeek,
                                importance, active);
                    }
                    catch (Exception e)
                    {
                        if (e.getMessage() != null)
                        {
                            MessageBox.post(e);
                        }
                        operationSuccess = false;
                    }
                }
            }
        }
        // False only when a SubscribeOperation constructor threw; the Item_Rev_Create check
        // returns false earlier.
        return operationSuccess;
    }
    
    @Override
    public IWizardPage getNextPage(IWizardPage page)
    {
        // Keeps the default page order given by addPage.
        IWizardPage returnStuff = super.getNextPage(page);
        
        return returnStuff;
    }
    
    /**
     * set the command for this instance.
     */
    public void setCommand( AbstractAIFCommand command )
    {
        this.command = command;
    }

    /**
     * Must be called before addPages for the target to affect searchRequired.
     */
    public void setTargetArray( TCComponent[] target )
    {
        this.model.target = target;
    }

    /**
     * The session must be set before isAdminUser or either property lookup, which all read
     * model.session.
     */
    public void setSession( TCSession session )
    {
        model.session = session;
    }

    public void setParentFrame( Frame parent )
    {
        model.frame = parent;
    }
    /**
     * Stored on the model only; the warning in performFinish uses the wizard's inherited getShell,
     * not this value.
     */
    public void setShell( Shell parent )
    {
        model.shell = parent;
    }

    public Registry getRegistry()
    {
        return appReg;
    }

    public void setCreateOperation( boolean arg )
    {
        this.createOperation = arg;
    }

    public boolean isCreateOperation()
    {
        return this.createOperation;
    }

    public void setCopyOperation( boolean arg )
    {
        this.copyOperation = arg;
    }

    public boolean isCopyOperation()
    {
        return this.copyOperation;
    }

    public void setTypeBased( boolean arg )
    {
        this.typeBased = arg;
    }

    public boolean isTypeBased()
    {
        return this.typeBased;
    }

    /**
     * Needs model.session; if the check throws, the stack trace is printed and the user is treated
     * as not an administrator.
     */
    public boolean isAdminUser()
    {
        try
        {
            if (!model.session.isUserSystemAdmin())
                return false;
            else
                return true;
        }
        catch (TCException te)
        {
            te.printStackTrace();
        }
        return false;
    }

    /**
     * Sets model.isSessionSubscription when the action name is "subscribeRefreshNotifyAction" and
     * never clears it.
     */
    public boolean getIsSubscription()
    {
        if (model.theActionName != null)
        {
            if (model.theActionName.equals("subscribeRefreshNotifyAction"))
            {
                model.isSessionSubscription = true;
            }
        }
        return false;
    }
    
    public void setapp(AbstractAIFApplication app)
    {
        model.application = app;
    }

    /**
     * Finish needs an event value, an object type when type-based, at least one usable handler,
     * and complete pages. With no handlers selected, handler stays false and Finish stays
     * disabled.
     */
    @Override
    public boolean canFinish()
    {
        boolean canFinish = false;
        boolean event = false;
        boolean type = false;
        boolean handler = false;
        String val = getEventTypeComboValue();
        if (val != null && !val.equals(""))
            event = true;
        boolean makeObjTypTrue = true;
        if (isTypeBased())
        {
            String typVal = getObjectTypeComboValue();
            if (typVal != null && !typVal.equals(""))
                type = true;
        }
        else
        type = makeObjTypTrue;
        
        List<SubscriptionHandler> subHandlers = handlerPage.getSelectedHandlers();
        Iterator it = subHandlers.iterator();
        // handler is only ever set to true, so one usable handler is enough. Example: an email
        // handler with no subject plus any other handler still qualifies, because of the other
        // handler.
        while (it.hasNext())
        {
            SubscriptionHandler sub = (SubscriptionHandler) it.next();
            if (sub.getHandlerID().equalsIgnoreCase("IMAN_Smtp_Mail_Notify"))
            {
                // The email handler counts only with a non-empty subject and non-null action
                // handler parameters.
                if (notePage.getSubject() != null && !notePage.getSubject().equals(""))
                {
                    if(notePage.getActionHandlerParameters()!=null)
                        handler = true;
                }
            }
            else
                handler = true;
        }
        
       // The criteria page must be complete only for type-based subscriptions.
       if(isTypeBased())
       {
           if (event && type && handler && criteriaPage.isPageComplete() && handlerPage.isPageComplete()&& detailsPage.isPageComplete())
               canFinish = true;
       }
        else
        {
            if (event && type && handler && handlerPage.isPageComplete()&& detailsPage.isPageComplete())
                canFinish = true;
        }
        return canFinish;
    }

    public SubscribeModel getModel()
    {
        return model;
    }

    public void setModel( SubscribeModel m )
    {
        this.model = m;
    }

    public String getObjectTypeComboValue()
    {
        return objectTypeComboValue;
    }
    
    
    public void setObjectTypeComboValue( String arg )
    {
        this.objectTypeComboValue = arg;
    }
    
	/**
	 * A later call with the same display name replaces the stored internal name.
	 */
	public void addAllPropNamesPair( String displayName, String internalName )
	{
		allPropertyNamesMap.put( displayName, internalName );
	}

	/**
	 * Returns null for a display name never added.
	 */
	public String getAllPropNamesPair( String displayName )
	{
		return allPropertyNamesMap.get( displayName );
	}

    /**
     * A null name falls back to the object type combo value. The type's subscribable properties
     * come from the subscription management service, and each display/internal name pair is
     * registered on the criteria page by matching index.
     */
    public String[] getPropertiesByObjectName(String objectName)
    {
        String[] propDisplayNames = null;
        if (objectName == null)
            objectName = getObjectTypeComboValue();
        try
        {
            TCComponentType concreteType = model.session.getTypeComponent(objectName);
            SubscriptionManagementService smService = SubscriptionManagementService.getService(model.session);
            SubscriptionManagement.GetSubscribablePropertiesResponse subProperties = smService
                    .getSubscribableProperties(new TCComponent[] { concreteType });
            // Partial errors in the response go to SoaUtil.checkPartialErrors; any exception in
            // this block is shown and the method returns what it has, null if the names were not
            // yet read.
            if (subProperties.serviceData.sizeOfPartialErrors() > 0)
                SoaUtil.checkPartialErrors(subProperties.serviceData);
            
            // Only the first entry is used, since a single type was requested. The result is null
            // when the service returns no entries.
            if (subProperties.criteriaProperties != null && subProperties.criteriaProperties.length > 0)
            {
                propDisplayNames = subProperties.criteriaProperties[0].propDisplayNames;
                for (int i = 0; i < propDisplayNames.length; i++)
                    criteriaPage.addPropNamesPair(propDisplayNames[i],
                            subProperties.criteriaProperties[0].propInternalNames[i]);
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        
        return propDisplayNames;
    }
    
    /**
     * Lists the displayable properties of a type, sorted, and records every display/internal name
     * pair seen in allPropertyNamesMap.
     */
    public String[] getAllPropertiesByObjectName(String objectName)
    {
        String[] properties = null;
        if (objectName == null)
            objectName = getObjectTypeComboValue();
        String[] propertyNames = null;
        try
        {
            // If this lookup throws, propertyNames stays null and the Eclipse Assert below throws
            // an AssertionFailedException.
            TCComponentType concreteType = model.session.getTypeComponent(objectName);
            propertyNames = concreteType.getPropertyNames();
        }
        catch (TCException te)
        {
            te.printStackTrace();
        }
        
        ArrayList allPropName = new ArrayList();
        TCPropertyDescriptor[] propDesc = null;
        Assert.isNotNull(propertyNames);
        // The type is looked up again to get the descriptors. A failure here returns an empty
        // array, while no qualifying property returns null, so callers must handle both.
        try
        {
            TCComponentType propType = model.session.getTypeComponent(objectName);
            propDesc = propType.getPropertyDescriptors(propertyNames);
        }
        catch (TCException e)
        {
            e.printStackTrace();
            MessageBox.post(e);
            return new String[0];
        }
        for (int i = 0; i < propertyNames.length; i++)
        {
            // Descriptors are indexed in step with propertyNames, since they were requested with
            // that same array.
            int type = propDesc[i].getType();
            // property types 11, 13 and 14 are skipped entirely
            if (type == 11 || type == 13 || type == 14)
                continue;
            
            // Adding display names to criteria condition.
            String name = propDesc[i].getDisplayName();
            
            // The pair is recorded before the type 9/10 filter, so the map also holds properties
            // that never appear in the returned list.
            addAllPropNamesPair( name, propDesc[i].getName() );
            
            // type 10 is never listed; type 9 only for the owner and last modifier properties
            if (type == 10 
                    || ( type == 9  
                            && !( propDesc[i].getName().equals( "owning_user" ) ||
                                  propDesc[i].getName().equals( "owning_group" ) ||
                                  propDesc[i].getName().equals( "owning_site" ) ||
                                  propDesc[i].getName().equals( "last_mod_user" ) ) ))     
                continue;
            
            // Only properties with a non-empty display name and a non-empty internal name are
            // listed.
            if (name != null && !name.equals("") && propertyNames[i] != null && !propertyNames[i].equals(""))
                allPropName.add(name);
            
        }
        
        // The list is copied into an array and sorted in String natural order, which is
        // case-sensitive.
        if (allPropName != null && allPropName.size() > 0)
        {
            properties = new String[allPropName.size()];
            int i = 0;
            for (Iterator propName = allPropName.iterator(); propName.hasNext();)
            {
                properties[i] = (String) propName.next();
                i++;
            }
            Arrays.sort(properties);
        }
        
        return properties;
    }
    
    public String getEventTypeComboValue()
    {
        return eventTypeComboValue;
    }
    
    
    public void setEventTypeComboValue( String arg )
    {
        this.eventTypeComboValue = arg;
    }

    public String getConditionComboValue()
    {
        return conditionComboValue;
    }

    public void setConditionComboValue( String arg )
    {
        this.conditionComboValue = arg;
    }

    public boolean isSearchRequired()
    {
        return searchRequired;
    }

    public void setSearchRequired( boolean searchRequired )
    {
        this.searchRequired = searchRequired;
    }

    public String getDescStr()
    {
        return descStr;
    }

    public void setDescStr( String descStr )
    {
        this.descStr = descStr;
    }

    public TCComponentUser getPrevSubscriber()
    {
        return prevSubscriber;
    }

    public void setPrevSubscriber( TCComponentUser user )
    {
        this.prevSubscriber = user;
    }

    public TCComponent getPrevEvent()
    {
        return prevEvent;
    }

    public void setPrevEvent( TCComponent tcEvent )
    {
        this.prevEvent = tcEvent;
    }

    public TCComponent getPrevCondition()
    {
        return prevCondition;
    }

    public void setPrevCondition( TCComponent prevCondition )
    {
        this.prevCondition = prevCondition;
    }

    public TCComponent[] getEventHandlers()
    {
        return eventHandlers;
    }

    /**
     * Writes the same field that getEventHandlers returns.
     */
    public void setActionHandlers( TCComponent[] handler )
    {
        this.eventHandlers = handler;
    }

    public TCComponent getPrevHandler()
    {
        return prevHandler;
    }

    public void setPrevHandler( TCComponent prevHandler )
    {
        this.prevHandler = prevHandler;
    }

    /**
     * @return Returns previous event handler parameters.
     */
    public String[] getPrevActionHandlerParam()
    {
        return prevActionHandlerParam;
    }

    /**
     * @param prevActionHandlerParam
     *            previous event handler parameters to set.
     */
    public void setPrevActionHandlerParam( String[] prevActionHandlerParam )
    {
        this.prevActionHandlerParam = prevActionHandlerParam;
    }

    public Date getPrevExecutionTime()
    {
        return prevExecutionTime;
    }

    public void setPrevExecutionTime( Date prevExecutionTime )
    {
        this.prevExecutionTime = prevExecutionTime;
    }

    public Date getPrevExpirationDate()
    {
        return prevExpirationDate;
    }

    public void setPrevExpirationDate( Date prevExpirationDate )
    {
        this.prevExpirationDate = prevExpirationDate;
    }

    /**
     * @return Returns the prevNotification.
     */
    public TCComponent getPrevNotification()
    {
        return prevNotification;
    }

    /**
     * @param prevNotification
     *            The prevNotification to set.
     */
    public void setPrevNotification( TCComponent prevNotification )
    {
        this.prevNotification = prevNotification;
    }

    /**
     * @return Returns the prevAndOr.
     */
    public String[] getPrevAndOr()
    {
        return prevAndOr;
    }

    /**
     * @param prevAndOr
     *            The prevAndOr to set.
     */
    public void setPrevAndOr( String[] prevAndOr )
    {
        this.prevAndOr = prevAndOr;
    }

    /**
     * @return Returns the prevAttrNames.
     */
    public String[] getPrevAttrNames()
    {
        return prevAttrNames;
    }

    /**
     * @param prevAttrNames
     *            The prevAttrNames to set.
     */
    public void setPrevAttrNames( String[] prevAttrNames )
    {
        this.prevAttrNames = prevAttrNames;
    }

    /**
     * @return Returns the prevOperator.
     */
    public String[] getPrevOperator()
    {
        return prevOperator;
    }

    /**
     * @param prevOperator
     *            The prevOperator to set.
     */
    public void setPrevOperator( String[] prevOperator )
    {
        this.prevOperator = prevOperator;
    }

    /**
     * @return Returns the prevAttrValues.
     */
    public String[] getPrevAttrValues()
    {
        return prevAttrValues;
    }

    /**
     * @param prevAttrValues
     *            The prevAttrValues to set.
     */
    public void setPrevAttrValues( String[] prevAttrValues )
    {
        this.prevAttrValues = prevAttrValues;
    }

    /**
     * @return Returns the prevSubject.
     */
    public String getPrevSubject()
    {
        return prevSubject;
    }

    /**
     * @param prevSubject
     *            The prevSubject to set.
     */
    public void setPrevSubject( String prevSubject )
    {
        this.prevSubject = prevSubject;
    }

    /**
     * @return Returns the prevMessage.
     */
    public String getPrevMessage()
    {
        return prevMessage;
    }
    /**
     * @return Returns the selected event.
     */
    public String getSelectedEvent()
    {
        // Delegates to the details page, so it needs addPages to have run.
        return detailsPage.getSelectedEvent();
    }

    /**
     * @param prevMessage
     *            The prevMessage to set.
     */
    public void setPrevMessage( String prevMessage )
    {
        this.prevMessage = prevMessage;
    }

    /**
     * @return Returns the prevProperties.
     */
    public String[] getPrevProperties()
    {
        return prevProperties;
    }

    /**
     * @param prevProperties
     *            The prevProperties to set.
     */
    public void setPrevProperties( String[] prevProperties )
    {
        this.prevProperties = prevProperties;
    }

    /** returns the subscription object.*/
    public TCComponent getSubscription() 
    {
        return subscription;
    }

    /** @return Returns the TCPropertyDescriptor for given property. */
    public TCPropertyDescriptor getPropDesc( String prop )
    {
        // Uses the first target on the details page, which must have at least one target. A target
        // that is itself a type is used directly, otherwise its type is looked up; a TCException
        // gives null.
        TCPropertyDescriptor propDesc = null;
        TCComponent target = detailsPage.getTargets()[0];
        TCComponentType componentType = null;
        try
        {
            componentType = target instanceof TCComponentType ? (TCComponentType) target : target.getTypeComponent();
            propDesc = componentType.getPropertyDescriptor(prop);
        }
        catch (TCException e)
        {
            return null;
        }
        return propDesc;
    }
    
    /**
     * Action name read by performFinish and getIsSubscription; "subscribeRefreshNotifyAction"
     * forces a session subscription.
     */
    public void setAction( String actionName )
    {
        model.theActionName = actionName;
    }

    /**
     * @return Returns the prevEventHandlers.
     */
    public TCComponent[] getPrevEventHandlers()
    {
        return prevEventHandlers;
    }

    /**
     * @param prevEventHandlers
     *            The prevEventHandlers to set.
     */
    public void setPrevEventHandlers( TCComponent[] prevEventHandlers )
    {
        this.prevEventHandlers = prevEventHandlers;
    }

    /**
     * Starts at 1 and changes only through the setter; page navigation does not update it.
     */
    public int getCurrentPageNumber()
    {
        return currentPageNumber;
    }

    public void setCurrentPageNumber( int currentPageNumber )
    {
        this.currentPageNumber = currentPageNumber;
    }
}
