/*
 * Static helpers for vector math, image loading and conversion to Slick images; normalizeMul
 * writes its result to shared static fields that getX and getY read back, so read them before the
 * next call.
 */
package core.main.other;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;

public class Util {

	private static double tempX, tempY;

	public static strictfp void normalizeMul(double x, double y, double tx,
			double ty, double m) {
		double vx = tx - x;
		double vy = ty - y;
		// Clamping to 0.0001 keeps coincident points from dividing by zero. Example: from (0,0) to
		// (3,4) with m=2, d=5 gives (1.2, 1.6).
		double d = Math.max(Math.sqrt(distancePure(x, y, tx, ty)), 0.0001);
		tempX = (vx / d) * m;
		tempY = (vy / d) * m;
	}

	public static strictfp double distancePure(double x, double y, double tx,
			double ty) {
		return (tx - x) * (tx - x) + (ty - y) * (ty - y);
	}

	public static strictfp double getX() {
		return tempX;
	}

	public static strictfp double getY() {
		return tempY;
	}

	private static ImageBuffer last = null;

	public static strictfp Image toSlick(BufferedImage img) {
		int width = img.getWidth();
		int height = img.getHeight();
		ImageBuffer ib;
		// Reuses the previous buffer when the size matches, so consecutive images of equal size
		// are written into the same ImageBuffer.
		if (last == null || last.getWidth() != width
				|| last.getHeight() != height) {
			last = ib = new ImageBuffer(width, height);
		} else {
			ib = last;
		}
		Raster raster = img.getRaster();
		int[] clr = new int[4];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				raster.getPixel(x, y, clr);
				int alpha = clr[3];
				ib.setRGBA(x, y, clr[0], clr[1], clr[2], alpha);
			}
		}
		return ib.getImage();
	}

	public static strictfp BufferedImage loadImage(String path) {
		try {
			return ImageIO.read(new File(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static strictfp double shorten(double value) {
		// Rounds to one decimal with half-even ties: 0.25 gives 2.5, rint gives 2, result 0.2.
		return Math.rint(value * 10) / 10.0;
	}

}
