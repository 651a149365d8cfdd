/*
 * Builds the controls on the game's UI layer: a find-game button shown first, and barracks and
 * archery build buttons kept hidden until gameFound swaps them in and turns on game drawing.
 */
package game.main;

import core.main.Game;
import core.main.other.Util;
import core.main.ui.Button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GameUi {

	private Game game;
	private Program program;
	private Button buttonFindGame;
	private BuildButton buildButton1, buildButton2;

	public GameUi(Program program, final Game game) {

		this.game = game;
		this.program = program;

		buttonFindGame = new Button(Util.loadImage("sprites/findGame.png"),
				650, 500);

		this.game.getUi().getLayer().addComponent(buttonFindGame);

		buildButton1 = new BuildButton(game, "barracks",
				Util.loadImage("sprites/icon-barracks.png"), 10, 500);
		buildButton1.add(this.game.getUi().getLayer());
		buildButton2 = new BuildButton(game, "archery",
				Util.loadImage("sprites/icon-barracks.png"), 90, 500);
		buildButton2.add(this.game.getUi().getLayer());

		buildButton1.setVisible(false);
		buildButton2.setVisible(false);

		buttonFindGame.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Disabled at once so further clicks send no more l5 requests; nothing here
				// enables it again.
				buttonFindGame.setEnabled(false);
				GameUi.this.program.getClient().send("l5");
			}

		});

	}

	public void gameFound() {
		buttonFindGame.setVisible(false);
		buildButton1.setVisible(true);
		buildButton2.setVisible(true);
		game.getGraph().drawGame = true;
	}

}
