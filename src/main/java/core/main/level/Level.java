/*
 * Keeps game objects in an 18 by 13 grid of 48-pixel fields so that nearby enemies can be found
 * without scanning every object. Objects are added with insertObject, moved with updateObject,
 * which moves them to another field when they cross a boundary, and removed with popObject.
 * findClosest first picks the nearest field that holds a living enemy, then the nearest enemy in
 * that field within range. Each field also keeps cached search results, which clearSearchCache
 * empties and which are dropped when their result leaves the field.
 */
package core.main.level;

import core.main.Game;
import core.main.GameObject;
import core.main.Player;
import core.main.State;
import core.main.Unit;
import core.main.other.Util;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

public class Level {
	public static final int gridWidth = 18;
	public static final int gridHeight = 13;
	public static final double fieldWidth = 48;
	public static final double fieldHeight = 48;
	
	/**
	 * Indexed [column][row]; an object's field comes from truncating its coordinates by 48, so
	 * coordinates must lie in 0 to 864 by 0 to 624.
	 */
	private Field[][] fields;
	private BufferedImage tile;
	private BuildLayer buildLayer;
	
	// A cell of the spatial grid, holding the objects inside it and cached search results
	private static class Field {
		public static final int initialQuantity = 10;
		public static final int cacheSize = 10;

		private double rx, ry;
		private ArrayList<GameObject> objects;
		private ArrayList<SearchCache> cache;

		public Field(double rx, double ry) {
			objects = new ArrayList<GameObject>(initialQuantity);
			cache = new ArrayList<SearchCache>(cacheSize);
			this.rx = rx;
			this.ry = ry;
		}
		
		public boolean contains(GameObject u) { return objects.contains(u); }
		public boolean empty() { return objects.isEmpty(); }
		/**
		 * An enemy is any object on another side that is not DEAD; when toSearch is given, the
		 * class must match exactly, so subclasses are not counted.
		 */
		public boolean hasEnemies(GameObject u, Class<?> toSearch) {
			int s = u.getOwner().getSide();
			Iterator<GameObject> iterator = objects.iterator();
			while (iterator.hasNext()) {
				GameObject obj = iterator.next();
				if (obj.getOwner().getSide() != s && obj.getState() != State.DEAD)
					if (toSearch == null || obj.getClass() == toSearch)
						return true;
			}
			return false;
		}
		public void addObject(GameObject u) { objects.add(u); }
		/**
		 * Cache entries whose result is the removed object are dropped as well, so no cached
		 * search returns an object that has left this field.
		 */
		public void popObject(GameObject u) {
			objects.remove(u);
			for (int i=0;i<cache.size();i++) {
				SearchCache sc = cache.get(i);
				if (sc.result == u) {
					cache.remove(i);
					i--; // Safe, because decrement happens before loop accesses next element
				}
			}
		}
		
		public GameObject[] getObjects() { return objects.toArray(new GameObject[objects.size()]); }
		
		/**
		 * Matches on exact range and filter equality; the first matching entry wins.
		 */
		public SearchCache checkCache(double range, Class<?> filter) {
			Iterator<SearchCache> iterator = cache.iterator();
			SearchCache sc;
			while (iterator.hasNext()) {
				sc = iterator.next();
				if (sc.range == range && sc.filter == filter) {
					return sc;
				}
			}
			return null;
		}
		
		public void addToCache(double range, Class<?> filter, GameObject result) {
			SearchCache sc = new SearchCache(result, range, filter);
			cache.add(sc);
		}
		public void clearCache() { cache.clear(); }
		
		@SuppressWarnings("unused")
		static class SearchCache {
			private double range;
			private GameObject result;
			private Class<?> filter;

			public SearchCache(GameObject result, double range, Class<?> filter) {
				this.range = range;
				this.result = result;
				this.filter = filter;
			}

			public GameObject getResult() { return result; }
		}
	}
	
	public Level(Game game) {
		buildLayer = new BuildLayer(game);
		fields = new Field[gridWidth][gridHeight];
		for (int i=0;i<gridWidth;i++)
			for (int j=0;j<gridHeight;j++)
				fields[i][j] = new Field(i * fieldWidth, j * fieldHeight);
	}
	
	public void insertObject(GameObject u) {
		double x = u.getX();
		double y = u.getY();
		int cx = (int)(x/fieldWidth);
		int cy = (int)(y/fieldHeight);
		if (!fields[cx][cy].contains(u))
			fields[cx][cy].addObject(u);
	}
	public void popObject(GameObject u) {
		double x = u.getX();
		double y = u.getY();
		int cx = (int)(x/fieldWidth);
		int cy = (int)(y/fieldHeight);
		if (fields[cx][cy].contains(u))
			fields[cx][cy].popObject(u);
	}
	
	/**
	 * The old field is computed before the position changes; the object is moved between fields
	 * only when the new position lands in a different one.
	 */
	public void updateObject(GameObject u, double px, double py) {
		double x = u.getX();
		double y = u.getY();
		int cx = (int)(x/fieldWidth);
		int cy = (int)(y/fieldHeight);
		int nx = (int)((x + px)/fieldWidth);
		int ny = (int)((y + py)/fieldHeight);
		u.setX(x + px);
		u.setY(y + py);
		
		if (fields[cx][cy] != fields[nx][ny]) {
			fields[cx][cy].popObject(u);
			fields[nx][ny].addObject(u);
		}
		
	}
	
	public GameObject findClosest(Unit u, double r, Class<?> toSearch) {
		double x = u.getX();
		double y = u.getY();
		int cx = (int)(x/fieldWidth);
		int cy = (int)(y/fieldHeight);
		
		// Bounding box of fields covering the search circle, clamped to the grid; e.g. x = 100, r
		// = 60 gives columns 0 to 3, since (100 + 60) / 48 + 1 truncates to 4 and the end is
		// exclusive.
		int bx = (int)Math.max(0, (x - r) / fieldWidth);
		int by = (int)Math.max(0, (y - r) / fieldHeight);
		
		int ex = (int)Math.min(gridWidth, (x + r) / fieldWidth + 1);
		int ey = (int)Math.min(gridHeight, (y + r) / fieldHeight + 1);
		
		Field f;
		Field closest = null;
		GameObject oClosest = null;
		double d;
		
		// The cache is looked up only in the searcher's own field; on a hit the stored result is
		// returned without scanning.
		Field.SearchCache sc = fields[cx][cy].checkCache(r, toSearch);
		if (sc != null) {
			return sc.getResult();
		}
		
		double dist = 100000;
		for (int i=bx;i<ex;i++)
			for (int j=by;j<ey;j++) {
				f = fields[i][j];
				if (!f.empty())
					if (f.hasEnemies(u, toSearch)) {
						// Fields are ranked by Manhattan distance in cells; with strict less-than,
						// the first field found at the smallest distance is kept, scanning column
						// by column.
						d = Math.abs(i - cx) + Math.abs(j - cy);
						if (d < dist) {
							dist = d;
							closest = f;
						}
				}
			}
			
		Player p = u.getOwner();
		if (closest != null) {
			GameObject[] objs = closest.getObjects();
			GameObject obj;
			dist = 100000;
			for (int i=0;i<objs.length;i++) {
				obj = objs[i];
				if (obj.getOwner().getSide() != p.getSide() && obj.getState() != State.DEAD) {
					if (toSearch == null || obj.getClass() == toSearch) {
						d = Util.distancePure(obj.getX(), obj.getY(), x, y);
						if (d < dist) {
							// Only objects in the chosen field are compared; a candidate must beat
							// the best so far and stay below r squared plus its size squared. If
							// none qualifies, null is returned.
							if (d < r*r + obj.getSize()*obj.getSize()) {
								oClosest = obj;
								dist = d;
							}
						}
					}
				}
			}
			return oClosest;
		}
		return oClosest;
	}
	
	public void clearSearchCache() {
		for (int i=0;i<gridWidth;i++)
			for (int j=0;j<gridHeight;j++)
				fields[i][j].clearCache();
	}
	
	public BuildLayer getBuildLayer() { return buildLayer; }
}
