/*
 * Holds a position (x, y) together with a pair of per-axis factors (drx, dry), and offers a static
 * factory that returns preset instances by index. The preset positions all lie on the corners,
 * edge midpoints or centre of the unit square, with coordinates 0, 0.5 or 1. In every preset, a
 * point on the x = 1 edge has a negative drx, and a point on the y = 1 edge has a negative dry.
 */
package com.prilano.photocollage.widgets;

public class ScalablePoint
{
    public double x=0;
    public double y=0;
    /**
     * Both factors default to 1 unless a constructor overwrites them.
     */
    public double drx=1;
    public double dry=1;

    public ScalablePoint(double xx,double yy, double drxx,double dryy)
    {
        x=xx;
        y=yy;
        drx=drxx;
        dry=dryy;
    }

    /**
     * Float overload; each argument is widened to double, so the stored fields are identical to
     * those from the double constructor.
     */
    public ScalablePoint(float xx,float yy, float drxx,float dryy)
    {
        x=xx;
        y=yy;
        drx=drxx;
        dry=dryy;
    }

    /**
     * Indices 0 to 27 select a preset, and any other value, negative included, falls back to
     * (0,0,1,1), the same point as case 0. Cases 4 to 15 use sqrt(2)/2 ≈ 0.7071, so for example
     * case 4 yields drx ≈ 1.7071 and case 6 yields dry ≈ -0.7071.
     */
    static public ScalablePoint getSpecialPoint(int num) {
        double sqrt = Math.sqrt(2);
        ScalablePoint outp;
        switch (num) {
            case 0:
                outp = new ScalablePoint(0,0, 1,1);break;
            case 1:
                outp = new ScalablePoint(1,0, -1,1);break;
            case 2:
                outp = new ScalablePoint(1,1, -1,-1);break;
            case 3:
                outp = new ScalablePoint(0,1, 1,-1);break;
            case 4:
                outp = new ScalablePoint(0,0, 1+sqrt/2,1);break;
            case 5:
                outp = new ScalablePoint(1,0, -1-sqrt/2,1);break;
            case 6:
                outp = new ScalablePoint(0.5,0.5, 0,-sqrt/2);break;
            case 7:
                outp = new ScalablePoint(1,0, -1,1+sqrt/2);break;
            case 8:
                outp = new ScalablePoint(1,1, -1,-1-sqrt/2);break;
            case 9:
                outp = new ScalablePoint(0.5,0.5, sqrt/2,0);break;
            case 10:
                outp = new ScalablePoint(1,1, -1-sqrt/2,-1);break;
            case 11:
                outp = new ScalablePoint(0,1, 1+sqrt/2,-1);break;
            case 12:
                outp = new ScalablePoint(0.5,0.5, 0,sqrt/2);break;
            case 13:
                outp = new ScalablePoint(0,0, 1,1+sqrt/2);break;
            case 14:
                outp = new ScalablePoint(0,1, 1,-1-sqrt/2);break;
            case 15:
                outp = new ScalablePoint(0.5,0.5, -sqrt/2,0);break;

            // From here on, the presets use only the factors 0, ±0.5 and ±1, placed at edge
            // midpoints and the centre.
            case 16:
                outp = new ScalablePoint(0.5,0, -0.5,1);break;
            case 17:
                outp = new ScalablePoint(0.5,0, 0.5,1);break;
            case 18:
                outp = new ScalablePoint(1,0.5, -1,-0.5);break;
            case 19:
                outp = new ScalablePoint(1,0.5, -1,0.5);break;
            case 20:
                outp = new ScalablePoint(0.5,1, 0.5,-1);break;
            case 21:
                outp = new ScalablePoint(0.5,1, -0.5,-1);break;
            case 22:
                outp = new ScalablePoint(0,0.5, 1,0.5);break;
            case 23:
                outp = new ScalablePoint(0,0.5, 1,-0.5);break;
            case 24:
                outp = new ScalablePoint(0.5,0.5, -0.5,-0.5);break;
            case 25:
                outp = new ScalablePoint(0.5,0.5, 0.5,-0.5);break;
            case 26:
                outp = new ScalablePoint(0.5,0.5, 0.5,0.5);break;
            case 27:
                outp = new ScalablePoint(0.5,0.5, -0.5,0.5);break;

            default:
                outp = new ScalablePoint(0,0, 1,1);break;
        }
                // A new instance is built on each call, so a caller can change its fields without
                // affecting later results.
                return  outp;
    }
}
