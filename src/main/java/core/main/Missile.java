/*
 * A projectile that starts at its owner's position, homes in on its target each update, applies
 * the owner's damage on contact and then flags itself for removal. toString and fromString sync it
 * as comma-separated fields.
 */
package core.main;

import core.main.data.DataPacket;
import core.main.graphics.Drawable;
import core.main.graphics.RotatedImage;
import core.main.other.Util;

import org.newdawn.slick.Graphics;

public strictfp class Missile implements Handle {

	private Drawable img;
	private Unit owner;
	private GameObject target;
	private double x, y;
	private double speed;
	private boolean onDestroy = false;
	private String type;
	private int id;

	public Missile(Game game, String type, Unit owner, GameObject target) {

		DataPacket packet = game.getDatabase().getPacket(type);
		
		this.type = type;
		
		img = (Drawable) game.getResourceBank()
				.getResource(packet.getValue("image")).getContent();
		speed = Double.valueOf(packet.getValue("speed"));

		this.owner = owner;
		this.target = target;

		x = owner.getX();
		y = owner.getY();

		this.setId(game.getCore().getHandleCount());
		game.getCore().incHandleCount();
		
	}

	public void update(double dt) {

		if (onDestroy)
			return;

		// normalizeMul leaves its result for Util.getX and Util.getY to read, so the call and both
		// reads must stay together.
		Util.normalizeMul(x, y, target.getX(), target.getY(), speed);
		double nx = Util.getX();
		double ny = Util.getY();

		x += nx * dt;
		y += ny * dt;

		// The hit threshold grows with both the missile speed and the target size.
		if (Util.distancePure(x, y, target.getX(), target.getY()) <= speed
				* speed + target.getSize() * target.getSize() * dt) {

			// The hit happens only once, because onDestroy makes every later update return early.
			target.damage(owner, owner.getDamage());
			onDestroy = true;

		}

	}

	public void draw(Graphics g) {

		if (img instanceof RotatedImage) {

			RotatedImage rimg = (RotatedImage) img;

			double a = Math.atan2(target.getY() - y, target.getX() - x);

			rimg.rotate(Math.toDegrees(a) + 180);

		}

		img.draw(g, x, y);

	}

	public boolean onDestroy() {
		return onDestroy;
	}

	public String toString() {
		
		
		String s = "";
		
		s += String.valueOf(id) + ",";
		s += type + ",";
		s += String.valueOf(owner.getId()) + ",";
		s += String.valueOf(((Handle)target).getId()) + ",";
		s += String.valueOf(x) + ",";
		s += String.valueOf(y) + ",";
		
		return s;
		
	}
	
	/**
	 * Only the position is synced; type, owner and target stay as Core set them when it created
	 * the missile.
	 */
	public void fromString(String str){
		
		
		
		String[] s = str.split(",");
	
		x = Double.valueOf(s[4]);
		y = Double.valueOf(s[5]);
		
	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
}
