/*
 * Custom statistics event that serializes its event id, an optional duration and a payload into
 * JSON. fillJson always writes "ei", adds "du" only for a positive duration, then writes either
 * "ar" when arrayData is set or "kv" otherwise. Before writing "kv" it parses properties out of
 * the eventId string and merges them into eventInfo, so serializing also changes the state
 * returned by getEventInfo.
 */
package com.tencent.wxop.stat.custom;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.wxop.stat.StatHandler;
import com.tencent.wxop.stat.StatUtil;

public final class CustomEvent extends StatBaseEvent {
    /**
     * -1 marks no duration; fillJson writes "du" only when this is above 0, and nothing in this
     * class changes it.
     */
    private long duration = -1;
    protected CustomEventInfo eventInfo = new CustomEventInfo();

    public CustomEvent(Context ctx, int eventType, String eventId, StatHandler handler) {
        super(ctx, eventType, handler);
        this.eventInfo.eventId = eventId;
    }

    public final CustomEventInfo getEventInfo() {
        return this.eventInfo;
    }

    @Override
    public final EventType getEventType() {
        return EventType.CUSTOM;
    }

    @Override
    public final boolean fillJson(JSONObject json) throws JSONException {
        json.put("ei", this.eventInfo.eventId);
        if (this.duration > 0) {
            json.put("du", this.duration);
        }
        // arrayData takes precedence: when it is set, keyValueMap and the parsed properties are
        // ignored.
        if (this.eventInfo.arrayData == null) {
            if (this.eventInfo.eventId != null) {
                Properties props = StatUtil.parseProperties(this.eventInfo.eventId);
                if (props != null) {
                    if (props.size() > 0) {
                        // A non-empty map gets each property put into it, overwriting equal keys;
                        // a null or empty map is replaced by a new JSONObject built from the
                        // properties.
                        if (!(this.eventInfo.keyValueMap == null || this.eventInfo.keyValueMap.length() == 0)) {
                            for (Map.Entry<Object, Object> entry : props.entrySet()) {
                                try {
                                    this.eventInfo.keyValueMap.put(entry.getKey().toString(), entry.getValue());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            this.eventInfo.keyValueMap = new JSONObject(props);
                        }
                    }
                }
            }
            // keyValueMap can still be null here, for example with a null eventId, and
            // JSONObject.put with a null value removes the key, so "kv" is then omitted.
            json.put("kv", this.eventInfo.keyValueMap);
        } else {
            json.put("ar", this.eventInfo.arrayData);
        }
        return true;
    }
}
