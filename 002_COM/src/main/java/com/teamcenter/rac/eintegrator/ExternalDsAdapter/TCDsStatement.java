/*
 * Wraps a JDBC Statement as an ExternalDsStatement: executeQuery runs SQL text through it and
 * hands the rows back wrapped in a TCDsQueryResultSet. An instance built from a connection holds
 * no Statement, so executeQuery returns null and close does nothing.
 */
package com.teamcenter.rac.eintegrator.ExternalDsAdapter;

import com.teamcenter.rac.kernel.ExternalDsConnection;
import com.teamcenter.rac.kernel.ExternalDsQueryResultSet;
import com.teamcenter.rac.kernel.ExternalDsStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class TCDsStatement extends ExternalDsStatement {
    private Statement aStatement = null;

    public TCDsStatement(ExternalDsConnection connection) {
        super(connection);
    }

    public TCDsStatement(Statement statement) {
        aStatement = statement;
    }

    public void close() throws SQLException {
        try {
            if (aStatement != null) {
                aStatement.close();
            }

        } catch (SQLException e) {
            throw e;
        }
    }

    /**
     * Driver errors reach the caller as SQLException; the returned wrapper holds this JDBC
     * ResultSet, so closing the wrapper closes it.
     */
    public ExternalDsQueryResultSet executeQuery(String query) throws SQLException {
        TCDsQueryResultSet aQueryResultSet = null;
        ResultSet RS = null;
        try {
            if (aStatement != null) {
                RS = aStatement.executeQuery(query);
            }
        } catch (SQLException e) {
            throw e;
        }

        if (RS != null) {
            aQueryResultSet = new TCDsQueryResultSet(RS);
        }
        return aQueryResultSet;
    }
}
