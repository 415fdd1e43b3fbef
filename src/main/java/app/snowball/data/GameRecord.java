/*
 * Holds one game's result: timestamp, label, score, round reached, level and submission flag.
 * compareTo puts higher scores first, so 50 precedes 30; equal scores give 0 and null gives -1.
 */
package app.snowball.data;

/**
 * Record of a played game; records sort by descending score
 *
 */
public class GameRecord implements Comparable<GameRecord>{
    public long timestamp;
    public String label;
	public int score;
	public int round;
	public int level;
	public boolean alreadySubmitted;
	public GameRecord(){
		timestamp = 0;
		score = 0;
		round = 0;
		level = 0;
		alreadySubmitted = false;
	}
	@Override
	public int compareTo(GameRecord arg) {
		int rv = -1;
		if (arg !=null) {
			if(score > arg.score){
				rv = -1;
			}
			else if (score == arg.score){
				rv = 0;
			}
			else {
				rv = 1;
			}
		}
		
		return rv;
	}

}
