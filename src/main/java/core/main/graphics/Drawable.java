/*
 * Common contract for images drawn centered or by top-left corner, with a mirrored variant.
 */
package core.main.graphics;

import java.awt.image.BufferedImage;

import org.newdawn.slick.Graphics;

public interface Drawable
{
	public void draw(Graphics g, double x, double y);
	public void drawCorner(Graphics g, double x, double y);
	public BufferedImage getImage();
	public Drawable flip();
}
