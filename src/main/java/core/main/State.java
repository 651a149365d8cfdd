/*
 * Unit lifecycle: walking, fighting, cooling down after a hit, dying.
 */
package core.main;

public enum State {
	MOVE,ATTACK,WAIT,DEAD;
}
