/*
 * Row holding a test's local id, its test id and title.
 */
package com.teldeto.xiaovo.bean;

public class Test extends Entity {
    public int _id;
    public int test_id;
    public String test_title;
}
