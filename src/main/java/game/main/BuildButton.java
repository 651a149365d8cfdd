/*
 * Pairs a Button with a label showing a building's name and cost, both added to one Layer and
 * shown or hidden together.
 */
package game.main;

import core.main.Game;
import core.main.data.DataPacket;
import core.main.ui.Button;
import core.main.ui.Label;
import core.main.ui.Layer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

class BuildButton {

	private Game game;

	private Label label;
	private Button button;

	private String name;
	private int cost;

	public BuildButton(Game game, String name, BufferedImage image, int x,
			int y) {
		this.name = name;

		this.game = game;
		button = new Button(image, x, y);
		DataPacket packet = this.game.getDatabase().getPacket(this.name);
		// Cost comes from the database packet named after the building; a non-integer value throws
		// NumberFormatException.
		cost = Integer.valueOf(packet.getValue("cost"));
		// The label sits 20 pixels above the button.
		label = new Label(name + " $" + cost, x, y - 20);

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// Only enters build mode with the chosen building; no money is taken here.
				if (BuildButton.this.game.getController().getMoney() >= cost) {
					BuildButton.this.game.getLevel().getBuildLayer().setBuildModeEnabled(true);
					BuildButton.this.game.getLevel().getBuildLayer().setBuilding(BuildButton.this.name);
				}
			}

		});

	}

	public void setVisible(boolean show) {
		label.setVisible(show);
		button.setVisible(show);
	}

	public void add(Layer layer) {
		layer.addComponent(button);
		layer.addComponent(label);
	}

}
