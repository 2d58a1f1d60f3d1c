// Stand-in for Jade's IToggleableProvider; not the library.
package snownee.jade.api;

public interface IToggleableProvider extends IJadeProvider {
}
