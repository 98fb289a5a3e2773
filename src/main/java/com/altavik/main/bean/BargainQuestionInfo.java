/*
 * Holds one question's id, display name and list of BargainAnswerInfo choices; every field stays
 * null until its setter is called.
 */
package com.altavik.main.bean;

import java.util.List;

/**
 * One bargain question with its answer choices.
 */
public class BargainQuestionInfo {

    private String questionId;
    private String questionName;
    /**
     * The setter stores and the getter returns the same list reference, so a caller that edits the
     * returned list edits this question's choices.
     */
    private List<BargainAnswerInfo> answerInfos;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public List<BargainAnswerInfo> getAnswerInfos() {
        return answerInfos;
    }

    public void setAnswerInfos(List<BargainAnswerInfo> answerInfos) {
        this.answerInfos = answerInfos;
    }
}
