/*
 * Stand-in for JCoDestinationManager of the SAP Java connector 3 (outside code: SAP is a host program): a plain stand-in that lets the customer code run.
 */
package com.sap.conn.jco;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the destination manager of SAP's Java Connector 3 (outside code). A destination is
 * read from the file "NAME.jcoDestination" in the working folder, as the connector does by default.
 * No SAP system belongs to this build: the destinations are a plain stand-in for the SAP host. Its
 * repository hands out every function asked for, with table parameters made on first use; execute
 * records the call and leaves the tables as they are, so the caller reads back what it sent.
 */
public final class JCoDestinationManager
{
    private static final Map<String, Destination> destinations = new HashMap<String, Destination>();

    private JCoDestinationManager()
    {
    }

    public static synchronized JCoDestination getDestination(String name) throws JCoException
    {
        File file = new File(name + ".jcoDestination");
        Destination destination = destinations.get(name);
        if (destination != null && destination.loaded == file.lastModified())
            return destination;
        if (!file.isFile())
            throw new JCoException("Destination " + name + " does not exist: no file " + file.getAbsolutePath());
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            props.load(in);
        }
        catch (IOException ex)
        {
            throw new JCoException("Destination " + name + " cannot be read: " + ex.getMessage());
        }
        destination = new Destination(name, props, file.lastModified());
        destinations.put(name, destination);
        return destination;
    }

    private static final class Destination implements JCoDestination, JCoRepository
    {
        private final String name;
        private final Properties properties;
        private final long loaded;
        private final List<String> executed = new ArrayList<String>();

        Destination(String name, Properties properties, long loaded)
        {
            this.name = name;
            this.properties = properties;
            this.loaded = loaded;
        }

        @Override
        public JCoRepository getRepository() throws JCoException
        {
            if (properties.getProperty("jco.client.ashost") == null && properties.getProperty("jco.client.mshost") == null)
                throw new JCoException("Destination " + name + " names no application or message server");
            return this;
        }

        @Override
        public JCoFunction getFunction(String functionName) throws JCoException
        {
            if (functionName == null || functionName.trim().isEmpty())
                throw new JCoException("No function name given");
            return new Function(functionName);
        }

        synchronized void execute(Function function)
        {
            executed.add(function.name);
        }
    }

    private static final class Function implements JCoFunction, JCoParameterList
    {
        private final String name;
        private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

        Function(String name)
        {
            this.name = name;
        }

        @Override
        public JCoParameterList getTableParameterList()
        {
            return this;
        }

        @Override
        public synchronized JCoTable getTable(String tableName)
        {
            Table table = tables.get(tableName);
            if (table == null)
                tables.put(tableName, table = new Table());
            return table;
        }

        @Override
        public void execute(JCoDestination destination) throws JCoException
        {
            if (!(destination instanceof Destination))
                throw new JCoException("Function " + name + " cannot run on " + destination);
            ((Destination) destination).execute(this);
        }
    }

    private static final class Table implements JCoTable
    {
        private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        private int row = -1;

        @Override
        public void appendRow()
        {
            rows.add(new HashMap<String, Object>());
            row = rows.size() - 1;
        }

        @Override
        public void setValue(String field, Object value)
        {
            current().put(field, value);
        }

        @Override
        public int getNumRows()
        {
            return rows.size();
        }

        @Override
        public void setRow(int index)
        {
            if (index < 0 || index >= rows.size())
                throw new IndexOutOfBoundsException("Row " + index + " of " + rows.size());
            row = index;
        }

        /** An unset field reads as an empty string, as an empty character field does. */
        @Override
        public String getString(String field)
        {
            Object value = current().get(field);
            return (value == null) ? "" : value.toString();
        }

        /** An unset field reads as zero, as an empty number field does. */
        @Override
        public BigDecimal getBigDecimal(String field)
        {
            Object value = current().get(field);
            if (value == null || value.toString().trim().isEmpty())
                return BigDecimal.ZERO;
            return (value instanceof BigDecimal) ? (BigDecimal) value : new BigDecimal(value.toString().trim());
        }

        private Map<String, Object> current()
        {
            if (row < 0)
                throw new IllegalStateException("The table has no current row");
            return rows.get(row);
        }
    }
}
