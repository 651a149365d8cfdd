/*
 * A common view of units and buildings for position, size, ownership, drawing and taking damage.
 */
package core.main;

import org.newdawn.slick.Graphics;

public interface GameObject {

	public double getX();
	public double getY();
	public void setX(double x);
	public void setY(double y);
	public double getSize();
	
	public Player getOwner();
	public State getState();
	
	public void draw(Graphics g);
	public void damage(Unit damager, double damage);

}
