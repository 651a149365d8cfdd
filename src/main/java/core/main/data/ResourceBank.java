package core.main.data;

import java.util.HashMap;

//Resouce storage. It is used to store all neccessary resources
public class ResourceBank
{
	private HashMap<String, Resource<?>> map;
	
	public ResourceBank()
	{
		map = new HashMap<String, Resource<?>>();
	}
	
	public void addResource(Resource<?> res)
	{
		// A resource with the same name replaces the earlier one.
		map.put(res.getName(), res);
	}
	
	public Resource<?> getResource(String name)
	{
		if(!map.containsKey(name))
		{
			// An unknown name gives a placeholder named "null" with null content, never null
			// itself.
			return new Resource<Object>("null", null);
		}
		return map.get(name);
	}
}
