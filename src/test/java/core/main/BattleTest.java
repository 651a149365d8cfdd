/*
 * Runs a whole match and checks one sprite lookup. The first test has a barracks and an archery of
 * opposing players produce units that trade blows and arrows until the barracks falls. The second
 * captures which Image a RotatedImage hands to drawImage at two matching angles.
 */
package core.main;

import static core.main.TestGames.field;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import core.main.graphics.RotatedImage;

import java.util.HashSet;

import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;

public class BattleTest {

	@Test
	public void opposingBuildingsProduceUnitsThatFightUntilABuildingFalls() throws Exception {
		Game game = TestGames.create();
		Core core = game.getCore();
		game.setController(core.getPlayer(0));
		game.start();
		game.send("0.b.barracks.96.128");
		game.send("1.b.archery.608.128");
		Building barracks = core.getBuildings()[0];

		boolean footmanHurt = false, archerHurt = false, arrowSeen = false;
		HashSet<Unit> dead = new HashSet<Unit>();
		// The 20000-step cap keeps the loop finite if the barracks never falls.
		for (int t = 0; t < 20000 && core.getBuildingsList().contains(barracks); t++) {
			core.update(1.0);
			arrowSeen |= core.getMissiles().length > 0;
			for (Unit u : core.getUnits()) {
				// Field 4 is read as health. A footman's full value is 9 and an archer's is 11, as
				// GameTest expects, so anything lower means a hit landed.
				double health = Double.valueOf(field(u, 4));
				footmanHurt |= field(u, 1).equals("footman") && health < 9;
				archerHurt |= field(u, 1).equals("archer") && health < 11;
				if (u.getState() == State.DEAD)
					dead.add(u);
			}
		}

		assertTrue(arrowSeen && footmanHurt && archerHurt);
		// Taking out the units still listed leaves those seen dead and later dropped, so a
		// non-empty set shows that corpses are removed.
		dead.removeAll(core.getUnitsList());
		assertFalse("the dead decay and go", dead.isEmpty());
		assertFalse(core.getBuildingsList().contains(barracks));
		// The ground freed by the fallen barracks is open to building again.
		assertTrue(TestGames.buildAllowed(game, "barracks", 64, 96));
	}

	private static Image drawn(RotatedImage image) {
		final Image[] drawn = new Image[1];
		// Records the image passed to drawImage instead of rendering it.
		image.draw(new Graphics() {
			public void drawImage(Image img, float x, float y, Color col) {
				drawn[0] = img;
			}
		}, 0, 0);
		return drawn[0];
	}

	@Test
	public void anArrowTurnedBelowZeroDegreesLooksAsOneTurnedTheSameAboveZero() throws Exception {
		RotatedImage arrow = TestGames.create().arrow;
		// 347 and -13 degrees are the same heading, so both must draw the identical Image
		// instance.
		arrow.rotate(347);
		Image above = drawn(arrow);
		arrow.rotate(-13);
		assertSame(above, drawn(arrow));
	}

}
