package com.teamcenter.rac.common.recipiententry;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.util.Registry;

import javax.swing.ImageIcon;

/**
 * A recipient of an envelope: a user (type 1), a group (2) or an address list (3), or else an
 * e-mail address (4, no component). A recipient typed by name also keeps the user, group and
 * address list found for that name, so the user can switch between them; "edited" marks a name
 * not searched yet.
 */
public class Recipient
{
    public static final int USER = 1;

    public static final int GROUP = 2;

    public static final int ALIAS_LIST = 3;

    public static final int EXTERNAL = 4;

    private String name;

    private TCComponent component;

    private TCComponentUser user;

    private TCComponentGroup group;

    private TCComponentAliasList aliasList;

    private boolean edited;

    public Recipient(String name)
    {
        this.name = name;
        this.edited = true;
    }

    public Recipient(TCComponent component)
    {
        this.component = component;
        this.name = component != null ? component.toString() : "";
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public TCComponent getComponent()
    {
        return component;
    }

    /**
     * The component the recipient stands for; null makes it an e-mail address.
     */
    public void setComponent(TCComponent component)
    {
        this.component = component;
    }

    public int getRecipientType()
    {
        if (component instanceof TCComponentUser)
        {
            return USER;
        }
        if (component instanceof TCComponentGroup)
        {
            return GROUP;
        }
        if (component instanceof TCComponentAliasList)
        {
            return ALIAS_LIST;
        }
        return EXTERNAL;
    }

    public TCComponentUser getUser()
    {
        return user;
    }

    public void setUserComponent(TCComponentUser user)
    {
        this.user = user;
    }

    public TCComponentGroup getGroup()
    {
        return group;
    }

    public void setGroupComponent(TCComponentGroup group)
    {
        this.group = group;
    }

    public TCComponentAliasList getAliasList()
    {
        return aliasList;
    }

    public void setAliasListComponent(TCComponentAliasList aliasList)
    {
        this.aliasList = aliasList;
    }

    public boolean isEdited()
    {
        return edited;
    }

    public void setEdited(boolean edited)
    {
        this.edited = edited;
    }

    /**
     * The icon of the component, or the e-mail icon.
     */
    public ImageIcon getIcon()
    {
        if (component != null)
        {
            return TCTypeRenderer.getIcon(component, false);
        }
        return Registry.getRegistry(Recipient.class).getImageIcon("external.ICON");
    }

    @Override
    public String toString()
    {
        return name != null ? name : "";
    }
}
