package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.officeliveservices.ExcelExportOption;
import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

/**
 * What an export of a view writes: the view's objects (all of them or the selected ones), the
 * properties the view shows, and the format and template of the file.
 */
public class ExportableBean
{
    /**
     * The format of the exported file, as the export service names it.
     */
    public enum ExportApplicationFormat
    {
        CSV, MSExcel
    }

    /**
     * The kind of template the export service fills.
     */
    public enum ExportApplicationTemplateType
    {
        CSV, ExcelTemplate
    }

    private final InterfaceExcelExportable m_source;

    private final PropertyChangeSupport m_propertySupport = new PropertyChangeSupport(this);

    private ExportApplicationFormat m_applicationFormat = ExportApplicationFormat.CSV;

    private ExportApplicationTemplateType m_templateType = ExportApplicationTemplateType.CSV;

    private boolean m_useSelect = false;

    public ExportableBean(InterfaceExcelExportable source)
    {
        m_source = source;
    }

    public ExportApplicationFormat getApplicationFormat()
    {
        return m_applicationFormat;
    }

    public void setApplicationFormat(ExportApplicationFormat applicationFormat)
    {
        m_applicationFormat = applicationFormat;
    }

    public ExportApplicationTemplateType gettemplateType()
    {
        return m_templateType;
    }

    public void settemplateType(ExportApplicationTemplateType templateType)
    {
        m_templateType = templateType;
    }

    /**
     * Whether only the selected objects of the view are exported.
     */
    public boolean isUseSelect()
    {
        return m_useSelect;
    }

    public void setUseSelect(boolean useSelect)
    {
        boolean old = m_useSelect;
        m_useSelect = useSelect;
        m_propertySupport.firePropertyChange("useSelect", old, useSelect);
    }

    /**
     * The objects of the view to export.
     */
    public TCComponent[] getobjectsToExport()
    {
        if (m_source == null)
        {
            return null;
        }
        return onDisplay(() -> m_source.getComponentsToExport(m_useSelect ? ExcelExportOption.UserSelected : ExcelExportOption.AllinView));
    }

    /**
     * The properties the view shows, which become the columns.
     */
    public String[] getAttributesToExport()
    {
        String[] names = m_source == null ? null : onDisplay(() -> m_source.getDisplayedPropertyNames());
        return names == null ? new String[0] : names;
    }

    /**
     * Reads the view on the display's thread: the export operations ask for the objects and columns from their job.
     */
    private static <T> T onDisplay(final Supplier<T> read)
    {
        final List<T> value = new ArrayList<T>(1);
        Display.getDefault().syncExec(() -> value.add(read.get()));
        return value.get(0);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        m_propertySupport.removePropertyChangeListener(listener);
    }
}
