// Stand-in for the ink library's class com.renreria.ink.utils.Logger (the library's missing part).
package com.renreria.ink.utils;

/**
 * A log owner: the class's simple name as its tag, and whether it logs. The callers only create
 * one per class.
 */
public class Logger {

    private final String tag;
    private final boolean enabled;

    public Logger(Class<?> owner) {
        this(owner, false);
    }

    public Logger(Class<?> owner, boolean enabled) {
        this.tag = owner.getSimpleName();
        this.enabled = enabled;
    }
}
