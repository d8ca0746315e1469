/*
 * Wraps the collaborator list as one Serializable object; the list is null until setCollaborator
 * runs, and the setter keeps the caller's list reference.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class CollaboratorResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    ArrayList<CollaboratorList> collaborator;

    public ArrayList<CollaboratorList> getCollaborator() {
        return collaborator;
    }

    public void setCollaborator(ArrayList<CollaboratorList> collaborator) {
        this.collaborator = collaborator;
    }
}
