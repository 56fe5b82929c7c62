/*
 * Describes a camera view as an up vector, a look direction and a position, each a float triple,
 * plus a field of view. The defaults point up along +Y, look down -Z and sit at z=1 with a field
 * of view of 28, the same values as the public static DIR_* and FIELD_OF_VIEW constants. These
 * defaults are separate arrays, not the static ones.
 */
package com.teamcenter.rac.util.viewer;

public class CameraPosition {

    private float[] up = {0.0f, 1.0f, 0.0f};
    private float[] look = {0.0f, 0.0f, -1.0f};
    private float[] pos = {0.0f, 0.0f, 1.0f};
    private float fieldOfView = 28.0f;

    public static float[] DIR_UP = {0.0f, 1.0f, 0.0f};
    public static float[] DIR_LOOK = {0.0f, 0.0f, -1.0f};
    public static float[] DIR_POS = {0.0f, 0.0f, 1.0f};
    public static float FIELD_OF_VIEW = 28.0f;

    /**
     * The arrays are stored by reference, and the getters return them as they are, so changes made
     * by a caller show through. toString reads three elements from each array.
     */
    public CameraPosition(float[] up, float[] look, float[] pos, float fieldOfView){
        this.up = up;
        this.look = look;
        this.pos = pos;
        this.fieldOfView = fieldOfView;
    }

    /**
     * Keeps the default vectors and the field of view of 28.
     */
    public CameraPosition(){

    }

    public float[] getUp() {
        return up;
    }


    public float[] getLook() {
        return look;
    }

    public float[] getPos() {
        return pos;
    }

    public float getFieldOfView() {
        return fieldOfView;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CameraPosition[");


        sb.append("up=(");
        sb.append(up[0]);
        sb.append(",");
        sb.append(up[1]);
        sb.append(",");
        sb.append(up[2]);
        sb.append("),");

        sb.append("look=(");
        sb.append(look[0]);
        sb.append(",");
        sb.append(look[1]);
        sb.append(",");
        sb.append(look[2]);
        sb.append("),");

        sb.append("pos=(");
        sb.append(pos[0]);
        sb.append(",");
        sb.append(pos[1]);
        sb.append(",");
        sb.append(pos[2]);
        sb.append("),");

        sb.append("fieldOfView=(");
        sb.append(fieldOfView);
        sb.append(")");

        sb.append("]");
        return sb.toString();
    }
}
