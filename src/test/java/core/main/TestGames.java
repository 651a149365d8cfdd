package core.main;

import core.main.graphics.AnimatedImage;
import core.main.graphics.RotatedImage;
import core.main.level.BuildLayer;
import core.main.other.Util;

import java.util.ArrayList;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.newdawn.slick.Graphics;

/**
 * Test helper: a Game with the sprites and data that GameSlick.init gives it. The first call opens
 * an LWJGL display, since Slick images need an OpenGL context (run the tests under xvfb-run).
 */
public class TestGames {

	private static RotatedImage arrow;
	private static AnimatedImage archer, footman, barracks, archery;

	public static Game create() throws Exception {
		if (!Display.isCreated()) {
			Display.setDisplayMode(new DisplayMode(80, 60));
			Display.create();
			arrow = new RotatedImage(Util.loadImage("sprites/arrow.png"));
			archer = new AnimatedImage(Util.loadImage("sprites/archer.png"),
					Util.loadImage("sprites/archer_teamcolor.png"), 32, 32);
			footman = new AnimatedImage(Util.loadImage("sprites/footman.png"),
					Util.loadImage("sprites/footman_teamcolor.png"), 36, 36);
			barracks = new AnimatedImage(Util.loadImage("sprites/barracks.png"),
					Util.loadImage("sprites/barracks_teamcolor.png"), 64, 64);
			archery = new AnimatedImage(Util.loadImage("sprites/archery.png"), null, 64, 64);
		}
		Game game = new Game();
		game.arrow = arrow;
		game.archer = archer;
		game.footman = footman;
		game.barracks = barracks;
		game.archery = archery;
		game.loadData();
		return game;
	}

	/** The strings that one draw of the game's UI writes. */
	public static ArrayList<String> drawnStrings(Game game) {
		final ArrayList<String> drawn = new ArrayList<String>();
		game.getUi().draw(new Graphics() {
			public void drawString(String str, float x, float y) {
				drawn.add(str);
			}
		});
		return drawn;
	}

	/** Whether build mode allows the building with its top-left corner at (x, y). */
	public static boolean buildAllowed(Game game, String building, int x, int y) {
		BuildLayer layer = game.getLevel().getBuildLayer();
		layer.setBuilding(building);
		layer.setBuildModeEnabled(true);
		layer.mouseMoved(0, 0, x, y);
		layer.update();
		return layer.isBuildAllowed();
	}

	/** Field i of a unit's or a missile's state string. */
	public static String field(Object handle, int i) {
		return handle.toString().split(",")[i];
	}

}
