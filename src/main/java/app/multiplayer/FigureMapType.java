/*
 * Gson type token; MultiplayerSession keeps its getType() result for parsing remote figure maps.
 */
package app.multiplayer;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class FigureMapType extends TypeToken<HashMap<Integer, FigureState>> {
    final MultiplayerSession session;

    FigureMapType(MultiplayerSession session) {
        super();
        this.session = session;
    }
}
