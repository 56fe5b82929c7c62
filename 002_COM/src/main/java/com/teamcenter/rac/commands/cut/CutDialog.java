/*
 * Runs cut operations on the selected components in a non-modal progress dialog, then puts the
 * components that were cut successfully on the AIF clipboard. The constructors store the target
 * contexts and session, and set up icons, confirmation text and flags. getOperations queues
 * CutOperation instances whose listeners record each successful target in m_cutTargets.
 * startExecute suspends session events; endExecute resumes them, may swap the targets for proxy
 * objects, and publishes them to the clipboard, marking BOM lines as pending cut when asked. When
 * clipboard ownership is later lost, lostOwnership clears that mark on BOM lines that still exist
 * and are valid.
 */
package com.teamcenter.rac.commands.cut;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.IProxyProvider;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CutDialog extends AbstractProgressDialog implements ClipboardOwner {

	/**
	 * Components whose cut ended without an exception, filled by the operation listeners and read
	 * in endExecute; the contains checks keep each component in the list only once.
	 */
	private final ArrayList<TCComponent> m_cutTargets = new ArrayList<TCComponent>();

	private AbstractAIFSession m_session;

	private Frame m_parent;

	private AIFClipboard m_aifClipboard;

	/**
	 * When true, BOM lines placed on the clipboard are flagged as pending cut, and the same flag
	 * is passed into each CutOperation.
	 */
	private boolean m_pendingCut = false;

	/**
	 * Kept so getChunkNumber can compare the contexts of all targets.
	 */
	private AIFComponentContext m_targetContexts[];

	private Registry m_reg;  

	public CutDialog(AIFComponentContext TargetComponentContext[],
			Frame targetFrame, boolean confirmation, boolean pendingCut) {
		super(targetFrame);
		m_parent = targetFrame;
		m_targetContexts=TargetComponentContext;
		// The session comes from the first context, so the array must hold at least one element or
		// this line throws.
		m_session = TargetComponentContext[0].getComponent().getSession();
		initializeDialog(TargetComponentContext, confirmation, pendingCut);
	}

	/**
	 * Same setup as the other constructor but with no parent frame, so m_parent stays null and is
	 * what error message boxes receive as their owner.
	 */
	public CutDialog(AIFComponentContext TargetComponentContext[],
			boolean confirmation, boolean pendingCut) {
		m_targetContexts=TargetComponentContext;
		m_session = TargetComponentContext[0].getComponent().getSession();
		initializeDialog(TargetComponentContext, confirmation, pendingCut);
	}

	/**
	 * Loads the registry for this class on first use and reuses it for the icon and text lookups.
	 */
	protected Registry getReg()
	{
	    if (m_reg == null)
	    {
	        m_reg = Registry.getRegistry(CutDialog.class);
	    }
	    return m_reg;
	}

	private void initializeDialog(AIFComponentContext targetComponentContext[],
			boolean confirmation, boolean pendingCut) {
		m_pendingCut = pendingCut;
		try {
			setCommandIcon(getReg().getImageIcon("cut.ICON"));
			setSuccessIcon(getReg().getImageIcon("cut.ICON"));

 		    // The confirmation flag selects which registry string is shown as the dialog's
 		    // confirmation text.
 		    setConfirmationText( getReg().getString( confirmation ? "confirmationText" : "noConfirmationText"));
			setDisplaySuccessComponents(true);
			setTCComponents(targetComponentContext);

		} catch (Exception e) {
			MessageBox.post(m_parent, e);
			super.setShowDialogFlag(false);
			return;
		}
		setConfirmationFlag(confirmation);
		setModal(false);
	}
	
	@Override
	public void startExecute() {
		// Events stay suspended for the whole run and are resumed in endExecute, so these two
		// calls must stay paired.
		m_session.suspendEvent();
	}
	
	@Override
	public void endExecute() {
		m_session.resumeEvent();
		if ( !m_cutTargets.isEmpty() ) {
			// The proxy provider is looked up from the first target only, but it decides for the
			// whole list.
			IProxyProvider provider = AdapterUtil.getAdapter( m_cutTargets.get(0), IProxyProvider.class);
			List<? extends InterfaceAIFComponent> objs = new ArrayList<InterfaceAIFComponent>();
			objs = m_cutTargets;
			if( null != provider )
			{
	    		InterfaceAIFComponent[] aifcomps  = objs.toArray( new InterfaceAIFComponent[objs.size()] );
	    		if( provider.isProxyObjectRequired( aifcomps ) )
	    		{
	    			objs = provider.getProxyObject( aifcomps );
	    			if( null == objs )
	    			{
	    				// If a proxy is required but the provider returns none, nothing is put on
	    				// the clipboard.
	    				return;
	    			}
	    		}
			}
    		setContentsOnClipboard(objs);
		}
	}

    private void setContentsOnClipboard(List<? extends InterfaceAIFComponent> targets)
    {
        m_aifClipboard = AIFPortal.getClipboard();
        AIFTransferable aiftransferable = new AIFTransferable(targets);
        // Registering this dialog as owner is what makes lostOwnership run when other content
        // replaces these components.
        m_aifClipboard.setContents(aiftransferable, this);
        if(m_pendingCut)
        {
             try
             {
                 List<TCComponentBOMLine> comps = new ArrayList<TCComponentBOMLine>();                 
                 for(int i=0;i<targets.size();i++)
                 {
                     // Only BOM lines are collected for the pending-cut flag; other components go
                     // on the clipboard unflagged.
                     TCComponent component = (TCComponent)targets.get(i);  
                     if(component instanceof TCComponentBOMLine)
                     {
                         comps.add((TCComponentBOMLine)component);
                     }
                 }
                 if(!comps.isEmpty())
                 {
                     // The BOMLine type object from the first line's session flags all collected
                     // lines in a single call.
                     TCComponentBOMLineType bomLineType = (TCComponentBOMLineType)comps.get(0).getSession().getTypeComponent("BOMLine");
                     bomLineType.setPendingCut(comps.toArray(new TCComponentBOMLine[comps.size()]),true);
                }
             }
             catch(TCException ex)
             {
             	MessageBox.post(m_parent, ex);
             }
        }
    }

	/**
	 * Queues one CutOperation for a single target; its listener adds the component to m_cutTargets
	 * only if the operation reported no exception.
	 */
	protected void getOperations(AIFComponentContext targetComponentContext) {
		final AIFComponentContext compContext = targetComponentContext;		
		CutOperation opr = new CutOperation(targetComponentContext,
				m_pendingCut);
		opr.addOperationListener(new InterfaceAIFOperationExecutionListener() {
			
			// Set by exceptionThrown; each listener has its own flag, so a failure in one
			// operation does not drop the targets of another.
			private boolean failed = false;

			public void startOperation(String arg0) {
			} 


			public void endOperation() {
				if (!failed) {
					TCComponent component = (TCComponent)compContext.getComponent();				
					if (!m_cutTargets.contains(component))
						m_cutTargets.add(component);
				}
			}
			public void exceptionThrown(Exception exception) {
				failed = true;
			}
		});
		addOperation(opr);
    }
	
	/**
	 * Queues one CutOperation for a parent and a batch of targets. At start the listener keeps the
	 * underlying component of each configuration attachment line; on a successful end it refreshes
	 * trace-link targets when the preference allows, then records each target, using the
	 * underlying component in place of an attachment line.
	 */
	public void getOperations(final TCComponent parentComp, final AIFComponentContext[] targetComponentContext) {
		CutOperation opr = new CutOperation(parentComp, targetComponentContext,
				m_pendingCut);
		opr.addOperationListener(new InterfaceAIFOperationExecutionListener() {
			private boolean failed = false;
			private TCComponent[] attachComp;
			public void startOperation(String arg0) {				
				try {
					boolean flag = false;
					// Attachment handling applies when the parent is an attachment line, or when
					// there is no parent and the first target is one.
					if (parentComp instanceof TCComponentCfgAttachmentLine) {
						flag = true;
					} else if (parentComp == null
							&& targetComponentContext.length > 0
							&& targetComponentContext[0].getComponent() instanceof TCComponentCfgAttachmentLine) {
						flag = true;
					}
					if (flag) {									
						attachComp = new TCComponent[targetComponentContext.length];						
						for (int i = 0; i < targetComponentContext.length; i++) {
							TCComponent component = (TCComponent) targetComponentContext[i]
									.getComponent();
							attachComp[i] = component
									.getUnderlyingComponent(); 
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			public void endOperation() {
				if (!failed) {
					String traceLinkPref;
					Boolean tracelink = ((TCSession) m_session)
							.getPreferenceService().getLogicalValue(
									"Tracelink_Edit_enabled"); 
					ArrayList<String> traceLinks = new ArrayList<String>(0);
					// The list of trace-link relation names is built only when there is a parent;
					// with a null parent it stays empty, so no refresh happens below.
					if (tracelink != null && tracelink.booleanValue()
							&& parentComp != null) { 
						TCSession session = parentComp.getSession();
						TCTypeService tcts = session.getTypeService();
						// The base type name plus its subtypes make up the relation names; if the
						// subtype lookup throws, only the base name is used.
						String super_class = "FND_TraceLink"; 
						String type = "subtypes"; 
						String[] types = null;
						if (tcts != null) { 
							try {
								types = tcts
										.getChildTypeNames(super_class, type);
							} catch (TCException tcexception) {
							}
						}
						traceLinkPref = "FND_TraceLink"; 
						traceLinks.add(traceLinkPref);
						if (types != null) {
							for (String str : types) {
								traceLinks.add(str);
							}
						}
					}
					for (int i = 0; i < targetComponentContext.length; i++) {
						ArrayList<TCComponent> traceLinksForRefresh = new ArrayList<TCComponent>(
								0);
						int index = 0;
						TCComponent[] traceLinkComp = null;
						TCComponent component = (TCComponent) targetComponentContext[i]
								.getComponent();
						if (tracelink != null && tracelink.booleanValue()) {
							// The first target's context is tested on every pass, so all targets
							// in the batch are judged by the first one's relation name.
							String keyValue = (String) targetComponentContext[0]
									.getContext(); 
							if (traceLinks.contains(keyValue)) {
								TCComponent tracelinkComp;
								try {
									tracelinkComp = component;
									traceLinksForRefresh.add(tracelinkComp);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (traceLinksForRefresh != null
									&& !traceLinksForRefresh.isEmpty()) {
								// Each matching target is refreshed alone, as a one-element list.
								TCComponentType
										.refresh(traceLinksForRefresh);
							}
						}

						if (component instanceof TCComponentCfgAttachmentLine) {
							// An attachment line is replaced by the underlying component captured
							// in startOperation at the same index, so the clipboard gets the
							// underlying object.
							component = attachComp[i];
						}
						if (!m_cutTargets.contains(component))
							m_cutTargets.add(component);
					}
				}
			}
			public void exceptionThrown(Exception exception) {
				failed = true;
			}
		});
		addOperation(opr);
	}

	@Override
	protected int getChunkNumber() {
		// The chunk size is the preference value if it parses to a positive integer, otherwise
		// 100; for example "25" gives 25, while "0", "-5", blank or "abc" all give 100.
		int chunkNo = -1;
		try {
			String chunkNoPref = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getStringValue( "copyPasteChunkNumber" );
			if( null != chunkNoPref && !chunkNoPref.trim().isEmpty() ) {
				chunkNo = Integer.parseInt( chunkNoPref );
			}
		} catch (NumberFormatException pasteException) {
			pasteException.printStackTrace();
		}
		if( chunkNo <= 0 ) {
			chunkNo = 100;
		}
		// Targets with differing contexts are processed one per chunk
		if( null != m_targetContexts ) {
			String firstStr = (String) m_targetContexts[0].getContext();
			boolean bSame = true;
			for(int jj = 0; jj < m_targetContexts.length; jj = jj + 1) {
				String secondStr = (String) m_targetContexts[jj].getContext();
				// A null first context skips every comparison, so bSame stays true and the
				// preference size is kept; contexts "A", "A", "B" make bSame false and give a
				// chunk size of 1.
				if( null != firstStr && !firstStr.equals( secondStr )) {
					bSame = false;
					break;
				}
				
			}
			if( !bSame ) {
				chunkNo = 1;
			}
		}
		return chunkNo;
	}
	
    @Override
    protected boolean successfulCompletion()
    {
        boolean completed = super.successfulCompletion();
        if ( completed ) {
        	// After a fully successful run the dialog is no longer shown.
        	super.setShowDialogFlag( false );
        }
        return completed;
    }

	public void startOperation()
    {
        super.startOperation();
    }

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		// Reacts only when the clipboard that lost ownership is the one this dialog filled.
		if (clipboard == m_aifClipboard) {		
			try{
				// The contents are read under a Vector flavor named "AIF Components" and cast to
				// components; any exception here or below is shown in a message box.
				Vector<TCComponent> comps = (Vector<TCComponent>)contents.getTransferData(new DataFlavor(java.util.Vector.class, "AIF Components"));
				int countComp =comps.size();
				if(countComp>0){
					ArrayList<TCComponentBOMLine> listComponent = new ArrayList<TCComponentBOMLine>();
					for(int n=0;n<countComp;n++){
						TCComponent comp=comps.elementAt(n);
						// Lines already destroyed are skipped, since their pending-cut state
						// cannot be cleared.
						if(comp instanceof TCComponentBOMLine && !((TCComponentBOMLine)comp).isDestroyed())
						{
							listComponent.add((TCComponentBOMLine)comp);
						}
					}
					if(!listComponent.isEmpty()) {
						ArrayList<TCComponentBOMLine> outComponent = new ArrayList<TCComponentBOMLine>();
						// getValidComponents fills outComponent from listComponent, and only those
						// lines have their pending-cut flag cleared.
						TCComponentType.getValidComponents(listComponent, outComponent );	
						if(!outComponent.isEmpty()) {
	                      	TCComponentBOMLineType bomLineType = (TCComponentBOMLineType) outComponent.get( 0 ).getSession().getTypeComponent( "BOMLine" );
                      		bomLineType.setPendingCut(outComponent.toArray(new TCComponentBOMLine[outComponent.size()]), false);
						}
					}
				}    			   
			}catch(Exception ex)
			{
				MessageBox.post(m_parent, ex);
			}
		}
	}	
}
