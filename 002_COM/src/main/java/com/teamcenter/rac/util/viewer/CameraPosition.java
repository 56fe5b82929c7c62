package com.teamcenter.rac.util.viewer;

/**
 * Provides CameraPosition used in setting the Camera after viewer is loaded.
 * 
 */

public class CameraPosition
{
    /**
     * The defaults match DIR_UP, DIR_LOOK, DIR_POS and FIELD_OF_VIEW, and the no-argument
     * constructor keeps them.
     */
    private float[]          up        = { 0, 1, 0 };
    private float[]          look      = { 0, 0, -1 };
    private float[]          pos       = { 0, 0, 1 };
    private float            fieldOfView = 28;
    
    /**
     * These are public and not final, so any code can reassign or write into these shared
     * defaults.
     */
    public static float[]  DIR_UP = { 0, 1, 0 };
    public static float[]  DIR_LOOK = { 0, 0, -1 };
    public static float[]  DIR_POS = { 0, 0, 1 };
    public static float    FIELD_OF_VIEW = 28;
        
    
    /**
     * Create a new Camera position.
     * 
     * @param up - up vector of the camera
     * @param look - look vector of the camera
     * @param pos - position vector of the camera
     * @param fieldOfView Angle for camera perspective
     */
    public CameraPosition( float[] up, float[] look, float[] pos, float fieldOfView ) 
    {
        // The arrays are stored by reference, not copied, so later changes the caller makes to
        // them move this camera too.
        this.up = up;
        this.look = look;
        this.pos = pos;
        this.fieldOfView = fieldOfView;
    }
    
    public CameraPosition( ) 
    {
    }
    
    

    /**
     * @return up vector of the camera
     */
    public float[] getUp()
    {
        // Returns the stored array itself; writing into it changes this camera.
        return this.up;
    }

    /**
     * @return look vector of the camera
     */
    public float[] getLook()
    {
        return this.look;
    }
    
    /**
     * @return position vector of the camera
     */
    public float[] getPos()
    {
        return this.pos;
    }
    
 

    /**
     * @return Camera perspective angle
     */
    public float getFieldOfView()
    {
        return this.fieldOfView;
    }
    
    public String toString()
    {
        return( 
                "CameraPosition[" +
            		"up=(" +  up[0] + "," +  up[1] + "," +  up[2] + ")," +
            		"look=(" +  look[0] + "," +  look[1] + "," +  look[2] + ")," +
            		"pos=(" +  pos[0] + "," +  pos[1] + "," +  pos[2] + ")," +
            		"fieldOfView=(" + fieldOfView + ")" +
        		"]" );
    }

}
