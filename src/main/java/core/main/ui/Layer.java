package core.main.ui;

import java.util.ArrayList;

import org.newdawn.slick.Graphics;

/**
 * Holds components in the order added; each one is drawn and gets every press and release.
 */
public class Layer {

	private ArrayList<Component> components = new ArrayList<Component>();

	public void addComponent(Component component) {
		components.add(component);
	}

	public void draw(Graphics g) {
		for (Component component : components) {
			component.draw(g);
		}
	}

	public void mousePressed(int button, int x, int y) {
		for (Component component : components) {
			component.mousePressed(button, x, y);
		}
	}

	public void mouseReleased(int button, int x, int y) {
		for (Component component : components) {
			component.mouseReleased(button, x, y);
		}
	}

}
