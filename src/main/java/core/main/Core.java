/*
 * A central registry of players, units, buildings and missiles, which also indexes every unit,
 * building and missile by id in a map. update advances each of them and removes destroyed ones
 * from both the list and the map. getState writes one kind of state as text: 'h' for buildings and
 * units, 'm' for missiles, and 'g' for the handle counter and players. updateState parses the same
 * format to patch, create or drop entities. The entity lists are locked while they are updated.
 */
package core.main;

import core.main.data.DataPacket;
import core.main.graphics.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public class Core {

	private Game game;

	/**
	 * Maps id to unit, building or missile; players are not stored here.
	 */
	private HashMap<Integer, Handle> handles;

	private ArrayList<Player> players = new ArrayList<Player>();

	private ArrayList<Unit> units = new ArrayList<Unit>();
	private ArrayList<Building> buildings = new ArrayList<Building>();
	private ArrayList<Missile> missiles = new ArrayList<Missile>();

	/**
	 * Scratch lists used by updateState to collect entities that a message no longer mentions.
	 */
	private ArrayList<Unit> unitsTemp = new ArrayList<Unit>();
	private ArrayList<Building> buildingsTemp = new ArrayList<Building>();
	private ArrayList<Missile> missilesTemp = new ArrayList<Missile>();

	/**
	 * The next id to hand out; a 'g' message overwrites it so that ids stay in step across peers.
	 */
	private int handleCount = 0;

	public Core(Game game) {

		this.handles = new HashMap<Integer, Handle>();

		this.game = game;

	}

	public void update(double dt) {

		for (Player p : players) {
			p.update(dt);
		}

		synchronized (units) {

			for (int i = 0; i < units.size(); i++) {

				Unit u = units.get(i);
				u.update(dt);

				if (u.onDestroy()) {
					// The i-- keeps the index on the element that slid into the removed slot.
					units.remove(i--);
					handles.remove(u.getId());
				}

			}

		}

		synchronized (buildings) {

			for (int i = 0; i < buildings.size(); i++) {

				Building b = buildings.get(i);
				b.update(dt);

				if (b.onDestroy()) {

					// Build cells are freed only for buildings on the controller's side, matching
					// Game.start, which fills the layer for the controller.
					if (b.getOwner().getSide() == game.getController()
							.getSide())
						b.fillBuildLayer(false);

					buildings.remove(i--);
					handles.remove(b.getId());
				}

			}

		}

		synchronized (missiles) {

			for (int i = 0; i < missiles.size(); i++) {

				Missile m = missiles.get(i);
				m.update(dt);

				if (m.onDestroy()) {
					missiles.remove(i--);
					handles.remove(m.getId());
				}

			}
		}

		game.getLevel().getBuildLayer().update();
		game.getLevel().clearSearchCache();

	}

	public void updateState(String state) {

		char c = state.charAt(0);

		// Strips the four-character "hst:"-style prefix that getState writes; for example,
		// "mst:5,arrow,..." becomes "5,arrow,...".
		if (state.length() >= 4)
			state = state.substring(4);

		String[] s = state.split("\\|");

		if (c == 'h') { // Units and Buildings

			// The -1 limit keeps an empty trailing part, so "hst:B|#" still splits into two parts;
			// a single part means there was no '#' at all.
			String[] parts = state.split("\\#", -1);

			s = parts[0].split("\\|");

			buildingsTemp.clear();
			buildingsTemp.addAll(buildings);

			// Buildings are only patched here; a message never creates or removes them.
			for (String cur : s) { // Update known buildings

				if (cur.isEmpty())
					continue;
				String[] fields = cur.split(",");
				Handle h = handles.get(Integer.valueOf(fields[0]));

				if (h != null && h instanceof Building)
					((Building) h).fromString(cur);

			}

			if (parts.length == 1) {
				System.out.println("nopass");
				return;
			}

			s = parts[1].split("\\|");

			unitsTemp.clear();
			unitsTemp.addAll(units);

			for (String cur : s) { // Update or add units

				if (cur.isEmpty())
					continue;
				String[] fields = cur.split(",");
				Handle h = handles.get(Integer.valueOf(fields[0]));

				if (h != null && h instanceof Unit) {

					((Unit) h).fromString(cur);
					unitsTemp.remove(h);

				} else {

					// An unknown unit id is created from its type packet (fields[1]) for player
					// fields[2], keeping the sender's id instead of taking a new one.
					DataPacket packet = game.getDatabase().getPacket(
							fields[1]);

					Drawable uimg = (Drawable) game.getResourceBank()
							.getResource(packet.getValue("image")).getContent();

					Unit u = new Unit(game, getPlayer(Integer
							.valueOf(fields[2])), uimg, 0, 0);

					u.setId(Integer.valueOf(fields[0]));
					u.setTypeName(fields[1]);
					u.setSpeed(Double.valueOf(packet.getValue("speed")),
							Double.valueOf(packet.getValue("attackSpeed")));
					u.setAttack(Double.valueOf(packet.getValue("damage")),
							Double.valueOf(packet.getValue("range")),
							Double.valueOf(packet.getValue("view")),
							packet.getValue("missile"));
					u.setAnimationParams(Double.valueOf(packet
							.getValue("attackPoint")), Double.valueOf(packet
							.getValue("animSpeed")));
					u.setDecayTime(Double.valueOf(packet
							.getValue("decayTime")));

					u.fromString(cur);
					game.getLevel().insertObject(u);
					this.addUnit(u);

				}

			}

			// Units the message did not mention are removed from the level, the handle map and the
			// list.
			for (Unit u : unitsTemp) {

				game.getLevel().popObject(u);
				handles.remove(u.getId());

			}
			units.removeAll(unitsTemp);

			// Set units' targets
			for (Unit u : units) {

				int th = u.getTargetHandle();
				GameObject obj = (GameObject) getHandleById(th);

				if (u.getState() != State.DEAD && th != -1 && obj != null)
					u.setTarget(obj);

			}

		} else if (c == 'm') { // Missiles

			missilesTemp.clear();
			missilesTemp.addAll(missiles);

			for (String cur : s) { // Update or add missiles

				if (cur.isEmpty())
					continue;
				String[] fields = cur.split(",");
				Handle h = handles.get(Integer.valueOf(fields[0]));

				if (h != null && h instanceof Missile) {
					((Missile) h).fromString(cur);
					missilesTemp.remove(h);
				}

				else {

					Handle owner = handles.get(Integer.valueOf(fields[2]));
					Handle target = handles.get(Integer.valueOf(fields[3]));

					// A missile whose owner or target is not known yet is skipped; a later message
					// can create it.
					if (owner != null && target != null) {

						Missile m = new Missile(game, fields[1],
								(Unit) owner, (GameObject) target);
						m.setId(Integer.valueOf(fields[0]));
						addMissile(m);

					}

				}

			}

			for (Missile m : missilesTemp) {
				handles.remove(m.getId());

			}
			missiles.removeAll(missilesTemp);

		} else if (c == 'g') { // Player data and other
			
			for (String cur : s) { // Update handle counter and players

				// An entry starting with 'h' carries the handle counter; every other entry is a
				// player, looked up by the number in its first field.
				if (cur.charAt(0) == 'h')
					handleCount = Integer.valueOf(cur.substring(1));
				else {
					
					String[] fields = cur.split(",");
					
					Player p = getPlayer(Integer.valueOf(fields[0]));
					p.fromString(cur);
					
				}
				
			}
			

		}

	}

	public String getState(char type) {

		String state = type + "st:";

		if (type == 'h') {

			for (Building b : buildings) {

				state += b.toString() + "|";

			}

			// '#' separates the building section from the unit section. With one building B and
			// one unit U, the result is "hst:B|#U" after the last '|' is stripped.
			state += "#";

			for (Unit u : units) {

				state += u.toString() + "|";

			}

		} else if (type == 'm') {

			for (Missile m : missiles) {

				state += m.toString() + "|";

			}

		} else if (type == 'g') {

			state += "h" + handleCount + "|";
			
			for (Player p : players) {

				state += p.toString() + "|";

			}

		}

		// Only the last separator is removed; an empty entry left inside is skipped by
		// updateState.
		if (state.endsWith("|"))
			state = state.substring(0, state.length() - 1);

		return state;
	}

	public Handle getHandleById(int id) {
		return handles.get(id);
	}

	public int getHandleCount() {
		return handleCount;
	}

	public void incHandleCount() {
		handleCount++;
	}

	public void addUnit(Unit u) {

		units.add(u);
		handles.put(u.getId(), u);

	}

	public void addMissile(Missile m) {

		missiles.add(m);
		handles.put(m.getId(), m);

	}

	public void addBuilding(Building b) {

		buildings.add(b);
		handles.put(b.getId(), b);

	}

	public void addPlayer(Player p) {
		players.add(p);

	}

	public Player getPlayer(int num) {

		for (Player p : getPlayers()) {

			if (p.getNumber() == num)
				return p;

		}
		// Returns null when no player has that number.
		return null;

	}

	public Player[] getPlayers() {
		// The array getters return snapshots, while the get*List methods below return the live
		// lists that update locks.
		return players.toArray(new Player[players.size()]);
	}

	public Unit[] getUnits() {
		return units.toArray(new Unit[units.size()]);
	}

	public Missile[] getMissiles() {
		return missiles.toArray(new Missile[missiles.size()]);
	}

	public Building[] getBuildings() {
		return buildings.toArray(new Building[buildings.size()]);
	}

	public ArrayList<Unit> getUnitsList() {
		return units;
	}

	public ArrayList<Missile> getMissilesList() {
		return missiles;
	}

	public ArrayList<Building> getBuildingsList() {
		return buildings;
	}

}
