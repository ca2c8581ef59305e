package com.prilano.photocollage.widgets;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.prilano.photocollage.WorkSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * One slot of a layout. points holds the corners of a polygon of ScalablePoint in the unit
 * square or, when isOval is set, the top-left and bottom-right corners of an oval's bounds. Each
 * point moves inwards by drx/dry line thicknesses: a whole thickness from the collage's edge and
 * half of one from a neighbouring slot, so one line always lies between slots.
 * eraseMasks (ovals) and erasePolygon (polygons) are the shapes of the slots lying over this
 * one, grown by half a thickness; both are cut out of this slot and stay null when none lies
 * over it.
 */
public class ComplexImageDetails {
	public List points;
	public boolean isOval;
	public List eraseMasks = null;
	public List erasePolygon = null;
	/**
	 * Corner rounding in pixels. Only the simple layouts set it.
	 */
	public float cornerRadius = 0;

	/**
	 * The fancy layouts 0-63. Slots are split by '|' and their corners by spaces: "sN" is
	 * ScalablePoint.getSpecialPoint(N), "x,y" a corner in percent whose inset follows from its two
	 * edges, and "oL,T,R,B" an oval slot with its bounds in percent. A slot starting with '*' lies
	 * over the slots before it, and those whose bounds it overlaps have its area erased.
	 */
	static final String FUNCY_LAYOUTS[] = {
		"o5,5,95,95",
		"50,0 100,50 50,100 0,50",
		"30,0 70,0 100,30 100,70 70,100 30,100 0,70 0,30",
		"s4 s1 s8|s13 s10 s3",
		"s0 s5 s14|s7 s2 s11",
		"s0 s1 s2 s3|*o55,55,92,92",
		"0,0 60,0 40,100 0,100|60,0 100,0 100,100 40,100",
		"0,0 100,0 100,40 0,60|0,60 100,40 100,100 0,100",
		"s0 s1 s2 s3|*55,55 90,55 90,90 55,90",
		"s0 s1 s2 s3|*70,5 95,30 70,55 45,30",
		"o5,5,58,58|*o42,42,95,95",
		"0,0 70,0 0,70|70,0 100,0 100,100 0,100 0,70",
		"s4 s1 s8|s13 s10 s3|*o34,34,66,66",
		"s0 s5 s14|s7 s2 s11|*o34,34,66,66",
		"s0 s16 s21 s3|50,0 100,0 100,100|50,0 100,100 50,100",
		"s0 s1 s18 s23|0,50 100,50 0,100|100,50 100,100 0,100",
		"0,0 40,0 27,100 0,100|40,0 73,0 60,100 27,100|73,0 100,0 100,100 60,100",
		"0,0 60,0 0,60|60,0 100,0 100,40 40,100 0,100 0,60|100,40 100,100 40,100",
		"0,0 100,0 100,20 50,40 0,20|0,20 50,40 100,20 100,60 50,80 0,60|0,60 50,80 100,60 100,100 50,100 0,100",
		"0,0 100,0 50,100|0,0 50,100 0,100|100,0 100,100 50,100",
		"s0 s1 s2 s3|*7,15 40,8 47,41 14,48|*59,52 93,58 87,92 53,86",
		"s4 s5 s6|s7 s8 s9|s10 s11 s12|s13 s14 s15",
		"0,0 30,0 50,50 0,70|30,0 100,0 100,30 50,50|100,30 100,100 70,100 50,50|70,100 0,100 0,70 50,50",
		"0,0 30,0 20,100 0,100|30,0 55,0 45,100 20,100|55,0 80,0 70,100 45,100|80,0 100,0 100,100 70,100",
		"s0 s1 s2 s3|*65,8 92,8 92,33 65,33|*65,38 92,38 92,63 65,63|*65,68 92,68 92,93 65,93",
		"0,0 100,0 100,50|0,0 100,50 0,50|0,50 100,50 0,100|100,50 100,100 0,100",
		"0,0 50,0 0,50|50,0 100,0 0,100 0,50|100,0 100,50 50,100 0,100|100,50 100,100 50,100",
		"o3,3,48,48|o52,3,97,48|o3,52,48,97|o52,52,97,97",
		"s0 s16 s21 s3|50,0 100,0 100,25 50,40|50,40 100,25 100,60 50,75|50,75 100,60 100,100 50,100",
		"s4 s5 s6|s7 s8 s9|s10 s11 s12|s13 s14 s15|*o30,30,70,70",
		"s0 s16 s24 s23|s17 s1 s18 s25|s26 s19 s2 s20|s22 s27 s21 s3|*o28,28,72,72",
		"s0 s16 s24 s23|s17 s1 s18 s25|s26 s19 s2 s20|s22 s27 s21 s3|*50,25 75,50 50,75 25,50",
		"50,0 100,50 50,100 0,50|0,0 50,0 0,50|50,0 100,0 100,50|100,50 100,100 50,100|0,50 50,100 0,100",
		"30,0 70,0 100,30 100,70 70,100 30,100 0,70 0,30|0,0 30,0 0,30|70,0 100,0 100,30|100,70 100,100 70,100|0,70 30,100 0,100",
		"25,0 75,0 100,50 75,100 25,100 0,50|0,0 25,0 0,50|75,0 100,0 100,50|100,50 100,100 75,100|0,50 25,100 0,100",
		"s0 s1 s2 s3|*o10,10,40,40|*o60,10,90,40|*o10,60,40,90|*o60,60,90,90",
		"50,100 0,100 0,30|50,100 0,30 0,0 30,0|50,100 30,0 70,0|50,100 70,0 100,0 100,30|50,100 100,30 100,100",
		"50,0 100,25 100,75 50,100 0,75 0,25|0,0 50,0 0,25|50,0 100,0 100,25|100,75 100,100 50,100|0,75 50,100 0,100",
		"0,0 33,0 33,100|0,0 33,100 0,100|33,0 67,0 67,100|33,0 67,100 33,100|67,0 100,0 100,100|67,0 100,100 67,100",
		"0,0 100,0 0,33|100,0 100,33 0,33|0,33 100,33 0,67|100,33 100,67 0,67|0,67 100,67 0,100|100,67 100,100 0,100",
		"0,0 40,0 34,50 0,50|40,0 73,0 66,50 34,50|73,0 100,0 100,50 66,50|0,50 34,50 27,100 0,100|34,50 66,50 60,100 27,100|66,50 100,50 100,100 60,100",
		"0,0 100,0 50,25|100,0 100,50 50,25|0,50 50,25 100,50|0,0 50,25 0,50|s22 s27 s21 s3|s26 s19 s2 s20",
		"50,50 0,0 100,0|50,50 100,0 100,50|50,50 100,50 100,100|50,50 100,100 0,100|50,50 0,100 0,50|50,50 0,50 0,0",
		"50,50 0,0 100,0|50,50 100,0 100,50|50,50 100,50 100,100|50,50 100,100 0,100|50,50 0,100 0,50|50,50 0,50 0,0|*o32,32,68,68",
		"s0 s1 s2 s3|*o5,5,28,45|*o38,5,61,45|*o71,5,95,45|*o5,55,28,95|*o38,55,61,95|*o71,55,95,95",
		"0,0 100,0 50,25|100,0 100,50 50,25|0,50 50,25 100,50|0,0 50,25 0,50|0,50 40,50 27,100 0,100|40,50 73,50 60,100 27,100|73,50 100,50 100,100 60,100",
		"0,0 50,0 25,25|50,0 50,50 25,25|50,50 0,50 25,25|0,50 0,0 25,25|s17 s1 s18 s25|s26 s19 s2 s20|s22 s27 s21 s3",
		"0,0 50,0 50,50|0,0 50,50 0,50|50,0 100,0 100,50|50,0 100,50 50,50|0,50 50,50 50,100|0,50 50,100 0,100|50,50 100,50 100,100|50,50 100,100 50,100",
		"0,0 50,0 0,50|50,0 50,50 0,50|50,0 100,0 100,50|50,0 100,50 50,50|0,50 50,50 50,100|0,50 50,100 0,100|50,50 100,50 50,100|100,50 100,100 50,100",
		"25,0 50,50 25,100 0,50|75,0 100,50 75,100 50,50|0,0 25,0 0,50|0,50 25,100 0,100|25,0 75,0 50,50|50,50 75,100 25,100|75,0 100,0 100,50|100,50 100,100 75,100",
		"0,25 50,50 100,25 50,0|0,75 50,100 100,75 50,50|0,0 0,25 50,0|50,0 100,25 100,0|0,25 0,75 50,50|50,50 100,75 100,25|0,75 0,100 50,100|50,100 100,100 100,75",
		"50,50 0,0 50,0|50,50 50,0 100,0|50,50 100,0 100,50|50,50 100,50 100,100|50,50 100,100 50,100|50,50 50,100 0,100|50,50 0,100 0,50|50,50 0,50 0,0",
		"0,0 30,0 25,50 0,50|30,0 55,0 50,50 25,50|55,0 80,0 75,50 50,50|80,0 100,0 100,50 75,50|0,50 25,50 20,100 0,100|25,50 50,50 45,100 20,100|50,50 75,50 70,100 45,100|75,50 100,50 100,100 70,100",
		"50,50 0,0 50,0|50,50 50,0 100,0|50,50 100,0 100,50|50,50 100,50 100,100|50,50 100,100 50,100|50,50 50,100 0,100|50,50 0,100 0,50|50,50 0,50 0,0|*o30,30,70,70",
		"0,0 40,0 36,33 0,33|40,0 73,0 69,33 36,33|73,0 100,0 100,33 69,33|0,33 36,33 31,67 0,67|36,33 69,33 64,67 31,67|69,33 100,33 100,67 64,67|0,67 31,67 27,100 0,100|31,67 64,67 60,100 27,100|64,67 100,67 100,100 60,100",
		"s0 s1 s2 s3|*o4,4,29,29|*o37,4,62,29|*o70,4,96,29|*o4,37,29,62|*o70,37,96,62|*o4,70,29,96|*o37,70,62,96|*o70,70,96,96",
		"0,0 20,0 17,50 0,50|20,0 40,0 37,50 17,50|40,0 60,0 57,50 37,50|60,0 80,0 77,50 57,50|80,0 100,0 100,50 77,50|0,50 17,50 14,100 0,100|17,50 37,50 34,100 14,100|37,50 57,50 54,100 34,100|57,50 77,50 74,100 54,100|77,50 100,50 100,100 74,100",
		"0,0 50,0 50,25 0,25|50,0 100,0 100,25 50,25|0,25 25,25 25,50 0,50|25,25 75,25 75,50 25,50|75,25 100,25 100,50 75,50|0,50 50,50 50,75 0,75|50,50 100,50 100,75 50,75|0,75 25,75 25,100 0,100|25,75 75,75 75,100 25,100|75,75 100,75 100,100 75,100",
		"25,0 50,25 25,50 0,25|75,0 100,25 75,50 50,25|0,0 25,0 0,25|0,25 25,50 0,50|25,0 75,0 50,25|50,25 75,50 25,50|75,0 100,0 100,25|100,25 100,50 75,50|0,50 33,50 33,100 0,100|33,50 67,50 67,100 33,100|67,50 100,50 100,100 67,100",
		"0,25 25,50 50,25 25,0|0,75 25,100 50,75 25,50|0,0 0,25 25,0|25,0 50,25 50,0|0,25 0,75 25,50|25,50 50,75 50,25|0,75 0,100 25,100|25,100 50,100 50,75|50,0 100,0 100,33 50,33|50,33 100,33 100,67 50,67|50,67 100,67 100,100 50,100",
		"0,0 33,0 33,50|0,0 33,50 0,50|33,0 67,0 67,50|33,0 67,50 33,50|67,0 100,0 100,50|67,0 100,50 67,50|0,50 33,50 33,100|0,50 33,100 0,100|33,50 67,50 67,100|33,50 67,100 33,100|67,50 100,50 100,100|67,50 100,100 67,100",
		"0,0 50,0 50,33|0,0 50,33 0,33|50,0 100,0 50,33|100,0 100,33 50,33|0,33 50,33 0,67|50,33 50,67 0,67|50,33 100,33 100,67|50,33 100,67 50,67|0,67 50,67 50,100|0,67 50,100 0,100|50,67 100,67 50,100|100,67 100,100 50,100",
		"0,0 30,0 27,33 0,33|30,0 55,0 52,33 27,33|55,0 80,0 77,33 52,33|80,0 100,0 100,33 77,33|0,33 27,33 23,67 0,67|27,33 52,33 48,67 23,67|52,33 77,33 73,67 48,67|77,33 100,33 100,67 73,67|0,67 23,67 20,100 0,100|23,67 48,67 45,100 20,100|48,67 73,67 70,100 45,100|73,67 100,67 100,100 70,100",
		"0,0 40,0 37,25 0,25|40,0 73,0 70,25 37,25|73,0 100,0 100,25 70,25|0,25 37,25 34,50 0,50|37,25 70,25 66,50 34,50|70,25 100,25 100,50 66,50|0,50 34,50 30,75 0,75|34,50 66,50 63,75 30,75|66,50 100,50 100,75 63,75|0,75 30,75 27,100 0,100|30,75 63,75 60,100 27,100|63,75 100,75 100,100 60,100"
	};

	public ComplexImageDetails(List points, boolean isOval) {
		this.points = points;
		this.isOval = isOval;
	}

	public static List getFuncyImageDescriptions(int n) {
		List images = new ArrayList();
		String slots[] = FUNCY_LAYOUTS[n].split("\\|");
		for(int i = 0; i < slots.length; i++) {
			boolean over = slots[i].startsWith("*");
			String slot = over ? slots[i].substring(1) : slots[i];
			List pts = new ArrayList();
			ComplexImageDetails details;
			if(slot.startsWith("o")) {
				String v[] = slot.substring(1).split(",");
				pts.add(percentPoint(v[0], v[1], 0.5, 0.5));
				pts.add(percentPoint(v[2], v[3], -0.5, -0.5));
				details = new ComplexImageDetails(pts, true);
			} else {
				String corners[] = slot.split(" ");
				boolean fixed[] = new boolean[corners.length];
				for(int j = 0; j < corners.length; j++) {
					fixed[j] = corners[j].startsWith("s");
					if(fixed[j]) {
						pts.add(ScalablePoint.getSpecialPoint(Integer.parseInt(corners[j].substring(1))));
					} else {
						String v[] = corners[j].split(",");
						pts.add(percentPoint(v[0], v[1], 0, 0));
					}
				}
				setInsets(pts, fixed);
				details = new ComplexImageDetails(pts, false);
			}

			if(over) {
				// The erased shape reaches half a thickness beyond this slot, which leaves one
				// line between it and the slot under it.
				List grown = new ArrayList();
				for(int j = 0; j < pts.size(); j++) {
					ScalablePoint p = (ScalablePoint)pts.get(j);
					grown.add(new ScalablePoint(p.x, p.y, -p.drx, -p.dry));
				}
				RectF bounds = details.getUnitBounds();
				for(int j = 0; j < images.size(); j++) {
					ComplexImageDetails under = (ComplexImageDetails)images.get(j);
					if(RectF.intersects(under.getUnitBounds(), bounds)) {
						if(details.isOval) {
							if(under.eraseMasks == null)
								under.eraseMasks = new ArrayList();
							under.eraseMasks.add(grown);
						} else {
							if(under.erasePolygon == null)
								under.erasePolygon = new ArrayList();
							under.erasePolygon.add(grown);
						}
					}
				}
			}
			images.add(details);
		}
		return images;
	}

	static ScalablePoint percentPoint(String x, String y, double drx, double dry) {
		return new ScalablePoint(Integer.parseInt(x) / 100.0, Integer.parseInt(y) / 100.0, drx, dry);
	}

	/**
	 * A rectangle in the unit square, as the simple layouts use.
	 */
	static ComplexImageDetails rect(double left, double top, double right, double bottom) {
		List pts = new ArrayList();
		pts.add(new ScalablePoint(left, top, 0, 0));
		pts.add(new ScalablePoint(right, top, 0, 0));
		pts.add(new ScalablePoint(right, bottom, 0, 0));
		pts.add(new ScalablePoint(left, bottom, 0, 0));
		setInsets(pts, null);
		return new ComplexImageDetails(pts, false);
	}

	/**
	 * Works out drx/dry of every corner that is not fixed (null: none is). Each edge moves inwards
	 * by a whole thickness where it lies on the square's border and by half of one elsewhere; the
	 * corner goes to where its two moved edges meet. This gives the special points' values for
	 * their corners, e.g. 1+sqrt(2)/2 where a diagonal meets an edge of the square.
	 */
	static void setInsets(List pts, boolean fixed[]) {
		int n = pts.size();
		double area = 0;
		for(int i = 0; i < n; i++) {
			ScalablePoint a = (ScalablePoint)pts.get(i);
			ScalablePoint b = (ScalablePoint)pts.get((i + 1) % n);
			area += a.x * b.y - b.x * a.y;
		}
		// Inward unit normal and shift of the edge from corner i to corner i+1; the sign of the
		// area tells on which side of the edges the inside lies.
		double nx[] = new double[n], ny[] = new double[n], shift[] = new double[n];
		for(int i = 0; i < n; i++) {
			ScalablePoint a = (ScalablePoint)pts.get(i);
			ScalablePoint b = (ScalablePoint)pts.get((i + 1) % n);
			double len = Math.hypot(b.x - a.x, b.y - a.y) * (area > 0 ? 1 : -1);
			nx[i] = (a.y - b.y) / len;
			ny[i] = (b.x - a.x) / len;
			boolean border = (a.x == b.x && (a.x == 0 || a.x == 1)) || (a.y == b.y && (a.y == 0 || a.y == 1));
			shift[i] = border ? 1 : 0.5;
		}
		for(int i = 0; i < n; i++) {
			if(fixed != null && fixed[i])
				continue;
			ScalablePoint p = (ScalablePoint)pts.get(i);
			int k = (i + n - 1) % n;
			double det = nx[k] * ny[i] - ny[k] * nx[i];
			if(Math.abs(det) < 1e-9) {
				// a corner on a straight edge
				p.drx = nx[i] * shift[i];
				p.dry = ny[i] * shift[i];
			} else {
				p.drx = (shift[k] * ny[i] - shift[i] * ny[k]) / det;
				p.dry = (nx[k] * shift[i] - nx[i] * shift[k]) / det;
			}
		}
	}

	RectF getUnitBounds() {
		RectF bounds = new RectF();
		makePath(points, isOval, 1, 1, 0, 0).computeBounds(bounds, true);
		return bounds;
	}

	/**
	 * The slot's shape in pixels for a collage of width x height, less the erased shapes.
	 */
	Path getPath(float width, float height) {
		float thickness = WorkSpace.lineThinkness * Math.min(width, height);
		Path path = makePath(points, isOval, width, height, thickness, cornerRadius);
		if(eraseMasks != null)
			for(int i = 0; i < eraseMasks.size(); i++)
				path.op(makePath((List)eraseMasks.get(i), true, width, height, thickness, 0), Path.Op.DIFFERENCE);
		if(erasePolygon != null)
			for(int i = 0; i < erasePolygon.size(); i++)
				path.op(makePath((List)erasePolygon.get(i), false, width, height, thickness, 0), Path.Op.DIFFERENCE);
		return path;
	}

	static Path makePath(List pts, boolean oval, float width, float height, float thickness, float radius) {
		int n = pts.size();
		float xy[] = new float[n * 2];
		for(int i = 0; i < n; i++) {
			ScalablePoint p = (ScalablePoint)pts.get(i);
			xy[i * 2] = (float)(p.x * width + p.drx * thickness);
			xy[i * 2 + 1] = (float)(p.y * height + p.dry * thickness);
		}
		Path path = new Path();
		if(oval) {
			path.addOval(new RectF(xy[0], xy[1], xy[2], xy[3]), Path.Direction.CW);
			return path;
		}
		// A rounded corner starts radius before the corner on one edge and ends radius after it
		// on the other (at most half of each edge), curving through the corner.
		for(int i = 0; i < n; i++) {
			int k = (i + n - 1) % n;
			int j = (i + 1) % n;
			float x = xy[i * 2], y = xy[i * 2 + 1];
			float inX = xy[k * 2] - x, inY = xy[k * 2 + 1] - y;
			float outX = xy[j * 2] - x, outY = xy[j * 2 + 1] - y;
			float in = radius == 0 ? 0 : Math.min(radius / (float)Math.hypot(inX, inY), 0.5f);
			float out = radius == 0 ? 0 : Math.min(radius / (float)Math.hypot(outX, outY), 0.5f);
			if(i == 0)
				path.moveTo(x + inX * in, y + inY * in);
			else
				path.lineTo(x + inX * in, y + inY * in);
			if(radius != 0)
				path.quadTo(x, y, x + outX * out, y + outY * out);
		}
		path.close();
		return path;
	}

	/**
	 * The middle of the slot's corners in pixels, where an empty slot shows its sign.
	 */
	PointF getCentre(float width, float height) {
		float thickness = WorkSpace.lineThinkness * Math.min(width, height);
		PointF centre = new PointF();
		for(int i = 0; i < points.size(); i++) {
			ScalablePoint p = (ScalablePoint)points.get(i);
			centre.x += (float)(p.x * width + p.drx * thickness) / points.size();
			centre.y += (float)(p.y * height + p.dry * thickness) / points.size();
		}
		return centre;
	}

	public boolean isPointInThis(Point pt) {
		Region region = new Region();
		region.setPath(getPath(WorkSpace.width, WorkSpace.height), new Region(0, 0, WorkSpace.width, WorkSpace.height));
		return region.contains(pt.x, pt.y);
	}

	/**
	 * Paints the slot's shape as it is in the collage, stretched from the collage's size into
	 * rect.
	 */
	public void drawMask(Canvas canvas, RectF rect, Paint paint) {
		Path path = getPath(WorkSpace.width, WorkSpace.height);
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, WorkSpace.width, WorkSpace.height), rect, Matrix.ScaleToFit.FILL);
		path.transform(matrix);
		canvas.drawPath(path, paint);
	}
}
