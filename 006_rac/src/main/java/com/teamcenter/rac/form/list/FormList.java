package com.teamcenter.rac.form.list;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.form.InterfaceTCFormComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.util.Painter;

import java.awt.Component;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * FormList is a list form component; its entries are read and written as one string
 * separated by ";".
 *
 * <p> <b>Function description:</b>
 * <br> if there is mandatory property,will highlight the component.
 */
@Deprecated
public class FormList extends JList implements InterfaceTCFormComponent
{
    private String           formProperty;
    private boolean          mandatory      = false;

    /**
     * set renderer of the list cell,it use JList's properties of model 
     * also, it will use {@code TCTypeRenderer TCTypeRenderer.getIcon(Object tcObject, boolean expanded)}
     * to gain ImageIcon.
     */
    public FormList()
    {
        // setData() casts the model to DefaultListModel, so any model set later must also be one.
        setModel(new DefaultListModel());
        // formProperty is only stored here; load() and save() do nothing with it.
        formProperty = new String();

        // set cell renderer
        setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus)
            {
                Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                ImageIcon icon = null;
                // The icon is set after the superclass call, so it overrides what the superclass
                // chose. Values that are not TCComponents get a null icon.
                if (value instanceof TCComponent)
                    icon = TCTypeRenderer.getIcon(value, false);
                setIcon(icon);
                return c;
            }
        });
    }

    /**
     * paint for mandatory type.
     */

    public void paint(Graphics g)
    {
        super.paint(g);
        // The required marker is drawn after the normal paint so it lies on top of it.
        if (mandatory)
            Painter.paintIsRequired(this, g);
    }

    /**
     * @return true if it is mandatory,if not return false.
     */
    public boolean isMandatory()
    {
        return mandatory;
    }

    /**
     * @param mandatory mandatory
     */
    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    /**
     * @param formProperty set formProperty
     */
    public void setFormProperty(String formProperty)
    {
        this.formProperty = formProperty;
    }

    /**
     * @return formProperty
     */
    public String getFormProperty()
    {
        return formProperty;
    }

    /**
     * Does nothing.
     * @param form this is not used
     */
    public void load(TCComponentForm form)
    {
    }

    /**
     * Does nothing.
     * @param form this is not used
     */
    public void save(TCComponentForm form)
    {
    }

    /**
     * {@code String getData()} return the string data in this FormList, the trimmed entries joined with ";"
     * @return return a new String data
     */
    public String getData()
    {
        String data = "";
        ListModel lModel = getModel();
        int count = lModel.getSize();
        // Example: entries " a " and "b" give "a;b". An empty model gives "". An entry that itself
        // contains ";" reloads through setData() as several entries.
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
                data = data + ((i == 0) ? lModel.getElementAt(i).toString().trim() : ";"
                        + lModel.getElementAt(i).toString().trim());
        }
        return data;
    }

    /**
     * Set string data for JList
     * {@code setData(String data)}
     * @param data source string data, entries separated by ";"
     */
    public void setData(String data)
    {
        DefaultListModel defaultModel = (DefaultListModel) getModel();
        defaultModel.clear();
        // Null or blank input leaves the list empty and returns before revalidate() and repaint().
        if ((data == null) || (data.trim().length() == 0) )
            return;
        // StringTokenizer skips empty tokens, so "a;;b" gives two entries and ";" gives none.
        // Tokens are trimmed, as in getData().
        StringTokenizer tokens = new StringTokenizer(data, ";");
        String token = "";
        while (tokens.hasMoreTokens())
        {

            token = tokens.nextToken();
            defaultModel.addElement(token.trim());
        }
        revalidate();
        repaint();
    }
}
