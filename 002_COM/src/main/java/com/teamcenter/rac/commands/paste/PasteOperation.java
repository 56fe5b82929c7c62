/*
 * Pastes components under a parent component in one of two ways, chosen by the constructor that
 * was used. When a parent and a child array are set, executeByChunk pastes every child in a single
 * parent call. It first asks for confirmation when a preference requires it, and it has separate
 * routes for trace-link notes and dataset named references. Otherwise each AIFComponentContext in
 * contextArray is pasted one at a time through processPaste, after which the pasteInChunk hook
 * gets the collected list. Temporary proxy links are first converted into real proxy links. Both
 * ways clear the user's work_contexts cache when a work context was involved. When the open flag
 * is set, they also open the pasted components, and the chunk way shares its success with
 * executeOperation through chunkPasted.
 */
package com.teamcenter.rac.commands.paste;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.newproxylink.NewProxyLinkCommand;
import com.teamcenter.rac.commands.newproxylink.NewProxyLinkOperation;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTempProxyLink;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PasteOperation extends AbstractAIFOperation implements IMultiTarget {
    /**
     * Only the context constructors set this. Entries are replaced by processPaste results, by
     * converted proxy contexts or by null, and getTargetContexts returns the array in that changed
     * state.
     */
    private AIFComponentContext[] contextArray;
    /**
     * childrenComps and parentComp together pick the chunk path in executeOperation, and both must
     * be non-null for it.
     */
    private InterfaceAIFComponent[] childrenComps;
    private TCComponent parentComp;
    /**
     * This relation name is used for every child context in the chunk path, and it may be null or
     * empty.
     */
    private String contextString;
    protected Object operationResultNew;
    protected boolean statusUse = false;
    /**
     * This cookie name is passed to ConfirmationDialog.post together with the paste confirmation
     * question.
     */
    private String cookieName = "PasteConfirm";
    /**
     * Set from the lock argument; when it is true, the pasted components are opened with
     * OpenCommand after a successful paste.
     */
    private boolean openAfterPasteFlag = false;
    /**
     * executeByChunk sets this only after one of its paste routes finishes without an exception,
     * and executeOperation reads it to decide whether to open the children.
     */
    private boolean chunkPasted = false;

    // Relation not found error code
    public static final int relationNotFoundErrorCode = 38015;
	private static final Logger logger = Logger.getLogger(PasteOperation.class);    

    /**
     * Wraps one child in a single context, so this form takes the per-context path.
     */
    public PasteOperation(AbstractAIFUIApplication application, TCComponent parentComp,
            InterfaceAIFComponent childComp, String relation)
    {
        AIFComponentContext contextObject =
                new AIFComponentContext(parentComp, childComp, relation);

        this.contextArray = new AIFComponentContext[] { contextObject };
    }

    /**
     * Sets parent, children and relation, so this form takes the chunk path.
     */
    public PasteOperation(AbstractAIFUIApplication application, TCComponent parentComp,
            InterfaceAIFComponent childComp[], String relation)
    {
        this.parentComp = parentComp;
        this.childrenComps = childComp;
        this.contextString = relation;
    }
    
    public PasteOperation(AbstractAIFUIApplication app, TCComponent parentComp, InterfaceAIFComponent acomponent[],
            String relation, boolean lock)
        {
            this.parentComp = parentComp;
            this.childrenComps = acomponent;
            this.contextString = relation;
            this.openAfterPasteFlag = lock;
        }

    public PasteOperation(TCComponent parentComp, InterfaceAIFComponent childComp[], String relation)
    {
        this.parentComp = parentComp;
        this.childrenComps = childComp;
        this.contextString = relation;
    }

    public PasteOperation(AbstractAIFUIApplication application, AIFComponentContext contextObject)
    {
        this.contextArray = new AIFComponentContext[] { contextObject };
    }

    public PasteOperation(AIFComponentContext contextObject)
    {
        this.contextArray = new AIFComponentContext[] { contextObject };
    }
    
    public PasteOperation(AIFComponentContext contextObject, boolean lock)
    {
        this.contextArray = new AIFComponentContext[] { contextObject };
        this.openAfterPasteFlag = lock;
    }

    public PasteOperation(AbstractAIFUIApplication application, AIFComponentContext[] contextArray)
    {
        // Delegates to the array constructor; the application argument is not stored.
        this(contextArray);
    }

    public PasteOperation(AIFComponentContext[] contextArray)
    {
        this.contextArray = contextArray;
    }

    public PasteOperation(TCComponent parentComp, InterfaceAIFComponent[] acomponent, String relation,
            Object operationResult, boolean isUsedPool)
    {
        // Same as the full pool constructor with lock passed as false, so nothing is opened after
        // the paste.
        this(parentComp, acomponent, relation, operationResult, isUsedPool, false);
    }

    public PasteOperation(TCComponent parentComp, InterfaceAIFComponent[] acomponent, String relation,
            Object operationResult, boolean isUsedPool, boolean lock)
    {
        this.parentComp = parentComp;
        this.childrenComps = acomponent;
        this.contextString = relation;
        this.operationResultNew = operationResult;
        this.statusUse = isUsedPool;
        this.openAfterPasteFlag = lock;
    }

    @Override
	public void executeOperation() throws TCException
    {
        TCComponent targetComponent;

        TCSession session = (TCSession)getSession();
        Registry registry  = Registry.getRegistry(this);
        // Both fields non-null selects the chunk path; any other combination falls through to the
        // contextArray loop.
        if( (parentComp != null) && (childrenComps != null) )
        {
            try
            {
                executeByChunk();
                
                // Fire an event which can tell UI that something changed
                if( "CMImplements".equals(contextString) )
                {
                    ((TCComponent)childrenComps[0]).fireChildCountChange ("CMImplementedBy");
                }
            }
            catch (TCException e)
            {
                throw e;
            }
            // executeByChunk swallows a declined confirmation and a relation-not-found warning,
            // so this runs only when the children were pasted.
            if(openAfterPasteFlag && chunkPasted)
    		{
    	        try
    	        {
    	            // The OpenCommand is built from the registry key openCommand with the active
    	            // desktop and all children, and it runs modelessly; a failure is logged and
    	            // the paste still counts as done.
    	            final OpenCommand command = (OpenCommand)registry.newInstanceForEx("openCommand", new Object[] {AIFUtility.getActiveDesktop(), childrenComps});
    	            command.executeModeless();
    	        }
    	        catch (Exception e)
    	        {
    	        	logger.error(e.getLocalizedMessage(), e);
    	        }
    		}            
        
            // The return keeps the chunk path from also running the contextArray loop below.
            return;
        }
        // Declared outside the try because the open step after the catch reads it.
        List<TCComponent> pastedTargets = null;
        boolean isWorkContext = false;
        try
        {
            List<AIFComponentContext>	contexts = new ArrayList<AIFComponentContext>();
            pastedTargets = new ArrayList<>();

            for (int i = 0; i < contextArray.length; i++)
            {
                TCComponent parent = (TCComponent)contextArray[i].getParentComponent();
                if(contextArray[i].getComponent() instanceof TCComponentTempProxyLink)
                {
                    TCComponentTempProxyLink TempProxyLnk = (TCComponentTempProxyLink)contextArray[i].getComponent();
                    setStatus(MessageFormat.format(registry.getString("pastingInto"), TempProxyLnk.toString(), parent.toString()));
                    
                    // This temporary link should be converted to new one 
                    NewProxyLinkCommand createComm = new NewProxyLinkCommand(TempProxyLnk.getSession(), 
                        AIFDesktop.getActiveDesktop(), TempProxyLnk.getAppId(), new String[]{TempProxyLnk.getObjId()}, new InterfaceAIFComponent[]{parent}, Boolean.FALSE);
                    // The create command runs modally, so its operation and new links can be read
                    // as soon as it returns.
                    createComm.executeModal();
                    NewProxyLinkOperation newProxyOperation =  createComm.getOperation();
                    if(newProxyOperation != null)
                    {
                        TCComponent[] proxyArray = newProxyOperation.getNewObjectLinks();
                        if(proxyArray != null && proxyArray.length > 0)
                        {
                            TCComponent proxy = proxyArray[0];
                            // The new proxy is attached under the relation the parent prefers for
                            // it, not the relation of the temporary link.
                            String contextPopUp = parent.getPreferredPasteRelation(proxy);
                            // The context is only replaced here; no processPaste call or
                            // pastedTargets entry is made for the converted proxy in this loop.
                            contextArray[i] = new AIFComponentContext(parent, proxy, contextPopUp);
                        }
                        else
                        {
                            // No link was created, so this slot becomes null, and callers of
                            // getTargetContexts must allow for null entries.
                            contextArray[i] = null;
                        }                            
                    }
                    else
                    {
                        contextArray[i] = null;
                    }
                    
                }
                else
                {
                    targetComponent = (TCComponent)contextArray[i].getComponent();
                    setStatus(MessageFormat.format(registry.getString("pastingInto"), targetComponent.toString(), parent.toString()));

                    // Process and cache paste-component-contexts
                    contextArray[i] = processPaste( contextArray[i], contexts );
                    // Keep track of the paste target so it can be opened afterwards
                    pastedTargets.add( targetComponent );

                    // The flag is set at most once, and it makes the cache clear run after the
                    // loop.
                    if( !isWorkContext && targetComponent instanceof TCComponentWorkContext )
                    {
                        isWorkContext = true;
                    }
                }
            }
            
            // Let subclasses paste the cached contexts as a group
            pasteInChunk( contexts );
        }

        catch (Exception e)
        {
        	// The stack trace is printed only when one of the action, copy, cut or paste debug
        	// categories is on.
        	if(Debug.isOn("action,copy,cut,paste"))
        		Debug.printStackTrace(e);   
            // Every exception, TCException included, is wrapped in a new TCException. Contexts
            // already handled by processPaste before the failure are not undone, and neither the
            // cache clear nor the open step runs.
            throw new TCException(e);
        }
        
        if( isWorkContext )
        {
            clearWorkContextProperty(session);
        }
        
        // Only the non-proxy targets collected in the loop are opened, in loop order; an open
        // failure is logged and not thrown.
        if(openAfterPasteFlag && !pastedTargets.isEmpty() )
        {
        	InterfaceAIFComponent[] components = pastedTargets.toArray( new InterfaceAIFComponent[pastedTargets.size()] );
	        try
	        {
	            final OpenCommand command = (OpenCommand)registry.newInstanceForEx("openCommand", new Object[] {AIFUtility.getActiveDesktop(), components});
	            command.executeModeless();
	        }
	        catch (Exception e)
	        {
	        	logger.error(e.getLocalizedMessage(), e);
	        }
        }
    }
    
    
    /**
     * The default asks the context's parent TCComponent to paste the context and returns the
     * context it gets back. The contexts list is left for overrides that collect entries for
     * pasteInChunk.
     */
    protected AIFComponentContext processPaste( AIFComponentContext targetContex, List<AIFComponentContext> contexts ) throws TCException
    {
        targetContex = ((TCComponent)targetContex.getParentComponent()).pasteOperation(targetContex);
        return targetContex;
    }
    
    /**
     * This is called once, after every context has been handled, with the list that processPaste
     * filled; the default does nothing.
     */
    protected void pasteInChunk( List<AIFComponentContext> contexts ) throws TCException
    {
        // the subclass will implement the logic to do group processing on a given chunk of paste data.
    }

    /**
     * Pastes all children under parentComp in one call, or through a special route. It swallows a
     * declined confirmation and the relation-not-found error, and in both cases chunkPasted stays
     * false.
     */
    private void executeByChunk() throws TCException
    {
        if( (parentComp != null) && (childrenComps != null) )
        {
            TCSession session = parentComp.getSession();
            Registry registry  = Registry.getRegistry(this);

            AIFComponentContext[] aifcontext = new AIFComponentContext[childrenComps.length];
            boolean isWorkContextTarget = false;
            try
            {
                // Builds a comma-separated child list for the status text, for example children A,
                // B and C give "A, B, C".
                StringBuilder buf = new StringBuilder();
                for(int i = 0; i < childrenComps.length; ++i)
                {
                    buf.append((i == 0) ? "" : ", ");
                    buf.append(childrenComps[i]);
                }
                setStatus(MessageFormat.format(registry.getString("pastingInto"), buf.toString(), parentComp.toString()));

                for(int i = 0; i < childrenComps.length; ++i)
                {
                    aifcontext[i] = new AIFComponentContext(parentComp, childrenComps[i], contextString);
                    if(!isWorkContextTarget && childrenComps[i] instanceof TCComponentWorkContext)
                    {
                        isWorkContextTarget = true;
                    }

                }
                // Confirmation is offered only when the preference is on and every child is also
                // on the clipboard, so a paste from any other source goes through without asking.
                boolean confirmEnabled = isConfirmPasteEnabled();
                boolean explicitPaste = false;
                if(confirmEnabled)
                {
                    explicitPaste = isExplicitPasteOperation();
                }
                
                if(explicitPaste)
                {
                    String caption   = registry.getString("pasteConfirmTitle");
                    String question  = registry.getString("pasteConfirmText");
                    // The paste goes ahead only when the dialog returns 2. Any other value pastes
                    // nothing and leaves chunkPasted false, so nothing is opened afterwards.
                    int status = ConfirmationDialog.post(AIFDesktop.getActiveDesktop(), caption, question, false, cookieName);
                    if(status == 2)
                    {
                        // Paste to the note property of the comment feature
                        if(parentComp instanceof TCComponentTraceLink && ((TCComponent)childrenComps[0]).isTypeOf("Fnd0CustomNoteRevision"))
                        {
                            pasteToNoteProperty();
                        }
                        else
                        {
                            Object operationResultObject = parentComp.pasteOperation(aifcontext);
                            storeOperationResult(operationResultObject);
                        }
                        chunkPasted = true;
                    }
                }
                else
                {
                    if(parentComp instanceof TCComponentTraceLink && ((TCComponent)childrenComps[0]).isTypeOf("Fnd0CustomNoteRevision"))
                    {
                        pasteToNoteProperty();
                    }
                    else if(parentComp instanceof TCComponentDataset && "ref_list".equals(contextString))
                    {
                        TCComponentDataset dataset = (TCComponentDataset)parentComp;
                        for(int i = 0; i < childrenComps.length; i++)
                        {
                            TCComponent comp = (TCComponent)childrenComps[i];
                            if(comp instanceof TCComponentTcFile)
                            {
                                dataset.addNamedReference(comp, ((TCComponentTcFile)comp).getRefDatasetNamedReferences());
                            }
                            else if(comp instanceof TCComponentForm)
                            {
                                dataset.addNamedReference(comp, ((TCComponentForm)comp).getRefDatasetNamedReferences());
                            }
                            parentComp.refresh();
                        }
                    }
                    else
                    {
                        Object operationResultObject = parentComp.pasteOperation(aifcontext);
                        storeOperationResult(operationResultObject);
                    }
                    // This is reached only when the route above returned without an exception,
                    // whichever branch ran.
                    chunkPasted = true;
                }
                
            }
            catch (TCException e)
            {
                // Only the first error code decides between showing the warning and rethrowing, so
                // the exception must carry at least one code.
                int errorCodes[] = e.getErrorCodes();
                String relationName = contextString;
                if( errorCodes[0] == relationNotFoundErrorCode )
                {
                    if( (relationName == null) || (relationName.isEmpty()) )
                    {
                        // A missing relation name is replaced by the parent's default paste
                        // relation, but only for the warning text.
                        relationName = parentComp.getDefaultPasteRelation();
                    }
                    
                    String errorItemType = parentComp.getType();
                    
                    Object array[] = { errorItemType, relationName };
                    String msgStr = MessageFormat.format(registry.getString("formattedAttachmentPanelPasteError"), array ).trim();
                    // The exception is swallowed here, so the caller sees a normal return with
                    // chunkPasted still false.
                    MessageBox.post( msgStr, registry.getString("warning.TITLE"), 4);
                }
                else
                {
                    throw e;
                }
            }
            
            // This also runs after a declined confirmation or a relation-not-found warning; a
            // rethrown error skips it.
            if( isWorkContextTarget )
            {
                clearWorkContextProperty(session);
            }
        }
    }
    
    /**
     * Does nothing for a null or non-TCSession session or a null user; otherwise it clears the
     * cached work_contexts value on the session's user.
     */
    private void clearWorkContextProperty( AbstractAIFSession session )
    {
        // clear work_contexts cache
        if( session != null && session instanceof TCSession)
        {
            TCComponentUser user = ((TCSession)session).getUser();
            if( user != null )
            {
                user.clearCache("work_contexts");
            }
        }
    }
    
    /**
     * Reads the logical preference TC_confirm_paste_operation, and a null or false value both give
     * false.
     */
    private boolean isConfirmPasteEnabled()
    {
        Boolean confirmPasteValue;
        Activator activator           = Activator.getDefault();
        TCPreferenceService prefs     = OSGIUtil.getService(activator,TCPreferenceService.class);

        confirmPasteValue             = prefs.getLogicalValue("TC_confirm_paste_operation");
        if (confirmPasteValue != null && confirmPasteValue == true)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Returns true only when the clipboard yields an AIF Vector and each child equals some element
     * in it. For example, clipboard [A, B] with children [A] gives true, while children [A, C]
     * gives false at C. A read failure is logged and gives false, and an empty child array with a
     * readable vector gives true.
     */
    private boolean isExplicitPasteOperation()
    {
        Vector clipboardVec = null;
        boolean allOnClipboard = false;
        
        Transferable transferable = AIFPortal.getClipboard().getContents( this );
        try            
        {
            if(transferable != null)
            {
                clipboardVec = (Vector)transferable.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
            }
        }    
        catch(Exception exception)
        {
        	logger.error(exception.getLocalizedMessage(), exception);
            clipboardVec = null;
        }
        if(clipboardVec != null)
        {
            allOnClipboard = true;
            // Every pasted child must be present on the clipboard
            for(int i = 0; i < childrenComps.length; ++i)
            {
                int j = 0;
                // This is a linear scan that casts each clipboard element to TCComponent; j equal
                // to the vector size means the child was not found.
                for(; j < clipboardVec.size() && !((TCComponent)clipboardVec.get(j)).equals(childrenComps[i]); ++j)
                {
                    
                }
                
                if(j != clipboardVec.size()) {
                    continue;                
                }
                
                allOnClipboard = false;
                break;
            }
            
            clipboardVec.clear();
            clipboardVec = null;
            transferable = null;
            return allOnClipboard;
        }
        else
        {
            return allOnClipboard;
        }
    }
    
    /**
     * Appends the children to the parent's fnd0CustomNotes references and writes back the whole
     * array, with existing notes first. For example, notes [N1] and children [C1, C2] become [N1,
     * C1, C2], and duplicates are not filtered out. If the property is missing, nothing is
     * written, yet the caller still sets chunkPasted.
     */
    private void pasteToNoteProperty() throws TCException
    {
        TCProperty prop = parentComp.getTCProperty("fnd0CustomNotes");
        
        if( prop != null)
        {
            TCComponent[] currentNotes = prop.getReferenceValueArray();
            TCComponent[] combinedNotes = null;
            List<TCComponent> noteList = new ArrayList<>();
            for( int i = 0; i < currentNotes.length; i++)
            {
                noteList.add( currentNotes[i]);
            }
 
            for( int i = 0; i < childrenComps.length; i++)
            {
                noteList.add( (TCComponent)childrenComps[i] );
            }
            combinedNotes = new TCComponent[noteList.size()];
            prop.setReferenceValueArray( noteList.toArray( new TCComponent[noteList.size()] ));
        }    
    }

    /**
     * This is null for the chunk constructors and may hold replaced or null entries after
     * executeOperation.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        return contextArray;
    }

    /**
     * Always empty, because failures in this operation are reported by thrown TCExceptions or by
     * the warning dialog.
     */
    @Override
    public Map<TCComponent, TCException> getPartialFailedTargets()
    {
        return Collections.emptyMap();
    }
}
