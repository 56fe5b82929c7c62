/*
 * Creates one trace link relation from a parent component to each of a set of child components,
 * using the relation type named by the context string. executeOperation resolves that type,
 * fetches its create definition through getDefinition, builds one create input per child in
 * getCreateInputs, sends them all in one call and keeps the first object of each output. Created
 * links fire a created event and are stored as relations that getCreatedTracelinks returns. Error
 * text from partial failures is shown afterwards in one message box.
 */
package com.teamcenter.rac.tracelinks.operations;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.soa.client.model.ErrorStack;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class TargetTracelinkOperation extends PasteOperation {

    protected TCSession session;
    protected AIFDesktop desktop;
    protected DataManagement.CreateIn       createInput[];
    /**
     * Holds the response from the last server call; stays null if the type lookup fails.
     */
    protected DataManagement.CreateResponse         response = null;
    /**
     * Assigned in executeOperation before getCreateInputs runs, which reads it for every child.
     */
    protected IBOCreateDefinition createDefinition = null;
    private TCComponent parentComp;
    private InterfaceAIFComponent[] childComps;
    private String context;
    /**
     * Stays null until a run creates at least one link.
     */
    private TCComponentTcRelation[] createdTLRels = null;
    private boolean propertyMapFlag = false;

    public final static int duplicateTracelinkErrorCode = 515106;



    /**
     * The parent becomes the primary object and each flat slave the secondary object of its own
     * link; tracelinkName names the relation type.
     */
    public TargetTracelinkOperation(AbstractAIFUIApplication app, TCComponent parent, InterfaceAIFComponent [] flatSlaves, String tracelinkName, TCSession session) {
        super(app, parent, flatSlaves, tracelinkName);
        this.session = session;
        this.parentComp = parent;
        this.childComps = flatSlaves;
        this.context = tracelinkName;
        propertyMapFlag = false;
    }

    public TargetTracelinkOperation(AbstractAIFUIApplication app, TCComponent parent, InterfaceAIFComponent [] flatSlaves, String tracelinkName, TCSession session, boolean flag) {
        super(app, parent, flatSlaves, tracelinkName);
        this.session = session;
        this.parentComp = parent;
        this.childComps = flatSlaves;
        this.context = tracelinkName;
        propertyMapFlag = flag;

    }

    public void executeOperation() throws TCException {

        Registry registry = Registry.getRegistry("com.teamcenter.rac.tracelinks.tracelinks");
        List<TCComponent> createdCompsList = new ArrayList<TCComponent>(0);
        String errorMsg = "";

        // Type lookup by name; an unknown name yields null and ends the run with a message before
        // any create call.
        TCComponentType tcType = session.getTypeService().getTypeComponent(this.context);

        if(tcType==null)
        {
            String invalidTypeError = MessageFormat.format(registry.getString("invalidTypeError.MSG"), context);
            MessageBox.post(PlatformHelper.getCurrentShell(),
                    invalidTypeError,
                    registry.getString("createTLFailed"),
                    1);
            return;
        }
        createDefinition = getDefinition();
        DataManagement.CreateIn[] createInput = getCreateInputs(tcType);

        try
        {
            DataManagementService dmService = DataManagementService.getService(session);
            response = dmService.createObjects(createInput);
            DataManagement.CreateOut createdObjectsOut[] = response.output;
            // Outputs that are null or empty are skipped and only the first object of each is
            // kept, so the list can be shorter than the child array.
            for (int iCount = 0; iCount < createdObjectsOut.length; iCount++)
            {
                if(createdObjectsOut[iCount] != null && createdObjectsOut[iCount].objects !=null && createdObjectsOut[iCount].objects.length> 0 )
                {
                    createdCompsList.add(createdObjectsOut[iCount].objects[0]);
                }
            }
            int sizeOfPartialErrors = response.serviceData.sizeOfPartialErrors();
            if(sizeOfPartialErrors > 0)
            {
                for(int index=0; index<sizeOfPartialErrors; index++)
                {
                    ErrorStack errorStack = response.serviceData.getPartialError(index);
                    String messages[] = null;
                    int[] codes = null;
                    // A null error stack leaves messages null, so that partial error adds no text.
                    if(errorStack!=null)
                    {
                        messages = response.serviceData.getPartialError(index).getMessages();
                        codes = response.serviceData.getPartialError(index).getCodes();
                    }
                    if(messages != null && messages.length>0)
                    {
                        for(int errorInd = 0; errorInd<messages.length; errorInd++)
                        {
                            // Codes are matched to messages by index, and a missing or short codes
                            // array falls back to the server text; e.g. two messages with codes
                            // {515106} give the registry duplicate text, then the second raw
                            // message.
                            if(codes != null && codes.length > errorInd && codes[errorInd] == duplicateTracelinkErrorCode)
                            {
                                errorMsg += registry.getString("duplicateTLError.MSG") +"\n";
                            }
                            else
                            {
                                errorMsg += messages[errorInd] +"\n";
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // The exception is shown and not rethrown, so links collected before it are still
            // stored and announced.
            MessageBox.post(ex);
        }

        // Links are stored and the created event fires before the error box is shown.
        if (createdCompsList != null && createdCompsList.size() > 0)
        {
            setCreatedTracelinks(createdCompsList);
        }
        if(errorMsg.length()>0)
        {
            MessageBox.post(PlatformHelper.getCurrentShell(),
                    errorMsg,
                    registry.getString("createTLFailed"),
                    1);
        }
    }

    public IBOCreateDefinition getDefinition()
    {
        BOCreateDefinitionFactory bocdf = BOCreateDefinitionFactory.getInstance();
        IBOCreateDefinition bocd = bocdf.getCreateDefinition(session, this.context);
        return bocd;
    }

    private DataManagement.CreateIn[] getCreateInputs( TCComponentType tcType)
    {
        DataManagement.CreateInput createInput = new DataManagement.CreateInput();

        // One create input per child, with clientId set to the child's array index as text ("0",
        // "1", ...).
        DataManagement.CreateIn createIns[] = new DataManagement.CreateIn[childComps.length];

        for (int i = 0; i < childComps.length; i++)
        {

            // The plain and the tracelink-specific primary and secondary keys are both set to the
            // same parent and child, with an empty user_data string.
            ICreateInstanceInput createInstance = new CreateInstanceInput(createDefinition);
            createInstance.add("secondary_object", childComps[i]);
            createInstance.add("primary_object", parentComp);
            createInstance.add("secondary_object_tracelink",childComps[i]);
            createInstance.add("primary_object_tracelink", parentComp);
            createInstance.add("relation_type", tcType);
            createInstance.add("user_data", "");
            List<ICreateInstanceInput> createInputs = new ArrayList<ICreateInstanceInput>();
            createInputs.add(createInstance);

            if(createInputs != null && createInputs.size() > 0)
            {
                DataManagement.CreateInput createIn = SOAGenericCreateHelper.getCreateInput(createDefinition, createInputs);
                createIns[i] = new DataManagement.CreateIn();
                createIns[i].clientId = new Integer(i).toString();

                createIns[i].data = createIn;
            }
        }

        return createIns;

    }

    private void setCreatedTracelinks(List<TCComponent> createdCompsList)
    {
        if ( createdCompsList != null && !createdCompsList.isEmpty() )
        {

            ClientEventDispatcher.fireEventNow(createdCompsList, "com/teamcenter/rac/TraceLink/Created");

            // Each created object is cast to a relation; the array keeps the order of the created
            // list, which follows the output order.
            createdTLRels = new TCComponentTcRelation[createdCompsList.size()];
            for (int i=0; i<createdCompsList.size(); i++)
            {
                createdTLRels[i] = (TCComponentTcRelation) createdCompsList.get(i);
            }

            return;
        }
        else
        {
            return;
        }

    }

    /**
     * Returns the stored array itself; null when no run has created a link.
     */
    public TCComponentTcRelation[] getCreatedTracelinks()
    {
        return createdTLRels;
    }   
}
