package com.teamcenter.rac.architecturemodeler;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.pse.AbstractPSEApplicationPanel;

public interface IArchitectureModelerApplicationPanel
{
    TCComponentBOMWindow getCurrentBOMWindow();
    AbstractPSEApplicationPanel getPSEApplicationPanel();
    javax.swing.JTabbedPane getTabbedPane();

    /** The tree of the product structure the user works in. */
    TCTree getProductTree();

    /** The contexts of the components selected in the panel. */
    AIFComponentContext[] getTargetContexts();
}
