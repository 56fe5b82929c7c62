package com.teamcenter.rac.eintegrator.ExternalDsAdapter;

import com.teamcenter.rac.kernel.ExternalDsQrsMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The column description of a query result of an external data source reached through JDBC:
 * it answers from the driver's result set metadata (columns numbered from 1).
 */
public class TCDsQrsMetaData extends ExternalDsQrsMetaData
{
    private final ResultSetMetaData m_metaData;

    public TCDsQrsMetaData(ResultSetMetaData metaData)
    {
        m_metaData = metaData;
    }

    @Override
    public int getColumnCount() throws SQLException
    {
        return m_metaData.getColumnCount();
    }

    @Override
    public String getTableName(int column) throws SQLException
    {
        return m_metaData.getTableName(column);
    }

    @Override
    public String getColumnName(int column) throws SQLException
    {
        return m_metaData.getColumnName(column);
    }

    @Override
    public int getColumnType(int column) throws SQLException
    {
        return m_metaData.getColumnType(column);
    }

    /** The column's size: its precision (the number of characters or digits). */
    @Override
    public int getColumnSize(int column) throws SQLException
    {
        return m_metaData.getPrecision(column);
    }
}
