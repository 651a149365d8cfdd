/*
 * A Slick MouseListener that can also be shown, hidden and drawn.
 */
package core.main.ui;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.MouseListener;

public interface Component extends MouseListener {

	public void setVisible(boolean visible);

	public void draw(Graphics g);

}
