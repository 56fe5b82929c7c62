package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeModel;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeNode;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The model of the modular variants authoring tree of the module selected in the structure: a
 * root (the module's line) and one category per table - the module's native, presented and
 * outside (based-on) options, then its constraints: option validations (error checks), module
 * option constraints and child option constraints, or in expert mode one table of the
 * constraints as MVL lines (the fourth category).
 * <p>
 * It loads the module's options ({@link ModularOptionModel}) and parses the module's MVL
 * ({@link ConstraintsModel}); when the MVL cannot be shown as tables (it does not parse, or holds
 * comments) the model is in expert mode whatever was asked, and {@link #canSwitchOutOfExpert()}
 * says no. The constraint tables follow the constraints model's changes.
 */
public class MVTableTreeModel extends JamSwingBasicTableTreeModel implements ConstraintModelListener
{
    private static final long serialVersionUID = 1L;

    /**
     * What a node of the tree shows.
     */
    public static enum TableNodeType
    {
        ROOT_NODE,
        NATIVE_OPTIONS,
        PRESENTED_OPTIONS,
        OUTSIDER_OPTIONS,
        VALIDATION_CONSTRAINTS,
        MODULE_OPTION_CONSTRAINTS,
        CHILD_OPTION_CONSTRAINTS,
        EXPERT_CONSTRAINTS
    }

    /**
     * A node of the tree: the root or a category with its table.
     */
    public static class MVTableTreeNode extends JamSwingBasicTableTreeNode
    {
        private static final long serialVersionUID = 1L;

        private final TableNodeType nodeType;

        public MVTableTreeNode(String displayName, TableNodeType nodeType)
        {
            super(displayName);
            this.nodeType = nodeType;
        }

        public MVTableTreeNode(String displayName, String[] columnNames, TableNodeType nodeType)
        {
            super(displayName, columnNames);
            this.nodeType = nodeType;
        }

        public TableNodeType getNodeType()
        {
            return nodeType;
        }
    }

    private final Registry reg = Registry.getRegistry(MVTableTreeModel.class);

    private final TCComponentBOMLine bomLine;

    private final ModularOptionModel moduleModel;

    private final ConstraintsModel constraintsModel;

    private final boolean mvlIsSimple;

    private final boolean expert;

    private MVTableTreeNode validationNode;

    private MVTableTreeNode moduleConstraintNode;

    private MVTableTreeNode childConstraintNode;

    private MVTableTreeNode expertNode;

    /**
     * Builds the tree of the first line selected in the structure.
     *
     * @param treeTable the structure
     * @param isExpert true to show the constraints as MVL
     */
    public MVTableTreeModel(BOMTreeTable treeTable, boolean isExpert) throws TCException
    {
        TCComponentBOMLine[] selected = treeTable.getSelectedBOMLines();
        bomLine = selected != null && selected.length > 0 ? selected[0] : null;
        if (bomLine == null)
        {
            moduleModel = null;
            constraintsModel = null;
            mvlIsSimple = true;
            expert = isExpert;
            setRoot(new MVTableTreeNode(reg.getString("noSelection.TEXT"), TableNodeType.ROOT_NODE));
            return;
        }
        try
        {
            moduleModel = new ModularOptionModel(treeTable, bomLine);
        }
        catch (TCException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
        TCComponentItem item = bomLine.getItem();
        String moduleUid = item == null ? "" : item.getUid();
        constraintsModel = new ConstraintsModel(moduleUid, moduleModel.askLineMvl(), moduleModel.askModUIDtoID(), bomLine,
                bomLine.getSession().getVariantService());
        mvlIsSimple = constraintsModel.parse();
        expert = isExpert || !mvlIsSimple;
        constraintsModel.addConstraintModelListener(this);
        build();
    }

    private void build() throws TCException
    {
        MVTableTreeNode root = new MVTableTreeNode(bomLine.toString(), TableNodeType.ROOT_NODE);

        MVTableTreeNode nativeNode = category(root, "options.TEXT", MVTableNode.NativeOption.getColumnKeys(reg),
                TableNodeType.NATIVE_OPTIONS);
        MVTableTreeNode presentedNode = category(root, "presents.TEXT", MVTableNode.PresentedOption.getColumnKeys(reg),
                TableNodeType.PRESENTED_OPTIONS);
        MVTableTreeNode outsiderNode = category(root, "outsider.TEXT", MVTableNode.OutsiderOption.getColumnKeys(reg),
                TableNodeType.OUTSIDER_OPTIONS);
        int[] optionIds = moduleModel.getAllModuleOptions();
        for (int id : optionIds)
        {
            OVEOption option = moduleModel.getOption(id);
            if (option == null || option.option == null)
            {
                continue;
            }
            switch (option.option.optionType)
            {
            case 0:
                nativeNode.addTableNode(new MVTableNode.NativeOption(reg, option));
                break;
            case 1:
                presentedNode.addTableNode(new MVTableNode.PresentedOption(reg, option, presentedOptionString(option)));
                break;
            default:
                outsiderNode.addTableNode(new MVTableNode.OutsiderOption(reg, option));
                break;
            }
        }

        if (expert)
        {
            expertNode = category(root, "expertConstraints.TEXT", MVTableNode.ExpertConstraint.getColumnKeys(reg),
                    TableNodeType.EXPERT_CONSTRAINTS);
        }
        else
        {
            validationNode = category(root, "optionValidation.TEXT", MVTableNode.OptionValidation.getColumnKeys(reg),
                    TableNodeType.VALIDATION_CONSTRAINTS);
            moduleConstraintNode = category(root, "moduleConstaints.TEXT",
                    MVTableNode.ModuleOptionConstraint.getColumnKeys(reg), TableNodeType.MODULE_OPTION_CONSTRAINTS);
            childConstraintNode = category(root, "childConstaints.TEXT", MVTableNode.ChildOptionConstraint.getColumnKeys(reg),
                    TableNodeType.CHILD_OPTION_CONSTRAINTS);
        }
        fillConstraintRows();
        setRoot(root);
    }

    private MVTableTreeNode category(MVTableTreeNode root, String labelKey, String[] columnKeys, TableNodeType type)
    {
        MVTableTreeNode node = new MVTableTreeNode(reg.getString(labelKey), MVTableNode.getColumnNames(reg, columnKeys), type);
        root.add(node);
        return node;
    }

    /** The option a presented option presents: its based-on option and path. */
    private String presentedOptionString(OVEOption option)
    {
        StringBuilder sb = new StringBuilder();
        OVEOption presented = moduleModel.getOption(option.option.basedOn);
        if (presented != null)
        {
            sb.append(presented.toString());
        }
        if (option.presentsPath != null && option.presentsPath.length() > 0)
        {
            sb.append('[').append(option.presentsPath).append(']');
        }
        return sb.toString();
    }

    /** (Re)fills the rows of the constraint categories from the constraints model. */
    private void fillConstraintRows()
    {
        if (expert)
        {
            List<MVTableNode> rows = new ArrayList<MVTableNode>();
            String mvl = constraintsModel.asMvl();
            if (mvl != null)
            {
                for (String line : mvl.split("\r?\n"))
                {
                    if (line.trim().length() > 0)
                    {
                        rows.add(new MVTableNode.ExpertConstraint(line));
                    }
                }
            }
            expertNode.setTableNodes(rows);
            return;
        }
        List<MVTableNode> validations = new ArrayList<MVTableNode>();
        ErrorCheck[] checks = constraintsModel.errorChecks();
        String[][] checkRows = constraintsModel.errorChecksTableData();
        int row = 0;
        for (ErrorCheck check : checks)
        {
            int count = check.condition == null || check.condition.length == 0 ? 1 : check.condition.length;
            for (int i = 0; i < count && row < checkRows.length; i++)
            {
                validations.add(new MVTableNode.OptionValidation(check, checkRows[row++]));
            }
        }
        validationNode.setTableNodes(validations);

        List<MVTableNode> moduleRows = new ArrayList<MVTableNode>();
        OptionConstraint[] moduleConstraints = constraintsModel.moduleConstraints();
        String[][] moduleCells = constraintsModel.moduleConstraintsTableData();
        row = 0;
        for (OptionConstraint constraint : moduleConstraints)
        {
            int count = constraint.condition == null || constraint.condition.length == 0 ? 1 : constraint.condition.length;
            for (int i = 0; i < count && row < moduleCells.length; i++)
            {
                moduleRows.add(new MVTableNode.ModuleOptionConstraint(constraint, moduleCells[row++]));
            }
        }
        moduleConstraintNode.setTableNodes(moduleRows);

        List<MVTableNode> childRows = new ArrayList<MVTableNode>();
        OptionConstraint[] childConstraints = constraintsModel.childConstraints();
        String[][] childCells = constraintsModel.childConstraintsTableData();
        row = 0;
        for (OptionConstraint constraint : childConstraints)
        {
            int count = constraint.condition == null || constraint.condition.length == 0 ? 1 : constraint.condition.length;
            for (int i = 0; i < count && row < childCells.length; i++)
            {
                childRows.add(new MVTableNode.ChildOptionConstraint(constraint, childCells[row++]));
            }
        }
        childConstraintNode.setTableNodes(childRows);
    }

    /**
     * The constraints changed (edited, added, removed): the constraint tables show them again.
     */
    @Override
    public void constraintsChanged()
    {
        Runnable update = new Runnable()
        {
            @Override
            public void run()
            {
                fillConstraintRows();
                for (MVTableTreeNode node : new MVTableTreeNode[] { validationNode, moduleConstraintNode, childConstraintNode,
                        expertNode })
                {
                    if (node != null)
                    {
                        nodeChanged(node);
                    }
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread())
        {
            update.run();
        }
        else
        {
            SwingUtilities.invokeLater(update);
        }
    }

    /** The module's options, or null when nothing is selected. */
    public ModularOptionModel getModuleModel()
    {
        return moduleModel;
    }

    /** The module's constraints, or null when nothing is selected. */
    public ConstraintsModel getConstraintsModel()
    {
        return constraintsModel;
    }

    /** True when the constraints are shown as MVL. */
    public boolean isExpert()
    {
        return expert;
    }

    /**
     * True when the module's MVL can be shown as tables (it parsed into the simple form).
     */
    public boolean canSwitchOutOfExpert()
    {
        return mvlIsSimple;
    }

    /** The line of the module, or null. */
    public TCComponentBOMLine getBOMLine()
    {
        return bomLine;
    }
}
