// Stand-in for Google Play services' (obfuscated) task completion listener.
package c.c.a.a.e;

public interface c_2<T> {
	void a(g<T> task);
}
