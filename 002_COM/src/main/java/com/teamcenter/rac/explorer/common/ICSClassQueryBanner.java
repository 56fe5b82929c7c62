package com.teamcenter.rac.explorer.common;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import com.teamcenter.rac.explorer.banner.CloseIcon;
import com.teamcenter.rac.util.Registry;

/**
 * The close button of one group of the search criteria panel: a classification class or view
 * whose criteria are shown, or a list of input objects the search is limited to. It keeps the
 * group's number (its position, or the kind of input list), its name and icon and, for an input
 * list, the panel that shows it, so that the close listener (told with this button as the
 * source) can remove the right group.
 */
public class ICSClassQueryBanner extends JButton
{
    private static final long serialVersionUID = 1L;

    private final int index;
    private final JPanel icsClassPanel;
    private final String className;
    private final Icon classIcon;
    private ActionListener closeListener;

    public ICSClassQueryBanner(int index, String className, Icon classIcon)
    {
        this(index, null, className, classIcon);
    }

    public ICSClassQueryBanner(int index, JPanel icsClassPanel, String className, Icon classIcon)
    {
        super(new CloseIcon());
        this.index = index;
        this.icsClassPanel = icsClassPanel;
        this.className = className;
        this.classIcon = classIcon;
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        setMargin(new Insets(0, 0, 0, 0));
        String remove = Registry.getRegistry(this).getString("removeCriteria.TIP", "Remove");
        setToolTipText(className == null ? remove : remove + " " + className);
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (closeListener != null)
                    closeListener.actionPerformed(new ActionEvent(ICSClassQueryBanner.this,
                            ActionEvent.ACTION_PERFORMED, "close"));
            }
        });
    }

    /** The listener told when the group is to be removed (replaces the former one). */
    public void setCloseListener(ActionListener listener)
    {
        closeListener = listener;
    }

    public ActionListener getCloseListener()
    {
        return closeListener;
    }

    /** The number of the group: its position among the class groups, or the kind of input list. */
    public int getIndex()
    {
        return index;
    }

    /** The panel of the group this button closes, when it was given one. */
    public JPanel getICSClassPanel()
    {
        return icsClassPanel;
    }

    public String getClassName()
    {
        return className;
    }

    public Icon getClassIcon()
    {
        return classIcon;
    }
}
