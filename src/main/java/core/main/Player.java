/*
 * Tracks one player's money and income, paying the income whenever the game clock has moved more
 * than 5 units past the last payout. The player number picks a fixed colour and is written into a
 * comma-separated snapshot, which fromString reads back.
 */
package core.main;

import org.newdawn.slick.Color;

public class Player {

	/**
	 * Indexed by player number in the constructor, so the number must be 0 to 3.
	 */
	public static final Color[] playerColors = new Color[]{Color.red,Color.blue,Color.yellow,Color.pink};
	public static final int SIDE_LEFT = 0;
	public static final int SIDE_RIGHT = 1;
	private Game game;
	private int number;
	private int money;
	private Color color;
	private int income;
	private long incomeTime;
	private int side;

	public Player(Game game,int number,int side){
		this.number = number;
		this.game = game;
		this.side = side;
		incomeTime = game.getTime();
		money = 250;
		income = 5;
		color = playerColors[number];
	}
	
	public void update(double dt){
		long timePassed = game.getTime()-incomeTime;
		if (timePassed > 5){ //+income for money once more than 5 time units have passed
			// The baseline resets to the current time rather than advancing by 5, so if 8 units
			// pass, one payout is made and the extra 3 are lost.
			incomeTime = game.getTime();
			money += income;
		}
	}
	
	public Color getColor(){
		return color;
	}
	
	public int getMoney(){
		return money;
	}
	
	public void setMoney(int money){
		this.money = money;
	}
	
	public int getIncome(){
		return income;
	}
	
	public void addIncome(int income){
		this.income += income;
	}
	
	public int getNumber(){
		return number;
	}
	
	public int getSide(){
		return side;
	}
	
	public String send(String command){
		return null;
	}
	
	/**
	 * Writes "number,money,income,incomeTime," with a trailing comma; the colour and side are not
	 * included.
	 */
	public String toString(){
		String s = "";
		s+=number+",";
		s+=money+",";
		s+=income+",";
		s+=incomeTime+",";
		return s;
	}
	
	/**
	 * Reads fields 1 to 3 only, so field 0 (the number) is ignored.
	 */
	public void fromString(String str){
		String[] s = str.split(",");
		money = Integer.valueOf(s[1]);
		income = Integer.valueOf(s[2]);
		incomeTime = Long.valueOf(s[3]);
	}
	
}
