/*
 * Checks DataPacket and Database lookups. A packet answers the first value stored under the exact
 * key, and the database answers the packet added last for a name.
 */
package core.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DatabaseTest {

	@Test
	public void lookupsFindTheExactKeyAndTheLatestPacket() {
		DataPacket packet = new DataPacket("archer");
		// attackSpeed comes before speed, so a lookup of speed that matched the end of a key would
		// return 195 instead of 0.3.
		packet.addData("attackSpeed", 195);
		packet.addData("speed", 0.3);
		packet.addData("speed", 9.9);
		packet.addData("missile", "arrow");
		packet.addData("note", "");
		assertEquals("0.3", packet.getValue("speed"));
		assertEquals("195", packet.getValue("attackSpeed"));
		assertEquals("arrow", packet.getValue("missile"));
		assertEquals("", packet.getValue("note"));
		assertNull(packet.getValue("range"));

		Database base = new Database();
		base.addPacket(packet);
		assertEquals("195", base.getPacket("archer").getValue("attackSpeed"));
		DataPacket newer = new DataPacket("archer");
		newer.addData("speed", 0.5);
		base.addPacket(newer);
		assertEquals("0.5", base.getPacket("archer").getValue("speed"));
		// The newer packet replaces the old one whole, so keys it lacks come back null.
		assertNull(base.getPacket("archer").getValue("attackSpeed"));

		// An unknown name yields a packet named by the string null, not a null reference.
		assertEquals("null", base.getPacket("knight").getName());
		assertNull(base.getPacket("knight").getValue("speed"));
	}

}
