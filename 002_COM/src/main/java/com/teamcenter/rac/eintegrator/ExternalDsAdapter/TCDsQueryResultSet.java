/*
 * Adapts a JDBC ResultSet to the kernel's ExternalDsQueryResultSet so callers can step through
 * query rows and read typed column values. Each reader passes its column index straight to the
 * wrapped ResultSet, and the catch blocks rethrow any SQLException unchanged. When no ResultSet is
 * wrapped, as after the statement constructor, getNextRow returns false, the readers return null,
 * false or zero, and getMetaData returns null. Callers need one successful getNextRow before
 * reading columns, since a JDBC cursor starts before the first row.
 */
package com.teamcenter.rac.eintegrator.ExternalDsAdapter;

import com.teamcenter.rac.kernel.ExternalDsQrsMetaData;
import com.teamcenter.rac.kernel.ExternalDsQueryResultSet;
import com.teamcenter.rac.kernel.ExternalDsStatement;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;

public class TCDsQueryResultSet extends ExternalDsQueryResultSet {
    /**
     * Set only by the ResultSet constructor and closed by close(); while it is null every method
     * returns its default value.
     */
    private ResultSet resultSet = null;

    /**
     * Leaves resultSet null, so an instance built this way reports no rows.
     */
    public TCDsQueryResultSet(ExternalDsStatement statement) {
        super(statement);
    }

    public TCDsQueryResultSet(ResultSet aResultSet) {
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
     * Moves the JDBC cursor one row forward and returns false once the rows are used up; each
     * column read applies to the row this call last moved to.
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

    /**
     * Column indexes start at 1 as in JDBC; an SQL NULL column comes back as null, the same result
     * as when nothing is wrapped.
     */
    public String getColumnDataAsString(int columnIndex) throws SQLException {
        String lColumndata = null;
        try {
            if (resultSet != null) {
                lColumndata = resultSet.getString(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }

        return lColumndata;
    }

    /**
     * JDBC returns false for an SQL NULL, so a false here can mean false, NULL or no wrapped
     * result set.
     */
    public boolean getColumnDataAsBoolean(int columnIndex) throws SQLException {
        boolean lBooldata = false;
        try {
            if (resultSet != null) {
                lBooldata = resultSet.getBoolean(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }
        return lBooldata;
    }

    /**
     * The numeric readers here and below return 0 for an SQL NULL, so a zero alone does not show
     * whether the column held a value.
     */
    public byte getColumnDataAsByte(int columnIndex) throws SQLException {
        byte lBytedata = 0;
        try {
            if (resultSet != null) {
                lBytedata = resultSet.getByte(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }
        return lBytedata;
    }

    public Date getColumnDataAsDate(int columnIndex) throws SQLException {
        Date sqlDdata = null;
        try {
            if (resultSet != null) {
                sqlDdata = resultSet.getDate(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }

        return sqlDdata;
    }

    public double getColumnDataAsDouble(int columnIndex) throws SQLException {
        double lDoubledata = 0.0D;
        try {
            if (resultSet != null) {
                lDoubledata = resultSet.getDouble(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }

        return lDoubledata;
    }

    public float getColumnDataAsFloat(int columnIndex) throws SQLException {
        float ldata = 0.0F;
        try {
            if (resultSet != null) {
                ldata = resultSet.getFloat(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }
        return ldata;
    }

    public int getColumnDataAsInt(int columnIndex) throws SQLException {
        int lidata = 0;
        try {
            if (resultSet != null) {
                lidata = resultSet.getInt(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }

        return lidata;
    }

    public long getColumnDataAsLong(int columnIndex) throws SQLException {
        long lldata = 0;
        try {
            if (resultSet != null) {
                lldata = resultSet.getLong(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }

        return lldata;
    }

    public short getColumnDataAsShort(int columnIndex) throws SQLException {
        short lsdata = 0;

        try {
            if (resultSet != null) {
                lsdata = resultSet.getShort(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }

        return lsdata;
    }

    public Time getColumnDataAsTime(int columnIndex) throws SQLException {
        Time lTimedata = null;
        try {
            if (resultSet != null) {
                lTimedata = resultSet.getTime(columnIndex);
            }
        } catch (SQLException e) {
            throw e;
        }

        return lTimedata;
    }

    /**
     * Returns null instead of an empty metadata object when nothing is wrapped or the driver gives
     * no metadata, so callers must check for null.
     */
    public ExternalDsQrsMetaData getMetaData() throws SQLException {
        TCDsQrsMetaData lQrsMetaData = null;
        ResultSetMetaData lRsMetaData = null;

        try {
            if (resultSet != null) {
                lRsMetaData = resultSet.getMetaData();
            }
        } catch (SQLException e) {
            throw e;
        }
        if (lRsMetaData != null) {
            lQrsMetaData = new TCDsQrsMetaData(lRsMetaData);
        }
        return lQrsMetaData;
    }
}
