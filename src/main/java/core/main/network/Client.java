/*
 * Runs the UDP side of a networked game against one server address. openConnection binds a local
 * port, resolves the server, starts three threads and announces the player's name. The receive
 * thread drops datagrams from any other address; a host echoes each message back to the server and
 * feeds its payload to the game, while other players act on a two-character type prefix. The state
 * thread makes the host broadcast game state every second, and the send thread sends a periodic
 * message plus, in the lobby, a client-list request. isHost and gameState are volatile because
 * these threads read them.
 */
package core.main.network;

import core.main.Game;
import core.main.ui.UI;

import game.main.GameState;
import game.main.Program;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class Client {
	private Thread receiveThread, stateThread, sendThread;
	private DatagramSocket connectSocket;
	private Game game;
	private Program program;
	private InetAddress server;
	private volatile boolean isHost = false;
	private int clientListTimer = 0;
	private volatile GameState gameState = GameState.STATE_LOBBY;
	
	public Client(Game game, Program program) {
		this.game = game;
		this.program = program;
		
		createThreads();
	}
	
	public int playerNumber = 0;
	/**
	 * Shared by every receive; a datagram longer than this is truncated, and each received string
	 * is built from this buffer before the next receive.
	 */
	private byte[] buf = new byte[32768];	// 32 KB receive buffer
	public void createThreads() {
		receiveThread = new Thread() {
			public void run() {
				try {
					while (true) {
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						connectSocket.receive(packet);
						
						if (server == null || !server.equals(packet.getAddress()))
							continue;
						
						String data = new String(packet.getData(), 0, packet.getLength());
						
						// The payload is everything after the first comma, e.g. "g0,abc" passes
						// "abc" to the game.
						if (isHost) {
							send(data);
							game.send(data.substring(data.indexOf(",") + 1));
							continue;
						} else {
							char type = data.charAt(0);
							char num = data.charAt(1);
							
							if (type == 'g') {
								if (num == '0') {
									game.send(data.substring(data.indexOf(",") + 1));
								} else if (num == '1') {	// Entire gamestate update
									game.getCore().updateState(data.substring(data.indexOf(",") + 1));
								}
							}
							if (type == 'l') {
								if (num == '7') {	// Handshake
									// The player number is the single character at index 3, so
									// "l7,2" makes this client player 2 and not host; player 0
									// becomes host and starts the game itself.
									int pn = Integer.valueOf(data.substring(3, 4));
									
									playerNumber = pn;
									isHost = pn == 0;
									
									game.setController(game.getCore().getPlayer(pn));
									
									if (isHost) {
										game.start();
										send("l8");
										program.getUi().gameFound();
										UI.clients = "";
										gameState = GameState.STATE_GAME;
									}
								} else if (num == '8') {	// Start game
									game.start();
									program.getUi().gameFound();
									UI.clients = "";
									gameState = GameState.STATE_GAME;
								} else if (num == '9') {	// Handle client name list
									UI.clients = data.substring(data.indexOf(",") + 1);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		stateThread = new Thread() {
			public void run() {
				try {
					while (true) {
						// Each of the three state snapshots is applied locally before it is sent
						// as a "g1" message, so the host and the other players receive the same
						// string.
						if (isHost) try {	// Only sends update if is host
							String st = game.getCore().getState('h');
							game.getCore().updateState(st);
							send("g1," + st);
							st = game.getCore().getState('m');
							game.getCore().updateState(st);
							send("g1," + st);
							st = game.getCore().getState('g');
							game.getCore().updateState(st);
							send("g1," + st);
							UI.testMessage = "SEND + " + System.currentTimeMillis() + " SIZE + " + st.length();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						sleep(1000);
					}
				} catch (Exception e) { }
			}
		};

		sendThread = new Thread() {
			public void run() {
				try {
					while (true) {
						sleep(1100);
						send("s2");
						if (gameState == GameState.STATE_LOBBY) {
							clientListTimer++;
							// The counter resets after passing 5, so "l9" goes out on every sixth
							// tick, roughly every 6.6 seconds while in the lobby.
							if (clientListTimer > 5) {	// Request the client list every sixth tick
								clientListTimer = 0;
								send("l9");
							}
						}
					}
				} catch (Exception e) {
				}
			}
		};
		receiveThread.setDaemon(false);
	}
	
	/**
	 * The threads are started here, so this can run only once per Client, since a Java thread
	 * cannot be started twice.
	 */
	public void openConnection(String ip, int port, String name) {
		boolean bound = false;
		while (!bound) {
			try {
				connectSocket = new DatagramSocket(port);
				bound = true;
			} catch (BindException be) {
				// A port already in use is skipped by trying the next one until a bind succeeds.
				port++;
				bound = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			server = InetAddress.getByName(ip);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		receiveThread.start();
		sendThread.start();
		stateThread.start();
		
		send("s0," + name);
	}
	
	public void send(String toSend) {
		try {
			byte[] buf = toSend.getBytes();
			// Every message goes to port 4242 on the server, whatever local port was bound.
			DatagramPacket packet = new DatagramPacket(buf, buf.length, server, 4242);
			connectSocket.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isHost() { return isHost; }
	public void setGameState(GameState gameState) { this.gameState = gameState; }
}
