/*
 * A combat unit that walks toward a point, switches to the nearest enemy in view, preferring units
 * over buildings, and strikes it in melee or by missile. A hit is followed by a cooldown before
 * the next. Once killed, it plays a death animation until its decay time runs out. update drives
 * this through the State switch, and the setTarget overloads change state and pick the left- or
 * right-facing image. toString and fromString exchange a comma-separated snapshot, and fromString
 * moves the unit out of and back into the level.
 */
package core.main;

import core.main.graphics.AnimatedImage;
import core.main.graphics.Drawable;
import core.main.other.Util;

import org.newdawn.slick.Graphics;

public strictfp class Unit implements GameObject, Handle{
	
	private Game game;
	/**
	 * Taken from the core's handle counter in addToGame; it is also what other units' snapshots
	 * record as their target.
	 */
	private int id = 0;
	
	/**
	 * img faces one way and mimg is its flipped copy; dimg is whichever one is drawn now.
	 */
	private Drawable img, mimg, dimg;
	private Player owner;
	private String typeName = "";
	private String missileType;
	private double damage;

	private double animStep = 0;
	private double x,y;
	private double step = 0;
	private double tx = 0,ty = 0;
	private double speed = 1;
	private double attackSpeed = 1;
	private double attackPoint;
	private double animSpeed = 0.16;
	private double maxHealth = 10;
	private double health = 10;
	private double range = 10;
	private double size = 4;
	private double decayTime = 3000;
	private double view = 200;
	
	private boolean attackMove;
	private GameObject target = null;
	/**
	 * Filled only by fromString, where it is -1 unless the decoded state was ATTACK or WAIT.
	 */
	private int targetHandle;
	private boolean isMelee = true;
	private boolean onDestroy;
	private State state = State.WAIT;

	public Unit(Game game,Player owner,Drawable img,double x, double y){
		this.game = game;
		this.owner = owner;
		this.img = img;
		this.x = x;
		this.y = y;
		mimg = img.flip();
		dimg = img;
	}
	
	public void addToGame(){
		// Reads the counter and then increments it, so each unit added this way gets the next
		// unused id.
		id = game.getCore().getHandleCount();
		game.getCore().incHandleCount();
		game.getLevel().insertObject(this);
		game.getCore().addUnit(this);
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTypeName(String typeName){
		this.typeName = typeName;
	}
	
	public void setMaxHealth(double maxHealth){
		this.maxHealth = maxHealth;
		// Setting the maximum also refills health, so the unit starts at full health.
		health = maxHealth;
	}
	
	public void setSpeed(double speed,double attackSpeed){
		this.speed = speed;
		this.attackSpeed = attackSpeed;
	}
	
	public void setSize(double size){
		this.size = size;
	}
	
	public void setAnimationParams(double attackPoint, double animSpeed){
		this.attackPoint = attackPoint;
		this.animSpeed = animSpeed;
	}
	
	public void setAttack(double damage, double range, double view, String missileType){
		this.damage = damage;
		this.range = range;
		this.view = view;
		this.missileType = missileType;
		isMelee = missileType == null;
	}
	
	public void setDecayTime(double decayTime){
		this.decayTime = decayTime;
	}
	
	public void setTarget(double tx,double ty){
		this.tx = tx;
		this.ty = ty;
		state = State.MOVE;
		animStep = 0;
		target = null;
		// The x component that Util.getX yields here is used as a cosine: a point to the right
		// gives 1, acos 0, and the unflipped image; a point to the left gives -1, acos π, and the
		// mirror image.
		Util.normalizeMul(x, y, tx, ty, 1);
		double a = Math.acos(Util.getX());
		if (a<=Math.PI/2 || a>=Math.PI*3/2){
			dimg = img;
		}else dimg = mimg;
	}
	
	public void setTarget(GameObject target){
		// tx and ty are left as they were, so the unit can walk back to its move goal when this
		// target dies.
		this.target = target;
		state = State.ATTACK;
		step = 0;
		animStep = 0;
		Util.normalizeMul(x, y, target.getX(), target.getY(), 1);
		double a = Math.acos(Util.getX());
		if (a<=Math.PI/2 || a>=Math.PI*3/2){
			dimg = img;
		}else dimg = mimg;
	}
	
	public void damage(Unit damager, double dmg){
		if (state==State.DEAD) return;
		health -= dmg;
		if (health <= 0){
			state = State.DEAD;
			animStep = 0;
			// A dead unit is popped from the level, but it keeps updating and drawing until it has
			// decayed.
			game.getLevel().popObject(this);
		}
	}

	public void update(double dt) {
		if (onDestroy) return;
		switch(state){
			case MOVE:
				// Distances here are squared, hence view*view; a unit in view is chosen before any
				// building.
				GameObject closest = game.getLevel().findClosest(this, view*view,Unit.class);
				if (closest==null) closest = game.getLevel().findClosest(this, view*view,Building.class);
				if (closest!=null){
					setTarget(closest);
					break;
				}
				double d = Util.distancePure(x, y, tx, ty);
				// Stops once the squared distance is within speed²·dt; for example, speed 1 and dt
				// 16 stop it within 4 units.
				if (d>speed*speed*dt){
					Util.normalizeMul(x, y,tx,ty,speed);
					game.getLevel().updateObject(this, Util.getX()*dt, Util.getY()*dt);
					if (dimg instanceof AnimatedImage) {
						int mx = ((AnimatedImage) dimg).getLength()-1;
						// The walk cycle loops: animStep rises by dt*animSpeed, is capped at the
						// last frame, and wraps to 0 there; with 4 frames it wraps at 3.
						animStep = Math.min(animStep+dt*animSpeed, mx);
						if (animStep==mx) animStep=0;
					}
				}else animStep = 0;
			break;
			case ATTACK:
				if (target==null || target.getState()==State.DEAD){
					// A lost or dead target sends the unit back to walking toward its stored move
					// point.
					setTarget(tx,ty);
					break;
				}
				if (target instanceof Building){
					// A building target is dropped as soon as an enemy unit comes into view.
					closest = game.getLevel().findClosest(this, view*view,Unit.class);
					if (closest!=null){
						setTarget(closest);
						break;
					}
				}
				d = Util.distancePure(x, y, target.getX(), target.getY());
				// The unit closes in while the squared distance exceeds range² plus the target's
				// size²·dt.
				if (d>range*range+target.getSize()*target.getSize()*dt){
					// The aim point is offset from the target's centre by the target's size along
					// the line between the two.
					Util.normalizeMul(target.getX(), target.getY(), x, y, target.getSize());
					Util.normalizeMul(x, y,target.getX()-Util.getX(),target.getY()-Util.getY(),speed);
					game.getLevel().updateObject(this, Util.getX()*dt, Util.getY()*dt);
					attackMove = true;
					if (dimg instanceof AnimatedImage) {
						int mx = ((AnimatedImage) dimg).getLength()-1;
						animStep = Math.min(animStep+dt*animSpeed, mx);
						if (animStep==mx) animStep=0;
					}
				}else{
					attackMove = false;
					double mx = attackPoint;
					// Without an animation the cap is attackPoint itself, so the wind-up just
					// counts up to it.
					if (dimg instanceof AnimatedImage) mx = ((AnimatedImage) dimg).getLength()-1;
					step+=dt;
					animStep = Math.min(animStep+dt*animSpeed, mx);
					if (animStep>=attackPoint){
						if (!isMelee){
							Missile m = new Missile(game,missileType,this,target);
							game.getCore().addMissile(m);
						}else target.damage(this, damage);
						// Switching to WAIT right after the hit makes each wind-up deal damage
						// once.
						state = State.WAIT;
						step = 0;
					}
				}
			break;
			case WAIT:
				double mx = attackPoint;
				if (dimg instanceof AnimatedImage) mx = ((AnimatedImage) dimg).getLength()-1;
				step+=dt;
				animStep = Math.min(animStep+dt*animSpeed, mx);
				// step counts time since the hit, so attackSpeed acts as the cooldown; setTarget
				// then resets step and animStep for the next swing.
				if (step >= attackSpeed && animStep>=attackPoint){
					setTarget(target);
				}
			break;
			case DEAD:
				decayTime=decayTime-dt;
				if (dimg instanceof AnimatedImage){
					mx = ((AnimatedImage) dimg).getLength()-1;
					// The death animation is capped at its last frame and does not loop.
					animStep = Math.min(animStep+dt*animSpeed, mx);
				}
				// onDestroy freezes update; the flag is exposed through onDestroy().
				if (decayTime<=0) onDestroy = true;
			break;
		}
	}

	@Override
	public void draw(Graphics g) {
		
		if (dimg instanceof AnimatedImage){
			int num =0;
			// Row 0 is walking, row 1 striking or cooling down, row 2 dying.
			if (state == State.MOVE || (state==State.ATTACK && attackMove)){
				num = 0;
			}
			if (state == State.ATTACK && !attackMove || state == State.WAIT){
				num = 1;
			}
			if (state == State.DEAD){
				num = 2;
			}
			((AnimatedImage) dimg).setAnimation(num, (int)animStep);
			((AnimatedImage) dimg).setTeamColor(owner.getNumber());
		}
		dimg.draw(g, x, y);
		
	}

	@Override
	public void setX(double x) { this.x = x; }
	
	@Override
	public void setY(double y) { this.y = y; }

	@Override
	public double getX() { return x; }

	@Override
	public double getY() { return y; }
	
	public double getDamage() { return damage; }
	
	@Override
	public double getSize() { return size; }
	
	public boolean onDestroy(){ return onDestroy; }
	
	@Override
	public State getState() { return state; }
	
	@Override
	public Player getOwner() { return owner; }
	
	public int getTargetHandle(){ return targetHandle; }
	
	@Override
	public Unit clone(){
		// Copies only the configuration. The copy starts in WAIT with full health and id 0, and
		// takes the current decayTime, which may already have run down.
		Unit u = new Unit(game,owner,img,x,y);
		u.setAnimationParams(attackPoint, animSpeed);
		u.setAttack(damage, range, view, missileType);
		u.setSize(size);
		u.setSpeed(speed,attackSpeed);
		u.setDecayTime(decayTime);
		u.setMaxHealth(maxHealth);
		u.setTypeName(typeName);
		return u;
	}
	
	public String toString(){
		// Writes 13 fields in the order that fromString reads them.
		String s = id+",";
		s += typeName + ",";
		s += owner.getNumber()+",";
		s += Util.shorten(animStep)+",";
		s += Util.shorten(health)+",";
		s += (onDestroy?1:0)+",";
		s += Util.shorten(step)+",";
		s += Util.shorten(tx)+",";
		s += Util.shorten(ty)+",";
		s += Util.shorten(x)+",";
		s += Util.shorten(y)+",";
		s += state.name()+",";
		if (target!=null){
			// A dead or missing target is written as -1; otherwise the target must be a Handle to
			// supply its id.
			if (target.getState()==State.DEAD){
				s += -1+",";
			}else s += ((Handle)target).getId()+",";
		}else s += -1+",";
		return s;
	}
	
	public void fromString(String str){
		String[] s = str.split(",");
		// Popped before x and y change and reinserted at the end, so the level records the new
		// position.
		game.getLevel().popObject(this);
		owner = game.getCore().getPlayer(Integer.valueOf(s[2]));
		animStep = Double.valueOf(s[3]);
		health = Double.valueOf(s[4]);
		onDestroy = Integer.valueOf(s[5])==1;
		step = Double.valueOf(s[6]);
		tx = Double.valueOf(s[7]);
		ty = Double.valueOf(s[8]);
		x = Double.valueOf(s[9]);
		y = Double.valueOf(s[10]);
		state = State.valueOf(s[11]);
		targetHandle = Integer.valueOf(s[12]);
		if (state != State.ATTACK && state != State.WAIT)
			targetHandle = -1;
		// setTarget(tx, ty) switches the state back to MOVE and clears the target, so after
		// loading, only targetHandle carries the attack.
		if (state != State.DEAD)
			setTarget(tx, ty);
		game.getLevel().insertObject(this);
	}

}
