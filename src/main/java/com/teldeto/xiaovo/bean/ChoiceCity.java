/*
 * Defaults describe the nationwide choice until a city is assigned.
 */
package com.teldeto.xiaovo.bean;

public class ChoiceCity {
    public int id=0;//id为0时表示查询全国
    public String name="全国";
}
