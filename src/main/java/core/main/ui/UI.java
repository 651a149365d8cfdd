/*
 * Draws the main layer, then the controller's gold, income and color when a controller exists,
 * then a player list parsed from the static clients string.
 */
package core.main.ui;

import core.main.Game;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class UI {

	public static String testMessage = "";
	public static String clients = "";
	
	private Game game;
	private Layer mainLayer;

	public UI(Game game) {
		this.game = game;
		mainLayer = new Layer();
	}

	public void draw(Graphics g) {
		mainLayer.draw(g);
		if (game.getController() != null) {
			g.setColor(Color.yellow);
			g.drawString("GOLD: " + game.getController().getMoney(), 20, 20);
			g.drawString("INCM: " + game.getController().getIncome(), 20, 40);
			g.setColor(game.getController().getColor());
			g.fillRect(760, 20, 20, 20);
			g.setColor(Color.white);
			g.drawString(testMessage, 20, 60);
		}
		String[] entries = clients.split("\\|");
		// Entries are "name,number" joined by "|"; an empty string or a single entry splits to
		// length one and draws no list.
		if(entries.length == 1) return;
		g.setColor(Color.black);
		g.drawString("PLAYERS:", 20, 60);
		int y = 80;
		for(String s : entries) {
			String[] nameNum = s.split(",");
			String toDraw = nameNum[0];
			// A number other than -1 marks the player as in a game: "ann,-1|bob,2" draws "ann" and
			// "bob - in game".
			if(!nameNum[1].equals("-1")) {
				toDraw += " - in game";
			}
			g.drawString(toDraw, 20, y);
			y += 20;
		}
		g.setColor(Color.white);
	}
	
	public Layer getLayer() {
		return mainLayer;
	}

}
