/*
 * Checks that a BuildButton for the archery starts build mode only when the controller can pay,
 * and that BuildLayer then refuses a spot marked taken.
 */
package game.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.main.Game;
import core.main.TestGames;
import core.main.level.BuildLayer;
import core.main.other.Util;
import core.main.ui.Layer;

import org.junit.Test;
import org.newdawn.slick.Input;

public class BuildButtonTest {

	private static void click(Layer layer, int x, int y) {
		layer.mousePressed(Input.MOUSE_LEFT_BUTTON, x, y);
		layer.mouseReleased(Input.MOUSE_LEFT_BUTTON, x, y);
	}

	@Test
	public void aBuildButtonStartsBuildModeOnlyWithEnoughGold() throws Exception {
		Game game = TestGames.create();
		game.setController(game.getCore().getPlayer(0));
		game.start();
		Layer layer = game.getUi().getLayer();
		new BuildButton(game, "archery", Util.loadImage("sprites/icon-barracks.png"), 90, 500).add(layer);
		BuildLayer buildLayer = game.getLevel().getBuildLayer();

		// 99 is refused and 100 accepted, so the threshold lies between them.
		game.getController().setMoney(99);
		click(layer, 100, 510);
		assertFalse(buildLayer.isBuildModeEnabled());

		game.getController().setMoney(100);
		click(layer, 100, 510);
		assertTrue(buildLayer.isBuildModeEnabled());
		assertEquals("archery", buildLayer.getBuilding());

		buildLayer.mouseMoved(0, 0, 64, 96);
		// The core's update refreshes whether the spot is allowed.
		game.getCore().update(1.0);
		assertTrue(buildLayer.isBuildAllowed());
		// With 32-pixel cells, the corner 64,96 is cell 2,3, and cell 3,4 lies within the
		// footprint it starts.
		buildLayer.setTaken(3, 4, true);
		game.getCore().update(1.0);
		assertFalse(buildLayer.isBuildAllowed());
	}

}
