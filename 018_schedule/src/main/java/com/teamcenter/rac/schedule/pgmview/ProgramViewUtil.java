/*
 * Turns rollup values into numbers and builds the display text of a grouped node's rollup for one
 * attribute, adding a suffix such as " (count)" that names the rollup kind.
 */
package com.teamcenter.rac.schedule.pgmview;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramAttrColumn;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupConstants;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.pgmview.groups.ProgramViewNode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**This class works as util class 
 * 
 *
 */
public class ProgramViewUtil 
{


	/**
	 * Returns doubles for classes - Double, Integer, BigDecimal, Long, String
	 * For other classes tries conversion via toString()
	 * @param value
	 * @return Double object
	 */
	static public Double getDoubleValue(Object value) {
		if (value.getClass() == Double.class) {
			return (Double) value;
		} else if (value.getClass() == Integer.class) {
			return (Integer.valueOf(value.toString())).doubleValue();
		} else if (value.getClass() == BigDecimal.class) {
			return ((BigDecimal) value).doubleValue();
		} else if (value.getClass() == Long.class) {
			return ((Long)value).doubleValue();
		} else if (value.getClass() == String.class) {
			return ((Integer) ((String)value).length()).doubleValue();
		} else if ( value instanceof Date ) {
			// Dates become milliseconds since the epoch and Booleans become 1.0 or 0.0.
			return Long.valueOf(((Date)value).getTime()).doubleValue() ;
		} else if(value.getClass() == Boolean.class){
			return (((Boolean) value)?Double.valueOf("1"):Double.valueOf("0"));
		} else if ( value.getClass() == BigDecimal.class ) {
			return ((BigDecimal)value).doubleValue() ;
		}

		Double valueToDouble ;
		try
		{
			// Any other type is parsed from its toString text; text that does not parse, such as
			// "abc", yields 0.0 instead of an exception. A null value throws NullPointerException
			// at the first getClass call.
			valueToDouble = Double.valueOf(value.toString()) ;
		}
		catch(Exception anyException)
		{
			return 0.0 ;
		}

		return valueToDouble ;
	}

	/**
	 * Integers pass through, Doubles are truncated toward zero (7.9 gives 7, -7.9 gives -7), and
	 * every other type, Long included, gives 0; null throws NullPointerException.
	 */
	static public Integer getIntegerValue(Object value) {
		if (value.getClass() == Integer.class) {
			return (Integer) value;
		} else if (value.getClass() == Double.class) {
			return ((Double)value).intValue();
		} 
		return 0;
	}

	static public String getRollupTypeString(String rollupType)
	{
		// For "count" this gives " (count)", with a leading space because getRollupValue appends
		// it right after the value.
		return new StringBuilder(" (").append(rollupType).append(")").toString();
	}


	static public Object getRollupValue(TCSession session, String attrName, ProgramViewNode node) {
		Vector rollupVector = node.getGbData().getRollupVector();
		String value = null;


		for (Iterator iter=rollupVector.iterator(); iter.hasNext();) {
			ProgramAttrColumn col =(ProgramAttrColumn) iter.next();
			String colName = col.getFieldName();

			// The attribute part is the text after the first dot, so "task.start_date" compares as
			// "start_date"; with no dot, indexOf gives -1 and the whole name is compared.
			int index = colName.indexOf(".");

			String rollupAttrName =colName.substring(index+1);

			// Every matching column is processed, so when several match, the last one decides the
			// result; with no match the method returns null rather than empty text.
			if (attrName.equals(rollupAttrName)) 
			{

				Object rollupValue = node.getRollupDataForAttribute(col);
				if(rollupValue==null)
					value="";
				else
				{
					//If the rollup Map has "Count" as the only rollup Option value
					// then the Integer value is used as is. 
					if(col.getRollupOptionsSupported().equalsIgnoreCase(GroupConstants.ROLL_COUNT))
						value = new StringBuilder(String.valueOf(getIntegerValue(rollupValue).intValue())).append(getRollupTypeString(GroupConstants.ROLL_COUNT)).toString();
					else
					{
						// Double.equals is true only for a Double holding 0.0, so a zero Double
						// shows as empty text, while a zero of another numeric type goes on to
						// formatting.
						if(rollupValue.equals(Double.parseDouble("0.0")))
						{
							value="";
						}else
						{
							value = new StringBuilder().append(TaskUtil.getFormattedRollupValues(session,rollupValue,colName)).append(getRollupTypeString(col.getRollupOptionsSupported())).toString();
						}
					}
				}
			}
		}
		return value;
	}

}
