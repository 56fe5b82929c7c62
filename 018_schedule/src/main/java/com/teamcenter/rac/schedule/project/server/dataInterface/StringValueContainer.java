/*
 * Turns a key/value/type pair into a holder whose value is kept as text, and turns that text back
 * into a Date for types 7 and 8. Date and Calendar values are written with one shared pattern, and
 * getDate parses with the same pattern, so only text in that form converts back.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.scheduling.StringValueConstants;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

public class StringValueContainer implements StringValueConstants
{
	private String key = "";
	private String value = "";
	private int  type;
	
	/**
	 * The pattern ends in z, so a zone name is written and must be present when parsing; the
	 * constructor and getDate share this one instance.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

	public StringValueContainer(StringValuePair sv)
	{
	 	key = sv.getKey();
		type = sv.getType();
		if (sv.getValue() == null)
		{
			// A null source value becomes the empty string, so a pair-built value starts out
			// non-null.
			value = "";
		}
		else
		{
			switch (type)
			{
			case 7:
				if (sv.getValue() instanceof Date)
				{
					Date d = (Date) sv.getValue();
					this.value = dateFormat.format(d);
				}
				else
				{
					this.value = sv.getValue().toString();
				}
				
				
				break;
			case 8:
				// Type 8 must hold a Calendar; any other non-null value throws ClassCastException
				// here.
				Calendar c = (Calendar) sv.getValue();
				this.value = dateFormat.format(c.getTime());
				break;
			default:
				this.value = sv.getValue().toString();
				break;
			}
		}
	}	
	
	public StringValueContainer(String key, String value, int type)
	{
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
	
	public static Collection<StringValueContainer> convert(Collection<StringValuePair> t)
	{
		// HashSet gives no defined order. The class defines no equals or hashCode, so every
		// converted pair is kept as its own entry. A null collection throws NullPointerException.
		Collection<StringValueContainer> container = new HashSet<StringValueContainer>();
		
		for(StringValuePair sv:t)
		{
			container.add(new StringValueContainer(sv));
		}
		
		return container;
	}
	
	public static Date getDate(StringValueContainer svc)
	{
		Date d = null;
		if (svc.getType() == 8 || svc.getType() == 7)
		{
			try
			{
				d = dateFormat.parse(svc.getValue());
				
			}
			catch(ParseException e)
			{
				// Unparsable text gives null, as do all types other than 7 and 8.
				d = null;
			}
		}		
		return d;
	}
	
	
	
}
