/*
 * Clickable image component that derives a grayscale disabled image and a brightened pressed image
 * from its main image, converts all three to Slick images, and draws the one matching its enabled
 * and pressed state. A left press inside its box arms it, and a left release inside the box fires
 * every ActionListener with the command "click".
 */
package core.main.ui;

import core.main.other.Util;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;

public class Button implements Component {

	private BufferedImage imgMain, imgPressed, imgDisabled;
	private Image slickImgMain, slickImgPressed, slickImgDisabled;
	private ArrayList<ActionListener> actionListeners;

	/**
	 * Size comes from the main image and is not updated by setImage.
	 */
	private int x, y, w, h;

	private boolean pressed = false;
	private boolean visible = true;
	private boolean enabled = true;

	public Button(BufferedImage imgMain, int x, int y) {
		this.imgMain = imgMain;
		this.x = x;
		this.y = y;

		w = imgMain.getWidth();
		h = imgMain.getHeight();

		actionListeners = new ArrayList<ActionListener>();

		// make disabled image
		WritableRaster swr = imgMain.getRaster();
		// Four ints per pixel; the fourth, alpha, is copied through unchanged into both derived
		// rasters.
		int[] clr = new int[4];
		WritableRaster dwr = swr.createCompatibleWritableRaster();
		// These loops reuse the x and y parameters as counters; the position fields were already
		// set above.
		for (x = 0; x < w; x++) {
			for (y = 0; y < h; y++) {
				swr.getPixel(x, y, clr);
				// Weighted gray: (100, 200, 50) gives 30 + 118 + 5.5 = 153.5, truncated to 153.
				int grayScale = (int) (clr[0] * 0.30 + clr[1] * 0.59 + clr[2]
						* 0.11);
				for (int i = 0; i < 3; i++) {
					clr[i] = grayScale;
				}
				dwr.setPixel(x, y, clr);
			}
		}
		imgDisabled = new BufferedImage(imgMain.getColorModel(), dwr, false,
				null);

		// make pressed image
		WritableRaster pwr = swr.createCompatibleWritableRaster();
		for (x = 0; x < w; x++) {
			for (y = 0; y < h; y++) {
				swr.getPixel(x, y, clr);
				for (int i = 0; i < 3; i++) {
					// Capped so a channel of 230 becomes 255 rather than leaving the 8-bit range.
					clr[i] = Math.min(clr[i] + 40, 255);
				}
				pwr.setPixel(x, y, clr);
			}
		}
		imgPressed = new BufferedImage(imgMain.getColorModel(), pwr, false,
				null);

		slickImgMain = Util.toSlick(imgMain);
		slickImgPressed = Util.toSlick(imgPressed);
		slickImgDisabled = Util.toSlick(imgDisabled);

	}

	public void draw(Graphics g) {
		if (!visible) {
			return;
		}
		if (!enabled) {
			g.drawImage(slickImgDisabled, x, y, null);
		} else if (pressed) {
			g.drawImage(slickImgPressed, x, y, null);
		} else {
			g.drawImage(slickImgMain, x, y, null);
		}
	}

	/**
	 * Only the main image is replaced; the pressed and disabled images stay derived from the one
	 * given to the constructor.
	 */
	public void setImage(BufferedImage main) {
		imgMain = main;
		slickImgMain = Util.toSlick(imgMain);
	}

	public void addActionListener(ActionListener listener) {
		actionListeners.add(listener);
	}

	public void setVisible(boolean show) {
		this.visible = show;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void mouseClicked(int button, int x, int y, int clickCount) {
	}

	public void mouseDragged(int oldx, int oldy, int newx, int newy) {
	}

	public void mousePressed(int button, int mx, int my) {
		if (!visible || !enabled) {
			return;
		}
		Rectangle box = new Rectangle(x, y, w, h);
		// Any other press, including a right click or one outside the box, clears pressed.
		pressed = button == Input.MOUSE_LEFT_BUTTON && box.contains(mx, my);
	}

	public void mouseReleased(int button, int mx, int my) {
		if (pressed) {
			Rectangle box = new Rectangle(x, y, w, h);
			if (button == Input.MOUSE_LEFT_BUTTON && box.contains(mx, my)) {
				for (ActionListener listener : actionListeners) {
					listener.actionPerformed(new ActionEvent(this, 0, "click"));
				}
			}
		}
		// Cleared on every left release, inside or outside, so dragging off the button cancels the
		// click.
		if (button == Input.MOUSE_LEFT_BUTTON) {
			pressed = false;
		}
	}

	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
	}

	public void mouseWheelMoved(int change) {
	}

	public void inputEnded() {
	}

	public void inputStarted() {
	}

	public void setInput(Input input) {
	}

	public boolean isAcceptingInput() {
		return false;
	}

}
