/*
 * Shows a dialog that lets the user pick which relation to use when pasting components onto a
 * target, then runs the paste for the chosen relation. The constructor stores the targets, the
 * components to paste, the relation names and the AWT frame. createDialogArea uses them to build
 * the header labels from the components' object strings and to fill the relation list from the
 * first target's property descriptors. On OK the selected internal relation name goes to the
 * registry's paste command, which is queued on the Swing event thread, and the dialog closes.
 */
package com.teamcenter.rac.viewer.contextpaste;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class RelationSelectionDialog extends Dialog
{

    /**
     * The arrays are kept by reference and read later: targets and relations when the dialog area
     * is built, components for the labels and for the paste command.
     */
    public RelationSelectionDialog(Shell shell, InterfaceAIFComponent targets[], TCComponent components[], Frame parentFrame, String relations[])
    {
        super(shell);
        m_targets = targets;
        m_relations = relations;
        m_parentFrame = parentFrame;
        m_components = components;
        setShellStyle(getShellStyle());
    }

    /**
     * The header text comes from getRelationDialogLabels: the shell title gets the first
     * component's type, and the paste-as label shows the shortened object-string list with the
     * full list as its tooltip. A 12-row list sits between two separator-style labels, and its
     * first entry is preselected.
     */
    @Override
    protected Control createDialogArea(Composite composite)
    {
        String labels[] = getRelationDialogLabels();
        Composite composite1 = (Composite)super.createDialogArea(composite);
        Registry registry = Registry.getRegistry(this);
        org.eclipse.swt.widgets.Label label = new org.eclipse.swt.widgets.Label(composite1, 0);
        org.eclipse.swt.widgets.Label label1 = new org.eclipse.swt.widgets.Label(composite1, 0);
        label1.setText(Messages.getString("relationSelection.pasteAsLabel", new String[] {
            labels[1]
        }));
        label1.setToolTipText(labels[2]);
        label.setImage(registry.getImage("pasteAs.ICON"));
        GridData griddata = new GridData();
        griddata.grabExcessHorizontalSpace = true;
        griddata.horizontalAlignment = 4;
        org.eclipse.swt.widgets.Label label2 = new org.eclipse.swt.widgets.Label(composite1, 258);
        label2.setLayoutData(griddata);
        label2.setBounds(composite1.getBounds());
        composite.getShell().setText((new StringBuilder(String.valueOf(Messages.getString("relationSelection.title")))).append(" (").append(labels[0]).append(")").toString());
        Composite composite2 = new Composite(composite1, 0);
        composite2.setLayout(SWTUIUtilities.defaultGridLayout(15));
        composite2.setLayoutData(SWTUIUtilities.defaultGridData(15, true, true));
        m_list = new List(composite2, 2564);
        GridData griddata1 = new GridData(4, 4, true, true);
        // The client area is sized as a square 12 item-heights on each side before trim; with an
        // item height of 18 that is 216 by 216 pixels, and computeTrim adds the border and
        // scrollbar sizes.
        int i = m_list.getItemHeight() * 12;
        Rectangle rectangle = m_list.computeTrim(0, 0, i, i);
        griddata1.heightHint = rectangle.height;
        griddata1.widthHint = rectangle.width;
        griddata1.horizontalSpan = 15;
        m_list.setLayoutData(griddata1);
        m_list.setLayoutData(griddata1);
        // The list must be filled before setSelection(0), so the first loaded relation is selected
        // by default; with no loadable relations the list stays empty.
        loadRelationList();
        m_list.setSelection(0);
        org.eclipse.swt.widgets.Label label3 = new org.eclipse.swt.widgets.Label(composite1, 258);
        label3.setLayoutData(griddata);
        label3.setBounds(composite1.getBounds());
        Composite composite3 = composite2;
        return composite3;
    }

    /**
     * Starts the layout at zero columns because JFace Dialog.createButton adds one column to the
     * parent GridLayout for each button, so the bar ends up with one equal-width column per
     * button.
     */
    @Override
    protected Control createButtonBar(Composite composite)
    {
        Composite composite1 = new Composite(composite, 0);
        GridLayout gridlayout = new GridLayout();
        gridlayout.numColumns = 0;
        gridlayout.makeColumnsEqualWidth = true;
        gridlayout.marginWidth = 0;
        gridlayout.marginHeight = 0;
        gridlayout.marginTop = 5;
        gridlayout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
        gridlayout.verticalSpacing = convertVerticalDLUsToPixels(4);
        composite1.setLayout(gridlayout);
        composite1.setLayoutData(new GridData(132));
        composite1.setFont(composite.getFont());
        createButtonsForButtonBar(composite1);
        Composite composite2 = composite1;
        return composite2;
    }

    /**
     * Replaces the default OK handling, so closing is left to startPasteOperation, which only
     * closes when a relation is selected.
     */
    @Override
    protected void okPressed()
    {
        startPasteOperation();
    }

    /**
     * With no selectable relation it returns without closing, so the dialog stays open.
     */
    private void startPasteOperation()
    {
        String selectedRelation = getSelectedRelation();
        if(selectedRelation == null)
            return;
        // The pasteCommand instance is built from the registry with, in this order, the components
        // to paste, the targets, the internal relation name and the parent frame.
        final AbstractAIFCommand cmd = (AbstractAIFCommand)Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor("pasteCommand", new Object[] {
            m_components, m_targets, selectedRelation, m_parentFrame
        });
        // The command runs later on the Swing event thread, so close() below runs without waiting
        // for the paste to finish; failures inside the command are only logged.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    cmd.executeModal();
                }
                catch(Exception exception)
                {
                    logger.error(exception.getClass().getName(), exception);
                }
            }
        });
        close();
    }

    /**
     * The widget index maps straight onto m_displayableRelationList because loadRelationList adds
     * to both in the same order.
     */
    private String getSelectedRelation()
    {
        if(m_displayableRelationList.size() == 0)
            return null;
        int i = m_list.getSelectionIndex();
        return (String)m_displayableRelationList.get(i);
    }

    /**
     * Only the first target's type is used to resolve descriptors for the given relation names. A
     * descriptor is kept only when its type code (getType2) is 3. Its internal name goes into the
     * backing list and its display name into the widget. A TCException on one descriptor is logged
     * and the loop moves on to the next.
     */
    private void loadRelationList()
    {
        TCComponent target = (TCComponent)m_targets[0];
        TCPropertyDescriptor propertyDescriptors[] = target.getTypeComponent().getPropertyDescriptors(m_relations);
        m_displayableRelationList = new ArrayList();
        TCPropertyDescriptor descriptors[] = propertyDescriptors;
        int i = propertyDescriptors.length;
        for(int j = 0; j < i; j++)
        {
            TCPropertyDescriptor tcpropertydescriptor = descriptors[j];
            try
            {
                if(target.getTypeComponent().getPropertyDescriptor(tcpropertydescriptor.getName()).getType2() == 3)
                {
                    m_displayableRelationList.add(tcpropertydescriptor.getName());
                    m_list.add(tcpropertydescriptor.getDisplayName());
                }
            }
            catch(TCException tcexception)
            {
                logger.error(tcexception.getClass().getName(), tcexception);
            }
        }

    }

    /**
     * Returns {type, short text, full text}. Empty strings are returned when there are no
     * components. Object strings are joined with commas, and the full join becomes the tooltip.
     */
    private String[] getRelationDialogLabels()
    {
        String labels[] = {
            "", "", ""
        };
        if(m_components == null || m_components.length == 0)
            return labels;
        String type = m_components[0].getType();
        String shortText = "";
        String fullText = "";
        StringBuffer stringbuffer = new StringBuffer();
        int i = 0;
        TCComponent components[];
        int length = (components = m_components).length;
        for(int index = 0; index < length; index++)
        {
            TCComponent selectedComponent = components[index];
            try
            {
                stringbuffer.append(selectedComponent.getTCProperty("object_string"));
                i++;
                if(i < m_components.length)
                    stringbuffer.append(",");
            }
            catch(TCException tcexception)
            {
                logger.error(tcexception.getClass().getName(), tcexception);
            }
        }

        // Text of 35 or more characters is cut to its first 32 characters plus "...", which is 35
        // in all. For example, a 50-character join becomes 35 characters, while a 34-character
        // join is kept whole.
        if(stringbuffer.length() >= 35)
            shortText = (new StringBuilder(String.valueOf(stringbuffer.substring(0, 32)))).append("...").toString();
        else
            shortText = stringbuffer.toString();
        fullText = stringbuffer.toString();
        labels[0] = type;
        labels[1] = shortText;
        labels[2] = fullText;
        String result[] = labels;
        return result;
    }

    private InterfaceAIFComponent m_targets[];
    private String m_relations[];
    private Frame m_parentFrame;
    private TCComponent m_components[];
    private List m_list;
    /**
     * Holds internal relation names in the same order as the display names in m_list.
     */
    private ArrayList m_displayableRelationList;
    private static final int m_length = 35;
    private static final Logger logger = Logger.getLogger(RelationSelectionDialog.class);

}
