/*
 * Cuts a sprite sheet into equal frames and, when an overlay sheet is given, also builds
 * per-player tinted copies of each overlay frame, converting everything to Slick images up front.
 * setAnimation chooses the current frame and setTeamColor the tint slot. draw and drawCorner paint
 * that frame and then, if an overlay exists, its tinted copy on top. flip builds a mirrored
 * instance once and caches it.
 */
package core.main.graphics;

import core.main.Player;
import core.main.other.Util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

public class AnimatedImage implements Drawable
{
	private BufferedImage sourceImg;
	private BufferedImage img;
	private BufferedImage[] animated;
	private BufferedImage[][] tcolored;
	private int length, count;
	private int width, height;
	private int animNum = 0, colorNum = 0;
	private Image slickImg;
	private Image[] slickAnimated;
	private Image[][] slickTcolored;
	private AnimatedImage flipped = null;
	
	public AnimatedImage(BufferedImage img, BufferedImage teamcolor, int width, int height)
	{
		// One tint slot per player color, plus slot 0, which keeps the overlay untinted.
		final int clength = Player.playerColors.length + 1;
		sourceImg = img;
		length = img.getWidth() / width;
		count = img.getHeight() / height;
		
		// One slot per frame; e.g. a 128x64 sheet of 32x32 frames gives 8.
		animated = new BufferedImage[count * length];
		if(teamcolor != null)
		{
			tcolored = new BufferedImage[clength][animated.length];
		}
		this.width = width;
		this.height = height;
		for(int i = 0; i < count; ++i)
		{
			for(int j = 0; j < length; ++j)
			{
				BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = bi.createGraphics();
				// Offsetting the whole sheet by the cell's position copies just that cell into the
				// frame; frames are stored row by row, so row i, column j lands at length * i + j.
				g.drawImage(img, -j * width, -i * height, null);
				g.dispose();
				animated[length * i + j] = bi;
				if(teamcolor != null)
				{
					for(int k = 0; k < clength; ++k)
					{
						bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
						g = bi.createGraphics();
						g.drawImage(teamcolor, -j * width, -i * height, null);
						// Slot 0 keeps the plain overlay cell; other slots are tinted pixel by
						// pixel with player color k - 1.
						if(k > 0)
						{
							Color rec = Player.playerColors[k - 1];
							for(int l = 0; l < width; ++l)
							{
								for(int n = 0; n < height; ++n)
								{
									java.awt.Color cur = new java.awt.Color(bi.getRGB(l, n));
									if(cur.getRGB() >= -16777215)
									{
										// Channels are added and capped at 255; e.g. a red of 200
										// plus a color red of 100 gives 255.
										int rc = Math.min(255, cur.getRed() + rec.getRed());
										int gc = Math.min(255, cur.getGreen() + rec.getGreen());
										int bc = Math.min(255, cur.getBlue() + rec.getBlue());
										java.awt.Color nc = new java.awt.Color(rc, gc, bc);
										g.setColor(nc);
										g.drawRect(l, n, 0, 0);
									}
								}
							}
						}
						g.dispose();
						tcolored[k][length * i + j] = bi;
					}
				}
			}
		}
		
		// img is assigned only here, so getImage keeps returning the first frame after
		// setAnimation.
		this.img = animated[0];
		slickAnimated = new Image[animated.length];
		// Allocated even without an overlay, but only filled and read when tcolored exists.
		slickTcolored = new Image[clength][animated.length];
		for(int i = 0; i < animated.length; ++i)
		{
			slickAnimated[i] = Util.toSlick(animated[i]);
			if(teamcolor != null)
			{
				for(int k = 0; k < clength; ++k)
					slickTcolored[k][i] = Util.toSlick(tcolored[k][i]);
			}
		}
		slickImg = slickAnimated[animNum];
	}
	
	@Override
	public void draw(Graphics g, double x, double y)
	{
		if(slickImg == null)
		{
			// With no frame, a 4x4 red square marks the spot and the previous color is restored.
			Color cdef = g.getColor();
			g.setColor(Color.red);
			g.fillRect((int)x, (int)y, 4.0f, 4.0f);
			g.setColor(cdef);
		}
		else
		{
			// Centers the frame on (x, y); the overlay is drawn at the same spot on top.
			int dx = (int)(x - slickImg.getWidth() / 2.0);
			int dy = (int)(y - slickImg.getHeight() / 2.0);
			g.drawImage(slickImg, dx, dy, null);
			if(tcolored != null)
				g.drawImage(slickTcolored[colorNum][animNum], dx, dy, null);
		}
	}
	
	@Override
	public void drawCorner(Graphics g, double x, double y)
	{
		if(slickImg == null)
		{
			Color cdef = g.getColor();
			g.setColor(Color.red);
			g.fillRect((int)x, (int)y, 4.0f, 4.0f);
			g.setColor(cdef);
		}
		else
		{
			int dx = (int)x;
			int dy = (int)y;
			g.drawImage(slickImg, dx, dy, null);
			if(tcolored != null)
				g.drawImage(slickTcolored[colorNum][animNum], dx, dy, null);
		}
	}
	
	public void setAnimation(int num, int step)
	{
		// Row num, column step of the sheet; e.g. with 4 frames per row, num 2 and step 1 give
		// frame 9.
		animNum = num * length + step;
		slickImg = slickAnimated[animNum];
	}
	
	public void setTeamColor(int clr)
	{
		// Shifted past the untinted slot, so player color 0 uses tint slot 1; it only affects
		// drawing when an overlay was given.
		colorNum = clr + 1;
	}
	
	public int getLength()
	{
		return length;
	}
	
	/**
	 * Rebuilds a full-size sheet with every frame mirrored left to right in its own cell, and does
	 * the same for untinted overlay slot 0, then passes both to the constructor so the tints are
	 * recomputed for the mirrored overlay.
	 */
	private AnimatedImage calcFlip()
	{
		BufferedImage dimg = new BufferedImage(sourceImg.getWidth(), sourceImg.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		BufferedImage timg = null;
		Graphics2D g2 = null;
		if(tcolored != null)
		{
			timg = new BufferedImage(sourceImg.getWidth(), sourceImg.getHeight(), BufferedImage.TYPE_INT_ARGB);
			g2 = timg.createGraphics();
		}
		Graphics2D g = dimg.createGraphics();
		for(int i = 0; i < count; ++i)
		{
			for(int j = 0; j < length; ++j)
			{
				g.drawImage(animated[length * i + j],
						j * width, i * height, j * width + width, i * height + height,
						width, 0, 0, height, null);
				if(tcolored != null)
					g2.drawImage(tcolored[0][length * i + j],
							j * width, i * height, j * width + width, i * height + height,
							width, 0, 0, height, null);
			}
		}
		g.dispose();
		if(g2 != null)
			g2.dispose();
		return new AnimatedImage(dimg, timg, width, height);
	}
	
	@Override
	public AnimatedImage flip()
	{
		// Built on the first call; later calls return the same instance.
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
