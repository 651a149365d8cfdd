/*
 * Installs a mouse listener on the Slick input that forwards presses and releases to the UI layer
 * and moves to the build layer. While build mode is on, a right press cancels it and an allowed
 * left press turns it off and sends a build command.
 */
package game.main;

import core.main.Game;
import core.main.level.BuildLayer;
import core.main.network.Client;
import core.main.ui.UI;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.MouseListener;

public class GameControl {

	private Game game;
	private Program program;
	private MouseListener mouseListener;

	public GameControl(final Program program, GameContainer container,
			final Game game) {
		// The listener reads the game and program fields only when events arrive, so it may be
		// built first, but it must exist before addMouseListener.
		initActions();

		this.game = game;

		this.program = program;

		container.getInput().addMouseListener(mouseListener);

	}

	private void initActions() {

		mouseListener = new MouseListener() {

			public void inputEnded() {
			}

			public void inputStarted() {
			}

			public void setInput(Input input) {
			}

			public boolean isAcceptingInput() {
				return true;
			}

			public void mouseClicked(int button, int x, int y, int clickCount) {
			}

			public void mouseDragged(int oldx, int oldy, int newx, int newy) {
			}

			public void mouseMoved(int oldx, int oldy, int newx, int newy) {
				game.getLevel().getBuildLayer().mouseMoved(oldx, oldy, newx, newy);
			}

			public void mousePressed(int button, int mx, int my) {
				// The UI layer sees every press first, even one that goes on to place a building.
				game.getUi().getLayer().mousePressed(button, mx, my);

				BuildLayer buildLayer = game.getLevel().getBuildLayer();
				if (buildLayer.isBuildModeEnabled()) {
					if (button == Input.MOUSE_RIGHT_BUTTON) {
						buildLayer.setBuildModeEnabled(false);
						return;
					}
					if (button != Input.MOUSE_LEFT_BUTTON
							|| !buildLayer.isBuildAllowed())
						return;
					int x = buildLayer.getBuildX();
					int y = buildLayer.getBuildY();
					buildLayer.setBuildModeEnabled(false);
					Client client = program.getClient();
					// Format is player.b.building.x.y, for example 1.b.barracks.64.32.
					String comm = game.getController().getNumber() + ".b."
							+ buildLayer.getBuilding() + "." + x + "." + y;
					if (client.isHost()) {
						// The host also applies the command locally and shows the returned text on
						// screen; every client sends it prefixed with g0.
						UI.testMessage = game.send(comm);
					}
					client.send("g0," + comm);
				}
			}

			public void mouseReleased(int button, int mx, int my) {
				game.getUi().getLayer().mouseReleased(button, mx, my);
			}

			public void mouseWheelMoved(int change) {
			}

		};
	}

}
