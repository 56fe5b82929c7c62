/*
 * Static bounding-box and number-formatting helpers: scale a box or shrink it about its centre,
 * turn min/max pairs into centre-and-length form, pad that form to a cube, move a box or point
 * through a 16-entry transform, and print a double with a dot separator. No state is shared
 * between methods, but they expect different array layouts.
 */
package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import org.apache.log4j.Logger;

public final class SpatialMathHelper 

{

/**
 * Used only by resizeBBOXPercentage, to log a failure before the input box is returned.
 */
private static final Logger m_logger = Logger.getLogger(SpatialMathHelper.class);
/**
 * Supplies the Bounding_Box_is_Corrupted message thrown when a box does not hold exactly six
 * values.
 */
private static final Registry m_registry = Registry.getRegistry(SpatialMathHelper.class);
private SpatialMathHelper()
{
}

public static double[] rescaleBoundingBoxBasedonPref(double bbox[], double preference)
{

	// Zero or negative preferences return the box unchanged; otherwise entries are scaled in
	// place, so the caller's array changes too: {1, 2} with 2.5 becomes {2.5, 5}.
	if (preference <= 0.0D)
	{
		return bbox;
	}
	for (int i = 0; i < bbox.length; i++)
	{
		bbox[i] = bbox[i] * preference;
	}
	return bbox;
}

public static double[] resizeBBOXPercentage(double barray[],float aNewSize)
{

	
	double newBarray[] = new double[barray.length];	
	
	// Expects interleaved pairs (xmin, xmax, ymin, ymax, zmin, zmax); sizes above 100 are capped
	// at 100, which reproduces the original box.
	if(aNewSize > 100.0f)
	{
		aNewSize = 100.0f;
	}
	try
	{
		float aScale = aNewSize * 0.01f;
		
	// handle Xmin-Xmax individually 
		for(int i=0; i<3; i++)
		{
			// Each axis keeps its centre and scales its length: min 0, max 10 and size 50 give
			// aScale 0.5, a new min of 0.5*(0.5*10 + 1.5*0) = 2.5 and a new max of 7.5.
			newBarray[2*i] = 0.5 * ( (1.0f - aScale)*barray[2*i+1] + (1.0f + aScale)*barray[2*i]);
			newBarray[2*i + 1] = 0.5 *( (1.0f + aScale) * barray[2*i+1] + (1.0f - aScale) * barray[2*i] );
		}
		return newBarray;
	}

catch (Exception e)
{
  
	// Inputs shorter than six entries end up here, and the original array is returned.
	m_logger.error(e.getClass().getName(), e);
	return barray;
}
}

 
 public static double[] convertBoundingBoxToCubic(double originalBbox[]) throws TCException
 {
     if (originalBbox.length != 6)
     {
         throw new TCException(m_registry.getString("Bounding_Box_is_Corrupted"));
     }
     double[] cubicBbox = new double[6];
     // Input is (x, y, z, lengthX, lengthY, lengthZ); every length becomes the largest one, so {1,
     // 2, 3, 4, 9, 5} gives {1, 2, 3, 9, 9, 9}.
     double maxSideLen = originalBbox[3];
     for (int i = 4; i < 6; i++)
     {
         if (maxSideLen < originalBbox[i])
         {
             maxSideLen = originalBbox[i];
         }
     }
     for (int i = 0; i < 3; i++)
     {
         
         cubicBbox[i] = originalBbox[i];
         cubicBbox[i + 3] = maxSideLen;
     }

     return cubicBbox;
 }

public static double[] convertBoundingBoxGeometry(double originalBbox[])
    throws TCException
{
    if(originalBbox.length != 6)
        throw new TCException(m_registry.getString("Bounding_Box_is_Corrupted"));
    double modifiedBbox[] = new double[6];
    for(int i = 0; i < 3; i++)
    {
        // Min/max pairs become a centre (entries 0-2) and a length (entries 3-5), computed in
        // float precision: xmin 0 and xmax 10 give centre 5 and length 10.
        modifiedBbox[i] = 0.5F * (float)(originalBbox[2 * i] + originalBbox[2 * i + 1]);
        float blen = (float)(originalBbox[2 * i + 1] - originalBbox[2 * i]);
        // Lengths not above -1E+09 are replaced by 1E+09.
        modifiedBbox[i + 3] = blen > -1E+09F ? blen : 1E+09F;
    }

    return modifiedBbox;
}

public static void transformBox(double iBox[], double xf[], double oBox[])
{
    double oMin[] = new double[3];
    double oMax[] = new double[3];
    double eMin[] = new double[3];
    double eMax[] = new double[3];
    // Here the box layout is (xmin, ymin, zmin, xmax, ymax, zmax). Half-extents pass through the
    // linear part as absolute values, so oBox is the axis-aligned box that encloses the
    // transformed box.
    oMin[0] =  (iBox[3] + iBox[0])/2.0d;
    oMin[1] =  (iBox[4] + iBox[1])/2.0d;
    oMin[2] =  (iBox[5] + iBox[2])/2.0d;
    eMin[0] =  (iBox[3] - iBox[0])/2.0d;
    eMin[1] =  (iBox[4] - iBox[1])/2.0d;
    eMin[2] =  (iBox[5] - iBox[2])/2.0d;
    transformPoint(oMin, xf, oMax);
    eMax[0] = Math.abs(xf[0] * eMin[0]) + Math.abs(xf[4] * eMin[1]) + Math.abs(xf[8] * eMin[2]);
    eMax[1] = Math.abs(xf[1] * eMin[0]) + Math.abs(xf[5] * eMin[1]) + Math.abs(xf[9] * eMin[2]);
    eMax[2] = Math.abs(xf[2] * eMin[0]) + Math.abs(xf[6] * eMin[1]) + Math.abs(xf[10] * eMin[2]);
    oBox[0] =  oMax[0] - eMax[0];
    oBox[1] =  oMax[1] - eMax[1];
    oBox[2] =  oMax[2] - eMax[2];
    oBox[3] =  oMax[0] + eMax[0];
    oBox[4] =  oMax[1] + eMax[1];
    oBox[5] =  oMax[2] + eMax[2];
}

public static void transformPoint(double iPoint[], double xf[], double oPoint[])
{
    // xf is read as a column-major 4x4 matrix: entries 12-14 hold the translation, and 3, 7, 11
    // and 15 are ignored. oPoint must not be the same array as iPoint, because iPoint is read
    // again after oPoint[0] is written.
    oPoint[0] = xf[0] * iPoint[0] + xf[4] * iPoint[1] + xf[8] * iPoint[2] + xf[12];
    oPoint[1] = xf[1] * iPoint[0] + xf[5] * iPoint[1] + xf[9] * iPoint[2] + xf[13];
    oPoint[2] = xf[2] * iPoint[0] + xf[6] * iPoint[1] + xf[10] * iPoint[2] + xf[14];
}

public static String formatDoubleToString(double value, int maximumFractionDigits)
{
    // Default-locale settings apply, except that the separator is forced to '.' and grouping is
    // off: 1234.5678 with 2 digits gives 1234.57.
    DecimalFormat decimalformat = (DecimalFormat)NumberFormat.getInstance();
    DecimalFormatSymbols decimalformatsymbols = new DecimalFormatSymbols();
    decimalformatsymbols.setDecimalSeparator('.');
    decimalformat.setDecimalFormatSymbols(decimalformatsymbols);
    decimalformat.setGroupingUsed(false);
    decimalformat.setMaximumFractionDigits(maximumFractionDigits);
    return decimalformat.format(value);
}
}
