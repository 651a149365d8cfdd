/*
 * Wraps one still image with a Slick copy, drawn centered by draw or from its top-left corner by
 * drawCorner; flip lazily builds a mirrored copy and caches it.
 */
package core.main.graphics;

import core.main.other.Util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

public class NormalImage implements Drawable
{
	private Image slickImg;
	private BufferedImage img;
	private NormalImage flipped = null;
	
	public NormalImage(BufferedImage img)
	{
		this.img = img;
		slickImg = Util.toSlick(img);
	}
	
	@Override
	public void draw(Graphics g, double x, double y)
	{
		// A null image draws a 4x4 red marker instead, restoring the previous color.
		if(img == null)
		{
			Color cdef = g.getColor();
			g.setColor(Color.red);
			g.fillRect((int)x, (int)y, 4.0f, 4.0f);
			g.setColor(cdef);
		}
		else
		{
			g.drawImage(slickImg, (int) (x - img.getWidth() / 2.0), (int) (y - img.getHeight() / 2.0), null);
		}
	}
	
	@Override
	public void drawCorner(Graphics g, double x, double y)
	{
		if(img == null)
		{
			Color cdef = g.getColor();
			g.setColor(Color.red);
			g.fillRect((int)x, (int)y, 4.0f, 4.0f);
			g.setColor(cdef);
		}
		else
		{
			g.drawImage(slickImg, (int) (x), (int) (y), null);
		}
	}
	
	private NormalImage calcFlip()
	{
		int w = img.getWidth();
		int h = img.getHeight();
		BufferedImage dimg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dimg.createGraphics();
		// Source corners (w, 0) to (0, h) reverse the x axis, mirroring the image horizontally
		// into a same-size ARGB canvas.
		g.drawImage(img, 0, 0, w, h, w, 0, 0, h, null);
		g.dispose();
		return new NormalImage(dimg);
	}
	
	@Override
	public NormalImage flip()
	{
		// The mirror is computed once; later calls return the same instance.
		if(flipped == null)
		{
			flipped = calcFlip();
		}
		return flipped;
	}
	
	@Override
	public BufferedImage getImage()
	{
		return img;
	}
}
