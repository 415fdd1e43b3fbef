/*
 * Plain screen and name data for one device; both match setups fill the local copy, and
 * applyRemoteConfig parses the peer's copy from JSON.
 */
package app.multiplayer;

public class DeviceConfiguration {
    public String phoneName = "";
    public int width = 0;
    public int height = 0;
    public float scale = 1.0f;
    public boolean isTablet = false;
    public boolean isSmallScreen = false;

    @Override
    public String toString() {
        return "DeviceConfiguration[pN="+phoneName+",w="+width+",h="+height+",s="+scale+",iT="+isTablet+",iS="+isSmallScreen+"]";
    }
}
