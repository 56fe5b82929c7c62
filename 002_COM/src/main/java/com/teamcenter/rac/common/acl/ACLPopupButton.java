package com.teamcenter.rac.common.acl;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Popup button that shows an ACLPanel for the current component, or a fixed notice when there is
 * none.
 */
public class ACLPopupButton extends AbstractPopupButton
{

    /**
     * Objeto de la clase TCComponent
     * */
    protected TCComponent component;
    /**
     * Objeto de la clase TCComponent
     * */
    protected TCComponent oldComp;
    /**
     * Objeto de la clase JPanel
     * */
    protected JPanel aclPanel;
    /**
     * Objeto de la clase JPanel
     * */
    protected JPanel errorPanel;
    private Boolean readWriteFlag;

    /**
     * Constructor de la clase
     *
     * @param tccomponent, componente.
     * @param s, nombre.
     * @param imageicon, icono.
     * */
    public ACLPopupButton(TCComponent tccomponent, String s, ImageIcon imageicon)
    {
        super(s, imageicon);
        component = tccomponent;
        iniButton();
    }

    /**
     * Constructor de la clase
     *
     * @param tccomponent, componente.
     * @param s, nombre.
     * */
    public ACLPopupButton(TCComponent tccomponent, String s)
    {
        super(s);
        component = tccomponent;
        iniButton();
    }

    /**
     * Constructor de la clase
     *
     * @param tccomponent, componente.
     * @param imageicon, icono.
     * */
    public ACLPopupButton(TCComponent tccomponent, ImageIcon imageicon)
    {
        super(imageicon);
        component = tccomponent;
        iniButton();
    }

    /**
     * The notice panel is built once and reused whenever no component is set.
     */
    private void iniButton()
    {
        Registry registry = Registry.getRegistry(this);
        errorPanel = new JPanel(new HorizontalLayout());
        errorPanel.add("left.nobind.center.center", new JLabel(registry.getString("notValidSelection")));
    }

    public void initPopupWindow()
    {
        Registry registry = Registry.getRegistry(this);
        if(component == null)
        {
            aclPanel = errorPanel;
        } else
        {
            aclPanel = new ACLPanel(component);
            ((ACLPanel)aclPanel).setTableViewportSize(595, 70);
        }
        getPanel().add("Center", aclPanel);
        setPopupTitle(registry.getString("aclButton"));
    }

    /**
     * Selecciona un componente.
     *
     * @param tccomponent, componente.
     * */
    public void setComponent(TCComponent tccomponent)
    {
        // Only records the component; the panel is rebuilt the next time the popup is shown.
        component = tccomponent;
    }

    public void postUp()
    {
        super.postUp();
        // Rebuilds only when the component differs by identity from the one last built here.
        // oldComp starts null, so the first showing with a component builds a fresh panel.
        if(oldComp != component)
        {
            JPanel jpanel = getPanel();
            jpanel.remove(aclPanel);
            if(component != null)
            {
                aclPanel = new ACLPanel(component);
                ((ACLPanel)aclPanel).setTableViewportSize(595, 70);
                if(readWriteFlag != null)
                    ((ACLPanel)aclPanel).setReadWrite(readWriteFlag.booleanValue());
            }
            else
                aclPanel = errorPanel;
            jpanel.add("Center", aclPanel);
            oldComp = component;
        }
    }

    /**
     * Establece el flag de lectura/escritura.
     *
     * @param readWrite, flag.
     * */
    public void setReadWriteFlag(boolean readWrite)
    {
        // Ignored while the notice panel is shown.
        if(aclPanel instanceof ACLPanel)
        {
            ((ACLPanel)aclPanel).setReadWrite(readWrite);
            readWriteFlag = Boolean.valueOf(readWrite);
        }
    }
}
