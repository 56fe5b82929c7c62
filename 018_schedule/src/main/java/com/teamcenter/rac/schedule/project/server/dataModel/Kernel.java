/*
 * Stores an object's attributes in an Object array indexed by field ID. Typed setters box or
 * normalize values, and typed getters check the stored class. Most accessors first check the index
 * against numAttr; a wrong type or an out-of-range index raises IllegalArgumentException naming
 * the field and the value found. Null handling differs by type: strings become empty, calendars
 * and allowed null objects become the NullKernelValue sentinel, and collections or byte arrays are
 * rejected. Date and Calendar values are cloned on the way in and out, and createUpdateVec lists
 * every non-null slot as an AttributePair.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.scheduling.ScheduleConstants;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

public class Kernel
{
	private Object kernel[];
	/**
	 * Both constructors and setKernel keep this equal to the array length.
	 */
	private int numAttr;

	private static final String CLASS = "Kernel";
	
	public Kernel(int numAttributes)
	{
		kernel = new Object[numAttributes];
		numAttr = numAttributes;
	}

	/**
	 * The given array is used directly, and numAttr follows its length.
	 */
	public Kernel(Object kernel[])
	{
		this.kernel = kernel;
		numAttr = this.kernel.length;
	}

	public int getNumAttributes()
	{
		return numAttr;
	}

	public void setNull(int fieldID)
	{
		checkField(fieldID);
		kernel[fieldID] = null;
	}

	public void setInt(int fieldID, int value)
	{
		checkField(fieldID);
		kernel[fieldID] = new Integer(value);
	}

	public void setLong(int fieldID, long value)
	{
		checkField(fieldID);
		kernel[fieldID] = new Long(value);
	}

	public void setTimeZone(int fieldID, TimeZone value)
	{
		checkField(fieldID);
		kernel[fieldID] = value;
	}

	public void setFloat(int fieldID, float value)
	{
		checkField(fieldID);
		// NaN and infinities are stored as 0, so 1f/0f is stored as 0.0.
		if(Float.isNaN(value) || Float.isInfinite(value))
			value = 0.0F;
		kernel[fieldID] = new Float(value);
	}

	public void setDouble(int fieldID, double value)
	{
		checkField(fieldID);
		if(Double.isNaN(value) || Double.isInfinite(value))
			value = 0.0D;
		kernel[fieldID] = new Double(value);
	}

	public void setBigDecimal(int fieldID, BigDecimal value)
	{
		checkField(fieldID);
		kernel[fieldID] = value;
	}

	public void setBoolean(int fieldID, boolean value)
	{
		checkField(fieldID);
		kernel[fieldID] = new Boolean(value);
	}

	public void setString(int fieldID, String value)
	{
		checkField(fieldID);
		// Null is stored as an interned empty string, so this setter never leaves null in the
		// slot.
		if(value == null)
			value = "";
		kernel[fieldID] = value.intern();
	}

	public void setByteArray(int fieldID, byte value[])
	{
		checkField(fieldID);
		if(value == null)
			throw new IllegalArgumentException("null setByteArray() value encountered");
		kernel[fieldID] = value;
	}

	public void setDate(int fieldID, Date value)
	{
		checkField(fieldID);
		// Cloning keeps later changes to the caller's Date out of the kernel; null is stored as
		// plain null, not the sentinel.
		if(value != null)
			kernel[fieldID] = value.clone();
		else
			kernel[fieldID] = null;
	}

	public void setCalendar(int fieldID, Calendar value)
	{
		checkField(fieldID);
		// A non-null Calendar is cloned with seconds and milliseconds zeroed; null becomes the
		// sentinel, which getCalendar reports as null.
		if(value != null)
			kernel[fieldID] = resetSeconds(value);
		else
			kernel[fieldID] = NullKernelValue.NULL_VALUE;
	}

	public void setObject(int fieldID, Object value)
	{
		setObject(fieldID, value, false);
	}

	/**
	 * A Calendar equal to ScheduleConstants.NULL_DATE is stored as the sentinel and any other
	 * Calendar as a clone; other values go in uncloned, and null still throws.
	 */
	public void setObjectCloned(int fieldID, Object value)
	{
		if(value instanceof Calendar)
		{
			Calendar dat = (Calendar)value;
			if(ScheduleConstants.NULL_DATE.equals(dat.getTime()))
				value = NullKernelValue.NULL_VALUE;
			else
				value = dat.clone();
		}
		setObject(fieldID, value, false);
	}

	/**
	 * When nullAllowed is false, a null throws; when it is true, null becomes the sentinel, so
	 * this method never leaves plain null in a slot.
	 */
	public void setObject(int fieldID, Object value, boolean nullAllowed)
	{
		checkField(fieldID);
		if(value == null && !nullAllowed)
			throw new IllegalArgumentException((new StringBuilder()).append("null setObject() value encountered, fieldId = ").append(fieldID).toString());
		if(value == null)
			value = NullKernelValue.NULL_VALUE;
		kernel[fieldID] = value;
	}

	public void setVector(int fieldID, Vector value)
	{
		checkField(fieldID);
		if(value == null)
			throw new IllegalArgumentException("null setVector() value encountered");
		kernel[fieldID] = value;
	}

	public void setSet(int fieldID, Set value)
	{
		checkField(fieldID);
		if(value == null)
			throw new IllegalArgumentException("null setSet() value encountered");
		kernel[fieldID] = value;
	}

	public void setHashMap(int fieldID, HashMap value)
	{
		checkField(fieldID);
		if(value == null)
			throw new IllegalArgumentException("null setHashMap() value encountered");
		kernel[fieldID] = value;
	}

	public void setTreeMap(int fieldID, TreeMap value)
	{
		checkField(fieldID);
		if(value == null)
			throw new IllegalArgumentException("null setTreeMap() value encountered");
		kernel[fieldID] = value;
	}

	/**
	 * Each typed getter throws through throwError when the slot holds another type, including
	 * null, and otherwise returns the value cast or unboxed.
	 */
	public int getInt(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof Integer))
			throwError(fieldID, "Integer", kernel[fieldID]);
		return ((Integer)kernel[fieldID]).intValue();
	}

	public long getLong(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof Long))
			throwError(fieldID, "Long", kernel[fieldID]);
		return ((Long)kernel[fieldID]).longValue();
	}

	public TimeZone getTimeZone(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof TimeZone))
			throwError(fieldID, "TimeZone", kernel[fieldID]);
		return (TimeZone)kernel[fieldID];
	}

	public float getFloat(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof Float))
			throwError(fieldID, "Float", kernel[fieldID]);
		return ((Float)kernel[fieldID]).floatValue();
	}

	public double getDouble(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof Double))
			throwError(fieldID, "Double", kernel[fieldID]);
		return ((Double)kernel[fieldID]).doubleValue();
	}

	public BigDecimal getBigDecimal(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof BigDecimal))
			throwError(fieldID, "BigDecimal", kernel[fieldID]);
		return (BigDecimal)kernel[fieldID];
	}

	public boolean getBoolean(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof Boolean))
			throwError(fieldID, "Boolean", kernel[fieldID]);
		return ((Boolean)kernel[fieldID]).booleanValue();
	}

	public String getString(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof String))
			throwError(fieldID, "String", kernel[fieldID]);
		return (String)kernel[fieldID];
	}

	/**
	 * Returns whatever is stored, including null or the sentinel.
	 */
	public Object getObject(int fieldID)
	{
		checkField(fieldID);

		return kernel[fieldID];
	}

	public Vector getVector(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof Vector))
			throwError(fieldID, "Vector", kernel[fieldID]);
		return (Vector)kernel[fieldID];
	}

	public Set getSet(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof Set))
			throwError(fieldID, "Set", kernel[fieldID]);
		return (Set)kernel[fieldID];
	}

	public HashMap getHashMap(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof HashMap))
			throwError(fieldID, "HashMap", kernel[fieldID]);
		return (HashMap)kernel[fieldID];
	}

	public TreeMap getTreeMap(int fieldID)
	{
		checkField(fieldID);
		if(!(kernel[fieldID] instanceof TreeMap))
			throwError(fieldID, "TreeMap", kernel[fieldID]);
		return (TreeMap)kernel[fieldID];
	}

	public byte[] getByteArray(int fieldID)
	{
		if(!(kernel[fieldID] instanceof byte[]))
			throwError(fieldID, "byte[]", kernel[fieldID]);
		return (byte[])kernel[fieldID];
	}

	/**
	 * A null slot fails the instanceof check and throws; a stored Date is returned as a clone.
	 */
	public Date getDate(int fieldID)
	{
		if(!(kernel[fieldID] instanceof Date))
			throwError(fieldID, "Date", kernel[fieldID]);
		if(kernel[fieldID] != null)
			return (Date)((Date)kernel[fieldID]).clone();
		else
			return null;
	}

	/**
	 * True only for the sentinel, which tells a cleared Calendar apart from a slot holding plain
	 * null.
	 */
	public boolean isCalendarSetNull(int fieldID)
	{
		if(NullKernelValue.NULL_VALUE == kernel[fieldID])
			return true;
		else
			return false;
	}

	/**
	 * The sentinel returns null; any other non-Calendar value, including plain null, throws; a
	 * Calendar comes back as a clone.
	 */
	public Calendar getCalendar(int fieldID)
	{
		Object value = kernel[fieldID];
		if(NullKernelValue.NULL_VALUE == value)
			return null;
		if(!(value instanceof Calendar))
			throwError(fieldID, "Calendar", value);
		if(value != null)
		{
			Calendar cal = (Calendar)value;
			return (Calendar)cal.clone();
		} else
		{
			return null;
		}
	}

	/**
	 * Skips only plain-null slots and includes sentinel slots, so [Long 7, null, NULL_VALUE] gives
	 * pairs for indexes 0 and 2.
	 */
	public Vector createUpdateVec()
	{
		Vector ret = new Vector(numAttr);
		Object temp_obj = null;
		for(int i = 0; i < numAttr; i++)
		{
			temp_obj = kernel[i];
			if(temp_obj != null)
				ret.addElement(new AttributePair(i, temp_obj));
		}

		return ret;
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public Object[] getKernel()
	{
		return kernel;
	}

	/**
	 * Null is ignored; otherwise the array is adopted as is and numAttr follows its length.
	 */
	public void setKernel(Object val[])
	{
		if(val != null)
		{
			kernel = val;
			numAttr = kernel.length;
		}
	}

	/**
	 * Valid IDs run from 0 to numAttr-1.
	 */
	private void checkField(int fieldID)
	{
		if(fieldID < 0 || fieldID >= getNumAttr())
			throw new IllegalArgumentException((new StringBuilder()).append("illegal fieldID: ").append(fieldID).toString());
		else
			return;
	}

	private int getNumAttr()
	{
		return numAttr;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Kernel:");
		// Each slot is read through getObject, so a sentinel prints through its own toString.
		for(int i = 0; i < numAttr; i++)
			sb.append((new StringBuilder()).append(i).append(":").append(getObject(i)).append("::").toString());

		return sb.toString();
	}

	private void throwError(int fieldID, String expectedClass, Object found)
		throws IllegalArgumentException
	{
		throw new IllegalArgumentException((new StringBuilder()).append("fieldID: ").append(fieldID).append(" is not a ").append(expectedClass).append(".  It was ").append(found != null ? (new StringBuilder()).append(found.getClass().getName()).append(" with value ").append(found).toString() : "null").toString());
	}

	/**
	 * Fields 13 and 14 are Calendar.SECOND and Calendar.MILLISECOND. The work is done on a clone,
	 * so the caller's Calendar is unchanged; 10:15:42.500 becomes 10:15:00.000.
	 */
	public static Calendar resetSeconds(Calendar cal)
	{
		if(cal != null)
		{
			cal = (Calendar)cal.clone();
			cal.set(13, 0);
			cal.set(14, 0);
		}
		return cal;
	}

}
