package com.ixsarex.cootalk.http.parser;

/**
 * The three security questions and their answers, sent as JSON: questions holds the question ids
 * joined by commas, each answer is "id,answer".
 */
public class SecurityEncrypt extends BaseData {
    private String questions;
    private String answerA;
    private String answerB;
    private String answerC;

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }
}
