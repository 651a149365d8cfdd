/*
 * Slick game callbacks: init loads the sprites into the shared Game, loads its data, builds the
 * control, UI and network client, then asks for a server address and name and connects. render
 * draws the game's graph and update advances its core by a fixed step.
 */
package game.main;

import core.main.graphics.AnimatedImage;
import core.main.graphics.NormalImage;
import core.main.graphics.RotatedImage;
import core.main.graphics.TileImage;
import core.main.network.Client;
import core.main.other.Util;

import javax.swing.JOptionPane;

import org.newdawn.slick.Game;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class GameSlick implements Game {

	private core.main.Game game;
	private Program program;

	public GameSlick(core.main.Game game, Program program) {
		this.game = game;
		this.program = program;
	}

	public boolean closeRequested() {
		// Exits the JVM directly, so the false return is never reached.
		System.exit(0);
		return false;
	}

	public String getTitle() {
		return "Test";
	}

	public void init(GameContainer container) throws SlickException {

		game.hpbar = Util.toSlick(Util.loadImage("sprites/hp-bar.png"));
		game.producebar = Util.toSlick(Util.loadImage("sprites/produce-bar.png"));

		game.arrow = new RotatedImage(Util.loadImage("sprites/arrow.png"));

		game.knight = new NormalImage(Util.loadImage("sprites/knight.png"));
		game.archer = new AnimatedImage(Util.loadImage("sprites/archer.png"),
				Util.loadImage("sprites/archer_teamcolor.png"), 32, 32);

		game.footman = new AnimatedImage(
				Util.loadImage("sprites/footman.png"),
				Util.loadImage("sprites/footman_teamcolor.png"), 36, 36);

		game.barracks = new AnimatedImage(
				Util.loadImage("sprites/barracks.png"),
				Util.loadImage("sprites/barracks_teamcolor.png"), 64, 64);

		game.archery = new AnimatedImage(
				Util.loadImage("sprites/archery.png"), null, 64, 64);

		game.grass = new TileImage(Util.loadImage("sprites/tile_grass.png"),
				32, 16);
		game.grass_tile = game.grass.createTileMap();

		game.footman.flip();
		game.archer.flip();
		game.knight.flip();

		game.barracks.flip();

		// Called before GameUi is built, whose build buttons read their costs from the game's
		// database.
		game.loadData();
		
		program.setControl(new GameControl(program, container, game));
		program.setUi(new GameUi(program, game));

		program.setClient(new Client(game, program));
		String ip = JOptionPane.showInputDialog("Server IP?");
		String name = JOptionPane.showInputDialog("Your name?");
		// Connects on port 4000 with whatever the two dialogs returned.
		program.getClient().openConnection(ip, 4000, name);

	}

	public void render(GameContainer container, Graphics g)
			throws SlickException {
		game.getGraph().draw(g);
	}

	public void update(GameContainer gc, int delta) throws SlickException {
		// Delta is ignored; each call advances by 1.0, which matches Program's fixed 16 ms logic
		// interval.
		game.getCore().update(1.0);
	}

}
