/*
 * Entry point that owns the shared Game and holds the control, UI and client that GameSlick sets
 * during init, and starts the Slick window.
 */
package game.main;

import core.main.Game;
import core.main.network.Client;

import org.newdawn.slick.AppGameContainer;

public class Program {

	private Game game = new Game();

	private GameControl control;
	private GameUi ui;
	private Client client;
	
	public Program() {
		try {
			GameSlick gameSlick = new GameSlick(game, this);
			AppGameContainer container = new AppGameContainer(gameSlick);
			// Equal minimum and maximum pin each logic update to 16 ms, so GameSlick's fixed 1.0
			// step per update stays uniform.
			container.setMinimumLogicUpdateInterval(16);
			container.setMaximumLogicUpdateInterval(16);
			container.setAlwaysRender(true);
			container.setDisplayMode(800, 600, false);
			container.setTargetFrameRate(60);
			// Runs the game loop and blocks until it ends.
			container.start();
			
			new GameControl(this, container, game);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Client getClient() {
		return client;
	}
	
	public GameUi getUi() {
		return ui;
	}

	public void setClient(Client c) {
		client = c;
	}
	
	public void setUi(GameUi ui) {
		this.ui = ui;
	}
	
	public void setControl(GameControl control) {
		this.control = control;
	}
	
	public static void main(String[] args) {
		new Program();
	}

}
