/*
 * Maps a firmware version index to its implementation layer. Only 1 to 5 are known, and any other
 * index, such as 0 or 6, returns null, so callers must check the result.
 */
package com.renreria.smartpad.FwImpl;

public class FwImplFactory {

    public static FwImpl createImpl(int firmwareVersionIndex) {
        switch (firmwareVersionIndex) {
            case 5:
                return new Fw220Impl();
            case 4:
                return new Fw213Impl();
            case 3:
                return new Fw212Impl();
            case 2:
                return new Fw122Impl();
            case 1:
                return new Fw001Impl();
            default:
                return null;
        }
    }
}
