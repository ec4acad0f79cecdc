/*
 * Role flags from the types JSON; a flag missing from the JSON stays false, and User.setType reads
 * them.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class UserTypeEntity extends Entity {
    /**
     * student : true
     * teacher : true
     * organization : true
     */

    @SerializedName("student")
    public boolean student;
    @SerializedName("teacher")
    public boolean teacher;
    @SerializedName("organization")
    public boolean organization;
}
