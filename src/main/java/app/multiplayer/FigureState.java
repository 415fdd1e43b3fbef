/*
 * One figure's synced state: slot, position, lives, timestamp and snowballs. The ready flag is
 * transient, so Gson neither writes nor reads it.
 */
package app.multiplayer;

import java.util.ArrayList;

public class FigureState {
    public int slot = 0;
    public double x = 0;
    public double y = 0;
    public int lives = 3;
    public long timestamp = 0;
    public ArrayList<SnowballState> snowballs;

    public FigureState()
    {
        // Gson uses this no-argument constructor, so JSON without snowballs still yields an empty
        // list.
        snowballs = new ArrayList<>();
    }
    private transient boolean ready = false;

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }
    public boolean getReady()
    {
        return ready;
    }
    @Override
    public String toString() {
        String out;
        out = "CP[s="+slot+", x=" + x + ", y="+y+", e="+lives+",sb="+snowballs+",dts="+(timestamp)+"]";
        return out;
    }
}
