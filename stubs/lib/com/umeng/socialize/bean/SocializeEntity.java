// Stand-in for com.umeng.socialize.bean.SocializeEntity of the Umeng share SDK (not served by any registry), a plain
// stand-in: the share session named by a service's descriptor, handed back with each post result.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
