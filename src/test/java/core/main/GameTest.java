/*
 * Exercises Game and Core without a network: when income is paid, what placing a building sets and
 * costs, the health of produced units, and the codes Game.send answers for malformed commands.
 * Each test gets a fresh game from TestGames in create.
 */
package core.main;

import static core.main.TestGames.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

	private Game game;
	private Core core;

	@Before
	public void create() throws Exception {
		game = TestGames.create();
		core = game.getCore();
	}

	@Test
	public void incomeIsPaidOnceWhenMoreThanFiveSecondsHavePassed() {
		Player player = core.getPlayer(0);
		game.setController(player);
		// Only the fourth field differs from the later call. With -5, one update of 1.0 pays
		// nothing; with -60, two updates pay the income of 5 just once, taking 250 to 255.
		player.fromString("0,250,5,-5,");
		core.update(1.0);
		assertEquals(250, player.getMoney());

		player.fromString("0,250,5,-60,");
		core.update(1.0);
		core.update(1.0);
		assertEquals(255, player.getMoney());
		// A draw of the UI must show the new totals.
		ArrayList<String> drawn = TestGames.drawnStrings(game);
		assertTrue(drawn.toString(), drawn.contains("GOLD: 255"));
		assertTrue(drawn.toString(), drawn.contains("INCM: 5"));
	}

	@Test
	public void aBuildCommandPlacesTheBuildingAndPaysForIt() {
		Player player = core.getPlayer(0);
		assertTrue(TestGames.buildAllowed(game, "barracks", 64, 96));

		assertEquals("sucess", game.send("0.b.barracks.96.128"));

		Building building = core.getBuildings()[0];
		assertEquals(player, building.getOwner());
		// An enemy footman 204 pixels to the right must find the new building within radius 400.
		Unit enemy = new Unit(game, core.getPlayer(1), game.footman, 300, 128);
		assertEquals(building, game.getLevel().findClosest(enemy, 400, Building.class));
		// Starting gold of 250 less 70 for the barracks, and income of 5 raised by 1.
		assertEquals(250 - 70, player.getMoney());
		assertEquals(5 + 1, player.getIncome());
		// The spot at 64,96 was free before the build and is now refused.
		assertFalse(TestGames.buildAllowed(game, "barracks", 64, 96));
	}

	@Test
	public void producedUnitsCarryTheHealthOfTheirData() {
		game.send("0.b.barracks.96.128");
		game.send("0.b.archery.96.256");
		// 500 steps let both buildings produce: two units in all, the footman first.
		for (int i = 0; i < 500; i++)
			core.update(1.0);

		Unit[] units = core.getUnits();
		assertEquals(2, units.length);
		assertEquals("footman", field(units[0], 1));
		assertEquals("9.0", field(units[0], 4));
		assertEquals("archer", field(units[1], 1));
		assertEquals("11.0", field(units[1], 4));
	}

	@Test
	public void badCommandsAnswerTheirErrorCodes() {
		// e1 is the wrong number of parts for the command letter, e2 an unknown letter, e3 a
		// coordinate that is not a number, and e0 an unknown building name.
		assertEquals("e1", game.send("0.b"));
		assertEquals("e1", game.send("0.b.barracks.96"));
		assertEquals("e1", game.send("0.e.x.y"));
		assertEquals("e2", game.send("0.x.y"));
		assertEquals("e3", game.send("0.b.barracks.96.y"));
		assertEquals("e0", game.send("0.b.tower.96.128"));
		// The e and c commands succeed with one argument, and none of these calls places a
		// building.
		assertEquals("sucess", game.send("0.e.x"));
		assertEquals("sucess", game.send("0.c.x"));
		assertEquals(0, core.getBuildings().length);
	}

}
