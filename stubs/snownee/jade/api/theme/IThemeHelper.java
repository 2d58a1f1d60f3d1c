// Stand-in for Jade's IThemeHelper; not the library.
package snownee.jade.api.theme;

public interface IThemeHelper {
    static IThemeHelper get() {
        return () -> 0xFFFFFFFF;
    }

    int getNormalColor();
}
