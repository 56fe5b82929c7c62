package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A step of the new option wizard in the classic wizard look: a white header band with the step's
 * caption and description, and below it a vertical box that the step fills in createControls().
 * Steps call create() from their constructor once their own fields are set.
 */
public abstract class AbstractWizard97StepPanel extends AbstractWizardStepPanel
{
    /** Left indent of an indented box, in pixels. */
    public static final int INDENT = 20;

    /** Height of the vertical gap between groups, in pixels. */
    public static final int STRUT = 10;

    /** The content box the step adds its controls to. */
    protected Box box;

    protected JLabel captionLabel;

    protected MultiLineLabel descriptionLabel;

    public AbstractWizard97StepPanel(AbstractWizardPanel wizardPanel)
    {
        super(wizardPanel);
    }

    public abstract String getCaption();

    public abstract String getDescription();

    /** Adds the step's controls to box. */
    public abstract void createControls();

    /** Builds the header and the content box, then lets the step add its controls. */
    protected void create()
    {
        setLayout(new BorderLayout());

        JPanel header = new JPanel(new BorderLayout(0, 4));
        header.setBackground(Color.white);
        header.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        captionLabel = new JLabel(getCaption());
        captionLabel.setFont(captionLabel.getFont().deriveFont(Font.BOLD));
        header.add(captionLabel, BorderLayout.NORTH);
        descriptionLabel = new MultiLineLabel(getDescription());
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, INDENT, 0, 0));
        header.add(descriptionLabel, BorderLayout.CENTER);

        JPanel north = new JPanel(new BorderLayout());
        north.add(header, BorderLayout.CENTER);
        north.add(new JSeparator(), BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);

        box = Box.createVerticalBox();
        box.setBorder(BorderFactory.createEmptyBorder(STRUT, STRUT, STRUT, STRUT));
        createControls();
        add(box, BorderLayout.CENTER);
    }

    /** A vertical box indented from the left, aligned to the left of its parent box. */
    public static Box createIndentedBox()
    {
        Box indented = Box.createVerticalBox();
        indented.setAlignmentX(Component.LEFT_ALIGNMENT);
        indented.setBorder(BorderFactory.createEmptyBorder(0, INDENT, 0, 0));
        return indented;
    }

    /** The gap placed between groups of controls. */
    public static Component createVerticalStrut()
    {
        Component strut = Box.createVerticalStrut(STRUT);
        ((javax.swing.JComponent) strut).setAlignmentX(Component.LEFT_ALIGNMENT);
        return strut;
    }

    /** Steps whose content depends on earlier steps override this to refresh when shown. */
    @Override
    public void setPanelDisplay(boolean display)
    {
        if (display)
        {
            revalidate();
        }
    }

    /**
     * Adds one radio button per label to the given box, in one group, the first selected; the
     * index of a button in the returned array is the value the step reports for it.
     */
    protected static JRadioButton[] addChoices(Box target, String[] labels)
    {
        ButtonGroup group = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[labels.length];
        for (int i = 0; i < labels.length; i++)
        {
            buttons[i] = new JRadioButton(labels[i], i == 0);
            buttons[i].setAlignmentX(Component.LEFT_ALIGNMENT);
            group.add(buttons[i]);
            target.add(buttons[i]);
        }
        return buttons;
    }

    /** The index of the selected button of a group made by addChoices. */
    protected static int selectedChoice(JRadioButton[] buttons)
    {
        for (int i = 0; i < buttons.length; i++)
        {
            if (buttons[i].isSelected())
            {
                return i;
            }
        }
        return 0;
    }

    /** The wizard this step belongs to. */
    protected NewOptionWizard getWizard()
    {
        return (NewOptionWizard) wizardPanel;
    }
}
