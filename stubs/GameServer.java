/*
 * Stand-in for the game's server, which is not part of this project: a plain UDP lobby and relay
 * on port 4242 that lets two clients meet, start a match and play. Start it with
 * "java stubs/GameServer.java"; it is outside the Maven build.
 */

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GameServer {

	private static class Peer {
		SocketAddress address;
		String name;
		int number = -1;
		long lastSeen;
		ArrayList<Peer> game;
	}

	private static DatagramSocket socket;
	private static LinkedHashMap<SocketAddress, Peer> peers = new LinkedHashMap<SocketAddress, Peer>();
	private static ArrayList<Peer> queue = new ArrayList<Peer>();

	public static void main(String[] args) throws Exception {
		socket = new DatagramSocket(4242);
		socket.setSoTimeout(1000);
		System.out.println("Game server stand-in on UDP port 4242");
		byte[] buf = new byte[32768];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				handle(packet.getSocketAddress(),
						new String(packet.getData(), 0, packet.getLength()));
			} catch (SocketTimeoutException e) {
			}
			dropSilent();
		}
	}

	private static void handle(SocketAddress from, String data) throws Exception {
		Peer peer = peers.get(from);
		if (data.startsWith("s0,")) {
			if (peer == null) {
				peer = new Peer();
				peer.address = from;
				peers.put(from, peer);
			}
			peer.name = data.substring(3);
			System.out.println("Joined: " + peer.name + " from " + from);
		}
		if (peer == null)
			return;
		peer.lastSeen = System.currentTimeMillis();

		if (data.equals("l9")) {
			String list = "";
			for (Peer p : peers.values())
				list += (list.isEmpty() ? "" : "|") + p.name + "," + p.number;
			send(peer, "l9," + list);
		} else if (data.equals("l5")) {
			if (peer.game == null && !queue.contains(peer))
				queue.add(peer);
			if (queue.size() >= 2) {
				ArrayList<Peer> game = new ArrayList<Peer>();
				game.add(queue.remove(0));
				game.add(queue.remove(0));
				// The other player first: a client that gets l8 before its l7 has no player yet.
				for (int i = game.size() - 1; i >= 0; i--) {
					game.get(i).game = game;
					game.get(i).number = i;
					send(game.get(i), "l7," + i);
				}
				System.out.println("Game: " + game.get(0).name + " (host) and "
						+ game.get(1).name);
			}
		} else if (peer.game != null) {
			Peer host = peer.game.get(0);
			if (peer == host && (data.equals("l8") || data.startsWith("g0,")
					|| data.startsWith("g1,"))) {
				for (Peer p : peer.game)
					if (p != host)
						send(p, data);
			} else if (peer != host && data.startsWith("g0,")) {
				// The host applies it and sends it back out, so it goes no further from here.
				send(host, data);
			}
		}
	}

	private static void dropSilent() {
		long now = System.currentTimeMillis();
		for (Peer p : new ArrayList<Peer>(peers.values())) {
			if (now - p.lastSeen > 10000) {
				peers.remove(p.address);
				queue.remove(p);
				System.out.println("Dropped: " + p.name);
			}
		}
	}

	private static void send(Peer peer, String data) throws Exception {
		byte[] b = data.getBytes();
		socket.send(new DatagramPacket(b, b.length, peer.address));
	}

}
