/*
 * A player-owned structure, built from a named database packet, that spawns copies of a template
 * unit toward a target point at a fixed interval. Once it dies it lingers until a decay time
 * passes. The constructor reserves an id from the core's shared handle counter and builds the
 * template unit. Core calls update every tick and drops the building when onDestroy turns true.
 * toString and fromString carry id, health, production progress and state as comma-separated text
 * for state sync.
 */
package core.main;

import core.main.data.DataPacket;
import core.main.graphics.AnimatedImage;
import core.main.graphics.Drawable;
import core.main.level.BuildLayer;
import core.main.other.Util;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class Building implements GameObject, Handle {

	private Game game;
	private Drawable img;
	private Player owner;
	private Unit toClone;
	private double x, y;
	private double tx, ty;
	private double maxHealth;
	private double health;
	private double size;

	private double produceTime;
	private double decayTime;
	private int sx, sy;
	private int cost;

	private double step = 0;
	private int count;
	private int id = 0;

	private State state = State.WAIT;

	private boolean onDestroy;

	public static final int BAR_WIDTH = 40;

	public Building(Game game, Player owner, double x, double y, String name) {

		this.game = game;
		this.owner = owner;
		this.x = x;
		this.y = y;

		// Reads the shared counter and then increments it, the same way Missile does, so handles
		// created one after another get consecutive ids.
		id = game.getCore().getHandleCount();
		game.getCore().incHandleCount();

		DataPacket bPacket = game.getDatabase().getPacket(name);

		img = (Drawable) game.getResourceBank()
				.getResource(bPacket.getValue("image")).getContent();
		produceTime = Double.valueOf(bPacket.getValue("produceTime"));
		decayTime = Double.valueOf(bPacket.getValue("decayTime"));
		health = Double.valueOf(bPacket.getValue("health"));
		size = Double.valueOf(bPacket.getValue("size"));
		sx = Integer.valueOf(bPacket.getValue("sizex"));
		sy = Integer.valueOf(bPacket.getValue("sizey"));
		cost = Integer.valueOf(bPacket.getValue("cost"));
		count = Integer.valueOf(bPacket.getValue("count"));
		maxHealth = health;

		DataPacket packet = game.getDatabase().getPacket(
				bPacket.getValue("toProduce"));

		Drawable uimg = (Drawable) game.getResourceBank()
				.getResource(packet.getValue("image")).getContent();

		// The template is built once here; each spawn in update clones it instead of reparsing the
		// packet.
		toClone = new Unit(game, owner, uimg, x, y);
		toClone.setTypeName(bPacket.getValue("toProduce"));
		toClone.setSpeed(Double.valueOf(packet.getValue("speed")),
				Double.valueOf(packet.getValue("attackSpeed")));
		toClone.setAttack(Double.valueOf(packet.getValue("damage")),
				Double.valueOf(packet.getValue("range")),
				Double.valueOf(packet.getValue("view")),
				packet.getValue("missile"));
		toClone.setAnimationParams(Double.valueOf(packet.getValue("attackPoint")),
				Double.valueOf(packet.getValue("animSpeed")));
		toClone.setDecayTime(Double.valueOf(packet.getValue("decayTime")));
		toClone.setMaxHealth(Double.valueOf(packet.getValue("health")));

	}
	
	/**
	 * Converts the image's top-left corner to build-layer cell indices by integer division, then
	 * marks or clears an sx by sy block of cells. For example, with a field width of 32, a corner
	 * at pixel 68 falls in column 2.
	 */
	public void fillBuildLayer(boolean fill) {
		
		int x = (int) (this.x - img.getImage().getWidth()/2.0);
		int y = (int) (this.y - img.getImage().getHeight()/2.0);
		
		game.getLevel().getBuildLayer().fill(x/BuildLayer.fieldWidth, y/BuildLayer.fieldHeight, sx, sy, fill);
		
		
	}

	public int getCost() {
		return cost;
	}

	public int getId() {
		return id;
	}

	public double getHealth() {
		return health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setTarget(double tx, double ty) {

		this.tx = tx;
		this.ty = ty;

	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getY() {
		return y;
	}

	public double getSize() {
		return size;
	}

	public State getState() {
		return state;
	}

	/**
	 * The damager is ignored. Health is clamped at 0 and the state becomes DEAD, which stops
	 * production and starts the decay check in update.
	 */
	public void damage(Unit damager, double dmg) {

		health -= dmg;
		if (health <= 0) {
			state = State.DEAD;
			health = 0;
		}

	}

	public void update(double dt) {

		// While the building waits, step is production progress; in any other state it keeps
		// accumulating and is compared with decayTime.
		step += dt;

		if (state == State.WAIT) {

			if (step >= produceTime) {

				// Units are spread evenly around a full circle, starting count/2 steps before the
				// angle to the target. With count 3 the angles are ba-120°, ba and ba+120°; with
				// count 1 the single unit goes straight toward the target.
				double ba = Math.atan2(ty - y, tx - x);
				double pa = 2 * Math.PI / count;
				double a = ba - pa * (int) (count / 2.0);

				for (int i = 0; i < count; i++) {

					Unit u = toClone.clone();
					// The spawn point lies on an ellipse of half the footprint in pixels, so with
					// sx = 2 it is one field width from the centre.
					u.setX(x + Math.cos(a) * (sx / 2.0) * BuildLayer.fieldWidth);
					u.setY(y + Math.sin(a) * (sy / 2.0) * BuildLayer.fieldHeight);
					// Each unit keeps its own y, so it heads horizontally to the target column.
					u.setTarget(tx, u.getY());
					u.addToGame();

					a += pa;

				}

				// Any overshoot past produceTime is dropped, not carried into the next cycle.
				step = 0;

			}

		} else {

			if (step >= decayTime) {
				onDestroy = true;
			}

		}

	}

	public void drawBars(Graphics g) {

		int x = (int) this.x;
		int y = (int) (this.y - img.getImage().getHeight() / 2.0);

		int b = BAR_WIDTH / 2;

		// The grey rectangle covers the missing part: at 50 of 100 health, perc is 20 and the
		// right 20 pixels are greyed.
		int perc = (int) (health / maxHealth * BAR_WIDTH);

		g.setColor(Color.white);
		g.drawImage(game.hpbar, x - b, y);
		g.setColor(Color.darkGray);
		g.fillRect(x - b + perc, y, BAR_WIDTH - perc, 4);

		y += 4;

		perc = (int) (step / produceTime * BAR_WIDTH);

		g.setColor(Color.white);
		g.drawImage(game.producebar, x - b, y);
		g.setColor(Color.darkGray);
		g.fillRect(x - b + perc, y, BAR_WIDTH - perc, 4);

		g.setColor(Color.white);

	}

	public void draw(Graphics g) {

		if (img instanceof AnimatedImage)
			((AnimatedImage) img).setTeamColor(owner.getNumber());
		img.draw(g, x, y);

		if (state!= State.DEAD)
		drawBars(g);

		
	}

	public boolean onDestroy() {
		return onDestroy;
	}

	public Player getOwner() {
		return owner;
	}
	
	public String toString() {
		
		
		// The trailing comma leaves an empty last field; fromString only reads indices 1 to 3,
		// because Core has already used the id to find this building.
		String s = String.valueOf(id) + ",";
		s += String.valueOf(Util.shorten(health)) + ",";
		s += String.valueOf(Util.shorten(step)) + ",";
		s += state.name() + ",";
		
		
		return s;
		
		
	}
	
	public void fromString(String str) {
		
		String[] s = str.split(",");
	
		health = Double.valueOf(s[1]);
		step = Double.valueOf(s[2]);
		state = State.valueOf(s[3]);
		
		
	}

}
