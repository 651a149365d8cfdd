package core.main.ui;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.util.InputAdapter;

/**
 * A line of text drawn at (x, y) while visible. Mouse events do nothing.
 */
public class Label extends InputAdapter implements Component {

	private String text;
	private int x, y;
	private boolean visible = true;

	public Label(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		// Black, so the text reads on the white strip under the map.
		g.setColor(Color.black);
		g.drawString(text, x, y);
		g.setColor(Color.white);
	}

	public void setVisible(boolean show) {
		this.visible = show;
	}

	public boolean isAcceptingInput() {
		return false;
	}

}
