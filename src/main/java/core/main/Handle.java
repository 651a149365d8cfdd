/*
 * Supplies the integer id that Core uses to find entities.
 */
package core.main;

public interface Handle {

	public int getId();
	
}
