/*
 * Read-only holder of material lighting properties: ambient, diffuse, emission and specular
 * colours, a shininess value and a transparency. Colours can be supplied and read either as Color
 * objects or as RGB float arrays. The array constructor reads the first three elements of each
 * array, which Color requires to be between 0 and 1.
 */
package com.teamcenter.rac.util.viewer;

import java.awt.Color;

public class MaterialInformation
{

    private float transparency;
    private Color ambient;
    private Color diffuse;
    private Color emission;
    private Color specular;
    private int shininess;

    public MaterialInformation(Color color, Color color1, Color color2, Color color3, int i, float f)
    {
        ambient = color;
        diffuse = color1;
        emission = color2;
        specular = color3;
        shininess = i;
        transparency = f;
    }

    public MaterialInformation(float af[], float af1[], float af2[], float af3[], int i, float f)
    {
        ambient = new Color(af[0], af[1], af[2]);
        diffuse = new Color(af1[0], af1[1], af1[2]);
        emission = new Color(af2[0], af2[1], af2[2]);
        specular = new Color(af3[0], af3[1], af3[2]);
        shininess = i;
        transparency = f;
    }

    public Color getAmbientColor()
    {
        return ambient;
    }

    public Color getDiffuseColor()
    {
        return diffuse;
    }

    public Color getEmissionColor()
    {
        return emission;
    }

    public Color getSpecularColor()
    {
        return specular;
    }

    public float[] getAmbient()
    {
        // getColorComponents(null) returns a new RGB array in the 0 to 1 range on each call, so
        // callers can change it without affecting this object.
        return ambient.getColorComponents(null);
    }

    public float[] getDiffuse()
    {
        return diffuse.getColorComponents(null);
    }

    public float[] getEmission()
    {
        return emission.getColorComponents(null);
    }

    public float[] getSpecular()
    {
        return specular.getColorComponents(null);
    }

    public int getShininess()
    {
        return shininess;
    }

    public float getTransparency()
    {
        // Returns the complement of the value passed to the constructor: a stored 0.25 comes back
        // as 0.75.
        return 1.0F - transparency;
    }
}
