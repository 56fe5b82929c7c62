package com.teamcenter.rac.classification.common.operations;

import com.teamcenter.rac.aif.AbstractAIFOperation;


import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;

/**
 * Opens an object dropped on the classification tree: a classified object is searched by its uid
 * and its first classification instance is shown; an object not classified yet is handed to the
 * context to be classified (openComponent). The message is shown in the status while it runs.
 */
public class G4MOpenOperation extends AbstractAIFOperation
{
    private AbstractG4MContext g4MContext;
    private InterfaceAIFComponent aIFComponent;
    private String text;

    public G4MOpenOperation(AbstractG4MContext g4MContext, InterfaceAIFComponent aIFComponent, String text)
    {
        super(text == null ? "Open" : text);
        this.g4MContext = g4MContext;
        this.aIFComponent = aIFComponent;
        this.text = text;
    }

    @Override
    public void executeOperation() throws Exception
    {
        g4MContext.setBusy(text);
        try
        {
            TCComponent component = AdapterUtil.getAdapter(aIFComponent, TCComponent.class);
            if (component != null && g4MContext.getClassificationService().isObjectClassified(component))
            {
                if (g4MContext.search("", component.getUid()) > 0)
                    g4MContext.read(1);
            }
            else
            {
                g4MContext.openComponent(aIFComponent);
            }
        }
        finally
        {
            g4MContext.setIdle(null);
        }
    }
}
