/*
 * Stores packets' raw strings by name, replacing any earlier entry of that name; getPacket
 * rebuilds a fresh packet from the stored string.
 */
package core.main.data;

import java.util.HashMap;

public class Database
{
	private HashMap<String, String> map;
	
	public Database()
	{
		map = new HashMap<String, String>();
	}
	
	public void addPacket(DataPacket packet)
	{
		map.put(packet.getName(), packet.getRaw());
	}
	
	public DataPacket getPacket(String name)
	{
		// Unknown names give an empty packet named "null".
		if(!map.containsKey(name))
		{
			return new DataPacket("null");
		}
		DataPacket packet = new DataPacket(name);
		packet.put(map.get(name));
		return packet;
	}
}
