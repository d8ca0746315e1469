/*
 * Declares a public class that has no fields, constructors or methods of its own.
 */
package com.renreria.smartpad.FwImpl.callbacks;

public class ImplFactory {
}
