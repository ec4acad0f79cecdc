/*
 * One question's answer, paired with the id it answers.
 */
package com.teldeto.xiaovo.bean;

public class StudentAnswerEnty extends ProtocalObj {
    public String id;
    public String answer;
}
