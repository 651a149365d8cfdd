/*
 * Pre-renders 30 rotations of an image and keeps Slick copies of them. rotate picks the one that
 * draw and drawCorner paint, while getImage keeps returning the first rotation.
 */
package core.main.graphics;

import core.main.other.Util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

public class RotatedImage implements Drawable
{
	private BufferedImage img;
	private BufferedImage[] rotated;
	private Image slickImg;
	private Image[] slickRotated;
	
	public RotatedImage(BufferedImage img)
	{
		this.rotated = new BufferedImage[30];
		for(int i = 0; i < 30; ++i)
		{
			rotated[i] = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = rotated[i].createGraphics();
			// Frame i is turned 180 + 12i degrees about the center on a canvas of the original
			// size, so corners that swing outside are clipped; frame 0 is already upside down.
			g.rotate(Math.toRadians(180 + i * 12.0), (float)img.getWidth() / 2.0f, (float)img.getHeight() / 2.0f);
			g.drawImage(img, 0, 0, null);
			g.dispose();
		}
		this.img = rotated[0];
		slickRotated = new Image[rotated.length];
		for(int i = 0; i < rotated.length; ++i)
		{
			slickRotated[i] = Util.toSlick(rotated[i]);
		}
		slickImg = slickRotated[0];
	}
	
	@Override
	public void draw(Graphics g, double x, double y)
	{
		// Centering uses the first frame's size, which every frame shares.
		g.drawImage(slickImg, (int) (x - img.getWidth() / 2.0), (int) (y - img.getHeight() / 2.0), null);
	}
	
	@Override
	public void drawCorner(Graphics g, double x, double y)
	{
		g.drawImage(slickImg, (int) (x), (int) (y), null);
	}
	
	public void rotate(double a)
	{
		// a is in degrees, floored to 12-degree buckets; e.g. 100 gives 8, 370 gives 0, -13 gives 28.
		int n = Math.floorMod((int)Math.floor(a / 12.0), 30);
		slickImg = slickRotated[n];
	}
	
	@Override
	public Drawable flip()
	{
		// No mirroring is applied; the same object is returned.
		return this;
	}

	@Override
	public BufferedImage getImage()
	{
		return img;
	}
}
