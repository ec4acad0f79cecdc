/*
 * Checks that an order query answered with code "0000" and an empty JSON array leaves the config
 * store reading "no_order_info".
 */
package com.unicom.xiaowo.inner.core;

import static org.junit.Assert.assertEquals;

import com.unicom.xiaowo.inner.ipflow.log.support.ConfigStore;
import com.unicom.xiaowo.inner.ipflow.response.ServerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderQueryCallbackTest {

    @Test
    public void anEmptyOrderListIsNotOrdered() {
        // The controller is a shared singleton, so this test replaces its context and gives it a
        // fresh ConfigStore, which it then reads the result back from.
        IpFlowController controller = IpFlowController.getInstance();
        controller.context = RuntimeEnvironment.getApplication();
        controller.cache = new ConfigStore(controller.context);
        ServerResponse reply = new ServerResponse();
        reply.setResCode("0000");
        reply.setData("[]");
        new OrderQueryCallback(controller).handleOrderResult(0, true, reply);
        assertEquals("no_order_info", controller.cache.getOrderInfo());
    }
}
