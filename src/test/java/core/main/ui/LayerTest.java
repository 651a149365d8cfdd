/*
 * Checks clicks through a Layer that holds a Label and a Button. A click counts only when both
 * press and release fall inside a visible button.
 */
package core.main.ui;

import static org.junit.Assert.assertEquals;

import core.main.Game;
import core.main.TestGames;

import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.newdawn.slick.Input;

public class LayerTest {

	@Test
	public void onlyAPressAndReleaseInsideAVisibleButtonClickIt() throws Exception {
		Game game = TestGames.create();
		Layer layer = game.getUi().getLayer();
		Button button = new Button(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), 100, 100);
		// The label comes first, so each event also passes through a component that ignores it.
		layer.addComponent(new Label("label", 100, 80));
		layer.addComponent(button);
		final AtomicInteger clicks = new AtomicInteger();
		button.addActionListener(e -> clicks.incrementAndGet());

		layer.mousePressed(Input.MOUSE_LEFT_BUTTON, 110, 110);
		// 120,115 still lies inside the button; 200,115 below does not.
		layer.mouseReleased(Input.MOUSE_LEFT_BUTTON, 120, 115);
		assertEquals(1, clicks.get());

		layer.mousePressed(Input.MOUSE_LEFT_BUTTON, 110, 110);
		layer.mouseReleased(Input.MOUSE_LEFT_BUTTON, 200, 115);
		assertEquals(1, clicks.get());

		// Once hidden, even a press and release on the same point does not click.
		button.setVisible(false);
		layer.mousePressed(Input.MOUSE_LEFT_BUTTON, 110, 110);
		layer.mouseReleased(Input.MOUSE_LEFT_BUTTON, 110, 110);
		assertEquals(1, clicks.get());
	}

}
