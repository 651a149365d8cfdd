package core.main.data;

//Data transfer pack
public class DataPacket
{
	/**
	 * Each pair ends with "|", e.g. addData("hp", 5) adds "hp:5|"; a repeated key is appended
	 * again and getValue returns the first one.
	 */
	private String name;
	private String packet;
	
	public DataPacket(String name)
	{
		this.name = name;
		packet = "";
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getRaw()
	{
		return packet;
	}
	
	public void put(String s)
	{
		// Replaces the whole raw string, dropping any pairs added before.
		packet = s;
	}
	
	//The data is stored in format: key:value|key2:value2|...|keyEnd:valueEnd|
	//This method search a particular value according to the appropriate key
	public String getValue(String key)
	{
		String[] s = getRaw().split("\\|");
		for(String n : s)
		{
			String[] keyValue = n.split(":", -1);
			if(keyValue[0].equals(key))
				return keyValue[1];
		}
		return null;
	}
	
	private void add(String key, String value)
	{
		packet += key + ":" + value + "|";
	}
	
	public void addData(String key, int data)
	{
		add(key, String.valueOf(data));
	}
	
	public void addData(String key, double data)
	{
		add(key, String.valueOf(data));
	}
	
	public void addData(String key, String data)
	{
		add(key, data);
	}
}
