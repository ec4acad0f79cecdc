package com.unicom.xiaowo.inner.ipflow.parse;

import static org.junit.Assert.assertEquals;

import java.net.ConnectException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed request still answers the caller, who would otherwise wait for its timeout. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCallbacksTest {

    @Test
    public void regionLookupAnswers1013OnError() {
        // An array holds the code because the lambda cannot assign a local; 0 means the callback
        // was never called.
        final int[] code = {0};
        new RegionInfoCallback((c, message) -> code[0] = c).onError(new ConnectException());
        assertEquals(1013, code[0]);
    }
}
