/*
 * Request body pairing a user id with an image string; the key is set by the caller.
 */
package com.teldeto.xiaovo.bean;

public class UploadPicParams extends BaseParams {

    public Params params;
    public String key;

    public static class Params {
        public Params(String uid, String image) {
            this.uid = uid;
            this.image = image;
        }

        public String uid;
        public String image;
    }
}
