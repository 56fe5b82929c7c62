/*
 * Reads the RootContext named reference of a product-view dataset and appends that context's
 * configuration summary, built by ConfigContents, to a buffer. When the context is a composition,
 * the summary of each related configuration follows, separated by a blank line. getConfiguration
 * returns the text gathered so far, so it is meant to be called after executeOperation.
 */
package com.teamcenter.rac.psebase.productview;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;
import com.teamcenter.rac.kernel.TCException;

import java.util.List;

import org.apache.log4j.Logger;

public class GetPVConfigOperation extends AbstractAIFOperation
{
    private TCComponentDataset         pvDataset;
    private TCComponentBOMWindow       structureBOMWindow;
    private Logger                     logger;
    private StringBuffer               configStr;
    
    public GetPVConfigOperation(final TCComponentDataset pvDataset, final TCComponentBOMWindow structureBOMWindow) {
        this.logger = Logger.getLogger(GetPVConfigOperation.class);
        this.pvDataset = pvDataset;
        this.structureBOMWindow = structureBOMWindow;
        this.configStr = new StringBuffer();
    }
    
    @Override
    public void executeOperation() throws Exception {
        try {
            List relatedConfigs = null;
            TCComponent context = null;
            // With no dataset, context stays null, nothing is appended and getConfiguration
            // returns an empty string.
            if (this.pvDataset != null) {
                context = ProductViewDatasetHelper.getNamedRefComponent(this.pvDataset, "RootContext");
            }
            if (context instanceof TCComponentVisStructureContext) {
                final TCComponentVisStructureContext vsContext = (TCComponentVisStructureContext)context;
                // Related configurations are collected only when the context's is_composition flag
                // is true.
                if (vsContext.getLogicalProperty("is_composition")) {
                    relatedConfigs = vsContext.getRelatedConfigs();
                }
            }
            if (context != null) {
                final ConfigContents confInfo = new ConfigContents(context, this.structureBOMWindow);
                this.configStr.append(confInfo.getConfiguration());
                if (relatedConfigs != null && !relatedConfigs.isEmpty()) {
                    for (final Object relatedConfig : relatedConfigs) {
                        final ConfigContents relatedConfigInfo = new ConfigContents((TCComponent)relatedConfig, this.structureBOMWindow);
                        this.configStr.append("\n\n" + relatedConfigInfo.getConfiguration());
                    }
                }
            }
        }
        catch (TCException tcE) {
            this.logger.error(tcE.getClass().getName(), (Throwable)tcE);
        }
    }
    
    public String getConfiguration() {
        return this.configStr.toString();
    }
}
