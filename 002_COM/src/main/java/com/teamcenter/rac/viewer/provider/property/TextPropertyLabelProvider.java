package com.teamcenter.rac.viewer.provider.property;

/**
 * Label provider that shows the plain text value of a property.
 * 
 */
@Deprecated
public class TextPropertyLabelProvider extends AbstractPropertyLabelProvider
{
    /**
     * Constructor of <code>TextPropertyLabelProvider</code>.
     */
    public TextPropertyLabelProvider()
    {
        super();
    }

    @Override
	public String getText(Object element, String columnName)
    {
        // No fallback is applied here. A null from getTextValue is returned unchanged.
        return getTextValue(element, columnName);
    }
}
