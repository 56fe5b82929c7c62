package com.teamcenter.rac.classification.common.form;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import com.teamcenter.rac.kernel.ics.ICSConfiguredKeyLov;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;

/**
 * The combo box of a key-LOV attribute. Its list starts with a blank entry (key " ", no value)
 * and holds the real entries of the key-LOV as TextMenuItems; entries of sub-menus are indented by
 * their depth. Deprecated keys are listed in search mode (1) and where they are the stored value of
 * the property, not otherwise. A stored key the key-LOV does not hold is shown by a temporary,
 * undefined entry until removeTempMenuItems(). setKeyLOV replaces the key-LOV (dependent
 * attributes), resetToDefaultConfiguredKeylov goes back to the one the box was built with. The
 * list is rebuilt without firing item events; the selection is kept by key.
 */
public class MenuPopupComboBox extends JComboBox
{
    private static final String BLANK_KEY = " ";

    private ICSKeyLov iCSKeyLov;
    private G4MForm g4MForm;
    private ICSKeyLov keyLOV;
    private String currentValue;
    private String propertyValue = "";
    private int mode;
    private final List<TextMenuItem> m_tempItems = new ArrayList<TextMenuItem>();

    public MenuPopupComboBox(ICSKeyLov iCSKeyLov, G4MForm g4MForm)
    {
        this.iCSKeyLov = iCSKeyLov;
        this.g4MForm = g4MForm;
        this.keyLOV = iCSKeyLov;
        this.mode = g4MForm != null ? g4MForm.getMode() : 0;
        rebuild();
    }

    public TextMenuItem addTempMenuItem(String text, String text2)
    {
        TextMenuItem item = new TextMenuItem(text, text2, false, true);
        m_tempItems.add(item);
        ItemListener[] listeners = detachListeners();
        addItem(item);
        attachListeners(listeners);
        return item;
    }

    public void removeTempMenuItems()
    {
        if (m_tempItems.isEmpty())
            return;
        ItemListener[] listeners = detachListeners();
        Object selected = getSelectedItem();
        for (TextMenuItem item : m_tempItems)
            removeItem(item);
        if (selected != null && m_tempItems.contains(selected))
            setSelectedIndex(getItemCount() > 0 ? 0 : -1);
        m_tempItems.clear();
        attachListeners(listeners);
    }

    public void resetToDefaultConfiguredKeylov()
    {
        keyLOV = iCSKeyLov;
        rebuild();
    }

    /**
     * The key selected when the list is built and nothing is selected yet (the default value of the
     * attribute).
     */
    public void setCurrentValue(String text)
    {
        this.currentValue = text;
        if (getSelectedIndex() <= 0)
            selectKey(text);
    }

    public void setKeyLOV(ICSConfiguredKeyLov iCSConfiguredKeyLov)
    {
        this.keyLOV = iCSConfiguredKeyLov;
        rebuild();
    }

    public void setMode(int index)
    {
        if (this.mode != index)
        {
            this.mode = index;
            rebuild();
        }
    }

    public void setPropertyValue(String text)
    {
        String value = text != null ? text : "";
        if (!value.equals(this.propertyValue))
        {
            this.propertyValue = value;
            rebuild();
        }
    }

    private void rebuild()
    {
        ItemListener[] listeners = detachListeners();
        Object selected = getSelectedItem();
        String selectedKey = selected instanceof TextMenuItem ? ((TextMenuItem) selected).getLOVKey() : null;
        removeAllItems();
        addItem(new TextMenuItem(BLANK_KEY, "", false, false));
        if (keyLOV != null)
        {
            int depth = 0;
            for (ICSKeyLov.KeyLov entry : keyLOV.getEntries(true))
            {
                if (entry == null)
                    continue;
                String key = entry.getKey();
                if (key.startsWith("#>"))
                {
                    depth++;
                    continue;
                }
                if (key.startsWith("#<"))
                {
                    depth = Math.max(0, depth - 1);
                    continue;
                }
                if (!entry.isRealValue())
                    continue;
                if (entry.isDeprecated() && mode != 1 && !key.equals(propertyValue))
                    continue;
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < depth; i++)
                    text.append("  ");
                text.append(entry.getDisplayValue());
                addItem(new TextMenuItem(key, text.toString(), entry.isDeprecated(), entry.isUndefined()));
            }
        }
        for (TextMenuItem item : m_tempItems)
            addItem(item);
        if (!selectKey(selectedKey))
            if (!selectKey(currentValue))
                setSelectedIndex(-1);
        attachListeners(listeners);
    }

    private boolean selectKey(String key)
    {
        if (key == null || key.length() == 0)
            return false;
        for (int i = 0; i < getItemCount(); i++)
        {
            Object item = getItemAt(i);
            if (item instanceof TextMenuItem && key.equals(((TextMenuItem) item).getLOVKey()))
            {
                setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    private ItemListener[] detachListeners()
    {
        ItemListener[] listeners = getItemListeners();
        for (ItemListener listener : listeners)
            removeItemListener(listener);
        return listeners;
    }

    private void attachListeners(ItemListener[] listeners)
    {
        for (ItemListener listener : listeners)
            addItemListener(listener);
    }
}
