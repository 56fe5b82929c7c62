/*
 * Keeps a list of the datasets attached to one selected BOM line and hands them to a subclass
 * through datasetsAvailable. setLine queues a SetLineOperation on the session. That operation
 * resolves an appearance line to its BOM line, and setBOMLine then re-roots the inner
 * AttachmentsList only when the line has changed. When the inner list calls updateNeeded,
 * updateDatasetList runs UpdateImageDatasetListOperation inline if it is already on the session's
 * operation thread, and queues it otherwise. The operation refills the shared datasets list and
 * then calls datasetsAvailable; its isLineWeCareAbout override matches attachment types against
 * interestedTypes.
 */
package com.teamcenter.rac.common.attachments;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.common.AttachmentsList;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractBOMLineAttachmentList
{
    private TCSession session = null;
    private AttachmentsList attachmentList = null;
    private TCComponentBOMLine selectedBOMLine = null;
    protected List<TCComponentDataset> datasets = null;
    
    /**
     * Matched with exact, case-sensitive equals against the underlying component's type string, so
     * "image" would not match; subclasses may replace the array.
     */
    protected String[] interestedTypes = new String[] { "Image" }; //$NON-NLS-1$
    
    private static final Logger logger = Logger.getLogger(AbstractBOMLineAttachmentList.class);
    
    public AbstractBOMLineAttachmentList(TCSession session, AbstractAIFUIApplication application)
    {
        this.session = session;
        
        // The inner list's updateNeeded and isLineWeCareAbout callbacks reach back into this
        // instance, so it must exist before any line is set.
        this.attachmentList = new BOMLineAttachmentsList(session, application);
    }
    
    /**
     * Returns at once. The selection changes only when the queued operation runs, so
     * selectedBOMLine is not yet updated when this returns.
     */
    public void setLine(TCComponentBOMLine line)
    {
        SetLineOperation op = new SetLineOperation(line);
        
        session.queueOperation(op);
    }
    
    public void setLine(TCComponentMEAppearanceLine line)
    {
        SetLineOperation op = new SetLineOperation(line);
        
        session.queueOperation(op);
    }
    
    private void setBOMLine(TCComponentBOMLine line)
    {
        // This is a reference comparison: setting the same line again neither re-roots the list
        // nor triggers a refresh.
        if(line != this.selectedBOMLine)
        {
            this.selectedBOMLine = line;
            
            this.attachmentList.setRoot(this.selectedBOMLine);
        }
    }
    
    /**
     * Returns null when there is no list or top line, when the underlying component is not an item
     * revision, or when the lookup throws; the exception is only logged.
     */
    public TCComponentItemRevision getItemRevision()
    {
    	TCComponentItemRevision itemRev = null;
    	
    	if(this.attachmentList != null)
    	{
    		TCComponentCfgAttachmentLine topLine = this.attachmentList.getTopLine();
    		
    		try
			{
    			if(topLine != null)
    			{
					TCComponent component = topLine.getUnderlyingComponent();
					
					if(component != null && component instanceof TCComponentItemRevision)
					{
						itemRev = (TCComponentItemRevision)component;
					}
    			}
			}
    		catch (TCException e)
			{
				logger.error(e.getClass().getName(), e);
			}
    	}
    	
    	return itemRev;
    }
    
    protected void updateDatasetList()
    {
        UpdateImageDatasetListOperation op = new UpdateImageDatasetListOperation();
        
        // On the operation thread the update runs inline, so the list is rebuilt before the caller
        // continues. A failure is logged and shown in a dialog rather than rethrown.
        if(this.session.isOperationThread(Thread.currentThread()))
        {
            try
            {
                op.executeOperation();
            }
            catch(Exception e)
            {
                logger.error(e.getClass().getName(), e);
                MessageBox.post(e);
            }
        }
        else
        {
            session.queueOperation(op);
        }
    }
    
    private class SetLineOperation extends AbstractAIFOperation
    {
        private TCComponent line = null;
        
        private SetLineOperation(TCComponentBOMLine bomLine)
        {
            this.line = bomLine;
        }
        
        private SetLineOperation(TCComponentMEAppearanceLine apprLine)
        {
            this.line = apprLine;
        }

        @Override
        public void executeOperation()
        {
            if(line instanceof TCComponentMEAppearanceLine)
            {
                try
                {
                    // The appearance line is replaced by its related BOM line. On failure line
                    // becomes null, so the check below skips setBOMLine and the selection stays as
                    // it was.
                    line = ((TCComponentMEAppearanceLine)line).getRelatedComponent("me_apprl_bom_line"); //$NON-NLS-1$
                }
                catch(TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                    
                    MessageBox.post(e);
                    
                    line = null;
                }
            }
            
            // This is false for null and for a related component that is not a BOM line; in both
            // cases the current selection is kept.
            if(this.line instanceof TCComponentBOMLine)
            {
                AbstractBOMLineAttachmentList.this.setBOMLine((TCComponentBOMLine)line);
            }
        }
    }
    
    public abstract void datasetsAvailable();
    
    private class BOMLineAttachmentsList extends AttachmentsList
    {
        public BOMLineAttachmentsList(TCSession session, AbstractAIFUIApplication application)
        {
            super(session, application);
        }
        
        public void updateNeeded()
        {
            AbstractBOMLineAttachmentList.this.updateDatasetList();
        }
        
        /**
         * Any failure yields false, so the line is not of interest. Only a TCException also posts
         * a dialog; other exceptions are just logged.
         */
        public boolean isLineWeCareAbout(TCComponentCfgAttachmentLine cfgAttachmentLine)
        {
            boolean result = false;
            
            try
            {
                String componentType = cfgAttachmentLine.getUnderlyingComponent().getType();
                
                for(int i = 0; i < AbstractBOMLineAttachmentList.this.interestedTypes.length; i++)
                {
                    if(componentType.equals(AbstractBOMLineAttachmentList.this.interestedTypes[i]))
                    {
                        result = true;
                        break;
                    }
                }
            }
            catch(TCException e)
            {
                logger.error(e.getClass().getName(), e);
                MessageBox.post(e);
            }
            catch(Exception e)
            {
                logger.error(e.getClass().getName(), e);
            }
            
            return result;
        }        
    }
    
    private class UpdateImageDatasetListOperation extends AbstractAIFOperation
    {

        @Override
        public void executeOperation() throws Exception
        {
            if(AbstractBOMLineAttachmentList.this.datasets == null)
            {
                AbstractBOMLineAttachmentList.this.datasets = new ArrayList<TCComponentDataset>();
            }
            
            // The same list object is cleared and refilled, so a subclass holding a reference to
            // datasets sees the new contents.
            AbstractBOMLineAttachmentList.this.datasets.clear();
            
            TCComponentCfgAttachmentLine[] tempLines = AbstractBOMLineAttachmentList.this.attachmentList.getAttachmentLines();
            
            if(tempLines != null)
            {
                for(TCComponentCfgAttachmentLine line : tempLines)
                {
                    // This requires every attachment line to wrap a dataset. Any other component
                    // makes the cast throw, which ends the operation before datasetsAvailable is
                    // called.
                    TCComponentDataset dataset = (TCComponentDataset)line.getUnderlyingComponent();
                    AbstractBOMLineAttachmentList.this.datasets.add(dataset);
                }
            }
            
            // Called even when there are no attachment lines, in which case datasets is empty
            // rather than null.
            AbstractBOMLineAttachmentList.this.datasetsAvailable();
        }
        
    }
    
    public void closeSignaled()
    {
        this.attachmentList.close();
    }
}
