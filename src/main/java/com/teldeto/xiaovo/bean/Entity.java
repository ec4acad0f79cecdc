package com.teldeto.xiaovo.bean;

/**
 * All entity class must extends this Entity class for handler to operation
 *
 */
public class Entity extends Base {
}
