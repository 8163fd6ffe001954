/*
 * Payload with two lists of parsed questions under the keys questionList and questions. Either
 * list is null until it is set.
 */
package com.ixsarex.cootalk.http.parser;

import java.util.List;

public class SecurityQuestions extends BaseData {
    private List<UserQuestionInfo> questionList;
    private List<UserQuestionInfo> questions;

    public List<UserQuestionInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<UserQuestionInfo> questionList) {
        this.questionList = questionList;
    }

    public List<UserQuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(List<UserQuestionInfo> questions) {
        this.questions = questions;
    }
}
