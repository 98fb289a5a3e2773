/*
 * Carries one answer option tied to a question as four string values. The values are filled either
 * by the four-argument constructor or through setters after the empty constructor, and the class
 * implements Serializable so it can be stored or passed as a whole.
 */
package com.altavik.main.bean;

import java.io.Serializable;

public class BargainAnswerInfo implements Serializable {

    private String questionId;
    private String answerId;
    private String letterItem;
    private String letterDesc;

    public BargainAnswerInfo(){}

    /**
     * Arguments are taken in field order and stored as given, with no checks, so nulls are kept.
     */
    public BargainAnswerInfo(String questionId, String answerId, String letterItem, String letterDesc) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.letterItem = letterItem;
        this.letterDesc = letterDesc;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getLetterItem() {
        return letterItem;
    }

    public void setLetterItem(String letterItem) {
        this.letterItem = letterItem;
    }

    public String getLetterDesc() {
        return letterDesc;
    }

    public void setLetterDesc(String letterDesc) {
        this.letterDesc = letterDesc;
    }

    @Override
    public String toString() {
        // Each field is printed inside single quotes, so a null field shows as 'null' and an empty
        // one as '', which keeps the two apart in logs.
        return "BargainAnswerInfo{" +
                "questionId='" + questionId + '\'' +
                ", answerId='" + answerId + '\'' +
                ", letterItem='" + letterItem + '\'' +
                ", letterDesc='" + letterDesc + '\'' +
                '}';
    }
}
