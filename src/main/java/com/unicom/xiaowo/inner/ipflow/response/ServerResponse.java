/*
 * Formats the inherited fields on one line, for example rescode:0;resmsg:ok;total:2;payload, with
 * the data appended unlabelled and null fields printed as "null".
 */
package com.unicom.xiaowo.inner.ipflow.response;

public class ServerResponse extends BaseResponse {

    @Override
    public String toString() {
        String response;
        try {
            response = "rescode:" + resCode + ";resmsg:" + resMsg + ";total:" + total + ";" + data;

        } catch (Exception e) {
            response = "rescode:" + resCode + ";resmsg:" + resMsg + ";total:" + total + ";data:";

        }


        return response;

    }
}
