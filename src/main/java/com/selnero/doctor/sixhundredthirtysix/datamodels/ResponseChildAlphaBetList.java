/*
 * Holds a private alphabet list of AlphaBetList entries, which is set and read only through its
 * accessors and is null until set.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.util.ArrayList;

public class ResponseChildAlphaBetList
{
    private ArrayList<AlphaBetList> alphabet;

    public ArrayList<AlphaBetList> getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(ArrayList<AlphaBetList> alphabet) {
        this.alphabet = alphabet;
    }
}
