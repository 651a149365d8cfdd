/*
 * Cuts a sheet into equal tiles, kept row by row with Slick copies. set picks a tile by index, and
 * random picks one from a fixed pseudo-random sequence; createTileMap uses random to paint a
 * background. set changes only the Slick tile, while random also updates img, which draw uses for
 * centering and getImage returns.
 */
package core.main.graphics;

import core.main.other.Util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

public class TileImage implements Drawable
{
	private BufferedImage img;
	private BufferedImage[] tiled;
	private Image slickImg;
	private Image[] slickTiled;
	private int length, count;
	private int size;
	private int width, height;
	
	public TileImage(BufferedImage img, int width, int height)
	{
		// Partial cells past the last full tile are dropped; e.g. a 100x64 sheet with 32x32 tiles
		// gives 3 per row and 2 rows.
		length = img.getWidth() / width;
		count = img.getHeight() / height;
		tiled = new BufferedImage[count * length];
		size = 0;
		this.width = width;
		this.height = height;
		for(int i = 0; i < count; ++i)
		{
			for(int j = 0; j < length; ++j)
			{
				BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g = bi.createGraphics();
				g.drawImage(img, -j * width, -i * height, null);
				g.dispose();
				tiled[length * i + j] = bi;
				++size;
			}
		}
		this.img = tiled[0];
		slickTiled = new Image[tiled.length];
		for(int i = 0; i < tiled.length; ++i)
		{
			slickTiled[i] = Util.toSlick(tiled[i]);
		}
		slickImg = slickTiled[0];
	}
	
	@Override
	public void draw(Graphics g, double x, double y)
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
	
	public void set(int num)
	{
		// Indexes above the last tile fall back to the last one.
		slickImg = slickTiled[Math.min(num, size - 1)];
	}
	
	private double randomSeed = 2, oneMoreSeed = 3;
	
	/**
	 * A deterministic pick: both seeds start at fixed values and step by fixed amounts, so every
	 * instance yields the same sequence. The index is taken modulo the number of tiles, so any
	 * tile of the sheet can be picked.
	 */
	public void random()
	{
		randomSeed += oneMoreSeed;
		oneMoreSeed += 2.4;
		// Whenever the step modulo 5 is under 3, the seed jumps to the step value; e.g. from seeds
		// 2 and 3, the first call sets randomSeed to 5, then, as 5.4 % 5 is 0.4, to 5.4, picking
		// tile 1 of 4.
		if(oneMoreSeed % 5 < 3)
		{
			randomSeed = oneMoreSeed;
		}
		slickImg = slickTiled[(int)Math.abs(randomSeed % size)];
		img = tiled[(int)Math.abs(randomSeed % size)];
	}
	
	public int size()
	{
		return size;
	}
	
	@Override
	public TileImage flip()
	{
		return this;
	}
	
	//Processes all this matrix into one large background image
	public Image createTileMap()
	{
		BufferedImage bi = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		// 35 columns by 30 rows, with columns spaced width - 10 apart so neighbours overlap by 10
		// pixels; anything past 800x600 is clipped. The seeds carry over between calls, so each
		// call continues the sequence and leaves the last picked tile current.
		for(int i = 0; i < 35; ++i)
		{
			for(int j = 0; j < 30; ++j)
			{
				random();
				g.drawImage(img, i * (width - 10), j * height, null);
			}
		}
		g.dispose();
		return Util.toSlick(bi);
	}
	
	@Override
	public BufferedImage getImage()
	{
		return img;
	}
}
