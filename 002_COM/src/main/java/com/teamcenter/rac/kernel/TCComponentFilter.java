/*
 * Holds a filter's name, description, scope, schema format and clauses in fields read from server
 * properties. loadData fetches all five in one getProperties call, while each getter re-reads its
 * own property on every call and stores it. On TCException a getter logs the error and returns the
 * last stored value. Setters change only the local fields, so the next getter call overwrites
 * them.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentFilter extends TCComponent implements Comparable
{
	private static final Logger logger = Logger
			.getLogger(TCComponentFilter.class);

	private String name;
	private String description;
	private int scope;
	private int schema_format;
	private String[] clauses;

	public void loadData()
	{
		try
		{
			String[] props = getProperties(new String[]
			{ "name", "description", "scope", "schema_format", "clauses" });

			this.name = props[0];
			this.description = props[1];

			this.scope = Integer.parseInt(props[2]);
			this.schema_format = Integer.parseInt(props[3]);

			// These parts are not trimmed, unlike in getClauses: "a, b" gives "a" and " b" here,
			// but "a" and "b" from getClauses.
			this.clauses = props[4].split(",");
		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
		}
	}

	public String getName()
	{
		try
		{
			name = getProperty("name");
		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
		}
		return name;
	}
	
	public String getDescription()
	{
		try
		{
			description = getProperty("description");
		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
		}
		return description;
	}
	
	public int getScope()
	{
		try
		{
			scope = Integer.parseInt(getProperty("scope"));
		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
		}
		return scope;
	}
	
	public int getSchemaFormat()
	{
		try
		{
			schema_format = Integer.parseInt(getProperty("schema_format"));
		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
		}
		return schema_format;
	}

	public String[] getClauses()
	{
		try
		{
			// parse string and remove spaces.
			String temp[] = getProperty("clauses").split(",");
			clauses = new String[temp.length];
			for (int inx = 0; inx < temp.length; inx++)
			{
				clauses[inx] = temp[inx].trim();
			}
		}
		catch (TCException tce)
		{
			logger.error(tce.getLocalizedMessage(), tce);
		}
		return clauses;
	}
	
	// set methods

	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setDescription(String desc)
	{
		this.description = desc;
	}

	public void setScope(int scope)
	{
		this.scope = scope;
	}

	public void setSchemaFormat(int schemaFormat)
	{
		this.schema_format = schemaFormat;
	}
	
	public void setClauses(String[] clauses)
	{
		// Clearing first means a null or empty argument leaves clauses null rather than an empty
		// array. Otherwise the elements are copied into a new array, so later changes to the
		// caller's array do not reach this filter.
		this.clauses = null;

		if (clauses != null && clauses.length != 0)
		{
			this.clauses = new String[clauses.length];
			for (int inx = 0; inx < clauses.length; inx++)
			{
				this.clauses[inx] = clauses[inx];
			}
		}
	}
	
	/**
	 * Orders filters by name.
	 */
	@Override
	public int compareTo(Object arg)
	{
		TCComponentFilter filter = (TCComponentFilter) arg;
		// Each comparison re-reads both names from the server, and the cast throws
		// ClassCastException for an argument that is not a filter.
		return getName().compareTo(filter.getName());
	}

}
