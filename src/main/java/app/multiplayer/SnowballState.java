/*
 * Plain data holder for one snowball's type, position and size, all starting at zero; toString
 * prints position and size only.
 */
package app.multiplayer;

public class SnowballState  {
		
	public int type;
	public double positionX;
	public double positionY;
	public float size;
		
	{ // Initialize members with a default value
				
		type = 0;
		positionX = 0;
		positionY = 0;
		size = 0;
	}
	
	@Override
	public String toString () {
		return "SnowballPOJO[x=" + positionX +", y=" + positionY +", s=" +size + "]";
	}
	
}
