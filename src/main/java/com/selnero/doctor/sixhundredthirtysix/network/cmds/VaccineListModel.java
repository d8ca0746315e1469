/*
 * Describes one vaccine as an id and a name, and is Serializable so it can be written out or
 * passed along in serialized form. Until the setters run, the id reads as 0 and the name as null.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import java.io.Serializable;

public class VaccineListModel implements Serializable{

    private int master_vac_id;
    private String vac_name;

    public int getMaster_vac_id() {
        return master_vac_id;
    }

    public void setMaster_vac_id(int master_vac_id) {
        this.master_vac_id = master_vac_id;
    }

    public String getVac_name() {
        return vac_name;
    }

    public void setVac_name(String vac_name) {
        this.vac_name = vac_name;
    }

}
