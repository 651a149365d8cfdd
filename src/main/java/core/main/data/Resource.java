/*
 * Pairs a name with a value of any type, returned unchanged.
 */
package core.main.data;

public class Resource<T>
{
	private T obj;
	private String name;
	
	public Resource(String name, T obj)
	{
		this.obj = obj;
		this.name = name;
	}
	
	public T getContent()
	{
		return obj;
	}
	
	public String getName()
	{
		return name;
	}
}
