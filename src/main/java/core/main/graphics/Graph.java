/*
 * Renders one frame on an 800x600 white background: when drawGame is set, it draws the grass tile,
 * buildings, units, missiles and the level's build layer, in that order, then the UI when drawUi
 * is set. Any exception is printed and swallowed, so the next frame is still attempted.
 */
package core.main.graphics;

import core.main.Building;
import core.main.Game;
import core.main.Missile;
import core.main.Unit;
import core.main.other.Tree;

import java.util.ArrayList;

import org.newdawn.slick.Color;
import org.newdawn.slick.Graphics;

public class Graph
{
	public boolean drawGame = false;
	public boolean drawUi = true;
	
	private Game game;
	
	public Graph(Game gm)
	{
		game = gm;
	}
	
	public void draw(Graphics g)
	{
		try
		{
			g.setColor(Color.white);
			g.fillRect(0, 0, 800, 600);
			if(drawGame)
			{
				g.drawImage(game.grass_tile, 0, 0, null);
				Tree tree = null;
				ArrayList<Building> blist = game.getCore().getBuildingsList();
				synchronized (blist)
				{
					// Copying under the list's lock gives a fixed array to index; each building's
					// position in it is stored in a tree keyed on its integer y.
					Building[] bl = blist.toArray(new Building[blist.size()]);
					if(bl.length != 0)
					{
						int i = 0;
						for (Building b : bl)
						{
							if (tree == null)
							{
								tree = new Tree((int) b.getY(), i);
							} else
							{
								tree.insert(new Tree((int) b.getY(), i));
							}
							++i;
						}
						// Buildings are drawn in the index order sort returns, so later-drawn ones
						// cover earlier ones.
						int[] arr = tree.sort();
						for (i = 0; i < bl.length; ++i)
						{
							bl[arr[i]].draw(g);
						}
					}
				}
				// Reset so units get their own ordering, built the same way from each unit's y.
				tree = null;
				ArrayList<Unit> list = game.getCore().getUnitsList();
				synchronized (list)
				{
					Unit[] un = list.toArray(new Unit[list.size()]);
					if (un.length != 0)
					{
						int i = 0;
						for (Unit u : un)
						{
							if (tree == null)
							{
								tree = new Tree((int) u.getY(), i);
							} else
							{
								tree.insert(new Tree((int) u.getY(), i));
							}
							++i;
						}
						int[] arr = tree.sort();
						for (i = 0; i < un.length; ++i)
						{
							un[arr[i]].draw(g);
						}
					}
				}
				ArrayList<Missile> mlist = game.getCore().getMissilesList();
				synchronized (mlist)
				{
					Missile[] ml = mlist.toArray(new Missile[mlist.size()]);
					// Missiles keep list order, with no depth sorting.
					for(Missile m : ml)
					{
						m.draw(g);
					}
				}
				
				// Drawn after all entities so it sits above them.
				game.getLevel().getBuildLayer().draw(g);
			}
			if(drawUi)
			{
				game.getUi().draw(g);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
