/*
 * The two phases a session can be in: lobby and game.
 */
package game.main;

public enum GameState {

	STATE_LOBBY, STATE_GAME;

}
