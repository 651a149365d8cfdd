/*
 * Creates the core, graphics, UI, level, database and resource bank, and registers four players
 * numbered 0 to 3 on alternating left and right sides. It also keeps a one-second Swing timer as
 * the game clock. loadData fills the database with unit, building and missile packets and
 * registers the public image fields under the names those packets refer to. setController must
 * come before start, which fills the build layer for the controller. send parses dot-separated
 * text commands and answers with a status string.
 */
package core.main;

import core.main.data.DataPacket;
import core.main.data.Database;
import core.main.data.Resource;
import core.main.data.ResourceBank;
import core.main.graphics.AnimatedImage;
import core.main.graphics.Graph;
import core.main.graphics.NormalImage;
import core.main.graphics.RotatedImage;
import core.main.graphics.TileImage;
import core.main.level.Level;
import core.main.ui.UI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.newdawn.slick.Image;

public class Game {

	private Player controller;
	private Core core;
	private Graph graph;
	private Level level;
	private Database base;
	private ResourceBank bank;
	private UI ui;

	private long timeSeconds;
	private Timer timeTimer;

	// Gfx
	public Image hpbar, producebar;
	public RotatedImage arrow;
	public NormalImage knight;
	public AnimatedImage archer;
	public AnimatedImage footman;
	public AnimatedImage barracks;
	public AnimatedImage archery;
	public TileImage grass;
	public Image grass_tile;

	public Game() {

		core = new Core(this);
		graph = new Graph(this);
		ui = new UI(this);
		level = new Level(this);
		base = new Database();
		bank = new ResourceBank();

		Player p1 = new Player(this, 0, Player.SIDE_LEFT);
		Player p2 = new Player(this, 1, Player.SIDE_RIGHT);

		Player p3 = new Player(this, 2, Player.SIDE_LEFT);
		Player p4 = new Player(this, 3, Player.SIDE_RIGHT);

		core.addPlayer(p1);
		core.addPlayer(p2);

		core.addPlayer(p3);
		core.addPlayer(p4);

		timeSeconds = 0;

		// The timer fires on the Swing event thread every 1000 ms, so the time only counts whole
		// seconds after start.
		timeTimer = new Timer(1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				timeSeconds++;
			}
		});

	}

	public void setController(Player p) {
		controller = p;
	}

	public void start() {

		timeTimer.start();
		level.getBuildLayer().fillForPlayer(controller);

	}

	/**
	 * The keys here are the ones read by the Building, Unit and Missile constructors; "toProduce",
	 * "image" and "missile" name other packets or resources, so those names must match.
	 */
	public void loadData() {

		DataPacket dp;
		Resource<AnimatedImage> rc;

		dp = new DataPacket("archer");
		dp.addData("speed", 0.3);
		dp.addData("attackSpeed", 195);
		dp.addData("health", 11);
		dp.addData("damage", 6);
		dp.addData("view", 600);
		dp.addData("range", 120);
		dp.addData("attackPoint", 5);
		dp.addData("animSpeed", 0.13);
		dp.addData("decayTime", 3000);
		dp.addData("image", "archer");
		dp.addData("missile", "arrow");

		base.addPacket(dp);

		dp = new DataPacket("footman");
		dp.addData("speed", 0.5);
		dp.addData("attackSpeed", 100);
		dp.addData("health", 9);
		dp.addData("damage", 12);
		dp.addData("view", 600);
		dp.addData("range", 12);
		dp.addData("attackPoint", 6);
		dp.addData("animSpeed", 0.18);
		dp.addData("decayTime", 10);
		dp.addData("image", "footman");
		dp.addData("missile", "arrow");

		base.addPacket(dp);

		dp = new DataPacket("barracks");
		dp.addData("cost", 70);
		dp.addData("produceTime", 400);
		dp.addData("count", 1);
		dp.addData("health", 100);
		dp.addData("size", 36);
		dp.addData("decayTime", 500);
		dp.addData("sizex", 2);
		dp.addData("sizey", 2);
		dp.addData("toProduce", "footman");
		dp.addData("image", "barracks");

		base.addPacket(dp);

		dp = new DataPacket("archery");
		dp.addData("cost", 100);
		dp.addData("produceTime", 500);
		dp.addData("count", 1);
		dp.addData("health", 100);
		dp.addData("size", 36);
		dp.addData("decayTime", 500);
		dp.addData("sizex", 2);
		dp.addData("sizey", 2);
		dp.addData("toProduce", "archer");
		dp.addData("image", "archery");

		base.addPacket(dp);

		dp = new DataPacket("arrow");
		dp.addData("speed", 10.0);
		dp.addData("image", "arrow");

		base.addPacket(dp);

		// Each Resource captures the field's value at this moment, so the image fields must be
		// assigned before loadData runs.
		rc = new Resource<AnimatedImage>("archer", archer);
		bank.addResource(rc);
		rc = new Resource<AnimatedImage>("footman", footman);
		bank.addResource(rc);
		rc = new Resource<AnimatedImage>("barracks", barracks);
		bank.addResource(rc);
		rc = new Resource<AnimatedImage>("archery", archery);
		bank.addResource(rc);

		bank.addResource(new Resource<RotatedImage>("arrow", arrow));

	}

	public Player getController() {
		return controller;
	}

	public Core getCore() {
		return core;
	}

	public Graph getGraph() {
		return graph;
	}

	public Level getLevel() {
		return level;
	}

	public Database getDatabase() {
		return base;
	}

	public ResourceBank getResourceBank() {
		return bank;
	}

	public UI getUi() {
		return ui;
	}

	public long getTime() {
		return timeSeconds;
	}

	/**
	 * Commands have the form player.command.args. For example, "0.b.barracks.120.300" builds a
	 * barracks for player 0 at (120, 300).
	 */
	public String send(String command) {

		String[] s = command.split("\\.");

		if (s.length < 3) {
			return "e1"; // Invalid command length
		}

		try {

			int pl = Integer.valueOf(s[0]);
			Player p = getCore().getPlayer(pl);
			char comm = s[1].charAt(0);
			double x, y;
			Building b;

			switch (comm) {

			case 'b':

				if (s.length != 5) {
					return "e1"; // Invalid command length
				}

				x = Double.valueOf(s[3]);
				y = Double.valueOf(s[4]);

				b = new Building(this, p, x, y, s[2]);

				// The target x is 800 - 800 * side: 800 for side 0 and 0 for side 1, at the
				// building's own y.
				b.setTarget(800 - 800 * p.getSide(), y);

				b.fillBuildLayer(true);

				getLevel().insertObject(b);
				core.addBuilding(b);

				// Income grows by 2% of the cost, truncated: 1 for a barracks (70) and 2 for an
				// archery (100).
				p.setMoney(p.getMoney() - b.getCost());
				p.addIncome((int) (b.getCost() * 0.02));

				return "sucess";

			case 'e':

				if (s.length != 3) {
					// A break falls through to the "e1" return below the switch.
					break;
				}

				return "sucess";

			case 'c':

				if (s.length != 3) {
					break;
				}

				return "sucess";

			default:

				return "e2"; // Unknown command
			}

			return "e1"; // Invalid command length

		} catch (NumberFormatException nfe) {

			return "e3"; // Number format exception

		} catch (Exception e) {

			return "e0"; // Unknown error

		}

	}

}
