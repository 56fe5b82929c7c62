/*
 * Shows the current ico type in one label, as its registry icon or, when there is no icon, as its
 * title, and registers itself with the context. A mouse release while the mode is 4 or 8 opens a
 * menu of the three types with the current one disabled. Choosing a type writes it to the ICS base
 * object, shows it and flags that a save is required. The mode is read again on each release, but
 * the cursor shape changes only when a type is shown.
 */
package com.teamcenter.rac.classification.common;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.teamcenter.rac.kernel.ics.ICSBaseObject;
import com.teamcenter.rac.util.Registry;

/**
 * Shows the type of the classification instance in the form's title bar (Default, Generic or
 * Need, for sites that classify generic and need objects) and, while the instance is being
 * created or edited (modes 8 and 4), lets a click choose another type for it.
 */
public class G4MSetIcoTypeMenu extends JPanel
{
    private static final String[] TYPES = { "Default", "Generic", "Need" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    /**
     * Keys are this prefix plus the type plus ".TITLE" or ".ICON", for example
     * g4mDragIcon.searchTypes.Need.ICON.
     */
    private static final String KEY_PREFIX = "g4mDragIcon.searchTypes."; //$NON-NLS-1$

    private AbstractG4MContext g4MContext;
    private G4MDataPane g4MDataPane;
    /**
     * Always holds the spelling used in TYPES; showPopup compares against it to disable the
     * current type.
     */
    private String icoTypeIcon = TYPES[0];
    private final JLabel m_label = new JLabel();
    private final Registry m_reg;

    public G4MSetIcoTypeMenu(AbstractG4MContext g4MContext, Object value)
    {
        // The value is used as the data pane only when it is one; anything else gives null.
        this(g4MContext, value instanceof G4MDataPane ? (G4MDataPane) value : null);
    }

    public G4MSetIcoTypeMenu(AbstractG4MContext g4MContext, G4MDataPane g4MDataPane)
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        this.g4MContext = g4MContext;
        this.g4MDataPane = g4MDataPane;
        m_reg = g4MContext.getRegistry();
        setOpaque(false);
        add(m_label);
        // The context keeps a reference to this panel.
        g4MContext.setIcoTypeMenu(this);
        m_label.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                int mode = G4MSetIcoTypeMenu.this.g4MContext.getMode();
                if (mode == 4 || mode == 8)
                    showPopup(e);
            }
        });
        // The label starts as Default until another type is set.
        setIcoTypeIcon(TYPES[0]);
    }

    private void showPopup(MouseEvent e)
    {
        JPopupMenu popup = new JPopupMenu();
        for (final String type : TYPES)
        {
            JMenuItem item = new JMenuItem(m_reg.getString(KEY_PREFIX + type + ".TITLE", type), m_reg.getImageIcon(KEY_PREFIX + type + ".ICON"));
            // The comparison ignores case, so the type already shown cannot be chosen again.
            item.setEnabled(!type.equalsIgnoreCase(icoTypeIcon));
            item.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    // The type goes to the base object first; then the label is updated and the
                    // context is told that a save is required.
                    ICSBaseObject base = g4MContext.getICSApplicationObject().getICSBaseObject();
                    base.setIcoType(type);
                    setIcoTypeIcon(type);
                    g4MContext.setSaveRequired(true);
                }
            });
            popup.add(item);
        }
        popup.show(m_label, e.getX(), e.getY());
    }

    /**
     * Shows the given type (its registry title and icon); an empty or unknown type shows Default.
     */
    public void setIcoTypeIcon(String text)
    {
        // Matching ignores case and stores the TYPES spelling: "generic" shows Generic, while null
        // or "Other" keeps Default.
        String type = TYPES[0];
        for (String known : TYPES)
            if (known.equalsIgnoreCase(text))
                type = known;
        this.icoTypeIcon = type;
        ImageIcon icon = m_reg.getImageIcon(KEY_PREFIX + type + ".ICON");
        m_label.setIcon(icon);
        // The title appears as text only when there is no icon, but the tooltip always carries it.
        m_label.setText(icon == null ? m_reg.getString(KEY_PREFIX + type + ".TITLE", type) : null);
        m_label.setToolTipText(m_reg.getString(KEY_PREFIX + type + ".TITLE", type));
        int mode = g4MContext.getMode();
        // The hand cursor marks the same modes, 4 and 8, in which a release opens the menu; the
        // mode is read only here, when a type is shown.
        m_label.setCursor(Cursor.getPredefinedCursor(mode == 4 || mode == 8 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }
}
