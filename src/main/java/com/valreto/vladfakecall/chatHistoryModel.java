/*
 * One row of chat history: the question-and-answer entry it shows, the character, a preformatted
 * time string, and whether the row is the user's side or the character's reply.
 */
package com.valreto.vladfakecall;

public class chatHistoryModel {
    questionAnsModel question;
    characterModel character;
    String dateTime;
    boolean isMyMessage;

    public chatHistoryModel(questionAnsModel question, String dateTime, characterModel character, boolean isMyMessage) {
        this.question = question;
        this.dateTime = dateTime;
        this.character = character;
        this.isMyMessage = isMyMessage;
    }

    /**
     * Shorthand for a character reply row, where isMyMessage defaults to false.
     */
    public chatHistoryModel(questionAnsModel question, String dateTime, characterModel character) {
        this.question = question;
        this.dateTime = dateTime;
        this.character = character;
        this.isMyMessage = false;
    }

    public questionAnsModel getQuestion() {
        return question;
    }

    public characterModel getCharacter() {
        return character;
    }

    public String getDateTime() {
        return dateTime;
    }

    public boolean isMyMessage() {
        return isMyMessage;
    }
}
