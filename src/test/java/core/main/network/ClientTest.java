/*
 * Drives a real Client against a socket the test binds on loopback, covering the lobby and the
 * start of a match. join builds a game and a mocked Program that hands back a GameUi and the
 * client, then opens the connection and waits for the s0 packet. expect and reply then read and
 * answer packets on the client's port. waitFor polls for results that arrive on other threads.
 * UI.clients is static, so the tests set and read it directly.
 */
package core.main.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import core.main.Game;
import core.main.TestGames;
import core.main.ui.UI;

import game.main.GameUi;
import game.main.Program;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.newdawn.slick.Input;

/**
 * A real Client talks to a socket on loopback port 4242 that plays the server's part.
 */
public class ClientTest {

	private static DatagramSocket server;

	@BeforeClass
	public static void bindServer() throws Exception {
		// Bound before any client opens. The 10 s receive timeout makes a silent client fail the
		// test with an exception rather than hang.
		server = new DatagramSocket(4242, InetAddress.getLoopbackAddress());
		server.setSoTimeout(10000);
	}

	@AfterClass
	public static void closeServer() {
		server.close();
	}

	private Game game;
	private Client client;

	/** Joins as GameSlick.init does and returns the client's port, once its s0 has arrived. */
	private int join(String name) throws Exception {
		game = TestGames.create();
		Program program = mock(Program.class);
		GameUi ui = new GameUi(program, game);
		client = new Client(game, program);
		// The stubs are set once the client exists, since the mock must return it.
		doReturn(ui).when(program).getUi();
		doReturn(client).when(program).getClient();
		client.openConnection("127.0.0.1", 4000, name);
		// Any source port matches, as the client's port is known only from this first packet.
		return expect(-1, "s0," + name);
	}

	/** Waits up to 10 s for a packet from the port (any port for -1) and returns its port. */
	private int expect(int port, String data) throws Exception {
		byte[] buf = new byte[32768];
		long end = System.currentTimeMillis() + 10000;
		// Packets that don't match are skipped until one does or the deadline passes.
		while (System.currentTimeMillis() < end) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			server.receive(packet);
			String got = new String(packet.getData(), 0, packet.getLength());
			if ((port == -1 || packet.getPort() == port) && got.equals(data))
				return packet.getPort();
		}
		throw new AssertionError("no " + data);
	}

	private void reply(int port, String data) throws Exception {
		byte[] b = data.getBytes();
		server.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), port));
	}

	/**
	 * Polls every 50 ms for about 5 s and returns quietly even if the condition never holds; the
	 * assertions after it catch that.
	 */
	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++)
			Thread.sleep(50);
	}

	@Test
	public void lobbySendsKeepAlivesAsksForThePlayersAndDrawsThem() throws Exception {
		int port = join("alice");
		// The client is expected to send s2 and then l9 on its own.
		expect(port, "s2");
		expect(port, "l9");
		// Entries are split by | into a name and a number: -1 draws as the bare name, and 1 adds
		// in game.
		reply(port, "l9,alice,-1|bob,1");
		waitFor(() -> UI.clients.contains("bob"));

		ArrayList<String> drawn = TestGames.drawnStrings(game);
		assertTrue(drawn.toString(), drawn.contains("PLAYERS:"));
		assertTrue(drawn.toString(), drawn.contains("alice"));
		assertTrue(drawn.toString(), drawn.contains("bob - in game"));
	}

	@Test
	public void findingAGameMakesTheHostWhichStartsAndSendsTheStartSignal() throws Exception {
		int port = join("host");
		// The click at 700,520 is followed by l5 from the client.
		game.getUi().getLayer().mousePressed(Input.MOUSE_LEFT_BUTTON, 700, 520);
		game.getUi().getLayer().mouseReleased(Input.MOUSE_LEFT_BUTTON, 700, 520);
		expect(port, "l5");
		// Filled in here so the test can see it cleared once the match starts.
		UI.clients = "alice,-1|host,-1";
		// l7,0 makes this client player 0, the host, which then sends l8 itself.
		reply(port, "l7,0");
		expect(port, "l8");
		waitFor(() -> game.getGraph().drawGame);

		assertTrue(client.isHost());
		assertEquals(game.getCore().getPlayer(0), game.getController());
		assertTrue(game.getGraph().drawGame);
		assertEquals("", UI.clients);
	}

	@Test
	public void anotherPlayerStartsOnTheStartSignalAfterItsNumber() throws Exception {
		int port = join("other");
		// Number 1 sets player 1 as the controller, but drawing waits for l8. The 300 ms sleep
		// gives the packet time to be handled.
		reply(port, "l7,1");
		Thread.sleep(300);
		assertEquals(game.getCore().getPlayer(1), game.getController());
		assertFalse(game.getGraph().drawGame);

		reply(port, "l8");
		waitFor(() -> game.getGraph().drawGame);
		assertFalse(client.isHost());
		assertTrue(game.getGraph().drawGame);
	}

}
