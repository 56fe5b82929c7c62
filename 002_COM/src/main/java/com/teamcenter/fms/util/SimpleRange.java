package com.teamcenter.fms.util;

/** 
 * A simple object representing a range of longs starting from min and ending on max inclusive 
 * of the limits. 
 *
 */
public class SimpleRange {
    private long min = 0;
    private long max = 0;

    /** Create a place holder object representing the given fields. 
     * The caller is responsible for calculating the min and max
     * values. no checking is performed */
    public SimpleRange(long start, long stop)
    {
    	this.min = start;
    	this.max = stop;
    }

    public long getMin() { return this.min; } 
    public long getMax() { return this.max; } 

	// the size of the range 
    public long size () { return max - min + 1; }

	public void setMax(long l) {
		max = l;
	}

	public void setMin(long l) {
		min = l;
	}

	/**
	 * A single position prints without a dash, for example "5" instead of "5-5".
	 */
	public String toString() {
		if (min == max)
            return "" + min;
		else
			return "" + min + "-" + max;
	}

	public static void main(String[] args) {
		SimpleRange r = null;
		r = parseSingleRange("bytes=-100");
		System.out.println(r);
		r = parseSingleRange("bytes=0-100");
		System.out.println(r);
		r = parseSingleRange("bytes=2-100");
		System.out.println(r);
		r = parseSingleRange("bytes=2-");
		System.out.println(r);
		r = parseSingleRange("bytes=-");
		System.out.println(r);
		
		r = parseSingleContentRange("bytes 0-0/");
		System.out.println(r);
		r = parseSingleContentRange("bytes 0-0/1");
		System.out.println(r);
		r = parseSingleContentRange("bytes 100-100/101");
		System.out.println(r);
		r = parseSingleContentRange("bytes 999-1000/1001");
		System.out.println(r);
		r = parseSingleContentRange("bytes 0-9/*");
		System.out.println(r);
	}
	
    /** 
     * Parses http range header that confirms with bytes=START-END where START and END are long numbers 
     * and returns them in the result SimpleRange object.  
     * @param rangeStr the header value to process. May be null.
     * @return a SimpleRange object or null if the input could not be parsed 
     * @throws NumberFormatException if START or END is not a number
     */     
	public static SimpleRange parseSingleRange(String rangeStr) {
		// A missing start becomes 0 and a missing end becomes Long.MAX_VALUE. So "bytes=-100"
		// gives 0-100, "bytes=2-" gives 2-9223372036854775807, and "bytes=-" gives the whole span.
		// Only one range is accepted: in "bytes=0-1,5-9" the end text "1,5-9" throws
		// NumberFormatException.
		if (rangeStr == null)
			return null;
		
        int equalsIndex = rangeStr.indexOf('=');
        // The dash is searched from the '=' onward, so a dash in the unit name is not taken as the
        // separator.
        int dashIndex = rangeStr.indexOf('-', equalsIndex);
        long start;
        long end;
        
        if (equalsIndex == -1 || dashIndex == -1) {
            // try to parse as a range of *
            if (rangeStr.startsWith("bytes=*")) {
                // the returned range is nonsense
                // the end is definitely too low  
                return new SimpleRange(0, -1);
            }
            
            return null;
        }
        
        start = 0L;
        end = Long.MAX_VALUE;
        
        if (dashIndex - equalsIndex > 1)
            start = Long.parseLong(rangeStr.substring(equalsIndex + 1, dashIndex));
        if (dashIndex + 1 < rangeStr.length())
            end = Long.parseLong(rangeStr.substring(dashIndex + 1));
        
        // A reversed range such as "bytes=9-2" gives null.
        if (start > end)
            return null;
        
        return new SimpleRange(start, end);
    }
	
    /** 
     * Parses http range header that confirms with bytes START-END where START and END are long numbers 
     * and returns them in the result SimpleRange object.  
     * @param rangeStr the header value to process. May be null.
     * @return a SimpleRange object or null if the input could not be parsed 
     * @throws NumberFormatException if START or END is not a number
     */     
	public static SimpleRange parseSingleContentRange(String rangeStr) {
		// Only start and end are returned, and the total after '/' is ignored. An empty or missing
		// end gives Long.MAX_VALUE; for example, "bytes 0-0/" gives 0-0 and "bytes 5-" gives
		// 5-MAX.
		if (rangeStr == null)
			return null;
		
        int spaceIndex = rangeStr.indexOf(' ');
        int dashIndex = rangeStr.indexOf('-', spaceIndex);
        long start;
        long end;
        
        if (spaceIndex == -1 || dashIndex == -1) {
            if ("bytes */0".equals(rangeStr)) {
                return new SimpleRange(0, -1);
            }
            
            return null;
        }
        
        start = 0L;
        end = Long.MAX_VALUE;
        
        if (dashIndex - spaceIndex > 1)
            start = Long.parseLong(rangeStr.substring(spaceIndex + 1, dashIndex));
        
        int slashIndex = rangeStr.indexOf('/', dashIndex);
        
        if (dashIndex + 1 < slashIndex)
            end = Long.parseLong(rangeStr.substring(dashIndex + 1, slashIndex));
        
        if (start > end)
            return null;
        
        return new SimpleRange(start, end);
	}

    public static String asRangeHeaderField(long start, long stop) {
        // Round-trips the (0,-1) marker produced by parseSingleRange.
        if (start == 0 && stop == -1)
            return "bytes=*";
        
        return "bytes=" + start + "-" + stop;
    }
    
    public String asRangeHeaderField () {
        return asRangeHeaderField(min, max);
    }
     
    public static String asContentRangeHeaderField(long start, long stop, long len) {
        if (start == 0 && stop == -1 && len == 0)
            return "bytes */0";
        
        // stop is clamped to the last byte. (0, Long.MAX_VALUE, 1001) gives "bytes 0-1000/1001".
        return "bytes " + start + "-" + Math.min(stop, len - 1) + "/" + len;
    }

    public String asContentRangeHeaderField (long len) {
        return asContentRangeHeaderField(min, max, len);
    }
    
}
