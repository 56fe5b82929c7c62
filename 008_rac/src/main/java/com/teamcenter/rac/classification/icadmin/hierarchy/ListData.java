package com.teamcenter.rac.classification.icadmin.hierarchy;

/**
 * One entry of the attribute lists of a view: a class attribute (name, id and the annotation it
 * inherits) or a layout tag such as a separator or the start of a block. The lists show the name.
 */
public class ListData
{
    private final String name;
    private final int id;
    private final String annotation;
    private boolean selected;
    private boolean layoutTag;
    private String layoutTagInfo;

    public ListData(String name, int id, String annotation)
    {
        this.name = name;
        this.id = id;
        this.annotation = annotation;
    }

    public ListData(String name, int id)
    {
        this(name, id, null);
    }

    /**
     * An entry that only has a name, such as a layout tag.
     */
    public ListData(String name)
    {
        this(name, 0, null);
    }

    public String getName()
    {
        return name;
    }

    /**
     * The attribute id; 0 for an entry without attribute.
     */
    public int getId()
    {
        return id;
    }

    public String getAnnotation()
    {
        return annotation;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isLayoutTag()
    {
        return layoutTag;
    }

    public void setLayoutTag(boolean layoutTag)
    {
        this.layoutTag = layoutTag;
    }

    /**
     * The text inside the tag, for tags that carry one.
     */
    public String getLayoutTagInfo()
    {
        return layoutTagInfo;
    }

    public void setLayoutTagInfo(String layoutTagInfo)
    {
        this.layoutTagInfo = layoutTagInfo;
    }

    @Override
    public String toString()
    {
        return name;
    }

}
