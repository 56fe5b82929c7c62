/*
 * Wraps a JDBC ResultSet whose rows describe tables as an ExternalDsTableResultSet: callers
 * advance with getNextRow and read the current row's name with getTableName. An instance built
 * from metadata and table names holds no ResultSet, so it reports no rows, a null name, and close
 * does nothing.
 */
package com.teamcenter.rac.eintegrator.ExternalDsAdapter;

import com.teamcenter.rac.kernel.ExternalDsMetaData;
import com.teamcenter.rac.kernel.ExternalDsTableResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TCDsTableResultSet extends ExternalDsTableResultSet {
    private ResultSet resultSet = null;

    public TCDsTableResultSet(ExternalDsMetaData metaData, String[] tableNames) {
        super(metaData, tableNames);
    }

    public TCDsTableResultSet(ResultSet aResultSet) {
        resultSet = aResultSet;
    }

    public void close() throws SQLException {
        try {
            if (resultSet != null) {
                resultSet.close();
            }

        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Must return true before getTableName is called, because a JDBC cursor starts before the
     * first row.
     */
    public boolean getNextRow() throws SQLException {
        boolean lNextRow = false;
        try {
            if (resultSet != null) {
                lNextRow = resultSet.next();
            }
        } catch (SQLException e) {
            throw e;
        }
        return lNextRow;
    }

    public String getTableName() throws SQLException {
        String lTablename = null;
        try {
            if (resultSet != null) {
                // Column 3 of the table metadata result holds the table name
                lTablename = resultSet.getString(3);
            }
        } catch (SQLException e) {
            throw e;
        }
        return lTablename;
    }
}
