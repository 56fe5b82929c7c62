/*
 * Starts a replace-component dialog for BOM lines selected in a structure. The constructor that
 * takes inputs checks them in checkInputParameters and stores an array laid out as the parent
 * revision's item, then that revision, then every selected line; executeCommand relies on that
 * layout. It queues an operation that preloads helper data for those objects, then opens the
 * dialog, created by class name, on the SWT display thread. isUpdate is true by default, is passed
 * to the dialog, and is cleared when all selected lines share one item.
 */
package com.teamcenter.rac.commands.replacecomponent;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.RDIPHelper;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.Vector;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.widgets.Shell;

public class ReplaceComponentCommand extends AbstractAIFCommand
{
    protected Frame parent;
    protected TCSession session;
    protected Registry registry;
    protected InterfaceAIFComponent[] targetComponents;
    protected boolean isUpdate;
    private TCComponentBOMLine[] selectedBOMLines;

    public ReplaceComponentCommand(Frame frame, TCSession session, Object[] inputs)
    {
        registry = Registry.getRegistry(this);

        // The field starts as an empty array so it is never null before the inputs are checked.
        // checkInputParameters may then replace it with null when the input is rejected.
        targetComponents = new TCComponent[0];
        isUpdate = true;
        parent = frame;
        this.session = session;
        targetComponents = checkInputParameters(inputs);
    }

    public ReplaceComponentCommand(Frame frame, TCSession session)
    {
        registry = Registry.getRegistry(this);

        targetComponents = new TCComponent[0];
        isUpdate = true;
        parent = frame;
        this.session = session;
    }

    public ReplaceComponentCommand(Frame frame, AIFComponentContext context)
    {
        this(frame, null, new AIFComponentContext[]
                {
                    context
                });
    }

    public ReplaceComponentCommand(InterfaceAIFComponent component)
    {
        this(null, null, new Object[]
                {
                    component
                });
    }

    protected void executeCommand() throws Exception
    {
        Registry registry = Registry.getRegistry(this);
        String sTitle = registry.getString("title");
        InterfaceAIFComponent components[] = null;
        try
        {
            components = targetComponents;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        if (components == null)
            return;
        // When no session was given, the one owned by the first target is used.
        if (session == null && components != null)
            session = (TCSession) components[0].getSession();
        try
        {
            session.queueOperation(new AbstractAIFOperation("Getting the dialog information")
            {
                public void executeOperation()
                    throws Exception
                {
                    // These helper lookups run inside the queued operation, so they happen before
                    // the dialog is built and off the UI thread.
                    RDIPHelper.clearAllCachinginfo();
                    RDIPHelper.getToStringProperty((TCComponent[])targetComponents);
                    RDIPHelper.checkComponentsIsProduct(targetComponents);
                    TCUtilities.getProductQuery();
                    RDIPHelper.getRevisionRules(session);
                    
                    // Index 0 is the parent revision's item and index 1 is that revision, as built
                    // by checkInputParameters. The architecture is loaded only when that item is a
                    // product item.
                    if( RDIPHelper.isProductItem( ( (TCComponentItem) targetComponents[0] ) ) )
                    {
                    	RDIPHelper.getArchitectureAndLoadPropertyCache( (TCComponentItemRevision) targetComponents[1] );
                    }
                    
                    // Index 2 is the first selected BOM line.
                    RDIPHelper.getGCID((TCComponentBOMLine)targetComponents[2]);
                    final String pluginId = Activator.getDefault().getBundle().getSymbolicName();
                    final Shell fShell = AIFDesktop.getActiveDesktop().getShell();
                    final String fTitle = sTitle;
                    final InterfaceAIFComponent fSelection[] = targetComponents;
                    // The dialog is built and opened on the SWT display thread after the queued
                    // operation has gathered its data. The final copies carry the values into the
                    // runnable.
                    fShell.getDisplay().asyncExec(new Runnable()
                    {

                        public void run()
                        {
                            StatusDialog dialog = (StatusDialog)Instancer.newInstance("com.teamcenter.rac.architecturemodeler.RDVReplaceAddDialog", new Object[] {
                                fShell, pluginId, session, fTitle, (TCComponent[])fSelection, Boolean.valueOf(isUpdate)
                            });
                            dialog.open();
                        }
                    });
                }

            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null after posting a message when there is no input, when any input is not a BOM
     * line, or when the first line is its window's top line. Otherwise it returns the item, the
     * revision of the top BOM line, and each selected line in input order. Each input must be an
     * AIFComponentContext, since it is cast without a check.
     */
    private InterfaceAIFComponent[] checkInputParameters(Object inputs[])
    {
        Vector checkedComponents = new Vector();
        if (inputs == null || inputs.length == 0)
        {
            MessageBox.post(registry.getString("noBOMLinesSelected"), registry.getString("replaceComp"), 2);
            return null;
        }
        Object inputArray[] = inputs;
        int inputCount = inputArray.length;
        for (int j = 0; j < inputCount; j++)
        {
            AIFComponentContext context = (AIFComponentContext) inputArray[j];
            if (context.getComponent() instanceof TCComponentBOMLine)
                continue;
            MessageBox.post(registry.getString("notABOMLine"), registry.getString("replaceComp"), 4);
            return null;
        }

        selectedBOMLines = new TCComponentBOMLine[inputs.length];
        for (int k = 0; k < inputs.length; k++)
            selectedBOMLines[k] = (TCComponentBOMLine)((AIFComponentContext)inputs[k]).getComponent();

        try
        {
            // The parent used for the first two entries is the top line of the first selected
            // line's window, not each line's direct parent.
            TCComponentBOMLine parentBomline = selectedBOMLines[0].window().getTopBOMLine();
            if (parentBomline.equals(selectedBOMLines[0]))
            {
                MessageBox.post(registry.getString("topBOMLine"), registry.getString("replaceComp"), 4);
                System.out.println("This is a TOPBOMLine");
                return null;
            }
            TCComponentItemRevision rev = parentBomline.getItemRevision();
            checkedComponents.add(rev.getItem());
            checkedComponents.add(rev);
            if (selectedBOMLines != null)
            {
                TCComponentBOMLine lines[];
                int lineCount = (lines = selectedBOMLines).length;
                for (int k1 = 0; k1 < lineCount; k1++)
                {
                    TCComponentBOMLine bom = lines[k1];
                    checkedComponents.add(bom);
                }

            }
            // Counts the selected lines whose item is the same object as the first line's item,
            // compared by reference. Example: three lines of one item give a count of 3, equal to
            // the length, so isUpdate becomes false. If one of them belongs to another item, the
            // count is 2 and isUpdate stays true.
            int count = 0;
            TCComponentItem item = selectedBOMLines[0].getItem();
            TCComponentBOMLine sameItemLines[];
            int sameItemCount = (sameItemLines = selectedBOMLines).length;
            for (int i2 = 0; i2 < sameItemCount; i2++)
            {
                TCComponentBOMLine bom = sameItemLines[i2];
                if (item == bom.getItem())
                    count++;
            }

            if (count == selectedBOMLines.length)
                isUpdate = false;
        }

        catch (Exception e)
        {
            // On an exception the vector may be partly filled, so null is returned instead.
            e.printStackTrace();
            return null;
        }
        TCComponent components[] = new TCComponent[0];
        try
        {
            // If the copy fails, an empty array is returned instead.
            components = (TCComponent[]) checkedComponents.toArray(new TCComponent[checkedComponents.size()]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return components;
    }

}
