package com.teamcenter.rac.kernel;

/**
 * One named reference that a tool works on for an operation of a dataset definition, with the
 * mode the definition gives it: an export verdict greater than 0 means the files of the
 * reference are exported for the tool, 0 means they are not.
 */
public class ToolOperationInfo
{
    private final TCComponentTool m_tool;

    private final int m_exportVerdict;

    private final String m_reference;

    private final String[] m_parameters;

    public ToolOperationInfo(TCComponentTool tool, int exportVerdict, String reference, String[] parameters)
    {
        m_tool = tool;
        m_exportVerdict = exportVerdict;
        m_reference = reference;
        m_parameters = parameters;
    }

    public TCComponentTool getTool()
    {
        return m_tool;
    }

    public int getExportVerdict()
    {
        return m_exportVerdict;
    }

    public String getReference()
    {
        return m_reference;
    }

    public String[] getParameters()
    {
        return m_parameters;
    }
}
