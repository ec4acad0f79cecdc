/*
 * Turns server JSON replies into result objects and extracts fields from cached JSON. Replies
 * carry a rescode and resmsg; a code of "0000" means success, and for some replies the data field
 * is then decrypted with the caller's key. The parse methods return null when the reply cannot be
 * parsed. The lookup helpers return null or "" when nothing is found.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.response.ApiResult;
import com.unicom.xiaowo.inner.ipflow.response.DataResult;
import com.unicom.xiaowo.inner.ipflow.response.ServerResponse;
import com.unicom.xiaowo.inner.ipflow.tools.codec.AesUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * A missing rescode, resmsg or data field, or a decryption failure, makes this return null
     * instead of a partly filled result. On a non-"0000" code only the code and message are kept.
     */
    public static ApiResult parseResult(String data, String decryKey) {
        ApiResult response = new ApiResult();
        try {
            JSONObject result = new JSONObject(data);

            String code = result.getString("rescode");
            response.setResCode(code);
            response.setResMsg(result.getString("resmsg"));
            if (code.equals("0000")) {
                String TripleDES = result.getString("data");
                String dataJson = AesUtils.decryptWithKey(TripleDES, decryKey);

                response.setData(dataJson);
            } else {
                response.setDataList((List) null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    /**
     * Unlike the other parsers, data here is a plain JSON array stored as its text, with no
     * decryption. Only JSONException is caught, so a null input or other runtime errors reach the
     * caller.
     */
    public static ServerResponse parseStatus(String data) {
        ServerResponse response = new ServerResponse();
        try {
            JSONObject result = new JSONObject(data);
            String code = result.getString("rescode");
            response.setResCode(code);
            response.setResMsg(result.getString("resmsg"));
            if (code.equals("0000")) {
                JSONArray dataJson = result.getJSONArray("data");
                response.setData(dataJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    // Returns the entry matching both values, or the last entry of the list if none matches
    public static JSONObject findServiceInfo(String data, int protocolType, int mode) {
        // Returns null when data is empty, has no srvList, or the list is empty. For example, with
        // srvList [{proxy:1,protocol:0},{proxy:0,protocol:1}], mode 1 and protocolType 0 return
        // the first entry, while mode 2 returns the second because it is the last one checked. A
        // JSONException inside the loop returns the entry being examined.
        JSONObject jobject = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject result = new JSONObject(data);
                if (result.has("srvList")) {
                    JSONArray srvList = result.getJSONArray("srvList");
                    for (int i = 0; i < srvList.length(); i++) {
                        jobject = (JSONObject) srvList.get(i);
                        int proxy = jobject.getInt("proxy");
                        if ((proxy == mode) && (jobject.getInt("protocol") == protocolType)) {
                            return jobject;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobject;
    }

    /**
     * Same flow as parseResult, but a non-"0000" code sets data to "" rather than clearing a list.
     */
    public static DataResult parseDataResult(String data, String decryKey) {
        DataResult response = new DataResult();
        try {
            JSONObject result = new JSONObject(data);

            String code = result.getString("rescode");
            response.setResCode(code);
            response.setResMsg(result.getString("resmsg"));
            if (code.equals("0000")) {
                String TripleDES = result.getString("data");
                String dataJson = AesUtils.decryptWithKey(TripleDES, decryKey);
                response.setData(dataJson);
            } else {
                response.setData("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

    /**
     * Reads only the first element of the array. It returns that element's pid, or "" for empty
     * input, an empty array, a missing pid, or invalid JSON.
     */
    public static String parsePid(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return "";
            }
            JSONArray baseStationArray = new JSONArray(response);
            if (baseStationArray.length() > 0) {
                JSONObject baseStation = (JSONObject) baseStationArray.get(0);
                if (baseStation != null) {
                    if (baseStation.has("pid")) {
                        return baseStation.getString("pid");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
