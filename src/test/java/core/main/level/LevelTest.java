/*
 * Checks Level's nearest-target search and BuildLayer's zones. Units are placed with addToGame and
 * buildings with insertObject. findClosest is asked for the nearest enemy of a class within a
 * radius. The zone test moves a barracks cursor over 32-pixel cells.
 */
package core.main.level;

import static core.main.TestGames.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.main.Building;
import core.main.Game;
import core.main.Player;
import core.main.TestGames;
import core.main.Unit;

import org.junit.Test;

public class LevelTest {

	private static Unit unit(Game game, Player owner, double x, double y) {
		Unit u = new Unit(game, owner, game.footman, x, y);
		u.addToGame();
		return u;
	}

	@Test
	public void unitsSeekTheNearestLivingEnemyUnitBeforeBuildings() throws Exception {
		Game game = TestGames.create();
		Level level = game.getLevel();
		Player own = game.getCore().getPlayer(0), enemy = game.getCore().getPlayer(1);
		Unit seeker = unit(game, own, 300, 100);
		// This own unit is 40 away, nearer than the enemy at 50, and must be passed over.
		unit(game, own, 260, 100);
		Unit near = unit(game, enemy, 250, 100);
		Building building = new Building(game, enemy, 320, 120, "barracks");
		level.insertObject(building);

		assertEquals(near, level.findClosest(seeker, 100, Unit.class));
		assertEquals(building, level.findClosest(seeker, 100, Building.class));
		// The enemy is 50 away, so a radius of 45 finds nothing.
		assertNull("out of range", level.findClosest(seeker, 45, Unit.class));

		// With a far target, one update makes the seeker pick the nearby enemy, whose id shows in
		// field 12.
		seeker.setTarget(800, 100);
		seeker.update(1.0);
		assertEquals(String.valueOf(near.getId()), field(seeker, 12));

		building.damage(seeker, 1000);
		// A building destroyed by 1000 damage is no longer a candidate.
		assertNull("dead", level.findClosest(seeker, 100, Building.class));
	}

	@Test
	public void theSearchCoversTheUnitsOwnCellAndPassesOverAlliesOfOtherOwners() throws Exception {
		Game game = TestGames.create();
		Player own = game.getCore().getPlayer(0), ally = game.getCore().getPlayer(2);
		Unit seeker = unit(game, own, 300, 100);
		Unit enemy = unit(game, game.getCore().getPlayer(1), 310, 100);
		// A radius of 20 around x 300 reaches the enemy 10 away.
		assertEquals(enemy, game.getLevel().findClosest(seeker, 20, Unit.class));

		// Player 2's unit, 5 away and nearer than the enemy, is passed over.
		unit(game, ally, 305, 100);
		assertEquals(enemy, game.getLevel().findClosest(seeker, 20, Unit.class));
	}

	private Game game;

	private boolean allowed(int cellX, int cellY) {
		// Cells are 32 pixels, so cell 1,2 means a top-left corner at 32,64.
		return TestGames.buildAllowed(game, "barracks", cellX * 32, cellY * 32);
	}

	@Test
	public void eachSideOpensOnlyItsOwnZone() throws Exception {
		game = TestGames.create();
		BuildLayer layer = game.getLevel().getBuildLayer();
		// Player 0's zone admits corners from cell 1,2 to 5,10. One cell past any edge, or the far
		// side's zone, is refused.
		layer.fillForPlayer(game.getCore().getPlayer(0));
		assertTrue(allowed(1, 2) && allowed(5, 10));
		assertFalse(allowed(0, 2) || allowed(1, 1) || allowed(6, 10)
				|| allowed(5, 11) || allowed(16, 2));

		// Refilling for player 3 opens cells 16,2 to 21,10 and closes player 0's zone.
		layer.fillForPlayer(game.getCore().getPlayer(3));
		assertTrue(allowed(16, 2) && allowed(21, 10));
		assertFalse(allowed(15, 2) || allowed(22, 10) || allowed(16, 1)
				|| allowed(1, 2));
	}

}
