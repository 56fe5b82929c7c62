package com.teamcenter.rac.pse.variants.modularvariants.presents;

import javax.swing.DefaultListModel;

/** The child modules of the dialog's module, each shown by its line. */
public class ModuleListModel extends DefaultListModel
{
    private static final long serialVersionUID = 1L;

    /** A child module as listed: its line and the paths it is used at. */
    static class ModulePresentation
    {
        private final ModuleAndPaths moduleAndPaths;

        ModulePresentation(ModuleAndPaths moduleAndPaths)
        {
            this.moduleAndPaths = moduleAndPaths;
        }

        ModuleAndPaths getModuleAndPaths()
        {
            return moduleAndPaths;
        }

        @Override
        public String toString()
        {
            return moduleAndPaths.getModule().toString();
        }
    }

    public ModuleListModel(PresentsDialog presentsDialog)
    {
        ModuleAndPaths[] modules = presentsDialog.getModulesAndPaths();
        if (modules != null)
        {
            for (ModuleAndPaths module : modules)
            {
                addElement(new ModulePresentation(module));
            }
        }
    }
}
