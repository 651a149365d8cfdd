/*
 * Checks that the state strings one Core gives from getState rebuild the same units, missiles,
 * buildings, money and handle count when another Core applies them with updateState. Both games
 * get the same build commands, but only the host is stepped.
 */
package core.main;

import static core.main.TestGames.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

public class StateSyncTest {

	/**
	 * Collects the chosen comma-separated fields of each handle in order, so two lists compare
	 * field by field.
	 */
	private static ArrayList<String> fields(Object[] handles, int... is) {
		ArrayList<String> list = new ArrayList<String>();
		for (Object h : handles)
			for (int i : is)
				list.add(field(h, i));
		return list;
	}

	@Test
	public void theHostStateCreatesUpdatesAndRemovesOnAnotherGame() throws Exception {
		Game host = TestGames.create(), other = TestGames.create();
		for (Game g : new Game[] { host, other }) {
			g.send("0.b.barracks.96.128");
			g.send("1.b.archery.608.128");
		}
		Core h = host.getCore(), o = other.getCore();
		// Step until an arrow is in flight, so that a missile exists to sync.
		for (int t = 0; t < 20000 && h.getMissiles().length < 1; t++)
			h.update(1.0);
		h.getPlayer(0).setMoney(123);

		// All three state kinds are applied. The money change above has to come before they are
		// taken.
		for (char c : new char[] { 'h', 'm', 'g' })
			o.updateState(h.getState(c));
		assertEquals(fields(h.getUnits(), 0, 1, 2, 4, 9, 10, 12), fields(o.getUnits(), 0, 1, 2, 4, 9, 10, 12));
		assertEquals(fields(h.getMissiles(), 0, 2, 3), fields(o.getMissiles(), 0, 2, 3));
		assertEquals(123, o.getPlayer(0).getMoney());
		assertEquals(h.getHandleCount(), o.getHandleCount());

		Unit first = h.getUnits()[0];
		// Run until the first unit is gone; one more h state must then remove it on the other side
		// too.
		for (int t = 0; t < 20000 && h.getUnitsList().contains(first); t++)
			h.update(1.0);
		assertNull("the removed unit leaves the handles", h.getHandleById(first.getId()));
		o.updateState(h.getState('h'));
		assertEquals(fields(h.getUnits(), 0, 9, 10), fields(o.getUnits(), 0, 9, 10));
	}

	@Test
	public void aLoneBuildingAndItsLoneUnitAreSynced() throws Exception {
		Game host = TestGames.create(), other = TestGames.create();
		for (Game g : new Game[] { host, other })
			g.send("0.b.barracks.96.128");
		Core h = host.getCore(), o = other.getCore();
		for (int t = 0; t < 20000 && h.getUnits().length < 1; t++)
			h.update(1.0);
		// A null attacker is accepted. After 30 damage, the synced building reads 70.
		h.getBuildings()[0].damage(null, 30);

		o.updateState(h.getState('h'));
		assertEquals(fields(h.getUnits(), 0, 9, 10), fields(o.getUnits(), 0, 9, 10));
		assertEquals(70.0, o.getBuildings()[0].getHealth(), 0);
	}

}
