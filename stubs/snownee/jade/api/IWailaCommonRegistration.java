// Stand-in for Jade's IWailaCommonRegistration; not the library.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
