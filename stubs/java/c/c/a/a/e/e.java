// Stand-in for Google Play services' (obfuscated) task success listener, called as the game's code names it.
package c.c.a.a.e;

public interface e<T> extends com.google.android.gms.tasks.OnSuccessListener<T> {
}
