/*
 * Response whose result is parsed straight into a full User object.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class UserLevelResult extends Result {
    @SerializedName("result")
    public User result;
}
