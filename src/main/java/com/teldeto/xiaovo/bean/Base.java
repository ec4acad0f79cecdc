/*
 * Empty Serializable root that beans such as CourseChapterList extend.
 */
package com.teldeto.xiaovo.bean;

import java.io.Serializable;

public class Base implements Serializable
{
 	
}
