/*
 * Tracks which cells of a 26 by 15 grid of 32-pixel cells are blocked for building, and previews a
 * chosen building under the mouse. The caller fills the grid, picks a building with setBuilding
 * and enables build mode. Each frame, update snaps the footprint to the mouse cell and decides
 * buildAllowed, then draw renders the free cells, the footprint and the image. The mouse position
 * stored by mouseMoved drives update.
 */
package core.main.level;

import core.main.Game;
import core.main.Player;
import core.main.data.DataPacket;
import core.main.graphics.AnimatedImage;
import core.main.graphics.Drawable;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.MouseListener;

public strictfp class BuildLayer implements MouseListener {
	public static final int gridWidth = 26;
	public static final int gridHeight = 15;
	public static final int fieldWidth = 32;
	public static final int fieldHeight = 32;
	
	private Game game;
	
	private Drawable buildImage;
	private int mouseX = 0;
	private int mouseY = 0;

	private boolean buildMode;
	private boolean buildAllowed;
	private int sizeX, sizeY;
	private int buildX, buildY;
	private int imgW, imgH;
	/**
	 * Indexed [column][row]; true means the cell cannot be built on.
	 */
	private boolean[][] taken;
	
	private String building;
	
	public BuildLayer(Game game) {
		this.game = game;
		taken = new boolean[gridWidth][gridHeight];
		buildMode = false;
	}

	/**
	 * Resets every cell so that only the player's own zone stays free: columns 1 to 6 for the left
	 * side or columns 16 to 22 for the right side, both in rows 2 to 11; the other side's zone
	 * becomes taken too.
	 */
	public void fillForPlayer(Player p) {
		int s = p.getSide();
		for (int i=0;i<gridWidth;i++)
			for (int j=0;j<gridHeight;j++)
				taken[i][j] = (!((s == Player.SIDE_LEFT && i >= 1 && i <= 6 && j >= 2 && j <= 11))) &&
						(!((s == Player.SIDE_RIGHT && i >= 16 && i <= 22 && j >= 2 && j <= 11)));
	}
	
	/**
	 * Marks an sx by sy block from cell (x, y); indices are not checked, so the block must lie
	 * inside the grid.
	 */
	public void fill(int x, int y, int sx, int sy, boolean fill) {
		for (int i=x;i<x+sx;i++)
			for (int j=y;j<y+sy;j++)
				taken[i][j] = fill;
	}
	
	public void setTaken(int x, int y, boolean is) { taken[x][y] = is; }
	
	/**
	 * Returns the image centre rather than the snapped corner, so setBuilding must have run first.
	 */
	public int getBuildX() { return buildX + (int)(buildImage.getImage().getWidth()/2.0); }
	public int getBuildY() { return buildY + (int)(buildImage.getImage().getHeight()/2.0); }
	
	public String getBuilding() { return building; }
	
	public void setBuildModeEnabled(boolean enable) { buildMode = enable; }
	/**
	 * Reads the footprint in cells and the image from the building's packet; imgW and imgH are
	 * half the image size, used in draw to centre the image on the footprint's corner.
	 */
	public void setBuilding(String name) {
		building = name;
		DataPacket bPacket = game.getDatabase().getPacket(name);
		buildImage = (Drawable)game.getResourceBank().getResource(bPacket.getValue("image")).getContent();
		sizeX = Integer.valueOf(bPacket.getValue("sizex"));
		sizeY = Integer.valueOf(bPacket.getValue("sizey"));
		imgW = (int)(buildImage.getImage().getWidth()/2.0);
		imgH = (int)(buildImage.getImage().getHeight()/2.0);
	}
	
	public boolean isBuildModeEnabled() { return buildMode; }
	public boolean isBuildAllowed() { return buildAllowed; }
	
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
		mouseX = newx;
		mouseY = newy;
	}

	public int getMouseX() { return mouseX; }
	public int getMouseY() { return mouseY; }
	
	public void update() {
		if (buildMode) {
			int x = mouseX;
			int y = mouseY;
			// Integer division snaps to the cell under the mouse, e.g. mouse (70, 40) gives cell
			// (2, 1) and a corner at (64, 32).
			x /= fieldWidth;
			y /= fieldHeight;
			buildX = x * fieldWidth;
			buildY = y * fieldHeight;
			buildAllowed = true;
			// Any taken cell in the footprint clears buildAllowed; cells outside the grid are
			// skipped, so a footprint hanging over the edge is judged only on its in-grid cells.
			for (int i=x;i<x+sizeX;i++)
				for (int j=y;j<y+sizeY;j++)
					if (i >= 0 && j >= 0 && i < gridWidth && j < gridHeight) {
						if (taken[i][j]) buildAllowed = false;
					}
		}
	}
	
	public void draw(Graphics g) {
		if (buildMode) {
			g.setColor(Color.black);
			for (int i=0;i<gridWidth;i++)
				for (int j=0;j<gridHeight;j++) {
					if (!taken[i][j]) {
						int rx = i * fieldWidth;
						int ry = j * fieldHeight;
						g.drawRect(rx, ry, fieldWidth, fieldHeight);
					}
				}

			// Recovers the footprint's cell from the pixel corner stored by update.
			int bx = buildX/fieldWidth;
			int by = buildY/fieldHeight;
			
			int ex = bx + sizeX;
			int ey = by + sizeY;
			
			for (int i=bx;i<ex;i++)
				for (int j=by;j<ey;j++) {
					int rx = i * fieldWidth;
					int ry = j * fieldHeight;
					if (i >= 0 && j >= 0 && i < gridWidth && j < gridHeight) {
						if (taken[i][j]) g.setColor(Color.red);
						else g.setColor(Color.green);
						g.fillRect(rx, ry, fieldWidth, fieldHeight);
						g.setColor(Color.black);
						g.drawRect(rx, ry, fieldWidth, fieldHeight);
					}
				}
						
			g.setColor(Color.white);
			// The team colour is set from the controlling player's number on every draw.
			if (buildImage instanceof AnimatedImage) ((AnimatedImage)buildImage).setTeamColor(game.getController().getNumber());
			buildImage.draw(g, buildX + imgW, buildY + imgH);
		}
	}
	
	@Override
	public void mousePressed(int button, int x, int y) { }
	@Override
	public void mouseReleased(int button, int x, int y) { }
	@Override
	public void mouseClicked(int button, int x, int y, int clickCount) { }
	@Override
	public void mouseDragged(int oldx, int oldy, int newx, int newy) { }
	public void mouseWheelMoved(int change) { }
	public void inputEnded() { }
	public void inputStarted() { }
	public void setInput(Input input) { }
	public boolean isAcceptingInput() { return false; }
}
