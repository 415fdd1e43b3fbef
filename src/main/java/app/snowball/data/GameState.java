package app.snowball.data;

import com.mivivia.snowballfighters.components.game.entities.FigureBox;
import com.mivivia.snowballfighters.components.game.entities.Snowman;

import java.util.LinkedList;

/**
 * Shared game flags and lists. Both paused and won start false until a setter changes them.
 */
public abstract class GameState {

	boolean paused = false;
	boolean won = false;
	
	LinkedList<FigureBox> hitEvents = new LinkedList<FigureBox>();
	LinkedList<Snowman> hitEffects = new LinkedList<Snowman>();
	
	public GameState() {
		super();
	}

	public void setWon(boolean won) {
		this.won = won;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
}
